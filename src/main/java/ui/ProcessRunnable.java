/*
 * Wraps one ffmpeg run as both the Runnable that starts it and the response handler that receives
 * its progress, success and failure. The command's last argument is its output file. Comparing
 * that file with activity.outputPath tells the first pass, which makes the square clip, from the
 * export pass. A successful first pass calls setUp, which wires the editor and starts the preview.
 * export then builds a new ProcessRunnable with its own command, so this one class drives both
 * stages, and each outcome dismisses creatingDialog.
 */
package ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.StickerStoreActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.VideoPreviewActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.MusicData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.StickerCategoryModel;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.Theme;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.TextStrickers.ClgSingleFingerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import components.ExportRunnable;
import components.FrameAdapter;
import components.PreviewCallback;
import data.StickerCacheHelper;
import frame.FrameRenderTask;
import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;
import storage.FileUtils2;
import storage.StoragePaths;

/**
 * Runs one ffmpeg command of VideoPreviewActivity behind its dialog, with the percent done against
 * the clip's length. The command that makes the square clip (outputPath) then sets up the editor
 * over it: the clip plays under the theme's frames, and the tabs choose the theme, the border, the
 * stickers and the music. Done lays them over the clip into the video, which opens in
 * VideoViewActivity. When the clip can't be made, it says so and the screen closes.
 */
public class ProcessRunnable extends ExecuteBinaryResponseHandler implements Runnable {
    public final VideoPreviewActivity activity;
    /**
     * In milliseconds; it is passed on unchanged to the export's runnable so both passes measure
     * progress against the same length.
     */
    public final long duration;
    /**
     * Its last element must be the output path, because output() and the success and failure
     * branches depend on it.
     */
    public final String[] command;

    public ProcessRunnable(VideoPreviewActivity activity, long duration, String[] command) {
        this.activity = activity;
        this.duration = duration;
        this.command = command;
    }

    /**
     * For a command ending in ".../clip.mp4", this returns ".../clip.mp4".
     */
    private String output() {
        return this.command[this.command.length - 1];
    }

    @Override
    public void run() {
        // export starts this on a new Thread, and the library reports back through the handler
        // methods below.
        FFmpeg.getInstance(this.activity).execute(this.command, this);
    }

    @Override
    public void onProgress(String message) {
        // The duration is converted to seconds first (20000 ms becomes 20.0). A negative result is
        // skipped, so lines that carry no progress leave the last percent on screen.
        int percent = ExportRunnable.percent(message, this.duration / 1000f);
        if (percent >= 0) {
            this.activity.percentText.setText(percent + "%");
        }
    }

    @Override
    public void onSuccess(String message) {
        this.activity.creatingDialog.dismiss();
        // A match means the square clip was just made and the editor can be built over it; any
        // other output is a finished export.
        if (output().equals(this.activity.outputPath)) {
            setUp();
        } else {
            ExportRunnable.openVideo(this.activity, output());
            this.activity.finish();
        }
    }

    @Override
    public void onFailure(String message) {
        this.activity.creatingDialog.dismiss();
        Toast.makeText(this.activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        // A failed export keeps the editor open so the user can try again; a failed clip closes
        // the screen, since there is nothing to edit.
        if (output().equals(this.activity.outputPath)) {
            this.activity.finish();
        }
    }

    /** The tab's icon and label are highlighted and its panel shown, the others' hidden. */
    private void tab(int id, ImageView icon, TextView label, View panel) {
        this.activity.findViewById(id).setOnClickListener(v -> {
            // The pink is set after applyBlackTint, so this tab's colour is the last one applied.
            this.activity.applyBlackTint();
            icon.setColorFilter(Color.parseColor("#FF3158"));
            label.setTextColor(Color.parseColor("#FF3158"));
            // Only the music tab passes a null panel, so it launches the music picker instead of
            // showing a panel.
            if (panel != null) {
                panel.setVisibility(View.VISIBLE);
            } else {
                this.activity.activityResultLauncher2.launch(PreviewCallback.musicPicker(this.activity));
            }
        });
    }

    /** The bundled zip is unpacked into the folder the first time. */
    private void unzip(String asset, String dir) {
        // Only the folder's existence is checked, so unpacking happens once and later calls reuse
        // the files already there.
        if (!new File(dir).exists()) {
            try {
                FileUtils2.unzip(this.activity.getAssets().open(asset), dir);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void setUp() {
        VideoPreviewActivity video = this.activity;
        // These views are looked up only once the clip exists; until then videoView is unset,
        // which is why stopPreview checks it for null.
        video.rootView = video.findViewById(R.id.effectPreviewLayout);
        video.videoView = video.findViewById(R.id.videoView);
        video.backgroundImage = video.findViewById(R.id.ivOverlay);
        video.previewImage = video.findViewById(R.id.mIvFrame);
        video.themeFrame = video.findViewById(R.id.llContainer);
        video.optionLayoutOne = video.findViewById(R.id.selectEffectLayout);
        video.optionLayoutTwo = video.findViewById(R.id.frameLayout);
        video.optionLayoutThree = video.findViewById(R.id.stickerLayout);
        video.iconOne = video.findViewById(R.id.ivoverlay);
        video.iconTwo = video.findViewById(R.id.ivframeview);
        video.iconThree = video.findViewById(R.id.ibAddStrickers);
        video.iconFour = video.findViewById(R.id.ibAddMusic);
        video.labelOne = video.findViewById(R.id.txtOverlay);
        video.labelTwo = video.findViewById(R.id.txtFrame);
        video.labelThree = video.findViewById(R.id.txtSticker);
        video.labelFour = video.findViewById(R.id.txtMusic);
        // The four tabs share one handler; the last has no panel and opens the music picker
        // instead.
        tab(R.id.ll_ivoverlay_click, video.iconOne, video.labelOne, video.optionLayoutOne);
        tab(R.id.ll_frame_click, video.iconTwo, video.labelTwo, video.optionLayoutTwo);
        tab(R.id.ll_ibAddStrickers, video.iconThree, video.labelThree, video.optionLayoutThree);
        tab(R.id.ll_ibAddMusic_click, video.iconFour, video.labelFour, null);

        // Themes: the first one plays.
        unzip("Theme5.zip", StoragePaths.getThemePath(video) + "/Theme5");
        video.loadEffectThumbnails();
        video.loadThemes();
        video.loadThemeFrames(video.selectedThemeIndex);

        // Borders, from assets/Border.
        ArrayList<Bitmap> borders = new ArrayList<>();
        try {
            // Every border in assets/Border is decoded up front and held in memory by the
            // FrameAdapter.
            for (String name : video.getAssets().list("Border")) {
                borders.add(BitmapFactory.decodeStream(video.getAssets().open("Border/" + name)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        video.effectRecycler = video.findViewById(R.id.recyclerFrameEffect);
        video.effectRecycler.setLayoutManager(new LinearLayoutManager(video, LinearLayoutManager.HORIZONTAL, false));
        video.effectAdapter = new FrameAdapter(video, borders);
        video.effectRecycler.setAdapter(video.effectAdapter);

        // Stickers: the bundled pack first; More opens the sticker store.
        unzip("sticker1.zip", StoragePaths.getStickerPath(video) + "/sticker1");
        video.loadStickerCategories();
        video.loadStickerItems("sticker1");
        ((StickerCategoryModel) video.stickerCategories.get(0)).setSelected(true);
        video.categoryRecycler = video.findViewById(R.id.rvcat_strickers);
        video.categoryRecycler.setLayoutManager(new LinearLayoutManager(video, LinearLayoutManager.HORIZONTAL, false));
        video.pagerAdapter = new StickerCategoryAdapter(video);
        video.categoryRecycler.setAdapter(video.pagerAdapter);
        // Results from the store come back through activityResultLauncher1.
        video.findViewById(R.id.stickerMore).setOnClickListener(v -> video.activityResultLauncher1.launch(new Intent(video, StickerStoreActivity.class)));

        video.findViewById(R.id.ivBack).setOnClickListener(v -> video.onBackPressed());
        video.findViewById(R.id.iv_next_done).setOnClickListener(v -> export());
        // A tap on the preview hides the stickers' handles and plays or pauses.
        video.rootView.setOnClickListener(v -> {
            hideHandles();
            // The PreviewTask's playing flag decides the toggle, so each tap flips between playing
            // and paused.
            if (video.previewTask.playing) {
                video.previewTask.stopPreview();
            } else {
                video.previewTask.startPreview();
            }
        });
        // Looping keeps the clip repeating under the theme's frames for as long as the preview
        // plays.
        video.videoView.setOnPreparedListener(player -> player.setLooping(true));
        video.videoView.setVideoPath(video.outputPath);
        video.previewTask.startPreview();
    }

    private void hideHandles() {
        // Every child of themeFrame is cast to ClgSingleFingerView, so only sticker views may be
        // added to it.
        for (int i = 0; i < this.activity.themeFrame.getChildCount(); i++) {
            ((ClgSingleFingerView) this.activity.themeFrame.getChildAt(i)).hidePushView();
        }
    }

    /**
     * The border and stickers are saved as one picture beside the clip; ffmpeg lays the theme's
     * frames (looped at the overlay's speed) and that picture over the clip, with the chosen music
     * (else the clip's own sound), into a new video in the app's output folder.
     */
    private void export() {
        VideoPreviewActivity video = this.activity;
        // The preview is stopped and the handles hidden before drawing, so neither playback nor
        // the handles end up in the saved picture.
        video.previewTask.stopPreview();
        hideHandles();
        // The picture matches rootView's size, and the border and stickers are drawn in that
        // order, so stickers sit on top of the border.
        Bitmap layers = Bitmap.createBitmap(video.rootView.getWidth(), video.rootView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(layers);
        video.previewImage.draw(canvas);
        video.themeFrame.draw(canvas);
        // The picture is saved as layers.png beside the clip and is overwritten on each export.
        File picture = new File(new File(video.outputPath).getParent(), "layers.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            layers.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        StickerCacheHelper.outputDir.mkdirs();
        // The pattern yyyyMMdd_HHmmss with Locale.US keeps the digits ASCII; two exports in the
        // same second share a name, and -y overwrites the first.
        String name = "Video_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        // The inputs are indexed in order: 0 is the clip, 1 the theme's numbered frames looped at
        // FrameRenderTask.FPS, and 2 the saved picture looped as a still image.
        List<String> args = new ArrayList<>(Arrays.asList("-y", "-i", video.outputPath,
                "-framerate", String.valueOf(FrameRenderTask.FPS), "-loop", "1", "-i", ((Theme) video.themes.get(video.selectedThemeIndex)).getZip() + "/theme_%d.png",
                "-loop", "1", "-i", picture.getAbsolutePath()));
        MusicData music = MyApplication.instance.musicData;
        // Music is used only when its file exists; otherwise the clip's own audio is mapped
        // instead.
        boolean withMusic = music != null && new File(music.track_data).isFile();
        if (withMusic) {
            // Looped: a shorter song repeats to the clip's end, where -shortest cuts it.
            args.addAll(Arrays.asList("-stream_loop", "-1", "-i", music.track_data));
        }
        // The theme frames and then the picture are each scaled to 1000x1000 and laid over the
        // clip, each overlay ending with its shorter input, then converted to yuv420p. The audio
        // map is 3:a for the music, or 0:a?, where the ? makes a silent clip no error.
        args.addAll(Arrays.asList("-filter_complex", "[1:v]scale=1000:1000[t];[0:v][t]overlay=shortest=1[a];[2:v]scale=1000:1000[o];"
                + "[a][o]overlay=shortest=1,format=yuv420p[v]", "-map", "[v]", "-map", withMusic ? "3:a" : "0:a?", "-shortest",
                "-c:a", "aac", "-c:v", "libx264", "-preset", "ultrafast", new File(StickerCacheHelper.outputDir, name).getAbsolutePath()));
        // The same dialog and percent text are reused for the export's progress.
        video.progressText.setText(R.string.creating_video);
        video.percentText.setText("0%");
        video.creatingDialog.show();
        // The new runnable's output is a file in the output folder, not outputPath, so its success
        // takes the export branch.
        new Thread(new ProcessRunnable(video, this.duration, args.toArray(new String[0]))).start();
    }
}
