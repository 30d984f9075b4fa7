package app.blelist;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.prinero.auvilink.mirelia.common.ValueCallback2;

/**
 * The home list's text popup from the server: a title, a text and a button named by the server
 * that hands the popup's link to the callback; closing it tells the other callback.
 */
public class PerDescriptionDialog {
    private final AlertDialog dialog;

    public PerDescriptionDialog(Context context, String title, String content, String buttonName, String url,
                                ValueCallback2 onLinkClick, ValueCallback2 onDismiss) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content);
        if (!TextUtils.isEmpty(buttonName)) {
            builder.setPositiveButton(buttonName, (d, which) -> onLinkClick.call(url));
        }
        dialog = builder.setOnDismissListener(d -> onDismiss.call(true)).create();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }
}
