package com.zenroro.test.calculator.quiz.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenroro.test.calculator.quiz.android.activity.HomeActivity;
import com.zenroro.test.calculator.quiz.android.util.AdPreloader;
import com.zenroro.test.calculator.quiz.android.util.ApplicationProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * AdPreloader's instance and ApplicationProvider's Application are static and outlive a test in
 * Robolectric's class loader; each test starts with both cleared, so none depends on another.
 * Choreographer frames start unpaused, as Robolectric has them, so a screen is drawn in setup().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void clearStaticState() throws Exception {
        setStatic(AdPreloader.class, "instance", null);
        setStatic(ApplicationProvider.class, "application", null);
        ShadowChoreographer.setPaused(false);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Starts the launcher screen as a user does and waits past its splash, so that AdPreloader has
     * been initialised and its first ads have loaded.
     */
    protected static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleFor(2100);
        return home;
    }

    /** Plain ads shown so far: the ad stand-in logs each one that fetchAd shows. */
    protected static int plainAdsShown() {
        return ShadowLog.getLogsForTag("AdStandIn").size();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
