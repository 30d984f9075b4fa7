/*
 * Caches per-device 4G modem details (MyNetInfo.Info4g) and fetches them by polling the device.
 * findNetInfo4g appends the callback to the uid's list, adds the uid to querySet and starts a 1500
 * ms interval on the io scheduler. On every tick, sendSearchNet4g sends a control request through
 * CameraManager to each queued uid. setInfo4g receives the reply, updates the cached object,
 * dequeues the uid, and calls and then drops every waiting callback; the poller disposes itself on
 * the first tick that sees querySet empty. checkOperator and reviseIccId are stateless helpers for
 * ICCID values.
 */
package com.prinero.auvilink.bean;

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

/**
 * 缓存
 */
public class MyNet4gInfo {

    private static final String TAG = "MyNet4gInfo";
    public static MyNet4gInfo myVideoDPI = new MyNet4gInfo();

    public static MyNet4gInfo Instant() {
        return myVideoDPI;
    }

    private final Map<String, List<NonNullValueCallback<MyNetInfo.Info4g>>> infoCallbackMap = new ConcurrentHashMap<>();
    private final Set<String> querySet = new ConcurrentSkipListSet<>();
    private final Map<String, MyNetInfo.Info4g> info4gMap = new ConcurrentHashMap<>();

    /**
     * Returns curOp when it is already 1, 2 or 3; otherwise it maps the first six ICCID digits to
     * 1, 2 or 3 and falls back to curOp when no prefix matches. Example: curOp -1 with an ICCID
     * starting 898606 gives 2, while one starting 898699 gives -1. iccid must be non-null whenever
     * curOp is outside 1 to 3.
     */
    public static int checkOperator(int curOp, String iccid) {
        if (curOp == 1 || curOp == 2 || curOp == 3) return curOp;
        if (iccid.startsWith("898600") || iccid.startsWith("898602")
                || iccid.startsWith("898604") || iccid.startsWith("898607")
                || iccid.startsWith("898608") || iccid.startsWith("898613")) {
            return 1;
        }

        if (iccid.startsWith("898601") || iccid.startsWith("898606")
                || iccid.startsWith("898609") || iccid.startsWith("898610")) {
            return 2;
        }

        if (iccid.startsWith("898603") || iccid.startsWith("898605")
                || iccid.startsWith("898611") || iccid.startsWith("898612")) {
            return 3;
        }
        return curOp;
    }

    private Disposable signal4gDp;

    /**
     * Starts the poller only when none is running, with its first tick at once; it takes no lock
     * itself and is called from findNetInfo4g while that method holds the instance lock.
     */
    private void query4gSignal() {
        if (signal4gDp == null) {
            signal4gDp = Observable.interval(0, 1500, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .doOnNext(aLong -> sendSearchNet4g())
                    .subscribe();
        }
    }

    /**
     * Only for operator 3 cuts the ICCID to its first 19 characters, so a 20-character value loses
     * its last one; other operators and shorter values pass through unchanged.
     */
    public static String reviseIccId(int operator, String iccid) {
        if (operator == 3) {
            if (iccid.length() > 19) {
                return iccid.substring(0, 19);
            }
        }
        return iccid;
    }

    private synchronized void sendSearchNet4g() {
        if (querySet.isEmpty()) {
            if (signal4gDp != null) {
                signal4gDp.dispose();
                signal4gDp = null;
            }
        } else {
            for (String devUid : querySet) {
                LogHelper.logDebug(TAG, "sendSearchNet4g: " + devUid);
                // Each request is built from a new PacketWriter(4) with nothing written, passing
                // its data and position.
                PacketWriter builder = new PacketWriter(4);
                CameraManager.getInstance().sendControlData(
                        devUid,
                        2323,
                        100,
                        builder.data, builder.position);
            }
        }
    }

    public void clearData() {
        info4gMap.clear();
        infoCallbackMap.clear();
        if (signal4gDp != null) {
            signal4gDp.dispose();
            signal4gDp = null;
        }
    }

    /**
     * A usable cache entry (curSim not -1) is delivered at once, yet the callback is still queued
     * and a query started, so such a caller runs twice: first with the cache, then with the reply.
     */
    public void findNetInfo4g(final String devUid, NonNullValueCallback<MyNetInfo.Info4g> callback) {
        synchronized (this) {
            MyNetInfo.Info4g info4g = getInfo4g(devUid);
            if (info4g.curSim != -1) {
                callback.call(info4g);
            }

            List<NonNullValueCallback<MyNetInfo.Info4g>> objList = infoCallbackMap.get(devUid);
            if (objList == null) {
                objList = new ArrayList<>();
            }
            objList.add(callback);
            infoCallbackMap.put(devUid, objList);
            querySet.add(devUid);
            query4gSignal();

            LogHelper.logDebug(TAG, devUid + " findNetInfo4g infoMap size:" + info4gMap.size() + ", callbackMap size:"
                    + infoCallbackMap.size() + ", querySet size:" + querySet.size());
        }


    }

    /**
     * Returns the cached object itself, which setInfo4g later updates in place, or a new default
     * Info4g that is not stored.
     */
    public MyNetInfo.Info4g getInfo4g(final String strUID) {
        synchronized (this) {
            final MyNetInfo.Info4g strResult = info4gMap.get(strUID);
            if (strResult != null)
                return strResult;

        }
        return new MyNetInfo.Info4g();
    }

    /**
     * Removing the entry first makes setInfo4g store a new object of defaults and pass it to
     * waiting callbacks, while old references keep their old values.
     */
    public void resetInfo(String devUid) {
        info4gMap.remove(devUid);
        setInfo4g(devUid, -1, -1, "", "", -1, -1, "", -1, -1, "");
    }

    public void setInfo4g(String devUid, int curSim, int signal4g, String ip4g,
                          String imei, int sim1, int curOpera1, String iccid1,
                          int sim2, int curOpera2, String iccid2) {
        synchronized (this) {

            MyNetInfo.Info4g info = info4gMap.get(devUid);
            List<NonNullValueCallback<MyNetInfo.Info4g>> objList = infoCallbackMap.get(devUid);
            querySet.remove(devUid);

            if (info == null) {
                info = new MyNetInfo.Info4g();
            }
            info.curSim = curSim;
            info.signal4g = signal4g;
            info.ip4g = ip4g;
            info.imei = imei;
            info.sim1 = sim1;
            info.operator1 = curOpera1;
            info.iccid1 = iccid1;
            info.sim2 = sim2;
            info.operator2 = curOpera2;
            info.iccid2 = iccid2;

            info4gMap.put(devUid, info);

            if (objList != null) {
                MyNetInfo.Info4g finalInfo = info;
                objList.forEach(objInfo -> {

                    objInfo.call(finalInfo);
                });
            }
            infoCallbackMap.remove(devUid);
            LogHelper.logDebug(TAG, devUid + " setInfo4g infoMap size:" + info4gMap.size() + ", callbackMap size:"
                    + infoCallbackMap.size() + ", querySet size:" + querySet.size());

        }
    }

}
