/*
 * Shows a saved image whose file path comes from the launching intent's "path" extra, and offers
 * four share buttons. onCreate loads that file into the preview with Glide and wires each button
 * to a handler. Every handler first calls setdefault to paint all buttons white, then makes its
 * own button transparent, so only the last tapped one stands out. Three handlers target one app
 * each by package name through shareData, which wraps the file in a content URI. The general
 * option instead runs a media scan and shares the URI the scanner returns through a chooser.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.EasyFileProvider;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import ui.BaseActivity;

import java.io.File;

public class SaveAndShareActivity extends BaseActivity {
    ImageView card_more;
    ImageView card_insta;
    ImageView card_whatsapp;
    ImageView card_fb;
    ImageView preview;
    ImageView exitEditMode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_and_share_layout);
        ViewGroup flAdplaceholder = findViewById(R.id.flNativeBanner);
        // Fills the flNativeBanner container with an ad through the shared adManager held by
        // MyApplication.
        MyApplication.adManager.showNativeBanner(this,flAdplaceholder);
        Bundle bundle = getIntent().getExtras();
        // Every share lambda below captures this path, so all four handlers act on the same file.
        final String path = bundle.getString("path");
        final File imgFile = new File(path);


        preview = findViewById(R.id.preview);
        preview.setVisibility(View.VISIBLE);
         Glide.with(getApplicationContext()).load(imgFile).into(preview);

        exitEditMode = findViewById(R.id.exitEditMode);
        exitEditMode.setOnClickListener(v -> closeScreen(v));

        card_more = findViewById(R.id.card_more);
        card_insta = findViewById(R.id.card_insta);
        card_whatsapp = findViewById(R.id.card_whatsapp);
        card_fb = findViewById(R.id.card_fb);

        // Must run after all four buttons are found, since setdefault sets the background of each
        // one.
        setdefault();
        card_more.setOnClickListener(v -> shareMore(path, v));
        card_insta.setOnClickListener(v -> shareInstagram(path, v));
        card_fb.setOnClickListener(v -> shareFacebook(path, v));
        card_whatsapp.setOnClickListener(v -> shareWhatsapp(path, v));
    }


    private void closeScreen(View v) {
        finish();
    }



    private void shareMore(String path, View v) {
        setdefault();
        card_more.setBackgroundColor(Color.TRANSPARENT);

        try {
            // The chooser is started only inside the scan callback, once the scanner has produced
            // a URI for the file; nothing is shared until that callback runs.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            startActivity(Intent.createChooser(shareIntent, "Share Image"));
                        }
                    });
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void shareInstagram(String path, View v) {
        setdefault();
        card_insta.setBackgroundColor(Color.TRANSPARENT);
        File imgFile = new File(path);
        // The same pattern repeats for the other single-app handlers, with only the target package
        // name changing.
        shareData(imgFile, "com.instagram.android");
    }

    private void shareFacebook(String path, View v) {
        setdefault();
        card_fb.setBackgroundColor(Color.TRANSPARENT);
        File imgFile = new File(path);
        shareData(imgFile, "com.facebook.katana");
    }

    private void shareWhatsapp(String path, View v) {
        setdefault();
        card_whatsapp.setBackgroundColor(Color.TRANSPARENT);
        File imgFile = new File(path);
        shareData(imgFile, "com.whatsapp");
    }




    /**
     * Resets all four buttons to white. Each share handler calls this before making its own button
     * transparent, which keeps exactly one button highlighted.
     */
    private void setdefault() {
        card_more.setBackgroundColor(getResources().getColor(R.color.white));
        card_insta.setBackgroundColor(getResources().getColor(R.color.white));
        card_whatsapp.setBackgroundColor(getResources().getColor(R.color.white));
        card_fb.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }



    /**
     * Restricts the intent to one app through setPackage. If no installed app can take it,
     * ActivityNotFoundException is caught and a toast says the app is not installed.
     */
    public void shareData(File imgFile, String packageName) {
        try {
            Uri uri = EasyFileProvider.getUriForFile(this,
                    "com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.fileprovider",imgFile);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.setPackage(packageName);
            // Lets the receiving app read the content URI for this share.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // Sends the app name plus a store link built from this app's package name as text
            // alongside the image.
            share.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=" + this.getPackageName());
            startActivity(share);
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(this, getString(R.string.this_app_is_not_installed), Toast.LENGTH_SHORT).show();
            exception.printStackTrace();
        }
    }
}
