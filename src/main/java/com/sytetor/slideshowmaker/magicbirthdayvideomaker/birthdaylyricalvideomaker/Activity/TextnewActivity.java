/*
 * Builds a styled text image: the user types into an edit field, then picks a font, text color,
 * background color, shadow and opacity from tabbed panels. When the user confirms, the container
 * layout is drawn into a bitmap, which is kept in a static field for the calling screen to read.
 * onCreate loads colors from resources into static arrays before the grids that read them are set
 * up. Each tab click turns all tab icons and labels black through method_color, highlights the
 * chosen tab and shows only its panel through hideAndShowLayout. Confirming may first show a
 * shared interstitial ad held by SplashActivity, then finishes with RESULT_OK.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Ads;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.text.BgColorAdapter;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.text.ColorAdapter;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.text.FontAdapter1;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class TextnewActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Asset paths of every file under the "fonts" asset folder, each prefixed with "fonts/" so it
     * can be passed straight to Typeface.createFromAsset; a grid position indexes into it.
     */
    String[] listfont;

    /**
     * Static arrays, filled again from resource arrays by loadFilterColors each time this screen
     * is created; grid click positions index these arrays, so each adapter must be built from the
     * same array its listener reads.
     */
    public static int[] fontColorArray;
    public static int[] fontBgColorArray;


    /**
     * Layout captured into the output bitmap on confirm; its size at that moment sets the bitmap
     * size.
     */
    LinearLayout ll_screenshort;


    LinearLayout llFonts,llTextColor,llShadow,llTextOpacity,llTextBg;
    LinearLayout rlText;

    GridView gridFont,gridTextColor,gridTextBg;


    EditText edText;

    ProgressDialog pDialog;

    SeekBar seekBarOpacity;

    TextView colorTxt,fontTxt,shadowTxt,bgTxt,opacityTxt;

    ImageView iv_bg,iv_color,icShadow,iv_opacity,iv_font;

    Button yesShadowBtn,noShadowBtn;

    /**
     * Result image written on confirm and left in a static field, so another screen can read it
     * after this one finishes with RESULT_OK; it stays null until some text has been entered and
     * confirmed.
     */
    public static Bitmap bmap_text_new;

    /**
     * Last opacity chosen on the seek bar, from 0 to 255; it starts fully opaque to match the seek
     * bar's initial progress.
     */
    int alpha_bg = 255;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textnew);
        context=this;

        ((ImageView) findViewById(R.id.ivBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        ((LinearLayout) findViewById(R.id.txtFont)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.txtColor)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.txtShadow)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.txtBg)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.txtOpacity)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.imgTextOk)).setOnClickListener(this);


        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");

        // Must run before loadTextColors and loadTextBgColors, which skip setting up their grids
        // while the static arrays are null.
        loadFilterColors();


        ll_screenshort = (LinearLayout) findViewById(R.id.ll_screenshort);
        icShadow = (ImageView) findViewById(R.id.icShadow);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        iv_opacity = (ImageView) findViewById(R.id.iv_opacity);
        iv_color = (ImageView) findViewById(R.id.iv_color);
        iv_font = (ImageView) findViewById(R.id.iv_font);

        fontTxt = (TextView) findViewById(R.id.fontTxt);
        colorTxt = (TextView) findViewById(R.id.colorTxt);
        shadowTxt = (TextView) findViewById(R.id.shadowTxt);
        bgTxt = (TextView) findViewById(R.id.bgTxt);
        opacityTxt = (TextView) findViewById(R.id.opacityTxt);

        // The font tab starts out selected, so its icon and label get the same highlight that
        // onClick gives a chosen tab.
        iv_font.setColorFilter(getResources().getColor(R.color.transparent));
        fontTxt.setTextColor(getResources().getColor(R.color.blue));

        rlText = (LinearLayout) findViewById(R.id.rlText);

        llFonts = (LinearLayout) findViewById(R.id.llFonts);
        llTextColor = (LinearLayout) findViewById(R.id.llTextColor);
        llTextOpacity = (LinearLayout) findViewById(R.id.llTextOpacity);
        llShadow = (LinearLayout) findViewById(R.id.llShadow);
        llTextBg = (LinearLayout) findViewById(R.id.llTextBg);


        gridFont = (GridView) findViewById(R.id.gridFont);
        gridTextColor = (GridView) findViewById(R.id.gridTextColor);
        gridTextBg = (GridView) findViewById(R.id.gridTextBg);

        edText = (EditText) findViewById(R.id.edText);
        // Focus plus SHOW_IMPLICIT asks for the keyboard so the user can type at once; the system
        // may decline an implicit request.
        edText.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edText, InputMethodManager.SHOW_IMPLICIT);

        seekBarOpacity = (SeekBar) findViewById(R.id.seekBarOpacity);
        // Matches the default alpha_bg of 255, so the text starts fully opaque.
        seekBarOpacity.setProgress(255);
        loadTextFonts();
        loadTextColors();
        loadTextBgColors();
        // Shows the font panel and hides the other four, matching the highlighted font tab.
        hideAndShowLayout(llFonts);
        seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress 0..255 to a view alpha of 0.0..1.0; for example, progress 128
                // gives about 0.5. The alpha applies to the whole field, including its background
                // color, so it also shows in the captured bitmap.
                edText.setAlpha(((float) progress) / 255.0f);
                alpha_bg = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });

        yesShadowBtn = (Button) findViewById(R.id.yesShadowBtn);
        noShadowBtn = (Button) findViewById(R.id.noShadowBtn);
    }

    /**
     * Fills the background grid from fontBgColorArray; a tap paints the edit field's background
     * with the color at that position.
     */
    private void loadTextBgColors() {
        if(fontBgColorArray != null) {
            BgColorAdapter colorAdapter = new BgColorAdapter(fontBgColorArray,this);
            gridTextBg.setAdapter(colorAdapter);
            gridTextBg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    edText.setBackgroundColor(fontBgColorArray[position]);
                }
            });
        }
    }

    /**
     * Hides the soft keyboard, then renders the given view into a new ARGB_8888 bitmap of the
     * view's current width and height by drawing onto a canvas. The view must already be laid out,
     * because Bitmap.createBitmap throws when the width or height is zero.
     */
    public Bitmap createBitmapFromLayout(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = this.getCurrentFocus();
        // When nothing holds focus, a new view is created so that the getWindowToken call below is
        // never made on null.
        if(v == null)
            v = new View(TextnewActivity.this);
        if(imm != null)
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The canvas writes straight into the bitmap, so the returned bitmap holds the drawn view,
        // including child alpha, shadow and background.
        view.draw(new Canvas(bitmap));

        return bitmap;
    }

    /**
     * Follows the same pattern as loadTextBgColors for the text color grid; a tap sets both the
     * text and the hint color, so the hint shown on an empty field matches.
     */
    private void loadTextColors() {
        if(fontColorArray != null) {
            ColorAdapter colorAdapter = new ColorAdapter(fontColorArray,this);
            gridTextColor.setAdapter(colorAdapter);
            gridTextColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    edText.setTextColor(fontColorArray[position]);
                    edText.setHintTextColor(fontColorArray[position]);
                }
            });
        }
    }

    /**
     * Lists the fonts asset folder, prefixes each name and binds the font grid; a tap loads a
     * typeface from the chosen path. If listing throws IOException, the grid gets no adapter.
     */
    private void loadTextFonts() {
        try {
            listfont = getAssets().list("fonts");
            if(listfont != null) {
                for(int i = 0; i < listfont.length; i++) {
                    // Rewrites each entry in place; for example, "a.ttf" becomes "fonts/a.ttf",
                    // because createFromAsset needs the path relative to the asset root.
                    listfont[i] ="fonts/"+listfont[i];
                }
                FontAdapter1 fontAdapter = new FontAdapter1(listfont,this);
                gridFont.setAdapter(fontAdapter);
                gridFont.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // A new Typeface is created from the asset on every tap; nothing is
                        // cached.
                        edText.setTypeface(Typeface.createFromAsset(getAssets(), listfont[position]));
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onClick(View view) {
        // Every tab or confirm click first hides the keyboard, so the panels and the preview are
        // not covered.
        closeKeyboard();
        switch (view.getId()) {
            case R.id.txtFont:
                // Turns all five tab icons and labels black before the chosen tab is tinted blue.
                method_color();
                iv_font.setColorFilter(getResources().getColor(R.color.transparent));
                fontTxt.setTextColor(getResources().getColor(R.color.blue));

                hideAndShowLayout(llFonts);
                break;

            case R.id.txtColor:
                method_color();
                iv_color.setColorFilter(getResources().getColor(R.color.transparent));
                colorTxt.setTextColor(getResources().getColor(R.color.blue));

                hideAndShowLayout(llTextColor);
                break;
            case R.id.txtShadow:
                method_color();
                icShadow.setColorFilter(getResources().getColor(R.color.transparent));
                shadowTxt.setTextColor(getResources().getColor(R.color.blue));

                hideAndShowLayout(llShadow);

                // The yes and no listeners are attached each time this tab opens; setting them
                // again only replaces the previous listener.
                yesShadowBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blur radius 3, offset 1 px left and 1 px down, in black.
                        edText.setShadowLayer(3, -1, 1, getResources().getColor(R.color.black));//Shadow effect
                    }
                });

                noShadowBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A radius of 0 removes the shadow layer, so the offsets and color given
                        // here have no visible effect.
                        edText.setShadowLayer(0, 0, 0, -1);
                    }
                });
                break;
            case R.id.txtBg:
                method_color();
                iv_bg.setColorFilter(getResources().getColor(R.color.transparent));
                bgTxt.setTextColor(getResources().getColor(R.color.blue));

                hideAndShowLayout(llTextBg);
                break;

            case R.id.txtOpacity:
                method_color();
                iv_opacity.setColorFilter(getResources().getColor(R.color.transparent));
                opacityTxt.setTextColor(getResources().getColor(R.color.blue));

                hideAndShowLayout(llTextOpacity);
                break;


            case R.id.imgTextOk:
                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                View focusedView = this.getCurrentFocus();
                if (focusedView == null) {
                    focusedView = new View(this);
                }
                if (imm != null)
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                // Empty text stops the capture with a toast, and the activity stays open.
                if (edText.length() == 0) {
                    Toast.makeText(this, "Please Enter Some Text", Toast.LENGTH_SHORT).show();
                } else {
                    // The cursor and focus are removed before the capture so that neither is drawn
                    // into the bitmap.
                    edText.setCursorVisible(false);
                    edText.clearFocus();
                    // Captured before any ad is shown, so the bitmap is ready even when the
                    // activity later finishes from the ad callback.
                    bmap_text_new = createBitmapFromLayout(ll_screenshort);

                    // Shows the shared interstitial only when one exists and has loaded. Its
                    // listener finishes the activity from onAdClosed, and the return stops the
                    // code below from finishing it right away.
                    if (SplashActivity.googleInterstitialAd != null && SplashActivity.googleInterstitialAd.isLoaded()) {

                        SplashActivity.googleInterstitialAd.setAdListener(new AdListener() {
                            public void onAdLoaded() {
                                Log.e("onAdLoaded: ", "Admopb ad ;load");
                            }

                            public void onAdFailedToLoad(int i) {
                                // A failed load asks for another ad on the same shared object.
                                SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                            }

                            public void onAdOpened() {
                            }

                            public void onAdLeftApplication() {
                            }

                            public void onAdClosed() {
                                // The shared ad is reloaded for a later screen before this one
                                // returns RESULT_OK and closes.
                                SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                                TextnewActivity.this.setResult( RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onAdClicked() {

                            }
                        });
                        SplashActivity.googleInterstitialAd.show();
                        return;
                    }

                    // When no loaded ad is ready, a new interstitial replaces the shared one and
                    // starts loading for later use, and the activity finishes at once with
                    // RESULT_OK.
                    SplashActivity.googleInterstitialAd = new InterstitialAd(getApplicationContext());
                    SplashActivity.googleInterstitialAd.setAdUnitId(Ads.google_full);
                    SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    /**
     * Reads the two color resource arrays into the static arrays, and any undefined entry reads as
     * 0. Each TypedArray is recycled after reading, as the platform requires.
     */
    private void loadFilterColors() {
        TypedArray ta = getApplication().getResources().obtainTypedArray(R.array.textcolorarray);
        fontColorArray = new int[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            fontColorArray[i] = ta.getColor(i, 0);
        }
        ta.recycle();

        TypedArray ta2 = getApplication().getResources().obtainTypedArray(R.array.textcolorbgarray);
        fontBgColorArray = new int[ta2.length()];
        for (int i = 0; i < ta2.length(); i++) {
            fontBgColorArray[i] = ta2.getColor(i, 0);
        }
        ta2.recycle();


    }



    /**
     * Hides all five panels, then shows the requested one, so exactly one panel is visible after
     * each call.
     */
    private void hideAndShowLayout(LinearLayout layout) {
        llTextColor.setVisibility(View.GONE);
        llFonts.setVisibility(View.GONE);
        llTextBg.setVisibility(View.GONE);
        llTextOpacity.setVisibility(View.GONE);
        llShadow.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Does nothing when no view has focus.
     */
    private void closeKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Turns every tab icon and label black, which is the unselected look; each caller then tints
     * the chosen tab.
     */
    private void method_color() {
        iv_opacity.setColorFilter(getResources().getColor(R.color.black));
        icShadow.setColorFilter(getResources().getColor(R.color.black));
        iv_bg.setColorFilter(getResources().getColor(R.color.black));
        iv_color.setColorFilter(getResources().getColor(R.color.black));
        iv_font.setColorFilter(getResources().getColor(R.color.black));

        fontTxt.setTextColor(getResources().getColor(R.color.black));
        colorTxt.setTextColor(getResources().getColor(R.color.black));
        shadowTxt.setTextColor(getResources().getColor(R.color.black));
        bgTxt.setTextColor(getResources().getColor(R.color.black));
        opacityTxt.setTextColor(getResources().getColor(R.color.black));

    }
}
