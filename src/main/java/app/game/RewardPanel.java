package app.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Top ribbon with the money and experience meters, the reward button and the floating bonus text.
 */
public class RewardPanel {
	public MoneyBadge leftMeter;
	public ExperienceBar rightMeter;
	public boolean rewardWaiting;
	private GameController game;

	private Image[] topBars;
	private PressButton rewardButton;
	private Group group;
	private AnimatedTextLabel bonusText;
	
	public RewardPanel(GameController game, Group group) {
		topBars = new Image[2];
		rewardWaiting = false;
		this.game = game;
		this.group = group;
		// currently some very fancy ribbon at the top of the screen
		topBars[0] = new Image(this.game.assets.imagesAtlas.findRegion("top"));
		this.group.addActor(topBars[0]);
		topBars[0].setOrigin(topBars[0].getWidth() / 2, topBars[0].getHeight() / 2);
		// the second one is flipped
		topBars[1] = new Image(this.game.assets.imagesAtlas.findRegion("top"));
		this.group.addActor(topBars[1]);
		// no scale by default
		this.game.scaleFactor = 0.0f;
		// now must be scaled
		if (this.game.viewWidth / 2 > topBars[0].getWidth()) {
			this.game.scaleFactor = (this.game.viewWidth / 2) / topBars[0].getWidth();
			topBars[0].setWidth(this.game.viewWidth / 2);
			topBars[1].setWidth(this.game.viewWidth / 2);
		}
		
		// The origin is set after the width change so the flip mirrors the right half in place.
		topBars[1].setOrigin(topBars[1].getWidth() / 2, topBars[1].getHeight() / 2);
		topBars[1].setScale(-1.0f, 1.0f);
		topBars[0].setVisible(false);
		topBars[0].setY(this.game.viewHeight - topBars[0].getHeight());
		topBars[0].setX((this.game.viewWidth / 2) - topBars[0].getWidth());
		topBars[0].setZIndex(7);
		topBars[1].setVisible(false);
		topBars[1].setY(this.game.viewHeight - topBars[1].getHeight());
		topBars[1].setX(this.game.viewWidth / 2);
		topBars[1].setZIndex(7);
		// horizontal relative offset, depending on screen ratio
		float fromLeftFactor;		
		// Example: 1024/768 = 1.33 uses 0.04; 1920/1080 = 1.78 uses 0.075.
		if ((float) this.game.viewWidth / (float) this.game.viewHeight < 1.35f) {
			// not so thin...
			fromLeftFactor = 0.04f;
		} else {
			// thin as a rail, more space needed on the left and right
			fromLeftFactor = 0.075f;
		}
		leftMeter = new MoneyBadge(this.game, this.group);
		leftMeter.setX((int) (this.game.viewWidth * fromLeftFactor));
		leftMeter.setY((int) (topBars[0].getY() + topBars[0].getHeight() * 0.45f));
		rightMeter = new ExperienceBar(this.game, group);
		// The right meter ends at the mirrored margin.
		rightMeter.setBarX((int)(this.game.viewWidth * (1-fromLeftFactor)) - rightMeter.getTrackEnd());
		rightMeter.setBarY((int) (topBars[0].getY() + topBars[0].getHeight() * 0.45f));
		// regions have been loaded in the asset manager	
		rewardButton = new PressButton(this.game.assets.imagesAtlas.findRegion("reward"), this.game.assets.imagesAtlas.findRegion("white"), group, this.game.keyInput);
		rewardButton.setZOrder(5);
		rewardButton.setVisible(false);
		// Text is built once, so a later change of rewardAmount is not shown.
		this.bonusText = new AnimatedTextLabel("+" + this.game.settings.rewardAmount, this.game.assets.gameFontAtlas, this.game.pulseLayer);
		bonusText.setShadowOffsetX(0.085f);
		bonusText.setShadowOffsetY(-0.065f);
		// Parked below the bottom edge until a bonus is granted.
		this.bonusText.setY(-this.bonusText.getMaxHeight() * 2.0f);
		bonusText.setTextVisible(false);
	}
	
	/**
	 * Runs every frame. The button stays visible only while a reward is waiting, enabled, and
	 * interstitialMinutes have passed since rewardTimer.
	 */
	private void updateReward() {
		// the reward button sits below the ribbon at the top of the screen
		this.rewardButton.setY((int) (topBars[0].getY() + topBars[0].getHeight() * 0.425f));
		leftMeter.getTotalWidth();
		leftMeter.getBackgroundX();
		rightMeter.getStarX();
		this.rewardButton.setX((this.game.viewWidth / 2) - this.rewardButton.getIconWidth() / 2);
		this.rewardButton.setVisible(true);
		if (this.rewardWaiting) {
			// Example: 5 minutes gives 300000 ms; the long literals keep the product in long.
			long diff = System.currentTimeMillis() - this.game.rewardTimer;
			if ((diff > this.game.settings.interstitialMinutes * 60L * 1000L) && (this.game.settings.interstitialEnabled)) {
				// show the button
				this.rewardButton.setVisible(true);
				this.rewardButton.pulse();
				if (this.rewardButton.handleClick()) {
					// "show reward ad" message...
					if (!this.game.rewardPopup.shown) {
						this.game.rewardPopup.togglePanel(true);
						this.game.host.trackEvent("Reward Video Popup");
					}
				}
			} else {
				// hide reward button...
				this.rewardButton.setVisible(false);
			}
		} else {
			// hide reward button...
			this.rewardButton.setVisible(false);
		}
		// close the info screen?
		if (this.game.rewardPopup.shown) {
			// Closing without watching restarts the delay but keeps the reward waiting.
			if (this.game.rewardPopup.resetButton.handleClick() || this.game.exitRequested) {
				this.game.exitRequested = false;
				this.game.rewardPopup.togglePanel(false);
				this.game.rewardTimer = System.currentTimeMillis();
				this.game.screenEventDue = true;
			}
			if (this.game.rewardPopup.okButton.handleClick()) {
				// stop advertise-free timer, show the video...
				this.rewardWaiting = false;
				this.game.host.prepareRewardVideo();
				this.game.host.trackEvent("Show Reward Video");
				this.game.rewardPopup.togglePanel(false);
				// restart timer
				this.game.rewardTimer = System.currentTimeMillis();
				this.game.screenEventDue = true;
			}
		}
		// Checked on every frame, independent of the popup state.
		if (this.game.host.isBonusReady()) {
			this.game.rewardPopup.togglePanel(false);
			this.rewardButton.setVisible(false);
			// add money!
			this.game.addMoney(this.game.settings.rewardAmount, 2.0f);
			this.game.assets.playSound("freebonus");
			this.bonusText.setTextVisible(true);
			this.bonusText.setTextColor(1.0f, 0.9843137f, 0.6431373f, 1.0f);
			this.bonusText.setShadowColor(0.0274509804f, 0.0823529411f, 0.00392156863f, 0.85f);
			this.bonusText.setY(0.0f);
			bonusText.setZOrder(500);
			bonusText.setX((this.game.viewWidth / 2) - (bonusText.getTotalWidth() / 2));
			// Centred, ending at viewHeight × 0.5; example 720 gives 360. Scale phase 1.13 s, fade
			// 0.99 s, and scale target 1.0 keeps the size.
			bonusText.animateOut((int) ((this.game.viewWidth - bonusText.getTotalWidth()) / 2.0f), (int) ((this.game.viewHeight / 1.5f) * 0.75f), 2.125f, 1.0f, 0.80f / 1.50f);
			this.game.assets.playSound("freebonus");
		}
	}

	public void setPanelVisible(boolean visible) {
		topBars[0].setVisible(visible);
		topBars[1].setVisible(visible);
		leftMeter.setVisible(visible);
		rightMeter.setShown(visible);
	}

	/**
	 * Call once per frame.
	 */
	public void refresh() {
		leftMeter.update();
		rightMeter.updateGain();
		this.updateReward();
	}
}
