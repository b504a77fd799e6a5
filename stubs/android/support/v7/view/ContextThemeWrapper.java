// Stand-in for the old support library's ContextThemeWrapper (com.android.support, not served),
// which the video player library looks through to find its activity. The app's contexts are the
// framework's and AndroidX's, so the player's check finds none of these.
package android.support.v7.view;

import android.content.ContextWrapper;

public class ContextThemeWrapper extends ContextWrapper {

    public ContextThemeWrapper() {
        super(null);
    }
}
