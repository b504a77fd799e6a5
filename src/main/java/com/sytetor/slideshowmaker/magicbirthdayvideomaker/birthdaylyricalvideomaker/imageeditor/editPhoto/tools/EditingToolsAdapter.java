/*
 * Backs a RecyclerView with a list of editing tools built once in the constructor, where each row
 * shows a tool's label and icon. Tapping a row sends that row's tool type to the listener given at
 * construction. The same list sets the row count, fills each row when it is bound, resolves clicks
 * by position, and decides by its size which row layout is inflated.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.photoeditor.PhotoEditorView;

import util.PathBuilder;

import java.util.ArrayList;
import java.util.List;

public class EditingToolsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public OnItemSelected mOnItemSelected;
    public List<ToolModel> mToolList = new ArrayList<>();

    public class ToolModel {
        public int mToolIcon;
        public String mToolName;
        public ToolType mToolType;

        public ToolModel(String tName, int tIcon, ToolType tType) {
            this.mToolName = tName;
            this.mToolIcon = tIcon;
            this.mToolType = tType;
        }
    }

    public interface OnItemSelected {
        void onToolSelected(ToolType toolType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgToolIcon;
        TextView txtTool;
        ConstraintLayout wrapTool;


        public ViewHolder(View itemView) {
            super(itemView);
            imgToolIcon = itemView.findViewById(R.id.imgToolIcon);
            txtTool = itemView.findViewById(R.id.txtTool);
            wrapTool = itemView.findViewById(R.id.wrapTool);
            wrapTool.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The row's layout position is used as an index into mToolList, so clicks only
                    // map correctly while the list matches what the RecyclerView shows;
                    // mOnItemSelected must be non-null here.
                    mOnItemSelected.onToolSelected((mToolList.get(getLayoutPosition()).mToolType));
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast is valid because onCreateViewHolder only ever returns the inner ViewHolder
        // type.
        onBindViewHolder((ViewHolder) viewHolder, position);
    }

    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ToolModel item = mToolList.get(position);
        viewHolder.txtTool.setText(item.mToolName);
        viewHolder.imgToolIcon.setImageResource(item.mToolIcon);
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // A list of more than two tools uses row_editing_tools, and a smaller list uses
        // row_editing_tools2; the six or seven tools added by the constructor select
        // row_editing_tools.
        if (mToolList.size() > 2) {
            return new ViewHolder(PathBuilder.inflate(viewGroup, R.layout.row_editing_tools, viewGroup, false));
        }
        return new ViewHolder(PathBuilder.inflate(viewGroup, R.layout.row_editing_tools2, viewGroup, false));
    }

    public EditingToolsAdapter(OnItemSelected onItemSelected) {
        this.mOnItemSelected = onItemSelected;
        // Frame comes first only when from_type is anything other than "edit", ignoring case;
        // otherwise the list starts at Crop and has six tools. from_type must be non-null before
        // this adapter is built.
        if (!PhotoEditorView.from_type.equalsIgnoreCase("edit")) {
            mToolList.add(new ToolModel("Frame", R.drawable.ic_frame1, ToolType.FRAME));
        }
        mToolList.add(new ToolModel("Crop", R.drawable.ic_crop, ToolType.CROP));
        mToolList.add(new ToolModel("Adjust", R.drawable.ic_adjust_two, ToolType.ADJUST));
        mToolList.add(new ToolModel("Filter", R.drawable.ic_filter, ToolType.FILTER));
        mToolList.add(new ToolModel("Overlay", R.drawable.ic_overlay, ToolType.OVERLAY));
        mToolList.add(new ToolModel("Sticker", R.drawable.ic_sticker, ToolType.STICKER));
        mToolList.add(new ToolModel("Text", R.drawable.ic_text_title, ToolType.TEXT));

    }

    public int getItemCount() {
        return mToolList.size();
    }
}
