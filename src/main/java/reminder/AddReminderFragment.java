package reminder;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.AddReminderActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.AddReminderDetailActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.ReminderModel;

import data.ReminderDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The birthday list of AddReminderActivity. A tap opens the birthday to edit; a long press starts
 * selection mode, where taps select, the toolbar's select icon selects all and its delete icon
 * deletes the selected birthdays. The add icon opens an empty birthday.
 */
public class AddReminderFragment extends Fragment {
    public static AddReminderActivity activity;
    public static boolean isSelectionMode;

    public final List<ReminderModel> reminders = new ArrayList<>();
    public final List<ReminderModel> selectedReminders = new ArrayList<>();
    public ReminderAdapter adapter;
    public ReminderDbHelper dbHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AddReminderActivity.reminderFragment = this;
        isSelectionMode = false;
        this.dbHelper = new ReminderDbHelper(activity, 0);
        this.adapter = new ReminderAdapter(this.reminders, this);
        AddReminderActivity.addReminderIcon.setOnClickListener(view -> startActivity(new Intent(activity, AddReminderDetailActivity.class)));
        AddReminderActivity.selectionIcon.setOnClickListener(view -> {
            this.selectedReminders.clear();
            this.selectedReminders.addAll(this.reminders);
            this.adapter.notifyDataSetChanged();
        });
        AddReminderActivity.deleteIcon.setOnClickListener(view -> deleteSelected());
        // From Android 13 on, the reminder notification needs this permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
        return this.adapter.createList(inflater.getContext());
    }

    /** Reloads the list, also on the way back from a birthday that was added or edited. */
    @Override
    public void onResume() {
        super.onResume();
        this.reminders.clear();
        this.reminders.addAll(this.dbHelper.getReminders(null, null));
        this.adapter.notifyDataSetChanged();
    }

    public void onReminderClick(ReminderModel reminder) {
        if (!isSelectionMode) {
            startActivity(new Intent(activity, AddReminderDetailActivity.class).putExtra("id", reminder.getId()));
        } else if (!this.selectedReminders.remove(reminder)) {
            this.selectedReminders.add(reminder);
        }
        this.adapter.notifyDataSetChanged();
    }

    public boolean onReminderLongClick(ReminderModel reminder) {
        if (!isSelectionMode) {
            isSelectionMode = true;
            AddReminderActivity.deleteIcon.setVisibility(View.VISIBLE);
            AddReminderActivity.selectionIcon.setVisibility(View.VISIBLE);
            AddReminderActivity.addReminderIcon.setVisibility(View.GONE);
        }
        onReminderClick(reminder);
        return true;
    }

    private void deleteSelected() {
        for (ReminderModel reminder : this.selectedReminders) {
            this.dbHelper.getWritableDatabase().delete("tbl_birthday", "id = ?", new String[]{String.valueOf(reminder.getId())});
        }
        this.reminders.removeAll(this.selectedReminders);
        // Back leaves selection mode: it clears the selection, refreshes the list and the toolbar.
        activity.onBackPressed();
    }
}
