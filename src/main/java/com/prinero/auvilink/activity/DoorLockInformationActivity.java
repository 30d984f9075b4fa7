/*
 * Shows a two-column menu for a door lock and polls the lock until it answers. initData sends
 * refreshWhat to the BaseActivity handler. Each time the message arrives, a control packet goes to
 * the device through CameraManager and the message is scheduled again 1500 ms later. The lock-info
 * response event on EventBus cancels the pending poll. The first menu item opens
 * DoorLockDetailsActivity only once MyLockInformation holds data. onDestroy undoes the EventBus
 * registration made in initParams and clears the shared lock information.
 */
package com.prinero.auvilink.activity;

import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MenuAdapter;
import app.common.ToastUtil;

import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.MyLockInformation;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.PacketWriter;
import com.prinero.auvilink.widget.recyclerview.GridSpaceItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class DoorLockInformationActivity extends BaseActivity implements MenuAdapter.OnItemClickListener {

    /**
     * Message code that drives the polling loop.
     */
    public final int refreshWhat = 1;
    private String deviceId;

    @Override
    public void initData() {
        requestRefresh();
    }

    @Override
    public void initParams() {
        deviceId = getIntent().getStringExtra("deviceId");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onMessageReceived(Message msg, int where) {
        super.onMessageReceived(msg, where);
        switch (where) {
            case refreshWhat:
                // Pending copies are removed first so that only one poll stays scheduled, even if
                // the message was queued twice.
                messageHandler.removeMessages(refreshWhat);
                sendLockInfoRequest();
                // The message reschedules itself, so a packet goes out every 1500 ms until the
                // response event removes the pending message.
                messageHandler.sendEmptyMessageDelayed(refreshWhat, 1500);
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews() {
        setupTitleBar(-1, "门锁信息", 0);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        GridSpaceItemDecoration spaceItemDecoration = new GridSpaceItemDecoration(10.0F);
        recyclerView.addItemDecoration(spaceItemDecoration);
        MenuAdapter adapter = new MenuAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_door_lock_information__);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_ib:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared data means the next visit shows the "fetching" toast until new data
        // arrives.
        MyLockInformation.instance().setLockInformation(null);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        // Only this event string stops polling. It cancels the next scheduled send, not a packet
        // that has already gone out.
        if (event.get_string().equals("com.auvilink.action.ACTION_SEARCH_LOCK_INFO_RESP")) {
            messageHandler.removeMessages(refreshWhat);
        }
    }

    @Override
    public void onItemClick(int position) {
        switch (position) {
            // Position 0 is the only item that does anything.
            case 0:
                if (MyLockInformation.instance().getLockInformation() == null) {
                    ToastUtil.showShortText(this, "正在获取设备信息");
                    return;
                }
                DoorLockDetailsActivity.start(this,
                        R.drawable.ic_door_lock_battery,
                        "门锁信息",
                        4096);
                break;
            default:
                break;
        }
    }

    private void requestRefresh() {
        messageHandler.sendEmptyMessage(refreshWhat);
    }

    private void sendLockInfoRequest() {
        // The payload is two zero shorts in a 4-byte writer, and writer.position is passed with
        // the buffer as its length.
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(deviceId,
                2140,
                100,
                writer.data,
                writer.position);

    }
}
