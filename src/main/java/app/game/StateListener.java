/*
 * Callback interface with one method receiving a boolean enabled flag.
 */
package app.game;

public interface StateListener {
    void onStateChanged(boolean enabled);
}
