/*
 * Plain public fields that the host fills and the game reads, with defaults for every text, the
 * coin-shop packs, the ad timing and two flags that the game and the host share.
 */
package app.game;

/**
 * Texts and settings the host hands to the game (read as GameController.settings). Texts use only
 * the characters the glyph fonts hold; a vertical bar starts a new line in paragraph texts.
 */
public class GameSettings {
    // reward-video popup and the "not enough coins" message
    public String titleText = "Not enough coins! Watch a video for free coins.";
    public String nameText = "Free coins";
    /**
     * amountText is what the popup shows and rewardAmount is the number of coins paid; nothing in
     * the code ties the two together.
     */
    public String amountText = "500";
    public long rewardAmount = 500;
    // tutorial panel, leave-hand dialog and exit dialog
    public String topText = "Welcome!";
    public String firstPanelText = "Choose your bet and press SPIN to deal five cards.";
    public String secondPanelText = "Tap the cards you want to keep, then press SPIN to draw.";
    public String bottomText = "Leave this hand? Your bet will be lost.";
    public String exitText = "Do you really want to quit?";
    // caption on the daily wheel
    public String sound = "Daily Bonus";
    // level banner
    public String levelLabel = "Level";
    public String specialLevelText = "New game unlocked!";
    // coin shop
    public String paymentTitle = "Coin Shop";
    public String paymentAdText = "Any purchase removes the ads!";
    public String paymentText = "Get more coins and keep playing!";
    /**
     * Each pack pairs the price and amount strings that are shown with the coins credited, a store
     * product id and a bonus caption; the order of the array is the order of the packs.
     */
    public StatsRecord[] statsRecords = {
        pack("$0.99", "5 000", 5000, "videopoker099", " "),
        pack("$1.99", "12 000", 12000, "videopoker199", "+20%"),
        pack("$4.99", "50 000", 50000, "videopoker499", "+100%"),
        pack("$9.99", "150 000", 150000, "videopoker999", "+200%"),
        pack("$19.99", "400 000", 400000, "videopoker1999", "+300%"),
        pack("$24.99", "500 000", 500000, "videopoker2499", "+300%"),
        pack("$49.99", "1 200 000", 1200000, "videopoker4999", "+380%"),
        pack("$99.99", "3 000 000", 3000000, "videopoker9999", "+500%")
    };
    // menu: Google Play panel, privacy policy, back buttons (language 0: image buttons)
    public String leaderboardLabel = "Leaderboards";
    public String achievementsLabel = "Achievements";
    public String signOutLabel = "Sign out";
    public String mainMenuLabel = "Main menu";
    /**
     * Any other value shows text buttons using the labels above.
     */
    public int language = 0;
    public String privacyPolicyUrl = "https://example.com/privacy";
    public boolean showExitScreen = true;
    // reward-video offer: shown again this many minutes after the last reward
    public int interstitialMinutes = 3;
    public boolean interstitialEnabled = true;
    // interstitials: cooldown, cap and seconds of play before one is asked for
    public int interstitialCooldownSeconds = 60;
    public int maxInterstitials = 5;
    public int idleSeconds = 120;
    // an interstitial is wanted or showing; the game sets it, the game or the host clears it
    public boolean adActive = false;
    // the host plays something over the game
    public boolean playing = false;

    /**
     * Builds one StatsRecord by setting its fields one at a time.
     */
    private static StatsRecord pack(String price, String amount, long coins, String productId, String bonus) {
        StatsRecord record = new StatsRecord();
        record.price = price;
        record.amount = amount;
        record.coins = coins;
        record.productId = productId;
        record.bonus = bonus;
        return record;
    }
}
