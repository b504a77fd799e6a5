package ui;

import android.view.View;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.CreationActivity;

/**
 * The buttons of CreationActivity: 0 back closes the screen; 1 the video tab and 2 the image tab
 * show their page.
 */
public class CreationClickListener implements View.OnClickListener {
    public CreationActivity activity;
    public int type;

    public CreationClickListener(CreationActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        if (this.type == 0) {
            this.activity.finish();
        } else {
            this.activity.pager.setCurrentItem(this.type - 1);
        }
    }
}
