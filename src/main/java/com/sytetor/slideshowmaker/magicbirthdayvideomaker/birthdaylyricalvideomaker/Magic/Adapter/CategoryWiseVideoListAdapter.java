/*
 * A RecyclerView adapter over a private list of EffectClass that MagicActivity replaces through
 * addAll. Each bind loads the thumbnail with Glide and wires a click. The click bumps the shared
 * MagicConst.watchMagic counter and then hands the template back to the activity's
 * checkAndOpenVideoPlayerActivity. ViewHolder caches the two views so binding does no lookups.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Activity.MagicActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Extra.MagicConst;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Model.EffectClass;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import java.util.ArrayList;
import java.util.List;

import util.PathBuilder;

/**
 * The template grid: each cell shows a template's thumbnail and title; a tap counts a preview
 * watched (MagicConst.watchMagic) and opens it.
 */
public class CategoryWiseVideoListAdapter extends RecyclerView.Adapter<CategoryWiseVideoListAdapter.ViewHolder> {
    private final MagicActivity activity;
    /**
     * The adapter keeps its own copy, so later changes to the caller's list do not show until
     * addAll is called again.
     */
    private final List<EffectClass> effects = new ArrayList<>();

    public CategoryWiseVideoListAdapter(MagicActivity activity) {
        this.activity = activity;
    }

    /** Shows these templates in place of the ones shown before. */
    public void addAll(List<EffectClass> effects) {
        // Clearing before adding makes addAll a replacement: passing 5 templates after 12 leaves
        // exactly 5 cells.
        this.effects.clear();
        this.effects.addAll(effects);
        // The whole grid is redrawn, since the old and new lists may differ everywhere.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(PathBuilder.inflate(parent, R.layout.item_magic_template, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EffectClass effect = this.effects.get(position);
        // Glide loads the thumbnail asynchronously and ties the request to the activity's
        // lifecycle.
        Glide.with(this.activity).load(effect.getNewthumbnail()).into(holder.thumbnail);
        holder.title.setText(effect.getTitle());
        holder.itemView.setOnClickListener(view -> {
            // The counter is raised before checkAndOpenVideoPlayerActivity runs, so any count that
            // method reads already includes this tap.
            MagicConst.watchMagic++;
            // The click uses the effect captured at bind time for this position.
            this.activity.checkAndOpenVideoPlayerActivity(effect);
        });
    }

    @Override
    public int getItemCount() {
        return this.effects.size();
    }

    /**
     * Caches the thumbnail and title views once per inflated cell, so onBindViewHolder does no
     * findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView title;

        ViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.ivThumb);
            this.title = view.findViewById(R.id.tv_title);
        }
    }
}
