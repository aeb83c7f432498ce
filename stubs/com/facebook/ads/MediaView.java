// Stand-in for the Meta Audience Network SDK's media view: constructed only.
package com.facebook.ads;

import android.content.Context;

public class MediaView {
    public MediaView(Context context) {
    }
}
