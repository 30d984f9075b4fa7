/*
 * Keeps one process-wide map from string keys to integer states behind the static instance
 * returned by Instant(). setResult swaps in a new map and getResult returns a fresh wrapper around
 * the current one, both under the instance lock.
 */
package com.prinero.auvilink.bean;

import java.util.Map;

public class DeviceState {

    public static DeviceState mdDeviceState = new DeviceState();
    public static DeviceState Instant() {
        return mdDeviceState;
    }

    public class DeviceStateResule {
        public Map<String, Integer> map;
    }


    DeviceStateResule mRecodeModeResult;
    public DeviceState() {
        mRecodeModeResult = new DeviceStateResule();
    }
    /**
     * The wrapper shares the stored map reference, so later changes to that map's contents show
     * through it; only the swap itself is locked.
     */
    public DeviceStateResule getResult(){
        DeviceStateResule resule = new DeviceStateResule();
        synchronized (this){
            resule.map = mRecodeModeResult.map;
            return resule;
        }
    }
    
    public void setResult(Map<String, Integer> map) {
        synchronized (this){
            mRecodeModeResult.map = map;
        }
    }


}
