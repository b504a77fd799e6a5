package handler;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * NotificationCompat.Builder with the fields the reminder worker sets directly: the icon, the
 * vibration and the flags go on notification, and build() hands them on with contentIntent and
 * priority.
 */
public class NotificationBuilder extends NotificationCompat.Builder {
    public final Notification notification = new Notification();
    public PendingIntent contentIntent;
    public int priority;

    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
    }

    /** Sets or clears a Notification.FLAG_ value, such as 16 (auto cancel). */
    public void setFlag(int flag, boolean value) {
        if (value) {
            this.notification.flags |= flag;
        } else {
            this.notification.flags &= ~flag;
        }
    }

    @Override
    public Notification build() {
        setSmallIcon(this.notification.icon);
        setVibrate(this.notification.vibrate);
        setAutoCancel((this.notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        setOnlyAlertOnce((this.notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        setContentIntent(this.contentIntent);
        setPriority(this.priority);
        return super.build();
    }
}
