package ui;

import android.view.View;

/**
 * Long presses on the tabs of CreationActivity (0 images, 1 videos): taken and ignored.
 */
public class CreationLongClickListener implements View.OnLongClickListener {
    public int type;

    public CreationLongClickListener(int type) {
        this.type = type;
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
