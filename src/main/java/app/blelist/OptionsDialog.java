package app.blelist;

import android.app.AlertDialog;
import android.content.Context;

import com.prinero.auvilink.mirelia.common.ValueCallback2;
import com.prinero.customviews.R;

/**
 * The help shown for an offline camera: the steps to check, the 4G card's steps for a 4G model,
 * whose "more" button hands true to the callback (the home list opens the card's page, the live
 * view retries).
 */
public class OptionsDialog {
    private final Context context;
    private boolean is4g;
    private ValueCallback2 callback;

    public OptionsDialog(Context context, boolean is4g, ValueCallback2 callback) {
        this.context = context;
        this.is4g = is4g;
        this.callback = callback;
    }

    public void show(boolean is4g, ValueCallback2 callback) {
        this.is4g = is4g;
        this.callback = callback;
        show();
    }

    public void show() {
        int[] steps = is4g
                ? new int[]{R.string.device_offline_get_help_4g_1, R.string.device_offline_get_help_4g_2, R.string.device_offline_get_help_4g_3}
                : new int[]{R.string.device_offline_get_help_0, R.string.device_offline_get_help_1, R.string.device_offline_get_help_2, R.string.device_offline_get_help_3};
        StringBuilder text = new StringBuilder();
        for (int step : steps) {
            text.append(context.getString(step)).append('\n');
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.device_offline_get_help)
                .setMessage(text.toString().trim())
                .setPositiveButton(R.string.ok, null);
        if (is4g) {
            builder.setNeutralButton(R.string.device_offline_get_help_4g_more, (d, which) -> callback.call(true));
        }
        builder.show();
    }
}
