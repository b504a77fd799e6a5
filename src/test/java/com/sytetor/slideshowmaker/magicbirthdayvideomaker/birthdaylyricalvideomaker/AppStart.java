/*
 * Drives the app's launch chain under Robolectric. It builds SplashActivity and runs the main
 * looper so queued work gets its turn. Then it keeps building whichever activity the current
 * screen started, passing it the started intent, until a screen starts nothing. It then prints
 * that last screen's class name and, depth first, the text of each visible TextView that has any
 * text.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: starts the app from its launcher as a fresh install, follows the screens it opens
 * by itself and prints what the last one shows (README: "Start the app").
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        // getNextStartedActivity takes the intent off the shadow's queue, so each start is
        // followed once. A null ends the walk on the current screen.
        while ((intent = shadowOf(screen).getNextStartedActivity()) != null) {
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // visible() attaches the activity's window, so the decor view that print walks holds
            // the screen's content.
            screen = Robolectric.buildActivity(next, intent).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            // A hidden view stops the walk for its whole subtree, so text inside an invisible
            // parent is never printed.
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks become spaces so each text prints on a single output line.
            System.out.println("  " + ((TextView) view).getText().toString().replace("\n", " "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
