package data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.ReminderModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The birthday reminders database: one table, tbl_birthday, with dates stored as yyyy-MM-dd and
 * the photo as Base64. The int its callers pass has no use here.
 */
public class ReminderDbHelper extends SQLiteOpenHelper {

    public ReminderDbHelper(Context context, int unused) {
        super(context, "BirthdayReminder.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tbl_birthday (id INTEGER PRIMARY KEY AUTOINCREMENT, person_name TEXT,"
                + " birthdate TEXT, person_profile_pic TEXT, next_birthdate TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The rows that match the selection (all of them when it is null), soonest birthday first. */
    public List<ReminderModel> getReminders(String selection, String[] selectionArgs) {
        List<ReminderModel> reminders = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("tbl_birthday", null, selection, selectionArgs,
                null, null, "next_birthdate, person_name")) {
            while (cursor.moveToNext()) {
                ReminderModel reminder = new ReminderModel();
                reminder.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                reminder.setName(cursor.getString(cursor.getColumnIndexOrThrow("person_name")));
                reminder.setBirthdate(cursor.getString(cursor.getColumnIndexOrThrow("birthdate")));
                reminder.setProfilePic(cursor.getString(cursor.getColumnIndexOrThrow("person_profile_pic")));
                reminder.setNextBirthdate(cursor.getString(cursor.getColumnIndexOrThrow("next_birthdate")));
                reminders.add(reminder);
            }
        }
        return reminders;
    }

    /** The first birthday on or after the day of from, as yyyy-MM-dd. */
    public static String nextBirthdate(String birthdate, Calendar from) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar next = Calendar.getInstance();
        try {
            next.setTime(format.parse(birthdate));
        } catch (ParseException e) {
            return birthdate;
        }
        next.set(Calendar.YEAR, from.get(Calendar.YEAR));
        if (format.format(next.getTime()).compareTo(format.format(from.getTime())) < 0) {
            next.add(Calendar.YEAR, 1);
        }
        return format.format(next.getTime());
    }
}
