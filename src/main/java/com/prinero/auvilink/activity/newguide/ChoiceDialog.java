/*
 * Shows a centered dialog with a title, a message and up to three text buttons, and passes each
 * button tap to a ChoiceListener. The constructor fixes the title and message, setButtons stores
 * the three labels, and show applies all of them after super.show, once the views found in
 * onCreate exist. The click handlers only call the listener and never dismiss the dialog, so the
 * listener decides when it closes. A listener must be set before any button is tapped, since the
 * handlers call it directly.
 */
package com.prinero.auvilink.activity.newguide;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.prinero.auvilink.mirelia.R;

public class ChoiceDialog extends Dialog {


    private ChoiceListener listener;
    String title;
    String message;
    String cancelText;
    String middleText;
    String confirmText;
    TextView cancelButton;
    TextView middleButton;
    TextView confirmButton;
    TextView titleView;
    TextView messageView;

    Context context;

    public ChoiceDialog(Context context, String title, String message) {
        super(context);
        this.context = context;
        this.title = title;
        this.message = message;
    }


    /**
     * Only stores the labels; they reach the buttons on the next show, so calling this while the
     * dialog is already showing changes nothing until it is shown again.
     */
    public void setButtons(String cancelText, String middleText, String confirmText) {
        this.cancelText = cancelText;
        this.middleText = middleText;
        this.confirmText = confirmText;
    }

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the view fields that show and the click handlers depend on, so these must be found
     * here before show touches them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        // Clears the default dialog window background so only the content layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setBackgroundDrawableResource(R.color.transparent);
        setContentView(2131558437);
        // Neither the back key nor an outside touch closes it, so the dialog can only close
        // through whatever the listener does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        cancelButton = findViewById(2131364779);
        middleButton = findViewById(2131364781);
        confirmButton = findViewById(2131364778);
        titleView = findViewById(2131364782);
        messageView = findViewById(2131364780);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });

        middleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMiddle();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        titleView.setText(title);
        messageView.setText(message);
        // Empty or null text hides a button, and non-empty text shows it again, so a reused
        // dialog follows the latest setButtons.
        if (TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText(cancelText);
            cancelButton.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(middleText)) {
            middleButton.setVisibility(View.GONE);
        } else {
            middleButton.setText(middleText);
            middleButton.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(confirmText)) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setText(confirmText);
            confirmButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * One callback per button, none with arguments, so a caller sharing one listener across
     * dialogs cannot tell them apart from the call alone.
     */
    public interface ChoiceListener {
        void onCancel();

        void onMiddle();

        void onConfirm();
    }
}
