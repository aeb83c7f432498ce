/*
 * Builds a dimming shade and a bet prompt panel: a dark backdrop strip framed by mirrored line
 * images, a reset and an OK button, and a wrapped text label. The shade and the panel sit in two
 * groups added to the caller's layer. setOpen drives the open flag and the move and fade actions.
 * After a slide-out, the content stays shown until a later setOpen(false) call finds panelGroup
 * with no actions left, so callers repeat that call.
 */
package app.game;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BetPanel2 {
	private GameController game;
	private Group shadeGroup;
	private Group panelGroup;
	private Image shade;
	private Image backdrop;
	/**
	 * Index 0 is the left half of the line and index 1 is the right half, drawn mirrored.
	 */
	private Image[] topLines=new Image[2];
	private Image[] bottomLines=new Image[2];
	public PressButton resetButton;
	public PressButton okButton;
	private MultiLineLabel label;
	public boolean open;
	private int targetY;
	
	public BetPanel2(GameController g, Group layer, String text, int y) {
		game=g;
		shadeGroup=new Group();
		layer.addActor(shadeGroup);
		panelGroup=new Group();
		layer.addActor(panelGroup);
		
		targetY=y;
		
		backdrop=new Image(game.assets.imagesAtlas.findRegion("white"));
		backdrop.setVisible(false);
		panelGroup.addActor(backdrop);
		backdrop.setColor(0f,0f,0f,0.75f);
		backdrop.setHeight((int)(game.viewHeight*0.25f));
		backdrop.setWidth(game.viewWidth);
		backdrop.setX(0);
		shade=new Image(game.assets.imagesAtlas.findRegion("shade"));
		shade.setZIndex(1);
		shadeGroup.addActor(shade);
		// The shade is a square twice the longer view side, so it covers the view in either
		// orientation.
		if(game.viewWidth>game.viewHeight) {
			shade.setWidth(game.viewWidth*2);
			shade.setHeight(game.viewWidth*2);
		}
		else {
			shade.setWidth(game.viewHeight*2);
			shade.setHeight(game.viewHeight*2);
		}
		shade.setX(0);
		shade.setY(0);
		shade.setVisible(false);
		
		topLines[0]=new Image(game.assets.imagesAtlas.findRegion("line"));
		topLines[0].setWidth(game.viewWidth/2);
		topLines[0].setX(0);
		topLines[0].setVisible(false);
		panelGroup.addActor(topLines[0]);
		topLines[1]=new Image(game.assets.imagesAtlas.findRegion("line"));
		topLines[1].setWidth(game.viewWidth/2);
		// Centring the origin lets the -1 x scale flip the image in place, so it fills the right
		// half instead of being drawn left of its x.
		topLines[1].setOrigin(topLines[1].getWidth()/2,topLines[1].getHeight()/2);
		topLines[1].setX(game.viewWidth/2);
		topLines[1].setScale(-1f,1f);
		topLines[1].setVisible(false);
		panelGroup.addActor(topLines[1]);
		resetButton=new PressButton(game.assets.imagesAtlas.findRegion("betreset"),game.assets.imagesAtlas.findRegion("white"),panelGroup,game.keyInput);
		// The top line sits half a reset icon height above panelGroup's origin, and the backdrop
		// and bottom lines stack above it.
		topLines[0].setY(resetButton.getIconHeight()/2);
		topLines[1].setY(resetButton.getIconHeight()/2);
		backdrop.setY(topLines[0].getY()+topLines[0].getHeight());
		
		bottomLines[0]=new Image(game.assets.imagesAtlas.findRegion("line"));
		bottomLines[0].setWidth(game.viewWidth/2);
		bottomLines[0].setX(0);
		bottomLines[0].setY(topLines[0].getY()+topLines[0].getHeight()+backdrop.getHeight());
		bottomLines[0].setVisible(false);
		panelGroup.addActor(bottomLines[0]);
		bottomLines[1]=new Image(game.assets.imagesAtlas.findRegion("line"));
		bottomLines[1].setWidth(game.viewWidth/2);
		bottomLines[1].setOrigin(bottomLines[1].getWidth()/2,bottomLines[1].getHeight()/2);
		bottomLines[1].setX(game.viewWidth/2);
		bottomLines[1].setScale(-1f,1f);
		bottomLines[1].setY(topLines[0].getY()+topLines[0].getHeight()+backdrop.getHeight());
		bottomLines[1].setVisible(false);
		panelGroup.addActor(bottomLines[1]);
		
		// Reset starts three icon widths left of the centre and OK starts two icon widths right of
		// it. With an 800 wide view and 40 wide icons, reset spans 280 to 320 and OK spans 480 to
		// 520, each 80 from the centre at 400.
		resetButton.setX(game.viewWidth/2-resetButton.getIconWidth()*3);
		resetButton.setY((int)(topLines[0].getY()+topLines[0].getHeight()/2f-resetButton.getIconHeight()/2f));
		resetButton.setVisible(false);
		okButton=new PressButton(game.assets.imagesAtlas.findRegion("betok"),game.assets.imagesAtlas.findRegion("white"),panelGroup,game.keyInput);
		okButton.setX(game.viewWidth/2+okButton.getIconWidth()*2);
		okButton.setY((int)(topLines[0].getY()+topLines[0].getHeight()/2f-okButton.getIconHeight()/2f));
		okButton.setVisible(false);
		
		// The label wraps at three quarters of the view width and is centred horizontally.
		label=new MultiLineLabel(text,game.assets.smallFontAtlas,panelGroup,(int)(game.viewWidth*0.75f));
		label.setX(game.viewWidth/2-label.getMaxWidth()/2);
		// The label's y sits 35% of the backdrop height below the bottom lines.
		label.setY((int)(bottomLines[0].getY()-backdrop.getHeight()*0.35f));
		label.setColor(0.85882354f,0.82745098f,0.74509804f,1f);
		label.setShadowColor(0f,0f,0f,0f);
		label.setVisible(false);
		// The backdrop goes to index 0 so it draws behind the lines placed at index 5.
		backdrop.setZIndex(0);
		bottomLines[0].setZIndex(5);
		bottomLines[1].setZIndex(5);
		topLines[0].setZIndex(5);
		topLines[1].setZIndex(5);
		resetButton.setZOrder(500);
		okButton.setZOrder(500);
		label.setZOrder(50);
		panelGroup.setX(0);
		// The panel starts one view height up, above the visible area.
		panelGroup.setY(game.viewHeight);
		
		open=false;
	}
	
	/**
	 * The shade is only ever hidden here; showing it is left to setOpen.
	 */
	public void setContentVisible(boolean visible) {
		panelGroup.setVisible(visible);
		backdrop.setVisible(visible);
		topLines[0].setVisible(visible);
		topLines[1].setVisible(visible);
		bottomLines[0].setVisible(visible);
		bottomLines[1].setVisible(visible);
		resetButton.setVisible(visible);
		okButton.setVisible(visible);
		label.setVisible(visible);
		if(!visible) shade.setVisible(false);
	}
	
	public void setOpen(boolean opening) {
		if(!opening) {
			if(open) {
				setContentVisible(true);
				// Closing slides the panel back up in 0.15 s while the shade fades out and is then
				// hidden. The content is shown first so the slide-out can be seen.
				panelGroup.addAction(moveTo(0,game.viewHeight,0.15f,Interpolation.swingOut));
				shade.addAction(sequence(fadeOut(0.15f),visible(false)));
				open=false;
			}
			else {
				// If the panel is already closed, the content is hidden only once the slide-out
				// action has ended.
				if(panelGroup.getActions().size==0) setContentVisible(false);
			}
		}
		else {
			if(!open) {
				game.assets.playSound("sounds");
				setContentVisible(true);
				open=true;
				// Each open starts from one view height up, then springs to targetY over one
				// second with an elastic ease.
				panelGroup.setY(game.viewHeight);
				panelGroup.addAction(moveTo(0,targetY,1f,Interpolation.elasticOut));
				shade.setVisible(true);
				shade.addAction(fadeIn(0.75f));
			}
			else {
				// Already open: once the slide-in has ended the content stays shown.
				if(panelGroup.getActions().size==0) setContentVisible(true);
			}
		}
	}
}
