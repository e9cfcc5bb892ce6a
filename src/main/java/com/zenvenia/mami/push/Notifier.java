/*
 * Posts one status-bar notification for pushed messages through the system NotificationManager. It
 * uses a channel on API 26 and above and the plain builder below that. Every call uses the same
 * id, so a new message replaces the one shown instead of stacking. Tapping it brings MainActivity
 * forward with an extra marking the start as coming from a notification.
 */
package com.zenvenia.mami.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zenvenia.mami.MainActivity;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;

/**
 * Shows a pushed message in the status bar; a tap opens MainActivity as started from a
 * notification.
 */
public class Notifier {

    private static final String CHANNEL_ID = "mami_push";
    /**
     * One fixed id for every call, which makes notify replace the earlier notification.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * One notification for the app, replaced by each new message; count is the number of new
     * messages it stands for.
     */
    public static void showNotification(String title, String message, int count) {
        Context context = MamiApplication.getApplication();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel whose id already exists adds no second channel, so this runs on
            // every message without piling up channels.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_START_FROM_NOTIFICATION, true);
        // NEW_TASK is needed because the start comes from the application context, not an
        // activity. SINGLE_TOP hands the intent to a MainActivity already on top instead of
        // stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with UPDATE_CURRENT makes every call reuse one PendingIntent and refresh
        // its extras.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message)
                .setNumber(count)
                .setAutoCancel(true)
                .setContentIntent(pi);
        nm.notify(NOTIFICATION_ID, builder.build());
    }
}
