/*
 * Shows the player's money as a badge with four pieces: a background, a coin hanging over its left
 * edge, a plus button at its right end, and a glyph label placed just left of that button. setX
 * and setY lay the pieces out relative to the background, and setValue places the label again
 * because its width changes with the number of digits. Each update call counts the display up from
 * the value recorded at startAnimation to the controller's totalMoney. It then polls the plus
 * button to open the coin shop, and updates that shop while it is shown.
 */
package app.game;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MoneyBadge {
    /**
     * The money total when a count-up began, and also the floor below which the idle path leaves
     * the display alone.
     */
    private long startValue;
    private Image background;
    private GlyphLabel scoreLabel;
    private Group container;
    public Image coin;
    private PressButton plusLabel;
    private boolean running;
    private GameController game;
    private float duration;
    private float elapsed;

    public MoneyBadge(GameController game, Group parent) {
        this.game = game;
        this.container = new Group();
        parent.addActor(this.container);
        this.background = new Image(this.game.assets.imagesAtlas.findRegion("moneyback"));
        this.container.addActor(this.background);
        this.background.setZIndex(1);
        this.background.setVisible(false);
        this.coin = new Image(this.game.assets.imagesAtlas.findRegion("moneycoin"));
        this.container.addActor(this.coin);
        this.coin.setZIndex(5);
        this.coin.setVisible(false);
        this.plusLabel = new PressButton(this.game.assets.imagesAtlas.findRegion("moneyplus"), this.game.assets.imagesAtlas.findRegion("white"), this.container, this.game.keyInput);
        this.plusLabel.setZOrder(5);
        this.plusLabel.setVisible(false);
        // The initial text is a ten-digit placeholder until the first setValue call.
        this.scoreLabel = new GlyphLabel("9999999999", this.game.assets.moneyFontAtlas, this.container);
        this.scoreLabel.setColor(1.0F, 0.9843137F, 0.6431373F, 1.0F);
        this.scoreLabel.setShadowColor(0.0F, 0.0F, 0.0F, 0.0F);
        this.scoreLabel.setZIndex(5);
        this.running = false;
    }

    public int getTotalWidth() {
        // Counts the background plus half the coin: a 200-wide background and a 60-wide coin give
        // 230.
        return (int) (this.background.getWidth() + (this.coin.getWidth() / 2.0F));
    }

    public int getBackgroundX() {
        return (int) this.background.getX();
    }

    public void setValue(long j) {
        this.scoreLabel.setText("" + j, this.game.assets.moneyFontAtlas, this.container);
        this.scoreLabel.setColor(1.0F, 0.9843137F, 0.6431373F, 1.0F);
        this.scoreLabel.setShadowColor(0.0F, 0.0F, 0.0F, 0.0F);
        this.scoreLabel.setZIndex(5);
        // The x origin is recomputed from the new text width so the number ends a tenth of an icon
        // width before the plus icon. With the icon at 300, icon width 40 and text width 50, it
        // starts at 300 - 4 - 50 = 246.
        this.scoreLabel.setOriginX((int) ((this.plusLabel.getIconX() - (this.plusLabel.getIconWidth() * 0.1F)) - this.scoreLabel.getTextWidth()));
        // The text sits 40% of the spare height above the background's bottom: a 40-high
        // background and 30-high glyphs give background y + 4.
        this.scoreLabel.setOriginY((int) (this.background.getY() + ((this.background.getHeight() - this.scoreLabel.getMaxHeight()) * 0.4F)));
    }

    public void setVisible(boolean visible) {
        this.background.setVisible(visible);
        this.coin.setVisible(visible);
        this.plusLabel.setVisible(visible);
        this.scoreLabel.setVisible(visible);
    }

    public void setX(int x) {
        this.background.setX(x);
        // The coin starts 42.5% of its own width left of x, so it overhangs the badge's left edge.
        this.coin.setX(x - (this.coin.getWidth() * 0.425F));
        // The plus button's right edge lines up with the background's right edge.
        this.plusLabel.setX(((int) (x + this.background.getWidth())) - this.plusLabel.getIconWidth());
        this.scoreLabel.setOriginX((int) ((this.plusLabel.getIconX() - (this.plusLabel.getIconWidth() * 0.1F)) - this.scoreLabel.getTextWidth()));
    }

    public void setY(int y) {
        this.background.setY(y);
        // With a 60-high coin and a 40-high background, the coin sits 11 below y.
        this.coin.setY((int) (y - ((this.coin.getHeight() - this.background.getHeight()) * 0.55F)));
        this.plusLabel.setY(y);
        this.scoreLabel.setOriginY((int) (y + ((this.background.getHeight() - this.scoreLabel.getMaxHeight()) * 0.4F)));
    }

    /**
     * Only a fresh animation records the start value. Calling again while running restarts the
     * timer with the new duration but keeps the earlier start value.
     */
    public void startAnimation(float duration) {
        if (!this.running) {
            this.startValue = this.game.totalMoney;
        }
        this.duration = duration;
        this.elapsed = 0.0F;
        this.running = true;
    }

    public void update() {
        // Counts the displayed value up towards the current total over the given duration.
        if (this.running) {
            this.elapsed += Gdx.graphics.getDeltaTime();
            // Past the duration the exact total is shown, so the final figure is not a
            // float-rounded interpolation.
            if (this.elapsed > this.duration) {
                this.running = false;
                setValue(this.game.totalMoney);
            } else {
                // Linear interpolation: start 100, total 300, 0.5 elapsed of a 2-second duration
                // gives 100 + 0.25 * 200 = 150.
                setValue((long) (((float) this.startValue) + ((this.elapsed / this.duration * ((float) (this.game.totalMoney - this.startValue))))));
            }
        } else if (this.startValue < this.game.totalMoney) {
            setValue(this.game.totalMoney);
        }
        if (this.game.coinShop.shown) {
            this.game.coinShop.update();
        }
        // The button is polled on every update, and the shop opens only if it is not already
        // shown.
        if (this.plusLabel.handleClick() && !this.game.coinShop.shown) {
            this.game.coinShop.setContentVisible(true);
            this.game.coinShop.show();
        }
    }
}
