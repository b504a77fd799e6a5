/*
 * Shows an exit confirmation screen with a native ad. The close, no and yes controls all share one
 * click listener type, told apart by the integer codes 0, 1 and 2. The system back gesture goes
 * through a back-pressed callback instead of the default handling.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import ui.BaseActivity;
import ui.ExitClickListener;

import callback.BackPressedCallback;

public class ExitThankYouActivity extends BaseActivity {


    /**
     * This is the code given to the close button's listener. The other two buttons pass the
     * literal codes 1 and 2.
     */
    public static final int DEFAULT_VALUE = 0;
    public ImageView closeButton;
    public TextView noButton;
    public TextView yesButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_thank_you);

        MyApplication.adManager.loadNativeAd(ExitThankYouActivity.this, findViewById(R.id.flNative));

        closeButton = findViewById(R.id.ivClose);
        closeButton.setOnClickListener(new ExitClickListener(this,DEFAULT_VALUE));

        noButton = findViewById(R.id.tvNo);
        noButton.setOnClickListener(new ExitClickListener(this,1));

        yesButton = findViewById(R.id.tvYes);
        yesButton.setOnClickListener(new ExitClickListener(this,2));

        // Registering with this activity as the lifecycle owner ties the callback to its
        // lifecycle, so the dispatcher removes it when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(2,this, true));
    }


}
