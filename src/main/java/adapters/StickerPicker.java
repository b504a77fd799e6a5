/*
 * Shows sticker images from file paths in a grid, reusing StickerCategoryAdapter's holder and the
 * item_thumb layout. Glide loads each thumbnail. A tap decodes the full file with BitmapFactory
 * and passes it, with its position, to the public listener, which can be set or replaced at any
 * time.
 */
package adapters;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import java.util.ArrayList;

import ui.StickerCategoryAdapter;

/**
 * The sticker grid of an editor: a tap hands the sticker's picture to the listener.
 */
public class StickerPicker extends RecyclerView.Adapter<StickerCategoryAdapter.Holder> {
    public final ArrayList<String> paths;
    /**
     * While this is null, taps do nothing.
     */
    public PreviewListener listener;

    public StickerPicker(ArrayList<String> paths) {
        this.paths = paths;
    }

    @Override
    public StickerCategoryAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerCategoryAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(StickerCategoryAdapter.Holder holder, int position) {
        Glide.with(holder.image).load(this.paths.get(position)).into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than bind time, so it matches the list even
            // if items moved since binding.
            int index = holder.getAdapterPosition();
            if (this.listener != null) {
                // decodeFile runs on the main thread at each tap, and hands the listener null when
                // the file cannot be decoded.
                this.listener.onEffectSelected(BitmapFactory.decodeFile(this.paths.get(index)), index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }
}
