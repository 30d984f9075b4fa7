/*
 * Records one device stream into an MP4 file through one of three writers picked by recordMode: a
 * CodecRecordManager muxer, a YuvMp4Recorder fed raw frames, or the native p2ptransdk MP4 writer
 * for any other mode value. While accepting is on, producer calls copy each frame into
 * synchronized queues, and a worker thread started by startRecord drains them into the chosen
 * writer. stopRecord ends the worker, clears the queues and closes the writer. It then renames,
 * converts or deletes the file and posts a result event on EventBus. setContext, setRecordMode and
 * setReplaySpeed come before startRecord, which reads them to build the path and pick the writer.
 */
package com.prinero.auvilink.network;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.util.Log;

import app.common.FileUtil;

import app.codec2.CodecConfig;
import app.codec2.CodecRecordManager;
import app.codec2.CodecUtil;
import app.codec2.InputFrame;
import app.codec2.OutputFrame;
import app.codec2.YuvMp4Recorder;

import app.config.AppConfig2;

import app.gallery.MediaStoreHelper;
import app.gallery.RecordingMover;

import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.helper.MediaHelper;
import com.prinero.auvilink.mirelia.helper.ffmpeg.FfmpegHelper;
import com.prinero.auvilink.mirelia.helper.ffmpeg.FfmpegProgressListener;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.util.LogHelper;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Queue;

import kotlin.Triple;

import org.greenrobot.eventbus.EventBus;

import p2ptran.sdk.p2ptransdk;

public class RecordItem implements Runnable{
//    录像模式：RECORD_MODE_YUV/RECORD_MODE_MUXER，其余使用 C 的 MP4
    private String recordMode = RECORD_MODE_MUXER;
    private String recordPath;
    //录像对象
    private YuvMp4Recorder yuvRecorder = null;
    private int width;
    private int height;
    private int frameRate;

    private Context context;
    private String deviceId;
    private String fileTag;
    private int index;
    private boolean withAudio;

    //流的类型代码集合，2位掩码为1代表开启对应流
    private int streamTypeMask = 0;

    /**
     * Codec of the current stream, taken from the offset field of a video frame whose size field
     * is 1. A value of 0 selects AVC and anything else selects HEVC.
     */
    private int _codec;
    private int recordType = 0;
    /**
     * True only when setRecordMode receives a SoftType whose code is 2.
     */
    public boolean needsConvert = false;


    /**
     * Gate for the three add methods. startRecord sets it, and stopRecord clears it along with the
     * queues.
     */
    private boolean _accepting = false;
    /**
     * In muxer mode, frames polled while this is true are dropped. startRecord and stopRecord set
     * it, and the first video frame whose size field is 1 clears it.
     */
    private boolean _flushing;

    /**
     * Frames chosen by _prepareData for the native writer, reset to null at each call.
     */
    private InputFrame _pendingVideo = null;
    private OutputFrame _pendingAudio = null;

    /**
     * Encoded video for the muxer and native writer. _input2 holds raw frames for the YUV
     * recorder, and the audio queue serves all three writers.
     */
    private final Queue<InputFrame> _input = new LinkedList<>();
    private final Queue<InputFrame> _input2 = new LinkedList<>();
    private final Queue<OutputFrame> _recordsAudio = new LinkedList<>();

    /**
     * _stopped ends the worker loop. The worker clears _running on exit, and stopRecord waits for
     * that.
     */
    private boolean _running = false;
    private boolean _stopped = true;
    private Thread _worker = null;
    /**
     * Audio is not given to the native writer until one video frame has been written.
     */
    private boolean _hasVideoFrame = false;
    /**
     * Native MP4 writer handle, nonzero only while that writer is open.
     */
    private long haHandle = 0;

    private CodecRecordManager _muxer = null;
    private byte[] _vps2 = null;
    private byte[] _sps2 = null;
    private byte[] _pps2 = null;

    private int _pendingAudioCount = 0;
    private int _droppedAudioFrames = 0;

    /**
     * Config of the last video track added. Null forces a new track for the next config.
     */
    private CodecConfig lastParams;
    /**
     * Holds SPS and PPS found in separate frames until both are known.
     */
    private final CodecConfig paramCache = new CodecConfig(null, null);

    // Return 1 - newer
    // Return -1 - older
    // Return 0 - equal
    private int _RelativeTime(int sec1, int fraction1, int sec2, int fraction2) {
        // Example: (5, 200) against (5, 100) has equal seconds, so the fraction test returns 1.
        if (sec1 > sec2)
            return 1;
        if (sec1 < sec2)
            return -1;
        if (fraction1 > fraction2)
            return 1;
        if (fraction1 < fraction2)
            return -1;
        return 0;
    }

    /**
     * Takes at most one frame per call, in timestamp order, and returns how many were taken. If
     * either head has timestamp 0, both heads are taken together because they cannot be ordered. If
     * only one queue holds frames with nonzero time, nothing is taken until the other queue has a
     * frame too.
     */
    private synchronized int _prepareData() {
        int total = 0;
        _pendingAudio = null;
        _pendingVideo = null;
        InputFrame videoFrame = _input.peek();
        OutputFrame audioFrame = _recordsAudio.peek();
        // A zero timestamp cannot be ordered, so both heads are taken together.
        if ((videoFrame != null && videoFrame.timestamp == 0) || (audioFrame != null && audioFrame.timestamp == 0)) {
            if(audioFrame !=null) {
                total += 1;
                _pendingAudio = audioFrame;
            _recordsAudio.poll();
            }
            if(videoFrame !=null) {
                total += 1;
                _pendingVideo = videoFrame;
                _input.poll();
            }
        } else if (audioFrame != null && videoFrame != null) {
            // Timestamps are split into whole units of 1000000 and the remainder, so 2500000
            // becomes (2, 500000). Ties go to video, because audio is taken only when strictly
            // older.
            int r = _RelativeTime((int) (audioFrame.timestamp / 1000000), (int) (audioFrame.timestamp % 1000000),
                    (int) (videoFrame.timestamp / 1000000), (int) (videoFrame.timestamp % 1000000));
            total += 1;
            if (r < 0) {
                _pendingAudio = audioFrame;
                _recordsAudio.poll();
            } else {
                _pendingVideo = videoFrame;
                _input.poll();
            }
        }
        return total;
    }


    private int _writeCurrent() {
        // Returns 0 when no frame was taken, which tells run to sleep.
        if (_prepareData() <= 0)
            return 0;
        // Audio taken before the first video frame is dropped, since it has already left the
        // queue.
        if (_pendingAudio!=null&&_hasVideoFrame) {
            LogHelper.logVerbose("itl-Mp4", "Audio type:" + _pendingAudio.data.length + " TimeStamp:" + _pendingAudio.timestamp);
            p2ptransdk.MP4AddFrame(haHandle, _pendingAudio.data, _pendingAudio.data.length);
        }
        if (_pendingVideo!=null) {
            LogHelper.logVerbose("itl-Mp4", "Video type:" + (_pendingVideo.data[32]&0x1f)  + " Len:" + _pendingVideo.data.length + " TimeStamp:" + _pendingVideo.timestamp);
            p2ptransdk.MP4AddFrame(haHandle, _pendingVideo.data, _pendingVideo.data.length);
            _hasVideoFrame = true;
        }
        return 1;
    }

    private synchronized int _stopAcceptFrame() {
        _accepting = false;
        // Frames still queued when accepting stops are discarded, not written.
        _input.clear();
        _input2.clear();
        _recordsAudio.clear();
        return 0;
    }

    private synchronized int _startAcceptFrame() {
        _accepting = true;
        return 0;
    }

    private void amendVideo(Long time){
        //首先根据流的类型拼接路径
        String newPath = MediaHelper.INSTANCE.buildFilePath(context, deviceId, fileTag, index, withAudio, time, streamTypeMask);
        LogHelper.logDebug("RecordItem","amendVideo :"+ recordPath+", "+ newPath);
        // Captured so the callback deletes this recording's source even if recordPath has changed
        // by the time the conversion finishes.
        final String srcPath = recordPath;
        FfmpegHelper.INSTANCE.convertVideo(recordPath, newPath, new FfmpegProgressListener() {
            @Override
            public void progress(int i, int i1) {

            }

            @Override
            public void result(int i) {
                LogHelper.logWarn("RecordItem","amendVideo result: "+ i);
                // On success under scoped storage the converted file is moved, and on failure it
                // is deleted. The source is deleted either way.
                if(i==0){
                    if(!MediaStoreHelper.isLegacyStorage()) {
                        RecordingMover.getInstance().moveVideo(newPath);
                    }
                }else{
                    FileUtil.deleteFile(newPath);
                }
                FileUtil.deleteFile(srcPath);
            }
        });
    }

    private  void _updateParams(InputFrame frame){
        // The codec comes from the frame's offset field, and the header size is fixed at 28. flags
        // and type carry width and height, as addVideoFrame stores them.
        CodecConfig cp = parseParamSets(frame.offset,28,frame.data);
        if(cp!=null){
            // A track is added only when the parameter sets or the size change, so repeated
            // headers with the same config add nothing.
            if(!cp.isSameConfig(lastParams)||width!=frame.flags||height!= frame.type) {
                LogHelper.logInfo("itl-Mp4 新VPS", Arrays.toString(cp.vps));
                LogHelper.logInfo("itl-Mp4 新SPS", Arrays.toString(cp.sps));
                LogHelper.logInfo("itl-Mp4 新PPS", Arrays.toString(cp.pps));
                LogHelper.logInfo("itl-Mp4 新宽高", frame.flags + " x " + frame.type);
                _vps2 = cp.vps;
                _sps2 = cp.sps;
                _pps2 = cp.pps;
                width = frame.flags;
                height = frame.type;
                lastParams = cp;
                if (_codec == 0)
                    _muxer.addVideoTrack(MediaFormat.MIMETYPE_VIDEO_AVC, width, height, cp.sps, cp.pps);
                else {
                    _muxer.addHevcVideoTrack(MediaFormat.MIMETYPE_VIDEO_HEVC, width, height, cp.vps, cp.sps, cp.pps);
                }
            }
        }
    }

    private void finishRecording(Long time){
//        如果存在开始录像的时间就需要处理下对应的文件
        if (time > 0) {
            String newPath = MediaHelper.INSTANCE.buildFilePath(context, deviceId, fileTag, index, withAudio, time, streamTypeMask);
//                重命名文件路径
            File src = new File(recordPath);
            File dst = new File(newPath);
            boolean ok = src.renameTo(dst);
            if (ok) {
                recordPath = newPath;
            }
        }

        //通知录像成功
        TestEvent e = new TestEvent("com.auvilink.recording.success");
        Bundle bd = new Bundle();
        bd.putString("recording_mp4_path", recordPath);
        e.set_bundle(bd);
        EventBus.getDefault().post(e);

        // Legacy storage gets a media scan now. Otherwise the file is left for a later move.
        if(MediaStoreHelper.isLegacyStorage()) {
            LogHelper.logInfo("itl-v", "旧版 文件 已经刷新到相册");
            String[] p = {recordPath};
            String[] t = {"video/mp4"};
            MediaScannerConnection.scanFile(AppConst.getInstance().getApplicationContext(), p, t, null);
        }else{
            LogHelper.logInfo("itl-v", "分区存储 还需要进行转移操作");
        }
    }


    private int    _WriteMuxer() {

        InputFrame pendingVideo;
        OutputFrame pendingAudio;
        // One frame from each queue is taken under the lock. The writer calls run outside it so
        // producers are not held up.
        synchronized (this) {
            pendingVideo = _input.poll();
            pendingAudio = _recordsAudio.poll();
        }

        // A video frame with size field 1 ends flushing and sets up the codec, track and audio
        // encoder. This setup repeats for every such frame.
        if (pendingVideo != null && pendingVideo.size == 1) {
            _flushing = false;
            if (pendingVideo.offset != _codec) {
                _codec = pendingVideo.offset;
            }
            _updateParams(pendingVideo);
            _muxer.initAudioEncoder();
        }

        // Until then both polled frames are discarded. run ignores this -1.
        if (_flushing) return -1;

        if (pendingVideo != null) {
            _muxer.enqueueVideoFrame(pendingVideo);
        }

        if (pendingAudio != null) {
            _muxer.enqueueAudioFrame(pendingAudio);
        }
        return 0;
    }

    private  int _WriteYUV() {
        int total = 0;
        InputFrame pendingVideo;
        OutputFrame pendingAudio;
        synchronized (this) {
            pendingVideo = _input2.poll();
            pendingAudio = _recordsAudio.poll();
        }
        if(pendingVideo != null){
            total += 1;
            // width is 0 at the start of each recording because stopRecord resets it. The first
            // raw frame therefore opens the recorder with its own size and the clamped frame rate.
            if(width==0){
                width = pendingVideo.flags;
                height = pendingVideo.type;
//                此时尝试开启编码器
                yuvRecorder.open(recordPath,frameRate,width,height);
                yuvRecorder.setColorConvertMode(AppConfig2.versionCode);
            }

            yuvRecorder.addVideoFrame(pendingVideo);
        }

        if(pendingAudio != null){
            total += 1;
            yuvRecorder.addAudioFrame(pendingAudio);
        }

        // Returns 0 when both queues were empty, which makes run sleep.
        return  total;
    }

    public synchronized int addAudioFrame(long mseconds, int flags, byte[] data, int offset, int size) {
        if (!_accepting) return 0;

        // Audio is kept only while streamTypeMask is 0 or 1, that is, while setReplaySpeed has set
        // no bit above bit 0.
        if(streamTypeMask>1){
            return 0;
        }

        OutputFrame o = new OutputFrame();
        o.data = new byte[size];
        System.arraycopy(data, offset, o.data, 0, size);
        o.flags = flags;
        // Multiplied by 1000, as in addVideoFrame. addYuvFrame stores its timestamp unchanged.
        o.timestamp = mseconds * 1000;
        _recordsAudio.add(o);

        return 0;
    }

    /**
     * Parameters map into InputFrame as follows: flags to flags (width), height to type, offset to
     * offset (codec id) and size to size (1 marks a frame that sets up the track). The data is
     * copied, so the caller may reuse its buffer.
     */
    public synchronized int addVideoFrame(int flags, int height, int offset, int size, long mseconds, byte[] data, int doffset, int dsize) {
        if (!_accepting) return 0;
        // In YUV mode, video comes only through addYuvFrame.
        if (Objects.equals(recordMode, RECORD_MODE_YUV)) return 0;
        InputFrame f = new InputFrame();
        f.data = new byte[dsize];
        System.arraycopy(data, doffset, f.data, 0, dsize);
        f.offset = offset;
        f.size = size;
        f.flags = flags;
        f.type = height;
        f.timestamp = mseconds * 1000;
        _input.add(f);
        return 0;
    }

    /**
     * Not filtered by mode. Only _WriteYUV reads _input2.
     */
    public synchronized int addYuvFrame(int flags, int height, int offset, int size, long timestamp, byte[] data, int doffset, int dsize){
        if (!_accepting) return 0;

        InputFrame f = new InputFrame();
        f.data = new byte[dsize];
        System.arraycopy(data, doffset, f.data, 0, dsize);
        f.offset = offset;
        f.size = size;
        f.flags = flags;
        f.type = height;
        f.timestamp = timestamp;
        _input2.add(f);
        return 0;
    }

    public void startRecord(String id, String tag,int idx, int frameRate, boolean withAudio, int replaySpeed) {
        deviceId = id;
        fileTag = tag;
        index = idx;
        this.withAudio = withAudio;
        recordType = replaySpeed;

        _hasVideoFrame = false;
        _flushing = true;
        // Built with time 0 and the current streamTypeMask, so setReplaySpeed calls must come
        // first.
        recordPath = MediaHelper.INSTANCE.buildFilePath(context, deviceId, fileTag, index, withAudio, 0L, streamTypeMask);
        LogHelper.logDebug("RecordItem","StartRecord recordMode: "+ recordMode+", "+ recordPath);

        // Only the field is clamped: 60 becomes 15 and 25 stays 25. The field feeds the YUV
        // recorder, while the muxer and native writer below receive the argument as passed.
        this.frameRate = frameRate>30?15:frameRate;

        if (recordMode.equals(RECORD_MODE_YUV)) {
            yuvRecorder = new YuvMp4Recorder();
        } else if (recordMode.equals(RECORD_MODE_MUXER)) {
            _muxer = new CodecRecordManager(recordPath, frameRate, CodecRecordManager.RecordMode.MODE_AV);
        } else {
            long mp4 = p2ptransdk.MP4Open(recordPath, 500 << 10, 3);
            p2ptransdk.MP4SetFrameRate(mp4, frameRate);
            haHandle = mp4;
            LogHelper.logInfo("itl-v", "开始录制 对应的 C 的 MP4：" + haHandle);
        }
        LogHelper.logInfo("itl-v", "录制前，最终的帧数为：" + frameRate);
        // Accepting starts and _stopped is cleared before the worker starts, so its loop runs and
        // frames queue from the first call.
        _startAcceptFrame();
        _running = true;
        _stopped = false;
        _worker = new Thread(this);
        _worker.start();
    }

    public void stopRecord() {
        LogHelper.logDebug("RecordItem","StopRecord: "+ recordMode);
        // Returns at once when no recording is running, so a second call does nothing.
        if (_stopped)
            return;
        _flushing = true;
        frameRate = 0;
        lastParams = null;
        _stopped = true;
        try {
            // After join the worker has left its loop, so no writer call overlaps the closing
            // steps below.
            _worker.join();
            while (_running) {
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
        }
        // Runs after the worker has stopped. Frames added meanwhile are discarded.
        _stopAcceptFrame();
        if (recordMode.equals(RECORD_MODE_YUV)) {
            long   startTime = 0;
            yuvRecorder.stopRecording();
            finishRecording(startTime);
        }else if (recordMode.equals(RECORD_MODE_MUXER)) {
            Long startTime = 0L;
            Long duration = 0L;
            boolean onlyVideo = true;
            if (_muxer != null) {
                // The triple holds the start time, the duration and a flag. When the flag is false
                // the file goes through amendVideo instead of a rename.
                Triple<Long, Long, Boolean> result = _muxer.resetMuxer();
                startTime = result.getFirst();
                duration = result.getSecond();
                onlyVideo = result.getThird();
                LogHelper.logDebug("RecordItem","StopRecord RECORD_MODE_MUXER startTime: "+ startTime +", duration:"+ duration+", voiceEnabled:"+ onlyVideo);
            }
            _muxer = null;
            _vps2 = null;
            _sps2 = null;
            _pps2 = null;
            _pendingAudioCount = 0;
            _droppedAudioFrames = 0;

            // Example: start time 1200 with duration 2500 fails the 3000 check, so err1 is posted
            // and the file is deleted.
            if (startTime > 0 && duration> 3000) {//开始记录的时间应该大于0， 录制总时长应大于 3000 ms

                if (!onlyVideo) {
                    amendVideo(startTime);
                } else {
                    finishRecording(startTime);
                }
            } else {
//                无法正常录制文件，需要删除对应的文件
                TestEvent e = new TestEvent("com.auvilink.recording.err1");
                EventBus.getDefault().post(e);
                MediaStoreHelper.deleteFile(recordPath);
            }
        } else {
            Long stamp = 0L;
            if (haHandle != 0) {
                p2ptransdk.MP4Close(haHandle);
                haHandle = 0;
                finishRecording(stamp);
            }
        }

        // Reset so the next recording reopens the YUV recorder and builds its path from a fresh
        // mask.
        width = 0;
        height = 0;
        streamTypeMask = 0;
    }

    public void setRecordMode(DecodeType type) {
        needsConvert = false;
        // Types other than these three leave recordMode unchanged.
        if (type instanceof DecodeType.MediaCodecType || type instanceof DecodeType.SoftType) {
            recordMode = RECORD_MODE_MUXER;
            if (type instanceof DecodeType.SoftType) {
                int code = ((DecodeType.SoftType) type).getType();
                needsConvert = (code == 2);
            }
        } else if (type instanceof DecodeType.MjpegType) {
            recordMode = RECORD_MODE_YUV;
        }
    }

    public CodecConfig parseParamSets(int codec, int header_size, byte[] hdr) {
        CodecConfig cfg;
        if (codec == 0)
            cfg = CodecUtil.parseAvcParamSets(hdr, header_size);
        else
            cfg = CodecUtil.parseHevcParamSets(hdr, header_size);

        // Fallback when the parser gives no complete SPS and PPS. Pieces are searched from a fixed
        // offset of 28 and kept across calls.
        if (cfg == null || cfg.sps == null || cfg.pps == null) {
            byte[] s = CodecUtil.extractSps(hdr, 28);
            if (s != null)
                paramCache.sps = s;
            byte[] p = CodecUtil.extractPps(hdr, 28);
            if (p != null)
                paramCache.pps = p;
            byte[] i = CodecUtil.extractIdrFrame(hdr, 28);
            // Without an IDR frame the method returns null, although any SPS or PPS found stays
            // cached.
            if (i == null)
                return null;
            // Once both are cached, a config is built and the cache emptied. If only one is known,
            // the parser's cfg is returned, possibly null.
            if (paramCache.sps != null && paramCache.pps != null) {
                cfg = new CodecConfig(paramCache.sps, paramCache.pps);
                paramCache.sps = null; paramCache.pps = null;
            }
        }
        return cfg;
    }

    @Override
    public void run() {
        // Muxer mode sleeps after every pass, so it handles at most one video and one audio frame
        // per 10 ms cycle. The other modes sleep only when nothing was written.
        while (!_stopped) {
            if(recordMode.equals(RECORD_MODE_YUV)) {
                if (_WriteYUV() <= 0) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {

                    }
                }
            }else if(recordMode.equals(RECORD_MODE_MUXER)) {
                _WriteMuxer();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ignored) {
                }
            }else {
                if (_writeCurrent() <= 0) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {

                    }
                }
            }
        }
        _running = false;
    }

    public synchronized void setReplaySpeed(int replySpeed){
        // Example: calls with 0 then 1 give 1 | 2 = 3, and any mask above 1 stops audio in
        // addAudioFrame. Only stopRecord resets the mask to 0.
        streamTypeMask |= (1 << replySpeed);
        Log.d("RecordItem","setReplaySpeed replaySpeed:"+ replySpeed+", streamType:"+ streamTypeMask);
    }

    public void setContext(Context context){
        this.context = context;
    }


    /**
     * Any recordMode other than these two selects the native MP4 writer in startRecord, run and
     * stopRecord.
     */
    private static final String RECORD_MODE_YUV = "record_mode_yuv";

    private static final String RECORD_MODE_MUXER = "record_mode_muxer";
}
