package app.game;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ButtonPanel {

    public String title;
    public String subtitle;
    public int level;

    public NumberLabel labelA;
    public NumberLabel labelB;
    public NumberLabel labelC;
    public String symbol;
    public String sound;
    public PressButton hub;
    public Image[] images;

    /**
     * images gets two slots, but the images, labels and hub must be assigned before setShown or
     * isBusy is used.
     */
    public ButtonPanel(String titleVal, String subtitleVal, int levelVal, String symbolName, String soundName) {
        images = new Image[2];

        title = titleVal;
        subtitle = subtitleVal;
        level = levelVal;

        symbol = symbolName;
        sound = soundName;
    }

    /**
     * Hiding also resets scale, so the next show starts at full size.
     */
    public void setShown(boolean value) {
        images[0].setVisible(value);
        images[1].setVisible(value);

        labelA.clearActions();
        labelA.setVisible(value);
        if (!value) {
            labelA.setScale(1, 1);
        }

        labelB.clearActions();
        labelB.setVisible(value);
        if (!value) {
            labelB.setScale(1, 1);
        }

        hub.clearActions();
        hub.setVisible(value);
        if (!value) {
            hub.setScale(1, 1);
        }

        labelC.clearActions();
        labelC.setVisible(value);
        if (!value) {
            labelC.setScale(1, 1);
        }
    }

    /**
     * True once for a click on any of the labels or the hub.
     */
    public boolean isBusy() {
        return labelA.consumeClick() || labelB.consumeClick()
                || hub.handleClick() || labelC.consumeClick();
    }

}
