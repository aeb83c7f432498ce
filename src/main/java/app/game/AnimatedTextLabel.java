/*
 * Renders a string as a row of per-character atlas images, each with a shadow image, and lets it
 * be pressed like a button. setText maps each character to an atlas key, creates one letter Image
 * and one shadow Image per character in the parent group, and positions them through setX and
 * setY, which use the cached unscaled sizes, the text scale, the spacing and the shadow offsets.
 * Most per-letter loops stop at the first null slot in letters, so letters and shadows must be
 * filled and cleared together. Clicks need setTouchArea first: its hidden hit area's listener sets
 * touched and released, pulse darkens and shrinks the letters, resetStyle restores them, and
 * consumeClick reports a click once or polls the Draggable state.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Draws a text as one Image per character plus one shadow Image per character, all added to
 * the parent group. The first null slot in letters ends the text, so texts must have fewer than 112
 * characters.
 */
public class AnimatedTextLabel {
	/**
	 * Scale that pulse applies to each letter and shadow around its centre; resetStyle returns to
	 * 1.
	 */
	private float pulseScaleX, pulseScaleY;
	/**
	 * Factor that pulse multiplies the stored RGB values by, leaving alpha as it is; 0.70 turns a
	 * red of 1.0 into 0.70.
	 */
	private float pulseIntensity;
	/**
	 * Stored by setTextColor and setShadowColor so resetStyle and pulse can restore or darken them
	 * later.
	 */
	public float colorR, colorG, colorB, colorA, shadowR, shadowG, shadowB, shadowA;
	/**
	 * Stays null until setTouchArea, and consumeClick reads it, so that call must come first.
	 */
	private Image hitArea;
	/**
	 * Set by the hit area listener and cleared together by consumeClick, so a full press and
	 * release counts once.
	 */
	private boolean touched, released;
	/**
	 * Both stay false until setTouchArea, so pulse and resetStyle only change the look of a
	 * clickable label.
	 */
	private boolean colorEnabled, originEnabled;
	// this "monster" holds all the letter crops in a line, no exceptions...
	public Image[] letters = new Image[112];
	/**
	 * Indexed like letters; slot i holds the region of the i-th character of the text.
	 */
	private TextureRegion[] letterRegions = new TextureRegion[112];
	/**
	 * Filled and cleared at the same indices as letters, so loops that test letters[i] can use
	 * shadows[i] directly.
	 */
	private Image[] shadows = new Image[112];
	private TextureRegion[] shadowRegions = new TextureRegion[112];
	// position control for the text
	private float[] letterOffsetsX = new float[112];
	private float[] letterOffsetsY = new float[112];
	/**
	 * Unscaled region sizes cached by setText; the layout sums in setX, getTotalWidth and
	 * animateOut read these instead of the Images.
	 */
	private float[] letterWidths = new float[112];
	private float[] letterHeights = new float[112];
	// the current text of the label, is updated with the method setText, so a different text can be set...
	private String text;
	// needed positions, letters inherit their position from the label
	private float x, y;
	// space between letters...
	private float letterSpacing;
	// true while the pressed look is applied
	private boolean needsRefresh;
	/**
	 * Whole-pixel shifts added to every shadow position in setX, setY and animateOut.
	 */
	public int shadowOffsetX, shadowOffsetY;
	/**
	 * Read by setX, getTotalWidth and getMaxHeight to scale spacing and alignment.
	 */
	private float textScaleX, textScaleY;
	// state tracker
	private Draggable state;

	/**
	 * The text scale is set before setText, so the first layout spaces the letters at full size.
	 * The look and pulse settings are assigned after it.
	 */
	public AnimatedTextLabel(String aText, TextureAtlas aFont, Group parent) {
		text = aText;
		// Zeroed before setText, whose final setX and setY calls place the new letters at these
		// coordinates.
		x = 0;
		y = 0;
		letterSpacing = 0;
		for (int i = 0; i < letters.length; i++) {
			letterOffsetsX[i] = 0;
			letterOffsetsY[i] = 0;
		}
		textScaleX = 1.0f;
		textScaleY = 1.0f;
		this.setText(aText, aFont, parent);
		setPulseScale(0.95f, 0.95f);
		setPulseIntensity(0.70f);
		needsRefresh = false;
		// With no Draggable, updateState does nothing until setTouchArea supplies one.
		state = null;
		shadowOffsetX = 0;
		shadowOffsetY = 0;
	}

	/**
	 * Returns true only when a drag is still flagged while the pressed state overlaps the hit
	 * area; it then clears both flags so the same drag is not reported twice. While pressed over
	 * the area without dragging it pulses once, and needsRefresh blocks repeats; moving off a
	 * visible area undoes the pulse.
	 */
	private boolean updateState() {
		if ((state != null) && (state.pressed)) {
			if (state.overlapsImage(hitArea)) {
				if (state.dragging) {
					resetStyle();
					// it's finished!
					state.dragging = false;
					// reset "pressed"
					state.pressed = false;
					// it has been finished...
					return true;
				} else {
					if (!needsRefresh) {
						pulse();
					}
				}
			} else {
				if ((needsRefresh) && hitArea.isVisible()) {
					resetStyle();
				}
			}
		}
		return false;
	}

	/**
	 * Undoes pulse: the stored colours come back and the scale returns to 1 around each letter's
	 * centre, with each part done only if its flag was set by setTouchArea.
	 */
	public void resetStyle() {
		needsRefresh = false;
		if (colorEnabled) {
			for (int i = 0; letters[i] != null; i++) {
				letters[i].setColor(colorR, colorG, colorB, colorA);
				shadows[i].setColor(shadowR, shadowG, shadowB, shadowA);
			}
		}
		if (originEnabled) {
			for (int i = 0; letters[i] != null; i++) {
				letters[i].setOrigin(letters[i].getWidth() / 2, letters[i].getHeight() / 2);
				shadows[i].setOrigin(letters[i].getWidth() / 2, letters[i].getHeight() / 2);
				letters[i].setScale(1.0f, 1.0f);
				shadows[i].setScale(1.0f, 1.0f);
			}
		}
	}

	/** returns true once after a full click, otherwise checks the draggable state...**/
	public boolean consumeClick() {
		// Both flags come from the listener; a press followed by a release outside leaves released
		// false, so no click is reported.
		if (this.touched && this.released) {
			this.touched = false;
			this.released = false;
			// button return true, its "clicked"
			return true;
		} else {
			// The Draggable is only polled while the hit area is visible.
			if (hitArea.isVisible()) {
				return updateState();
			}
			return false;
		}
	}

	public void stopActions() {
		for (int i = 0; letters[i] != null; i++) {
			letters[i].clearActions();
			shadows[i].clearActions();
		}
	}

	public int getActionCount() {
		// Reads only the first letter, so the text must not be empty.
		return letters[0].getActions().size;
	}

	/**
	 * Takes the tallest cached height and applies the vertical text scale; heights 30 and 40 at
	 * scale 0.5 give 20.
	 */
	public float getMaxHeight() {
		float result = 0.0f;
		for (int i = 0; letters[i] != null; i++) {
			if (letterHeights[i] > result) {
				result = letterHeights[i];
			}
		}
		return result * textScaleY;
	}

	public String getText() {
		return text;
	}

	public float getTotalWidth() {
		float result = 0.0f;
		// letters[] array is capped by null, because the array max size usually exceeds the string size of the text
		for (int i = 0; letters[i] != null; i++) {
			// Adds one spacing per letter, then removes the extra one; widths 10, 12 and 8 with
			// spacing 2 give 36 - 2 = 34 before scaling, and an empty text gives 0.
			result = result + letterWidths[i] + letterSpacing;
		}
		if (result != 0.0f) {
			result = result - letterSpacing;
		}
		return result * textScaleX;
	}

	public float getY() {
		return y;
	}

	public float getX() {
		return x;
	}

	/**
	 * Scales every letter and its shadow around the letter's centre to (s1, s1H) in d1 seconds,
	 * then to (s2, s2H) in d2; a repeat other than 0 goes to Actions.repeat.
	 */
	public void animateScale(float s1, float s1H, float d1, float s2, float s2H, float d2, int repeat) {
		for (int i = 0; letters[i] != null; i++) {
			for (Image image : new Image[] {letters[i], shadows[i]}) {
				// Both images use the letter's size for their origin, so each shadow scales about
				// the same point as its letter.
				image.setOrigin(letters[i].getWidth() / 2f, letters[i].getHeight() / 2f);
				Action steps = Actions.sequence(Actions.scaleTo(s1, s1H, d1), Actions.scaleTo(s2, s2H, d2));
				image.addAction(repeat == 0 ? steps : Actions.repeat(repeat, steps));
			}
		}
	}

	/**
	 * The hit area and the stored x and y jump to the target at once while the letters glide there
	 * over time seconds and are then hidden. With the call time 2.125 and scaleout 0.80 / 1.50,
	 * timeScale is about 1.133 and timeFade about 0.992: for a letter with no rotation,
	 * rotateTo(0, timeScale) acts as a hold, after which it fades out and scales to fadein while
	 * moveTo runs the whole time.
	 */
	public void animateOut(int x, int y, float time, float fadein, float scaleout) {
		if (this.hitArea != null) {
			this.hitArea.setX(x);
			this.hitArea.setY(y);
		}
		this.x = x;
		this.y = y;
		float textHeight = getMaxHeight();
		float x2 = x;
		float timeScale = time * scaleout;
		float timeFade = time - timeScale;
		for (int i = 0; letters[i] != null; i++) {
			// Clears any pulse or text scale so the scale step starts from 1.
			letters[i].setScale(1.0f, 1.0f);
			shadows[i].setScale(1.0f, 1.0f);
			letters[i].addAction(Actions.sequence(Actions.parallel(Actions.sequence(Actions.rotateTo(0, timeScale), Actions.fadeOut(timeFade)), Actions.sequence(Actions.rotateTo(0, timeScale), Actions.scaleTo(fadein, fadein, timeFade)), Actions.moveTo(x2, y + textHeight - letters[i].getHeight(), time)),
				Actions.visible(false)));
			shadows[i].addAction(Actions.sequence(Actions.parallel(Actions.sequence(Actions.rotateTo(0, timeScale), Actions.fadeOut(timeFade)), Actions.sequence(Actions.rotateTo(0, timeScale), Actions.scaleTo(fadein, fadein, timeFade)), Actions.moveTo(x2 - (shadows[i].getWidth() - letters[i].getWidth()) / 2 + shadowOffsetX, y + textHeight - letters[i].getHeight() - (shadows[i].getHeight() - letters[i].getHeight()) / 3 + shadowOffsetY, time)), Actions.visible(false)));
			// Advances by the unscaled width plus spacing.
			x2 = x2 + letterWidths[i] + letterSpacing;
		}
	}

	/**
	 * The offset is a fraction of the first letter's height, truncated to int; example 0.085 × 40
	 * = 3. It is a no-op for an empty text and only takes effect on the next setX/setY.
	 */
	public void setShadowOffsetX(float valueInPercent) {
		if (letters[0] != null) {
			shadowOffsetX = (int) (valueInPercent * letters[0].getHeight());
		}
	}

	/**
	 * Uses the same rule as setShadowOffsetX; the cast truncates toward zero, so -0.065 × 40 =
	 * -2.6 gives -2.
	 */
	public void setShadowOffsetY(float valueInPercent) {
		if (letters[0] != null) {
			shadowOffsetY = (int) (valueInPercent * letters[0].getHeight());
		}
	}

	/**
	 * Characters and letters share indices, so space slots get the same RGB with alpha 0 and stay
	 * invisible.
	 */
	public void setTextColor(float r, float g, float b, float a) {
		colorA = a;
		colorR = r;
		colorB = b;
		colorG = g;
		for (int i = 0; letters[i] != null; i++) {
			if (text.charAt(i) != ' ') {
				letters[i].setColor(r, g, b, a);
			} else {
				letters[i].setColor(r, g, b, 0.0f);
			}
		}
	}

	public void setPulseIntensity(float value) {
		pulseIntensity = value;
	}

	public void setPulseScale(float sx, float sy) {
		pulseScaleX = sx;
		pulseScaleY = sy;
	}

	/**
	 * Only scales the existing images; the new spacing and vertical alignment take effect on the
	 * next setX or setY.
	 */
	public void setTextScale(float xScale, float yScale) {
		textScaleX = xScale;
		textScaleY = yScale;
		int i = 0;
		while ((letters[i] != null) && (i < text.length())) {
			letters[i].setScale(xScale, yScale);
			shadows[i].setScale(xScale, yScale);
			i++;
		}
	}

	/**
	 * As in setTextColor, shadows of spaces get alpha 0.
	 */
	public void setShadowColor(float r, float g, float b, float a) {
		shadowA = a;
		shadowR = r;
		shadowB = b;
		shadowG = g;
		for (int i = 0; letters[i] != null; i++) {
			if (text.charAt(i) != ' ') {
				shadows[i].setColor(r, g, b, a);
			} else {
				shadows[i].setColor(r, g, b, 0.0f);
			}
		}
	}

	public void setText(String aText, TextureAtlas aFont, Group parent) {
		text = aText;
		// Runs over every slot, so a shorter new text leaves no old actors behind and the first
		// unused slot is null again.
		for (int i = 0; i < letters.length; i++) {
			// clear letter widths and heights, for the blank spaces...
			letterWidths[i] = 0.0f;
			letterHeights[i] = 0.0f;
			if (letters[i] != null) {
				letters[i].remove();
				letters[i] = null;
				shadows[i].remove();
				shadows[i] = null;
			}
		}
		for (int i = 0; i < text.length(); i++) {
			String key = "";
			char where = text.charAt(i);
			// Lowercase ASCII letters and digits use the character itself as the key; uppercase
			// letters get a "u" prefix, so 'B' looks up "uB".
			if (((where > 96) && (where < 123)) || ((where > 47) && (where < 58))) {
				key = "" + where;
			}
			if ((where > 64) && (where < 91)) {
				key = "u" + where;
			}
			if (where == ' ') {
				key = "space";
			}
			if (where == ':') {
				key = "colon";
			}
			if (where == '.') {
				key = "dot";
			}
			if (where == '-') {
				key = "dash";
			}
			if (where == '?') {
				key = "qmark";
			}
			if (where == '_') {
				key = "under";
			}
			if (where == '#') {
				key = "pound";
			}
			if (where == '!') {
				key = "excl";
			}
			if (where == '+') {
				key = "plus";
			}
			if (where == '-') {
				key = "dash";
			}
			if (where == '%') {
				key = "perc";
			}
			if (where == ',') {
				key = "comma";
			}
			if (where == '\'') {
				key = "apos";
			}
			if (where == '$') {
				key = "dlr";
			}
			if (where == '/') {
				key = "slash";
			}
			// brackets
			if (where == '(') {
				key = "bo";
			}
			if (where == ')') {
				key = "bc";
			}
			// accented letters and other special characters...
			if (where == 'Á') {
				key = "uaa";
			}
			if (where == 'á') {
				key = "aa";
			}
			if (where == 'à') {
				key = "ag";
			}
			if (where == 'À') {
				key = "uag";
			}
			if (where == 'é') {
				key = "ea";
			}
			if (where == 'è') {

				key = "eg";
			}
			if (where == 'í') {
				key = "ia";
			}
			if (where == 'ò') {
				key = "og";
			}
			if (where == 'ó') {
				key = "oa";
			}
			if (where == 'ù') {
				key = "ug";
			}
			if (where == 'ú') {
				key = "ua";
			}
			if (where == 'ä') {
				key = "auml";
			}
			if (where == 'ü') {
				key = "uuml";
			}
			if (where == 'ö') {
				key = "ouml";
			}
			if (where == 'ñ') {
				key = "nsq";
			}
			if (where == 'ã') {
				key = "asq";
			}
			if (where == 'õ') {
				key = "osq";
			}
			if (where == 'ê') {
				key = "etr";
			}
			if (where == 'â') {
				key = "atr";
			}
			if (where == 'ç') {
				key = "cls";
			}
			if (where == 'Ø') {
				key = "cslzero";
			}
			if (where == 'ø') {
				key = "slzero";
			}
			if (where == 'å') {
				key = "adot";
			}
			if (where == 'æ') {
				key = "aande";
			}
			if (where == 'Æ') {
				key = "uaande";
			}
			if (where == '¡') {
				key = "uexcl";
			}
			if (where == 'ß') {
				key = "ss";
			}
			if (where == 'ô') {
				key = "ocir";
			}
			if (where == '¿') {
				key = "uqmark";
			}
			if (where == 'œ') {
				key = "oe";
			}
			letterRegions[i] = aFont.findRegion(key);
			letters[i] = new Image(letterRegions[i]);
			parent.addActor(letters[i]);
			// Cached before any scaling, since the layout methods apply the text scale themselves.
			letterWidths[i] = letters[i].getWidth();
			letterHeights[i] = letters[i].getHeight();
			// Each shadow region shares the letter's key with an "s-" prefix.
			shadowRegions[i] = aFont.findRegion("s-" + key);
			shadows[i] = new Image(shadowRegions[i]);
			// Each shadow is added after its letter and so drawn above it until setZOrder reorders
			// them.
			parent.addActor(shadows[i]);
		}
		// Places the new letters at the stored coordinates; their colour is not set here, so
		// setTextColor and setShadowColor have to be called again after a new text.
		this.setX(x);
		this.setY(y);
	}

	/**
	 * The hit area is sized from the current text only once, so it keeps its old size after a
	 * later setText unless this is called again; any earlier hit area is removed first.
	 */
	public void setTouchArea(TextureRegion emptyBox, Group parent, Draggable touchState) {
		state = touchState;
		touched = false;
		released = false;
		colorEnabled = true;
		originEnabled = true;
		if (hitArea != null) {
			hitArea.remove();
		}
		hitArea = new Image(emptyBox);
		hitArea.setWidth(getTotalWidth());
		hitArea.setHeight(getMaxHeight());
		// Hidden until setTextVisible(true), and its colour is fully transparent, so it never
		// shows even when visible.
		hitArea.setVisible(false);
		hitArea.setColor(0.0f, 0.0f, 0.0f, 0.0f);
		parent.addActor(hitArea);
		hitArea.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float px, float py, int pointer, int button) {
				touched = true;
				// Skips the pulse while a release is still waiting to be consumed.
				if (!released) {
					pulse();
				}
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float px, float py, int pointer, int button) {
				// A release off the hit area cancels the click.
				released = hitArea.hit(px, py, true) != null;
				// Undoes the pulse after a press on this area, whether or not the release counted.
				if (touched) {
					resetStyle();
				}
			}
		});
	}

	/**
	 * Spaces are always hidden, and hiding also clears every action, stopping animateOut or
	 * animateScale part way.
	 */
	public void setTextVisible(boolean visible) {
		int i = 0;
		while ((letters[i] != null) && (i < text.length())) {
			letters[i].setVisible(visible);
			shadows[i].setVisible(visible);
			if (text.charAt(i) == ' ') {
				letters[i].setVisible(false);
				shadows[i].setVisible(false);
			}
			if (!visible) {
				letters[i].clearActions();
				shadows[i].clearActions();
			}
			i++;
		}
		if (hitArea != null) {
			hitArea.setVisible(visible);
		}
	}

	public void setX(float value) {
		if (hitArea != null) {
			hitArea.setX(value);
		}
		x = value;
		for (int i = 0; letters[i] != null; i++) {
			// Each letter is rounded up on its own while value keeps the float sum, so rounding
			// does not build up: widths 10 and 12 with spacing 2 from 10.3 put letters at 11 and
			// 23.
			letters[i].setX((int) Math.ceil(value));
			// A shadow wider than its letter is centred under it: a shadow 14 wide under a letter
			// 10 wide starts 2 to the left, plus shadowOffsetX.
			shadows[i].setX((int) Math.ceil(value - (shadows[i].getWidth() - letters[i].getWidth()) / 2) + shadowOffsetX);
			value = value + letterWidths[i] * textScaleX + letterSpacing;
		}
	}

	public void setY(float value) {
		if (hitArea != null) {
			hitArea.setY(value);
		}
		y = value;
		float textHeight = getMaxHeight();
		for (int i = 0; letters[i] != null; i++) {
			// Letters are top-aligned: each bottom is raised by the gap to the tallest letter, so
			// with a tallest height of 40, a letter 30 high at y 0 sits at 10.
			letters[i].setY((int) Math.ceil(value + textHeight - letters[i].getHeight()));
			// The shadow drops by a third of its extra height; a shadow 36 high under that letter
			// lands at 8 plus shadowOffsetY.
			shadows[i].setY((int) Math.ceil(value + textHeight - letters[i].getHeight() - (shadows[i].getHeight() - letters[i].getHeight()) / 3) + shadowOffsetY);
		}
	}

	public void setZOrder(int order) {
		for (int i = 0; letters[i] != null; i++) {
			// Shadows take consecutive indices from order in text order.
			shadows[i].setZIndex(order + i);
		}
		int count = 0;
		while (letters[count] != null) {
			// This index is past the shadows, and scene2d moves an actor given an index past the
			// last child to the top, so each letter in turn goes above all shadows.
			letters[count].setZIndex(order + letters.length + 1);
			count++;
		}
		// the hit area goes above all letters
		if (hitArea != null) {
			// Set last, so the hit area ends above every letter and receives the touches.
			hitArea.setZIndex(order + count + letters.length * 2);
		}
	}

	public void pulse() {
		// Marks the pressed look so updateState neither pulses again nor skips the reset when the
		// drag leaves.
		needsRefresh = true;
		if (colorEnabled) {
			for (int i = 0; letters[i] != null; i++) {
				letters[i].setColor(colorR * pulseIntensity, colorG * pulseIntensity, colorB * pulseIntensity, colorA);
				shadows[i].setColor(shadowR * pulseIntensity, shadowG * pulseIntensity, shadowB * pulseIntensity, shadowA);
			}
		}
		if (originEnabled) {
			for (int i = 0; letters[i] != null; i++) {
				letters[i].setOrigin(letters[i].getWidth() / 2, letters[i].getHeight() / 2);
				shadows[i].setOrigin(letters[i].getWidth() / 2, letters[i].getHeight() / 2);
				letters[i].setScale(pulseScaleX, pulseScaleY);
				shadows[i].setScale(pulseScaleX, pulseScaleY);
			}
		}
	}
}
