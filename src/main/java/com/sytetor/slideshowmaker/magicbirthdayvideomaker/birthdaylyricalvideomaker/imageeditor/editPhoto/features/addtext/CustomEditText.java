/*
 * Edit text for the text editor dialog that catches the back key before the input method handles
 * it. It then hides the soft keyboard and asks the dialog to dismiss and show the sticker.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.features.addtext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {
    private TextEditorDialogFragment dialogFragment;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        //On BACK, hide the keyboard and let the dialog dismiss itself and show the sticker:
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(getWindowToken(), 0);
            // setDialogFragment must be called before the back key can arrive, or dialogFragment
            // is still null here.
            dialogFragment.dismissAndShowSticker();
        }
        // Returning false leaves the key event to its normal handling after this step.
        return false;
    }

    public void setDialogFragment(TextEditorDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }
}
