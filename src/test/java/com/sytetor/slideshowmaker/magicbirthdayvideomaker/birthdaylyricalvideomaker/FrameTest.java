/*
 * Robolectric tests of the photo-frame and greeting-card flows against a local ContentServer that
 * serves StoreTest.CONTENT. One server is started for the whole class and stopped after it, and
 * before each test FrameActivity.FRAME_BASE_URL is pointed at its frames path. Helpers go from
 * home to the frame list, tap a cell (downloading it first when the tap starts a download), open
 * the editor, press its tools, drag on the picture and save to reach the share screen. The tests
 * decode the saved picture and check sizes, pixel colours and the shared Uri. The last test checks
 * the list's message for a stopped server, a missing list and an empty one.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker;

import static android.os.Looper.getMainLooper;
import static com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.StartTest.next;
import static com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.StoreTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.MainActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.EditImageActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.FrameActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.SaveAndShareActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.picker.GalleryActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import server.ContentServer;

/** Photo frames and greeting cards from the content server on 127.0.0.1, edited and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameTest {
    /**
     * The colour expected at (10, 10) of a picture saved with the first frame, where the frame's
     * border lies.
     */
    static final int GOLD = 0xFFC9A227;
    static ContentServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new ContentServer(StoreTest.CONTENT, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() throws ReflectiveOperationException {
        // The base URL is a static field, and failure() overwrites it. Setting it again before
        // each test keeps one test's URL from leaking into the next.
        FrameActivity.FRAME_BASE_URL = server.url() + "frames";
        StartTest.grantMediaPermissions();
        StartTest.forgetSharedFolders();
    }

    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the list's cell: one not downloaded yet is downloaded, then tapped again. */
    static void tapFrame(FrameActivity frames, int position) throws InterruptedException {
        RecyclerView list = frames.findViewById(R.id.catDataRlview);
        // The list is filled after a network fetch, so the helper waits until it has items, then
        // settles so the holders are laid out.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        SlideshowTest.settle(frames);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // A non-null downloadDialog means the first tap started a download rather than opening the
        // item. Once the dialog closes, the same cell is tapped again to open the downloaded file.
        if (frames.downloadDialog != null) {
            waitFor(() -> !frames.downloadDialog.isShowing());
            SlideshowTest.settle(frames);
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
    }

    /** Home › Photo frame: the photo picked, the first frame downloaded: the editor, laid out. */
    static EditImageActivity editor() throws Exception {
        String photo = SlideshowTest.addPhotos(1).get(0).getAbsolutePath();
        MainActivity home = home();
        home.findViewById(R.id.btnPhotoFrame).performClick();
        GalleryActivity picker = next(home, GalleryActivity.class);
        // The picker sets up its adapter after it is created, so the helper waits for it before
        // laying out the picker and tapping.
        waitFor(() -> picker.galleryAdapter != null);
        SlideshowTest.settle(picker);
        SlideshowTest.tapPhotos(picker, 1);
        FrameActivity frames = next(picker, FrameActivity.class);
        // With one photo picked, its path is passed as a plain string under "SELECTED_PHOTOS".
        assertEquals(photo, frames.getIntent().getStringExtra("SELECTED_PHOTOS"));

        tapFrame(frames, 0);
        EditImageActivity editor = next(frames, EditImageActivity.class);
        // The download is stored as files/Frame/frame_1.png and must match, byte for byte,
        // frames/111/frame_1.png on the server.
        File frame = new File(frames.getFilesDir(), "Frame/frame_1.png");
        assertEquals(frame.getAbsolutePath(), editor.getIntent().getStringExtra("path"));
        assertArrayEquals(Files.readAllBytes(new File(StoreTest.CONTENT, "frames/111/frame_1.png").toPath()), Files.readAllBytes(frame.toPath()));
        SlideshowTest.settle(editor);
        return editor;
    }

    static void tool(EditImageActivity editor, int position) {
        ((RecyclerView) editor.findViewById(R.id.rvTools)).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.wrapTool).performClick();
        SlideshowTest.settle(editor);
    }

    /** One finger from (x, y) moved by (dx, dy) on the view. */
    static void drag(View view, float x, float y, float dx, float dy) {
        // Down, one move and up share a single timestamp, so the handlers see a single step of
        // (dx, dy) from (x, y).
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Saves; gives the share screen, once the picture is written. */
    static SaveAndShareActivity save(EditImageActivity editor) throws InterruptedException {
        editor.findViewById(R.id.txtSave).performClick();
        // Writing the picture ends with the editor finishing, so the helper waits for that before
        // reading the started share screen.
        waitFor(editor::isFinishing);
        return next(editor, SaveAndShareActivity.class);
    }

    @Test
    public void photoInFrameWithStickerTextAndFilterIsSavedAndShared() throws Exception {
        EditImageActivity editor = editor();
        View picture = editor.photoEditorView;
        assertEquals(480, picture.getWidth());
        assertEquals(480, picture.getHeight());
        // The photo moves 100 px right: the picture's background shows at its left.
        drag(picture, 240, 240, 100, 0);
        tool(editor, 3);
        ((ViewGroup) editor.findViewById(R.id.llFilter)).getChildAt(1).performClick();
        tool(editor, 5);
        ViewPager pages = editor.findViewById(R.id.vpSticker);
        ((ViewGroup) pages.getChildAt(0)).getChildAt(0).performClick();
        SlideshowTest.settle(editor);
        picture.draw(new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888)));
        // The sticker (96 px, in the middle) is dragged down and left.
        drag(picture, 240, 240, -100, 150);
        tool(editor, 6);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.add_text_edit_text)).setText("HH");
        dialog.findViewById(R.id.add_text_done_tv).performClick();
        SlideshowTest.settle(editor);

        SaveAndShareActivity share = save(editor);
        // Saving also finishes the picker and the frame list, reached through their static
        // references.
        assertTrue(GalleryActivity.instance.isFinishing());
        assertTrue(FrameActivity.context.isFinishing());
        File saved = new File(share.getIntent().getStringExtra("path"));
        // The picture is saved in a folder named after app_name at the root of external storage.
        assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), share.getString(R.string.app_name)), saved.getParentFile());
        Bitmap image = BitmapFactory.decodeFile(saved.getAbsolutePath());
        assertEquals(480, image.getWidth());
        // (10, 10) is the frame's border. (70, 100) is left of the photo after its 100 px move,
        // where white shows.
        assertEquals(GOLD, image.getPixel(10, 10));
        assertEquals(Color.WHITE, image.getPixel(70, 100));
        int grey = image.getPixel(300, 100);
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey) && grey != Color.WHITE);
        assertEquals(0xFFE52D2D, image.getPixel(140, 390));
        boolean text = false;
        // The text's exact position is not fixed, so the whole row is scanned for its colour.
        for (int x = 0; x < 480; x++) {
            text |= image.getPixel(x, 240) == 0xFFFF3158;
        }
        assertTrue(text);

        share.findViewById(R.id.card_whatsapp).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        // The share button sends to a fixed package, with the saved file as a content Uri of the
        // app's FileProvider. Reading the Uri back must give the saved bytes.
        assertEquals("com.whatsapp", sent.getPackage());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(share.getPackageName() + ".fileprovider", uri.getAuthority());
        assertArrayEquals(Files.readAllBytes(saved.toPath()), share.getContentResolver().openInputStream(uri).readAllBytes());
    }

    @Test
    public void frameIsChangedFromTheEditor() throws Exception {
        EditImageActivity editor = editor();
        // FrameActivity.context still holds the list screen that opened this editor.
        FrameActivity first = (FrameActivity) FrameActivity.context;
        // Crop hands the photo to the crop screen.
        tool(editor, 1);
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.getComponent().getClassName());
        // The crop screen gets the picked photo as a file Uri whose path is the "SELECTED_PHOTOS"
        // path.
        assertEquals(editor.getIntent().getStringExtra("SELECTED_PHOTOS"), ((Uri) crop.getParcelableExtra("com.yalantis.ucrop.InputUri")).getPath());
        tool(editor, 0);
        // The frame tool finishes the old list and asks for a new one with type 3, started for a
        // result.
        assertTrue(first.isFinishing());
        Intent asked = shadowOf(editor).getNextStartedActivity();
        assertEquals(3, asked.getIntExtra("type", 0));
        // The frame list kept from the first visit is shown.
        FrameActivity frames = Robolectric.buildActivity(FrameActivity.class, asked).setup().get();
        // Picking the second frame finishes the list with a result, which is then delivered to the
        // editor by hand.
        tapFrame(frames, 1);
        assertTrue(frames.isFinishing());
        shadowOf(editor).receiveResult(asked, shadowOf(frames).getResultCode(), shadowOf(frames).getResultIntent());
        SlideshowTest.settle(editor);

        Bitmap image = BitmapFactory.decodeFile(save(editor).getIntent().getStringExtra("path"));
        // The second frame gives a 640 px tall picture with a corner colour different from GOLD.
        assertEquals(640, image.getHeight());
        assertEquals(0xFF00897B, image.getPixel(10, 10));
    }

    @Test
    public void greetingCardIsEditedWithoutFrameTool() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.btnGreetings).performClick();
        FrameActivity cards = next(home, FrameActivity.class);
        // Greetings reuse FrameActivity, titled with the greetings string.
        assertEquals(home.getString(R.string.greetings), ((TextView) cards.findViewById(R.id.textView3)).getText());
        tapFrame(cards, 0);
        EditImageActivity editor = next(cards, EditImageActivity.class);
        File card = new File(cards.getFilesDir(), "Greeting/card_1.png");
        // A card's path arrives under "path1", not under "path" as a frame's does.
        assertEquals(card.getAbsolutePath(), editor.getIntent().getStringExtra("path1"));
        SlideshowTest.settle(editor);
        // The card editor has six tools, while the frame editor has at least seven, since position
        // 6 is used there.
        assertEquals(6, ((RecyclerView) editor.findViewById(R.id.rvTools)).getAdapter().getItemCount());

        Bitmap image = BitmapFactory.decodeFile(save(editor).getIntent().getStringExtra("path"));
        // The card is saved at 3:4; for example, 480 wide and 640 tall gives 480 × 4 = 640 × 3.
        assertEquals(image.getWidth() * 4, image.getHeight() * 3);
        assertEquals(0xFFF48FB1, image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
    }

    /** Home › Greetings, against the given base; gives the list's message once the loader is gone. */
    static String failure(String base) throws InterruptedException {
        // This overwrites the base URL set before the test; the next test's @Before sets it again.
        FrameActivity.FRAME_BASE_URL = base;
        MainActivity home = home();
        home.findViewById(R.id.btnGreetings).performClick();
        FrameActivity cards = next(home, FrameActivity.class);
        // The loader is hidden once the fetch has ended, whether it succeeded or not.
        waitFor(() -> cards.findViewById(R.id.relLoad).getVisibility() == View.GONE);
        TextView message = cards.findViewById(R.id.txt_nodata);
        assertEquals(View.VISIBLE, message.getVisibility());
        return message.getText().toString();
    }

    @Test
    public void serverStoppedFailingOrEmptyShowsMessage() throws Exception {
        String offline = MyApplication.instance.getString(R.string.please_check_your_internet_connection);
        // This server is stopped right away, so its URL refuses connections.
        ContentServer stopped = new ContentServer(StoreTest.CONTENT, 0);
        stopped.stop();
        assertEquals(offline, failure(stopped.url() + "frames"));
        // No such list on the server: 404.
        assertEquals(offline, failure(server.url() + "nothing"));

        // An empty frames/112 folder on a fresh server gives a list with no items, which shows
        // no_data_found instead of the connection message.
        File empty = Files.createTempDirectory("content").toFile();
        new File(empty, "frames/112").mkdirs();
        ContentServer emptyServer = new ContentServer(empty, 0);
        assertEquals(MyApplication.instance.getString(R.string.no_data_found), failure(emptyServer.url() + "frames"));
        emptyServer.stop();
    }
}
