/*
 * A dialog for entering a text. show adds it to the activity's fragment manager and returns it, so
 * the caller can attach a TextEditor. The TextEditor gets the text and the field's colour when
 * Done is pressed.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.features.addtext;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

/**
 * The text dialog of the editors: the user types a text; Done hands it, with its colour, to the
 * listener. Back dismisses it.
 */
public class TextEditorDialogFragment extends DialogFragment {

    public interface TextEditor {
        void onDone(String inputText, int colorCode);
    }

    private TextEditor textEditor;

    public static TextEditorDialogFragment show(Activity activity) {
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        // The activity must be a FragmentActivity. The listener is set after this returns, which
        // is in time because it is needed only once Done is tapped.
        fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "TextEditorDialogFragment");
        return fragment;
    }

    public void setOnTextEditorListener(TextEditor textEditor) {
        this.textEditor = textEditor;
    }

    /**
     * Called by CustomEditText, to which the dialog is handed below; it only dismisses.
     */
    public void dismissAndShowSticker() {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_text, container, false);
        CustomEditText editText = view.findViewById(R.id.add_text_edit_text);
        editText.setDialogFragment(this);
        view.findViewById(R.id.add_text_done_tv).setOnClickListener(v -> {
            // Dismissed first, so the dialog closes even when the text is blank.
            dismiss();
            String text = editText.getText().toString();
            // Blank or whitespace-only text is dropped. The text passed on is untrimmed, so " Hi "
            // keeps its spaces.
            if (!text.trim().isEmpty() && this.textEditor != null) {
                this.textEditor.onDone(text, editText.getCurrentTextColor());
            }
        });
        return view;
    }
}
