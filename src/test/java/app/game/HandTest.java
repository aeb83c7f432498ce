/*
 * End-to-end tests of Jacks or Better: each test starts a GameDriver with variant 0, stacks the
 * deck, opens game 1 and plays through the stage. Most tests start as a returning player, so no
 * tutorial gets in the way. The helpers build on one another: deal taps SPIN once it is enabled,
 * settle waits for the dealt cards, and playHand draws and waits until idleTime is above 0, which
 * the tests take as the hand having been scored. State is read by reflection on the render thread,
 * and the driver is stopped after every test.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;

/** Hands of Jacks or Better (game 1) played through the real start. */
public class HandTest {
    // deck indexes: 0-12 clubs, 13-25 spades, 26-38 hearts, 39-51 diamonds; 9 jack, 11 king, 12 ace
    private static final int[] JUNK = {0, 16, 32, 48, 11, 40, 18, 33, 2, 23};
    /**
     * Jack of clubs and jack of spades come first, so the held pair is cards 0 and 1.
     */
    private static final int[] JACKS = {9, 22, 27, 43, 7};
    /**
     * Kings of clubs, spades and hearts with the 5 of diamonds and the 5 of clubs make a full
     * house.
     */
    private static final int[] FULL_HOUSE = {11, 24, 37, 42, 3};
    /**
     * Four aces and the 2 of clubs, with the 3 of spades as the next card in the deck.
     */
    private static final int[] FOUR_ACES = {12, 25, 38, 51, 0, 14};

    private GameDriver driver;

    @After
    public void stop() throws Exception {
        driver.stop();
    }

    /** A returning player at the Jacks or Better table, with the first hand stacked. */
    private GameController atTable(int... deck) throws Exception {
        // Driver variant 0 and table game 1 are separate numbers.
        driver = new GameDriver(0).returningPlayer().start();
        driver.stackDeck(deck);
        driver.openGame(1);
        return driver.game();
    }

    private boolean is(String flag) {
        return driver.gl(() -> GameDriver.<Boolean>field(driver.table(), flag));
    }

    private Card[] hand() {
        // The clone keeps the snapshot from changing with the table, while the Card objects stay
        // shared, so assertSame can compare them.
        return driver.gl(() -> driver.table().hand.clone());
    }

    private void deal() {
        driver.until(() -> driver.tableButton("spinButton").enabled, 10);
        driver.tap(driver.tableButton("spinButton"));
    }

    /** Waits until the dealt cards are face up and the best hand is held. */
    private void settle() {
        driver.until(() -> is("dealt") && driver.tableButton("spinButton").enabled, 10);
    }

    /** Deals, waits for the cards, then draws and waits for the hand to be scored. */
    private void playHand() {
        deal();
        settle();
        driver.tap(driver.tableButton("spinButton"));
        // idleTime rises above 0 only after the draw has been settled.
        driver.until(() -> GameDriver.<Float>field(driver.table(), "idleTime") > 0, 10);
    }

    @Test
    public void betButtonsStepThroughTheAmountsAndAreLockedDuringAHand() throws Exception {
        GameController game = atTable(JUNK);
        driver.tap(driver.tableButton("betPlusButton"));
        driver.tap(driver.tableButton("betPlusButton"));
        // The bet step starts at 0, so two presses give 2 and one press back gives 1, which shows
        // a bet of 5.
        assertEquals(2, game.coinTable.selected);
        driver.tap(driver.tableButton("betMinusButton"));
        assertEquals(1, game.coinTable.selected);
        assertEquals("5", GameDriver.field(GameDriver.field(driver.table(), "betLabel"), "text"));

        deal();
        driver.tap(driver.tableButton("betPlusButton"));
        // During a hand, bet presses leave the step unchanged.
        assertEquals(1, game.coinTable.selected);
    }

    @Test
    public void dealChargesTheBetAndShortMoneyRaisesTheMessageInstead() throws Exception {
        GameController game = atTable(JUNK);
        driver.tap(driver.tableButton("betPlusButton"));
        deal();
        // A returning player starts with 5000 coins, and step 1 costs 5.
        assertEquals(5000 - 5, game.totalMoney);
        assertTrue(is("dealt"));

        driver.stop();
        game = atTable(JUNK);
        GameController poor = game;
        // Money is changed on the render thread, between frames.
        driver.run(() -> poor.totalMoney = 0);
        deal();
        assertEquals(0, game.totalMoney);
        // The deal is refused and nothing is charged; instead the titleText message is shown and
        // animated.
        assertFalse(is("dealt"));
        AnimatedTextLabel message = GameDriver.field(driver.table(), "message");
        assertEquals(driver.settings.titleText, message.getText());
        assertTrue(driver.gl(() -> message.getActionCount() > 0));
    }

    @Test
    public void cardsOfTheBestHandAreHeldAfterTheDeal() throws Exception {
        atTable(JACKS);
        deal();
        settle();
        driver.frames(2);
        Card[] hand = hand();
        assertEquals(List.of(true, true, false, false, false),
                List.of(hand[0].highlighted, hand[1].highlighted, hand[2].highlighted, hand[3].highlighted, hand[4].highlighted));
    }

    @Test
    public void tappedCardsAreHeldAndTheDrawReplacesTheOthersFreeOfCharge() throws Exception {
        GameController game = atTable(JUNK);
        deal();
        settle();
        TapImage[] taps = GameDriver.field(driver.table(), "cardHighlights");
        driver.tap(taps[2].icon);
        Card[] dealt = hand();
        assertTrue(dealt[2].highlighted);
        long money = game.totalMoney;

        driver.tap(driver.tableButton("spinButton"));
        Card[] drawn = hand();
        // The held card stays the same object, the other four are new cards, and the draw costs
        // nothing.
        assertSame(dealt[2], drawn[2]);
        for (int i : new int[] {0, 1, 3, 4}) {
            assertNotSame(dealt[i], drawn[i]);
        }
        assertEquals(money, game.totalMoney);
        assertTrue(is("drawn"));
    }

    @Test
    public void winningHandPaysTheBetTimesThePaytableAndShowsTheWin() throws Exception {
        GameController game = atTable(FULL_HOUSE);
        playHand();
        // Step 0 bets 1: 5000 − 1 + 9 = 5008 for a full house.
        assertEquals(5000 - 1 + 9, game.totalMoney);
        assertEquals("Full House", ((AnimatedTextLabel) GameDriver.field(driver.table(), "winNameLabel")).getText());
        RuleGrid grid = GameDriver.field(driver.table(), "payTableGrid");
        Tally fullHouse = game.coinTable.poker.payTable[15];
        // The paytable cell at the Tally's column and row has its glow shown.
        assertTrue(driver.gl(() -> GameDriver.<com.badlogic.gdx.scenes.scene2d.ui.Image>field(grid.cells[fullHouse.column][fullHouse.row], "glow").isVisible()));
        // The win label counts up, so the test waits until it reads 9.
        driver.until(() -> "9".equals(GameDriver.field(GameDriver.field(driver.table(), "winLabel"), "text")), 10);
        assertEquals("9", GameDriver.field(GameDriver.field(driver.table(), "winLabel"), "text"));
    }

    @Test
    public void bigWinShowsItsBannerUntilThePlayerPresses() throws Exception {
        GameController game = atTable(FOUR_ACES);
        playHand();
        // Four aces pay 25 on a bet of 1.
        assertEquals(5000 - 1 + 25, game.totalMoney);
        WinEffect bigWin = GameDriver.field(driver.table(), "bigWinEffect");
        assertTrue(bigWin.active);
        driver.still(GameDriver.field(bigWin, "group"));
        // The banner stays up after its group has finished animating, and only the ENTER key
        // closes it.
        assertTrue(bigWin.active);
        driver.key(Keys.ENTER);
        assertFalse(bigWin.active);
    }

    @Test
    public void losingHandAwardsExperienceAndTheNextRoundStarts() throws Exception {
        GameController game = atTable(JUNK);
        deal();
        settle();
        // the last star of each experience burst flies first, the others 0.9 s later
        driver.run(() -> game.seededRng = new Random() {
            int stars;

            @Override
            public int nextInt(int bound) {
                // With 60 stars per burst, every 60th call gets 0 and the others get 134.
                return bound == 135 ? (++stars % 60 == 0 ? 0 : 134) : super.nextInt(bound);
            }
        });
        driver.tap(driver.tableButton("spinButton"));
        ParticleBurst2[] bursts = GameDriver.field(driver.table(), "coinEffects");
        driver.until(() -> Arrays.stream(bursts).anyMatch(b -> b.active), 10);
        ParticleBurst2 burst = driver.gl(() -> Arrays.stream(bursts).filter(b -> b.active).findFirst().get());
        Image[] stars = GameDriver.field(burst, "stars");
        // The first star to fly has finished once it has left its starting scale and been hidden.
        driver.until(() -> stars[59].getScaleX() != 0.025f && !stars[59].isVisible(), 10);
        driver.frames(2);
        // The burst is still active while star 0 is still on its way.
        assertTrue(driver.gl(() -> burst.active && stars[0].hasActions()));
        assertEquals(5000 - 1, game.totalMoney);
        // (bet step 0 + 1) x (game 1 + 1) x 10 for the single highest rank
        assertEquals(20, game.experience);
        // The meter reads 20 of the 300 points needed for the next level.
        driver.until(() -> "20/300".equals(GameDriver.field(GameDriver.field(game.hud.rightMeter, "xpLabel"), "text")), 5);

        driver.until(() -> !is("dealt"), 10);
        // Experience is saved under the key "experience" in the preferences file that prefs()
        // opens.
        assertEquals(20, driver.prefs().getLong("experience"));
        assertTrue(driver.gl(() -> driver.table().hand[0].faceDown));
    }

    @Test
    public void levelUpShowsItsBannerAndUnlocksAchievements() throws Exception {
        GameController game = atTable(JUNK);
        // 290 + 20 for a losing hand = 310, which passes 300 and gives level 2.
        driver.run(() -> game.experience = 290);
        playHand();
        assertEquals(2, game.level);
        driver.until(() -> game.hud.rightMeter.level == 2 && !game.hud.rightMeter.levelUp, 10);
        assertEquals(List.of("ACHIEVEMENT_ID_1"), driver.host.achievements);
        assertEquals(driver.settings.specialLevelText, ((AnimatedTextLabel) GameDriver.field(driver.table(), "winAmountLabel")).getText());
    }

    @Test
    public void backDuringAHandAsksAndThenLeavesForTheMenu() throws Exception {
        GameController game = atTable(JUNK);
        deal();
        driver.back();
        assertTrue(game.leaveDialog.open);
        // Opening the dialog reports true to the host, and closing it reports false.
        assertEquals(List.of(true), driver.host.stateChanges);
        driver.still(GameDriver.field(game.leaveDialog, "panelGroup"));
        driver.tap(game.leaveDialog.resetButton);
        assertFalse(game.leaveDialog.open);
        assertEquals(List.of(true, false), driver.host.stateChanges);

        driver.back();
        driver.still(GameDriver.field(game.leaveDialog, "panelGroup"));
        driver.tap(game.leaveDialog.okButton);
        driver.until(() -> game.screenState == 0, 10);
        // OK goes back to the menu, and nextScreen is 0.
        assertEquals(0, game.nextScreen);
    }

    @Test
    public void tutorialPanelsOpenBeforeAndAfterTheFirstDeal() throws Exception {
        // No returningPlayer here, so the tutorial is on.
        driver = new GameDriver(0).start();
        driver.openGame(1);
        GameController game = driver.game();
        driver.until(() -> game.tutorialPanel.open, 5);
        driver.still(GameDriver.field(game.tutorialPanel, "panelGroup"));
        // Opened again directly on the render thread, so its button must be visible.
        driver.run(() -> game.tutorialPanel.animateOpen(true));
        assertTrue(driver.gl(() -> game.tutorialPanel.button.overlay.isVisible()));
        driver.tap(game.tutorialPanel.button);
        driver.until(() -> !game.tutorialPanel.open, 5);
        driver.still(GameDriver.field(game.tutorialPanel, "panelGroup"));

        deal();
        driver.until(() -> game.tutorialPanel.open, 10);
        // After the first deal the second panel opens and showTutorial is cleared.
        assertFalse(game.showTutorial);
    }

    private GameController withAdSettings(int cooldownSeconds) throws Exception {
        driver = new GameDriver(0).returningPlayer();
        // With idle time 0 and a cap of 1, the first losing hand after start can ask for the
        // single allowed interstitial.
        driver.settings.idleSeconds = 0;
        driver.settings.interstitialCooldownSeconds = cooldownSeconds;
        driver.settings.maxInterstitials = 1;
        driver.start();
        driver.stackDeck(JUNK);
        driver.openGame(1);
        return driver.game();
    }

    @Test
    public void losingHandAfterTheIdleTimeAsksTheHostForAnInterstitialUpToTheCap() throws Exception {
        GameController game = withAdSettings(0);
        playHand();
        // The host shows one interstitial, the next round starts, and adActive is false again.
        driver.until(() -> driver.host.interstitialsShown == 1 && !is("dealt"), 10);
        assertFalse(driver.settings.adActive);
        assertTrue(driver.host.events.contains("InterStitial"));

        // Marks an ad as loaded; the cap of 1 still stops a second one.
        driver.run(() -> game.loaded = true);
        driver.frames(5);
        assertEquals(1, driver.host.interstitialsShown);
    }

    @Test
    public void noInterstitialWithinTheCooldownAndPlayGoesOn() throws Exception {
        withAdSettings(3600);
        playHand();
        driver.until(() -> !is("dealt"), 10);
        // A cooldown of 3600 seconds keeps any ad from being asked for, and play goes on.
        assertEquals(0, driver.host.interstitialsShown);
        assertFalse(driver.settings.adActive);
    }
}
