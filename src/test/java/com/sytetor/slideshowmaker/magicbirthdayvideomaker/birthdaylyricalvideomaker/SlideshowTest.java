/*
 * Follows the slideshow path from home: photos on the device, then the picker, the arrange list,
 * the start title and the end title. It checks the images the app writes into the SelectedImage
 * folder and the order in MyApplication's static selection. The helpers are chained: addPhotos
 * fills MediaStore, openPicker waits for the gallery to load, tapPhotos selects, and arranged
 * swaps the first two photos and reaches the start title screen. The selection and isEndTitleAdded
 * are shared static state in MyApplication that the screens write and the tests read. Frames are
 * compared byte for byte for photos and by sampled pixels for drawn titles.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.AddEndTitleActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.AddStartTitleActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.ArrangeActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.MainActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SelectOptionActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.ImageData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.ImageDataFolder;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.helperr.RecyclerListAdapter;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.helperr.SimpleItemTouchHelperCallback;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.picker.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import storage.AppStorage;

/** The titles are drawn for real: native graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideshowTest {

    /** Puts photos of distinct colours on the device, each a MediaStore row over its file. */
    static List<File> addPhotos(int count) throws Exception {
        ContentResolver resolver = MyApplication.instance.getContentResolver();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + i + ".png");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Camera");
            // The row is inserted first because the file path comes from the DATA column that the
            // provider assigns to the new row.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            File file;
            try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                cursor.moveToFirst();
                file = new File(cursor.getString(0));
            }
            // The provider only gives a path, so its folder is created before the PNG is written
            // there.
            file.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // The colour changes with i, so each photo's bytes are different.
            bitmap.eraseColor(0xFF203040 + 0x402000 * i);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            files.add(file);
        }
        return files;
    }

    /** Runs what is due on the UI thread and lays the screen out. */
    static void settle(Activity activity) {
        // Idling runs the pending UI work first, and then a fixed 480 by 800 layout creates the
        // grid and list children that the tests click.
        shadowOf(getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    static SelectOptionActivity create() {
        StartTest.grantMediaPermissions();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnCreate).performClick();
        return StartTest.next(home, SelectOptionActivity.class);
    }

    /** Home → Create → slideshow: the photo picker, once it has read the device's photos. */
    static GalleryActivity openPicker() throws Exception {
        SelectOptionActivity option = create();
        option.findViewById(R.id.llMultiple).performClick();
        GalleryActivity picker = StartTest.next(option, GalleryActivity.class);
        // Gallery loading finishes off the main thread and then sets galleryAdapter. This loop
        // polls up to 500 times, 10 ms apart, about five seconds in all, and idles the main looper
        // each time so posted results are delivered.
        for (int i = 0; i < 500 && picker.galleryAdapter == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        settle(picker);
        return picker;
    }

    /** Opens the album and taps its first photos; gives their paths. */
    static List<String> tapPhotos(GalleryActivity picker, int count) {
        // The first cell of the main grid is the album. Opening it fills subGridView with that
        // album's photos.
        picker.mainGridView.getChildAt(0).performClick();
        settle(picker);
        GridView photos = picker.subGridView;
        List<String> paths = new ArrayList<>();
        // Only laid-out cells can be tapped, so count must not exceed the number of cells that fit
        // in the 480 by 800 layout.
        for (int i = 0; i < count; i++) {
            photos.getChildAt(i).performClick();
            // Paths are taken from the adapter in tapping order. This is the order the selection
            // is expected to keep.
            paths.add(((ImageDataFolder) photos.getAdapter().getItem(i)).getImagePath());
        }
        return paths;
    }

    /** Three photos picked and arranged with the second first: the start title screen. */
    static AddStartTitleActivity arranged(List<String> order) throws Exception {
        addPhotos(3);
        GalleryActivity picker = openPicker();
        List<String> paths = tapPhotos(picker, 3);
        picker.findViewById(R.id.txtNext).performClick();
        ArrangeActivity arrange = StartTest.next(picker, ArrangeActivity.class);
        settle(arrange);
        RecyclerView list = arrange.findViewById(R.id.rvVideoAlbum);
        // Calls onMove directly, as a drag would, moving the row at position 0 to position 1.
        new SimpleItemTouchHelperCallback((RecyclerListAdapter) list.getAdapter())
                .onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        // The caller's list receives the expected order after the swap: second photo, first,
        // third.
        order.addAll(Arrays.asList(paths.get(1), paths.get(0), paths.get(2)));
        arrange.findViewById(R.id.imgOk).performClick();
        return StartTest.next(arrange, AddStartTitleActivity.class);
    }

    static File sequence(int index) {
        // Locale.ENGLISH keeps the digits Latin whatever the language is, and %02d pads the index,
        // so index 4 gives img04.jpg.
        return new File(new File(AppStorage.baseDir, "SelectedImage"), String.format(Locale.ENGLISH, "img%02d.jpg", index));
    }

    /** The frame is of the video's size, with the background at its corner and more at its centre. */
    static void assertTitle(File frame, int background) {
        Bitmap title = BitmapFactory.decodeFile(frame.getAbsolutePath());
        assertEquals(MyApplication.outputWidth, title.getWidth());
        assertEquals(MyApplication.outputHeight, title.getHeight());
        // Sampling five pixels from the edge checks the background at a corner. The centre must
        // differ because the title's sticker or text is drawn there.
        assertTrue(near(background, title.getPixel(5, 5)));
        assertFalse(near(background, title.getPixel(title.getWidth() / 2, title.getHeight() / 2)));
    }

    /**
     * Compares only the three lowest bytes of each colour, so alpha is ignored. Each byte may
     * differ by up to 12: 0x102030 against 0x10202A differs by 6 and passes, while against
     * 0x10204A it differs by 26 and fails.
     */
    static boolean near(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) > 12) {
                return false;
            }
        }
        return true;
    }

    static List<String> selectedPaths() {
        List<String> paths = new ArrayList<>();
        for (ImageData image : MyApplication.selectedImages) {
            paths.add(image.getImagePath());
        }
        return paths;
    }

    @Test
    public void pickThreePhotosAndGoOn() throws Exception {
        addPhotos(4);
        GalleryActivity picker = openPicker();
        List<String> paths = tapPhotos(picker, 3);

        picker.findViewById(R.id.txtNext).performClick();
        ArrangeActivity arrange = StartTest.next(picker, ArrangeActivity.class);
        // The selection keeps the order in which the photos were tapped, both in the static list
        // and in what getSelectedImagePaths returns.
        assertEquals(paths, selectedPaths());
        assertEquals(paths, MyApplication.getSelectedImagePaths(arrange));
        assertEquals(3, ((RecyclerView) arrange.findViewById(R.id.rvVideoAlbum)).getAdapter().getItemCount());
    }

    @Test
    public void noPhotoPickedThePickerDoesNotGoOn() throws Exception {
        addPhotos(2);
        GalleryActivity picker = openPicker();
        picker.findViewById(R.id.txtNext).performClick();
        // With nothing picked, Next starts no activity and shows a toast.
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertEquals(picker.getString(R.string.select_photos), ShadowToast.getTextOfLatestToast());

        // A photo picked, then taken out again from the picked row: still nothing to go on with.
        tapPhotos(picker, 1);
        settle(picker);
        ((RecyclerView) picker.findViewById(R.id.rvSelected)).getChildAt(0).performClick();
        picker.findViewById(R.id.txtNext).performClick();
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertTrue(MyApplication.selectedImages.isEmpty());
    }

    @Test
    public void reorderTwoInTheArrangeList() throws Exception {
        List<String> order = new ArrayList<>();
        arranged(order);
        assertEquals(order, selectedPaths());
        assertEquals(order, MyApplication.getSelectedImagePaths(MyApplication.instance));
    }

    @Test
    public void startTitleWithAStickerAndAText() throws Exception {
        AddStartTitleActivity start = arranged(new ArrayList<>());
        ViewGroup stickers = start.findViewById(R.id.llContainer);
        start.findViewById(R.id.llSticker).performClick();
        settle(start);
        ((RecyclerView) start.findViewById(R.id.rvselect_strickers)).getChildAt(0).performClick();
        // Choosing a sticker adds one view to the title's container. The text added from the
        // dialog makes a second.
        assertEquals(1, stickers.getChildCount());

        start.findViewById(R.id.llText).performClick();
        shadowOf(getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.add_text_edit_text)).setText("Happy birthday");
        dialog.findViewById(R.id.add_text_done_tv).performClick();
        assertEquals(2, stickers.getChildCount());

        settle(start);
        start.findViewById(R.id.llNext).performClick();
        AddEndTitleActivity end = StartTest.next(start, AddEndTitleActivity.class);
        // Passing the title screen writes frame 0 and marks the start title as added.
        assertTrue(end.isStartTitleAdded);
        // startSquare/bg1.png behind the sticker and the text.
        assertTitle(sequence(0), 0xFFCDD2);
    }

    @Test
    public void endTitleCompletesTheSequence() throws Exception {
        // Bengali writes numbers in its own digits; the sequence's names keep Latin ones, as the start title's.
        StartTest.chooseLanguage(6);
        List<String> order = new ArrayList<>();
        AddStartTitleActivity start = arranged(order);
        settle(start);
        start.findViewById(R.id.llNext).performClick();
        AddEndTitleActivity end = StartTest.next(start, AddEndTitleActivity.class);
        end.findViewById(R.id.llSticker).performClick();
        settle(end);
        ((RecyclerView) end.findViewById(R.id.rvselect_strickers)).getChildAt(0).performClick();
        settle(end);
        end.findViewById(R.id.llNext).performClick();

        for (int i = 0; i < 3; i++) {
            // The arranged photos are copied unchanged into frames 1 to 3, after the start title
            // in frame 0.
            assertArrayEquals(Files.readAllBytes(new File(order.get(i)).toPath()), Files.readAllBytes(sequence(i + 1).toPath()));
        }
        // The end title takes the frame after the last photo.
        assertTitle(sequence(4), 0xFFF0B4);
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            expected.add(sequence(i).getAbsolutePath());
        }
        // After the end title, the selection is replaced by all five frames in order.
        assertEquals(expected, selectedPaths());
        assertEquals(expected, MyApplication.getSelectedImagePaths(end));
        assertTrue(MyApplication.isEndTitleAdded);

        Intent preview = shadowOf(end).getNextStartedActivity();
        assertEquals(end.getPackageName() + ".Activity.PreviewActivity2", preview.getComponent().getClassName());
        assertTrue(end.isFinishing());
        assertTrue(start.isFinishing());
        // Going on to the preview closes the end, start and arrange screens.
        assertTrue(ArrangeActivity.instance.isFinishing());
    }

    @Test
    public void skipOnBothTitlesKeepsOnlyThePhotos() throws Exception {
        List<String> order = new ArrayList<>();
        AddStartTitleActivity start = arranged(order);
        start.findViewById(R.id.llSkip).performClick();
        AddEndTitleActivity end = StartTest.next(start, AddEndTitleActivity.class);
        assertFalse(end.isStartTitleAdded);
        end.findViewById(R.id.llSkip).performClick();

        for (int i = 0; i < 3; i++) {
            // With both titles skipped, the photos take frames 0 to 2 and no frame 3 is written.
            assertArrayEquals(Files.readAllBytes(new File(order.get(i)).toPath()), Files.readAllBytes(sequence(i).toPath()));
        }
        assertFalse(sequence(3).exists());
        assertEquals(3, selectedPaths().size());
        assertFalse(MyApplication.isEndTitleAdded);
    }
}
