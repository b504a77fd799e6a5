/*
 * Switches the reminder screen's main page from a drawer row. A tap paints its own row light blue
 * and clears the three other rows. It then swaps a new fragment into the main frame and updates
 * the title and toolbar icons held in static fields of AddReminderActivity. Closing the drawer
 * comes last.
 */
package ui;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.AddReminderActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import reminder.AddReminderFragment;
import reminder.MissedReminderFragment;
import reminder.ReminderSettingsFragment;

/**
 * A drawer entry of AddReminderActivity: highlights it, clears the other rows and shows its page
 * (0 the birthday list, 1 missed reminders, 2 reminder settings), then closes the drawer.
 */
public class ReminderMenuClickListener implements View.OnClickListener {
    /**
     * Indexed by page, so page must be 0, 1 or 2, or the title lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] TITLES = {R.string.birthday_reminders, R.string.missed_reminders, R.string.reminder_settings};

    public AddReminderActivity activity;
    public LinearLayout selected;
    public LinearLayout[] others;
    public int page;

    public ReminderMenuClickListener(AddReminderActivity activity, LinearLayout selected, LinearLayout other1,
                                     LinearLayout other2, LinearLayout other3, int page) {
        this.activity = activity;
        this.selected = selected;
        // The three other rows are kept together so the click can clear them in one loop; none of
        // them may be null.
        this.others = new LinearLayout[]{other1, other2, other3};
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        this.selected.setBackgroundColor(Color.parseColor("#DEE9FF"));
        for (LinearLayout other : this.others) {
            other.setBackgroundColor(Color.TRANSPARENT);
        }
        // Any page other than 0 or 1 gets the settings fragment, though the title lookup still
        // needs an index of at most 2.
        Fragment fragment = this.page == 0 ? new AddReminderFragment()
                : this.page == 1 ? new MissedReminderFragment() : new ReminderSettingsFragment();
        // replace drops whatever fragment is in the frame, and the class simple name is used as
        // the tag, so the page can be looked up by that name.
        this.activity.fragmentManager.beginTransaction()
                .replace(R.id.Frame_mainContent, fragment, fragment.getClass().getSimpleName()).commit();
        AddReminderActivity.titleView.setText(TITLES[this.page]);
        // Only the birthday list shows the add icon; the delete icon is hidden but keeps its
        // space, while the selection icon is taken out of the layout.
        AddReminderActivity.addReminderIcon.setVisibility(this.page == 0 ? View.VISIBLE : View.GONE);
        AddReminderActivity.deleteIcon.setVisibility(View.INVISIBLE);
        AddReminderActivity.selectionIcon.setVisibility(View.GONE);
        this.activity.drawerLayout.closeDrawer(this.activity.slideMenu);
    }
}
