/*
 * Draws one playing card from five stacked images in the cards layer: bottom, glow, back, face and
 * a hold marker. It animates a flip by scaling the back and face horizontally. The flags faceDown,
 * revealing, concealing and highlighted carry the state. refresh, called repeatedly, turns them
 * into visibility and ends a flip once the relevant image has no actions left. setCard must run
 * before any face-using method, because it creates the face through reset.
 */
package app.game;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Card {
	private GameController game;
	public char suit=NONE;
	public int rank=0;
	private Image back;
	public Image bottom;
	public Image face;
	public Image hold;
	public Image glow;
	private TextureRegion region;
	boolean highlighted;
	boolean faceDown;
	boolean revealing;
	boolean concealing;
	public static final char NONE='\0';
	public static final char CLUBS='C';
	public static final char HEARTS='H';
	public static final char DIAMONDS='D';
	public static final char SPADES='S';

	public Card(GameController g) {
		game=g;
		back=new Image(game.assets.cardsAtlas.findRegion("back"));
		game.cardsLayer.addActor(back);
		back.setOrigin(back.getWidth()/2,back.getHeight()/2);
		back.setVisible(false);
		bottom=new Image(game.assets.cardsAtlas.findRegion("bottom"));
		game.cardsLayer.addActor(bottom);
		bottom.setOrigin(bottom.getWidth()/2,bottom.getHeight()/2);
		bottom.setVisible(false);
		hold=new Image(game.assets.cardsAtlas.findRegion("hold"));
		game.cardsLayer.addActor(hold);
		hold.setOrigin(hold.getWidth()/2,hold.getHeight()/2);
		hold.setVisible(false);
		glow=new Image(game.assets.cardsAtlas.findRegion("glow"));
		game.cardsLayer.addActor(glow);
		glow.setOrigin(glow.getWidth()/2,glow.getHeight()/2);
		glow.setVisible(false);
		
		highlighted=false;
		faceDown=true;
		revealing=false;
		concealing=false;
	}
	
	public void reset() {
		// A new face image is built from the region set by setCard, and it starts hidden.
		face=new Image(region);
		game.cardsLayer.addActor(face);
		face.setOrigin(face.getWidth()/2,face.getHeight()/2);
		face.setVisible(false);
		glow.setVisible(false);
		
		faceDown=true;
		revealing=false;
		concealing=false;
		highlighted=false;
	}
	
	public void refresh() {
		if(highlighted) hold.setVisible(true);
		else hold.setVisible(false);
		
		bottom.setVisible(true);
		if(faceDown==false) {
			face.setVisible(true);
			back.setVisible(false);
		}
		else {
			face.setVisible(false);
			back.setVisible(true);
		}
		// A reveal ends as soon as the back finishes its 0.3 s shrink. The face keeps widening for
		// another 0.3 s but stays shown, because faceDown is now false.
		if(revealing) {
			back.setVisible(true);
			if(back.getActions().size==0) {
				faceDown=false;
				revealing=false;
				back.clear();
				back.setVisible(false);
			}
		}
		// Likewise, a conceal ends once the face has shrunk, while the back goes on widening.
		if(concealing) {
			face.setVisible(true);
			if(face.getActions().size==0) {
				faceDown=true;
				concealing=false;
				face.clear();
				face.setVisible(false);
			}
		}
	}
	
	public void reveal() {
		revealing=true;
		back.setScale(1f,1f);
		// The flip takes 0.6 s: the back narrows to zero over 0.3 s, then the face, set to zero
		// width, widens after a 0.3 s delay.
		back.addAction(scaleTo(0f,1f,0.3f));
		face.setScale(0f,1f);
		face.addAction(sequence(delay(0.3f),scaleTo(1f,1f,0.3f)));
		face.setVisible(true);
	}
	
	public int getBackHeight() {
		return (int)back.getHeight();
	}
	
	public int getBackWidth() {
		return (int)back.getWidth();
	}
	
	public int getBackX() {
		return (int)back.getX();
	}
	
	public int getBackY() {
		return (int)back.getY();
	}
	
	public void hide() {
		bottom.setVisible(false);
		hold.setVisible(false);
		glow.setVisible(false);
		back.setVisible(false);
		face.setVisible(false);
		faceDown=true;
		revealing=false;
		concealing=false;
		highlighted=false;
	}

	/**
	 * True while either the back or the face still has an action queued.
	 */
	public boolean isAnimating() {
		return back.getActions().size!=0||face.getActions().size!=0;
	}
	
	/**
	 * Deck.next calls this before dealing, so a dealt card starts face down, unhighlighted and at
	 * full scale.
	 */
	public void stopAnimations() {
		back.clearActions();
		back.setScale(1f,1f);
		face.clearActions();
		face.setScale(1f,1f);
		faceDown=true;
		revealing=false;
		concealing=false;
		highlighted=false;
	}
	
	public void conceal() {
		concealing=true;
		highlighted=false;
		face.setScale(1f,1f);
		face.addAction(scaleTo(0f,1f,0.3f));
		back.setScale(0f,1f);
		back.addAction(sequence(delay(0.3f),scaleTo(1f,1f,0.3f)));
		back.setVisible(true);
	}
	
	public void setCard(char s, int r, TextureRegion reg, Draggable drag, TextureRegion whiteReg) {
		suit=s;
		rank=r;
		region=reg;
		reset();
	}
	
	public void setPositionX(int pos) {
		face.setX(pos);
		// Bottom, hold and glow are centred on the face. With a 100 wide face and a 110 wide
		// bottom, the bottom sits at pos minus 5.
		bottom.setX(pos-(bottom.getWidth()-face.getWidth())/2);
		hold.setX(pos-(hold.getWidth()-face.getWidth())/2);
		back.setX(pos);
		glow.setX(face.getX()-(glow.getWidth()-face.getWidth())/2);
	}
	
	public void setPositionY(int pos) {
		face.setY(pos);
		bottom.setY(pos-(bottom.getHeight()-face.getHeight())/2);
		// Hold is aligned to the face's lower edge rather than centred vertically.
		hold.setY(pos);
		back.setY(pos);
		glow.setY(face.getY()-(glow.getHeight()-face.getHeight())/2);
	}
	
	public void setDepth(int depth) {
		// Uses five consecutive indices from depth up, ordered back to front as bottom, glow,
		// back, face, hold.
		bottom.setZIndex(depth);
		glow.setZIndex(depth+1);
		back.setZIndex(depth+2);
		face.setZIndex(depth+3);
		hold.setZIndex(depth+4);
	}

	public void toggleHighlight() {
		if(!highlighted) {
			// Switching on fades the hold marker in from transparent over 0.2 s. Switching off
			// only flips the flag, and refresh then hides the marker.
			hold.setColor(1f,1f,1f,0f);
			hold.addAction(sequence(visible(true),fadeIn(0.2f)));
		}
		highlighted=!highlighted;
	}

}
