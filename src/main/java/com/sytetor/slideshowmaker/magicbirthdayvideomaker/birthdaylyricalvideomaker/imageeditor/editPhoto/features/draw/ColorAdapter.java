/*
 * Shows the brush palette from ColorUtils as a RecyclerView list of swatches and tracks which one
 * is selected. Each bound row paints its swatch from the entry's colour string, and the first
 * entry is drawn as a bordered "none" icon instead. Tapping a swatch stores its index, passes that
 * entry's colour string to the BrushColorListener and rebinds every row so the marker moves.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.features.draw;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.utils.ColorUtils;

import util.PathBuilder;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    private Context context;
    public BrushColorListener brushColorListener;
    /**
     * Index into colors of the swatch that shows the selection marker; index 0 is the none entry,
     * which never shows a marker.
     */
    public int selectedColorIndex = 0;
    public List<String> colors = ColorUtils.lstColorForBrush();
    private boolean addNoneColor;

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView color;
        ImageView img_selected;

        public ViewHolder(View itemView) {
            super(itemView);
            img_selected = itemView.findViewById(R.id.img_selected);
            color = itemView.findViewById(R.id.color);
        }
    }

    public ColorAdapter(Context context, BrushColorListener listener) {
        this.context = context;
        this.brushColorListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(PathBuilder.inflate(parent, R.layout.color_item2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Color.parseColor throws IllegalArgumentException for any entry it cannot parse, so every
        // colour string must be a valid hex code.
        holder.color.setBackgroundColor(Color.parseColor(colors.get(position)));
        holder.img_selected.setVisibility(View.GONE);


        // The first slot is drawn as the none icon on a border, replacing the colour background
        // set above.
        if (position == 0) {

            holder.color.setImageResource(R.drawable.none);
            holder.color.setBackgroundResource(R.drawable.black_border);

        } else {
            holder.color.setImageResource(0);
            if (selectedColorIndex == position && position > 0) {
                // A fully transparent swatch gets a black border on the marker so the selection
                // stays visible.
                if (colors.get(position).equals("#00000000")) {
                    holder.img_selected.setBackgroundResource(R.drawable.black_border);
                    holder.img_selected.setVisibility(View.VISIBLE);
                } else {
                    holder.img_selected.setVisibility(View.VISIBLE);
                    holder.img_selected.setBackgroundResource(R.drawable.doodle_shape_circle_normal);
                }

            } else {
                holder.color.setBackgroundColor(Color.parseColor(colors.get(position)));
            }
        }

        holder.color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound; notifyDataSetChanged then rebinds
                // all rows so the old marker clears.
                selectedColorIndex = position;
                brushColorListener.onColorChanged(colors.get(selectedColorIndex));
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Only stores the index; the caller must refresh the list, for example with
     * notifyDataSetChanged, before the marker moves.
     */
    public void setSelectedColorIndex(int colorIndex) {
        this.selectedColorIndex = colorIndex;
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }

}
