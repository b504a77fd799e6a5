/*
 * Lists slideshow transitions as text labels in item_thumb cells. Each ThemeSelectModel carries
 * only the selected flag. The label comes from StickerCacheHelper.themeNames by position, so that
 * list needs an entry for every index of themes. A tap calls selectItem, which rewrites every flag
 * and rebinds the whole list, then sends the listener a null bitmap and the index.
 */
package adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.ThemeSelectModel;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import java.util.ArrayList;

import data.StickerCacheHelper;
import ui.StickerCategoryAdapter;

/**
 * The slideshow's transitions, by name (StickerCacheHelper.themeNames, in the same order as the
 * list): a tap marks the transition and tells the listener its position.
 */
public class ThemeAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.Holder> {
    public final ArrayList<ThemeSelectModel> themes;
    public final Activity activity;
    public final PreviewListener listener;

    public ThemeAdapter(ArrayList<ThemeSelectModel> themes, Activity activity, PreviewListener listener) {
        this.themes = themes;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Sets the flag true at position and false everywhere else. For example, position 2 of 5
     * leaves only item 2 marked, and a position outside the list clears all of them.
     */
    public void selectItem(int position) {
        for (int i = 0; i < this.themes.size(); i++) {
            this.themes.get(i).setSelectedTheme(i == position);
        }
        notifyDataSetChanged();
    }

    @Override
    public StickerCategoryAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerCategoryAdapter.Holder(LayoutInflater.from(this.activity).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(StickerCategoryAdapter.Holder holder, int position) {
        TextView label = holder.itemView.findViewById(R.id.tvLabel);
        label.setVisibility(View.VISIBLE);
        label.setText(StickerCacheHelper.themeNames.get(position));
        // The colour is set in both cases on every bind, so a recycled cell does not keep the mark
        // of its previous item.
        holder.itemView.setBackgroundColor(this.themes.get(position).isSelectedTheme() ? Color.parseColor("#FF3158") : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            selectItem(index);
            // Transitions have no picture, so the listener gets only the index.
            this.listener.onEffectSelected(null, index);
        });
    }

    @Override
    public int getItemCount() {
        return this.themes.size();
    }
}
