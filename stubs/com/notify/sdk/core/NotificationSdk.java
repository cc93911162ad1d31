/*
 * init reads the static config that applyConfig stored, so applyConfig has to run first; every
 * init posts under notification id 1, which replaces any earlier one instead of adding another,
 * and on Android 8 and later the channel name is also used as the channel id.
 */
package com.notify.sdk.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

/**
 * Small working replacement for the notification SDK. applyConfig keeps the config; init posts
 * one notification from it through Android's NotificationManager, and tapping it opens the
 * configured activity. The app key is only carried: no server is called and nothing checks it.
 */
public class NotificationSdk {
    private static final int NOTIFICATION_ID = 1;
    private static NotificationConfig config;

    public static void applyConfig(Context context, NotificationConfig notificationConfig) {
        config = notificationConfig;
    }

    public static void init(Context context) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(config.channelName,
                    config.channelName, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, config.channelName);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = new Intent(context, config.activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentTitle(config.title)
                .setContentText(config.content)
                .setSmallIcon(config.smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), config.largeIcon))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public static class NotificationConfig {
        final String title;
        final String content;
        final int smallIcon;
        final String channelName;
        final int largeIcon;
        final Class<?> activity;
        final String appKey;

        public NotificationConfig(String title, String content, int smallIcon, String channelName,
                                  int largeIcon, Class<?> activity, String appKey) {
            this.title = title;
            this.content = content;
            this.smallIcon = smallIcon;
            this.channelName = channelName;
            this.largeIcon = largeIcon;
            this.activity = activity;
            this.appKey = appKey;
        }
    }
}
