package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Adapter.RecyclerListAdapter;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Model.SelectionData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import java.util.ArrayList;

import touch.OnStartDragListener;
import touch.SimpleItemTouchHelperCallback;

/**
 * Orders the photos the picker saved (GalleryActivity.strings): a long press drags one to another
 * place, its crop button crops the picked photo again. Done hands them in this order to
 * VideoEditActivity through imagePath.
 */
public class ArrangeActivity extends AppCompatActivity implements OnStartDragListener {
    /** The photos in the order the template takes them. */
    public static ArrayList<String> imagePath = new ArrayList<>();
    RecyclerListAdapter adapter;
    private ItemTouchHelper itemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_arrange);
        // The labels are the picked photos, which a new crop starts from; they move with the saved ones.
        ArrayList<String> picked = new ArrayList<>();
        for (SelectionData selection : GalleryActivity.selectionData) {
            picked.add(selection.getFilepath());
        }
        this.adapter = new RecyclerListAdapter(this, this, new ArrayList<>(GalleryActivity.strings), picked);
        RecyclerView recyclerView = findViewById(R.id.rv_image);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(this.adapter);
        this.itemTouchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(this.adapter));
        this.itemTouchHelper.attachToRecyclerView(recyclerView);
        findViewById(R.id.iv_back).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.iv_next).setOnClickListener(view -> {
            imagePath = new ArrayList<>(this.adapter.paths);
            startActivity(new Intent(this, VideoEditActivity.class));
        });
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        this.itemTouchHelper.startDrag(viewHolder);
    }

    /** A crop's result: the request code is the photo's position. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data.getStringExtra("cropUrl") != null) {
            this.adapter.paths.set(requestCode, data.getStringExtra("cropUrl"));
            this.adapter.notifyItemChanged(requestCode);
        }
    }
}
