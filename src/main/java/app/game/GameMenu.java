/*
 * Builds and drives the game's main menu screen on the stage: framing images, sound and social
 * buttons, page arrows, a bonus widget, a privacy link, a sign-in panel and an exit dialog. The
 * constructor lays out the fixed actors in a root group. createGoogleButtons must run before
 * showMenu or hideMenu, since both touch the panel buttons and the exit dialog it creates. Each
 * showMenu call shows the menu actors, then sends input to whichever of the panel, exit dialog or
 * wheel is open, else handles an exit request, else polls the normal menu buttons. Shared state
 * lives in GameController flags such as playPanelOpen, exitRequested, currentPage and screenState.
 */
package app.game;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class GameMenu {
    /**
     * Shared controller that supplies the stage, assets, view size and host services, and holds
     * the flags this menu reads and writes.
     */
    public GameController game;

    /**
     * Needs game.stage, game.assets and the view size to be ready; the images created here start
     * hidden and are shown by showMenu.
     */
    public GameMenu(GameController gameController) {
        this.game = gameController;
        this.exitRequested = false;
        this.root = new Group();
        this.game.stage.addActor(this.root);
        this.cornerImages[0] = new Image(gameController.assets.imagesAtlas.findRegion("bottomleft"));
        this.cornerImages[1] = new Image(gameController.assets.imagesAtlas.findRegion("bottomright"));
        this.cornerImages[2] = new Image(gameController.assets.imagesAtlas.findRegion("topleft"));
        this.cornerImages[3] = new Image(gameController.assets.imagesAtlas.findRegion("topright"));
        // Each corner image is a quarter of the view, and the positions below tile the view with
        // them: index 0 bottom-left, 1 bottom-right, 2 top-left, 3 top-right.
        for (int i = 0; i < 4; i++) {
            this.root.addActor(this.cornerImages[i]);
            this.cornerImages[i].setVisible(false);
            this.cornerImages[i].setWidth(gameController.viewWidth / 2);
            this.cornerImages[i].setHeight(gameController.viewHeight / 2);
            this.cornerImages[i].setZIndex(1);
        }
        this.cornerImages[0].setX(0.0f);
        this.cornerImages[0].setY(0.0f);
        this.cornerImages[1].setX((float) (gameController.viewWidth / 2));
        this.cornerImages[1].setY(0.0f);
        this.cornerImages[2].setX(0.0f);
        this.cornerImages[2].setY((float) (gameController.viewHeight / 2));
        this.cornerImages[3].setX((float) (gameController.viewWidth / 2));
        this.cornerImages[3].setY((float) (gameController.viewHeight / 2));
        this.bottomImages[0] = new Image(gameController.assets.imagesAtlas.findRegion("bottom"));
        this.root.addActor(this.bottomImages[0]);
        this.bottomImages[0].setOrigin(this.bottomImages[0].getWidth() / 2.0f, this.bottomImages[0].getHeight() / 2.0f);
        this.bottomImages[1] = new Image(gameController.assets.imagesAtlas.findRegion("bottom"));
        this.root.addActor(this.bottomImages[1]);
        // scaleFactor stays 0 unless the bottom art is narrower than half the view; then it holds
        // the stretch ratio, e.g. viewWidth 800 and art 300 wide give 400 / 300 ≈ 1.33, and both
        // halves widen to 400.
        gameController.scaleFactor = 0.0f;
        if (((float) (gameController.viewWidth / 2)) > this.bottomImages[0].getWidth()) {
            gameController.scaleFactor = ((float) (gameController.viewWidth / 2)) / this.bottomImages[0].getWidth();
            this.bottomImages[0].setWidth((float) (gameController.viewWidth / 2));
            this.bottomImages[1].setWidth((float) (gameController.viewWidth / 2));
        }
        // The origin is taken after any widening, so the mirror below flips the image about its
        // own centre and it stays where it is placed.
        this.bottomImages[1].setOrigin(this.bottomImages[1].getWidth() / 2.0f, this.bottomImages[1].getHeight() / 2.0f);
        // the right half is the left image mirrored
        this.bottomImages[1].setScale(-1.0f, 1.0f);
        this.bottomImages[0].setVisible(false);
        this.bottomImages[0].setY(0.0f);
        // The left half ends exactly at the screen centre and the mirrored right half starts
        // there, so together they span the middle of the bottom edge.
        this.bottomImages[0].setX(((float) (gameController.viewWidth / 2)) - this.bottomImages[0].getWidth());
        this.bottomImages[0].setZIndex(7);
        this.bottomImages[1].setVisible(false);
        this.bottomImages[1].setY(0.0f);
        this.bottomImages[1].setX((float) (gameController.viewWidth / 2));
        this.bottomImages[1].setZIndex(7);
        // The sound-on and sound-off buttons are later placed at the same spot, and layoutTopBar
        // shows only the one that matches soundEnabled.
        this.soundOnButton = new PressButton(gameController.assets.imagesAtlas.findRegion("soundon"), gameController.assets.imagesAtlas.findRegion("white"), this.root, gameController.keyInput);
        this.soundOnButton.setZOrder(15);
        this.soundOnButton.originX = 0.0f;
        this.soundOffButton = new PressButton(gameController.assets.imagesAtlas.findRegion("soundoff"), gameController.assets.imagesAtlas.findRegion("white"), this.root, gameController.keyInput);
        this.soundOffButton.setZOrder(15);
        this.soundOffButton.originX = 0.0f;
        // Only the icon depends on gameCircle. layoutTopBar shows the button when googlePlay or
        // gameCircle is set.
        if (!gameController.config.gameCircle) {
            this.socialButton = new PressButton(gameController.assets.imagesAtlas.findRegion("googleplus"), gameController.assets.imagesAtlas.findRegion("white"), this.root, gameController.keyInput);
        } else {
            this.socialButton = new PressButton(gameController.assets.imagesAtlas.findRegion("gamecircle"), gameController.assets.imagesAtlas.findRegion("white"), this.root, gameController.keyInput);
        }
        this.socialButton.setZOrder(15);
        // The social button sits at the right edge and uses its icon width as originX, where the
        // two sound buttons use 0.
        this.socialButton.originX = this.socialButton.getIconWidth();
        this.middleImage = new Image(gameController.assets.imagesAtlas.findRegion("middle"));
        this.root.addActor(this.middleImage);
        this.middleImage.setVisible(false);
        this.middleImage.setZIndex(15);
        this.middleImage.setY(0.0f);
        // Centred horizontally with a truncating divide, e.g. viewWidth 800 and an image 501 wide
        // give 299 / 2 = 149.
        this.middleImage.setX((float) (((int) (((float) gameController.viewWidth) - this.middleImage.getWidth())) / 2));
        // slideLayer is added before menuLayer, so the arrows in menuLayer draw above the sliding
        // pages and do not move with them.
        this.slideLayer = new Group();
        this.root.addActor(this.slideLayer);
        this.menuLayer = new Group();
        this.root.addActor(this.menuLayer);
        this.menuUpButton = new PressButton(gameController.assets.imagesAtlas.findRegion("menuup"), gameController.assets.imagesAtlas.findRegion("white"), this.menuLayer, gameController.keyInput);
        // Both arrows sit at mid-height. The up arrow keeps an eighth of an icon width from the
        // right edge, and the down arrow keeps the same gap from the left, e.g. viewWidth 800 and
        // icon 64 put up at 728 and down at 8.
        this.menuUpButton.setY(gameController.viewHeight / 2 - this.menuUpButton.getIconWidth() / 2);
        this.menuUpButton.setVisible(false);
        this.menuUpButton.setZOrder(15);
        this.menuUpButton.setX((int) (((float) gameController.viewWidth) - (((float) this.menuUpButton.getIconWidth()) * 1.125f)));
        this.menuUpButton.setScaleFactors(0.8f, 0.8f);
        this.menuUpButton.setTint(0.75f);
        this.menuDownButton = new PressButton(gameController.assets.imagesAtlas.findRegion("menudown"), gameController.assets.imagesAtlas.findRegion("white"), this.menuLayer, gameController.keyInput);
        this.menuDownButton.setY(gameController.viewHeight / 2 - this.menuDownButton.getIconWidth() / 2);
        this.menuDownButton.setVisible(false);
        this.menuDownButton.setZOrder(15);
        this.menuDownButton.setX((int) (((float) this.menuUpButton.getIconWidth()) * 0.125f));
        this.menuDownButton.setScaleFactors(0.8f, 0.8f);
        this.menuDownButton.setTint(0.75f);
        // The bonus widget is created here but stored on the controller; layoutTopBar repeats this
        // placement on every normal-menu pass.
        gameController.bonusManager = new BonusWidget(gameController, this.root);
        gameController.bonusManager.setX((gameController.viewWidth / 2) - (gameController.bonusManager.getWidth() / 2));
        gameController.bonusManager.setY((int) (this.middleImage.getHeight() * 0.04f));
        this.privacyLabel = new AnimatedTextLabel("Privacy Policy ", gameController.assets.smallFontAtlas, this.root);
        this.privacyLabel.setTouchArea(gameController.assets.imagesAtlas.findRegion("white"), this.root, gameController.keyInput);
        this.privacyLabel.setTextColor(1.0f, 0.9843137f, 0.6431373f, 1.0f);
        this.privacyLabel.setShadowColor(0.039215688f, 0.039215688f, 0.039215688f, 1.0f);
        this.privacyLabel.setTextVisible(false);
        this.privacyLabel.setZOrder(15);
        // The privacy link is right-aligned to the view and sits on top of the bottom image;
        // showMenu opens settings.privacyPolicyUrl when it is clicked.
        this.privacyLabel.setX((int) (gameController.viewWidth - this.privacyLabel.getTotalWidth()));
        this.privacyLabel.setY(this.bottomImages[0].getHeight());
    }

    /**
     * Set while this menu is showing and handling the exit dialog. It is separate from
     * game.exitRequested, the incoming request that requestExit clears.
     */
    private boolean exitRequested;
    /**
     * Created in createGoogleButtons and null until then.
     */
    private BetPanel2 exitDialog;
    private Image[] cornerImages = new Image[4];
    private Image[] bottomImages = new Image[2];
    /**
     * Panel parts built in createGoogleButtons. In both button arrays, index 0 is sign-out, 1
     * achievements and 2 leaderboard.
     */
    private Image[] googleBackgrounds = new Image[4];
    private PressButton[] googleButtons = new PressButton[3];
    private PressableButton[] googleTextButtons = new PressableButton[3];
    private MenuButton mainMenuButton;
    private Group root;
    private PressButton soundOnButton;
    private PressButton soundOffButton;
    private PressButton socialButton;
    private Image middleImage;
    /**
     * Holds the menu pages side by side; once a slide ends its x is -viewWidth * currentPage.
     */
    public Group slideLayer;
    public Group menuLayer;
    private PressButton menuUpButton;
    private PressButton menuDownButton;
    private AnimatedTextLabel privacyLabel;

    /**
     * Polls the panel's three rows and the main-menu button once, treating each icon and its text
     * button as one control. Because || short-circuits, a row's text button is not polled in a
     * frame where its icon reports a click. Leaderboards and achievements need a signed-in host;
     * otherwise they start sign-in and leave the panel open.
     */
    private void handleGoogleButtons() {
        if (this.googleButtons[2].handleClick() || this.googleTextButtons[2].consumeClick()) {
            this.game.assets.playSound("sounds");
            if (this.game.host.isSignedIn()) {
                this.game.host.showLeaderboards();
                this.game.host.trackScreen("Leaderboard");
            } else {
                this.game.host.signIn();
            }
        }
        if (this.googleButtons[1].handleClick() || this.googleTextButtons[1].consumeClick()) {
            this.game.assets.playSound("sounds");
            if (this.game.host.isSignedIn()) {
                this.game.host.showAchievements();
                this.game.host.trackScreen("Achievements");
            } else {
                this.game.host.signIn();
            }
        }
        // Sign-out also closes the panel. Clearing playPanelOpen returns showMenu to normal menu input.
        if (this.googleButtons[0].handleClick() || this.googleTextButtons[0].consumeClick()) {
            this.game.assets.playSound("sounds");
            if (this.game.host.isSignedIn()) {
                this.game.host.signOut();
            }
            this.game.playPanelOpen = false;
            this.game.shadeEffect.fadeOutOverlay(0.75f);
        }
        // A pending game.exitRequested closes the panel the same way as the main-menu button
        // instead of exiting. It is then cleared, so showMenu does not treat it as an exit request
        // on a later call.
        if (this.mainMenuButton.isClicked() || this.game.exitRequested) {
            this.game.host.trackScreen("Main Menu");
            this.game.shadeEffect.fadeOutOverlay(0.75f);
            this.game.assets.playSound("backtogame");
            this.game.playPanelOpen = false;
            if (this.game.exitRequested) {
                this.game.exitRequested = false;
            }
        }
    }

    /**
     * Both buttons are polled on every call while the local exitRequested is set. OK ends the app;
     * the other button closes the dialog and clears both the local and the controller exit flags,
     * so the normal menu resumes.
     */
    private void handleExitDialog() {
        if (this.exitDialog.okButton.handleClick()) {
            Gdx.app.exit();
        }
        if (this.exitDialog.resetButton.handleClick()) {
            this.game.assets.playSound("backtogame");
            this.exitRequested = false;
            this.exitDialog.setOpen(false);
            this.game.exitDialogOpen = false;
            this.game.exitRequested = false;
        }
    }

    /**
     * Needs createGoogleButtons to have run, because these arrays and mainMenuButton are filled
     * there. showMenu calls it on each normal-menu pass, so the panel stays hidden while closed.
     */
    private void hideGoogleButtons() {
        for (int i = 0; i < 4; i++) {
            this.googleBackgrounds[i].setVisible(false);
        }
        for (int i = 0; i < 3; i++) {
            this.googleButtons[i].setVisible(false);
            this.googleTextButtons[i].setVisible(false);
        }
        this.mainMenuButton.setShown(false);
    }

    /**
     * Positions are recomputed on every call, and showMenu calls this once per pass while the
     * panel is open.
     */
    private void layoutGoogleButtons() {
        // the four background quarters meet at the screen centre
        int left = (int) (((float) (this.game.viewWidth / 2)) - this.googleBackgrounds[0].getWidth());
        int bottom = (int) (((float) (this.game.viewHeight / 2)) - this.googleBackgrounds[0].getHeight());
        // e.g. a view of 800 by 480 and quarters of 300 by 200 give left 100 and bottom 40, so the
        // quarters start at (100,40), (400,40), (100,240) and (400,240).
        this.googleBackgrounds[0].setX((float) left);
        this.googleBackgrounds[0].setY((float) bottom);
        this.googleBackgrounds[0].setVisible(true);
        this.googleBackgrounds[1].setX(this.googleBackgrounds[0].getWidth() + ((float) left));
        this.googleBackgrounds[1].setY((float) bottom);
        this.googleBackgrounds[1].setVisible(true);
        this.googleBackgrounds[2].setX((float) left);
        this.googleBackgrounds[2].setY(this.googleBackgrounds[0].getHeight() + ((float) bottom));
        this.googleBackgrounds[2].setVisible(true);
        this.googleBackgrounds[3].setX(this.googleBackgrounds[2].getWidth() + ((float) left));
        this.googleBackgrounds[3].setY(((float) bottom) + this.googleBackgrounds[0].getHeight());
        this.googleBackgrounds[3].setVisible(true);
        // The row x centres the icon, a gap of 0.2 icon widths and the text button on the screen
        // centre, e.g. icon 60 and text double width 200 give 400 - (72 + 200) / 2 = 264.
        int width = (int) ((((float) left) + this.googleBackgrounds[0].getWidth()) - (((this.googleButtons[0].getIconWidth() * 1.2f) + this.googleTextButtons[0].getDoubleWidth()) / 2.0f));
        // iconHeight is half the icon height, truncated, and the header and row offsets are
        // multiples of it. With an icon 60 high and bottom 40: iconHeight 30, headerY (int) 98.5 =
        // 98, first row 143, rows 70.5 apart, giving truncated rows at 143, 213 and 284.
        float iconHeight = (float) ((int) (this.googleButtons[0].getIconHeight() * 0.5f));
        int headerY = (int) (this.googleBackgrounds[0].getY() + (iconHeight * 1.95f));
        this.mainMenuButton.setYPos((int) (this.googleBackgrounds[0].getY() + (((float) this.mainMenuButton.getPixelHeight()) * 0.55f)));
        int firstRowY = (int) (((float) headerY) + (1.5f * iconHeight));
        float rowSpacing = iconHeight * 1.175f;
        // Y grows upwards, so row 0 (sign-out) is lowest and row 2 (leaderboard) is on top; each
        // text button is centred vertically on its icon.
        for (int i = 0; i < 3; i++) {
            this.googleButtons[i].setX(width);
            float rowY = ((float) firstRowY) + (((float) i) * rowSpacing * 2.0f);
            this.googleButtons[i].setY((int) rowY);
            this.googleButtons[i].setVisible(true);
            this.googleTextButtons[i].setX((int) (((float) width) + (this.googleButtons[i].getIconWidth() * 1.2f)));
            this.googleTextButtons[i].setY((int) (rowY + ((this.googleButtons[i].getIconHeight() - this.googleTextButtons[i].getHeight()) / 2)));
            this.googleTextButtons[i].setVisible(true);
        }
        // The main-menu button is centred on the right edge of quarter 0, which is the screen
        // centre.
        this.mainMenuButton.setXPos((int) ((this.googleBackgrounds[0].getX() + this.googleBackgrounds[0].getWidth()) - ((float) (this.mainMenuButton.getPixelWidth() / 2))));
        this.mainMenuButton.setShown(true);
    }

    /**
     * Clears game.exitRequested first so showMenu's exit branch does not fire again. The local
     * flag then sends later input to handleExitDialog.
     */
    private void requestExit() {
        this.game.exitRequested = false;
        this.exitRequested = true;
        this.exitDialog.setOpen(true);
        this.game.exitDialogOpen = true;
        this.game.host.trackScreen("Exit Screen");
    }

    /**
     * Pages run from 0 to 3: up stops after page 3 and down stops at page 0, and the arrow for an
     * end that cannot be passed is dimmed.
     */
    private void updateMenuArrows() {
        if (this.game.currentPage > 2) {
            this.menuUpButton.dimTint();
        } else {
            this.menuUpButton.resetTint();
        }
        if (this.game.currentPage == 0) {
            this.menuDownButton.dimTint();
        } else {
            this.menuDownButton.resetTint();
        }
        // When screenState is not 0, all four buttons are still polled below so their clicks are
        // drained without effect.
        if (this.game.screenState == 0) {
            // Turning sound off stops everything playing; layoutTopBar swaps which of the two
            // buttons is visible on the next pass.
            if (this.soundOnButton.handleClick()) {
                this.game.assets.stopAll();
                this.game.soundEnabled = false;
            }
            if (this.soundOffButton.handleClick()) {
                this.game.soundEnabled = true;
                this.game.assets.playSound("sounds");
            }
            // pages only move when the previous slide has finished
            if (this.menuUpButton.handleClick() && this.slideLayer.getActions().size == 0) {
                int page = this.game.currentPage;
                if (page <= 2) {
                    this.game.currentPage = page + 1;
                    this.slideLayer.addAction(Actions.moveTo((float) (-(this.game.viewWidth * this.game.currentPage)), 0.0f, 1.0f, Interpolation.swingOut));
                    this.game.assets.playSound("menuupdown");
                }
            }
            // The down click is also taken before the slide and page checks, so at page 0 it is
            // dropped silently.
            if (this.menuDownButton.handleClick() && this.slideLayer.getActions().size == 0 && this.game.currentPage != 0) {
                this.game.currentPage--;
                this.slideLayer.addAction(Actions.moveTo((float) (-(this.game.viewWidth * this.game.currentPage)), 0.0f, 1.0f, Interpolation.swingOut));
                this.game.assets.playSound("menuupdown");
                return;
            }
            return;
        }
        this.soundOnButton.handleClick();
        this.soundOffButton.handleClick();
        this.menuDownButton.handleClick();
        this.menuUpButton.handleClick();
    }

    private void showMenuArrows() {
        this.menuDownButton.setVisible(true);
        this.menuUpButton.setVisible(true);
    }

    /**
     * When signed in, googlePlay opens the panel. It sets playPanelOpen so showMenu routes later input
     * to handleGoogleButtons. The panel zooms from 0.55 to full size about the screen centre over
     * 0.8 s.
     */
    private void handleSocialButton() {
        // dialogLayer is made visible on every call, and it also holds the exit dialog.
        this.game.dialogLayer.setVisible(true);
        if (this.socialButton.handleClick()) {
            // gameCircle is checked first, so with both flags set a signed-in host shows
            // leaderboards directly instead of the panel. If no branch matches, including whenever
            // the host is not signed in, the click starts sign-in.
            if (this.game.host.isSignedIn() && this.game.config.gameCircle) {
                this.game.host.showLeaderboards();
                return;
            }
            if (this.game.host.isSignedIn() && this.game.config.googlePlay) {
                this.game.host.trackScreen("Google Plus");
                this.game.assets.playSound("buycoins");
                this.game.playPanelOpen = true;
                this.game.shadeEffect.fadeInOverlay(0.75f);
                this.game.dialogLayer.setX(0.0f);
                this.game.dialogLayer.setY(0.0f);
                this.game.dialogLayer.setOrigin(this.game.viewWidth / 2, this.game.viewHeight / 2);
                this.game.dialogLayer.setScale(0.55f, 0.55f);
                this.game.dialogLayer.addAction(Actions.scaleTo(1.0f, 1.0f, 0.8f, Interpolation.elasticOut));
                return;
            }
            this.game.host.signIn();
        }
    }

    /**
     * Recomputed on every normal-menu pass so the top bar follows soundEnabled and the config
     * flags: sound buttons at the left edge, 1% of the view height up, and the social button flush
     * with the right edge at the same height.
     */
    private void layoutTopBar() {
        this.soundOnButton.setX(0);
        this.soundOnButton.setY((int) (((float) this.game.viewHeight) * 0.01f));
        this.soundOffButton.setX(this.soundOnButton.getIconX());
        this.soundOffButton.setY(this.soundOnButton.getIconY());
        if (this.game.soundEnabled) {
            this.soundOnButton.setVisible(true);
            this.soundOffButton.setVisible(false);
        } else {
            this.soundOnButton.setVisible(false);
            this.soundOffButton.setVisible(true);
        }
        this.socialButton.setX(this.game.viewWidth - this.socialButton.getIconWidth());
        this.socialButton.setY(this.soundOnButton.getIconY());
        if (this.game.config.googlePlay || this.game.config.gameCircle) {
            this.socialButton.setVisible(true);
        } else {
            this.socialButton.setVisible(false);
        }
        this.game.bonusManager.setX((this.game.viewWidth / 2) - (this.game.bonusManager.getWidth() / 2));
        this.game.bonusManager.setY((int) (this.middleImage.getHeight() * 0.04f));
    }

    /**
     * This assumes exactly 12 game items. game.exitDialogOpen is cleared along with the closed dialog.
     */
    public void hideMenu() {
        // Hides every actor that showMenu shows, as well as the panel and the exit dialog content;
        // needs createGoogleButtons to have run.
        for (int i = 0; i < 4; i++) {
            this.cornerImages[i].setVisible(false);
        }
        for (int i = 0; i < 12; i++) {
            this.game.gameItems[i].setSelected(false);
        }
        this.soundOnButton.setVisible(false);
        this.soundOffButton.setVisible(false);
        this.socialButton.setVisible(false);
        this.bottomImages[0].setVisible(false);
        this.bottomImages[1].setVisible(false);
        this.game.hud.setPanelVisible(false);
        this.middleImage.setVisible(false);
        this.game.bonusManager.setVisible(false);
        this.menuUpButton.setVisible(false);
        this.menuDownButton.setVisible(false);
        this.privacyLabel.setTextVisible(false);
        hideGoogleButtons();
        this.exitDialog.setContentVisible(false);
        this.game.exitDialogOpen = false;
        this.exitDialog.open = false;
    }

    public void showMenu() {
        this.game.surroundSounds.update();
        for (int i = 0; i < 4; i++) {
            this.cornerImages[i].setVisible(true);
        }
        for (int i = 0; i < 12; i++) {
            this.game.gameItems[i].setSelected(true);
        }
        this.game.hud.setPanelVisible(true);
        this.bottomImages[0].setVisible(true);
        this.bottomImages[1].setVisible(true);
        this.middleImage.setVisible(true);
        this.privacyLabel.setTextVisible(true);
        showMenuArrows();
        this.game.bonusManager.update();
        this.game.hud.refresh();
        // The privacy link is polled before the routing below, so it also works while a panel,
        // dialog or wheel is open.
        if (this.privacyLabel.consumeClick()) {
            Gdx.net.openURI(this.game.settings.privacyPolicyUrl);
        }
        // an open panel, dialog or wheel takes the input instead of the menu
        if (this.game.playPanelOpen || this.exitRequested || this.game.wheelController.active) {
            // The panel, the exit dialog and the wheel do not exclude each other here; each one
            // that is active is handled in the same call.
            if (this.game.playPanelOpen) {
                layoutGoogleButtons();
                handleGoogleButtons();
            }
            if (this.exitRequested) {
                handleExitDialog();
            }
            Wheel wheel = this.game.wheelController;
            if (wheel.active) {
                wheel.update();
            }
        } else if (this.game.exitRequested) {
            // With no panel open, an exit request shows the exit dialog only when
            // settings.showExitScreen and adsEnabled are both set; otherwise the app quits at
            // once.
            if (this.game.settings.showExitScreen && this.game.adsEnabled) {
                requestExit();
            } else {
                Gdx.app.exit();
            }
        } else {
            // Normal menu: the panel is hidden and the top bar laid out, then the arrows, level
            // rows and social button are polled in that order.
            hideGoogleButtons();
            layoutTopBar();
            updateMenuArrows();
            checkLevelButtons();
                // The social button is handled only when its config flag is set and the host
            // service reports it is available.
            if (this.game.config.googlePlay && this.game.host.isServiceAvailable()) {
                handleSocialButton();
            } else {
                        if (this.game.config.gameCircle && this.game.host.isServiceAvailable()) {
                    handleSocialButton();
                }
            }
        }
        Wheel wheel = this.game.wheelController;
        // Starts the daily wheel at most once per newDay. newDay is cleared and active is set
        // here, so the next call sends input to wheel.update in the branch above. The bonus panel
        // goes just below the top of the wheel's back image, 3.25% of a text button height lower.
        if (!wheel.done && !wheel.active && this.game.newDay) {
            wheel.setBonusPanelY((int) ((wheel.backImage.getY() + this.game.wheelController.backImage.getHeight()) - (((float) this.googleTextButtons[0].getHeight()) * 0.0325f)));
            this.game.wheelController.setActive(true);
            this.game.wheelController.active = true;
            this.game.newDay = false;
        }
    }

    /**
     * The clicked row index becomes gameIndex. If several rows report a click in one frame, the
     * highest index wins.
     */
    public void checkLevelButtons() {
        // Every row is polled on each call, so each clicked label's click is taken and a sound
        // plays for each. The screen change is only requested here, through switchScreen and
        // nextScreen = 1.
        for (int i = 0; i < 12; i++) {
            if (this.game.gameItems[i].label.handleClick()) {
                this.game.gameIndex = i;
                this.game.switchScreen = true;
                this.game.nextScreen = 1;
                this.game.assets.playSound("togame");
            }
        }
    }

    /**
     * Builds the panel and the exit dialog inside dialogLayer, so the panel scales with it in
     * handleSocialButton. Items 1 and 3 are mirrored copies of 0 and 2, flipped about a centred
     * origin so they keep their position.
     */
    public void createGoogleButtons() {
        // Quarters 0 and 1 use the bottom art and quarters 2 and 3 the top art, matching their
        // placement in layoutGoogleButtons.
        this.googleBackgrounds[0] = new Image(this.game.assets.imagesAtlas.findRegion("googlebgbottom"));
        this.googleBackgrounds[1] = new Image(this.game.assets.imagesAtlas.findRegion("googlebgbottom"));
        this.googleBackgrounds[2] = new Image(this.game.assets.imagesAtlas.findRegion("googlebgtop"));
        this.googleBackgrounds[3] = new Image(this.game.assets.imagesAtlas.findRegion("googlebgtop"));
        for (int i = 0; i < 4; i++) {
            this.googleBackgrounds[i].setVisible(false);
            this.googleBackgrounds[i].setZIndex(5);
            this.googleBackgrounds[i].setOrigin(this.googleBackgrounds[i].getWidth() / 2.0f, this.googleBackgrounds[i].getHeight() / 2.0f);
            this.game.dialogLayer.addActor(this.googleBackgrounds[i]);
        }
        // The panel starts closed, so showMenu begins with the normal menu.
        this.game.playPanelOpen = false;
        this.googleBackgrounds[1].setScale(-1.0f, 1.0f);
        this.googleBackgrounds[3].setScale(-1.0f, 1.0f);
        GameController gameController = this.game;
        // Index 0 is sign-out, 1 achievements and 2 leaderboard in both button arrays;
        // handleGoogleButtons and the row order in layoutGoogleButtons rely on this.
        this.googleButtons[2] = new PressButton(gameController.assets.imagesAtlas.findRegion("leaderboard"), gameController.assets.imagesAtlas.findRegion("white"), gameController.dialogLayer, gameController.keyInput);
        this.googleButtons[1] = new PressButton(gameController.assets.imagesAtlas.findRegion("achievements"), gameController.assets.imagesAtlas.findRegion("white"), gameController.dialogLayer, gameController.keyInput);
        this.googleButtons[0] = new PressButton(gameController.assets.imagesAtlas.findRegion("signout"), gameController.assets.imagesAtlas.findRegion("white"), gameController.dialogLayer, gameController.keyInput);
        this.googleTextButtons[2] = new PressableButton(gameController.assets.imagesAtlas.findRegion("gtextbg"), gameController.settings.leaderboardLabel, gameController.assets.buttonFontAtlas, gameController.assets.imagesAtlas.findRegion("white"), gameController.dialogLayer, gameController.keyInput);
        this.googleTextButtons[2].setVisible(false);
        this.googleTextButtons[1] = new PressableButton(gameController.assets.imagesAtlas.findRegion("gtextbg"), gameController.settings.achievementsLabel, gameController.assets.buttonFontAtlas, gameController.assets.imagesAtlas.findRegion("white"), gameController.dialogLayer, gameController.keyInput);
        this.googleTextButtons[1].setVisible(false);
        this.googleTextButtons[0] = new PressableButton(gameController.assets.imagesAtlas.findRegion("gtextbg"), gameController.settings.signOutLabel, gameController.assets.buttonFontAtlas, gameController.assets.imagesAtlas.findRegion("white"), gameController.dialogLayer, gameController.keyInput);
        this.googleTextButtons[0].setVisible(false);
        for (int i = 0; i < 3; i++) {
            this.googleTextButtons[i].setZIndex(15);
            this.googleTextButtons[i].labelOffsetY = (int) (-(this.googleTextButtons[i].label.getMaxHeight() * 0.05f));
            this.googleTextButtons[i].label.setShadowOffsetX(0.0722f);
            this.googleTextButtons[i].label.setShadowOffsetY(-0.0585f);
            this.googleTextButtons[i].setBaseColor(0.9372549f, 0.8117647f, 0.5176471f, 1.0f);
            this.googleTextButtons[i].setAltColor(0.0f, 0.15686275f, 0.101960786f, 1.0f);
        }
        // Language 0 uses a different background region and a single-space label; other languages
        // show settings.mainMenuLabel.
        if (this.game.settings.language == 0) {
                MenuButton menuButton = new MenuButton(gameController.assets.imagesAtlas.findRegion("gmainmenubgus"), " ", gameController.assets.buttonFontAtlas, gameController.assets.imagesAtlas.findRegion("white"), gameController.dialogLayer, gameController.keyInput);
            this.mainMenuButton = menuButton;
        } else {
                MenuButton menuButton = new MenuButton(gameController.assets.imagesAtlas.findRegion("gmainmenubg"), gameController.settings.mainMenuLabel, gameController.assets.buttonFontAtlas, gameController.assets.imagesAtlas.findRegion("white"), gameController.dialogLayer, gameController.keyInput);
            this.mainMenuButton = menuButton;
        }
        this.mainMenuButton.setZOrder(115);
        // setYPos subtracts offsetY, so this -5% offset raises the label, e.g. a max height of 40
        // gives offsetY -2 and lifts the label by 2.
        this.mainMenuButton.offsetY = (int) (-(((float) this.mainMenuButton.label.getMaxHeight()) * 0.05f));
        this.mainMenuButton.label.setShadowOffsetX(0.0722f);
        this.mainMenuButton.label.setShadowOffsetY(-0.0585f);
        this.mainMenuButton.setShown(false);
        this.mainMenuButton.setNormalColor(0.9882353f, 0.8784314f, 0.6313726f, 1.0f);
        this.mainMenuButton.setTextColor(0.078431375f, 0.02745098f, 0.23921569f, 1.0f);
        // The exit dialog is 60% of the view height and lives in dialogLayer, so the visibility
        // and scale changes made to that layer in handleSocialButton reach it too.
        this.exitDialog = new BetPanel2(gameController, gameController.dialogLayer, gameController.settings.exitText, (int) (((float) gameController.viewHeight) * 0.6f));
    }

    /**
     * Snaps to the current page without the slide animation, e.g. page 2 at viewWidth 800 puts the
     * layer at x = -1600.
     */
    public void updateSlidePosition() {
        this.slideLayer.setX(-(this.game.currentPage * this.game.viewWidth));
        this.slideLayer.setY(0.0f);
    }
}
