/*
 * Drives the video effect from the home screen to the finished video. addVideo() registers a
 * MediaStore row and writes a two-second file at the path MediaStore gives, using ffmpeg.
 * gallery(), tapFirst() and converted() chain the screens: the options screen, the video grid,
 * then the preview screen after its square clip is made. The tests check the grouping by folder,
 * the 1000×1000 clip, the effects added on top, a short song repeated to the clip's length, and an
 * unreadable file. Native graphics mode lets BitmapFactory decode real pixels for the colour
 * checks.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.AlertDialog;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SelectOptionActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.VideoGalleryActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.VideoPreviewActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.VideoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import storage.AppStorage;

/**
 * The video effect: home → Create → video → the device's videos → a tap makes the square clip,
 * under which the theme, border, stickers and music go into the video.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTest {

    /** A two-second portrait video of the colour (none: a file that holds no video) in Movies/folder, with its MediaStore row. */
    static File addVideo(String folder, String name, String colour) throws Exception {
        ContentResolver resolver = MyApplication.instance.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/" + folder);
        values.put(MediaStore.Video.Media.DURATION, 2000);
        // DURATION is set to 2000 ms to match the two seconds ffmpeg writes below.
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // Robolectric's MediaStore names the bucket after the first folder (Movies), a device after the last.
        ContentValues bucket = new ContentValues();
        bucket.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folder);
        resolver.update(uri, bucket, null, null);
        File file;
        // The DATA column gives the file path Robolectric's MediaStore assigned to the row; the
        // file is written there.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            file = new File(cursor.getString(0));
        }
        // The folder under Movies may not exist yet.
        file.getParentFile().mkdirs();
        if (colour == null) {
            // A null colour writes text bytes, giving a file that holds no video.
            Files.write(file.toPath(), "no video".getBytes());
        } else {
            // A 90×160 colour source (width below height, so portrait) at 10 frames per second for
            // 2 seconds, plus a 330 Hz tone, cut to the shorter of the two.
            PreviewTest.run("ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=" + colour + ":s=90x160:d=2:r=10", "-f", "lavfi", "-i", "sine=f=330:d=2",
                    "-shortest", "-pix_fmt", "yuv420p", file.getAbsolutePath());
        }
        return file;
    }

    static VideoGalleryActivity gallery() {
        SelectOptionActivity option = SlideshowTest.create();
        // Tapping the video option on the options screen opens the device's video grid.
        option.findViewById(R.id.llVideo).performClick();
        VideoGalleryActivity gallery = StartTest.next(option, VideoGalleryActivity.class);
        SlideshowTest.settle(gallery);
        return gallery;
    }

    /** Taps the first video of the grid: the video effect, which shows its dialog while it makes the clip. */
    static VideoPreviewActivity tapFirst(VideoGalleryActivity gallery) {
        PreviewTest.tap(gallery.videoRecycler, 0);
        VideoPreviewActivity preview = StartTest.next(gallery, VideoPreviewActivity.class);
        // The dialog is already showing when the preview screen is built, so the clip is made
        // after setup.
        assertSame(preview.creatingDialog, ShadowDialog.getLatestDialog());
        return preview;
    }

    static VideoPreviewActivity converted(VideoPreviewActivity preview) throws Exception {
        // The dialog closes when the clip is done, whether making it succeeded or not.
        PreviewTest.waitFor(() -> !preview.creatingDialog.isShowing());
        SlideshowTest.settle(preview);
        return preview;
    }

    @Test
    public void videosListedByFolderAndTapMakesSquareClip() throws Exception {
        // Overwritten just below with a landscape file; the row's folder and name stay.
        File party = addVideo("Party", "party #1.mp4", "0x1E63E9");
        // Party is a landscape video, with a red band down its left edge.
        PreviewTest.run("ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=0x1E63E9:s=160x90:d=2:r=10,drawbox=w=16:h=90:c=0xE53935:t=fill", "-f", "lavfi",
                "-i", "sine=f=330:d=2", "-shortest", "-pix_fmt", "yuv420p", party.getAbsolutePath());
        addVideo("Trip", "trip.mp4", "0xE53935");
        VideoGalleryActivity gallery = gallery();
        SpinnerAdapter albums = gallery.albumSpinner.getAdapter();
        // Three entries: "All" plus the Party and Trip folders.
        assertEquals(3, albums.getCount());
        assertEquals("All", albums.getItem(0));
        assertEquals(2, gallery.videoRecycler.getAdapter().getItemCount());
        // The order of the two folders is not fixed, so the index of Party is looked up.
        gallery.albumSpinner.setSelection("Party".equals(albums.getItem(1)) ? 1 : 2);
        SlideshowTest.settle(gallery);
        assertEquals("Party", VideoGalleryActivity.titleView.getText().toString());
        assertEquals(1, gallery.videoRecycler.getAdapter().getItemCount());

        VideoPreviewActivity preview = converted(tapFirst(gallery));
        assertEquals(party.getAbsolutePath(), preview.getIntent().getStringExtra("path"));
        assertEquals(2000, preview.getIntent().getLongExtra("duration", 0));
        String percent = preview.percentText.getText().toString();
        // The progress text ends at 90 percent or more once the clip is made.
        assertTrue(percent, Integer.parseInt(percent.replace("%", "")) >= 90);
        File clip = new File(AppStorage.baseDir, ".Tempvideos/Temp_Video.mp4");
        assertEquals(clip.getAbsolutePath(), preview.outputPath);
        Map<String, String> found = PreviewTest.probe(clip);
        assertEquals("video,audio", found.get("codec_type"));
        // Both sides are 1000 pixels, whatever the source's shape.
        assertEquals("1000", found.get("width"));
        assertEquals("1000", found.get("height"));
        assertEquals(2.0, Double.parseDouble(found.get("duration")), 0.2);
        // The whole video fits in the square, its red edge at the left.
        File still = new File(clip.getParent(), "still.png");
        PreviewTest.run("ffmpeg", "-y", "-ss", "1", "-i", clip.getAbsolutePath(), "-frames:v", "1", still.getAbsolutePath());
        // The 160×90 source fits the 1000 width at a scale of 6.25, so it is about 562 pixels tall
        // around the middle, and its 16-pixel band becomes 100 pixels wide. The point (30, 500)
        // therefore lies inside the red band.
        assertTrue(SlideshowTest.near(EffectTest.RED, BitmapFactory.decodeFile(still.getAbsolutePath()).getPixel(30, 500)));
        // The editor plays the clip under the first theme.
        assertEquals(clip.getAbsolutePath(), shadowOf(preview.videoView).getVideoPath());
        assertTrue(preview.previewTask.playing);

        preview.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(preview.isFinishing());
        preview.findViewById(R.id.ivBack).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void themeBorderStickerAndMusicMakeTheVideo() throws Exception {
        addVideo("Party", "party.mp4", "0x1E63E9");
        EffectTest.addTheme("Balloons");
        MusicTest.addSong();
        VideoPreviewActivity preview = converted(tapFirst(gallery()));
        // The index of the Balloons theme among the preview's themes, which is also its
        // thumbnail's index in effectLayout.
        int balloons = EffectTest.balloons(preview.themes);
        LinearLayout thumbs = preview.findViewById(R.id.effectLayout);
        thumbs.getChildAt(balloons).findViewById(R.id.ivThumb).performClick();
        // The first frame of the chosen theme comes from its squre folder.
        assertTrue(preview.themeLoader.frames.get(0).endsWith("Theme/Balloons/squre/theme_1.png"));
        for (int i = 0; i < thumbs.getChildCount(); i++) {
            // Only the chosen thumbnail shows its selected mark; every other one is hidden.
            assertEquals(i == balloons ? View.VISIBLE : View.GONE, thumbs.getChildAt(i).findViewById(R.id.selectedtheme_img).getVisibility());
        }

        int sticker = EffectTest.decorate(preview, preview.stickerItems);
        // The sticker added by decorate() is the single child of the theme frame.
        assertEquals(1, preview.themeFrame.getChildCount());

        SlideshowTest.settle(preview);
        preview.findViewById(R.id.iv_next_done).performClick();
        // Done shows the same dialog while the final video is written; the screen finishes when
        // the video is ready.
        assertTrue(preview.creatingDialog.isShowing());
        PreviewTest.waitFor(preview::isFinishing);
        // As long as the clip, not the three seconds of the song; the clip is under the layers.
        Bitmap frame = EffectTest.madeVideo(preview, 2.0, sticker, 84);
        // At (500, 800) the clip's own colour shows through the theme, border and sticker.
        assertTrue(SlideshowTest.near(EffectTest.BLUE, frame.getPixel(500, 800)));
    }

    @Test
    public void aShorterSongRepeatsToTheClipsEnd() throws Exception {
        addVideo("Party", "party.mp4", "0x1E63E9");
        File song = MusicTest.addSong();
        // One second of song under the two-second clip.
        PreviewTest.run("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=f=440:d=1", "-ar", "22050", "-ac", "1", song.getAbsolutePath());
        VideoPreviewActivity preview = converted(tapFirst(gallery()));
        MusicTest.pickDeviceSong(preview, R.id.ll_ibAddMusic_click);
        preview.findViewById(R.id.iv_next_done).performClick();
        PreviewTest.waitFor(preview::isFinishing);
        // The finished video's path reaches the viewer screen in the "filepath" extra.
        String mp4 = StartTest.next(preview, VideoViewActivity.class).getIntent().getStringExtra("filepath");
        assertEquals(2.0, Double.parseDouble(PreviewTest.probe(new File(mp4)).get("duration")), 0.2);
        // Prints only the audio stream's duration as a plain number, so the check below sees the
        // song repeated to about two seconds.
        String sound = PreviewTest.run("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=duration", "-of", "csv=p=0", mp4);
        assertEquals(2.0, Double.parseDouble(sound.trim()), 0.2);
    }

    @Test
    public void unreadableVideoSaysSoAndCloses() throws Exception {
        // The grid lists the broken file like any other video.
        addVideo("Party", "broken.mp4", null);
        VideoPreviewActivity preview = tapFirst(gallery());
        PreviewTest.waitFor(preview::isFinishing);
        // On failure the dialog closes, a toast explains the error, and the screen finishes.
        assertFalse(preview.creatingDialog.isShowing());
        assertEquals(preview.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }
}
