/*
 * Big-win celebration made of six coloured spotlights in a row and a BigWinDisplay badge, all in
 * one group that stays hidden until start. start clears the timer, fades the group in after a 1.35
 * s delay that ends with a sound, and sets the three left and three right lights sweeping forever
 * between +30 and -30 degrees. tick reports when 6.5 s have passed. setActive(false) fades the
 * group out and stops the sweeps.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class WinEffect {
    private GameController owner;
    private Group group;
    private Spotlight[] spotlights = new Spotlight[6];
    private Color[] colors = new Color[6];
    public BigWinDisplay badge;
    private float elapsed;
    public boolean active;

    public WinEffect(GameController owner, Group parent) {
        this.owner = owner;
        // The colours are mirrored: index i and index 5 - i share a colour.
        colors[0] = new Color(132f / 255f, 176f / 255f, 253f / 255f, 1f);
        colors[1] = new Color(255f / 255f, 160f / 255f, 0f / 255f, 1f);
        colors[2] = new Color(255f / 255f, 202f / 255f, 0f / 255f, 1f);
        colors[3] = new Color(255f / 255f, 202f / 255f, 0f / 255f, 1f);
        colors[4] = new Color(255f / 255f, 160f / 255f, 0f / 255f, 1f);
        colors[5] = new Color(132f / 255f, 176f / 255f, 253f / 255f, 1f);
        group = new Group();
        parent.addActor(group);
        group.setZIndex(0);
        for (int i = 0; i < 6; i++) {
            spotlights[i] = new Spotlight(this.owner, group);
            spotlights[i].setLightColor(colors[i]);
            // Spacing example: a light 80 wide gives unit 50 and gap 30. With viewWidth 480, start
            // = 240 - 150 - 15 = 75, so the roots sit at 75, 125, ..., 325.
            float unit = spotlights[i].getLightWidth() * 0.625f;
            float gap = spotlights[i].getLightWidth() * 0.375f;
            int start = (int)(this.owner.viewWidth / 2 - (unit * 3f) - (gap / 2f));
            spotlights[i].setRootX((int)(start + (i * unit)));
            spotlights[i].setRootY((int)(this.owner.viewHeight * 0.15f ));
            spotlights[i].setLit(true);
        }
        badge = new BigWinDisplay(this.owner, group);
        // The badge's visibility then follows the group's.
        badge.setShown(true);
        reset();
    }

    // Accumulates frame time; true once the effect has run for 6.5 seconds
    public boolean tick() {
        elapsed += Gdx.graphics.getDeltaTime();
        return elapsed > 6.5f;
    }

    public void reset() {
        active = false;
        group.setVisible(false);
        for (int i = 0; i < 6; i++) {
            // Stops the sweeps and hides the group at once; the group's own fade actions are left
            // running.
            spotlights[i].rootGroup.clearActions();
        }
    }

    public void setActive(boolean on) {
        active = on;
        if (active) {
            // A fade-out still running from the last close must not hide the new start.
            group.clearActions();
            group.setVisible(true);
            // Alpha 0 keeps everything invisible through the 1.35 s delay.
            group.setColor(1f, 1f, 1f, 0.0f);
            group.addAction(Actions.sequence(
                        Actions.delay(1.35f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                owner.assets.playSound("bigwin");
                            }
                    }),
                    Actions.fadeIn(1.0f)));
        } else {
            // The fade-out starts from full opacity, lasts 0.4 s, and then hides the group.
            group.setColor(1f, 1f, 1f, 1f);
            group.addAction(Actions.sequence(Actions.fadeOut(0.4f), Actions.visible(false)));
            for (int i = 0; i < 6; i++) {
                // The sweeps stop immediately, so each light keeps its current angle during the
                // fade.
                spotlights[i].rootGroup.clearActions();
            }
        }
    }

    public void start() {
        elapsed = 0;
        setActive(true);
        // The left lights wait 0.525, 0.35 and 0.175 s before their first swing, then pause 0,
        // 0.175 and 0.35 s between swings. Each cycle therefore lasts 6.525 s, and the lights keep
        // their stagger.
        int delayLeft = 3;
        for (int i = 0; i < 3; i++) {
            spotlights[i].rootGroup.setRotation(30.0f);
            spotlights[i].rootGroup.addAction(Actions.sequence(Actions.forever(Actions.sequence(
                        Actions.delay(delayLeft * 0.175f), 
                        Actions.rotateTo(-30.0f, 3.0f, Interpolation.sine), 
                        Actions.delay(i * 0.175f), 
                        Actions.rotateTo(30.0f, 3.0f, Interpolation.sine)))));
            delayLeft--;
        }
        int delayRight = 3;
        // Light i uses the same delays as light 5 - i with opposite angles, so each right light
        // mirrors its left partner.
        for (int i = 5; i > 2; i--) {
            spotlights[i].rootGroup.setRotation(-30.0f);
            spotlights[i].rootGroup.addAction(Actions.sequence(Actions.forever(Actions.sequence( 
                        Actions.delay(delayRight * 0.175f), 
                        Actions.rotateTo(30.0f, 3.0f, Interpolation.sine), 
                        Actions.delay((5 - i) * 0.175f), 
                        Actions.rotateTo(-30.0f, 3.0f, Interpolation.sine)))));
            delayRight--;
        }
    }
}
