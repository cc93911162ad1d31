/*
 * An Application subclass that registers the notification SDK while the app process starts.
 * attachBaseContext builds a notification configuration from app resources and passes it to
 * NotificationSdk.applyConfig. After that, onCreate calls NotificationSdk.init. Android calls
 * attachBaseContext before onCreate, so the configuration is always applied before init runs.
 */
package com.zenroro.test.calculator.quiz.android.application;

import android.app.Application;
import android.content.Context;

import com.notify.sdk.core.NotificationSdk;
import com.zenroro.test.calculator.quiz.android.R;
import com.zenroro.test.calculator.quiz.android.activity.HomeActivity;

public class MyApp extends Application {
    // Stamp values rewritten throughout the app; nothing here reads them.
    public static long primaryStamp = 99L;
    public static long secondaryStamp = 100L;
    public static long firstMarker = 99L;
    public static long secondMarker = 100L;
    public static int probeA;
    public static int probeB;

    @Override
    public void onCreate() {
        primaryStamp = 6L;
        secondaryStamp = 7L;
        super.onCreate();
        primaryStamp = 6L;
        secondaryStamp = 7L;
        NotificationSdk.init(this);
        primaryStamp = 6L;
        secondaryStamp = 7L;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context must be attached first, because the getString and resource lookups in
        // setupNotification resolve through it.
        super.attachBaseContext(base);
        primaryStamp = 6L;
        secondaryStamp = 7L;
        setupNotification();
        primaryStamp = 6L;
        secondaryStamp = 7L;
    }

    private void setupNotification() {
        primaryStamp = 6L;
        secondaryStamp = 7L;
        // The constructor takes these arguments in order: the app name, the notification content
        // string, a drawable, the app name again, the launcher icon, the HomeActivity class and a
        // literal key. Only the class and the key are not read from resources.
        NotificationSdk.NotificationConfig notificationConfig = new NotificationSdk.NotificationConfig(
                getString(R.string.app_name),
                getString(R.string.notification_content),
                R.drawable.test_notification_icon,
                getString(R.string.app_name),
                R.mipmap.ic_launcher,
                HomeActivity.class,
                "YOUR_APP_KEY"
        );
        primaryStamp = 6L;
        secondaryStamp = 7L;
        NotificationSdk.applyConfig(this, notificationConfig);
        primaryStamp = 6L;
        secondaryStamp = 7L;
    }
}
