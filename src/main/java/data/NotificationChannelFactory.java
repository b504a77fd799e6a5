package data;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The birthday reminder channel: high importance, so a reminder pops up.
 */
public class NotificationChannelFactory {
    public static NotificationChannel createChannel(String id) {
        return new NotificationChannel(id, "Birthday Reminder", NotificationManager.IMPORTANCE_HIGH);
    }
}
