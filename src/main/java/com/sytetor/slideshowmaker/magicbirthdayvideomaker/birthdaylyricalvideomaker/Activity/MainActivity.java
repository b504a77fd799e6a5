/*
 * Home screen. onCreate binds each button to start one screen, adding extras where the target is
 * opened in a particular mode: frame=true for GalleryActivity and type=1 for FrameActivity. None
 * of the taps finish this screen, so it stays on the back stack under every screen it opens.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Activity.LyricalActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Activity.MagicActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.FrameActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.picker.GalleryActivity;

import ui.BaseActivity;

/**
 * Home: one button for each screen that nothing else opens. Back asks before leaving, as the
 * first-run language screen does.
 */
public class MainActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnCreate).setOnClickListener(view -> startActivity(new Intent(this, SelectOptionActivity.class)));
        findViewById(R.id.btnMagic).setOnClickListener(view -> startActivity(new Intent(this, MagicActivity.class)));
        findViewById(R.id.btnPhotoFrame).setOnClickListener(view -> startActivity(new Intent(this, GalleryActivity.class).putExtra("frame", true)));
        findViewById(R.id.btnGreetings).setOnClickListener(view -> startActivity(new Intent(this, FrameActivity.class).putExtra("type", 1)));
        findViewById(R.id.btnLyrical).setOnClickListener(view -> startActivity(new Intent(this, LyricalActivity.class)));
        findViewById(R.id.btnReminders).setOnClickListener(view -> startActivity(new Intent(this, AddReminderActivity.class)));
        findViewById(R.id.btnCreations).setOnClickListener(view -> startActivity(new Intent(this, CreationActivity.class)));
        findViewById(R.id.btnSettings).setOnClickListener(view -> startActivity(new Intent(this, SettingsActivity.class)));
    }

    /**
     * Back never finishes home directly. It opens ExitRateActivity on top, whose close button or
     * back only finish that screen, which returns the user here.
     */
    @Override
    public final void onBackPressed() {
        startActivity(new Intent(this, ExitRateActivity.class));
    }
}
