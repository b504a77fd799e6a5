package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;

import androidx.work.Configuration;

import com.google.android.gms.ads.MobileAds;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Ads;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.FileUtils;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PreviewActivity2;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.ImageData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.MusicData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.themes.THEMES;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import audio.AudioTrack;
import data.StickerCacheHelper;
import storage.AppStorage;

/**
 * The app: its preferences, its ad manager and the state the screens share.
 */
public class MyApplication extends Application implements Configuration.Provider {
    public static MyApplication instance;
    public static Ads adManager;
    /** The content server's base URL, with its trailing "/": the setting R.string.base_url. */
    public static String MAIN_BASE_URL;
    /** The photos of the slideshow, in play order. */
    public static ArrayList<ImageData> selectedImages = new ArrayList<>();
    public static ArrayList selectedItems = new ArrayList();
    public static ArrayList<AudioTrack> musicList = new ArrayList<>();
    /** Size of the video made, in pixels. */
    public static int outputWidth = 1000;
    public static int outputHeight = 1000;
    public static boolean isResultOk;
    public static boolean isEndTitleAdded;
    public static boolean isBreak;
    public static boolean isBreak_servicess;
    /** The folder that holds the lyrical video's work folders (LyricalConst). */
    public static File cDir;
    /**
     * The older editor's (PreviewActivity's) video size, its ratio (0 square, 1 portrait, 2
     * landscape) and its theme, a folder of frames under filesDir/Theme.
     */
    public static int sqare_V_width = 1000;
    public static int sqare_V_hight = 1000;
    public static int ratioIndex;
    public static String themeName = "Theme 1";

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public ArrayList imageItems = new ArrayList();
    public Object currentItem;
    public boolean isEditing;
    public boolean isEditModeEnable;
    /** The music of the video being made; the music picker sets it. */
    public MusicData musicData;
    public boolean isMusicEdited;
    /** True once the effect screen's preview is ready to play. */
    public boolean isLoaded;
    /** The older editor's frames, in play order, as ImageCreatorService writes them. */
    public ArrayList<String> videoImages = new ArrayList<>();
    /** The older editor's transition; the frames are rendered for the current theme's name. */
    public THEMES selectedTheme = THEMES.values()[0];
    private String currentTheme = this.selectedTheme.toString();
    public boolean isFromSdCardAudio;
    public int min_pos = Integer.MAX_VALUE;
    /** The older editor's seconds a photo. */
    private float second = 2.5f;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        cDir = getCacheDir();
        MAIN_BASE_URL = getString(R.string.base_url);
        this.preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        this.editor = this.preferences.edit();
        MobileAds.initialize(this);
        adManager = new Ads();
        AppStorage.baseDir = getExternalFilesDir(null);
        AppStorage.musicDir = new File(AppStorage.baseDir, getString(R.string.temp_audio_folder));
        StickerCacheHelper.outputDir = new File(Environment.getExternalStorageDirectory(), "BirthdayVideoMaker");
        FileUtils.APP_DIRECTORY = AppStorage.baseDir;
        FileUtils.TEMP_DIRECTORY = new File(AppStorage.baseDir, getString(R.string.temp_folder));
        FileUtils.TEMP_DIRECTORY_AUDIO = AppStorage.musicDir;
    }

    public ArrayList<ImageData> getSelectedImages() {
        return selectedImages;
    }

    public String getCurrentTheme() {
        return this.currentTheme;
    }

    public void setCurrentTheme(String theme) {
        this.currentTheme = theme;
    }

    public float getSecond() {
        return this.second;
    }

    public void setSecond(float second) {
        this.second = second;
    }

    public MusicData getMusicData() {
        return this.musicData;
    }

    public void setMusicData(MusicData musicData) {
        this.musicData = musicData;
    }

    /** Forgets the photos picked, once their video is made. */
    public void clearAllSelection() {
        selectedImages.clear();
        selectedItems.clear();
    }

    /** The video's shape: "square", "vertical" or "horizontal". */
    public static String getOrientation(Context context) {
        return instance.preferences.getString("orientation", "square");
    }

    public static void setOrientation(Context context, String orientation) {
        instance.editor.putString("orientation", orientation).apply();
    }

    /** Keeps the paths of the images, in order, for the screens that read them back. */
    public static void saveSelectedImages(Context context, ArrayList<ImageData> images) {
        JSONArray paths = new JSONArray();
        for (ImageData image : images) {
            paths.put(image.getImagePath());
        }
        instance.editor.putString("selectedImages", paths.toString()).apply();
    }

    public static ArrayList<String> getSelectedImagePaths(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        try {
            JSONArray saved = new JSONArray(instance.preferences.getString("selectedImages", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                paths.add(saved.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paths;
    }

    /** Saves the image list as it now stands, then goes on. */
    public void refreshImages(Context context, Runnable callback) {
        saveSelectedImages(context, selectedImages);
        callback.run();
    }

    /**
     * Copies the slideshow's music to Video_music.mp3 in the slideshow's temp folder, where the
     * export reads it, then goes on.
     */
    public void loadPreviewMusic(Activity activity, Runnable callback) {
        if (this.musicData != null) {
            File track = new File(this.musicData.track_data);
            PreviewActivity2.TEMP_DIR.mkdirs();
            try (InputStream in = track.exists() ? new FileInputStream(track) : getContentResolver().openInputStream(Uri.parse(this.musicData.track_data));
                 OutputStream out = new FileOutputStream(new File(PreviewActivity2.TEMP_DIR, "Video_music.mp3"))) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        callback.run();
    }

    /**
     * Shows an interstitial if one is ready, then runs the callback; without an ad at once.
     */
    public void showInterstitialAd(Activity activity, Runnable callback) {
        adManager.showInterstitial(activity, callback);
    }

    public void loadBanner(Activity activity, ViewGroup container) {
        adManager.loadBanner(activity, container);
    }

    public void loadNativeBanner(Activity activity, ViewGroup container) {
        adManager.showNativeBanner(activity, container);
    }

    /** WorkManager starts on first use with this (the birthday reminder worker). */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
