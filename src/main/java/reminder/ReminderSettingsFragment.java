/*
 * Writes the reminder day index and time text to the USER_PREF preferences, reads them back
 * through StickerCacheHelper, and turns the saved time into a daily WorkManager job. The time is
 * stored as the displayed "h:mm a" text in the default locale and parsed back with the same
 * pattern, so the two must stay alike. Only Save reschedules; picking a time or a day changes just
 * the views.
 */
package reminder;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.helperr.BirthdayReminderWorker;

import data.StickerCacheHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Reminder settings: how many days ahead to remind and at what time. Saving them schedules the
 * reminder worker at the new time.
 */
public class ReminderSettingsFragment extends Fragment {

    /**
     * Runs BirthdayReminderWorker once a day, first at the start of the next reminder minute (now,
     * while it lasts): the worker itself checks that the time matches to the minute.
     */
    public static void scheduleReminder(Context context) {
        Calendar now = Calendar.getInstance();
        Calendar at = (Calendar) now.clone();
        try {
            Calendar time = Calendar.getInstance();
            // Only the hour and minute are taken from the parsed time. A text that does not parse
            // returns before enqueueing, leaving any earlier scheduled job unchanged.
            time.setTime(new SimpleDateFormat("h:mm a", Locale.getDefault()).parse(StickerCacheHelper.getReminderTime(context)));
            at.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
            at.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        } catch (ParseException e) {
            return;
        }
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // The 60 s margin keeps the current minute. At 9:00 with now 9:00:30, 9:01:00 is still
        // later, so the delay is clamped to 0 and the job runs now; at 9:01:00 the first run moves
        // to tomorrow.
        if (at.getTimeInMillis() + 60000 <= now.getTimeInMillis()) {
            at.add(Calendar.DATE, 1);
        }
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(BirthdayReminderWorker.class, 1, TimeUnit.DAYS)
                .setInitialDelay(Math.max(0, at.getTimeInMillis() - now.getTimeInMillis()), TimeUnit.MILLISECONDS)
                .build();
        // CANCEL_AND_REENQUEUE replaces the job of the same name, so repeated saves leave one
        // schedule with the new first run.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("BirthdayReminder", ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, request);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reminder_settings, container, false);
        Context context = inflater.getContext();
        Spinner days = view.findViewById(R.id.spinnerReminderDays);
        TextView time = view.findViewById(R.id.txtReminderTime);
        // The saved value is a spinner position, not a day count, and it is restored as such.
        days.setSelection(StickerCacheHelper.getReminderDays(context));
        time.setText(StickerCacheHelper.getReminderTime(context));
        time.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            // The picker opens at the current time, not the saved one, in 12-hour mode; its result
            // is written back in the stored format.
            new TimePickerDialog(context, (picker, hour, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                time.setText(new SimpleDateFormat("h:mm a", Locale.getDefault()).format(calendar.getTime()));
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
        });
        view.findViewById(R.id.btnSaveReminder).setOnClickListener(v -> {
            context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).edit()
                    .putInt("reminderDays", days.getSelectedItemPosition())
                    .putString("reminderTime", time.getText().toString())
                    .apply();
            scheduleReminder(context);
            Toast.makeText(context, R.string.reminder_saved, Toast.LENGTH_SHORT).show();
        });
        return view;
    }
}
