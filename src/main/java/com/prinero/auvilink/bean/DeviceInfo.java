/*
 * Serializable record of one camera. It combines descriptive fields (UID, name, type, password,
 * cloud status, push and cloud hosts, time zone, 4G flow info) with live state (online flag, three
 * P2P connection states, switch status, network type, Wi‑Fi signal, battery). Several ints use -1
 * for a value not yet known, and the boolean helpers count -1 as neither of their true cases.
 * isConnecting and isP2POnline read p2PConnState directly, so setP2PConnState must run before
 * them. For serialization to succeed, the P2PConnState and MyNetInfo.Info4g values held here must
 * be serializable themselves.
 */
package com.prinero.auvilink.bean;

import androidx.annotation.NonNull;

import com.prinero.auvilink.network.P2PConnState;

import java.io.Serializable;

/**
 * 设备
 */
public class DeviceInfo implements Serializable {
    //用于设备截图唯一标识
    public String lastBmpKey;
    public String lastBmp;
    public String strUUID;//设备UID
    public String strCameraName;
    public String deviceType;
    private String devicePsw;
    public int deviceFunction;
    /**
     * Starts at -1 until setIsOnline runs; isOnline() is true only for 1 and isOffline() only for
     * 0, so -1 or any other value counts as neither online nor offline.
     */
    private int isOnline = -1;
    /**
     * Overall P2P state that drives isConnecting and isP2POnline; within this class punchState and
     * relayState are only stored and printed.
     */
    private P2PConnState p2PConnState;
    private P2PConnState punchState;
    private P2PConnState relayState;
    //看是否开通
    public int cloudStatus;//1表示支持云存
    public String cloudStatusMark;
    public int storeDays;
    public boolean isShare;
    public String pushIp;
    private String p2pIp;

    //switch control & cloud host
    private String cloudHost;
    private int switchStatus = -1;      //-1 unknow, 0 off, 1 on
    public String timeZone;
    /**
     * Start as empty strings, not null, so readers get "" before any 4G text or URL is set.
     */
    public String flow4gText = "";
    public String flow4gUrl = "";
    /**
     * Stays -1 until set; no helper here interprets its codes.
     */
    public int netType = -1;
    public int wifiSignal = 0; //wifi signal
    /**
     * Stays null until 4G info is assigned, so check it before use.
     */
    public MyNetInfo.Info4g info4g = null;
    /**
     * Defaults to true, so a SIM counts as present until setCard4gValid(false) is called.
     */
    private boolean card4gValid = true; //4gSim卡是否存在，true 存在
    /**
     * Stays -1 until a reading is stored.
     */
    public int battery = -1;        //电量

    public boolean isCloudOpen() {
        return cloudStatus == 1;
    }
    
    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public int getIsOnline() {
        return this.isOnline;
    }
    
    public boolean isShare(){
    	return this.isShare;
    }

    public boolean isConnecting() {
        return p2PConnState.isConnecting();
    }

    /**
     * True only when the state equals LOGIN_SUCCESS; every other state counts as not online.
     */
    public boolean isP2POnline() {
        return p2PConnState.equals(P2PConnState.LOGIN_SUCCESS);
    }
    public boolean isOffline() { return isOnline == 0;}
    public boolean isOnline() {
        return isOnline == 1;
    }

    public String getStrUUID() {
        return strUUID;
    }

    public void setStrUUID(String strUUID) {
        this.strUUID = strUUID;
    }

    public String getStrCameraName() {
        return strCameraName;
    }

    public void setStrCameraName(String strCameraName) {
        this.strCameraName = strCameraName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String strDevicePsw) {
        this.deviceType = strDevicePsw;
    }

    public String getDevicePsw() {
        return devicePsw;
    }

    public void setDevicePsw(String devicePsw) {
        this.devicePsw = devicePsw;
    }

    public void setPushIp(String pushIp) {
        this.pushIp = pushIp;
    }

    public String getPushIp() {
        return pushIp;
    }

    public void setLastBmp(String lastBmp) {
        this.lastBmp = lastBmp;
    }

    public String getLastBmp() {
        return lastBmp;
    }

    public String getCloudHost() {
        return cloudHost;
    }

    public void setCloudHost(String cloudHost) {
        this.cloudHost = cloudHost;
    }

    /**
     * Stores only 1 or 0, so once this setter runs the switch can't return to the -1 unknown
     * value.
     */
    public void setSwitchStatus(boolean isOpen) {
        switchStatus = (isOpen ? 1 : 0);
    }

    public int getSwitchOpen() {
        return switchStatus;
    }

    /**
     * True only for 0, so an unknown switch (-1) reads as not off.
     */
    public boolean isSwitchOff() {
        if (getSwitchOpen() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Leaves out lastBmp, lastBmpKey, cloudStatusMark, storeDays, timeZone and the network, 4G and
     * battery fields.
     */
    @NonNull
    @Override
    public String toString() {
        return "DeviceInfo{" +
                "ID='" + strUUID + '\'' +
                ", Name='" + strCameraName + '\'' +
                ", type='" + deviceType + '\'' +
                ", pwd='" + devicePsw + '\'' +
                ", deviceFunction=" + deviceFunction +
                ", isOnline=" + isOnline +
                ", p2PConnState=" + p2PConnState +
                ", punchState=" + punchState +
                ", relayState=" + relayState +
                ", cloudStatus=" + cloudStatus +
                ", share=" + isShare +
                ", pushIp='" + pushIp + '\'' +
                ", p2pIp='" + p2pIp + '\'' +
                ", cloudHost='" + cloudHost + '\'' +
                ", switchStatus=" + switchStatus +
                '}';
    }

    public void setP2PConnState(P2PConnState p2PConnState) {
        this.p2PConnState = p2PConnState;
    }

    public P2PConnState getP2PConnState() {
        return p2PConnState;
    }

    public void setPunchState(P2PConnState p2PConnState) {
        this.punchState = p2PConnState;
    }

    public P2PConnState getPunchState() {
        return punchState;
    }

    public void setRelayState(P2PConnState p2PConnState) {
        this.relayState = p2PConnState;
    }

    public P2PConnState getRelayState() {
        return relayState;
    }

    public void setP2pIp(String p2pIp) {
        this.p2pIp = p2pIp;
    }

    public String getP2pIp() {
        return p2pIp;
    }

    public boolean isCard4gValid() {
        return card4gValid;
    }

    public void setCard4gValid(boolean card4gValid) {
        this.card4gValid = card4gValid;
    }
}
