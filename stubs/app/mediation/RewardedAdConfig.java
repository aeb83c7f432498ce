// Stand-in for the ad-mediation host's rewarded-ad configuration: a value class.
package app.mediation;

import android.content.Context;

public class RewardedAdConfig {
    private final Context context;
    private final String placementId;
    private final String bidResponse;

    public RewardedAdConfig(Context context, String placementId, String bidResponse) {
        this.context = context;
        this.placementId = placementId;
        this.bidResponse = bidResponse;
    }

    public Context getContext() {
        return context;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getBidResponse() {
        return bidResponse;
    }
}
