/*
 * Shows an exit prompt with a native ad, a rating bar and close, no and yes controls. Each click
 * goes to ExitClickListener with this activity and a number from 0 to 2, rating changes go to
 * RatingChangeListener, and back presses go to a BackPressedCallback registered with the
 * activity's dispatcher.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.helperr.RatingBar;

import callback.BackPressedCallback;

import listener.RatingChangeListener;

import ui.BaseActivity;
import ui.ExitClickListener;

public class ExitRateActivity extends BaseActivity {

    public static final int DEFAULT_VALUE;

    public ImageView closeButton;
    public RatingBar ratingBar;
    public TextView noButton;
    public TextView yesButton;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_rate);

        // Loads a native ad into the flNative container.
        MyApplication.adManager.loadNative(this, (ViewGroup) findViewById(R.id.flNative));
        this.closeButton = (ImageView) findViewById(R.id.ivClose);
        this.ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        this.noButton = (TextView) findViewById(R.id.tvNo);
        this.yesButton = (TextView) findViewById(R.id.tvYes);
        this.closeButton.setOnClickListener(new ExitClickListener(this, 0));
        this.noButton.setOnClickListener(new ExitClickListener(this, 1));
        this.yesButton.setOnClickListener(new ExitClickListener(this, 2));
        this.ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(19, this));
        // Passing this as the lifecycle owner makes the dispatcher drop the callback when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(1, this, true));
    }
}
