// Stand-in for the Meta Audience Network SDK's bidding banner view: constructed only.
package com.facebook.ads;

import android.content.Context;

public class AdView implements Ad {
    public AdView(Context context, String placementId, String bidPayload) {
    }
}
