/*
 * Reward information with a constant type and a fixed amount of one.
 */
package app.ads;

import app.reward.RewardInfo;

public class DefaultAdInfo implements RewardInfo {

    @Override
    public String getType() {
        return "";
    }

    @Override
    public int getAmount() {
        return 1;
    }
}
