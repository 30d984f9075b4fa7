/*
 * Shows and edits the white-light schedule of one device, read from the shared MyWhiteLight cache.
 * While that cache holds -1 as its plan value, refreshPlanView sends a 2303 request and polls
 * itself through the handler every second, until a plan value other than -1 appears and the list
 * is rebuilt from it. Each edit (toggling, deleting, or a result from WhiteLedPlanAddActivity)
 * sends the whole list with command 2301. It then resets the cache to -1, so the screen drops back
 * to its loading state until fresh data arrives.
 */
package com.prinero.auvilink.activity;

import com.prinero.auvilink.mirelia.R;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinero.auvilink.bean.MyWhiteLight;
import com.prinero.auvilink.bean.WhiteLedPlanBean;
import com.prinero.auvilink.mirelia.ui.setting.light.WhiteLedPlanAdapter;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.PacketWriter;
import com.prinero.util.LogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WhiteLedPlanActivity extends BaseActivity implements WhiteLedPlanAdapter.PlanActionListener {

    @Override
    public void initParams() {
        // 读取设备 uid
        deviceUid = getIntent().getStringExtra("DeviceUID");
    }

    @Override
    public void initViews() {
        setupTitleBar(-1, getString(R.string.led_plan_title), 0);
        emptyView = findViewById(R.id.tv_plan_tip);
        emptyView.setOnClickListener(this);
        toggleButton = findViewById(R.id.btn_toggle);
        toggleButton.setOnClickListener(this);
        addPlanView = findViewById(R.id.tv_add_plan);
        addPlanView.setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_plan_list);
        adapter = new WhiteLedPlanAdapter();
        // planList is final and only changed in place through clear, addAll and remove, so the
        // adapter and the intents always see this one list object.
        adapter.setPlans(planList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Starts in the loading state, with the tip shown and the toggle hidden. refreshPlanView
        // then either fills the views from the cache or starts polling.
        emptyView.setVisibility(View.VISIBLE);
        toggleButton.setVisibility(View.GONE);
        refreshPlanView();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_white_led_plan);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.bt_return:
                finish();
                break;
            case R.id.tv_add_plan:
                // Actions are ignored while the cached plan is -1, for example right after a send
                // and before the device's answer has been stored.
                if (MyWhiteLight.Instant().getPlan().plan != -1) {
                    Intent intent = new Intent(WhiteLedPlanActivity.this, WhiteLedPlanAddActivity.class);
                    // Index -1 tells the add screen to create a new entry. Request codes 1001 and
                    // 1002 are handled identically in onActivityResult.
                    intent.putExtra("planList", planList);
                    intent.putExtra("index", -1);
                    startActivityForResult(intent, 1002);
                }
                break;
            case R.id.btn_toggle:
                if (MyWhiteLight.Instant().getPlan().plan != -1) {
                    // Blocks the button for one second so a quick double tap cannot send two
                    // opposite toggles.
                    toggleButton.setClickable(false);
                    toggleButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toggleButton.setClickable(true);
                        }
                    }, 1000);
                    emptyView.setVisibility(View.VISIBLE);
                    toggleButton.setVisibility(View.GONE);
                    // Sends the inverted overall switch with the list unchanged.
                    sendPlan(!planEnabled, planList);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending poll message so refreshPlanView never runs after the views are gone.
        handler.removeCallbacksAndMessages(null);
        // Clears the cache so the next opening of this screen requests fresh data instead of
        // showing stale values.
        MyWhiteLight.Instant().setPlan(-1, -1, null);
    }

    @Override
    public void onItemClick(int index) {
        Intent intent = new Intent(WhiteLedPlanActivity.this, WhiteLedPlanAddActivity.class);
        intent.putExtra("planList", planList);
        intent.putExtra("index", index);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onItemToggle(int position, boolean enable) {
        if(MyWhiteLight.Instant().getPlan().plan == -1){
            return;
        }
        // Stores the opposite of the passed flag on the bean and marks it loading. The whole list
        // is then sent with the overall switch unchanged, and the next refresh replaces these
        // beans.
        planList.get(position).setEnable(!enable);
        planList.get(position).setLoading(true);
        adapter.notifyItemChanged(position);
        sendPlan(planEnabled, planList);
    }

    @Override
    public void onItemLongClick(int position) {
        if(MyWhiteLight.Instant().getPlan().plan == -1){
            return;
        }
        // The created dialog is kept in the dialog field so the cancel button can dismiss it.
        // Confirming removes the captured position and sends the shortened list.
        AlertDialog.Builder builder = new AlertDialog.Builder(WhiteLedPlanActivity.this);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                planList.remove(position);
                sendPlan(planEnabled, planList);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        builder.setTitle(getString(R.string.delete_dialog_title));
        builder.setMessage(getString(R.string.delete_dialog_message));
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Selection-sorts the list in place by ascending getSortTime and returns the same list. For
     * example, sort times [30, 10, 20] become [10, 30, 20] at i=0 and [10, 20, 30] at i=1. The
     * strict < keeps the earliest of equal times as the minimum.
     */
    private ArrayList<WhiteLedPlanBean> sortPlans(ArrayList<WhiteLedPlanBean> plans) {
        for (int i = 0; i < plans.size(); i++) {
            int min = i;
            for (int j = i + 1; j < plans.size(); j++) {
                if (plans.get(j).getSortTime() < plans.get(min).getSortTime()) {
                    min = j;
                }
            }
            if (i != min) {
                Collections.swap(plans, i, min);
            }
        }
        return plans;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.logDebug(TAG, "onActivityResult: requestCode:" + requestCode + ",resultCode" + resultCode);
        if ((requestCode == 1001 || requestCode == 1002) && resultCode == RESULT_OK) {
            int index = data.getIntExtra("index", -1);
            ArrayList<WhiteLedPlanBean> list = (ArrayList<WhiteLedPlanBean>) data.getSerializableExtra("planList");
            // Replaces the local list with the sorted list returned by the add screen and sends it
            // straight away.
            planList.clear();
            planList.addAll(sortPlans(list));
            adapter.notifyDataSetChanged();
            sendPlan(planEnabled, planList);
            // Hides the add entry once there are six or more plans, matching the count > 5 check
            // in refreshPlanView.
            if (planList.size() > 5) {
                addPlanView.setVisibility(View.GONE);
            }
        }
    }

    private void requestPlan() {
        // Nothing is written into the writer, so only what the fresh writer holds up to its
        // position is sent.
        PacketWriter cb = new PacketWriter(4);
        CameraManager.getInstance().sendControlData(deviceUid, 2303, 100, cb.data, cb.position);
    }

    private void sendPlan(boolean enable, List<WhiteLedPlanBean> list) {
        // Layout: one byte for the overall switch, one byte for the count, then four bytes per
        // plan (enable, open, hour, minute). Enabled with one enabled, open plan at 7:30 gives 1,
        // 1, 1, 1, 7, 30. Seven plans need 2 + 4*7 = 30 of the 150 bytes.
        PacketWriter commandBuilder = new PacketWriter(150);
        commandBuilder.writeByte((byte) (enable ? 1 : 0));
        commandBuilder.writeByte((byte) list.size());
        LogHelper.logDebug(TAGP, "发送 设置白光灯计划 enable: " + (enable ? 1 : 0) + ":" + list.size());
        for (int i = 0; i < list.size(); i++) {
            WhiteLedPlanBean bean = list.get(i);
            commandBuilder.writeByte((byte) (bean.isEnable() ? 1 : 0));
            commandBuilder.writeByte((byte) (bean.isOpen() ? 1 : 0));
            commandBuilder.writeByte((byte) bean.getHour());
            commandBuilder.writeByte((byte) bean.getMin());

            LogHelper.logDebug(TAGP, "发送 设置白光灯计划 index: " + i + " " + bean);
        }
        CameraManager.getInstance().sendControlData(deviceUid, 2301, 100, commandBuilder.data, commandBuilder.position);
        // Invalidates the cache so the refresh below polls the device for the state it now holds.
        MyWhiteLight.Instant().setPlan(-1, -1, null);
        refreshPlanView();
    }

    private void refreshPlanView() {
        // The check and the delayed message form a polling loop: each handled message calls back
        // here until the cache holds a plan.
        if (MyWhiteLight.Instant().getPlan().plan == -1) {
            LogHelper.logInfo(TAGP, "没有白光灯计划 重新获取");
            requestPlan();
            handler.sendEmptyMessageDelayed(1, 1000);
            return;
        }
        LogHelper.logInfo(TAGP, "获取到白光灯计划: " + MyWhiteLight.Instant().getPlan().plan + "\t数量 : " + MyWhiteLight.Instant().getPlan().count);
        // Only a plan value of 1 counts as enabled. Any other value apart from -1 shows the plan
        // as disabled and hides both the list and the add entry.
        planEnabled = MyWhiteLight.Instant().getPlan().plan == 1;
        toggleButton.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        toggleButton.setBackgroundResource(planEnabled ? R.drawable.plan_enable_icon : R.drawable.plan_disable_icon);
        addPlanView.setVisibility(MyWhiteLight.Instant().getPlan().count > 5 || !planEnabled ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(planEnabled ? View.VISIBLE : View.GONE);
        planList.clear();
        // Takes the device's plans from the cache, replacing any local edits that were shown while
        // loading.
        planList.addAll(MyWhiteLight.Instant().getPlan().planBeans);
        LogHelper.logInfo(TAGP, "获取到白光灯计划: " + planList.size());
        for (WhiteLedPlanBean planBean : planList) {
            LogHelper.logInfo(TAGP, "计划: " + planBean.toString());
        }
        adapter.notifyDataSetChanged();
    }

    private String deviceUid;
    private boolean planEnabled;
    private Button toggleButton;
    private TextView addPlanView;
    private final ArrayList<WhiteLedPlanBean> planList = new ArrayList<>();
    WhiteLedPlanAdapter adapter;
    RecyclerView recyclerView;
    private TextView emptyView;
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // A send made during polling queues a second message. Removing the others here
                // merges them back into one loop instead of two parallel ones.
                handler.removeMessages(1);
                refreshPlanView();
            }
        }
    };
    AlertDialog dialog;
    private final static String TAG = "itl-WhiteLedPlan";
    private final static String TAGP = "itl-WhiteLedPlan";
}
