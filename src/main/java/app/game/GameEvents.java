package app.game;

/**
 * Hooks the game calls on its host for sound, storage, lifecycle and scene state.
 */
public interface GameEvents {
    void onReset();
    void playSound(String sound);
    void onPause2();
    void onResume2();
    boolean isMuted();
    boolean isFinished();
    boolean isLocked();
    void onStart2();
    boolean isUnlocked(int id);
    void saveString(String s);
    BonusTimer getSceneState();
    boolean hasNext();
    void loadString(String s);
    void saveTime(long value);
    void onFinish();
    boolean isRunning();
    void setSceneState(BonusTimer t);
}
