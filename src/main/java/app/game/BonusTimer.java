package app.game;

/**
 * Mutable state holder for bonus timing information.
 */
public class BonusTimer
{
    /** Whether the bonus timer is currently active. */
    public boolean active;

    /**
     * These fields are stored as given, with no checks on their order.
     */
    public long startTime;

    public long endTime;

    public int count;
}
