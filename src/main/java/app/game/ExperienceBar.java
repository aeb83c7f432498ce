/*
 * Draws an experience bar, made of a track, a cropped fill, a frame, a star holding the level
 * number and an xp/needed label, and animates gains. startGain sets the amount to add. updateGain,
 * called once per frame, moves the shown value toward the target over about 2.55 s. When the gain
 * passes the current level's requirement, it fills the bar, carries the rest into the next level,
 * raises level (capped at 99) and sets levelUp. Each setFill makes a fresh fill image, so every
 * redraw reapplies the draw order of the other parts.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ExperienceBar {
	private GameController game;
	private Group group;
	private Image track;
	private Image fill;
	private int fullWidth;
	private int fullHeight;
	private Image frame;
	private Image star;
	private NumberLabel levelLabel;
	private GlyphLabel xpLabel;
	private int barX;
	private int barY;
	private boolean animating;
	private long startXp;
	private long gained;
	private float elapsed;
	private float duration;
	public int level;
	public boolean levelUp;
	private long displayedXp;
	
	public ExperienceBar(GameController g, Group layer) {
		game=g;
		group=new Group();
		layer.addActor(group);
		track=new Image(game.assets.imagesAtlas.findRegion("expback"));
		group.addActor(track);
		track.setZIndex(1);
		track.setVisible(false);
		fill=new Image(game.assets.imagesAtlas.findRegion("expbar"));
		group.addActor(fill);
		fill.setZIndex(5);
		fill.setVisible(false);
		// These full-size fill dimensions are captured before any cropping, and setFill scales
		// from them.
		fullWidth=(int)fill.getWidth();
		fullHeight=(int)fill.getHeight();
		frame=new Image(game.assets.imagesAtlas.findRegion("expframe"));
		group.addActor(frame);
		frame.setZIndex(10);
		frame.setVisible(false);
		star=new Image(game.assets.imagesAtlas.findRegion("expstar"));
		group.addActor(star);
		star.setZIndex(125);
		star.setVisible(false);
		levelLabel=new NumberLabel(game.level+"",game.assets.levelFontAtlas,group);
		levelLabel.setColor(0.015686275f,0.19215687f,0.03137255f,1f);
		levelLabel.setShadowColor(0f,0f,0f,0f);
		levelLabel.setZOrder(128);
		xpLabel=new GlyphLabel(game.experience+"/"+game.experienceForLevel(game.level),game.assets.expFontAtlas,group);
		xpLabel.setColor(1f,0.98431373f,0.64313725f,1f);
		xpLabel.setShadowColor(0f,0f,0f,0f);
		xpLabel.setZIndex(8);
		xpLabel.setVisible(false);
		animating=false;
	}
	
	public int getTrackEnd() {
		return (int)(track.getWidth()-star.getWidth()*0.45f);
	}
	
	public float getStarX() {
		return star.getX();
	}
	
	public void setFill(float fract) {
		TextureRegion region=game.assets.imagesAtlas.findRegion("expbar");
		int size=(int)(fullWidth*fract);
		// The slice is taken from the right end of the texture. With fullWidth 200 and fract 0.25,
		// size is 50 and the slice starts 150 pixels in.
		TextureRegion fillRegion=new TextureRegion(region.getTexture(),region.getRegionX()+fullWidth-size,region.getRegionY(),size,fullHeight);
		fill.remove();
		fill=new Image(fillRegion);
		// The new image is added last, so the index calls below put it back under the label, frame
		// and star.
		group.addActor(fill);
		setBarX(barX);
		setBarY(barY);
		fill.setZIndex(5);
		xpLabel.setZIndex(8);
		frame.setZIndex(10);
		star.setZIndex(125);
		levelLabel.setZOrder(128);
	}
	
	public void setShown(boolean shown) {
		track.setVisible(shown);
		star.setVisible(shown);
		frame.setVisible(shown);
		fill.setVisible(shown);
		levelLabel.setVisible(shown);
		xpLabel.setVisible(shown);
	}
	
	public void setBarX(int x) {
		barX=x;
		track.setX(barX);
		frame.setX(barX);
		// The star overhangs the track's left end by 27.5% of its own width, and the fill is
		// centred in the track.
		star.setX(barX-star.getWidth()*0.275f);
		fill.setX((int)(barX+(track.getWidth()-fullWidth)/2));
		levelLabel.setX((int)(star.getX()+(star.getWidth()-levelLabel.getWidth())/2+levelLabel.getWidth()*0.045f));
		// The xp label is right-aligned to 95% of the track width.
		xpLabel.setOriginX((int)(track.getX()+track.getWidth()*0.95f-xpLabel.getTextWidth()));
	}
	
	public void setBarY(int y) {
		barY=y;
		track.setY(barY);
		frame.setY(barY);
		// The star is centred vertically on the track.
		star.setY((int)(barY-(star.getHeight()-track.getHeight())/2));
		fill.setY((int)(barY+(frame.getHeight()-fill.getHeight())/2));
		levelLabel.setY((int)(star.getY()+(star.getHeight()-levelLabel.getHeight())*0.4f));
		xpLabel.setOriginY((int)(track.getY()+(track.getHeight()-xpLabel.getMaxHeight())*0.4f));
	}
	
	public void startGain(long xp) {
		if(animating==true) {
			// During a running animation, the new xp is added to the old target and the run
			// restarts from the value now shown, so the label does not jump. For example, start
			// 100, gained 50, shown 130, adding 40 gives startXp 130 and gained 60.
			long total=startXp+xp+gained;
			startXp=displayedXp;
			gained=total-startXp;
		}
		else {
			// Otherwise the run starts from the game's stored experience and level.
			startXp=game.experience;
			gained=xp;
			level=game.level;
		}
		elapsed=0f;
		animating=true;
		if(startXp+gained>game.experienceForLevel(level)) game.experienceForLevel(level);
		duration=2.5500002f;
	}
	
	public void updateGain() {
		if(animating) {
			long total;
			long checkpoint;
			// elapsed grows by the frame time on each update.
			elapsed+=Gdx.graphics.getDeltaTime();
			if(elapsed>duration) {
				//end animation and set level and bonus experience, prepare for next level if applicable
				animating=false;
				// The shown value stops at the level's requirement.
				if(startXp+gained>game.experienceForLevel(level)) checkpoint=game.experienceForLevel(level);
				else checkpoint=startXp+gained;
				setXpLabel(checkpoint,level);
				setFill((float)(checkpoint)/game.experienceForLevel(level));
				if(startXp+gained>game.experienceForLevel(level)) {
					// Overflow carries into the next level. With a requirement of 500, startXp 450
					// and gained 100, the run ends at 500; gained then becomes 50, and a new run
					// goes from 0 to 50 at the next level.
					gained-=(game.experienceForLevel(level)-startXp);
					startXp=0;
					level++;
					levelUp=true;
					if(level>99) level=99;
					setLevelLabel(level);
					elapsed=0f;
					animating=true;
					setFill(0f);
					if(startXp+gained>game.experienceForLevel(level)) game.experienceForLevel(level);
					duration=2.5500002f;
				}
			}
			else {
				//animate experience
				if(startXp+gained>game.experienceForLevel(level)) total=game.experienceForLevel(level);
				else total=startXp+gained;
				// This is linear interpolation: halfway through a 450 to 500 run, the label shows
				// 475.
				checkpoint=(long)(startXp+elapsed/duration*(total-startXp));
				setXpLabel(checkpoint,level);
				setFill((float)(checkpoint)/game.experienceForLevel(level));
			}
		}
		else {
			if(startXp<game.experience) setXpLabel(game.experience,game.level);
		}
	}
	
	public void setXpLabel(long xp, int lvl) {
		displayedXp=xp;
		xpLabel.setText(xp+"/"+game.experienceForLevel(lvl),game.assets.expFontAtlas,group);
		xpLabel.setColor(1f,0.98431373f,0.64313725f,1f);
		xpLabel.setShadowColor(0f,0f,0f,0f);
		fill.setZIndex(5);
		xpLabel.setZIndex(8);
		frame.setZIndex(10);
		star.setZIndex(125);
		levelLabel.setZOrder(128);
		xpLabel.setOriginX((int)(track.getX()+track.getWidth()*0.95f-xpLabel.getTextWidth()));
		xpLabel.setOriginY((int)(track.getY()+(track.getHeight()-xpLabel.getMaxHeight())*0.4f));
	}
	
	public void setLevelLabel(int lvl) {
		levelLabel.setText(lvl+"",game.assets.levelFontAtlas,group);
		fill.setZIndex(5);
		frame.setZIndex(10);
		star.setZIndex(125);
		levelLabel.setZOrder(128);
		levelLabel.setColor(0.015686275f,0.19215687f,0.03137255f,1f);
		levelLabel.setShadowColor(0f,0f,0f,0f);
		levelLabel.setX((int)(star.getX()+(star.getWidth()-levelLabel.getWidth())/2+levelLabel.getWidth()*0.045f));
		levelLabel.setY((int)(star.getY()+(star.getHeight()-levelLabel.getHeight())/2-levelLabel.getHeight()*0.6f));
	}

}
