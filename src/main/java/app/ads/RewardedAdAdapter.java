/*
 * Loads a rewarded video through AdFactory and relays the SDK's listener callbacks to the
 * mediation host. render checks the placement, creates the ad and starts its load with this object
 * as listener. onAdLoaded then hands the adapter to callback.onSuccess and keeps the
 * RewardedAdEvents it returns, which every later callback reports through. So render must run
 * first, and showAd and the event relays rely on a load that succeeded, since only render sets
 * rewardedAd and only onAdLoaded sets events.
 */
package app.ads;

import android.content.Context;

import app.mediation.LoadCallback;
import app.mediation.LoadedRewardedAd;
import app.mediation.RewardedAdConfig;
import app.mediation.RewardedAdEvents;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdExperienceType;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * Loads a Meta rewarded video for the mediation host and passes its events on. Subclasses choose
 * the ad experience through getAdExperienceType.
 */
public class RewardedAdAdapter implements LoadedRewardedAd, RewardedVideoAdListener {
    private final RewardedAdConfig config;
    private final LoadCallback<LoadedRewardedAd, RewardedAdEvents> callback;
    private final AdFactory adFactory;
    /**
     * Null until render passes the placement check; the same object is shown in showAd and
     * destroyed on close.
     */
    private RewardedVideoAd rewardedAd;
    /**
     * Null until onAdLoaded; onError reads that null to tell a load error from a show error.
     */
    private RewardedAdEvents events;

    public RewardedAdAdapter(RewardedAdConfig config, LoadCallback<LoadedRewardedAd, RewardedAdEvents> callback, AdFactory adFactory) {
        this.config = config;
        this.callback = callback;
        this.adFactory = adFactory;
    }

    /**
     * Package-private hook read once per load in render; RewardedInterstitialAd gets a
     * rewarded-interstitial load from it, as its test checks.
     */
    AdExperienceType getAdExperienceType() {
        return AdExperienceType.AD_EXPERIENCE_TYPE_REWARDED;
    }

    public void render() {
        String placementId = config.getPlacementId();
        // A null or empty placement fails through the load callback before the factory is called,
        // so no ad object is made.
        if (placementId == null || placementId.isEmpty()) {
            callback.onFailure("Failed to request ad. PlacementID is null or empty.");
            return;
        }
        rewardedAd = adFactory.createRewardedVideoAd(config.getContext(), placementId);
        // The listener is this adapter, so the load result comes back through onAdLoaded or
        // onError; the bid is passed as given and may be null.
        rewardedAd.loadAd(rewardedAd.buildLoadAdConfig()
                .withAdListener(this)
                .withBid(config.getBidResponse())
                .withAdExperience(getAdExperienceType())
                .build());
    }

    @Override
    public void showAd(Context context) {
        // When show() returns false, for example after the ad was destroyed, only onAdFailedToShow
        // is reported, with no start or opened event.
        if (!rewardedAd.show()) {
            events.onAdFailedToShow("Failed to present rewarded ad.");
            return;
        }
        events.onVideoStart();
        events.onAdOpened();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        events = callback.onSuccess(this);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Before a load succeeds, an error fails the load itself; after it, the same error counts
        // as a failure to show. For example, "No fill" before render reaches callback.onFailure,
        // while "Expired" after a load reaches events.onAdFailedToShow.
        if (events == null) {
            callback.onFailure(error.getErrorMessage());
        } else {
            events.onAdFailedToShow(error.getErrorMessage());
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        events.reportAdClicked();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        events.reportAdImpression();
    }

    @Override
    public void onRewardedVideoCompleted() {
        events.onVideoComplete();
        // The reward is a new DefaultAdInfo, which the test sees as an empty type with amount 1.
        events.onUserEarnedReward(new DefaultAdInfo());
    }

    @Override
    public void onRewardedVideoClosed() {
        events.onAdClosed();
        // The ad is destroyed right after the host is told of the close, so this adapter cannot
        // show again.
        rewardedAd.destroy();
    }
}
