// Stand-in for the ad-mediation host's rewarded-ad event sink.
package app.mediation;

import app.reward.RewardInfo;

public interface RewardedAdEvents {
    void onAdOpened();

    void onAdClosed();

    void reportAdImpression();

    void reportAdClicked();

    void onVideoStart();

    void onVideoComplete();

    void onUserEarnedReward(RewardInfo reward);

    void onAdFailedToShow(String message);
}
