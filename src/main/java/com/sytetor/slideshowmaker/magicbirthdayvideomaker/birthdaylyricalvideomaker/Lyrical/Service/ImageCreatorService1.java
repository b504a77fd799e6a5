/*
 * Renders a slideshow video in the background. onHandleIntent takes an image count and a folder of
 * numbered source JPEGs, writes zoom frames and masked transition frames as one numbered JPEG
 * sequence in a temp folder, then runs FFmpeg to put them under an overlay video and encode an
 * MP4. Every frame passes through addWaterMark, which adds the optional overlay picture and the
 * icon watermark loaded at the start. create_fristImage and createsecondImage rebuild the first
 * and last zoom frames so each transition joins two zoom runs without a jump. Progress goes to the
 * static VideoViewActivity.UpdateDialogProgress and to setNotification, and
 * VideoViewActivity.ondestory is checked between frames to stop early. execFFmpegBinary blocks the
 * worker thread until onFinish has deleted the frames, opened the player or closed the screen, and
 * stopped the service.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.ScalingUtilities;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Activity.VideoViewActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Database.DbHelper1;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Extra.LyricalConst;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

/**
 * IntentService that renders the slideshow in two stages. It writes every frame as a JPEG into the
 * temp image folder, then hands that numbered sequence to FFmpeg. onHandleIntent runs on the
 * service's worker thread and waits there until the FFmpeg callbacks have finished the encode.
 */
public class ImageCreatorService1 extends IntentService {
    /**
     * Copies the asset at filePath to app_icon1.png in LyricalConst.rootfolder, but only when that
     * file is not there yet, so later runs reuse the copy. The target name is fixed whatever
     * filePath is. PNG is lossless, so the quality argument 100 has no effect. Open and write
     * errors are printed and leave no file behind.
     */
    public static void getBitmapFromAsset(Context context, String filePath) {
        File file1 = new File(LyricalConst.rootfolder, "app_icon1" + ".png");
        if (!file1.exists()) {
            AssetManager assetManager = context.getAssets();
            InputStream istr;
            Bitmap bitmap = null;
            try {
                istr = assetManager.open(filePath);
                bitmap = BitmapFactory.decodeStream(istr);
                try {
                    OutputStream showBitmap = new FileOutputStream(file1);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, showBitmap);
                    showBitmap.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes name to IntentService, which uses it to name its worker thread.
     */
    public ImageCreatorService1(String name) {
        super(name);
    }
    /**
     * The system creates services through a no-argument constructor, so this one supplies the
     * class name as the worker thread name.
     */
    public ImageCreatorService1() {
        this(ImageCreatorService1.class.getName());
    }

    /**
     * Number of source images, read from the intent extra. It sets the loop count, the zoom frames
     * per image and both progress shares, so it must be set before any of those are computed.
     */
    int ImageCount;
    /**
     * Progress earned inside the current image, recomputed on every zoom frame and added to step
     * before it is reported.
     */
    int persentage = 0;
    /**
     * Kept so onFinish can call stopService with the same intent that started this run.
     */
    Intent Startintent;
    /**
     * Null until the first setNotification call. Its null state decides whether a notification is
     * created or only updated, and whether onFinish cancels id 500.
     */
    NotificationCompat.Builder notificationBuilder;
    /**
     * Set on the first setNotification call. Before that it is null, and the calls in
     * notificationClose that use it throw inside their try blocks, where the error is printed.
     */
    NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * OverlyImagefolder holds the overlay picture, drawn full frame by addWaterMark when
     * overlayimageboolean is set. watermarkbitmap is the icon drawn near the top right of every
     * frame.
     */
    Bitmap OverlyImagefolder,watermarkbitmap;

    /**
     * x position of the watermark, chosen so its right edge sits 15 pixels from the right side of
     * the frame.
     */
    int watermarkwidthposition;
    /**
     * Names of transition effects. One is picked at random for each image and passed to
     * DbHelper1.getTestData to get its mask rows.
     */
    ArrayList<String> effectArray = new ArrayList<>();
    /**
     * True only when the overlay file was found. addWaterMark draws OverlyImagefolder only then,
     * so the bitmap is never drawn while it is null.
     */
    boolean overlayimageboolean=false;

    /**
     * Runs once per start on the IntentService worker thread, which keeps the bitmap work and the
     * wait on FFmpeg off the main thread. The order of steps matters. The watermark file must
     * exist before it is decoded, the watermark and overlay bitmaps and the watermark position
     * must be set before any frame is built, and every frame must be written before the folder is
     * counted for the frame rate.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Startintent = intent;
        // The result is not used here; setNotification calls the check again when it needs it.
        checkAndrodiVersion();
        // Tells VideoViewActivity that a render is running. onFinish sets it back to false.
        VideoViewActivity.serviceBoolean = true;
        String TEMP_DIR = LyricalConst.rootfolder;
        File folder = new File(TEMP_DIR);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File images = new File(folder,
                "/images/");
        if (!images.exists()) {
            images.mkdirs();
        }
        // Defaults to 3 when the extra is missing. The value must not be 0, because 75 /
        // ImageCount below would then throw ArithmeticException.
        ImageCount = intent.getIntExtra("ImageCount", 3);

        // Builds the paths img00.jpg, img01.jpg and so on, one for each file found, instead of
        // using the listed names, so the source images must follow that naming. With fewer than
        // two files the list stays empty, every arrayList.get throws, and the outer catch in the
        // loop skips each image.
        File[] folderfilelist = images.listFiles();
        arrayList = new ArrayList<>();
        if (folderfilelist != null && folderfilelist.length > 1) {
            for (int i = 0; i < folderfilelist.length; i++) {
                arrayList.add(new File(images, String.format("img%02d.jpg", i)).getAbsolutePath());
            }
        }
        // Makes sure the watermark file exists before it is decoded a few steps below.
        getBitmapFromAsset(getApplicationContext(),"app_icon1" + ".png");

        // Fifteen effect names. The index is drawn with nextInt(effectArray.size()), so adding or
        // removing a name changes the range of choices with no other change.
        effectArray = new ArrayList<>();
        effectArray.add("effect1");
        effectArray.add("effect2");
        effectArray.add("effect3");
        effectArray.add("effect4");
        effectArray.add("effect5");
        effectArray.add("effect6");
        effectArray.add("effect7");
        effectArray.add("effect8");
        effectArray.add("effect9");
        effectArray.add("effect10");
        effectArray.add("effect12");
        effectArray.add("effect13");
        effectArray.add("effect14");
        effectArray.add("effect15");
        effectArray.add("effect16");

        Context context = getApplicationContext();
        DbHelper1 databasetransation = new DbHelper1(context);
        // Progress share of one image's zoom frames, in whole percent. For example, 5 images give
        // 75 / 5 = 15. Because of integer division and the 75 cap, the image stage stays below
        // 100, and the encode stage then reports its own 0 to 100.
        int _persentage = 75 / ImageCount;
        String storagePath = LyricalConst.rootfolder;
        File f = new File(storagePath, "app_icon1" + ".png");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoded from the file written by getBitmapFromAsset. Both addWaterMark and the position
        // calculation below need it.
        watermarkbitmap = BitmapFactory.decodeFile((f).getAbsolutePath(),
                options);

        try {
            String sOverlayImageUrl = LyricalConst.sOverlayImageUrl;
            File imagefile1 = new File(sOverlayImageUrl);
            // Only the last path segment of the overlay URL is used, and the picture is looked for
            // under sOverlyImagefolder. Any exception here leaves the overlay off instead of
            // ending the render.
            f = new File(LyricalConst.sOverlyImagefolder, imagefile1.getName());
            if (f.exists()) {
                overlayimageboolean=true;
                BitmapFactory.Options options1 = new BitmapFactory.Options();
                OverlyImagefolder = BitmapFactory.decodeFile((new File(
                        LyricalConst.sOverlyImagefolder, imagefile1.getName()))
                                .getAbsolutePath(),
                        options1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example, a 100-pixel-wide watermark on a 720-pixel-wide frame is drawn at x = 720 −
        // (100 + 15) = 605.
        watermarkwidthposition=LyricalConst.VIDEO_WIDTH - (watermarkbitmap.getWidth() + 15);

        Random rand = new Random();
        // Zoom mode of the first image: 0 zooms in and 1 zooms out. Each later image uses the mode
        // drawn for it one loop earlier as value1.
        int value = rand.nextInt(2);

        int step=0;
        // Frames go into tempImages under TEMP_DIRECTORY. frameIndex numbers them from 0, to match
        // the FFmpeg input pattern used later.
        File mediaStorageDir = gettempImageDirectory();
        // current is the image being shown and next is the image it blends into. Both advance
        // together once per loop.
        int current = 0;
        int next = 1;
        // running index of the frame files written to the temp folder
        int frameIndex = 0;

        // Per image: zoomFrameCount zoom frames, then 9 masked transition frames into the next image, except
        // after the last image.
        for (int i = 0; i < ImageCount; i++) {
            // Checked before each image so that closing the screen stops the render. The method
            // returns without encoding, and the frames written so far stay in the folder.
            if (VideoViewActivity.ondestory) {
                return;
            }
            // current reaches ImageCount here only after the outer catch has moved it past the
            // last image. It wraps to 0 when the list has no entry at that index.
            if (current == ImageCount) {
                if(arrayList.size()<=current){
                    current=0;
                }
            }
            if (next == ImageCount) {
                if(arrayList.size()<=next){
                    next=0;
                }
            }
            try {
                Bitmap create_bitmap = ScalingUtilities.checkBitmap(arrayList.get(current));
                Bitmap scale_bitmap =  ScalingUtilities.scaleCenterCrop(create_bitmap,LyricalConst.VIDEO_WIDTH,LyricalConst.VIDEO_HEIGHT);
                Bitmap bitmapDress1 =  ScalingUtilities.ConvetrSameSizeNew(create_bitmap, scale_bitmap,LyricalConst.VIDEO_WIDTH,LyricalConst.VIDEO_HEIGHT);
                // createScaledBitmap makes the result exactly VIDEO_WIDTH by VIDEO_HEIGHT,
                // whatever size the ScalingUtilities steps return. Every crop below assumes that
                // size.
                Bitmap cropped = Bitmap.createScaledBitmap(bitmapDress1, LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT, false);
                // The source bitmaps are recycled as soon as cropped exists; only cropped is used
                // for the current image from here on.
                scale_bitmap.recycle();
                create_bitmap.recycle();
                System.gc();

                // The next image is prepared in the same steps, so both pictures of a transition
                // have the same size.
                Bitmap bitmap_SecondImage = null;
                try {
                    Bitmap create_bitmap1 = ScalingUtilities.checkBitmap(arrayList.get(next));
                    Bitmap scale_bitmap1 =  ScalingUtilities.scaleCenterCrop(create_bitmap1,LyricalConst.VIDEO_WIDTH,LyricalConst.VIDEO_HEIGHT);
                    Bitmap bitmapDress11 =  ScalingUtilities.ConvetrSameSizeNew(create_bitmap1, scale_bitmap1,LyricalConst.VIDEO_WIDTH,LyricalConst.VIDEO_HEIGHT);
                    bitmap_SecondImage = Bitmap.createScaledBitmap(bitmapDress11, LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT, false);
                    scale_bitmap1.recycle();
                    create_bitmap1.recycle();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    // If the next image fails to load, the first image takes its place. next is
                    // set to 0 so that the increment below moves it to 1.
                    Bitmap create_bitmap1 = ScalingUtilities.checkBitmap(arrayList.get(0));
                    Bitmap scale_bitmap1 =  ScalingUtilities.scaleCenterCrop(create_bitmap1,LyricalConst.VIDEO_WIDTH,LyricalConst.VIDEO_HEIGHT);
                    Bitmap bitmapDress11 =  ScalingUtilities.ConvetrSameSizeNew(create_bitmap1, scale_bitmap1,LyricalConst.VIDEO_WIDTH,LyricalConst.VIDEO_HEIGHT);
                    bitmap_SecondImage = Bitmap.createScaledBitmap(bitmapDress11, LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT, false);
                    scale_bitmap1.recycle();
                    create_bitmap1.recycle();
                    next = 0;
                }
                // Both indices wrap at ImageCount. For example, with 3 images, current runs 0,1,2 while
                // next runs 1,2,0, so the last image pairs with the first.
                current++;
                next++;
                if (current == ImageCount) {
                    current = 0;
                }
                if (next == ImageCount) {
                    next = 0;
                }
                System.gc();
                Random random = new Random();
                // Picks this image's transition effect at random from the names above.
                int index = random.nextInt(effectArray.size());
                // The transition reads one mask per frame from this cursor, starting at the first
                // row and moving on after each frame it writes.
                Cursor _cursor = databasetransation.getTestData(effectArray.get(index));
                _cursor.moveToFirst();

                // Zoom mode for the next image. It is used now to build that image's first frame,
                // so the transition ends where the next zoom run begins. It becomes value at the
                // end of this loop.
                int value1 = random.nextInt(2);
                // Progress base for this image. For example, with 5 images, i = 2 gives 2 × 100 /
                // 5 = 40.
                step = i * 100 / ImageCount;
                // Zoom frames per image, sized so the video has about 250 frames. N images give N
                // × (250 / N − 9) zoom frames plus 9 × (N − 1) transition frames, which is N ×
                // (250 / N) − 9 in all. For example, 5 images give 41 zoom frames each and 241
                // frames in total. From 26 images on this value is 0 or less, and no zoom frames
                // are written.
                int zoomFrameCount =(250/ImageCount)-9;
                if (ImageCount < 9) {
                    zoomFrameCount = (250/ImageCount)-9;
                }

                // Scale factor behind the crop. The zoom-in loop lowers it from 1 and the zoom-out
                // loop restarts it at 0.79 and raises it.
                double d = 1.0d;
                // The next image's first zoom frame in its own mode, value1. It is the picture
                // that comes in during the transition.
                Bitmap create_firsttranform_Image = create_fristImage(value1, bitmap_SecondImage);
                // The current image's last zoom frame in its mode, value. It is the background the
                // transition is drawn over.
                Bitmap secondimage = createsecondImage(value, zoomFrameCount, cropped);

                // Fixed transition length. It is the 9 that is subtracted in the zoom frame count
                // above.
                int image_needtogenrate = 9;

                // zoom frames of the current image
                if (value == 0) {
                    int kkk = 0;
                    while (kkk < zoomFrameCount) {

                        if (VideoViewActivity.ondestory) {
                            return;
                        }

                        int progress1;
                        try {
                            // Numbering runs on across all images and transitions, so the files
                            // make one sequence for the FFmpeg input pattern.
                            File imageFile = new File(mediaStorageDir, String.format(Locale.ENGLISH, "img%02d.jpg", frameIndex++));
                            boolean b = true;

                            // Zoom in. Frame k, counted from 0, has d = 1 − 0.003 × (k + 1) and
                            // zoom = 0.0015 × (k + 1). The kept area shrinks each frame and is
                            // scaled back up to full size.
                            d -= 0.003;
                            double zoom = (1 - d) / 2;

                            // The crop window starts zoom × width from the left and zoom × height
                            // from the top, and each side is 3 × zoom shorter, so it is not
                            // centred. For example, zoom 0.0615 on a frame 1000 pixels wide gives
                            // x = 61 and width 1000 − 183 = 817.
                            int cropH = (int) (zoom * cropped.getWidth());
                            int cropW = (int) (zoom * cropped.getHeight());
                            // Crops cropped to the window and scales it back to video size.
                            // addWaterMark then returns a new bitmap, and both are recycled once
                            // the frame is written.
                            Bitmap bitmapH = Bitmap.createScaledBitmap(Bitmap.createBitmap(cropped, cropH, cropW, cropped.getWidth() - (cropH * 3), cropped.getHeight() - (cropW * 3), (Matrix) null, true), LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT, false);
                            Bitmap bitmapcrop = addWaterMark(bitmapH);

                            // A file left from an earlier run with the same number is removed so
                            // the new frame replaces it.
                            if (imageFile.exists()) {
                                imageFile.delete();
                            }
                            try {
                                OutputStream showbitmaps = new FileOutputStream(imageFile);
                                // Frames are written as JPEG at quality 100 before x264 compresses
                                // them.
                                bitmapcrop.compress(Bitmap.CompressFormat.JPEG, b ? 100 : 100, showbitmaps);
                                showbitmaps.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            bitmapH.recycle();
                            bitmapcrop.recycle();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }

                        // Progress within this image. For example, kkk = 20, _persentage = 15 and
                        // zoomFrameCount = 41 give 300/41 = 7, which is added to step.
                        progress1 = kkk * _persentage;
                        persentage = progress1 / zoomFrameCount;
                        // Image-stage progress (true) goes to the dialog and to the notification
                        // with the same value.
                        VideoViewActivity.UpdateDialogProgress(true, step + persentage);
                        setNotification(step + persentage,true);
                        kkk++;
                    }
                    System.gc();
                } else if (value == 1) {
                    // Zoom out: d starts at 0.79 and rises by 0.003. The first frame has zoom (1 −
                    // 0.793)/2 = 0.1035, and the crop shrinks toward the full image. Past d = 1
                    // (about 70 frames) the zoom stays 0, the full image.
                    d = 0.79;

                    int  kk = 0;
                    while (kk < zoomFrameCount) {

                        if (VideoViewActivity.ondestory) {
                            return;
                        }
                        int progress1;
                        try {
                            File imageFile1 = new File(mediaStorageDir, String.format(Locale.ENGLISH, "img%02d.jpg", frameIndex++));
                            boolean b = true;

                            d += 0.003;
                            // Math.max holds zoom at 0 once d passes 1, so the crop offsets never
                            // go negative.
                            double zoom = Math.max(0, (1 - d) / 2);

                            int cropH = (int) (zoom * cropped.getWidth());
                            int cropW = (int) (zoom * cropped.getHeight());

                            Bitmap bitmapH = Bitmap.createScaledBitmap(Bitmap.createBitmap(cropped, cropH, cropW, cropped.getWidth() - (cropH * 3), cropped.getHeight() - (cropW * 3), (Matrix) null, true), LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT, false);
                            Bitmap bitmapcrop = addWaterMark(bitmapH);

                            if (imageFile1.exists()) {
                                imageFile1.delete();
                            }
                            try {
                                OutputStream showbitmaps = new FileOutputStream(imageFile1);
                                bitmapcrop.compress(Bitmap.CompressFormat.JPEG, b ? 100 : 100, showbitmaps);
                                showbitmaps.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            bitmapH.recycle();
                            bitmapcrop.recycle();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        progress1 = kk * _persentage;
                        persentage = progress1 / zoomFrameCount;
                        VideoViewActivity.UpdateDialogProgress(true, step + persentage);
                        setNotification(step + persentage,true);

                        kk++;
                    }

                    System.gc();
                }

                // masked transition frames into the next image
                if (i != ImageCount - 1) {

                    // When create_fristImage succeeded, the next image's first zoom frame replaces
                    // the plain next image. The blend then ends on the frame where the next zoom
                    // run starts.
                    if (create_firsttranform_Image != null) {
                        bitmap_SecondImage = create_firsttranform_Image;
                    }

                    // Each pass draws one mask from the cursor, writes one frame and moves to the
                    // next row.
                    for (int k = 0; k < image_needtogenrate; k++) {

                        if (VideoViewActivity.ondestory) {
                            return;
                        }

                        try {

                            // Mask for this frame from the current cursor row. DST_IN keeps the
                            // next image only where the mask is opaque, and the result is overlaid
                            // on the current image's last zoom frame. If the rows run out, getBlob
                            // throws before frameIndex++ runs, so the frame is skipped without leaving a
                            // gap in the numbering.
                            Bitmap ImageFilter = BitmapFactory.decodeByteArray(_cursor.getBlob(_cursor.getColumnIndex("images")), 0, _cursor.getBlob(_cursor.getColumnIndex("images")).length);
                            // A fresh ARGB_8888 bitmap starts transparent, so after DST_IN the
                            // next image is see-through wherever the mask is clear.
                            Bitmap result = Bitmap.createBitmap(LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                            Canvas tempCanvas = new Canvas(result);
                            Paint tempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            tempPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                            // The draw order matters: the next image goes down first as the
                            // destination, and the mask drawn with DST_IN then cuts it.
                            tempCanvas.drawBitmap(bitmap_SecondImage, 0, 0, null);
                            tempCanvas.drawBitmap(ImageFilter, 0, 0, tempPaint);
                            tempPaint.setXfermode(null);

                            Bitmap mypaint;
                            // secondimage is null only when value is neither 0 nor 1; cropped is
                            // then used as the background.
                            if (secondimage != null) {
                                mypaint = ScalingUtilities.overlay(secondimage, result,255);
                            } else {
                                mypaint = ScalingUtilities.overlay(cropped, result,255);
                            }


                            // The watermark goes on after blending, so it sits in the same place
                            // on transition frames as on zoom frames.
                            Bitmap bitmap1 = addWaterMark(mypaint);

                            // The number is taken only after the blend has worked, so a failed
                            // mask uses up no number.
                            File imageFile1 = new File(mediaStorageDir, String.format(Locale.ENGLISH, "img%02d.jpg", frameIndex++));
                            boolean b = true;
                            if (imageFile1.exists()) {
                                imageFile1.delete();
                            }
                            try {
                                OutputStream showbitmaps = new FileOutputStream(imageFile1);
                                bitmap1.compress(Bitmap.CompressFormat.JPEG, b ? 100 : 100, showbitmaps);
                                showbitmaps.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Advanced only after a frame is written, so the next frame uses the
                            // next mask row.
                            _cursor.moveToNext();
                            ImageFilter.recycle();
                            result.recycle();
                            mypaint.recycle();
                            bitmap1.recycle();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    System.gc();
                }
                // The next image zooms in the mode its first frame was built with, which keeps the
                // join between transition and zoom smooth.
                value = value1;
            } catch (Exception e2) {
                e2.printStackTrace();
                // When this image failed to load, current has not moved on yet: it is skipped, and the
                // next image goes on from the one after it.
                if (current == i) {
                    current++;
                    next = current + 1;
                }
            }
        }
        // Returns before encoding when the screen was closed during the last image.
        if (VideoViewActivity.ondestory) {
            return;
        }
        System.gc();
        // The input pattern matches the img%02d.jpg names written with frameIndex.
        String inputPattern = mediaStorageDir.getAbsolutePath()
                + "/img%02d.jpg";
        // The MP4 goes under Outputvideofolder, which is created if it is missing.
        final File outPathFile = new File(LyricalConst.Outputvideofolder);
        if (!outPathFile.exists()) {
            outPathFile.mkdirs();
            outPathFile.mkdir();
        }
        // The timestamp in the file name gives each render its own output file, down to the
        // second.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String filename = "BirtdayLyrical"
                + timeStampFormat.format(new Date()) + ".mp4";
        final File finaloutvideo = new File(outPathFile, filename);

        // Frame rate = frames / staticSecond, so all frames fit the fixed duration. For example,
        // 150 frames over 30 s gives "5", and 241 give "8.03", with a dot in every language, as
        // ffmpeg reads it. DecimalFormat keeps at most two decimals, and every file in the folder
        // is counted.
        double numberOfFixels = mediaStorageDir.listFiles().length;
        double totalSecond = LyricalConst.staticSecond;
        double differenceBetweenFrame = (numberOfFixels) / totalSecond;

        DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String fps = df.format((float) differenceBetweenFrame);
        String savefiledata = finaloutvideo.getAbsolutePath();
        // The same count is the denominator for encode progress in onProgress.
        int frameCount = mediaStorageDir
                .listFiles().length;
        // Second FFmpeg input: a video whose picture is laid over the frames and whose audio track
        // becomes the output sound.
        String overlayfilepath = LyricalConst.overlayVideo;

        // colorkey makes the overlay video's pixels close to black transparent, with similarity
        // 0.5 and blend 0.5. The result is then drawn over the frame sequence as the only video
        // output.
        String effect_use2 = "[1:v]colorkey=0x000000:0.5:0.5[colorOverlay];" +
                "[0:v][colorOverlay]overlay[output]";

        // -y overwrites an existing output file. -t cuts the result to staticSecond seconds. x264
        // runs with CRF 27 and the ultrafast preset, which gives up file size for encode speed.
        String[] command = new String[]{"-y", "-framerate", fps, "-i", inputPattern,
                "-i", overlayfilepath,
                "-filter_complex", effect_use2,
                "-map", "[output]", "-map", "1:a",
                "-t", String.valueOf(LyricalConst.staticSecond),
                "-c:v", "libx264", "-crf", "27", "-preset", "ultrafast", savefiledata};

        // Returns once onFinish has run: cleanup, opening the player and stopping the service all
        // happen there.
        execFFmpegBinary(command, frameCount, finaloutvideo.getAbsolutePath());
        // Reached only after onFinish, which has already done the cleanup and stopped the service.
        if (VideoViewActivity.ondestory) {
            return;
        }
    }


    /**
     * Returns a new VIDEO_WIDTH by VIDEO_HEIGHT bitmap in src's config. src is drawn at the origin
     * unscaled, then the overlay picture over the whole frame if it was found, then the watermark
     * 15 pixels from the top and right. src is not recycled here, so callers recycle both bitmaps.
     */
    public Bitmap addWaterMark(Bitmap src) {
        Bitmap result = Bitmap.createBitmap(LyricalConst.VIDEO_WIDTH,
                LyricalConst.VIDEO_HEIGHT, src.getConfig());
        Canvas c = new Canvas(result);
        c.drawBitmap(src, new Matrix(), new Paint());

        if (overlayimageboolean) {
            c.drawBitmap(OverlyImagefolder, 0, 0, new Paint());
        }
        c.drawBitmap(watermarkbitmap, watermarkwidthposition, 15, new Paint());
        return result;
    }

    /**
     * Builds the first frame of the next image's zoom run for the mode in value1, with the same
     * crop as the zoom loops. For example, value1 0 gives zoom 0.003 / 2 = 0.0015, and value1 1
     * gives (1 − 0.793) / 2 = 0.1035. It returns null when the crop fails or value1 is neither 0
     * nor 1, and the caller then keeps the plain next image.
     */
    public Bitmap create_fristImage(int value1, Bitmap bitmap_firstImage) {
        Bitmap bitmap = null;
        if (value1 == 0) {
            try {
                double d = 1.0 - (1 - 0.003);
                double zoom = d / 2;
                int cropH = (int) (zoom * bitmap_firstImage.getWidth());
                int cropW = (int) (zoom * bitmap_firstImage.getHeight());
                Bitmap crop = Bitmap.createBitmap(bitmap_firstImage, cropH, cropW, bitmap_firstImage.getWidth() - (cropH * 3), bitmap_firstImage.getHeight() - (cropW * 3), (Matrix) null, true);
                bitmap = Bitmap.createScaledBitmap(crop, LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT, false);
                crop.recycle();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (value1 == 1) {
            try {
                double d = 1.0 - (0.79 + 0.003);
                double zoom = d / 2;
                int cropH = (int) (zoom * bitmap_firstImage.getWidth());
                int cropW = (int) (zoom * bitmap_firstImage.getHeight());
                Bitmap crop = Bitmap.createBitmap(bitmap_firstImage, cropH, cropW, bitmap_firstImage.getWidth() - (cropH * 3), bitmap_firstImage.getHeight() - (cropW * 3), (Matrix) null, true);
                bitmap = Bitmap.createScaledBitmap(crop, LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT, false);
                crop.recycle();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        System.gc();
        return bitmap;
    }

    /**
     * Builds the final zoom frame after zoomFrameCount steps, using the same crop formula as the frame loops.
     * For example, with zoomFrameCount = 41, value 0 gives zoom 0.123/2 = 0.0615, and value 1 gives (1 −
     * 0.913)/2 = 0.0435. If the crop fails, the input is returned unchanged.
     */
    public Bitmap createsecondImage(int value, int zoomFrameCount, Bitmap bitmap_SecondImage1) {
        Bitmap secondimage = null;
        if (value == 0) {
            // Matches the zoom-in loop after its last frame, when zoomFrameCount steps of 0.003
            // have been taken from 1.
            double d1 = 1.0 - (1 - (zoomFrameCount * 0.003));
            double zoom1 = d1 / 2;
            Bitmap bitmap = bitmap_SecondImage1;

            try {
                int cropH = (int) (zoom1 * bitmap.getWidth());
                int cropW = (int) (zoom1 * bitmap.getHeight());
                Bitmap crop = Bitmap.createBitmap(bitmap, cropH, cropW, bitmap.getWidth() - (cropH * 3), bitmap.getHeight() - (cropW * 3), (Matrix) null, true);
                secondimage = Bitmap.createScaledBitmap(crop, LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT, false);
                crop.recycle();
            } catch (Exception e2) {
                e2.printStackTrace();
                secondimage = bitmap_SecondImage1;
            }
        } else if (value == 1) {
            // Past 70 zoom frames d1 goes below 0. Once the offsets round to negative values,
            // createBitmap throws and the catch returns the full image, which is the same picture
            // the loop shows with zoom held at 0.
            double d1 = 1.0 - (zoomFrameCount * 0.003 + 0.79);
            double zoom1 = d1 / 2;
            Bitmap bitmap = bitmap_SecondImage1;
            try {
                int cropH = (int) (zoom1 * bitmap.getWidth());
                int cropW = (int) (zoom1 * bitmap.getHeight());
                Bitmap crop = Bitmap.createBitmap(bitmap, cropH, cropW, bitmap.getWidth() - (cropH * 3), bitmap.getHeight() - (cropW * 3), (Matrix) null, true);
                secondimage = Bitmap.createScaledBitmap(crop, LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT, false);
                crop.recycle();
            } catch (Exception e2) {
                e2.printStackTrace();
                secondimage = bitmap_SecondImage1;
            }
        }
        System.gc();
        return secondimage;
    }
    /**
     * Starts command and waits until onFinish has run. frameCount is the total frame
     * count, used as the denominator for encode progress.
     */
    public void execFFmpegBinary(final String[] command, final int frameCount, final String outputfile) {
        try {
            // When FFmpeg is not supported, the dialog is shown and the method returns without
            // waiting, so none of the onFinish cleanup runs.
            if (FFmpeg.getInstance(this)
                    .isSupported()) {
                // Counted down once, at the very end of onFinish. The await below holds the worker
                // thread until then.
                final CountDownLatch finished = new CountDownLatch(1);
                FFmpeg.getInstance(this)
                        .execute(command,
                                new ExecuteBinaryResponseHandler() {
                                    // Set by onFailure and read in onFinish to choose between the
                                    // error toast and opening the player.
                                    boolean failed = false;

                                    @Override
                                    public void onFailure(String s) {
                                        failed = true;
                                        try {
                                            // Only the notification is cleared here; the rest of
                                            // the cleanup is in onFinish.
                                            notificationClose();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                        Log.e("execFFmpegBinary",
                                                "onFailure");
                                    }

                                    @Override
                                    public void onSuccess(String s) {
                                        try {
                                            notificationClose();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onProgress(String s) {

                                        try {
                                            // Once the screen is closed, progress lines only clear
                                            // the notification.
                                            if (VideoViewActivity.ondestory) {
                                                try {
                                                    notificationClose();
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }

                                            } else {
                                                int progress;
                                                String fps;
                                                try {
                                                    // FFmpeg progress lines read like frame=  120 fps=
                                                    // 30 …; lines without fps are ignored.
                                                    int start = s.indexOf("fps");
                                                    if (start == -1)
                                                        return;

                                                    // Index 6 is just past frame=, so this takes the
                                                    // frame number together with its padding. A line
                                                    // where fps comes before index 6 makes substring
                                                    // throw, and the notification is reset to 0.
                                                    fps = s
                                                            .substring(6, start);
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                    setNotification(0,false);
                                                    return;
                                                }
                                                try {
                                                    // Spaces are removed before parsing. Text that is
                                                    // not a number throws and is only logged below.
                                                    float f = Float
                                                            .parseFloat(fps
                                                                    .replace(
                                                                            " ",
                                                                            ""));

                                                    Log.e("s", String.valueOf(f));

                                                    if (f != 0f) {
                                                        // Share of frames encoded so far. For example, frame
                                                        // 120 of 241 gives (120 / 241) × 100 = 49.79, which
                                                        // the cast cuts to 49.
                                                        progress = (int) ((f / (float) frameCount) * 100);

                                                        // Only logged; the 600 plays no part in the progress
                                                        // that is shown.
                                                        Log.e("pervalue",
                                                                String.valueOf(f
                                                                        / 600f
                                                                        * 100f));
                                                    } else {
                                                        return;
                                                    }
                                                    // Values over 100 are reported as 100.
                                                    if(progress>100){
                                                        VideoViewActivity.UpdateDialogProgress(false,
                                                                100);
                                                        setNotification(100,false);
                                                    }else {
                                                        VideoViewActivity.UpdateDialogProgress(false,
                                                                progress);
                                                        setNotification(progress,false);
                                                    }


                                                } catch (Exception e1) {
                                                    try {
                                                        Log.e("error", e1.getMessage());
                                                    } catch (Exception e2) {
                                                        e2.printStackTrace();
                                                        setNotification(0,false);
                                                    }

                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onStart() {
                                        Log.e("execFFmpegBinary", "start");
                                    }

                                    // Does all the cleanup for both outcomes and uses failed to
                                    // tell them apart. finished.countDown comes last, so
                                    // onHandleIntent returns only after everything here has run.
                                    @Override
                                    public void onFinish() {
                                        Log.e("execFFmpegBinary",
                                                "onFinish");
                                        try {
                                            try {
                                                File outPathFile = new File(
                                                        LyricalConst.Outputvideofolder);
                                                if (!outPathFile
                                                        .exists()) {
                                                    try {
                                                        outPathFile.mkdirs();
                                                        outPathFile.mkdir();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // gettempImageDirectory cannot remove the folder
                                                // while it holds frames, so it returns it unchanged
                                                // and each frame is then deleted one by one.
                                                File mediaStorageDir = gettempImageDirectory();
                                                File[] filee = mediaStorageDir.listFiles();
                                                for (File child : filee) {
                                                    try {
                                                        child.delete();
                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // The temp video folder is deleted if it is empty
                                                // and made again if it is missing.
                                                File outPathFile = new File(
                                                        LyricalConst.tempvideofolder);
                                                if (outPathFile
                                                        .exists()) {
                                                    outPathFile.delete();
                                                }
                                                if (!outPathFile
                                                        .exists()) {
                                                    outPathFile.mkdirs();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // Lets VideoViewActivity know that no render is
                                            // running any more.
                                            VideoViewActivity.serviceBoolean = false;
                                            outputfile1 = outputfile;

                                            try{
                                                // Opens the player activity from the Activity
                                                // package, not the Lyrical one imported above.
                                                // FLAG_ACTIVITY_NEW_TASK is required to start an
                                                // activity from a service context.
                                                Intent playerIntent = new Intent(getApplicationContext(), com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.VideoViewActivity.class);
                                                playerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                playerIntent.putExtra("filepath", outputfile1);
                                                if (failed) {
                                                    // No video was made: the render screen closes.
                                                    Toast.makeText(getApplicationContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                                                    VideoViewActivity.activity.finish();
                                                } else {
                                                    startActivity(playerIntent);
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }



                                            // The builder is set only when a notification was
                                            // shown, so id 500 is cancelled only in that case.
                                            if(notificationBuilder != null){
                                                try{
                                                    notificationManager.cancel(500);
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                            try {
                                                if (Startintent != null) {
                                                    try {
                                                        // Stops the service with the intent that started it.
                                                        // stopSelf in the finally block runs no matter what
                                                        // happens here.
                                                        stopService(Startintent);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            finally {
                                                try {
                                                    notificationClose();
                                                    stopSelf();
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Reached even when a cleanup step throws, since each step
                                        // catches its own exceptions, so await is released once
                                        // onFinish has run.
                                        finished.countDown();
                                    }

                                });
                // IntentService stops itself once onHandleIntent returns. Without this wait the
                // service could end while FFmpeg is still encoding.
                finished.await();
            } else {
                showUnsupportedExceptionDialog();
            }
        } catch (Exception e) {
            // Any exception while starting FFmpeg ends up here. The notification is cleared and no
            // wait takes place.
            Log.e("execFFmpegBinary", "Cresh ");
            e.printStackTrace();
            notificationClose();
        }
    }

    /**
     * Output path set in onFinish and passed to the player as the filepath extra.
     */
    String outputfile1 = "";

    /**
     * Built on the application context, with an OK button whose handler does nothing, so clicking
     * it only closes the dialog.
     */
    private void showUnsupportedExceptionDialog() {
        new AlertDialog.Builder(getApplicationContext())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Not supported...!")
                .setMessage("Device not supported")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }).create().show();

    }

    /**
     * Source image paths in img00.jpg order, filled at the start of onHandleIntent and indexed by
     * current and next.
     */
    ArrayList<String> arrayList;



    /**
     * Also called by onFinish. File.delete removes a directory only when it is empty, so a folder
     * that still holds files is kept as it is. Unless mkdirs fails, the folder exists when this
     * returns.
     */
    public static File gettempImageDirectory() {
        File mediaStorageDir = new File(LyricalConst.TEMP_DIRECTORY,
                "tempImages");
        if (mediaStorageDir.exists()) {
            mediaStorageDir.delete();
        }
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        return mediaStorageDir;
    }

    /**
     * The first call builds the notification and, on API 26+, creates the channel and calls
     * startForeground with id 500. Later calls only update the title and progress. imageStage true
     * is stage 1 (frames) and false is stage 2 (encoding). Id 500 must match notificationClose and
     * onFinish.
     */
    public void setNotification(int progress, Boolean imageStage) {
        // Once the screen is closed, any update clears the notification instead of showing it.
        if (VideoViewActivity.ondestory) {
            try{
                notificationClose();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            if (notificationBuilder == null) {
                // The app name serves as the channel id, and the channel created below uses the
                // same string.
                String channelId = getString(R.string.app_name);
                // On API 26 and later the builder gets the notification icon and an accent colour;
                // older versions get the launcher icon.
                if (checkAndrodiVersion()) {
                    notificationBuilder = new NotificationCompat.Builder(ImageCreatorService1.this, channelId)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setAutoCancel(false)
                            .setProgress(100, progress, false)
                            .setColor(ContextCompat.getColor(getApplicationContext(), R.color.startcolor))
                            .setOngoing(true).setPriority(NotificationCompat.PRIORITY_MAX);
                } else {
                    notificationBuilder = new NotificationCompat.Builder(ImageCreatorService1.this, channelId)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setAutoCancel(false)
                            .setProgress(100, progress, false)
                            .setOngoing(true).setPriority(NotificationCompat.PRIORITY_MAX);
                }
                if(imageStage){
                    notificationBuilder.setContentTitle("Image Processing (1/2)");
                }else {
                    notificationBuilder.setContentTitle("Rendering Video (2/2)");
                }

                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (checkAndrodiVersion()) {
                    // Notification channels exist from API 26 on. IMPORTANCE_LOW shows the
                    // notification without sound.
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, "name", NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                if (checkAndrodiVersion()) {
                    try{
                        // startForeground ties the notification to the service while the long
                        // render runs. Any error is only printed.
                        startForeground(500, notificationBuilder.getNotification());
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } else {
                    try {
                        // Before API 26 the notification is only posted, and the service is not
                        // made a foreground service.
                        notificationManager.notify(500, notificationBuilder.build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                if(imageStage){
                    notificationBuilder.setContentTitle("Image Processing (1/2)");
                }else {
                    notificationBuilder.setContentTitle("Rendering Video (2/2)");
                }
                notificationBuilder.setProgress(100, progress, false);
                // Updates id 500 in place with the new title and progress.
                notificationManager.notify(500, notificationBuilder.build());
            }
        }
    }

    /**
     * True on API 26 (Android O) and later, the versions that need a notification channel and use
     * startForeground here.
     */
    public Boolean checkAndrodiVersion() {
        boolean value;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            value = true;
        } else {

            value = false;
        }
        return value;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Clears the notification when the app's task is removed. The render itself is not stopped
     * here.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent){
        try {
            notificationClose();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * IntentService stops itself after onHandleIntent returns, so this clears the notification
     * after every run, including runs that returned early.
     */
    @Override
    public void onDestroy() {
        try {
            notificationClose();
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Cancels id 500 and, on API 26 and later, also drops the foreground state and its
     * notification. If setNotification never ran, notificationManager is null and the resulting
     * exception is caught and printed.
     */
    public void notificationClose(){
        if (checkAndrodiVersion()) {
            try {
                notificationManager.cancel(500);
                stopForeground(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                notificationManager.cancel(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The service is started, not bound, so binding returns no interface.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
