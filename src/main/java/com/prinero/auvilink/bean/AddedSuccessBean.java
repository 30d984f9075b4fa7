/*
 * Serializable record of an added device: its name, UID, type and password, plus the bind result.
 */
package com.prinero.auvilink.bean;

import java.io.Serializable;

/**
 * 已添加的设备信息的实体
 *
 */
public class AddedSuccessBean implements Serializable {
    public String deviceName, deviceUid, deviceType, devicePwd;

    public AddDeviceBean mAddDeviceBean;
}
