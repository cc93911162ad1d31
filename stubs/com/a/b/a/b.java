package com.a.b.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * Stand-in for the ad SDK's loader (an ad service is not rebuilt here). Each call loads without a
 * network: it hands the listener a new ad for that placement, on the main looper as the SDK calls
 * back. A load for an activity that is finishing or destroyed fails instead.
 */
public class b {

    public static void a(Activity activity, String placement, com.a.b.a.a.a.b listener) {
        deliver(activity, () -> listener.a(new com.a.b.a.a.b(placement, 0)), listener::a);
    }

    public static void a(Activity activity, String placement, int layoutId, com.a.b.a.a.a.c listener) {
        deliver(activity, () -> listener.a(new com.a.b.a.a.b(placement, layoutId)), listener::a);
    }

    public static void a(Activity activity, String placement, com.a.b.a.a.a.a_2 listener) {
        deliver(activity, () -> listener.a(new com.a.b.a.a.b(placement, 0)), listener::a);
    }

    private static void deliver(Activity activity, Runnable loaded, Consumer<String> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                failed.accept("activity is gone");
            } else {
                loaded.run();
            }
        });
    }
}
