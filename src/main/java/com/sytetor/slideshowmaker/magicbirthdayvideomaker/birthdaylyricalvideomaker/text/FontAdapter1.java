/*
 * Backs a list with one full-width row per font path, each showing the text Abc in black, set in
 * that font, which is loaded from the app's assets on every bind.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.text;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The text editor's fonts (asset paths), each cell a sample written in its font.
 */
public class FontAdapter1 extends BaseAdapter {
    private final String[] fonts;
    private final Context context;

    public FontAdapter1(String[] fonts, Context context) {
        this.fonts = fonts;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return this.fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Casting a recycled view to TextView holds because this adapter creates only TextViews.
        TextView cell = convertView != null ? (TextView) convertView : new TextView(this.context);
        // Rows are 48 dp high, which is 96 px at density 2.
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(48 * this.context.getResources().getDisplayMetrics().density)));
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(0xFF000000);
        cell.setText("Abc");
        // The path is relative to the assets folder; a path with no such asset makes
        // createFromAsset throw.
        cell.setTypeface(Typeface.createFromAsset(this.context.getAssets(), this.fonts[position]));
        return cell;
    }
}
