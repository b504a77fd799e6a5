/*
 * Backs a grid with one square cell per colour in the given array, reusing a recycled cell when
 * the grid offers one and painting it with that colour.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.text;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * A grid of colours for the text editor (TextnewActivity), one square cell each.
 */
public class ColorAdapter extends BaseAdapter {
    private final int[] colors;
    private final Context context;

    public ColorAdapter(int[] colors, Context context) {
        this.colors = colors;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.colors.length;
    }

    @Override
    public Object getItem(int position) {
        // The colour comes back boxed as an Integer.
        return this.colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView : new View(this.context);
        // The cell side is 40 dp in pixels and is set again on each bind: at density 3 it is 120
        // px.
        int size = Math.round(40 * this.context.getResources().getDisplayMetrics().density);
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        cell.setBackgroundColor(this.colors[position]);
        return cell;
    }
}
