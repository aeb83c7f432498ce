/*
 * Holds one full-view image inside its own group added to the stage, and fades it in from
 * transparent or out to hidden. Size comes from the controller's view dimensions at construction.
 * setOverlayVisible switches the image at once, with no fade.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

/**
 * Simple overlay actor that can fade full-screen content in or out.
 */
public class FadeOverlay
{
    private Group group;
    private Image image;
    private boolean shown;
	public FadeOverlay(TextureRegion region, Stage stage, GameController game)
	{
		group = new Group();
		stage.addActor(group);
		
		image = new Image(region);
		image.setVisible(false);
		image.setWidth(game.viewWidth);
		image.setHeight(game.viewHeight);
		group.addActor(image);
	}
	
	public void fadeInOverlay(float duration)
	{
	    // Zeroing alpha first makes every fade-in run from fully transparent to opaque.
	    image.setColor(1.0f, 1.0f, 1.0f, 0.0f);
		image.setVisible(true);
		// Clearing actions drops a pending fade-out, whose visible(false) step would otherwise
		// hide the image partway through this fade-in.
		image.clearActions();
		image.addAction(fadeIn(duration));
		shown = true;
	}
	
	public void fadeOutOverlay(float duration)
	{
        image.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        // The image is hidden only after the fade has finished, so it stays drawn while fading.
        image.addAction(sequence(fadeOut(duration), visible(false)));
        shown = false;
	}
	
	public void setOverlayVisible(boolean state)
	{	    
	    image.setVisible(state);
        shown = state;
	}
}
