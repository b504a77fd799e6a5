/*
 * Drives the magic-template screens under Robolectric, from the home screen's Magic button through
 * the template preview, photo picking, arranging, cropping and rendering, against a ContentServer
 * started once for the class on a temporary copy of the stub templates. Before each test,
 * pointAtServer points MyApplication.MAIN_BASE_URL at that server and resets media permissions and
 * shared folders. The helpers share the main looper's clock: await advances it on every poll, so
 * the app's timed work runs while a condition is polled. Tests that change server files in place
 * restore them in finally blocks, because every test in the class reads the same static content
 * folder.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.MainActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.VideoViewActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Activity.ArrangeActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Activity.GalleryActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Activity.MagicActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Activity.VideoEditActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Activity.VideoPlayActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Crop.CropActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import server.ContentServer;

/**
 * Magic template videos, from home, against the content server serving a copy of its templates.
 */
@RunWith(RobolectricTestRunner.class)
public class MagicTest {
    /**
     * Root of the served tree; templates sit under its "magic" folder, and the tests temporarily
     * rename or add files there.
     */
    static File content;
    static ContentServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        content = Files.createTempDirectory("content").toFile();
        Path templates = new File("stubs/server/content/magic").toPath();
        // Files.walk is pre-order and yields the templates root first, so each directory is
        // created before the files inside it are copied; a directory copy makes only an empty
        // folder.
        try (Stream<Path> files = Files.walk(templates)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // the template folders; the samples and thumbnails beside them are made anew
                if (Files.isDirectory(file) || !file.getParent().equals(templates)) {
                    // For the root itself the relative path is empty, so resolve("") maps it onto
                    // content/magic, which creates the magic folder.
                    Files.copy(file, content.toPath().resolve("magic").resolve(templates.relativize(file).toString()));
                }
            }
        }
        // The base URL is always read back through server.url(), so no port is fixed in the tests.
        server = new ContentServer(content, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() throws ReflectiveOperationException {
        // Reset before every test because the field is static and listThatCannotBeLoadedSaysSo
        // points it at a stopped server.
        MyApplication.MAIN_BASE_URL = server.url();
        StartTest.grantMediaPermissions();
        StartTest.forgetSharedFolders();
    }

    /** As StoreTest.waitFor, with the main looper's clock going on too (the picker saves a photo a second). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        StoreTest.waitFor(() -> {
            // Each poll moves the main looper 100 ms forward before checking, so delayed posts in
            // the app come due while the wait goes on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // An exact 1080x1920 measure and a layout make the RecyclerView bind its children; without
        // a layout pass, findViewHolderForAdapterPosition and getChildAt find nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Home › Magic video: waits for the list and opens the first template's preview. */
    static VideoPlayActivity openTemplate() throws InterruptedException {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnMagic).performClick();
        MagicActivity magic = StartTest.next(home, MagicActivity.class);
        // Waits for both the visible list and at least one item, since the list can become visible
        // before the server's answer fills the adapter.
        await(() -> magic.findViewById(R.id.rv_frame_list).getVisibility() == View.VISIBLE
                && ((RecyclerView) magic.findViewById(R.id.rv_frame_list)).getAdapter().getItemCount() > 0);
        RecyclerView list = laidOut(magic, R.id.rv_frame_list);
        // One row per template folder copied in startServer; with the stub content that is one, as
        // the offline test also expects.
        assertEquals(new File(content, "magic").listFiles(File::isDirectory).length, list.getAdapter().getItemCount());
        View cell = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Party Lights", ((TextView) cell.findViewById(R.id.tv_title)).getText().toString());
        cell.performClick();
        return StartTest.next(magic, VideoPlayActivity.class);
    }

    /** Waits until the activity has started the screen (its class name) or action; that intent. */
    static Intent awaitStarted(Activity from, String screen) throws InterruptedException {
        await(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            // Explicit intents are matched by component class name; an implicit one such as the
            // chooser has no component, so its action is compared instead.
            return next != null && screen.equals(next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
        });
        // Peeks rather than gets, so the intent stays queued for a later StartTest.next or
        // getNextStartedActivity.
        return shadowOf(from).peekNextStartedActivity();
    }

    @Test
    public void templatePlaysItsSampleAndSharesIt() throws Exception {
        VideoPlayActivity play = openTemplate();
        // The player has read the sample through.
        await(() -> play.findViewById(R.id.pb_loader).getVisibility() == View.GONE);

        // With the sample gone from the server the download fails: the dialog closes and says so.
        File sample = new File(content, "magic/Party Lights.mp4");
        // Moved to the content root, outside the magic folder, so the server no longer finds it at
        // the template's path.
        File aside = new File(content, "sample.mp4");
        // Asserted so that a failed rename cannot let the download succeed unnoticed.
        assertTrue(sample.renameTo(aside));
        try {
            play.findViewById(R.id.share_button).performClick();
            await(() -> play.getString(R.string.download_failed).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored even if the wait fails, since later tests and the share below need the
            // sample in place.
            aside.renameTo(sample);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The failed download opened no chooser.
        assertNull(shadowOf(play).peekNextStartedActivity());

        play.findViewById(R.id.share_button).performClick();
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = awaitStarted(play, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri video = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is served by the app's own FileProvider, whose authority is the package name
        // plus ".fileprovider".
        assertEquals(play.getPackageName() + ".fileprovider", video.getAuthority());
        // Left open: closing a provider's stream needs java.io opened to Robolectric on Java 17.
        InputStream in = play.getContentResolver().openInputStream(video);
        // The shared bytes match the server's sample exactly, so the download is complete.
        assertArrayEquals(Files.readAllBytes(new File(content, "magic/Party Lights.mp4").toPath()), in.readAllBytes());
    }

    /** Three photos in a MediaStore folder, newest first. */
    static File[] photos() throws IOException {
        // DCIM/Party under external storage, which is the folder the gallery groups these photos
        // into.
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Party");
        folder.mkdirs();
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED});
        File[] photos = new File[3];
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            photos[i] = new File(folder, "photo" + i + ".png");
            // Landscape 480x320 sources; centreColour expects the saved crops at 240x320.
            Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            try (FileOutputStream out = new FileOutputStream(photos[i])) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // DATE_ADDED runs 100, 99, 98, so photo0 is newest and the rows are already in
            // newest-first order.
            rows.addRow(new Object[]{photos[i].getPath(), 100 - i});
        }
        // Takes over the MediaStore authority, so any query the app makes there gets these rows.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaRows(rows));
        return photos;
    }

    /** The media store's image table, as these rows. */
    static class MediaRows extends ContentProvider {
        /**
         * One cursor, handed out as-is on every query.
         */
        final Cursor rows;

        MediaRows(Cursor rows) {
            this.rows = rows;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Ignores the URI, projection, selection and sort, so every caller sees the rows in
            // the order they were added.
            return this.rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    static int centreColour(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Fails unless the file was saved at 240x320; the centre pixel is then at (120, 160).
        assertEquals(240, bitmap.getWidth());
        assertEquals(320, bitmap.getHeight());
        return bitmap.getPixel(120, 160);
    }

    static void assertNear(int expected, int actual) {
        int[] e = {Color.red(expected), Color.green(expected), Color.blue(expected)};
        int[] a = {Color.red(actual), Color.green(actual), Color.blue(actual)};
        for (int i = 0; i < 3; i++) {
            // Each channel may differ by at most 15, which absorbs JPEG rounding in the saved .jpg
            // files; the message shows the actual channels.
            assertTrue(Arrays.toString(a), Math.abs(e[i] - a[i]) < 16);
        }
    }

    /** A touch at the view's centre, moved right by a share of its width. */
    static void touch(RecyclerView list, int action, View at, float right) {
        long now = SystemClock.uptimeMillis();
        // With right = 0.25 the point lies 75% of the way across the view, vertically centred; the
        // coordinates are relative to the list because the children are positioned inside it.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at.getLeft() + at.getWidth() * (0.5f + right), at.getTop() + at.getHeight() / 2f, 0));
    }

    @Test
    public void createPicksPhotosArrangesRecropsAndRendersTheVideo() throws Exception {
        // The provider must be registered before the gallery opens and queries the media store.
        File[] photos = photos();
        VideoPlayActivity play = openTemplate();
        play.findViewById(R.id.create_button).performClick();
        // Waits until the template is downloaded and unzipped and the picker is started.
        awaitStarted(play, GalleryActivity.class.getName());
        // The unzipped template is kept as a folder under this .zip name.
        File template = new File(play.getFilesDir(), "Magic/Party Lights.zip");
        assertTrue(new File(template, "system_log.json").isFile());
        assertTrue(new File(template, "frame.png").isFile());
        // The downloaded archive is not left behind in Download.
        assertEquals(0, new File(play.getFilesDir(), "Download").list().length);
        GalleryActivity gallery = StartTest.next(play, GalleryActivity.class);
        // Unzipped once: Create again opens the picker at once.
        play.findViewById(R.id.create_button).performClick();
        // Gets, not peeks, to take this second picker intent off the queue so it does not disturb
        // later checks.
        assertEquals(GalleryActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());

        // The template takes two photos: the second and the first of the folder.
        GridView images = gallery.findViewById(R.id.gridview_sub);
        await(() -> images.getVisibility() == View.VISIBLE);
        // Position 1 is photo1 (green) and position 0 is photo0 (red), so the pick order is green,
        // then red.
        images.getAdapter().getView(1, null, images).performClick();
        images.getAdapter().getView(0, null, images).performClick();
        // The pick mark shows on a picked photo and stays hidden on the unpicked third.
        assertEquals(View.VISIBLE, images.getAdapter().getView(1, null, images).findViewById(R.id.lv_selected).getVisibility());
        assertEquals(View.GONE, images.getAdapter().getView(2, null, images).findViewById(R.id.lv_selected).getVisibility());
        // With a file where the photos' hidden folder goes, none can be saved: the picker says so.
        File saved = new File(Environment.getExternalStorageDirectory(), ".saved_picture");
        // A plain file at the folder's path keeps the folder from being created.
        assertTrue(saved.createNewFile());
        gallery.findViewById(R.id.iv_next).performClick();
        await(() -> gallery.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(gallery).peekNextStartedActivity());
        // Once the file is gone, the same Next tap succeeds.
        saved.delete();
        gallery.findViewById(R.id.iv_next).performClick();
        awaitStarted(gallery, ArrangeActivity.class.getName());
        // The saved files are numbered in pick order: img00 holds the green photo and img01 the
        // red one.
        assertNear(Color.GREEN, centreColour(new File(saved, "img00.jpg").getPath()));
        assertNear(Color.RED, centreColour(new File(saved, "img01.jpg").getPath()));

        // Drag the first photo onto the second.
        ArrangeActivity arrange = StartTest.next(gallery, ArrangeActivity.class);
        RecyclerView grid = laidOut(arrange, R.id.rv_image);
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        // The press lands on the first cell's centre before the long click, so the drag starts
        // from there.
        touch(grid, MotionEvent.ACTION_DOWN, first, 0);
        first.findViewById(R.id.ivThumb).performLongClick();
        // The first move is taken from the photo by the drag; the second goes past the other's centre.
        touch(grid, MotionEvent.ACTION_MOVE, second, 0.25f);
        touch(grid, MotionEvent.ACTION_MOVE, second, 0.25f);
        touch(grid, MotionEvent.ACTION_UP, second, 0.25f);
        // Lets the drop and any item animations finish before the grid is laid out again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Crop the photo now first again, from the picked red photo into its saved file.
        laidOut(arrange, R.id.rv_image).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivadd).performClick();
        ShadowActivity.IntentForResult cropRequest = shadowOf(arrange).getNextStartedActivityForResult();
        // The crop reads from the original picked photo, not from the saved copy.
        assertEquals(photos[0].getPath(), cropRequest.intent.getStringExtra("mUrl"));
        assertEquals(new File(saved, "img01.jpg").getPath(), cropRequest.intent.getStringExtra("imagePath"));
        // Deleted first, so the check after the crop proves the crop wrote the file again.
        new File(saved, "img01.jpg").delete();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropRequest.intent).setup().get();
        crop.findViewById(R.id.imgDone).performClick();
        // Robolectric does not deliver results between activities, so the crop's result is handed
        // back by hand.
        shadowOf(arrange).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertNear(Color.RED, centreColour(new File(saved, "img01.jpg").getPath()));

        arrange.findViewById(R.id.iv_next).performClick();
        // The static path list follows the new order: img01 first, then img00.
        assertEquals(Arrays.asList(new File(saved, "img01.jpg").getPath(), new File(saved, "img00.jpg").getPath()), ArrangeActivity.imagePath);
        VideoEditActivity edit = StartTest.next(arrange, VideoEditActivity.class);
        // Waits for the render to finish and the viewer to be started with the output path.
        Intent viewer = awaitStarted(edit, VideoViewActivity.class.getName());
        File video = new File(viewer.getStringExtra("filepath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "BirthdayVideoMaker"), video.getParentFile());
        // Needs ffprobe on the host PATH; it prints the stream's codec, width and height, then the
        // format's duration, each on its own line.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=codec_name,width,height:format=duration", "-of", "csv=p=0", video.getPath()).start();
        // An H.264 video 240 wide, 320 high and 4 s long.
        assertEquals("h264,240,320\n4.000000", new String(probe.getInputStream().readAllBytes()).trim());

        // With a photo gone the render fails: it says so and goes back to the photos, not to a viewer.
        new File(saved, "img00.jpg").delete();
        // Clears the earlier "something went wrong" toast from the gallery, so the check below can
        // only pass on a new one.
        ShadowToast.reset();
        arrange.findViewById(R.id.iv_next).performClick();
        VideoEditActivity failed = StartTest.next(arrange, VideoEditActivity.class);
        // The failed render closes its own screen.
        await(failed::isFinishing);
        assertEquals(failed.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        // The last screen started is still the first video's viewer.
        assertSame(viewer, shadowOf(failed).getNextStartedActivity());
    }

    @Test
    public void templateChangedSinceTheListDeletesTheZipAndSaysSo() throws Exception {
        VideoPlayActivity play = openTemplate();
        // A new file inside the template's folder changes what the server now serves for it.
        File added = new File(content, "magic/Party Lights/extra.txt");
        Files.write(added.toPath(), "a newer template".getBytes());
        try {
            play.findViewById(R.id.create_button).performClick();
            await(() -> play.getString(R.string.download_failed).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Removed even if the wait fails, so the other tests see the template unchanged.
            added.delete();
        }
        assertEquals(0, new File(play.getFilesDir(), "Download").list().length);
        // Both the download and any unzipped copy are gone, so a later tap starts over.
        assertFalse(new File(play.getFilesDir(), "Magic/Party Lights.zip").exists());
        assertNull(shadowOf(play).getNextStartedActivity());
    }

    @Test
    public void listThatCannotBeLoadedSaysSo() throws Exception {
        // A server started and stopped at once gives a URL on which nothing answers.
        ContentServer stopped = new ContentServer(content, 0);
        stopped.stop();
        MyApplication.MAIN_BASE_URL = stopped.url();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnMagic).performClick();
        MagicActivity magic = StartTest.next(home, MagicActivity.class);
        await(() -> magic.getString(R.string.magic_list_failed).equals(ShadowToast.getTextOfLatestToast()));
        // On failure the spinner is hidden and the list stays visible, with nothing in it.
        assertEquals(View.GONE, magic.findViewById(R.id.lv_progress_container).getVisibility());
        assertEquals(View.VISIBLE, magic.findViewById(R.id.rv_frame_list).getVisibility());
    }

    @Test
    public void offlineListShowsRetryDialogThatLoadsOnceOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) MyApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored later in the test.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // No active network means offline, so the list opens the retry dialog instead of loading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnMagic).performClick();
        MagicActivity magic = StartTest.next(home, MagicActivity.class);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertEquals(View.GONE, magic.findViewById(R.id.rv_frame_list).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network back, tapping the dialog closes it and loads the list.
        retry.findViewById(R.id.dialog_ll).performClick();
        assertFalse(retry.isShowing());
        RecyclerView list = magic.findViewById(R.id.rv_frame_list);
        // The single stub template arrives.
        await(() -> list.getAdapter().getItemCount() == 1 && list.getVisibility() == View.VISIBLE);
    }
}
