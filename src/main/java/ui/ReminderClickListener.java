/*
 * Handles taps on the two reminder screens; exactly one of the two activity fields is set, by
 * whichever constructor was used, and onClick checks reminderActivity first to pick the screen.
 * The int type then picks the action on that screen, and every value other than 0 and 1 falls into
 * the last branch. The actions start an intent, drive the drawer, launch the detail screen's photo
 * picker, or open a date picker that writes back into the detail screen.
 */
package ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.AddReminderActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.AddReminderDetailActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Taps of the reminder screens.
 * AddReminderActivity: 0 share the app, 1 the ad entry (an interstitial, then the drawer
 * closes), 2 open the drawer.
 * AddReminderDetailActivity: 0 pick a photo, 1 back, 2 pick the birth date.
 */
public class ReminderClickListener implements View.OnClickListener {
    /**
     * Set only by the first constructor; when it is non-null, onClick takes the list screen
     * branch.
     */
    public AddReminderActivity reminderActivity;
    public AddReminderDetailActivity detailActivity;
    /**
     * Action code; onClick reads it once per tap, and any value other than 0 or 1 takes the last
     * branch.
     */
    public int type;

    public ReminderClickListener(AddReminderActivity activity, int type) {
        this.reminderActivity = activity;
        this.type = type;
    }

    public ReminderClickListener(AddReminderDetailActivity activity, int type) {
        this.detailActivity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        if (this.reminderActivity != null) {
            AddReminderActivity activity = this.reminderActivity;
            if (this.type == 0) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The store link goes on its own line after the localized share text and is built
                // from the running package name.
                intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text) + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_app)));
            } else if (this.type == 1) {
                // The drawer is closed from the callback passed to showInterstitialAd, not
                // straight away.
                MyApplication.instance.showInterstitialAd(activity, () -> activity.drawerLayout.closeDrawer(activity.slideMenu));
            } else {
                activity.drawerLayout.openDrawer(activity.slideMenu);
            }
            return;
        }
        AddReminderDetailActivity activity = this.detailActivity;
        if (this.type == 0) {
            // The result comes back through the screen's own imagePickerLauncher, which decides
            // what to do with the picked image.
            activity.imagePickerLauncher.launch(new Intent(Intent.ACTION_PICK).setType("image/*"));
        } else if (this.type == 1) {
            activity.finish();
        } else {
            // Opens on today's date, and the listener reuses the same Calendar, so set overwrites
            // it with the picked day. Example: picking 5 March 2001 gives month 2 from the dialog,
            // which Calendar also reads as March, and the label shows 05/03/2001.
            Calendar calendar = Calendar.getInstance();
            new DatePickerDialog(activity, (picker, year, month, day) -> {
                calendar.set(year, month, day);
                // Shown as dd/MM/yyyy, in the form the screen itself writes.
                activity.formattedDate = new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
                // formattedDate is what the save handler later parses back as dd/MM/yyyy, so this
                // pattern has to match that one.
                activity.dateLabel.setText(activity.formattedDate);
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }
}
