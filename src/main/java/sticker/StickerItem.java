package sticker;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.TextStrickers.ClgSingleFingerView;

/**
 * A sticker placed on a title, with its place in the screen's sticker list.
 */
public class StickerItem {
    public final ClgSingleFingerView view;
    public final int index;

    public StickerItem(ClgSingleFingerView view, int index) {
        this.view = view;
        this.index = index;
    }
}
