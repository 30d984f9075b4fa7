/*
 * Edits one entry of a white-light plan list passed in by WhiteLedPlanActivity. Index -1 adds a
 * new entry, and an index of 0 or more edits that entry. The picked hour and minute are kept
 * current by the time picker listener, and the on/off choice is kept in enabled. Saving returns
 * the whole modified list and the index with RESULT_OK, and the caller sorts and sends that list.
 * Leaving through the return button finishes without a result, so the caller sees RESULT_CANCELED
 * and changes nothing.
 */
package com.prinero.auvilink.activity;

import com.prinero.auvilink.mirelia.R;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import app.common.ToastUtil;

import com.prinero.auvilink.bean.WhiteLedPlanBean;
import com.prinero.util.LogHelper;

import java.util.ArrayList;

public class WhiteLedPlanAddActivity extends BaseActivity{

    boolean enabled;
    private Button enableButton;
    private Button disableButton;
    private TimePicker timePicker;
    private final ArrayList<WhiteLedPlanBean> planList = new ArrayList<>();
    private int index = -1; //列表index

    /**
     * Both stay -1 only until initViews reads the picker.
     */
    private int hour = -1;
    private int minute = -1;

    @Override
    public void initParams() {
        planList.clear();
        // Both callers always put planList into the intent. Without it, addAll would throw a
        // NullPointerException.
        planList.addAll((ArrayList<WhiteLedPlanBean>) getIntent().getSerializableExtra("planList"));
        index = getIntent().getIntExtra("index", -1);
        LogHelper.logInfo(TAG, "新增白光计划: " + planList.size() + ", " + index);
        // Only indexes from -1 to 5 are accepted, matching the parent's limit of six plans.
        if (index > 5 || index < -1) {
            LogHelper.logInfo(TAG, "新增白光计划: 非法参数异常" + index);
            finish();
        }
    }

    /**
     * Checks only when adding. An edit may keep or take any time. Adding 07:30 while an entry at
     * 07:30 exists returns true, and the save is refused with a toast.
     */
    private boolean isDuplicateTime(){
        if(index >= 0){
            return false;
        }
        for(WhiteLedPlanBean planBean : planList){
            if(hour == planBean.getHour() && minute == planBean.getMin()){
                return true;
            }
        }
        return false;
    }

    @Override
    public void initViews() {
        if (index == -1) {
            setupTitleBar(-1, "新增计划", 0);
        } else {
            setupTitleBar(-1, "编辑计划", 0);
        }
        timePicker = findViewById(R.id.tp_time_picker);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener((view, hourOfDay, minute) -> {
            onTimeChanged(view, hourOfDay, minute);
        });
        enableButton = findViewById(R.id.btn_enable);
        enableButton.setOnClickListener(this);
        disableButton = findViewById(R.id.btn_disable);
        disableButton.setOnClickListener(this);
        findViewById(R.id.btn_save_plan).setOnClickListener(this);
        // When editing, the picker is preset to the entry's time. The reads below then make hour
        // and minute match what is shown, even if the user never moves the picker.
        if (index != -1) {
            WhiteLedPlanBean bean = planList.get(index);
            timePicker.setHour(bean.getHour());
            timePicker.setMinute(bean.getMin());
        }
        hour = timePicker.getHour();
        minute = timePicker.getMinute();
    }

    @Override
    public void initData() {
        // A new entry defaults to on. An edited entry starts from its stored isOpen value, and the
        // two buttons show the choice by swapping the enable and disable drawables.
        if (index == -1) {
            enabled = true;
            enableButton.setBackgroundResource(R.drawable.plan_enable_icon);
            disableButton.setBackgroundResource(R.drawable.plan_disable_icon);
        } else {
            enabled = planList.get(index).isOpen();
            if (enabled) {
                enableButton.setBackgroundResource(R.drawable.plan_enable_icon);
                disableButton.setBackgroundResource(R.drawable.plan_disable_icon);
            } else {
                enableButton.setBackgroundResource(R.drawable.plan_disable_icon);
                disableButton.setBackgroundResource(R.drawable.plan_enable_icon);
            }

        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_white_led_plan_add);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_enable:
                enabled = true;
                enableButton.setBackgroundResource(R.drawable.plan_enable_icon);
                disableButton.setBackgroundResource(R.drawable.plan_disable_icon);
                break;
            case R.id.btn_disable:
                enabled = false;
                enableButton.setBackgroundResource(R.drawable.plan_disable_icon);
                disableButton.setBackgroundResource(R.drawable.plan_enable_icon);
                break;
            case R.id.btn_save_plan:
                if(isDuplicateTime()){
                    ToastUtil.showShortText(this, "已存在该时间点");
                    break;
                }
                WhiteLedPlanBean bean;
                if (index == -1) {
                    // The setters that follow overwrite open, hour and minute on the freshly
                    // constructed bean.
                    bean = new WhiteLedPlanBean(true, true, 0, 0);
                    bean.setOpen(enabled);
                    bean.setHour(hour);
                    bean.setMin(minute);
                    planList.add(bean);
                    LogHelper.logInfo(TAG, "新增计划: " + hour + " : " + minute);
                } else {
                    // Edits the bean held in this screen's list, which is the list that goes back
                    // to the caller.
                    bean = planList.get(index);
                    bean.setOpen(enabled);
                    bean.setHour(hour);
                    bean.setMin(minute);
                    LogHelper.logInfo(TAG, "修改计划: " + index + "\t改为: " + hour + " : " + minute);
                }
                LogHelper.logInfo(TAG, "返回计划列表: " + planList.size());
                Intent intent = new Intent();
                intent.putExtra("planList", planList);
                intent.putExtra("index", index);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.bt_return:
                finish();
                break;
        }
    }

    private final static String TAG = "itl-WLPlanAddActivity";

    private void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        LogHelper.logInfo(TAG, "选择器 选中了时间戳: " + hourOfDay + ":" + minute);
        hour = hourOfDay;
        this.minute = minute;
    }
}
