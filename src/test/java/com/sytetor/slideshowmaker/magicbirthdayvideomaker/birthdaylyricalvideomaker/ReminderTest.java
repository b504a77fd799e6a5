/*
 * Drives the birthday reminder screens from the home screen the way a user would, then checks the
 * list that is shown, the rows in the reminder table, and the notifications the reminder worker
 * posts. The helpers chain together: openReminders gives the list, addBirthday opens the detail
 * screen and uses pickDate, and shownList or shownNames read the rows back after a forced layout.
 * WorkManager runs its work on the calling thread, so any reminder that is due at save time fires
 * before the test goes on. Notification tests rely on the reminder time matching the current
 * minute, which is why setUp waits out the last seconds of a minute.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker;

import static com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.StartTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.AddReminderActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.AddReminderDetailActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.MainActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SplashActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.ReminderModel;

import data.ReminderDbHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * Used to read back what the screens saved, and to insert rows directly so that a test can
     * start with birthdays already stored.
     */
    private final ReminderDbHelper db = new ReminderDbHelper(MyApplication.instance, 0);

    @Before
    public void setUp() throws Exception {
        // WorkManager as its test helper sets it up: on this thread, on an in-memory database.
        Executor now = Runnable::run;
        // The same inline executor serves both WorkManager executors, so enqueued work runs inside
        // the enqueue call and not on a background pool.
        Configuration config = new Configuration.Builder().setExecutor(now).setTaskExecutor(now).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(MyApplication.instance, config, new WorkManagerTaskExecutor(now), true));
        // The worker fires only within the reminder minute: keep clear of its end.
        while (LocalTime.now().getSecond() > 50) {
            // Sleeping one second at a time means setUp waits at most about nine seconds before
            // the test begins.
            Thread.sleep(1000);
        }
    }

    /**
     * Goes through the home button so that the list is opened with the intent the app itself
     * builds. The controller is returned, not only the activity, so tests can pause and resume the
     * list.
     */
    private ActivityController<AddReminderActivity> openReminders() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnReminders).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Fails early if the home button leads to some other screen.
        assertEquals(AddReminderActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddReminderActivity.class, intent).setup();
    }

    /**
     * Opens the date dialog from the date field, sets the date and confirms it.
     */
    private static void pickDate(AddReminderDetailActivity detail, LocalDate date) {
        detail.findViewById(R.id.editDate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so 12 May 1990 becomes updateDate(1990, 4,
        // 12).
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the date callback posted, so the field shows the date before the caller
        // reads it or saves.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills in and saves the birthday, then comes back to the list as from the closed screen. */
    private static void addBirthday(ActivityController<AddReminderActivity> list, String name, LocalDate date) {
        list.get().findViewById(R.id.imgAddReminder).performClick();
        AddReminderDetailActivity detail = next(list.get(), AddReminderDetailActivity.class);
        ((EditText) detail.findViewById(R.id.editName)).setText(name);
        pickDate(detail, date);
        detail.findViewById(R.id.btnSave).performClick();
        // WorkManager starts a due worker through the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // A detail screen that is still open means the save was refused, for example for an empty
        // name.
        assertTrue(detail.isFinishing());
        // Pausing and resuming reruns the list's lifecycle callbacks, so it shows rows saved while
        // the detail screen was open.
        list.pause().resume();
    }

    /**
     * Takes the first child of the content frame as the reminder list.
     */
    private static RecyclerView shownList(AddReminderActivity activity) {
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.Frame_mainContent)).getChildAt(0);
        list.measure(0, 0);
        // RecyclerView creates row views only during layout, which Robolectric does not run on its
        // own. Without this call getChildCount would be zero. The 2000-pixel height leaves room
        // for the few rows these tests add.
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    /**
     * Names in screen order, top row first, read from the rows that were laid out.
     */
    private static List<String> shownNames(AddReminderActivity activity) {
        RecyclerView list = shownList(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtReminderName)).getText().toString());
        }
        return names;
    }

    /**
     * Dates are stored as ISO text, for example "1990-01-01", which is the same form getBirthdate
     * returns.
     */
    private void insert(String name, String birthdate, String next) {
        ContentValues values = new ContentValues();
        values.put("person_name", name);
        values.put("birthdate", birthdate);
        values.put("next_birthdate", next);
        this.db.getWritableDatabase().insert("tbl_birthday", null, values);
    }

    private static Notification onlyNotification() {
        NotificationManager manager = (NotificationManager) MyApplication.instance.getSystemService(Activity.NOTIFICATION_SERVICE);
        // Fails if the worker posted no notification or more than one.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void addBirthdayWithPhotoShowsInList() throws Exception {
        ActivityController<AddReminderActivity> list = openReminders();
        list.get().findViewById(R.id.imgAddReminder).performClick();
        AddReminderDetailActivity detail = next(list.get(), AddReminderDetailActivity.class);
        detail.findViewById(R.id.imgEditProfile).performClick();
        // Tapping the profile picture must ask for a picked image. The same intent is then
        // answered with a small PNG written to the cache directory.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(detail.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) detail.findViewById(R.id.editName)).setText("Anna");
        pickDate(detail, LocalDate.of(1990, 5, 12));
        // The field shows day/month/year, while the table keeps ISO order, as the check on
        // getBirthdate below shows.
        assertEquals("12/05/1990", ((TextView) detail.findViewById(R.id.editDate)).getText().toString());
        detail.findViewById(R.id.btnSave).performClick();
        assertTrue(detail.isFinishing());
        list.pause().resume();

        assertEquals(List.of("Anna"), shownNames(list.get()));
        View row = shownList(list.get()).getChildAt(0);
        assertEquals("12/05/1990", ((TextView) row.findViewById(R.id.txtReminderDate)).getText().toString());
        // A BitmapDrawable in the row shows that the picked photo was loaded, not a placeholder.
        assertTrue(((ImageView) row.findViewById(R.id.imgReminderPhoto)).getDrawable() instanceof BitmapDrawable);
        ReminderModel saved = this.db.getReminders(null, null).get(0);
        assertEquals("1990-05-12", saved.getBirthdate());
        LocalDate today = LocalDate.now();
        LocalDate birthday = LocalDate.of(today.getYear(), 5, 12);
        // Next birthday is this year's 12 May unless that day has already passed, in which case it
        // is a year later. On 12 May itself, isBefore is false and the date stays in this year.
        assertEquals((birthday.isBefore(today) ? birthday.plusYears(1) : birthday).toString(), saved.getNextBirthdate());
        assertFalse(saved.getProfilePic().isEmpty());
    }

    @Test
    public void editBirthdayFromItsRow() {
        ActivityController<AddReminderActivity> list = openReminders();
        addBirthday(list, "Anna", LocalDate.of(1990, 5, 12));
        // Tapping a row opens the detail screen filled with that row's values.
        shownList(list.get()).getChildAt(0).performClick();
        AddReminderDetailActivity detail = next(list.get(), AddReminderDetailActivity.class);
        EditText name = detail.findViewById(R.id.editName);
        assertEquals("Anna", name.getText().toString());
        assertEquals("12/05/1990", ((TextView) detail.findViewById(R.id.editDate)).getText().toString());
        name.setText("Anne");
        pickDate(detail, LocalDate.of(1991, 6, 1));
        detail.findViewById(R.id.btnSave).performClick();
        list.pause().resume();

        assertEquals(List.of("Anne"), shownNames(list.get()));
        // Still one row, so the save updated the existing reminder and did not add a second one.
        assertEquals(1, this.db.getReminders(null, null).size());
        assertEquals("1991-06-01", this.db.getReminders(null, null).get(0).getBirthdate());
    }

    @Test
    public void deleteTwoInSelectionMode() {
        ActivityController<AddReminderActivity> list = openReminders();
        AddReminderActivity activity = list.get();
        addBirthday(list, "Anna", LocalDate.of(1990, 1, 1));
        addBirthday(list, "Ben", LocalDate.of(1990, 1, 1));
        addBirthday(list, "Cleo", LocalDate.of(1990, 1, 1));
        RecyclerView rows = shownList(activity);
        // A long click starts selection mode with the first row, Anna, selected, and shows the
        // delete icon.
        rows.getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgDelete).getVisibility());
        // In selection mode a plain click selects the row, here Ben, instead of opening it. The
        // rows appear in the order they were added, and the final check on Cleo relies on that.
        shownList(activity).getChildAt(1).performClick();
        activity.findViewById(R.id.imgDelete).performClick();

        assertEquals(List.of("Cleo"), shownNames(activity));
        assertEquals(1, this.db.getReminders(null, null).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgAddReminder).getVisibility());
        // After the delete, the toolbar goes back to showing the add icon.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imgDelete).getVisibility());
    }

    @Test
    public void emptyNameIsRefused() {
        AddReminderActivity list = openReminders().get();
        list.findViewById(R.id.imgAddReminder).performClick();
        AddReminderDetailActivity detail = next(list, AddReminderDetailActivity.class);
        // A date but no name: the save must be refused even though the date is valid.
        pickDate(detail, LocalDate.of(1990, 5, 12));
        detail.findViewById(R.id.btnSave).performClick();

        assertFalse(detail.isFinishing());
        assertEquals(detail.getString(R.string.enter_name), ShadowToast.getTextOfLatestToast());
        assertTrue(this.db.getReminders(null, null).isEmpty());
    }

    @Test
    public void missedPageListsPastBirthday() {
        LocalDate today = LocalDate.now();
        // Ben's next birthday was yesterday and Anna's is three days away. The full list shows
        // both, with Ben first.
        insert("Ben", "1990-01-01", today.minusDays(1).toString());
        insert("Anna", "1990-01-01", today.plusDays(3).toString());
        AddReminderActivity activity = openReminders().get();
        assertEquals(List.of("Ben", "Anna"), shownNames(activity));

        activity.findViewById(R.id.imgmenu).performClick();
        // The missed page keeps only rows whose next birthday has passed.
        activity.findViewById(R.id.llMissingReminder).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.missed_reminders), ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(List.of("Ben"), shownNames(activity));
    }

    @Test
    public void settingsRemindDaysAheadAtTheSetTime() {
        LocalDate due = LocalDate.now().plusDays(2);
        // substring(5) keeps the month and day of the ISO date, so a due date of yyyy-03-07 gives
        // "03-07". Both people then share the birthday two days ahead.
        insert("Anna", "1990-" + due.toString().substring(5), due.toString());
        insert("Ben", "1992-" + due.toString().substring(5), due.toString());
        AddReminderActivity activity = openReminders().get();
        activity.findViewById(R.id.imgmenu).performClick();
        activity.findViewById(R.id.llSetting).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ((Spinner) activity.findViewById(R.id.spinnerReminderDays)).setSelection(2);
        activity.findViewById(R.id.txtReminderTime).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        LocalTime now = LocalTime.now();
        // Setting the current hour and minute makes the worker that the save schedules due right
        // away.
        dialog.updateTime(now.getHour(), now.getMinute());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnSaveReminder).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The save scheduled the worker at this minute: it found both birthdays two days ahead.
        assertEquals("Anna and 1 others have Birthday in 2 days. Wish them great wishes !",
                onlyNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Once the reminder fires, the next birthday is moved on by one year.
        assertEquals(due.plusYears(1).toString(), this.db.getReminders(null, null).get(0).getNextBirthdate());
    }

    /** The reminder time set to this minute, as the settings page writes it in the chosen language. */
    private static void remindAtThisMinute() {
        // The "h:mm a" format follows the default locale, so the stored time is written in the
        // chosen language's form, just as the settings page writes it.
        MyApplication.instance.getSharedPreferences("USER_PREF", Activity.MODE_PRIVATE).edit()
                .putString("reminderTime", new SimpleDateFormat("h:mm a", Locale.getDefault()).format(new Date()))
                .apply();
    }

    @Test
    public void notificationOnTheDayOpensReminderList() {
        LocalDate today = LocalDate.now();
        remindAtThisMinute();
        ActivityController<AddReminderActivity> list = openReminders();
        // A birthday on today's month and day, so the worker that runs during the save finds it
        // due now.
        addBirthday(list, "Anna", today.withYear(1990));

        Notification notification = onlyNotification();
        assertEquals("It's Anna Birthday. Wish him/her great wishes !", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's tap intent is replayed through the splash screen, which must forward
        // it to the reminder list.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        AddReminderActivity reminders = next(splash, AddReminderActivity.class);
        assertEquals(List.of("Anna"), shownNames(reminders));
        reminders.onBackPressed();
        // Back from a list opened by a notification goes home, since there is no earlier screen to
        // return to.
        assertEquals(MainActivity.class.getName(), shadowOf(reminders).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withBengaliChosenABirthdayTodayIsReminded() {
        // Bengali writes the day to look up in its own digits; birthdays are stored in Latin ones.
        StartTest.chooseLanguage(6);
        // The language is chosen before the time is written, so the stored time uses that
        // language's form.
        remindAtThisMinute();
        addBirthday(openReminders(), "Anna", LocalDate.now().withYear(1990));
        assertEquals("It's Anna Birthday. Wish him/her great wishes !", onlyNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
