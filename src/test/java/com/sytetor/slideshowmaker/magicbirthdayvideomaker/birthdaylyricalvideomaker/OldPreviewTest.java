/*
 * Drives the older editor, PreviewActivity, under Robolectric with native graphics. open() fills
 * MyApplication.selectedImages with three photos and builds the activity. rendered() then runs
 * each started service by hand and waits for ImageCreatorService.isImageComplate. The tests read
 * back the JPEG frames the service writes under FileUtils.TEMP_DIRECTORY, play the preview by
 * advancing the main looper, and compare the overlay with the theme folder's files. reset() sets
 * the shared statics back before each test, and the export tests check the mp4 with the ffmpeg
 * helpers in PreviewTest.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PreviewActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.ProgressActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.TextnewActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.ThemeActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.VideoViewActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.FileUtils;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Glob;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.ImageData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.service.ImageCreatorService;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.themes.THEMES;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import server.ContentServer;

/**
 * The older slideshow editor, which nothing in the app opens: opened as the arrange list's older
 * code did, with three photos. Frames are drawn for real (native graphics); the export runs
 * Debian's ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OldPreviewTest {
    /**
     * The three photo files from SlideshowTest.addPhotos, set by open(); frame colours are
     * compared against them by index.
     */
    List<File> photos;
    /**
     * Kept so a test can pause, stop and destroy the same activity that open() built.
     */
    ActivityController<PreviewActivity> controller;

    @Before
    public void reset() {
        // Statics outlive a test.
        MyApplication.themeName = "Theme 1";
        Glob.gpuImageFilter = null;
        // Every media source reports a 6000 ms length, so preparing any MediaPlayer succeeds;
        // backBeforeTheThemeTuneIsCopiedLeavesNoPlayer swaps this for a provider that blocks.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
    }

    /** Runs the services the screens started, as the system would. */
    @SuppressWarnings("unchecked")
    static void runServices() throws Exception {
        // Polls the application's started-service queue until it is empty; a service that lands in
        // the queue while an earlier one runs is picked up in the same loop.
        for (Intent intent; (intent = shadowOf(MyApplication.instance).getNextStartedService()) != null; ) {
            // The service class comes from the intent's component, so only explicit intents work
            // here; one without a component fails on getComponent().
            Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // create() followed by one startCommand with flags 0 and start id 1 stands for a
            // single system start.
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
        }
    }

    static void rendered() throws Exception {
        runServices();
        // waitFor gives up after about a minute (3000 rounds of 20 ms) and fails the test.
        PreviewTest.waitFor(() -> ImageCreatorService.isImageComplate);
    }

    /** Waits until the preview plays (the theme's tune is copied first, off the UI thread). */
    static void playing(SeekBar bar) throws InterruptedException {
        // Up to 500 rounds, about five seconds. The real sleep gives the background thread time,
        // and idleFor runs the frame posts it allows. On timeout it returns quietly and leaves the
        // failure to the next assertion.
        for (int i = 0; i < 500 && bar.getProgress() == 0; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    PreviewActivity open() throws Exception {
        StartTest.grantMediaPermissions();
        this.photos = SlideshowTest.addPhotos(3);
        // Cleared first so photos from an earlier test are not added to the slideshow.
        MyApplication.selectedImages.clear();
        for (File photo : this.photos) {
            ImageData image = new ImageData();
            image.imagePath = photo.getAbsolutePath();
            MyApplication.selectedImages.add(image);
        }
        // These static flags may be left true by an earlier test, so both are set to false before
        // the activity starts.
        MyApplication.isBreak_servicess = false;
        MyApplication.isBreak = false;
        // setup() runs the activity through create, start, resume and visible. A service it starts
        // only runs once rendered() drains the queue.
        this.controller = Robolectric.buildActivity(PreviewActivity.class).setup();
        PreviewActivity preview = this.controller.get();
        rendered();
        SlideshowTest.settle(preview);
        return preview;
    }

    static File frame(String theme, int photo, int step) {
        // For example, frame("Fade", 1, 0) is TEMP_DIRECTORY/Fade/IMG_001/img00.jpg: the photo
        // index is padded to three digits and the step to two.
        return new File(FileUtils.TEMP_DIRECTORY, String.format("%s/IMG_%03d/img%02d.jpg", theme, photo, step));
    }

    static Bitmap decode(File file) {
        // decodeFile gives null for a missing or unreadable file, so a frame that was never
        // written shows up as a NullPointerException in the caller.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** A change that renders the frames again: the service restarts after a second. */
    static void renderedAgain() throws Exception {
        // One second of looper time lets the delayed restart post its start; rendered() then runs
        // the new service and waits for it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        rendered();
    }

    /** The overlay shows one of the frames of the theme's folder for the shape. */
    static void assertOverlay(PreviewActivity preview, String folder) {
        // Assumes the overlay holds a BitmapDrawable; any other drawable fails the cast.
        Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.ivOverlay)).getDrawable()).getBitmap();
        File dir = new File(preview.getFilesDir(), "Theme/" + folder);
        boolean found = false;
        // dir.list() gives null when the folder is absent, which fails here. Every file is
        // checked, and sameAs needs equal size, config and pixels.
        for (String name : dir.list()) {
            found |= shown.sameAs(decode(new File(dir, name)));
        }
        assertTrue(found);
    }

    static boolean contains(Bitmap bitmap, int color) {
        // Walks column by column and stops at the first pixel that SlideshowTest.near matches; in
        // the worst case it reads every pixel.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (SlideshowTest.near(color, bitmap.getPixel(x, y))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void framesRenderAndPlay() throws Exception {
        PreviewActivity preview = open();
        // 25 frames a photo: the transition from the photo before, then the photo alone.
        List<String> frames = MyApplication.instance.videoImages;
        // Three photos at 25 frames each.
        assertEquals(75, frames.size());
        // Index 25 is the first frame of the second photo's folder, IMG_001, step 0.
        assertEquals(frame("Fade", 1, 0).getAbsolutePath(), frames.get(25));
        // Step 0 of IMG_001 still looks like photo 0 and step 24 like photo 1, so the transition
        // runs from the earlier photo to this one.
        assertTrue(SlideshowTest.near(PreviewTest.centre(this.photos.get(0)), PreviewTest.centre(frame("Fade", 1, 0))));
        assertTrue(SlideshowTest.near(PreviewTest.centre(this.photos.get(1)), PreviewTest.centre(frame("Fade", 1, 24))));
        // Frames are 1000 pixels wide, the square shape a new editor starts in.
        assertEquals(1000, decode(frame("Fade", 2, 3)).getWidth());

        // A frame every 75 ms (2.5 s a photo), the bundled theme's frames over them.
        SeekBar bar = preview.findViewById(R.id.sbPlayTime);
        playing(bar);
        int shown = bar.getProgress();
        // 750 ms at 75 ms a frame is ten frames; asking for at least eight leaves room for the
        // timing of the first one.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(750));
        assertTrue(bar.getProgress() >= shown + 8);
        assertEquals(72, bar.getMax());
        // Three photos at 2.5 s is 7.5 s, shown as 00:07.
        assertEquals("00:07", ((TextView) preview.findViewById(R.id.tvEndTime)).getText().toString());
        assertOverlay(preview, "Theme 1/squre");

        // A tap on the picture pauses it (after the frame due).
        preview.findViewById(R.id.video_clicker).performClick();
        // The frame already due runs first, so the progress read next is the paused value, and a
        // further second must not move it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(75));
        shown = bar.getProgress();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown, bar.getProgress());
    }

    @Test
    public void transitionAndThemeFromTheStore() throws Exception {
        PreviewActivity preview = open();
        // Circle, from the Effect panel: the next photo grows from the middle.
        preview.findViewById(R.id.effectLL).performClick();
        SlideshowTest.settle(preview);
        // Position 1 of the Effect panel's list is the circle transition.
        PreviewTest.tap(preview.findViewById(R.id.rvThemes), 1);
        assertEquals(THEMES.Circle, MyApplication.instance.selectedTheme);
        rendered();
        assertEquals(75, MyApplication.instance.videoImages.size());
        // Step 10 of IMG_001 is partway through the circle: the centre at (500, 500) already shows
        // photo 1, while the corner at (5, 5) still shows photo 0.
        Bitmap circle = decode(frame("Circle", 1, 10));
        assertTrue(SlideshowTest.near(PreviewTest.centre(this.photos.get(1)), circle.getPixel(500, 500)));
        assertTrue(SlideshowTest.near(PreviewTest.centre(this.photos.get(0)), circle.getPixel(5, 5)));

        // A theme from the store: its frames play over the preview.
        ContentServer server = new ContentServer(StoreTest.CONTENT, 0);
        try {
            // Pointing the app's base URL at the local server makes the store list that server's
            // content.
            MyApplication.MAIN_BASE_URL = server.url();
            preview.findViewById(R.id.themeLL).performClick();
            // The intent the preview started builds ThemeActivity and is also used to hand the
            // result back.
            Intent store = shadowOf(preview).getNextStartedActivity();
            ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class, store).setup().get();
            StoreTest.storeList(themes).findViewHolderForAdapterPosition(0).itemView.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
            // One second of looper time lets the delayed steps after the confirmation run before
            // the wait for the store to finish.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            PreviewTest.waitFor(themes::isFinishing);
            // Passes the store's result code and intent to the preview as the answer to its
            // original request.
            shadowOf(preview).receiveResult(store, shadowOf(themes).getResultCode(), shadowOf(themes).getResultIntent());
        } finally {
            // Stopped in finally so a failed assertion does not leave the port open.
            server.stop();
        }
        assertEquals("Balloons", MyApplication.themeName);
        // Idling runs the work the result posted, which swaps the overlay frames.
        shadowOf(getMainLooper()).idle();
        assertOverlay(preview, "Balloons/squre");
    }

    @Test
    public void durationRatioAndFilterRenderTheFramesAgain() throws Exception {
        PreviewActivity preview = open();
        SeekBar bar = preview.findViewById(R.id.sbPlayTime);
        preview.findViewById(R.id.editLL).performClick();
        preview.findViewById(R.id.durationLL).performClick();
        SlideshowTest.settle(preview);
        // Position 5 of the duration list gives 4 seconds a photo.
        PreviewTest.tap(preview.findViewById(R.id.rvDuration), 5);
        assertEquals(4f, MyApplication.instance.getSecond(), 0);
        // The list is cleared at once; the new frames come only after the one-second delayed
        // restart.
        assertTrue(MyApplication.instance.videoImages.isEmpty());
        renderedAgain();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        playing(bar);
        // Three photos at 4 s each gives 00:12.
        assertEquals("00:12", ((TextView) preview.findViewById(R.id.tvEndTime)).getText().toString());

        // 9:16: the frames in that shape, the theme's portrait frames over them.
        preview.findViewById(R.id.ratioLL).performClick();
        SlideshowTest.settle(preview);
        RecyclerView ratios = preview.findViewById(R.id.ratioRecylerview);
        ratios.measure(0, 0);
        // A 4000 by 200 layout makes the item at position 1, the 9:16 shape, bind a view holder
        // that can be tapped.
        ratios.layout(0, 0, 4000, 200);
        ratios.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgRatio).performClick();
        renderedAgain();
        Bitmap portrait = decode(frame("Fade", 0, 5));
        // Portrait frames are 700 by 1250.
        assertEquals(700, portrait.getWidth());
        assertEquals(1250, portrait.getHeight());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        playing(bar);
        assertOverlay(preview, "Theme 1/potr");

        // The grey filter (GPUImage draws nothing without a GPU: the frames keep their colours).
        preview.findViewById(R.id.filterLL).performClick();
        preview.findViewById(R.id.filter1).performClick();
        // filter1 stores the grayscale filter in the static Glob.gpuImageFilter.
        assertTrue(Glob.gpuImageFilter instanceof GPUImageGrayscaleFilter);
        renderedAgain();
        // The frame count stays at 75 because a filter does not change the number of frames.
        assertEquals(75, MyApplication.instance.videoImages.size());

        // Opened again, the editor starts square.
        Robolectric.buildActivity(PreviewActivity.class).setup();
        rendered();
        assertEquals(0, MyApplication.ratioIndex);
        // Step 5 is 1000 high again, so the square shape is back.
        assertEquals(1000, decode(frame("Fade", 0, 5)).getHeight());
    }

    @Test
    public void doneRightAfterAChangeLeavesNoPlayer() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is recorded, so the test can count the players
        // and check their end state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        MusicTest.addSong();
        // The song is added before the home screen's Create step, which reads the device's songs.
        SlideshowTest.create();
        PreviewActivity preview = open();
        playing(preview.findViewById(R.id.sbPlayTime));
        MusicTest.pickDeviceSong(preview, R.id.musicLL);
        // A new duration: the rendering restarts 1 s later, the music 6 s later; done comes before both.
        preview.findViewById(R.id.editLL).performClick();
        preview.findViewById(R.id.durationLL).performClick();
        SlideshowTest.settle(preview);
        PreviewTest.tap(preview.findViewById(R.id.rvDuration), 5);
        // 500 ms is before the one-second render restart, so done is pressed while both restarts
        // are still pending.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        preview.findViewById(R.id.iv_next_done).performClick();
        this.controller.pause().stop().destroy();
        // Six seconds covers both delayed restarts, which must not make a new player once the
        // activity is destroyed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Each player the screen made (the tune copy's, the theme's tune, the song) is freed, and no later one is made.
        assertEquals(3, players.size());
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void backBeforeTheThemeTuneIsCopiedLeavesNoPlayer() throws Exception {
        // The copy of the theme's tune waits in its player's setDataSource until the screen is gone.
        CountDownLatch gone = new CountDownLatch(1);
        // Each setDataSource now blocks the copying thread until the latch is released, for at
        // most ten seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                gone.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return new ShadowMediaPlayer.MediaInfo(6000, 0);
        });
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        PreviewActivity preview = open();
        preview.findViewById(R.id.ivBack).performClick();
        // The activity is destroyed while the copy is still blocked; the latch is released only
        // after that.
        this.controller.pause().stop().destroy();
        gone.countDown();
        // Non-null music data marks the end of the copy. The short sleep then lets the rest of
        // that thread's work finish before the looper runs.
        PreviewTest.waitFor(() -> MyApplication.getInstance().getMusicData() != null);
        Thread.sleep(200);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only the copy's own player was made, and it is freed; the preview does not play on.
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(0, ((SeekBar) preview.findViewById(R.id.sbPlayTime)).getProgress());
    }

    @Test
    public void stickerAndTextFromTheTextEditor() throws Exception {
        PreviewActivity preview = open();
        FrameLayout stickers = preview.findViewById(R.id.llContainer);
        preview.findViewById(R.id.stickerLL).performClick();
        SlideshowTest.settle(preview);
        ((RecyclerView) preview.findViewById(R.id.rvselect_strickers)).getChildAt(0).performClick();
        assertEquals(1, stickers.getChildCount());
        assertEquals(View.GONE, preview.findViewById(R.id.stickerViewDailog).getVisibility());

        preview.findViewById(R.id.textLL).performClick();
        Intent open = shadowOf(preview).getNextStartedActivity();
        TextnewActivity text = Robolectric.buildActivity(TextnewActivity.class, open).setup().get();
        // Nothing typed: it stays open.
        text.findViewById(R.id.imgTextOk).performClick();
        assertFalse(text.isFinishing());
        EditText edit = text.findViewById(R.id.edText);
        edit.setText("Happy");
        SlideshowTest.settle(text);
        GridView fonts = text.findViewById(R.id.gridFont);
        // Font item 0 changes the typeface from the default.
        fonts.performItemClick(fonts.getChildAt(0), 0, 0);
        assertNotEquals(Typeface.DEFAULT, edit.getTypeface());
        text.findViewById(R.id.txtColor).performClick();
        SlideshowTest.settle(text);
        GridView colours = text.findViewById(R.id.gridTextColor);
        // Colour item 2 turns the text's pixels near 0xFFE53935.
        colours.performItemClick(colours.getChildAt(2), 2, 2);
        SlideshowTest.settle(text);
        text.findViewById(R.id.imgTextOk).performClick();
        assertTrue(text.isFinishing());
        assertTrue(contains(TextnewActivity.bmap_text_new, 0xFFE53935));

        // RESULT_OK with no data makes the preview add the text image as a second view.
        shadowOf(preview).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals(2, stickers.getChildCount());
    }

    @Test
    public void exportWritesTheVideoAndOpensIt() throws Exception {
        // Music: the device's song (home → Create reads it), picked in the picker; an apostrophe in its name.
        MusicTest.addSong("Mom's Party.mp3");
        SlideshowTest.create();
        PreviewActivity preview = open();
        MusicTest.pickDeviceSong(preview, R.id.musicLL);
        // A border: amber edges, a tenth of the picture wide.
        preview.findViewById(R.id.frameLL).performClick();
        SlideshowTest.settle(preview);
        // Position 1 of the frame list is the amber border.
        PreviewTest.tap(preview.findViewById(R.id.recyclerFrameEffect), 1);
        SlideshowTest.settle(preview);

        preview.findViewById(R.id.iv_next_done).performClick();
        ProgressActivity progress = StartTest.next(preview, ProgressActivity.class);
        assertTrue(preview.isFinishing());
        File snapshot = new File(FileUtils.APP_DIRECTORY, "bitmap_temp.png");
        // The snapshot written before the export is 1000 wide, like the frames.
        assertEquals(1000, decode(snapshot).getWidth());
        runServices();
        PreviewTest.waitFor(progress::isFinishing);

        VideoViewActivity video = StartTest.next(progress, VideoViewActivity.class);
        File mp4 = new File(video.getIntent().getStringExtra("filepath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "BirthdayVideoMaker"), mp4.getParentFile());
        Map<String, String> found = PreviewTest.probe(mp4);
        // Stream types are joined in ffprobe's order, so "video,audio" means one of each, video
        // first.
        assertEquals("video,audio", found.get("codec_type"));
        assertEquals("1000", found.get("width"));
        assertEquals("22050", found.get("sample_rate"));
        // 3 photos, 2.5 s each.
        assertEquals(7.5, Double.parseDouble(found.get("duration")), 0.3);
        File still = new File(mp4.getParent(), "still.png");
        // Takes one frame at 3 s into still.png; run fails the test if ffmpeg exits non-zero.
        PreviewTest.run("ffmpeg", "-y", "-ss", "3", "-i", mp4.getAbsolutePath(), "-frames:v", "1", still.getAbsolutePath());
        // x = 30 is inside a border a tenth of 1000 pixels wide.
        int border = decode(still).getPixel(30, 500);
        assertTrue(Color.red(border) > 200 && Color.green(border) > 150 && Color.blue(border) < 60);
        // The exported video is the one scanned; the snapshot is gone.
        List<Intent> broadcasts = shadowOf(MyApplication.instance).getBroadcastIntents();
        // The last broadcast carries the exported mp4's file Uri.
        assertEquals(Uri.fromFile(mp4), broadcasts.get(broadcasts.size() - 1).getData());
        assertFalse(snapshot.exists());
    }

    @Test
    public void songFfmpegCannotReadIsReported() throws Exception {
        // A damaged song: the export says it went wrong and opens no video.
        File song = MusicTest.addSong();
        // Writing text over the song leaves a file that ffmpeg cannot decode.
        Files.write(song.toPath(), "no sound".getBytes());
        SlideshowTest.create();
        PreviewActivity preview = open();
        MusicTest.pickDeviceSong(preview, R.id.musicLL);
        preview.findViewById(R.id.iv_next_done).performClick();
        ProgressActivity progress = StartTest.next(preview, ProgressActivity.class);
        runServices();
        PreviewTest.waitFor(progress::isFinishing);
        assertEquals(progress.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        // No video screen is started after the failure.
        assertNull(shadowOf(progress).getNextStartedActivity());
    }
}
