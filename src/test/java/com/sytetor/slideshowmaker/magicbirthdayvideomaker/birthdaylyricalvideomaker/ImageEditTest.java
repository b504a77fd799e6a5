/*
 * Robolectric tests that drive the photo editor end to end, with native graphics so pixel values
 * are real. Each test first calls open, which writes a 40 x 40 picture of four coloured quarters
 * into a freshly added photo, picks it through the gallery and the arrange list, and opens the
 * editor on it. The test then applies one path of edits (turn, flip, ratio, brightness, contrast,
 * filter, sticker, crop or back). It checks the quarter middles of the shown bitmap, and of the
 * file that OK writes back over the photo. The photo field set by open is what save, the crop test
 * and the back test read afterwards.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.ArrangeActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.ImageCropActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.ImageEditActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.picker.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** The photo editor, opened from the arrange list, on a screen large enough for its frames. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1300dp-h2400dp-mdpi")
public class ImageEditTest {
    /** The photo's quarters: top left, top right, bottom left, bottom right. */
    static final int RED = 0xFFC83C3C, BLUE = 0xFF3C3CC8, GREEN = 0xFF3CC83C, GREY = 0xFF808080;
    /** The bundled sticker (assets/stiker.zip). */
    static final int STICKER = 0xFF8E24AA;

    /**
     * The picked file: the editor reads it through the "image_path" extra and OK overwrites it, so
     * tests read results back from here.
     */
    File photo;

    /** One 40 x 40 photo of four coloured quarters, picked and opened from the arrange list. */
    ImageEditActivity open() throws Exception {
        // Its bytes are replaced just below with the quarters picture, before the picker lists it.
        this.photo = SlideshowTest.addPhotos(1).get(0);
        Bitmap quarters = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        int[] colours = {RED, BLUE, GREEN, GREY};
        // Pixels are visited row by row over 40 x 40 = 1600: x = i % 40, y = i / 40, and i / 800
        // is 0 for rows 0 to 19 and 1 below. For example, i = 825 gives x = 25, y = 20 and index
        // 25 / 20 + 1 * 2 = 3, which is GREY in the bottom right.
        for (int i = 0; i < 1600; i++) {
            quarters.setPixel(i % 40, i / 40, colours[(i % 40) / 20 + (i / 800) * 2]);
        }
        try (FileOutputStream out = new FileOutputStream(this.photo)) {
            // PNG is lossless, so the file holds the exact quarter colours; the quality argument
            // has no effect for PNG.
            quarters.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GalleryActivity picker = SlideshowTest.openPicker();
        SlideshowTest.tapPhotos(picker, 1);
        // Next with one photo tapped leads to the arrange screen that lists it.
        picker.findViewById(R.id.txtNext).performClick();
        ArrangeActivity arrange = StartTest.next(picker, ArrangeActivity.class);
        SlideshowTest.settle(arrange);
        ((RecyclerView) arrange.findViewById(R.id.rvVideoAlbum)).getChildAt(0).performClick();
        // The arrange screen hands the editor this file's path, so every edit the tests save lands
        // on the photo field.
        assertEquals(this.photo.getAbsolutePath(), shadowOf(arrange).peekNextStartedActivity().getStringExtra("image_path"));
        ImageEditActivity editor = StartTest.next(arrange, ImageEditActivity.class);
        // Runs the work the editor posted while starting, so its image view holds the loaded
        // picture before any test reads it.
        shadowOf(getMainLooper()).idle();
        return editor;
    }

    /**
     * The editor's picture as displayed. It assumes main_image holds a BitmapDrawable; any other
     * drawable fails the cast.
     */
    static Bitmap shown(Activity editor) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.main_image)).getDrawable()).getBitmap();
    }

    /** OK: the photo's file as it is written then. */
    Bitmap save(ImageEditActivity editor) {
        // Queued UI work is run first so the last edit is in place before OK.
        shadowOf(getMainLooper()).idle();
        editor.findViewById(R.id.imgOk).performClick();
        // The file is decoded right after the click, so the test relies on the write finishing
        // within OK's handling before the screen finishes.
        assertTrue(editor.isFinishing());
        return BitmapFactory.decodeFile(this.photo.getAbsolutePath());
    }

    /** The colours at the middles of the picture's quarters. */
    static void assertQuarters(Bitmap picture, int... expected) {
        // Samples at a quarter and three quarters of each side: (10, 10), (30, 10), (10, 30) and
        // (30, 30) on 40 x 40, or (300, 225) and (900, 675) among them on 1200 x 900.
        int w = picture.getWidth(), h = picture.getHeight();
        int[] actual = {picture.getPixel(w / 4, h / 4), picture.getPixel(3 * w / 4, h / 4), picture.getPixel(w / 4, 3 * h / 4), picture.getPixel(3 * w / 4, 3 * h / 4)};
        for (int i = 0; i < 4; i++) {
            // The failure message gives the actual colour in hex and the quarter's index, 0 to 3
            // in the order above.
            assertTrue(Integer.toHexString(actual[i]) + " in quarter " + i, SlideshowTest.near(expected[i], actual[i]));
        }
    }

    /**
     * Setting progress from code reports onProgressChanged with fromUser false but never a stop,
     * so the listener's onStopTrackingTouch is called by hand as a finger's release would. This
     * fails if no listener is set.
     */
    static void slide(Activity editor, int seekBar, int progress) {
        SeekBar seek = editor.findViewById(seekBar);
        seek.setProgress(progress);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
    }

    @Test
    public void rotateLeftThenRightAndSave() throws Exception {
        ImageEditActivity editor = open();
        editor.findViewById(R.id.rotateLL).performClick();
        editor.findViewById(R.id.rotate_edit_left).performClick();
        // A left turn brings the top right quarter (BLUE) to the top left and the top left (RED)
        // to the bottom left.
        assertQuarters(shown(editor), BLUE, GREY, RED, GREEN);
        // Each turn starts from the picture as it was when the panel opened.
        editor.findViewById(R.id.rotate_edit_right).performClick();
        // A right turn applied to the left-turned picture would give back RED, BLUE, GREEN, GREY;
        // this order is the original turned right once.
        assertQuarters(shown(editor), GREEN, RED, GREY, BLUE);
        editor.findViewById(R.id.edit_rotate_done).performClick();

        Bitmap saved = save(editor);
        // The saved picture is 400 x 400, ten times the 40 x 40 source, while the quarter order
        // stays as turned.
        assertEquals(400, saved.getWidth());
        assertEquals(400, saved.getHeight());
        assertQuarters(saved, GREEN, RED, GREY, BLUE);
    }

    @Test
    public void flipBothWaysAndSave() throws Exception {
        ImageEditActivity editor = open();
        editor.findViewById(R.id.rotateLL).performClick();
        editor.findViewById(R.id.rotate_edit_horizontal).performClick();
        // Horizontal flip swaps left and right: RED, BLUE becomes BLUE, RED on top.
        assertQuarters(shown(editor), BLUE, RED, GREY, GREEN);
        editor.findViewById(R.id.rotate_edit_vertical).performClick();
        // Unlike turns, flips build on each other: the vertical flip swaps top and bottom of the
        // already mirrored picture. The result is kept without pressing done.
        assertQuarters(save(editor), GREY, GREEN, BLUE, RED);
    }

    @Test
    public void keptFlipAndTurnStayThroughDoneAndBrightness() throws Exception {
        ImageEditActivity editor = open();
        editor.findViewById(R.id.rotateLL).performClick();
        editor.findViewById(R.id.rotate_edit_horizontal).performClick();
        editor.findViewById(R.id.edit_rotate_done).performClick();
        // Done keeps the flip, so the panel's next opening starts from the mirrored picture.
        assertQuarters(shown(editor), BLUE, RED, GREY, GREEN);
        editor.findViewById(R.id.rotateLL).performClick();
        editor.findViewById(R.id.rotate_edit_right).performClick();
        editor.findViewById(R.id.edit_rotate_done).performClick();
        editor.findViewById(R.id.brightnessLL).performClick();
        // Brightness 40 adds 40 to each channel. The mirrored picture turned right has GREY top
        // left, and 0x80 = 128 becomes 168 = 0xA8; BLUE's 0x3C = 60 becomes 0x64 and 0xC8 = 200
        // becomes 0xF0.
        slide(editor, R.id.brightnessSeek, 40);
        // Flipped, turned right and brighter.
        assertQuarters(save(editor), 0xFFA8A8A8, 0xFF6464F0, 0xFF64F064, 0xFFF06464);
    }

    @Test
    public void ratioSetsTheSizeOfThePicture() throws Exception {
        ImageEditActivity editor = open();
        RecyclerView ratios = editor.findViewById(R.id.cropRecylerview);
        // Only items already laid out are searched; if no child reads "4:3", nothing is clicked
        // and the size checks fail.
        for (int i = 0; i < ratios.getChildCount(); i++) {
            View item = ratios.getChildAt(i);
            if ("4:3".contentEquals(((TextView) item.findViewById(R.id.textRatio)).getText())) {
                item.findViewById(R.id.imgRatio).performClick();
            }
        }
        // The whole photo fitted in the middle of 1200 x 900.
        assertEquals(1200, shown(editor).getWidth());
        // The square photo scaled to 900 high spans x 150 to 1050, so the sample at (300, 225)
        // falls in its top left quarter.
        assertEquals(900, shown(editor).getHeight());
        Bitmap saved = save(editor);
        assertEquals(1200, saved.getWidth());
        assertEquals(900, saved.getHeight());
        assertQuarters(saved, RED, BLUE, GREEN, GREY);
    }

    @Test
    public void brightnessThenContrastAndSave() throws Exception {
        ImageEditActivity editor = open();
        editor.findViewById(R.id.brightnessLL).performClick();
        slide(editor, R.id.brightnessSeek, 40);
        // Each channel gains 40: RED's 0xC8 becomes 0xF0 and 0x3C becomes 0x64.
        assertQuarters(shown(editor), 0xFFF06464, 0xFF6464F0, 0xFF64F064, 0xFFA8A8A8);
        assertEquals("40%", ((TextView) editor.findViewById(R.id.brightnessLeftTxt)).getText().toString());

        // 100% leaves the photo as it is; 150% spreads it from mid grey. The last change wins.
        editor.findViewById(R.id.contrastLL).performClick();
        slide(editor, R.id.contrastSeek, 100);
        // The contrast result is computed from the unbrightened photo, so the earlier brightness
        // does not show here.
        assertQuarters(shown(editor), RED, BLUE, GREEN, GREY);
        slide(editor, R.id.contrastSeek, 150);
        // At 150% each channel moves 1.5 times as far from 128: 200 gives (200 - 128) * 1.5 + 128
        // = 236 = 0xEC, 60 gives 26 = 0x1A, and GREY's 128 stays.
        assertQuarters(save(editor), 0xFFEC1A1A, 0xFF1A1AEC, 0xFF1AEC1A, GREY);
    }

    /** Stands in for GPUImage's rendering, which needs a GPU: it draws any filter as an inversion. */
    @Implements(GPUImage.class)
    public static class InvertingGPUImage {
        /**
         * The filter set on the most recent GPUImage that rendered, kept static so a test can read
         * it without a handle on that object.
         */
        static GPUImageFilter filter;
        @RealObject
        GPUImage real;

        @Implementation
        protected Bitmap getBitmapWithFilterApplied() {
            // The real GPUImage's private filter and currentBitmap fields are read by name through
            // reflection.
            filter = ReflectionHelpers.getField(this.real, "filter");
            Bitmap image = ReflectionHelpers.getField(this.real, "currentBitmap");
            // The result has the source's size, so only the colours change.
            Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            // The matrix maps each of R, G and B to 255 minus itself and keeps alpha. RED's 0xC8 =
            // 200 becomes 55 = 0x37, 0x3C = 60 becomes 195 = 0xC3, and GREY's 128 becomes 127 =
            // 0x7F.
            paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0})));
            new Canvas(result).drawBitmap(image, 0, 0, paint);
            return result;
        }
    }

    /**
     * The shadow takes effect only on instrumented classes, so the library's package is listed for
     * instrumentation.
     */
    @Test
    @Config(shadows = InvertingGPUImage.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
    public void filterThenNoneThenFilterAndSave() throws Exception {
        ImageEditActivity editor = open();
        // GPUImage asks for OpenGL ES 2.
        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the lower,
        // so 0x20000 reads as 2.0.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) editor.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        editor.findViewById(R.id.filterLL).performClick();
        editor.findViewById(R.id.filter8).performClick();
        assertTrue(InvertingGPUImage.filter instanceof GPUImageColorInvertFilter);
        assertQuarters(shown(editor), 0xFF37C3C3, 0xFFC3C337, 0xFFC337C3, 0xFF7F7F7F);
        editor.findViewById(R.id.filter0).performClick();
        // The first filter slot brings back the unfiltered photo.
        assertQuarters(shown(editor), RED, BLUE, GREEN, GREY);
        editor.findViewById(R.id.filter8).performClick();
        // The second inversion is applied to the original, not to the inverted picture, which
        // would have restored the original colours.
        assertQuarters(save(editor), 0xFF37C3C3, 0xFFC3C337, 0xFFC337C3, 0xFF7F7F7F);
    }

    @Test
    public void stickerIsSavedOnThePhoto() throws Exception {
        ImageEditActivity editor = open();
        editor.findViewById(R.id.stickerLL).performClick();
        // Lets the sticker list fill before its first item is tapped.
        shadowOf(getMainLooper()).idle();
        ((RecyclerView) editor.findViewById(R.id.rvselect_strickers)).getChildAt(0).performClick();
        // One tapped sticker adds one view to the container laid over the photo.
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.llContainer)).getChildCount());

        // The sticker (80 x 80) sits in the middle, 10 px right and down.
        Bitmap saved = save(editor);
        // In the 400 x 400 saved file, (215, 215) lies on the sticker near the middle, while the
        // quarter samples at 100 and 300 lie outside it.
        assertTrue(SlideshowTest.near(STICKER, saved.getPixel(215, 215)));
        assertQuarters(saved, RED, BLUE, GREEN, GREY);
    }

    @Test
    public void cropKeepsTheFramedPart() throws Exception {
        ImageEditActivity editor = open();
        editor.findViewById(R.id.cropLL).performClick();
        // The editor starts the crop screen for a result, passing the same file path.
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(this.photo.getAbsolutePath(), crop.intent.getStringExtra("image_path"));
        // The cropper is built from the very intent the editor sent, as the system would start it.
        ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().get();
        shadowOf(getMainLooper()).idle();

        // A drag from the corner to the middle frames the top left quarter.
        View frame = cropper.findViewById(R.id.cropView);
        // The arguments are downTime, eventTime, action, x, y and metaState, so the drag runs from
        // the view's corner (0, 0) to its centre.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, frame.getWidth() / 2f, frame.getHeight() / 2f, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, frame.getWidth() / 2f, frame.getHeight() / 2f, 0));
        cropper.findViewById(R.id.imgOk).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The cropper writes over the photo: half of each 40-pixel side leaves 20 x 20 of the red
        // quarter.
        Bitmap cropped = BitmapFactory.decodeFile(this.photo.getAbsolutePath());
        assertEquals(20, cropped.getWidth());
        assertEquals(20, cropped.getHeight());

        // Feeds the result back to the editor, which then works on the cropped file, so every
        // quarter sample is red.
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertQuarters(save(editor), RED, RED, RED, RED);
    }

    @Test
    public void backLeavesThePhotoAsItWas() throws Exception {
        ImageEditActivity editor = open();
        // Bytes are taken after open, so they are the quarters PNG the editor opened.
        byte[] before = Files.readAllBytes(this.photo.toPath());
        editor.findViewById(R.id.rotateLL).performClick();
        editor.findViewById(R.id.rotate_edit_right).performClick();
        editor.findViewById(R.id.edit_rotate_done).performClick();
        editor.findViewById(R.id.ivBack).performClick();
        assertTrue(editor.isFinishing());
        // The kept turn is dropped on back: the file is byte for byte as before.
        assertArrayEquals(before, Files.readAllBytes(this.photo.toPath()));
    }
}
