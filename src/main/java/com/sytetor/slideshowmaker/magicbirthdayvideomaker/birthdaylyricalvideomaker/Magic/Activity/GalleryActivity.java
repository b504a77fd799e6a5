/*
 * Lets the user fill a fixed number of picture slots (the count comes from
 * MagicConst.selectedEffectClass.getNo_of_image()) from the device's images, grouped by folder,
 * then renders each picked image into a crop-sized layout and saves it as a JPEG before opening
 * ArrangeActivity. A MediaStore loader feeds onLoadFinished, which buckets every image path by
 * parent directory into folderData. The folder grid (CustomListAdapter) picks a folder, the image
 * grid (CustomImageAdepter) writes the tapped image into slot currentPosition of selectionData,
 * and the horizontal RecyclerView (MyRecycleviewAdepter) shows the slots and can empty them. The
 * next button checks that every slot is filled, then saves the frames one per second on the main
 * thread, media-scans them and moves on.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Activity;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Extra.LoadingDialog;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Extra.MagicConst;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Model.FolderData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Model.ImageData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Model.SelectionData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GalleryActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>  {
    /**
     * One entry per parent directory, rebuilt whenever the loader delivers a cursor; the adapters
     * index into it by position.
     */
    static ArrayList<FolderData> folderData = new ArrayList<>();
    GridView gridView,gridview_sub;
    CustomImageAdepter customImageAdepter;
    CustomListAdapter customListAdapter;

    ImageView iv_back;
    RelativeLayout iv_next;
    /**
     * One entry per slot; null marks an empty slot. The list keeps its size because slots are
     * replaced by remove-then-add at the same index.
     */
    static ArrayList<SelectionData> selectionData = new ArrayList<>();
    static MyRecycleviewAdepter myRecycleviewAdepter;
    static TextView tv_count,tv_title;
  static   RecyclerView recyclerView;
    Boolean boolean_folder = false;
    MyApplication app;
    /**
     * Pixel gap applied both horizontally and vertically to both grids.
     */
    int getverticalSpacing=5;
    /**
     * Index in folderData of the folder whose cell shows the highlight overlay in the folder grid.
     */
    int selectedPosition=0;
    /**
     * Slot index that the next tapped image fills; the image grid and the slot strip move it
     * within 0 to the slot count minus one.
     */
    int currentPosition=0;
    /**
     * Index of the slot being rendered and saved by the runnable in method_next_screeen_move.
     */
    private int  countThis;
    /**
     * Absolute paths of the saved frame files, appended in slot order as each frame is written.
     */
    public static ArrayList<String> strings;
    /**
     * Reads the EXIF orientation of the file at path and returns a copy of bitmap rotated
     * clockwise by 90, 180 or 270 degrees; any other orientation value leaves the rotation at 0.
     * If the EXIF read throws IOException, or createBitmap throws (for example on a null bitmap),
     * the bitmap passed in is returned unchanged.
     */
    public static Bitmap getrealBitmap(String path, Bitmap bitmap) {

        Bitmap bitmap1 = null;
        Matrix matrix;
        try {
            ExifInterface exif = new ExifInterface(path);
            int exifOrientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            int rotate = 0;

            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }


            // With rotate 0 the matrix stays identity, so createBitmap still returns a same-size
            // copy rather than skipping work.
            matrix = new Matrix();
            if (rotate != 0) {
                matrix.postRotate(rotate);
            }

            try {
                // Rotation by 90 or 270 swaps the sides, so a 4000x3000 source comes back as
                // 3000x4000; filtering is on for smoother resampling.
                bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Falls back to the input when no rotated copy was made.
        if (bitmap1 != null) {
            return bitmap1;
        } else {
            return bitmap;
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery1);
        app= MyApplication.getInstance();
        // A fresh list of nulls sized to the slot count; for an effect needing 5 images this gives
        // five empty slots, which the size check in method_next_screeen_move relies on.
        selectionData = new ArrayList<>();
        for (int i = 0; i < MagicConst.selectedEffectClass.getNo_of_image(); i++) {
            selectionData.add(null);
        }
        gridView = findViewById(R.id.gridview);
        gridview_sub = findViewById(R.id.gridview_sub);
        recyclerView = findViewById(R.id.recyclerView);
        gridView.setHorizontalSpacing(getverticalSpacing);
        gridview_sub.setHorizontalSpacing(getverticalSpacing);
        gridView.setVerticalSpacing(getverticalSpacing);
        gridview_sub.setVerticalSpacing(getverticalSpacing);
        tv_count=findViewById(R.id.tv_count);
        tv_title=findViewById(R.id.tv_title);
        iv_back=findViewById(R.id.iv_back);
        iv_next=findViewById(R.id.iv_next);
        // Starts the MediaStore query; the cursor comes back in onLoadFinished, and the grids stay
        // empty until then.
        getLoaderManager().initLoader(0, null, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        // Gives every slot cell a 10 px margin on each side.
        recyclerView.addItemDecoration(new GalleryActivity.ItemOffsetDecoration( 10));
        myRecycleviewAdepter=new MyRecycleviewAdepter();
        recyclerView.setAdapter(myRecycleviewAdepter);
        tv_title.setText("Gallery");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The folder grid being visible means the user is at the top level, so the
                // activity closes; otherwise the image grid is hidden and the folder list is shown
                // again.
                if (gridView.getVisibility() == View.VISIBLE) {
                    finish();
                } else {
                    tv_title.setText("Gallery");
                    gridview_sub.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                method_next_screeen_move();
            }
        });
    }
    /**
     * Asks the system media scanner to index the given files so they become visible through
     * MediaStore; the completion callback does nothing.
     */
    void mediascan(String[] filePaths){
        MediaScannerConnection.scanFile(
                this,
                filePaths,
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }
    /**
     * Deletes only the entries directly inside dir; File.delete fails on a non-empty subdirectory,
     * so such a folder stays. A folder that could not be made or listed has nothing to delete.
     */
    void deleteImages(File dir){
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files)
        {
            file.delete();
        }

    }
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // All columns of every external image, newest first by DATE_ADDED, so the first image
        // stored in each folder bucket is that folder's newest.
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String orderBy = MediaStore.Images.Media.DATE_ADDED + " DESC";
        return new CursorLoader(this, uri, null, null, null, orderBy);

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The list is rebuilt from scratch, so a reloaded cursor does not duplicate folders.
        folderData=new ArrayList<>();
        int columnIndexData = data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        boolean_folder = false;
        while (data.moveToNext()) {
            try {
                String pathOfImage = data.getString(columnIndexData);
                String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                File imageFile = new File(path);
                File parentFile = imageFile.getParentFile();
                /*
                 * if there is already parent in the folder arraylist then return index
                 * otherwise -1
                 * */

                int index = -1;
                // Linear search by absolute parent path. The flag ends true only when a match
                // breaks the loop, because every non-matching folder resets it to false.
                for (int j = 0; j < folderData.size(); j++) {
                    if (folderData.get(j).getFolderName().equals(parentFile.getAbsolutePath())) {
                        index = j;
                        boolean_folder = true;
                        break;
                    } else {
                        boolean_folder = false;
                    }
                }

                /*
                 * if folder arraylist contains the parent then add this ImageData to it
                 * otherwise create a new bucket for folder
                 * */
                if (boolean_folder) {
                    // Builds a new list from the folder's existing images plus this one and sets
                    // it back; a folder holding 3 images ends up with a list of 4.
                    ArrayList<ImageData> al_path = new ArrayList<>();
                    ImageData imageData = new ImageData();
                    imageData.setImagePath(pathOfImage);
                    imageData.setSelected(false);
                    imageData.setCount(0);
                    al_path.addAll(folderData.get(index).getImageData());
                    al_path.add(imageData);
                    folderData.get(index).setImageData(al_path);
                } else {
                    ArrayList<ImageData> al_path = new ArrayList<>();
                    ImageData imageData = new ImageData();
                    imageData.setImagePath(pathOfImage);
                    imageData.setSelected(false);
                    imageData.setCount(0);
                    al_path.add(imageData);
                    FolderData folderData1 = new FolderData();
                    folderData1.setFolderName(parentFile.getAbsolutePath());
                    folderData1.setImageData(al_path);
                    folderData.add(folderData1);
                }
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        }
        customListAdapter = new CustomListAdapter();
        gridView.setHorizontalSpacing(getverticalSpacing);
        gridView.setVerticalSpacing(getverticalSpacing);
        tv_title.setText("Gallery");
        gridView.setAdapter(customListAdapter);
        // When any folder exists, the first one, which holds the newest image, opens in the image
        // grid at once and its directory name becomes the title.
        if (!folderData.isEmpty()) {
            customImageAdepter = new CustomImageAdepter(0);
            tv_title.setText( "" + new File(folderData.get(0).getFolderName()).getName());
            gridview_sub.setAdapter(customImageAdepter);
            gridview_sub.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }


    @Override
    public void onBackPressed() {
        // Mirrors the back arrow: leave from the folder grid, otherwise step back to it.
        if (gridView.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
            finish();
        } else {
            try {
                tv_title.setText("Gallery");
                gridview_sub.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Folder grid adapter: one cell per folderData entry, showing the folder's first image as its
     * thumbnail, the directory name and the image count.
     */
    class CustomListAdapter extends BaseAdapter {
        LayoutInflater layoutInflater = LayoutInflater.from(GalleryActivity.this.getApplicationContext());
        SparseBooleanArray sparseBooleanArray;

        CustomListAdapter() {
            sparseBooleanArray = new SparseBooleanArray();
        }

        public int getCount() {
            return folderData.size();
        }

        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(final int position, View view, final ViewGroup viewGroup) {
            View converView=view;
            ViewHolder viewHolder=null;
            // Inflates and caches child views only for a new cell; recycled cells reuse the holder
            // stored in their tag.
            if (converView == null) {
                converView = layoutInflater.inflate(R.layout.adepter_folder, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.imageView =  converView.findViewById(R.id.imageview);
                viewHolder.imageviewHover=   converView.findViewById(R.id.imageviewHover);
                viewHolder.tv_folder_name=converView.findViewById(R.id.tv_foldername);
                viewHolder.tv_count=converView.findViewById(R.id.tv_count);
                converView.setTag(viewHolder);
            }else {
                viewHolder= (ViewHolder) converView.getTag();
            }
            // Every folder was created holding one image, so index 0 always exists; given the
            // query order, it is the newest image in the folder.
            Glide.with(getApplicationContext()).load((folderData.get(position).getImageData().get(0)).getImagePath()).into( viewHolder.imageView);

            try {
                // Only the cell at selectedPosition shows the overlay, and rebinding recomputes it
                // for recycled views.
                if (selectedPosition==position){
                    viewHolder.imageviewHover.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.imageviewHover.setVisibility(View.GONE);
                }

                final File file = new File(folderData.get(position).getFolderName());
                viewHolder.tv_folder_name.setText(file.getName());
                viewHolder.tv_count.setText("" + folderData.get(position).getImageData().size());
                // Tapping a folder remembers it, builds an image adapter for it, shows the image
                // grid and redraws this grid so the overlay moves.
                converView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            selectedPosition = position;
                            customImageAdepter = new CustomImageAdepter(position);
                            tv_title.setText(file.getName());
                            gridview_sub.setAdapter(customImageAdepter);
                            gridview_sub.setVisibility(View.VISIBLE);
                            notifyDataSetChanged();
                        } catch (Exception exe) {
                            exe.printStackTrace();
                        }
                    }
                });
            } catch (Exception exe) {
                exe.printStackTrace();
            }
            return converView;
        }

        class ViewHolder {
            ImageView imageView;
            TextView tv_folder_name,tv_count;
            ImageView imageviewHover;
        }
    }

    /**
     * Image grid adapter for the single folder at index rootPosition in folderData; each item is
     * that folder's ImageData.
     */
    class CustomImageAdepter extends BaseAdapter {
        int rootPosition;
        private LayoutInflater mInflater;

        CustomImageAdepter(int root) {
            this.rootPosition = root;
            mInflater = LayoutInflater.from(GalleryActivity.this);
        }

        int getRootPosition() {
            return this.rootPosition;
        }

        public int getCount() {
            return folderData.get(this.rootPosition).getImageData().size();
        }

        public Object getItem(int i) {
            return folderData.get(this.rootPosition).getImageData().get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(final int i, View view, ViewGroup viewGroup) {
              View converView=view;
            ViewHolder viewHolder=null;
            if (converView == null) {
                converView = mInflater.inflate(R.layout.adepter_image, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.imageView=converView.findViewById(R.id.imageview);
                viewHolder.lv_selected=converView.findViewById(R.id.lv_selected);
                converView.setTag(viewHolder);
            }else {
                viewHolder= (ViewHolder) converView.getTag();
            }

            try {
                Glide.with(GalleryActivity.this).load((folderData.get(rootPosition).getImageData().get(i)).getImagePath()).into(viewHolder.imageView);
                ImageData imageData = folderData.get(rootPosition).getImageData().get(i);
                // The count is recomputed on every bind as the number of slots holding this path;
                // picking the same photo into slots 0 and 2 gives 2.
                imageData.setCount(0);
                for (SelectionData picked : selectionData) {
                    if (picked != null && picked.getFilepath().equals(imageData.getImagePath())) {
                        imageData.setCount(imageData.getCount() + 1);
                    }
                }
                // The check mark shows only for a non-zero count: the slots that hold this image.
                if ((folderData.get(rootPosition).getImageData().get(i)).getCount() == 0) {
                    viewHolder.lv_selected.setVisibility(View.GONE);
                } else {
                    viewHolder.lv_selected.setVisibility(View.VISIBLE);
                }


                converView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping an image overwrites the slot at currentPosition with this folder
                        // index, image index and path.
                        SelectionData selectionData1 = new SelectionData(rootPosition,i,(folderData.get(rootPosition)).getImageData().get(i).getImagePath());
                        // Removing and then inserting at the same index keeps the slot count
                        // unchanged.
                        selectionData.remove(currentPosition);
                        selectionData.add(currentPosition, selectionData1);

                        myRecycleviewAdepter.notifyDataSetChanged();

                        // The cursor advances one slot but stops at the last one; with 3 slots,
                        // taps fill slots 0, 1 and 2, and later taps keep replacing slot 2.
                        if (currentPosition==MagicConst.selectedEffectClass.getNo_of_image()-1){
                            currentPosition=MagicConst.selectedEffectClass.getNo_of_image()-1;
                        }else {
                            currentPosition++;
                        }
                        // Scrolls the strip to the cursor, then redraws this grid so the check
                        // marks reflect the new slot contents.
                        recyclerView.smoothScrollToPosition(currentPosition);
                        notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return converView;
        }

        class ViewHolder {
            ImageView imageView;
            ImageView lv_selected;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Slot strip adapter: one cell per selectionData entry. A filled slot shows its image and a
     * cancel button, an empty one shows the default drawable, and the slot at currentPosition
     * shows the overlay.
     */
    public class MyRecycleviewAdepter extends RecyclerView.Adapter<MyRecycleviewAdepter.ViewHolder>{


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adepter_image_recycle1, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            try{
                if (selectionData.get(position)!=null) {
                    holder.imagCancel.setVisibility(View.VISIBLE);
                    Glide.with(getApplicationContext()).load(selectionData.get(position).getFilepath()).into(holder.imageView);
                }else {
                    holder.imagCancel.setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).load(R.drawable.defualt_image).into(holder.imageView);
                }
                // Counts the filled slots on each bind and writes e.g. "2/5" to tv_count.
                int select=0;
                for (int i=0;i<selectionData.size();i++){
                    if (selectionData.get(i)!=null){
                        select++;
                    }
                }
                if (position==currentPosition){
                    holder.imageviewHover.setVisibility(View.VISIBLE);
                }else {
                    holder.imageviewHover.setVisibility(View.GONE);
                }
                tv_count.setText(select+"/"+MagicConst.selectedEffectClass.getNo_of_image());
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a slot makes it the target for the next picked image and redraws
                        // the strip to move the overlay.
                        currentPosition=position;
                        notifyDataSetChanged();
                    }
                });
                holder.imagCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel empties the slot with null, so the size stays the same, makes it
                        // current, then refreshes both the strip and the image grid's check marks;
                        // customImageAdepter is only created once a folder exists.
                        currentPosition=position;
                        selectionData.remove(position);
                        selectionData.add(position,null);
                        notifyDataSetChanged();
                        customImageAdepter.notifyDataSetChanged();
                    }
                });


            }catch (Exception exe){
                Log.e("onBindViewHolder: ",exe.getMessage() );
                exe.printStackTrace();
            }




        }

        @Override
        public int getItemCount() {
            return selectionData.size();
        }
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView,imageviewHover,imagCancel;
            ViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView=itemView.findViewById(R.id.imageview);
                imageviewHover=itemView.findViewById(R.id.imageviewHover);
                imagCancel=itemView.findViewById(R.id.imagCancel);
            }
        }

    }

    /**
     * Adds the same offset on all four sides, so neighbouring cells end up twice the offset apart,
     * 20 px for an offset of 10.
     */
    public  class  ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set( mItemOffset,  mItemOffset,  mItemOffset,  mItemOffset);
        }
    }

/**
 * Proceeds only when the list has one entry per required image and none is null; otherwise a toast
 * asks for the full count. It then shows a non-cancellable wait dialog and saves the frames.
 */
private void method_next_screeen_move(){

                    if (selectionData.size()!=MagicConst.selectedEffectClass.getNo_of_image()){
                        Toast.makeText(this, "Please Select " + MagicConst.selectedEffectClass.getNo_of_image() + " Images", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    for (int i=0;i<selectionData.size();i++){
                        if (selectionData.get(i)==null){
                            Toast.makeText(GalleryActivity.this, "Please Select " + MagicConst.selectedEffectClass.getNo_of_image() + " Images", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    final LoadingDialog lodingAdsDialog = new LoadingDialog();
                    lodingAdsDialog.setCancelable(false);
                    Bundle arg = new Bundle();
                    arg.putString("text", "Please Wait...");
                    lodingAdsDialog.setArguments(arg);
                    lodingAdsDialog.show(getSupportFragmentManager(), "");


    final ImageView imgView = findViewById(R.id.imgView);
    // The preview image view is sized to the effect's crop width and height in pixels.
    imgView.setLayoutParams(new RelativeLayout.LayoutParams( MagicConst.selectedEffectClass.getCrop_width(), MagicConst.selectedEffectClass.getCrop_height()));
    final RelativeLayout content = findViewById(R.id.layout);
       strings = new ArrayList<>();
       // Frames go to a hidden ".saved_picture" folder on the external storage root. It is created
       // if absent and then emptied of earlier frames.
       String root = Environment.getExternalStorageDirectory().toString();
                    File myDir = new File(root + "/.saved_picture");
                    final File folder = myDir;
                    myDir.mkdirs();
               deleteImages(myDir);
               // Frame rendering restarts at slot 0.
               countThis = 0;

                    // Create a handler to post events to the main thread
                    Handler mHandler = new Handler();

                    // Renders each selected image into the crop layout and saves it, one per second
                    final Runnable mUpdateResults = new Runnable() {
                        public void run() {
                            // Decodes the slot's file at full size, rotates it per its EXIF
                            // orientation and shows it in the crop view.
                            imgView.setImageBitmap( getrealBitmap(selectionData.get(countThis).getFilepath(),getBitmap(selectionData.get(countThis).getFilepath())));
                            content.setDrawingCacheEnabled(true);
                            // Captures the content layout's drawing cache as the bitmap to save.
                            Bitmap bitmap = content.getDrawingCache();
                            // Names are zero-padded to two digits: slot 3 becomes img03.jpg.
                            final File file = new File(folder, String.format("img%02d.jpg", countThis));
                            String currentPath = file.getAbsolutePath();
                            Log.e("spider==: ", currentPath);
                            // The path is recorded before the write, so a failed write still
                            // leaves its path in the list.
                            strings.add(currentPath);
                            try (FileOutputStream fos = new FileOutputStream(file)) {
                                // Writes the frame as a JPEG at quality 100; try-with-resources
                                // closes the stream.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.flush();

                            } catch (Exception ex) {
                                // A frame that can't be written stops here, and the user is told.
                                lodingAdsDialog.dismiss();
                                Toast.makeText(GalleryActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Log.d("Run test count: ",String.valueOf(countThis));

                            // Post-increment compares the old index with the last one: with 3
                            // slots, runs at 0 and 1 schedule another frame, the run at 2
                            // finishes, and countThis ends at 3.
                            if (countThis++ < selectionData.size()-1) {
                                // Waits 1000 ms before rendering the next slot.
                                mHandler.postDelayed(this, 1000);
                            }else{
                                // After the last frame, all saved paths are scanned, the dialog is
                                // dismissed if still attached, and ArrangeActivity opens.
                                String[] stringArray = new String[strings.size()];
                                stringArray = strings.toArray(stringArray);
                                mediascan(stringArray);
                                if (lodingAdsDialog != null && lodingAdsDialog.isAdded()) {
                                    lodingAdsDialog.dismiss();
                                }
                                Intent intent=new Intent(getApplicationContext(),ArrangeActivity.class);
                                startActivity(intent);
                            }
                        }
                    };
                    mHandler.post(mUpdateResults);

    }

    /**
     * Decodes the whole file as ARGB_8888 with no downsampling. It returns null when decoding
     * fails or throws.
     */
    public  Bitmap getBitmap(String strings_path){
        Bitmap converetdImage = null;
        try {

            File f = new File(strings_path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            converetdImage = BitmapFactory.decodeFile(f.getPath(), options);
        } catch (Exception exe) {
            exe.printStackTrace();

        }
        return converetdImage;
    }
    /**
     * Copies the view's drawing cache, rotates it per the EXIF data of path, and writes it as a
     * quality-90 JPEG named img%02d by position in the same hidden folder, recording the path in
     * strings. Any exception from these steps, including a null strings list, reaches the outer
     * catch, which shows its message as a toast.
     */
    public void takeScreenShotOfView(View view, int position,String path) {
        try {

            System.gc();

        }catch (Exception e){
            e.printStackTrace();
        }
        FileOutputStream fout = null;
        try {
            Bitmap bitmap ;
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache(true);
            // The cache is copied, so turning the cache off afterwards leaves this bitmap intact.
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
            bitmap=getrealBitmap(path,bitmap);
            view.setDrawingCacheEnabled(false);

            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root, ".saved_picture");
            File file = new File(myDir, String.format("img%02d.jpg", position));
            String currentPath=file.getAbsolutePath();
            strings.add(currentPath);
            try {
                fout =new FileOutputStream(file);
                // The stream is closed only after a successful compress; exceptions in this block
                // are logged and the method goes on to recycle the bitmap.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
                fout.close();
            }

            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (OutOfMemoryError e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // The bitmap is recycled once written and must not be used after this point.
            if (bitmap != null) {
                bitmap.recycle();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(app, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
