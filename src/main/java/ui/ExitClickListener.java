package ui;

import android.app.Activity;
import android.view.View;

/**
 * The buttons of the exit screens: 0 close and 1 No close the exit screen and stay in the app;
 * 2 Yes leaves the app, closing every screen of its task.
 */
public class ExitClickListener implements View.OnClickListener {
    public Activity activity;
    public int type;

    public ExitClickListener(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        if (this.type == 2) {
            this.activity.finishAffinity();
        } else {
            this.activity.finish();
        }
    }
}
