package app.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Menu button for one game. It is locked, with a star icon and the level it needs, when unlockLevel exceeds game.level
 * at build time.
 */
public class CoinPackItem
{
	public int unlockLevel;
	public String labelKey;
	private Image icon;
	private AnimatedTextLabel priceLabel;
	private Group parent;
	private GameController game;
	public PressButton label;
	
	
	public CoinPackItem(GameController game, Group parent)
	{
		this.parent = parent;
		this.game = game;
		
		//---If No Label Then Assume Unavailable---//
		this.labelKey = null;
		
		this.icon = null;
	}


	public void build()
	{
		// Without a labelKey, the "soon" image is used and the button stays disabled.
		if (labelKey != null)
		{
			this.label = new PressButton(this.game.assets.imagesAtlas.findRegion(labelKey), this.game.assets.imagesAtlas.findRegion("white"), this.parent, this.game.keyInput);
		}
		
		else
		{
			this.label = new PressButton(this.game.assets.imagesAtlas.findRegion("soon"), this.game.assets.imagesAtlas.findRegion("white"), this.parent, this.game.keyInput);
		}
		
		this.label.setZOrder(5);
		
		// The lock is decided here. An item unlocked at build never gains an icon, so a later
		// change to game.level cannot lock it.
		if (unlockLevel > game.level)
		{
			this.icon = new Image( this.game.assets.imagesAtlas.findRegion("iconstar") );
			this.parent.addActor(this.icon);
			this.icon.setZIndex(10);
			
			this.priceLabel = new AnimatedTextLabel("" + unlockLevel, game.assets.starLevelFontAtlas, this.parent);
			this.priceLabel.setTextColor(171.0f/255.0f, 0.0f, 0.0f, 1.0f);
			this.priceLabel.setShadowColor(0/255.0f, 40/255.0f, 26/255.0f, 1.0f); //100%
			this.priceLabel.setShadowOffsetX(0.03f);
			this.priceLabel.setShadowOffsetY(-0.03f);
			this.priceLabel.setZOrder(15);
		}
		
		// build always leaves the item visible.
		setSelected(true);
	}




	public void setSelected(boolean value)
	{
		label.setVisible(value);
		
		if (labelKey == null)
		{
			//---If No Label Then Assume Unavailable---//
			label.setEnabled(false);
		}
		
		if (icon != null)
		{
			if (value == true)
			{
				if (unlockLevel > game.level)
				{
					icon.setVisible(true);
					// A locked button is disabled and greyed to 55%.
					label.setEnabled(false);
					label.icon.setColor(0.55f, 0.55f, 0.55f, 1.0f);
					priceLabel.setTextVisible(true);
				}
				
				else
				{
					icon.setVisible(false);
					label.setEnabled(true);
					label.icon.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					priceLabel.setTextVisible(false);
				}
			}
			
			else
			{
				icon.setVisible(false);
				label.setVisible(false);
				priceLabel.setTextVisible(false);
			}
			
		}
		

	}
	
	
	public void setX(int pos)
	{
		label.setX(pos);
		
		if (icon != null)
		{
			// Centres the star over the button and roughly centres the level on the star.
			icon.setX((int)(pos + (label.getIconWidth() - icon.getWidth())/2));
			priceLabel.setX( (int)(icon.getX() + (icon.getWidth()/2 - 0.47f*priceLabel.getTotalWidth())) );
		}
	}
	
	
	public void setY(int pos)
	{
		label.setY(pos);
		
		if (icon != null)
		{
			icon.setY(pos);
			priceLabel.setY( (int)(icon.getY() + (icon.getHeight()/2 - 2.3f*priceLabel.getMaxHeight())) );
		}
	}


}
