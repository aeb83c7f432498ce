/*
 * Draws one pay-rule cell in its own group: a background, a glow image behind it, a value text at
 * the left and an "x"-prefixed multiplier at the right. setRule creates the two labels on its
 * first call and reuses them later. setCellX and setCellY read both labels, so setRule must run
 * before them. setActive shows or hides the cell, and a multiplier of 0 keeps its labels hidden.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

public class RuleCell
{
    private GameController game;
    private Group group;

    private Image background;
    private NumberLabel valueLabel;
    private Image glow;

    private NumberLabel multiplierLabel;

    private String text;
    private int multiplier;

    public RuleCell(GameController controller, Group parent)
    {
        game = controller;
        group = new Group();
        parent.addActor(group);

        background = new Image(game.assets.imagesAtlas.findRegion("rulebg"));
        group.addActor(background);
        background.setVisible(false);

        glow = new Image(game.assets.imagesAtlas.findRegion("rulebgglow"));
        group.addActor(glow);
        glow.setVisible(false);
    }

    public int getCellHeight()
    {
        return (int)background.getHeight();
    }

    public int getCellWidth()
    {
        return (int)background.getWidth();
    }

    public void playGlow()
    {
        glow.setVisible(true);
        // The glow cycle lasts 3 s: 0.32 s in, 2.36 s held, 0.32 s out, then it is hidden.
        glow.addAction(sequence(fadeIn(0.32f), delay(2.3600001f), fadeOut(0.32f), visible(false)));
    }

    public void setRule(String ruleText, int ruleMultiplier)
    {
        text = ruleText;
        multiplier = ruleMultiplier;

        // Both labels are created together on the first call, so later code can assume that if one
        // exists, the other does too.
        if(valueLabel == null)
            valueLabel = new NumberLabel(text, game.assets.levelFontAtlas, group);
        else
            valueLabel.setText(text, game.assets.levelFontAtlas, group);

        valueLabel.setColor(0.819607843137255f, 0.729411764705882f, 0.564705882352941f, 1.0f);
        valueLabel.setShadowColor(0.0f, 0.0f, 0.0f, 0.0f);
        // Labels stay hidden until setActive(true) reveals them.
        valueLabel.setVisible(false);

        if(multiplierLabel == null)
            multiplierLabel = new NumberLabel("x"+multiplier, game.assets.levelFontAtlas, group);
        else
            multiplierLabel.setText("x"+multiplier, game.assets.levelFontAtlas, group);

        multiplierLabel.setColor(0.333333333333333f, 0.631372549019608f, 0.823529411764706f, 1.0f);
        multiplierLabel.setShadowColor(0.0f, 0.0f, 0.0f, 0.0f);
        multiplierLabel.setVisible(false);

        // Z indices are reapplied after the labels join the group, so the glow stays under the
        // background and the labels sit above both.
        glow.setZIndex(1);
        background.setZIndex(2);
        valueLabel.setZOrder(50);
        multiplierLabel.setZOrder(50);
    }

    public void setActive(boolean state)
    {
        background.setVisible(state);
        // setActive only hides the glow; only playGlow shows it.
        if(!state)
            glow.setVisible(state);
        if(valueLabel != null)
            valueLabel.setVisible(state);
        if(multiplierLabel != null)
            multiplierLabel.setVisible(state);
        // A zero multiplier marks an empty cell, so its labels are hidden again even when the cell
        // is active.
        if(multiplier == 0)
        {
            if(valueLabel != null)
            {
                valueLabel.setVisible(false);
                multiplierLabel.setVisible(false);
            }
        }
    }

    public void setCellX(int x)
    {
        // The inset is 2 percent of the background width; for example, a width of 200 gives 4. The
        // value label is inset from the left edge, and the multiplier is right-aligned with the
        // same inset from the right edge.
        float spacing = background.getWidth()*0.02f;
        background.setX(x);
        valueLabel.setX(x+spacing);
        spacing = background.getWidth()*0.02f;
        multiplierLabel.setX(background.getX()+background.getWidth()-multiplierLabel.getWidth()-spacing);
        // Centres the glow horizontally on the background; for example, a 220-wide glow over a
        // 200-wide background sits 10 to the left.
        glow.setX(background.getX()-(glow.getWidth()-background.getWidth())/2);
    }

    public void setCellY(int y)
    {
        background.setY(y);
        float spacing = background.getHeight()*0.02f;
        // The value text is raised by 2 percent of the cell height, while the multiplier sits on
        // the cell's bottom.
        valueLabel.setY(spacing+y);
        multiplierLabel.setY(y);
        glow.setY(background.getY()-(glow.getHeight()-background.getHeight())/2);
    }
}
