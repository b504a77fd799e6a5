/*
 * Binds the LanguageItem list into rows and keeps the selection in the activity's selectedPosition
 * field rather than in the adapter. The activity and the adapter therefore read the same value.
 * Each bind compares the row's position with that field to choose its colours. A tap writes the
 * new position there and redraws every row.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SelectLanguageActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import java.util.ArrayList;

/**
 * The language grid of SelectLanguageActivity. The row at the activity's selectedPosition is
 * highlighted; a tap moves selectedPosition there. type is the list style: 0, the only one built,
 * is the language grid.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    public Context context;
    public SelectLanguageActivity activity;
    public ArrayList<LanguageItem> languages;
    public int type;

    public LanguageAdapter(Context context, SelectLanguageActivity activity, ArrayList<LanguageItem> languages, int type) {
        this.context = context;
        this.activity = activity;
        this.languages = languages;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the context given to the constructor, not the parent's.
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LanguageItem item = this.languages.get(position);
        holder.letter.setText(item.letter);
        holder.title.setText(item.title);
        // With selectedPosition 3, only row 3 gets the blue background and the white title; every
        // other row is white with a black title.
        boolean selected = position == this.activity.selectedPosition;
        holder.itemView.setSelected(selected);
        holder.itemView.setBackgroundColor(ContextCompat.getColor(this.context, selected ? R.color.blue : R.color.white));
        holder.title.setTextColor(ContextCompat.getColor(this.context, selected ? R.color.white : R.color.black));
        holder.itemView.setOnClickListener(view -> {
            // getAdapterPosition is read at tap time rather than using the bound position, which
            // may be stale after the list changes.
            this.activity.selectedPosition = holder.getAdapterPosition();
            // A full refresh repaints both the old and the new selected row in one step.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return this.languages.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView letter;
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            this.letter = itemView.findViewById(R.id.tvLetter);
            this.title = itemView.findViewById(R.id.tvTitle);
        }
    }
}
