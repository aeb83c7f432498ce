/*
 * Pressable image button built from an icon and a same-sized overlay image that receives input,
 * both held in a private group added to the given parent. A press can be detected in two ways. An
 * InputListener on the overlay sets the pressed and released flags. handleClick also falls back to
 * polling the Draggable owner's pressed and dragging state against the overlay's bounds.
 * applyPressed and applyReleased tint and scale only the icon, and the active flag records which
 * of them ran last.
 */
package app.game;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

public class PressButton {
    /**
     * pressed is set by touchDown; released is set when touchUp lands on the overlay. handleClick
     * consumes the pair as one click.
     */
    public boolean pressed = false;
    public boolean released = false;
    public boolean tintOnPress = true;
    public boolean scaleOnPress = true;
    public boolean enabled = true;
    /**
     * pressTint is the grey level written to the icon's RGB on press; scaleX and scaleY give the
     * icon's scale while pressed. The constructor sets them to 0.80 and 0.95.
     */
    private float pressTint, scaleX, scaleY;
    public Image icon;
    public Image overlay;
    /**
     * When non-null, handleTouch tests overlap with overlapsImageIn against this group instead of
     * overlapsImage.
     */
    public Group hitGroup;
    private Group root;
    private Draggable owner;
    /**
     * True between applyPressed and applyReleased, so polling does not reapply the pressed look
     * every frame.
     */
    private boolean active;
    /**
     * Pivot for press scaling, taken as half of the region's natural size at construction.
     */
    public float originX, originY;

    public PressButton(com.badlogic.gdx.graphics.g2d.TextureRegion iconRegion, com.badlogic.gdx.graphics.g2d.TextureRegion overlayRegion, Group parent, Draggable owner) {
        this.owner = owner;
        root = new Group();
        parent.addActor(root);

        icon = new Image(iconRegion);
        icon.setVisible(false);
        originX = icon.getWidth() / 2f;
        originY = icon.getHeight() / 2f;
        root.addActor(icon);

        overlay = new Image(overlayRegion);
        overlay.setVisible(false);
        // The overlay matches the icon's size, and setX and setY move both together, so the hit
        // area covers the icon.
        overlay.setWidth(icon.getWidth());
        overlay.setHeight(icon.getHeight());
        // Colour and alpha are zero, so the overlay draws nothing over the icon but still takes
        // hits once setVisible shows it.
        overlay.setColor(0, 0, 0, 0);
        root.addActor(overlay);

        addPressListener();
        setScaleFactors(0.95f, 0.95f);
        setTint(0.80f);
        active = false;
        hitGroup = null;
    }

    // Press handling driven by the owner's pointer state instead of the listener
    private boolean handleTouch() {
        if (owner == null) {
            return false;
        }
        if (!owner.pressed) {
            return false;
        }
        // The overlay is tested rather than the icon, so the hit area stays the same while the
        // icon is scaled by a press.
        boolean hit = hitGroup == null ? owner.overlapsImage(overlay) : owner.overlapsImageIn(overlay, hitGroup);
        if (hit) {
            // A drag held over the button counts as a click. The owner's flags are cleared, so
            // later polls against this owner fail the pressed check until a new press arrives.
            if (owner.dragging) {
                applyReleased();
                owner.dragging = false;
                owner.pressed = false;
                return true;
            }
            // The pointer is still down over the button: the pressed look is applied once and no
            // click is reported yet.
            if (!active) {
                applyPressed();
            }
            return false;
        }
        // The pointer moved off while the pressed look was showing, so the icon is restored.
        if (active && overlay.isVisible()) {
            applyReleased();
        }
        return false;
    }

    private void applyPressed() {
        active = true;
        if (tintOnPress) {
            icon.setColor(pressTint, pressTint, pressTint, 1f);
        }
        if (scaleOnPress) {
            icon.setOrigin(originX, originY);
            icon.setScale(scaleX, scaleY);
        }
    }

    private void applyReleased() {
        active = false;
        if (tintOnPress) {
            icon.setColor(1, 1, 1, 1);
        }
        if (scaleOnPress) {
            icon.setOrigin(originX, originY);
            icon.setScale(1, 1);
        }
    }

    public void addPressListener() {
        overlay.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer,
                    int button) {
                if (enabled) {
                    pressed = true;
                    // While an earlier click is still waiting for handleClick, no pressed look is
                    // applied.
                    if (!released) {
                        applyPressed();
                    }
                } else {
                    pressed = false;
                    released = false;
                }
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer,
                    int button) {
                if (enabled) {
                    // A release off the button cancels the click.
                    released = overlay.hit(x, y, true) != null;
                    if (pressed) {
                        applyReleased();
                    }
                } else {
                    pressed = false;
                    released = false;
                }
            }
        });
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            // Disabling restores the icon and drops any pending click, so it cannot fire after a
            // later re-enable.
            applyReleased();
            pressed = false;
            released = false;
        }
    }

    public void clearActions() {
        icon.clearActions();
    }

    public int getActionCount() {
        Array<Action> actions = icon.getActions();
        return actions.size;
    }

    public int getIconHeight() {
        return (int) icon.getHeight();
    }

    public int getIconWidth() {
        return (int) icon.getWidth();
    }

    public int getIconX() {
        return (int) icon.getX();
    }

    public int getIconY() {
        return (int) icon.getY();
    }

    public void pulse() {
        // Runs only when root has no running action, so calling it every frame does not restart
        // it. It grows from 0.9 to 1.1 over 1.6 s with an elastic ease, then shrinks back to 0.9
        // over 0.8 s.
        if (root.getActions().size == 0) {
            root.setScale(0.9f, 0.9f);
            root.setOrigin(icon.getX() + (icon.getWidth() / 2f), icon.getY() + (icon.getHeight() / 2f));
            root.addAction(Actions.sequence(
                    Actions.scaleTo(1.1f, 1.1f, 0.8f * 2f, Interpolation.elasticOut),
                    Actions.scaleTo(0.9f, 0.9f, 0.8f, Interpolation.swingIn)));
        }
    }

    public void resetTint() {
        icon.setColor(1f, 1f, 1f, 1f);
    }

    /**
     * With repeat 0 the two-step scale runs once; otherwise Actions.repeat runs it repeat times,
     * and RepeatAction.FOREVER loops it endlessly.
     */
    public void animateScale(float s1, float s1H, float d1, float s2, float s2H, float d2, int repeat) {
        icon.setOrigin(icon.getWidth() / 2f, icon.getHeight() / 2f);
        icon.setOrigin(icon.getWidth() / 2f, icon.getHeight() / 2f);
        if (repeat == 0) {
            icon.addAction(Actions.sequence(Actions.scaleTo(s1, s1H, d1), Actions.scaleTo(s2, s2H, d2)));
        } else {
            icon.addAction(Actions.repeat(repeat, Actions.sequence(Actions.scaleTo(s1, s1H, d1), Actions.scaleTo(s2, s2H, d2))));
        }
    }

    public void setTint(float tint) {
        pressTint = tint;
    }

    public void dimTint() {
        icon.setColor(0.5f, 0.5f, 0.5f, 1f);
    }

    public void setScaleFactors(float x, float y) {
        scaleX = x;
        scaleY = y;
    }

    /**
     * Unlike press scaling, this scales the overlay too, so the hit area follows the visible size.
     */
    public void setScale(float x, float y) {
        icon.setScale(x, y);
        overlay.setScale(x, y);
    }

    public void setVisible(boolean visible) {
        icon.setVisible(visible);
        overlay.setVisible(visible);
    }

    public void setX(int x) {
        icon.setX(x);
        overlay.setX(x);
    }

    public void setY(int y) {
        icon.setY(y);
        overlay.setY(y);
    }

    public void setZOrder(int order) {
        root.setZIndex(order);
        icon.setZIndex(order);
        // Two above the icon keeps the overlay on top, so it gets touches first.
        overlay.setZIndex(order + 2);
    }

    /**
     * A listener-completed click comes first; it also clears icon actions and scale, undoing any
     * animateScale or press scaling. The polled fallback runs only while the overlay is visible
     * and the button is enabled.
     */
    public boolean handleClick() {
        if (pressed && released) {
            pressed = false;
            released = false;
            icon.clearActions();
            icon.setScale(1, 1);
            return true;
        }
        if (overlay.isVisible() && enabled) {
            return handleTouch();
        }
        return false;
    }
}
