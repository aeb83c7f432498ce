/*
 * Named option whose enabled flag starts out false.
 */
package app.game;

public class Option {

    public String label;
    public boolean enabled;

    public Option(String nameValue) {
        label = nameValue;
        enabled = false;
    }

}
