/*
 * Runs the game's screen loop over four screen states stored in GameController. renderFrame draws
 * the current state's content every frame. When switchScreen is set, renderFrame also runs one
 * tick, which steps a transition through a fade (states 2 and 3) and ends on nextScreen. setupGame
 * creates the controller and asset loader that every other method reads. lastAdTime, adCount and
 * adShowing carry interstitial timing between frames, and startGame resets them.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;

public class GameScreen2 {
	public GameController game;
	public GameMenu menu;
	public FadeOverlay2 fade;
	public AssetLoader assets;
	/**
	 * Millisecond timestamp that starts the interstitial cooldown, which updateAds compares
	 * against interstitialCooldownSeconds.
	 */
	public long lastAdTime;
	/**
	 * Counts each cooldown expiry that passed the maxInterstitials cap, whether or not an ad was
	 * actually shown.
	 */
	public int adCount;
	public GameScreen gameScreen;
	/**
	 * Set by updateAds when an interstitial event is tracked; while it stays false, updateAds
	 * clears settings.adActive.
	 */
	public boolean adShowing;

	// States 0 and 1 move to 2; state 2 opens the next screen and moves to 3; state 3 saves and settles on nextScreen.
	private void tick() {
		game.mergeSaved();
		switch (game.screenState) {
		case 0:
			game.screenState = 2;
			// previousScreen records where the transition began, so state 2 knows which screen to
			// tear down.
			game.previousScreen = 0;
			break;

		case 1:
			game.screenState = 2;
			game.previousScreen = 1;
			break;

		case 2:
			game.screenState = 3;
			if (game.previousScreen == 0) {
				menu.hideMenu();
				// Restarts the interstitial cooldown whenever the menu is left.
				lastAdTime = System.currentTimeMillis();
			}
			if (game.previousScreen == 1)
				gameScreen.resetBoard();
			// Leaving a game sets previousScreen to 1, which satisfies updateAds' first condition,
			// so a transition out of a game can count an interstitial.
			updateAds();
			if (!game.hud.rewardWaiting) {
				long currentTimeMillis = System.currentTimeMillis();
				// With interstitialMinutes 3 the window is 180000 ms; once more than that has
				// passed since rewardTimer and interstitials are enabled, rewardWaiting takes the
				// host's locked status.
				if (currentTimeMillis - game.rewardTimer > game.settings.interstitialMinutes * 60000L && game.settings.interstitialEnabled) {
					game.hud.rewardWaiting = game.host.isLocked();
				}
			}
			// Both checks are separate ifs, so a nextScreen other than 0 or 1 builds nothing.
			if (game.nextScreen == 0) {
				game.newDay = game.isNewDay();
				menu.showMenu();
			}
			if (game.nextScreen == 1) {
				gameScreen.startNewRound();
				gameScreen.updateFrame();
			}
			break;

		case 3:
			game.saveSettings(false);
			// Because tick clears switchScreen, state 3 only runs once switchScreen is set again;
			// until then renderFrame keeps calling fade.hide.
			game.screenState = game.nextScreen;
			break;
		}
		updateStatus();
		// Clearing switchScreen means each set of switchScreen runs exactly one tick.
		game.switchScreen = false;
	}

	/**
	 * Only states 0 and 1 report a tracked event; the fade states 2 and 3 report nothing.
	 */
	private void updateStatus() {
		if (game.screenState == 0)
			game.host.trackEvent("Main Menu");
		if (game.screenState == 1)
			game.host.trackEvent("Game " + game.gameIndex);
		// Clearing screenEventDue makes the renderFrame call to updateStatus run once per set.
		game.screenEventDue = false;
	}

	/**
	 * Disposes the stage and batch that renderFrame uses, so renderFrame must not run afterwards.
	 */
	public void releaseResources() {
		game.stage.dispose();
		game.batch.dispose();
		assets.dispose();
	}

	/**
	 * Per frame, the steps run in this order: pending status event, key input, purchases, state
	 * content, camera, clear, stage act and draw, then either a transition tick or an ad check.
	 */
	public void renderFrame() {
		if (game.screenEventDue) {
			updateStatus();
		}
		game.keyInput.update();
		game.collectPurchases();

		switch (game.screenState) {
		case 0:
			menu.showMenu();
			break;

		case 1:
			gameScreen.updateFrame();
			break;

		case 2:
			fade.show();
			break;

		case 3:
			fade.hide();
			break;
		}
		if (game.camera != null) {
			game.camera.update();
		}
		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		// Only the colour buffer is cleared.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		game.stage.act(Gdx.graphics.getDeltaTime());
		game.stage.draw();
		game.batch.begin();
		game.batch.end();
		// The tick runs after drawing, so this frame still shows the state from before the switch.
		if (game.switchScreen) {
			tick();
		} else if (game.loaded) {
			updateAds();
		}
	}

	public void startGame() {
		adShowing = false;
		adCount = 0;
		// Starting the timer now delays the first interstitial by a full cooldown.
		lastAdTime = System.currentTimeMillis();
		game.screenState = 0;
		game.nextScreen = 0;
		game.exitRequested = false;
		game.createStage();
		Gdx.input.setInputProcessor(game.stage);
		// Catching BACK stops the Android back key's default exit so the stage can handle it.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		game.batch = new SpriteBatch();
		game.updateLayout();
		// camera stays null unless fullWidth; renderFrame checks for that.
		if (game.fullWidth) {
			game.camera = new OrthographicCamera(game.viewWidth, game.viewHeight);
			// A new OrthographicCamera is centred on 0,0; shifting it by half the view puts the
			// world origin at the bottom-left corner.
			game.camera.translate(game.viewWidth / 2, game.viewHeight / 2, 0.0f);
			game.stage.getViewport().setCamera(game.camera);
		}
	}

	public void setupGame(int variant) {
		// Must run before createScreen, which reads both game and assets.
		game = new GameController(variant);
		assets = new AssetLoader();
		game.assets = assets;
		assets.game = game;
	}

	public void createScreen() {
		gameScreen = new GameScreen(game);
		game.gameScreen = gameScreen;
		game.deck = new Deck(game);
		menu = new GameMenu(game);
		game.createLayers();
		// Actors draw in the order they are added, so tableLayer and its cursor draw above
		// dialogLayer.
		game.dialogLayer = new Group();
		game.stage.addActor(game.dialogLayer);
		menu.createGoogleButtons();
		game.tableLayer = new Group();
		game.stage.addActor(game.tableLayer);
		game.keyInput.setImage(assets.imagesAtlas.findRegion("cursor"), game.tableLayer);
		// Cursor speed scales with view height; a 1000-unit-high view gives 650.
		game.keyInput.setSpeed(game.viewHeight * 0.65f);
		fade = new FadeOverlay2();
		fade.init(game);
		game.loadSettings();
		game.mergeSaved();
		game.coinShop.buildContents();
		gameScreen.createMessage();
		game.initGameItems(menu.slideLayer);
		menu.updateSlidePosition();
		// An offline host turns ads off through config.adsAvailable.
		if (!game.host.isOnline()) game.config.adsAvailable = false;
		if (!game.hud.rewardWaiting) {
			long currentTimeMillis = System.currentTimeMillis();
			if (currentTimeMillis - game.rewardTimer > game.settings.interstitialMinutes * 60000L && game.settings.interstitialEnabled) {
				game.hud.rewardWaiting = game.host.isLocked();
			}
		}
	}

	/**
	 * Example with a 30 s cooldown: a call 31000 ms after lastAdTime restarts the timer; if
	 * adCount is below maxInterstitials it counts one, shows an ad only when ads are enabled,
	 * available and handLocked is false, and clears handLocked either way.
	 */
	public void updateAds() {
		if ((game.previousScreen == 1 || game.loaded) && !game.noAdsFirstTime) {
			if ((System.currentTimeMillis() - lastAdTime) > (game.settings.interstitialCooldownSeconds * 1000)) {
				lastAdTime = System.currentTimeMillis();
				if (adCount < game.settings.maxInterstitials) {
					if (game.adsEnabled && game.config.adsAvailable && !game.handLocked) {
						adShowing = true;
						game.host.trackEvent("InterStitial");
					}
					adCount++;
					game.handLocked = false;
				}
			}
		}
		// loaded is cleared on every call, even when no cooldown check ran.
		game.loaded = false;
		if (!adShowing) game.settings.adActive = false;
	}
}
