/*
 * Sets up a dimming rectangle and a "+" number label in two stage groups, both hidden at first.
 * reset hides them again, clears their groups' actions and zeroes the timer.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BonusOverlay {

    private GameController game;

    private Group dimGroup;
    private Group labelGroup;

    public Image dim;
    private NumberLabel label;

    private int timer;
    /**
     * Mirrors whether the overlay is shown; the constructor and reset both set it false.
     */
    public boolean visible;

    public BonusOverlay(GameController g, Stage stage, int numPositions) {
        game = g;

        dimGroup = new Group();
        stage.addActor(dimGroup);

        labelGroup = new Group();
        stage.addActor(labelGroup);

        // Scales the label group 1.5 times about the bottom of the screen's horizontal centre, so
        // labels grow outward from the middle.
        labelGroup.setOrigin(game.viewWidth / 2, 0);
        labelGroup.setScale(1.5f, 1.5f);

        dimGroup.addActor(dim = new Image(game.assets.imagesAtlas.findRegion("white")));

        dim.setX(0);
        dim.setY(0);
        dim.setWidth(game.viewWidth);
        // numPositions becomes the rectangle's height directly, and the rectangle spans the full
        // view width from the origin.
        dim.setHeight(numPositions);
        dim.setColor(0.05490196f, 0.0f, 0.12156863f, 0.76862746f);
        dim.setVisible(false);
        dim.setZIndex(0);

        label = new NumberLabel("+", game.assets.buttonFontAtlas, labelGroup);
        label.setVisible(false);

        visible = false;
        timer = 0;
    }

    public void reset() {
        timer = 0;
        dimGroup.clearActions();
        labelGroup.clearActions();
        dim.setVisible(false);
        label.setVisible(false);
        visible = false;
    }

}
