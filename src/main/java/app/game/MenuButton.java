/*
 * A text button built from a background image, a centred label and a transparent overlay, all in
 * one group added to the parent. A click comes either from the overlay's touch listener, which
 * sets pressed and released, or from a Draggable owner whose press is over the overlay. isClicked
 * reports either kind and clears the flags, so each click is reported once. While pressed, the
 * button darkens by pressAlpha and shrinks to pressScale about the overlay centre; restoreLook
 * undoes both.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MenuButton {
    public boolean pressed = false;
    public boolean released = false;
    public boolean animateColor = true;
    public boolean animateScale = true;
    public boolean enabled = true;
    public Image overlay;
    public Image background;
    public AnimatedTextLabel label;
    /**
     * Subtracted from the label y in setYPos, so a negative value raises the text.
     */
    public int offsetY;
    /**
     * The text* fields hold the label's shadow colour (set by setTextColor), and the normal*
     * fields below hold its text colour (set by setNormalColor).
     */
    public float textRed;
    public float textGreen;
    public float textBlue;
    public float textAlpha;
    public float normalRed;
    public float normalGreen;
    public float normalBlue;
    public float normalAlpha;
    private float pressScaleX;
    private float pressScaleY;
    private float pressAlpha;
    private Group container;
    private Draggable owner;
    /**
     * True while the pressed look is applied, so updatePress applies or restores it only when the
     * state changes.
     */
    private boolean isPressedState;

    /**
     * Scales both label colours by pressAlpha, e.g. 0.8 turns a text red of 0.9882353 into about
     * 0.79, and tints the background to grey of that value. The origin is reset to the overlay
     * centre on each call, so the shrink happens about the button centre wherever it was placed.
     */
    private void applyPressedLook() {
        if (this.animateColor) {
            float alpha = this.pressAlpha;
            this.background.setColor(alpha, alpha, alpha, 1.0f);
            this.label.setTextColor(this.normalRed * alpha, this.normalGreen * alpha, this.normalBlue * alpha, this.normalAlpha);
            this.label.setShadowColor(this.textRed * alpha, this.textGreen * alpha, this.textBlue * alpha, this.textAlpha);
        }
        if (this.animateScale) {
            this.container.setOrigin(this.overlay.getX() + (this.overlay.getWidth() / 2.0f), this.overlay.getY() + (this.overlay.getHeight() / 2.0f));
            this.container.setScale(this.pressScaleX, this.pressScaleY);
        }
        this.isPressedState = true;
    }

    private void restoreLook() {
        if (this.animateColor) {
            this.background.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            this.label.setTextColor(this.normalRed, this.normalGreen, this.normalBlue, this.normalAlpha);
            this.label.setShadowColor(this.textRed, this.textGreen, this.textBlue, this.textAlpha);
        }
        if (this.animateScale) {
            this.container.setOrigin(this.overlay.getX() + (this.overlay.getWidth() / 2.0f), this.overlay.getY() + (this.overlay.getHeight() / 2.0f));
            this.container.setScale(1.0f, 1.0f);
        }
        this.isPressedState = false;
    }

    // a press held on the owner counts as a click when it is released over this button
    private boolean updatePress() {
        // Only an owner press is watched here. A drag over the overlay counts as a click and
        // clears the owner's pressed and dragging flags, so it fires once; moving off the overlay
        // restores the look.
        if (this.owner != null && this.owner.pressed) {
            if (this.owner.overlapsImage(this.overlay)) {
                if (this.owner.dragging) {
                    restoreLook();
                    this.owner.dragging = false;
                    this.owner.pressed = false;
                    return true;
                }
                if (!this.isPressedState) {
                    applyPressedLook();
                }
            } else if (this.isPressedState && this.overlay.isVisible()) {
                restoreLook();
            }
        }
        return false;
    }

    public void addTouchListener() {
        this.overlay.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true keeps this listener as the touch target, so scene2d delivers the
                // matching touchUp. A disabled button clears both flags instead.
                if (MenuButton.this.enabled) {
                    MenuButton.this.pressed = true;
                    if (!MenuButton.this.released) {
                        MenuButton.this.applyPressedLook();
                    }
                } else {
                    MenuButton.this.pressed = false;
                    MenuButton.this.released = false;
                }
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (MenuButton.this.enabled) {
                    // A release off the button cancels the click.
                    MenuButton.this.released = MenuButton.this.overlay.hit(x, y, true) != null;
                    // overlay.hit works in the overlay's local coordinates, so any release inside
                    // its bounds leaves released true.
                    if (MenuButton.this.pressed) {
                        MenuButton.this.restoreLook();
                    }
                } else {
                    MenuButton.this.released = false;
                    MenuButton.this.pressed = false;
                }
            }
        });
    }

    public int getPixelHeight() {
        return (int) this.background.getHeight();
    }

    public int getPixelWidth() {
        return (int) this.background.getWidth();
    }

    /**
     * A listener click needs both a press and a release inside the overlay, and both flags are
     * cleared when it is reported. Otherwise, while the overlay is visible, the owner's drag is
     * checked.
     */
    public boolean isClicked() {
        if (this.pressed && this.released) {
            this.pressed = false;
            this.released = false;
            return true;
        }
        if (this.overlay.isVisible()) {
            return updatePress();
        }
        return false;
    }

    public void setNormalColor(float red, float green, float blue, float alpha) {
        this.normalRed = red;
        this.normalGreen = green;
        this.normalBlue = blue;
        this.normalAlpha = alpha;
        this.label.setTextColor(red, green, blue, alpha);
    }

    public void setPressAlpha(float alpha) {
        this.pressAlpha = alpha;
    }

    public void setPressScale(float scaleX, float scaleY) {
        this.pressScaleX = scaleX;
        this.pressScaleY = scaleY;
    }

    public void setShown(boolean shown) {
        this.background.setVisible(shown);
        this.label.setTextVisible(shown);
        this.overlay.setVisible(shown);
    }

    public void setTextColor(float red, float green, float blue, float alpha) {
        this.textRed = red;
        this.textGreen = green;
        this.textBlue = blue;
        this.textAlpha = alpha;
        this.label.setShadowColor(red, green, blue, alpha);
    }

    public void setXPos(int x) {
        this.background.setX(x);
        // Centres the label across the background, e.g. a background 200 wide, a label 120 wide
        // and x 300 put the label at 340.
        this.label.setX(((this.background.getWidth() - this.label.getTotalWidth()) / 2.0f) + x);
        this.overlay.setX(x);
    }

    public void setYPos(int y) {
        this.background.setY(y);
        // Centres the label vertically on the background, then subtracts offsetY.
        this.label.setY((y + ((this.background.getHeight() - this.label.getMaxHeight()) / 2.0f)) - this.offsetY);
        this.overlay.setY(y);
    }

    public void setZOrder(int zIndex) {
        this.background.setZIndex(zIndex);
        // e.g. zIndex 115 and a four-letter text put the label at 116 and the overlay at 116 + 12
        // + 1 = 129.
        int labelIndex = zIndex + 1;
        this.label.setZOrder(labelIndex);
        // keep the touch overlay above the label's glyph actors
        this.overlay.setZIndex(labelIndex + (this.label.getText().length() * 3) + 1);
    }

    public MenuButton(TextureRegion backgroundRegion, String text, TextureAtlas font, TextureRegion overlayRegion, Group parent, Draggable draggable) {
        this.container = new Group();
        parent.addActor(this.container);
        Image image = new Image(backgroundRegion);
        this.background = image;
        // All three parts start hidden until setShown(true).
        image.setVisible(false);
        this.container.addActor(this.background);
        AnimatedTextLabel animatedTextLabel = new AnimatedTextLabel(text, font, this.container);
        this.label = animatedTextLabel;
        animatedTextLabel.setTextVisible(false);
        Image overlayImage = new Image(overlayRegion);
        this.overlay = overlayImage;
        overlayImage.setVisible(false);
        this.overlay.setWidth(this.background.getWidth());
        this.overlay.setHeight(this.background.getHeight());
        // The overlay is drawn with zero alpha, so once setShown makes it visible it takes touches
        // without covering the label.
        this.overlay.setColor(0.0f, 0.0f, 0.0f, 0.0f);
        this.container.addActor(this.overlay);
        addTouchListener();
        this.offsetY = 0;
        // The pressed look defaults to 95% size and 80% brightness. The owner may be null, and
        // then only the touch listener produces clicks.
        setPressScale(0.95f, 0.95f);
        setPressAlpha(0.8f);
        this.owner = draggable;
        this.isPressedState = false;
    }
}
