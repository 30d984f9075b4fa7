/*
 * Caches per-device network ability results (MyNetInfo.NetInfoResult) and fetches them by polling.
 * It keeps a callback list per uid, a querySet of uids awaiting a reply, and a 1500 ms interval on
 * the io scheduler that sends a control request to each queued uid. findNetInfoAbility answers
 * from a usable cache and otherwise goes through refreshNetInfoAbility, which queues the callback
 * and starts polling. setNetInfoResult stores the reply, dequeues the uid, and runs and drops the
 * waiting callbacks; when the uid already had an entry, it also announces a change on EventBus.
 */
package com.prinero.auvilink.bean;

import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.common.NonNullValueCallback;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.PacketWriter;
import com.prinero.util.LogHelper;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 缓存
 */
public class MyNetAbilityInfo {

    private static final String TAG = "MyNetAbilityInfo";
    public static MyNetAbilityInfo myVideoDPI = new MyNetAbilityInfo();

    public static MyNetAbilityInfo Instant() {
        return myVideoDPI;
    }

    private final Map<String, List<NonNullValueCallback<MyNetInfo.NetInfoResult>>> infoCallbackMap = new ConcurrentHashMap<>();
    private final Set<String> querySet = new ConcurrentSkipListSet<>();
    private final Map<String, MyNetInfo.NetInfoResult> infoAbilityMap = new ConcurrentHashMap<>();


    private Disposable signalAbilityDp;

    private void queryAbilitySignal() {
        if (signalAbilityDp == null) {
            signalAbilityDp = Observable.interval(0, 1500, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .doOnNext(aLong -> sendSearchNetAbility())
                    .subscribe();
        }
    }


    /**
     * The emptiness check is repeated under the lock, so a uid that refreshNetInfoAbility adds
     * between the first check and the dispose keeps the poller running; the send loop itself runs
     * without the lock.
     */
    private void sendSearchNetAbility() {
        if (querySet.isEmpty()) {
            synchronized (this) {
                if (querySet.isEmpty() && signalAbilityDp != null) {
                    signalAbilityDp.dispose();
                    signalAbilityDp = null;
                }
            }
        } else {
            for (String devUid : querySet) {
                LogHelper.logDebug(TAG, "sendSearchNetAbility: " + devUid);
                PacketWriter builder = new PacketWriter(4);
                // Each queued uid gets one request from a new PacketWriter(4) with nothing
                // written, every 1.5 s until its reply arrives.
                CameraManager.getInstance().sendControlData(devUid, 2325, 100, builder.data, builder.position);
            }
        }

    }

    public void clearData() {
        infoAbilityMap.clear();
        infoCallbackMap.clear();
        if (signalAbilityDp != null) {
            signalAbilityDp.dispose();
            signalAbilityDp = null;
        }
    }

    /**
     * An entry with current not -1 answers at once and sends no query; otherwise
     * refreshNetInfoAbility queues the callback, and since the cache is unusable there too, the
     * caller is called only when the reply arrives.
     */
    public void findNetInfoAbility(final String devUid, NonNullValueCallback<MyNetInfo.NetInfoResult> callback) {
        synchronized (this) {
            MyNetInfo.NetInfoResult netInfoResult = getInfoAbility(devUid);
            boolean enableCache = netInfoResult.current != -1;
            LogHelper.logDebug(TAG, devUid + " findNetInfoAbility enable cache:" + enableCache);
            if (!enableCache) {
                refreshNetInfoAbility(devUid, callback);
            } else {
                callback.call(netInfoResult);
            }
        }
    }

    /**
     * Returns the cached object itself, which setNetInfoResult updates in place, or a new all -1
     * result that is not stored.
     */
    public MyNetInfo.NetInfoResult getInfoAbility(final String strUID) {
        synchronized (this) {
            final MyNetInfo.NetInfoResult strResult = infoAbilityMap.get(strUID);
            if (strResult != null)
                return strResult;

        }
        return new MyNetInfo.NetInfoResult();
    }

    /**
     * 刷新缓存：有可用缓存时先回调缓存，再向设备查询；
     * @param devUid 设备 UID
     * @param callback 查询结果回调
     */
    public void refreshNetInfoAbility(final String devUid, NonNullValueCallback<MyNetInfo.NetInfoResult> callback) {
        // Repeated calls before a reply append to the same callback list, while each uid is still
        // queried only once per tick.
        synchronized (this) {
            MyNetInfo.NetInfoResult netInfoResult = getInfoAbility(devUid);
            if (netInfoResult.current != -1) {
                callback.call(netInfoResult);
            }

            List<NonNullValueCallback<MyNetInfo.NetInfoResult>> objList = infoCallbackMap.get(devUid);
            if (objList == null) {
                objList = new ArrayList<>();
            }
            objList.add(callback);
            infoCallbackMap.put(devUid, objList);
            querySet.add(devUid);

            queryAbilitySignal();

            LogHelper.logDebug(TAG, devUid + " refreshNetInfoAbility infoMap size:" + infoAbilityMap.size() + ", callbackMap size:"
                    + infoCallbackMap.size() + ", querySet size:" + querySet.size());

        }


    }

    /**
     * Removing the entry first means setNetInfoResult finds no previous value, so it caches all -1
     * values, passes them to waiting callbacks and posts no change event.
     */
    public void resetInfo(String devUid) {
        infoAbilityMap.remove(devUid);
        setNetInfoResult(devUid, -1, -1, -1, -1);
    }

    public void setNetInfoResult(String devUid, int enableWifi, int enableEth, int enable4g, int current) {
        synchronized (this) {
            querySet.remove(devUid);

            boolean fromAbilityMapGrt0 = false;
            MyNetInfo.NetInfoResult infoAbilityMapStrResult = infoAbilityMap.get(devUid);
            if (infoAbilityMapStrResult == null) {
                infoAbilityMapStrResult = new MyNetInfo.NetInfoResult();
            } else {
                fromAbilityMapGrt0 = true;
            }

            infoAbilityMapStrResult.enableWifi = enableWifi;
            infoAbilityMapStrResult.enableEth = enableEth;
            infoAbilityMapStrResult.enable4g = enable4g;
            infoAbilityMapStrResult.current = current;

            infoAbilityMap.put(devUid, infoAbilityMapStrResult);

            List<NonNullValueCallback<MyNetInfo.NetInfoResult>> objList = infoCallbackMap.get(devUid);
            if (objList != null) {
                MyNetInfo.NetInfoResult finalInfoAbilityMapStrResult = infoAbilityMapStrResult;
                // Callbacks run while the instance lock is held and before the list is removed, so
                // each runs once per reply.
                objList.forEach(objInfo -> objInfo.call(finalInfoAbilityMapStrResult));
            }
            infoCallbackMap.remove(devUid);


            // Posts a TestEvent named com.auvilink.net_type_change carrying the uid 500 ms later,
            // but only when the uid already had an entry; the first reply posts nothing, and old
            // and new values are not compared.
            if (fromAbilityMapGrt0) {
                Observable.timer(500, TimeUnit.MILLISECONDS)
                        .doOnNext(aLong -> {
                            TestEvent event = new TestEvent("com.auvilink.net_type_change");
                            event.strArg = devUid;
                            EventBus.getDefault().post(event);
                        })
                        .subscribe();
            }

        }
    }

}
