/*
 * Runs one draw-style card round screen on the libGDX scene2d stage: the constructor stacks layer
 * groups and places the bottom bar, bet and win boxes, and the spin button, and updateFrame drives
 * everything each frame. A round moves through two flags: with dealt and drawn both false the bet
 * can change and the spin button deals; with dealt set, cards can be held and the next press
 * replaces the rest; with drawn set, updateCards scores the hand, credits coins or experience,
 * then conceals the cards and calls startNewRound. hand and cardHighlights are filled only by
 * resetCards or refreshCards, and layoutCards reads them every frame, so startNewRound must run
 * before the first updateFrame. message is built only by createMessage, which must run before a
 * short-of-coins press or resetBoard.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Arrays;

public class GameScreen {

	private BonusOverlay infoBar;

	private Group uiGroup;
	private WinEffect bigWinEffect;
	/**
	 * Two copies of the same bottom region, placed either side of the screen centre; the second is
	 * mirrored.
	 */
	private Image[] bottomImages = new Image[2];
	private PressButton spinButton;
	private Image winBoxRight;
	private Image betImage;
	private PressButton betMinusButton;
	private PressButton betPlusButton;
	private Image winBoxLeft;
	private Image winImage;
	private GlyphLabel winLabel;
	private GlyphLabel betLabel;

	/**
	 * One burst per card slot, indexed like hand, so slot i always bursts over hand[i].
	 */
	private ParticleBurst2[] coinEffects = new ParticleBurst2[5];
	/**
	 * The five current cards; slots stay null until resetCards or refreshCards fills them.
	 */
	public Card[] hand = new Card[5];
	/**
	 * Snapshot of hand taken by refreshCards before unheld cards are swapped out; resetCards
	 * clears every slot to null.
	 */
	public Card[] prevHand = new Card[5];
	/**
	 * One tap target per card, sized to the card back; a tap toggles the hold in holdCards.
	 */
	private TapImage[] cardHighlights = new TapImage[5];
	private AnimatedTextLabel winAmountLabel;
	private AnimatedTextLabel winNameLabel;
	private AnimatedTextLabel message;
	/**
	 * True while win or experience bursts play; it blocks spin presses and keeps updateCards from
	 * ending the round until updateParticleBurst2s finds no burst active.
	 */
	private boolean effectsActive;
	private Image backdrop;
	/**
	 * Reset to 0 on every deal or draw press; startWinAnimation takes it as the counter start when
	 * no count is running.
	 */
	private long currentWin;
	public GameController game;
	/**
	 * Set once when the cards are turned face down after the idle wait, so concealing and
	 * checkIdleTimeout run only once per round.
	 */
	private boolean stopRequested;
	/**
	 * Limits the pre-hold pass in processSpin to once per round; startNewRound clears it.
	 */
	private boolean winsChecked;
	/**
	 * Seconds counted only while no card face has actions. Each press resets it to 0, so
	 * updateCards scores the hand on the first frame after the draw in which the faces are still,
	 * while it is still 0.
	 */
	private float idleTime;
	/**
	 * Set when the final hand matched; checkIdleTimeout flags an ad only for rounds that were not
	 * won.
	 */
	private boolean won;
	private long animFrom;
	private float animDuration;
	private float animElapsed;
	private boolean animating;
	/**
	 * Best pay-table result for the final hand, filled by updateCards and read by playWinSequence.
	 */
	private GameState winState;
	/**
	 * Target of the win counter; updateWinAnimation moves the label from animFrom toward it.
	 */
	private long pendingWin;
	/**
	 * Millisecond time of the first startNewRound since the last reset; 0 means not yet set.
	 */
	private long timerStart;
	private boolean dealt;
	private boolean drawn;
	/**
	 * Tutorial step: 0 before the first panel is dismissed, 1 after, when the second panel may
	 * open.
	 */
	private int tutorialPhase;
	private Group backgroundGroup;
	private RuleGrid payTableGrid;
	private Group linesGroup;
	private Group effectsGroup;
	private Group cardGroup;
	/**
	 * Holds the win and level labels; scaled 1.5 times around the bottom centre of the view.
	 */
	private Group totalGroup;
	/**
	 * The constructor places the bet label through refreshBetLabel only after betPlusButton and
	 * winBoxRight have positions, because the label's x is taken from them.
	 */
	public GameScreen(GameController game) {
		this.game = game;
		winState = new GameState();

		// Stage draws children in the order they were added, so this sequence fixes the layering:
		// background, cards, lines, effects, cards, scaled totals, then UI on top.
		backgroundGroup = new Group();
		game.stage.addActor(backgroundGroup);
		game.cardsLayer = new Group();
		game.stage.addActor(game.cardsLayer);
		payTableGrid = new RuleGrid(game, game.cardsLayer);
		payTableGrid.setGridVisible(true);

		linesGroup = new Group();
		game.stage.addActor(linesGroup);

		effectsGroup = new Group();
		game.stage.addActor(effectsGroup);

		cardGroup = new Group();
		game.stage.addActor(cardGroup);

		totalGroup = new Group();
		game.stage.addActor(totalGroup);
		totalGroup.setOrigin(game.viewWidth / 2,0);
		totalGroup.setScale(1.5f,1.5f);

		uiGroup = new Group();
		game.stage.addActor(uiGroup);

		bigWinEffect = new WinEffect(game, uiGroup);

		bottomImages[0] = new Image(game.assets.imagesAtlas.findRegion("gamebottom"));
		uiGroup.addActor(bottomImages[0]);
		bottomImages[0].setOrigin(bottomImages[0].getWidth() / 2, bottomImages[0].getHeight() / 2);
		bottomImages[0].setZIndex(5);
		bottomImages[1] = new Image(game.assets.imagesAtlas.findRegion("gamebottom"));
		uiGroup.addActor(bottomImages[1]);
		bottomImages[1].setZIndex(5);

		// The info bar is given 93.25 percent of the bottom image height.
		infoBar = new BonusOverlay(game, game.stage, (int)((float)bottomImages[0].getHeight() * 0.9325f));

		// scaleFactor stays 0 unless half the view is wider than the bottom image; for example, a
		// 1920 view with an 800 wide image gives 960 / 800 = 1.2, and both halves are stretched to
		// 960.
		game.scaleFactor = 0;
		if (game.viewWidth / 2 > bottomImages[0].getWidth()) {
			game.scaleFactor = (float)(game.viewWidth / 2) / (float)bottomImages[0].getWidth();
			bottomImages[0].setWidth(game.viewWidth / 2);
			bottomImages[1].setWidth(game.viewWidth / 2);
		} 

		// The origin is set again after the possible width change, so the -1 X scale mirrors the
		// image around its new centre and it stays in place.
		bottomImages[1].setOrigin(bottomImages[1].getWidth() / 2, bottomImages[1].getHeight() / 2);
		bottomImages[1].setScale(-1, 1);
		bottomImages[0].setVisible(false);
		bottomImages[0].setY(0);
		// The left half ends exactly at the screen centre and the right half starts there.
		bottomImages[0].setX(game.viewWidth / 2  - bottomImages[0].getWidth());
		bottomImages[0].setZIndex(7);
		bottomImages[1].setVisible(false);
		bottomImages[1].setY(0);
		bottomImages[1].setX(game.viewWidth / 2);
		bottomImages[1].setZIndex(7);

		// The margin is 1.45 percent of view height. The spin button is inset by it only on views
		// wider than 3:2; for example, 1920x1080 (1.78) gets about 15.7, while 1440x1080 (1.33)
		// gets 0.
		float offset = (float)(game.viewHeight * 0.0145f);
		float side = 0;
		if ((float)game.viewWidth / game.viewHeight > 1.5f) {
			side = offset;
		}
		
		spinButton = new PressButton(game.assets.imagesAtlas.findRegion("spin"), game.assets.imagesAtlas.findRegion("white"), uiGroup, game.keyInput);
		spinButton.setVisible(false);
		spinButton.setX((int)(game.viewWidth - side - spinButton.getIconWidth()));
		spinButton.setY((int)offset);
		spinButton.setZOrder(15);

		winBoxRight = new Image(game.assets.imagesAtlas.findRegion("winbox"));
		uiGroup.addActor(winBoxRight);
		winBoxRight.setZIndex(15);
		winBoxRight.setVisible(false);
		betImage = new Image(game.assets.imagesAtlas.findRegion("bet"));
		uiGroup.addActor(betImage);
		betImage.setZIndex(15);
		betImage.setVisible(false);
		betMinusButton = new PressButton(game.assets.imagesAtlas.findRegion("betmin"), game.assets.imagesAtlas.findRegion("white"), uiGroup, game.keyInput);

		betMinusButton.setZOrder(20);
		betMinusButton.setVisible(false);
		betPlusButton = new PressButton(game.assets.imagesAtlas.findRegion("betplus"), game.assets.imagesAtlas.findRegion("white"), uiGroup, game.keyInput);
		betPlusButton.setZOrder(20);
		betPlusButton.setVisible(false);
		winBoxLeft = new Image(game.assets.imagesAtlas.findRegion("winbox"));
		uiGroup.addActor(winBoxLeft);
		winBoxLeft.setZIndex(15);
		winBoxLeft.setVisible(false);
		// The left win box starts at the pay table's left edge plus an eighth of the box width.
		// The right box is centred in the gap between the left box's right edge and the spin icon.
		// Example: view 1920, table 1000, boxes 400, spin icon at 1700: x = 960 - 500 + 50 = 510,
		// left box ends at 910, and the right box sits at 910 + (1700 - 910 - 400) / 2 = 1105.
		float spinx = payTableGrid.getBackgroundWidth() / 2;
		float x = game.viewWidth / 2 - spinx + winBoxLeft.getWidth() * 0.125f;
		winBoxRight.setX((int)(winBoxLeft.getWidth() + x +  (spinButton.getIconX() - (winBoxLeft.getWidth() + x) - winBoxRight.getWidth()) / 2));
		winBoxRight.setY((int)(game.viewHeight * 0.025));
		// The bet and win captions are centred over their boxes, raised 0.5833 percent of view
		// height above the box top.
		betImage.setX((int)(winBoxRight.getX() + (winBoxRight.getWidth() - betImage.getWidth()) / 2));
		betImage.setY((int)(winBoxRight.getY() + winBoxRight.getHeight() + game.viewHeight * 0.005833f));

		// The minus button sits 1 percent into the right box and the plus button ends at 99
		// percent, both centred vertically.
		betMinusButton.setX((int)(winBoxRight.getX() + winBoxRight.getWidth() * 0.01f));
		betMinusButton.setY((int)(winBoxRight.getY() + (winBoxRight.getHeight() - betMinusButton.getIconHeight()) / 2));

		betPlusButton.setX((int)(winBoxRight.getX() + winBoxRight.getWidth() * 0.99f - betPlusButton.getIconWidth()));
		betPlusButton.setY((int)(winBoxRight.getY() + (winBoxRight.getHeight() - betPlusButton.getIconHeight()) / 2));

		refreshBetLabel();


		winBoxLeft.setX((int)(x));
		winBoxLeft.setY(winBoxRight.getY());
		winImage = new Image(game.assets.imagesAtlas.findRegion("win"));
		uiGroup.addActor(winImage);
		winImage.setZIndex(15);
		winImage.setX((int)(winBoxLeft.getX() + (winBoxLeft.getWidth() - winImage.getWidth()) / 2));
		winImage.setY((int)(winBoxLeft.getY() + winBoxLeft.getHeight() + game.viewHeight * 0.005833f));
		winImage.setVisible(false);
		winLabel = new GlyphLabel("0", game.assets.betFontAtlas, uiGroup);
		winLabel.setColor(0.9137255f, 0.69803923f, 0.44705883f, 1.0f);
		winLabel.setShadowColor(0.40784314f, 0.73333335f, 1.0f, 0);
		winLabel.setZIndex(25);
		// The win label's right edge is pinned at 92.5 percent of the left box width, so extra
		// digits grow leftward.
		winLabel.setOriginX((int)(winBoxLeft.getX() + winBoxLeft.getWidth() * 0.925f - winLabel.getTextWidth()));
		winLabel.setOriginY((int)winBoxLeft.getY());
		winLabel.setVisible(false);

		// The bursts live in cardGroup, which is drawn above the card layers and below the UI.
		for (int i = 0; i < 5; i++) {
			coinEffects[i] = new ParticleBurst2(game, cardGroup);
		}
		winAmountLabel = new AnimatedTextLabel(" ", game.assets.gameFontAtlas, uiGroup);
		winAmountLabel.setShadowOffsetX(0.085f);
		winAmountLabel.setShadowOffsetY(-0.065f);
		winAmountLabel.setTextVisible(false);
		winNameLabel = new AnimatedTextLabel(" ", game.assets.gameFontAtlas, uiGroup);
		winNameLabel.setShadowOffsetX(0.085f);
		winNameLabel.setShadowOffsetY(-0.065f);
		winNameLabel.setTextVisible(false);
		effectsActive = false;
		backdrop = null;
		pendingWin = 0;
		timerStart = 0;
		dealt = false;
		drawn = false;

		tutorialPhase = 0;
	}

	/**
	 * Awards experience rather than coins. The payout comes from the bet index, the game index and
	 * times only; it feeds the right meter's gain animation and addExperience.
	 */
	private void awardWin(long combo, int times) {
		// Example: selected 2, gameIndex 0 and times 1 give 3 * 1 * 10 * 1 = 30 points.
		long payout = (long)((game.coinTable.selected + 1) * (game.gameIndex + 1) * 10) * times;
		game.hud.rightMeter.startGain(payout);
		game.addExperience(payout);
	}

	/**
	 * Called only while drawn is false. The first block re-enables the spin button once the dealt
	 * cards stop flipping and no ad is showing; the second handles a press.
	 */
	private void processSpin() {
		if (dealt && !drawn && !isAnyCardFlipping() && !game.settings.adActive) {
			spinButton.resetTint();
			spinButton.setEnabled(true);
			if (!winsChecked) {
				// Runs once per deal, after the cards are revealed and with no ad showing. It pre-holds
				// the cards of the best combination.
				winsChecked = true;
				// Highlight the cards of the best combination on the first deal
				GameState best = new GameState();
				best.reset();
				for (int i = 0; i < 22;i++) {
					// A row is examined only while nothing is matched yet or the best multiplier so
					// far is still below that row's value. Among the examined matched rows, the
					// highest multiplier wins. Rows 0 to 21 are read, so the table needs at least
					// 22.
					if (!best.matched || best.multiplier < game.coinTable.poker.payTable[i].value) {
						GameState result = game.coinTable.poker.evaluate(i);
						if (result.matched && result.multiplier > best.multiplier)
							best.copyFrom(result);
					}
				}
				// toggleHighlight is used, so the pre-hold gives the intended hold only on cards
				// not already held when this pass runs.
				if (best.matched) {
					for (int i = 0; i < 5; i++) {
						if (best.matchedCards[i]) {
							hand[i].toggleHighlight();
						}
					}
				} 
			}
		}
		// Presses are ignored while bursts from the previous win are still playing.
		if (spinButton.handleClick() && !effectsActive) {
			if (!dealt || !drawn) {
				long starCoins = game.totalMoney;
				long betCoins = game.coinTable.amounts[game.coinTable.selected];
				// The coin check applies only to the deal press, because the draw press charges
				// nothing. The message is restarted only when it has no running actions, so
				// repeated presses do not stack its rise animation.
				if (starCoins < betCoins && !dealt) {

					if (message.getActionCount() == 0) {
						game.assets.playSound("notenough");
						message.setTextVisible(true);
						message.setX(game.viewWidth / 2 - message.getTotalWidth() / 2);
						message.setY(-message.getMaxHeight());
						message.setTextColor(0.98039216f, 1.02f, 0.98039216f, 1);
						message.setShadowColor(0.007843138f, 0.007843138f, 0.007843138f, 1);
						message.setZOrder(500);
						// The message rises from just below the bottom edge toward the top of the
						// view, horizontally centred.
						message.animateOut((int)((game.viewWidth - message.getTotalWidth()) / 2), game.viewHeight, 3, 1, 0.6333333f);
					}

				} else {
					// The bet is charged only on the first press. The second press draws
					// replacements for unheld cards without a further charge and sets
					// drawn.
					if (!dealt)
						game.addMoney(-betCoins, 0.8f);
					currentWin = 0;
					spinButton.setEnabled(false);
					spinButton.dimTint();
					// On the draw press, unheld cards are replaced before the reveal loop runs, so
					// the new cards are the ones that flip.
					if (this.dealt)
						refreshCards();

					for (int i = 0; i < 5; i++) {
						if (!hand[i].highlighted)
							hand[i].reveal();
					}
					if (this.dealt) {
						drawn= true;
					}
					this.dealt = true;
					// The reset idle time lets updateCards detect the first quiet frame after the
					// draw.
					idleTime = 0;
					game.assets.playSound("spin");	
					// With no reward already waiting, an interstitial becomes due when more than
					// interstitialMinutes have passed since rewardTimer and interstitials are on;
					// for example, 3 minutes means over 180000 ms. rewardWaiting then takes
					// host.isLocked().
					if (!game.hud.rewardWaiting) {

						long delta = System.currentTimeMillis() - game.rewardTimer;
						if (delta > game.settings.interstitialMinutes * 60000L && game.settings.interstitialEnabled) {
							game.hud.rewardWaiting = game.host.isLocked();
						}
					}
				}
			}
		}

	}
	/**
	 * Runs only between the deal and the draw. Taps on face-down cards do nothing, so a card
	 * cannot be held before it is revealed.
	 */
	private void holdCards() {
		for (int i = 0; i < 5; i++) {
			if (cardHighlights[i].handleClick()) {
				Card jn = hand[i];
				if (!jn.faceDown) {
					jn.toggleHighlight();
					game.assets.playSound("hold");
				}
			}
		}
	}

	private void updateFlow() {
		if (game.tutorialPanel.open) {
			updateIntro();
		}
		if (!dealt) {
			// Phase 0 shows the first panel before the first spin, and the panel button advances
			// tutorialPhase. At phase 1 the second panel opens once the cards are revealed, and showTutorial is
			// cleared so neither panel shows again.
			if (game.showTutorial && tutorialPhase == 0) {
				if (!game.tutorialPanel.open) {
					game.tutorialPanel.updateText(game.settings.firstPanelText);
					game.tutorialPanel.animateOpen(true);
				}
			}
		}
		if (dealt && game.showTutorial && tutorialPhase == 1 && !isAnyCardFlipping()) {
			if (!game.tutorialPanel.open) {
				game.tutorialPanel.updateText(game.settings.secondPanelText);
				game.tutorialPanel.animateOpen(true);
				game.showTutorial = false;
			}
		}
	}
	/**
	 * Runs only while the panel is open. updateFrame calls it before updateNavigation, so a back
	 * request here closes the panel, turns the tutorial off and consumes the request, and the
	 * leave dialog does not also open.
	 */
	private void updateIntro() {
		if (game.exitRequested) {
			if (game.tutorialPanel.open) {
				game.showTutorial = false;
				game.tutorialPanel.animateOpen(false);
				game.exitRequested = false;
			}
		}
		// The panel button both advances the step and closes the panel, which lets updateFlow open
		// the next one later.
		if (game.tutorialPanel.button.handleClick()) {
			tutorialPhase++;
			game.tutorialPanel.animateOpen(false);
		}

	}

	/**
	 * Runs only after the draw. It scores once, waits out the idle delay, then starts the next
	 * round. The big-win dismissal and the idle clock run every frame regardless.
	 */
	private void updateCards() {
		if (drawn && !effectsActive && !areCardsAnimating()) {
			if (idleTime == 0) {
				winState.reset();
				// Uses the same search as the pre-hold pass in processSpin, now on the final hand.
				for (int i = 0; i < 22;i++) {
					if (!winState.matched || winState.multiplier < game.coinTable.poker.payTable[i].value) {
						GameState result = game.coinTable.poker.evaluate(i);
						if (result.matched && result.multiplier > winState.multiplier)
							winState.copyFrom(result);
					}
				}
				if (winState.matched) {
					won = true;
					long betCoins = game.coinTable.amounts[game.coinTable.selected];
					// The credit is multiplier times bet; for example, multiplier 4 on a bet of 50
					// credits 200, and pendingWin gets the same 200 for a three-second count-up.
					long win = winState.multiplier * betCoins;
					game.addMoney(win, 0.8f);
					playWinSequence();
					pendingWin = winState.multiplier * game.coinTable.amounts[game.coinTable.selected];
					startWinAnimation(3);
				} else {
					// A losing hand still gets experience bursts; showLosingCards also sets
					// effectsActive, so the round waits for them.
					showLosingCards();

				}
			}
			// After 2.5 quiet seconds the cards are turned face down once. The next round starts
			// only after those flips end, bigWinEffect is inactive and no ad is showing.
			if (!effectsActive && idleTime > 2.5f) {
				if (!stopRequested) {

					stopRequested = true;
					for (int j = 0; j < 5; j++) {
						Card jn = hand[j];
						jn.conceal();
					}
					checkIdleTimeout();
				}
				if (!isAnyCardFlipping() && stopRequested  && !bigWinEffect.active) {
					if (!game.settings.adActive) {
						game.saveSettings(false);
						startNewRound();
					}
				}
			}
		}
		// A key action or the effect's own tick ending turns the big-win overlay off, which
		// unblocks the round change above.
		if (bigWinEffect.active) {
			if (game.consumeKeyAction() || bigWinEffect.tick()) {
				bigWinEffect.setActive(false);
			}
		}


		// Time counts only while no card face has actions, so the 2.5 second wait starts after
		// flips end.
		if (!areCardsAnimating())
			idleTime +=  Gdx.graphics.getDeltaTime();
	}

	/**
	 * Called once per round, when the cards are concealed. If the round was not won and more than
	 * idleSeconds have passed since timerStart, it sets adActive and loaded; for example, 120
	 * seconds means over 120000 ms. While adActive stays true, updateCards does not start a new
	 * round.
	 */
	private void checkIdleTimeout() {
		if (!game.settings.adActive) {
			long delta =  System.currentTimeMillis()  - timerStart;
			if (delta > game.settings.idleSeconds * 1000 && !won) {
				game.settings.adActive = true;
				game.loaded = true;
			}
		}
	}

	/**
	 * Lays the five cards out as a centred row, with a step of 1.25 card widths. Example: back
	 * width 160 and view 1280 give spacing 200, offset 20 and startx 140, so cards sit at x 160,
	 * 360, 560, 760 and 960, spanning 160 to 1120 around centre 640. It runs every frame from
	 * updateFrame, so it needs every slot of hand and cardHighlights to be filled.
	 */
	private void layoutCards() {
		int spacing = (int)((float)hand[0].getBackWidth() * 1.25f);
		int offset = (spacing - hand[0].getBackWidth()) / 2;
		int startx = (game.viewWidth / 2) - (spacing * 5) / 2;
		for (int i = 0; i < 5; i++) {
			hand[i].setPositionY(256);
			hand[i].setPositionX(offset + startx + i * spacing);
			hand[i].refresh();
			hand[i].setDepth(10 + i);
		}
		for (int i = 0; i < 5; i++) {
			cardHighlights[i].setX(hand[i].getBackX());
			cardHighlights[i].setY(hand[i].getBackY());
			cardHighlights[i].setZOrder(35 + i);
			cardHighlights[i].setVisible(true);
		}
	}

	/**
	 * Checks only actions on the card faces; isAnyCardFlipping asks each card through isAnimating
	 * instead.
	 */
	private boolean areCardsAnimating() {
		boolean anim = false;
		for (int i = 0; i < 5; i++) {
			Card jn = hand[i];
			if (jn.face.getActions().size != 0) {
				anim = true;
			}

		}
		return anim;
	}
	/**
	 * Used wherever the code must wait for reveals or concealments, such as before pre-holding,
	 * opening the second tutorial panel and starting a new round.
	 */
	private boolean isAnyCardFlipping() {
		boolean anim = false;
		for (int i = 0; i < 5; i++) {
			Card jn = hand[i];
			if (jn.isAnimating()) {
				anim = true;
			}

		}
		return anim;
	}

	/**
	 * Rewrites the bet text and right-aligns it just left of the plus button, keeping a gap of 1
	 * percent of the box width.
	 */
	private void updateBetLabel() {
		betLabel.setText("" + game.coinTable.amounts[game.coinTable.selected], game.assets.betFontAtlas, uiGroup);
		betLabel.setColor(0.9137255f, 0.69803923f, 0.44705883f, 1.0f);
		betLabel.setShadowColor(0.40784314f, 0.73333335f, 1.0f, 0);
		betLabel.setZIndex(25);
		betLabel.setOriginX((int)(betPlusButton.getIconX() - winBoxRight.getWidth() * 0.01f - betLabel.getTextWidth()));
		betLabel.setOriginY((int)(winBoxRight.getY()));
	}
	/**
	 * Writes coins into the win label and re-pins its right edge, as the text width changes with
	 * the digit count.
	 */
	private void showPendingWin(long coins) {
		winLabel.setText("" + coins, game.assets.betFontAtlas, uiGroup);
		winLabel.setColor(0.9137255f, 0.69803923f, 0.44705883f, 1.0f);
		winLabel.setShadowColor(0.40784314f, 0.73333335f, 1.0f, 0);
		winLabel.setZIndex(25);
		winLabel.setOriginX((int)(winBoxLeft.getX() + winBoxLeft.getWidth() * 0.925f - winLabel.getTextWidth()));
		winLabel.setOriginY((int)(winBoxLeft.getY()));
	}


	/**
	 * The backdrop is created on demand because resetBoard removes it and sets it to null.
	 * updateFrame calls this with true every frame, and hiding also stops the counter and clears
	 * the win label to 0.
	 */
	public void setScreenVisible(boolean vis) {
		if (backdrop == null) {
			backdrop = new Image(game.assets.imagesAtlas.findRegion("back"));
			backgroundGroup.addActor(backdrop);
			backdrop.setWidth(game.viewWidth);
			backdrop.setHeight(game.viewHeight);
			backdrop.setX(0);
			backdrop.setY(0);
			backdrop.setZIndex(0);
		}
		backdrop.setVisible(vis);
		game.hud.setPanelVisible(vis);
		bottomImages[0].setVisible(vis);
		bottomImages[1].setVisible(vis);
		spinButton.setVisible(vis);
		winBoxRight.setVisible(vis);
		betImage.setVisible(vis);
		betMinusButton.setVisible(vis);
		betPlusButton.setVisible(vis);
		betLabel.setVisible(vis);
		winBoxLeft.setVisible(vis);
		winImage.setVisible(vis);
		if (!vis) {
			animFrom = 0;
			pendingWin = 0;
			animating = false;
			showWinAmount(0);
		}
		winLabel.setVisible(vis);
	}


	/**
	 * Sorts the ranks ascending, then bursts over the top ranks. The number of passes depends on
	 * the bet index: 0 to 2 gives 1, 3 to 6 gives 2, and 7 or more gives 3. For example, bet index
	 * 5 gives two passes, and awardWin is called with times 2.
	 */
	public void showLosingCards() {
		int[] cards = new int[5];
		for (int i = 0; i < 5; i++) {
			cards[i] = hand[i].rank;
		}
		Arrays.sort(cards);
		// Experience is awarded for the highest-ranked cards; higher bets count more of them
		int levels = 1;
		effectsActive = true;
		int r = game.coinTable.selected;
		if (r > 2) {
			levels = 2;
		}
		if (r > 6) {
			levels = 3;
		}
		game.assets.playSound("experience");
		for (int j = 0; j < levels; j++) {
			for (int i = 0; i < 5; i++) {
				// cards is sorted ascending, so pass j looks at the (j+1)-th highest rank. Every
				// card holding that rank bursts, so a repeated rank among the top ranks bursts the
				// same cards more than once.
				if (cards[5 - (j + 1)] == hand[i].rank) {
					coinEffects[i].setType(0);
					coinEffects[i].burst(hand[i].getBackX() + hand[i].getBackWidth() / 2, hand[i].getBackY() + hand[i].getBackHeight() / 2, hand[i].getBackWidth() * 1.5f, 0.21428572f, 0);
				}
			}
		}
		awardWin(game.coinTable.amounts[game.coinTable.selected], levels);
	}

	/**
	 * If a count is already running, animFrom is kept, so a restart continues from the old start
	 * instead of jumping.
	 */
	public void startWinAnimation(float duration) {
		if (!animating) {
			animFrom = currentWin;
		} 
		animDuration = duration;
		animElapsed = 0.0f;
		animating = true;
	}

	/**
	 * Interpolates linearly from animFrom to pendingWin; for example, 0 to 200 over 3 seconds
	 * shows 100 at 1.5 seconds. After the count ends, the else branch keeps writing pendingWin
	 * each frame while it is above animFrom.
	 */
	public void updateWinAnimation() {
		if (animating) {
			animElapsed += Gdx.graphics.getDeltaTime();
			if (animElapsed > animDuration) {
				animating = false;
				showWinAmount(pendingWin);
			} else {
				float progress = animElapsed / animDuration;
				showWinAmount((long)(animFrom + progress * (pendingWin - animFrom)));
			}
		} else if (animFrom < pendingWin) {
			showWinAmount(pendingWin);
		}
	}


	/**
	 * setScreenVisible(false) runs before backdrop.remove() because it recreates a null backdrop,
	 * so remove always has an actor. message must already exist from createMessage.
	 */
	public void resetBoard() {

		for (int i = 0; i < 5;i++) {
			cardHighlights[i].setVisible(false);
			hand[i].hide();
		}
		setScreenVisible(false);
		payTableGrid.setGridVisible(false);
		bigWinEffect.reset();
		backdrop.remove();
		backdrop = null;
		message.setTextVisible(false);
		winAmountLabel.setTextVisible(false);
		winNameLabel.setTextVisible(false);
		infoBar.reset();
		game.leaveDialog.setOpen(false);
		game.exitDialogOpen = false;
		clearState();
		timerStart = 0;

	}

	public void updateFrame() {
		game.surroundSounds.update();
		setScreenVisible(true);

		game.hud.refresh();
		updateFlow();
		updateNavigation();
		updateWinAnimation();
		// processSpin handles the deal and draw presses. Once the draw sets drawn, updateCards
		// scores and ends the round.
		if (!drawn)
			processSpin();
		else
			updateCards();
		// Bet buttons are checked every frame but enable themselves only before the deal.
		updateBetButtons();
		if (!drawn && dealt)
			holdCards();

		if (effectsActive)
			updateParticleBurst2s();
		if (game.hud.rightMeter.levelUp)
			showLevelProgress();
		// Cards are re-laid every frame, so the row follows any change to card sizes or hand
		// contents at once.
		layoutCards();
		// While switchScreen is set, the pending win is held at 0 every frame.
		if (game.switchScreen)
			pendingWin = 0;

	}
	/**
	 * The bet index runs from 0 to 9. Each button is enabled only before the deal and when the
	 * index is not at its end; a click moves the index by one and relabels the bet.
	 */
	public void updateBetButtons() {
		if (game.coinTable.selected != 0 && !dealt) {
			betMinusButton.setEnabled(true);
			if (betMinusButton.handleClick()) {
				if (game.coinTable.selected != 0) {
					game.assets.playSound("betupdown");
					game.coinTable.selected = game.coinTable.selected - 1;
					updateBetLabel();
				} else {
					game.assets.playSound("sounds");
				}
			} else {
				betMinusButton.resetTint();
			}
		} else {
			betMinusButton.setEnabled(false);
			betMinusButton.dimTint();
		}
		if (game.coinTable.selected != 9 && !dealt) {
			betPlusButton.setEnabled(true);
			if (betPlusButton.handleClick()) {
				if (game.coinTable.selected != 9) {
					game.assets.playSound("betupdown");
					game.coinTable.selected = game.coinTable.selected + 1;
					updateBetLabel();
				}
			} else {
				betPlusButton.resetTint();
			}
		} else {
			betPlusButton.setEnabled(false);
			betPlusButton.dimTint();
		}
	}
	/**
	 * An exit request mid-round, meaning dealt, drawn or bursts playing, opens the leave dialog
	 * and locks the hand; otherwise it switches straight to screen 0. While the dialog is open,
	 * later requests are dropped, its reset button closes it and unlocks the hand, and its ok
	 * button switches screens.
	 */
	public void updateNavigation() {
		if (game.exitRequested) {
			game.exitRequested = false;
			if (effectsActive || dealt || drawn) {
				game.exitRequested = false;
				game.leaveDialog.setOpen(true);
				game.exitDialogOpen = true;
				game.handLocked = true;
			} else {
				game.switchScreen = true;
				game.nextScreen = 0;
				game.assets.playSound("togame");
				game.rewardPopup.setPanelVisible(false);

			}
		}
		if (game.leaveDialog.open) {
			game.exitRequested = false;
			if (game.leaveDialog.resetButton.handleClick()) {
				game.assets.playSound("backtogame");
				game.leaveDialog.setOpen(false);
				game.exitDialogOpen = false;
				game.handLocked = false;
			}
			if (game.leaveDialog.okButton.handleClick()) {
				game.switchScreen = true;
				game.nextScreen = 0;
				game.assets.playSound("hold");
			}
		}
	}
	/**
	 * Calls checkFinished on each active burst every frame and clears effectsActive once none is
	 * active.
	 */
	public void updateParticleBurst2s() {
		boolean anyActive;
		anyActive = false;

		for (int i = 0; i < 5; i++) {
			if (coinEffects[i].active) {
				coinEffects[i].checkFinished();
				anyActive = true;
			}
		}
		if (!anyActive)
			effectsActive = false;
	}

	/**
	 * The draw step: unheld cards are hidden and replaced from the deck, held ones stay. Tap
	 * targets are created once, on first use, sized to the card back.
	 */
	void refreshCards() {
		for (int i = 0; i < 5; i++) {
			// The snapshot is taken before any replacement. Held cards stay in place; the others
			// are hidden and replaced from the deck.
			prevHand[i] = hand[i];
		}
		for (int i = 0; i < 5; i++) {
			if (hand[i] == null) {				
				hand[i] = game.deck.next();
			} else if (!hand[i].highlighted) {
				hand[i].hide();
				hand[i] = game.deck.next();
			}
			if (cardHighlights[i] == null)
				cardHighlights[i] = new TapImage(game.assets.imagesAtlas.findRegion("white"), game.cardsLayer, game.keyInput, hand[i].getBackWidth(), hand[i].getBackHeight());

		}
		layoutCards();
	}
	/**
	 * Shuffles the deck and deals five new cards after hiding and clearing the previous hand.
	 */
	void resetCards() {
		game.deck.shuffle();
		for (int i = 0; i < 5; i++) {
			prevHand[i] = null;
			if (hand[i] != null)
				hand[i].hide();
			hand[i] = null;
		}
		// Every slot is null after the loop above, so each gets a new card from the freshly reset
		// deck.
		for (int i = 0; i < 5; i++) {
			if (hand[i] == null) {				
				hand[i] = game.deck.next();
			} else {
				hand[i].hide();
				hand[i] = game.deck.next();
			}
			if (cardHighlights[i] == null) 
				cardHighlights[i] = new TapImage(game.assets.imagesAtlas.findRegion("white"), game.cardsLayer, game.keyInput, hand[i].getBackWidth(), hand[i].getBackHeight());

		}
		layoutCards();
	}



	/**
	 * Starts the win presentation: a delayed coin sound on coinShowerLayer, a glow on the winning
	 * pay-table cell, bursts and glows over the matched cards, and the amount and hand-name
	 * labels.
	 */
	public void playWinSequence() {
		effectsActive = true;
		game.assets.playSound("linematch");
		if (this.winState.multiplier < 5) {
			game.coinShowerLayer.addAction(Actions.sequence(Actions.delay(0.21428572f), Actions.run(new Runnable() {

				@Override
				public void run() {
					game.assets.playSound("coinwin");
				}
			})));
		} else {
			game.coinShowerLayer.addAction(Actions.sequence(Actions.delay(0.21428572f), Actions.run(new Runnable() {

				@Override
				public void run() {
					game.assets.playSound("bigcoinwin");
				}
			})));
			// Multipliers of 5 and above get the big sound. Above 9, bigWinEffect is also started
			// with the credited amount.
			if (this.winState.multiplier > 9) {
				bigWinEffect.badge.showAmount(this.winState.multiplier * game.coinTable.amounts[game.coinTable.selected]);
				bigWinEffect.start();
			}
		}
		// winState.column and row pick the pay-table cell to glow.
		payTableGrid.cells[winState.column][winState.row].playGlow();
		for (int i = 0; i < 5; i++) {
			// All five cards share one Y, set in layoutCards, so the first card's back Y serves
			// for every burst.
			int dY = hand[0].getBackY();
			if (winState.matchedCards[i]) {
				coinEffects[i].setType(1);
				coinEffects[i].burst(hand[i].getBackX() + hand[i].getBackWidth() / 2, dY + hand[i].getBackHeight() / 2, hand[i].getBackWidth() * 1.5f, 0.21428572f, 0);
				hand[i].glow.setVisible(true);
				// The glow fades in over 0.32 s, holds 2.36 s and fades out over 0.32 s, so it
				// lasts 3 s, matching the counter length set by updateCards.
				hand[i].glow.addAction(Actions.sequence(Actions.fadeIn(0.32f), Actions.delay(2.3600001f), Actions.fadeOut(0.32f), Actions.visible(false)));
			}
		}
		// A hand name longer than two characters shows as a second line: the amount starts lower
		// by 95 percent of its height, and the name rises to that much above the amount's target.
		// Shorter names are not shown, and the amount starts at y 0.
		String handName = game.coinTable.poker.payTable[this.winState.payIndex].text;
		winAmountLabel.setText("+" + this.winState.multiplier * game.coinTable.amounts[game.coinTable.selected], game.assets.gameFontAtlas, totalGroup);
		winAmountLabel.setTextVisible(true);
		if (handName.length() > 2) {
			winAmountLabel.setY(-winAmountLabel.getMaxHeight() * 0.95f);
		} else {
			winAmountLabel.setY(0);
		}
		winAmountLabel.setX((int)(game.viewWidth - winAmountLabel.getTotalWidth()) / 2);
		winAmountLabel.setTextColor(1, 0.9843137f, 0.6431373f, 1);
		winAmountLabel.setShadowColor(0.58431375f, 0.09019608f, 0.13333334f, 0.85f);
		winAmountLabel.setZOrder(5);
		winAmountLabel.animateOut((int)((game.viewWidth - winAmountLabel.getTotalWidth()) / 2.0f), (int)(game.viewHeight / 1.5f), 3, 1, 0.6333333f);
		if (handName.length() > 2) {
			winNameLabel.setText(handName, game.assets.gameFontAtlas, totalGroup);
			winNameLabel.setTextVisible(true);
			winNameLabel.setY(0);
			winNameLabel.setX((int)(game.viewWidth - winNameLabel.getTotalWidth()) / 2);
			winNameLabel.setTextColor(1, 0.9843137f, 0.6431373f, 1);
			winNameLabel.setShadowColor(0.58431375f, 0.09019608f, 0.13333334f, 0.85f);
			winNameLabel.setZOrder(5);
			winNameLabel.animateOut((int)((game.viewWidth - winNameLabel.getTotalWidth()) / 2.0f), (int)(game.viewHeight / 1.5f + winAmountLabel.getMaxHeight() * 0.95f), 3, 1, 0.6333333f);
		}
	}
	/**
	 * Runs once per level-up because it clears levelUp first. It interrupts any running
	 * winAmountLabel animation and reuses that label for the level text.
	 */
	public void showLevelProgress() {
		game.hud.rightMeter.levelUp = false;
		String s = game.settings.levelLabel + " " + game.hud.rightMeter.level;
		boolean special = false;
		for (int i = 0; i < 12; i++) {
			// The level text is replaced by the special text when the level matches any of the 12
			// unlock levels.
			if (game.gameItems[i].unlockLevel == game.hud.rightMeter.level) {				
				s = game.settings.specialLevelText;
				special = true;
			}
		}
		// The level is saved before the achievement checks.
		game.saveSettings(false);
		// Each achievement unlocks once the level reaches that item's unlock level.
		if (game.hud.rightMeter.level > game.gameItems[2].unlockLevel - 1)
			game.host.unlockAchievement("ACHIEVEMENT_ID_1");
		if (game.hud.rightMeter.level > game.gameItems[4].unlockLevel - 1)
			game.host.unlockAchievement("ACHIEVEMENT_ID_2");
		if (game.hud.rightMeter.level > game.gameItems[6].unlockLevel - 1)
			game.host.unlockAchievement("ACHIEVEMENT_ID_3");
		if (game.hud.rightMeter.level > game.gameItems[8].unlockLevel - 1)
			game.host.unlockAchievement("ACHIEVEMENT_ID_4");
		if (game.hud.rightMeter.level > game.gameItems[10].unlockLevel - 1)
			game.host.unlockAchievement("ACHIEVEMENT_ID_5");
		if (game.hud.rightMeter.level > game.gameItems[11].unlockLevel - 1)
			game.host.unlockAchievement("ACHIEVEMENT_ID_6");
		if (!special)
			game.assets.playSound("levelup");
		else
			game.assets.playSound("newgame");
		if (winAmountLabel.getActionCount() != 0)
			winAmountLabel.stopActions();
		winAmountLabel.setText(s, game.assets.gameFontAtlas, totalGroup);
		winAmountLabel.setTextVisible(true);
		winAmountLabel.setY(0);
		winAmountLabel.setX((int)(game.viewWidth - winAmountLabel.getTotalWidth()) / 2);
		winAmountLabel.setTextColor(0.29411766f, 0.8235294f, 0.0627451f, 1);
		winAmountLabel.setShadowColor(0.02745098f, 0.08235294f, 0.003921569f, 0.85f);
		winAmountLabel.setZOrder(5);
		winAmountLabel.animateOut((int)((game.viewWidth - winAmountLabel.getTotalWidth()) / 2.0f), (int)(game.viewHeight / 1.5f), 3, 1, 0.56666666f);

	}


	/**
	 * The deck is reset before the pay table is refilled, and loadAmounts runs before
	 * updateBetLabel, which reads the new amounts. The last win stays shown in the win box until
	 * the next one.
	 */
	public void startNewRound() {
		if (timerStart == 0) {
			timerStart = System.currentTimeMillis();
		}
		resetCards();
		game.coinTable.poker.setVariant(game.gameIndex);
		game.coinTable.loadAmounts();

		payTableGrid.fillCells();
		payTableGrid.setGridX(game.viewWidth / 2 - payTableGrid.getBackgroundWidth() / 2);
		payTableGrid.setGridY((int)(game.viewHeight * 0.525f));
		payTableGrid.setGridVisible(true);
		updateBetLabel();

		showPendingWin(pendingWin);
		dealt = false;
		drawn = false;
		stopRequested = false;
		spinButton.resetTint();
		spinButton.setEnabled(true);
		effectsActive = false;
		winsChecked = false;
		tutorialPhase = 0;
		won = false;

	}
	/**
	 * The first call, from the constructor, creates the label hidden; setScreenVisible shows it
	 * later.
	 */
	public void refreshBetLabel() {
		if (betLabel == null) {
			betLabel = new GlyphLabel(game.coinTable.amounts[game.coinTable.selected] + "", game.assets.betFontAtlas, uiGroup);
			betLabel.setVisible(false);
		} else {
			betLabel.setText(game.coinTable.amounts[game.coinTable.selected] + "", game.assets.betFontAtlas, uiGroup);
		}
		betLabel.setColor(0.9137255f, 0.69803923f, 0.44705883f, 1.0f);
		betLabel.setShadowColor(0.40784314f, 0.73333335f, 1.0f, 0);
		betLabel.setZIndex(25);
		betLabel.setOriginX((int)(betPlusButton.getIconX() - winBoxRight.getWidth() * 0.01 - betLabel.getTextWidth()));
		betLabel.setOriginY((int)(winBoxRight.getY()));

	}

	/**
	 * Clears effects, win and timer state; resetBoard calls it after removing the backdrop.
	 */
	public void clearState() {
		effectsActive = false;
		backdrop = null;
		pendingWin = 0;
		timerStart = 0;
	}

	/**
	 * The message label lives in cardGroup and starts hidden, twice its own height below the
	 * bottom edge.
	 */
	public void createMessage() {
		message = new AnimatedTextLabel(game.settings.titleText, game.assets.buttonFontAtlas, cardGroup);
		message.setShadowOffsetX(0.0722f);
		message.setShadowOffsetY(-0.0585f);
		message.setY(-message.getMaxHeight() * 2);
		message.setTextVisible(false);
	}
	/**
	 * Same write and right-alignment as showPendingWin; updateWinAnimation and setScreenVisible
	 * use it for each counter step.
	 */
	public void showWinAmount(long coins) {
		winLabel.setText("" + coins, game.assets.betFontAtlas, uiGroup);
		winLabel.setColor(0.9137255f, 0.69803923f, 0.44705883f, 1.0f);
		winLabel.setShadowColor(0.40784314f, 0.73333335f, 1.0f, 0);
		winLabel.setZIndex(25);
		winLabel.setOriginX((int)(winBoxLeft.getX() + winBoxLeft.getWidth() * 0.925f - winLabel.getTextWidth()));
		winLabel.setOriginY((int)(winBoxLeft.getY()));

	}

}
