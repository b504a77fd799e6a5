/*
 * Fetches a song list from a server, shows it in a RecyclerView, and downloads a chosen song into
 * the online music folder before passing its absolute path to an OnSongPickedListener.
 * onCreateView checks for a connection and calls getSongs, which fills the static arrayList and
 * then installs a GridAdapter whose rows read titles, URLs and sizes from that list by position.
 * Tapping a row offers a plain download reported with flag 0. Tapping the play/pause area of the
 * row tapped last offers a download behind a rewarded video ad, reported with flag 1. The adapter
 * fields name, pos, flag and flagstop hold a single current choice, shared by the click handlers,
 * the ad callbacks and the download task. A song whose file already exists goes straight to the
 * listener.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Ads;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Glob;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Extra.LoadingDialog;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.OnlineMusic;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

import nl.changer.audiowife.AudioWife;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineMusicFragment extends Fragment {
    /**
     * Song data from the server, refilled by each getSongs call. GridAdapter reads title,
     * duration, assets and assets_size from it by row position, so it must be filled before any
     * row binds. Because it is static, it belongs to the class rather than to one fragment
     * instance.
     */
    private static ArrayList<OnlineMusic> arrayList;
    /**
     * Receives the absolute path of a song on disk, its list position, and 0 or 1 depending on
     * which tap path led there.
     */
    OnSongPickedListener songListener;
    Activity context;
    RecyclerView gridView;
    /**
     * Holds one entry per song, and GridAdapter takes its item count from it, so its size has to
     * match arrayList.
     */
    ArrayList<ModelMusicList> getvideo_list = new ArrayList<>();
    ProgressBar onlinProgressbar;
    TextView noInternet;

    /**
     * When the system recreates a fragment it only uses the no-argument constructor. In that case
     * onCreateView takes the activity that holds the fragment, the music picker, as songListener.
     */
    @SuppressLint("ValidFragment")
    public OnlineMusicFragment(OnSongPickedListener songListener) {
        this.songListener = songListener;
    }

    public OnlineMusicFragment() {
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the check. The
     * base gets a trailing separator so that a sibling folder does not pass as a prefix. For
     * example, with folder /a/music, the target /a/music/x.mp3 is inside, but /a/music2/x.mp3
     * fails against "/a/music/". The folder itself also returns false. An IOException while
     * resolving counts as outside.
     */
    private static boolean isInsideFolder(File folder, File target) {
        try {
            String base = folder.getCanonicalPath();
            String path = target.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Zero, negative values and anything of 24 hours or more give "00:00". For example, 3,725,000
     * ms is 3725 s, which gives seconds 5, minutes 2 and hours 1, so the result is "1:02:05".
     * 65,000 ms has no hours and gives "01:05".
     */
    public static String stringForTime(int timeMs) {
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        StringBuilder stringBuilder = new StringBuilder();
        // Each call uses a new StringBuilder, so no text is left over from an earlier call. Digits
        // follow the default locale.
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_online_music, container, false);
        gridView = inflate.findViewById(R.id.gridview);
        noInternet = inflate.findViewById(R.id.noInternet);

        onlinProgressbar = inflate.findViewById(R.id.onlinProgressbar);
        context = getActivity();
        // When the one-argument constructor was not used, the hosting activity becomes the
        // listener. The cast throws ClassCastException if the activity does not implement
        // OnSongPickedListener.
        if (this.songListener == null) {
            this.songListener = (OnSongPickedListener) context;
        }
        // With a connection, the list view is shown while the progress bar stays until getSongs
        // answers. Without one, no request is sent and only the no-internet text shows.
        if (Ads.isOnline(context)) {
            noInternet.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            getSongs();
        } else {
            onlinProgressbar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
        return inflate;
    }

    /**
     * The request posts this app's package name. Each entry in "data" must have id, title, assets,
     * assets_size and duration. A missing key throws JSONException, which leaves the static list
     * partly filled, the adapter unset and the progress bar showing. A network error shows the
     * failure text in place of the progress bar.
     */
    void getSongs() {
        // A new list on each call keeps a repeated fetch from adding to the rows of an earlier
        // one.
        this.getvideo_list = new ArrayList<ModelMusicList>();
        AndroidNetworking.post(MyApplication.MAIN_BASE_URL + "Get_Music").addBodyParameter("package_name", context.getPackageName()).setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                try {
                    if (response != null && !response.isEmpty()) {
                        Log.e("onResponsemore", response);
                        JSONObject jsonObject = new JSONObject(response);
                        String flag = jsonObject.getString("flag");
                        // The value is dropped, but a response without a "message" key still
                        // throws JSONException here, which stops parsing before any song is read.
                        jsonObject.getString("message");

                        // Any flag other than "false", compared case-insensitively, is treated as
                        // success. A "false" flag leaves the progress bar showing and no adapter
                        // set.
                        if (!flag.equalsIgnoreCase("false")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            arrayList = new ArrayList<>();
                            for (int index = 0; index < jsonArray.length(); ++index) {

                                JSONObject songObject = jsonArray.getJSONObject(index);

                                OnlineMusic music = new OnlineMusic();
                                music.id = songObject.getInt("id");
                                music.title = songObject.getString("title");
                                music.assets = songObject.getString("assets");
                                music.assets_size = songObject.getInt("assets_size");
                                music.duration = songObject.getString("duration");
                                arrayList.add(music);
                            }

                            // One entry is added per song, so getvideo_list gets the same length
                            // as arrayList. The adapter reads row text and URLs from the static
                            // arrayList, not from these entries.
                            ModelMusicList getdata = new ModelMusicList();
                            for (int index = 0; index < arrayList.size(); ++index) {
                                getdata.filepath = arrayList.get(index).assets;
                                getvideo_list.add(getdata);
                            }
                            onlinProgressbar.setVisibility(View.GONE);
                            gridView.setLayoutManager(new LinearLayoutManager(context));
                            // The adapter's constructor starts loading the rewarded ad, so ad
                            // loading begins only once a song list has arrived.
                            gridView.setAdapter(new GridAdapter(getvideo_list));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                Log.e("API", anError.toString());
                onlinProgressbar.setVisibility(View.GONE);
                noInternet.setVisibility(View.VISIBLE);
            }
        });
    }

    public interface OnSongPickedListener {
        /**
         * filename is the absolute path of the downloaded file. audionpos is the row position.
         * flage is 1 when the play/pause path led here and 0 for a row tap.
         */
        void onSongPicked(String filename, int audionpos, int flage);
    }

    public class ModelMusicList {
        String filepath;
    }

    /**
     * Serves as both the list adapter and the rewarded-ad listener, so ad callbacks run on the
     * same fields the click handlers set. onshowAds means the user asked for an ad while none was
     * loaded. onRewarded means a reward was granted and is checked when the ad closes.
     * onRewordLoadFail means the loading dialog is waiting. onRewordLoadFail_1 means the last load
     * failed.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.MyViewHolder> implements RewardedVideoAdListener {

        /**
         * Position of the row tapped most recently. The play/pause area reacts only on that row.
         * It starts at 0, so the first row's play/pause works before any row tap.
         */
        int pos_old = 0;
        private RewardedVideoAd mRewardedVideoAd;
        /**
         * True from the moment the ad opens or starts until it closes, is rewarded or fails.
         */
        boolean rewordboolean = false;
        boolean onRewarded = false;
        boolean onshowAds = false;
        boolean onRewordLoadFail = false;
        boolean onRewordLoadFail_1 = false;
        boolean videoplay = false;
        LoadingDialog lodingAdsDialog;
        private TextView download_progress;
        /**
         * 0 or 1, set by the tap path that began the download and handed to the listener when the
         * download finishes.
         */
        private int flag;
        private Dialog downloadDialog;
        /**
         * This field and download_progress are assigned by setDownloadDialog and passed into each
         * DownloadFileFromURL.
         */
        private RoundedHorizontalProgressBar downloadProgress;
        private ArrayList<ModelMusicList> arrayList;
        /**
         * Position of the song being downloaded. The ad callbacks run after the click handler
         * returns and read the URL and size through this field.
         */
        private int pos;
        /**
         * Stays true unless the user presses cancel on the download dialog. The running task stops
         * writing when it turns false, and onPostExecute sets it back to true for the next
         * download.
         */
        private boolean flagstop = true;
        /**
         * Title plus ".mp3" of the song tapped last. The download path, the dialog label and the
         * path given to the listener are all built from it.
         */
        String name;

        public GridAdapter(ArrayList<ModelMusicList> arrayList) {


            this.arrayList = arrayList;
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
            // The listener is set before the first load, so the first load's callbacks already
            // reach this adapter.
            mRewardedVideoAd.setRewardedVideoAdListener(this);
            loadRewardedVideoAd();
            lodingAdsDialog = new LoadingDialog();
            // Not cancelable, so the waiting dialog only closes when onRewardedVideoAdLoaded or
            // onRewardedVideoAdFailedToLoad dismisses it.
            lodingAdsDialog.setCancelable(false);
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            rewordboolean = false;
            onRewarded = false;
            onRewordLoadFail = false;
            onRewordLoadFail_1 = false;
            // The ad is shown as soon as it loads only if the user asked for it while none was
            // ready. Otherwise it stays loaded until the next request.
            if (onshowAds) {
                onshowAds = false;
                // isAdded guards against dismissing a dialog fragment that is not attached.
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

        private void loadRewardedVideoAd() {

            // Loads with the ad unit id held in Ads.google_reward and a default request.
            mRewardedVideoAd.loadAd(Ads.google_reward,
                    new AdRequest.Builder().build());
        }

        @Override
        public void onRewardedVideoAdClosed() {
            // Another ad starts loading right away so that the next song request can show one
            // without waiting.
            loadRewardedVideoAd();
            rewordboolean = false;
            onshowAds = false;
            onRewordLoadFail = false;
            onRewordLoadFail_1 = false;
            // The download runs only if onRewarded or onRewardedVideoCompleted set onRewarded
            // before the close. Closing the ad earlier downloads nothing.
            if (onRewarded) {
                setDownloadDialog();
                String DownloadVideoPath = Glob.getOnlineMusicPath(context) + name;
                DownloadFileFromURL downloadFileFromURL;

                // pos was set when the premium dialog opened, so this fetches the song chosen
                // before the ad played.
                downloadFileFromURL = new DownloadFileFromURL(OnlineMusicFragment.arrayList.get(pos).assets, DownloadVideoPath, download_progress, OnlineMusicFragment.arrayList.get(pos).assets_size, downloadProgress, downloadDialog);

                downloadFileFromURL.execute();
            }
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            rewordboolean = false;
            // Only records the reward. The download waits for onRewardedVideoAdClosed so that it
            // does not start under the ad.
            onRewarded = true;
            onshowAds = false;
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            // A reward already granted stays: closing the ad on return downloads the song.
            rewordboolean = false;
            onshowAds = false;
            onRewordLoadFail = false;
            onRewordLoadFail_1 = false;
        }

        /**
         * After a failed load another load starts at once, and onRewordLoadFail_1 lets the next
         * request skip the ad and download directly. If the user is already waiting
         * (onRewordLoadFail), the waiting dialog closes and the download starts here without an ad.
         */
        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            loadRewardedVideoAd();
            rewordboolean = false;
            onRewarded = false;
            onshowAds = false;
            onRewordLoadFail_1 = true;

            if (onRewordLoadFail) {
                onRewordLoadFail = false;
                if (lodingAdsDialog != null && lodingAdsDialog.isAdded()) {
                    lodingAdsDialog.dismiss();
                }
                setDownloadDialog();
                String DownloadVideoPath = Glob.getOnlineMusicPath(context) + name;
                DownloadFileFromURL downloadFileFromURL;

                downloadFileFromURL = new DownloadFileFromURL(OnlineMusicFragment.arrayList.get(pos).assets, DownloadVideoPath, download_progress, OnlineMusicFragment.arrayList.get(pos).assets_size, downloadProgress, downloadDialog);

                downloadFileFromURL.execute();
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
            rewordboolean = false;
            // Finishing the video counts as a reward too, so the download follows when the ad
            // closes.
            onRewarded = true;
            onshowAds = false;
            onRewordLoadFail = false;
            onRewordLoadFail_1 = false;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing false leaves attaching the row to the RecyclerView.
            View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adepter_audio, parent, false);
            return new MyViewHolder(myView);
        }

        /**
         * Builds a new dialog on every call and points downloadProgress and download_progress at
         * its views. Callers must run it before constructing DownloadFileFromURL, because those
         * fields are passed into the task. The dialog ignores back presses and outside touches, so
         * only bt_cancel closes it early.
         */
        public void setDownloadDialog() {
            downloadDialog = new Dialog(context);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.download_dialog);
            downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);
            LottieAnimationView iv_Loading = downloadDialog.findViewById(R.id.iv_Loading);
            iv_Loading.setAnimation("loading.json");
            iv_Loading.playAnimation();
            TextView tv_effect_name = downloadDialog.findViewById(R.id.tv_effect_name);
            tv_effect_name.setText(name);
            downloadProgress = downloadDialog.findViewById(R.id.rh_progress_bar);
            download_progress = downloadDialog.findViewById(R.id.download_progress);

            downloadDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The running task sees flagstop false at its next chunk and stops.
                    // onPostExecute then finds flagstop false and deletes the partial file.
                    flagstop = false;
                    downloadDialog.cancel();
                }
            });
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The ".mp3" suffix matches the file name the tap handlers save under, so the label
            // and the file on disk correspond.
            holder.tv_musicname.setText(OnlineMusicFragment.arrayList.get(position).title + ".mp3");
            holder.tv_musicduaration.setText("( " + OnlineMusicFragment.arrayList.get(position).duration + " )");
            holder.playpauese.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only on the row that was tapped last. Play/pause on any other row does
                    // nothing.
                    if (pos_old == position) {
                        File file = new File(Glob.getOnlineMusicPath(context));
                        // mkdirs does nothing when the folder already exists. It ensures the
                        // folder is there before the existence check and the later write.
                        file.mkdirs();
                        name = OnlineMusicFragment.arrayList.get(position).title + ".mp3";
                        File file1 = new File(file, name);

                        if (file1.exists()) {
                            // An already downloaded song goes to the listener with flag 1 and no
                            // ad.
                            songListener.onSongPicked(file1.getAbsolutePath(), position, 1);
                        } else {
                            // The shared AudioWife player is paused and released before the
                            // download offer opens.
                            AudioWife.getInstance().pause();
                            AudioWife.getInstance().release();
                            // Stored in fields because the ad callbacks that start the download
                            // run after this handler has returned.
                            pos = position;
                            flag = 1;
                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.theme_premium_dialog);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                    // There are three cases. A loaded ad is shown at once. If the
                                    // last load failed, the song downloads with no ad. Otherwise
                                    // the loading dialog waits until a load or a failure callback
                                    // decides.
                                    if (mRewardedVideoAd.isLoaded()) {
                                        mRewardedVideoAd.show();
                                    } else {
                                        // This tells onRewardedVideoAdLoaded to show the ad as
                                        // soon as it arrives.
                                        onshowAds = true;
                                        if (onRewordLoadFail_1) {
                                            onRewordLoadFail_1 = false;
                                            // Nobody waits for an ad here: a later load shows none.
                                            onshowAds = false;
                                            setDownloadDialog();
                                            String DownloadVideoPath = Glob.getOnlineMusicPath(context) + name;
                                            DownloadFileFromURL downloadFileFromURL;

                                            downloadFileFromURL = new DownloadFileFromURL(OnlineMusicFragment.arrayList.get(position).assets, DownloadVideoPath, download_progress, OnlineMusicFragment.arrayList.get(position).assets_size, downloadProgress, downloadDialog);

                                            downloadFileFromURL.execute();
                                        } else {
                                            // Uses the fragment's manager to show the blocking
                                            // dialog while the ad loads.
                                            lodingAdsDialog.show(getFragmentManager(), "");
                                            // Marks that the user is waiting, so a failed load
                                            // downloads the song instead of leaving the dialog
                                            // open.
                                            onRewordLoadFail = true;
                                        }

                                    }
                                }
                            });
                            dialog.show();
                        }
                    }
                }
            });
            holder.rl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Recording this row lets its play/pause area act on the next tap.
                    pos_old = position;


                    File file = new File(Glob.getOnlineMusicPath(context));
                    file.mkdirs();
                    name = OnlineMusicFragment.arrayList.get(position).title + ".mp3";
                    File file1 = new File(file, name);

                    if (file1.exists()) {
                        // A song already on disk goes to the listener with flag 0, with no dialog
                        // and no download.
                        songListener.onSongPicked(file1.getAbsolutePath(), position, 0);

                    } else {
                        AudioWife.getInstance().pause();
                        AudioWife.getInstance().release();

                        pos = position;
                        // Flag 0 marks the row path, which downloads after one confirmation with
                        // no ad.
                        flag = 0;
                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.theme_premium_dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        dialog.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                setDownloadDialog();
                                String DownloadVideoPath = Glob.getOnlineMusicPath(context) + name;
                                DownloadFileFromURL downloadFileFromURL;

                                downloadFileFromURL = new DownloadFileFromURL(OnlineMusicFragment.arrayList.get(position).assets, DownloadVideoPath, download_progress, OnlineMusicFragment.arrayList.get(position).assets_size, downloadProgress, downloadDialog);

                                downloadFileFromURL.execute();
                            }
                        });
                        dialog.show();
                    }


                    // All rows are rebound after every row tap.
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count comes from the list passed in, which getSongs builds with one entry per
            // song in the static list.
            return arrayList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout rl_main;
            RelativeLayout playpauese;
            ImageView iv_play, iv_music_pause, iv_music;
            TextView tv_musicname, tv_musicduaration;

            public MyViewHolder(View itemView) {
                super(itemView);
                this.rl_main = itemView.findViewById(R.id.rl_main);
                this.iv_play = itemView.findViewById(R.id.iv_play);
                this.iv_music = itemView.findViewById(R.id.iv_music);
                this.playpauese = itemView.findViewById(R.id.playpauese);
                this.iv_music_pause = itemView.findViewById(R.id.iv_music_pause);
                this.tv_musicname = itemView.findViewById(R.id.tv_musicname);

                this.tv_musicduaration = itemView.findViewById(R.id.tv_musicduaration);

            }
        }

        /**
         * The task streams musicpath into DownloadVideoPath while updating the given progress
         * views. It then hands the finished file to songListener, or removes it if the user
         * cancelled.
         */
        class DownloadFileFromURL extends AsyncTask<String, String, String> {
            String musicpath;
            String DownloadVideoPath;
            /**
             * Expected byte count, taken from assets_size. It is the divisor for the percentage
             * and the length that onPostExecute requires.
             */
            int videosize;
            TextView txtProgress;
            RoundedHorizontalProgressBar downloadProgress;
            Dialog downloadDialog;

            DownloadFileFromURL(String musicpath, String DownloadVideoPath, TextView txtProgress, int videosize, RoundedHorizontalProgressBar downloadProgress, Dialog downloadDialog) {

                this.DownloadVideoPath = DownloadVideoPath;
                this.musicpath = musicpath;
                this.txtProgress = txtProgress;
                this.videosize = videosize;
                this.downloadProgress = downloadProgress;
                this.downloadDialog = downloadDialog;
            }


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                downloadDialog.show();
            }

            @Override
            protected String doInBackground(String... url) {
                int count;
                try {
                    // The target path must resolve inside the music folder before anything is
                    // fetched. A name that leads elsewhere throws here, so nothing is written.
                    if (!isInsideFolder(new File(Glob.getOnlineMusicPath(context)), new File(DownloadVideoPath))) {
                        throw new IOException("Invalid file name: " + DownloadVideoPath);
                    }
                    URL downloadUrl = new URL(musicpath);
                    URLConnection conection = downloadUrl.openConnection();
                    conection.connect();
                    // The body is read through an 8 KB buffered stream in 1 KB chunks.
                    InputStream input = new BufferedInputStream(downloadUrl.openStream(), 8192);


                    OutputStream output = new FileOutputStream(DownloadVideoPath);
                    byte data[] = new byte[1024];
                    long total = 0;
                    // stops early once the user cancels the download dialog
                    while ((count = input.read(data)) != -1) {
                        if (flagstop) {
                            total += count;
                            // total is a long, so total * 100 does not overflow int for large
                            // files. For example, 512,000 bytes of 1,024,000 gives 51,200,000 /
                            // 1,024,000 = 50. A videosize of 0 throws ArithmeticException, which
                            // the catch below handles.
                            publishProgress("" + (int) ((total * 100) / (this.videosize)));
                            output.write(data, 0, count);
                        } else {
                            break;
                        }
                    }
                    output.flush();
                    output.close();
                    input.close();
                    // Both paths return null. onPostExecute judges the outcome from the file's
                    // size and from flagstop.
                    return null;
                } catch (Exception e) {
                    // A failure is only logged. onPostExecute gets the same null result and judges
                    // the outcome from the file.
                    Log.e("Error: ", e.toString());
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(String... progress) {

                try {
                    int i = Integer.parseInt(progress[0]);
                    // Values above 100, which occur when more bytes arrive than assets_size gave,
                    // are shown as 100. A non-numeric value is caught.
                    if (i <= 100) {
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
                File file = new File(DownloadVideoPath);
                // A path outside the folder is never read or deleted. The dialog closes, and
                // flagstop is reset for the next download.
                if (!isInsideFolder(new File(Glob.getOnlineMusicPath(context)), file)) {
                    flagstop = true;
                    downloadDialog.dismiss();
                    return;
                }
                // Success means the whole file arrived (the size the list gave) and the user did
                // not cancel. The callback receives the current pos and flag fields and a path
                // rebuilt from name.
                if (file.exists() && flagstop && file.length() == videosize) {
                    try {
                        downloadDialog.dismiss();
                        File file1 = new File(Glob.getOnlineMusicPath(context));
                        file1.mkdirs();
                        File file2 = new File(file1, name);

                        songListener.onSongPicked(file2.getAbsolutePath(), pos, flag);
                    } catch (Error e) {
                        Log.e("IOEXCEPTION: ", e.toString());
                    }
                } else {
                    // cancelled or broken download: reset the dialog and remove the partial file,
                    // also when it failed before the file was made
                    flagstop = true;
                    downloadDialog.dismiss();
                    if (file.exists()) {
                        flagstop = true;
                        downloadProgress.setProgress(0);
                        txtProgress.setText("0 " + "%");
                        // Deleting the partial file matters because the tap handlers treat any
                        // existing file as downloaded and would hand it to the listener.
                        file.delete();
                        downloadDialog.dismiss();

                    }

                }
            }
        }
    }

    /**
     * This task downloads strings[0] into the music folder as fileName, showing a horizontal
     * progress dialog. onPostExecute passes that path to songListener once the whole song (the
     * size the list gave) arrived, and removes a broken one.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {
        /**
         * Expected length in bytes. It is the divisor for the percentage, and onPostExecute keeps
         * the file only if its length equals this value.
         */
        private int assets_size;
        private String fileName;
        private int pos;
        /**
         * Passed unchanged to onSongPicked as its third argument.
         */
        private int flage;
        private boolean isDownloaded;
        private ProgressDialog progressDialog;

        public DownloadFile(String fileName, int pos, int flage, int assets_size) {
            this.fileName = fileName;
            this.pos = pos;
            this.flage = flage;
            this.assets_size = assets_size;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The dialog cannot be dismissed by the user, so it stays until onPostExecute closes
            // it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            int count;
            try {
                // The same folder check as DownloadFileFromURL, applied to fileName joined to the
                // music folder before any network work.
                if (!isInsideFolder(new File(Glob.getOnlineMusicPath(context)), new File(Glob.getOnlineMusicPath(context), fileName))) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                URL url = new URL(strings[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                conection.getContentLength();
                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
                sdf.format(new Date());


                File file = new File(Glob.getOnlineMusicPath(context));
                // The folder is created before FileOutputStream opens a file inside it.
                file.mkdirs();

                OutputStream output = new FileOutputStream(file + File.separator + fileName);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Same percentage as in DownloadFileFromURL. For example, 300,000 of 600,000
                    // bytes gives 50. An assets_size of 0 throws ArithmeticException and leads to
                    // the "Something went wrong" result.
                    publishProgress("" + (int) ((total * 100) / assets_size));
                    Log.d("Progress: ", "" + (int) ((total * 100) / assets_size));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                // onPostExecute ignores this message and checks the file's length instead.
                return ("Downloaded at: " + file + fileName);
            } catch (Exception e) {
                Log.e("Error: ", e.toString());
                return ("Something went wrong");
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            try {
                int i = Integer.parseInt(values[0]);
                if (i <= 100) {
                    // Values over 100 are shown as 100, and parse failures are caught.
                    progressDialog.setProgress(Integer.parseInt(values[0]));
                } else {
                    progressDialog.setProgress(100);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String message) {
            progressDialog.dismiss();
            File file = new File(Glob.getOnlineMusicPath(context));
            file.mkdirs();
            File file1 = new File(file, fileName);
            // A missing file has length 0, so with a nonzero assets_size it fails this test like a
            // short or oversized file. The file is deleted only when it lies inside the music
            // folder.
            if (file1.length() != assets_size) {
                if (isInsideFolder(file, file1)) {
                    file1.delete();
                }
                return;
            }
            songListener.onSongPicked(file1.getAbsolutePath(), pos, flage);
        }
    }
}
