/*
 * Shows one full-screen, transparent guide page chosen by guidePage, and within this class it is
 * dismissed only from its close button. onCreate restores guidePage and sets the style.
 * onCreateView inflates the layout for that page and wires the close button, and onStart then
 * adjusts the dialog window. guidePage is written to the saved state so a recreated dialog shows
 * the same page.
 */
package com.prinero.auvilink.activity.newguide;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.prinero.auvilink.mirelia.R;

public class NewbieGuideDialogFragment extends DialogFragment {
    Button closeButton;

    public interface OnCancelListener {
    }

    Boolean showRequested;
    int guidePage;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current field value is the fallback, so a saved state without the key leaves
            // guidePage unchanged.
            guidePage = savedInstanceState.getInt("guidePage", guidePage);
        }
        // setStyle must run here, before onCreateDialog builds the dialog, for the no-title
        // full-screen style to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreen);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("guidePage", guidePage);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //去除dialog默认的背景色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = null;
        // guidePage is expected to be 0 to 5 here; each value picks one of six page layouts, and
        // close_btn is then looked up in whichever layout was inflated.
        switch (guidePage){
            case 0:v = inflater.inflate(2131559100, container,false);
            break;
            case 1:v = inflater.inflate(2131559101, container,false);
            break;
            case 2:v = inflater.inflate(2131559102, container,false);
            break;
            case 3:v = inflater.inflate(2131559103, container,false);
            break;
            case 4:v = inflater.inflate(2131559104, container,false);
            break;
            case 5:v = inflater.inflate(2131559105, container,false);
            break;
        }

        // Every page layout must contain a view with id close_btn for the click handler to be
        // attached.
        closeButton = v.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // A dim amount of 0 leaves the content behind the dialog undimmed, so only the page
        // layout's own drawing covers it.
        windowParams.dimAmount = 0.0f;
        // Cutout mode exists only from Android P, so older versions skip it and keep the default
        // cutout handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            windowParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.setAttributes(windowParams);

        // These flags let the layout extend under the status bar while keeping stable insets,
        // matching the full-screen style.
        window.getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        // With cancel disabled, the back key does not close the dialog, which leaves the close
        // button's dismiss call.
        getDialog().setCancelable(false);
        //touch outside not dismiss
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        showRequested = true;

        super.show(manager, tag);
    }

    public void setOnCancelListener(OnCancelListener listener) {
    }
}
