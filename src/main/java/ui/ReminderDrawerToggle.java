/*
 * Drawer toggle for the reminder screen, built on the AndroidX ActionBarDrawerToggle with open and
 * close descriptions from string resources, and keeping a reference to that screen.
 */
package ui;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.AddReminderActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

/**
 * The drawer listener of AddReminderActivity.
 */
public class ReminderDrawerToggle extends ActionBarDrawerToggle {
    public AddReminderActivity reminderActivity;

    public ReminderDrawerToggle(AddReminderActivity reminderActivity, Activity activity, DrawerLayout drawerLayout) {
        // The base class uses the two string ids as the accessibility descriptions for opening and
        // closing.
        super(activity, drawerLayout, R.string.open_menu, R.string.close_menu);
        this.reminderActivity = reminderActivity;
    }
}
