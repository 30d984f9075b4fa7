/*
 * Handles the device-list HTTP reply for BirdPlayActivity. Each entry whose device_id matches the
 * activity's current device is registered with CameraManager. When the camera object is ready, the
 * push server and a DeviceInfo snapshot are stored on the activity and message 29 goes to its
 * handler. A null reply, a nonzero errcode or an empty list ends quietly, with no message to the
 * user.
 */
package com.prinero.auvilink.activity;

import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.HttpDeviceBean;
import com.prinero.auvilink.bean.HttpDeviceResponse;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;

import java.util.List;

class DeviceListListener implements HttpRequestAsyncTask.OnCompleteListener {

    /**
     * Activity whose device id, prefs, push ip and handler this listener reads and updates.
     */
    final BirdPlayActivity activity;

    DeviceListListener(BirdPlayActivity birdPlayActivity) {
        this.activity = birdPlayActivity;
    }


    @Override
    public void onComplete(Object result, String netResult) {
        handleDeviceResponse((HttpDeviceResponse) result, netResult);
    }

    private void handleDeviceResponse(HttpDeviceResponse res, String httpRet) {
        if (res == null) {
            return;
        }

        if (res.errcode != 0) {
            return;
        }
        handleDeviceList(res.deviceBeans);

    }

    private void handleDeviceList(List<HttpDeviceBean> deviceBeans) {
        if (deviceBeans == null || deviceBeans.size() <= 0) {
            return;
        }

        // 遍历满足条件的设备
        for (int i = 0; i < deviceBeans.size(); i++) {
            HttpDeviceBean tmpBean = deviceBeans.get(i);

            // Entries for other devices are skipped. The loop does not stop at the first match, so
            // each duplicate entry registers a camera again.
            boolean hasDevice = tmpBean.getDevice_id().equals(BirdPlayActivity.getDeviceId(activity));
            if (!hasDevice) {
                continue;
            }

            // The logged-in user id is written onto the bean before the bean is used.
            tmpBean.setUser_id(activity.prefHelper.getUserId());
            // Peer name is the server ip and port joined by a dash; ip "srv" and port 9000 give
            // "srv-9000".
            String strPeerName = tmpBean.getP2pserver_ip() + "-" + tmpBean.getP2pserver_port();

            CameraManager.getInstance().addCameraAsync(BirdPlayActivity.getDeviceId(activity),
                    tmpBean.getDevice_name(),
                    tmpBean.getDevice_pass(),
                    tmpBean.getDeviceType(),
                    tmpBean.getShare(),
                    strPeerName,
                    device -> applyPushServer(tmpBean, (CameraDevice) device));

        }
    }

    /**
     * Called back from addCameraAsync. The push ip is set on the camera first because
     * buildDeviceInfo reads it from there; the handler message is sent last, after the activity's
     * fields are filled.
     */
    private void applyPushServer(HttpDeviceBean httpDeviceBean, CameraDevice cameraDevice) {
        cameraDevice.setPushIp(httpDeviceBean.getPushserver_ip());
        BirdPlayActivity.setDeviceInfo(activity, buildDeviceInfo(cameraDevice));
        activity.pushIp = httpDeviceBean.getPushserver_ip();
        BirdPlayActivity.getHandler(activity).sendEmptyMessage(29);
    }

    /**
     * Copies the camera's current values into a new DeviceInfo, so later changes to the camera do
     * not show up in it.
     */
    private DeviceInfo buildDeviceInfo(CameraDevice cameraDevice) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDevicePsw(cameraDevice.getPassword());
        deviceInfo.deviceType = cameraDevice.getDeviceType();
        deviceInfo.isShare = cameraDevice.isShare();
        deviceInfo.setP2PConnState(cameraDevice.getP2pState());
        deviceInfo.strCameraName = cameraDevice.getCameraName();
        deviceInfo.strUUID = cameraDevice.getCameraId();
        deviceInfo.setPushIp(cameraDevice.getPushIp());
        return deviceInfo;
    }

}
