/*
 * Routes every control of the end-title screen through one listener class, branching on the type
 * fixed at construction. onClick calls methods on the activity and uses TitleClickListener's
 * shared helpers to highlight tabs and build intents. The text tab's instance also registers
 * itself with the text editor dialog. Its onDone callback then turns the typed text into an image
 * and adds it as a sticker.
 */
package ui;

import android.view.View;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.AddEndTitleActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.features.addtext.TextEditorDialogFragment;

/**
 * The controls of AddEndTitleActivity, told apart by type, as those of the start title.
 * 0, back. 1, Skip: the images without an end title. 2, Next: the images and the end title.
 * 3, more stickers. 4, the gallery tab. 5, the background tab. 6, the text tab. 7, the stickers.
 */
public class EndTitleClickListener implements View.OnClickListener, TextEditorDialogFragment.TextEditor {
    public final AddEndTitleActivity activity;
    public final int type;

    public EndTitleClickListener(AddEndTitleActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        AddEndTitleActivity title = this.activity;
        // Only types 4 and up are tabs, so only they clear the old tab colours before a new one is
        // highlighted; types 0 to 3 leave the tabs unchanged.
        if (this.type > 3) {
            title.resetTextColors();
        }
        switch (this.type) {
            case 0:
                title.onBackPressed();
                break;
            case 1:
                title.saveSelectedImages(true);
                break;
            case 2:
                title.saveSelectedImages(false);
                break;
            case 3:
                // The store's result comes back through imageLauncher.
                title.imageLauncher.launch(TitleClickListener.storeIntent(title));
                break;
            case 4:
                TitleClickListener.highlight(title.galleryImage, title.galleryLabel);
                title.galleryLauncher.launch(TitleClickListener.pickImage());
                break;
            case 5:
                TitleClickListener.highlight(title.backgroundImage, title.backgroundLabel);
                title.backgroundList.setVisibility(View.VISIBLE);
                break;
            case 6:
                TitleClickListener.highlight(title.textImage, title.textLabel);
                // This instance registers as the listener, so the dialog's finished text arrives
                // in onDone below.
                TextEditorDialogFragment.show(title).setOnTextEditorListener(this);
                break;
            // Type 7, and any type above 7, falls here and opens the sticker panel.
            default:
                TitleClickListener.highlight(title.stickerImage, title.stickerLabel);
                title.stickerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDone(String inputText, int colorCode) {
        // The text image is added with false, where a photo picked from the gallery is added with
        // true.
        this.activity.addStickerView(TitleClickListener.textImage(this.activity, inputText, colorCode), false);
    }
}
