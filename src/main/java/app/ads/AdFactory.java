/*
 * Wraps construction of the com.facebook.ads interstitial, banner, media view and rewarded video
 * objects in instance methods, so callers get each ad object from one factory object instead of
 * calling the SDK constructors themselves.
 */
package app.ads;

import android.content.Context;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.RewardedVideoAd;

public class AdFactory {
    public InterstitialAd createInterstitialAd(Context context, String placementId) {
        return new InterstitialAd(context, placementId);
    }

    public MediaView createMediaView(Context context) {
        return new MediaView(context);
    }

    /**
     * The bid payload goes to the AdView constructor unchanged, together with the placement id.
     */
    public AdView createAdView(Context context, String placementId, String bidPayload) {
        return new AdView(context, placementId, bidPayload);
    }

    public RewardedVideoAd createRewardedVideoAd(Context context, String placementId) {
        return new RewardedVideoAd(context, placementId);
    }
}
