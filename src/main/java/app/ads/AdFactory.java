package app.ads;

import android.content.Context;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.RewardedVideoAd;

/**
 * Each method only calls the matching com.facebook.ads constructor. Because they are non-final
 * instance methods, a subclass can return substitute objects.
 */
public class AdFactory {
    public InterstitialAd createInterstitialAd(Context context, String str) {
        return new InterstitialAd(context, str);
    }

    public MediaView createMediaView(Context context) {
        return new MediaView(context);
    }

    public AdView createAdView(Context context, String str, String str2) {
        return new AdView(context, str, str2);
    }

    public RewardedVideoAd createRewardedVideoAd(Context context, String str) {
        return new RewardedVideoAd(context, str);
    }
}
