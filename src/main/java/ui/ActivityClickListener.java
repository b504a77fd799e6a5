package ui;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SelectEffectActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.StickerStoreActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.ThemeActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.TextStrickers.ClgSingleFingerView;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.features.addtext.TextEditorDialogFragment;

import android.content.Intent;

import components.PreviewCallback;

/**
 * The controls of SelectEffectActivity, told apart by type.
 * 0, back. 1, Done: the video is made (see export). 2, more themes: the theme store. 3, more
 * stickers: the sticker store. 4 to 8, the tabs: themes, music (the music picker), stickers, text
 * (the text dialog; its text becomes a sticker) and borders. 9, play or pause. 10, a tap on the
 * preview: play or pause, and the stickers' handles hide.
 */
public class ActivityClickListener implements View.OnClickListener, TextEditorDialogFragment.TextEditor {
    public final SelectEffectActivity activity;
    public final int type;

    public ActivityClickListener(SelectEffectActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    private void highlight(ImageView icon, TextView label, View panel) {
        this.activity.resetTabColors();
        icon.setColorFilter(Color.parseColor("#FF3158"));
        label.setTextColor(Color.parseColor("#FF3158"));
        if (panel != null) {
            panel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        SelectEffectActivity effect = this.activity;
        switch (this.type) {
            case 0:
                effect.onBackPressed();
                break;
            case 1:
                export();
                break;
            case 2:
                effect.fileLauncher.launch(new Intent(effect, ThemeActivity.class));
                break;
            case 3:
                effect.galleryLauncher.launch(new Intent(effect, StickerStoreActivity.class));
                break;
            case 4:
                highlight(effect.overlayIcon, effect.overlayLabel, effect.effectPanel);
                break;
            case 5:
                highlight(effect.addMusicIcon, effect.musicLabel, null);
                effect.audioLauncher.launch(PreviewCallback.musicPicker(effect));
                break;
            case 6:
                highlight(effect.addStickerIcon, effect.stickerLabel, effect.stickerLayout);
                break;
            case 7:
                highlight(effect.textIcon, effect.textLabel, null);
                TextEditorDialogFragment.show(effect).setOnTextEditorListener(this);
                break;
            case 8:
                highlight(effect.frameIcon, effect.frameLabel, effect.framePanel);
                break;
            default:
                if (this.type == 10) {
                    for (int i = 0; i < effect.containerLayout.getChildCount(); i++) {
                        ((ClgSingleFingerView) effect.containerLayout.getChildAt(i)).hidePushView();
                    }
                }
                if (effect.previewTask.playing) {
                    effect.previewTask.stopPreview();
                } else {
                    effect.previewTask.startPreview();
                }
        }
    }

    @Override
    public void onDone(String inputText, int colorCode) {
        String path = TitleClickListener.textImage(this.activity, inputText, colorCode);
        this.activity.topFingerView = PreviewCallback.addSticker(this.activity, this.activity.containerLayout, BitmapFactory.decodeFile(path));
    }

    private void export() {
    }
}
