/*
 * Message panel that slides down over the screen. It holds a dark strip framed by two pairs of
 * mirrored line images, a wrapped multi-line label, and a PressButton centred on the lower line,
 * all in panelGroup. An oversized shade image sits in contentGroup beneath it. animateOpen is
 * meant to be called repeatedly: it moves panelGroup between y = viewHeight, above the view, and
 * slideY, and fades the shade in or out. updateText re-lays out the panel for new text. Callers
 * read the public button to detect the dismiss press.
 */
package app.game;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ResultPanel {
    public boolean open;
    private GameController owner;
    private Group panelGroup;
    private Group contentGroup;
    private int slideY;
    private Image shade;
    private Image background;
    private MultiLineLabel label;
    private Image[] lineTop = new Image[2];
    private Image[] lineBottom = new Image[2];
    public PressButton button;

    public ResultPanel(GameController owner, Group parent, String text, int offsetY) {
        this.owner = owner;
        contentGroup = new Group();
        // contentGroup is added before panelGroup, so the shade draws beneath the panel.
        parent.addActor(contentGroup);
        panelGroup = new Group();
        parent.addActor(panelGroup);
        slideY = offsetY;
        background = new Image(this.owner.assets.imagesAtlas.findRegion("white"));
        // The "betok" icon sits under a "white" overlay that takes the hits; owner.keyInput serves
        // as the Draggable for the polled fallback.
        button = new PressButton(this.owner.assets.imagesAtlas.findRegion("betok"), this.owner.assets.imagesAtlas.findRegion("white"), panelGroup, this.owner.keyInput);
        // The label wraps at 95% of the view width.
        label = new MultiLineLabel(text, this.owner.assets.smallFontAtlas, panelGroup, (int)(this.owner.viewWidth * 0.95f));
        background.setVisible(false);
        panelGroup.addActor(background);
        background.setColor(0, 0, 0, 0.75f);
        // Height is the label's getHeight value plus the button icon height.
        background.setHeight(label.getHeight() + button.getIconHeight());
        background.setWidth(this.owner.viewWidth);
        background.setX(0);
        shade = new Image(this.owner.assets.imagesAtlas.findRegion("shade"));
        shade.setZIndex(1);
        contentGroup.addActor(shade);
        // The shade is a square twice the larger view side, so from (0,0) it covers the view in
        // either orientation.
        if (this.owner.viewWidth > this.owner.viewHeight) {
            shade.setWidth(this.owner.viewWidth * 2);
            shade.setHeight(this.owner.viewWidth * 2);
        } else {
            shade.setWidth(this.owner.viewHeight * 2);
            shade.setHeight(this.owner.viewHeight * 2);
        }
        shade.setX(0);
        shade.setY(0);
        shade.setVisible(false);
        lineTop[0] = new Image(this.owner.assets.imagesAtlas.findRegion("line"));
        lineTop[0].setWidth(this.owner.viewWidth / 2);
        lineTop[0].setX(0);
        lineTop[0].setVisible(false);
        panelGroup.addActor(lineTop[0]);
        lineTop[1] = new Image(this.owner.assets.imagesAtlas.findRegion("line"));
        lineTop[1].setWidth(this.owner.viewWidth / 2);
        // With the origin at its centre, scale -1 on x mirrors the right half in place, keeping it
        // at viewWidth/2.
        lineTop[1].setOrigin(lineTop[1].getWidth() / 2f, lineTop[1].getHeight() / 2f);
        lineTop[1].setX(this.owner.viewWidth / 2);
        lineTop[1].setScale(-1f, 1f);
        lineTop[1].setVisible(false);
        panelGroup.addActor(lineTop[1]);
        // The layout builds upward. With icon height 64, line height 4 and label height 100: lines
        // at y 32, strip from 36 to 200 (height 164), upper lines at 200, and the button at 32 + 2
        // - 32 = 2.
        lineTop[0].setY(button.getIconHeight() / 2);
        lineTop[1].setY(button.getIconHeight() / 2);
        background.setY(lineTop[0].getY() + lineTop[0].getHeight());
        lineBottom[0] = new Image(this.owner.assets.imagesAtlas.findRegion("line"));
        lineBottom[0].setWidth(this.owner.viewWidth / 2);
        lineBottom[0].setX(0);
        lineBottom[0].setY(lineTop[0].getY() + lineTop[0].getHeight() + background.getHeight());
        lineBottom[0].setVisible(false);
        panelGroup.addActor(lineBottom[0]);
        lineBottom[1] = new Image(this.owner.assets.imagesAtlas.findRegion("line"));
        lineBottom[1].setWidth(this.owner.viewWidth / 2);
        lineBottom[1].setOrigin(lineBottom[1].getWidth() / 2f, lineBottom[1].getHeight() / 2f);
        lineBottom[1].setX(this.owner.viewWidth / 2);
        lineBottom[1].setScale(-1f, 1f);
        lineBottom[1].setY(lineTop[0].getY() + lineTop[0].getHeight() + background.getHeight());
        lineBottom[1].setVisible(false);
        panelGroup.addActor(lineBottom[1]);
        button.setVisible(false);
        // Centred on the label's maximum width, not its measured width.
        label.setX(this.owner.viewWidth / 2 - label.getMaxWidth() / 2);
        // The first text line sits one line height, plus an eighth of the icon height, below the
        // upper lines.
        label.setY((int)(lineBottom[0].getY() - label.getLineHeight() - (button.getIconHeight() * 0.125f)));
        label.setColor(219f / 255f, 211f / 255f, 190f / 255f, 1f);
        label.setShadowColor(2f / 255f, 2f / 255f, 2f / 255f, 0f);
        button.setX(this.owner.viewWidth / 2 - button.getIconWidth() / 2);
        button.setY((int)(lineTop[0].getY() + lineTop[0].getHeight() / 2f - button.getIconHeight() / 2f));
        label.setVisible(false);
        background.setZIndex(0);
        lineBottom[0].setZIndex(5);
        lineBottom[1].setZIndex(5);
        lineTop[0].setZIndex(5);
        lineTop[1].setZIndex(5);
        // Large z values push the button and label past the end of the child list, so both draw
        // above the strip and the lines.
        button.setZOrder(500);
        label.setZOrder(50);
        panelGroup.setX(0);
        // Starts above the view, so the first opening slides it down.
        panelGroup.setY(owner.viewHeight);
        open = false;
    }

    public void updateText(String text) {
        label.setText(text, owner.assets.smallFontAtlas, panelGroup, (int)(owner.viewWidth * 0.95f));
        // The old strip is removed before a new one is made, so only one strip remains in
        // panelGroup. The new one stays hidden until setPanelVisible.
        if (background != null) {
            background.remove();
        }
        background = new Image(owner.assets.imagesAtlas.findRegion("white"));
        background.setVisible(false);
        panelGroup.addActor(background);
        background.setColor(0, 0, 0, 0.5f);
        background.setHeight(label.getHeight() + button.getIconHeight());
        background.setWidth(owner.viewWidth);
        background.setX(0);
        background.setY(lineTop[0].getY() + lineTop[0].getHeight());
        // Only the upper line pair, the label and the button move for the new height; the lower
        // lines and the shade stay where they are.
        lineBottom[0].setY(lineTop[0].getY() + lineTop[0].getHeight() + background.getHeight());
        lineBottom[1].setY(lineBottom[0].getY());
        label.setX(owner.viewWidth / 2 - label.getMaxWidth() / 2);
        label.setY((int)(lineBottom[0].getY() - label.getLineHeight() - (button.getIconHeight() * 0.125f)));
        label.setColor(219f / 255f, 211f / 255f, 190f / 255f, 1f);
        label.setShadowColor(2f / 255f, 2f / 255f, 2f / 255f, 0f);
        button.setX(owner.viewWidth / 2 - button.getIconWidth() / 2);
        button.setY((int)(lineTop[0].getY() + lineTop[0].getHeight() / 2f - button.getIconHeight() / 2f));
        label.setVisible(false);
        background.setZIndex(0);
        lineBottom[0].setZIndex(5);
        lineBottom[1].setZIndex(5);
        lineTop[0].setZIndex(5);
        lineTop[1].setZIndex(5);
        button.setZOrder(500);
        label.setZOrder(50);
    }

    public void setPanelVisible(boolean visible) {
        panelGroup.setVisible(visible);
        background.setVisible(visible);
        lineTop[0].setVisible(visible);
        lineTop[1].setVisible(visible);
        lineBottom[0].setVisible(visible);
        lineBottom[1].setVisible(visible);
        button.setVisible(visible);
        label.setVisible(visible);
        // The shade is only ever hidden here; showing it is left to animateOpen, which fades it
        // in.
        if (!visible) {
            shade.setVisible(false);
        }
    }

    public void animateOpen(boolean shouldOpen) {
        if (!shouldOpen) {
            if (open) {
                // Kept visible while sliding up, so the exit is drawn; the shade hides itself once
                // its fade ends.
                setPanelVisible(true);
                panelGroup.addAction(Actions.moveTo(0, owner.viewHeight, 1f, Interpolation.swingOut));
                shade.addAction(Actions.sequence(Actions.fadeOut(0.75f), Actions.visible(false)));
                open = false;
            } else {
                // Already closed: once the slide-out finishes, everything, the shade included, is
                // hidden.
                if (panelGroup.getActions().size == 0) {
                    setPanelVisible(false);
                }
            }
        } else {
            if (!open) {
                // The sound plays only on the closed-to-open transition, not on the repeated calls
                // that follow.
                owner.assets.playSound("sounds");
                setPanelVisible(true);
                open = true;
                // Each opening restarts from above the view, whatever position a previous slide
                // left.
                panelGroup.setY(owner.viewHeight);
                panelGroup.addAction(Actions.moveTo(0, slideY, 1f, Interpolation.elasticOut));
                shade.setVisible(true);
                shade.addAction(Actions.fadeIn(0.75f));
            } else {
                // Already open: once the slide-in has ended the panel stays shown.
                if (panelGroup.getActions().size == 0) {
                    setPanelVisible(true);
                }
            }
        }
    }
}
