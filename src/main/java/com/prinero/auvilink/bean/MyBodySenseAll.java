/*
 * Per-device cache of a sensitivity and a reserve value, shared through the static singleton.
 * getResult answers from infoMap when a value is cached. Otherwise it parks the callback, adds the
 * uid to querySet and starts a loop that calls SettingManager.queryBodySensitivity for each
 * pending uid every 1500 ms on the io scheduler. setResult caches the values, fires and drops the
 * parked callback, and removes the uid from querySet. The loop disposes itself on a tick that
 * finds querySet empty.
 */
package com.prinero.auvilink.bean;

import com.prinero.auvilink.mirelia.common.NonNullValueCallback;
import com.prinero.auvilink.mirelia.ui.setting.SettingManager;
import com.prinero.util.LogHelper;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.TimeUnit;

public class MyBodySenseAll {
    private static final String TAG = "MyBodySenseAll";

    public static MyBodySenseAll Instant() {
        return myRecodeMode;
    }

    public class BodySenseAResult {
        public int sensitivity = -1, reserve = -1;
    }

    public static MyBodySenseAll myRecodeMode = new MyBodySenseAll();

    private final Set<String> querySet = new ConcurrentSkipListSet<>();
    private final Map<String, BodySenseAResult> infoMap = new ConcurrentHashMap<>();
    /**
     * Holds one callback per uid; a second uncached request for the same uid replaces the first,
     * which is then never called.
     */
    private final Map<String, NonNullValueCallback> infoCallbackMap = new ConcurrentHashMap<>();
    private Disposable getInfoDp;

    /**
     * Creates a loop only when none is running. An initial delay of 0 makes the first query run at
     * once.
     */
    private synchronized void startGetInfo() {
        if (getInfoDp == null) {
            getInfoDp = Observable
                    .interval(0, 1500, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .doOnNext(__ -> realGetInfo())
                    .subscribe();
        }
    }

    private void realGetInfo() {
        if (querySet.isEmpty()) {
            // Re-checked under the same lock startGetInfo holds, so a uid that getResult adds
            // between the two checks keeps the loop alive.
            synchronized (this) {
                if (querySet.isEmpty() && getInfoDp != null) {
                    getInfoDp.dispose();
                    getInfoDp = null;
                }
            }
        } else {
            // A uid that never gets a reply is queried again every tick until setResult,
            // deleteDevice or clearData removes it.
            for (String uid : querySet) {
                LogHelper.logDebug(TAG, "realGetInfo: " + uid);
                SettingManager.INSTANCE.queryBodySensitivity(uid);
            }
        }
    }

    /**
     * Parked callbacks are dropped without being called.
     */
    public void clearData() {
        infoMap.clear();
        infoCallbackMap.clear();
        querySet.clear();
        if (getInfoDp != null) {
            getInfoDp.dispose();
        }
        getInfoDp = null;


    }

    public void deleteDevice(String uid) {
        querySet.remove(uid);
        infoMap.remove(uid);
        infoCallbackMap.remove(uid);
    }

    /**
     * A cached value is delivered on the caller's thread; otherwise the callback later runs on
     * whichever thread calls setResult.
     */
    public void getResult(String uid, NonNullValueCallback info) {
        BodySenseAResult result = infoMap.get(uid);
        if (result != null) {
            info.call(result);
        } else {
            infoCallbackMap.put(uid, info);
            querySet.add(uid);
            startGetInfo();
        }
        LogHelper.logDebug(TAG, uid + " getResult infoMap size:" + infoMap.size() + ", querySet size:" + querySet.size());
    }

    public void setResult(String uid, int sensitivity, int reserve) {
        BodySenseAResult infoResult = new BodySenseAResult();
        infoResult.sensitivity = sensitivity;
        infoResult.reserve = reserve;
        // remove makes each parked callback fire at most once; a reply with no pending request is
        // still cached.
        NonNullValueCallback infoCallback = infoCallbackMap.remove(uid);
        if (infoCallback != null) {
            infoCallback.call(infoResult);
        }
        querySet.remove(uid);
        infoMap.put(uid, infoResult);
    }
}
