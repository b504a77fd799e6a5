/*
 * Shows a row of icon tabs above a ViewPager, with one tab for each pager page and a fixed
 * drawable for each of the first thirteen positions. The tab count comes from the pager's adapter,
 * which is read once when this adapter is built. A tap moves the pager to that page, stores the
 * position in the static selecred field and rebinds every tab, so the tapped tab gets the white
 * background and the rest get the main background. Because selecred is static, all instances share
 * the highlighted tab, and it survives recreating the adapter.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.features.sticker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import util.PathBuilder;

public class TopTabEditAdapter extends RecyclerTabLayout.Adapter<TopTabEditAdapter.ViewHolder> {

    /**
     * This initializer runs after the superclass constructor returns, so it reads mViewPager as
     * that constructor left it; the field is never updated, so a later change of the pager's
     * adapter is not picked up here.
     */
    private PagerAdapter mAdapater = mViewPager.getAdapter();
    public static int selecred = 0;
    private Context context;

    public TopTabEditAdapter(ViewPager viewPager, Context context) {
        super(viewPager);
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(PathBuilder.inflate(parent, R.layout.top_tab_view, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The selected tab gets a white background, the others the main background
        if (selecred == position) {
            holder.frame_main.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.frame_main.setBackgroundColor(context.getResources().getColor(R.color.bg_main));
        }
        // Only positions 0 through 12 map to an icon; any other position sets no drawable.
        switch (position) {
            case 0:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.cat));

                break;
            case 1:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.cheek));

                break;
            case 2:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.diadem));

                break;
            case 3:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.eye));

                break;
            case 4:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.giddy));

                break;
            case 5:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.glasses));

                break;
            case 6:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.tie));

                break;
            case 7:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.heard));

                break;
            case 8:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.emoij));

                break;
            case 9:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.text));

                break;
            case 10:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.other));

                break;
            case 11:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.muscle));

                break;
            case 12:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.tatoo));

                break;

        }
        // The selected state follows the superclass indicator position, which is tracked
        // separately from selecred, the field that drives the background.
        holder.imageView.setSelected(position == getCurrentIndicatorPosition());

        holder.frame_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when this holder was bound, so tapping the fourth
                // tab moves the pager to page 3.
                getViewPager().setCurrentItem(position);
                selecred = position;

                // Rebinding every item is needed so the previously highlighted tab drops back to
                // the main background.
                notifyDataSetChanged();

            }
        });
    }


    @Override
    public int getItemCount() {
        return mAdapater.getCount();
    }

    /**
     * Holds the icon and its clickable frame, looked up once for each inflated view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        FrameLayout frame_main;

        public ViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.image);
            frame_main = view.findViewById(R.id.frame_main);
        }
    }
}
