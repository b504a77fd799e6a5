/*
 * Lists sticker packs that can be downloaded, and installs the one the user taps. onBindViewHolder
 * connects each cell's tap to download. download shows a modal dialog, then on a new thread
 * streams the zip into the download folder and posts percent updates through the main-thread
 * handler. When the stream ends, the worker unzips the pack into the sticker folder, deletes the
 * zip and posts onDownloaded. The volatile cancelled flag connects the dialog's cancel button to
 * the worker, and download resets it at the start of each download. onDownloaded then removes the
 * cell and sets the store's result.
 */
package adapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.StickerStoreActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.FileZipOperation;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Extra.Utils;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.DownlaodSticker;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

import storage.StoragePaths;

/**
 * The sticker store's grid: one cell per pack that is not on the device yet. A tap downloads the
 * pack's zip with a progress dialog and unpacks it into the sticker folder under its title without
 * spaces; then the cell goes and the store's result is OK, so the screen that opened the store
 * reloads its sticker categories.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {
    private final StickerStoreActivity activity;
    private final ArrayList<DownlaodSticker> stickers;
    /**
     * Progress updates and onDownloaded are posted here because the dialog's views may only be
     * touched on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Set by the download dialog's cancel button; the download stops and nothing is unpacked. */
    private volatile boolean cancelled;

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(View view) {
            super(view);
            this.image = view.findViewById(R.id.effectItem);
        }
    }

    public StickerAdapter(StickerStoreActivity activity, ArrayList<DownlaodSticker> stickers) {
        this.activity = activity;
        this.stickers = stickers;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.download_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DownlaodSticker sticker = this.stickers.get(position);
        Glide.with(this.activity).load(sticker.getIcon()).into(holder.image);
        // The sticker is captured at bind time, so a tap downloads the pack that was shown in the
        // cell when it was bound.
        holder.itemView.setOnClickListener(view -> download(sticker));
    }

    @Override
    public int getItemCount() {
        return this.stickers.size();
    }

    private void download(DownlaodSticker sticker) {
        Dialog dialog = new Dialog(this.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.download_dialog);
        // Back and taps outside cannot close the dialog. Only bt_cancel, which also raises the
        // flag, or onDownloaded dismisses it.
        dialog.setCancelable(false);
        LottieAnimationView loading = dialog.findViewById(R.id.iv_Loading);
        loading.setAnimation("loading.json");
        loading.playAnimation();
        ((TextView) dialog.findViewById(R.id.tv_effect_name)).setText(sticker.getName());
        RoundedHorizontalProgressBar progressBar = dialog.findViewById(R.id.rh_progress_bar);
        TextView progressText = dialog.findViewById(R.id.download_progress);
        // Reset before the worker starts, so a cancel from an earlier download does not stop this
        // one at once.
        this.cancelled = false;
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(view -> {
            this.cancelled = true;
            dialog.dismiss();
        });
        dialog.show();
        // The pack name with every space removed, e.g. "Happy Birthday" becomes "HappyBirthday".
        // It names both the temporary zip and the unpacked folder.
        String folder = sticker.getName().replaceAll(" ", "");
        new Thread(() -> {
            File zip = new File(Utils.getDownloadDirectoryPath(this.activity) + folder + ".zip");
            boolean downloaded = false;
            try (InputStream in = new URL(sticker.getZip()).openStream(); OutputStream out = new FileOutputStream(zip)) {
                byte[] buffer = new byte[8192];
                long total = 0;
                int count;
                // The flag is checked before each read, so a cancel stops the copy after at most
                // one more 8192-byte chunk has been written.
                while (!this.cancelled && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    total += count;
                    // Percent of the size the server gave, at most 100.
                    int percent = (int) Math.min(100, total * 100 / Math.max(1, sticker.getZipSize()));
                    // With a size of 0 the divisor becomes 1, so any data reads as 100. With
                    // 2,000,000 bytes, 500,000 read gives 25. Each chunk posts one update carrying
                    // its own percent value.
                    this.handler.post(() -> {
                        progressBar.setProgress(percent);
                        progressText.setText(percent + "%");
                    });
                }
                // A cancel that arrives during the last read still leaves downloaded false even
                // though the stream ended, so nothing is unpacked.
                downloaded = !this.cancelled;
            } catch (IOException e) {
                // A failed URL open, read or write leaves downloaded false. The zip is still
                // deleted below, and the failure ends in the toast.
                e.printStackTrace();
            }
            if (downloaded) {
                FileZipOperation.unzip(zip.getPath(), StoragePaths.getStickerPath(this.activity) + "/" + folder);
            }
            // Runs on every path (success, cancel or failure), so no partial zip stays in the
            // download folder.
            zip.delete();
            // Copied into an effectively final variable so the lambda can use it. It is true only
            // when the download finished without a cancel.
            boolean installed = downloaded;
            this.handler.post(() -> onDownloaded(dialog, sticker, installed));
        }).start();
    }

    /**
     * Runs on the main thread once the worker has ended, whatever the outcome.
     */
    private void onDownloaded(Dialog dialog, DownlaodSticker sticker, boolean installed) {
        dialog.dismiss();
        if (!installed) {
            // A cancelled download ends silently; only a failed one gets the toast.
            if (!this.cancelled) {
                Toast.makeText(this.activity, this.activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // The pack is looked up again rather than taken from its bound position, because the list
        // may have changed while the download ran.
        int position = this.stickers.indexOf(sticker);
        this.stickers.remove(position);
        notifyItemRemoved(position);
        this.activity.setResult(Activity.RESULT_OK);
    }
}
