package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Adapter;

import android.content.Intent;
import android.view.View;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Crop.CropActivity;

/**
 * The crop button of a photo in the arrange grid: crops the picked photo (its label) again, into
 * the photo's file. The screen gets the result with the photo's position as the request code.
 */
public class AddClickListener implements View.OnClickListener {
    private final RecyclerListAdapter adapter;
    private final int position;

    public AddClickListener(RecyclerListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity, CropActivity.class)
                .putExtra("mUrl", (String) this.adapter.labels.get(this.position))
                .putExtra("imagePath", (String) this.adapter.paths.get(this.position));
        this.adapter.activity.startActivityForResult(intent, this.position);
    }
}
