/*
 * Confirms a cloud-storage purchase by polling the server until the paid order appears, then shows
 * its details. initParams reads the order and device ids, builds a main-looper handler, shows a
 * loading dialog and sends a status packet to the device; initData schedules the first poll 3000
 * ms later. Each poll resends the status and queries the order list, and onQueryOrderResponse
 * either reschedules the poll or fills the detail views. Leaving by the done button, the title's
 * left button or back posts a refresh event, resends the status and finishes, and onDestroy drops
 * any pending poll.
 */
package com.prinero.auvilink.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.ToastUtil;
import app.common.TimeUtil;

import app.dialog.LoadingDialog;

import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.MyCloudSwitchAll;
import com.prinero.auvilink.bean.OrderDetailBean;
import com.prinero.auvilink.bean.QueryOrderListResponse;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.PacketWriter;

import java.util.List;

import stack.ActivityStack;

import org.greenrobot.eventbus.EventBus;

import com.prinero.util.LogHelper;

public class PaySucceedActivity extends BaseActivity {
    private int retryCount;
    /**
     * Indexed by order status, so a status must be 0 to 2.
     */
    private static final int[] statusTextIds = {
            R.string.cloud_order_status_0, R.string.cloud_order_status_1, R.string.cloud_order_status_2
    };

    /**
     * Indexed by order type 0 to 3; types 1, 2 and 3 share one text.
     */
    private static final int[] typeTextIds = {
            R.string.rechargeCloudProcessing, R.string.cloud_order_type_1, R.string.cloud_order_type_1, R.string.cloud_order_type_1
    };

    private static final int MSG_REQUEST_ORDER = 1502;

    private String orderId, deviceId;
    private TextView orderIdView, deviceIdView, createTimeView, typeView, productNameView, priceView, statusView, detailView;
    private LinearLayout resultLayout;
    private FrameLayout detailFrame;
    private OrderHandler orderHandler;
    private LoadingDialog loadingDialog3;

    /**
     * Runs on the main looper, so each poll and its UI updates happen on the main thread.
     */
    private final class OrderHandler extends Handler {

        public OrderHandler(Looper Looper) {
            super(Looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            switch (message.what) {
                case MSG_REQUEST_ORDER:
                    // Every poll resends status 1 first; removeMessages drops any other pending
                    // poll so only one chain stays scheduled.
                    reportCloudStatus(1);
                    removeMessages(MSG_REQUEST_ORDER);
                    queryOrderList();
                    break;
            }
        }
    }

    private void finishWithRefresh() {
        // The refresh event carries the device id and 0, which other listeners can use to reload
        // cloud status.
        TestEvent event1 = new TestEvent("com.auvilink.refresh.cloud.storage.status", deviceId, 0);
        EventBus.getDefault().post(event1);
        reportCloudStatus(1);
        ActivityStack.remove(this);
        finish();
    }

    /**
     * Also ends the loading dialog and toasts success before revealing the result and detail
     * panels.
     */
    private void showOrderDetail(OrderDetailBean beanParam) {
        loadingDialog3.dismiss();
        ToastUtil.showShortText(getApplicationContext(), getString(R.string.rechargeCloudSuccess));
        resultLayout.setVisibility(View.VISIBLE);
        detailFrame.setVisibility(View.VISIBLE);
        orderIdView.setText(beanParam.getOrder_id());
        deviceIdView.setText(beanParam.getDevice_id());
        createTimeView.setText(TimeUtil.formatWithLocalOffset(beanParam.getCreate_time()));
        typeView.setText(getString(typeTextIds[beanParam.getType()]));
        productNameView.setText(beanParam.getName());
        // Currency 0 shows "¥", any other value "$"; the unit and price are filled into the
        // amazon_price format string.
        String unit = beanParam.currency == 0 ? "¥" : "$";
        String text = String.format(getString(R.string.amazon_price), unit, beanParam.getPrice());
        priceView.setText(text);
        detailView.setText(beanParam.getDetail());
        statusView.setText(getString(statusTextIds[beanParam.getStatus()]));
    }

    /**
     * retryCount rises on each successful response and resets on a match. At exactly 5 only the
     * loading dialog is dismissed; polling goes on. An error or null response schedules nothing,
     * which ends the polling, as does an answer that comes after destroy.
     */
    private void onQueryOrderResponse(QueryOrderListResponse response, String requestTag) {
        // A response that arrives after destroy must not touch the views or schedule another poll.
        if (isDestroyed()) return;
        if (response != null && response.errcode == 0) {
            retryCount++;
            try {
                List<OrderDetailBean> mOrderList = response.mOrderList;
                if (mOrderList != null && mOrderList.size() > 0) {
                    // Only the first order is checked. It counts as paid when its id equals
                    // orderId and its status is 1; the same id with status 0 schedules another
                    // poll in 3000 ms.
                    if (mOrderList.get(0).getOrder_id().equals(orderId) && mOrderList.get(0).getStatus() == 1) {
                        retryCount = 0;
                        showOrderDetail(mOrderList.get(0));
                    } else {
                        orderHandler.sendEmptyMessageDelayed(MSG_REQUEST_ORDER, 3000);
                    }
                } else {
                    orderHandler.sendEmptyMessageDelayed(MSG_REQUEST_ORDER, 3000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A match resets retryCount to 0, so this only fires when five successful responses pass
        // without one.
        if (retryCount == 5) {
            loadingDialog3.dismiss();
        }
    }

    private void queryOrderList() {
        String lang = AppConst.getInstance().getCurrentLanguage();
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        task.execute(RequestMaker.getInstance().requestQueryOrderList(this, orderId, 1, prefHelper.getUserId(), prefHelper.getUserToken(), lang));
        task.setOnCompleteListener((HttpRequestAsyncTask.OnCompleteListener<QueryOrderListResponse>) (response, requestTag) -> {
            onQueryOrderResponse(response, requestTag);
        });
    }

    private void reportCloudStatus(int status) {
        // The packet is a short 0, then the status cast to a byte and widened to a short, keeping
        // only its low 8 bits (1 stays 1, 300 becomes 44), then four zero bytes.
        PacketWriter commandBuilder = new PacketWriter(16);
        commandBuilder.writeShort((short) 0);
        commandBuilder.writeShort((short) ((byte) status));
        commandBuilder.writeBytes(new byte[4]);
        CameraManager mCameraManager = CameraManager.getInstance();
        // Only the bytes written so far are sent, since the length passed is the writer's
        // position.
        mCameraManager.sendControlData(deviceId, 2112, 100, commandBuilder.data, commandBuilder.position);
        MyCloudSwitchAll.Instant().deleteDevice(deviceId);
    }

    @Override
    public void initData() {
        // The first query runs 3000 ms after start; later ones are scheduled from
        // onQueryOrderResponse.
        orderHandler.sendEmptyMessageDelayed(MSG_REQUEST_ORDER, 3000);
    }

    @Override
    public void initParams() {
        orderId = getIntent().getStringExtra("order_id");
        deviceId = getIntent().getStringExtra("device_id");

        LogHelper.logInfo("itl-c", "开通后 传过来的 订单id: " + orderId + "\t设备id: " + deviceId);

        // The handler must exist before initData posts the first poll to it.
        orderHandler = new OrderHandler(Looper.getMainLooper());
        loadingDialog3 = new LoadingDialog(this);
        loadingDialog3.dimBackground = false;
        loadingDialog3.message = getString(R.string.rechargeCloudProcessing);
        // Stays up until a matching order arrives or the fifth unmatched response.
        loadingDialog3.show();

        reportCloudStatus(1);
    }

    @Override
    public void initViews() {
        setupTitleBar(-1, getString(R.string.payment_details), 0);
        detailView = (TextView) findViewById(R.id.descriptionTv);
        statusView = (TextView) findViewById(R.id.statusTv);
        priceView = (TextView) findViewById(R.id.priceTv);
        productNameView = (TextView) findViewById(R.id.nameTv);
        typeView = (TextView) findViewById(R.id.typeTv);
        createTimeView = (TextView) findViewById(R.id.createTimeTv);
        deviceIdView = (TextView) findViewById(R.id.deviceTv);
        orderIdView = (TextView) findViewById(R.id.orderTv);
        ((Button) findViewById(R.id.doneBtn)).setOnClickListener(this);
        resultLayout = findViewById(R.id.resultLayout);
        detailFrame = findViewById(R.id.detailFrame);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_pay_succeed);
    }

    @Override
    public void onClickEvent(View view) {
        int id = view.getId();
        if (id == R.id.rl_top_left || id == R.id.doneBtn) {
            finishWithRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending polls so none fire after destroy; the isDestroyed check covers a request
        // already in flight.
        orderHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first back event finishes the screen, so holding the key does not
                // repeat finishWithRefresh; other keys and repeats go to the default handling.
                if (event.getRepeatCount() == 0) {
                    finishWithRefresh();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
