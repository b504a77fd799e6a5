package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * A row of the older editor's lists (durations, transitions): the checked one stands on blue.
 */
public class CheckedTextViewC extends CheckedTextView {
    public CheckedTextViewC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setBackgroundColor(checked ? 0xFF1E63E9 : 0);
    }
}
