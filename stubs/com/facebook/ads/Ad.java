// Stand-in for the Meta Audience Network SDK's Ad type.
package com.facebook.ads;

public interface Ad {
}
