package ui;

import android.graphics.Bitmap;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.AddEndTitleActivity;

import java.util.ArrayList;

/**
 * The background row of the end title: the same as the start title's.
 */
public class BackgroundAdapter extends ThemeAdapter {
    public BackgroundAdapter(AddEndTitleActivity activity, ArrayList<Bitmap> backgrounds) {
        super(activity, backgrounds);
    }
}
