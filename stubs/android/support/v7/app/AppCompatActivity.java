// Stand-in for the old support library's AppCompatActivity (com.android.support, not served),
// which the video player library (jiaozivideoplayer 6.x) was built against. No screen of the app is
// one, so the player's checks find none and it uses the plain Activity and Window instead.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return null;
    }
}
