/*
 * Lays out a string as a row of atlas images, one per character, each paired with a shadow image
 * from the same region drawn offset right and down. Every character gets a fixed slot as wide as
 * the widest digit, so changing digits keep their positions; colons get three quarters of a slot
 * when centerColons is set. setText rebuilds the images and reapplies the stored origin, and the
 * other methods walk the arrays until the first null, which marks the end of the text.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Renders a string as one image per character, using atlas regions named after each
 * character, with a shadow copy of every glyph.
 */
public class GlyphLabel {
    /**
     * Left edge of the first slot; stored so setText can place new glyphs where the old ones were.
     */
    private float originX;
    /**
     * Bottom of the tallest glyph; every glyph top lines up at this value plus the tallest height.
     */
    private float originY;
    private float[] glyphHeights;
    private float[] glyphWidths;
    /**
     * Advance for every non-colon character regardless of its own width, set in the constructor
     * from the digit regions.
     */
    public int slotWidth;
    private float[] glyphY;
    private float[] glyphX;
    private TextureRegion[] glyphRegions;
    public boolean centerColons;
    private Image[] shadowImages;
    private Image[] glyphImages;
    private Image measureImage;
    /**
     * Subtracted from glyph y, so the shadow sits below; derived with shadowOffsetX from the first
     * glyph while shadowOffsetX is zero.
     */
    private float shadowOffsetY;
    private float shadowOffsetX;
    /**
     * Extra gap added after each slot; getTextWidth takes the last one back.
     */
    public float glyphSpacing;
    /**
     * When non-null, it follows the origin and visibility and is given a z index after all glyphs.
     */
    private Image extraImage;
    float colorA;
    float shadowB;
    float shadowG;
    float shadowR;
    float colorR;
    private String text;
    float colorB;
    float colorG;
    float shadowA;
    private boolean dirty;

    public GlyphLabel(String labelText, TextureAtlas font, Group parentGroup) {
        // Capacity 128 per array; entries past the text stay null, which ends every loop, so the
        // text must stay under 128 characters.
        glyphImages = new Image[128];
        glyphRegions = new TextureRegion[128];
        shadowImages = new Image[128];
        glyphX = new float[128];
        glyphY = new float[128];
        glyphWidths = new float[128];
        glyphHeights = new float[128];
        centerColons = false;
        text = labelText;
        originX = 0.0f;
        originY = 0.0f;
        glyphSpacing = 0.0f;
        shadowOffsetX = 0.0f;
        shadowOffsetY = 0.0f;
        slotWidth = 0;
        // The widest digit glyph sets the fixed slot width
        for (int slotIndex = 0; slotIndex < 10; slotIndex++) {
            if (measureImage != null) {
                measureImage.remove();
                measureImage = null;
            }
            // Example: digit regions 20 to 24 px wide give slotWidth 24.
            measureImage = new Image(font.findRegion(slotIndex + ""));
            if (measureImage.getWidth() > slotWidth) {
                slotWidth = (int) measureImage.getWidth();
            }
        }
        if (measureImage != null) {
            measureImage.remove();
            measureImage = null;
        }
        for (int charIndex = 0; charIndex < glyphImages.length; charIndex++) {
            glyphX[charIndex] = 0.0f;
            glyphY[charIndex] = 0.0f;
        }
        // Builds the initial glyphs at origin 0,0 in the given group.
        setText(text, font, parentGroup);
        dirty = false;
    }

    /**
     * Returns the height in pixels of the tallest glyph in this label.
     *
     * @return maximum glyph height
     */
    public float getMaxHeight() {
        float maxHeight = 0.0f;
        // Empty text yields 0.
        for (int charIndex = 0; glyphImages[charIndex] != null; charIndex++) {
            float glyphHeight = glyphHeights[charIndex];
            if (glyphHeight > maxHeight) {
                maxHeight = glyphHeight;
            }
        }
        return maxHeight;
    }

    /**
     * Returns the total pixel width of the rendered string, including all glyph advances
     * and inter-glyph spacing.
     *
     * @return total text width in pixels
     */
    public float getTextWidth() {
        float totalWidth = 0.0f;
        int charCount;
        for (charCount = 0; glyphImages[charCount] != null; charCount++) {
            // Example: '0:00:00' with slotWidth 24 and centerColons on gives five digits at 24
            // plus two colons at 18, 156; with glyphSpacing 2 each of seven slots adds 2 and the
            // last is taken back, giving 168.
            if (centerColons && text.charAt(charCount) == ':') {
                totalWidth = totalWidth + slotWidth * 0.75f + glyphSpacing;
            } else {
                totalWidth = totalWidth + slotWidth + glyphSpacing;
            }
        }
        // A single character keeps its one spacing in the width.
        if (charCount > 1) {
            totalWidth -= glyphSpacing;
        }
        return totalWidth;
    }

    public float getOriginX() {
        return originX;
    }

    public float getOriginY() {
        return originY;
    }

    /**
     * Applies an RGBA color tint to all glyph images.
     *
     * @param r red component (0-1)
     * @param g green component (0-1)
     * @param b blue component (0-1)
     * @param a alpha component (0-1)
     */
    public void setColor(float r, float g, float b, float a) {
        colorA = a;
        colorR = r;
        colorB = b;
        colorG = g;
        // Shadows are left untouched; setShadowColor tints them.
        for (int i = 0; glyphImages[i] != null; i++) {
            glyphImages[i].setColor(r, g, b, a);
        }
    }

    /**
     * Applies an RGBA color tint to all shadow images.
     *
     * @param r red component (0-1)
     * @param g green component (0-1)
     * @param b blue component (0-1)
     * @param a alpha component (0-1)
     */
    public void setShadowColor(float r, float g, float b, float a) {
        shadowA = a;
        shadowR = r;
        shadowB = b;
        shadowG = g;
        for (int i = 0; glyphImages[i] != null; i++) {
            shadowImages[i].setColor(r, g, b, a);
        }
    }

    /**
     * Sets the text to display and rebuilds the glyph images, adding them as children
     * of {@code parentGroup}. Any previous glyph images are removed from their parent first.
     *
     * @param labelText   the string to render
     * @param font        atlas containing glyph regions
     * @param parentGroup group that owns the glyph actors
     */
    public void setText(String labelText, TextureAtlas font, Group parentGroup) {
        text = labelText;
        // Walks all 128 slots, not only the old text's length, removing old glyph and shadow
        // actors from their group before new ones are added.
        for (int glyphIndex = 0; glyphIndex < glyphImages.length; glyphIndex++) {
            glyphWidths[glyphIndex] = 0.0f;
            glyphHeights[glyphIndex] = 0.0f;
            if (glyphImages[glyphIndex] != null) {
                glyphImages[glyphIndex].remove();
                glyphImages[glyphIndex] = null;
                shadowImages[glyphIndex].remove();
                shadowImages[glyphIndex] = null;
            }
        }
        for (int charIndex = 0; charIndex < text.length(); charIndex++) {
            char currentChar = text.charAt(charIndex);
            String regionName = "";
            // Lowercase letters and digits use the character itself as region name, uppercase
            // letters get a u prefix, so 'B' looks up uB; later checks override for punctuation
            // and for characters named by code value.
            if ((currentChar > '`' && currentChar < '{') || (currentChar > '/' && currentChar < ':')) {
                regionName = currentChar + "";
            }
            if (currentChar > '@' && currentChar < '[') {
                regionName = "u" + currentChar;
            }
            if (currentChar == ' ') regionName = "space";
            if (currentChar == ':') regionName = "colon";
            if (currentChar == '.') regionName = "dot";
            if (currentChar == '-') regionName = "dash";
            if (currentChar == '?') regionName = "qmark";
            if (currentChar == '_') regionName = "under";
            if (currentChar == '#') regionName = "pound";
            if (currentChar == '!') regionName = "excl";
            if (currentChar == '+') regionName = "plus";
            if (currentChar == '-') regionName = "dash";
            if (currentChar == '%') regionName = "perc";
            if (currentChar == ',') regionName = "comma";
            if (currentChar == '\'') regionName = "apos";
            if (currentChar == '$') regionName = "dlr";
            if (currentChar == '/') regionName = "slash";
            if (currentChar == '(') regionName = "bo";
            if (currentChar == ')') regionName = "bc";
            if (currentChar == 193) regionName = "uaa";
            if (currentChar == 225) regionName = "aa";
            if (currentChar == 224) regionName = "ag";
            if (currentChar == 233) regionName = "ea";
            if (currentChar == 232) regionName = "eg";
            if (currentChar == 237) regionName = "ia";
            if (currentChar == 242) regionName = "og";
            if (currentChar == 243) regionName = "oa";
            if (currentChar == 249) regionName = "ug";
            if (currentChar == 250) regionName = "ua";
            if (currentChar == 228) regionName = "auml";
            if (currentChar == 252) regionName = "uuml";
            if (currentChar == 246) regionName = "ouml";
            if (currentChar == 241) regionName = "nsq";
            if (currentChar == 227) regionName = "asq";
            if (currentChar == 245) regionName = "osq";
            if (currentChar == 234) regionName = "etr";
            if (currentChar == 226) regionName = "atr";
            if (currentChar == 231) regionName = "cls";
            if (currentChar == 216) regionName = "cslzero";
            if (currentChar == 248) regionName = "slzero";
            if (currentChar == 229) regionName = "adot";
            if (currentChar == 198) regionName = "uaande";
            if (currentChar == 230) regionName = "aande";
            if (currentChar == 161) regionName = "uexcl";
            if (currentChar == 223) regionName = "ss";
            if (currentChar == 244) regionName = "ocir";
            if (currentChar == 191) regionName = "uqmark";
            // Glyph and shadow share one region, so they always match in size.
            glyphRegions[charIndex] = font.findRegion(regionName);
            glyphImages[charIndex] = new Image(glyphRegions[charIndex]);
            parentGroup.addActor(glyphImages[charIndex]);
            glyphWidths[charIndex] = glyphImages[charIndex].getWidth();
            glyphHeights[charIndex] = glyphImages[charIndex].getHeight();
            shadowImages[charIndex] = new Image(glyphRegions[charIndex]);
            parentGroup.addActor(shadowImages[charIndex]);
        }
        // Offsets come from the first glyph only while shadowOffsetX is zero: a 25 by 40 glyph
        // gives 2 right and 1.2 down. The text must be non-empty at this point.
        if (shadowOffsetX == 0.0f) {
            shadowOffsetX = glyphImages[0].getWidth() * 0.08f;
            shadowOffsetY = glyphImages[0].getHeight() * 0.03f;
        }
        // Reapplies the stored origin so the new glyphs line up where the old ones were.
        setOriginX(originX);
        setOriginY(originY);
    }

    public void setVisible(boolean visible) {
        for (int i = 0; glyphImages[i] != null; i++) {
            glyphImages[i].setVisible(visible);
            shadowImages[i].setVisible(visible);
        }
        if (extraImage != null) {
            extraImage.setVisible(visible);
        }
    }

    public void setOriginX(float originX) {
        if (extraImage != null) extraImage.setX(originX);
        this.originX = originX;
        float currentX = originX;
        // Each glyph is centred in its slot and rounded up: with slotWidth 24, a 12 px glyph at
        // currentX 100 lands at 106, its shadow at 106 plus shadowOffsetX. A colon slot is 18, so
        // a 6 px colon there also lands at 106.
        for (int i = 0; glyphImages[i] != null; i++) {
            glyphImages[i].setX((float) Math.ceil(currentX));
            shadowImages[i].setX((float) Math.ceil(currentX + shadowOffsetX));
            if (centerColons && text.charAt(i) == ':') {
                glyphImages[i].setX((int) Math.ceil(currentX + (slotWidth * 0.75f - glyphImages[i].getWidth()) / 2.0f));
                shadowImages[i].setX((int) Math.ceil(currentX + (slotWidth * 0.75f - glyphImages[i].getWidth()) / 2.0f) + shadowOffsetX);
                currentX = currentX + slotWidth * 0.75f + glyphSpacing;
            } else {
                glyphImages[i].setX((int) Math.ceil(currentX + (slotWidth - glyphImages[i].getWidth()) / 2.0f));
                shadowImages[i].setX((int) Math.ceil(currentX + (slotWidth - glyphImages[i].getWidth()) / 2.0f) + shadowOffsetX);
                currentX = currentX + slotWidth + glyphSpacing;
            }
        }
    }

    public void setOriginY(float originY) {
        if (extraImage != null) extraImage.setY(originY);
        this.originY = originY;
        // Glyphs are top-aligned: originY 200 and maxHeight 40 put a 30 px glyph at 210. A centred
        // colon uses 90% of its height, so a 10 px colon sits at 231 instead of 230.
        float maxHeight = getMaxHeight();
        for (int i = 0; glyphImages[i] != null; i++) {
            if (centerColons && text.charAt(i) == ':') {
                glyphImages[i].setY((float) Math.ceil(originY + maxHeight - glyphImages[i].getHeight() * 0.9f));
                shadowImages[i].setY((float) Math.ceil(originY + maxHeight - glyphImages[i].getHeight() * 0.9f - shadowOffsetY));
            } else {
                glyphImages[i].setY((float) Math.ceil(originY + maxHeight - glyphImages[i].getHeight()));
                shadowImages[i].setY((float) Math.ceil(originY + maxHeight - glyphImages[i].getHeight() - shadowOffsetY));
            }
        }
    }

    /**
     * Requests zIndex for each shadow and zIndex plus 4 for its glyph, so glyphs ask to sit above
     * their shadows; the extra image asks for zIndex plus five per glyph.
     */
    public void setZIndex(int zIndex) {
        int glyphIndex;
        for (glyphIndex = 0; glyphImages[glyphIndex] != null; glyphIndex++) {
            shadowImages[glyphIndex].setZIndex(zIndex);
            glyphImages[glyphIndex].setZIndex(zIndex + 4);
        }
        if (extraImage != null) {
            extraImage.setZIndex(zIndex + (glyphIndex * 5));
        }
    }
}
