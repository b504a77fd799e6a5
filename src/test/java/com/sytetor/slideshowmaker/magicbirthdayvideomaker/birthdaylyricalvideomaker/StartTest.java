/*
 * Walks the app's first screens under Robolectric: splash, language choice, permission screen and
 * home. next() pops the Intent an activity started last and builds that screen from it, so each
 * step of a test feeds the next. pickLanguage() and chooseLanguage() replay the language choice
 * for these tests and others. The tests also check that the splash goes straight home once a
 * language is saved and permissions are granted, and that repeated refusals end in a dialog that
 * opens the app's system settings.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.MainActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PermissionActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SelectLanguageActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the activity the given one started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // If nothing was started, the Intent is null and the next line fails with an exception
        // rather than an assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume, so its views exist when
        // the caller looks them up.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Taps the language at the position and Welcome. */
    static void pickLanguage(SelectLanguageActivity language, int position) {
        RecyclerView list = language.findViewById(R.id.vvv_rvLanguage);
        // A RecyclerView makes no view holders until it is laid out; without this the lookup below
        // returns null. The 5000-pixel height leaves room for every row up to the position to be
        // bound.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        language.findViewById(R.id.vvv_btnWelcome).performClick();
        // Runs the work the taps posted to the main looper, so the saved choice and the started
        // screen are in place when the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A first start: the language at the position chosen on the language screen; the screen it leads to is not followed. */
    static void chooseLanguage(int position) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SelectLanguageActivity language = next(splash, SelectLanguageActivity.class);
        pickLanguage(language, position);
        // Pops the Intent the language screen started, so that screen is never built.
        shadowOf(language).getNextStartedActivity();
    }

    static void grantMediaPermissions() {
        // Grants every permission the splash asks for on the application's shadow, so later
        // permission checks pass.
        shadowOf(MyApplication.instance).grantPermissions(SplashActivity.PERMISSIONS);
    }

    /** FileProvider keeps the storage folders it met first, and each test has its own: they are forgotten. */
    static void forgetSharedFolders() throws ReflectiveOperationException {
        // The field is private and static, so it is read through reflection with a null receiver;
        // if the field is missing, the exception reaches the caller.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void firstStartPicksLanguageThenAsksPermissionsThenHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SelectLanguageActivity language = next(splash, SelectLanguageActivity.class);
        assertTrue(splash.isFinishing());

        // Position 1 is the row expected to be Chinese, as the assertions below check.
        pickLanguage(language, 1);

        assertEquals(language.getString(R.string.chinese), MyApplication.instance.preferences.getString("SelectedLanguageTitle", null));
        assertEquals(Locale.SIMPLIFIED_CHINESE, Locale.getDefault());
        PermissionActivity permission = next(language, PermissionActivity.class);

        grantMediaPermissions();
        permission.findViewById(R.id.txtStart).performClick();
        next(permission, MainActivity.class);
        assertTrue(permission.isFinishing());
    }

    @Test
    public void laterStartGoesHome() {
        // apply() updates the in-memory preferences at once, so the splash built below already
        // reads the saved choice.
        MyApplication.instance.editor.putBoolean("SelectedLanguage", true).apply();
        grantMediaPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void permissionRefusedForGoodShowsSettingsDialog() {
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        View start = permission.findViewById(R.id.txtStart);
        start.performClick();
        // The first Start asks for all the splash's permissions in one request; none is granted
        // here.
        assertEquals(SplashActivity.PERMISSIONS.length, shadowOf(permission).getLastRequestedPermission().requestedPermissions.length);

        // Refused, and the system shows no rationale any more: the next Start opens the dialog.
        start.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(permission.isDialogShown);

        dialog.findViewById(R.id.txtStart).performClick();
        Intent settings = shadowOf(permission).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for this app's own package.
        assertEquals("package:" + permission.getPackageName(), settings.getDataString());
    }
}
