package listener;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;
import android.widget.Toast;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.ExitThankYouActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

/**
 * 19, the stars of ExitRateActivity: four or five stars open the app's Play page to post the
 * rating there, fewer are thanked for; then the exit screen is replaced by ExitThankYouActivity,
 * the same screen without stars.
 */
public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public int type;
    public Activity activity;

    public RatingChangeListener(int type, Activity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (!fromUser || rating <= 0) {
            return;
        }
        if (rating >= 4) {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.activity.getPackageName())));
        } else {
            Toast.makeText(this.activity, R.string.thanks_feedback, Toast.LENGTH_SHORT).show();
        }
        this.activity.startActivity(new Intent(this.activity, ExitThankYouActivity.class));
        this.activity.finish();
    }
}
