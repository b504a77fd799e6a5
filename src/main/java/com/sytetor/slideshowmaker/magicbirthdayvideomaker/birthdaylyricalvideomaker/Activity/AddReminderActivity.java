/*
 * Hosts the reminder list fragment inside a drawer layout whose side menu switches between
 * reminder screens. onCreate adds AddReminderFragment to the content frame and publishes this
 * activity and its toolbar icons through static fields the fragment can reach. It also gives each
 * menu entry a listener that receives the entry, its siblings and an index. Once no reminder
 * selection is active, the isAlarm extra decides where back leads.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import reminder.AddReminderFragment;

import ui.BaseActivity;
import ui.ReminderClickListener;
import ui.ReminderDrawerToggle;
import ui.ReminderMenuClickListener;

public class AddReminderActivity extends BaseActivity {
    /**
     * Defaults to true and stays true when the intent lacks the extra; when false, back opens
     * MainActivity instead of finishing.
     */
    public boolean isAlarm = true;

    public FragmentTransaction fragmentTransaction;
    public FragmentManager fragmentManager;
    public DrawerLayout drawerLayout;
    public FrameLayout mainContent;
    public LinearLayout slideMenu;
    /**
     * Static, so the views of the most recently created instance are the ones shared; they are
     * assigned in onCreate.
     */
    public static TextView titleView;
    public static ImageView selectionIcon;
    public static ImageView deleteIcon;
    public static ImageView addReminderIcon;
    public static AddReminderFragment reminderFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reminder);
        if (getIntent() != null) {
            isAlarm = getIntent().getBooleanExtra("isAlarm", true);
        }
        fragmentManager = getSupportFragmentManager();

        this.fragmentTransaction = this.fragmentManager.beginTransaction();
        getSupportFragmentManager();
        // Set before the transaction is committed. The commit runs asynchronously, so the fragment
        // attaches later and finds the activity already assigned.
        AddReminderFragment.activity = this;

        // Added into the content frame: without a container the list would never show.
        this.fragmentTransaction.add(R.id.Frame_mainContent, new AddReminderFragment(), "AddReminderFragment");
        this.fragmentTransaction.commit();
        this.slideMenu = (LinearLayout) findViewById(R.id.Linear_slideMenu);
        this.mainContent = (FrameLayout) findViewById(R.id.Frame_mainContent);

        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The screen starts with the side menu closed.
        this.drawerLayout.closeDrawer(this.slideMenu);

        this.titleView = (TextView) findViewById(R.id.txt_title);
        this.selectionIcon = (ImageView) findViewById(R.id.imgSelection);
        this.deleteIcon = (ImageView) findViewById(R.id.imgDelete);
        this.addReminderIcon = (ImageView) findViewById(R.id.imgAddReminder);
        // Initial toolbar state: the delete icon is hidden but keeps its space, the selection icon
        // is removed and the add icon is shown. onBackPressed restores this same state.
        this.deleteIcon.setVisibility(View.INVISIBLE);
        this.selectionIcon.setVisibility(View.GONE);
        this.addReminderIcon.setVisibility(View.VISIBLE);

        LinearLayout llAd = findViewById(R.id.llAd);
        LinearLayout llAddReminder = findViewById(R.id.llAddReminder);
        LinearLayout llMissingReminder = findViewById(R.id.llMissingReminder);
        LinearLayout llSetting = findViewById(R.id.llSetting);
        LinearLayout llShare = findViewById(R.id.llShare);

        // Highlights the add-reminder entry as the current screen.
        llAddReminder.setBackgroundColor(Color.parseColor("#DEE9FF"));

        llShare.setOnClickListener(new ReminderClickListener(this, 0));

        llAd.setOnClickListener(new ReminderClickListener(this, 1));

        // Each menu listener gets its own entry first, then the other three entries, and an index
        // from 0 to 2.
        llAddReminder.setOnClickListener(new ReminderMenuClickListener(this, llAddReminder, llMissingReminder, llSetting, llShare, 0));

        llMissingReminder.setOnClickListener(new ReminderMenuClickListener(this, llMissingReminder, llAddReminder, llSetting, llShare, 1));

        llSetting.setOnClickListener(new ReminderMenuClickListener(this, llSetting, llAddReminder, llMissingReminder, llShare, 2));

        findViewById(R.id.imgmenu).setOnClickListener(new ReminderClickListener(this, 2));

        ReminderDrawerToggle actionBarDrawerToggle = new ReminderDrawerToggle(this, this, drawerLayout);
        drawerLayout.setDrawerListener(actionBarDrawerToggle);

    }

    /**
     * Back first leaves selection mode when the fragment is present and selecting: it clears the
     * chosen reminders, refreshes the adapter and restores the toolbar icons. Otherwise it
     * finishes for alarms, or starts MainActivity without finishing this screen.
     */
    @Override
    public final void onBackPressed() {
        if (this.fragmentManager.findFragmentByTag("AddReminderFragment") != null && reminderFragment != null && AddReminderFragment.isSelectionMode) {
            reminderFragment.selectedReminders.clear();
            reminderFragment.adapter.notifyDataSetChanged();
            AddReminderFragment.isSelectionMode = false;
            this.deleteIcon.setVisibility(View.INVISIBLE);
            this.selectionIcon.setVisibility(View.GONE);
            this.addReminderIcon.setVisibility(View.VISIBLE);
        } else if (this.isAlarm) {
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

    }

    @Override
    public final void onResume() {
        super.onResume();

    }

}
