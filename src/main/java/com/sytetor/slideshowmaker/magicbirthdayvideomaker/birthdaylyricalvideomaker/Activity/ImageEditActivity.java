/*
 * Single-picture editor screen. It loads the picture at the path given in the launching intent.
 * The user can re-cut it to a fixed pixel ratio, turn or flip it, change brightness or contrast,
 * apply one GPU filter, and place bitmap stickers over it. The composited result is then saved
 * back to that path. Two bitmaps hold the state: blur_Bitmap is the base that each GPU filter,
 * brightness and contrast change starts from, and main_bitmap is what main_image shows, so those
 * effects replace each other rather than stack. Ratio picks and crop results rebuild both from
 * original_Bitmap, while flips and a confirmed turn change both, and each bottom tab first hides
 * every panel through main_color_change before showing its own.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Adapter.GalleryAdapter;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Ads;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.FileZipOperation;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Glob;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.ScalingUtilities;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Utils;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.Ratio;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.StickerCategoryModel;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.TextStrickers.ClgSingleFingerView;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.TextStrickers.ClgTagView;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.TextStrickers.StickerData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSolarizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

public class ImageEditActivity extends AppCompatActivity {

    /*Main Image*/
    ImageView main_image;
    RelativeLayout cropRecylerviewRL;
    LayoutInflater inflater;
    RecyclerView cropRecylerview;


    /*Bottom Tab*/
    LinearLayout cropLL, rotateLL, brightnessLL, contrastLL, filterLL, stickerLL;
    ImageView cropImg, rotateImg, brightnessImg, contrastImg, filterImg, stickerImg;
    TextView cropTxt,rotateTxt, brightnessTxt, contrastTxt, filterTxt, stickerTxt;


    /**
     * Crop ratio entries in the order CropAdapter shows them. cropAdd builds the list before
     * findviewbyid attaches that adapter, because the adapter reads its size. A tap keeps exactly
     * one entry selected.
     */
    ArrayList<Ratio> cropArrayList;

    /*rotate*/
    LinearLayout rotateRl;
    ImageView rotate_edit_left;
    ImageView edit_rotate_close;
    ImageView edit_rotate_done;
    ImageView rotate_edit_right;
    ImageView rotate_edit_horizontal;
    ImageView rotate_edit_vertical;
    /**
     * Preview of the rotate tab. It is set to main_bitmap when the tab opens or after a flip,
     * replaced by setRotation on each turn, and copied into main_bitmap only by Done.
     */
    Bitmap rotate_bitmap;
    // The turn rotate_bitmap holds, which Done also gives blur_Bitmap.
    Matrix rotate_matrix;

    /*crop*/
    String image_path;
    /**
     * Request code that onActivityResult matches to handle the result of ImageCropActivity.
     */
    private static final int CROP_ACTIVITY = 444;
    /*Brightness*/
    LinearLayout brightnessViewLL, contrastViewLL;
    SeekBar brightnessSeek, contrastSeek;
    TextView brightnessLeftTxt, contrastLeftTxt;

    /*Sticker*/
    LinearLayout stickerLayout;
    public RecyclerView rvcat_strickers;
    StickerCategoryAdapter stickerCategoryAdapter;
    RecyclerView rvselect;
    FrameLayout llContainer;
    ImageView imgOk;
    /**
     * Sticker view most recently added by setClick; null until the first sticker is picked. The OK
     * button hides its push view before saving.
     */
    ClgSingleFingerView sfv;
    private GalleryAdapter galleryAdapter;

    RelativeLayout filterViewRL,bitmapSize;
    /**
     * Absolute angles in degrees, stepped through by the two rotate buttons; 360 brings the
     * picture back to where it started.
     */
    int[] rotate = {90, 180, 270, 360};
    /**
     * Index into rotate for the right button. At -1 no press has happened yet, so the first press
     * reads index 0.
     */
    int rotateIndex = -1;
    /**
     * Index into rotate for the left button, kept apart from rotateIndex and starting at -1 in the
     * same way.
     */
    int rrotateIndex = -1;

    /**
     * Categories found under the sticker root, filled by loadStickerCategory. Index 0 is marked in
     * onCreate, and each later tap clears every flag before marking one.
     */
    ArrayList<StickerCategoryModel> stickerCategoryArrayList = new ArrayList<>();
    /**
     * Absolute paths of the stickers in the current category. The same list object goes to every
     * GalleryAdapter, and loadStickerStorage clears and refills it in place, so
     * notifyDataSetChanged shows a new category without building a new adapter.
     */
    ArrayList<String> stickerArrayList=new ArrayList<>();
     /**
      * Name of the category last passed to loadStickerStorage. It is static, so every instance of
      * this activity shares it.
      */
     public static String stickername;

    /**
     * Base picture for every GPU filter, brightness and contrast change. It holds the cut picture
     * with any flips and confirmed turns but no filter or tone change, so choosing a new effect
     * replaces the old one.
     */
    private Bitmap blur_Bitmap;

    /**
     * Picture shown in main_image: blur_Bitmap with the current effect on it. Flips and turns
     * start from it, so a flip keeps the shown effect here while blur_Bitmap gets only the flip.
     */
    private Bitmap main_bitmap;

    /**
     * Full picture as loaded from image_path. Each ratio pick cuts again from it rather than from
     * an earlier cut, so ratios can be switched back and forth.
     */
    private Bitmap original_Bitmap;

    /**
     * Center-cropped copy of original_Bitmap at the chosen ratio size, passed together with the
     * original into ScalingUtilities.ConvetrSameSize.
     */
    private Bitmap temp_bitmap;

    /**
     * Target height in pixels of the picture and of the bitmapSize frame, set from the chosen
     * ratio. The 400 default matches the 1:1 entry that cropAdd marks selected.
     */
    private int bitmap_hight = 400;

    /**
     * Target width in pixels, paired with bitmap_hight.
     */
    private int bitmap_width = 400;

    /**
     * Last brightness seek bar progress, added to each colour channel by doBrightness.
     */
    private int brightness = 0;

    /**
     * Last contrast seek bar progress, read as a percent.
     */
    private int contrast = 0;

    private int row_index = 0;

    ImageView filter0,filter1,filter2,filter4,filter5,filter7,filter8,filter9,filter10,filter15,filter17;

    /**
     * Brightens or darkens by adding value to the red, green and blue of each pixel and clamping
     * the result to 0..255, keeping alpha. With value 40, a pixel (250, 100, 0) becomes (255, 140,
     * 40). It walks getPixel and setPixel one pixel at a time, so the cost grows with width times
     * height. The output has the source's size and config.
     */
    public static Bitmap doBrightness(Bitmap src, int value) {
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pixel = src.getPixel(x, y);
                int A = Color.alpha(pixel);
                int R = Color.red(pixel);
                int G = Color.green(pixel);
                int B = Color.blue(pixel);
                R = R + value;
                if (R > 255) {
                    R = 255;
                } else if (R < 0) {
                    R = 0;
                }
                G = G + value;
                if (G > 255) {
                    G = 255;
                } else if (G < 0) {
                    G = 0;
                }
                B = B + value;
                if (B > 255) {
                    B = 255;
                } else if (B < 0) {
                    B = 0;
                }
                bmOut.setPixel(x, y, Color.argb(A, R, G, B));
            }
        }
        return bmOut;
    }


    /**
     * Applies one colour matrix that multiplies each of red, green and blue by contrast, adds
     * brightness, and leaves alpha as it is; the colour filter clamps results to 0..255. With
     * contrast 1.5 and brightness 128 * (1 - 1.5) = -64, a channel of 200 becomes 236 and one of
     * 100 becomes 86, so values spread away from 128.
     */
    public static Bitmap changeBitmapContrastBrightness(Bitmap bmp, float contrast, float brightness) {
        ColorMatrix cm = new ColorMatrix(new float[]{
                contrast, 0, 0, 0, brightness,
                0, contrast, 0, 0, brightness,
                0, 0, contrast, 0, brightness,
                0, 0, 0, 1, 0});

        Bitmap ret = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());

        Canvas canvas = new Canvas(ret);

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(bmp, 0, 0, paint);

        return ret;
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap sized from its layout params, so those must hold
     * exact pixel sizes. MATCH_PARENT and WRAP_CONTENT are negative and make createBitmap throw.
     * layout() reapplies the view's current bounds before drawing.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getLayoutParams().width, v.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(c);
        return b;
    }

    /**
     * The rotation always starts from main_bitmap, so each angle is absolute, not added to the
     * previous one. The result is held in rotate_bitmap until Done copies it and turns blur_Bitmap
     * the same way, and Close discards it. Angles of 90 and 270 swap the width and height.
     */
    void setRotation(int rotate) {
        Matrix matrix = new Matrix();
        matrix.setRotate(rotate);
        rotate_bitmap = Bitmap.createBitmap(main_bitmap, 0, 0, main_bitmap.getWidth(), main_bitmap.getHeight(), matrix, true);
        rotate_matrix = matrix;
        main_image.setImageBitmap(rotate_bitmap);
    }

    /**
     * Unzips the bundled stiker.zip into the sticker root only when the stiker folder is missing,
     * so later runs reuse the unpacked files. An IOException is printed, and the folder can then
     * stay absent.
     */
    private void loadStaticSticker() {
        File file = new File(Glob.getStickerPath(this) + "/stiker");
        if (!file.exists()) {
            try {
                FileZipOperation.unzip(getAssets().open("stiker.zip"), Glob.getStickerPath(this) + "/stiker");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        inflater = LayoutInflater.from(this);

        // Path of the picture to edit. It is read here and overwritten when the picture is saved.
        image_path = getIntent().getStringExtra("image_path");
        // The stickers must be unpacked before loadStickerCategory lists the sticker root. That
        // root has to exist and hold at least one entry, since the lines below read index 0.
        loadStaticSticker();
        loadStickerCategory();
        loadStickerStorage("stiker");
        stickerCategoryArrayList.get(0).setSelected(true);
        // cropArrayList is built before findviewbyid, which attaches the CropAdapter that reads
        // it.
        cropAdd();

        findviewbyid();
        filter();


        original_Bitmap = ScalingUtilities.checkBitmap(image_path);

        // All four fields point to one object until a cut, flip, turn or effect assigns a new
        // bitmap to one of them.
        main_bitmap = temp_bitmap = original_Bitmap;

        blur_Bitmap = main_bitmap;

        main_image.setImageBitmap(blur_Bitmap);

        // Crop tab: shows the ratio list and also starts ImageCropActivity for the same path. Its
        // result comes back through onActivityResult under CROP_ACTIVITY.
        cropLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab handler first calls main_color_change to hide every panel and tint all
                // tab icons and labels black. It then highlights itself and shows its own panel.
                main_color_change();
                cropImg.setColorFilter(getResources().getColor(R.color.transparent));
                cropTxt.setTextColor(getResources().getColor(R.color.blue));
                // The crop tab owns the ratio list, which every tab hides.
                cropRecylerviewRL.setVisibility(View.VISIBLE);
                Intent intent = new Intent(ImageEditActivity.this, ImageCropActivity.class).putExtra("image_path", image_path);
                ImageEditActivity.this.startActivityForResult(intent, CROP_ACTIVITY);
            }
        });

        rotateLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_color_change();
                rotateImg.setColorFilter(getResources().getColor(R.color.transparent));
                rotateTxt.setTextColor(getResources().getColor(R.color.blue));
                // Opening the rotate tab resets the preview to main_bitmap with an identity
                // matrix, so pressing Done without turning changes nothing. The angle counters are
                // not reset here, so the next turn continues from the last index.
                rotate_bitmap = main_bitmap;
                rotate_matrix = new Matrix();
                rotateRl.setVisibility(View.VISIBLE);
            }
        });

        brightnessLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_color_change();
                brightnessImg.setColorFilter(getResources().getColor(R.color.transparent));
                brightnessTxt.setTextColor(getResources().getColor(R.color.blue));
                brightnessViewLL.setVisibility(View.VISIBLE);
            }
        });

        contrastLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_color_change();
                contrastImg.setColorFilter(getResources().getColor(R.color.transparent));
                contrastTxt.setTextColor(getResources().getColor(R.color.blue));
                contrastViewLL.setVisibility(View.VISIBLE);
            }
        });

        filterLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_color_change();
                filterImg.setColorFilter(getResources().getColor(R.color.transparent));
                filterTxt.setTextColor(getResources().getColor(R.color.blue));
                filterViewRL.setVisibility(View.VISIBLE);

            }
        });



        stickerLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_color_change();
                stickerImg.setColorFilter(getResources().getColor(R.color.transparent));
                stickerTxt.setTextColor(getResources().getColor(R.color.blue));
                stickerLayout.setVisibility(View.VISIBLE);
                // Each opening of the sticker tab builds a new GalleryAdapter over
                // stickerArrayList, and setClick then attaches the pick listener to that adapter.
                galleryAdapter = new GalleryAdapter(stickerArrayList, ImageEditActivity.this);
                rvselect.setAdapter(galleryAdapter);
                setClick();

            }
        });


        rotate_edit_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotate_color_change();
                rotate_edit_left.setColorFilter(getResources().getColor(R.color.blue));
                // The index starts at -1, so the first press selects 90 degrees. After index 3
                // (360 degrees) it wraps back to 0 (90 degrees). Left and right keep separate
                // counters over the same angle table; left turns the other way.
                if (rrotateIndex == 3) {
                    rrotateIndex = 0;
                } else {
                    rrotateIndex++;
                }
                Log.e("onClick:left ", rrotateIndex + "=====" + rotate[rrotateIndex]);
                setRotation(-rotate[rrotateIndex]);
            }
        });

        rotate_edit_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotate_color_change();
                rotate_edit_right.setColorFilter(getResources().getColor(R.color.blue));

                // Same wrap as the left button: presses give 90, 180, 270, 360, then 90 again.
                // setRotation always starts from main_bitmap, so after a Done the next angle is
                // measured from the already turned picture.
                if (rotateIndex == 3) {
                    rotateIndex = 0;
                } else {
                    rotateIndex++;
                }
                Log.e("onClick:right ", rotateIndex + "=====" + rotate[rotateIndex]);
                setRotation(rotate[rotateIndex]);

            }
        });

        rotate_edit_horizontal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotate_color_change();

                rotate_edit_horizontal.setColorFilter(getResources().getColor(R.color.blue));
                Matrix matrix = new Matrix();
                // The flip goes straight into main_bitmap and blur_Bitmap, unlike rotation, so
                // Done and Close keep it, and so does a later filter, brightness or contrast
                // change, which starts from blur_Bitmap.
                matrix.preScale(-1, 1);
                main_bitmap = Bitmap.createBitmap(main_bitmap, 0, 0, main_bitmap.getWidth(), main_bitmap.getHeight(), matrix, true);
                blur_Bitmap = Bitmap.createBitmap(blur_Bitmap, 0, 0, blur_Bitmap.getWidth(), blur_Bitmap.getHeight(), matrix, true);
                // Resetting the preview and the matrix lets a Done after a flip install the
                // flipped picture without turning blur_Bitmap again. A turn shown but not
                // confirmed before the flip is dropped, since the flip starts from main_bitmap.
                rotate_bitmap = main_bitmap;
                rotate_matrix = new Matrix();
                main_image.setImageBitmap(main_bitmap);
            }
        });

        rotate_edit_vertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotate_color_change();

                rotate_edit_vertical.setColorFilter(getResources().getColor(R.color.blue));
                Matrix matrix = new Matrix();
                // Mirrors top to bottom, in the same way the horizontal flip mirrors left to
                // right.
                matrix.preScale(1, -1);
                main_bitmap = Bitmap.createBitmap(main_bitmap, 0, 0, main_bitmap.getWidth(), main_bitmap.getHeight(), matrix, true);
                blur_Bitmap = Bitmap.createBitmap(blur_Bitmap, 0, 0, blur_Bitmap.getWidth(), blur_Bitmap.getHeight(), matrix, true);
                rotate_bitmap = main_bitmap;
                rotate_matrix = new Matrix();
                main_image.setImageBitmap(main_bitmap);
            }
        });

        // Close drops the rotate preview and shows main_bitmap again. Flips stay, because they
        // already went into main_bitmap.
        edit_rotate_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotate_color_change();

                rotateRl.setVisibility(View.GONE);
                main_image.setImageBitmap(main_bitmap);
            }
        });

        edit_rotate_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotate_color_change();

                rotateRl.setVisibility(View.GONE);
                // Done installs whatever rotate_bitmap holds at this moment: the last rotation of
                // main_bitmap, or main_bitmap as the rotate tab opened or the last flip left it.
                // blur_Bitmap is turned the same way, so a later effect keeps the turn.
                main_bitmap = rotate_bitmap;
                blur_Bitmap = Bitmap.createBitmap(blur_Bitmap, 0, 0, blur_Bitmap.getWidth(), blur_Bitmap.getHeight(), rotate_matrix, true);
                main_image.setImageBitmap(main_bitmap);
            }
        });


        // The back arrow goes through onBackPressed, so leaving this way does not save.
        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Wires sticker picks. Each pick decodes the chosen file, adds a new sticker view over the
     * picture in llContainer, and registers it in Utils.clgstickerviewsList.
     */
    private void setClick() {
        galleryAdapter.setOnItemClickListener(new GalleryAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String s) {
                Bitmap localBitmap = BitmapFactory.decodeFile(new File(s).getAbsolutePath());
                // inflate with a root attaches the new layout to llContainer and returns
                // llContainer itself, so the new sticker view is its last child.
                FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.raw_image_sticker, llContainer);
                sfv = (ClgSingleFingerView) frameLayout.getChildAt(frameLayout.getChildCount() - 1);
                // The tag and the list entry both get the list size before the add as the
                // sticker's index. With two stickers already placed, the new one gets index 2 and
                // selectedPos becomes 2.
                sfv.setTag(new ClgTagView(Utils.clgstickerviewsList.size(), ""));
                Utils.clgstickerviewsList.add(new StickerData(sfv, Utils.clgstickerviewsList.size()));
                Utils.selectedPos = Utils.clgstickerviewsList.size() - 1;

                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), localBitmap);
                sfv.setDrawable(bitmapDrawable);
                sfv.showPushView();
                // This loop hides the push views of the other stickers; the one just shown is the
                // last in the list.
                for (int i = 0; i < Utils.clgstickerviewsList.size() - 1; i++) {
                    Utils.clgstickerviewsList.get(i).singlefview.hidePushView();
                }
            }
        });
    }

    /**
     * Looks up the filter thumbnails and gives each a handler. Every handler except filter0 runs
     * its GPUImage filter, with that filter's default settings, on blur_Bitmap and shows the
     * output as main_bitmap. Only one filter is in effect at a time, and tapping another replaces
     * it.
     */
    private void filter() {

        filter0=findViewById(R.id.filter0);
        filter1=findViewById(R.id.filter1);
        filter2=findViewById(R.id.filter2);
        filter4=findViewById(R.id.filter4);
        filter5=findViewById(R.id.filter5);
        filter7=findViewById(R.id.filter7);
        filter8=findViewById(R.id.filter8);
        filter9=findViewById(R.id.filter9);
        filter10=findViewById(R.id.filter10);
        filter15=findViewById(R.id.filter15);
        filter17=findViewById(R.id.filter17);


        filter0.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The no-filter option shows the base picture again, which also removes any brightness
            // or contrast change.
            main_bitmap=blur_Bitmap;
            main_image.setImageBitmap(main_bitmap);

        }
    });

        filter1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new GPUImage is made on each tap. Its input is blur_Bitmap and its output goes
                // to main_bitmap, so blur_Bitmap stays the base for the next choice.
                GPUImage imageFilter = new GPUImage(ImageEditActivity.this);
                imageFilter.setImage(blur_Bitmap);
                imageFilter.setFilter(new GPUImageGrayscaleFilter());
                main_bitmap = imageFilter.getBitmapWithFilterApplied();
                main_image.setImageBitmap(main_bitmap);

            }
        });

        filter2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GPUImage imageFilter = new GPUImage(ImageEditActivity.this);
                imageFilter.setImage(blur_Bitmap);
                imageFilter.setFilter(new GPUImageSolarizeFilter());
                main_bitmap = imageFilter.getBitmapWithFilterApplied();
                main_image.setImageBitmap(main_bitmap);

            }
        });

        filter4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GPUImage imageFilter = new GPUImage(ImageEditActivity.this);
                imageFilter.setImage(blur_Bitmap);
                imageFilter.setFilter(new GPUImageToneCurveFilter());
                main_bitmap = imageFilter.getBitmapWithFilterApplied();
                main_image.setImageBitmap(main_bitmap);

            }
        });

        filter5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GPUImage imageFilter = new GPUImage(ImageEditActivity.this);
                imageFilter.setImage(blur_Bitmap);
                imageFilter.setFilter(new GPUImageHueFilter());
                main_bitmap = imageFilter.getBitmapWithFilterApplied();
                main_image.setImageBitmap(main_bitmap);

            }
        });

        filter7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GPUImage imageFilter = new GPUImage(ImageEditActivity.this);
                imageFilter.setImage(blur_Bitmap);
                imageFilter.setFilter(new GPUImageCrosshatchFilter());
                main_bitmap = imageFilter.getBitmapWithFilterApplied();
                main_image.setImageBitmap(main_bitmap);

            }
        });

        filter8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GPUImage imageFilter = new GPUImage(ImageEditActivity.this);
                imageFilter.setImage(blur_Bitmap);
                imageFilter.setFilter(new GPUImageColorInvertFilter());
                main_bitmap = imageFilter.getBitmapWithFilterApplied();
                main_image.setImageBitmap(main_bitmap);

            }
        });


        filter9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GPUImage imageFilter = new GPUImage(ImageEditActivity.this);
                imageFilter.setImage(blur_Bitmap);
                imageFilter.setFilter(new GPUImageLuminanceThresholdFilter());
                main_bitmap = imageFilter.getBitmapWithFilterApplied();
                main_image.setImageBitmap(main_bitmap);

            }
        });

        filter10.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            GPUImage imageFilter = new GPUImage(ImageEditActivity.this);
            imageFilter.setImage(blur_Bitmap);
            imageFilter.setFilter(new GPUImageSepiaToneFilter());
            main_bitmap = imageFilter.getBitmapWithFilterApplied();
            main_image.setImageBitmap(main_bitmap);

        }
    });
        filter15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GPUImage imageFilter = new GPUImage(ImageEditActivity.this);
                imageFilter.setImage(blur_Bitmap);
                imageFilter.setFilter(new GPUImageGaussianBlurFilter());
                main_bitmap = imageFilter.getBitmapWithFilterApplied();
                main_image.setImageBitmap(main_bitmap);

            }
        });



        filter17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GPUImage imageFilter = new GPUImage(ImageEditActivity.this);
                imageFilter.setImage(blur_Bitmap);
                imageFilter.setFilter(new GPUImageSketchFilter());
                main_bitmap = imageFilter.getBitmapWithFilterApplied();
                main_image.setImageBitmap(main_bitmap);

            }
        });

    }

    private void cropAdd() {

        cropArrayList = new ArrayList<>();
        // The arguments are the icon, the target pixel width and height, the label and the initial
        // selected state. Each size has the proportions of its label.
        cropArrayList.add(new Ratio(R.drawable.hover_cover, 820, 360, "cover", false));
        cropArrayList.add(new Ratio(R.drawable.hover_cover_ti, 1500, 500, "cover", false));
        cropArrayList.add(new Ratio(R.drawable.hover_r_1_1, 400, 400, "1:1", true));
        cropArrayList.add(new Ratio(R.drawable.hover_r_1_1_19, 566, 1080, "1:1.9", false));
        cropArrayList.add(new Ratio(R.drawable.hover_r_2_3, 600, 900, "2:3", false));
        cropArrayList.add(new Ratio(R.drawable.hover_r_3_2, 900, 600, "3:2", false));
        cropArrayList.add(new Ratio(R.drawable.hover_r_3_4, 900, 1200, "3:4", false));
        cropArrayList.add(new Ratio(R.drawable.hover_r_4_3, 1200, 900, "4:3", false));
        cropArrayList.add(new Ratio(R.drawable.hover_r_4_5, 1080, 1350, "4:5", false));
        cropArrayList.add(new Ratio(R.drawable.hover_r_5_3, 1500, 900, "5:3", false));
        cropArrayList.add(new Ratio(R.drawable.hover_r_5_4, 1500, 1200, "5:4", false));
        cropArrayList.add(new Ratio(R.drawable.hover_r_5_7, 1500, 2100, "5:7", false));
        cropArrayList.add(new Ratio(R.drawable.hover_r_7_5, 2100, 1500, "7:5", false));
        cropArrayList.add(new Ratio(R.drawable.hover_r_9_16, 1080, 1920, "9:16", false));
        cropArrayList.add(new Ratio(R.drawable.hover_r_16_9, 1920, 1080, "16:9", false));

    }
    /**
     * Binds every view, then wires the crop list, the brightness and contrast bars, the sticker
     * lists and the OK button. It must run after cropAdd and before onCreate shows the first
     * bitmap in main_image.
     */
    private void findviewbyid() {
        cropLL = findViewById(R.id.cropLL);
        rotateLL = findViewById(R.id.rotateLL);
        brightnessLL = findViewById(R.id.brightnessLL);
        contrastLL = findViewById(R.id.contrastLL);
        filterLL = findViewById(R.id.filterLL);
        stickerLL = findViewById(R.id.stickerLL);


        cropImg = findViewById(R.id.cropImg);
        rotateImg = findViewById(R.id.rotateImg);
        brightnessImg = findViewById(R.id.brightnessImg);
        contrastImg = findViewById(R.id.contrastImg);
        filterImg = findViewById(R.id.filterImg);
        stickerImg = findViewById(R.id.stickerImg);

        cropTxt = findViewById(R.id.cropTxt);
        rotateTxt = findViewById(R.id.rotateTxt);
        brightnessTxt = findViewById(R.id.brightnessTxt);
        contrastTxt = findViewById(R.id.contrastTxt);
        filterTxt = findViewById(R.id.filterTxt);
        stickerTxt = findViewById(R.id.stickerTxt);

        main_image = findViewById(R.id.main_image);


        cropRecylerviewRL = findViewById(R.id.cropRecylerviewRL);

        rotateRl = findViewById(R.id.rotateRl);

        cropRecylerview = findViewById(R.id.cropRecylerview);
        // A fixed size tells RecyclerView that item changes never alter its own size, so it can
        // skip laying itself out again.
        cropRecylerview.setHasFixedSize(true);
        cropRecylerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        cropRecylerview.setAdapter(new CropAdapter());


        edit_rotate_close = findViewById(R.id.edit_rotate_close);
        edit_rotate_done = findViewById(R.id.edit_rotate_done);
        rotate_edit_left = findViewById(R.id.rotate_edit_left);
        rotate_edit_right = findViewById(R.id.rotate_edit_right);
        rotate_edit_horizontal = findViewById(R.id.rotate_edit_horizontal);
        rotate_edit_vertical = findViewById(R.id.rotate_edit_vertical);


        brightnessViewLL = findViewById(R.id.brightnessViewLL);
        contrastViewLL = findViewById(R.id.contrastViewLL);

        brightnessSeek = findViewById(R.id.brightnessSeek);
        brightnessLeftTxt = findViewById(R.id.brightnessLeftTxt);
        brightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The picture is rebuilt only when the finger lifts, not on each progress step,
                // because doBrightness reads and writes every pixel one by one. It starts from
                // blur_Bitmap, so brightness replaces any filter or contrast shown.
                brightness = seekBar.getProgress();
                main_bitmap = doBrightness(blur_Bitmap, brightness);
                main_image.setImageBitmap(main_bitmap);

                // The label shows the raw progress with a percent sign.
                brightnessLeftTxt.setText(brightness + "%");
            }
        });

        contrastSeek = findViewById(R.id.contrastSeek);
        contrastLeftTxt = findViewById(R.id.contrastLeftTxt);
        contrastSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                contrast = seekBar.getProgress();
                // Progress p is the contrast in percent: the scale is p / 100, and the offset keeps
                // mid grey (128) where it is, so 100% leaves the picture as it was.
                main_bitmap = changeBitmapContrastBrightness(blur_Bitmap, contrast / 100f, 128 * (1 - contrast / 100f));
                main_image.setImageBitmap(main_bitmap);
                contrastLeftTxt.setText(contrast + "%");
            }
        });

        // Sticker panel: a horizontal category list and a five-column grid (rvselect) of the
        // current category's stickers.
        stickerLayout = (LinearLayout) findViewById(R.id.stickerLayout);
        rvcat_strickers = (RecyclerView) findViewById(R.id.rvcat_strickers);
        rvcat_strickers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerCategoryAdapter = new StickerCategoryAdapter();
        rvcat_strickers.setAdapter(stickerCategoryAdapter);

        rvselect = (RecyclerView) findViewById(R.id.rvselect_strickers);
        rvselect.setLayoutManager(new GridLayoutManager(this, 5));
        // Holds the placed sticker views; saving draws this container over main_image.
        llContainer = (FrameLayout) findViewById(R.id.llContainer);



        filterViewRL = findViewById(R.id.filterViewRL);
        // Frame that CropAdapter resizes to the chosen ratio's pixel size.
        bitmapSize = findViewById(R.id.bitmapSize);


        imgOk = (ImageView) findViewById(R.id.imgOk);
        // OK saves the picture. It first hides the last sticker's push view so it is not drawn
        // into the saved picture; setClick already hid the others as each was added. Then it
        // either shows a loaded interstitial and saves when that closes, or starts a new ad load
        // and saves at once.
        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sfv != null) {
                    sfv.hidePushView();
                }


                // The listener is set just before show, so onAdClosed saves this screen's picture.
                if (SplashActivity.googleInterstitialAd != null && SplashActivity.googleInterstitialAd.isLoaded()) {
                    SplashActivity.googleInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e("onAdLoaded: ", "Admopb ad ;load");

                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Request a new ad after a failed load.
                            SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdClosed() {
                            // Preload the next ad, then save the edited image.
                            SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                            takeScreenShotOfView(main_image, llContainer);
                        }

                        @Override
                        public void onAdClicked() {
                        }
                    });

                    SplashActivity.googleInterstitialAd.show();

                } else {


                    // With no loaded ad, a new InterstitialAd replaces the shared one and starts
                    // loading. Saving does not wait for that load.
                    SplashActivity.googleInterstitialAd = new InterstitialAd(getApplicationContext());
                    SplashActivity.googleInterstitialAd.setAdUnitId(Ads.google_full);
                    SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                    takeScreenShotOfView(main_image, llContainer);
                }

            }
        });

    }



    /**
     * Builds the saved picture from what is on screen. glView and the sticker container are each
     * drawn into their own ARGB_8888 bitmap, and the container is drawn over the picture 10 pixels
     * right and down. The result, sized as glView, is written as JPEG at quality 100 over
     * image_path. finish() runs only after the write succeeds; any error, including
     * OutOfMemoryError, is printed and the screen stays open.
     */
    public void takeScreenShotOfView(View glView,View llContainer) {
        try {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {


            Bitmap imgBmp=null ;

            // Both views must already be laid out. A width or height of zero makes createBitmap
            // throw IllegalArgumentException, which the outer catch prints.
            imgBmp = Bitmap.createBitmap(glView.getWidth(), glView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas glViewCanvas = new Canvas(imgBmp);
            glView.draw(glViewCanvas);


            Bitmap imgBmp1 = Bitmap.createBitmap(llContainer.getWidth(), llContainer.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas glViewCanvas1 = new Canvas(imgBmp1);
            llContainer.draw(glViewCanvas1);


            // Overlay the sticker layer on the image and write it back to the source path.
            Bitmap bmOverlay = Bitmap.createBitmap(imgBmp.getWidth(), imgBmp.getHeight(), imgBmp.getConfig());
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(imgBmp, 0, 0, null);
            // The overlay has glView's size, so any part of the container that falls past its
            // right or bottom edge after the 10 pixel shift is clipped.
            canvas.drawBitmap(imgBmp1, 10, 10, null);




            File file = new File(image_path);
            try {
                FileOutputStream fOut = new FileOutputStream(file);
                bmOverlay.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.close();
                finish();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop leaves the current image untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CROP_ACTIVITY:

                // On a confirmed crop, the picture is decoded again from the path this activity
                // was started with. It is then fitted to the current ratio size, as a ratio pick
                // in CropAdapter does. Both main_bitmap and blur_Bitmap are replaced, so earlier
                // filters, flips and turns are dropped.
                image_path = getIntent().getStringExtra("image_path");
                original_Bitmap = BitmapFactory.decodeFile(image_path);

                temp_bitmap = ScalingUtilities.scaleCenterCrop(original_Bitmap, bitmap_width, bitmap_hight);
                main_bitmap = ScalingUtilities.ConvetrSameSize(original_Bitmap, temp_bitmap, bitmap_width, bitmap_hight,1.0f,0);
                blur_Bitmap = main_bitmap;
                main_image.setImageBitmap(blur_Bitmap);
        }
    }
    /**
     * Draws the sticker container's drawing cache straight onto the bitmap main_image shows, at
     * its top left. That bitmap is written as JPEG at quality 90 to Image-001.jpg in the external
     * storage root, replacing any file of that name. Unlike the two-argument version, this one
     * changes the shown bitmap itself and does not finish the activity.
     */
    public void takeScreenShotOfView() {
        try {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {


            Bitmap imgBmp = ((BitmapDrawable) main_image.getDrawable()).getBitmap();


            llContainer.setDrawingCacheEnabled(true);
            llContainer.buildDrawingCache(true);
            Bitmap bmp = Bitmap.createBitmap(llContainer.getDrawingCache());


            // Canvas needs a mutable bitmap. An immutable one makes it throw
            // IllegalStateException, which the outer catch prints.
            Canvas canvas = new Canvas(imgBmp);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(bmp, 0, 0, null);
            paint.setXfermode(null);


            File file = new File(Environment.getExternalStorageDirectory(), "Image-001" + ".jpg");

            try {
                FileOutputStream fOut = new FileOutputStream(file);
                imgBmp.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                fOut.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Resets the bottom bar: every tab icon and label goes back to black, every tool panel is
     * hidden, and the rotate buttons lose their tint through rotate_color_change.
     */
    void main_color_change() {
        cropImg.setColorFilter(getResources().getColor(R.color.black));
        rotateImg.setColorFilter(getResources().getColor(R.color.black));
        brightnessImg.setColorFilter(getResources().getColor(R.color.black));
        contrastImg.setColorFilter(getResources().getColor(R.color.black));
        filterImg.setColorFilter(getResources().getColor(R.color.black));
        stickerImg.setColorFilter(getResources().getColor(R.color.black));
        cropTxt.setTextColor(getResources().getColor(R.color.black));
        rotateTxt.setTextColor(getResources().getColor(R.color.black));
        brightnessTxt.setTextColor(getResources().getColor(R.color.black));
        contrastTxt.setTextColor(getResources().getColor(R.color.black));
        filterTxt.setTextColor(getResources().getColor(R.color.black));
        stickerTxt.setTextColor(getResources().getColor(R.color.black));
        cropRecylerviewRL.setVisibility(View.GONE);
        rotateRl.setVisibility(View.GONE);
        brightnessViewLL.setVisibility(View.GONE);
        contrastViewLL.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        filterViewRL.setVisibility(View.GONE);



        rotate_color_change();

    }
    /**
     * Tints the four rotate buttons black. Each rotate handler calls this before tinting its own
     * button blue, so only the last one pressed stays blue.
     */
    void rotate_color_change(){
        rotate_edit_left.setColorFilter(getResources().getColor(R.color.black));
        rotate_edit_right.setColorFilter(getResources().getColor(R.color.black));
        rotate_edit_horizontal.setColorFilter(getResources().getColor(R.color.black));
        rotate_edit_vertical.setColorFilter(getResources().getColor(R.color.black));

    }

    /* Crop ratio adapter */
    private class CropAdapter extends RecyclerView.Adapter<CropAdapter.ViewHolder> {
        /**
         * One row for each entry in cropArrayList.
         */
        @Override
        public int getItemCount() {
            return cropArrayList.size();
        }

        @Override
        public CropAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.ratio_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final CropAdapter.ViewHolder holder, final int pos) {


            holder.imgRatio.setImageResource(cropArrayList.get(pos).getIcon());
            holder.textRatio.setText(cropArrayList.get(pos).getText());

            // The selected entry gets the hover background and the rest the plain one, so the
            // highlight follows the select flag after notifyDataSetChanged.
            if (cropArrayList.get(pos).isSelect()) {
                holder.imgRatio.setBackground(getResources().getDrawable(R.drawable.ratio_bg_hover));
            } else {
                holder.imgRatio.setBackground(getResources().getDrawable(R.drawable.ratio_bg));
            }

            holder.imgRatio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clears every flag and then selects the tapped entry, so exactly one stays
                    // selected. The hover background is also set at once, before
                    // notifyDataSetChanged rebinds the rows.
                    for (int i = 0; i < cropArrayList.size(); i++) {
                        cropArrayList.get(i).setSelect(false);
                    }

                    cropArrayList.get(pos).setSelect(true);
                    notifyDataSetChanged();

                    holder.imgRatio.setBackground(getResources().getDrawable(R.drawable.ratio_bg_hover));
                    /*crop*/
                    bitmap_width = cropArrayList.get(pos).getWidth();
                    bitmap_hight = cropArrayList.get(pos).getHeight();
                    temp_bitmap = ScalingUtilities.scaleCenterCrop(original_Bitmap, bitmap_width, bitmap_hight);
                    main_bitmap = ScalingUtilities.ConvetrSameSize(original_Bitmap, temp_bitmap, bitmap_width, bitmap_hight,1.0f,0f);
                    blur_Bitmap = main_bitmap;
                    main_image.setImageBitmap(main_bitmap);

                    // bitmapSize gets the same width and height in raw pixels and is centred in
                    // its parent; for the first cover entry that is 820 by 360 pixels.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(bitmap_width, bitmap_hight);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    bitmapSize.setLayoutParams(lp);

                }
            });

        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView imgRatio;
            TextView textRatio;

            public ViewHolder(View view) {
                super(view);
                imgRatio = (ImageView) view.findViewById(R.id.imgRatio);
                textRatio = (TextView) view.findViewById(R.id.textRatio);

            }
        }
    }


    /* Sticker category adapter */
    private class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.ViewHolder> {

        @Override
        public StickerCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.stickercat_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(StickerCategoryAdapter.ViewHolder holder, final int pos) {
            // Each bind decodes the category's thumb.png from disk on the main thread. A missing
            // or unreadable file gives a null bitmap and an empty image.
            Bitmap bitmap = BitmapFactory.decodeFile(new File(stickerCategoryArrayList.get(pos).getPath()).getAbsolutePath());
            holder.imageView.setImageBitmap(bitmap);


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String imgPath = stickerCategoryArrayList.get(pos).getPath();
                    // The category name is the path segment at index 7 after splitting on '/', so
                    // it depends on how deep the sticker root lies. A path with fewer segments
                    // makes this throw ArrayIndexOutOfBoundsException.
                    String[] parts = imgPath.split("/");
                String stickerPath= parts[7];

                Log.e("onClick: ", stickerPath);

                    // Clears every selection flag, marks the tapped category, and refills
                    // stickerArrayList through loadStickerStorage. Both lists are then refreshed;
                    // the grid adapter shares stickerArrayList, so it shows the new files.
                    for (int i = 0; i < stickerCategoryArrayList.size(); i++) {
                        stickerCategoryArrayList.get(i).setSelected(false);
                    }

                    stickerCategoryArrayList.get(pos).setSelected(true);
                    loadStickerStorage(stickerPath);
                    row_index = pos;
                    notifyDataSetChanged();
                    galleryAdapter.notifyDataSetChanged();

                }
            });

            // The selected category gets a black background behind its thumbnail; the others stay
            // transparent.
            if (stickerCategoryArrayList.get(pos).isSelected()) {
                holder.imageView.setBackgroundColor(Color.BLACK);
            } else {
                holder.imageView.setBackgroundColor(Color.TRANSPARENT);
            }


        }

        @Override
        public int getItemCount() {
            return stickerCategoryArrayList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.item_sticker_category);
            }

        }
    }

    /**
     * Rebuilds the category list from the entries of the sticker root, each pointing at a
     * thumb.png inside it. Clearing first keeps repeated calls from adding duplicates. listFiles
     * gives no fixed order, so which category sits at index 0 depends on the file system. If the
     * root is missing, listFiles returns null and the loop throws.
     */
    private void loadStickerCategory() {
        stickerCategoryArrayList.clear();
        File file[] = new File(Glob.getStickerPath(this)).listFiles();
        for (File file1 : file) {
            stickerCategoryArrayList.add(new StickerCategoryModel(file1.getAbsolutePath() + "/thumb.png", false));
            Log.e("loadStickerCategory: ",file1.getAbsolutePath() + "/thumb.png");

        }
    }
    /**
     * Makes path the current category and refills stickerArrayList with the absolute paths of its
     * files, skipping the thumbnail. The test is on the whole absolute path, so a file is also
     * skipped when any folder above it has thumb in its name. A missing folder leaves the list
     * empty.
     */
    public void loadStickerStorage(String path) {


        stickername=path;
        stickerArrayList.clear();
        File file = new File(Glob.getStickerPath(this) + "/" + stickername);
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                if (!f.getAbsolutePath().contains("thumb")) {
                    stickerArrayList.add(f.getAbsolutePath());
                }
            }
        }
    }
}
