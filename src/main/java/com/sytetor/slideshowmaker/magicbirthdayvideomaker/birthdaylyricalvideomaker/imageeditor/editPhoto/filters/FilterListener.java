/*
 * Callback that passes the name of a chosen filter to its receiver.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.filters;

public interface FilterListener {
    void onFilterSelected(String filterName);
}
