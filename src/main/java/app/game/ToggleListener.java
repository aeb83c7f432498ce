/*
 * Callback interface whose one method receives an on/off boolean.
 */
package app.game;

public interface ToggleListener {
    void onToggle(boolean on);
}
