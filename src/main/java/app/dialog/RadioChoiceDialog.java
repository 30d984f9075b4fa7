/*
 * Presents up to three radio options, reports the chosen option's zero-based index to a listener,
 * and then closes. Title, labels and default selection are copied into the views only while the
 * first show() builds the dialog; the builder, dialog and window are cached and reused afterwards.
 * The selection listener is attached after the default button is checked, so presetting the
 * default reports nothing.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prinero.customviews.R;
import com.prinero.util.LogHelper;

public class RadioChoiceDialog {
    public interface RadioChoiceListener {
        void onSelected(int option); //圆形按钮的序号
    }

    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;

    private TextView titleView;
    private RadioButton option1Button;
    private RadioButton option2Button;
    private RadioButton option3Button;
    private RadioGroup optionGroup;

    private String titleText;
    private String option1Label;
    private String option2Label;
    private String option3Label;

    /**
     * Zero-based: 1 and 2 check the second and third buttons; any other value, including the
     * initial 0, checks the first.
     */
    private int defaultOption;

    /**
     * Must be non-null by the time the user changes the selection, because onCheckedChanged calls
     * it without a null check.
     */
    RadioChoiceListener listener;

    private Context context;
    private Window window;

    public RadioChoiceDialog(Context context) {
        this.context = context;
    }

    /**
     * Maps rb1, rb2 and rb3 to 0, 1 and 2; any other id reports nothing, yet the dialog still
     * closes.
     */
    private void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb1) {
            listener.onSelected(0);
        } else if (checkedId == R.id.rb2) {
            listener.onSelected(1);
        } else if (checkedId == R.id.rb3) {
            listener.onSelected(2);
        }
        dismiss();
    }

    public void dismiss() {
        if (this.dialog != null && this.dialog.isShowing() == true) {
            this.dialog.dismiss();
        }
    }

    public void setOptions(String optLabel1, String optLabel2, String optLabel3) {
        this.option1Label = optLabel1;
        this.option2Label = optLabel2;
        this.option3Label = optLabel3;
    }

    /**
     * Only the first show() reads this value; the debug log records each call.
     */
    public void setDefault(int defChoice) {
        LogHelper.logDebug("EasySetChoseDialog", "setDefault: " + defChoice);
        this.defaultOption = defChoice;
    }

    public void setListener(RadioChoiceListener listener) {
        this.listener = listener;
    }

    public void setTitle(String text) {
        this.titleText = text;
    }

    public void show() {

        if (this.dialogBuilder == null) {
            this.dialogBuilder = new AlertDialog.Builder(this.context);
            View loadingView = LayoutInflater.from(this.context).inflate(R.layout.dialog_set_chose, null);
            this.dialogBuilder.setView(loadingView);

            this.titleView = (TextView) loadingView.findViewById(R.id.tv_title);
            this.option1Button = (RadioButton) loadingView.findViewById(R.id.rb1);
            this.option2Button = (RadioButton) loadingView.findViewById(R.id.rb2);
            this.option3Button = (RadioButton) loadingView.findViewById(R.id.rb3);
            this.optionGroup = (RadioGroup) loadingView.findViewById(R.id.rg);

            this.titleView.setText(this.titleText);

            this.option1Button.setText(this.option1Label);
            this.option2Button.setText(this.option2Label);

            // A null or empty third label hides the third button, leaving two options; the first
            // two are shown even when their labels are empty.
            if (TextUtils.isEmpty(this.option3Label)) {
                this.option3Button.setVisibility(View.GONE);
            } else {
                this.option3Button.setText(this.option3Label);
            }

            // Exactly one button is checked: setDefault(2) checks rb3, while setDefault(7) falls
            // through to rb1.
            if (this.defaultOption == 1) {
                this.option1Button.setChecked(false);
                this.option2Button.setChecked(true);
                this.option3Button.setChecked(false);
            } else if (this.defaultOption == 2) {
                this.option1Button.setChecked(false);
                this.option2Button.setChecked(false);
                this.option3Button.setChecked(true);
            } else {
                this.option1Button.setChecked(true);
                this.option2Button.setChecked(false);
                this.option3Button.setChecked(false);
            }

            // Tapping the already-checked option fires no change, so the user must pick a
            // different option to get a callback and close the dialog.
            this.optionGroup.setOnCheckedChangeListener((group, checkedId) -> {
                onCheckedChanged(group, checkedId);
            });
        }

        if (this.dialog == null) {
            this.dialog = this.dialogBuilder.create();
        }

        dialog.show();

        // Runs once, so the background and width stay fixed for later shows.
        if (this.window == null) {
            this.window = this.dialog.getWindow();
            this.window.setBackgroundDrawableResource(R.drawable.shape_bg_dialog_easy);

            WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            // Width is four fifths of the display width, e.g. 1440 * 4 / 5 = 1152 pixels; height
            // wraps the content.
            window.setLayout(size.x * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
