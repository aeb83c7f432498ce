/*
 * Builds a hidden big-win banner inside its own group on the given root: two artwork halves side
 * by side, six star sprites scattered around them, and an amount label. The constructor lays out
 * the halves and stars once from the view size. showAmount fills in and places the label and
 * starts endless pulse-and-spin loops on the stars. setShown toggles every part together and, when
 * hiding, stops the star loops.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BigWinDisplay {

    private GameController game;
    private Group group;

    /**
     * Two halves, loaded from the regions "bigwin0" and "bigwin1".
     */
    private Image[] bigWinImages = new Image[2];
    private Image[] starImages = new Image[6];
    private AnimatedTextLabel amountLabel;

    public BigWinDisplay(GameController g, Group rootA) {
        game = g;

        group = new Group();
        rootA.addActor(group);

        for (int i = 0; i < 2; i++) {
            bigWinImages[i] = new Image(game.assets.imagesAtlas.findRegion("bigwin" + i));
            group.addActor(bigWinImages[i]);
            bigWinImages[i].setVisible(false);
            // Z-indexes 0 and 1 keep the halves beneath the stars, which take indexes 2 to 7.
            bigWinImages[i].setZIndex(i);
        }

        // Place the two halves side by side, centred horizontally.
        bigWinImages[0].setX((game.viewWidth - (bigWinImages[0].getWidth() + bigWinImages[1].getWidth())) / 2);
        // The second half starts at the first half's right edge, so the pair is centred as one
        // block. For a view 800 wide with halves 300 and 200 wide, the first half goes at x = 150
        // and the second at x = 450.
        bigWinImages[1].setX(bigWinImages[0].getX() + bigWinImages[0].getWidth());
        bigWinImages[0].setY(game.viewHeight * 0.485f);
        bigWinImages[1].setY(bigWinImages[0].getY());

        // Starts with a single space; showAmount supplies the real text and layout.
        amountLabel = new AnimatedTextLabel(" ", game.assets.gameFontAtlas, group);

        for (int i = 0; i < 6; i++) {
            starImages[i] = new Image(game.assets.imagesAtlas.findRegion("bigwinstar"));
            group.addActor(starImages[i]);
            starImages[i].setVisible(false);
            starImages[i].setZIndex(i + 2);
            // A centred origin makes the scale and rotation actions in showAmount pivot about each
            // star's middle rather than its lower-left corner.
            starImages[i].setOrigin(starImages[i].getWidth() / 2, starImages[i].getHeight() / 2);
        }

        // Scatter the stars around the win artwork.
        starImages[0].setX(bigWinImages[0].getX() - starImages[1].getWidth() * 0.275f);
        starImages[0].setY(bigWinImages[0].getY() - starImages[1].getWidth() * 0.1f);
        starImages[1].setX(bigWinImages[0].getX() - starImages[1].getWidth() * 0.5f);
        starImages[1].setY(bigWinImages[0].getY() + bigWinImages[0].getHeight() * 0.6f);
        starImages[2].setX(bigWinImages[0].getX() + bigWinImages[0].getWidth() * 0.445f - starImages[1].getWidth() * 0.6f);
        starImages[2].setY(bigWinImages[0].getY() + bigWinImages[0].getHeight() * 0.8f);
        // Uses the first half's width even though this star is placed on the second half.
        starImages[3].setX(bigWinImages[1].getX() + bigWinImages[0].getWidth() * 0.48f - starImages[1].getWidth() * 0.25f);
        starImages[3].setY(bigWinImages[1].getY() + bigWinImages[0].getHeight() * 0.8125f);
        starImages[4].setX(bigWinImages[1].getX() + bigWinImages[1].getWidth() - starImages[5].getWidth() * 0.5f);
        starImages[4].setY(bigWinImages[1].getY() + bigWinImages[1].getHeight() - starImages[5].getWidth() * 0.75f);
        starImages[5].setX(bigWinImages[1].getX() + bigWinImages[1].getWidth() - starImages[5].getWidth() * 0.85f);
        starImages[5].setY(bigWinImages[1].getY() - starImages[5].getWidth() * 0.125f);
    }

    public void setShown(boolean shown) {
        for (int i = 0; i < 2; i++) {
            bigWinImages[i].setVisible(shown);
        }
        for (int i = 0; i < 6; i++) {
            // Actions are cleared only when hiding, so showing keeps any loops already started by
            // showAmount.
            if (!shown) {
                starImages[i].clearActions();
            }
            starImages[i].setVisible(shown);
        }
        amountLabel.setTextVisible(shown);
    }

    public void showAmount(long credits) {
        this.amountLabel.setText("+" + credits, game.assets.gameFontAtlas, group);
        this.amountLabel.setTextScale(2.5f, 2.5f);
        this.amountLabel.setShadowOffsetX(0.085f);
        this.amountLabel.setShadowOffsetY(-0.2f);
        // The int cast applies to the difference before halving, so the x is an integer. For
        // example, 800 - 301.5 gives 498, which halves to 249.
        this.amountLabel.setX((int) (game.viewWidth - amountLabel.getTotalWidth()) / 2);
        // Puts the label below the halves' baseline by 1.27 times its tallest glyph height.
        amountLabel.setY(bigWinImages[0].getY()
                - amountLabel.getMaxHeight() * 1.27f);
        this.amountLabel.setTextColor(1.0f, 0.92549020f, 0.5529412f, 1.0f);
        this.amountLabel.setShadowColor(0.58431375f, 0.09019608f, 0.13333334f, 0.85f);
        this.amountLabel.setZOrder(25);

        for (int i = 0; i < 6; i++) {
            // Clearing first stops repeated calls from stacking several loops on the same star.
            starImages[i].clearActions();
            starImages[i].setRotation(360.0f);
            starImages[i].setScale(0.5f, 0.5f);
            // Both parallel branches last 1.75 s. The scale grows to 1 and shrinks to 0.65 over
            // 0.875 s each. The rotation sweeps from 360 to 0 and then snaps back to 360 with no
            // duration, so the two branches stay in step on every cycle. Only the first cycle
            // starts from scale 0.5; later cycles start from 0.65.
            starImages[i].addAction(Actions.forever(Actions.parallel(
                    Actions.sequence(Actions.scaleTo(1.0f, 1.0f, 0.875f),
                            Actions.scaleTo(0.65f, 0.65f, 0.875f)),
                    Actions.sequence(Actions.rotateTo(0.0f, 1.75f), Actions.rotateTo(360.0f)
                    ))));
        }
    }

}
