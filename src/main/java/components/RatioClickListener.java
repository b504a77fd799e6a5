/*
 * One listener, bound to a single PreviewActivity2, opens the ratio tab: it resets the bottom
 * menu, tints this tab's icon and label blue through PathBuilder, then shows the ratio panel.
 */
package components;

import android.view.View;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PreviewActivity2;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import util.PathBuilder;

/**
 * The slideshow's ratio tab: opens the list of the video's shapes.
 */
public class RatioClickListener implements View.OnClickListener {
    public final PreviewActivity2 activity;

    public RatioClickListener(PreviewActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The reset runs before the tint, so the blue set below is the tab's last state.
        this.activity.resetBottomMenu();
        PathBuilder.setImageTint(this.activity, R.color.blue, this.activity.ratioIcon);
        PathBuilder.setTextTint(this.activity, R.color.blue, this.activity.ratioLabel);
        this.activity.ratioLayout.setVisibility(View.VISIBLE);
    }
}
