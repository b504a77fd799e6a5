package ui;

import android.content.DialogInterface;

/**
 * "Cancel" of the editors' leave dialogs: only closes the dialog. The int tells the dialogs apart
 * (3 and 4, the slideshow's back key and back icon; 5, the effect screen; 7, the video effect).
 */
public class CancelListener implements DialogInterface.OnClickListener {
    public final int type;

    public CancelListener(int type) {
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
