// Stand-in for the Meta Audience Network SDK's rewarded video: no network. loadAd keeps the
// request and reports it loaded at once; show() plays the video on the main looper: impression,
// completion and close.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    private LoadAdConfig loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    /**
     * Unlike the SDK, which loads over the network and reports success or onError later, this
     * calls onAdLoaded at once and never onError.
     */
    public void loadAd(LoadAdConfig config) {
        loaded = config;
        config.listener.onAdLoaded(this);
    }

    /** The load request last given to loadAd, or null. */
    public LoadAdConfig getLoadedConfig() {
        return loaded;
    }

    public boolean show() {
        if (loaded == null || destroyed) {
            return false;
        }
        RewardedVideoAdListener listener = loaded.listener;
        // Only the impression, completion and close callbacks fire here, with no video shown,
        // unlike the SDK's full-screen player.
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onLoggingImpression(this);
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }

    public static class LoadAdConfig {
        public final RewardedVideoAdListener listener;
        public final String bid;
        public final AdExperienceType experience;

        LoadAdConfig(RewardedVideoAdListener listener, String bid, AdExperienceType experience) {
            this.listener = listener;
            this.bid = bid;
            this.experience = experience;
        }
    }

    public static class LoadConfigBuilder {
        private RewardedVideoAdListener listener;
        private String bid;
        private AdExperienceType experience;

        public LoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfigBuilder withBid(String bid) {
            this.bid = bid;
            return this;
        }

        public LoadConfigBuilder withAdExperience(AdExperienceType experience) {
            this.experience = experience;
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig(listener, bid, experience);
        }
    }
}
