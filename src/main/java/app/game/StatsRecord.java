package app.game;

/**
 * Plain data holder; every field stays null or zero until assigned.
 */
public class StatsRecord {
    public String summary;
    public String path;
    public String title;
    public long timestamp;
    public String url;
}
