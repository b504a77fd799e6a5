package data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.ReminderModel;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.utils.FrameModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's helper for what it keeps between runs; one instance, getInstance().
 */
public class StickerCacheHelper {
    private static StickerCacheHelper instance;

    public static StickerCacheHelper getInstance() {
        if (instance == null) {
            instance = new StickerCacheHelper();
        }
        return instance;
    }

    /** Where the videos made are saved (My creations lists it); MyApplication sets it at start. */
    public static File outputDir;

    /**
     * The slideshow's transitions, by name: "Random" picks one for each pair of photos, the others
     * stand for PreviewActivity2's transitionEffects (27 to 45), in that order.
     */
    public static final List<String> themeNames = Arrays.asList("Random", "Blinds", "Blinds 2", "Turn", "Turn Back",
            "Comb", "Cube", "Cube Down", "Comb Back", "Comb 2", "Push", "Push Down", "Slices", "Slices 2",
            "Slices Down", "Slices Up", "Flip", "Flip 2", "Flip Down", "Flip Up");

    /** Seconds as "mm:ss". */
    public String formatTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The stickers placed on the start title (sticker.StickerItem). */
    public static ArrayList stickerItems = new ArrayList();

    // Sticker store: the pack list is kept in USER_PREF "sticker", the day it was fetched in
    // "StickerDate".

    /** The day, as stored in "StickerDate". */
    public String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** True unless the list was fetched today; an empty date means it never was. */
    public boolean isUpdateNeeded(String lastDate) {
        return !today().equals(lastDate);
    }

    /** The frame list FrameActivity kept in USER_PREF "frames", or null before the first fetch. */
    public FrameModel getFrames(Context context) {
        String json = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).getString("frames", null);
        return json == null ? null : new Gson().fromJson(json, FrameModel.class);
    }

    // Birthday reminders: the reminder settings page writes these to USER_PREF, the worker reads them.

    /** How many days ahead of a birthday to remind: 0 reminds on the day. */
    public static int getReminderDays(Context context) {
        return context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).getInt("reminderDays", 0);
    }

    /** The time of day to remind at, in the "h:mm a" form of the current locale; 9:00 AM unless set. */
    public static String getReminderTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
        Calendar nine = Calendar.getInstance();
        nine.set(Calendar.HOUR_OF_DAY, 9);
        nine.set(Calendar.MINUTE, 0);
        return preferences.getString("reminderTime", new SimpleDateFormat("h:mm a", Locale.getDefault()).format(nine.getTime()));
    }

    /**
     * After a reminder: moves the birthdays it was for (those on today plus the reminder days) on
     * to their next year, so that only birthdays nobody was reminded of stay in the past.
     */
    public static void resetReminder(Context context) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, getReminderDays(context));
        String dueDate = format.format(due.getTime());
        due.add(Calendar.DATE, 1);
        ReminderDbHelper dbHelper = new ReminderDbHelper(context, 0);
        for (ReminderModel reminder : dbHelper.getReminders("next_birthdate = ?", new String[]{dueDate})) {
            ContentValues values = new ContentValues();
            values.put("next_birthdate", ReminderDbHelper.nextBirthdate(reminder.getBirthdate(), due));
            dbHelper.getWritableDatabase().update("tbl_birthday", values, "id = ?", new String[]{String.valueOf(reminder.getId())});
        }
    }
}
