/*
 * One RecyclerView adapter serves several editor lists, chosen by type and by the activity it was
 * built with. It keeps no list of its own: on every call, items() reads the backing list from
 * MyApplication or from public fields of the host, so the host must change those lists and then
 * notify. A category tap marks one category selected, asks the host to load that folder's stickers
 * and rebuilds the sticker grid with a fresh type 1 adapter. A sticker tap hands the path to the
 * host, and a picker tap removes the photo.
 */
package ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.AddEndTitleActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.AddStartTitleActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SelectEffectActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.VideoPreviewActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.ImageData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.StickerCategoryModel;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import java.io.File;
import java.util.List;

import components.PreviewCallback;

/**
 * The editors' small image lists, told apart by type.
 * 0, the sticker categories of a title screen or an effect screen: a tap selects the category and
 * shows its stickers in the sticker grid (rvselect_strickers). 1, that grid: a tap adds the
 * sticker to the title or the effect.
 * 5, the photos picked in the photo picker: a tap takes the photo out again.
 */
public class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.Holder> {
    public final Activity activity;
    /**
     * 0 means categories, 1 stickers and 5 picked photos; any other value is treated as stickers
     * of the host.
     */
    public final int type;

    /** The categories; the stickers of the selected one are shown at once. */
    public StickerCategoryAdapter(Activity activity) {
        // Delegating first sets the fields. showStickers then needs the host's grid view, so the
        // host's layout must be in place before this adapter is built.
        this(activity, 0);
        showStickers();
    }

    public StickerCategoryAdapter(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * Checked in order: the picker list first, then the host type. A host that is none of the
     * first three is cast to AddEndTitleActivity, so any other host type throws
     * ClassCastException.
     */
    private List items() {
        if (this.type == 5) {
            return MyApplication.selectedImages;
        }
        if (this.activity instanceof AddStartTitleActivity) {
            AddStartTitleActivity title = (AddStartTitleActivity) this.activity;
            return this.type == 0 ? title.stickerCategories : title.stickerImages;
        }
        if (this.activity instanceof SelectEffectActivity) {
            SelectEffectActivity effect = (SelectEffectActivity) this.activity;
            return this.type == 0 ? effect.stickerCategories : effect.stickerFiles;
        }
        if (this.activity instanceof VideoPreviewActivity) {
            VideoPreviewActivity video = (VideoPreviewActivity) this.activity;
            return this.type == 0 ? video.stickerCategories : video.stickerItems;
        }
        AddEndTitleActivity title = (AddEndTitleActivity) this.activity;
        return this.type == 0 ? title.stickerCategories : title.selectedImagePaths;
    }

    /**
     * Items may be category models, image data or plain path strings; anything else fails the
     * String cast.
     */
    private String pathAt(int position) {
        Object item = items().get(position);
        if (item instanceof StickerCategoryModel) {
            return ((StickerCategoryModel) item).getPath();
        }
        return item instanceof ImageData ? ((ImageData) item).getImagePath() : (String) item;
    }

    public void showStickers() {
        RecyclerView grid = this.activity.findViewById(R.id.rvselect_strickers);
        // Five columns. Each call puts a new type 1 adapter in place, so the grid reads the host's
        // current sticker list afresh.
        grid.setLayoutManager(new GridLayoutManager(this.activity, 5));
        grid.setAdapter(new StickerCategoryAdapter(this.activity, 1));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(this.activity).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Object item = items().get(position);
        // Only a selected category gets the highlight; stickers and photos always bind
        // transparent, which also clears a recycled row.
        boolean selected = item instanceof StickerCategoryModel && ((StickerCategoryModel) item).isSelected();
        holder.itemView.setBackgroundColor(selected ? Color.parseColor("#FF3158") : Color.TRANSPARENT);
        Glide.with(this.activity).load(pathAt(position)).into(holder.image);
        // The position is read at tap time rather than captured at bind time, so it still matches
        // the row after items move.
        holder.itemView.setOnClickListener(v -> onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items().size();
    }

    public void onItemClick(int position) {
        String path = pathAt(position);
        if (this.type == 5) {
            // Removes by index from the shared list; a full refresh follows because every later
            // position shifts down by one.
            MyApplication.selectedImages.remove(position);
            notifyDataSetChanged();
        } else if (this.type == 0) {
            // After the loop exactly one category is selected, the tapped one.
            List categories = items();
            for (int i = 0; i < categories.size(); i++) {
                ((StickerCategoryModel) categories.get(i)).setSelected(i == position);
            }
            // The category is the folder that holds its thumb.png.
            String folder = new File(path).getParentFile().getName();
            // Example: for a path ending in hearts/thumb.png the name passed on is hearts; each
            // host type has its own loader for that name.
            if (this.activity instanceof AddStartTitleActivity) {
                ((AddStartTitleActivity) this.activity).loadStickerImages(folder);
            } else if (this.activity instanceof SelectEffectActivity) {
                ((SelectEffectActivity) this.activity).loadStickers(folder);
            } else if (this.activity instanceof VideoPreviewActivity) {
                ((VideoPreviewActivity) this.activity).loadStickerItems(folder);
            } else {
                ((AddEndTitleActivity) this.activity).loadStickerFolder(folder);
            }
            // Redraws the highlight first, then showStickers swaps in a new grid adapter over the
            // freshly loaded stickers.
            notifyDataSetChanged();
            showStickers();
        } else if (this.activity instanceof AddStartTitleActivity) {
            ((AddStartTitleActivity) this.activity).addImageSticker(path, false);
        } else if (this.activity instanceof SelectEffectActivity) {
            SelectEffectActivity effect = (SelectEffectActivity) this.activity;
            // The decoded bitmap goes to PreviewCallback.addSticker on the effect container, and
            // the view it returns is stored in the host's bottomFingerView.
            effect.bottomFingerView = PreviewCallback.addSticker(effect, effect.containerLayout, BitmapFactory.decodeFile(path));
        } else if (this.activity instanceof VideoPreviewActivity) {
            VideoPreviewActivity video = (VideoPreviewActivity) this.activity;
            // Same as the effect screen, but the sticker is placed on the video screen's theme
            // frame and kept in clgSingleFingerView.
            video.clgSingleFingerView = PreviewCallback.addSticker(video, video.themeFrame, BitmapFactory.decodeFile(path));
        } else {
            ((AddEndTitleActivity) this.activity).addStickerView(path, false);
        }
    }

    /**
     * View holder for the single thumbnail layout; ThemeAdapter reuses it as well.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(View view) {
            super(view);
            this.image = view.findViewById(R.id.ivThumb);
        }
    }
}
