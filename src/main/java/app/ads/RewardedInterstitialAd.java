/*
 * Specialises RewardedAdAdapter by reporting the rewarded-interstitial ad experience type. The
 * config, load callback and ad factory go straight to the superclass constructor.
 */
package app.ads;

import app.mediation.LoadCallback;
import app.mediation.LoadedRewardedAd;
import app.mediation.RewardedAdConfig;
import app.mediation.RewardedAdEvents;

import com.facebook.ads.AdExperienceType;

public class RewardedInterstitialAd extends RewardedAdAdapter {
    public RewardedInterstitialAd(RewardedAdConfig config, LoadCallback<LoadedRewardedAd, RewardedAdEvents> callback, AdFactory adFactory) {
        super(config, callback, adFactory);
    }

    @Override
    AdExperienceType getAdExperienceType() {
        return AdExperienceType.AD_EXPERIENCE_TYPE_REWARDED_INTERSTITIAL;
    }
}
