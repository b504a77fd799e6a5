package callback;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

/**
 * Back on the exit screens (1, ExitRateActivity; 2, ExitThankYouActivity): like their close
 * button, it closes the exit screen and stays in the app.
 */
public class BackPressedCallback extends OnBackPressedCallback {
    public int type;
    public Activity activity;

    public BackPressedCallback(int type, Activity activity, boolean enabled) {
        super(enabled);
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        this.activity.finish();
    }
}
