/*
 * Lists every THEMES constant in declaration order, so the row at position n is the constant with
 * ordinal n. The chosen transition is read from and written to the shared MyApplication instance,
 * so this list and the rest of the app see one value. A tap on an unselected row stores the theme
 * both as the enum and by name through setCurrentTheme, rebinds all rows to move the check, then
 * calls the activity's reset.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PreviewActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.CheckedTextViewC;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.themes.THEMES;

/**
 * The older editor's transitions (THEMES), the chosen one checked. A tap on another makes it the
 * slideshow's transition and renders the frames again.
 */
public class MoviewThemeAdapter extends RecyclerView.Adapter<MoviewThemeAdapter.Holder> {
    private final PreviewActivity activity;
    /**
     * Fetched once at construction; the selected theme is read from it again at every bind.
     */
    private final MyApplication application = MyApplication.getInstance();

    public MoviewThemeAdapter(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(this.activity).inflate(R.layout.duration_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        THEMES theme = THEMES.values()[position];
        // Enum constants can be compared by identity. The checked row shows white text and the
        // rest black.
        boolean selected = theme == this.application.selectedTheme;
        holder.text.setText(theme.toString());
        holder.text.setTextColor(selected ? 0xFFFFFFFF : 0xFF000000);
        holder.text.setChecked(selected);
        holder.text.setOnClickListener(v -> {
            // A tap on the theme already chosen does nothing, so reset is not called when nothing
            // changed.
            if (theme != this.application.selectedTheme) {
                this.application.selectedTheme = theme;
                this.application.setCurrentTheme(theme.toString());
                notifyDataSetChanged();
                this.activity.reset();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the enum, so adding a constant adds a row with no change here.
        return THEMES.values().length;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final CheckedTextViewC text;

        Holder(View view) {
            super(view);
            this.text = view.findViewById(R.id.text1_chechk);
        }
    }
}
