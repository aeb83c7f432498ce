package app.game;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Popup with a four-piece background, a title, a description, a back button and rows for the first
 * four entries of game.products.
 */
public class PaymentPopup
{
	GameController game;

	private Group root;
	/**
	 * Indices 0 and 1 are the bottom halves and 2 and 3 the top halves. Indices 1 and 3 are
	 * mirrored copies.
	 */
	private Image[] backImages = new Image[4];
	private AnimatedTextLabel titleLabel;
	private MultiLineLabel descriptionLabel;
	private Image[] chipImages = new Image[2];
	private MenuButton gameButton;
	private int selectedIndex, pageIndex, maxChipWidth;
	public boolean shown;
	
	
	public PaymentPopup(GameController game)
	{
		this.game = game;
		
		//---Create Popup Menu Layout---//
		root = new Group();
		this.game.stage.addActor(root);
		
		root.setOrigin(game.viewWidth/2, game.viewHeight/2);
		
		
		//---Load Background Picture Parts---//
		backImages[0] = new Image( this.game.assets.imagesAtlas.findRegion("paybgbottom") );
		// All four pieces are narrowed to 90% of the bottom image's width. Later getWidth calls
		// return this narrowed width.
		int bottomWidth = (int)(backImages[0].getWidth() * 0.90f);
		backImages[1] = new Image( this.game.assets.imagesAtlas.findRegion("paybgbottom") );
		backImages[2] = new Image( this.game.assets.imagesAtlas.findRegion("paybgtop") );
		backImages[3] = new Image( this.game.assets.imagesAtlas.findRegion("paybgtop") );
		
		for (int i = 0; i < 4; i++)
		{
			backImages[i].setVisible(false);
			backImages[i].setZIndex(5);
			backImages[i].setOrigin(backImages[i].getWidth()/2, backImages[i].getHeight()/2);
			backImages[i].setWidth(bottomWidth);
			root.addActor(backImages[i]);
		}
		
		// The origin is reset after the width change so that the mirror flips about the piece's
		// new centre.
		backImages[1].setScale(-1.0f, 1.0f);
		backImages[1].setOrigin(backImages[1].getWidth()/2, backImages[1].getHeight()/2);
		backImages[3].setScale(-1.0f, 1.0f);
		backImages[3].setOrigin(backImages[3].getWidth()/2, backImages[3].getHeight()/2);
		
		
		//---Align Different Parts---//
		int xPos = (int)(game.viewWidth/2 - backImages[0].getWidth());
		int yPos = (int)(game.viewHeight/2 - backImages[0].getHeight());
		backImages[0].setX(xPos);
		backImages[0].setY(yPos);
		backImages[1].setX(game.viewWidth/2);
		backImages[1].setY(yPos);
		
		backImages[2].setX(xPos);
		backImages[2].setY(yPos + backImages[0].getHeight());
		backImages[3].setX(game.viewWidth/2);
		backImages[3].setY(yPos + backImages[0].getHeight());
		
		//---Popup Title---//
		titleLabel = new AnimatedTextLabel(game.settings.paymentTitle, game.assets.buttonFontAtlas, root);
		titleLabel.setShadowOffsetX(0.0722f);
		titleLabel.setShadowOffsetY(-0.0585f);
		titleLabel.setZOrder(20);
		titleLabel.setTextVisible(false);
		titleLabel.setTextColor(1.0f, 231.0f/255.0f, 159.0f/255.0f, 1.0f);
		titleLabel.setShadowColor(0/255.0f, 40/255.0f, 26/255.0f, 1.0f); //100%
		// Centres the title on the seam between the two halves.
		titleLabel.setX(backImages[0].getX() + backImages[0].getWidth() - titleLabel.getTotalWidth()/2.0f);
		titleLabel.setY((int)(backImages[2].getY() + backImages[2].getHeight() - 1.85f*titleLabel.getMaxHeight()));

		
		selectedIndex = 0;
		pageIndex = 0;
		shown = false;
	}
	
	
	/**
	 * Runs on every update while the popup is shown, and asks the host to refresh each busy
	 * product.
	 */
	public void refreshChips()
	{
		//---Check If Each Transaction Is Busy---//
		for (int i = 0; i < 4; i++)
		{
			if ( game.products[i].isBusy() )
			{
				//---Attempt To Refresh Transaction Code---//
				game.host.refreshProduct(game.products[i].sku);
			}
		}
	}
	
	
	/**
	 * Must run before show or setContentVisible, because it creates the description, the button
	 * and the chip actors. Each call adds new actors to root.
	 */
	public void buildContents()
	{
		//---Add Main Graphic Instructions Text---//
		if ( (game.config.adsAvailable == true) && (game.adsEnabled == true) )
		{
			// Wrap width is 1.75 times one narrowed half.
			descriptionLabel = new MultiLineLabel(game.settings.paymentAdText, game.assets.moneyFontAtlas, root, (int)(backImages[0].getWidth() * 1.75f));
		}
		
		else
		{
			descriptionLabel = new MultiLineLabel(game.settings.paymentText, game.assets.moneyFontAtlas, root, (int)(backImages[0].getWidth() * 1.75f));
		}
		
		descriptionLabel.setVisible(false);
		descriptionLabel.setZOrder(20);
		descriptionLabel.setVisible(false);
		descriptionLabel.setColor(254.0f/255.0f, 220.0f/255.0f, 221.0f/255.0f, 1.0f);
		descriptionLabel.setShadowColor(0/255.0f, 0/255.0f, 0/255.0f, 0.0f);
		int buyTextX = (int)(backImages[2].getX() + backImages[2].getWidth() * 0.125f);

		descriptionLabel.setX(buyTextX);
		
		// A single-line description sits 0.85 title heights below the title's Y, and a longer one
		// sits 0.65 title heights below it.
		if (descriptionLabel.getLineCount() == 1)
		{
			descriptionLabel.setY(  (int)(titleLabel.getY() - 0.85f*titleLabel.getMaxHeight()) );
		}

		else
		{
			descriptionLabel.setY(  (int)(titleLabel.getY() - 0.65f*titleLabel.getMaxHeight()) );
		}
		
		
		//---Add Special Back Into Game Keep Playing Button---//
		if (game.settings.language == 0)
		{
			// Mode 0 uses an image-only button with blank text. Any other mode shows the main menu
			// text.
			gameButton = new MenuButton( game.assets.imagesAtlas.findRegion("back2game"), " ", game.assets.buttonFontAtlas, game.assets.imagesAtlas.findRegion("white"), root, game.keyInput);
		}
		
		else
		{
			gameButton = new MenuButton( game.assets.imagesAtlas.findRegion("gmainmenubg"), game.settings.mainMenuLabel, game.assets.buttonFontAtlas, game.assets.imagesAtlas.findRegion("white"), root, game.keyInput);
		}
		
		gameButton.setZOrder(115);
		// Nudges the label down by 5% of its height.
		gameButton.offsetY = -(int)(0.05f*gameButton.label.getMaxHeight());
		gameButton.label.setShadowOffsetX(0.0722f);
		gameButton.label.setShadowOffsetY(-0.0585f);
		gameButton.setShown(false);
		gameButton.setNormalColor(252.0f/255.0f, 224.0f/255.0f, 161.0f/255.0f, 1.0f);
		gameButton.setTextColor(20.0f/255.0f, 7.0f/255.0f, 61.0f/255.0f, 1.0f);
		

		//---Set Position Of Game Button---//
		gameButton.setXPos((int)(backImages[0].getX() + backImages[0].getWidth() - gameButton.getPixelWidth()/2));

		int descLines = descriptionLabel.getLineCount();
		
		// The button and chip backs sit slightly lower when the description has more than one
		// line.
		if (descLines == 1)
		{
			gameButton.setYPos((int)(backImages[0].getY() + gameButton.getPixelHeight()*0.45f));
		}
		
		else
		{
			gameButton.setYPos((int)(backImages[0].getY() + gameButton.getPixelHeight()*0.425f));			
		}
		
		//---Initialise Chip Images---//
		for (int i = 0; i < 2; i++)
		{
			chipImages[i] = new Image( game.assets.imagesAtlas.findRegion("chipback") );
			root.addActor(chipImages[i]);
			chipImages[i].setVisible(false);
			chipImages[i].setZIndex(10);
			
			if (descLines == 1)
			{
				chipImages[i].setY((int)(backImages[0].getY() + 0.52f*backImages[0].getHeight()));
			}
			
			else
			{
				chipImages[i].setY((int)(backImages[0].getY() + 0.49f*backImages[0].getHeight()));
			}
		}
		
		
		//---Find Vertical Spacing For Chip Selectors---//
		float highLine = chipImages[0].getY() + 0.95f*chipImages[0].getHeight();
		float lowLine = chipImages[0].getHeight() * 0.23f;
		
		//---SPECIAL CASE: Flip Side Picture---//
		chipImages[1].setOrigin(chipImages[1].getWidth()/2, chipImages[1].getHeight()/2);
		chipImages[1].setScale(-1.0f, 1.0f);
		
		//---Position Entire Chip Selector Lines---//
		chipImages[0].setX(backImages[0].getX() + (int)(backImages[0].getWidth() - chipImages[0].getWidth()));
		
		chipImages[1].setX(backImages[0].getX() + backImages[0].getWidth());
		
		// Holds the widest bonusLabel across the four products. show shifts every coinIcon left by this
		// amount so the columns line up.
		maxChipWidth = 0;
		
		//---Loop Through Chip Selectors And Make/Add New Items---//
		for (int j = 0; j < 4; j++)
		{
			ButtonPanel chip = game.products[j];
			
			for (int i = 0; i < 2; i++)
			{
				chip.images[i] = new Image( game.assets.imagesAtlas.findRegion("chipframe") );
				root.addActor(chip.images[i]);
				chip.images[i].setVisible(false);
				chip.images[i].setY( (highLine - j*lowLine) - chip.images[i].getHeight() );
				// Centres the frame inside the chip back, using 96% of the frame's width.
				chip.images[i].setX((int)(chipImages[0].getX() + (chipImages[0].getWidth() - 0.96f*chip.images[i].getWidth())/2));
				chip.images[i].setZIndex(15);
			}
			
			chip.images[1].setX(chip.images[0].getX() + chip.images[0].getWidth());
			//---SPECIAL CASE: Flip Side Picture---//
			chip.images[1].setOrigin(chip.images[1].getWidth()/2, chip.images[1].getHeight()/2);
			chip.images[1].setScale(-1.0f, 1.0f);
			
			//---Create Chip Selector Text Items---//
			chip.priceLabel = new NumberLabel(chip.price, game.assets.expFontAtlas, root);
			chip.amountLabel = new NumberLabel(chip.amount, game.assets.expFontAtlas, root);
			chip.bonusLabel = new NumberLabel(chip.bonus, game.assets.smallFontAtlas, root);
			
			//---Check For Longest Chip Name/Price/Sound String---//
			if (chip.bonusLabel.getWidth() > maxChipWidth)
			{
				maxChipWidth = (int)chip.bonusLabel.getWidth();
			}

			//---Create Chip Selection Hub Buttons---//
			chip.coinIcon = new PressButton(game.assets.imagesAtlas.findRegion("smallmoneycoin"), game.assets.imagesAtlas.findRegion("white"), root, game.keyInput);
			chip.coinIcon.setVisible(false);
			chip.coinIcon.setZOrder(25);
	
			//---Set Text Label Attributes---//
			chip.priceLabel.setZOrder(25);
			chip.priceLabel.setVisible(false);
			chip.priceLabel.setColor(216/255.0f, 182/255.0f, 155/255.0f, 1.0f);
			chip.priceLabel.setShadowColor(0/255.0f, 0/255.0f, 0/255.0f, 0.0f);
			chip.priceLabel.setTouchArea(game.assets.imagesAtlas.findRegion("white"), root, game.keyInput);
			
			chip.amountLabel.setZOrder(25);
			chip.amountLabel.setVisible(false);
			chip.amountLabel.setColor(1.0f, 222/255.0f, 135/255.0f, 1.0f);
			chip.amountLabel.setShadowColor(0/255.0f, 0/255.0f, 0/255.0f, 0.0f);
			chip.amountLabel.setTouchArea(game.assets.imagesAtlas.findRegion("white"), root, game.keyInput);
			
			chip.bonusLabel.setZOrder(25);
			chip.bonusLabel.setVisible(false);
			chip.bonusLabel.setColor(158/255.0f, 160/255.0f, 247/255.0f, 1.0f);
			chip.bonusLabel.setShadowColor(0/255.0f, 0/255.0f, 0/255.0f, 0.0f);
			chip.bonusLabel.setTouchArea(game.assets.imagesAtlas.findRegion("white"), root, game.keyInput);
		}
		
	}
	
	
	public void setContentVisible(boolean value)
	{
		for (int i = 0; i < 4; i++)
		{
			backImages[i].setVisible(value);
		}
		
		titleLabel.setTextVisible(value);
		
		for (int i = 0; i < 2; i++)
		{
			chipImages[i].setVisible(value);
		}
		
		descriptionLabel.setVisible(value);
		
		for (int i = 0; i < 4; i++)
		{
			game.products[i].setShown(value);
		}
		
		gameButton.setShown(value);
	}
	
	
	/**
	 * Called every frame from update while shown. The intro block runs only on the call that opens
	 * the popup; positioning and pulse stepping run on every call.
	 */
	public void show()
	{
		if (shown == false)
		{
			//---Show Overlay Parchment---//
			game.shadeEffect.setOverlayVisible(true);
			game.shadeEffect.fadeInOverlay(0.75f);
			
			
			//---ALSO Start Buy Chips Popup Screen---//
			root.setOrigin( backImages[0].getX() + backImages[0].getWidth(), backImages[0].getY() + backImages[0].getHeight() );
			// Grows from 70% to full size over 0.8 seconds, about the top-right corner of the
			// bottom-left piece.
			root.setScale(0.7f, 0.7f);
			root.addAction(Actions.scaleTo(1.0f, 1.0f, 0.8f, Interpolation.elasticOut));
			
			//---Buy Coins Sound---//
			game.assets.playSound("buycoins");
			game.host.trackScreen("Payment Popup");
		}
		
		shown = true;
		
		for (int i = 0; i < 4; i++)
		{
			//---Calc Coin Hub X,Y Position---//
			ButtonPanel panel = game.products[i];
			// The coin icon sits 2.25 icon widths in from the right end of the two-piece frame, minus
			// maxChipWidth.
			panel.coinIcon.setX( (int)(panel.images[0].getX() + 2f*panel.images[0].getWidth() - 2.25f*panel.coinIcon.getIconWidth()) - maxChipWidth );
			panel.coinIcon.setY( (int)(panel.images[0].getY() + (panel.images[0].getHeight() - panel.coinIcon.getIconHeight())*0.4f) );
			
			//---Calc Chip Name/Price X,Y Position---
			panel.priceLabel.setX( (int)(panel.images[0].getX() + panel.images[0].getWidth() * 0.175f) );
			panel.priceLabel.setY( (int)(panel.images[0].getY() + panel.images[0].getHeight() * 0.13) );
			
			panel.amountLabel.setX( (int)(panel.coinIcon.getIconX() - panel.amountLabel.getWidth() - panel.coinIcon.getIconWidth()/4) );
			panel.amountLabel.setY( (int)panel.priceLabel.getY() );
			
			panel.bonusLabel.setX( (int)(panel.coinIcon.getIconX() + (1.15f)*panel.coinIcon.getIconWidth()) );
			panel.bonusLabel.setY( panel.coinIcon.getIconY() + (0.4f*panel.coinIcon.getIconHeight() - panel.bonusLabel.getHeight()/2) );
		}
		
		// Pulses one product at a time. Step 0 starts the scale pulse and step 1 waits until
		// priceLabel.getCharCount() returns 0. It then advances to the next product, wrapping after
		// the fourth.
		for (int i = 0; i < 4; i++)
		{
			if (pageIndex == i)
			{
				switch (selectedIndex)
				{
					case 0:
					{
						game.products[i].priceLabel.animateScale(1.18f, 1.18f, 0.4f, 1.0f, 1.0f, 0.4f, 0);
						game.products[i].amountLabel.animateScale(1.18f, 1.18f, 0.4f, 1.0f, 1.0f, 0.4f, 0);
						game.products[i].coinIcon.animateScale(1.18f, 1.18f, 0.4f, 1.0f, 1.0f, 0.4f, 0);
						
						game.products[i].bonusLabel.animateScale(1.18f, 1.18f, 0.4f, 1.0f, 1.0f, 0.4f, 0);
						
						selectedIndex++;
					}
					break;
					
					case 1:
					{
						if ( (pageIndex != 4) && (game.products[i].priceLabel.getActionCount() == 0) )
						{
							//---Reset Chip Selector And Increase Selection Index---//
							selectedIndex = 0;
							pageIndex++;
							
							//---Check For Out Of Range Chip Selectors---//
							if (pageIndex == 4) pageIndex = 0;
						}
					}
					break;
					
					default: break;
				}
				
			}
		}
	}
	
	
	public void update()
	{
		if (shown == true)
		{
			//---When Show Active Flash Selected Chip Info---//
			show();
			
			//---Refresh Any Requested Transaction Symbols---//
			refreshChips();
			
			//---Return To Game---//
			if ( (gameButton.isClicked() == true) || (game.exitRequested == true) )
			{
				//---Report The Screen Again---//
				game.screenEventDue = true;
				game.assets.playSound("backtogame");
				setContentVisible(false);
				game.shadeEffect.fadeOutOverlay(0.75f);
				
				// Lets the next show replay the intro animation, sound and logging.
				shown = false;

				game.exitRequested = false;
			}
		}
	}
}
