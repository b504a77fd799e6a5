/*
 * Saves the birthday entered on the detail screen. It checks the name field and the date that the
 * date picker left in formattedDate, converts that date from dd/MM/yyyy to yyyy-MM-dd and gets the
 * next birthday from ReminderDbHelper. When the image view holds a bitmap, the photo is added as
 * Base64 JPEG. It then updates the edited row or inserts a new one in tbl_birthday, reschedules
 * reminders and finishes the screen.
 */
package ui;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.AddReminderDetailActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import data.ReminderDbHelper;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import reminder.ReminderSettingsFragment;

/**
 * Save of AddReminderDetailActivity (type 0): refuses an empty name or date, else stores the
 * birthday (a new row, or the one being edited) with its next date and photo, schedules the
 * reminder worker and closes the screen.
 */
public class SaveClickListener implements View.OnClickListener {
    public AddReminderDetailActivity activity;
    public int type;
    public TextView nameView;

    public SaveClickListener(AddReminderDetailActivity activity, int type, TextView nameView) {
        this.activity = activity;
        this.type = type;
        this.nameView = nameView;
    }

    @Override
    public void onClick(View view) {
        String name = this.nameView.getText().toString().trim();
        // An empty name is reported first, and the date message shows only when the name is
        // present. formattedDate must be non-null, so the screen has to start it as an empty
        // string.
        if (name.isEmpty() || this.activity.formattedDate.isEmpty()) {
            Toast.makeText(this.activity, name.isEmpty() ? R.string.enter_name : R.string.select_date, Toast.LENGTH_SHORT).show();
            return;
        }
        String birthdate;
        try {
            // Example: 05/03/2001 becomes 2001-03-05, and the English locale keeps the stored
            // digits ASCII on any device language. A date that fails to parse leaves the screen
            // open, with nothing saved and no message.
            birthdate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    .format(new SimpleDateFormat("dd/MM/yyyy").parse(this.activity.formattedDate));
        } catch (ParseException e) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("person_name", name);
        values.put("birthdate", birthdate);
        // The next date is worked out from the converted birthdate and the current calendar.
        values.put("next_birthdate", ReminderDbHelper.nextBirthdate(birthdate, Calendar.getInstance()));
        // A photo is a bitmap; without one the image shows the placeholder colour.
        if (this.activity.profileImage.getDrawable() instanceof BitmapDrawable) {
            ByteArrayOutputStream photo = new ByteArrayOutputStream();
            ((BitmapDrawable) this.activity.profileImage.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, photo);
            // JPEG at quality 90, encoded with Base64.DEFAULT, which inserts line breaks. Without
            // a bitmap the column is left out of values, so an update keeps any photo already
            // stored.
            values.put("person_profile_pic", Base64.encodeToString(photo.toByteArray(), Base64.DEFAULT));
        }
        // A non-null reminder means the screen was opened to edit one, and its id picks the single
        // row to update.
        if (this.activity.reminder != null) {
            this.activity.dbHelper.getWritableDatabase().update("tbl_birthday", values, "id = ?",
                    new String[]{String.valueOf(this.activity.reminder.getId())});
        } else {
            this.activity.dbHelper.getWritableDatabase().insert("tbl_birthday", null, values);
        }
        // Runs only after the database write; the screen closes after that.
        ReminderSettingsFragment.scheduleReminder(this.activity);
        this.activity.finish();
    }
}
