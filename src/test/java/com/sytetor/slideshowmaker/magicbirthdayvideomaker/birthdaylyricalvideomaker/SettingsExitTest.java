/*
 * Walks through the settings screen and the exit screens that are reached from home, and checks
 * each outgoing intent and that each screen finishes when expected. Settings are opened the same
 * way every time, through the home button. Language choice is read back from MyApplication's
 * shared preferences.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker;

import static com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.StartTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.ExitRateActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.ExitThankYouActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.MainActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SelectLanguageActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SettingsActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.helperr.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsExitTest {

    /**
     * Opens settings through the home button, then returns the settings activity that home
     * started.
     */
    private SettingsActivity openSettings() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnSettings).performClick();
        return next(home, SettingsActivity.class);
    }

    @Test
    public void settingsRowsSendTheirIntents() {
        // The stored title contains a line break. The settings row shows it without one.
        MyApplication.instance.editor.putString("SelectedLanguageTitle", "German\n(Deutsch)").apply();
        SettingsActivity settings = openSettings();
        assertEquals("German(Deutsch)", ((TextView) settings.findViewById(R.id.tvLanguage)).getText().toString());
        // Rating and sharing both point to the app's store page, which is built from the package
        // name.
        String play = "https://play.google.com/store/apps/details?id=" + settings.getPackageName();

        settings.findViewById(R.id.llRateUs).performClick();
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(play, rate.getDataString());

        settings.findViewById(R.id.llShareApp).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // Sharing is wrapped in a chooser, so the actual send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(play));

        settings.findViewById(R.id.llPrivacyPolicy).performClick();
        assertEquals(settings.getString(R.string.privacy_policy_url), shadowOf(settings).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.llAboutUs).performClick();
        // About us opens a dialog on the settings screen, not a new activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        settings.findViewById(R.id.ivBack).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void changeLanguageRestartsHome() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.llChangeLanguge).performClick();
        SelectLanguageActivity language = next(settings, SelectLanguageActivity.class);
        // When reached from settings, the language screen is not in its splash-screen mode.
        assertFalse(language.fromSplash);

        // The assertions below expect this entry to be German.
        StartTest.pickLanguage(language, 14);

        Intent home = shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TASK rebuilds home from scratch, so screens that are already open do not keep the
        // old language.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(language.getString(R.string.german), MyApplication.instance.preferences.getString("SelectedLanguageTitle", null));
        // Opening settings again shows the new title in the same one-line form as the first test.
        assertEquals("German(Deutsch)", ((TextView) openSettings().findViewById(R.id.tvLanguage)).getText().toString());
    }

    @Test
    public void exitScreenStaysOrLeaves() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back on home opens the rating screen instead of closing the app. Each of the three
        // rounds below leaves that screen a different way: No, back, and Yes.
        home.onBackPressed();
        ExitRateActivity exit = next(home, ExitRateActivity.class);
        exit.findViewById(R.id.tvNo).performClick();
        assertTrue(exit.isFinishing());

        home.onBackPressed();
        exit = next(home, ExitRateActivity.class);
        exit.onBackPressed();
        assertTrue(exit.isFinishing());

        home.onBackPressed();
        exit = next(home, ExitRateActivity.class);
        exit.findViewById(R.id.tvYes).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void highRatingOpensPlayThenThanks() {
        ExitRateActivity exit = Robolectric.buildActivity(ExitRateActivity.class).setup().get();
        RatingBar stars = exit.findViewById(R.id.ratingBar);
        // The listener is called directly with five stars and fromUser true, which stands in for a
        // user's tap on the custom rating bar.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 5, true);
        ExitThankYouActivity thanks = next(exit, ExitThankYouActivity.class);
        // A high rating opens the store page, shows the thank-you screen, and closes the rating
        // screen.
        assertEquals("https://play.google.com/store/apps/details?id=" + exit.getPackageName(), shadowOf(exit).getNextStartedActivity().getDataString());
        assertTrue(exit.isFinishing());
        thanks.findViewById(R.id.ivClose).performClick();
        assertTrue(thanks.isFinishing());
    }
}
