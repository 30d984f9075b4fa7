/*
 * Caches a sensitivity and reserve pair per device uid and fetches missing pairs by polling.
 * getResult answers from infoMap, or it stores the callback, adds the uid to querySet and starts a
 * 1500 ms interval on the io scheduler whose ticks ask SettingManager for each queued uid.
 * setResult receives the reply, runs the waiting callback, dequeues the uid and caches the pair.
 * The poller disposes itself on the first tick that finds querySet empty.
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

public class MyMoveInfoAll {
    private static final String TAG = "MyMoveInfoAll";

    /**
     * Both fields read -1 until filled; setResult always builds a new instance, so a result
     * already handed out is not changed by a later reply.
     */
    public class MoveInfoAResult {
        public int sensitivity = -1;
        public int reserve = -1;
    }

    private final Set<String> querySet = new ConcurrentSkipListSet<>();
    private final Map<String, MoveInfoAResult> infoMap = new ConcurrentHashMap<>();
    private final Map<String, NonNullValueCallback<MoveInfoAResult>> infoCallbackMap = new ConcurrentHashMap<>();
    private Disposable getInfoDp;

    public static MyMoveInfoAll myRecodeMode = new MyMoveInfoAll();

    public static MyMoveInfoAll Instant() {
        return myRecodeMode;
    }

    /**
     * A uid stays queued until setResult, deleteDevice or clearData removes it, so a device that
     * never answers is queried again every 1.5 s.
     */
    private synchronized void realGetInfo() {
        if (querySet.isEmpty()) {
            if (getInfoDp != null) {
                getInfoDp.dispose();
                getInfoDp = null;
            }
        } else {
            for (String uid : querySet) {
                LogHelper.logDebug(TAG, "realGetInfo: " + uid);
                SettingManager.INSTANCE.queryMoveSensitivity(uid);
            }
        }
    }

    private synchronized void startGetInfo() {
        if (getInfoDp == null) {
            getInfoDp = Observable.interval(0, 1500, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .doOnNext(aLong -> realGetInfo())
                    .subscribe();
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

    public void deleteDevice(final String devUid) {
        querySet.remove(devUid);
        infoMap.remove(devUid);
        infoCallbackMap.remove(devUid);
    }

    public void getResult(final String devUid, final NonNullValueCallback<MoveInfoAResult> callback) {
        final MoveInfoAResult result = infoMap.get(devUid);
        if (result != null) {
            callback.call(result);
        } else {
            // Only one callback is kept per uid: a second request before the reply replaces the
            // first, so only the latest caller is answered.
            infoCallbackMap.put(devUid, callback);
            querySet.add(devUid);
            startGetInfo();
        }
        LogHelper.logDebug(TAG, devUid + " getResult infoMap size:" + infoMap.size() + ", querySet size:" + querySet.size());
    }

    public void setResult(String devUid, int sensitivity, int rereserve) {
        MoveInfoAResult result = new MoveInfoAResult();
        result.sensitivity = sensitivity;
        result.reserve = rereserve;

        // Removing the callback makes it run at most once; later getResult calls for this uid are
        // answered from infoMap without a query.
        NonNullValueCallback<MoveInfoAResult> callback = infoCallbackMap.remove(devUid);
        if (callback != null) {
            callback.call(result);
        }
        querySet.remove(devUid);
        infoMap.put(devUid, result);
    }

}
