/*
 * Holds one matching result: flags for five cards, an overall matched flag, a multiplier, and a
 * column, row and pay index. copyFrom copies every field, while reset clears only the match data.
 * tick does nothing.
 */
package app.game;

public class GameState {

    public int column;
    public int row;
    public int payIndex;

    /**
     * Fixed at five entries; copyFrom reads five entries from the other state's array.
     */
    public boolean[] matchedCards = new boolean[5];
    public boolean matched = false;
    public int multiplier = 0;

    public GameState() {
        reset();
    }

    public void copyFrom(GameState other) {
        matched = other.matched;
        multiplier = other.multiplier;

        for (int i = 0; i < 5; ++i) {
            matchedCards[i] = other.matchedCards[i];
        }

        payIndex = other.payIndex;
        column = other.column;
        row = other.row;
    }

    public void tick() {
    }

    /**
     * Leaves column, row and payIndex unchanged.
     */
    public void reset() {
        for (int i = 0; i < 5; ++i) {
            matchedCards[i] = false;
        }

        matched = false;
        multiplier = 0;
    }
}
