package app.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

/**
 * Holds the game state (money, level, experience, settings) and builds the layers and widgets that
 * show it.
 */
public class GameController {

  public boolean switchScreen = false;
  public boolean gamePaused = false;

  public boolean playPanelOpen = false;
  public Random rng = new Random(); //helper random numbers
  public Random seededRng = new Random(); //reseeded with the launch time in the constructor
  private BonusTimer savedData;
  public boolean adsEnabled; //true if ads are enabled
  public boolean loaded;
  public boolean noAdsFirstTime; //true until the settings have been saved once
  public int screenState;
  public int nextScreen;
  public AssetLoader assets;

  public boolean handLocked = false;
  public GameVariant config; //configuration for specific game
  public Draggable keyInput; //pointer moved by the arrow keys
  public Group dialogLayer, tableLayer, cardsLayer, overlayLayer, spotlightLayer, videoLayer, tutorialLayer, winLayer, leaveDialogLayer,
    //top-level root layers, used to display layer on specific order
    coinShowerLayer, pulseLayer;
  private Group rootLayer;
  private String gameVariant;
  public boolean showTutorial;
  public boolean screenEventDue = true;
  public long rewardTimer;
  public boolean forceSignIn = true;
  public RewardPanel hud; //shows money amount and level
  public Deck deck;
  public ResultPanel tutorialPanel;
  public BetPanel rewardPopup;
  public BetPanel2 leaveDialog;
  public Preferences prefs;
  public int level;
  public GameSettings settings; //texts for the game
  public BonusWidget bonusManager;
  public BonusPopup bonusPopup;
  public long experience;
  public PaymentPopup coinShop;
  public boolean exitDialogOpen = false;
  private int designWidth = 1200; //virtual width of the screen, used to resize objects
  /** Width bucket picked from the screen size, or designWidth when the view is scaled. */
  public int virtualWidth;
  public boolean soundEnabled;
  public FadeOverlay shadeEffect;
  private String lastWheelDate;
  public GameEvents host;
  public boolean newDay;
  public Wheel wheelController;
  public SpriteBatch batch;
  public SurroundSoundTimer surroundSounds;
  public long totalMoney;
  public boolean exitRequested;
  public ButtonPanel products[] = new ButtonPanel[8];
  public Stage stage;
  private Image coinImages[] = new Image[2];
  private Boolean fixedAspect = true; //when true, the view is always scaled to designWidth
  public OrthographicCamera camera;
  public CoinAmountTable coinTable;

  public int viewWidth, viewHeight; //viewport size, affected by fixedAspect
  public Boolean fullWidth; //true when the view is scaled to designWidth
  public int edgeMargin; //space for the jackpot meters
  public GameScreen gameScreen;
  public CoinPackItem gameItems[] = new CoinPackItem[12];
  public int previousScreen, currentPage;
  public float scaleFactor;
  public int gameIndex;

  public GameController(int variantIndex) {
    // Fixed seed, so rng repeats the same sequence on every launch; seededRng differs per launch.
    rng = new Random(0);
    seededRng = new Random(System.currentTimeMillis());
    config = new GameVariant(variantIndex);
    keyInput = new Draggable(config.showPointer);
    loaded = false;
    gameVariant = config.gameName;
    coinTable = new CoinAmountTable(this);
  }

  //push the current progress to the host
  private void saveState() {
    // Field mapping used by mergeSaved: startTime is money, count is level, endTime is experience,
    // active is the ads flag.
    savedData = new BonusTimer();
    savedData.startTime = totalMoney;
    savedData.count = level;
    savedData.endTime = experience;
    savedData.active = adsEnabled;
    host.setSceneState(savedData);
  }

  public void addExperience(long amt) {
    experience += amt;
    normalizeLevel();
  }

  public void addMoney(long amt, float duration) {
    hud.leftMeter.startAnimation(duration);
    // Money is capped at 9999999999; a negative amt lowers it with no floor.
    if (totalMoney + amt < 9999999999L) totalMoney += amt;
    else totalMoney = 9999999999L;
    // Only gains are sent to the host; spending is not.
    if (amt > 0) host.saveTime(totalMoney);
  }

  /**
   * Keeps the larger of local and stored money, level and experience, so merging never loses
   * progress. Ads can only be switched off here, never back on.
   */
  public void mergeSaved() {
    BonusTimer savedState = host.getSceneState();
    if (savedState != null) {
      if (savedState.startTime > totalMoney) totalMoney = savedState.startTime;
      if (savedState.count > level) level = savedState.count;
      if (savedState.endTime > experience) experience = savedState.endTime;
      if (!savedState.active) adsEnabled = false;
      // Passes false so the merged values are not written back to scene storage.
      saveSettings(false);
      refreshHud();
    }
  }

  /**
   * Each unlocked slot credits its product amount with a 2 s count-up. products[i] must be filled by
   * loadProducts for every index the host reports as unlocked.
   */
  public void collectPurchases() {
    for (int i = 0; i < 8; i++) {
      if (host.isUnlocked(i)) {
        addMoney(products[i].coins, 2f);
        adsEnabled = false;
        saveSettings(true);
        bonusPopup.showBonus(products[i].coins, 2.5f);
      }
    }
  }

  //create all layers to display layer on specific order
  void createLayers() {
    // Actors added later draw on top, so this order is the draw order, from rootLayer at the
    // bottom to leaveDialogLayer at the top. viewWidth and viewHeight must already be set by
    // updateLayout.
    rootLayer = new Group();
    stage.addActor(rootLayer);
    spotlightLayer = new Group();
    stage.addActor(spotlightLayer);
    coinShowerLayer = new Group();
    stage.addActor(coinShowerLayer);
    pulseLayer = new Group();
    stage.addActor(pulseLayer);
    // Scales 1.5x around the bottom centre of the view.
    pulseLayer.setOrigin(viewWidth / 2, 0);
    pulseLayer.setScale(1.5f, 1.5f);
    overlayLayer = new Group();
    stage.addActor(overlayLayer);
    bonusManager.create();
    // The HUD draws into rootLayer, so rootLayer must exist first.
    hud = new RewardPanel(this, rootLayer);
    shadeEffect = new FadeOverlay(assets.imagesAtlas.findRegion("shade"), stage, this);
    coinShop = new PaymentPopup(this);
    wheelController = new Wheel(this);
    tutorialLayer = new Group();
    stage.addActor(tutorialLayer);
    videoLayer = new Group();
    stage.addActor(videoLayer);
    winLayer = new Group();
    stage.addActor(winLayer);
    leaveDialogLayer = new Group();
    stage.addActor(leaveDialogLayer);

    rewardPopup = new BetPanel(this, videoLayer, settings.titleText, settings.nameText+" : +"+settings.amountText, viewHeight/2);
    bonusPopup = new BonusPopup(this, winLayer);
    tutorialPanel = new ResultPanel(this, tutorialLayer, settings.topText, (int) (viewHeight*0.4f));
    leaveDialog = new BetPanel2(this, leaveDialogLayer, settings.bottomText, (int) (viewHeight*0.6f));
    surroundSounds = new SurroundSoundTimer(this);
  }

  /**
   * Integer math; level*(level+1) is always even, so the halving is exact. Level 1 needs 300,
   * level 3 needs 1300, and level 99 needs 990100.
   */
  public long experienceForLevel(int level) {
    return (int)(level*(level+1)/2*200+100);
  }

  public void requestExit() {
    exitRequested = true;
  }

  public void initGameItems(Group menuLayer) {
    //instantiate the 12 items
    for (int i = 0; i < 12; i++) gameItems[i] = new CoinPackItem(this, menuLayer);

    // Keys are assigned out of index order; the index alone decides an item's unlock level and screen slot.
    gameItems[7].labelKey  = "acesandfaces";
    gameItems[1].labelKey = "jacksorbetter";
    gameItems[2].labelKey = "acesandeights";
    gameItems[9].labelKey = "sevenswild";
    gameItems[10].labelKey  = "bigwinpoker";
    gameItems[0].labelKey = "deuceswild";
    gameItems[4].labelKey = "allamerican";
    gameItems[3].labelKey = "superdoublebonus";
    gameItems[5].labelKey = "supertriplebonus";
    gameItems[6].labelKey = "whitehotaces";
    gameItems[8].labelKey = "bonuspoker";
    gameItems[11].labelKey = "ultrabonuspoker";

    // Unlock levels rise with index; items 0 and 1 are open from the start.
    gameItems[0].unlockLevel = 0;
    gameItems[1].unlockLevel = 0;
    gameItems[2].unlockLevel = 2;
    gameItems[3].unlockLevel = 5;
    gameItems[4].unlockLevel = 10;
    gameItems[5].unlockLevel = 15;
    gameItems[6].unlockLevel = 20;
    gameItems[7].unlockLevel = 25;
    gameItems[8].unlockLevel = 35;
    gameItems[9].unlockLevel = 50;
    gameItems[10].unlockLevel = 60;
    gameItems[11].unlockLevel = 75;
    for (int i = 0; i < 12; i++) {
      gameItems[i].build();
      //compute vertical location of the item
      gameItems[i].setY((int) (viewHeight / 2 - gameItems[i].label.getIconHeight() * 0.425f));
      //compute item size on screen, depending on the aspect ratio
      float scaleFactor = 1;
      float realWidth = (float)viewWidth / (float)viewHeight;
      // Wider than 1.6 spreads the columns. An aspect of 2.0 gives 1.2.
      if (realWidth > 1.6f) scaleFactor += (realWidth - 1.6f) / 2;
      //compute left edge coordinate of the three items in a page (3-per-page setup)
      int pageX = (int) (viewWidth / 2 - gameItems[i].label.getIconWidth() * 1.125f * scaleFactor) - gameItems[i].label.getIconWidth()/2;
      float pageY = pageX + i % 3 * (gameItems[i].label.getIconWidth() * 1.125f * scaleFactor);
      //compute real screen coordinates, relative to which page the item is located in
      gameItems[i].setX((int) (pageY + viewWidth * Math.floor(i/3)));
    }
  }

  /** Returns true for a touch, or once after the pointer has been pressed and dragged. */
  public boolean consumeKeyAction() {
    if (Gdx.input.justTouched()) return true;
    else if (keyInput.pressed) {
      if (keyInput.dragging) {
        keyInput.pressed = false;
        keyInput.dragging = false;
        return true;
      }
    }
    return false;
  }

  public void normalizeLevel() {
    // Strictly greater, so experience equal to the threshold does not level up. At level 1 with
    // 350, this leaves 50 at level 2.
    while (experience > experienceForLevel(level)) {
      experience -= experienceForLevel(level);
      // Level stops at 99, but the loop keeps taking level-99 costs until experience falls below
      // it.
      if (++level > 99) level = 99;
    }
  }

  public void loadSettings() {
    // Preferences are opened once, under the game name.
    if (prefs == null) prefs = Gdx.app.getPreferences(gameVariant);
    noAdsFirstTime = prefs.getBoolean("firsttimenoads", true);
    forceSignIn = prefs.getBoolean("forcesignin", true);
    // Defaults to today, so a first run is not a new day. It must be read before isNewDay runs.
    lastWheelDate = prefs.getString("wheeldate", new SimpleDateFormat("yyyyMMdd").format(
      Calendar.getInstance().getTime()));
    bonusManager.endTime = prefs.getLong("bonustimer", System.currentTimeMillis());
    newDay = isNewDay();

    soundEnabled = prefs.getBoolean("enablesound", true);
    adsEnabled = prefs.getBoolean("showads", config.adsByDefault);
    totalMoney = prefs.getLong("totalmoney", config.startingMoney);
    level = prefs.getInteger("level", 1);
    experience = prefs.getLong("experience", 0);
    // Stored experience may exceed the level threshold, so it is carried into levels here.
    normalizeLevel();

    rewardTimer = prefs.getLong("rewardtimer", 0L);
    showTutorial = prefs.getBoolean("tutorial", true);
    currentPage = prefs.getInteger("currentpage", 0);
    // hud must already exist, so createLayers has to run first.
    refreshHud();
  }

  public boolean isNewDay() {
    //true if the last wheel date is not today
    return !lastWheelDate.equals(new SimpleDateFormat("yyyyMMdd").format(
      Calendar.getInstance().getTime()));
  }

  public void loadProducts() {
    // Variants 0 and 1 fill all eight slots from the records; others fill only 0 to 3 and leave 4
    // to 7 null.
    if (config.variant == 1 || config.variant == 0) {
      for (int i = 0; i < 8; i++) {
        StatsRecord rec = settings.statsRecords[i];
        products[i] = new ButtonPanel(rec.price,  rec.amount, (int) rec.coins, rec.productId, rec.bonus);
      }
    }
    else {
      if (config.variant == 6) products[0] = new ButtonPanel("$1.99", "5 000", 5000, "videopoker099", " ");
      else products[0] = new ButtonPanel("$0.99", "5 000", 5000, "videopoker099", " ");
      products[1] = new ButtonPanel("$4.99", "50 000", 50000, "videopoker499", "+100%");
      products[2] = new ButtonPanel("$9.99", "150 000", 150000, "videopoker999", "+200%");
      products[3] = new ButtonPanel("$24.99", "500 000", 500000, "videopoker2499", "+300%");
    }
  }

  public void saveSettings(boolean saveScene) {
    // Does nothing until loadSettings has opened prefs.
    if (prefs != null) {
      prefs.putBoolean("showads", adsEnabled);
      prefs.putBoolean("enablesound", soundEnabled);
      prefs.putLong("totalmoney", totalMoney);
      prefs.putInteger("level", level);
      prefs.putLong("experience", experience);
      prefs.putLong("bonustimer", bonusManager.endTime);
      // While a spin is active and unfinished, the old date is kept, so the next launch is still a
      // new day.
      if (!wheelController.active || wheelController.done) { //update the last wheel spin date
        prefs.putString("wheeldate", new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()));
      }
      prefs.putLong("rewardtimer", rewardTimer);
      // Any save ends the first-run state for both flags.
      prefs.putBoolean("firsttimenoads", false);
      prefs.putBoolean("forcesignin", false);
      prefs.putInteger("currentpage", currentPage);
      prefs.putBoolean("tutorial", showTutorial);
      prefs.flush();
      // Scene state is written only after the preferences are flushed.
      if (saveScene) saveState();
    }
  }

  //pick the virtual width and viewport size from the screen size, then place the key pointer
  public void updateLayout() {
    float realWidth = Gdx.graphics.getWidth();
    float realHeight = Gdx.graphics.getHeight();
    // The bucket is picked from the shorter side, which is the width in portrait and the height in
    // landscape.
    if (realHeight > realWidth) {
      virtualWidth = 240;
      if (realWidth > 288) {
        virtualWidth = 320;
      }
      if (realWidth > 440) {
        virtualWidth = 480;
      }
      if (realWidth > 550) {
        virtualWidth = 600;
      }
      if (realWidth > 660) {
        virtualWidth = 720;
      }
      if (realWidth > 740) {
        virtualWidth = 800;
      }
      if (realWidth > 924) {
        virtualWidth = 1024;
      }
      if (realWidth > 1084) {
        virtualWidth = 1200;
      }

      // While fixedAspect is true, this branch always runs and replaces the bucket with
      // designWidth. A 720x1280 screen gives a 1200x2133 view.
      if ((realWidth > designWidth*1.25f) || fixedAspect) {
        fullWidth = true;
        virtualWidth = designWidth;
        viewHeight = (int) (Gdx.graphics.getHeight() * ((float) virtualWidth / Gdx.graphics.getWidth()));
        viewWidth = virtualWidth;
      }
      else {
        fullWidth = false;
        viewWidth = Gdx.graphics.getWidth();
        viewHeight = Gdx.graphics.getHeight();
      }
    }
    else {
      virtualWidth = 240;
      if (realHeight > 288) {
        virtualWidth = 320;
      }
      if (realHeight > 440) {
        virtualWidth = 480;
      }
      if (realHeight > 550) {
        virtualWidth = 600;
      }
      if (realHeight > 660) {
        virtualWidth = 720;
      }
      if (realHeight > 740) {
        virtualWidth = 800;
      }
      if (realHeight > 924) {
        virtualWidth = 1024;
      }
      if (realHeight > 1084) {
        virtualWidth = 1200;
      }
      // A 1920x1080 screen gives a 2133x1200 view.
      if ((realHeight > designWidth*1.25f) || fixedAspect) {
        fullWidth = true;
        virtualWidth = designWidth;
        viewWidth = (int) (Gdx.graphics.getWidth() * ((float) virtualWidth / Gdx.graphics.getHeight()));
        viewHeight =  virtualWidth;
      }
      else {
        fullWidth = false;
        viewWidth = Gdx.graphics.getWidth();
        viewHeight = Gdx.graphics.getHeight();
      }
    }

    keyInput.setLimits(viewWidth, viewHeight);
    // Starts the pointer at about 79% of the width and a third of the height.
    keyInput.setPosition((int) ((viewWidth / 4f) * 3.15f), (int) (viewHeight / 3f));
    if (config.jackpotOn) {
      // 3.5% of the width, which is 42 at a width of 1200.
      edgeMargin = (int) (viewWidth * 0.035f);
    }
    else {
      edgeMargin = 0;
    }
  }

  //show money amount and level
  public void refreshHud() {
    hud.leftMeter.setValue(totalMoney);
    hud.rightMeter.setLevelLabel(level);
    hud.rightMeter.setXpLabel(experience, level);
    // Float division, so the bar shows the fraction of the current level's threshold.
    hud.rightMeter.setFill((float) experience / experienceForLevel(level));
  }

  //create stage and override keydown/keyup to support input from a real keyboard as well
  public void createStage() {
    stage =
      new Stage() {
        @Override
        public boolean keyDown(int keyCode) {
          // Either of these two key codes only sets the exit flag; the key still goes to super.
          if ((keyCode == Keys.ESCAPE) || (keyCode == Keys.BACK)) {
            requestExit();
          }
          switch (keyCode) {
            case Keys.ENTER:
              keyInput.release();
              break;
            case Keys.DPAD_DOWN:
              keyInput.forceShow = true;
              keyInput.movingDown = true;
              break;
            case Keys.DPAD_UP:
              keyInput.forceShow = true;
              keyInput.movingUp = true;
              break;
            case Keys.DPAD_RIGHT:
              keyInput.forceShow = true;
              keyInput.movingRight = true;
              break;
            case Keys.DPAD_LEFT:
              keyInput.forceShow = true;
              keyInput.movingLeft = true;
              break;
            case Keys.DPAD_CENTER:
              keyInput.release();
              break;
          }
          return super.keyDown(keyCode);
        }

        @Override
        public boolean keyUp(int keyCode) {
          switch (keyCode) {
            case Keys.ENTER:
              keyInput.press();
              break;
            case Keys.DPAD_DOWN:
              keyInput.movingDown = false;
              break;
            case Keys.DPAD_UP:
              keyInput.movingUp = false;
              break;
            case Keys.DPAD_RIGHT:
              keyInput.movingRight = false;
              break;
            case Keys.DPAD_LEFT:
              keyInput.movingLeft = false;
              break;
            case Keys.DPAD_CENTER:
              keyInput.press();
              break;
          }
          // super.keyUp is never called, so actors never see key-up events.
          return false;
        }
      };
  }
}
