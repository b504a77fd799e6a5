package ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.AddStartTitleActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import java.util.ArrayList;

/**
 * The background row of a title screen: a tap puts that background behind the title.
 */
public class ThemeAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.Holder> {
    public final Activity activity;
    public final ArrayList<Bitmap> backgrounds;

    public ThemeAdapter(Activity activity, ArrayList<Bitmap> backgrounds) {
        this.activity = activity;
        this.backgrounds = backgrounds;
    }

    @Override
    public StickerCategoryAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerCategoryAdapter.Holder(LayoutInflater.from(this.activity).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(StickerCategoryAdapter.Holder holder, int position) {
        holder.image.setImageBitmap(this.backgrounds.get(position));
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            ((ImageView) this.activity.findViewById(R.id.imgTitle)).setImageBitmap(this.backgrounds.get(index));
            if (this.activity instanceof AddStartTitleActivity) {
                ((AddStartTitleActivity) this.activity).backgroundIndex = index;
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.backgrounds.size();
    }
}
