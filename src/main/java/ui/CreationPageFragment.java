/*
 * Lists the saved creations of one page in a two-column grid: videos (.mp4) when the isVideo
 * argument is true, else images (.jpg, .jpeg, .png). newInstance puts the flag in the arguments.
 * onCreateView reads it back and builds the grid around a CreationAdapter. onResume rescans both
 * output folders into the shared files list, sorts it newest first and refreshes the grid and the
 * empty-state text. The adapter reads files and isVideo straight from the enclosing fragment, so
 * the views from onCreateView must exist before onResume runs.
 */
package ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.CreationActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.VideoViewActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.SaveAndShareActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * A page of CreationActivity: the saved videos or the saved images, newest first. A video opens
 * VideoViewActivity, which returns here on back; an image opens SaveAndShareActivity.
 */
public class CreationPageFragment extends Fragment {
    /**
     * Read from the arguments in onCreateView; it picks both the file filter and which screen a
     * tap opens.
     */
    public boolean isVideo;
    /**
     * Shared with CreationAdapter and rebuilt from scratch on each onResume, so its order is
     * always newest first.
     */
    public ArrayList<File> files = new ArrayList<>();
    public RecyclerView recyclerView;
    public TextView noDataText;

    /**
     * The flag goes into the arguments bundle rather than straight into the field, so it survives
     * Android recreating the fragment through its no-argument constructor.
     */
    public static CreationPageFragment newInstance(boolean isVideo) {
        CreationPageFragment fragment = new CreationPageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isVideo", isVideo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The folders the app saves its work to: the output folder of the video renderers and the
     * app's own folder on the shared storage.
     */
    public static File[] getOutputFolders(Context context) {
        // Both folders sit at the root of shared storage; the second is named after the app_name
        // string resource.
        File root = Environment.getExternalStorageDirectory();
        return new File[]{new File(root, "BirthdayVideoMaker"), new File(root, context.getString(R.string.app_name))};
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws when no arguments were set, so this fragment must be made
        // through newInstance.
        this.isVideo = requireArguments().getBoolean("isVideo");
        View view = inflater.inflate(R.layout.fragment_creation, container, false);
        this.noDataText = view.findViewById(R.id.txtNoData);
        this.recyclerView = view.findViewById(R.id.rvCreations);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        this.recyclerView.setAdapter(new CreationAdapter());
        // The banner goes into the activity's static container, not into this fragment's view.
        MyApplication.instance.loadNativeBanner(requireActivity(), CreationActivity.nativeBannerContainer);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each return, so a video made or deleted meanwhile shows up.
        this.files.clear();
        // listFiles returns null for a folder that is missing or can't be read, and the loop
        // condition then skips it.
        for (File folder : getOutputFolders(requireContext())) {
            File[] list = folder.listFiles();
            for (int i = 0; list != null && i < list.length; i++) {
                // Lowercasing with Locale.ROOT makes "CLIP.MP4" match, and a device locale can't
                // change the letters.
                String name = list[i].getName().toLowerCase(Locale.ROOT);
                boolean image = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
                // Only regular files whose names don't start with a dot are kept: ".tmp.mp4" is
                // skipped, while "A.JPG" shows on the images page.
                if (list[i].isFile() && !name.startsWith(".") && (this.isVideo ? name.endsWith(".mp4") : image)) {
                    this.files.add(list[i]);
                }
            }
        }
        // The comparator takes b before a, so a file modified at 2000 ms sorts ahead of one
        // modified at 1000 ms.
        Collections.sort(this.files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // The whole list may have changed, so the adapter gets a full refresh rather than per-item
        // updates.
        this.recyclerView.getAdapter().notifyDataSetChanged();
        // The empty text also shows when neither folder exists.
        this.noDataText.setVisibility(this.files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_creation, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The click lambda captures this File, so a tap opens the file that was bound to the
            // row, not a later position.
            File file = files.get(position);
            holder.name.setText(file.getName());
            // Glide is tied to the fragment, so its requests stop along with the fragment's
            // lifecycle.
            Glide.with(CreationPageFragment.this).load(file).into(holder.thumb);
            holder.itemView.setOnClickListener(view -> {
                if (isVideo) {
                    Intent intent = new Intent(getActivity(), VideoViewActivity.class);
                    // VideoViewActivity reads the path under "filepath" and the flag under
                    // "backpressed".
                    intent.putExtra("filepath", file.getAbsolutePath());
                    intent.putExtra("backpressed", true);
                    startActivity(intent);
                } else {
                    // SaveAndShareActivity takes the image under the key "path", a different key
                    // from the video screen's.
                    startActivity(new Intent(getActivity(), SaveAndShareActivity.class).putExtra("path", file.getAbsolutePath()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumb;
            public TextView name;

            public ViewHolder(View itemView) {
                super(itemView);
                // The views are looked up once for each holder and reused on every bind.
                this.thumb = itemView.findViewById(R.id.imgThumb);
                this.name = itemView.findViewById(R.id.txtName);
            }
        }
    }
}
