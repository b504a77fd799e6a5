/*
 * Decides whether to post a birthday reminder and then posts it, as a WorkManager worker. It first
 * queries tbl_birthday for rows whose next_birthdate equals today plus the configured number of
 * reminder days. When rows exist, it fires only if the device clock's current "h:mm a" text equals
 * the stored reminder time. It then re-runs the same query to build the message, posts one
 * notification, sets the isTodayReminderShown flag in USER_PREF and calls
 * StickerCacheHelper.resetReminder. When no rows match, it only clears that flag.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.helperr;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SplashActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import util.PathBuilder;

import handler.NotificationBuilder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import compat.NotificationChannelUtil;

import data.ReminderDbHelper;
import data.StickerCacheHelper;
import data.NotificationChannelFactory;

/**
 * Holds no fields: every value comes from StickerCacheHelper, SharedPreferences or the database on
 * each run, so each doWork call starts fresh.
 */
public class BirthdayReminderWorker extends Worker {

    @SuppressLint("NotificationCreateChannel")
    @NonNull
    @Override
    public Result doWork() {
        ReminderDbHelper databaseHelper = new ReminderDbHelper(getApplicationContext(), 0);
        Context context = getApplicationContext();
        StickerCacheHelper.getInstance().getClass();
        int reminderDay = StickerCacheHelper.getReminderDays(context);
        Calendar cal = Calendar.getInstance();
        // The target date is shifted by the reminder offset. With an offset of 2, only birthdays
        // two days from now match; with 0, only today's match.
        cal.add(Calendar.DATE, reminderDay);
        // Locale.ENGLISH keeps the yyyy-MM-dd digits ASCII whatever the device locale, since the
        // SQL compares next_birthdate as exact text.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String formatted_fromDate_for_database = format1.format(cal.getTime());
        String select_query = PathBuilder.join(" SELECT * FROM tbl_birthday WHERE next_birthdate == '", formatted_fromDate_for_database, "'");
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        Cursor data = db.rawQuery(select_query, null);
        boolean isReminder = false;
        data.getCount();
        if (data.getCount() > 0) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat minutes = new SimpleDateFormat("mm");
            // "h:mm a", the form the time is stored in: "HH" read 12:30 AM as noon, so a reminder
            // set in that hour never passed the check below.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat time12_24 = new SimpleDateFormat("h:mm a");
            @SuppressLint("SimpleDateFormat") SimpleDateFormat hours = new SimpleDateFormat("HH");

            // myCal keeps today's date and the current seconds and milliseconds; only hour and
            // minute are replaced below. If parsing fails, it stays at "now", the after/equals
            // test passes, and only the text match further down decides.
            Calendar myCal = Calendar.getInstance();
            try {
                StickerCacheHelper.getInstance().getClass();
                // The stored time is parsed with "h:mm a" and re-formatted with "HH" and "mm". For
                // example, "9:05 PM" yields "21" and "05", so the hour is set to 21 and the minute
                // to 5.
                myCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hours.format(time12_24.parse(StickerCacheHelper.getReminderTime(context)))));
                StickerCacheHelper.getInstance().getClass();
                myCal.set(Calendar.MINUTE, Integer.parseInt(minutes.format(time12_24.parse(StickerCacheHelper.getReminderTime(context)))));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date date = myCal.getTime();
            // This is formatted with the default locale, so the AM/PM text it produces must match
            // the stored string's markers for the comparison below to succeed.
            DateFormat dateFormatInWidget = new SimpleDateFormat("h:mm a", Locale.getDefault());
            String myTimeInWidget = dateFormatInWidget.format(new Date());
            String systemTime = Calendar.getInstance().getTime() + "";
            String myTime2 = date + "";
            StickerCacheHelper.getInstance().getClass();
            String serverTime = StickerCacheHelper.getReminderTime(context);
            // Remind only once the configured time of day has been reached exactly
            if (Calendar.getInstance().getTime().after(date) || Calendar.getInstance().getTime().equals(date)) {
                StickerCacheHelper.getInstance().getClass();
                // An exact string match means the reminder fires only while the clock is inside
                // the configured minute. For "9:05 PM", that is 21:05:00 through 21:05:59; a run
                // at 21:06 sends nothing.
                if (myTimeInWidget.equals(StickerCacheHelper.getReminderTime(context))) {
                    isReminder = true;
                }
            }
        } else if (data.getCount() <= 0) {
            StickerCacheHelper.getInstance().getClass();
            SharedPreferences sharedPreferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isTodayReminderShown", false);
            editor.apply();
        }
        // Both the cursor and the helper are closed before the notification branch opens its own
        // helper and cursor.
        data.close();
        databaseHelper.close();

        if (isReminder) {
            Context myContext = getApplicationContext();
            StickerCacheHelper.getInstance().getClass();
            SharedPreferences sharedPreferences = myContext.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1 = sharedPreferences.edit();
            editor1.putBoolean("isTodayReminderShown", true);
            editor1.apply();
            String notification_text="";
            ReminderDbHelper databaseHelper1 = new ReminderDbHelper(myContext, 0);
            StickerCacheHelper.getInstance().getClass();
            // The offset is read again, so the message's "in N days" text uses the value current
            // at this moment.
            int reminderDay1 = StickerCacheHelper.getReminderDays(myContext);
            Calendar cal1 = Calendar.getInstance();
            cal1.add(Calendar.DATE, reminderDay1);
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String select_query1 = PathBuilder.join(" SELECT * FROM tbl_birthday WHERE next_birthdate == '", format2.format(cal1.getTime()), "'");
            SQLiteDatabase db1 = databaseHelper1.getWritableDatabase();
            Cursor data1 = db1.rawQuery(select_query1,null);
            // Only the first row's person_name goes into the text; the other matches are counted,
            // not named.
            if(data1 != null && data1.getCount()>0 && data1.moveToFirst()){

                notification_text=notification_text+ data1.getString(data1.getColumnIndexOrThrow("person_name"));
            }
            if(data1 != null){
                int count = data1.getCount();
                // Three matches give "<first name> and 2 others have Birthday today..." ("...in 2
                // days..." when reminding ahead); one match gives "It's <name> Birthday...".
                if(count>1){
                    notification_text=notification_text+" and "+(count-1)+" others have Birthday "+(reminderDay1 > 0 ? "in " + reminderDay1 + " days" : "today")+". Wish them great wishes !";
                }else {
                    // This branch also covers a re-query that returns no rows, giving "It's
                    // Birthday..." with an empty name. This wording never mentions the day offset.
                    notification_text = PathBuilder.join("It's ", notification_text, " Birthday. Wish him/her great wishes !");
                }
                data1.close();
            }
            databaseHelper1.close();

            final NotificationManager notificationManager = (NotificationManager) myContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                StickerCacheHelper.getInstance().getClass();
                SharedPreferences prefs = myContext.getSharedPreferences("COUNT_PREF", Context.MODE_PRIVATE);
                // The channel id carries a number from COUNT_PREF, which defaults to 1, giving
                // "birthdayVideoMaker1_channel_1".
                int notification_channelid = prefs.getInt("Notification_channelid", 1);
                String CHANNEL_ID = "birthdayVideoMaker1_channel_" + notification_channelid;
                NotificationChannel mChannel = NotificationChannelFactory.createChannel(CHANNEL_ID);
                NotificationChannelUtil.enableLights(mChannel);
                NotificationChannelUtil.enableVibration(mChannel);
                // Android reads this array as alternating wait and vibrate durations in
                // milliseconds, starting with a 100 ms wait.
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                if (notificationManager != null) {
                    // Registering an id that already exists does not reset the user's settings for
                    // that channel, so doing this on every run is harmless.
                    notificationManager.createNotificationChannel(mChannel);
                }
                NotificationBuilder notificationBuilder1 = new NotificationBuilder(myContext, CHANNEL_ID);
                Intent notificationIntent1 = new Intent(myContext, SplashActivity.class);
                notificationIntent1.putExtra("isAlarm", false);
                notificationIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for
                // this intent. FLAG_IMMUTABLE is required when targeting Android 12 and above.
                PendingIntent intent1 = PendingIntent.getActivity(myContext, 0, notificationIntent1, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notificationBuilder1.setContentTitle("Birthday Reminder");
                notificationBuilder1.notification.icon = R.drawable.ic_birthday_cake_white;
                notificationBuilder1.setLargeIcon(BitmapFactory.decodeResource(myContext.getResources(), R.mipmap.ic_launcher));
                notificationBuilder1.setContentText(notification_text);
                notificationBuilder1.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                // FLAG_ONLY_ALERT_ONCE is set only on this branch; the pre-O branch leaves it out.
                notificationBuilder1.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
                notificationBuilder1.contentIntent = intent1;
                notificationBuilder1.notification.vibrate = new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400};
                if (notificationManager != null) {
                    Notification notification1 = notificationBuilder1.build();
                    // The fixed id 1002 means a later reminder replaces any earlier one still
                    // shown, instead of stacking.
                    notificationManager.notify(1002, notification1);
                }
            } else {
                NotificationBuilder notificationBuilder1 = new NotificationBuilder(myContext, null);
                Intent notificationIntent1 = new Intent(myContext, SplashActivity.class);
                notificationIntent1.putExtra("isAlarm", false);
                notificationIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent intent1 = PendingIntent.getActivity(myContext, 0, notificationIntent1, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notificationBuilder1.setContentTitle("Birthday Reminder");
                notificationBuilder1.notification.icon = R.drawable.ic_birthday_cake_white;
                notificationBuilder1.setLargeIcon(BitmapFactory.decodeResource(myContext.getResources(), R.mipmap.ic_launcher));
                notificationBuilder1.setContentText(notification_text);
                notificationBuilder1.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                notificationBuilder1.contentIntent = intent1;
                notificationBuilder1.notification.vibrate = new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400};
                // Before Android O there is no channel importance, so a high priority is set on
                // the notification itself.
                notificationBuilder1.priority = Notification.PRIORITY_HIGH;
                Notification notification1 = notificationBuilder1.build();
                if (notificationManager != null) {
                    notificationManager.notify(1002, notification1);
                }
            }

            StickerCacheHelper stickerCacheHelper = StickerCacheHelper.getInstance();
            Context resetContext = getApplicationContext();
            stickerCacheHelper.getClass();
            // Reached only after a notification has been posted on either branch.
            StickerCacheHelper.resetReminder(resetContext);
        }
        // Success is returned whether or not a reminder was sent, so WorkManager never retries
        // this run.
        return Result.success();
    }

    /**
     * WorkManager's default factory creates workers through this (Context, WorkerParameters)
     * constructor.
     */
    public BirthdayReminderWorker(@NonNull Context context,
                                  @NonNull WorkerParameters params) {
        super(context, params);
    }
}
