package callback;

import android.app.Activity;
import android.content.Intent;

/**
 * Runs once the interstitial is closed (or at once without one), told apart by type.
 * 7, SelectOptionActivity after the crop: opens the given screen.
 */
public class NavigationCallback implements Runnable {
    public final Activity activity;
    public final int type;
    public final Intent intent;

    public NavigationCallback(Activity activity, int type, Intent intent) {
        this.activity = activity;
        this.type = type;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (this.type == 7) {
            this.activity.startActivity(this.intent);
        }
    }
}
