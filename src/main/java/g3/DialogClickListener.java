package g3;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * The buttons of PermissionActivity's permission dialog.
 * 4, close: dismiss. 5, open settings: dismiss and open the app's page in the system settings,
 * where a permission refused for good can still be granted.
 */
public class DialogClickListener implements View.OnClickListener {
    public Dialog dialog;
    public int type;

    public DialogClickListener(Dialog dialog, int type) {
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        if (this.type == 5) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", this.dialog.getContext().getPackageName(), null));
            this.dialog.getContext().startActivity(intent);
        }
    }
}
