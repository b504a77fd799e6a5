/*
 * Plays a finished video, whose path comes in the "filepath" intent extra, and offers ways to
 * share it with other apps. On creation it clears the temporary video folder and sets up the JZ
 * player with a Glide thumbnail. It then either shows SplashActivity's shared interstitial ad
 * before playback or starts playback at once. The "backpressed" extra decides whether the ad and
 * the rate prompt appear, and whether leaving opens MainActivity or just finishes this screen. The
 * share buttons go through onClick to sharedata, sharetiktokdata or a chooser, and each of these
 * builds an ACTION_SEND intent with the video stream and a store link.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import cn.jzvd.JZUserAction;
import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Ads;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class VideoViewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Absolute path of the video on screen, read once in onCreate and reused by every share
     * action.
     */
    String VideoPath;
    /**
     * Share and promo buttons; all but iv_boom send their clicks to this activity's onClick, which
     * tells them apart by view id.
     */
    LinearLayout iv_facebook, iv_instagram, iv_whatsapp,iv_more,iv_boom;
    /**
     * Copied from the "backpressed" extra, false when absent; when true the ad and rate prompt are
     * skipped, playback starts straight away and leaving just finishes this screen.
     */
    boolean backpressed_boolean = false;

    /**
     * Reads the rate prompt flag from the private "Rate_As" preferences; it stays true until
     * setRateasBoolean stores false, so a fresh install sees the prompt.
     */
    public static Boolean getRateasBoolean(Activity activity) {
        SharedPreferences pref = activity.getSharedPreferences("Rate_As", MODE_PRIVATE);
        Boolean b = pref.getBoolean("checkRateas", true);
        return b;
    }

    /**
     * apply() writes in the background, so getRateasBoolean sees the new value at once in this
     * process while the disk write happens later.
     */
    public static void setRateasBoolean(Activity activity, Boolean b) {
        SharedPreferences.Editor edit = activity.getSharedPreferences("Rate_As", MODE_PRIVATE).edit();
        edit.putBoolean("checkRateas", b).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        // new File throws NullPointerException when the "filepath" extra is missing, so every
        // caller must supply it.
        File hiddeni_video_file = new File(getIntent().getStringExtra("filepath"));
        VideoPath = hiddeni_video_file.getAbsolutePath();
        backpressed_boolean = getIntent().getBooleanExtra("backpressed", false);
        Ads.showGoogleNativeAds(this, (LinearLayout) findViewById(R.id.nativeAdll));
        iv_whatsapp = ((LinearLayout) findViewById(R.id.iv_whatsapp));
        iv_facebook = ((LinearLayout) findViewById(R.id.iv_facebook));
        iv_instagram = ((LinearLayout) findViewById(R.id.iv_instagram));
        iv_more = ((LinearLayout) findViewById(R.id.iv_more));
        iv_boom = ((LinearLayout) findViewById(R.id.iv_boom));

        // Empty VM policy so file:// URIs can be shared
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // The listener is static on JZVideoPlayer, so it receives user events from every JZ player
        // in the process, not just this one.
        JZVideoPlayer.setJzUserAction(new MyUserActionStandard());
        final JZVideoPlayerStandard jcVideoPlayerStandard = findViewById(R.id.video_view_lib);
        // Prepares the player in normal window mode with an empty title; playback does not begin
        // until one of the startVideo calls below runs.
        jcVideoPlayerStandard.setUp(VideoPath, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
        // Glide decodes a frame from the local video file and shows it as the thumbnail before
        // playback.
        Glide.with(this).load(VideoPath).into(jcVideoPlayerStandard.thumbImageView);


        // Runs on every creation, so temp files from an earlier render are removed once the
        // finished video is on screen.
        method_dekete();


        // The ad path runs only when the screen was not opened with backpressed; the start for the
        // other case comes in the separate check below.
        if (!backpressed_boolean) {
            // Shows the interstitial only when the shared instance exists and has finished
            // loading; otherwise the else branch prepares one for next time.
            if (SplashActivity.googleInterstitialAd != null && SplashActivity.googleInterstitialAd.isLoaded()) {
                // This listener replaces any earlier one on the shared ad, so its later callbacks,
                // reload failures included, act on this activity's player.
                SplashActivity.googleInterstitialAd.setAdListener(new AdListener() {
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.e("onAdLoaded: ", "Admopb ad ;load");
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);

                        // Each later failed load on the shared ad requests another ad straight
                        // away.
                        SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // Requests a fresh ad as soon as this one closes, so the shared instance
                        // can be loaded for the next screen that checks isLoaded.
                        SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());

                        // Playback starts only after the ad is dismissed, so the video does not
                        // run behind the full-screen ad.
                        jcVideoPlayerStandard.startVideo();
                    }
                });
                SplashActivity.googleInterstitialAd.show();
            } else {
                // Replaces the shared field with a new ad built on the application context,
                // because the static field outlives this activity, and starts loading it; the
                // video starts now without waiting for any ad.
                SplashActivity.googleInterstitialAd = new InterstitialAd(getApplicationContext());
                SplashActivity.googleInterstitialAd.setAdUnitId(Ads.google_full);
                SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                jcVideoPlayerStandard.startVideo();
            }
        }
        // No ad is shown in this case, so playback begins immediately.
        if (backpressed_boolean) {
            jcVideoPlayerStandard.startVideo();

        }
        iv_whatsapp.setOnClickListener(this);
        iv_facebook.setOnClickListener(this);
        iv_instagram.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same exit rule as onBackPressed: a screen opened with backpressed just closes;
                // otherwise MainActivity is started and the activities of this task with the same
                // affinity are finished as well.
                if (backpressed_boolean) {
                    finish();
                } else {
                    Intent intent = new Intent(VideoViewActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    finishAffinity();
                }

            }
        });
        iv_boom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a fixed store listing with ACTION_VIEW; nothing here catches the case
                // where no app handles the URL.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=boom.magicvideomaker.magiceffect.photovideomaker")));
            }
        });

        // Prompts for a rating only on a visit not opened with backpressed, and only while the
        // stored flag is still true.
        if (getRateasBoolean(VideoViewActivity.this) && !backpressed_boolean)
            showRateusDialog();
    }

    void sharetiktokdata(File videofile, String packageName, String more_apps) {

        // An empty VM policy turns off StrictMode's file URI check, which lets the Uri.fromFile
        // stream below be sent on API 24 and above without a FileUriExposedException.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        try {
            String sub = more_apps + "https://play.google.com/store/apps/details?id=" + "com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker";

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, sub);
            shareIntent.setType("video/*");
            // setPackage limits the intent to that one app; if that app is not installed,
            // startActivity throws ActivityNotFoundException, which is caught below.
            shareIntent.setPackage(packageName);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videofile));
            startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Tiktok Not installed..", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Tiktok Not installed..", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Builds a dialog with no title and a transparent window background, so only the layout's own
     * shapes show.
     */
    private void showRateusDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_save_rate);
        dialog.findViewById(R.id.bt_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                // Only the rate button clears the flag; "later" just dismisses, so the prompt
                // returns on the next visit not opened with backpressed.
                setRateasBoolean(VideoViewActivity.this, false);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.bt_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Deletes the files left in the temporary video folder (none when it can't be listed)
    private void method_dekete() {

        // The folder is the external storage root + "/" + app_name + "/.Temp_videos", for example
        // <root>/AppName/.Temp_videos.
        String string = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(string + "/" + getString(R.string.app_name), ".Temp_videos");
        int i = 0;
        if (file.exists()) {
            // listFiles returns null when the path is not a readable directory, and the loop
            // condition checks for that; with 3 entries it deletes indices 0, 1 and 2, and delete
            // fails silently on a non-empty subfolder.
            File[] listFiles = file.listFiles();
            while (listFiles != null && i < listFiles.length) {
                listFiles[i].delete();
                i++;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the player reports true, it has handled the press itself and the activity stays
        // open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        // Releases all players before leaving, so playback stops along with the screen.
        JZVideoPlayer.releaseAllVideos();
        if (backpressed_boolean) {
            finish();
        } else {
            startActivity(new Intent(VideoViewActivity.this, MainActivity.class));
            finish();
            finishAffinity();
        }
    }

    @Override
    public void onClick(View v) {
        // Built before the switch, so every share branch sends the same file at VideoPath.
        File videoFile = new File(VideoPath);
        switch (v.getId()) {
            case R.id.iv_facebook:
                // This id goes to sharetiktokdata with a fixed target package and a "Download App"
                // line that sharetiktokdata places before a second store link.
                sharetiktokdata(videoFile, "com.zhiliaoapp.musically", "Download App :  https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
                break;
            case R.id.iv_instagram:
                sharedata(videoFile, "com.instagram.android");
                break;
            case R.id.iv_whatsapp:
                sharedata(videoFile, "com.whatsapp");
                break;
            case R.id.iv_more:
                if (Build.VERSION.SDK_INT < 24) {
                    try {
                        Intent videointent = new Intent(Intent.ACTION_SEND);
                        videointent.setType("video/*");
                        videointent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
                        videointent.putExtra(Intent.EXTRA_TEXT, "Download App :  https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
                        startActivity(Intent.createChooser(videointent, "Share Video using"));

                    }catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }else {
                    try {
                        // The authority must match the provider declared for this app, and the
                        // file must lie under a path that provider exposes; otherwise
                        // getUriForFile throws IllegalArgumentException, which these catches do
                        // not handle.
                        Uri uriForFile = FileProvider.getUriForFile(this, "com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.fileprovider", videoFile);
                        Intent videointent = new Intent(Intent.ACTION_SEND);
                        videointent.setType("video/*");
                        // Grants the receiving app temporary read access to the content URI;
                        // without it the target could not open the stream.
                        videointent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        videointent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                        // The text becomes a newline, app_name, ", Present Your Creativity", blank
                        // lines, then "Download Now :  " and this app's store URL.
                        String shareBody = "\n" + getResources().getString(R.string.app_name) + ", Present Your Creativity\n\n ";
                        videointent.putExtra(Intent.EXTRA_TEXT, shareBody + "Download Now :  https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
                        startActivity(Intent.createChooser(videointent, "Share Video using"));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }



                break;
        }
    }

    /**
     * Sends the video to one named package and picks the URI form by API level, as the chooser
     * branch in onClick does; the text is "Downlaod App :" followed by this app's store URL.
     */
    void sharedata(File videoFile, String packagename) {
        if (Build.VERSION.SDK_INT < 24) {
            try {
                Intent videointent = new Intent(Intent.ACTION_SEND);
                videointent.setType("video/*");
                videointent.setPackage(packagename);
                videointent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
                videointent.putExtra(Intent.EXTRA_TEXT, "Downlaod App :" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(videointent);

            } catch (ActivityNotFoundException e) {
                // Only a missing target app is caught here, and the toast does not name the
                // package.
                Toast.makeText(VideoViewActivity.this, "This App is not installed ", Toast.LENGTH_SHORT).show();
                e.printStackTrace();

            }

        } else {
            try {
                // The same authority and path rules as in the chooser branch of onClick apply
                // here.
                Uri uriForFile = FileProvider.getUriForFile(this, "com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.fileprovider", videoFile);
                Intent videointent = new Intent(Intent.ACTION_SEND);
                videointent.setType("video/*");
                videointent.setPackage(packagename);
                videointent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                videointent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                videointent.putExtra(Intent.EXTRA_TEXT, "Downlaod App :" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(videointent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(VideoViewActivity.this, "This App is not installed ", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every JZ player whenever the screen leaves the foreground, including when a
        // share target or another activity opens over it.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Logs each player user event under the "USER_EVENT" tag and changes no state.
     */
    class MyUserActionStandard implements JZUserActionStandard {
        @Override
        public void onEvent(int type, Object url, int screen, Object... objects) {
            // Defaults to an empty string, so events sent without extra arguments log "title is :
            // " with nothing after it.
            Object title = "";
            switch (type) {
                // Every case takes the first extra argument as the title when there is one; for
                // example, ON_CLICK_PAUSE with objects {"Clip"} logs "ON_CLICK_PAUSE title is :
                // Clip url is : … screen is : …".
                case JZUserAction.ON_CLICK_START_ICON:
                    if (objects.length != 0)
                        title = objects[0];
                    Log.i("USER_EVENT", "ON_CLICK_START_ICON" + " title is : " + title + " url is : " + url + " screen is : " + screen);
                    break;
                case JZUserAction.ON_CLICK_START_ERROR:
                    if (objects.length != 0)
                        title = objects[0];
                    Log.i("USER_EVENT", "ON_CLICK_START_ERROR" + " title is : " + title + " url is : " + url + " screen is : " + screen);
                    break;
                case JZUserAction.ON_CLICK_START_AUTO_COMPLETE:
                    if (objects.length != 0)
                        title = objects[0];
                    Log.i("USER_EVENT", "ON_CLICK_START_AUTO_COMPLETE" + " title is : " + title + " url is : " + url + " screen is : " + screen);
                    break;
                case JZUserAction.ON_CLICK_PAUSE:
                    if (objects.length != 0)
                        title = objects[0];
                    Log.i("USER_EVENT", "ON_CLICK_PAUSE" + " title is : " + title + " url is : " + url + " screen is : " + screen);
                    break;
                case JZUserAction.ON_CLICK_RESUME:
                    if (objects.length != 0)
                        title = objects[0];
                    Log.i("USER_EVENT", "ON_CLICK_RESUME" + " title is : " + title + " url is : " + url + " screen is : " + screen);
                    break;
                case JZUserAction.ON_SEEK_POSITION:
                    if (objects.length != 0)
                        title = objects[0];
                    Log.i("USER_EVENT", "ON_SEEK_POSITION" + " title is : " + title + " url is : " + url + " screen is : " + screen);
                    break;
                case JZUserAction.ON_AUTO_COMPLETE:
                    if (objects.length != 0)
                        title = objects[0];
                    Log.i("USER_EVENT", "ON_AUTO_COMPLETE" + " title is : " + title + " url is : " + url + " screen is : " + screen);
                    break;
                case JZUserAction.ON_ENTER_FULLSCREEN:
                    if (objects.length != 0)
                        title = objects[0];
                    Log.i("USER_EVENT", "ON_ENTER_FULLSCREEN" + " title is : " + title + " url is : " + url + " screen is : " + screen);
                    break;
                case JZUserAction.ON_QUIT_FULLSCREEN:
                    if (objects.length != 0)
                        title = objects[0];
                    Log.i("USER_EVENT", "ON_QUIT_FULLSCREEN" + " title is : " + title + " url is : " + url + " screen is : " + screen);
                    break;
                case JZUserAction.ON_ENTER_TINYSCREEN:
                    if (objects.length != 0)
                        title = objects[0];
                    Log.i("USER_EVENT", "ON_ENTER_TINYSCREEN" + " title is : " + title + " url is : " + url + " screen is : " + screen);
                    break;
                case JZUserAction.ON_QUIT_TINYSCREEN:
                    if (objects.length != 0)
                        title = objects[0];
                    Log.i("USER_EVENT", "ON_QUIT_TINYSCREEN" + " title is : " + title + " url is : " + url + " screen is : " + screen);
                    break;
                case JZUserAction.ON_TOUCH_SCREEN_SEEK_VOLUME:
                    if (objects.length != 0)
                        title = objects[0];
                    Log.i("USER_EVENT", "ON_TOUCH_SCREEN_SEEK_VOLUME" + " title is : " + title + " url is : " + url + " screen is : " + screen);
                    break;
                case JZUserAction.ON_TOUCH_SCREEN_SEEK_POSITION:
                    if (objects.length != 0)
                        title = objects[0];
                    Log.i("USER_EVENT", "ON_TOUCH_SCREEN_SEEK_POSITION" + " title is : " + title + " url is : " + url + " screen is : " + screen);
                    break;
                case JZUserActionStandard.ON_CLICK_START_THUMB:
                    if (objects.length != 0)
                        title = objects[0];
                    Log.i("USER_EVENT", "ON_CLICK_START_THUMB" + " title is : " + title + " url is : " + url + " screen is : " + screen);
                    break;
                case JZUserActionStandard.ON_CLICK_BLANK:
                    if (objects.length != 0)
                        title = objects[0];
                    Log.i("USER_EVENT", "ON_CLICK_BLANK" + " title is : " + title + " url is : " + url + " screen is : " + screen);
                    break;
                // Event types not listed above log only "unknow", without the url or screen.
                default:
                    Log.i("USER_EVENT", "unknow");
                    break;
            }
        }
    }
}
