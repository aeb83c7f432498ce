/*
 * Runs a one-time bonus prize wheel. Ten slices with random credit values turn in one group
 * beneath a central hub button and a pointer tip. update polls input and state on each call. A hub
 * click or key action starts a single spin. While the wheel turns, a tick sound plays and the tip
 * flicks at slice boundaries. When the rotation ends, the slice at zero degrees is credited and a
 * win label animates. Once that label's actions finish, everything is hidden. targetAngle doubles
 * as the "spin started" flag, and done marks a settled win.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Wheel {

    private GameController game;
    public boolean active;

    /**
     * The section arrays run in parallel, all indexed by slice number.
     */
    private Image[] sectionImages = new Image[10];
    private Group[] sectionGroups = new Group[10];
    private int[] sectionValues = new int[10];
    private AnimatedTextLabel[] sectionLabels = new AnimatedTextLabel[10];
    /**
     * Selects each slice's "wheelsection" artwork; each of the five types appears twice.
     */
    private int[] sectionTypes = new int[10];

    private CoinShower coinShower;
    private Group wheelGroup;
    private Group overlayGroup;

    private Group textGroup;
    private Group middleGroup;
    public Image backImage;
    private PressableButton bonusPanel;
    private Image middleBg;
    private PressButton hub;
    private Image tip;
    private AnimatedTextLabel winLabel;
    private Group rotatingGroup;

    /**
     * Extra degrees beyond the fixed turns of a spin. It stays 0 until startSpin, which never
     * leaves it at 0, so a non-zero value means a spin has begun.
     */
    private float targetAngle;
    public boolean done;

    /**
     * Seconds since the last recorded boundary crossing; it also sets the length of the tip flick.
     */
    private float spinTime;
    /**
     * Angle of the last recorded crossing, always a multiple of 36.
     */
    private float lastSegment;

    public Wheel(GameController g) {
        game = g;

        // The back image, wheel centre, middle background and hub are all shifted down by this
        // one-sixteenth of the view height.
        int margin = (int) (game.viewHeight / 16);
        targetAngle = 0.0f;

        wheelGroup = new Group();
        game.stage.addActor(wheelGroup);

        coinShower = new CoinShower(g, wheelGroup);

        overlayGroup = new Group();
        game.stage.addActor(overlayGroup);

        backImage = new Image(game.assets.imagesAtlas.findRegion("wheelback"));
        backImage.setVisible(false);

        backImage.setX((game.viewWidth - backImage.getWidth()) / 2.0f);
        backImage.setY((game.viewHeight - backImage.getHeight()) / 2.0f - margin);

        overlayGroup.addActor(backImage);

        bonusPanel = new PressableButton(game.assets.imagesAtlas.findRegion("gtextbg"),
                game.settings.sound, game.assets.buttonFontAtlas,
                game.assets.imagesAtlas.findRegion("white"), overlayGroup, game.keyInput);
        bonusPanel.enabled = false;
        bonusPanel.labelOffsetY = (int) -(bonusPanel.label.getMaxHeight() * 0.1f);
        bonusPanel.label.setShadowOffsetX(0.0722f);
        bonusPanel.label.setShadowOffsetY(-0.0585f);
        bonusPanel.setX((game.viewWidth - bonusPanel.getDoubleWidth()) / 2);
        bonusPanel.setY(0);
        bonusPanel.setZIndex(10);
        bonusPanel.label.setTextColor(0.9372549f, 0.8117647f, 0.5176471f, 1.0f);
        bonusPanel.label.setShadowColor(0.0f, 0.15686275f, 0.101960786f, 1.0f);
        bonusPanel.setVisible(false);

        rotatingGroup = new Group();
        game.stage.addActor(rotatingGroup);

        // Ten wheel segments with random credit values; one random slice is worth 2000.
        for (int i = 0; i < 10; i++) {
            // Values are 100 to 1000 in steps of 100. One random slice is then overwritten with
            // 2000, so exactly one slice is worth 2000.
            sectionValues[i] = (game.seededRng.nextInt(10) + 1) * 100;
        }
        sectionValues[game.seededRng.nextInt(10)] = 2000;

        sectionTypes[0] = 0;
        sectionTypes[1] = 1;
        sectionTypes[2] = 2;
        sectionTypes[3] = 3;
        sectionTypes[4] = 4;
        sectionTypes[5] = 2;
        sectionTypes[6] = 0;
        sectionTypes[7] = 4;
        sectionTypes[8] = 1;
        sectionTypes[9] = 3;

        for (int i = 0; i < 10; i++) {
            sectionGroups[i] = new Group();
            rotatingGroup.addActor(sectionGroups[i]);
            sectionImages[i] = new Image(game.assets.imagesAtlas.findRegion("wheelsection" + sectionTypes[i]));
            sectionImages[i].setVisible(false);
            sectionImages[i].setX(0);
            sectionImages[i].setZIndex(5);
            // The slice's left edge sits on its group's origin and it is vertically centred there,
            // so it points outward from the wheel centre. Rotating the group about (0, 0) then
            // turns the slice around that centre.
            sectionImages[i].setY(-sectionImages[i].getHeight() / 2.0f);
            sectionGroups[i].addActor(sectionImages[i]);

            sectionLabels[i] = new AnimatedTextLabel("" + sectionValues[i], game.assets.gameFontAtlas, sectionGroups[i]);
            sectionLabels[i].setShadowOffsetX(0.085f);
            sectionLabels[i].setShadowOffsetY(-0.065f);
            sectionLabels[i].setTextVisible(false);
            sectionLabels[i].setZOrder(10);
            // Right-aligns the label at 90% of the slice's length.
            sectionLabels[i].setX((int) (sectionImages[i].getX() + sectionImages[i].getWidth() * 0.9f - sectionLabels[i].getTotalWidth()));
            sectionLabels[i].setY(sectionImages[i].getY() + (sectionImages[i].getHeight() - sectionLabels[i].getMaxHeight()) / 2);

            // The 2000 slice gets its own colours so it stands out.
            if (sectionValues[i] != 2000) {
                sectionLabels[i].setTextColor(0.99607843f, 0.84705883f, 0.3254902f, 1.0f);
                sectionLabels[i].setShadowColor(0.0f, 0.15686275f, 0.101960786f, 1.0f);
            } else {
                sectionLabels[i].setTextColor(1.0f, 0.13333334f, 0.13333334f, 1.0f);
                sectionLabels[i].setShadowColor(1.0f, 0.9843137f, 0.003921569f, 1.0f);
            }

            sectionGroups[i].setOrigin(0, 0);
            // 360 / 10 is integer division giving 36, so slice i sits at i × 36 degrees, from 0 to
            // 324.
            sectionGroups[i].setRotation(i * (360 / 10));
        }

        rotatingGroup.setX(game.viewWidth / 2);
        rotatingGroup.setY((int) (game.viewHeight / 2 - margin));

        middleGroup = new Group();
        game.stage.addActor(middleGroup);

        textGroup = new Group();
        game.stage.addActor(textGroup);

        // Scales text 1.5 times about the bottom centre, which settleWin allows for when it sets
        // the win label's target height.
        textGroup.setOrigin(game.viewWidth / 2, 0);
        textGroup.setScale(1.5f, 1.5f);

        middleBg = new Image(game.assets.imagesAtlas.findRegion("wheelmiddlebg"));
        middleGroup.addActor(middleBg);

        middleBg.setVisible(false);
        middleBg.setX(game.viewWidth / 2 - middleBg.getWidth() / 2);
        middleBg.setY(game.viewHeight / 2 - middleBg.getHeight() / 2 - margin);
        middleBg.setZIndex(6);

        hub = new PressButton(game.assets.imagesAtlas.findRegion("wheelmiddle"), game.assets.imagesAtlas.findRegion("white"), middleGroup, game.keyInput);
        hub.setVisible(false);
        hub.setX(game.viewWidth / 2 - hub.getIconWidth() / 2);
        hub.setY(game.viewHeight / 2 - hub.getIconHeight() / 2 - margin);
        hub.setZOrder(6);

        tip = new Image(game.assets.imagesAtlas.findRegion("tip"));
        tip.setOrigin(tip.getWidth() * 0.73f, tip.getHeight() / 2);
        tip.setVisible(false);
        // Places the tip at the hub centre plus one slice length, which is the rim at zero degrees
        // where the winning slice ends up.
        tip.setX((int) (hub.getIconX() + hub.getIconWidth() / 2 + sectionImages[0].getWidth() - tip.getWidth() * 0.35f));
        tip.setY((int) (hub.getIconY() + (hub.getIconHeight() - tip.getHeight()) / 2));

        middleGroup.addActor(tip);

        winLabel = new AnimatedTextLabel(" ", game.assets.gameFontAtlas, textGroup);
        winLabel.setShadowOffsetX(0.085f);
        winLabel.setShadowOffsetY(-0.065f);
        // The win label starts just below the bottom edge and rises from there in settleWin.
        winLabel.setY(-winLabel.getMaxHeight());
        winLabel.setTextVisible(false);

        done = false;
        spinTime = 0.0f;
        lastSegment = 0.0f;
    }

    private void playTickIfPassed() {
        float angle;
        float passed;
        // The spin drives the rotation negative, so its absolute value grows. Adding 18 moves the
        // thresholds by half a slice, so a crossing counts when a slice edge passes the tip rather
        // than a slice centre.
        angle = Math.abs(rotatingGroup.getRotation()) + 18.0f;
        spinTime = spinTime + Gdx.graphics.getDeltaTime();
        // A gap above 45 degrees sets passed to 0, so it ticks only if under 0.30 s have gone by.
        // For example, with lastSegment 36, an angle of 75 (gap 39) ticks if the tip is idle,
        // while an angle of 90 (gap 54) needs the time condition.
        if (angle - lastSegment > 36.0f) {
            if (angle - lastSegment > 45.0f) {
                passed = 0.0f;
            } else {
                passed = angle - lastSegment;
            }
            // Requiring the tip to be idle keeps flicks from overlapping.
            if (tip.getActions().size == 0 && (passed > 36.0f || spinTime < 0.30f)) {
                // Clamping to 0.25–1 s makes each half of the flick last 0.0625 to 0.25 s, so the
                // tip snaps faster as the wheel speeds up.
                if (spinTime > 1.0f) {
                    spinTime = 1.0f;
                }
                if (spinTime < 0.25f) {
                    spinTime = 0.25f;
                }
                game.assets.playSound("wheel");
                tip.addAction(Actions.sequence(Actions.rotateTo(25.0f, spinTime * 0.25f), Actions.rotateTo(0.0f, spinTime * 0.25f)));
            }
            spinTime = 0.0f;
            // Snaps to the boundary just passed; for example, an angle of 75 records 72.
            lastSegment = (float) Math.floor(angle / 36.0f) * 36.0f;
        }
    }

    private void settleWin() {
        float rotation;
        rotation = rotatingGroup.getRotation();
        // Brings the rotation to a non-negative angle. For example, -2160 - 91 = -2251 becomes
        // 269.
        while (rotation < 0) {
            rotation = rotation + 360;
        }
        // The segment that ends up within 18 degrees of zero wins.
        int winnerIndex = 0;
        for (int i = 0; i < 10; i++) {
            float angle = sectionGroups[i].getRotation();
            angle += rotation;
            while (angle > 360) {
                angle -= 360;
            }
            // With a rotation of 269, slice 3 lies at 108 + 269 - 360 = 17, inside the ±18 window,
            // so it wins. Because startSpin never picks a target that lands on a boundary, one
            // slice matches.
            if (angle > 360 - (360 / 20) || angle < (360 / 20)) {
                winnerIndex = i;
            }
        }

        // Setting done stops the ticking and keeps settleWin from running again.
        done = true;

        game.assets.playSound("freebonus");
        game.addMoney(sectionValues[winnerIndex], 2.0f);

        winLabel.setText("+" + sectionValues[winnerIndex], game.assets.gameFontAtlas, textGroup);
        winLabel.setZOrder(10);
        winLabel.setTextVisible(true);
        winLabel.setTextColor(1, 0.95686275f, 0.2901961f, 1.0f);
        winLabel.setShadowColor(0.58431375f, 0.09019608f, 0.13333334f, 0.85f);
        winLabel.setX(game.viewWidth / 2 - winLabel.getTotalWidth() / 2.0f);
        winLabel.setY(-winLabel.getMaxHeight());
        // A height of viewHeight / 1.5 × 0.75 is half the view height in the text group's local
        // units, which its 1.5 scale shows at three quarters of the screen height. For a
        // 1200-pixel view that is 600 local, or 900 on screen.
        winLabel.animateOut((int) ((game.viewWidth - winLabel.getTotalWidth()) / 2.0f),
                (int) ((game.viewHeight / 1.5f * 0.75f)), 3.15f, 1.00f, 0.53333336f);
    }

    private void startSpin() {
        // Picks 0 to 350 in steps of 10. The values 0, 90, 180 and 270 are multiples of 18; adding
        // 1 keeps the target non-zero and stops 90 and 270 from ending exactly on a slice edge.
        targetAngle = game.seededRng.nextInt(36) * 10;

        if (targetAngle % 18 == 0) {
            targetAngle = targetAngle + 1;
        }

        game.assets.loopSound("winner");

        rotatingGroup.setRotation(0.0f);
        // Accelerates through two full turns in 4 s, then decelerates over 10 s to six full turns
        // plus the target.
        rotatingGroup.addAction(Actions.sequence(
                Actions.rotateTo(-720f, 4f, Interpolation.pow3In),
                Actions.rotateTo(-2160 - targetAngle, 10f, Interpolation.pow3Out)));
    }

    public void update() {
        // Input is read on every call, even when a spin can no longer start. A spin begins only
        // while targetAngle is 0 and done is false, which allows just one spin.
        if ((hub.handleClick() || game.consumeKeyAction()) && (targetAngle == 0.0f && !done)) {
            coinShower.startShower();
            startSpin();
            hub.clearActions();
            hub.setEnabled(false);
        }

        // Waits for the win label animation to finish before cleaning up. Since done is never
        // cleared here, this block runs again on each later call.
        if (done && winLabel.getActionCount() == 0) {
            coinShower.stopShower();

            game.assets.stopSound("winner");
            setActive(false);

            game.shadeEffect.setOverlayVisible(false);
            game.hud.rewardWaiting = game.host.isLocked();
        }

        // Ticks run only while the rotation actions are still running.
        if (!done && rotatingGroup.getActions().size != 0) {
            playTickIfPassed();
        }
        // A started spin whose actions have all finished settles exactly once, because settleWin
        // sets done.
        if (targetAngle != 0 && (rotatingGroup.getActions().size == 0 && !done)) {
            settleWin();
        }
    }

    public void setBonusPanelY(int y) {
        bonusPanel.setY(y);
    }

    /**
     * Shows or hides every wheel part together and records the state in active.
     */
    public void setActive(boolean shown) {
        active = shown;

        for (int i = 0; i < 10; i++) {
            sectionImages[i].setVisible(shown);
            sectionLabels[i].setTextVisible(shown);
        }
        tip.setVisible(shown);
        hub.setVisible(shown);
        middleBg.setVisible(shown);
        winLabel.setTextVisible(shown);
        backImage.setVisible(shown);
        bonusPanel.setVisible(shown);

        // The hub pulse starts only on a show before any spin. It fades in over 0.8 s while
        // repeating a 2 s cycle of a squeeze to 0.75 followed by an elastic return to full size.
        if (shown && hub.getActionCount() == 0 && (!done && targetAngle == 0.0f)) {
            game.shadeEffect.setOverlayVisible(true);
            hub.icon.setOrigin(hub.icon.getWidth() / 2, hub.icon.getHeight() / 2);
            hub.icon.addAction(Actions.parallel(
                    Actions.fadeIn(0.80f),
                    Actions.forever(Actions.sequence(Actions.scaleTo(0.75f, 0.75f, 0.40f, Interpolation.circleIn),
                            Actions.scaleTo(1.00f, 1.00f, 1.60f, Interpolation.elasticOut)))));
        }
    }

}
