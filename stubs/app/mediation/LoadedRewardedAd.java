// Stand-in for the ad-mediation host's loaded rewarded ad.
package app.mediation;

import android.content.Context;

public interface LoadedRewardedAd {
    void showAd(Context context);
}
