package app.state;

public final class ResIds {
    // View tag key under which the saved-state owner is stored.
    public static int resourceId = 2131099751;
}
