/*
 * Renders the chosen effect into a video with FFmpeg while showing progress. onCreate copies the
 * photo paths from ArrangeActivity.imagePath and the effect from MagicConst.selectedEffectClass,
 * and writes watermark.png into the data directory if it is not there. GetDataAsync then reads the
 * effect's JSON template in the background, and its onPostExecute calls createVideo. createVideo
 * builds an FFmpeg argument list from the template's arrays, the photo paths and the asset paths,
 * and passes it to execFFmpegBinary. FFmpeg's time output drives the ring and the percent text,
 * and onFinish either opens VideoViewActivity with the output path or shows a toast and closes.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.VideoViewActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Ads;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Extra.LoadingDialog;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Extra.JsonFileManager;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Extra.MagicConst;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Extra.Utils;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Model.EffectClass;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.sectorprogressview.ColorfulRingProgressView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.regex.Pattern;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoEditActivity extends AppCompatActivity {
    /**
     * Set only by onSuccess. onFinish reads it to choose between opening the viewer and closing
     * with a toast.
     */
    public boolean isVideoCreated = false;
    String createdVideoPath = "";
    JSONObject jsonObject;
    String fileName = "";
    EffectClass effectClass;
    File mainFile;
    /**
     * Divisor that turns the elapsed seconds FFmpeg reports into a percent. The background step
     * replaces the 23 with the effect's duration before any run starts.
     */
    int videoDuration = 23;
    private ArrayList<String> imageArray = new ArrayList<>();
    /**
     * Chooses in createVideo between adding the watermark input with the b1 filters and using
     * plain b. onPostExecute sets it false before calling createVideo.
     */
    private boolean isWatermark = true;

    LoadingDialog lodingAdsDialog;
    TextView dialog_sub;
    LottieAnimationView iv_loading;
    private ColorfulRingProgressView circleView;

    void initProcessDialog() {
        dialog_sub = findViewById(R.id.dialog_sub);
        circleView = findViewById(R.id.circleView);
        circleView.setPercent(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit);
        // Order matters: photo i goes into image slot i of the template.
        imageArray.addAll(ArrangeActivity.imagePath);
        effectClass = MagicConst.selectedEffectClass;
        // Runs on the main thread before the background step, so the watermark file exists before
        // any command is built.
        getBitmapFromAsset(this);

        lodingAdsDialog = new LoadingDialog();
        lodingAdsDialog.setCancelable(false);

        initProcessDialog();
        Ads.showGoogleNativeAds(VideoEditActivity.this, (LinearLayout) findViewById(R.id.nativeAdll));

        // createVideo runs from onPostExecute, after the template has been read, so it sees
        // jsonObject.
        new GetDataAsync().execute();
    }

    private class GetDataAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The name of the assets file also names the unpacked folder under the data directory
            // that holds the template and its media files.
            fileName = Utils.getFileNameFromPath(effectClass.getNew_assets());
            videoDuration = effectClass.getDuration();

            String path = Utils.getDataDirectoryPath(VideoEditActivity.this) + fileName;
            mainFile = new File(path);
            // If the folder is missing, jsonObject stays null and createVideo fails and closes the
            // screen.
            if (mainFile.exists()) {
                for (File f : mainFile.listFiles()) {
                    // Every file whose name contains system_log is parsed. If several match, the
                    // last one listed is the one kept.
                    if (f.getName().contains("system_log")) {
                        try {
                            // Parse errors are swallowed and jsonObject stays null. createVideo
                            // then fails on its first getJSONArray, says so and closes.
                            jsonObject = new JSONObject(JsonFileManager.readJsonFile(f.getAbsolutePath()));
                        } catch (Throwable t) {

                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            isWatermark = false;
            createVideo();
        }
    }

    /**
     * Left empty so back does nothing while the video is made. The screen closes only through the
     * finish calls on failure.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Builds the arguments in a fixed order: photos, template inputs, the optional watermark, the
     * filter arrays a, b or b1, c and d, then the preset and the output path. FFmpeg numbers
     * inputs in the order they appear, so reordering these blocks would shift any input indices
     * the filter strings use.
     */
    void createVideo() {
        ArrayList<String> complexCommandList = new ArrayList<>();
        // The output path is fixed before anything else so that onFinish can pass it to the
        // viewer.
        createdVideoPath = Utils.getExternalOutputFileName(this);
        try {

            JSONArray imagesArray = jsonObject.getJSONArray("images");
            for (int i = 0; i < imagesArray.length(); i++) {
                JSONObject c = imagesArray.getJSONObject(i);
                JSONArray prefixArray = c.getJSONArray("prefix");
                if (prefixArray.length() > 0) {
                    for (int j = 0; j < prefixArray.length(); j++) {
                        complexCommandList.add(prefixArray.getString(j));
                    }
                }
                // A slot with prefix [p1, p2] and postfix [q] adds p1 p2 photo q. If there are
                // fewer photos than slots, this throws, and the catch turns it into a toast and
                // finish.
                complexCommandList.add(imageArray.get(i));
                JSONArray postfixArray = c.getJSONArray("postfix");
                if (postfixArray.length() > 0) {
                    for (int j = 0; j < postfixArray.length(); j++) {
                        complexCommandList.add(postfixArray.getString(j));
                    }
                }
            }

            JSONArray initialInputsArray = jsonObject.getJSONArray("initial_inputs");
            for (int i = 0; i < initialInputsArray.length(); i++) {
                JSONObject c = initialInputsArray.getJSONObject(i);
                JSONArray prefixArray = c.getJSONArray("prefix");
                if (prefixArray.length() > 0) {
                    for (int j = 0; j < prefixArray.length(); j++) {
                        complexCommandList.add(prefixArray.getString(j));
                    }
                }

                String path = Utils.getDataDirectoryPath(this) + fileName;
                // Each template input sits in the same unpacked folder as the JSON, under its
                // entry's name.
                complexCommandList.add(path + File.separator + c.getString("name"));
                JSONArray postfixArray = c.getJSONArray("postfix");
                if (postfixArray.length() > 0) {
                    for (int j = 0; j < postfixArray.length(); j++) {
                        complexCommandList.add(postfixArray.getString(j));
                    }
                }
            }

            if (isWatermark) {
                // Appended after the template inputs, so the watermark is the last input.
                complexCommandList.add("-i");
                complexCommandList.add(Utils.getDataDirectoryPath(this) + "watermark.png");
            }

            JSONArray aArray = jsonObject.getJSONArray("a");
            if (aArray.length() > 0) {
                for (int i = 0; i < aArray.length(); i++) {
                    // Only the filter arrays go through mkString. Prefix and postfix strings are
                    // used exactly as written.
                    complexCommandList.add(mkString(aArray.getString(i)));
                }
            }

            if (isWatermark) {
                JSONArray b1Array = jsonObject.getJSONArray("b1");
                if (b1Array.length() > 0) {
                    for (int j = 0; j < b1Array.length(); j++) {
                        complexCommandList.add(mkString(b1Array.getString(j)));
                    }
                }
            } else {
                JSONArray bArray = jsonObject.getJSONArray("b");
                if (bArray.length() > 0) {
                    for (int j = 0; j < bArray.length(); j++) {
                        complexCommandList.add(mkString(bArray.getString(j)));
                    }
                }
            }

            JSONArray cArray = jsonObject.getJSONArray("c");
            if (cArray.length() > 0) {
                for (int i = 0; i < cArray.length(); i++) {
                    complexCommandList.add(mkString(cArray.getString(i)));
                }
            }

            JSONArray dArray = jsonObject.getJSONArray("d");
            if (dArray.length() > 0) {
                for (int i = 0; i < dArray.length(); i++) {
                    complexCommandList.add(mkString(dArray.getString(i)));
                }
            }

            // ultrafast gives up file size for encoding speed. The output path goes last, where
            // FFmpeg expects it.
            complexCommandList.add("-preset");
            complexCommandList.add("ultrafast");
            complexCommandList.add(createdVideoPath);
            execFFmpegBinary(complexCommandList.toArray(new String[complexCommandList.size()]));
        } catch (final Throwable e) {
            Log.e("JSONParser>>>", Log.getStackTraceString(e));
            // No command could be made: the user is told and goes back to the photos.
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public String mkString(String s) {
        // Swaps each brace token for its word by plain text replacement, in the order listed. For
        // example, {system} becomes -filter_complex while {pythoncomplex} becomes filter_complex
        // with no dash. Two tokens each map to alphamerge, fade and overlay, and any text not
        // listed is left as it is.
        return s.replace("{pythoncomplex}", "filter_complex").replace("{pythonmerge}", "alphamerge").replace("{pythono}", "overlay")
                .replace("{pythonz}", "zoom").replace("{pythonf}", "fade").replace("{system}", "-filter_complex")
                .replace("{systembeta}", "alphamerge").replace("{sarlog}", "setsar").replace("{alphaversion}", "zoompan")
                .replace("{scancode}", "fade").replace("{syscon}", "concat").replace("{logdash}", "overlay").replace("{dashcode}", "-map");
    }

    /**
     * Writes the bundled watermark.png into the data directory only when the file is absent. The
     * asset is decoded and compressed again as a PNG at quality 100, not copied byte for byte.
     */
    public void getBitmapFromAsset(Context context) {

        File tempFile = new File(Utils.getDataDirectoryPath(this), "watermark.png");
        if (!tempFile.exists()) {
            AssetManager assetManager = context.getAssets();
            InputStream istr;
            Bitmap bitmap = null;
            try {
                istr = assetManager.open("watermark.png");
                bitmap = BitmapFactory.decodeStream(istr);
                try {
                    OutputStream fos = new FileOutputStream(tempFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();

            }

        }
    }

    /**
     * On unsupported devices this only shows a toast. When execute throws or the run fails, the
     * user is told and goes back to the photos.
     */
    public void execFFmpegBinary(final String[] command) {
        if (FFmpeg.getInstance(this).isSupported()) {
            {
                try {
                    FFmpeg.getInstance(this).execute(command, new ExecuteBinaryResponseHandler() {

                        @Override
                        public void onFailure(String s) {
                            // This only logs. The user is told by onFinish, because isVideoCreated
                            // stays false.
                            Log.e(" FFMPEG Failed :", s);
                        }

                        @Override
                        public void onSuccess(String s) {
                            Log.d("Success", "Video completed");
                            // Set only on success. onFinish opens the viewer only when it is set.
                            isVideoCreated = true;

                        }

                        @Override
                        public void onProgress(String s) {

                            try {
                                Log.e(" FFMPEG onProgress :", s);
                                // From a line containing time=00:00:11.50 this picks out
                                // 00:00:11.50. Lines without time= give null and are skipped.
                                String finaltext = new Scanner(s).findWithinHorizon(Pattern.compile("(?<=time=)[\\d:.]*"), 0);
                                if (finaltext == null) {
                                    return;
                                }
                                String[] temp;
                                try {
                                    temp = finaltext.split(":");
                                    // With a zero duration it returns before dividing by it, so
                                    // the ring does not move.
                                    if (videoDuration == 0)
                                        return;
                                } catch (Exception e) {
                                    Log.e("=))=22:", e.getMessage());
                                    return;
                                }
                                float time = 0;
                                try {
                                    // For 00:00:11.50 and videoDuration 23: 11.5 seconds, divided
                                    // by 23 is 0.5, giving 50 percent. A time with fewer than
                                    // three parts throws here and is only logged.
                                    time = (Integer.parseInt(temp[0]) * 3600) + (Integer.parseInt(temp[1]) * 60) + Float.parseFloat(temp[2]);
                                    time = time / videoDuration;

                                    time = time * 100;


                                    // Capped because the reported time can pass the template's
                                    // duration.
                                    time = time > 100 ? 100 : time;

                                    circleView.setPercent(time);
                                    // The ring takes the exact value, while the label shows it
                                    // rounded to a whole percent.
                                    dialog_sub.setText(Math.round(time) + "%");
                                    Log.d("FFMPEG_PROGRESS: ", "=======PROGRESS======== " + time);
                                } catch (Exception e) {
                                    Log.e("=))=11:", e.getMessage());
                                }
                            } catch (Exception e) {
                                Log.e("=))=33:", e.getMessage());
                            }
                        }

                        @Override
                        public void onFinish() {
                            Log.d("Finish", "Video finished");
                            // The viewer opens only on a video that was made.
                            if (isVideoCreated) {
                                startActivity(new Intent(VideoEditActivity.this, VideoViewActivity.class).putExtra("filepath", createdVideoPath));
                            } else {
                                Toast.makeText(VideoEditActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }

                        @Override
                        public void onStart() {
                            Log.e(" FFMPEG onStart :", "data");

                        }
                    });

                } catch (Exception e) {
                    Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        } else {
            Toast.makeText(this, "Your Device is not support this function.", Toast.LENGTH_SHORT).show();
        }
    }
}
