package g3;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.ArrangeActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.MainActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PermissionActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SplashActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Activity.LyricalActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

/**
 * Click handler shared by several screens, told apart by type.
 * 1, PermissionActivity's Start: home once every media permission is granted. Otherwise the
 * permissions are asked for; when they were asked for before and the system shows no rationale
 * any more (refused for good), the dialog that leads to the system settings is shown instead.
 * 2, StickerStoreActivity's back icon: closes the store.
 * 7, the photo picker's back. 8, the photo picker's Next: keeps the picked photos and opens the
 * arrange screen (opened from the slideshow's editor to add photos, it goes back there instead);
 * with no photo picked it only says so.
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
        if (this.type == 7) {
            this.activity.onBackPressed();
        } else if (this.type == 8) {
            if (MyApplication.selectedImages.isEmpty()) {
                Toast.makeText(this.activity, R.string.select_photos, Toast.LENGTH_SHORT).show();
                return;
            }
            // From the lyrical list: the photos go on to the lyrical video's order screen.
            int lyricalCount = this.activity.getIntent().getIntExtra("img_count", 0);
            if (lyricalCount > 0) {
                LyricalActivity.takePhotos(this.activity, lyricalCount);
                return;
            }
            MyApplication.saveSelectedImages(this.activity, MyApplication.selectedImages);
            if (this.activity.getIntent().getBooleanExtra("onActivity", false)) {
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
                return;
            }
            this.activity.startActivity(new Intent(this.activity, ArrangeActivity.class));
        } else if (this.type == 1) {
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
