/*
 * Holds public flags and codes that callers read directly. startingMoney stays 5000 for every
 * variant, and firstSlot, secondSlot and the two offsets keep 6, 7, 0 and 1 in every variant,
 * since each override repeats those values.
 */
package app.game;

/**
 * Per-variant settings. The constructor applies the defaults and then the overrides
 * for the given variant; variant 99 has its own set.
 */
public class GameVariant {
    public String gameName = "videopoker";
    public int variant;
    public boolean googlePlay;
    public boolean gameCircle;
    public boolean soundOn;
    public boolean showPointer;
    public boolean jackpotOn;
    public boolean adsAvailable;
    public boolean adsByDefault;
    public long startingMoney;
    public int firstCode;
    public int secondCode;
    public int firstSlot;
    public int secondSlot;
    public int firstOffset;
    public int secondOffset;

    public GameVariant(int drawMode) {
        variant = drawMode;
        googlePlay = true;
        gameCircle = false;
        soundOn = true;
        showPointer = false;
        jackpotOn = false;
        adsAvailable = true;
        adsByDefault = true;
        startingMoney = 5000;
        firstCode = 96;
        secondCode = 97;
        firstSlot = 6;
        secondSlot = 7;
        firstOffset = 0;
        secondOffset = 1;
        if (drawMode != 99) {
            switch (drawMode) {
            // The only variant whose codes change: firstCode 0 and secondCode 1 instead of 96 and
            // 97.
            case 0:
                firstCode = 0;
                secondCode = 1;
                firstSlot = 6;
                secondSlot = 7;
                firstOffset = 0;
                secondOffset = 1;
                break;
            // Every value here equals its default, so variant 1 ends up the same as any unlisted
            // number.
            case 1:
                googlePlay = true;
                gameCircle = false;
                soundOn = true;
                showPointer = false;
                jackpotOn = false;
                adsByDefault = true;
                break;
            // Apart from gameCircle, showPointer and jackpotOn turned on, every flag here is off.
            case 2:
                googlePlay = false;
                gameCircle = true;
                soundOn = false;
                adsAvailable = false;
                showPointer = true;
                jackpotOn = true;
                adsByDefault = false;
                firstCode = 96;
                secondCode = 97;
                firstSlot = 6;
                secondSlot = 7;
                firstOffset = 0;
                secondOffset = 1;
                break;
            // Unlike case 2, gameCircle keeps its default of false.
            case 3:
                googlePlay = false;
                soundOn = false;
                showPointer = true;
                jackpotOn = true;
                adsByDefault = false;
                adsAvailable = false;
                firstCode = 96;
                secondCode = 97;
                firstSlot = 6;
                secondSlot = 7;
                firstOffset = 0;
                secondOffset = 1;
                break;
            // adsAvailable stays true and jackpotOn stays false, both from the defaults.
            case 4:
                googlePlay = false;
                gameCircle = true;
                soundOn = true;
                showPointer = false;
                adsByDefault = true;
                firstCode = 96;
                secondCode = 97;
                firstSlot = 6;
                secondSlot = 7;
                firstOffset = 0;
                secondOffset = 1;
                break;
            // Differs from the defaults only in turning both ads flags off.
            case 5:
                adsAvailable = false;
                gameCircle = false;
                googlePlay = true;
                soundOn = true;
                showPointer = false;
                jackpotOn = false;
                adsByDefault = false;
                break;
            // Every boolean ends false, including both ads flags and sound.
            case 6:
                adsAvailable = false;
                googlePlay = false;
                gameCircle = false;
                soundOn = false;
                showPointer = false;
                jackpotOn = false;
                adsByDefault = false;
                break;
            // Any other number, such as 7 or -1, keeps every default.
            default:
                break;
            }
            return;
        }
        // Only variant 99 reaches here; the net result matches the defaults apart from googlePlay
        // being false.
        gameCircle = false;
        googlePlay = false;
        soundOn = true;
        showPointer = false;
        jackpotOn = false;
        adsByDefault = true;
    }
}
