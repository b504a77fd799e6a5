/*
 * Shows the render progress screen and starts the Watermark service, passing on the frame count.
 * onCreate stores the activity and its progress views in static fields. The static
 * UpdateDialogProgress uses those fields to post percent and stage updates onto the UI thread.
 * When serviceBoolean is already true, onCreate starts no service.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Ads;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Extra.LyricalConst;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Extra.RanderDialog;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Service.Watermark;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.cbr.gradienttextview.GradientTextView;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.sectorprogressview.ColorfulRingProgressView;

public class VideoViewActivity extends AppCompatActivity {

    public static TextView dialog_title;
    public static GradientTextView dialog_sub;
    static ColorfulRingProgressView circleProgressView;
    public static boolean serviceBoolean = false;
    public static boolean ondestory = false;
    public static Activity activity;
    Boolean aBoolean = false;
    private RanderDialog randerDialog;
    int ImageCount = 0;

    /**
     * Stage one shows "(1/2)" and stage two shows "(2/2)", each with the same percent on the ring
     * and as text. It relies on onCreate having set activity and the views first. If posting to
     * the UI thread throws, the views are set directly on the calling thread.
     */
    public static void UpdateDialogProgress(Boolean framesStage, final int percent) {

        if (framesStage) {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        circleProgressView.setPercent(percent);
                        dialog_title.setText("Rendering Video (1/2)");
                        dialog_sub.setText(percent + "%");
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                circleProgressView.setPercent(percent);
                dialog_title.setText("Rendering Video (1/2)");
                dialog_sub.setText(percent + "%");
            }
        } else {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        circleProgressView.setPercent(percent);
                        dialog_title.setText("Rendering Video (2/2)");
                        dialog_sub.setText(percent + "%");

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                circleProgressView.setPercent(percent);
                dialog_title.setText("Rendering Video (2/2)");
                dialog_sub.setText(percent + "%");
            }
        }
    }

    /**
     * True on Android 8.0 (API 26) and above, where onCreate uses startForegroundService instead
     * of startService.
     */
    public Boolean checkAndrodiVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }


    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(128);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_video_view2);
        // Kept in a static field so the static UpdateDialogProgress can post to the UI thread
        // without holding an instance.
        activity = this;
        LyricalConst.recentflag = false;
        ondestory = false;
        Ads.showGoogleNativeAds(this, (LinearLayout) findViewById(R.id.nativeAdll));

        dialog_title = findViewById(R.id.dialog_title);
        dialog_sub = findViewById(R.id.dialog_sub);

        ImageCount = getIntent().getIntExtra("ImageCount", 3);
        aBoolean = getIntent().getBooleanExtra("FlagBoolean", false);
        circleProgressView = findViewById(R.id.circleView);
        // Starts the ring at zero before any progress arrives.
        circleProgressView.setPercent(0);

        if (!serviceBoolean) {

            // From Android 8.0 a service started with startForegroundService must call
            // startForeground soon after it starts, under the platform's rules.
            if (checkAndrodiVersion()) {
                Intent intent = new Intent(getApplicationContext(), Watermark.class);
                intent.putExtra("ImageCount", ImageCount);
                startForegroundService(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), Watermark.class);
                intent.putExtra("ImageCount", ImageCount);
                startService(intent);
            }


        }

    }


    /**
     * Back presses are consumed with no action, so the back button cannot take the user off this
     * screen.
     */
    @Override
    public void onBackPressed() {
    }
}
