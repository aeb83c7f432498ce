package app.game;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ButtonPanel {

    public String price;
    public String amount;
    public int coins;

    public NumberLabel priceLabel;
    public NumberLabel amountLabel;
    public NumberLabel bonusLabel;
    public String sku;
    public String bonus;
    public PressButton coinIcon;
    public Image[] images;

    /**
     * images gets two slots, but the images, labels and coinIcon must be assigned before setShown or
     * isBusy is used.
     */
    public ButtonPanel(String price, String amount, int coins, String sku, String bonus) {
        images = new Image[2];

        this.price = price;
        this.amount = amount;
        this.coins = coins;

        this.sku = sku;
        this.bonus = bonus;
    }

    /**
     * Hiding also resets scale, so the next show starts at full size.
     */
    public void setShown(boolean value) {
        images[0].setVisible(value);
        images[1].setVisible(value);

        priceLabel.clearActions();
        priceLabel.setVisible(value);
        if (!value) {
            priceLabel.setScale(1, 1);
        }

        amountLabel.clearActions();
        amountLabel.setVisible(value);
        if (!value) {
            amountLabel.setScale(1, 1);
        }

        coinIcon.clearActions();
        coinIcon.setVisible(value);
        if (!value) {
            coinIcon.setScale(1, 1);
        }

        bonusLabel.clearActions();
        bonusLabel.setVisible(value);
        if (!value) {
            bonusLabel.setScale(1, 1);
        }
    }

    /**
     * True once for a click on any of the labels or the coin icon.
     */
    public boolean isBusy() {
        return priceLabel.consumeClick() || amountLabel.consumeClick()
                || coinIcon.handleClick() || bonusLabel.consumeClick();
    }

}
