package sticker;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.TextStrickers.ClgSingleFingerView;

/**
 * A sticker placed on the end title (the same as a StickerItem).
 */
public class ImageSticker extends StickerItem {
    public ImageSticker(ClgSingleFingerView view, int index) {
        super(view, index);
    }
}
