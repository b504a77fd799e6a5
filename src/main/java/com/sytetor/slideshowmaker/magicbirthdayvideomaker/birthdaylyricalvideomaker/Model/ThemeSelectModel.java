/*
 * Pairs a theme name with a selected flag that callers toggle.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model;

import androidx.annotation.Keep;

@Keep
public class ThemeSelectModel {
    /**
     * Has no getter, so only same-package code can read it; selectedTheme starts false.
     */
    String themeName;
    boolean selectedTheme;

    public ThemeSelectModel(String themeName) {
        this.themeName = themeName;
    }

    public boolean isSelectedTheme() {
        return this.selectedTheme;
    }

    public void setSelectedTheme(boolean selectedTheme) {
        this.selectedTheme = selectedTheme;
    }
}
