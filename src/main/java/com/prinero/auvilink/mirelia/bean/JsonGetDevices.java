/*
 * Builds a device status record whose online, cloud and recording states are 0/1 ints. The first
 * constructor derives them from a DeviceInfo, checking DeviceTypes first. For other devices it
 * uses the P2P online state and, when present, the CameraManager camera's function flags read
 * through PacketFlags. The second constructor stores caller-given values unchanged.
 */
package com.prinero.auvilink.mirelia.bean;

import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mirelia.helper.PacketFlags;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;

public class JsonGetDevices {

    public String device_id;
    public int is_open;
    public String device_name;
    /**
     * 1 means reported offline, 0 online.
     */
    public int offLine;
    /**
     * 1 means cloud storage cannot be used, 0 means it can.
     */
    public int unableCloudStorage;
    public int full_time;

    public JsonGetDevices(DeviceInfo info) {
        this.device_id = info.strUUID;
        this.is_open = info.cloudStatus;
        this.device_name = info.strCameraName;
        // Devices reported as supported skip any connection check and always get offLine 1,
        // unableCloudStorage 0 and full_time 0.
        boolean isSupportPushUUI = DeviceTypes.isDeviceSupported(info.strUUID);
        if (isSupportPushUUI) {
            this.offLine = 1;
            this.unableCloudStorage = 0;
            this.full_time = 0;

        } else {
            if (info.isP2POnline()) {
                CameraDevice thisDev = CameraManager.getInstance().getCamera(info.strUUID);
                // Online but with no known camera, or with no function data yet: counted as
                // online, with cloud storage unavailable and no full-time recording.
                if (thisDev != null && thisDev.getFunctions() != null) {
                    this.offLine = 0;
                    // Inverts the power flag, so a powered-on camera yields 0 and a powered-off
                    // one 1; a powered-on camera that is recording ends with offLine 0,
                    // unableCloudStorage 0 and full_time 1.
                    this.unableCloudStorage = PacketFlags.isPowerOn(thisDev.getFunctions()) ? 0 : 1;
                    this.full_time = PacketFlags.isRecording(thisDev.getFunctions()) ? 1 : 0;
                } else {
                    this.offLine = 0;
                    this.unableCloudStorage = 1;
                    this.full_time = 0;
                }
            } else {
                // Not online over P2P: offline, with cloud storage unavailable.
                this.offLine = 1;
                this.unableCloudStorage = 1;
                this.full_time = 0;
            }
        }


    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public int getFull_time() {
        return full_time;
    }

    public int getIs_open() {
        return is_open;
    }

    public int getOffLine() {
        return offLine;
    }

    public int getUnableCloudStorage() {
        return unableCloudStorage;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setFull_time(int full_time) {
        this.full_time = full_time;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public void setOffLine(int offLine) {
        this.offLine = offLine;
    }

    public void setUnableCloudStorage(int unableCloudStorage) {
        this.unableCloudStorage = unableCloudStorage;
    }

    public JsonGetDevices(String device_id, int is_open, String device_name, int offLine, int unableCloudStorage, int full_time) {
        this.device_id = device_id;
        this.is_open = is_open;
        this.device_name = device_name;
        this.offLine = offLine;
        this.unableCloudStorage = unableCloudStorage;
        this.full_time = full_time;
    }
}
