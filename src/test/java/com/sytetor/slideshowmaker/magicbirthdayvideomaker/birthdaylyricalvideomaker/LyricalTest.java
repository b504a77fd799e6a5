/*
 * Robolectric tests for the lyrical video flow, run against a local ContentServer with real frame
 * drawing. Home opens the template list loaded from the server's base URL, and choosing a template
 * downloads its overlay and leads to the gallery picker. The order screen copies the chosen photos
 * into numbered files, and the Watermark service renders the video, which is checked with the
 * ffmpeg and ffprobe command-line tools on the host. The static helpers must run in the order
 * openList, pickPhotos, ok, render, since each waits for the screen the one before it started.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.MainActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Activity.LyricalActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Activity.SwapAndEditActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Adapter.RecyclerListAdapter;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Extra.LyricalConst;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Service.Watermark;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.helper.SimpleItemTouchHelperCallback;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.picker.GalleryActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.ContentServer;

/** The lyrical video from home, against the content server; the frames are drawn for real. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LyricalTest {
    /**
     * One server for the whole class, started before the first test and stopped after the last;
     * its url() is the base URL given to openList.
     */
    static ContentServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // The first argument is StoreTest.CONTENT, which the tests expect to list two templates,
        // "Happy Birthday Song" then "Party Song".
        server = new ContentServer(StoreTest.CONTENT, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Home → Lyrical video, against the server at the given base URL. */
    static LyricalActivity openList(String url) {
        StartTest.grantMediaPermissions();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The base URL is a static field set after home is built but before the click, so the list
        // screen's request goes to this server; the value stays for later tests.
        MyApplication.MAIN_BASE_URL = url;
        home.findViewById(R.id.btnLyrical).performClick();
        return StartTest.next(home, LyricalActivity.class);
    }

    @Test
    public void listShowsTheServersTemplates() throws Exception {
        LyricalActivity lyrical = openList(server.url());
        // The adapter appears only once the template list has loaded, so the test polls for it
        // rather than reading it at once.
        StoreTest.waitFor(() -> lyrical.listView.getAdapter() != null);
        ListAdapter titles = lyrical.listView.getAdapter();
        assertEquals(2, titles.getCount());
        assertEquals("Happy Birthday Song", titles.getItem(0));
        assertEquals("Party Song", titles.getItem(1));
        assertEquals(View.GONE, lyrical.findViewById(R.id.tvLyricalFailed).getVisibility());
    }

    @Test
    public void withoutNetworkTheListShowsItsFailure() throws Exception {
        // A server started and stopped at once gives a URL where nothing answers, so the load
        // fails, the failure text shows and no adapter is set.
        ContentServer stopped = new ContentServer(StoreTest.CONTENT, 0);
        stopped.stop();
        LyricalActivity lyrical = openList(stopped.url());
        StoreTest.waitFor(() -> lyrical.findViewById(R.id.tvLyricalFailed).getVisibility() == View.VISIBLE);
        assertNull(lyrical.listView.getAdapter());
    }

    /** Home → Lyrical video → the template at the position → count new photos picked (their paths added to photos): the order screen. */
    static SwapAndEditActivity pickPhotos(int template, int count, List<String> photos) throws Exception {
        SlideshowTest.addPhotos(count);
        LyricalActivity lyrical = openList(server.url());
        StoreTest.waitFor(() -> lyrical.listView.getAdapter() != null);
        // Position and id are both the template index; a null view is passed, so the click's
        // handling must not rely on the view.
        lyrical.listView.performItemClick(null, template, template);
        // The next screen starts only after the template's overlay video is downloaded, which the
        // length check then confirms.
        StoreTest.waitFor(() -> shadowOf(lyrical).peekNextStartedActivity() != null);
        assertTrue(new File(LyricalConst.overlayVideo).length() > 0);

        GalleryActivity picker = StartTest.next(lyrical, GalleryActivity.class);
        // The picker's adapter is filled off the UI thread, so the test waits before tapping
        // photos.
        StoreTest.waitFor(() -> picker.galleryAdapter != null);
        SlideshowTest.settle(picker);
        // Paths are appended in tap order, so the indexes given to assertImages refer to that
        // order.
        photos.addAll(SlideshowTest.tapPhotos(picker, count));
        picker.findViewById(R.id.txtNext).performClick();
        SwapAndEditActivity swap = StartTest.next(picker, SwapAndEditActivity.class);
        SlideshowTest.settle(swap);
        return swap;
    }

    /** The order screen's images, as copied for the render, are the photos at the given indexes. */
    static void assertImages(List<String> photos, int... order) throws IOException {
        for (int i = 0; i < order.length; i++) {
            // The i-th image is named img with two digits, such as img00.jpg, and must equal its
            // source byte for byte, so the copy is not re-encoded.
            assertArrayEquals(Files.readAllBytes(new File(photos.get(order[i])).toPath()),
                    Files.readAllBytes(new File(new File(LyricalConst.rootfolder, "images"), String.format("img%02d.jpg", i)).toPath()));
        }
        // The folder holds exactly order.length files, so no image is left over from an earlier
        // run or repeated beyond the template's count.
        assertEquals(order.length, new File(LyricalConst.rootfolder, "images").list().length);
    }

    /** The order screen's OK: the progress shows while the photos are copied off the UI thread, then the render screen opens. */
    static void ok(SwapAndEditActivity swap) throws Exception {
        swap.findViewById(R.id.iv_next).performClick();
        // Right after the click the progress shows and no screen has started yet, so the copy has
        // not finished on the UI thread.
        assertEquals(View.VISIBLE, swap.findViewById(R.id.progress_bar).getVisibility());
        assertNull(shadowOf(swap).peekNextStartedActivity());
        StoreTest.waitFor(() -> shadowOf(swap).peekNextStartedActivity() != null);
    }

    @Test
    public void fewerPhotosThanTheTemplateTakesAreRepeatedInOrder() throws Exception {
        List<String> photos = new ArrayList<>();
        SwapAndEditActivity swap = pickPhotos(1, 2, photos);
        // Template 1 takes four images, so the two picked photos fill them as 0, 1, 0, 1.
        assertEquals(4, swap.getIntent().getIntExtra("ImageCount", 0));
        ok(swap);
        assertImages(photos, 0, 1, 0, 1);
    }

    @Test
    public void threePhotosReorderedRenderAnMp4WithTheSongAndANotification() throws Exception {
        List<String> photos = new ArrayList<>();
        SwapAndEditActivity swap = pickPhotos(0, 3, photos);
        assertEquals(3, swap.getIntent().getIntExtra("ImageCount", 0));
        RecyclerView list = swap.findViewById(R.id.rv_image);
        // The drag helper is called directly to move item 0 onto position 1, as a drag would, so
        // the order becomes 1, 0, 2.
        new SimpleItemTouchHelperCallback((RecyclerListAdapter) list.getAdapter())
                .onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        ok(swap);
        assertImages(photos, 1, 0, 2);
        render(swap);
    }

    @Test
    public void withBengaliChosenATemplateOfFourPhotosRenders() throws Exception {
        // Bengali writes the frame rate and the frame names' numbers in its own digits, which ffmpeg does not read.
        StartTest.chooseLanguage(6);
        SwapAndEditActivity swap = pickPhotos(1, 4, new ArrayList<>());
        ok(swap);
        render(swap);
    }

    @Test
    public void aPhotoThatDoesNotLoadIsLeftOutAndTheNextOnesFollow() throws Exception {
        List<String> photos = new ArrayList<>();
        SwapAndEditActivity swap = pickPhotos(0, 3, photos);
        // the second photo is cut short, as a broken download is
        File second = new File(LyricalConst.tempImagesfolder, "img01.jpg");
        Files.write(second.toPath(), Arrays.copyOf(Files.readAllBytes(second.toPath()), 40));
        ok(swap);
        File video = render(swap);

        // The video ends on the third photo (top left, where the lyrics' black is keyed out).
        Process frame = new ProcessBuilder("ffmpeg", "-v", "error", "-sseof", "-1", "-i", video.getPath(), "-frames:v", "1",
                "-vf", "crop=16:16:0:0,scale=1:1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = frame.getInputStream().readAllBytes();
        int third = BitmapFactory.decodeFile(photos.get(2)).getPixel(0, 0);
        // Masking with 0xFF turns the signed byte into 0 to 255; the tolerance of 24 allows for
        // video encoding.
        assertEquals(Color.red(third), rgb[0] & 0xFF, 24);
        assertEquals(Color.green(third), rgb[1] & 0xFF, 24);
    }

    /** The order screen's OK done: the render service run to its end, and the 720x1280, 30 s mp4 with the song it opens. */
    static File render(SwapAndEditActivity swap) throws Exception {
        // The lyrical render screen opens first; the service is then found among those started on
        // the application.
        StartTest.next(swap, com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Activity.VideoViewActivity.class);
        Intent render = shadowOf(MyApplication.instance).getNextStartedService();
        assertEquals(Watermark.class.getName(), render.getComponent().getClassName());
        // startCommand with flags 0 and start id 1 runs the service on the intent the app sent.
        Watermark service = Robolectric.buildService(Watermark.class, render).create().startCommand(0, 1).get();

        // The notification shows the frames' and then the encoder's progress until the end.
        NotificationManager notifications = MyApplication.instance.getSystemService(NotificationManager.class);
        Set<String> seen = new HashSet<>();
        Intent done = null;
        // Up to 6000 rounds of 50 ms, about five minutes. Each round idles the main looper so
        // posted notification updates run, then records notification 500's title and progress, and
        // stops once the app starts an activity.
        for (int i = 0; i < 6000 && done == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Notification shown = shadowOf(notifications).getNotification(500);
            if (shown != null) {
                seen.add(shown.extras.getString(Notification.EXTRA_TITLE) + " " + shown.extras.getInt(Notification.EXTRA_PROGRESS));
                // the service stays, in the foreground, until the video is made
                assertFalse(seen.toString(), shadowOf(service).isStoppedBySelf());
            }
            done = shadowOf(MyApplication.instance).getNextStartedActivity();
            Thread.sleep(50);
        }
        // More than two distinct progress values under the first stage show that the frame
        // progress advances, not just that it appears.
        assertTrue(seen.toString(), seen.stream().filter(s -> s.startsWith("Image Processing (1/2)")).count() > 2);
        assertTrue(seen.toString(), seen.stream().anyMatch(s -> s.startsWith("Rendering Video (2/2)")));
        // The notification is removed once the video is made.
        assertNull(shadowOf(notifications).getNotification(500));

        // The finished video opens in the main package's VideoViewActivity, not the lyrical one
        // started earlier.
        assertEquals(com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.VideoViewActivity.class.getName(), done.getComponent().getClassName());
        File video = new File(done.getStringExtra("filepath"));
        assertEquals(new File(LyricalConst.Outputvideofolder), video.getParentFile());
        // nw=1 drops the section wrappers, so ffprobe prints plain key=value lines, one per field
        // and stream.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height,duration",
                "-of", "default=nw=1", video.getPath()).redirectErrorStream(true).start();
        String info = new String(probe.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(info, 0, probe.waitFor());
        // Width and height on adjacent lines, as the default writer prints them for a stream, and
        // an audio stream from the song.
        assertTrue(info, info.contains("width=720\nheight=1280\n") && info.contains("codec_type=audio"));
        for (String line : info.split("\n")) {
            if (line.startsWith("duration=")) {
                // Every stream's duration, video and audio alike, must be within one second of 30.
                assertEquals(info, 30, Double.parseDouble(line.substring(9)), 1);
            }
        }
        return video;
    }
}
