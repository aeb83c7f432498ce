/*
 * Tracks a pointer position that update() moves by four direction flags at a speed in pixels per
 * second, clamps to limits and mirrors onto an image. Hit tests use one hotspot, the sprite's
 * horizontal centre at its top edge, against an image's rectangle. setImage must run before
 * update, which dereferences the image and clamps with its sizes. pressed and dragging together
 * form a short-lived click that BonusWidget reads and clears when the hotspot is over its overlay.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.Gdx;

/**
 * A position moved by direction flags and clamped to limits, drawn with an
 * {@link Image} whose position and visibility are synced each frame.
 */
public class Draggable {
    private int frameHeight;
    private int spriteHeight;
    private int spriteWidth;
    private int halfSpriteWidth;
    private int limitX;
    private int limitY;
    private float speed;
    /**
     * Start of the current press in milliseconds; 0 means no press is being timed.
     */
    private long holdStart;
    private Image image;
    public boolean pressed = false;
    public boolean dragging = false;
    public boolean movingLeft = false;
    public boolean movingRight = false;
    public boolean movingDown = false;
    public boolean movingUp = false;
    public boolean interactive;
    public int posX;
    public int posY;
    /**
     * Set by release(); once true, update() positions and shows the image even when interactive is
     * false.
     */
    public boolean forceShow;

    public Draggable(boolean interactive) {
        this.interactive = interactive;
        holdStart = 0L;
    }

    /** Sets the pressed state, clears dragging and forces the image to show. */
    public void release() {
        pressed = true;
        dragging = false;
        forceShow = true;
    }

    /** Sets the dragging state and records when it started. */
    public void press() {
        dragging = true;
        holdStart = System.currentTimeMillis();
    }

    /**
     * Strict bounds, so edges miss: for an image at x 100 of width 50 the hotspot x must be 101 to
     * 149. The parent offset applies by magnitude: a parent x of 40 or -40 both subtract 40, and a
     * parent y of either sign adds its size.
     */
    public boolean overlapsImage(Image img) {
        int otherX = (int) img.getX();
        int otherY = (int) img.getY();
        Actor parent = img.getParent();
        if (parent != null) {
            int px = (int) parent.getX();
            if (px > 0) otherX -= px;
            else otherX += px;
            int py = (int) parent.getY();
            if (py > 0) otherY += py;
            else otherY -= py;
        }
        return posX + halfSpriteWidth > otherX &&
               posX + halfSpriteWidth < otherX + img.getWidth() &&
               posY + spriteHeight > otherY &&
               posY + spriteHeight < otherY + img.getHeight();
    }

    /**
     * Same test as overlapsImage, with the offset taken from the given group; a null group adds
     * none.
     */
    public boolean overlapsImageIn(Image img, Group group) {
        int otherX = (int) img.getX();
        int otherY = (int) img.getY();
        if (group != null) {
            int gx = (int) group.getX();
            if (gx > 0) otherX -= gx;
            else otherX += gx;
            int gy = (int) group.getY();
            if (gy > 0) otherY += gy;
            else otherY -= gy;
        }
        return posX + halfSpriteWidth > otherX &&
               posX + halfSpriteWidth < otherX + img.getWidth() &&
               posY + spriteHeight > otherY &&
               posY + spriteHeight < otherY + img.getHeight();
    }

    public void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    public void setImage(TextureRegion region, Group group) {
        image = new Image(region);
        image.setVisible(false);
        group.addActor(image);
        image.setZIndex(5);
        spriteHeight = (int) image.getHeight();
        halfSpriteWidth = (int) (image.getWidth() / 2.0f);
        spriteWidth = (int) image.getWidth();
        frameHeight = (int) image.getHeight();
    }

    public void setLimits(int maxX, int maxY) {
        limitX = maxX;
        limitY = maxY;
    }

    public void setSpeed(float pixelsPerSecond) {
        speed = pixelsPerSecond;
    }

    /** Per-frame update: applies directional movement and clamps to limits. */
    public void update() {
        // Speed over frames per second equals speed times frame time, truncated to int: 300 px/s
        // at 60 fps moves 5 px, while under 60 px/s at 60 fps moves nothing.
        float fps = 1.0f / Gdx.graphics.getDeltaTime();
        if (movingLeft) posX -= (int)(speed / fps);
        if (movingRight) posX += (int)(speed / fps);
        if (movingUp) posY += (int)(speed / fps);
        if (movingDown) posY -= (int)(speed / fps);
        // x ends in 0 to limitX minus sprite width, y in minus half the sprite height to limitY
        // minus its height; limitX 800 with a 64 px sprite caps x at 736. Lower bounds are checked
        // last, so they win when a limit is smaller than the sprite.
        if (posX > limitX - spriteWidth) posX = limitX - spriteWidth;
        if (posX < 0) posX = 0;
        if (posY > limitY - frameHeight) posY = limitY - frameHeight;
        if (posY < -(spriteHeight / 2)) posY = -(spriteHeight / 2);
        if (interactive || forceShow) {
            image.setX(posX);
            image.setY(posY);
            image.setVisible(true);
        } else {
            image.setVisible(false);
        }
        // A press that has been dragging for over 100 ms is cleared
        if (holdStart != 0L) {
            // Both flags are true only after release() then press(); that pair lasts up to 100 ms
            // of updates, and any other combination just drops the timestamp.
            if (pressed && dragging) {
                if (System.currentTimeMillis() - holdStart > 100L) {
                    holdStart = 0L;
                    pressed = false;
                    dragging = false;
                }
            } else {
                holdStart = 0L;
            }
        }
    }
}
