/*
 * Handles the start title screen's controls, chosen by type, and receives the text dialog's
 * result. Tab types above 3 first reset the bottom menu, then highlight their own tab and either
 * show their panel or launch a picker whose result the host's launchers handle. Next hides the
 * sticker push views and renders the title container to a video-sized JPEG. It then opens the end
 * title with a flag saying a start title was added. The static helpers render views and text to
 * files and build the intents used here.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.AddEndTitleActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.AddStartTitleActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.StickerStoreActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.features.addtext.TextEditorDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import data.StickerCacheHelper;
import sticker.StickerItem;
import storage.AppStorage;

/**
 * The controls of AddStartTitleActivity, told apart by type.
 * 0, back. 1, Skip: the end title, without a start title. 2, Next: the title, cropped to the
 * video's size, becomes SelectedImage/img00.jpg, then the end title. 3, more stickers: the
 * sticker store. 4, the gallery tab: a photo from the device as a sticker. 5, the background tab.
 * 6, the text tab: the text dialog; its text becomes a sticker. 7, the sticker tab.
 */
public class TitleClickListener implements View.OnClickListener, TextEditorDialogFragment.TextEditor {
    public final AddStartTitleActivity activity;
    /**
     * 0 to 7; a value above 7 takes the default branch, the sticker tab.
     */
    public final int type;

    public TitleClickListener(AddStartTitleActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        AddStartTitleActivity title = this.activity;
        // The reset runs before the switch, so the highlight set below is the last one applied.
        if (this.type > 3) {
            title.resetBottomMenuTabView();
        }
        switch (this.type) {
            case 0:
                title.onBackPressed();
                break;
            case 1:
                openEndTitle(false);
                break;
            case 2:
                // Each sticker's push view is hidden first, so the render that follows draws the
                // title without it.
                for (Object item : StickerCacheHelper.stickerItems) {
                    ((StickerItem) item).view.hidePushView();
                }
                // The file is written before the next screen starts, and true tells the end title
                // that a start title exists.
                saveTitle(title.findViewById(R.id.relContainer), "img00.jpg");
                openEndTitle(true);
                break;
            case 3:
                title.pickIntentSticker.launch(storeIntent(title));
                break;
            case 4:
                highlight(title.tabGallery, title.bottom_gallery_txt);
                title.pickIntent.launch(pickImage());
                break;
            case 5:
                highlight(title.tabBackground, title.bottomTvBg);
                title.themeRecyclerView.setVisibility(View.VISIBLE);
                break;
            case 6:
                highlight(title.tabText, title.bottomTvText);
                // This listener is the text callback, so onDone turns the entered text into an
                // image sticker.
                TextEditorDialogFragment.show(title).setOnTextEditorListener(this);
                break;
            default:
                highlight(title.tabSticker, title.bottomTvSticker);
                title.rvcategoryStickers.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDone(String inputText, int colorCode) {
        // The PNG path is added with false, the same flag used for store stickers, while photos
        // from the device pass true.
        this.activity.addImageSticker(textImage(this.activity, inputText, colorCode), false);
    }

    private void openEndTitle(boolean startTitleAdded) {
        // isStartTitleAdded is true only from Next; Skip sends false.
        this.activity.startActivity(new Intent(this.activity, AddEndTitleActivity.class).putExtra("isStartTitleAdded", startTitleAdded));
    }

    public static void highlight(ImageView icon, TextView label) {
        // A tab is marked by tinting its icon and colouring its label with the same accent.
        icon.setColorFilter(Color.parseColor("#FF3158"));
        label.setTextColor(Color.parseColor("#FF3158"));
    }

    /** The sticker store. */
    public static Intent storeIntent(Activity activity) {
        return new Intent(activity, StickerStoreActivity.class);
    }

    public static Intent pickImage() {
        // Picks from the shared external image store; the host's launcher receives the content
        // Uri.
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /** Draws the view, centre-cropped to the video's size, into SelectedImage/name as a JPEG. */
    public static void saveTitle(View view, String name) {
        // The view must already be laid out, since a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        int width = MyApplication.outputWidth;
        int height = MyApplication.outputHeight;
        // The larger ratio fills the whole frame and crops the overflow evenly. Example: a
        // 1080x1080 view drawn into 720x1280 gives scale max(0.667, 1.185) = 1.185, a 1280x1280
        // drawing, left -280 and top 0, so 280 pixels are cut from each side.
        float scale = Math.max(width / (float) drawn.getWidth(), height / (float) drawn.getHeight());
        float left = (width - scale * drawn.getWidth()) / 2;
        float top = (height - scale * drawn.getHeight()) / 2;
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The rectangle is symmetric: right is width minus left and bottom is height minus top. A
        // null source rect scales the whole drawing into it.
        new Canvas(frame).drawBitmap(drawn, null, new RectF(left, top, width - left, height - top), null);
        File folder = new File(AppStorage.baseDir, "SelectedImage");
        // mkdirs does nothing when the folder already exists. A write error is only logged, and
        // the caller goes on as if the file were saved.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            frame.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Draws the text in its colour on a clear PNG in the cache and gives its path. */
    public static String textImage(Context context, String text, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // 96-pixel text with 8 pixels of padding on every side.
        paint.setTextSize(96);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Example: text measuring 300 wide with ascent -89 and descent 23 gives a 316 by 128
        // bitmap and a baseline at 8 + 89 = 97.
        Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(text) + 16, (int) (metrics.descent - metrics.ascent) + 16, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 8, 8 - metrics.ascent, paint);
        // The millisecond stamp keeps file names apart between texts; the path is returned even
        // when the write failed.
        File file = new File(context.getCacheDir(), "text_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
