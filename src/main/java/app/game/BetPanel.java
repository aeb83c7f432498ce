/*
 * Builds a slide-down popup on two groups added to the given parent. The shade layer is added
 * first, so the shade draws beneath the panel. The constructor lays out a translucent black
 * backdrop band with a two-half line at each edge, reset and OK buttons, a wrapped text and a
 * message with a coin icon, all hidden and parked at the top of the view. togglePanel opens the
 * panel by sliding its group from viewHeight down to slideY with an elastic ease while the shade
 * fades in, or hides it again. setPanelVisible flips every piece at once, and the public shown
 * flag records whether the panel counts as open.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.math.Interpolation;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;

/**
 * A popup panel that slides down from above the view, with a shade image on a separate layer behind
 * it.
 */
public class BetPanel
{
    private GameController game;
    private Group panelGroup;
    private Group shadeLayer;
    /**
     * Y the panel group moves to when opening; it is relative to the parent group.
     */
    private int slideY;
    /**
     * Set true on opening and false on each hide path; togglePanel reads it to choose between
     * opening and closing.
     */
    public boolean shown;
    private Image shade;
    /**
     * Left and right halves of the line along the backdrop's bottom edge, with the right half
     * mirrored.
     */
    private Image[] lineImages;
    /**
     * Despite the name, these halves sit at the backdrop's top edge, because Y grows upward in
     * scene2d.
     */
    private Image[] lowerLineImages;
    private Image backdrop;
    public PressButton resetButton;
    public PressButton okButton;
    private Image coinImage;
    private MultiLineLabel textLabel;
    private NumberLabel message;

    public BetPanel(GameController controller, Group parent, String text, String messageText, int slideY)
    {
        lineImages = new Image[2];
        lowerLineImages = new Image[2];

        game = controller;

        // Adding the shade layer before the panel group makes the whole shade draw behind every
        // panel actor, whatever z-index they have inside their own group.
        shadeLayer = new Group();
        parent.addActor(shadeLayer);

        panelGroup = new Group();
        parent.addActor(panelGroup);
        this.slideY = slideY;

        backdrop = new Image(game.assets.imagesAtlas.findRegion("white"));
        backdrop.setVisible(false);
        panelGroup.addActor(backdrop);
        // The white region tinted black at half alpha gives a dark translucent band across the
        // full view width.
        backdrop.setColor(0.0f, 0.0f, 0.0f, 0.5f);
        // A quarter of the view height, truncated; for example, viewHeight 800 gives a band 200
        // high.
        backdrop.setHeight((int)(game.viewHeight*0.25f));
        backdrop.setWidth(game.viewWidth);
        backdrop.setX(0.0f);

        shade = new Image(game.assets.imagesAtlas.findRegion("shade"));
        shade.setZIndex(1);
        shadeLayer.addActor(shade);
        // The shade is a square twice the longer view side, so it covers the view in either
        // orientation; for example, a 480x800 view gives 1600x1600.
        if(game.viewWidth > game.viewHeight)
        {
            shade.setWidth(game.viewWidth*2);
            shade.setHeight(game.viewWidth*2);
        }
        else
        {
            shade.setWidth(game.viewHeight*2);
            shade.setHeight(game.viewHeight*2);
        }
        shade.setX(0.0f);
        shade.setY(0.0f);
        shade.setVisible(false);

        lineImages[0] = new Image(game.assets.imagesAtlas.findRegion("line"));
        lineImages[0].setWidth(game.viewWidth/2);
        lineImages[0].setX(0.0f);
        lineImages[0].setVisible(false);
        panelGroup.addActor(lineImages[0]);

        lineImages[1] = new Image(game.assets.imagesAtlas.findRegion("line"));
        lineImages[1].setWidth(game.viewWidth/2);
        // The origin is centred before the -1 X scale, so the flip pivots in place and the right
        // half mirrors the left where they meet at the centre.
        lineImages[1].setOrigin(lineImages[1].getWidth()/2.0f, lineImages[1].getHeight()/2.0f);
        lineImages[1].setX(game.viewWidth/2);
        lineImages[1].setScale(-1.0f, 1.0f);
        lineImages[1].setVisible(false);
        panelGroup.addActor(lineImages[1]);

        coinImage = new Image(game.assets.imagesAtlas.findRegion("moneycoin"));
        panelGroup.addActor(coinImage);
        coinImage.setVisible(false);

        // The reset button is created before the lines are placed, because its icon height sets
        // their Y.
        resetButton = new PressButton(game.assets.imagesAtlas.findRegion("betreset"), game.assets.imagesAtlas.findRegion("white"), panelGroup, game.keyInput);
        // Raising the line by half an icon height keeps a button centred on it from dropping below
        // the group's origin; for example, a 64-high icon puts the line at 32.
        lineImages[0].setY(resetButton.getIconHeight()/2);
        lineImages[1].setY(resetButton.getIconHeight()/2);
        backdrop.setY(lineImages[0].getY()+lineImages[0].getHeight());

        lowerLineImages[0] = new Image(game.assets.imagesAtlas.findRegion("line"));
        lowerLineImages[0].setWidth(game.viewWidth/2);
        lowerLineImages[0].setX(0.0f);
        // The top of the backdrop, which starts at the top of the first line pair.
        lowerLineImages[0].setY(lineImages[0].getY()+lineImages[0].getHeight()+backdrop.getHeight());
        lowerLineImages[0].setVisible(false);
        panelGroup.addActor(lowerLineImages[0]);

        lowerLineImages[1] = new Image(game.assets.imagesAtlas.findRegion("line"));
        lowerLineImages[1].setWidth(game.viewWidth/2);
        lowerLineImages[1].setOrigin(lowerLineImages[1].getWidth()/2.0f, lowerLineImages[1].getHeight()/2.0f);
        lowerLineImages[1].setX(game.viewWidth/2);
        lowerLineImages[1].setScale(-1.0f, 1.0f);
        lowerLineImages[1].setY(lineImages[0].getY()+lineImages[0].getHeight()+backdrop.getHeight());
        lowerLineImages[1].setVisible(false);
        panelGroup.addActor(lowerLineImages[1]);

        // Placed three icon widths left of centre, while OK starts two widths right of it, so each
        // button's inner edge is two icon widths from the centre; for example, a view 480 wide
        // with 64-wide icons gives X 48 and 368.
        resetButton.setX(game.viewWidth/2-resetButton.getIconWidth()*3);
        // Centres the button vertically on the bottom line.
        resetButton.setY((int)(lineImages[0].getY()+lineImages[0].getHeight()/2.0f-resetButton.getIconHeight()/2.0f));
        resetButton.setVisible(false);

        okButton = new PressButton(game.assets.imagesAtlas.findRegion("betok"), game.assets.imagesAtlas.findRegion("white"), panelGroup, game.keyInput);
        okButton.setX(game.viewWidth/2+okButton.getIconWidth()*2);
        okButton.setY((int)(lineImages[0].getY()+lineImages[0].getHeight()/2.0f-okButton.getIconHeight()/2.0f));
        okButton.setVisible(false);

        // Text wraps at three quarters of the view width and is centred on that maximum width.
        textLabel = new MultiLineLabel(text, game.assets.smallFontAtlas, panelGroup, (int)(game.viewWidth*0.75f));
        textLabel.setX(game.viewWidth/2-textLabel.getMaxWidth()/2);
        // The text sits 35 percent of the backdrop height below the top lines.
        textLabel.setY((int)(lowerLineImages[0].getY()-backdrop.getHeight()*0.35f));
        textLabel.setColor(0.858823529411765f, 0.827450980392157f, 0.745098039215686f, 1.0f);
        // The shadow's alpha is zero, so no shadow is visible.
        textLabel.setShadowColor(0.00784313725490196f, 0.00784313725490196f, 0.00784313725490196f, 0.0f);
        textLabel.setVisible(false);

        message = new NumberLabel(messageText, game.assets.smallFontAtlas, panelGroup);
        // Centres the text and coin as one unit inside the text block width. The unit is the text width
        // plus 1.175 coin widths: the coin plus its 0.175 gap.
        message.setX(textLabel.getX()+(textLabel.getMaxWidth()-message.getWidth()-coinImage.getWidth()*1.175f)/2.0f);
        // The message sits 1.25 of its own heights below the text label's Y.
        message.setY(textLabel.getY()-(message.getHeight()*1.25f));
        message.setColor(0.858823529411765f, 0.827450980392157f, 0.745098039215686f, 1.0f);
        message.setShadowColor(0.00784313725490196f, 0.00784313725490196f, 0.00784313725490196f, 0.0f);
        message.setVisible(false);

        // The coin follows the message after the same 0.175-width gap used to centre them; for
        // example, a text at X 60 that is 360 wide, a message 100 wide and a coin 40 wide give a
        // message at 166.5 and a coin at 273.5, leaving 106.5 on each side.
        coinImage.setX(message.getX()+message.getWidth()+coinImage.getWidth()*0.175f);
        // The coin drops 20 percent of its own height below the message's Y.
        coinImage.setY(message.getY()-coinImage.getHeight()*0.2f);
        coinImage.setVisible(false);

        // Stacking from bottom to top is backdrop, lines, buttons, then text, message and coin.
        backdrop.setZIndex(0);
        lowerLineImages[0].setZIndex(5);
        lowerLineImages[1].setZIndex(5);
        lineImages[0].setZIndex(5);
        lineImages[1].setZIndex(5);
        resetButton.setZOrder(50);
        okButton.setZOrder(50);
        coinImage.setZIndex(500);
        message.setZOrder(500);
        textLabel.setZOrder(500);

        // Starts at viewHeight, the top edge of the view, so the first opening slides down from
        // there.
        panelGroup.setY(game.viewHeight);
        shown = false;
    }

    /**
     * Shows or hides the group and every child together, but only ever hides the shade;
     * togglePanel shows the shade itself so it can start the shade's fade.
     */
    public void setPanelVisible(boolean state)
    {
        panelGroup.setVisible(state);
        backdrop.setVisible(state);
        lineImages[0].setVisible(state);
        lineImages[1].setVisible(state);
        lowerLineImages[0].setVisible(state);
        lowerLineImages[1].setVisible(state);
        resetButton.setVisible(state);
        okButton.setVisible(state);
        textLabel.setVisible(state);
        coinImage.setVisible(state);
        message.setVisible(state);
        if(!state)
            shade.setVisible(false);
    }

    /**
     * A false argument forces an immediate hide and moves the panel back to viewHeight. A true
     * argument opens a closed panel, or closes an open one once its slide action has finished. A
     * true argument during the slide does nothing.
     */
    public void togglePanel(boolean useToggle)
    {
        if(!useToggle) // Hide the panel and move it back off screen.
        {
            shown = false;
            panelGroup.setY(game.viewHeight);
            setPanelVisible(false);
        }
        else if(!shown) // The panel is not shown, so we tell it to be shown.
        {
            game.assets.playSound("sounds");
            setPanelVisible(true);
            shown = true;
            // Each opening resets Y to viewHeight, so the slide starts from the top even when an
            // earlier close left the group at slideY.
            panelGroup.setY(game.viewHeight);
            // Moves over one second to (0, slideY); the elastic ease overshoots and settles.
            panelGroup.addAction(moveTo(0.0f, slideY, 1.0f, Interpolation.elasticOut));
            shade.setVisible(true);
            shade.addAction(fadeIn(0.75f));
        }
        else if(panelGroup.getActions().size == 0) // The panel is already shown and not animating, so we just hide it.
        {
            shown = false;
            setPanelVisible(false);
        }
    }
}
