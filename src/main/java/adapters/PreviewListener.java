package adapters;

import android.graphics.Bitmap;

/**
 * Told when an item of an editor's list is chosen: its picture (null where the list has none) and
 * its position.
 */
public interface PreviewListener {
    void onEffectSelected(Bitmap bitmap, int position);
}
