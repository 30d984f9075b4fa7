/*
 * Keeps the latest door-switch state and reserve int in one shared instance from Instant().
 * setResult and getResult lock the same instance, and getResult returns a new LockStatusResult.
 */
package com.prinero.auvilink.bean;

public class MyLockStatus {

    LockStatusResult mVideoDPI = new LockStatusResult();

    public static MyLockStatus myVideoDPI = new MyLockStatus();

    public static MyLockStatus Instant(){
        return myVideoDPI;
    }


    public LockStatusResult getResult(){
        LockStatusResult info = new LockStatusResult();
        synchronized (MyLockStatus.this){
            info.door_switch = mVideoDPI.door_switch;
            info.reserve = mVideoDPI.reserve;
        }
        return info;
    }
    public void setResult(int door_switch, int reserve){
        synchronized (this){
            mVideoDPI.door_switch = door_switch;
            mVideoDPI.reserve = reserve;
        }
    }


    public class LockStatusResult{
        /**
         * Reads -1 until setResult runs, while reserve starts at 0.
         */
        public int door_switch = -1;
        public int reserve;
    }
}
