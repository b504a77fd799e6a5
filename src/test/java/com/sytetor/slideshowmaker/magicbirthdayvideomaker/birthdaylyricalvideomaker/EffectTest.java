package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SelectEffectActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SelectOptionActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.VideoViewActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.Theme;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The effect on one photo: home → Create → single → the device's picker → the crop → the effect
 * screen, whose video ffmpeg makes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectTest {
    static final int RED = 0xFFE53935;
    static final int BLUE = 0xFF1E63E9;

    @Before
    public void playAnyTrack() throws ReflectiveOperationException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        StartTest.forgetSharedFolders();
    }

    /** A 40×30 photo on the device, red on its left half and blue on its right. */
    static File addPhoto() throws Exception {
        File file = SlideshowTest.addPhotos(1).get(0);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(BLUE);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 30; y++) {
                bitmap.setPixel(x, y, RED);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Home → Create (a device song beside the photo) → single: the photo picked (from MediaStore, or
     * through a provider that gives no file path) and cropped with Done; gives the crop's output.
     */
    static SelectOptionActivity crop(File[] output, boolean provider) throws Exception {
        File photo = addPhoto();
        MusicTest.addSong();
        SelectOptionActivity option = SlideshowTest.create();
        option.findViewById(R.id.llSingle).performClick();
        Intent pick = shadowOf(option).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = provider ? FileProvider.getUriForFile(option, option.getPackageName() + ".fileprovider", photo)
                : ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        shadowOf(option).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(option).getNextStartedActivityForResult().intent;
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        cropper.findViewById(android.R.id.button1).performClick();
        assertTrue(cropper.isFinishing());
        Intent result = shadowOf(cropper).getResultIntent();
        output[0] = new File(((Uri) result.getParcelableExtra("com.yalantis.ucrop.OutputUri")).getPath());
        shadowOf(option).receiveResult(crop, shadowOf(cropper).getResultCode(), result);
        return option;
    }

    /** A downloaded theme of the content server, as the theme store leaves it, beside the bundled one. */
    static void addTheme(String name) throws Exception {
        copy(new File(StoreTest.CONTENT, "themes/" + name).toPath(), new File(MyApplication.instance.getFilesDir(), "Theme/" + name).toPath());
    }

    /** The served theme's folder copied to the given one. */
    static void copy(Path served, Path theme) throws Exception {
        Files.createDirectories(theme.getParent());
        try (Stream<Path> files = Files.walk(served)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, theme.resolve(served.relativize(file).toString()));
            }
        }
    }

    /** The position of the Balloons theme among the screen's themes. */
    static int balloons(List<?> themes) {
        int balloons = 0;
        while (!((Theme) themes.get(balloons)).getZip().contains("/Balloons/")) {
            balloons++;
        }
        return balloons;
    }

    /**
     * Through the tabs that both effect screens have: border 2, the first sticker of the list, and
     * the device's song (MusicTest.addSong) picked in the music picker. Gives the sticker's colour.
     */
    static int decorate(Activity screen, List<?> stickers) throws Exception {
        screen.findViewById(R.id.ll_frame_click).performClick();
        SlideshowTest.settle(screen);
        PreviewTest.tap(screen.findViewById(R.id.recyclerFrameEffect), 2);
        assertEquals(2, SelectEffectActivity.selectedPosition);

        screen.findViewById(R.id.ll_ibAddStrickers).performClick();
        SlideshowTest.settle(screen);
        ((RecyclerView) screen.findViewById(R.id.rvselect_strickers)).getChildAt(0).performClick();

        MusicTest.pickDeviceSong(screen, R.id.ll_ibAddMusic_click);
        return PreviewTest.centre(new File((String) stickers.get(0)));
    }

    /**
     * The video that the screen opened VideoViewActivity on: 1000×1000 in the output folder, with
     * the song's sound, as long as given; at one second the sticker in the middle, the border at the
     * edge and the theme's red ring just inside it (at x). Gives that frame.
     */
    static Bitmap madeVideo(Activity from, double seconds, int sticker, int ring) throws Exception {
        VideoViewActivity video = StartTest.next(from, VideoViewActivity.class);
        File mp4 = new File(video.getIntent().getStringExtra("filepath"));
        assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), "BirthdayVideoMaker"), mp4.getParentFile());
        Map<String, String> found = PreviewTest.probe(mp4);
        assertEquals("video,audio", found.get("codec_type"));
        assertEquals("1000", found.get("width"));
        assertEquals("1000", found.get("height"));
        assertEquals("22050", found.get("sample_rate"));
        assertEquals(seconds, Double.parseDouble(found.get("duration")), 0.3);

        File still = new File(mp4.getParent(), "still.png");
        PreviewTest.run("ffmpeg", "-y", "-ss", "1", "-i", mp4.getAbsolutePath(), "-frames:v", "1", still.getAbsolutePath());
        Bitmap frame = BitmapFactory.decodeFile(still.getAbsolutePath());
        assertTrue(SlideshowTest.near(sticker, frame.getPixel(500, 500)));
        assertTrue(SlideshowTest.near(0xFFE91E63, frame.getPixel(40, 500)));
        int themed = frame.getPixel(ring, 500);
        assertTrue(Color.red(themed) > 150 && Color.blue(themed) < 130);
        return frame;
    }

    static SelectEffectActivity effect() throws Exception {
        SelectOptionActivity option = crop(new File[1], false);
        SelectEffectActivity effect = StartTest.next(option, SelectEffectActivity.class);
        PreviewTest.waitFor(() -> effect.previewTask.playing);
        SlideshowTest.settle(effect);
        return effect;
    }

    @Test
    public void pickedPhotoIsCroppedSquareAndBackAsksBeforeLeaving() throws Exception {
        File[] output = new File[1];
        SelectOptionActivity option = crop(output, true);
        assertEquals(new File(option.getCacheDir(), "CropImage.jpg"), output[0]);
        // The middle 30×30: a third of it is red, the rest blue.
        Bitmap square = BitmapFactory.decodeFile(output[0].getAbsolutePath());
        assertEquals(30, square.getWidth());
        assertEquals(30, square.getHeight());
        assertTrue(SlideshowTest.near(RED, square.getPixel(5, 15)));
        assertTrue(SlideshowTest.near(BLUE, square.getPixel(22, 15)));

        SelectEffectActivity effect = StartTest.next(option, SelectEffectActivity.class);
        assertEquals(output[0].getAbsolutePath(), effect.processedImagePath);
        assertEquals("square", MyApplication.getOrientation(effect));
        effect.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(effect.isFinishing());
        effect.findViewById(R.id.ivBack).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(effect.isFinishing());

        // A file of Downloads, whose document id is no number, goes to the crop as its Uri.
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        shadowOf(option.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        Uri download = DocumentsContract.buildDocumentUri(downloads.providerInfo.authority, "msf:12");
        option.findViewById(R.id.llSingle).performClick();
        shadowOf(option).receiveResult(shadowOf(option).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(download));
        assertEquals(download, shadowOf(option).getNextStartedActivityForResult().intent.getParcelableExtra("com.yalantis.ucrop.InputUri"));
    }

    @Test
    public void themeBorderStickerAndMusicMakeTheVideo() throws Exception {
        addTheme("Balloons");
        SelectEffectActivity effect = effect();
        PreviewTest.tap(effect.findViewById(R.id.rv_effect_lv), balloons(effect.themes));
        assertTrue(effect.frameRenderTask.frames.get(0).endsWith("Theme/Balloons/squre/theme_1.png"));
        int sticker = decorate(effect, effect.stickerFiles);
        assertNotNull(effect.framePreview.getDrawable());
        assertEquals(1, effect.containerLayout.getChildCount());
        // The track plays in the preview.
        assertTrue(effect.mediaPlayer.isPlaying());

        SlideshowTest.settle(effect);
        effect.findViewById(R.id.iv_next_done).performClick();
        assertTrue(effect.loadingDialog.isShowing());
        PreviewTest.waitFor(effect::isFinishing);
        // As long as the three seconds of music.
        Bitmap frame = madeVideo(effect, 3.0, sticker, 90);
        assertTrue(SlideshowTest.near(RED, frame.getPixel(200, 800)));
        assertTrue(SlideshowTest.near(BLUE, frame.getPixel(800, 800)));
    }
}
