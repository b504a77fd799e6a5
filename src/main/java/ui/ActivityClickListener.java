/*
 * Handles every control of the effect screen, one instance per type. The same object also serves
 * as the text dialog's listener and as the ffmpeg handler for the export it starts. A tab press
 * resets all tab colours, tints its own tab and opens its panel, and the play and preview taps
 * toggle the preview task. Done flattens the border and stickers into one picture and runs ffmpeg.
 * Progress lines update the loading dialog's percentage; success opens the video and closes the
 * screen, and failure shows a toast.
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

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SelectEffectActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.StickerStoreActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.ThemeActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.MusicData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.Theme;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.TextStrickers.ClgSingleFingerView;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.features.addtext.TextEditorDialogFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import components.ExportRunnable;
import components.PreviewCallback;
import data.StickerCacheHelper;
import frame.FrameRenderTask;
import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

/**
 * The controls of SelectEffectActivity, told apart by type.
 * 0, back. 1, Done: the video is made (see export) and opened. 2, more themes: the theme store. 3, more
 * stickers: the sticker store. 4 to 8, the tabs: themes, music (the music picker), stickers, text
 * (the text dialog; its text becomes a sticker) and borders. 9, play or pause. 10, a tap on the
 * preview: play or pause, and the stickers' handles hide.
 */
public class ActivityClickListener extends ExecuteBinaryResponseHandler implements View.OnClickListener, TextEditorDialogFragment.TextEditor {
    /** The longest effect video, in seconds; with music, it is as long as the music up to that. */
    public static final int LONGEST = 15;
    public final SelectEffectActivity activity;
    public final int type;
    /**
     * Percentages are measured against this length. It starts at LONGEST and is lowered once
     * ffmpeg reports a shorter duration.
     */
    private float seconds = LONGEST;

    public ActivityClickListener(SelectEffectActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    private void highlight(ImageView icon, TextView label, View panel) {
        // Resetting first leaves only the pressed tab tinted.
        this.activity.resetTabColors();
        icon.setColorFilter(Color.parseColor("#FF3158"));
        label.setTextColor(Color.parseColor("#FF3158"));
        // Music and text open a picker or a dialog instead of a panel, so they pass null.
        if (panel != null) {
            panel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        SelectEffectActivity effect = this.activity;
        switch (this.type) {
            case 0:
                effect.onBackPressed();
                break;
            case 1:
                export();
                break;
            case 2:
                effect.fileLauncher.launch(new Intent(effect, ThemeActivity.class));
                break;
            case 3:
                effect.galleryLauncher.launch(new Intent(effect, StickerStoreActivity.class));
                break;
            case 4:
                highlight(effect.overlayIcon, effect.overlayLabel, effect.effectPanel);
                break;
            case 5:
                highlight(effect.addMusicIcon, effect.musicLabel, null);
                effect.audioLauncher.launch(PreviewCallback.musicPicker(effect));
                break;
            case 6:
                highlight(effect.addStickerIcon, effect.stickerLabel, effect.stickerLayout);
                break;
            case 7:
                highlight(effect.textIcon, effect.textLabel, null);
                TextEditorDialogFragment.show(effect).setOnTextEditorListener(this);
                break;
            case 8:
                highlight(effect.frameIcon, effect.frameLabel, effect.framePanel);
                break;
            // Any type outside 0 to 8 lands here, so 9 and 10 both toggle playback, and 10 also
            // hides the handles.
            default:
                if (this.type == 10) {
                    // Every child of the container is cast to ClgSingleFingerView, so any other
                    // kind of view added there would throw here.
                    for (int i = 0; i < effect.containerLayout.getChildCount(); i++) {
                        ((ClgSingleFingerView) effect.containerLayout.getChildAt(i)).hidePushView();
                    }
                }
                if (effect.previewTask.playing) {
                    effect.previewTask.stopPreview();
                } else {
                    effect.previewTask.startPreview();
                }
        }
    }

    @Override
    public void onDone(String inputText, int colorCode) {
        String path = TitleClickListener.textImage(this.activity, inputText, colorCode);
        // The text is first rendered to an image file, whose path comes back. The decoded bitmap
        // becomes a new sticker, which is kept as the top one.
        this.activity.topFingerView = PreviewCallback.addSticker(this.activity, this.activity.containerLayout, BitmapFactory.decodeFile(path));
    }

    /**
     * The preview stops and the stickers' handles hide; the border, stickers and text are saved as
     * one picture (saveTempPicture). ffmpeg lays the theme's frames (looped at the overlay's speed)
     * and that picture over the photo at the video's size, with the music.
     */
    private void export() {
        SelectEffectActivity effect = this.activity;
        effect.previewTask.stopPreview();
        for (int i = 0; i < effect.containerLayout.getChildCount(); i++) {
            ((ClgSingleFingerView) effect.containerLayout.getChildAt(i)).hidePushView();
        }
        // The picture is drawn at the preview's pixel size, border first and then stickers, so
        // stickers sit above the border. ffmpeg later scales it to the video size.
        Bitmap layers = Bitmap.createBitmap(effect.previewLayout.getWidth(), effect.previewLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(layers);
        effect.framePreview.draw(canvas);
        effect.containerLayout.draw(canvas);
        String picture = SelectEffectActivity.saveTempPicture(effect, layers);
        StickerCacheHelper.outputDir.mkdirs();
        // Locale.US keeps the timestamp digits ASCII whatever the app's language. The name changes
        // every second.
        String name = "Video_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        effect.outputPath = new File(StickerCacheHelper.outputDir, name).getAbsolutePath();
        String size = MyApplication.outputWidth + ":" + MyApplication.outputHeight;
        // Inputs are numbered in order: 0 the photo, 1 the theme's numbered frames read at
        // FrameRenderTask.FPS, 2 the saved picture, and 3 the music when there is any. -loop 1
        // repeats each image input without end.
        List<String> command = new ArrayList<>(Arrays.asList("-y", "-loop", "1", "-i", effect.processedImagePath,
                "-framerate", String.valueOf(FrameRenderTask.FPS), "-loop", "1", "-i", ((Theme) effect.themes.get(effect.selectedTheme)).getZip() + "/theme_%d.png",
                "-loop", "1", "-i", picture));
        MusicData music = MyApplication.instance.musicData;
        // Music is used only when its path names an existing file; otherwise the video has no
        // sound.
        boolean withMusic = music != null && new File(music.track_data).isFile();
        if (withMusic) {
            command.addAll(Arrays.asList("-i", music.track_data));
        }
        // The photo and the theme frames are scaled to the output size and the theme is laid over
        // the photo, then the picture over both. setsar=1 keeps the pixels square.
        command.addAll(Arrays.asList("-filter_complex", "[0:v]scale=" + size + ",setsar=1[p];[1:v]scale=" + size + "[t];[p][t]overlay[a];[2:v]scale="
                + size + "[o];[a][o]overlay,format=yuv420p[v]", "-map", "[v]"));
        if (withMusic) {
            // The looped image inputs never end, so the music is the only stream that does, and
            // -shortest stops the video with it.
            command.addAll(Arrays.asList("-map", "3:a", "-c:a", "aac", "-shortest"));
        }
        // -t caps every video at LONGEST seconds, which is also the length of any video without
        // music. For example, 9 s of music gives a 9 s video, while 40 s of music gives 15 s.
        command.addAll(Arrays.asList("-t", String.valueOf(LONGEST), "-r", "25", "-c:v", "libx264", "-preset", "ultrafast", effect.outputPath));
        effect.loadingDialog.show();
        // The command runs asynchronously and reports back through this object's onProgress,
        // onSuccess and onFailure.
        FFmpeg.getInstance(effect).execute(command.toArray(new String[0]), this);
    }

    @Override
    public void onProgress(String message) {
        // The music is the last input: its length is the video's, up to the longest.
        int at = message.indexOf("Duration: ");
        // Skipping ten characters passes over "Duration: ", so the time itself is parsed. A
        // message without it gives -1.
        float length = at < 0 ? -1 : ExportRunnable.seconds(message.substring(at + 10));
        if (length > 0) {
            this.seconds = Math.min(LONGEST, length);
        }
        // A negative result means the line held no progress, and the shown percentage stays as it
        // was.
        int percent = ExportRunnable.percent(message, this.seconds);
        if (percent >= 0) {
            this.activity.dialogSubText.setText(percent + "%");
        }
    }

    @Override
    public void onSuccess(String message) {
        this.activity.loadingDialog.dismiss();
        ExportRunnable.openVideo(this.activity, this.activity.outputPath);
        this.activity.finish();
    }

    @Override
    public void onFailure(String message) {
        this.activity.loadingDialog.dismiss();
        // The screen stays open after a failure, so Done can be pressed again.
        Toast.makeText(this.activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
    }
}
