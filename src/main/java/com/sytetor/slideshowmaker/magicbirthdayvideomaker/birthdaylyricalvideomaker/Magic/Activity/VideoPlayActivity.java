/*
 * Plays a selected effect's preview video in a looping ExoPlayer and offers two downloads for that
 * effect. The first is its asset zip, which is unzipped into app data before GalleryActivity
 * opens; the second is the finished video as an mp4, which is handed to a share chooser. Both
 * buttons set justDownload and call downloadFile, which either reuses what is already on disk or
 * shows a progress dialog and runs DownloadFileFromURL; its onPostExecute reads justDownload,
 * flagstop and the static filpath to judge the result. The effect comes from
 * MagicConst.selectedEffectClass throughout, and the shared interstitial held by SplashActivity
 * gates playback, sharing and opening the gallery, each continuing in onAdClosed when an ad is
 * shown. Watch and download counts are posted to the server with the package name and effect id,
 * and their replies are only logged.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SplashActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Ads;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Extra.MagicConst;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Extra.StringUtils;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Extra.Utils;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.FileZipOperation;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.OkHttpDownloader;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.OkHttpClient;

public class VideoPlayActivity extends AppCompatActivity {
    PlayerView playerView;
    SimpleExoPlayer simpleExoPlayer;
    DefaultHttpDataSourceFactory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    MediaSource mediaSource;
    TrackSelector trackSelector;

    ImageView pauseBtn,playBtn;
    /**
     * currentWindow and playbackPosition are the seek target used by setExoPlayerListeners and by
     * the rewind at the end of the video; this code only ever stores 0 in them.
     */
    int currentWindow =0;
    /**
     * Starts true because setExoPlayer starts playback; onClickVideoPlayer flips it on each tap
     * and uses it, not the player's own state, to pick pause or play.
     */
    boolean isPlayerIsPlaying =true;
    long playbackPosition =0;
    RelativeLayout share_button,create_button;
    DownloadManager downloadManager;
    TextView download_progress;

    private Dialog downloadDialog;
    /**
     * Static, so every instance of this activity shares it; downloadFile sets it to the external
     * directory plus fileName plus ".mp4", and the share paths read it, including from onAdClosed
     * callbacks that run later.
     */
    private static String filpath;
    /**
     * True for the mp4 share flow, false for the asset zip flow; a finished share download resets
     * it to false in onPostExecute.
     */
    private boolean justDownload;
    String fileName = "";
    /**
     * Set true before each download and false by the dialog's cancel button; the read loop in
     * doInBackground stops as soon as it is false, and onPostExecute then takes the failure
     * branch.
     */
    private boolean flagstop = true;
    int fileDownloadingId;
    /**
     * Becomes true the first time the player reaches the ready state while an effect is selected,
     * and is never cleared.
     */
    private boolean isVideoStarted = false;
    Button bt_full_player;
    LottieAnimationView loaderView;
    LottieAnimationView downloadImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loaderView=findViewById(R.id.pb_loader);
        // The Lottie loader stays visible until the player listener reports the ready state; idle
        // and buffering show it again.
        loaderView.setAnimation("video_loading1.json");
        loaderView.playAnimation();

        playerView = findViewById(R.id.pv_video_player);
        pauseBtn = findViewById(R.id.iv_pause);
        playBtn = findViewById(R.id.iv_play);
        playerView = findViewById(R.id.pv_video_player);
        bt_full_player = findViewById(R.id.bt_full_player);
        // The full-size overlay button toggles between pause and play on each tap.
        bt_full_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickVideoPlayer();
            }
        });

        if (simpleExoPlayer != null)
        {
            simpleExoPlayer.setPlayWhenReady(false);
        }
        // Reports a view of this effect; the request runs asynchronously and its reply only
        // reaches the log, so playback never waits for it.
        AndroidNetworking.post(MyApplication.MAIN_BASE_URL + "MagiclyVideoWatchCount")
                .addBodyParameter("package_name", getPackageName())
                .addBodyParameter("video_id", String.valueOf(MagicConst.selectedEffectClass.getId()))
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // do anything with response
                        if (response != null && response != "") {
                            Log.e("onResponsemore", response);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // handle error
                        Log.e("API222", error.toString());
                    }
                });
        // Builds the dialog and the download manager before either button can call downloadFile,
        // which shows downloadDialog and writes into download_progress.
        setDownloadDialog();

        // For watchMagic 3 or 6 an interstitial comes before playback: if one is loaded,
        // setExoPlayer runs only in onAdClosed; otherwise a new interstitial starts loading for a
        // later gate and playback begins at once.
        if (MagicConst.watchMagic == 3 || MagicConst.watchMagic == 6) {

            if (SplashActivity.googleInterstitialAd != null && SplashActivity.googleInterstitialAd.isLoaded()) {
                SplashActivity.googleInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        Log.e("onAdLoaded: ","Admopb ad ;load");
                    }

                    // A failed load requests another ad straight away, so the shared instance
                    // keeps trying to become ready.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                        SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when the ad is displayed.
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                    }

                    // Closing the ad requests a fresh one for the next gate, then starts the
                    // preview that was held back.
                    @Override
                    public void onAdClosed() {
                        // Code to be executed when when the interstitial ad is closed.
                        SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                        setExoPlayer(MagicConst.selectedEffectClass.getNew_video());
                    }

                    @Override
                    public void onAdClicked() {
                        // Code to be executed when the user has clicked  on the ad.
                    }
                });
                SplashActivity.googleInterstitialAd.show();
            } else {
                // Replaces the shared instance in SplashActivity, so later screens that check
                // isLoaded see this one once its load completes.
                SplashActivity.googleInterstitialAd = new InterstitialAd(getApplicationContext());
                // set the ad unit ID
                SplashActivity.googleInterstitialAd.setAdUnitId(Ads.google_full);
                SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                setExoPlayer(MagicConst.selectedEffectClass.getNew_video());
            }
        }
        else {
            setExoPlayer(MagicConst.selectedEffectClass.getNew_video());
        }

        create_button = findViewById(R.id.create_button);
        // Create fetches or reuses the asset zip (justDownload false). Nothing happens when no
        // effect is selected, and when offline only a toast appears.
        create_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (MagicConst.selectedEffectClass != null) {
                    if (isNetworkAvailable()) {
                        justDownload = false;
                        downloadFile();
                    } else {
                        Toast.makeText(VideoPlayActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        share_button = findViewById(R.id.share_button);
        // Share fetches or reuses the rendered mp4 (justDownload true), under the same effect and
        // network checks as create.
        share_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (MagicConst.selectedEffectClass != null) {
                    if (isNetworkAvailable()) {
                        justDownload = true;
                        downloadFile();
                    } else {
                        Toast.makeText(VideoPlayActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null
     * NetworkInfo, as with no network at all, counts as offline.
     */
    private boolean isNetworkAvailable() {
        boolean status = true;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected())
            status = false;

        return status;
    }

    /**
     * Pauses and shows the play icon for one second, then hides it so only the video remains; does
     * nothing when no player exists.
     */
    void pauseVideoPlaying()
    {
        if (simpleExoPlayer!=null)
        {
            pauseBtn.setVisibility(View.GONE);
            playBtn.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playBtn.setVisibility(View.GONE);
                }
            },1000);
        }
    }
    void onClickVideoPlayer()
    {
        if (isPlayerIsPlaying)
        {
            isPlayerIsPlaying =false;
            pauseVideoPlaying();
        }
        else
        {
            isPlayerIsPlaying =true;
            playVideoPlaying();
        }
    }
    /**
     * Mirror of pauseVideoPlaying: resumes playback and shows the pause icon for one second before
     * hiding it.
     */
    void playVideoPlaying()
    {
        playBtn.setVisibility(View.GONE);
        pauseBtn.setVisibility(View.VISIBLE);
        simpleExoPlayer.setPlayWhenReady(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pauseBtn.setVisibility(View.GONE);
            }
        },1000);
    }

    /**
     * Creates a DownloadManager backed by OkHttp with three worker threads, plus the modal
     * download dialog. The dialog ignores back and outside touches, so it closes only through its
     * cancel button or a dismiss from DownloadFileFromURL.
     */
    public void setDownloadDialog() {
        this.downloadManager = new DownloadManager.Builder().context(this).downloader(OkHttpDownloader.create(new OkHttpClient.Builder().build())).threadPoolSize(3).build();
        this.downloadDialog = new Dialog(this);
        this.downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.downloadDialog.setContentView(R.layout.download_dialog1 );
        this.downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.downloadDialog.setCanceledOnTouchOutside(false);
        this.downloadDialog.setCancelable(false);
     Ads.showGoogleNativeAds(this,(LinearLayout) downloadDialog.findViewById(R.id.nativeAdll));
        // Runs on every close of the dialog, both cancel from the button and dismiss after a
        // finished download, because Dialog.cancel also dismisses.
        this.downloadDialog.setOnDismissListener(new Dialog.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                VideoPlayActivity.this.downloadManager.cancel(VideoPlayActivity.this.fileDownloadingId);
            }
        });
        this.download_progress =  downloadDialog.findViewById(R.id.download_progress);
        this.downloadImg =  downloadDialog.findViewById(R.id.downloadImg);
        downloadImg.setAnimation("download_animation.json");
        downloadImg.playAnimation();
        // Clearing flagstop before closing the dialog makes the background loop stop at its next
        // read, and onPostExecute then deletes the partial file.
        downloadDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VideoPlayActivity.this.flagstop = false;
                VideoPlayActivity.this.downloadDialog.cancel();
            }
        });
    }

    /**
     * Pauses the preview so it does not play behind the dialog, then takes one of three paths. If
     * the assets are already unzipped and create was tapped, the gallery opens. If the mp4 is
     * already saved and share was tapped, it is shared after the ad gate. Otherwise a download
     * starts. For example, with a fileName of cake, create checks the data directory plus cake and
     * share checks the external directory plus cake.mp4.
     */
    public void downloadFile() {

        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
        // fileName is derived from the asset URL and names both the unzipped folder and the saved
        // mp4, so the two downloads of one effect share it.
        fileName  = Utils.getFileNameFromPath(MagicConst.selectedEffectClass.getNew_assets());
        String assetsDirPath = com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Extra.Utils.getDataDirectoryPath(VideoPlayActivity.this) + fileName;
        filpath = Utils.getExternalDirectoryPath(VideoPlayActivity.this) + fileName + ".mp4";
        // The folder merely existing counts as done; its contents are not checked.
        if (new File(assetsDirPath).exists() && !justDownload) {
            checkAndOpenCreateVideoActivity();
        } else if (new File(filpath).exists() && justDownload) {
            if (SplashActivity.googleInterstitialAd != null && SplashActivity.googleInterstitialAd.isLoaded()) {
                SplashActivity.googleInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        Log.e("onAdLoaded: ","Admopb ad ;load");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                        SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when the ad is displayed.
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when when the interstitial ad is closed.
                        SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                        shareVideoWIthShareIntent(filpath);
                    }

                    @Override
                    public void onAdClicked() {
                        // Code to be executed when the user has clicked  on the ad.
                    }
                });
                SplashActivity.googleInterstitialAd.show();
            } else {
                SplashActivity.googleInterstitialAd = new InterstitialAd(getApplicationContext());
                // set the ad unit ID
                SplashActivity.googleInterstitialAd.setAdUnitId(Ads.google_full);
                SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                shareVideoWIthShareIntent(filpath);
            }
        }else {
            // Resetting flagstop keeps an earlier cancel from stopping this download at its first
            // read.
            flagstop = true;
            downloadDialog.show();

            // The zip lands in the download directory first; onPostExecute unzips it into the data
            // directory and deletes it.
            String downloadDirFilePath = Utils.getDownloadDirectoryPath(this)+fileName;
            if (justDownload) {
                AndroidNetworking.post(MyApplication.MAIN_BASE_URL + "MagiclyVideoDownloadCount")
                        .addBodyParameter("package_name", getPackageName())
                        .addBodyParameter("video_id", String.valueOf(MagicConst.selectedEffectClass.getId()))
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // do anything with response
                                if (response != null && response != "") {
                                    Log.e("onResponsemore", response);
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                // handle error
                                Log.e("API222", error.toString());
                            }
                        });
                // The share download starts with assets_size as the expected length, but
                // doInBackground replaces it with the server's content length for this kind of
                // download.
                new DownloadFileFromURL(MagicConst.selectedEffectClass.getNew_video(), filpath, download_progress, MagicConst.selectedEffectClass.getAssets_size(), downloadDialog).execute();
            } else {
                AndroidNetworking.post(MyApplication.MAIN_BASE_URL + "MagiclyDownloadAssetsCount")
                        .addBodyParameter("package_name", getPackageName())
                        .addBodyParameter("video_id", String.valueOf(MagicConst.selectedEffectClass.getId()))
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // do anything with response
                                if (response != null && response != "") {
                                    Log.e("onResponsemore", response);
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                // handle error
                                Log.e("API222", error.toString());
                            }
                        });
                // For the asset zip, onPostExecute compares the written file against assets_size
                // from the effect model.
                new DownloadFileFromURL(MagicConst.selectedEffectClass.getNew_assets(), downloadDirFilePath, download_progress, MagicConst.selectedEffectClass.getAssets_size(), downloadDialog).execute();
            }
        }
    }

    /**
     * Starts GalleryActivity without finishing this one, so back returns to the preview.
     */
    private void checkAndOpenCreateVideoActivity() {
        Intent intent = new Intent(VideoPlayActivity.this, GalleryActivity.class);
        startActivity(intent);
    }

    /**
     * The FileProvider authority is the package name plus ".fileprovider"; getUriForFile throws
     * IllegalArgumentException for a path outside the provider's configured paths, and the callers
     * in onPostExecute catch it.
     */
    public void shareVideoWIthShareIntent(String outputpath) {

        Uri videoUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", new File(outputpath));

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "share an Video");
        // The message body joins SHARE_TEXT and PLAY_STORE_URL with a single space.
        shareIntent.putExtra(Intent.EXTRA_TEXT, StringUtils.SHARE_TEXT + " " + StringUtils.PLAY_STORE_URL);
        startActivity(Intent.createChooser(shareIntent, "Share File Using!"));
    }

    /**
     * Builds a fresh player for videoUrl, loops it and starts it; the listener added in
     * setExoPlayerListeners then drives the loader and the play and pause icons.
     */
    void setExoPlayer(String videoUrl)
    {

        try {
            // This meter always reports a bitrate of 0 and keeps no listeners, so adaptive track
            // selection gets no real bandwidth estimate.
            BandwidthMeter bandwidthMeter = new BandwidthMeter() {
                @Override
                public long getBitrateEstimate() {
                    return 0;
                }


                @Override
                public void addEventListener(Handler eventHandler, EventListener eventListener) {
                }


                @Override
                public void removeEventListener(EventListener eventListener) {
                }

                @Nullable
                @Override
                public TransferListener getTransferListener() {
                    return null;
                }
            };
            trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter));
            simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        } catch (Exception e) {
            // A failure here is only logged, and the code below runs with simpleExoPlayer
            // unchanged.
            Log.e("videoActivity", "exp_player" + e.toString());
        }

        dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
        extractorsFactory = new DefaultExtractorsFactory();

        Uri videoUri = Uri.parse(videoUrl);
        // The URI string is tried as a local path: an existing file is read through
        // DefaultDataSourceFactory, which also handles file URIs, and anything else through the
        // HTTP factory with user agent exoplayer_video.
        if(new File(videoUri.toString()).exists())
        {
            mediaSource = new ExtractorMediaSource(videoUri, new DefaultDataSourceFactory(this, "ua"), new DefaultExtractorsFactory(), null, null);
        }else {
            mediaSource = new ExtractorMediaSource(videoUri, dataSourceFactory, extractorsFactory, null, null);
        }

        playerView.setPlayer(simpleExoPlayer);

        simpleExoPlayer.prepare(mediaSource, true, false);
        // REPEAT_MODE_ALL loops the single item, so playback restarts instead of stopping at the
        // end.
        simpleExoPlayer.setRepeatMode(SimpleExoPlayer.REPEAT_MODE_ALL);
        simpleExoPlayer.setPlayWhenReady(true);
        setExoPlayerListeners();
    }
    /**
     * Adds the state listener, then seeks to currentWindow and playbackPosition (both 0 here) and
     * prepares again with the same media source, so playback begins from the start.
     */
    public void setExoPlayerListeners() {
        this.simpleExoPlayer.addListener(new Player.EventListener() {
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.d("PlayerABC", "onPlaybackParametersChanged");
            }

            public void onSeekProcessed() {
                Log.d("PlayerABC", "onSeekProcessed");
            }

            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
                Log.d("PlayerABC", "onTimelineChanged");
            }

            public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
                Log.d("PlayerABC", "onTracksChanged");
            }

            public void onLoadingChanged(boolean isLoading) {
                Log.d("PlayerABC", "onLoadingChanged");
            }

            // playbackState holds ExoPlayer's Player constants: 1 idle, 2 buffering, 3 ready, 4
            // ended.
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d("PlayerABC", "onPlayerStateChanged");
                // The catch covers only Error subclasses; a RuntimeException thrown in the switch
                // is not handled here.
                try {
                    if (simpleExoPlayer != null) {
                        switch (playbackState) {
                            // Idle and buffering both keep the loader visible over the video.
                            case 1:
                                Log.e("onPlayerStateChanged: ","loadidle");
                                loaderView.setVisibility(View.VISIBLE);
                                return;
                            case 2:
                                Log.e("onPlayerStateChanged: ","loadstart");

                                loaderView.setVisibility(View.VISIBLE);

                                return;
                            // Ready hides the loader every time; isVideoStarted only records the
                            // first ready state.
                            case 3:
                                Log.e("onPlayerStateChanged: ","loadcomplete");

                                if (!isVideoStarted && MagicConst.selectedEffectClass != null) {
                                    isVideoStarted = true;
                                    Log.e("onPlayerStateChanged: ","loadcomplete111");

                                    loaderView.setVisibility(View.GONE);
                                }
                                loaderView.setVisibility(View.GONE);
                                return;
                            // On ended, rewinds to position 0, pauses, and shows the play icon
                            // with no timed hide, so the user restarts it.
                            case 4:
                                Log.e("onPlayerStateChanged: ","loadready");

                                if (VideoPlayActivity.this.simpleExoPlayer == null) {
                                    return;
                                }
                                playbackPosition = 0;
                                simpleExoPlayer.seekTo(currentWindow, playbackPosition);
                                simpleExoPlayer.setPlayWhenReady(false);
                                resetVideoPlaying();
                                return;
                            default:

                                return;
                        }
                    }
                } catch (Error e) {
                    Log.e("ERROR", e.getMessage());
                }
            }

            public void onRepeatModeChanged(int repeatMode) {
                Log.d("PlayerABC", "onRepeatModeChanged");
            }

            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                Log.d("PlayerABC", "onShuffleModeEnabledChanged");
            }

            public void onPlayerError(ExoPlaybackException exoPlaybackException) {
                Log.d("PlayerABC", "onPlayerError");
            }

            public void onPositionDiscontinuity(int reason) {
                Log.d("PlayerABC", "onPositionDiscontinuity");
            }
        });
        this.simpleExoPlayer.seekTo(this.currentWindow, this.playbackPosition);
        this.simpleExoPlayer.prepare(this.mediaSource, true, false);
    }
    /**
     * Like pauseVideoPlaying but without the delayed hide, so the play icon stays until the next
     * tap.
     */
    void resetVideoPlaying()
    {
        if (simpleExoPlayer!=null)
        {
            pauseBtn.setVisibility(View.GONE);
            playBtn.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses whenever the activity leaves the foreground; isPlayerIsPlaying is not changed
        // here.
        pauseVideoPlaying();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player holds its decoders and the sample's stream until it is released.
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
        }
    }
    /**
     * Inner, not static, class, so it keeps a reference to the activity and reads flagstop,
     * justDownload and fileName live; a cancel or a new tap affects a task already running.
     */
    @SuppressLint("StaticFieldLeak")
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        Dialog downloadDialog;
        String DownloadVideoPath;
        String VideoPath;
        TextView txtProgress;
        int videosize;


        /**
         * videopath is the source URL and zippath the destination file for both kinds of download;
         * they are stored in VideoPath and DownloadVideoPath.
         */
        DownloadFileFromURL(String videopath, String zippath, TextView txtProgress, int videosize, Dialog downloadDialog) {
            this.DownloadVideoPath = zippath;
            this.VideoPath = videopath;
            this.txtProgress = txtProgress;
            this.videosize = videosize;
            this.downloadDialog = downloadDialog;
        }


        protected void onPreExecute() {
            super.onPreExecute();
        }


        /**
         * Takes its inputs from the constructor's fields rather than from the execute arguments,
         * and returns null either way; onPostExecute judges the result from the file on disk.
         */
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                // This first connection only supplies the content length; the bytes are read from
                // a second stream opened on the same URL. getContentLength returns -1 when the
                // server sends no length, and the size check in onPostExecute then fails.
                URLConnection connection = new URL(this.VideoPath).openConnection();
                connection.connect();
                if (VideoPlayActivity.this.justDownload) this.videosize = connection.getContentLength();

                // download the file
                input = new BufferedInputStream(new URL(this.VideoPath).openStream(), 8192);
                // Output stream
                output = new FileOutputStream(this.DownloadVideoPath);

                // Reads in 1 KB chunks from an 8 KB buffered stream.
                byte data[] = new byte[1024];

                long total = 0;

                // stops early when the user cancels the download dialog
                while ((count = input.read(data)) != -1 && VideoPlayActivity.this.flagstop) {
                    total += count;

                    // The percentage is computed in long arithmetic, so large sizes do not
                    // overflow: with videosize 2,000,000 and total 500,000 it is 100 × 500,000 /
                    // 2,000,000 = 25. A videosize of 0 makes this division throw
                    // ArithmeticException, which the catch below handles.
                    publishProgress(new String[]{"" + ((int) ((100 * total) / ((long) videosize)))});
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Any failure, whether network, file or arithmetic, is logged only; the partial
                // file stays for onPostExecute to check and delete.
                Log.e("Error: ", e.getMessage());
                // A broken download closes its streams here.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (Exception closing) {
                }
            }
            return null;
        }


        /**
         * Runs on the main thread; values above 100, which appear when the file grows past
         * videosize, are shown as 100%.
         */
        protected void onProgressUpdate(String... progress) {
            try {
                if (Integer.parseInt(progress[0]) <= 100) {
                    this.txtProgress.setText("Download Effect...(" + Integer.parseInt(progress[0]) + "%)");
                } else {
                    this.txtProgress.setText("Download Effect...(100%)");
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("Downloading Progress", "===>>>>" + Integer.parseInt(progress[0]));
        }

        /**
         * Runs on the main thread after doInBackground. Success is decided only from the file's
         * existence, its exact length and flagstop.
         */
        protected void onPostExecute(String result) {
            File file = new File(this.DownloadVideoPath);
            if (VideoPlayActivity.this.justDownload) {
                VideoPlayActivity.this.justDownload = false;


                // A share download succeeds only with no cancel and a length equal to the content
                // length. For example, 3,000,000 bytes expected and 2,999,000 written sends it to
                // the failure branch, which deletes the file.
                if (file.exists() && VideoPlayActivity.this.flagstop && file.length() == this.videosize) {

                    this.downloadDialog.dismiss();
                    // Points the static filpath at the saved file; onAdClosed reads it when the ad
                    // closes.
                    filpath = this.DownloadVideoPath;
                    if (SplashActivity.googleInterstitialAd != null && SplashActivity.googleInterstitialAd.isLoaded()) {
                        SplashActivity.googleInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                // Code to be executed when an ad finishes loading.
                                Log.e("onAdLoaded: ","Admopb ad ;load");
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // Code to be executed when an ad request fails.
                                SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                            }

                            @Override
                            public void onAdOpened() {
                                // Code to be executed when the ad is displayed.
                            }

                            @Override
                            public void onAdLeftApplication() {
                                // Code to be executed when the user has left the app.
                            }

                            // Closing the ad requests a fresh one, then opens the share chooser
                            // for the saved mp4.
                            @Override
                            public void onAdClosed() {
                                // Code to be executed when when the interstitial ad is closed.
                                SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                                try {
                                    shareVideoWIthShareIntent(VideoPlayActivity.filpath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdClicked() {
                                // Code to be executed when the user has clicked  on the ad.
                            }
                        });
                        SplashActivity.googleInterstitialAd.show();
                    } else {
                        // With no loaded ad, sharing happens at once while a new interstitial
                        // loads for later.
                        SplashActivity.googleInterstitialAd = new InterstitialAd(getApplicationContext());
                        // set the ad unit ID
                        SplashActivity.googleInterstitialAd.setAdUnitId(Ads.google_full);
                        SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                        try {
                            shareVideoWIthShareIntent(VideoPlayActivity.filpath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A broken or stopped download leaves no file to share later.
                    VideoPlayActivity.this.flagstop = true;
                    this.txtProgress.setText("0 %");
                    new File(this.DownloadVideoPath).delete();
                    this.downloadDialog.dismiss();
                    Toast.makeText(VideoPlayActivity.this, R.string.download_failed, Toast.LENGTH_SHORT).show();
                }
            } else if (file.exists() && VideoPlayActivity.this.flagstop && file.length() == MagicConst.selectedEffectClass.getAssets_size()) {
                // The catch covers only Error subclasses, not exceptions thrown from unzip or the
                // ad calls.
                try {
                    // Unzips into the data directory plus fileName plus a separator, the same
                    // folder downloadFile checks, so the next create goes straight to the gallery.
                    FileZipOperation.unzip(this.DownloadVideoPath, Utils.getDataDirectoryPath(VideoPlayActivity.this)+fileName + File.separator);


                    // The zip is removed once unpacked, and only the result of the delete call is
                    // logged.
                    Log.d("DELETED ", " " + new File(this.DownloadVideoPath).delete());
                    this.downloadDialog.dismiss();


                    if (SplashActivity.googleInterstitialAd != null && SplashActivity.googleInterstitialAd.isLoaded()) {
                        SplashActivity.googleInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                // Code to be executed when an ad finishes loading.
                                Log.e("onAdLoaded: ","Admopb ad ;load");
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // Code to be executed when an ad request fails.
                                SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                            }

                            @Override
                            public void onAdOpened() {
                                // Code to be executed when the ad is displayed.
                            }

                            @Override
                            public void onAdLeftApplication() {
                                // Code to be executed when the user has left the app.
                            }

                            // Closing the ad requests a fresh one, then opens the gallery with the
                            // new assets in place.
                            @Override
                            public void onAdClosed() {
                                // Code to be executed when when the interstitial ad is closed.
                                SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                                checkAndOpenCreateVideoActivity();
                            }

                            @Override
                            public void onAdClicked() {
                                // Code to be executed when the user has clicked  on the ad.
                            }
                        });
                        SplashActivity.googleInterstitialAd.show();
                    } else {
                        SplashActivity.googleInterstitialAd = new InterstitialAd(getApplicationContext());
                        // set the ad unit ID
                        SplashActivity.googleInterstitialAd.setAdUnitId(Ads.google_full);
                        SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                        checkAndOpenCreateVideoActivity();
                    }
                } catch (Error e) {
                    Log.e("IOEXCEPTION: ", e.toString());
                }


            } else {
                // On failure, flagstop is restored for the next attempt, the progress text resets,
                // the partial file is deleted, and dismissing the dialog also triggers its
                // downloadManager.cancel listener.
                VideoPlayActivity.this.flagstop = true;
                this.txtProgress.setText("0 %");
                new File(this.DownloadVideoPath).delete();
                this.downloadDialog.dismiss();
                Toast.makeText(VideoPlayActivity.this, R.string.download_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
