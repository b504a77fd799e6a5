/*
 * Adapter for a row of thumbnails that reuses StickerCategoryAdapter's holder and layout. The list
 * field holds bitmaps when type is 0 and path strings when type is 2, and binding casts by type,
 * so list and type must match. With type 2, each path is loaded with Glide and a tap asks the
 * effect screen for that theme's frames. Any other type shows bitmaps, and a tap copies the bitmap
 * into the host's title image.
 */
package ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.AddStartTitleActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SelectEffectActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of pictures, told apart by type.
 * 0, the backgrounds of a title screen (bitmaps): a tap puts that background behind the title.
 * 2, the themes of the effect screen (thumbnail paths): a tap plays that theme's frames.
 */
public class ThemeAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.Holder> {
    public final Activity activity;
    /**
     * Holds bitmaps or path strings depending on type; the caller's list object is kept as it was
     * passed.
     */
    public final List backgrounds;
    public final int type;

    public ThemeAdapter(Activity activity, ArrayList<Bitmap> backgrounds) {
        // A bitmap list always goes with type 0.
        this(activity, backgrounds, 0);
    }

    public ThemeAdapter(SelectEffectActivity activity, ArrayList<String> thumbs, int type) {
        // The cast makes this call resolve to the private constructor; without it the call would
        // name this same constructor again.
        this((Activity) activity, thumbs, type);
    }

    private ThemeAdapter(Activity activity, List pictures, int type) {
        this.activity = activity;
        this.backgrounds = pictures;
        this.type = type;
    }

    @Override
    public StickerCategoryAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerCategoryAdapter.Holder(LayoutInflater.from(this.activity).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(StickerCategoryAdapter.Holder holder, int position) {
        if (this.type == 2) {
            Glide.with(this.activity).load((String) this.backgrounds.get(position)).into(holder.image);
            // The position is read at tap time, so it matches the row even after the list shifts.
            holder.itemView.setOnClickListener(v -> ((SelectEffectActivity) this.activity).loadFrames(holder.getAdapterPosition()));
            return;
        }
        holder.image.setImageBitmap((Bitmap) this.backgrounds.get(position));
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            ((ImageView) this.activity.findViewById(R.id.imgTitle)).setImageBitmap((Bitmap) this.backgrounds.get(index));
            if (this.activity instanceof AddStartTitleActivity) {
                ((AddStartTitleActivity) this.activity).backgroundIndex = index;
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.backgrounds.size();
    }
}
