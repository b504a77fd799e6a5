package components;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "Yes" of an editor's leave dialog (the slideshow's back key, 0, and back icon, 1; the effect
 * screen's and the video effect's, 0): leaves the editor.
 */
public class DialogYesListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int type;

    public DialogYesListener(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
