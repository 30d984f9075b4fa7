/*
 * Plays back a recorded stream on a single worker thread that alternates between two steps. First
 * it pulls a frame from the native reader and parses it; then it hands queued video to the decode
 * pipeline. Audio frames go through the native frame decoder, are delivered to the FrameSink at
 * once and are copied into the recording cache when enabled. Video frames are copied into a queue,
 * held back until a key frame arrives, and offered to DecodeManager one at a time until accepted.
 * createReader must run before start, since start passes the reader handle into the session.
 */
package com.prinero.auvilink.network;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.helper.UtcTimeHelper;
import com.prinero.util.BufferMonitor;
import com.prinero.util.LogHelper;

import app.codec2.YuvFrameInfo;
import media.decode.TimeTracker;
import org.greenrobot.eventbus.EventBus;
import session.DecoderFactory;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import p2ptran.sdk.p2ptransdk;

public class PlaybackItem implements Runnable {
   private final Context context;
   private DecodeManager playbackPipeline;
   private PacketReader streamBuffer;
   private int bufferLimit;
   long lastSeekTime;
   private int lastGetFrameIndex;
   private byte[] decodeBuffer;
   private Thread workerThread;
   private volatile boolean running;
   /**
    * When true, video is dropped until a frame of type 1 arrives. It is set at construction, after
    * stop or clearCache, and whenever more than 150 frames are queued.
    */
   private boolean waitingKeyFrame;
   private long decoderHandle;
   private int channel;
   private long timeOffset;
   private long sessionHandle;
   private long readerHandle;
   /**
    * Non-null only between initAudio and resetAudio; decoded audio is copied for recording only
    * while it is set.
    */
   private byte[] audioBuffer;
   private FrameSink frameCallback;
   private final RecordItem frameCache;
   private final Queue frameQueue;
   /**
    * Packet taken from frameQueue but not yet accepted by the pipeline; each loop pass retries it
    * until offerPacket returns a positive value.
    */
   YuvFrameInfo currentPacket;
   private boolean useUtc;
   private long lastVideoTime;
   private long maxRenderInterval;
   private long lastResetTime;

   public PlaybackItem(Context context) {
      this.bufferLimit = 100;
      this.lastSeekTime = SystemClock.uptimeMillis();
      this.decodeBuffer = null;
      this.workerThread = null;
      this.running = false;
      this.waitingKeyFrame = true;
      this.decoderHandle = 0L;
      this.channel = 0;
      this.timeOffset = 0L;
      this.sessionHandle = 0L;
      this.readerHandle = 0L;
      this.frameCallback = null;
      this.frameCache = new RecordItem();
      this.frameQueue = new ConcurrentLinkedQueue();
      this.currentPacket = null;
      this.useUtc = false;
      this.lastVideoTime = 0L;
      this.maxRenderInterval = 0L;
      this.lastResetTime = 0L;
      this.context = context;
   }

   /**
    * Reads the rest of the audio header from streamBuffer, which renderNextFrame left positioned
    * after the common header, then decodes the whole frame from offset 0. The result header is
    * written back over streamBuffer.data and parsed. Its length and the payload length are
    * bounds-checked against the target arrays before any copy, and a bad value drops the frame
    * without notice.
    */
   private void decodeAudio(int frameLen, int sec, int msec) {
      short nEncodeType = this.streamBuffer.readShort();
      int nSampleRate = this.streamBuffer.readShort();
      int nHeaderLen = this.streamBuffer.readInt();
      int frameResult = p2ptransdk.P2PFrameDecode(this.decoderHandle, this.streamBuffer.data, 0, frameLen);
      if (frameResult > 0) {
         int resultHeaderLen = p2ptransdk.P2PGetResultHeaderLength(this.decoderHandle);
         if (resultHeaderLen < 0 || resultHeaderLen > this.streamBuffer.data.length) {
            return;
         }

         this.streamBuffer.rewind();
         p2ptransdk.P2PGetResultHeader(this.decoderHandle, this.streamBuffer.data, resultHeaderLen);
         int nChannels = this.streamBuffer.readShort();
         int nBitRate = this.streamBuffer.readShort();
         int nAudioSamplesNumPerFrame = this.streamBuffer.readInt();
         int nAudioFrameDuration = this.streamBuffer.readInt();
         int nCoder = this.streamBuffer.readShort();
         int nRes1 = this.streamBuffer.readShort();
         int nDataLen = this.streamBuffer.readInt();
         LogHelper.logVerbose("itl-PlayBackItem", "HandleAudioDecode: nEncodeType:" + nEncodeType + ",nDataLen:" + nDataLen);
         if (nDataLen < 0 || nDataLen > this.decodeBuffer.length) {
            return;
         }

         p2ptransdk.P2PGetResultByteData(this.decoderHandle, this.decodeBuffer, nDataLen);
         byte[] audioBuffer = this.audioBuffer;
         // For recording, the result header and the PCM are joined in audioBuffer, so their total
         // must fit its 10240 bytes; the callback still receives the audio when they don't fit.
         if (audioBuffer != null && resultHeaderLen + nDataLen <= audioBuffer.length) {
            System.arraycopy(this.streamBuffer.data, 0, audioBuffer, 0, resultHeaderLen);
            System.arraycopy(this.decodeBuffer, 0, audioBuffer, resultHeaderLen, nDataLen);
            this.frameCache.addAudioFrame(0L, nEncodeType, audioBuffer, 0, resultHeaderLen + nDataLen);
         }

         this.frameCallback.submitAudio(this.decodeBuffer, nDataLen, this.channel);
      }

   }

   /**
    * Takes one frame from the reader; a zero handle means none is available and is counted as an
    * empty flow sample. Every path that got a frame frees it with P2PReaderFreeFrame, including
    * the oversize early return.
    */
   private void renderNextFrame() {
      long frame = p2ptransdk.P2PReaderGetFrame(this.readerHandle);
      if (frame == 0L) {
         VideoFlowCounter.getInstance().countFlow(0, 1);
      } else {
         int len = p2ptransdk.P2PReaderGetSize(this.readerHandle);
         // frameTime holds the frame's byte length, which must fit streamBuffer.data.
         int frameTime = p2ptransdk.P2PFrameGetLength(frame);
         if (frameTime < 0 || frameTime > this.streamBuffer.data.length) {
            p2ptransdk.P2PReaderFreeFrame(frame);
            return;
         }

         this.streamBuffer.rewind();
         p2ptransdk.P2PFrameGetData(frame, this.streamBuffer.data, frameTime);
         int ver = this.streamBuffer.readShort();
         short frameId = this.streamBuffer.readShort();
         int sec = this.streamBuffer.readInt();
         int msec = 0;
         int width = 0;
         // For video, the fourth header field packs width in the high 16 bits and msec in the low
         // 16: 0x078001F4 gives width 1920 and msec 500.
         if (frameId == 1) {
            int wh = this.streamBuffer.readInt();
            width = wh >> 16;
            msec = wh & '\uffff';
         } else {
            msec = this.streamBuffer.readInt();
         }

         // The helper returns msec at index 0 and sec at index 1.
         if (this.useUtc) {
            int[] tm = UtcTimeHelper.hlToLocalHl(sec, msec);
            sec = tm[1];
            msec = tm[0];
         }

         VideoFlowCounter.getInstance().countFlow(frameTime, frameId);
         AudioFlowCounter.getInstance().countFlow(frameTime, frameId);
         if (frameId == 1) {
            this.handleVideoFrame(sec, msec, frameTime, width);
         } else if (frameId == 2) {
            this.decodeAudio(frameTime, sec, msec);
         }

         p2ptransdk.P2PReaderFreeFrame(frame);
      }
   }

   /**
    * Runs after each read step; the pipeline is told the estimated buffered duration even when it
    * refuses the offer.
    */
   private void dispatchPacket() {
      if (this.currentPacket == null) {
         this.currentPacket = (YuvFrameInfo)this.frameQueue.poll();
         BufferMonitor.INSTANCE.onQueueSize(this.frameQueue.size());
      }

      YuvFrameInfo yuvFrameInfo = this.currentPacket;
      if (yuvFrameInfo != null) {
         this.sendSeekEvent(yuvFrameInfo.stride, yuvFrameInfo.sliceHeight);
         int result = this.playbackPipeline.offerPacket(yuvFrameInfo);
         if (result > 0) {
            this.currentPacket = null;
         }

         this.playbackPipeline.setQueueSize(this.getBufferedDuration());
      }

   }

   /**
    * Parses the video sub-header that follows the common header. frameIndex packs the type in bits
    * 0–7, the channel in bits 8–11 and the frame rate in bits 12–15: 0x2301 gives type 1, channel
    * 3, rate 2. The channel here comes from the frame, not from the field set in start. onFrame
    * hears about every frame, including those dropped while waiting for a key frame.
    */
   private void handleVideoFrame(int sec, int msec, int frameLen, int ext) {
      // Too many frames queued: drop until the next key frame
      if (this.frameQueue.size() > 150) {
         LogHelper.logInfo("itl-c", "缓存已经超过了预设值 强制等待I帧, size:" + this.frameQueue.size());
         this.waitingKeyFrame = true;
      }

      short frameIndex = this.streamBuffer.readShort();
      int nowFrameIndex = frameIndex & 255;
      int channel = frameIndex >> 8 & 15;
      short nPacketIndex = this.streamBuffer.readShort();
      byte nFrameSeq = (byte)(nPacketIndex >> 8);
      this.trackRenderInterval();
      int nFrameRate = frameIndex >> 12 & 15;
      LogHelper.logVerbose("itl-PlayBackItem", "HandleVideoStream nFrameType:" + nowFrameIndex + ", nowFrameIndex:" + nFrameSeq + ",lastGetFrameIndex:" + this.lastGetFrameIndex);
      int tt_sec0 = this.streamBuffer.readInt();
      int tt_msec0 = this.streamBuffer.readInt();
      this.streamBuffer.readInt();
      this.playbackPipeline.onFrame(channel, tt_sec0, tt_msec0, nFrameRate);
      if (nowFrameIndex == 1) {
         this.waitingKeyFrame = false;
      }

      if (!this.waitingKeyFrame) {
         // The whole frame, headers included, is copied because the next read overwrites
         // streamBuffer.data.
         byte[] dataBuffer = new byte[frameLen];
         System.arraycopy(this.streamBuffer.data, 0, dataBuffer, 0, frameLen);
         long timestamp = TimeConverter.hlToMillis(sec, msec);
         YuvFrameInfo yuvFrameInfo = new YuvFrameInfo(0, dataBuffer, frameLen, timestamp, channel, nowFrameIndex, tt_sec0, tt_msec0, ext, sec, msec);
         this.frameQueue.offer(yuvFrameInfo);
         BufferMonitor.INSTANCE.onQueueSize(this.frameQueue.size());
         this.frameCache.addVideoFrame(tt_sec0, tt_msec0, channel, nowFrameIndex, 0L, dataBuffer, 0, frameLen);
      }

   }

   /**
    * Posts at most once per second of uptime and never when sec is 0; dispatchPacket passes the
    * packet's stride and sliceHeight fields as the high and low time.
    */
   private void sendSeekEvent(int sec, int msec) {
      TestEvent testEvent = new TestEvent("com.auvilink.replay.seek");
      Bundle bundle = new Bundle();
      long now = SystemClock.uptimeMillis();
      if (now - this.lastSeekTime > 1000L && sec != 0) {
         this.lastSeekTime = now;
         bundle.putInt("highTime", sec);
         bundle.putInt("lowTime", msec);
         testEvent.set_bundle(bundle);
         EventBus.getDefault().post(testEvent);
      }

   }

   // Raises the buffer time after long gaps between video frames and lowers it again after a quiet period
   private void trackRenderInterval() {
      // Uses wall-clock time, and the first call only records a baseline. Example: frames at 0 and
      // 600 ms leave a 600 ms gap, so buffer time becomes 1000 and a new 30 s window starts; if a
      // later window passes with no gap above 500 ms, it drops back to 500.
      long startTime = System.currentTimeMillis();
      long interval = startTime - this.lastVideoTime;
      if (this.lastVideoTime != 0L) {
         this.maxRenderInterval = Math.max(this.maxRenderInterval, interval);
         if (interval > 200L) {
            Log.d("itl-PlayBackItem", "run handleVideoRender: " + startTime + ", interval:" + interval);
         }

         if (interval > 500L) {
            this.setBufferTime(1000);
            this.maxRenderInterval = 0L;
            this.lastResetTime = startTime;
         }

         if (startTime - this.lastResetTime > 30000L) {
            if (this.maxRenderInterval <= 500L) {
               this.setBufferTime(500);
            }

            this.maxRenderInterval = 0L;
            this.lastResetTime = startTime;
         }
      }

      this.lastVideoTime = startTime;
   }

   /**
    * Sums a per-frame estimate over the queue: 15000 / size, or 1000 when size is 0. Three frames
    * of size 25 give 600 + 600 + 600 = 1800, and an empty queue gives 0.
    */
   private int getBufferedDuration() {
      int count = 0;

      YuvFrameInfo yuvFrameInfo;
      for(Iterator iterator = this.frameQueue.iterator(); iterator.hasNext(); count += yuvFrameInfo.size == 0 ? 1000 : 15000 / yuvFrameInfo.size) {
         yuvFrameInfo = (YuvFrameInfo)iterator.next();
      }

      return count;
   }

   public void createReader() {
      this.readerHandle = p2ptransdk.P2PCreateReader();
   }

   public int release() {
      if (this.sessionHandle != 0L) {
         this.stop();
      }

      if (this.readerHandle != 0L) {
         p2ptransdk.P2PDeleteObject(this.readerHandle);
         this.readerHandle = 0L;
      }

      return 0;
   }

   /**
    * Ignored while running. bufferLimit and readerHandle are read here when the session is
    * created, so setBufferLimit and createReader must come first. running is set before the thread
    * starts so run() enters its loop.
    */
   public void start(long offset, int sectionBegin, int sectionEnd, int channel, boolean useUtc, FrameSink cb) {
      if (!this.running) {
         this.useUtc = useUtc;
         this.streamBuffer = new PacketReader(6220800);
         this.channel = channel;
         this.frameCallback = cb;
         this.decodeBuffer = new byte[6220800];
         this.timeOffset = offset;
         this.sessionHandle = DecoderFactory.createSession(offset, this.readerHandle, this.bufferLimit);
         this.decoderHandle = p2ptransdk.P2PCreateFrameDecoder(10, 0, 4096);
         this.playbackPipeline = new DecodeManager(this.frameCallback, channel, this.frameCache);
         BufferMonitor.INSTANCE.start();
         this.running = true;
         this.workerThread = new Thread(this);
         this.workerThread.start();
         LogHelper.logInfo("itl-PlayBackItem", "回放流 开启, useUtc: " + useUtc);
      }

   }

   /**
    * Does nothing unless a session exists. The worker is joined first because it uses the buffers,
    * pipeline and native handles freed below. waitingKeyFrame is reset so the next start begins at
    * a key frame, and the reader handle is kept for reuse.
    */
   public void stop() {
      if (this.sessionHandle != 0L) {
         this.running = false;

         try {
            this.workerThread.join();
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         LogHelper.logInfo("itl-PlayBackItem", "回放流 停止");
         BufferMonitor.INSTANCE.stop();
         this.timeOffset = 0L;
         this.frameQueue.clear();
         this.currentPacket = null;
         this.playbackPipeline.reset();
         this.playbackPipeline = null;
         if (this.sessionHandle != 0L) {
            p2ptransdk.P2PDeleteObject(this.sessionHandle);
            this.sessionHandle = 0L;
         }

         if (this.decoderHandle != 0L) {
            p2ptransdk.P2PDeleteFrameDecoder(this.decoderHandle);
            this.decoderHandle = 0L;
         }

         this.streamBuffer = null;
         this.waitingKeyFrame = true;
         this.frameCallback = null;
         this.decodeBuffer = null;
      }
   }

   /**
    * Drops queued and pending video and flushes the decoder; the key-frame wait makes decoding
    * resume on a frame of type 1.
    */
   public void clearCache() {
      LogHelper.logDebug("itl-PlayBackItem", "clearCache: ");
      this.frameQueue.clear();
      this.currentPacket = null;
      if (this.playbackPipeline != null) {
         this.playbackPipeline.flushDecoder();
      }

      this.waitingKeyFrame = true;
   }

   void resetAudio() {
      this.frameCache.stopRecord();
      this.audioBuffer = null;
   }

   /**
    * Also called from the worker through trackRenderInterval; it forwards to the pipeline's
    * setPlaybackSpeed and needs start to have created the pipeline.
    */
   public void setBufferTime(int time) {
      this.playbackPipeline.setPlaybackSpeed(time);
   }

   public void setRenderer(TimeTracker renderer) {
      if (this.playbackPipeline != null) {
         this.playbackPipeline.setOutput(renderer);
      }

   }

   public void setBufferLimit(int limit) {
      this.bufferLimit = limit;
   }

   /**
    * Mode 0 enables pipeline playback and any other value disables it; the mode is also passed to
    * the cache as its replay speed. Ignored before start.
    */
   public void setAudioMode(int mode) {
      if (this.playbackPipeline != null) {
         this.playbackPipeline.setPlaybackEnabled(mode == 0);
         this.frameCache.setReplaySpeed(mode);
      }

   }

   /**
    * Starts recording into frameCache and allocates audioBuffer, which turns on the audio copy in
    * decodeAudio.
    */
   void initAudio(String filePath, String fileName, int seqNo, int index, boolean isEnd, int replaySpeed, int captureType) {
      this.frameCache.setContext(this.context);
      this.frameCache.setReplaySpeed(replaySpeed);
      this.audioBuffer = new byte[10240];
      this.frameCache.startRecord(filePath, fileName, seqNo, index, isEnd, captureType);
   }

   /**
    * Each pass reads at most one frame and offers at most one packet, then pauses 1 ms.
    */
   @Override
   public void run() {
      LogHelper.logInfo("itl-硬", "回放线程开始");

      while(this.running) {
         this.renderNextFrame();
         this.dispatchPacket();

         try {
            Thread.sleep(1L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }

   }
}
