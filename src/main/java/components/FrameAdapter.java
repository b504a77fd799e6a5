/*
 * One adapter serves two rows, chosen by constructor: a list of bitmaps or an array of theme
 * folders. A non-null themes array decides the mode in binding and counting. Both modes use the
 * shared thumbnail layout and mark the selected cell with a pink background. A tap reports to the
 * listener the bitmap, or null for a theme, along with the cell's current position.
 */
package components;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PreviewActivity2;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SelectEffectActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import java.io.File;
import java.util.ArrayList;

import adapters.PreviewListener;
import ui.StickerCategoryAdapter;

/**
 * A row of an editor's frames. Given bitmaps, the borders: the one chosen last
 * (SelectEffectActivity.selectedPosition) is marked, and a tap hands the border to the screen.
 * Given theme folders, the themes by thumbnail and name: the slideshow's theme is marked, and a tap
 * tells the listener.
 */
public class FrameAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.Holder> {
    public final Activity activity;
    public final ArrayList<Bitmap> frames;
    public final File[] themes;
    public PreviewListener listener;

    public FrameAdapter(Activity activity, ArrayList<Bitmap> frames) {
        this.activity = activity;
        this.frames = frames;
        this.themes = null;
        // The activity must implement PreviewListener, or this cast throws ClassCastException.
        this.listener = (PreviewListener) activity;
    }

    public FrameAdapter(File[] themes, Activity activity) {
        this.activity = activity;
        this.frames = null;
        this.themes = themes;
    }

    @Override
    public StickerCategoryAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerCategoryAdapter.Holder(LayoutInflater.from(this.activity).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(StickerCategoryAdapter.Holder holder, int position) {
        boolean selected;
        if (this.themes != null) {
            // Each theme folder is expected to hold thumb.png. Its folder name is both the label
            // and the key matched against PreviewActivity2.selectedTheme.
            Glide.with(this.activity).load(new File(this.themes[position], "thumb.png")).into(holder.image);
            TextView label = holder.itemView.findViewById(R.id.tvLabel);
            label.setVisibility(View.VISIBLE);
            label.setText(this.themes[position].getName());
            selected = this.themes[position].getName().equals(PreviewActivity2.selectedTheme);
        } else {
            holder.image.setImageBitmap(this.frames.get(position));
            selected = position == SelectEffectActivity.selectedPosition;
        }
        // Unselected cells are reset to transparent, since recycled holders keep the colour of
        // their last use.
        holder.itemView.setBackgroundColor(selected ? Color.parseColor("#FF3158") : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind time, so it stays
            // right after items move.
            int index = holder.getAdapterPosition();
            this.listener.onEffectSelected(this.frames != null ? this.frames.get(index) : null, index);
        });
    }

    @Override
    public int getItemCount() {
        return this.themes != null ? this.themes.length : this.frames.size();
    }
}
