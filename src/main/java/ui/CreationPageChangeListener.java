/*
 * Recolours the creation screen's two tabs when the pager changes page. Page 0 marks the video tab
 * and page 1 the image tab, the same order in which CreationClickListener maps its tabs to pages.
 */
package ui;

import android.graphics.Color;

import androidx.viewpager.widget.ViewPager;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.CreationActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

/**
 * Highlights the tab of the page shown: blue text and underline, the other tab black text and no
 * underline.
 */
public class CreationPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public CreationActivity activity;

    public CreationPageChangeListener(CreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        int blue = this.activity.getColor(R.color.blue);
        int black = this.activity.getColor(R.color.black);
        // Each tab is compared with the page on its own, so a position other than 0 or 1 would
        // leave both tabs black and unmarked.
        this.activity.Video_txt.setTextColor(position == 0 ? blue : black);
        this.activity.Video_View.setBackgroundColor(position == 0 ? blue : Color.TRANSPARENT);
        this.activity.Image_txt.setTextColor(position == 1 ? blue : black);
        this.activity.Image_View.setBackgroundColor(position == 1 ? blue : Color.TRANSPARENT);
    }
}
