/*
 * Keeps one process-wide registry of camera devices keyed by device id and routes app requests to
 * them. initWithCallback must run first: it stores the context and UI handler that addCamera hands
 * to each new CameraDevice, opens the native reader, starts client search on port 9000, registers
 * a network callback and starts the nearby scanner. Most public methods pass their work to
 * TaskExecutor.execute; the per-id operations look the id up in the cameras map and return without
 * doing anything when it is absent. Adding, deleting and the bulk start, stop and remove loops are
 * synchronized on this instance.
 */
package com.prinero.auvilink.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import app.config.TaskExecutor;
import audio.AudioCodec;
import com.prinero.auvilink.bean.HttpDeviceBean;
import com.prinero.auvilink.mirelia.common.NonNullValueCallback;
import com.prinero.auvilink.mirelia.common.ValueCallback2;
import com.prinero.auvilink.mirelia.common.VoidCallback;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.util.LogHelper;
import media.decode.TimeTracker;

import java.util.HashMap;
import java.util.Iterator;

import p2ptran.sdk.p2ptransdk;

public class CameraManager {
    /**
     * Eager singleton: built when the class loads, and the private constructor keeps others from
     * being made, so every caller shares one cameras map.
     */
    private static final CameraManager instance = new CameraManager();
    /**
     * Native reader handle from P2PCreateReader; it is 0 until initWithCallback runs, and the same
     * handle goes to both the client search and the scanner.
     */
    private long readerHandle = 0;
    private Context context;
    private NearbyDeviceScanner frameReader = null;
    /**
     * Null until initWithCallback, so releaseNetwork and getNetworkInfo throw a
     * NullPointerException if called before it.
     */
    private NetworkChangeCallback networkCallback;
    private Handler handler = null;

    /**
     * Raw map from device id string to CameraDevice; every read casts the value back. It is
     * public, so code outside this class can reach it without taking this instance's lock.
     */
    public final HashMap cameras = new HashMap<>();
    public static CameraManager getInstance() {
        return instance;
    }
    private CameraManager() {}

    public void releaseNetwork() {
        networkCallback.checkNeedUpdate();
    }

    public void init(Handler uiHandler, Context appContext) {
        initWithCallback(uiHandler, null, appContext);
    }

    /**
     * Native setup runs in a fixed order: create the reader, init the frame decoder, init P2P,
     * then start client search on that reader. The context must be stored before the system
     * service lookup here and before addCamera builds any CameraDevice.
     */
    public void initWithCallback(Handler uiHandler, FrameSink remoteHandler, Context appContext) {
        context = appContext;
        handler = uiHandler;
        readerHandle = p2ptransdk.P2PCreateReader();
        p2ptransdk.InitFrameDecoderLib();
        p2ptransdk.InitP2P("");
        p2ptransdk.P2PStartSearchClient(readerHandle, 9000);
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Android 12 (API level 31, S) and later use the two-argument NetworkChangeCallback
        // constructor; older versions use the context-only one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            networkCallback = new NetworkChangeCallback(context,0);
        } else {
            networkCallback = new NetworkChangeCallback(context);
        }
        connManager.requestNetwork(new NetworkRequest.Builder().build(), networkCallback);
        // The scanner gets the UI handler and reads from the same handle, so it has to start after
        // P2PCreateReader.
        frameReader = new NearbyDeviceScanner(uiHandler, context);
        frameReader.startReading(readerHandle);
    }

    /**
     * Passes 0 to P2PSuspend, while resumeAll passes 1; neither takes a device id, so they act on
     * the native layer rather than on one map entry.
     */
    public void suspendAll() {
        TaskExecutor.execute(() -> p2ptransdk.P2PSuspend(0));
    }

    public void resumeAll() {
        TaskExecutor.execute(() -> p2ptransdk.P2PSuspend(1));
    }


    /**
     * Same as startStreaming with isHighPriority set to false.
     */
    public void startStreamingDefault(String id, int channelId, int streamId) {
        startStreaming(id, channelId, streamId, false);
    }

    public void addCameraFromBean(HttpDeviceBean device) {
        addCameraFull(device.getDevice_id(), device.getDevice_name(), device.getDevice_pass(), device.getDeviceType(), device.getShare(), device.getP2pserver_ip()+"-"+device.getP2pserver_port(), device.getPushserver_ip(),device.getDeviceFunction(),device.isEnableDeviceFunction());
    }

    // AddCamera
    public void addCameraFull(String id, String name, String password, String type, boolean isShare, String p2pAddr, String pushServer,int sessionId, boolean isSpecial) {
        // initCamera gets the special flag derived from sessionId; the flagged mark that
        // updateCamera carries over is isSpecial.
        boolean specialMode = DeviceTypes.isFlag3Set(sessionId);
        // addCamera returns early when the id already exists, so for a known id the push server,
        // session id and flag below overwrite that camera's values while its other fields stay.
        // Either way the id is in the map afterwards, which is why getCamera is used without a
        // null check.
        addCamera(id, name, password, type, isShare, p2pAddr, specialMode);
        CameraDevice camera = getInstance().getCamera(id);
        camera.setPushIp(pushServer);
        camera.setSessionId(sessionId);
        camera.setFlagged(isSpecial);
    }

    /**
     * channelId and streamId only reach the log line; camera.stopPlayback takes no arguments.
     */
    public void stopPlayback(String id, int channelId, int streamId)  {
        TaskExecutor.execute(() -> stopPlaybackInternal( id, channelId, streamId));
    }

    /**
     * Sends the replay start time and speed to the device.
     */
    public void sendPlaybackTimeAsync(String id, int[] recordHours, int timeHigh, int timeLow, int speed) {
        // The lambda captures the recordHours array reference, so any change the caller makes to
        // the array before the task runs is what gets sent.
        TaskExecutor.execute(() -> sendPlaybackTimeInternal(id, recordHours, timeHigh, timeLow, speed));
    }

    private void sendPlaybackTimeInternal(String id, int[] recordHours, int timeHigh, int timeLow, int speed) {
        CameraDevice info = (CameraDevice) cameras.get(id);
        if (info == null) return;
        info.sendPlaybackTime(recordHours, timeHigh, timeLow, speed);
    }

    /**
     * Ends in CameraDevice.startSaveVideoChannel, which receives the id again as its first
     * argument.
     */
    public void startStreaming(String id, int stream, int param, boolean isHighPriority){
        TaskExecutor.execute(() -> startStreamingInternal(id, stream, param, isHighPriority));
    }

    /**
     * Returns the callback's getCurrentIp value.
     */
    public String getNetworkInfo() {
        return networkCallback.getCurrentIp();
    }

    /**
     * name is used as the camera id; the three ints go to sendPlaybackRecordRequest in the same
     * order.
     */
    public void startVideoTalk(String name, int param1, int param2, int target) {
        TaskExecutor.execute(() -> startVideoTalkInternal(name, param1, param2, target));
    }

    /**
     * quality is passed as the last, mode, argument of startPlaybackSaveVideo.
     */
    public void startStreamingWithMode(String id, int stream, int param, boolean isHighPriority,int quality){
        TaskExecutor.execute(() -> startStreamingWithModeInternal(id, stream, param, isHighPriority, quality));
    }

    /**
     * Stops the connection but keeps the camera in the map, unlike deleteCamera, which also
     * releases and removes it.
     */
    public void closeCamera(String id) {
        TaskExecutor.execute(() -> closeCameraInternal(id));
    }

    private void closeCameraInternal(String id) {
        CameraDevice camera = (CameraDevice) cameras.get(id);
        if (camera == null) return;
        camera.stopConnection();
    }

    /**
     * Same body as the public stopRecord, but reached through stopRecordAsync on TaskExecutor.
     */
    private void stopRecording(String id) {
        CameraDevice camera = (CameraDevice) cameras.get(id);
        if (camera == null) return;
        camera.getSaveVideoStatus();
        LogHelper.logInfo("CameraManager","stopRecord:" + id + "的对讲！");
    }

    public void stopRecordAsync(String id) {
        TaskExecutor.execute(() -> stopRecording(id));
    }

    /**
     * True once initWithCallback has stored a context; nothing resets it. The context is stored
     * before any native call, so this is true even if a later init step throws.
     */
    public boolean isInitialized() {
        return context != null;
    }

    /**
     * Iterates under the lock and calls stopConnection(false), the variant restartCamera also
     * uses; entries stay in the map, so startAllCameras can start them again.
     */
    public synchronized void stopAllCameras() {
        Iterator it = cameras.values().iterator();
        while (it.hasNext())  {
            CameraDevice info = (CameraDevice) (it.next());
            info.stopConnection(false);
        }
        LogHelper.logInfo("CameraManager", "停止所有CameraItem " + cameras.size() + " ThreadId: " + Thread.currentThread().getId());
    }

    /**
     * Both calls run in one task, one after the other, but each takes the lock on its own, so
     * another synchronized call can run between the stop and the start.
     */
    public void restartAll() {
        TaskExecutor.execute(() -> {
            stopAllCameras();
            startAllCameras();
        });
    }
    /**
     * Async twin of pauseCameraItem; both end in closeP2pStream.
     */
    public void pauseCameraAsync(String deviceId) {
        TaskExecutor.execute(() -> pauseCameraByDEV(deviceId));
    }
    /**
     * connectionId is used directly as the map key, the same key as the device ids elsewhere.
     */
    public void stopCameraItem(String connectionId) {
        TaskExecutor.execute(() -> {
            CameraDevice deviceInfo = (CameraDevice) cameras.get(connectionId);
            if (deviceInfo == null) return;
            deviceInfo.stopFirstChannel();
        });
    }
    /**
     * Runs on the calling thread, with no TaskExecutor hop.
     */
    public void pauseCameraItem(String deviceId) {
        CameraDevice device = (CameraDevice) cameras.get(deviceId);
        if (device == null) return;
        device.closeP2pStream();
    }


    public void startRecordingAsync(String cameraId, int streamId, int modeId, int channelId) {
        TaskExecutor.execute(() -> startRecordingInternal(cameraId, streamId, modeId, channelId));
    }

    /**
     * Each camera's connection is stopped before startSession, so a session that is already
     * running gets restarted rather than duplicated.
     */
    public synchronized void startAllCameras() {
        Iterator it = cameras.values().iterator();
        while (it.hasNext()) {
            CameraDevice info = (CameraDevice) (it.next());
            info.stopConnection();
            info.startSession();
        }
        LogHelper.logInfo("CameraManager", "开始所有CameraItem " + cameras.size() + " ThreadId: " + Thread.currentThread().getId());
    }


    /**
     * Runs on the calling thread; arg only reaches the log. updateCamera and addCameraWithCallBack
     * call this for smart types, since addCamera does not start them.
     */
    public void startCamera2(String cameraId, String arg) {
        CameraDevice info = (CameraDevice) cameras.get(cameraId);
        if (info == null)  return;
        info.stopConnection();
        info.startSession();
        LogHelper.logInfo("CameraManager", "startCamera() " + cameraId + " type: " + arg + "ThreadId: " + Thread.currentThread().getId() + " " + System.currentTimeMillis());
    }

    /**
     * Synchronous twin of startRecordingAsync; its three ints go to sendRecordRequest in the same
     * order.
     */
    public void startRecording(String cameraId, int version, int option, int dataSize) {
        CameraDevice info = (CameraDevice) cameras.get(cameraId);
        if (info == null) return;
        info.sendRecordRequest(version, option, dataSize);
        LogHelper.logInfo("CameraManager","startRecord:" + cameraId + "的对讲！");
    }

    public void restartCameraAsync(String cameraId) {
        TaskExecutor.execute(() -> restartCamera(cameraId));
    }

    /**
     * Uses stopConnection(false) before startSession, as stopAllCameras does, rather than the
     * no-argument form used by startCamera2.
     */
    private void restartCamera(String cameraId) {
        CameraDevice info = (CameraDevice) cameras.get(cameraId);
        if (info == null) return;
        info.stopConnection(false);
        info.startSession();
    }

    /**
     * Synchronous twin of stopRecordAsync.
     */
    public void stopRecord(String cameraId) {
        CameraDevice info = (CameraDevice) cameras.get(cameraId);
        if (info == null) return;
        info.getSaveVideoStatus();
        LogHelper.logInfo("CameraManager","stopRecord:" + cameraId + "的对讲！");
    }

    public void clearAllCamerasAsync() {
        TaskExecutor.execute(() -> removeAllCameras());
    }
    private void deleteCameraTask(String id) {
        deleteCamera(id);
    }
    /**
     * Each camera is stopped and released before the map is cleared, and the log shows the count
     * taken before clearing.
     */
    public synchronized void removeAllCameras() {
        Iterator it = cameras.values().iterator();
        while (it.hasNext()) {
            CameraDevice info = (CameraDevice) (it.next());
            info.stopConnection();
            info.releaseCamera();
        }
        LogHelper.logInfo("CameraManager", "移除所有CameraItem" + cameras.size() + " ThreadId: " + Thread.currentThread().getId());
        cameras.clear();
    }

    public void stopLive(String deviceId, int channelId, int streamId) {
        TaskExecutor.execute(() -> stopLiveInternal(deviceId, channelId, streamId));
    }
    private void stopLiveInternal(String deviceId, int channelId, int streamId) {
            CameraDevice camera = (CameraDevice) cameras.get(deviceId);
            if (camera == null) return;
            camera.stopLiveChannel(channelId, streamId);
            // AudioCodec is called statically, so this stops the codec that startLiveInternal
            // configures, no matter which camera configured it.
            AudioCodec.stop();
            LogHelper.logInfo("CameraManager", "\tCameraManager.StopLive\t通道id：" + channelId + "StreamID：" + streamId);
    }

    /**
     * The lambda captures the array reference, so whatever the buffer holds when the task runs is
     * what gets sent.
     */
    public void sendAudioData(String deviceId, int channelId, byte[] audioBuffer, int audioBufferSize) {
        TaskExecutor.execute(() -> sendAudio(deviceId, channelId, audioBuffer, audioBufferSize));
    }

    private void sendAudio(String cameraId,int channelId, byte[] audioBuffer, int audioBufferSize) {
        CameraDevice info = (CameraDevice) cameras.get(cameraId);
        if (info == null) return;
        info.sendUserStreamData(channelId,audioBuffer,audioBufferSize);
    }
    public void startPlayback(String deviceId, int channelId, int streamId, int bitRate, FrameSink callback) {
       TaskExecutor.execute(() -> startPlay(deviceId, channelId, streamId, bitRate, callback));
    }

    private void startPlay(String deviceId, int channelId, int streamId, int bitRate, FrameSink callback) {
        CameraDevice info = (CameraDevice) cameras.get(deviceId);
        if (info == null) return;
        info.startPlayback(channelId, streamId, bitRate, callback);
    }
    public void updateCameraAsync(String deviceId,String password) {
        TaskExecutor.execute(() -> updateCamera(deviceId,password));
    }
    /**
     * Rebuilds a camera with a new password. The old instance is read first, because deleteCamera
     * stops, releases and removes it; then it is re-added from the saved name, type, address, push
     * server, session id and flag, with the share flag reset to false. Smart types are then
     * started and sent a TCP request; other types were already started inside addCamera.
     */
    private void updateCamera(String currentId, String password) {
        CameraDevice info = getCamera(currentId);
        if (info == null)  return;
        deleteCamera(currentId);
        addCameraFull(currentId,info.getCameraName(), password,info.getDeviceType(),false,info.getCameraIp(),info.getPushIp(),info.getSessionId(),info.isFlagged());
        if (DeviceTypes.isSmartCameraType(info.getDeviceType())) {
            startCamera2(currentId,info.getDeviceType());
            getCamera(currentId).sendTcpRequest();
        }
    }

    public void updateCameraFromBeanAsync(HttpDeviceBean deviceInfo) {
        TaskExecutor.execute(() -> updateCameraFromBean(deviceInfo));
    }
    private void updateCameraFromBean(HttpDeviceBean device) {
        // Deleting first matters: without it, addCamera would see the existing id and return,
        // leaving the old password and settings in place.
        deleteCamera(device.getDevice_id());
        addCameraFromBean(device);
    }

    /**
     * Same as startLiveWithCallback with no completion action.
     */
    public void startLive(String deviceId, int channelId, int streamId, int bitRate,FrameSink callback) {
        startLiveWithCallback(deviceId,channelId,streamId,bitRate,callback,null);
    }

    public void startLiveWithCallback(String deviceId, int channelId, int streamId, int bitRate,FrameSink callback,VoidCallback action) {
        TaskExecutor.execute(() ->  startLiveInternal(deviceId,channelId, streamId,  bitRate, callback,action));
    }

    private void startLiveInternal(String deviceId,int channelId, int streamId, int bitRate,FrameSink callback,VoidCallback action) {
        CameraDevice camera = (CameraDevice) cameras.get(deviceId);
        if (camera == null) return;
        // The codec is configured before the stream starts: first argument 1, then 20 for type F
        // devices and 2000 for the rest, then the codec's default size.
        AudioCodec.configure(1, "", DeviceTypes.isTypeF(camera.getDeviceType())? 20: 2000, AudioCodec.getDefaultSize());
        camera.startLive(channelId, streamId,  bitRate, callback);
        // The action runs on the TaskExecutor thread after camera.startLive returns, and only when
        // the id was found.
        if( action != null ) {
            action.call();
        }
        LogHelper.logInfo("CameraManager", "\tCameraManager.StartLive\t通道id：" + channelId + "StreamID：" + streamId);
    }

    /**
     * pair is passed on as addCamera's share flag.
     */
    public void addCameraAsync(String deviceId, String deviceName, String devicePass, String type, boolean pair, String p2pServerIp, NonNullValueCallback action) {
        TaskExecutor.execute(() -> addCameraWithCallBack(deviceId,deviceName,devicePass,type,pair,p2pServerIp,action));
    }

    // 添加设备
    private void addCameraWithCallBack(String deviceId, String deviceName, String devicePass, String type, boolean isShare, String p2pServerIp, NonNullValueCallback action) {
        // Removing any existing entry first makes this a replace, since addCamera ignores an id
        // that is already present.
        deleteCamera(deviceId);
        addCamera(deviceId, deviceName, devicePass, type, isShare, p2pServerIp, false);
        // addCamera only starts non-smart types, so smart types are started here.
        if (DeviceTypes.isSmartCameraType(type)) {
            startCamera2(deviceId, type);
        }
        CameraDevice camera = getCamera(deviceId);
        // The callback is skipped when no action was given or when no camera ended up in the map.
        if (action == null || camera == null) return;
        action.call(camera);
    }

    public void addCameraAndStartAsync(String id, String name, String password, String type, boolean pair, String p2pAddr, ValueCallback2 action) {
        TaskExecutor.execute(() -> addCameraAndStart(id, name,password, type, pair, p2pAddr, action));
    }
    /**
     * For smart types no session is started here, since addCamera starts only other types; the
     * action is attached as the camera's state callback once the add is done.
     */
    private void addCameraAndStart(String id, String name,String password, String type, boolean pair, String p2pAddr, ValueCallback2 action) {
        deleteCamera(id);
        addCamera(id, name,password,type,pair,p2pAddr,false);
        CameraDevice camera = getCamera(id);
        if (camera != null) {
            camera.setStateCallback(action);
        }
    }

    public void removeCamera(String deviceId) {
        TaskExecutor.execute(() -> deleteCameraTask(deviceId));
    }

    /**
     * Needs initWithCallback to have run, since each CameraDevice gets the stored context and
     * handler. An id that is already present is left untouched.
     */
    private synchronized void addCamera(String id, String name,String password, String type, boolean pair, String p2pAddr,boolean specialMode) { 
        //如果已经存在该设备
        CameraDevice info = (CameraDevice) cameras.get(id);
        if (info != null) {
            return;
        }
        LogHelper.logInfo("CameraManager","要AddCamera的设备"+id+"："+type+",p2pIp:"+p2pAddr+"ThreadId: " + Thread.currentThread().getId());
        CameraDevice camera = new CameraDevice(context);
        camera.initCamera(id,name,password,handler,type,pair,specialMode);
        camera.setCameraIp(TextUtils.isEmpty(p2pAddr) ? "0.0.0.0-0" : p2pAddr);
        // Non-smart types start their session at once (stop, then wakeAndStartSession); smart
        // types wait for startCamera2.
        if (!DeviceTypes.isSmartCameraType(type)) {
            camera.stopConnection();
            camera.wakeAndStartSession(type);
        }
        // The put comes after all setup, so getCamera returns null for this id until the camera is
        // fully set up.
        cameras.put(id, camera);
    }

    /**
     * No-op for an unknown id; otherwise stop, release, then remove. Every replace path (update,
     * add with callback, add and start) calls this first.
     */
    public synchronized void deleteCamera(String deviceId) {
        CameraDevice camera = (CameraDevice) cameras.get(deviceId);
        if (camera == null) return;

        camera.stopConnection();
        camera.releaseCamera();

        cameras.remove(deviceId);
        LogHelper.logInfo("CameraManager", "DeleteCamera()" + deviceId + " ThreadId: " + Thread.currentThread().getId());
    }

    /**
     * channelId and streamId only reach the log; camera.stopPlayback takes no arguments.
     */
    private void stopPlaybackInternal(String id, int channelId, int streamId) {
        CameraDevice camera = (CameraDevice) cameras.get(id);
        if (camera == null) return;
        camera.stopPlayback();
        LogHelper.logInfo("CameraManager", "\tStopPlayback\t通道id：" + channelId + "StreamID：" + streamId);
    }

    public void setZoomLevelAsync(String id, int level) {
        TaskExecutor.execute(() -> setZoomLevel(id, level));
    }

    /**
     * The level goes on as the only argument of closeSaveVideo.
     */
    private void setZoomLevel(String id, int value) {
        CameraDevice cameraDeviceInfo = (CameraDevice) cameras.get(id);
        if (cameraDeviceInfo == null) return;
        cameraDeviceInfo.closeSaveVideo(value);
    }

    public void setChannelCallbackAsync(String id, TimeTracker tracker){
        TaskExecutor.execute(() -> setChannelCallback(id, tracker));
    }

    private void setChannelCallback(String id, TimeTracker timeTracker) {
        CameraDevice cameraItemInfo = (CameraDevice) cameras.get(id);
        if (cameraItemInfo == null) return;
        // The tracker is stored on the camera as its replay time update.
        cameraItemInfo.setReplayTimeUpdate(timeTracker);
    }

    public void setFocusLevelAsync(String id,int level) {
        TaskExecutor.execute(() -> setFocusLevel(id, level));
    }
    /**
     * The level goes on as the only argument of closePlaybackSaveVideo.
     */
    private void setFocusLevel(String id, int level) {
        CameraDevice cameraDeviceInfo = (CameraDevice) cameras.get(id);
        if (cameraDeviceInfo == null) return;
        cameraDeviceInfo.closePlaybackSaveVideo(level);
    }

    public void startAudio(String id) {
        TaskExecutor.execute(() -> startAudioInternal(id));
    }
    /**
     * Pairs with stopAudioInternal: one schedules the user stream to start, the other to close.
     */
    private void startAudioInternal(String id) {
        CameraDevice cameraDeviceInfo = (CameraDevice) cameras.get(id);
        if (cameraDeviceInfo == null) return;
        cameraDeviceInfo.scheduleStartUserStream();
    }

    public void stopAudioAsync(String id) {TaskExecutor.execute(() -> stopAudioInternal(id));}

    /**
     * Same body as pauseCameraItem, reached through pauseCameraAsync.
     */
    private void pauseCameraByDEV(String deviceId) {
        CameraDevice   deviceInfo = (CameraDevice) this.cameras.get(deviceId);
        if(deviceInfo == null) return;
        deviceInfo.closeP2pStream();
    }

    private void stopAudioInternal(String id) {
        CameraDevice cameraDeviceInfo = (CameraDevice) cameras.get(id);
        if (cameraDeviceInfo == null) return;
        cameraDeviceInfo.scheduleCloseUserStream();
    }

    public void stopVideoTalk(String id) {
        TaskExecutor.execute(() -> stopVideoTalkInternal(id));
    }

    /**
     * Calls getSaveVideoDuration on the camera and then logs that the video talk was closed.
     */
    private void stopVideoTalkInternal(String id) {
        CameraDevice CameraDevice = (CameraDevice) cameras.get(id);
        if (CameraDevice == null) return;
        CameraDevice.getSaveVideoDuration();
        LogHelper.logInfo("CameraManager", "关闭了" + id + "的视频对讲！");
    }

    private void startStreamingWithModeInternal(String id, int channel, int status, boolean isHighPriority, int mode) {
        CameraDevice info = (CameraDevice) cameras.get(id);
        if (info == null) return;
        info.startPlaybackSaveVideo(id, channel, status, isHighPriority, mode);
    }



    private void startStreamingInternal( String cameraId, int stream, int requestParam, boolean isHighPriority) {
        CameraDevice camera = (CameraDevice) cameras.get(cameraId);
        if (camera == null) return;
        camera.startSaveVideoChannel(cameraId, stream, requestParam, isHighPriority);
    }

    /**
     * The three ints go to sendPlaybackRecordRequest in the same order; the log marks the video
     * talk as opened.
     */
    private void startVideoTalkInternal(String id, int param1, int param2, int target) {
        CameraDevice info = (CameraDevice) cameras.get(id);
        if (info == null) return;
        info.sendPlaybackRecordRequest(param1,param2,target);
        LogHelper.logInfo("CameraManager", "开启了" + id + "的视频对讲！");
    }
    private void startRecordingInternal(String id, int streamId, int modeId, int channelId)  {
        CameraDevice cameraDeviceInfo = (CameraDevice) cameras.get(id);
        if (cameraDeviceInfo == null) return;
        cameraDeviceInfo.sendRecordRequest(streamId, modeId, channelId);
        LogHelper.logInfo("CameraManager", "startRecord:" + id + "的对讲！");
    }

    /**
     * All four values reach sendP2pCommand in the same order; the data array is captured by
     * reference, like the audio buffer.
     */
    public void sendControlData(String deviceId, int command, int param, byte[] data, int length)  {
        TaskExecutor.execute(() -> sendControlDataInternal(deviceId,command,param,data,length));
    }

    private void sendControlDataInternal(String deviceId, int command, int param, byte[] data, int length) {
        CameraDevice info = (CameraDevice) cameras.get(deviceId);
        if (info == null) return;
        info.sendP2pCommand(command,param,data,length);
    }

    /**
     * Runs on the calling thread and only sends the camera's wake-up event.
     */
    public void flushCamera(String id) {
        CameraDevice info = (CameraDevice) cameras.get(id);
        if (info == null) return;
        info.sendWakeUpEvent();
    }

    public void reconnectCamera(String deviceId) {
        TaskExecutor.execute(() -> reconnectCameraInternal(deviceId));
    }

    /**
     * Asks the camera to resume its connection later, then logs the reconnect.
     */
    private void reconnectCameraInternal(String deviceId) {
        CameraDevice cameraItemInfo = (CameraDevice) cameras.get(deviceId);
        if (cameraItemInfo == null) return;
        cameraItemInfo.resumeConnectionLater();
        LogHelper.logInfo("CameraManager", deviceId+"："+"重新连接了一波设备");
    }

    public void startCameraAsync(String id, String type) {
        TaskExecutor.execute(() -> startCameraByType(id,type));
    }
    private void startCameraByType(String id, String type) {
        startCamera2(id,type);
    }

    /**
     * Synchronized read; returns null for an unknown id, so callers outside the add paths must
     * check the result.
     */
    public synchronized CameraDevice getCamera(String id){
       return (CameraDevice)cameras.get(id);
    }

    public void setAudioParamsAsync(String id, int value1, int value2) {
        TaskExecutor.execute(() -> setAudioParams(id, value1, value2));
    }

    /**
     * value1 and value2 go to the camera's setStreamParams in the same order.
     */
    private void setAudioParams(String id, int value1, int value2) {
        CameraDevice cameraDeviceInfo = (CameraDevice) cameras.get(id);
        if (cameraDeviceInfo == null) return;
        cameraDeviceInfo.setStreamParams(value1, value2);
    }

    public void setStreamParamsAsync(String id, int channel, int streamId){
        TaskExecutor.execute(() -> setStreamParams(id, channel, streamId));
    }

    /**
     * channel and streamId go to setChannelParam.
     */
    private void setStreamParams(String id, int channel, int streamId) {
        CameraDevice cameraItemInfo = (CameraDevice) cameras.get(id);
        if (cameraItemInfo == null) return;
        cameraItemInfo.setChannelParam(channel,streamId);
    }

    public void setPlaybackCallbackAsync(String id, SpeakSession.SendListener playbackProgressListener) {
        TaskExecutor.execute(() -> setPlaybackCallback(id, playbackProgressListener));
    }

    /**
     * The listener is stored on the camera as its speak listener.
     */
    private void setPlaybackCallback(String id, SpeakSession.SendListener listener) {
        CameraDevice cameraItemInfo = (CameraDevice) cameras.get(id);
        if (cameraItemInfo == null) return;
        cameraItemInfo.setSpeakListener(listener);
    }

}
