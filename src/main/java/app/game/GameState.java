package app.game;

/**
 * Player state snapshot.
 */
public class GameState {

    public int credits;
    public int bet;
    public int lastWin;

    public boolean[] flags = new boolean[5];
    public boolean locked = false;
    public int stepCount = 0;

    public GameState() {
        reset();
    }

    /**
     * Copies every field.
     */
    public void copyFrom(GameState other) {
        locked = other.locked;
        stepCount = other.stepCount;

        for (int i = 0; i < 5; ++i) {
            flags[i] = other.flags[i];
        }

        lastWin = other.lastWin;
        credits = other.credits;
        bet = other.bet;
    }

    public void tick() {
    }

    /**
     * Leaves credits, bet and lastWin unchanged.
     */
    public void reset() {
        for (int i = 0; i < 5; ++i) {
            flags[i] = false;
        }

        locked = false;
        stepCount = 0;
    }
}
