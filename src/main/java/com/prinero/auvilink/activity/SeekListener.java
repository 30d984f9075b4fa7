/*
 * Drives a sound-sensitivity SeekBar. The shown and sent value is always progress plus 50. While
 * dragging, the label shows that value with a unit, or a shield text once it reaches 120. On
 * release, values below 120 are sent straight to EventSettingActivity. Values at or above 120 go
 * through dispatchCommand first and are sent only if the callback's result is true.
 */
package com.prinero.auvilink.activity;

import com.prinero.auvilink.mirelia.R;
import android.widget.SeekBar;
import android.widget.TextView;

//音感设置
class SeekListener implements SeekBar.OnSeekBarChangeListener {
    final EventSettingActivity activity;
    final TextView textView;

    SeekListener(EventSettingActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    /**
     * Sends only when the callback reports true; a false result does nothing.
     */
    private void applyProgress(final int progress, Boolean confirmed) {
        if (confirmed) {
            EventSettingActivity.invokeSendVoiceSenseSetting(this.activity, progress + 50);
            return;
        }
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 70 gives 120 and the shield text; progress 69 shows "119" followed by
        // the unit text.
        if (progress + 50 >= 120) {
            this.textView.setText(this.activity.getString(R.string.JJVideoShow_Play_Black_shield));
            return;
        }
        this.textView.setText(progress + 50 + " " + this.activity.getText(R.string.Set_defence_fen));
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        if (progress + 50 >= 120) {
            // progress is effectively final, so the lambda captures the value read at release
            // time.
            EventSettingActivity.dispatchCommand(this.activity, result -> applyProgress(progress, (Boolean) result));
            return;
        }
        EventSettingActivity.invokeSendVoiceSenseSetting(this.activity, progress + 50);
    }
}
