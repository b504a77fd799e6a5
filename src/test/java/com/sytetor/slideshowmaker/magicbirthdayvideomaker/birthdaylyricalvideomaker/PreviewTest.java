/*
 * Drives PreviewActivity2, reached from the start and end title screens with three arranged
 * photos. open() sets the shared statics back, skips both titles, and waits in rendered() until
 * the first frames are drawn. The tests read frame files under PreviewActivity2.TEMP_DIR with
 * frame() and centre(), tap list items with tap(), and check exported mp4s through run() and
 * probe(), which call ffmpeg and ffprobe. waitFor, centre, tap, run and probe are static and are
 * also used by OldPreviewTest.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.AddEndTitleActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.AddStartTitleActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PreviewActivity2;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.StickerStoreActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.ThemeActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.VideoViewActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.picker.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import components.FrameAdapter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import server.ContentServer;
import storage.StoragePaths;

/**
 * The slideshow editor, reached from the title screens with three photos; the frames are drawn
 * for real (native graphics), the export runs Debian's ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {
    /**
     * Filled through open() with the photos' paths in slideshow order; tests read it by index as
     * file paths.
     */
    final List<String> order = new ArrayList<>();

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 3000 rounds of 20 ms, about a minute. The looper is idled before each check, so
        // results posted from background threads count.
        for (int i = 0; i < 3000; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Waits until the frames are drawn and playback has started. */
    static void rendered(PreviewActivity2 preview) throws InterruptedException {
        // Needs both the render flag and a closed wait dialog; SlideshowTest.settle then runs on
        // the preview.
        waitFor(() -> preview.renderComplete && !preview.waitDialog.isShowing());
        SlideshowTest.settle(preview);
    }

    /** Three photos, arranged (their order given), both titles skipped: the editor, its first frames drawn. */
    static PreviewActivity2 open(List<String> order) throws Exception {
        // Statics outlive a test: the theme and filter of an earlier one are not on this device.
        PreviewActivity2.selectedTheme = "Theme5";
        StoragePaths.selectedFilter = null;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        // Uses the list given as order, which the tests read back by index.
        AddStartTitleActivity start = SlideshowTest.arranged(order);
        start.findViewById(R.id.llSkip).performClick();
        // Skip on the start title leads to the end title screen, and Skip there leads to the
        // editor.
        AddEndTitleActivity end = StartTest.next(start, AddEndTitleActivity.class);
        end.findViewById(R.id.llSkip).performClick();
        PreviewActivity2 preview = StartTest.next(end, PreviewActivity2.class);
        rendered(preview);
        return preview;
    }

    static File frame(int pair, int step) {
        // For example, frame(2, 19) is TEMP_DIR/effect/IMG_002/img19.jpg; the second pair's folder
        // is IMG_002, not IMG_001.
        return new File(PreviewActivity2.TEMP_DIR, String.format("effect/IMG_%03d/img%02d.jpg", pair, step));
    }

    static int centre(File image) {
        Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
        // Integer halves pick the centre; a 1000 by 1000 image gives (500, 500).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static void tap(RecyclerView list, int position) {
        // Scrolling first and then laying the list out 4000 wide creates the holder; without one,
        // findViewHolderForAdapterPosition gives null and the click fails.
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 4000, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static String run(String... command) throws Exception {
        // Standard error is merged into the output, so one reader drains everything and the
        // process cannot stall on a full error pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                out.append(line).append('\n');
            }
        }
        // A non-zero exit fails the test with the command's output as the message.
        assertEquals(out.toString(), 0, process.waitFor());
        return out.toString();
    }

    /** What ffprobe reads of the mp4: the streams' type, size and rate, and the length. */
    static Map<String, String> probe(File video) throws Exception {
        Map<String, String> found = new HashMap<>();
        // default=nw=1 prints bare key=value lines without section headers.
        for (String line : run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height,sample_rate:format=duration",
                "-of", "default=nw=1", video.getAbsolutePath()).split("\n")) {
            String[] pair = line.split("=");
            // Repeated keys are joined in output order: codec_type=video then codec_type=audio
            // becomes "video,audio".
            found.merge(pair[0], pair[1], (a, b) -> a + "," + b);
        }
        return found;
    }

    @Test
    public void previewPlaysTheFramesOfEachPairOfPhotos() throws Exception {
        PreviewActivity2 preview = open(this.order);
        // Pairs (0,1) and (1,2), 20 steps each, from the first photo of the pair to the second.
        assertEquals(40, preview.renderedFrames.size());
        for (int pair = 0; pair < 2; pair++) {
            // The pairs' folders are IMG_000 and IMG_002.
            int from = pair == 0 ? 0 : 2;
            assertTrue(SlideshowTest.near(centre(new File(this.order.get(pair))), centre(frame(from, 0))));
            assertTrue(SlideshowTest.near(centre(new File(this.order.get(pair + 1))), centre(frame(from, 19))));
            assertEquals(1000, BitmapFactory.decodeFile(frame(from, 0).getAbsolutePath()).getWidth());
        }
        // 40 frames at 2.5 s a photo: 9 frames a second, 72 ms each.
        assertEquals("00:04", preview.durationText.getText().toString());
        assertEquals(40, preview.seekBar.getMax());
        int shown = preview.currentFrame;
        for (int i = 0; i < 5; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(72));
        }
        // Five 72 ms steps move the shown frame on by exactly five.
        assertEquals(shown + 5, preview.currentFrame);
        assertNotNull(preview.previewImage.getDrawable());
        // The theme's frames play over it.
        assertTrue(StoragePaths.overlayPath.endsWith("Theme/Theme5/squre/theme_%d.png"));
        // The overlay task holds the two frames from the theme's squre folder.
        assertEquals(2, preview.frameRenderTask.frames.size());
    }

    @Test
    public void transitionAndFilterDrawTheFramesAgain() throws Exception {
        PreviewActivity2 preview = open(this.order);
        RecyclerView transitions = preview.findViewById(R.id.recycle_style);
        // A transition picked while a render runs is kept for the next one.
        preview.findViewById(R.id.filter0).performClick();
        tap(transitions, 5);
        // Position 5 is effect 31, and picking one turns random effects off.
        assertEquals(31, preview.selectedEffect);
        assertFalse(preview.randomEffect);
        rendered(preview);
        // The bytes of step 10 are kept to show that the next transition draws something
        // different.
        byte[] comb = Files.readAllBytes(frame(0, 10).toPath());

        tap(transitions, 16);
        // Position 16 is effect 42.
        assertEquals(42, preview.selectedEffect);
        rendered(preview);
        assertFalse(Arrays.equals(comb, Files.readAllBytes(frame(0, 10).toPath())));

        // The grey filter: chosen and the frames drawn again (GPUImage draws nothing without a GPU,
        // so the frames keep their colours here).
        preview.findViewById(R.id.filterLL).performClick();
        assertEquals(View.VISIBLE, preview.filterViewLayout.getVisibility());
        Object before = preview.waitDialog;
        preview.findViewById(R.id.filter1).performClick();
        assertTrue(StoragePaths.selectedFilter instanceof GPUImageGrayscaleFilter);
        rendered(preview);
        // A new render shows a new wait dialog object.
        assertNotEquals(before, preview.waitDialog);
        // A filter keeps the 40 frames.
        assertEquals(40, preview.renderedFrames.size());
    }

    @Test
    public void formatButtonsDrawTheFramesInTheirShape() throws Exception {
        PreviewActivity2 preview = open(this.order);
        preview.findViewById(R.id.lin_img_Formate_click).performClick();
        preview.findViewById(R.id.defalt_portrait).performClick();
        rendered(preview);
        // The portrait button saves the orientation as "vertical"; frames become 720 by 1280 and
        // the overlay comes from /potr/.
        assertEquals("vertical", MyApplication.getOrientation(preview));
        Bitmap portrait = BitmapFactory.decodeFile(frame(0, 5).getAbsolutePath());
        assertEquals(720, portrait.getWidth());
        assertEquals(1280, portrait.getHeight());
        assertTrue(StoragePaths.overlayPath.contains("/potr/"));

        preview.findViewById(R.id.defalt_square).performClick();
        rendered(preview);
        // The square button brings back 1000-high frames and the /squre/ overlay.
        assertEquals(1000, BitmapFactory.decodeFile(frame(0, 5).getAbsolutePath()).getHeight());
        assertTrue(StoragePaths.overlayPath.contains("/squre/"));
    }

    @Test
    public void exportWritesTheVideoWithItsShapeLengthStickerAndPickedSong() throws Exception {
        File song = MusicTest.addSong();
        PreviewActivity2 preview = open(this.order);
        // Widescreen from the ratio list, 4 s a photo, a text and a sticker on top of it.
        preview.findViewById(R.id.ratioLL).performClick();
        SlideshowTest.settle(preview);
        RecyclerView ratios = preview.findViewById(R.id.ratioRecylerview);
        // The third item's label is read from its laid-out child before it is tapped.
        assertEquals("16:9", ((android.widget.TextView) ratios.getChildAt(2).findViewById(R.id.tvLabel)).getText().toString());
        tap(ratios, 2);
        rendered(preview);
        preview.findViewById(R.id.ivDuration7).performClick();
        // Four seconds a photo is shown as 00:06.
        assertEquals("00:06", preview.durationText.getText().toString());

        preview.findViewById(R.id.lin_addText_clik).performClick();
        shadowOf(getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((android.widget.EditText) dialog.findViewById(R.id.add_text_edit_text)).setText("Happy birthday");
        dialog.findViewById(R.id.add_text_done_tv).performClick();
        preview.findViewById(R.id.lin_addStickers_clik).performClick();
        SlideshowTest.settle(preview);
        ((RecyclerView) preview.findViewById(R.id.rvselect_strickers)).getChildAt(0).performClick();
        // The container holds the added text and the sticker.
        assertEquals(2, preview.containerLayout.getChildCount());
        SlideshowTest.settle(preview);
        // The sticker's centre colour is kept so it can be found in the exported video.
        int sticker = centre(new File(preview.stickerPaths.get(0).toString()));

        // Music: the device's song, picked in the picker; the editor plays it.
        MusicTest.pickDeviceSong(preview, R.id.lin_img_AddMusic_click);
        MusicTest.assertTaken(preview, song);
        preview.findViewById(R.id.txtExport).performClick();
        // The export finishes the editor and opens the video screen.
        waitFor(preview::isFinishing);

        VideoViewActivity video = StartTest.next(preview, VideoViewActivity.class);
        File mp4 = new File(video.getIntent().getStringExtra("filepath"));
        assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), "BirthdayVideoMaker"), mp4.getParentFile());
        Map<String, String> found = probe(mp4);
        assertEquals("video,audio", found.get("codec_type"));
        assertEquals("1280", found.get("width"));
        // 16:9 exports at 1280 by 720.
        assertEquals("720", found.get("height"));
        // The song's rate; the bundled tune's is 44100.
        assertEquals("22050", found.get("sample_rate"));
        // 40 frames at 6 a second, and one more second.
        assertEquals(7.0, Double.parseDouble(found.get("duration")), 0.2);
        File still = new File(mp4.getParent(), "still.png");
        run("ffmpeg", "-y", "-ss", "3", "-i", mp4.getAbsolutePath(), "-frames:v", "1", still.getAbsolutePath());
        // At 3 s, the video's centre matches the sticker's colour.
        assertTrue(SlideshowTest.near(sticker, centre(still)));
    }

    @Test
    public void withBengaliChosenTheExportWritesItsVideo() throws Exception {
        // Bengali writes the frame names' numbers in its own digits, which the export's img%02d.jpg does not match.
        StartTest.chooseLanguage(6);
        PreviewActivity2 preview = open(this.order);
        preview.findViewById(R.id.txtExport).performClick();
        waitFor(preview::isFinishing);
        File mp4 = new File(StartTest.next(preview, VideoViewActivity.class).getIntent().getStringExtra("filepath"));
        // The export writes its video, 5 s long with 0.2 s allowed either way.
        assertEquals(5.0, Double.parseDouble(probe(mp4).get("duration")), 0.2);
    }

    @Test
    public void themeFromTheStoreBecomesTheOverlay() throws Exception {
        // The server's theme titled with a space.
        File content = Files.createTempDirectory("content").toFile();
        // The Balloons theme is copied under a folder name with a space.
        EffectTest.copy(new File(StoreTest.CONTENT, "themes/Balloons").toPath(), new File(content, "themes/Party Time").toPath());
        ContentServer server = new ContentServer(content, 0);
        try {
            MyApplication.MAIN_BASE_URL = server.url();
            PreviewActivity2 preview = open(this.order);
            preview.findViewById(R.id.lin_img_Effect_click).performClick();
            preview.findViewById(R.id.llMoreEffect).performClick();
            Intent open = shadowOf(preview).getNextStartedActivity();
            ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class, open).setup().get();
            RecyclerView list = StoreTest.storeList(themes);
            // The server offers one theme.
            assertEquals(1, list.getAdapter().getItemCount());
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
            // No rewarded ad loads: once the load has failed, the download starts.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitFor(themes::isFinishing);
            // The downloaded files match Balloons and are stored as PartyTime, without the space.
            StoreTest.assertSameFiles(new File(StoreTest.CONTENT, "themes/Balloons"), new File(themes.getFilesDir(), "Theme/PartyTime"));

            // Passes the store's result code and intent to the preview as the answer to its
            // request.
            shadowOf(preview).receiveResult(open, shadowOf(themes).getResultCode(), shadowOf(themes).getResultIntent());
            shadowOf(getMainLooper()).idle();
            assertEquals("PartyTime", PreviewActivity2.selectedTheme);
            assertTrue(StoragePaths.overlayPath.endsWith("Theme/PartyTime/squre/theme_%d.png"));
            // The theme list holds both; a tap on the bundled one takes it back, one on the new one brings its frames.
            RecyclerView list2 = preview.findViewById(R.id.recycle_Effect);
            File[] folders = ((FrameAdapter) list2.getAdapter()).themes;
            assertEquals(2, folders.length);
            // The folder order is not fixed, so the bundled theme's index is found by name.
            int bundled = folders[0].getName().equals("Theme5") ? 0 : 1;
            tap(list2, bundled);
            assertEquals("Theme5", PreviewActivity2.selectedTheme);
            assertTrue(StoragePaths.overlayPath.endsWith("Theme/Theme5/squre/theme_%d.png"));
            tap(list2, 1 - bundled);
            rendered(preview);
            // After the new theme renders, its two overlay frames are loaded.
            assertEquals(2, preview.frameRenderTask.frames.size());

            // Its red ring is at the exported video's edge.
            preview.findViewById(R.id.txtExport).performClick();
            waitFor(preview::isFinishing);
            File mp4 = new File(StartTest.next(preview, VideoViewActivity.class).getIntent().getStringExtra("filepath"));
            File still = new File(mp4.getParent(), "still.png");
            run("ffmpeg", "-y", "-ss", "1", "-i", mp4.getAbsolutePath(), "-frames:v", "1", still.getAbsolutePath());
            // (20, 500) is near the left edge, where the theme's ring lies; the colour's hex
            // string is the failure message.
            int ring = BitmapFactory.decodeFile(still.getAbsolutePath()).getPixel(20, 500);
            assertTrue(Integer.toHexString(ring), Color.red(ring) > 150 && Color.blue(ring) < 130);
        } finally {
            server.stop();
        }
    }

    @Test
    public void stickerStoreAndPhotoPickerReturnToTheEditor() throws Exception {
        PreviewActivity2 preview = open(this.order);
        // More stickers: the sticker store; back from it, the pack it installed is listed.
        preview.findViewById(R.id.stickerMore).performClick();
        Intent store = shadowOf(preview).getNextStartedActivity();
        assertEquals(StickerStoreActivity.class.getName(), store.getComponent().getClassName());
        // Making the Hats folder stands for a pack the store installed.
        assertTrue(new File(StoragePaths.getStickerPath(preview), "Hats").mkdirs());
        shadowOf(preview).receiveResult(store, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        // On return the editor lists two sticker categories.
        assertEquals(2, preview.stickerCategories.size());

        // More photos: the picker keeps the slideshow's three, a fourth is picked, and the frames
        // of three pairs are drawn.
        preview.findViewById(R.id.lin_img_AddImage).performClick();
        Intent pick = shadowOf(preview).getNextStartedActivity();
        GalleryActivity picker = Robolectric.buildActivity(GalleryActivity.class, pick).setup().get();
        // The picker's adapter is set asynchronously, so the test waits for it.
        waitFor(() -> picker.galleryAdapter != null);
        SlideshowTest.settle(picker);
        // The slideshow's three photos stay selected in the picker.
        assertEquals(3, MyApplication.selectedImages.size());
        SlideshowTest.tapPhotos(picker, 1);
        picker.findViewById(R.id.txtNext).performClick();
        assertTrue(picker.isFinishing());
        // Only the result code is passed back, with no data.
        shadowOf(preview).receiveResult(pick, shadowOf(picker).getResultCode(), null);
        rendered(preview);
        // Four photos make three pairs at 20 steps each.
        assertEquals(60, preview.renderedFrames.size());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        PreviewActivity2 preview = open(this.order);
        preview.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The negative button closes the dialog and the editor stays open.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(preview.isFinishing());

        preview.findViewById(R.id.img_editor_Back).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(preview.isFinishing());
    }
}
