/*
 * Per-device cache of a status int, shared through the static singleton. getResult answers at once
 * when infoMap has the uid. Otherwise it parks the callback, adds the uid to querySet and starts a
 * loop that calls SettingManager.queryCloudStorage for each pending uid every 1500 ms on the io
 * scheduler. setResult caches the status, fires and removes the parked callback, and drops the
 * uid. The loop disposes itself on the first tick that finds querySet empty.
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

public class MyCloudSwitchAll {
    private static final String TAG="MyCloudSwitchAll";
    public static MyCloudSwitchAll Instant() {
        return myRecodeMode;
    }

    public class CloudSwitchAResult {
        public int status = -1;
    }

    public static MyCloudSwitchAll myRecodeMode = new MyCloudSwitchAll();

    private final Set<String> querySet = new ConcurrentSkipListSet<>();
    private final Map<String, CloudSwitchAResult> infoMap = new ConcurrentHashMap<>();
    /**
     * Holds one callback per uid; a second uncached request replaces the first, which is then
     * never called.
     */
    private final Map<String, NonNullValueCallback> infoCallbackMap = new ConcurrentHashMap<>();
    private Disposable getInfoDp;

    /**
     * Creates a loop only when none is running; an initial delay of 0 sends the first query at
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

    /**
     * The whole tick holds the instance lock, so startGetInfo waits out a running tick and never
     * sees getInfoDp half-disposed.
     */
    private synchronized void realGetInfo() {
        if (querySet.isEmpty()) {
            if (getInfoDp != null) {
                getInfoDp.dispose();
                getInfoDp = null;
            }
        } else {
            // A uid without a reply is re-queried every tick until setResult, deleteDevice or
            // clearData removes it.
            for (String uid : querySet) {
                LogHelper.logDebug(TAG, "realGetInfo: " + uid);
                SettingManager.INSTANCE.queryCloudStorage(uid);
            }
        }
    }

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
     * A cached value is delivered on the caller's thread; otherwise the callback runs on the
     * thread that calls setResult.
     */
    public void getResult(String uid, NonNullValueCallback info) {
        CloudSwitchAResult result = infoMap.get(uid);
        if (result != null) {
            info.call(result);
        } else {
            infoCallbackMap.put(uid, info);
            querySet.add(uid);
            startGetInfo();
        }
        LogHelper.logDebug(TAG, uid + " getResult infoMap size:" + infoMap.size() + ", querySet size:" + querySet.size());
    }

    public void setResult(String uid, int status) {
        CloudSwitchAResult infoResult = new CloudSwitchAResult();
        infoResult.status = status;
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
