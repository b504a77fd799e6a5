/*
 * Ties a horizontal RecyclerView of tabs to a ViewPager. setUpWithAdapter installs the tab adapter
 * and listens to that adapter's pager. Each page change updates the adapter's indicator position,
 * redraws the tabs and scrolls the chosen tab into view.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.features.sticker.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one for each page of a ViewPager: the adapter draws the tabs and moves the pager;
 * the indicator follows the page shown.
 */
public class RecyclerTabLayout extends RecyclerView {

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
    }

    public void setUpWithAdapter(Adapter<?> adapter) {
        setAdapter(adapter);
        adapter.getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Set before notifyDataSetChanged so the tabs read the new position as they
                // rebind.
                adapter.mIndicatorPosition = position;
                adapter.notifyDataSetChanged();
                scrollToPosition(position);
            }
        });
    }

    public abstract static class Adapter<T extends ViewHolder> extends RecyclerView.Adapter<T> {
        protected ViewPager mViewPager;
        /**
         * Starts at 0, the pager's first page; here only the page listener changes it.
         */
        protected int mIndicatorPosition;

        public Adapter(ViewPager viewPager) {
            this.mViewPager = viewPager;
        }

        public ViewPager getViewPager() {
            return this.mViewPager;
        }

        public int getCurrentIndicatorPosition() {
            return this.mIndicatorPosition;
        }
    }
}
