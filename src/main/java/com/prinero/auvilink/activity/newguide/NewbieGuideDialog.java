/*
 * Shows a centered guide dialog with three links, a confirm button and a check box. Each link
 * opens WebViewActivity with a NEWBIE_TYPE extra of 1, 2 or 3, confirm calls the ConfirmListener,
 * and the check box state is kept in a field that isOptionChecked reads back. The back key closes
 * the dialog but a touch outside it does not. Confirm never dismisses the dialog itself, so the
 * listener handles closing, and it must be set before confirm is tapped.
 */
package com.prinero.auvilink.activity.newguide;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.ui.WebViewActivity;

public class NewbieGuideDialog extends Dialog {


    private ConfirmListener listener;

    TextView firstLink;
    TextView secondLink;
    TextView thirdLink;
    Button confirmButton;
    CheckBox agreeCheckBox;
    /**
     * Holds the inverse of the check box: true while unchecked. Starting at true makes
     * isOptionChecked report false until the box is toggled.
     */
    private boolean agreed = true;

    /**
     * Kept so the link handlers start their activities from the context the dialog was built with.
     */
    Context context;

    public NewbieGuideDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setBackgroundDrawableResource(R.color.transparent);
        setContentView(2131558439);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        firstLink = findViewById(2131364584);
        secondLink = findViewById(2131364585);
        thirdLink = findViewById(2131364586);
        confirmButton = findViewById(2131362385);
        agreeCheckBox = findViewById(2131362424);

        firstLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the NEWBIE_TYPE value differs between the three link handlers.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("NEWBIE_TYPE", 1);
                context.startActivity(intent);
            }
        });

        secondLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("NEWBIE_TYPE", 2);
                context.startActivity(intent);
            }
        });

        thirdLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("NEWBIE_TYPE", 3);
                context.startActivity(intent);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the negation, so checking the box sets agreed to false and
                // isOptionChecked then returns true.
                agreed = !isChecked;
            }
        });
    }

    /**
     * Undoes the negation from the check box handler: checked gives agreed false, which returns
     * true. Before onCreate has run, it returns false.
     */
    public boolean isOptionChecked() {
        return !agreed;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
