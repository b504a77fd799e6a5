/*
 * Reads the overdue birthdays once, when the view is built, and shows them in a list that takes no
 * taps and highlights nothing.
 */
package reminder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import data.ReminderDbHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The missed reminders: birthdays whose next date has passed without a reminder moving it on.
 */
public class MissedReminderFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Locale.ENGLISH keeps ASCII digits, and zero-padded yyyy-MM-dd text compares in date
        // order, so "2024-03-09" < "2024-03-10" holds as a plain string comparison.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        ReminderAdapter adapter = new ReminderAdapter(new ReminderDbHelper(inflater.getContext(), 0)
                .getReminders("next_birthdate < ?", new String[]{today}), null);
        return adapter.createList(inflater.getContext());
    }
}
