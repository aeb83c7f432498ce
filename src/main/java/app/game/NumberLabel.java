/*
 * Subclass of AnimatedTextLabel that keeps its drawing and only maps the usual actor-style method
 * names to its own methods.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Glyph label for panel texts, paytable cells and the level star. It draws like
 * AnimatedTextLabel and gives its members the names these callers use.
 */
public class NumberLabel extends AnimatedTextLabel {

	public NumberLabel(String text, TextureAtlas font, Group group) {
		super(text, font, group);
	}

	public void setColor(float r, float g, float b, float a) {
		setTextColor(r, g, b, a);
	}

	public void setVisible(boolean visible) {
		setTextVisible(visible);
	}

	public float getWidth() {
		// The width of the whole text line, from getTotalWidth.
		return getTotalWidth();
	}

	public float getHeight() {
		return getMaxHeight();
	}

	public void setScale(float xScale, float yScale) {
		setTextScale(xScale, yScale);
	}

	public void clearActions() {
		stopActions();
	}
}
