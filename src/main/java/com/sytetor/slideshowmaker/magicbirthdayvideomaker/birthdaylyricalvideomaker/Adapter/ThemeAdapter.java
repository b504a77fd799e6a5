/*
 * Lists themes as icons and, on a tap, either hands back a theme that is already unpacked, or
 * unlocks it with a rewarded video ad, downloads its zip, unpacks it and hands that back. A tap
 * sets pos and theme, which the ad callbacks read later to know what to fetch, and the boolean
 * fields carry state between the tap and those asynchronous callbacks. Whichever path grants the
 * theme calls setDownloadDialog before building a DownloadFileFromURL, because the task takes its
 * progress views from the fields that method sets. The task reads flagstop, which it shares with
 * the dialog's cancel button. On success it returns the theme name without spaces as the activity
 * result and finishes.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Ads;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.DownlaodTheme;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.FileZipOperation;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Glob;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Extra.LoadingDialog;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Extra.Utils;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.MyViewHolder> implements RewardedVideoAdListener {

    AppCompatActivity context;
    /**
     * Items shown, one row each. getItemCount reports its size, and pos indexes into it.
     */
    private List<DownlaodTheme> themeList;
    /**
     * Theme the ad callbacks download. Each bind sets it and so does each tap, so after a tap it
     * is the tapped theme.
     */
    private DownlaodTheme theme;
    boolean rewordboolean = false;
    /**
     * Set true once the ad grants a reward, in onRewarded or onRewardedVideoCompleted.
     * onRewardedVideoAdClosed starts the download only when it is true.
     */
    boolean onRewarded = false;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Set when the user accepts while no ad is loaded and waits behind the loading dialog.
     * onRewardedVideoAdLoaded then shows the ad at once.
     */
    boolean onshowAds = false;
    /**
     * Spinner shown while waiting for an ad to load. Each callback that ends the wait dismisses it
     * only if it is added.
     */
    LoadingDialog lodingAdsDialog;
    /**
     * Rebuilt by each setDownloadDialog call and handed to the task, which shows it in
     * onPreExecute and dismisses it when done.
     */
    private Dialog downloadDialog;


    /**
     * Set while the loading dialog waits for an ad. If that load then fails,
     * onRewardedVideoAdFailedToLoad starts the download without a reward instead.
     */
    boolean onRewordLoadFail = false;
    /**
     * Set when the latest ad load failed. The next accept then downloads right away rather than
     * waiting for the retried load.
     */
    boolean onRewordLoadFail_1 = false;
    /**
     * Progress views of the current download dialog. setDownloadDialog reassigns them and each new
     * task takes them.
     */
    private TextView download_progress;
    private RoundedHorizontalProgressBar progressDownload;
    /**
     * Row index of the last tap. setDownloadDialog and onPostExecute look the theme name up
     * through it.
     */
    private int pos;
    /**
     * Cleared by the download dialog's cancel button. The copy loop stops on false, and
     * onPostExecute sets it back to true.
     */
    private boolean flagstop = true;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView effectItem;

        public MyViewHolder(View view) {
            super(view);
            effectItem = view.findViewById(R.id.effectItem);
        }
    }

    public ThemeAdapter(AppCompatActivity context, List<DownlaodTheme> themes) {
        this.themeList = themes;
        this.context = context;

        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // Starts loading at once so an ad may be ready by the first accept. A failure here sets
        // onRewordLoadFail_1, so that first accept downloads directly.
        loadRewardedVideoAd();

        lodingAdsDialog = new LoadingDialog();
        // Not cancelable, so the user stays behind it until a load callback dismisses it.
        lodingAdsDialog.setCancelable(false);


    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.download_theme, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Binding overwrites theme, so it ends up pointing at the last bound row. The click
        // handler sets it again before using it.
        theme = themeList.get(position);
        Glide.with(context)
                .load(theme.getIcon())
                .into(holder.effectItem);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved for setDownloadDialog and onPostExecute, which run later and look the
                // theme up by pos.
                pos = position;
                theme = themeList.get(position);
                // A directory under the zip path named after the theme without spaces means it is
                // already unpacked. For example, "Happy Day" is looked up as "HappyDay".
                File f = new File(Glob.getZipPath(context) + "/" + theme.getName().replaceAll(" ", ""));
                if (!f.isDirectory()) {
                    final Dialog releaseDialog = new Dialog(context);
                    releaseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    releaseDialog.setContentView(R.layout.theme_premium_dialog1);
                    releaseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    releaseDialog.setCanceledOnTouchOutside(false);
                    releaseDialog.setCancelable(false);
                    Button yes = releaseDialog.findViewById(R.id.bt_yes);
                    Button cancel = releaseDialog.findViewById(R.id.bt_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            releaseDialog.dismiss();
                        }
                    });
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            releaseDialog.dismiss();

                            // A loaded ad is shown right away. The download then starts from
                            // onRewardedVideoAdClosed once the reward flag is set.
                            if (mRewardedVideoAd.isLoaded()) {
                                mRewardedVideoAd.show();

                            } else {
                                // Marks that the user is waiting, so a later successful load shows
                                // the ad.
                                onshowAds = true;
                                // The last load failed, so the theme is downloaded without an ad
                                // instead of waiting on the retry.
                                if (onRewordLoadFail_1) {
                                    onRewordLoadFail_1 = false;
                                    // Nobody waits for an ad here: a later load shows none.
                                    onshowAds = false;
                                    try {
                                        // Must run before the task is built, because the task
                                        // takes the progress views and dialog this call assigns.
                                        setDownloadDialog();
                                        String imgurl = theme.getZip();
                                        String dirPath = Utils.getDownloadDirectoryPath(context);
                                        // checkedName throws for an empty name, a dot name or one
                                        // holding a path separator, and the catch below then skips
                                        // the download. The archive file name keeps its spaces.
                                        String DownloadVideoPath = dirPath + checkedName(theme.getName());

                                        new DownloadFileFromURL(
                                                imgurl, DownloadVideoPath, download_progress,
                                                theme.getZipSize(), progressDownload, downloadDialog).execute();
                                    } catch (Exception e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }else {
                                    // Waits on the pending load. onRewardedVideoAdLoaded shows the
                                    // ad, or, because onRewordLoadFail is set,
                                    // onRewardedVideoAdFailedToLoad downloads directly.
                                    lodingAdsDialog.show(context.getSupportFragmentManager(), "");
                                    onRewordLoadFail = true;
                                }

                            }

                        }
                    });
                    releaseDialog.show();
                } else {
                    // Already present: returns the name without spaces to the calling activity and
                    // closes this screen.
                    Intent intent = new Intent();
                    intent.putExtra("result", themeList.get(pos).getName().replaceAll(" ", ""));
                    context.setResult(Activity.RESULT_OK, intent);
                    context.finish();

                }
            }
        });

    }


    /**
     * Builds a fresh download dialog for the theme at pos and reassigns the progress fields the
     * next task will update. It does not show the dialog; onPreExecute does.
     */
    public void setDownloadDialog() {

        downloadDialog = new Dialog(context);
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.setContentView(R.layout.download_dialog);
        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setCancelable(false);
        LottieAnimationView loading = downloadDialog.findViewById(R.id.iv_Loading);
        loading.setAnimation("loading.json");
        loading.playAnimation();
        LinearLayout nativeAdll = (LinearLayout)downloadDialog.findViewById(R.id.nativeAdll);
        // Fills the dialog's ad slot with a native ad.
        Ads.showGoogleNativeAds(context, nativeAdll);
        TextView dname = downloadDialog.findViewById(R.id.tv_effect_name);
        dname.setText(themeList.get(pos).getName());
        progressDownload = downloadDialog.findViewById(R.id.rh_progress_bar);
        download_progress = (TextView) downloadDialog.findViewById(R.id.download_progress);
        View cancel = downloadDialog.findViewById(R.id.bt_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing flagstop ends the copy loop after its next read. onPostExecute, seeing
                // it false, deletes the partial file and sets it back.
                flagstop = false;
                downloadDialog.cancel();
            }
        });
    }

    /**
     * Returns the name unchanged if it is a single plain file name, and throws
     * IllegalArgumentException otherwise. A name like "a/b" fails because File.getName gives "b";
     * null, empty, "." and ".." fail too.
     */
    private static String checkedName(String name) {
        if (name == null || name.isEmpty() || name.equals(".") || name.equals("..")
                || !new File(name).getName().equals(name)) {
            throw new IllegalArgumentException("Invalid theme name: " + name);
        }
        return name;
    }

    /**
     * Requests the next ad. The outcome arrives later through onRewardedVideoAdLoaded or
     * onRewardedVideoAdFailedToLoad.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(Ads.google_reward,
                new AdRequest.Builder().build());
    }

    @Override
    public int getItemCount() {

        return themeList.size();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Clears the failure flags, since an ad is now ready. If the user waits behind the loading
        // dialog, the dialog is dismissed and the ad is shown.
        rewordboolean = false;
        onRewarded = false;
        onRewordLoadFail = false;
        onRewordLoadFail_1 = false;
        if (onshowAds) {
            onshowAds = false;
            // isAdded keeps this from dismissing a dialog fragment that is not currently shown.
            if (lodingAdsDialog != null && lodingAdsDialog.isAdded()) {
                lodingAdsDialog.dismiss();
            }
            mRewardedVideoAd.show();
        }

    }

    @Override
    public void onRewardedVideoAdOpened() {
        rewordboolean = true;
        onRewarded = false;
        onshowAds = false;
    }

    @Override
    public void onRewardedVideoStarted() {
        rewordboolean = true;
        onRewarded = false;
        onshowAds = false;
        onRewordLoadFail = false;
        onRewordLoadFail_1 = false;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Loads the next ad first so one is ready for the next theme. If the reward was granted,
        // the waiting dialog is removed and the download for theme starts; otherwise closing just
        // returns to the list.
        loadRewardedVideoAd();
        rewordboolean = false;
        onshowAds = false;
        onRewordLoadFail = false;
        onRewordLoadFail_1 = false;
        if (onRewarded) {
            try {
                if (lodingAdsDialog != null && lodingAdsDialog.isAdded()) {
                    lodingAdsDialog.dismiss();
                }

                setDownloadDialog();

                String imgurl = theme.getZip();
                String dirPath = Utils.getDownloadDirectoryPath(context);
                String DownloadVideoPath = dirPath + checkedName(theme.getName());

                new DownloadFileFromURL(
                        imgurl, DownloadVideoPath, download_progress,
                        theme.getZipSize(), progressDownload, downloadDialog).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRewarded(RewardItem reward) {
        rewordboolean = false;
        // Only records the reward. The download waits until the ad is closed.
        onRewarded = true;
        onshowAds = false;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        // A reward already granted stays: closing the ad on return downloads the theme.
        rewordboolean = false;
        onshowAds = false;
        onRewordLoadFail = false;
        onRewordLoadFail_1 = false;
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Retries the load right away and sets onRewordLoadFail_1, so the next accept downloads
        // without an ad. If the user is already waiting, as onRewordLoadFail shows, the download
        // starts now.
        loadRewardedVideoAd();
        rewordboolean = false;
        onRewarded = false;
        onshowAds = false;
        onRewordLoadFail_1 = true;
        if (onRewordLoadFail) {
            onRewordLoadFail = false;
            try {
                if (lodingAdsDialog != null && lodingAdsDialog.isAdded()) {
                    lodingAdsDialog.dismiss();
                }

                setDownloadDialog();

                String imgurl = theme.getZip();
                String dirPath = Utils.getDownloadDirectoryPath(context);
                String DownloadVideoPath = dirPath + checkedName(theme.getName());

                new DownloadFileFromURL(
                        imgurl, DownloadVideoPath, download_progress,
                        theme.getZipSize(), progressDownload, downloadDialog).execute();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        rewordboolean = false;
        // Completing the video counts as rewarded too, so closing the ad downloads the theme.
        onRewarded = true;
        onshowAds = false;
        onRewordLoadFail = false;
        onRewordLoadFail_1 = false;
    }

    /**
     * Copies the theme zip from a URL to a local file on a background thread and reports percent
     * progress. After a full, uncancelled download it unpacks the zip and returns the theme as the
     * activity result.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * VideoPath is the source URL and DownloadVideoPath the local archive file. videosize is
         * the expected byte count, used both for the percent and for the completeness check.
         */
        String DownloadVideoPath, VideoPath;
        int videosize;
        TextView txtProgress;
        Dialog downloadDialog;
        RoundedHorizontalProgressBar downloadProgress;

        DownloadFileFromURL(String videopath, String downloadvideopath, TextView txtProgress,
                            int videosize, RoundedHorizontalProgressBar downloadProgress, Dialog dialog) {
            DownloadVideoPath = downloadvideopath;
            VideoPath = videopath;
            this.txtProgress = txtProgress;
            this.videosize = videosize;
            this.downloadProgress = downloadProgress;
            this.downloadDialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the dialog on the main thread before the copy starts.
            downloadDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {

            int count;
            try {
                URL url = new URL(VideoPath);
                URLConnection conection = url.openConnection();
                conection.connect();
                conection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                OutputStream output = new FileOutputStream(DownloadVideoPath);
                byte data[] = new byte[1024];

                long total = 0;
                // Stops early when the user cancels the download dialog.
                while ((count = input.read(data)) != -1 && flagstop == true) {
                    total += count;
                    // The percent is bytes so far times 100 over the expected size: 500000 of
                    // 2000000 bytes gives 25. total is a long, so the product does not overflow
                    // for large files. A videosize of zero makes the division throw, which the
                    // catch below logs.
                    publishProgress("" + (int) ((total * 100) / videosize));
                    output.write(data, 0, count);
                }
                output.flush();

                output.close();
                input.close();
            } catch (Exception e) {
                // Any failure is logged and ends the copy. onPostExecute then decides from the
                // file's existence and length.
                Log.e("Error: ", e.toString());
            }

            // The result is not used; onPostExecute checks the file instead.
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            try {
                // Values above 100 occur when the stream runs past the expected size and are shown
                // as 100%.
                if (Integer.parseInt(progress[0]) <= 100) {
                    downloadProgress.setProgress(Integer.parseInt(progress[0]));
                    txtProgress.setText(Integer.parseInt(progress[0]) + "%");
                } else {
                    downloadProgress.setProgress(100);
                    txtProgress.setText("100%");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("Downloading Progress", "===>>>>" + Integer.parseInt(progress[0]));
        }


        @Override
        protected void onPostExecute(String file_url) {
            File fileDownload = new File(DownloadVideoPath);
            // The whole file arrived (the size the list gave; a broken download leaves a shorter
            // one) and the download was not cancelled. It is unzipped into the zip path under the
            // theme name without spaces, the archive is deleted, and that name is returned as the
            // activity result. The editors read the theme's folder by that name, and the
            // slideshow's export command is split on spaces.
            if (fileDownload.exists() && flagstop == true && fileDownload.length() == videosize) {
                try {
                    String zipPath = Glob.getZipPath(context);
                    FileZipOperation.unzip(DownloadVideoPath, zipPath +
                            checkedName(themeList.get(pos).getName()).replaceAll(" ", "") + File.separator);
                    // Deletes the archive once it is unpacked; the log shows whether the deletion
                    // succeeded.
                    Log.d("DELETED ", " " + new File(DownloadVideoPath).delete());
                    downloadDialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("result", themeList.get(pos).getName().replaceAll(" ", ""));
                    context.setResult(Activity.RESULT_OK, intent);
                    context.finish();

                } catch (java.lang.Error e) {
                    Log.e("IOEXCEPTION: ", e.toString());
                }
            } else {
                // Download was cancelled or broke, also before the file was made: reset the state
                // and drop the partial file.
                flagstop = true;
                downloadProgress.setProgress(0);
                txtProgress.setText("0 %");
                new File(DownloadVideoPath).delete();
                downloadDialog.dismiss();
            }
        }

    }

}
