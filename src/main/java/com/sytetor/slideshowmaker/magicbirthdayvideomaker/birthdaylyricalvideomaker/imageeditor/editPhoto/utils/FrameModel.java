package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The content server's list of frames or greeting cards, {"data":[{"assets":"/111/name.png"}]}:
 * each item's path under FrameActivity.FRAME_BASE_URL. Read and written with Gson.
 */
public class FrameModel {
    private List<Datum> data = new ArrayList<>();

    public List<Datum> getData() {
        return this.data;
    }

    public static class Datum {
        private String assets;

        public String getAssets() {
            return this.assets;
        }
    }
}
