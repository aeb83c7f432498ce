/*
 * Invisible tappable region: an image sized to the given width and height, tinted fully
 * transparent and added straight to the parent. It detects taps by the same two paths as
 * PressButton, the listener flags and polling of the Draggable owner, but gives no visual
 * feedback. Poll handleClick to receive each tap once.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class TapImage {
    public boolean pressed = false;
    public boolean released = false;
    public boolean enabled = true;
    public Image icon;
    public Group hitGroup;
    private Group root;
    private Draggable owner;

    public TapImage(com.badlogic.gdx.graphics.g2d.TextureRegion iconRegion, Group parent, Draggable owner, int width, int height) {
        this.owner = owner;
        // root is the parent itself, so setZOrder orders the icon among the parent's own children.
        this.root = parent;
        icon = new Image(iconRegion);
        icon.setVisible(false);
        icon.setWidth(width);
        icon.setHeight(height);
        // Zero alpha means nothing is drawn, yet once setVisible(true) is called the image still
        // receives touches.
        icon.setColor(0, 0, 0, 0);
        root.addActor(icon);
        addTapListener();
        hitGroup = null;
    }

    private boolean checkHit() {
        if (owner == null) {
            return false;
        }
        if (!owner.pressed) {
            return false;
        }
        boolean hit = hitGroup == null ? owner.overlapsImage(icon) : owner.overlapsImageIn(icon, hitGroup);
        // Only a drag that is over the image counts. The owner's flags are cleared so the same
        // gesture is not reported again.
        if (hit && owner.dragging) {
            owner.dragging = false;
            owner.pressed = false;
            return true;
        }
        return false;
    }

    public void addTapListener() {
        icon.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer,
                    int button) {
                if (enabled) {
                    pressed = true;
                } else {
                    pressed = false;
                    released = false;
                }
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer,
                    int button) {
                if (enabled) {
                    // A release off the image cancels the tap.
                    released = icon.hit(x, y, true) != null;
                } else {
                    pressed = false;
                    released = false;
                }
            }
        });
    }

    public void setVisible(boolean visible) {
        icon.setVisible(visible);
    }

    public void setX(int x) {
        icon.setX(x);
    }

    public void setY(int y) {
        icon.setY(y);
    }

    public void setZOrder(int order) {
        // Uses the same +2 offset that PressButton gives its overlay.
        icon.setZIndex(order + 2);
    }

    public boolean handleClick() {
        if (pressed && released) {
            pressed = false;
            released = false;
            return true;
        }
        if (icon.isVisible() && enabled) {
            return checkHit();
        }
        return false;
    }
}
