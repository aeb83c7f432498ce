// Stand-in for the Meta Audience Network SDK's interstitial ad: constructed only.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }
}
