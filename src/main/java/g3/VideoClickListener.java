package g3;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.FullScreenActivity;

/**
 * A tap on FullScreenActivity's video plays or pauses it, as the play/pause button does.
 */
public class VideoClickListener extends PlayPauseClickListener {

    public VideoClickListener(FullScreenActivity activity) {
        super(activity);
    }
}
