/*
 * Binds a shared list of ReminderModel rows to item_reminder views. The list is held by reference,
 * so its owner fills or clears it and then calls notifyDataSetChanged. When a fragment is given,
 * it supplies both the click targets and the selection set read while binding, so a change in
 * selection shows only after the fragment notifies the adapter.
 */
package reminder;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.ReminderModel;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Rows of birthdays: photo, name and birth date. On the reminder list (fragment set) a tap or a
 * long press goes to the fragment and selected rows are highlighted; the missed page takes no taps.
 */
public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.Holder> {
    public final List<ReminderModel> reminders;
    /**
     * Null on the missed page: Holder then sets no listeners and onBindViewHolder never highlights
     * a row.
     */
    public final AddReminderFragment fragment;

    public ReminderAdapter(List<ReminderModel> reminders, AddReminderFragment fragment) {
        this.reminders = reminders;
        this.fragment = fragment;
    }

    /** A vertical list showing these rows. */
    public RecyclerView createList(Context context) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(this);
        return list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reminder, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ReminderModel reminder = this.reminders.get(position);
        holder.name.setText(reminder.getName());
        // Stored as yyyy-MM-dd, shown as dd/MM/yyyy.
        String[] date = reminder.getBirthdate().split("-");
        // Assumes three dash-separated parts; "2001-07-15" becomes "15/07/2001".
        holder.date.setText(date[2] + "/" + date[1] + "/" + date[0]);
        if (reminder.getProfilePic() != null) {
            // The photo is kept as Base64 text of the encoded image bytes and is decoded again on
            // every bind.
            byte[] photo = Base64.decode(reminder.getProfilePic(), Base64.DEFAULT);
            holder.photo.setImageBitmap(BitmapFactory.decodeByteArray(photo, 0, photo.length));
        } else {
            // Rows are recycled, so the placeholder must overwrite a photo left from an earlier
            // row; the background below is reset for the same reason.
            holder.photo.setImageResource(R.color.grey);
        }
        // Membership uses the list's contains, so it follows ReminderModel's equals.
        boolean selected = this.fragment != null && this.fragment.selectedReminders.contains(reminder);
        holder.itemView.setBackgroundColor(selected ? Color.parseColor("#DEE9FF") : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return this.reminders.size();
    }

    /**
     * An inner class, so its listeners can reach the adapter's fragment and list.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public final CircleImageView photo;
        public final TextView name;
        public final TextView date;

        public Holder(View view) {
            super(view);
            this.photo = view.findViewById(R.id.imgReminderPhoto);
            this.name = view.findViewById(R.id.txtReminderName);
            this.date = view.findViewById(R.id.txtReminderDate);
            if (fragment != null) {
                // The position is read at tap time rather than bind time, so the model matches the
                // row's current place in the list.
                view.setOnClickListener(v -> fragment.onReminderClick(reminders.get(getAdapterPosition())));
                view.setOnLongClickListener(v -> fragment.onReminderLongClick(reminders.get(getAdapterPosition())));
            }
        }
    }
}
