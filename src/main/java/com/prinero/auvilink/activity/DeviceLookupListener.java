/*
 * Handles the device-lookup HTTP reply for BirdPlayActivity. A null reply or an error code is
 * reported with a toast. The first entry that matches the activity's device is registered with
 * CameraManager, and its callback starts the camera and then refreshes the activity's title and
 * buttons on the UI thread. Unlike DeviceListListener, this listener reports failures and stops
 * after one match.
 */
package com.prinero.auvilink.activity;

import android.text.TextUtils;

import app.common.ToastUtil;

import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.HttpDeviceBean;
import com.prinero.auvilink.bean.HttpDeviceResponse;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;

import java.util.List;

class DeviceLookupListener implements HttpRequestAsyncTask.OnCompleteListener {

    final BirdPlayActivity activity;

    DeviceLookupListener(BirdPlayActivity birdPlayActivity) {
        this.activity = birdPlayActivity;
    }

    @Override
    public void onComplete(Object result, String netResult) {
        handleDeviceResponse((HttpDeviceResponse) result, netResult);
    }

    private void handleDeviceResponse(HttpDeviceResponse res, String httpRet) {
        // A null result is reported to the user as an operation timeout.
        if (res == null) {
            ToastUtil.showShort(activity.getApplicationContext(),
                    activity.getResources().getString(R.string.operation_timeout));
            return;
        }

        if (res.errcode != 0) {
            ToastUtil.showShort(activity.getApplicationContext(), res.errinfo);
            return;
        }
        List<HttpDeviceBean> deviceBeans = res.deviceBeans;
        if (deviceBeans.size() <= 0) {
            return;
        }
        // 遍历满足条件的设备
        for (int i = 0; i < deviceBeans.size(); i++) {
            HttpDeviceBean tmpBean = deviceBeans.get(i);

            // 找到满足条件的设备
            if (!tmpBean.getDevice_id().equals(BirdPlayActivity.getDeviceId(activity))) {
                continue;
            }

            String strPeerName = tmpBean.getP2pserver_ip() + "-"
                    + tmpBean.getP2pserver_port();

            CameraManager.getInstance().addCameraAsync(tmpBean.getDevice_id(),
                    tmpBean.getDevice_name(), tmpBean.getDevice_pass(),
                    tmpBean.getDeviceType(), tmpBean.getShare(),
                    strPeerName,
                    device -> connectDevice(tmpBean, (CameraDevice) device));
            // Returns after the first matching entry, so at most one camera is added per reply.
            return;
        }

    }

    /**
     * The camera is started only when it reports a device type. The view updates are posted
     * through runOnUiThread because they change widgets.
     */
    private void connectDevice(HttpDeviceBean httpDeviceBean, CameraDevice cameraDevice) {
        String deviceType = cameraDevice.getDeviceType();

        if (!TextUtils.isEmpty(deviceType)) {
            CameraManager.getInstance().startCameraAsync(BirdPlayActivity.getDeviceId(activity), deviceType);
        }

        activity.runOnUiThread(
                () -> applyDeviceState(httpDeviceBean)
        );
    }

    /**
     * Posts the refresh runnable, then stores the type and name before the title is set and the
     * buttons are set up, so those later steps read the new values.
     */
    private void applyDeviceState(HttpDeviceBean httpDeviceBean) {
        BirdPlayActivity.getHandler(activity).post(BirdPlayActivity.getRefreshRunnable(activity));

        BirdPlayActivity.setDeviceType(activity, httpDeviceBean.getDeviceType());
        BirdPlayActivity.setDeviceName(activity, httpDeviceBean.getDevice_name());

        BirdPlayActivity.getTitleView(activity).setText(BirdPlayActivity.getTitleText(activity));

        // 初始化视频按钮控制
        BirdPlayActivity.initVideoButtons(activity);

        //初始化按钮控制显示
        BirdPlayActivity.initButtonDisplay(activity);
    }

}
