package components;

import android.graphics.BitmapFactory;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PreviewActivity2;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.features.addtext.TextEditorDialogFragment;

import ui.TitleClickListener;

/**
 * The slideshow's text dialog is done: the text, drawn in its colour, goes on the video as a sticker.
 */
public class AddTextListener implements TextEditorDialogFragment.TextEditor {
    public final PreviewActivity2 activity;

    public AddTextListener(PreviewActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(String inputText, int colorCode) {
        String path = TitleClickListener.textImage(this.activity, inputText, colorCode);
        this.activity.textStickerView = PreviewCallback.addSticker(this.activity, this.activity.containerLayout, BitmapFactory.decodeFile(path));
    }
}
