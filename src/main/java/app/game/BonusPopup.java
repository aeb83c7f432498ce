/*
 * Shows a "+amount" bonus text that rises up the view, fades out and then hides, with a sound. It
 * animates the parent group it is given, not a child of its own, so every Y, colour and visibility
 * change applies to everything in that parent. The constructor creates the label with a
 * single-space text and hides the group until the first showBonus call.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class BonusPopup
{
    private GameController game;
    private Group group;
    private AnimatedTextLabel label;

    public BonusPopup(GameController controller, Group parent)
    {
        game = controller;
        group = parent;

        label = new AnimatedTextLabel(" ", game.assets.gameFontAtlas, group);
        group.setVisible(false);
    }

    public void showBonus(long amount, float scale)
    {
        // Ignore repeated requests while the bonus popup is still running.
        if (group.getActions().size == 0)
        {
            // Configure and show the popup text.
            label.setText("+"+amount, game.assets.gameFontAtlas, group);
            label.setTextScale(scale, scale);
            label.setShadowOffsetX(0.085f);
            label.setShadowOffsetY(-0.2f);
            // Centres the scaled text across the view width.
            label.setX((int)(game.viewWidth - label.getTotalWidth())/2);
            // Starts the label just below the group's origin, so it enters from beneath.
            label.setY(-label.getMaxHeight());
            label.setTextColor(1.0f, 0.984313725490196f, 0.643137254901961f, 1.0f);
            label.setShadowColor(0.584313725490196f, 0.090196078431373f, 0.133333333333333f, 0.85f);
            label.setZOrder(25);
            group.setVisible(true);

            // Reset the group position and color before animating it.
            group.setY(0.0f);
            // Restores full alpha, because the previous run faded the group to zero.
            group.setColor(1.0f, 1.0f, 1.0f, 1.0f);

            // Animate the popup upward and fade it out before hiding the group.
            group.addAction(sequence(
                parallel(
                    moveTo(0.0f, game.viewHeight + label.getMaxHeight(), 2.75f),
                    sequence(delay(1.6500001f), fadeOut(1.1f))
                ),
                Actions.visible(false))
            );

            game.assets.playSound("freebonus");
        }
    }
}
