/*
 * Checks one running game's poker scoring, pay tables, levelling, money cap, merging with the
 * host's saved state and bet tiers. A single GameDriver is started once for the class and shared
 * by all tests. Each test therefore sets the game state it reads (variant, level, money,
 * gameIndex) instead of expecting a fresh game, and values left by one test can reach the next.
 * pays() is the way in to the scorer: it writes five cards into the on-screen hand and asks the
 * table's poker object to evaluate one pay line.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the hands rest on, read through the game as it joins them: GameController's
 * coinTable.poker scores the cards on GameScreen.hand.
 */
public class RulesTest {
    private static GameDriver driver;
    private static GameController game;

    @BeforeClass
    public static void startGame() throws Exception {
        driver = new GameDriver(0).returningPlayer().start();
        game = driver.game();
    }

    @AfterClass
    public static void stopGame() throws Exception {
        driver.stop();
    }

    /** Puts the cards ("Kh", "Tc", "2s" ...) on the table; true when that pay of that game is paid for them. */
    private static boolean pays(int variant, int pay, String... cards) {
        return driver.gl(() -> {
            game.coinTable.poker.setVariant(variant);
            for (int i = 0; i < 5; i++) {
                // Rank is the position in "23456789TJQKA" (2 gives 0, A gives 12), and suit is the
                // position in "cshd". The deck index is suit * 13 + rank, so "Kh" is 2 * 13 + 11 =
                // 37. Only the first five cards are used: fewer throw, and a letter outside these
                // strings gives -1 and so a wrong index.
                int rank = "23456789TJQKA".indexOf(cards[i].charAt(0));
                int suit = "cshd".indexOf(cards[i].charAt(1));
                game.gameScreen.hand[i] = game.deck.cards[suit * 13 + rank];
            }
            // A line pays only when the hand matched it and its multiplier is above zero.
            GameState result = game.coinTable.poker.evaluate(pay);
            return result.matched && result.multiplier > 0;
        });
    }

    /**
     * These are indices into the pay table; indices 6 to 14 are not named here.
     */
    private static final int ROYAL = 0, FOUR_DEUCES = 1, FOUR_WILDS = 2, WILD_ROYAL = 3, FIVE_OF_A_KIND = 4,
            STRAIGHT_FLUSH = 5, FULL_HOUSE = 15, FLUSH = 16, STRAIGHT = 17, THREE = 18, TWO_PAIR = 19, JACKS = 20;

    @Test
    public void eachGameHasItsOwnPaytable() {
        // Expected full-house pay for each of the twelve variants, indexed by variant. The same
        // kings-over-fives hand scores as a full house in all of them.
        int[] fullHouse = {4, 9, 8, 9, 8, 9, 9, 8, 8, 3, 12, 9};
        for (int variant = 0; variant < 12; variant++) {
            assertTrue(pays(variant, FULL_HOUSE, "Kc", "Ks", "Kh", "5d", "5c"));
            assertEquals(fullHouse[variant], game.coinTable.poker.payTable[FULL_HOUSE].value);
            // Variants 0 and 9 are the wild ones (deuces and sevens, as the next test shows). Only
            // they label the top line "Nat Royal Flush".
            boolean wild = variant == 0 || variant == 9;
            assertEquals(wild ? "Nat Royal Flush" : "Royal Flush", game.coinTable.poker.payTable[ROYAL].text);
        }
    }

    @Test
    public void deucesAndSevensStandInForTheMissingCard() {
        // In variant 0 the 2 joins the pair of fives to make three of a kind, but in variant 1 it
        // does not. In variant 9 the 7 fills the missing 8 of 7-9-T-J-Q, which variant 0 does not
        // allow.
        assertTrue(pays(0, THREE, "2c", "5h", "5s", "9d", "Kc"));
        assertFalse(pays(1, THREE, "2c", "5h", "5s", "9d", "Kc"));
        assertTrue(pays(9, STRAIGHT, "7c", "9h", "Ts", "Jd", "Qc"));
        assertFalse(pays(0, STRAIGHT, "7c", "9h", "Ts", "Jd", "Qc"));
    }

    @Test
    public void fourDeucesAndFourWildsArePaidOverFiveOfAKind() {
        assertTrue(pays(0, FOUR_DEUCES, "2c", "2s", "2h", "2d", "Kc"));
        // Four wild cards are paid on their own line, above five of a kind. A single deuce with
        // four nines still pays five of a kind.
        assertTrue(game.coinTable.poker.payTable[FOUR_DEUCES].value > game.coinTable.poker.payTable[FIVE_OF_A_KIND].value);
        assertTrue(pays(9, FOUR_WILDS, "7c", "7s", "7h", "7d", "Kc"));
        assertTrue(game.coinTable.poker.payTable[FOUR_WILDS].value > game.coinTable.poker.payTable[FIVE_OF_A_KIND].value);
        assertTrue(pays(0, FIVE_OF_A_KIND, "2c", "9s", "9h", "9d", "9c"));
    }

    @Test
    public void naturalRoyalIsPaidApartFromAWildOne() {
        assertTrue(pays(0, ROYAL, "Th", "Jh", "Qh", "Kh", "Ah"));
        assertFalse(pays(0, ROYAL, "2c", "Jh", "Qh", "Kh", "Ah"));
        // evaluate reads the hand the previous pays call left in place (a deuce with J-Q-K-A of
        // hearts). A wild royal must not match the natural-royal line.
        assertFalse(driver.gl(() -> game.coinTable.poker.evaluate(ROYAL).matched));
        assertTrue(pays(0, WILD_ROYAL, "2c", "Jh", "Qh", "Kh", "Ah"));
    }

    @Test
    public void aceAlsoPlaysLowInAStraight() {
        // Variant 1 has no wild card. A-2-3-4-5 counts as a straight, and suited as a straight
        // flush, but never as a royal.
        assertTrue(pays(1, STRAIGHT, "Ac", "2s", "3h", "4d", "5c"));
        assertTrue(pays(1, STRAIGHT_FLUSH, "Ah", "2h", "3h", "4h", "5h"));
        assertFalse(pays(1, ROYAL, "Ah", "2h", "3h", "4h", "5h"));
    }

    @Test
    public void handsArePaidOnlyInTheirOwnCategory() {
        // Each hand pays only on its best line: a straight flush not as flush or straight, a full
        // house not as three, two pair not as jacks. A pair of jacks pays the jacks line, but a
        // pair of fives does not.
        assertTrue(pays(1, STRAIGHT_FLUSH, "5h", "6h", "7h", "8h", "9h"));
        assertFalse(pays(1, FLUSH, "5h", "6h", "7h", "8h", "9h"));
        assertFalse(pays(1, STRAIGHT, "5h", "6h", "7h", "8h", "9h"));
        assertFalse(pays(1, THREE, "Kc", "Ks", "Kh", "5d", "5c"));
        assertTrue(pays(1, TWO_PAIR, "Jc", "Js", "5h", "5d", "Kc"));
        assertFalse(pays(1, JACKS, "Jc", "Js", "5h", "5d", "Kc"));
        assertTrue(pays(1, JACKS, "Jc", "Js", "3h", "6d", "9c"));
        assertFalse(pays(1, JACKS, "5c", "5s", "3h", "6d", "9c"));
    }

    @Test
    public void experienceAboveTheLevelCostCarriesIntoTheNextLevel() {
        // Level 1 costs 300 and level 3 costs 1300. Reaching exactly 300 does not level up.
        // Another 50 makes 350, which passes 300, so level 2 starts with 350 - 300 = 50.
        assertEquals(300, game.experienceForLevel(1));
        assertEquals(1300, game.experienceForLevel(3));
        driver.run(() -> {
            game.level = 1;
            game.experience = 0;
            game.addExperience(300);
        });
        assertEquals(1, game.level);
        driver.run(() -> game.addExperience(50));
        assertEquals(2, game.level);
        assertEquals(50, game.experience);
    }

    @Test
    public void moneyStopsAtTheCap() {
        driver.run(() -> {
            // 9999999990 + 100 is held at the cap, 9999999999. Adding -99 then gives 9999999900,
            // so the cap only limits the top.
            game.totalMoney = 9999999990L;
            game.addMoney(100, 0.1f);
        });
        assertEquals(9999999999L, game.totalMoney);
        driver.run(() -> game.addMoney(-99, 0.1f));
        assertEquals(9999999900L, game.totalMoney);
    }

    @Test
    public void mergingNeverLowersProgressNorTurnsAdsBackOn() {
        // Here too startTime, count, endTime and active carry money, level, experience and ads.
        // Every saved value is lower (1) and ads are on, so mergeSaved keeps the local 500, 3 and
        // 40 and leaves ads off.
        BonusTimer saved = new BonusTimer();
        saved.startTime = 1;
        saved.count = 1;
        saved.endTime = 1;
        saved.active = true;
        driver.host.setSceneState(saved);
        driver.run(() -> {
            game.totalMoney = 500;
            game.level = 3;
            game.experience = 40;
            game.adsEnabled = false;
            game.mergeSaved();
        });
        assertEquals(500, game.totalMoney);
        assertEquals(3, game.level);
        assertEquals(40, game.experience);
        assertFalse(game.adsEnabled);
    }

    @Test
    public void betAmountsFollowTheGamesTier() {
        // The lowest bet for gameIndex 0 to 12, one entry per game.
        long[] lowest = {1, 1, 50, 100, 250, 250, 500, 500, 1000, 1000, 5000, 5000, 5000};
        for (int frame = 0; frame < lowest.length; frame++) {
            int gameIndex = frame;
            assertEquals(lowest[frame], (long) driver.gl(() -> {
                game.gameIndex = gameIndex;
                game.coinTable.loadAmounts();
                return game.coinTable.amounts[0];
            }));
        }
        // This is read after the loop, so it is the top amount for gameIndex 12.
        assertEquals(950000, game.coinTable.amounts[9]);
        driver.run(() -> {
            // A gameIndex of -1 gives a lowest amount of 5000, the same as the top tiers.
            game.gameIndex = -1;
            game.coinTable.loadAmounts();
        });
        assertEquals(5000, game.coinTable.amounts[0]);
    }
}
