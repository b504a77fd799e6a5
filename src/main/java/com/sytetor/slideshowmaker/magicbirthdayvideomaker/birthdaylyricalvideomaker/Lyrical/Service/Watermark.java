/*
 * Renders a slideshow video in the background: onHandleIntent lists the photos under
 * LyricalConst.rootfolder/images, createImages turns them into numbered JPEG frames in a temp
 * folder, and execFFmpegBinary has FFmpeg encode those frames with LyricalConst.overlayVideo laid
 * over them into an MP4. Each photo gets a run of zoom frames, and nine masked transition frames
 * lead into the next photo; create_fristImage and createsecondImage supply the first and last zoom
 * pictures those transitions blend. Progress goes to VideoViewActivity.UpdateDialogProgress and to
 * notification 500 through setNotification, which on Android O and later also puts the service in
 * the foreground. The static VideoViewActivity.ondestory flag is polled before each slide and
 * frame. VideoViewActivity.serviceBoolean is set while work runs and cleared in FFmpeg's onFinish,
 * which also deletes the frames, opens the player or closes the render screen, and stops the
 * service.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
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
 * As an IntentService, intents are queued and handled one after another on a single worker thread;
 * onHandleIntent blocks that thread until FFmpeg has finished, so one render completes before the
 * next intent starts.
 */
public class Watermark extends IntentService {
    /**
     * Number of slides to render, read from the intent's "ImageCount" extra; it sets the loop
     * count, the zoom frame count and the progress shares, apart from how many photo files exist.
     */
    int ImageCount;
    /**
     * False while frames are being written and true once the frame loop ends, before FFmpeg
     * starts; static, so one value is shared by every instance.
     */
    public static boolean isImageComplate;

    /**
     * Overlay picture decoded from LyricalConst.sOverlyImagefolder and drawn at the top-left of
     * every frame while overlayimageboolean is true.
     */
    Bitmap OverlyImagefolder;

    FFmpeg ffmpeg;
    /**
     * Absolute photo paths indexed by position; filled in onHandleIntent and read by index in
     * createImages.
     */
    ArrayList<String> arrayList;
    /**
     * Names of mask sets looked up through DbHelper1.getTestData; createImages refills it and
     * picks one at random per slide.
     */
    ArrayList<String> effectArray = new ArrayList<>();
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;
    /**
     * Progress within the current slide's zoom, from 0 up to just under progressStep; added to
     * progressBase before it is shown.
     */
    int persentage = 0;
    /**
     * Start intent kept so onFinish can pass it to stopService.
     */
    Intent Startintent;
    Boolean isPI = false;
    /**
     * Path of the finished MP4, set in onFinish and handed to the player as the "filepath" extra.
     */
    String outputfile1 = "";

    public Watermark(String name) {
        super(name);
    }

    public Watermark() {
        this(Watermark.class.getName());
    }

    /**
     * Returns LyricalConst.TEMP_DIRECTORY/tempImages, where frames are written and from where
     * FFmpeg reads them; createImages calls it before rendering and onFinish before deleting the
     * frames.
     */
    public static File gettempImageDirectory() {
        File tempImages = new File(LyricalConst.TEMP_DIRECTORY, "tempImages");
        // File.delete removes a directory only when it is empty, so a folder still holding files
        // is kept with them, and mkdirs below then finds it present.
        if (tempImages.exists())
            tempImages.delete();

        if (!tempImages.exists())
            tempImages.mkdirs();
        return tempImages;
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }


    /**
     * IntentService.onStartCommand passes each start through onStart, which queues the intent for
     * onHandleIntent; the intent is kept for stopService, each new start overwriting the previous
     * one.
     */
    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Startintent = intent;
    }

    /**
     * On O and later stopForeground(true) also takes the foreground notification down; cancel(500)
     * covers the plain notification posted before O.
     */
    @Override
    public void onDestroy() {
        if (checkAndrodiVersion()) {
            try {
                stopForeground(true);
                // notificationManager is assigned only by the first setNotification call, so if
                // the service ends before any progress was shown this throws NullPointerException,
                // which the catch absorbs.
                notificationManager.cancel(500);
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
        super.onDestroy();
    }

    /**
     * Runs when the app's task is removed from recents; it only removes the notification and does
     * not touch VideoViewActivity.ondestory or the worker thread.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        if (checkAndrodiVersion()) {
            try {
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
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Set once the overlay file is found and never cleared in this class, so it stays true for
     * later slides and for later intents handled by the same instance.
     */
    boolean overlayimageboolean = false;

    /**
     * Runs on the IntentService worker thread. Frames are written synchronously, and the method
     * waits until FFmpeg's onFinish has run, so the service stays (in the foreground) while the
     * video is encoded.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // When the screen has flagged itself destroyed, the intent is dropped without touching the
        // flags or the files.
        if (VideoViewActivity.ondestory) {

        } else {
            // Marks a render as running; onFinish clears it, but an early return on ondestory
            // inside createImages leaves it set.
            VideoViewActivity.serviceBoolean = true;
            File file1 = new File(LyricalConst.rootfolder);
            if (!file1.exists()) {
                file1.mkdirs();
            }
            File file = new File(file1, "/images/");
            if (!file.exists()) {
                file.mkdirs();
            }
            // Defaults to 3 when the extra is absent; a value of 0 makes 75 / ImageCount in
            // createImages throw ArithmeticException.
            ImageCount = intent.getIntExtra("ImageCount", 3);
            File[] children = file.listFiles();
            arrayList = new ArrayList<>();
            // Paths are built as img00.jpg, img01.jpg, ... from the child count rather than taken
            // from the listed names: four files give img00 to img03. With one file or none the
            // list stays empty, so every photo load in createImages throws and each slide is
            // skipped.
            if (children != null && children.length > 1) {
                for (int i = 0; i < children.length; i++) {
                    arrayList.add(new File(file, String.format("img%02d.jpg", i)).getAbsolutePath());
                }
            }
            // Cleared before any frame is written, so the flag reads false for the whole frame
            // phase.
            isImageComplate = false;
            createImages();
        }
    }

    /**
     * Writes every frame of the slideshow and then starts FFmpeg. Slide i loads the current photo
     * (index tmp1) and the next one (imgcount1), writes zoomFrameCount zoom frames of the current
     * photo, then, except after the last slide, nine transition frames that reveal the next photo
     * through a database mask. Frame files are numbered by imgct in writing order, which is the
     * order FFmpeg plays them.
     */
    private void createImages() {
        if (VideoViewActivity.ondestory) {
        } else {
            Log.i("ut", "createImages: " + arrayList.size());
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
            DbHelper1 dbHelper1 = new DbHelper1(context);
            // Whole-percent share of the bar for one slide's zoom frames: 6 slides give 12, while
            // progressBase moves about 16 per slide, so the bar jumps at each slide change.
            int progressStep = 75 / ImageCount;
            // 0 zooms in, 1 zooms out; only the first slide's direction is drawn here, and later
            // slides take the previous nextZoomDirection.
            int zoomDirection = new Random().nextInt(2);
            // Every frame goes here; the same folder is listed again after the loop for the frame
            // rate and the frame count.
            File directory = gettempImageDirectory();
            // tmp1 indexes the current photo, imgcount1 the next one and imgct the next frame file
            // number; tmp1 and imgcount1 wrap to 0 at ImageCount.
            int tmp1 = 0;
            int imgcount1 = 1;
            int imgct = 0;
            Bitmap bitmap, currantbitmap, create_fristImage, createsecondImage;
            int effectIndex, nextZoomDirection, zoomFrameCount, progressBase;
            String card;
            Cursor cursor;

            // The counter i only decides how many slides are attempted and where their progress
            // starts; which photo is shown comes from tmp1, which can run ahead of i after a
            // failed load.
            for (int i = 0; i < ImageCount; i++) {
                // Returning here skips FFmpeg and onFinish, so frames already written stay in the
                // temp folder.
                if (VideoViewActivity.ondestory) {
                    return;
                }
                try {
                    // The overlay is found by the file name of LyricalConst.sOverlayImageUrl
                    // inside sOverlyImagefolder and decoded again for every slide; when the file
                    // is absent the flag keeps its earlier value.
                    String sOverlayImageUrl1 = LyricalConst.sOverlayImageUrl;
                    File mOverlayImageFile = new File(sOverlayImageUrl1);
                    File file = new File(LyricalConst.sOverlyImagefolder, mOverlayImageFile.getName());
                    if (file.exists()) {
                        try {
                            overlayimageboolean = true;
                            OverlyImagefolder = BitmapFactory.decodeFile(new File(LyricalConst.sOverlyImagefolder, mOverlayImageFile.getName()).getAbsolutePath(), new BitmapFactory.Options());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // These wraps catch an index that reached ImageCount after a skipped photo,
                    // and only when the list has no entry at that index.
                    if (tmp1 == ImageCount) {
                        if (arrayList.size() <= tmp1) {
                            tmp1 = 0;
                        }
                    }
                    if (imgcount1 == ImageCount) {
                        if (arrayList.size() <= imgcount1) {
                            imgcount1 = 0;
                        }
                    }
                    // current slide
                    try {
                        // The photo is passed through ScalingUtilities and scaled to VIDEO_WIDTH ×
                        // VIDEO_HEIGHT, so every later crop works on a bitmap of the video size;
                        // the intermediate bitmaps are recycled at once.
                        Bitmap photo = ScalingUtilities.checkBitmap(arrayList.get(tmp1));
                        Bitmap cropped = ScalingUtilities.scaleCenterCrop(photo, LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT);
                        currantbitmap = Bitmap.createScaledBitmap(ScalingUtilities.ConvetrSameSizeNew(photo, cropped, LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT), LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT, false);
                        cropped.recycle();
                        photo.recycle();
                        System.gc();
                    } catch (Exception e) {
                        // A photo that fails to load is skipped, and the next slide goes on from
                        // the photo after it.
                        e.printStackTrace();
                        tmp1++;
                        imgcount1 = tmp1 + 1;
                        // The continue uses up slide i, so each failed photo means one slide fewer
                        // and fewer frames in the video.
                        continue;
                    }
                    // next slide, falling back to the first photo
                    try {
                        // After a skipped photo imgcount1 can be ImageCount + 1, past the list;
                        // get then throws and the fallback below loads photo 0.
                        Bitmap nextPhoto = ScalingUtilities.checkBitmap(arrayList.get(imgcount1));
                        Bitmap cropped = ScalingUtilities.scaleCenterCrop(nextPhoto, LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT);
                        bitmap = Bitmap.createScaledBitmap(ScalingUtilities.ConvetrSameSizeNew(nextPhoto, cropped, LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT), LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT, false);
                        cropped.recycle();
                        nextPhoto.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            Bitmap nextPhoto = ScalingUtilities.checkBitmap(arrayList.get(0));
                            Bitmap cropped = ScalingUtilities.scaleCenterCrop(nextPhoto, LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT);
                            bitmap = Bitmap.createScaledBitmap(ScalingUtilities.ConvetrSameSizeNew(nextPhoto, cropped, LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT), LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT, false);
                            cropped.recycle();
                            nextPhoto.recycle();
                            imgcount1 = 0;
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            // If photo 0 fails too, the slide is dropped without advancing tmp1,
                            // so the next iteration retries the same current photo.
                            continue;
                        }
                    }
                    // Both indexes move by one per rendered slide and wrap at ImageCount, so with
                    // 3 photos the pairs run (0,1), (1,2), (2,0).
                    tmp1++;
                    imgcount1++;

                    if (tmp1 == ImageCount) {
                        tmp1 = 0;
                    }
                    if (imgcount1 == ImageCount) {
                        imgcount1 = 0;
                    }

                    System.gc();
                    // One mask set is chosen per slide; the cursor's rows, read in order, give the
                    // nine transition masks used after this slide's zoom.
                    effectIndex = new Random().nextInt(effectArray.size());
                    card = effectArray.get(effectIndex);
                    cursor = dbHelper1.getTestData(card);
                    cursor.moveToFirst();
                    nextZoomDirection = new Random().nextInt(2);
                    // Progress at the start of slide i: with 5 slides, slide 2 starts at 40.
                    progressBase = i * 100 / ImageCount;
                    // Zoom frames per slide. With 5 slides it is 250 / 5 − 9 = 41, and 5 × 41 zoom
                    // frames plus 4 × 9 transition frames make 241; with no photo skipped the
                    // total is ImageCount × (250 / ImageCount) − 9. From 26 slides on it is 0 or
                    // less and no zoom frames are written.
                    zoomFrameCount = 250 / ImageCount - 9;
                    if (ImageCount < 9) {
                        zoomFrameCount = 250 / ImageCount - 9;
                    }

                    // Built with the next slide's direction so the transition reveals the picture
                    // the next slide's zoom starts from; null if the crop throws.
                    create_fristImage = create_fristImage(nextZoomDirection, bitmap);
                    // The current slide's last zoom frame, the picture the transition is laid
                    // over.
                    createsecondImage = createsecondImage(zoomDirection, zoomFrameCount, currantbitmap);
                    if (zoomDirection == 0) {
                        // zoom in on the current slide
                        double tmmpnp = 1.0;
                        for (int k = 0; k < zoomFrameCount; k++) {
                            if (VideoViewActivity.ondestory) {
                                return;
                            }
                            try {
                                try {
                                    // The file number is taken before the crop, so a frame whose
                                    // crop throws leaves its number unused.
                                    File file2 = new File(directory, String.format(Locale.ENGLISH, "img%02d.jpg", imgct++));
                                    // tmmpnp falls by 0.003 per frame, so the margin grows by
                                    // 0.0015: on a 1000 px slide frame 0 is x 1, width 997, and
                                    // frame 40 (tmmpnp 0.877, margin 0.0615) is x 61, width 817.
                                    tmmpnp -= 0.003;
                                    double left = (1.0 - tmmpnp) / 2.0;
                                    double width = currantbitmap.getWidth();
                                    int startX = (int) (width * left);
                                    double height = currantbitmap.getHeight();
                                    int startY = (int) (height * left);
                                    // The crop keeps startX on the left and top and twice that on
                                    // the right and bottom (width W − 3 × startX); scaling it back
                                    // up to the video size gives the zoom.
                                    Bitmap frameBitmap = Bitmap.createScaledBitmap(Bitmap.createBitmap(currantbitmap,
                                            startX, startY, currantbitmap.getWidth() - (startX * 3),
                                            currantbitmap.getHeight() - (startY * 3), null, true), LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT, false);

                                    // The overlay is painted unscaled at (0, 0) on top of the
                                    // frame before the JPEG is written.
                                    if (overlayimageboolean) {
                                        Canvas canvascam = new Canvas(frameBitmap);
                                        canvascam.drawBitmap(frameBitmap, new Matrix(), new Paint());
                                        canvascam.drawBitmap(OverlyImagefolder, 0, 0, new Paint());
                                    }

                                    try {
                                        if (file2.exists())
                                            file2.delete();
                                        // An older file with the same number is removed first; the
                                        // JPEG is written at quality 100.
                                        FileOutputStream outputStream = new FileOutputStream(file2);
                                        frameBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                        outputStream.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    frameBitmap.recycle();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Integer math: with 5 slides (progressStep 15, zoomFrameCount 41)
                            // frame 40 gives 40 × 15 / 41 = 14, shown as 54 on slide 2. The
                            // notification is refreshed on every frame under the "Image
                            // Processing" title.
                            persentage = (k * progressStep) / zoomFrameCount;
                            VideoViewActivity.UpdateDialogProgress(true, persentage + progressBase);
                            setNotification(persentage + progressBase, true);
                        }

                        try {
                            System.gc();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (zoomDirection == 1) {
                        // zoom out of the current slide
                        double n = 0.79;
                        for (int k = 0; k < zoomFrameCount; k++) {

                            if (VideoViewActivity.ondestory) {
                                return;
                            }
                            try {
                                File file2 = new File(directory, String.format(Locale.ENGLISH, "img%02d.jpg", imgct++));

                                // n rises by 0.003 per frame, so the crop grows and the view zooms
                                // out. For a 1000 px slide the first frame (n 0.793, margin
                                // 0.1035) is x 103, width 691. Past n = 1 (about 70 frames) the
                                // margin stays 0, the whole slide.
                                n += 0.003;
                                double left = Math.max(0, (1.0 - n) / 2.0);
                                double width = currantbitmap.getWidth();
                                int startX = (int) (width * left);
                                double height = currantbitmap.getHeight();
                                int startY = (int) (height * left);
                                Bitmap frameBitmap = Bitmap.createScaledBitmap(Bitmap.createBitmap(currantbitmap,
                                        startX, startY, currantbitmap.getWidth() - (startX * 3),
                                        currantbitmap.getHeight() - (startY * 3), null, true), LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT, false);

                                if (overlayimageboolean) {
                                    Canvas canvascam = new Canvas(frameBitmap);
                                    canvascam.drawBitmap(frameBitmap, new Matrix(), new Paint());
                                    canvascam.drawBitmap(OverlyImagefolder, 0, 0, new Paint());
                                }

                                try {
                                    if (file2.exists())
                                        file2.delete();
                                    FileOutputStream outputStream = new FileOutputStream(file2);
                                    frameBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                    outputStream.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                frameBitmap.recycle();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            persentage = (k * progressStep) / zoomFrameCount;
                            VideoViewActivity.UpdateDialogProgress(true, persentage + progressBase);

                            setNotification(persentage + progressBase, true);
                        }

                        try {
                            System.gc();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // The last slide gets no transition, so the video ends on its final zoom
                    // frame.
                    if (i != ImageCount - 1) {
                        if (create_fristImage != null) {
                            // When create_fristImage returned null, the transition uses the
                            // uncropped next slide instead.
                            bitmap = create_fristImage;
                        }

                        // masked transition from the current slide to the next one
                        for (int j = 0; j < 9; j++) {
                            if (VideoViewActivity.ondestory) {
                                return;
                            }
                            try {
                                // The mask is the BLOB in the current row's "images" column, and
                                // each frame reads the next row, so a set needs nine rows; when
                                // rows run out getBlob throws and the frame is skipped.
                                Bitmap bitmap2 = BitmapFactory.decodeByteArray(cursor.getBlob(cursor.getColumnIndex("images")), 0, cursor.getBlob(cursor.getColumnIndex("images")).length);
                                Bitmap resultBitmap = Bitmap.createBitmap(LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                                Canvas mCanvas = new Canvas(resultBitmap);

                                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                // DST_IN keeps the next slide's pixels only where the mask has
                                // alpha, scaled by it, and leaves the rest transparent.
                                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                                mCanvas.drawBitmap(bitmap, 0, 0, null);
                                mCanvas.drawBitmap(bitmap2, 0, 0, paint);
                                paint.setXfermode(null);
                                Bitmap bitmap3;
                                // The masked next slide is combined by ScalingUtilities.overlay
                                // with the current slide's last zoom frame, or with the whole
                                // current slide when that frame is null.
                                if (createsecondImage != null) {
                                    bitmap3 = ScalingUtilities.overlay(createsecondImage, resultBitmap, 255);
                                } else {
                                    bitmap3 = ScalingUtilities.overlay(currantbitmap, resultBitmap, 255);
                                }

                                if (overlayimageboolean) {
                                    Canvas canvascam = new Canvas(bitmap3);
                                    canvascam.drawBitmap(bitmap3, new Matrix(), new Paint());
                                    canvascam.drawBitmap(OverlyImagefolder, 0, 0, new Paint());
                                }

                                // Numbered only after the mask steps above succeeded, so a failure
                                // there uses up no file number.
                                File file2 = new File(directory, String.format(Locale.ENGLISH, "img%02d.jpg", imgct++));
                                try {
                                    if (file2.exists()) {
                                        file2.delete();
                                    }
                                    FileOutputStream outputStream = new FileOutputStream(file2);
                                    bitmap3.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                    outputStream.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }


                                // Moving on after the write makes the nine frames use the set's
                                // first nine rows in order.
                                cursor.moveToNext();
                                bitmap2.recycle();
                                resultBitmap.recycle();
                                bitmap3.recycle();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    System.gc();
                    // The next slide zooms in the direction nextZoomDirection chose, because
                    // create_fristImage(nextZoomDirection, bitmap) already built that slide's first zoom frame
                    // for the transition. Changing one without the other leaves a jump between the
                    // last transition frame and the next slide.
                    zoomDirection = nextZoomDirection;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached after every slide, skipped ones included; an early return on ondestory never
            // gets here.
            isImageComplate = true;
            // %02d pads to two digits but allows more, so img100.jpg and above still match when
            // there are 100 frames or more.
            String framePath = directory.getAbsolutePath() + "/img%02d.jpg";
            String lastFileName = LyricalConst.Outputvideofolder;
            File file = new File(lastFileName);
            if (!file.exists()) {
                file.mkdirs();
                file.mkdir();
            }
            // The name carries the local time to the second, and -y lets FFmpeg overwrite an
            // existing file of that name.
            String mmm = "lyrical.status" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";

            File currentoutput = new File(file, mmm);
            // Frames in the directory divided by staticSecond, so the sequence spans staticSecond
            // seconds: 241 frames over 10 s give "24.1", with a dot in every language, as ffmpeg
            // reads it. Every file in the directory is counted.
            String framRate1 = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format((float) ((double) directory.listFiles().length / (double) LyricalConst.staticSecond));
            Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();

            // Input 0 is the frame sequence, input 1 the overlay video. colorkey makes overlay
            // pixels close to black (similarity 0.5, blend 0.5) transparent, the result is laid
            // over the frames, the overlay video's audio is kept, and -t cuts the output to
            // staticSecond seconds. The frame count passed along is the same folder listing, used
            // to turn FFmpeg's frame counter into a percentage.
            execFFmpegBinary(new String[]
                    {"-y", "-framerate", framRate1, "-i", framePath, "-i", LyricalConst.overlayVideo, "-filter_complex", "[1:v]colorkey=0x000000:0.5:0.5[" +
                            "colorOverlay];[0:v][colorOverlay]overlay[output]", "-map", "[output]", "-map", "1:a", "-t", String.valueOf(LyricalConst.staticSecond),
                            "-c:v", "libx264", "-crf", "24", "-preset", "superfast", currentoutput.getAbsolutePath()}, directory.listFiles().length,
                    currentoutput.getAbsolutePath());
        }
    }


    /**
     * First zoom frame of a slide for direction zoomDirection (0 in, 1 out), with the same margins as
     * frame 0 of the loops in createImages. Returns null for any other value or when the crop
     * throws.
     */
    public Bitmap create_fristImage(int zoomDirection, Bitmap source) {
        Bitmap bitmap1 = null;
        if (zoomDirection == 0) {
            try {
                // (1 - 0.997) / 2: crop margin of the first zoom-in frame
                double d = 0.0015000000000000013;
                double width = source.getWidth();
                int startX = (int) (width * d);
                double height = source.getHeight();
                int startY = (int) (height * d);
                bitmap1 = Bitmap.createScaledBitmap(Bitmap.createBitmap(source,
                        startX, startY, source.getWidth() - (startX * 3), source.getHeight() - (startY * 3), null, true), LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT, false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (zoomDirection == 1) {
            try {
                // (1 - 0.793) / 2: crop margin of the first zoom-out frame
                double d = 0.10349999999999998;
                double width = source.getWidth();
                int startX = (int) (width * d);
                double height = source.getHeight();
                int startY = (int) (height * d);

                bitmap1 = Bitmap.createScaledBitmap(Bitmap.createBitmap(source,
                        startX, startY, source.getWidth() - (startX * 3), source.getHeight() - (startY * 3), null, true), LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT, false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result makes createImages fall back to the uncropped next slide for the
        // transition.
        return bitmap1;
    }

    /**
     * Last zoom frame after zoomFrameCount frames in direction zoomDirection. The margin is zoomFrameCount × 0.0015 zooming in and
     * (0.21 − zoomFrameCount × 0.003) / 2 zooming out; with zoomFrameCount 41 that is 0.0615 and 0.0435. Falls back to source
     * when the crop throws, and returns null for any other zoomDirection.
     */
    public Bitmap createsecondImage(int zoomDirection, int zoomFrameCount, Bitmap source) {
        Bitmap bitmap1 = null;
        if (zoomDirection == 0) {
            double d = (1.0 - (1.0 - zoomFrameCount * 0.003)) / 2.0;
            try {
                double width = source.getWidth();
                int startX = (int) (width * d);
                double height = source.getHeight();
                int startY = (int) (height * d);
                bitmap1 = Bitmap.createScaledBitmap(Bitmap.createBitmap(source,
                        startX, startY, source.getWidth() - (startX * 3), source.getHeight() - (startY * 3), null, true), LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT, false);

            } catch (Exception e) {
                e.printStackTrace();
                bitmap1 = source;
            }
        } else if (zoomDirection == 1) {
            // Unlike the zoom-out loop this margin is not clamped at 0: with 3 slides
            // zoomFrameCount is 74 and d is (0.21 − 0.222) / 2 = −0.006, so on a slide at least
            // 167 px wide startX is negative, createBitmap throws and the catch returns the whole
            // slide, which matches the clamped loop's last frames.
            double d = (1.0 - (zoomFrameCount * 0.003 + 0.79)) / 2.0;
            try {
                double width = source.getWidth();
                int startX = (int) (width * d);
                double height = source.getHeight();
                int startY = (int) (height * d);
                bitmap1 = Bitmap.createScaledBitmap(Bitmap.createBitmap(source,
                        startX, startY, source.getWidth() - (startX * 3), source.getHeight() - (startY * 3), null, true), LyricalConst.VIDEO_WIDTH, LyricalConst.VIDEO_HEIGHT, false);

            } catch (Exception e) {
                e.printStackTrace();
                bitmap1 = source;
            }
        }
        try {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The caller treats null as no last frame and lays the transition over the whole current
        // slide.
        return bitmap1;
    }

    /**
     * Starts command and waits until onFinish has run; the rest happens in the callbacks, on the
     * main thread. numframe is the input frame count used for progress, and outputfile is handed
     * to the player when FFmpeg succeeds.
     */
    public void execFFmpegBinary(final String[] command, final int numframe, final String outputfile) {
        try {
            if (FFmpeg.getInstance(this).isSupported()) {
                // Counted down at the end of onFinish; the worker thread waits on it so
                // onHandleIntent, and with it the service, does not finish before FFmpeg does.
                final CountDownLatch finished = new CountDownLatch(1);
                FFmpeg.getInstance(this).execute(command, new ExecuteBinaryResponseHandler() {
                    // Set by onFailure and read in onFinish to choose between opening the player
                    // and closing the render screen.
                    boolean failed = false;

                    @Override
                    public void onFailure(String s) {
                        failed = true;
                        try {
                            notificationClose();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Log.e("execFFmpegBinary", "fail" + s);
                    }

                    @Override
                    public void onSuccess(String s) {
                        try {
                            notificationClose();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("execFFmpegBinary", "success : " + s);
                    }

                    @Override
                    public void onProgress(String message) {
                        // Every line FFmpeg prints arrives here. While the screen is flagged
                        // destroyed only the notification is removed, and encoding goes on.
                        try {
                            if (VideoViewActivity.ondestory) {
                                if (checkAndrodiVersion()) {
                                    try {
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
                            } else {
                                try {
                                    // the progress line starts with "frame=", the frame count ends before "fps"
                                    final String SEARCH_TERM = "fps";
                                    int index = message.indexOf(SEARCH_TERM);
                                    if (index == -1) {
                                        return;
                                    }
                                    // Characters 0 to 5 are "frame=", so for "frame=  120 fps=..."
                                    // the text between is "  120 ", parsed as 120 once spaces are
                                    // removed. Other lines holding "fps" fail to parse and are
                                    // only logged; one where "fps" sits before position 6 makes
                                    // substring throw, and the bar is reset to 0.
                                    String result = message.substring(6, index);
                                    try {
                                        float s = Float.parseFloat(result.replace(" ", ""));
                                        Log.e("s", String.valueOf(s));
                                        if (s != 0) {
                                            // Frames done over input frames: 120 of 241 gives 49.
                                            int percentage = (int) ((s / ((float) numframe)) * 100);
                                            Log.e("pervalue", String.valueOf((s / 600) * 100));
                                            // Capped at 100 for display.
                                            if (percentage > 100) {
                                                VideoViewActivity.UpdateDialogProgress(false, 100);
                                                setNotification(100, false);
                                            } else {
                                                VideoViewActivity.UpdateDialogProgress(false, percentage);
                                                setNotification(percentage, false);
                                            }
                                        }
                                    } catch (Exception e) {
                                        Log.e("error", e.getMessage());
                                    }
                                } catch (Exception e) {
                                    try {
                                        e.printStackTrace();
                                        setNotification(0, false);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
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

                    @Override
                    public void onFinish() {
                        try {
                            outputfile1 = outputfile;

                            try {
                                File file12 = new File(LyricalConst.Outputvideofolder);
                                if (!file12.exists()) {
                                    file12.mkdirs();
                                    file12.mkdir();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // gettempImageDirectory only recreates the folder if it is
                                // missing; the frames are then deleted one by one, since a folder
                                // holding files cannot be removed.
                                File directory1 = gettempImageDirectory();
                                File[] files = directory1.listFiles();
                                for (File mFile : files) {
                                    try {
                                        mFile.delete();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // Removes tempvideofolder only when it is empty and creates it
                                // when it is absent.
                                File tempFile1 = new File(LyricalConst.tempvideofolder);
                                if (tempFile1.exists()) {
                                    tempFile1.delete();
                                }
                                if (!tempFile1.exists()) {
                                    tempFile1.mkdirs();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                VideoViewActivity.serviceBoolean = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // The fully qualified name selects the VideoViewActivity in the
                                // Activity package, not the imported Lyrical one whose static
                                // fields this service uses; FLAG_ACTIVITY_NEW_TASK is needed to
                                // start an activity from a service.
                                Intent playerIntent = new Intent(getApplicationContext(),
                                        com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.VideoViewActivity.class);
                                playerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                playerIntent.putExtra("filepath", outputfile1);
                                if (failed) {
                                    // No video was made: the render screen closes, back to the
                                    // photos' order.
                                    Toast.makeText(getApplicationContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                                    // Needs VideoViewActivity.activity to still refer to the
                                    // render screen; otherwise the catch below absorbs the
                                    // exception.
                                    VideoViewActivity.activity.finish();
                                } else {
                                    startActivity(playerIntent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (notificationBuilder != null) {
                                    try {
                                        notificationManager.cancel(500);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // stopService with the saved start intent, then stopForeground and
                            // stopSelf, end the service and its foreground state.
                            try {
                                if (Startintent != null) {
                                    try {
                                        stopService(Startintent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                stopForeground(true);
                                stopSelf();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            VideoViewActivity.serviceBoolean = false;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            VideoViewActivity.serviceBoolean = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Must stay last and outside the try above: if it were skipped,
                        // finished.await would block the worker thread for good.
                        finished.countDown();
                    }
                });
                // Blocks the IntentService worker thread, so the callbacks cannot run on this
                // thread.
                finished.await();
            } else {
                // On this path onFinish never runs, so the frames stay in the temp folder and
                // serviceBoolean stays true.
                Toast.makeText(this, "Your device not supported...", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Shows or updates notification 500 with a 0–100 bar; isPI true gives the frame-phase title,
     * false the FFmpeg-phase title. The first call creates the builder, the manager and, on O and
     * later, the channel, and moves the service to the foreground; later calls only change the
     * title and progress.
     */
    public void setNotification(int val, Boolean isPI) {
        if (VideoViewActivity.ondestory) {
            if (checkAndrodiVersion()) {
                try {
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
        } else {
            if (notificationBuilder == null) {
                // The app name serves as channel id, so every notification of this service goes to
                // the same channel.
                String channelId = getString(R.string.app_name);
                if (checkAndrodiVersion()) {

                    notificationBuilder = new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setAutoCancel(false)
                            .setProgress(100, val, false)
                            .setColor(ContextCompat.getColor(getApplicationContext(), R.color.startcolor))
                            .setOngoing(true)
                            .setPriority(NotificationCompat.PRIORITY_MAX);
                } else {
                    notificationBuilder = new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.drawable.logo_128)
                            .setAutoCancel(false)
                            .setProgress(100, val, false)
                            .setOngoing(true)
                            .setPriority(NotificationCompat.PRIORITY_MAX);
                }
                if (isPI) {
                    notificationBuilder.setContentTitle("Image Processing (1/2)");
                } else {
                    notificationBuilder.setContentTitle("Rendering Video (2/2)");
                }

                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Channels exist only from O on, and a notification posted there needs one;
                // creating the same id again is allowed.
                if (checkAndrodiVersion()) {
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, "name", NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                // From O on startForeground puts the service in the foreground with this
                // notification; before O it is only posted.
                if (checkAndrodiVersion()) {
                    try {
                        startForeground(500, notificationBuilder.getNotification());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        notificationManager.notify(500, notificationBuilder.build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Same id 500, so notify replaces the shown notification instead of adding
                // another.
                if (isPI) {
                    notificationBuilder.setContentTitle("Image Processing (1/2)");
                } else {
                    notificationBuilder.setContentTitle("Rendering Video (2/2)");
                }
                notificationBuilder.setProgress(100, val, false);
                notificationManager.notify(500, notificationBuilder.build());
            }
        }
    }

    /**
     * Called from both FFmpeg outcomes before onFinish's own cleanup; on O and later both cancel
     * and stopForeground are used, because updates after the first were posted with notify under
     * the foreground id.
     */
    public void notificationClose() {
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
     * True from API 26 (Android O) on; it decides between a channel plus startForeground and a
     * plain notification.
     */
    public Boolean checkAndrodiVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return true;
        } else {
            return false;
        }
    }
}
