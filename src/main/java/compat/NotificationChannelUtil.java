package compat;

import android.app.NotificationChannel;

/**
 * Channel setters the reminder worker calls on Android 8 and later.
 */
public class NotificationChannelUtil {
    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }
}
