/*
 * Builds a non-cancelable dialog from one message view and two buttons, and switches between pages
 * by re-texting and rebinding those same three views. The caller picks a page with showPromptPage,
 * showUpgradingPage or showResultPage, and shows or dismisses the dialog itself. Until a page
 * method runs, the buttons have no text and no click listener.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinero.auvilink.mirelia.R;

/**
 * The firmware upgrade dialog of the play screen, in three pages: the prompt (upgrade or not), the
 * upgrade under way, and the result. Its buttons report to the listener the screen hands in.
 */
public class DeviceStateHolder extends Dialog {

    public interface OptionDialogListener {
        void onReset();

        void onStartUpgrade();

        void onClear();
    }

    private final OptionDialogListener listener;
    private final TextView messageText;
    private final Button positiveButton;
    private final Button negativeButton;

    public DeviceStateHolder(Context context, OptionDialogListener listener) {
        super(context);
        this.listener = listener;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        messageText = new TextView(context);
        positiveButton = new Button(context);
        negativeButton = new Button(context);
        content.addView(messageText);
        content.addView(positiveButton);
        content.addView(negativeButton);
        setContentView(content);
        // Back presses and outside touches can't close it, and no button here dismisses it, so
        // closing is left to the code behind the listener.
        setCancelable(false);
    }

    public void showPromptPage() {
        messageText.setText(R.string.tv_isupgrade);
        showButton(positiveButton, R.string.upgrade, v -> listener.onStartUpgrade());
        showButton(negativeButton, R.string.jjlink_cancel, v -> listener.onReset());
    }

    public void showUpgradingPage() {
        messageText.setText(R.string.upgrading);
        positiveButton.setVisibility(View.GONE);
        // With both buttons hidden, this page gives the user no action until another page method
        // runs.
        negativeButton.setVisibility(View.GONE);
    }

    public void showResultPage() {
        messageText.setText(R.string.upgrade_restart_device);
        showButton(positiveButton, R.string.ok, v -> listener.onClear());
        negativeButton.setVisibility(View.GONE);
    }

    /**
     * Text and listener are set on every call because one Button serves a different action on each
     * page. Visibility is restored because the upgrading page hides both buttons.
     */
    private static void showButton(Button button, int text, View.OnClickListener onClick) {
        button.setText(text);
        button.setOnClickListener(onClick);
        button.setVisibility(View.VISIBLE);
    }
}
