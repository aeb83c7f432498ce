/*
 * Robolectric tests for RewardedAdAdapter and RewardedInterstitialAd. KeepingFactory still uses
 * the real create method but remembers the RewardedVideoAd, so a test can read the config that was
 * loaded. The events stub and the load callback log every call as a string in calls, and the
 * callback also stores the loaded ad. In this environment render finishes the load at once. Each
 * test compares the whole calls list, so a missing, extra or reordered event fails it.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.mediation.LoadCallback;
import app.mediation.LoadedRewardedAd;
import app.mediation.RewardedAdConfig;
import app.mediation.RewardedAdEvents;
import app.reward.RewardInfo;

import com.facebook.ads.AdExperienceType;
import com.facebook.ads.RewardedVideoAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardedInterstitialAdTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One entry per host-facing call, in the order the adapter made them.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Set only by onSuccess; it stays null when the load never succeeds.
     */
    private LoadedRewardedAd loaded;

    /** A factory subclass substitutes nothing but keeps the rewarded video it made. */
    private static class KeepingFactory extends AdFactory {
        RewardedVideoAd made;

        @Override
        public RewardedVideoAd createRewardedVideoAd(Context context, String placementId) {
            // Calls the real factory so the tests run the real creation path.
            made = super.createRewardedVideoAd(context, placementId);
            return made;
        }
    }

    /**
     * Each method logs a short tag; the reward entry includes its type and amount, so a reward
     * with type "x" and amount 1 is logged as "reward 'x' 1".
     */
    private final RewardedAdEvents events = new RewardedAdEvents() {
        public void onAdOpened() { calls.add("opened"); }
        public void onAdClosed() { calls.add("closed"); }
        public void reportAdImpression() { calls.add("impression"); }
        public void reportAdClicked() { calls.add("clicked"); }
        public void onVideoStart() { calls.add("start"); }
        public void onVideoComplete() { calls.add("complete"); }
        public void onUserEarnedReward(RewardInfo reward) { calls.add("reward '" + reward.getType() + "' " + reward.getAmount()); }
        public void onAdFailedToShow(String message) { calls.add("failedToShow"); }
    };

    private final LoadCallback<LoadedRewardedAd, RewardedAdEvents> callback = new LoadCallback<>() {
        public RewardedAdEvents onSuccess(LoadedRewardedAd ad) {
            loaded = ad;
            return events;
        }

        public void onFailure(String message) {
            calls.add("failure: " + message);
        }
    };

    @Test
    public void loadsAsRewardedInterstitialShowsAndPaysTheReward() {
        KeepingFactory factory = new KeepingFactory();
        RewardedInterstitialAd ad = new RewardedInterstitialAd(new RewardedAdConfig(context, "placement", "bid"), callback, factory);
        ad.render();

        // The load succeeded before render returned, and the host received the adapter itself.
        assertEquals(ad, loaded);
        assertEquals(AdExperienceType.AD_EXPERIENCE_TYPE_REWARDED_INTERSTITIAL, factory.made.getLoadedConfig().experience);
        assertEquals("bid", factory.made.getLoadedConfig().bid);

        loaded.showAd(context);
        // Clicks are sent straight to the listener; the impression, completion, reward and close
        // entries only appear once the main looper has been idled.
        ad.onAdClicked(factory.made);
        shadowOf(Looper.getMainLooper()).idle();
        // start and opened come from showAd, clicked from the direct call, and the rest from the
        // callbacks that ran on the main looper, in that order.
        assertEquals(List.of("start", "opened", "clicked", "impression", "complete", "reward '' 1", "closed"), calls);
    }

    @Test
    public void plainAdapterLoadsAsRewardedAndShowFailsAfterDestroy() {
        KeepingFactory factory = new KeepingFactory();
        // A null bid still loads.
        RewardedAdAdapter ad = new RewardedAdAdapter(new RewardedAdConfig(context, "placement", null), callback, factory);
        ad.render();
        assertEquals(AdExperienceType.AD_EXPERIENCE_TYPE_REWARDED, factory.made.getLoadedConfig().experience);

        // Once destroyed, show() fails, so the only entry is failedToShow.
        factory.made.destroy();
        loaded.showAd(context);
        assertEquals(List.of("failedToShow"), calls);
    }

    @Test
    public void emptyPlacementReportsFailureWithoutLoading() {
        KeepingFactory factory = new KeepingFactory();
        new RewardedInterstitialAd(new RewardedAdConfig(context, "", "bid"), callback, factory).render();

        // The factory was never called, and the load callback never succeeded.
        assertNull(factory.made);
        assertNull(loaded);
        assertEquals(1, calls.size());
        // Only the prefix of the failure message is checked.
        assertEquals(true, calls.get(0).startsWith("failure: "));
    }

    @Test
    public void errorsBeforeLoadGoToTheCallbackAndAfterToTheEvents() {
        KeepingFactory factory = new KeepingFactory();
        RewardedInterstitialAd ad = new RewardedInterstitialAd(new RewardedAdConfig(context, "placement", "bid"), callback, factory);
        // The first error comes before any load, while events is still null, so it goes to
        // onFailure; the second comes after render's load, so it is counted as failedToShow.
        ad.onError(null, new com.facebook.ads.AdError("No fill"));
        ad.render();
        ad.onError(factory.made, new com.facebook.ads.AdError("Expired"));
        assertEquals(List.of("failure: No fill", "failedToShow"), calls);
    }

    @Test
    public void factoryCreatesEveryAdObject() {
        AdFactory factory = new AdFactory();
        // Each create method of the real factory returns an object in this environment.
        assertNotNull(factory.createInterstitialAd(context, "placement"));
        assertNotNull(factory.createMediaView(context));
        assertNotNull(factory.createAdView(context, "placement", "bid"));
        assertNotNull(factory.createRewardedVideoAd(context, "placement"));
    }

    @Test
    public void sdkVersionStrings() {
        // Both version strings are pinned exactly; SdkInfo's string has one more component than
        // SdkVersion's.
        assertEquals("6.17.0.0", SdkInfo.getVersion());
        assertEquals("6.17.0", SdkVersion.getVersion());
    }
}
