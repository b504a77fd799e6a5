/*
 * Shows the dialog_rander layout as a borderless, full-width dialog with two tappable areas. Each
 * tap hands the dialog itself to the OnRenderProcess callback given at construction. The callback
 * decides what happens next, including whether to dismiss, because this class never dismisses the
 * dialog on its own.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Extra;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import java.util.Objects;

@SuppressLint("ValidFragment")
public class RanderDialog extends DialogFragment {

    OnRenderProcess onRenderProcess;
    Dialog dialog;

    /**
     * The callback is supplied only through this constructor, so onRenderProcess is set only when
     * the fragment is created this way.
     */
    @SuppressLint("ValidFragment")
    public RanderDialog(OnRenderProcess onRenderProcess) {
        this.onRenderProcess = onRenderProcess;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the layout's own drawing show, without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_rander);
        // The width and height are set after the content view: the window fills the screen width,
        // and its height wraps the layout.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        RelativeLayout rl_rander = dialog.findViewById(R.id.rl_rander);
        RelativeLayout rl_watch = dialog.findViewById(R.id.rl_watch);

        rl_rander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is passed on so the listener can dismiss it or read its views;
                // nothing is closed here.
                onRenderProcess.OnRender(dialog);

            }
        });

        rl_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRenderProcess.OnWatch(dialog);

            }
        });

        return dialog;

    }

    public interface OnRenderProcess {

        void OnRender(Dialog dialog);

        void OnWatch(Dialog dialog);

    }

}
