package com.prinero.auvilink.activity;

import com.prinero.auvilink.mirelia.R;
import android.widget.SeekBar;
import android.widget.TextView;

//音感设置
class SeekListener implements SeekBar.OnSeekBarChangeListener {
    final EventSettingActivity activity;
    final TextView textView;

    SeekListener(EventSettingActivity paramEventSettingActivity, TextView paramTextView) {
        this.activity = paramEventSettingActivity;
        this.textView = paramTextView;
    }

    private void applyProgress(final int paramInt, Boolean paramBoolean) {
        if (paramBoolean) {
            EventSettingActivity.invokeSendVoiceSenseSetting(this.activity, paramInt + 50);
            return;
        }
    }

    /**
     * Progress is shown offset by 50, so bar 0 reads 50. From bar 70, which is value 120, the
     * shield label replaces the number.
     */
    public void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean) {
        if (paramInt + 50 >= 120) {
            this.textView.setText(this.activity.getString(R.string.JJVideoShow_Play_Black_shield));
            return;
        }
        this.textView.setText(paramInt + 50 + " " + this.activity.getText(R.string.Set_defence_fen));
    }

    public void onStartTrackingTouch(SeekBar paramSeekBar) {
    }

    public void onStopTrackingTouch(SeekBar paramSeekBar) {
        int i = paramSeekBar.getProgress();
        // At 120 or more, dispatchCommand runs first and the value is applied only when its result
        // is true. Below 120, the value is applied directly.
        if (i + 50 >= 120) {
            EventSettingActivity.dispatchCommand(this.activity, result -> applyProgress(i, (Boolean) result));
            return;
        }
        EventSettingActivity.invokeSendVoiceSenseSetting(this.activity, i + 50);
    }
}
