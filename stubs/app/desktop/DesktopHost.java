// Plain stand-in for the services the Android host connects the game to: Play games sign-in,
// leaderboards and achievements, billing, rewarded and interstitial ads, and analytics. Nothing
// leaves the machine; requests are recorded. Billing answers unpaid: nothing is bought unless a
// test marks it.
package app.desktop;

import app.game.BonusTimer;
import app.game.GameEvents;
import app.game.GameSettings;
import app.game.StateListener;
import app.game.ToggleListener;

import java.util.ArrayList;
import java.util.List;

public class DesktopHost implements GameEvents, ToggleListener, StateListener {
    public final List<String> events = new ArrayList<>();
    public final List<String> screens = new ArrayList<>();
    public final List<String> achievements = new ArrayList<>();
    public final List<String> purchaseRequests = new ArrayList<>();
    public final List<Boolean> stateChanges = new ArrayList<>();
    public int leaderboardsShown;
    public int achievementsShown;
    public int interstitialsShown;
    public long score;
    private final GameSettings settings;
    private final boolean[] bought = new boolean[8];
    private boolean signedIn;
    private boolean rewardFinished;
    private BonusTimer sceneState;

    public DesktopHost(GameSettings settings) {
        this.settings = settings;
    }

    /** For tests only: the store reports the pack in this slot as bought. */
    public void markBought(int slot) {
        bought[slot] = true;
    }

    @Override
    public boolean isMuted() {
        return true;
    }

    @Override
    public boolean isLocked() {
        return true;
    }

    @Override
    public boolean isUnlocked(int id) {
        boolean result = bought[id];
        bought[id] = false;
        return result;
    }

    @Override
    public BonusTimer getSceneState() {
        return sceneState;
    }

    @Override
    public void saveTime(long value) {
        score = value;
    }

    @Override
    public void setSceneState(BonusTimer t) {
        sceneState = t;
    }

    @Override
    public boolean isSignedIn() {
        return signedIn;
    }

    @Override
    public void signIn() {
        signedIn = true;
    }

    @Override
    public void signOut() {
        signedIn = false;
    }

    @Override
    public boolean isServiceAvailable() {
        return true;
    }

    @Override
    public void showLeaderboards() {
        leaderboardsShown++;
    }

    @Override
    public void showAchievements() {
        achievementsShown++;
    }

    @Override
    public void trackEvent(String event) {
        events.add(event);
    }

    @Override
    public void trackScreen(String screen) {
        screens.add(screen);
    }

    @Override
    public void unlockAchievement(String id) {
        achievements.add(id);
    }

    @Override
    public void refreshProduct(String sku) {
        purchaseRequests.add(sku);
    }

    @Override
    public void prepareRewardVideo() {
        rewardFinished = true;
    }

    @Override
    public boolean isBonusReady() {
        boolean result = rewardFinished;
        rewardFinished = false;
        return result;
    }

    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public void onToggle(boolean on) {
        if (on) {
            interstitialsShown++;
            settings.adActive = false;
        }
    }

    @Override
    public void onStateChanged(boolean enabled) {
        stateChanges.add(enabled);
    }
}
