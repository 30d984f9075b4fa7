/*
 * A popup window that offers a choice between two modes through a radio group and reports the
 * choice as a numeric code. The radio group calls back into this class, which maps the checked
 * button to 1 or 2, passes it to the registered ModeSelectListener and then closes the window.
 * Callers can preselect a mode with selectMode.
 */
package com.prinero.auvilink.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prinero.auvilink.mirelia.R;

import app.privilin.ModeSelectListener;

public class ModePopupWindow extends PopupWindow implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private View contentView;
    private Context context;

    private RadioGroup modeGroup;
    private ModeSelectListener modeListener;

    /**
     * The context must be an Activity, because it is cast to one to reach the window manager. The
     * layout is inflated once here, and this instance is registered as the radio group's change
     * listener.
     */
    public ModePopupWindow(Context context) {

        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(2131558778, null);

        int h = ((Activity) context).getWindowManager().getDefaultDisplay()
                .getHeight();
        int w = ((Activity) context).getWindowManager().getDefaultDisplay()
                .getWidth();

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // With focus and outside touch both enabled, a tap outside the popup closes it.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(2132017163);

        modeGroup = (RadioGroup) contentView.findViewById(R.id.mode_group);
        modeGroup.setOnCheckedChangeListener(this);

        RadioButton channel_time = (RadioButton) contentView.findViewById(R.id.mode_time);
        RadioButton channel = (RadioButton) contentView.findViewById(R.id.mode_time);

    }

    /**
     * Mode 1 checks the time button and mode 2 checks the free button; any other value leaves the
     * group unchanged. RadioGroup.check fires onCheckedChanged when the checked id changes, so
     * preselecting also notifies the listener and dismisses the popup.
     */
    public void selectMode(int mode) {
        if(modeGroup != null){
            if (mode == 1) {
                modeGroup.check(R.id.mode_time);
            } else if (mode == 2) {
                modeGroup.check(R.id.mode_free);
            }
        }
    }

    public void setModeListener(ModeSelectListener modeListener){
        this.modeListener = modeListener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(group.getId() == R.id.mode_group){
            if(modeListener != null){
                switch (checkedId){
                    case R.id.mode_time:
                        modeListener.onModeSelected(1);
                        break;
                    case R.id.mode_free:
                        modeListener.onModeSelected(2);
                        break;
                }
            }
        }
        // Dismissal happens on every check change, even when no listener is set or the id matches
        // neither button.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        v.getId();
        // Any click that reaches this handler closes the popup, whichever view was clicked.
        dismiss();
    }
}
