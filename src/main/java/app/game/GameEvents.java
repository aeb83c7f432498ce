package app.game;

/**
 * Hooks the game calls on its host for pause state, scene state, Play games, billing, ads and
 * analytics.
 */
public interface GameEvents {
    boolean isMuted();
    boolean isLocked();
    boolean isUnlocked(int id);
    BonusTimer getSceneState();
    void saveTime(long value);
    void setSceneState(BonusTimer t);
    boolean isSignedIn();
    void signIn();
    void signOut();
    boolean isServiceAvailable();
    void showLeaderboards();
    void showAchievements();
    void trackEvent(String event);
    void trackScreen(String screen);
    void unlockAchievement(String id);
    void refreshProduct(String sku);
    void prepareRewardVideo();
    boolean isBonusReady();
    boolean isOnline();
}
