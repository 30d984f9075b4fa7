/*
 * Builds a transparent, focusable popup from an inflated layout and sends check changes from both
 * of its radio groups to one handler. onCheckedChanged turns the group and the checked button into
 * a fixed numeric code and a string resource, passes both to the ResultCallback, and then
 * dismisses. showMode decides which group is visible before the user picks.
 */
package com.prinero.auvilink.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.prinero.auvilink.R;

import fisheye.ResultCallback;

/**
 * Popup holding two radio groups, only one of them visible at a time. Any check change the user
 * makes reports a code and a label to the listener, then closes the popup.
 */
public class OptionPopupWindow extends PopupWindow implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private View contentView;
    private Context context;
    /**
     * onCheckedChanged calls this directly, so it must be set before the user checks any button.
     */
    private ResultCallback listener;
    private RadioGroup primaryGroup;
    private RadioGroup secondaryGroup;
    private int mode;

    public OptionPopupWindow(Context context) {
        this.context = context;
        // 获取布局文件
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2131558777, null);

        ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(2132017163);

        primaryGroup = contentView.findViewById(R.id.radio_group_primary);
        secondaryGroup = contentView.findViewById(R.id.radio_group_secondary);

        // One handler serves both groups, so onCheckedChanged tells them apart by the group's id.
        primaryGroup.setOnCheckedChangeListener(this);
        secondaryGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Mode 1 shows the primary group and mode 2 the secondary one. Other values only store the
     * mode. Mode 1 checks HD with the group's listener off, so showing it reports nothing and
     * leaves the popup open.
     */
    public void showMode(int mode) {
        this.mode = mode;

        if ((primaryGroup == null) || (secondaryGroup == null))
            return;

        if (mode == 1) {
            primaryGroup.setVisibility(View.VISIBLE);
            secondaryGroup.setVisibility(View.GONE);
            primaryGroup.setOnCheckedChangeListener(null);
            primaryGroup.check(R.id.radio_hd);
            primaryGroup.setOnCheckedChangeListener(this);
        } else if (mode == 2) {
            primaryGroup.setVisibility(View.GONE);
            secondaryGroup.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // radio_hd reports 5 and radio_sd 6; the secondary buttons report 0, 2, 1, 4 and 3 in the
        // order their ids are listed, and the first of them uses the same label string as
        // radio_hd. An id not listed reports nothing, but the popup is still dismissed below.
        switch (group.getId()) {
            case R.id.radio_group_primary:
                switch (checkedId) {
                    case R.id.radio_hd:
                        listener.onResult(5, context.getResources().getString(2131954174));
                        break;
                    case R.id.radio_sd:
                        listener.onResult(6, context.getResources().getString(2131954175));
                        break;
                    default:
                        break;
                }
                break;
            case R.id.radio_group_secondary:
                switch (checkedId) {
                    case 2131363910:
                        listener.onResult(0, context.getResources().getString(2131954174));
                        break;
                    case 2131363911:
                        listener.onResult(2, context.getResources().getString(2131954176));
                        break;
                    case 2131363912:
                        listener.onResult(1, context.getResources().getString(2131954177));
                        break;
                    case 2131363913:
                        listener.onResult(4, context.getResources().getString(2131954178));
                        break;
                    case 2131363914:
                        listener.onResult(3, context.getResources().getString(2131954179));
                        break;
                    default:
                        break;
                }
        }

        // Runs after every check change in either group, whether or not a result was reported.
        this.dismiss();
    }

    /**
     * Closes the popup for any view this is set on; the view's id has no effect on the outcome.
     */
    @Override
    public void onClick(View v) {
        v.getId();
        this.dismiss();
    }
}
