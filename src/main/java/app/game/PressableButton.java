/*
 * Builds a two-part button from one image drawn twice, with the second copy mirrored. A label is
 * centred across both, and a transparent hit area covers both on top. Touch listeners on the hit
 * area set the pressed and released flags and switch between the pressed and normal looks.
 * consumeClick reports a completed touch click once, then clears the flags. Without one, it falls
 * back to the Draggable owner: if the owner is pressed, overlaps the hit area and has its dragging
 * flag set, that counts as a click and both owner flags are cleared.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class PressableButton {
    /**
     * The alt colour is the label's shadow colour, and the pressed look scales it by the
     * brightness.
     */
    public float altAlpha;
    public float altBlue;
    public AnimatedTextLabel label;
    /**
     * Group scale while pressed; the constructor sets 0.95.
     */
    private float scaleX;
    private float scaleY;
    /**
     * tintImages and scaleGroup turn off either part of the pressed feedback on their own.
     */
    public boolean tintImages = true;
    public boolean scaleGroup = true;
    /**
     * The label text colour, kept so the pressed tint can be derived from it and later undone.
     */
    public float baseAlpha;
    public float baseBlue;
    public float baseGreen;
    public float baseRed;
    /**
     * While false, touches clear both flags instead of registering.
     */
    public boolean enabled = true;
    public Image hitArea;
    /**
     * Subtracted from the label y in setY, so a positive value moves the label down; it takes
     * effect only on the next setY call.
     */
    public int labelOffsetY;
    public float altGreen;
    public float altRed;
    /**
     * Multiplier applied to the image and label colours in the pressed look; the constructor sets
     * 0.8.
     */
    private float brightness;
    private Group group = new Group();
    /**
     * A click needs both flags set; only consumeClick or a disabled touch resets them.
     */
    public boolean pressed = false;
    public boolean released = false;
    public Image[] images;
    /**
     * True while the pressed look is applied, so it is neither applied twice nor restored when it
     * is not showing.
     */
    private boolean animating;
    /**
     * May be null, and then only direct touches produce clicks.
     */
    private Draggable owner;

    public PressableButton(com.badlogic.gdx.graphics.g2d.TextureRegion buttonImage, String text,
            com.badlogic.gdx.graphics.g2d.TextureAtlas font, com.badlogic.gdx.graphics.g2d.TextureRegion hitImage,
            Group parent, Draggable owner) {
        this.images = new Image[2];
        parent.addActor(this.group);
        this.images[0] = new Image(buttonImage);
        this.images[0].setVisible(false);
        this.group.addActor(this.images[0]);
        this.images[1] = new Image(buttonImage);
        this.images[1].setVisible(false);
        this.group.addActor(this.images[1]);
        // The right half mirrors the left image horizontally.
        // The origin goes at the centre so the -1 x-scale flips the half in place; around the
        // default bottom-left origin it would be drawn to the left of its x.
        this.images[1].setOrigin(this.images[1].getWidth() / 2.0F, this.images[1].getHeight() / 2.0F);
        this.images[1].setScale(-1.0F, 1.0F);
        this.label = new AnimatedTextLabel(text, font, this.group);
        this.label.setTextVisible(false);
        this.hitArea = new Image(hitImage);
        this.hitArea.setVisible(false);
        // The hit area covers both halves: twice one image's width and one image's height.
        this.hitArea.setWidth(this.images[0].getWidth() * 2.0F);
        this.hitArea.setHeight(this.images[0].getHeight());
        this.hitArea.setColor(0.0F, 0.0F, 0.0F, 0.0F);
        this.group.addActor(this.hitArea);
        // Listeners go on the hit area, which is added to the group last and so is hit-tested
        // before the images and label.
        addTouchListeners();
        this.labelOffsetY = 0;
        // The default pressed look shrinks the button to 95% and dims it to 80%.
        setScale(0.95F, 0.95F);
        setBrightness(0.8F);
        this.owner = owner;
        this.animating = false;
    }

    /**
     * A touch click is consumed first. Otherwise a hidden button never clicks, and processClick
     * decides from the owner's state.
     */
    public boolean consumeClick() {
        if (this.pressed && this.released) {
            this.pressed = false;
            this.released = false;
            return true;
        } else if (!this.hitArea.isVisible()) {
            return false;
        } else {
            return processClick();
        }
    }

    /**
     * Sets the label text colour now; the pressed look multiplies these same components by the
     * brightness.
     */
    public void setBaseColor(float r2, float r3, float r4, float r5) {
        this.baseRed = r2;
        this.baseGreen = r3;
        this.baseBlue = r4;
        this.baseAlpha = r5;
        this.label.setTextColor(r2, r3, r4, r5);
    }

    public void setAltColor(float r2, float r3, float r4, float r5) {
        this.altRed = r2;
        this.altGreen = r3;
        this.altBlue = r4;
        this.altAlpha = r5;
        this.label.setShadowColor(r2, r3, r4, r5);
    }

    public void setVisible(boolean visible) {
        this.images[0].setVisible(visible);
        this.images[1].setVisible(visible);
        this.label.setTextVisible(visible);
        this.hitArea.setVisible(visible);
    }

    /**
     * Both halves sit side by side and the label is centred across them. With width 50, label
     * width 60 and x 10, the label x is (100 - 60) / 2 + 10 = 30.
     */
    public void setX(int x) {
        this.images[0].setX(x);
        this.images[1].setX(this.images[0].getWidth() + x);
        this.label.setX(((this.images[0].getWidth() * 2.0F) - this.label.getTotalWidth()) / 2.0F + x);
        this.hitArea.setX(x);
    }

    public void setY(int y) {
        this.images[0].setY(y);
        this.images[1].setY(y);
        // The label is centred vertically on the image and then lowered by labelOffsetY. With
        // height 40, label height 20, y 100 and offset 3, the label y is 107.
        this.label.setY(((this.images[0].getHeight() - this.label.getMaxHeight()) / 2.0F) + y - this.labelOffsetY);
        this.hitArea.setY(y);
    }

    public void setZIndex(int index) {
        this.images[0].setZIndex(index);
        this.images[1].setZIndex(index);
        this.label.setZOrder(index + 1);
        // The hit area goes past the label's indices, allowing three per character, so it stays on
        // top for touches. For "OK" with index 4 the label is at 5 and the hit area at 4 + 2 + 6 = 12.
        this.hitArea.setZIndex((this.label.getText().length() * 3) + index + 2);
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void addTouchListeners() {
        this.hitArea.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Every branch returns true, so scene2d delivers the matching touchUp to this
                // listener.
                if (PressableButton.this.enabled) {
                    PressableButton.this.pressed = true;
                    // While a click is still unconsumed, the new press is recorded without
                    // redrawing the pressed look.
                    if (PressableButton.this.released) {
                        return true;
                    }
                    PressableButton.this.applyPressedState();
                    return true;
                }
                // A touch on a disabled button clears any pending click.
                PressableButton.this.pressed = false;
                PressableButton.this.released = false;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (PressableButton.this.enabled) {
                    // Flags stay set until consumeClick clears them, and visuals are restored only
                    // if a press was seen.
                    // A release off the hit area cancels the click.
                    PressableButton.this.released = PressableButton.this.hitArea.hit(x, y, true) != null;
                    if (PressableButton.this.pressed) {
                        PressableButton.this.applyReleasedState();
                    }
                    return;
                }
                PressableButton.this.released = false;
                PressableButton.this.pressed = false;
            }
        });
    }

    private boolean processClick() {
        // With no owner, or an owner that is not pressed, there is no click.
        if (this.owner == null || !this.owner.pressed) {
            return false;
        }
        // Moving off the hit area restores the normal look if the pressed look is showing.
        if (!this.owner.overlapsImage(this.hitArea)) {
            if (this.animating && this.hitArea.isVisible()) {
                applyReleasedState();
            }
            return false;
        } else if (this.owner.dragging) {
            // The owner's flags are cleared so this owner-driven click fires only once.
            applyReleasedState();
            this.owner.dragging = false;
            this.owner.pressed = false;
            return true;
        } else {
            // Overlapping without dragging only shows the pressed look, applied once instead of on
            // every poll.
            if (!this.animating) {
                applyPressedState();
            }
            return false;
        }
    }

    private void applyPressedState() {
        if (this.tintImages) {
            this.images[0].setColor(this.brightness, this.brightness, this.brightness, 1.0F);
            this.images[1].setColor(this.brightness, this.brightness, this.brightness, 1.0F);
            this.label.setTextColor(this.baseRed * this.brightness, this.baseGreen * this.brightness, this.baseBlue * this.brightness, this.baseAlpha);
            this.label.setShadowColor(this.altRed * this.brightness, this.altGreen * this.brightness, this.altBlue * this.brightness, this.altAlpha);
        }
        if (this.scaleGroup) {
            // The origin goes at the hit area's centre so the scale shrinks the button around its
            // middle.
            this.group.setOrigin(this.hitArea.getX() + (this.hitArea.getWidth() / 2.0F), this.hitArea.getY() + (this.hitArea.getHeight() / 2.0F));
            this.group.setScale(this.scaleX, this.scaleY);
        }
        this.animating = true;
    }

    private void applyReleasedState() {
        if (this.tintImages) {
            this.images[0].setColor(1.0F, 1.0F, 1.0F, 1.0F);
            this.images[1].setColor(1.0F, 1.0F, 1.0F, 1.0F);
            this.label.setTextColor(this.baseRed, this.baseGreen, this.baseBlue, this.baseAlpha);
            this.label.setShadowColor(this.altRed, this.altGreen, this.altBlue, this.altAlpha);
        }
        if (this.scaleGroup) {
            this.group.setOrigin(this.hitArea.getX() + (this.hitArea.getWidth() / 2.0F), this.hitArea.getY() + (this.hitArea.getHeight() / 2.0F));
            // Full scale is restored around the same centre.
            this.group.setScale(1.0F, 1.0F);
        }
        this.animating = false;
    }

    public int getHeight() {
        return (int) this.images[0].getHeight();
    }

    public int getDoubleWidth() {
        // The width is truncated before doubling, so a 50.7-wide image gives 100.
        return (int) this.images[0].getWidth() * 2;
    }
}
