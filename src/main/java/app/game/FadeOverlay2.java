/*
 * Darkens the stage with a full-screen tinted quad. When fading in toward screen 1, it also shows
 * a centred label image taken from the current game item. init must run before show or hide,
 * because it builds the group and the quad and attaches them to owner.stage. The label made by
 * show is kept in a field so that hide can fade it out and then detach it.
 */
package app.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Driven by repeated calls. The first show() or hide() starts a 0.15 s fade, and later calls poll
 * until it ends, then set owner.switchScreen. A single shown flag tracks both directions, so one must
 * finish before the other starts.
 */
public class FadeOverlay2 {
    private GameController owner;
    private Group group;
    private Image background;
    private Image label;
    private Color tint;
    private boolean shown;

    public void init(GameController owner) {
        this.owner = owner;
        shown = false;
        group = new Group();
        this.owner.stage.addActor(group);
        tint = new Color(10f / 255f, 20f / 255f, 10f / 255f, 1f);
        // The "white" region is stretched to the view size and recoloured with tint, so the quad
        // takes exactly the tint's colour.
        background = new Image(this.owner.assets.imagesAtlas.findRegion("white"));
        background.setWidth(this.owner.viewWidth);
        background.setHeight(this.owner.viewHeight);
        background.setColor(tint.r, tint.g, tint.b, 1f);
        background.setX(0);
        background.setY(0);
        background.setZIndex(0);
        // Starts hidden; the first show or hide makes it visible.
        background.setVisible(false);
        group.addActor(background);
        // A null label tells hide there is nothing to fade or remove.
        label = null;
    }

    public void show() {
        if (!shown) {
            shown = true;
            background.setVisible(true);
            // Alpha is forced to 0 before fadeIn, so the fade always starts from transparent
            // whatever the last hide left behind.
            background.setColor(tint.r, tint.g, tint.b, 0);
            background.addAction(Actions.fadeIn(0.15f, Interpolation.sineIn));
            // The label appears only when nextScreen is 1. gameIndex must be a valid index into
            // gameItems.
            if (owner.nextScreen == 1) {
                label = new Image(owner.assets.imagesAtlas.findRegion(owner.gameItems[owner.gameIndex].labelKey));
                label.setVisible(true);
                group.addActor(label);
                // The z-index is set after addActor because it orders the label among the group's
                // children; an index past the end places it last, above the background.
                label.setZIndex(5);
                label.setColor(1f, 1f, 1f, 0f);
                label.addAction(Actions.fadeIn(0.15f, Interpolation.sineIn));
                // Centred in whole pixels: with viewWidth 480 and a label 100 wide, x = 240 - 50 =
                // 190.
                label.setX((int)(owner.viewWidth / 2 - label.getWidth() / 2f));
                label.setY((int)(owner.viewHeight / 2 - label.getHeight() / 2f));
            }
        } else {
            // The switch waits both for the fade-in to end and for settings.playing to be false.
            if (background.getActions().size == 0 && !owner.settings.playing) {
                owner.switchScreen = true;
                shown = false;
            }
        }
    }

    public void hide() {
        if (!shown) {
            shown = true;
            background.setVisible(true);
            // Starts fully opaque, so the fade-out runs from solid to clear.
            background.setColor(tint.r, tint.g, tint.b, 1);
            background.addAction(Actions.fadeOut(0.15f, Interpolation.sineOut));
            if (label != null) {
                label.addAction(Actions.fadeOut(0.15f, Interpolation.sineOut));
            }
        } else {
            // Only the background's actions are polled; the label's fade-out has the same 0.15 s
            // length.
            if (background.getActions().size == 0) {
                background.setVisible(false);
                shown = false;
                this.owner.switchScreen = true;
                if (label != null) {
                    // Detaching and nulling the label lets the next show with nextScreen 1 build a
                    // fresh one.
                    label.remove();
                    label = null;
                }
            }
        }
    }
}
