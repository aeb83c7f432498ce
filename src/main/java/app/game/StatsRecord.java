/*
 * Plain data holder: four strings and a long coin count, no behaviour.
 */
package app.game;

public class StatsRecord {
    public String bonus;
    public String amount;
    public String productId;
    public long coins;
    public String price;
}
