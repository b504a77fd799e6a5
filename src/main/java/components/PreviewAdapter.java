/*
 * Drives two lists of PreviewActivity2 from one class: kind 0 reads the activity's ratios, any
 * other kind its sticker categories, and items() makes that choice for every method. Binding shows
 * a ratio's icon and label or a category's thumbnail, and highlights whichever item is flagged as
 * selected. A tap flags only that item, rebinds the list, then passes the choice to the activity.
 */
package components;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PreviewActivity2;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.Ratio;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.StickerCategoryModel;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import java.io.File;
import java.util.List;

import ui.StickerCategoryAdapter;

/**
 * Lists of PreviewActivity2, told apart by kind (the third argument is always 0).
 * 0, the video's shapes (ratios): a tap chooses the shape as the format buttons do. 1, the sticker
 * categories: a tap shows that category's stickers.
 */
public class PreviewAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.Holder> {
    public final PreviewActivity2 activity;
    public final int kind;

    public PreviewAdapter(PreviewActivity2 activity, int kind, int unused) {
        this.activity = activity;
        this.kind = kind;
    }

    private List items() {
        // The activity's own list is returned, so flags set here are seen by the activity, and the
        // count follows that list's size.
        return this.kind == 0 ? this.activity.ratios : this.activity.stickerCategories;
    }

    @Override
    public StickerCategoryAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerCategoryAdapter.Holder(LayoutInflater.from(this.activity).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(StickerCategoryAdapter.Holder holder, int position) {
        Object item = items().get(position);
        boolean selected;
        // The mode here is read from the item's type rather than from kind.
        if (item instanceof Ratio) {
            Ratio ratio = (Ratio) item;
            holder.image.setImageResource(ratio.getIcon());
            TextView label = holder.itemView.findViewById(R.id.tvLabel);
            label.setVisibility(View.VISIBLE);
            label.setText(ratio.getText());
            selected = ratio.isSelect();
        } else {
            Glide.with(this.activity).load(((StickerCategoryModel) item).getPath()).into(holder.image);
            selected = ((StickerCategoryModel) item).isSelected();
        }
        holder.itemView.setBackgroundColor(selected ? Color.parseColor("#FF3158") : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> onItemClick(holder.getAdapterPosition()));
    }

    /**
     * For a category whose thumbnail is at .../cakes/thumb.png, a tap ends by loading the sticker
     * folder cakes.
     */
    public void onItemClick(int position) {
        List items = items();
        // Single choice: every item is set, true only at the tapped position, so any former
        // selection is cleared.
        for (int i = 0; i < items.size(); i++) {
            if (this.kind == 0) {
                ((Ratio) items.get(i)).setSelect(i == position);
            } else {
                ((StickerCategoryModel) items.get(i)).setSelected(i == position);
            }
        }
        // Rebinding every cell moves the highlight to the tapped item.
        notifyDataSetChanged();
        PreviewActivity2 preview = this.activity;
        if (this.kind == 0) {
            // The ratio's position picks the button (0 square, 1 portrait, 2 landscape), and the
            // activity handles it as that button's click.
            preview.onClick(new View[]{preview.squareButton, preview.portraitButton, preview.landscapeButton}[position]);
            return;
        }
        // The category is the folder that holds its thumb.png.
        preview.loadStickerFolder(new File(((StickerCategoryModel) items.get(position)).getPath()).getParentFile().getName());
        // The sticker picker may not exist yet; when it does, it is told to rebind so it shows the
        // new category's stickers.
        if (preview.stickerPicker != null) {
            preview.stickerPicker.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items().size();
    }
}
