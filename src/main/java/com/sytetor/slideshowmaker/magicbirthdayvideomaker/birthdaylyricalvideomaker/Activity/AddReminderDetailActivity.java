/*
 * Shows a form for adding or editing a birthday reminder. When the starting intent carries an "id"
 * extra, onCreate reads that row of tbl_birthday into a ReminderModel and fills the name field,
 * the date label and the round profile image from it. Dates are stored as yyyy-MM-dd and shown as
 * dd/MM/yyyy, and the picture is stored as Base64 text. Clicks go to ReminderClickListener and
 * SaveClickListener objects that receive this activity, while isValidInput checks the day, month
 * and year fields against each other.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.ReminderModel;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import de.hdodenhof.circleimageview.CircleImageView;

import data.ReminderDbHelper;
import data.StickerCacheHelper;

import androidx.activity.result.contract.ActivityResultContracts;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import result.ActivityResultHandler;

import ui.BaseActivity;
import ui.ReminderClickListener;
import ui.SaveClickListener;

public class AddReminderDetailActivity extends BaseActivity {
    public static final int DEFAULT_VALUE;
    /**
     * Set only when an "id" extra is present, so null here means a new reminder and onCreate
     * leaves the form empty.
     */
    public ReminderModel reminder;
    public TextView dateLabel;
    public ReminderDbHelper dbHelper;
    /**
     * Stays empty unless an existing reminder is loaded; it then holds the dd/MM/yyyy text also
     * shown in dateLabel.
     */
    public String formattedDate = "";
    public CircleImageView profileImage;
    public EditText dayField;
    public EditText monthField;
    public EditText yearField;
    /**
     * Registered in a field initializer, so it exists before the activity starts, which the result
     * API requires; results go to ActivityResultHandler with code 2 and this activity.
     */
    public final ActivityResultLauncher imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultHandler(2, this));

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The field passed in chooses which check runs. An empty day field gives false for every
     * field. The day text is parsed before any other test, so it must hold digits.
     */
    public static boolean isValidInput(AddReminderDetailActivity activity, EditText editText) {
        // matches tests the whole text: a letter first, then any characters except a dot.
        boolean startsWithLetter = editText.getText().toString().matches("[A-Za-z][^.]*");
        if (!activity.dayField.getText().toString().equalsIgnoreCase("")) {
            int day = Integer.parseInt(activity.dayField.getText().toString());
            // Input starting with a letter skips the range checks
            if (startsWithLetter) {
                return true;
            }
            if (editText == activity.dayField) {
                // Rejects 0 and anything above 31, so "32" gives false and "15" gives true.
                return day <= 31 && day != 0;
            }
            if (editText == activity.monthField) {
                if (activity.monthField.getText().toString().equalsIgnoreCase("")) {
                    return false;
                }
                int month = Integer.parseInt(activity.monthField.getText().toString());
                if (month <= 12 && month > 0) {
                    // Day 31 passes only for months 1, 3, 5, 7, 8, 10 and 12; for example day 31
                    // with month 4 gives false. Any day up to 30 passes for every month but 2,
                    // which takes days up to 29.
                    if (day <= (month == 2 ? 29 : 30)
                            || month == 1
                            || month == 3
                            || month == 5
                            || month == 7
                            || month == 8
                            || month == 10
                            || month == 12) {
                        return true;
                    }
                }
                return false;
            } else if (editText == activity.yearField) {
                // The year check needs both year and month; an empty one of either gives false.
                if (activity.yearField.getText().toString().equalsIgnoreCase("")
                        || activity.monthField.getText().toString().equalsIgnoreCase("")) {
                    return false;
                }
                int year = Integer.parseInt(activity.yearField.getText().toString());
                int month = Integer.parseInt(activity.monthField.getText().toString());
                // Calendar.MONTH is zero-based: January is 0.
                if ((year < 1930
                        || (year > Calendar.getInstance().get(Calendar.YEAR) || year <= 0))
                        || (year == Calendar.getInstance().get(Calendar.YEAR)
                                && month > Calendar.getInstance().get(Calendar.MONTH)
                                && day > Calendar.getInstance().get(Calendar.DAY_OF_MONTH))) {
                    return false;
                }
            }
            // Also reached for an EditText that is none of the three fields, as long as the day
            // field is filled.
            return true;
        }
        return false;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_reminder_detail);
        // Loads a banner ad into the flBanner container.
        MyApplication.adManager.loadBanner(this, (ViewGroup) findViewById(R.id.flBanner));
        this.dbHelper = new ReminderDbHelper(this, 0);
        Date date = null;
        if (getIntent().hasExtra("id")) {
            // Falls back to 0 when the extra holds no int.
            int reminderId = getIntent().getIntExtra("id", 0);
            ReminderModel reminderModel = new ReminderModel();
            // Each matching row is copied into the same model, so if several rows match, the last
            // one wins. If no row matches, nothing is copied but reminder is still set below.
            Cursor rawQuery = this.dbHelper.getWritableDatabase()
                    .rawQuery(" SELECT * FROM tbl_birthday WHERE id = " + reminderId, null);
            if (rawQuery != null && rawQuery.moveToFirst()) {
                do {
                    reminderModel.setName(
                            rawQuery.getString(rawQuery.getColumnIndexOrThrow("person_name")));
                    reminderModel.setBirthdate(rawQuery
                            .getString(rawQuery.getColumnIndexOrThrow("birthdate")));
                    reminderModel.setProfilePic(rawQuery
                            .getString(rawQuery.getColumnIndexOrThrow("person_profile_pic")));
                    reminderModel.setNextBirthdate(rawQuery
                            .getString(rawQuery.getColumnIndexOrThrow("next_birthdate")));
                    reminderModel.setId(rawQuery.getInt(rawQuery.getColumnIndexOrThrow("id")));
                } while (rawQuery.moveToNext());
            }
            this.reminder = reminderModel;
        }
        // Button extends TextView, so it can be held as a TextView.
        TextView saveButton = (Button) findViewById(R.id.btnSave);
        TextView nameField = (EditText) findViewById(R.id.editName);
        this.dateLabel = (TextView) findViewById(R.id.editDate);
        ImageView editProfileButton = (ImageView) findViewById(R.id.imgEditProfile);
        this.profileImage = (CircleImageView) findViewById(R.id.imgProfile);
        ImageView backButton = (ImageView) findViewById(R.id.imgBack);
        if (this.reminder != null) {
            nameField.setText(this.reminder.getName());
            StickerCacheHelper.getInstance();
            String birthdate = this.reminder.getBirthdate();
            // The stored format uses an English locale and the shown format uses the device
            // default. For example, "1995-03-07" is shown as "07/03/1995".
            SimpleDateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat shownFormat = new SimpleDateFormat("dd/MM/yyyy");
            try {
                date = storedFormat.parse(birthdate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            this.formattedDate = shownFormat.format(date);
            this.dateLabel.setText(this.formattedDate);
            // Without a stored picture, the image view keeps its layout default.
            if (this.reminder.getProfilePic() != null) {
                StickerCacheHelper.getInstance();
                String profilePic = this.reminder.getProfilePic();
                // The stored profile picture is a Base64 string.
                byte[] imageBytes = Base64.decode(profilePic, Base64.DEFAULT);
                this.profileImage.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
            }
        }
        // One ReminderClickListener class serves the edit-picture, back and date views, each given
        // this activity and a different number.
        editProfileButton.setOnClickListener(new ReminderClickListener(this, 0));
        backButton.setOnClickListener(new ReminderClickListener(this, 1));
        this.dateLabel.setOnClickListener(new ReminderClickListener(this, 2));
        // The save listener also gets the name field, along with this activity.
        saveButton.setOnClickListener(new SaveClickListener(this, 0, nameField));
    }

    @Override
    public final void onBackPressed() {
        // Finishes directly instead of calling super.
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}
