package g3;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.MainActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PermissionActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SplashActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;

/**
 * Click handler shared by several screens, told apart by type.
 * 1, PermissionActivity's Start: home once every media permission is granted. Otherwise the
 * permissions are asked for; when they were asked for before and the system shows no rationale
 * any more (refused for good), the dialog that leads to the system settings is shown instead.
 * 2, StickerStoreActivity's back icon: closes the store.
 */
public class StickerBackListener implements View.OnClickListener {
    public int type;
    public Activity activity;

    public StickerBackListener(int type, Activity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.type == 1) {
            PermissionActivity permissionActivity = (PermissionActivity) this.activity;
            if (SplashActivity.hasPermissions(permissionActivity)) {
                permissionActivity.startActivity(new Intent(permissionActivity, MainActivity.class));
                permissionActivity.finish();
                return;
            }
            boolean rationale = false;
            for (String permission : SplashActivity.PERMISSIONS) {
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(permissionActivity, permission);
            }
            if (MyApplication.instance.preferences.getBoolean("PermissionAsked", false) && !rationale) {
                if (!permissionActivity.isDialogShown) {
                    PermissionActivity.showPermissionDialog(permissionActivity);
                }
                return;
            }
            MyApplication.instance.editor.putBoolean("PermissionAsked", true).apply();
            ActivityCompat.requestPermissions(permissionActivity, SplashActivity.PERMISSIONS, 1);
        } else if (this.type == 2) {
            this.activity.finish();
        }
    }
}
