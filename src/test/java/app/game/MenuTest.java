/*
 * Drives the whole game from its real start through GameDriver and checks what the menu and the
 * panels opened from it do, reading GameController, the screen and the recording host afterwards.
 * Each test stores its running driver in the driver field, which the @After method stops, and
 * startAtMenu blocks until the menu is up before any tap is made. Private members are reached by
 * name through GameDriver.field, so a renamed field is not caught by the compiler. GameDriver(0)
 * runs with ads and the Play Games panel, and GameDriver(2) runs without ads and with a single
 * leaderboard button, as the tests below show.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.ServerSocket;
import com.badlogic.gdx.net.ServerSocketHints;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The menu and what opens from it, played through the real start. */
public class MenuTest {
    private GameDriver driver;

    @After
    public void stop() throws Exception {
        driver.stop();
    }

    private PressButton menuButton(String name) {
        // The name must match a field on the controller's menu exactly.
        return GameDriver.field(driver.screen.controller.menu, name);
    }

    private GameDriver startAtMenu(GameDriver game) {
        driver = game.start();
        // Ready means screenState 0 and the sound-on button's overlay visible. Waiting for both
        // keeps taps from landing before the menu is shown. The 10 is the timeout handed to
        // driver.until.
        driver.until(() -> driver.game().screenState == 0 && menuButton("soundOnButton").overlay.isVisible(), 10);
        return driver;
    }

    @Test
    public void loadingScreenGrowsItsBarAndOpensTheMenu() throws Exception {
        driver = new GameDriver(0).start();
        // Progress is already 1.0 once start() returns. By the time the menu is up, the bar has
        // grown to the background's width, within 0.5.
        assertEquals(1.0f, driver.screen.progress, 0f);
        driver.until(() -> driver.game().screenState == 0, 10);
        assertEquals(driver.screen.backgroundImage.getWidth(), driver.screen.barImage.getWidth(), 0.5f);
        assertTrue(driver.gl(() -> driver.game().gameItems[0].label.overlay.isVisible()));
        assertTrue(driver.host.events.contains("Main Menu"));
    }

    @Test
    public void arrowsTurnThePagesAndLockedGamesStayShut() throws Exception {
        startAtMenu(new GameDriver(0).returningPlayer());
        GameController game = driver.game();
        // Game 2 needs a higher level than the returning player has. Tapping it and playing a
        // frame must therefore leave the menu (screenState 0) in place.
        assertTrue(game.gameItems[2].unlockLevel > game.level);
        driver.tap(game.gameItems[2].label);
        driver.play(1);
        assertEquals(0, game.screenState);

        // Up turns to page 1. Once the slide layer has no actions left, it rests at -viewWidth,
        // one view width to the left.
        driver.tap(menuButton("menuUpButton"));
        assertEquals(1, game.currentPage);
        driver.until(() -> driver.screen.controller.menu.slideLayer.getActions().size == 0, 5);
        assertEquals(-game.viewWidth, driver.screen.controller.menu.slideLayer.getX(), 0.5f);
        driver.tap(menuButton("menuDownButton"));
        assertEquals(0, game.currentPage);
        // Down from page 0 changes nothing, because the page never goes below 0.
        driver.tap(menuButton("menuDownButton"));
        assertEquals(0, game.currentPage);
        driver.until(() -> driver.screen.controller.menu.slideLayer.getActions().size == 0, 5);

        // Game 1 is unlocked, so the tap starts the fade. screenState 1 with gameIndex 1 means its
        // table is open.
        driver.tap(game.gameItems[1].label);
        // the fade into the table shows the game's logo
        driver.until(() -> {
            // The fade's label field can be null before the fade builds it, hence the null check
            // before isVisible.
            Image logo = GameDriver.field(driver.screen.controller.fade, "label");
            return logo != null && logo.isVisible();
        }, 10);
        driver.until(() -> game.screenState == 1, 10);
        assertEquals(1, game.gameIndex);
    }

    @Test
    public void soundButtonsTurnSoundOffAndOn() throws Exception {
        startAtMenu(new GameDriver(0).returningPlayer());
        // A press that slides off the button before release must not toggle sound, so soundEnabled
        // is still true afterwards.
        driver.slideOff(menuButton("soundOnButton").overlay);
        assertTrue(driver.game().soundEnabled);
        driver.tap(menuButton("soundOnButton"));
        assertFalse(driver.game().soundEnabled);
        driver.frames(2);
        driver.tap(menuButton("soundOffButton"));
        assertTrue(driver.game().soundEnabled);
    }

    @Test
    public void backInTheMenuAsksBeforeQuittingWhileAdsAreOn() throws Exception {
        startAtMenu(new GameDriver(0).returningPlayer());
        BetPanel2 dialog = GameDriver.field(driver.screen.controller.menu, "exitDialog");
        // With ads on, back opens the exit dialog and tracks the "Exit Screen" screen instead of
        // quitting.
        driver.back();
        assertTrue(dialog.open);
        assertTrue(driver.host.screens.contains("Exit Screen"));
        driver.still(GameDriver.field(dialog, "panelGroup"));
        // Opening the already open dialog again must still leave its reset button visible. Tapping
        // reset then closes it, and the game keeps running.
        driver.run(() -> dialog.setOpen(true));
        assertTrue(driver.gl(() -> dialog.resetButton.overlay.isVisible()));
        driver.tap(dialog.resetButton);
        assertFalse(dialog.open);
        assertTrue(driver.running());

        // A second back reopens the dialog, and touching OK ends the game, which awaitExit waits
        // for.
        driver.back();
        driver.still(GameDriver.field(dialog, "panelGroup"));
        driver.touch(dialog.okButton.overlay);
        driver.awaitExit();

        // Without ads, back quits at once.
        startAtMenu(new GameDriver(2).returningPlayer());
        // Here back is sent straight to the stage as a key press rather than through
        // driver.back(), and the game quits with no dialog.
        driver.run(() -> driver.game().stage.keyDown(Keys.BACK));
        driver.awaitExit();
    }

    @Test
    public void playGamesPanelSignsInOpensLeaderboardsAndAchievementsAndSignsOut() throws Exception {
        startAtMenu(new GameDriver(0).returningPlayer());
        PressButton social = menuButton("socialButton");
        // The first tap on the social button only signs in. The second, now signed in, opens the
        // Play Games panel and tracks "Google Plus".
        driver.tap(social);
        assertTrue(driver.host.isSignedIn());
        driver.tap(social);
        assertTrue(driver.game().playPanelOpen);
        assertTrue(driver.host.screens.contains("Google Plus"));

        // In googleButtons, row 2 shows leaderboards and row 1 shows achievements. Row 0 signs out
        // and also closes the panel.
        PressButton[] rows = GameDriver.field(driver.screen.controller.menu, "googleButtons");
        driver.still(driver.game().dialogLayer);
        driver.tap(rows[2]);
        assertEquals(1, driver.host.leaderboardsShown);
        driver.tap(rows[1]);
        assertEquals(1, driver.host.achievementsShown);
        driver.tap(rows[0]);
        assertFalse(driver.host.isSignedIn());
        assertFalse(driver.game().playPanelOpen);

        driver.still(GameDriver.field(driver.game().shadeEffect, "image"));
        // These two taps sign back in and reopen the panel. mainMenuButton then closes it without
        // signing out.
        driver.tap(social);
        driver.tap(social);
        driver.still(driver.game().dialogLayer);
        driver.tap(((MenuButton) GameDriver.field(driver.screen.controller.menu, "mainMenuButton")).overlay);
        assertFalse(driver.game().playPanelOpen);
        assertTrue(driver.host.isSignedIn());
    }

    @Test
    public void gameCircleButtonSignsInThenOpensTheLeaderboards() throws Exception {
        startAtMenu(new GameDriver(2).returningPlayer());
        driver.tap(menuButton("socialButton"));
        assertTrue(driver.host.isSignedIn());
        // With GameDriver(2), the second tap goes straight to the leaderboards, and no panel
        // opens.
        driver.tap(menuButton("socialButton"));
        assertEquals(1, driver.host.leaderboardsShown);
        assertFalse(driver.game().playPanelOpen);
    }

    @Test
    public void privacyLabelOpensThePolicyPage() throws Exception {
        startAtMenu(new GameDriver(0).returningPlayer());
        List<String> opened = new ArrayList<>();
        // Swaps Gdx.net for a Net that records each openURI argument and ignores or refuses
        // everything else. openURI reports success because ArrayList.add always returns true.
        driver.run(() -> Gdx.net = new Net() {
            public void sendHttpRequest(HttpRequest request, HttpResponseListener listener) { }
            public void cancelHttpRequest(HttpRequest request) { }
            public ServerSocket newServerSocket(Protocol p, String host, int port, ServerSocketHints hints) { return null; }
            public ServerSocket newServerSocket(Protocol p, int port, ServerSocketHints hints) { return null; }
            public Socket newClientSocket(Protocol p, String host, int port, SocketHints hints) { return null; }
            public boolean openURI(String uri) { return opened.add(uri); }
        });
        AnimatedTextLabel privacy = GameDriver.field(driver.screen.controller.menu, "privacyLabel");
        // Sliding off the label's hitArea must open nothing. A tap opens the settings'
        // privacyPolicyUrl exactly once.
        driver.slideOff(GameDriver.field(privacy, "hitArea"));
        assertTrue(opened.isEmpty());
        driver.tap((Actor) GameDriver.field(privacy, "hitArea"));
        assertEquals(List.of(driver.settings.privacyPolicyUrl), opened);
    }

    @Test
    public void dailyWheelSpinsOnANewDayAndCreditsItsWin() throws Exception {
        GameDriver game = new GameDriver(0).returningPlayer();
        // A wheeldate is stored before start, and the wheel then comes up active. After one spin
        // and a restart it is inactive, so the spin's day is kept.
        game.prefs().putString("wheeldate", "20000101").flush();
        startAtMenu(game);
        Wheel wheel = driver.game().wheelController;
        assertTrue(wheel.active);
        long before = driver.game().totalMoney;
        // Tapping the hub spins the wheel. By the time done is true, the win has been added to
        // totalMoney.
        driver.tap((PressButton) GameDriver.field(wheel, "hub"));
        driver.until(() -> wheel.done, 20);
        assertTrue(driver.game().totalMoney > before);
        driver.until(() -> !wheel.active, 10);

        // restart() yields the next driver before this one is stopped, and startAtMenu then points
        // driver at it.
        GameDriver next = driver.restart();
        driver.stop();
        startAtMenu(next);
        assertFalse(driver.game().wheelController.active);
    }

    @Test
    public void freeBonusCollectsAThousandOnceTheTimerRunsOut() throws Exception {
        GameDriver game = new GameDriver(0).returningPlayer();
        // The bonus timer is set an hour ahead (3600 * 1000 ms), so the first tap collects
        // nothing.
        game.prefs().putLong("bonustimer", System.currentTimeMillis() + 3600 * 1000).flush();
        startAtMenu(game);
        BonusWidget bonus = driver.game().bonusManager;
        long before = driver.game().totalMoney;
        driver.tap(bonus.backgroundOverlay);
        assertEquals(before, driver.game().totalMoney);

        // Moving endTime a second into the past and letting two frames pass makes the bonus
        // collectable. The tap then adds 1000 and re-arms the timer more than 7000 s ahead.
        driver.run(() -> bonus.endTime = System.currentTimeMillis() - 1000);
        driver.frames(2);
        driver.tap(bonus.backgroundOverlay);
        assertEquals(before + 1000, driver.game().totalMoney);
        assertTrue(bonus.endTime > System.currentTimeMillis() + 7000 * 1000L);
    }

    @Test
    public void coinShopRequestsAPurchaseOnlyWhenAPackIsTappedAndCreditsABoughtOne() throws Exception {
        startAtMenu(new GameDriver(0).returningPlayer());
        GameController game = driver.game();
        long before = game.totalMoney;
        // The plus label on the HUD's left meter opens the coin shop and tracks "Payment Popup".
        // Opening the shop requests no purchase.
        driver.tap((PressButton) GameDriver.field(game.hud.leftMeter, "plusLabel"));
        assertTrue(game.coinShop.shown);
        assertTrue(driver.host.screens.contains("Payment Popup"));
        driver.still(GameDriver.field(game.coinShop, "root"));
        assertTrue(driver.host.purchaseRequests.isEmpty());

        // Tapping pack 1 requests its sku once but adds no coins yet. Nothing is credited until
        // the host reports the pack bought.
        driver.tap(game.products[1].coinIcon);
        assertEquals(List.of(game.products[1].sku), driver.host.purchaseRequests);
        assertEquals(before, game.totalMoney);

        // markBought(1) sets the flag that DesktopHost.isUnlocked(1) returns once and then clears.
        // Within two frames the pack's coins are added and ads are turned off.
        driver.host.markBought(1);
        driver.frames(2);
        assertEquals(before + game.products[1].coins, game.totalMoney);
        assertFalse(game.adsEnabled);
    }

    @Test
    public void rewardVideoPaysTheRewardOncePerWatchedVideo() throws Exception {
        startAtMenu(new GameDriver(0).returningPlayer());
        GameController game = driver.game();
        // The reward button is only tapped once the HUD reports a reward waiting.
        driver.until(() -> game.hud.rewardWaiting, 5);
        long before = game.totalMoney;
        driver.tap((PressButton) GameDriver.field(game.hud, "rewardButton"));
        assertTrue(game.rewardPopup.shown);
        driver.still(GameDriver.field(game.rewardPopup, "panelGroup"));
        // toggled shut and open again, it shows once more
        driver.run(() -> {
            game.rewardPopup.togglePanel(true);
            game.rewardPopup.togglePanel(true);
        });
        assertTrue(driver.gl(() -> game.rewardPopup.shown && game.rewardPopup.okButton.overlay.isVisible()));
        driver.still(GameDriver.field(game.rewardPopup, "panelGroup"));
        driver.tap(game.rewardPopup.okButton);
        // After OK, five frames pay settings.rewardAmount and track "Show Reward Video". Five more
        // frames leave the total unchanged, which shows the reward is paid only once per video.
        driver.frames(5);
        assertEquals(before + driver.settings.rewardAmount, game.totalMoney);
        assertFalse(game.hud.rewardWaiting);
        assertTrue(driver.host.events.contains("Show Reward Video"));
        driver.frames(5);
        assertEquals(before + driver.settings.rewardAmount, game.totalMoney);
    }

    @Test
    public void arrowKeysMoveThePointerAndEnterPressesWhatItPointsAt() throws Exception {
        startAtMenu(new GameDriver(0).returningPlayer());
        Draggable pointer = driver.game().keyInput;
        // The pointer's start is recorded so each held key can be checked by the direction it
        // moved: LEFT lowers posX and UP raises posY.
        int x = pointer.posX, y = pointer.posY;
        driver.run(() -> driver.game().stage.keyDown(Keys.LEFT));
        driver.until(() -> pointer.posX < x, 5);
        // Each key is released before the next is pressed, so only one direction moves the pointer
        // at a time.
        driver.run(() -> driver.game().stage.keyUp(Keys.LEFT));
        driver.run(() -> driver.game().stage.keyDown(Keys.UP));
        driver.until(() -> pointer.posY > y, 5);
        driver.run(() -> driver.game().stage.keyUp(Keys.UP));
        assertTrue(pointer.posX < x);
        assertTrue(pointer.posY > y);

        PressButton first = driver.game().gameItems[0].label;
        // Places the pointer at the first game's icon centre less fixed offsets. ENTER must then
        // open game 0.
        driver.run(() -> pointer.setPosition(first.getIconX() + first.getIconWidth() / 2 - 28, first.getIconY() + first.getIconHeight() / 2 - 56));
        driver.key(Keys.ENTER);
        driver.until(() -> driver.game().screenState == 1, 10);
        assertEquals(0, driver.game().gameIndex);
    }

    @Test
    public void labelsLayOutAtFullSizeAndTakeAnEmptyText() throws Exception {
        startAtMenu(new GameDriver(0).returningPlayer());
        GameController game = driver.game();
        // For the text "10", the second letter must start at or after the first letter's right
        // edge, so the letters are laid out at full width without overlap.
        AnimatedTextLabel label = driver.gl(() -> new AnimatedTextLabel("10", game.assets.gameFontAtlas, new Group()));
        assertTrue(label.letters[1].getX() >= label.letters[0].getX() + label.letters[0].getWidth());
        // An empty text must give a label with zero lines.
        MultiLineLabel empty = driver.gl(() -> new MultiLineLabel("", game.assets.smallFontAtlas, new Group(), 100));
        assertEquals(0, empty.getLineCount());
    }

    @Test
    public void pauseSavesProgressAndStopsAndResumeGoesOn() throws Exception {
        startAtMenu(new GameDriver(0).returningPlayer());
        // The returning player starts with 5000. After adding 777 and calling pause(), both the
        // host's saved startTime and the totalmoney preference read 5000 + 777 = 5777.
        driver.run(() -> driver.game().addMoney(777, 0.1f));
        assertTrue(driver.gl(() -> {
            driver.screen.pause();
            return driver.game().gamePaused;
        }));
        assertEquals(5777, driver.host.getSceneState().startTime);
        assertEquals(5777, driver.prefs().getLong("totalmoney"));
        // resume() clears gamePaused again.
        driver.run(() -> driver.screen.resume());
        assertFalse(driver.game().gamePaused);
    }

    @Test
    public void progressIsKeptAcrossStartsAndMergedWithTheHostsCopy() throws Exception {
        startAtMenu(new GameDriver(0).returningPlayer());
        // addMoney reports the new total to the host at once, so host.score holds 5000 + 1234 =
        // 6234.
        driver.run(() -> driver.game().addMoney(1234, 0.1f));
        assertEquals(6234, driver.host.score);
        driver.run(() -> driver.game().saveSettings(false));
        GameDriver next = driver.restart();
        driver.stop();

        // The host's copy carries money in startTime, level in count, experience in endTime and
        // ads in active. Merging keeps the local 6234 over its 1000, takes its level 7 and
        // experience 50, and its active = false turns ads off.
        BonusTimer hostCopy = new BonusTimer();
        hostCopy.startTime = 1000;
        hostCopy.count = 7;
        hostCopy.endTime = 50;
        hostCopy.active = false;
        next.host.setSceneState(hostCopy);
        startAtMenu(next);
        GameController game = driver.game();
        assertEquals(6234, game.totalMoney);
        assertEquals(7, game.level);
        assertEquals(50, game.experience);
        assertFalse(game.adsEnabled);
    }
}
