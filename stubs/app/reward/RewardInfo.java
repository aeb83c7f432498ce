// Stand-in for the ad-mediation host's reward description.
package app.reward;

public interface RewardInfo {
    String getType();

    int getAmount();
}
