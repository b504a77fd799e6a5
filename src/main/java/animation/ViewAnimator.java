package animation;

import android.view.View;

/**
 * The small press effect of the editors' buttons.
 */
public class ViewAnimator {
    public static void animateClick(View view) {
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(80)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(80)).start();
    }
}
