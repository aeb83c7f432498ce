package app.game;

/**
 * Per-variant settings. The constructor applies the defaults and then the overrides
 * for the given variant; variant 99 has its own set.
 */
public class GameVariant {
    public String gameName = "videopoker";
    public int variant;
    public boolean showPayTable;
    public boolean autoHold;
    public boolean soundOn;
    public boolean bonusFree;
    public boolean jackpotOn;
    public boolean cardsFlip;
    public boolean animateWins;
    public long timeoutMillis;
    public int firstCode;
    public int secondCode;
    public int firstSlot;
    public int secondSlot;
    public int firstOffset;
    public int secondOffset;

    /**
     * Any variant not handled below keeps the defaults set here.
     */
    public GameVariant(int drawMode) {
        variant = drawMode;
        showPayTable = true;
        autoHold = false;
        soundOn = true;
        bonusFree = false;
        jackpotOn = false;
        cardsFlip = true;
        animateWins = true;
        timeoutMillis = 5000;
        firstCode = 96;
        secondCode = 97;
        firstSlot = 6;
        secondSlot = 7;
        firstOffset = 0;
        secondOffset = 1;
        // Variant 99 skips the switch and applies its own overrides after it.
        if (drawMode != 99) {
            switch (drawMode) {
            // Case 0 only changes the two codes from 96 and 97 to 0 and 1.
            case 0:
                firstCode = 0;
                secondCode = 1;
                firstSlot = 6;
                secondSlot = 7;
                firstOffset = 0;
                secondOffset = 1;
                break;
            // Case 1 restates the defaults, so it behaves like an unlisted variant.
            case 1:
                showPayTable = true;
                autoHold = false;
                soundOn = true;
                bonusFree = false;
                jackpotOn = false;
                animateWins = true;
                break;
            case 2:
                showPayTable = false;
                autoHold = true;
                soundOn = false;
                cardsFlip = false;
                bonusFree = true;
                jackpotOn = true;
                animateWins = false;
                firstCode = 96;
                secondCode = 97;
                firstSlot = 6;
                secondSlot = 7;
                firstOffset = 0;
                secondOffset = 1;
                break;
            // Unlike case 2, autoHold keeps its default of false.
            case 3:
                showPayTable = false;
                soundOn = false;
                bonusFree = true;
                jackpotOn = true;
                animateWins = false;
                cardsFlip = false;
                firstCode = 96;
                secondCode = 97;
                firstSlot = 6;
                secondSlot = 7;
                firstOffset = 0;
                secondOffset = 1;
                break;
            // cardsFlip stays true and jackpotOn stays false, both from the defaults.
            case 4:
                showPayTable = false;
                autoHold = true;
                soundOn = true;
                bonusFree = false;
                animateWins = true;
                firstCode = 96;
                secondCode = 97;
                firstSlot = 6;
                secondSlot = 7;
                firstOffset = 0;
                secondOffset = 1;
                break;
            case 5:
                cardsFlip = false;
                autoHold = false;
                showPayTable = true;
                soundOn = true;
                bonusFree = false;
                jackpotOn = false;
                animateWins = false;
                break;
            case 6:
                cardsFlip = false;
                showPayTable = false;
                autoHold = false;
                soundOn = false;
                bonusFree = false;
                jackpotOn = false;
                animateWins = false;
                break;
            default:
                break;
            }
            return;
        }
        autoHold = false;
        showPayTable = false;
        soundOn = true;
        bonusFree = false;
        jackpotOn = false;
        animateWins = true;
    }
}
