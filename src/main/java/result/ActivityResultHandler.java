/*
 * Receives the result of a picker launched from AddReminderDetailActivity, reads the chosen
 * content Uri through the ContentResolver and puts a downsized bitmap into the activity's
 * profileImage view.
 */
package result;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.AddReminderDetailActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Activity results. Case 2: the photo picked for a birthday goes into its profile image, scaled
 * down to at most 300 px, as it is stored with the row.
 */
public class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public int type;
    public AddReminderDetailActivity activity;

    public ActivityResultHandler(int type, AddReminderDetailActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Other types, a cancel, or a result without an Intent end here with no change.
        if (this.type != 2 || result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return;
        }
        try (InputStream stream = this.activity.getContentResolver().openInputStream(result.getData().getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            // An unreadable or non-image stream decodes to null and leaves the current image.
            if (bitmap == null) {
                return;
            }
            // The longer side is scaled to 300 and the image is never enlarged: 1200×800 gives
            // 0.25 and so 300×200, while 200×100 stays as it is.
            float scale = Math.min(1f, 300f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            this.activity.profileImage.setImageBitmap(Bitmap.createScaledBitmap(bitmap,
                    Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
