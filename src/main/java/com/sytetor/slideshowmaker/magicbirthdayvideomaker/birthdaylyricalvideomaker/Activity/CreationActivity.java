/*
 * Shows two tabs, image and video, above a ViewPager whose pages come from CreationPagerAdapter.
 * Tab clicks and page changes go to CreationClickListener and CreationPageChangeListener objects
 * that receive this activity. It opens on page 0 with the video tab in blue and the image tab in
 * black with a transparent indicator. The native banner container is published in a static field
 * and cleared on destroy.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import ui.BaseActivity;
import ui.CreationClickListener;
import ui.CreationLongClickListener;
import ui.CreationPageChangeListener;
import ui.CreationPagerAdapter;

public class CreationActivity extends BaseActivity {
    /**
     * Static, so code without a reference to the activity can reach it. It holds the view from the
     * latest onCreate, and lets go of it when that screen is destroyed.
     */
    public static FrameLayout nativeBannerContainer;

    public TextView Video_txt, Image_txt;
    /**
     * Colored bars under the tab labels, recolored to show which tab is active.
     */
    public View Image_View, Video_View;
    public LinearLayout image_layout;
    public ViewPager pager;
    public LinearLayout video_layout;

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_creation);
        nativeBannerContainer = (FrameLayout) findViewById(R.id.flNativeBanner);
        this.Image_View = findViewById(R.id.viewImage);
        this.Video_View = findViewById(R.id.viewVideo);
        this.Video_txt = (TextView) findViewById(R.id.txtVideo);
        this.Image_txt = (TextView) findViewById(R.id.txtImage);
        this.video_layout = (LinearLayout) findViewById(R.id.llVideo);
        this.image_layout = (LinearLayout) findViewById(R.id.llImage);
        // The long-click listeners get only a number, not this activity.
        this.image_layout.setOnLongClickListener(new CreationLongClickListener(0));
        this.video_layout.setOnLongClickListener(new CreationLongClickListener(1));
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new CreationClickListener(this, 0));
        this.pager = (ViewPager) findViewById(R.id.viewpager);
        CreationPagerAdapter creationPagerAdapter = new CreationPagerAdapter(getSupportFragmentManager());
        this.pager.setAdapter(creationPagerAdapter);
        this.pager.setCurrentItem(0);
        this.video_layout.setOnClickListener(new CreationClickListener(this, 1));
        this.image_layout.setOnClickListener(new CreationClickListener(this, 2));
        this.Video_View.setBackgroundColor(getColor(R.color.blue));
        this.Video_txt.setTextColor(getColor(R.color.blue));
        this.Image_txt.setTextColor(getColor(R.color.black));
        // #00000000 is fully transparent, which hides the image tab's indicator.
        this.Image_View.setBackgroundColor(Color.parseColor("#00000000"));
        this.pager.setOnPageChangeListener(new CreationPageChangeListener(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the static field only if it still points to this screen's container, so a newer
        // instance's view is kept.
        if (nativeBannerContainer == findViewById(R.id.flNativeBanner)) {
            nativeBannerContainer = null;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}
