/*
 * Checks the shared ad preloader's caching rules. Plain ads are shown once each, and each use
 * starts one reload. Ads older than 45 minutes are skipped. Native and interstitial requests are
 * served from the cache or wait until a load arrives, and failed loads no longer block the next
 * batch. Each test gets a fresh singleton from the base class and calls init with an activity and
 * two flags. Tests that ask for native or interstitial ads pass true for both. The tests then
 * drive the main looper with idle or idleFor so that posted loads complete.
 */
package com.zenroro.test.calculator.quiz.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.admodule.sdk.ads.core.LoadedAd;
import com.admodule.sdk.ads.core.listener.AdLoadListener;
import com.admodule.sdk.ads.core.listener.BannerLoadListener;
import com.zenroro.test.calculator.quiz.android.activity.NameActivity;
import com.zenroro.test.calculator.quiz.android.util.AdPreloader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class AdPreloaderTest extends AppTestBase {

    /**
     * Records each delivery in order. Native listeners add the LoadedAd itself and interstitial
     * listeners add their given name, so tests can check the count, the identity and the order.
     */
    private final List<Object> loaded = new ArrayList<>();
    // AdPreloader holds waiting listeners weakly; the test keeps them alive as a screen does.
    private final List<Object> listeners = new ArrayList<>();

    /**
     * Builds a native-ad listener that adds the delivered ad object to loaded. Because each ad is
     * a distinct object, a HashSet can later show that no ad was handed out twice. Close and
     * failure callbacks do nothing.
     */
    private BannerLoadListener bannerListener() {
        BannerLoadListener listener = new BannerLoadListener() {
            @Override
            public void onAdLoaded(LoadedAd ad) {
                loaded.add(ad);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailed(String error) {
            }
        };
        listeners.add(listener);
        return listener;
    }

    /**
     * Builds an interstitial listener that adds name rather than the ad, so a test can assert the
     * order in which waiting listeners were served.
     */
    private AdLoadListener interstitialListener(String name) {
        AdLoadListener listener = new AdLoadListener() {
            @Override
            public void onAdLoaded(LoadedAd ad) {
                loaded.add(name);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailed(String error) {
            }
        };
        listeners.add(listener);
        return listener;
    }

    /**
     * Returns a throwaway activity that setup has run through create to resume, ready to pass to
     * init.
     */
    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs the main-looper tasks that are already due without moving the clock, so pending loads
     * finish while ad ages stay the same.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void plainAdsAreShownOnceEachWithOneReloadPerUse() {
        AdPreloader preloader = AdPreloader.getInstance();
        preloader.init(activity(), false, false);
        // 1900 ms of looper time lets the initial loads finish before any fetch.
        idleFor(1900);
        preloader.fetchAd();
        preloader.fetchAd();
        assertEquals(2, plainAdsShown());
        // Both used; their two reloads are still in flight, so nothing shows and no batch starts.
        preloader.fetchAd();
        assertEquals(2, plainAdsShown());
        // After idle the two reloads are ready. Two of the next three fetches show them, and the
        // third finds only their fresh reloads in flight, so the total stays 4 rather than 5.
        idle();
        preloader.fetchAd();
        preloader.fetchAd();
        preloader.fetchAd();
        assertEquals(4, plainAdsShown());
    }

    /** Instrumenting AdPreloader makes its System.currentTimeMillis follow Robolectric's clock. */
    @Test
    @Config(instrumentedPackages = "com.zenroro.test.calculator.quiz.android.util")
    public void plainAdOlderThan45MinutesIsSkipped() {
        AdPreloader preloader = AdPreloader.getInstance();
        preloader.init(activity(), false, false);
        idleFor(1900);
        // The test relies on the ad's age reaching exactly 45 minutes here. The limit itself still
        // counts as usable, as the first fetch shows, and advancing the clock by one more
        // millisecond makes the second fetch skip the remaining ad.
        idleFor(45 * 60_000);
        preloader.fetchAd();
        assertEquals(1, plainAdsShown());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        preloader.fetchAd();
        assertEquals(1, plainAdsShown());
    }

    @Test
    @Config(instrumentedPackages = "com.zenroro.test.calculator.quiz.android.util")
    public void requestsFindingOnlyExpiredAdsWaitForFreshLoads() {
        AdPreloader preloader = AdPreloader.getInstance();
        preloader.init(activity(), true, true);
        idleFor(1900);
        // 45 minutes plus 1 ms puts every preloaded ad past the limit, so none of the three
        // requests below can be served from the cache.
        idleFor(45 * 60_000 + 1);
        preloader.fetchAd();
        preloader.requestNativeAd(bannerListener());
        preloader.requestInterstitialAd(interstitialListener("interstitial"));
        // The fetch showed nothing and both listeners are waiting; idle completes the fresh loads
        // and serves them.
        assertEquals(0, loaded.size());
        idle();
        assertEquals(2, loaded.size());
        // The plain ad reloaded after the expired ones is ready now, so this fetch shows exactly
        // one.
        preloader.fetchAd();
        assertEquals(1, plainAdsShown());
    }

    @Test
    public void cachedNativeAdsAreHandedOutOnceAndLaterCallersWaitForReloads() {
        AdPreloader preloader = AdPreloader.getInstance();
        preloader.init(activity(), true, true);
        idleFor(1900);
        preloader.requestNativeAd(bannerListener());
        preloader.requestNativeAd(bannerListener());
        // The two cached native ads go to the first two listeners at once. The third finds the
        // cache empty and is served only when idle completes a reload.
        assertEquals(2, loaded.size());
        preloader.requestNativeAd(bannerListener());
        assertEquals(2, loaded.size());
        idle();
        assertEquals(3, loaded.size());
        assertEquals(3, new HashSet<>(loaded).size());
    }

    @Test
    public void waitingInterstitialListenersAreServedFirstCome() {
        AdPreloader preloader = AdPreloader.getInstance();
        // There is no idleFor after init, so both requests arrive before any ad has loaded and
        // both wait. Idle then serves them in request order.
        preloader.init(activity(), true, true);
        preloader.requestInterstitialAd(interstitialListener("first"));
        preloader.requestInterstitialAd(interstitialListener("second"));
        idle();
        assertEquals(Arrays.asList("first", "second"), loaded);
    }

    @Test
    public void failedLoadsLowerTheInFlightCountSoTheNextRequestStartsABatch() {
        AdPreloader preloader = AdPreloader.getInstance();
        ActivityController<Activity> gone = Robolectric.buildActivity(Activity.class).setup();
        preloader.init(gone.get(), true, true);
        // The loads started for this activity run only after it is destroyed, and the test expects
        // them to fail.
        gone.pause().stop().destroy();
        idleFor(1900);
        // If failed loads still counted as in flight, this request would wait without starting a
        // batch, and loaded would stay empty.
        preloader.init(activity(), true, true);
        preloader.requestInterstitialAd(interstitialListener("after failure"));
        idle();
        assertEquals(Arrays.asList("after failure"), loaded);
    }

    @Test
    public void uncachedInterstitialGoesIntoTheScreensContainer() {
        // startHome initialises the preloader. Idle then runs what NameActivity requested, so that
        // its ad view ends up as a child of ad_container.
        startHome();
        NameActivity screen = Robolectric.buildActivity(NameActivity.class).setup().get();
        idle();
        assertTrue(((ViewGroup) screen.findViewById(R.id.ad_container)).getChildCount() > 0);
    }
}
