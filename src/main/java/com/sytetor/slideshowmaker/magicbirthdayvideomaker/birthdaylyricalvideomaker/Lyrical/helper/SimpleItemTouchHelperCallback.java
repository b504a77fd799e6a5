package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.helper;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Adapter.RecyclerListAdapter;

/**
 * Drag in any direction moves a photo of the lyrical list; there is no swipe.
 */
public class SimpleItemTouchHelperCallback extends com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.helperr.SimpleItemTouchHelperCallback {

    public SimpleItemTouchHelperCallback(RecyclerListAdapter adapter) {
        super(adapter);
    }
}
