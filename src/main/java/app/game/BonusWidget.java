package app.game;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Scene2d overlay showing the countdown to the next free +1000 bonus, with a row of timer bars.
 */
public class BonusWidget {
    /** Time at which the bonus countdown ends (milliseconds since epoch). */
    public long endTime;

    /** Whether the bonus overlay has been tapped. */
    public boolean tapped = false;

    /** Whether the bonus overlay tap was released. */
    public boolean released = false;

    private GameController gameController;
    private Image backgroundImage;
    public Image backgroundOverlay;
    private Image[] lightTimerBars;
    private Image[] darkTimerBars;
    private GlyphLabel timerLabel;
    private AnimatedTextLabel rewardLabel;
    private ParticleBurst coinEffect;
    private int originX;
    private int originY;

    private Group barsGroup;
    private Group glyphGroup;

    /**
     * create() must run before update() or setVisible(false), since both use the reward label and
     * coin effect made there.
     */
    public BonusWidget(GameController game, Group parentGroup) {
        lightTimerBars = new Image[7];
        darkTimerBars = new Image[7];
        gameController = game;
        barsGroup = new Group();
        parentGroup.addActor(barsGroup);
        glyphGroup = new Group();
        parentGroup.addActor(glyphGroup);
        backgroundImage = new Image(gameController.assets.imagesAtlas.findRegion("bonusback"));
        barsGroup.addActor(backgroundImage);
        backgroundImage.setZIndex(1);
        backgroundImage.setVisible(false);
        timerLabel = new GlyphLabel("0:00:00", gameController.assets.gameFontAtlas, glyphGroup);
        timerLabel.centerColons = true;
        timerLabel.setVisible(false);

        // Light timer bars (enabled)
        lightTimerBars[0] = new Image(gameController.assets.imagesAtlas.findRegion("lightbarleft"));
        int i;
        for (i = 1; i < 6; i++) {
            lightTimerBars[i] = new Image(gameController.assets.imagesAtlas.findRegion("lightbar"));
        }
        // After the loop i is 6, so the right cap fills the last of the seven slots.
        lightTimerBars[i] = new Image(gameController.assets.imagesAtlas.findRegion("lightbarright"));

        // Dark timer bars (disabled)
        darkTimerBars[0] = new Image(gameController.assets.imagesAtlas.findRegion("darkbarleft"));
        for (i = 1; i < 6; i++) {
            darkTimerBars[i] = new Image(gameController.assets.imagesAtlas.findRegion("darkbar"));
        }
        darkTimerBars[i] = new Image(gameController.assets.imagesAtlas.findRegion("darkbarright"));

        // Each light bar shares a slot with a dark bar; update shows exactly one of each pair.
        for (int j = 0; j < 7; j++) {
            barsGroup.addActor(lightTimerBars[j]);
            lightTimerBars[j].setZIndex(10);
            lightTimerBars[j].setVisible(false);
            barsGroup.addActor(darkTimerBars[j]);
            darkTimerBars[j].setZIndex(10);
            darkTimerBars[j].setVisible(false);
        }
    }

    /**
     * Handles claims made with the key-driven pointer. A press while dragging over the overlay
     * counts once, because both flags are cleared here.
     */
    private boolean isPressed() {
        if (gameController.keyInput != null && gameController.keyInput.pressed) {
            if (gameController.keyInput.overlapsImage(backgroundOverlay) && gameController.keyInput.dragging) {
                gameController.keyInput.dragging = false;
                gameController.keyInput.pressed = false;
                return true;
            }
        }
        return false;
    }

    /** Adds touch listeners to the background overlay for tap and release detection. */
    public void addTouchListeners() {
        // touchDown must return true, or scene2d does not deliver the matching touchUp.
        backgroundOverlay.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                tapped = true;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // A release off the timer cancels the tap.
                released = backgroundOverlay.hit(x, y, true) != null;
            }
        });
    }

    /** Returns the pixel width of the bonus timer background image. */
    public int getWidth() {
        return (int) backgroundImage.getWidth();
    }

    /** Creates the reward label, background overlay, and particle effect, adds the overlay to the overlay layer. */
    public void create() {
        rewardLabel = new AnimatedTextLabel("+1000", gameController.assets.gameFontAtlas, gameController.pulseLayer);
        rewardLabel.setShadowOffsetX(0.085f);
        rewardLabel.setShadowOffsetY(-0.065f);
        rewardLabel.setY(-rewardLabel.getMaxHeight() * 2.0f);
        rewardLabel.setTextVisible(false);
        // A fully transparent hit area, sized to the "0:00:00" text as measured now; it is not
        // resized when the text changes.
        backgroundOverlay = new Image(gameController.assets.imagesAtlas.findRegion("white"));
        backgroundOverlay.setVisible(false);
        backgroundOverlay.setWidth(timerLabel.getTextWidth());
        backgroundOverlay.setHeight(timerLabel.getMaxHeight());
        backgroundOverlay.setColor(0, 0, 0, 0);
        backgroundOverlay.setZIndex(1000);
        gameController.overlayLayer.addActor(backgroundOverlay);
        addTouchListeners();
        coinEffect = new ParticleBurst(gameController.assets.imagesAtlas.findRegion("moneycoin"), gameController.coinShowerLayer, gameController.viewWidth, gameController.viewHeight);
    }

    /**
     * Sets the visibility of the bonus widget and all its child images and labels.
     * When hidden, also clears all timer bar states and hides particle effects.
     *
     * @param visible true to show, false to hide
     */
    public void setVisible(boolean visible) {
        backgroundImage.setVisible(visible);
        if (backgroundOverlay != null) backgroundOverlay.setVisible(visible);
        if (timerLabel != null) timerLabel.setVisible(visible);
        // Hiding also stops the coin-shower pulse and resets its scale, so the next show starts
        // unscaled.
        if (!visible) {
            for (int i = 0; i < 7; i++) {
                lightTimerBars[i].setVisible(false);
                darkTimerBars[i].setVisible(false);
            }
            gameController.coinShowerLayer.clearActions();
            gameController.coinShowerLayer.setScale(1.0f, 1.0f);
        }
        if (!visible) {
            coinEffect.hideAll();
            rewardLabel.stopActions();
            rewardLabel.setTextVisible(false);
        }
    }

    /** Sets the x coordinate of all child actors aligned to originX, centering the timer label. */
    public void setX(int x) {
        originX = x;
        backgroundImage.setX(originX);
        // Centres the label on the background, e.g. a 300-wide background and 120-wide text put it
        // 90 px right of originX.
        timerLabel.setOriginX((int) (originX + ((backgroundImage.getWidth() - timerLabel.getTextWidth()) / 2.0f)));
        if (backgroundOverlay != null) backgroundOverlay.setX(timerLabel.getOriginX());
        // The first bar is inset by 7% of its own width, and each later bar starts 1 px after the
        // previous one. Dark bars copy the light positions.
        lightTimerBars[0].setX((int) (originX + (lightTimerBars[0].getWidth() * 0.07f)));
        darkTimerBars[0].setX(lightTimerBars[0].getX());
        for (int i = 1; i < 7; i++) {
            lightTimerBars[i].setX(lightTimerBars[i - 1].getX() + lightTimerBars[i - 1].getWidth() + 1.0f);
            darkTimerBars[i].setX(lightTimerBars[i].getX());
        }
    }

    /** Sets the y coordinate of all child actors aligned to originY, positioning the timer label above the background. */
    public void setY(int y) {
        originY = y;
        backgroundImage.setY(originY);
        // The label sits 2.125 background heights above originY, and the bars are centred
        // vertically on the background.
        timerLabel.setOriginY((int) (originY + backgroundImage.getHeight() * 2.125f));
        if (backgroundOverlay != null) backgroundOverlay.setY(timerLabel.getOriginY());
        for (int i = 0; i < 7; i++) {
            lightTimerBars[i].setY((int) (originY + (backgroundImage.getHeight() - lightTimerBars[i].getHeight()) / 2.0f));
            darkTimerBars[i].setY(lightTimerBars[i].getY());
        }
    }

    /**
     * Checks whether the user has tapped and released the bonus area, or whether the
     * key-driven pointer has clicked the visible overlay. Consumes the event.
     *
     * @return true if the bonus action was triggered
     */
    public boolean isClaimReady() {
        // A claim needs both flags, and both are cleared together, so one tap and release claims
        // once.
        if (tapped && released) {
            tapped = false;
            released = false;
            return true;
        }
        if (backgroundOverlay.isVisible()) {
            return isPressed();
        }
        return false;
    }

    /**
     * Per-frame update: computes remaining time from {@link #endTime}, formats the
     * countdown label, updates the timer bars, and grants the +1000 reward when the
     * player interacts after the countdown expires.
     */
    public void update() {
        // Runs every frame, which also makes the overlay hit area visible.
        setVisible(true);
        if (coinEffect.active) {
            coinEffect.update();
        }

        // Integer division truncates toward zero, so less than one second left already counts as
        // expired.
        long remainingSeconds = (endTime - System.currentTimeMillis()) / 1000;
        String displayString;

        if (remainingSeconds > 0) {
            // Formats H:MM:SS with unpadded hours, e.g. 3725 s gives 1:02:05 and 7199 s gives
            // 1:59:59.
            int hours = (int) Math.floor(remainingSeconds / 60 / 60);
            String timeString = hours + ":";
            // The loop below strips whole hours, leaving 0 to 3599 seconds.
            long secondsInHour = remainingSeconds;
            while (secondsInHour > 3599) secondsInHour -= 60 * 60;
            int minutes = (int) Math.floor(secondsInHour / 60);
            if (minutes < 10) timeString += "0" + minutes + ":";
            else timeString += minutes + ":";
            int seconds = (int) (secondsInHour % 60);
            if (seconds < 10) timeString += "0" + seconds;
            else timeString += seconds;
            displayString = timeString;
        } else {
            // Seven characters, the same count as a countdown with single-digit hours.
            displayString = " +1000 ";

            // Animate the coin shower layer for visual pulse
            if (gameController.coinShowerLayer.getActions().size == 0) {
                // The pulse starts only while the layer has no actions, so it is not restarted
                // each frame. It scales about the label's horizontal centre at 70% of its height.
                gameController.coinShowerLayer.setScale(1.0f, 1.0f);
                gameController.coinShowerLayer.setX(0);
                gameController.coinShowerLayer.setY(0);
                gameController.coinShowerLayer.setOrigin(timerLabel.getOriginX() + timerLabel.getTextWidth() / 2.0f, timerLabel.getOriginY() + timerLabel.getMaxHeight() * 0.7f);
                gameController.coinShowerLayer.addAction(Actions.forever(Actions.sequence(
                        Actions.scaleTo(1.0f, 1.0f, 0.8f, Interpolation.swingIn),
                        Actions.scaleTo(1.25f, 1.25f, 1.6f, Interpolation.elasticOut))));
            }
        }

        // The label is rebuilt into the coin-shower layer so the pulse scales it. The new text
        // also changes its width.
        timerLabel.setText(displayString, gameController.assets.gameFontAtlas, gameController.coinShowerLayer);
        timerLabel.setColor(0.9882353f, 0.8862745f, 1.0f, 1.0f);
        // Zero alpha makes every shadow invisible.
        timerLabel.setShadowColor(0f, 0f, 0f, 0f);
        // Needed after every setText, because the new images are added with each shadow above its
        // glyph.
        timerLabel.setZIndex(5);

        // Recentres the label, since the countdown and the bonus text differ in width.
        setX(originX);
        setY(originY);

        if (isClaimReady()) {
            // A claim before expiry only plays a sound. After expiry it stops the pulse, restarts
            // the countdown two hours ahead (7,200,000 ms), pays 1000 and plays the effects.
            if (remainingSeconds <= 0) {
                // Reset coin shower layer
                gameController.coinShowerLayer.clearActions();
                gameController.coinShowerLayer.setScale(1.0f, 1.0f);

                // Grant the +1000 reward
                endTime = System.currentTimeMillis() + (7200 * 1000);
                gameController.addMoney(1000L, 2.0f);
                // A burst that is already running is not relaunched.
                if (!coinEffect.active) {
                    coinEffect.launch((int) (timerLabel.getOriginX() + timerLabel.getTextWidth() / 2), (int) (timerLabel.getOriginY() + timerLabel.getMaxHeight() / 2), timerLabel.getTextWidth() / 2.0f, 6.5f);
                }

                // Reset bar group
                barsGroup.clearActions();
                barsGroup.setScale(1.0f, 1.0f);

                // Show the "+1000" animated label
                rewardLabel.setTextVisible(true);
                rewardLabel.setX(gameController.viewWidth / 2 - rewardLabel.getTotalWidth() / 2.0f);
                rewardLabel.setY(-rewardLabel.getMaxHeight());
                rewardLabel.setTextColor(0.9882353f, 0.8862745f, 1.0f, 1.0f);
                rewardLabel.setShadowColor(0.09803922f, 0.08627451f, 0.09803922f, 0.85f);
                rewardLabel.setZOrder(500);
                rewardLabel.animateOut((int) ((gameController.viewWidth - rewardLabel.getTotalWidth()) / 2.0f), (int) ((gameController.viewHeight / 1.5f) * 0.75f), 2.125f, 1.0f, 0.53333336f);

                // Play the free bonus sound
                gameController.assets.playSound("freebonus");
            } else {
                gameController.assets.playSound("sounds");
            }
        }

        // Update timer bar visibility
        for (int i = 0; i < 7; i++) {
            // Every bar defaults to dark each frame; the loops below decide which ones are lit.
            lightTimerBars[i].setVisible(false);
            darkTimerBars[i].setVisible(true);
        }
        // Recomputed so that a claim made this frame already shows the new countdown.
        remainingSeconds = (endTime - System.currentTimeMillis()) / 1000;
        if (remainingSeconds > 0) {
            for (int i = 0; i < 7; i++) {
                // Bar i lights once fewer than 1028·(6−i) seconds remain, so bars fill from the
                // left as time runs out. At 5000 s, bars 0 (below 6168) and 1 (below 5140) are
                // lit. Bar 6 has a threshold of 0, so all seven light only after expiry.
                if (remainingSeconds < (1028 * (6 - i))) {
                    lightTimerBars[i].setVisible(true);
                    darkTimerBars[i].setVisible(false);
                }
            }
        } else {
            for (int i = 0; i < 7; i++) {
                lightTimerBars[i].setVisible(true);
                darkTimerBars[i].setVisible(false);
            }
        }
    }
}
