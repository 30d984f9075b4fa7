/*
 * Records an MP4 file from video frames that arrive already encoded and from PCM audio frames that
 * it encodes to AAC itself. Callers push frames through the two enqueue methods into concurrent
 * queues. An encode thread turns queued PCM into AAC output buffers and puts them on a third
 * queue. A mux thread drains the video queue and the encoded-audio queue into the MediaMuxer. The
 * muxer and the mux thread start once the record mode has every track it needs, whether
 * addVideoTrack/addHevcVideoTrack or initAudioEncoder is called first; resetMuxer stops both
 * threads, releases the encoder and muxer, and returns summary numbers.
 */
package app.codec2

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.util.Log
import com.prinero.util.LogHelper
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * filePath is created if missing and opened as MPEG-4 output. recordMode decides which tracks must
 * exist before muxing starts.
 */
class CodecRecordManager(
    filePath: String,
    private val frameRate: Int,
    private val recordMode: RecordMode
) {

    private var timeBaseUs: Long = 0
    private var lastTimeUs: Long = 0
    private var startTimeUs: Long = 0
    /**
     * These count written samples. resetMuxer reports whether the audio count is positive and then
     * zeroes both.
     */
    private var videoFrameCount = 0
    private var audioFrameCount = 0
    /**
     * Wall-clock milliseconds of the first written sample of either kind. resetMuxer turns it into
     * an elapsed duration, so 0 means nothing was written.
     */
    private var startMillis = 0L
    private var firstPresentationTimeUs: Long = 0L // 第一帧的时间戳，微秒

    /**
     * The loop flags are volatile because resetMuxer clears them from the caller's thread while
     * each worker reads its flag on every pass.
     */
    @Volatile
    private var encodeRunning = false
    private var encodeThread: Thread? = null
    @Volatile
    private var muxRunning = false
    private var muxThread: Thread? = null
    private lateinit var mediaMuxer: MediaMuxer

    /**
     * The queues are concurrent because producers call the enqueue methods on their own threads
     * while the workers poll. audioFrameQueue holds raw PCM. encodedAudioQueue holds AAC buffers
     * that stay dequeued from the encoder until the mux thread releases them.
     */
    private val videoFrameQueue: Queue<InputFrame> = ConcurrentLinkedQueue()
    private val audioFrameQueue: Queue<OutputFrame> = ConcurrentLinkedQueue()
    private val encodedAudioQueue: Queue<OutputFrame> = ConcurrentLinkedQueue()
    /**
     * bufferInfo is reused by every dequeueOutputBuffer call on the encode thread, so anything
     * kept from it must be copied first.
     */
    private val audioEncoder: MediaCodec by lazy { MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC) }
    private val bufferInfo: MediaCodec.BufferInfo by lazy {
        MediaCodec.BufferInfo()
    }

    /**
     * -1 means no track has been added yet. canStartMuxer, writeVideoSample and the add methods
     * all test these indices.
     */
    private var videoTrackIndex = -1
    private var audioTrackIndex = -1

    init {
        LogHelper.logDebug(TAG, "recordMode: $recordMode")
        val file = File(filePath)
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // If construction throws, the failure is only logged and mediaMuxer stays uninitialized,
        // which is why resetMuxer checks isInitialized before releasing.
        try {
            mediaMuxer = MediaMuxer(filePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            LogHelper.logInfo(TAG, "混合器初始化完成 \t$filePath")
        } catch (e: IOException) {
            Log.e(TAG, "混合器初始化异常:$e")
            e.printStackTrace()
        }
    }

    // 写入视频数据
    private fun writeVideoSample(buffer: ByteArray, videoType: Int, timeStamp: Long) {
        // Returns without writing when no video track has been added.
        if (videoTrackIndex < 0) return
        val bufferInfo = MediaCodec.BufferInfo()
        bufferInfo.offset = 0
        bufferInfo.presentationTimeUs = timeStamp
        bufferInfo.size = buffer.size
        // Only videoType 1 sets the key-frame flag. Any other value writes the sample with flags
        // 0.
        if (videoType == 1) {
            bufferInfo.flags = MediaCodec.BUFFER_FLAG_KEY_FRAME //关键帧
        }

        LogHelper.logVerbose(TAG, "写入混合器的视频的时间戳是: ${bufferInfo.presentationTimeUs}")
        val videoBuffer = ByteBuffer.wrap(buffer)
        mediaMuxer.writeSampleData(videoTrackIndex, videoBuffer, bufferInfo)
        // Post-increment: only the first written frame sees 0 here, so only its timestamp becomes
        // firstPresentationTimeUs.
        if (videoFrameCount++ == 0) {
            firstPresentationTimeUs = bufferInfo.presentationTimeUs
        }
        // The clock starts at the first video or audio sample, whichever the mux thread writes
        // first.
        if (startMillis == 0L) {
            startMillis = System.currentTimeMillis()
        }
    }

    private fun addAudioTrack(audioFormat: MediaFormat) {
        // The guard makes repeat calls do nothing, so the encode loop's call is skipped once
        // initAudioEncoder has added the track.
        if (audioTrackIndex > -1) return
        audioTrackIndex = mediaMuxer.addTrack(audioFormat)
        LogHelper.logInfo(TAG, "混合器 音频通道添加成功 audioTrack: $audioTrackIndex")
        // Whichever add method completes the required track set starts the muxer. MediaMuxer
        // rejects addTrack after start, which is why addVideoTrack returns early once muxing runs.
        if (canStartMuxer()) {
            mediaMuxer.start()
            startMuxThread()
        }
    }

    private fun canStartMuxer(): Boolean {
        var muxer: Boolean = false
        // MODE_AV needs both tracks and MODE_V only the video track. resetMuxer reuses this check
        // to tell whether start() was called before it calls stop().
        when (recordMode) {
            RecordMode.MODE_AV -> {
                muxer = (videoTrackIndex > -1) && (audioTrackIndex > -1)
            }

            RecordMode.MODE_V -> {
                muxer = videoTrackIndex > -1
            }
        }
        return muxer
    }

    // 启动音频编码线程
    private fun startEncodeThread() {
        // The flag is set before the thread starts so that the loop's first check does not exit at
        // once.
        encodeRunning = true
        encodeThread = Thread { runEncodeLoop() }
        encodeThread!!.start()
    }

    /**
     * Each pass handles at most one PCM frame. It feeds the frame into one input buffer, tries to
     * take one encoded output buffer, and then sleeps 5 ms; with nothing queued it only sleeps.
     */
    private fun runEncodeLoop() {
        LogHelper.logInfo(TAG, "开启编码线程")
        while (encodeRunning) {
            var outputBufferIndex: Int
            // 无阻塞
            val inputFrame = audioFrameQueue.poll()
            if (inputFrame != null) {
                // 获取输入缓冲区的索引
                var inputBufferIndex: Int = audioEncoder.dequeueInputBuffer(20 * 1000L)
                if (inputBufferIndex >= 0) {
                    var pcmData: ByteBuffer = audioEncoder.getInputBuffer(inputBufferIndex)!!
                    // 跳过前 20 字节
                    pcmData.put(inputFrame.data, 20, inputFrame.data.size - 20)
                    // The queued size matches the bytes put. For example, a 340-byte frame yields
                    // 320 bytes at offset 0, stamped with the frame's timestamp.
                    audioEncoder.queueInputBuffer(inputBufferIndex, 0, inputFrame.data.size - 20, inputFrame.timestamp, 0)
                }

                // 取数据
                outputBufferIndex = audioEncoder.dequeueOutputBuffer(bufferInfo, 20 * 1000L)
                // Negative results, such as the try-again code, are only logged. A buffer taken
                // here is released not on this thread but by the mux loop after writing.
                if (outputBufferIndex >= 0) {
                    // Normally skipped, because initAudioEncoder already adds the audio track.
                    // Otherwise the track is added from the live output format.
                    if (audioTrackIndex < 0) {
                        Log.d(TAG, "startEncodeThread audioCodec outputFormat: ${audioEncoder.outputFormat}")
                        val outputFormat: MediaFormat = audioEncoder.outputFormat
                        addAudioTrack(audioEncoder.outputFormat)
                    }

                    // 组装一个音频帧
                    val audioFrame = OutputFrame()
                    audioFrame.bufferIndex = outputBufferIndex
                    audioFrame.buffer = audioEncoder.getOutputBuffer(outputBufferIndex)
                    audioFrame.timestamp = bufferInfo.presentationTimeUs
                    audioFrame.flags = 0x3
                    // 复制一份，bufferInfo 会被下一次出队覆盖
                    audioFrame.bufferInfo = MediaCodec.BufferInfo().apply {
                        set(bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags)
                    }
                    // The buffer stays dequeued from the encoder until runMuxLoop writes it and
                    // calls releaseOutputBuffer with bufferIndex.
                    encodedAudioQueue.offer(audioFrame)
                } else {
                    Log.d(TAG, "audioCodec outputBufferIndex: $outputBufferIndex")
                }
            }

            try {
                Thread.sleep(5)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        LogHelper.logInfo(TAG, "结束编码线程")
        encodeRunning = false
    }

    private fun startMuxThread() {
        muxRunning = true
        muxThread = Thread { runMuxLoop() }
        muxThread!!.start()
    }

    private fun runMuxLoop() {
        startTimeUs = System.currentTimeMillis() * 1000
        LogHelper.logInfo(TAG, "开启混合线程")
        // Each pass writes at most one video sample and one audio sample, then sleeps 5 ms. Each
        // queue is drained in arrival order, with no ordering by timestamp between them.
        while (muxRunning) {
            videoFrameQueue.poll()?.let { inputFrame ->
                var startIndex = CodecUtil.findNextStartCode(inputFrame.data, 28)
                if (startIndex > 0) { // 从找到的起始码处开始写入
                    val cacheBuffer = ByteArray(inputFrame.data.size - startIndex)
                    System.arraycopy(inputFrame.data, startIndex, cacheBuffer, 0, cacheBuffer.size)
                    writeVideoSample(cacheBuffer, inputFrame.size, inputFrame.timestamp)
                } else {
                    // 未找到时跳过前 28 字节
                    val cacheBuffer = ByteArray(inputFrame.data.size - 28)
                    System.arraycopy(inputFrame.data, 28, cacheBuffer, 0, cacheBuffer.size)
                    writeVideoSample(cacheBuffer, inputFrame.size, inputFrame.timestamp)
                }
            }

            encodedAudioQueue.poll()?.let { outputFrame ->
                LogHelper.logVerbose(TAG, "写入混合器的音频的时间戳是: ${outputFrame.bufferInfo.presentationTimeUs}")
                // Writes with the copied BufferInfo and only then releases the encoder buffer, so
                // the encoder cannot refill it before the muxer has taken the data.
                mediaMuxer.writeSampleData(audioTrackIndex, outputFrame.buffer, outputFrame.bufferInfo)
                if (startMillis == 0L) {
                    startMillis = System.currentTimeMillis()
                }
                audioFrameCount++
                audioEncoder.releaseOutputBuffer(outputFrame.bufferIndex, false)
            }

            try {
                Thread.sleep(5)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }

        LogHelper.logInfo(TAG, "结束混合线程")
        muxRunning = false
    }

    /**
     * In MODE_V, audio frames are discarded here, so audioFrameQueue stays empty and no audio
     * reaches the muxer.
     */
    fun enqueueAudioFrame(frame: OutputFrame) {
        when (recordMode) {
            RecordMode.MODE_V -> return
            else -> {
                // 时间戳无效时使用当前时间
                if (frame.timestamp < 100) {
                    // A timestamp below 100 is replaced by wall-clock microseconds; for example, 0
                    // becomes currentTimeMillis * 1000.
                    frame.timestamp = System.currentTimeMillis() * 1000
                }
                audioFrameQueue.offer(frame)
            }
        }
    }

    fun enqueueVideoFrame(frame: InputFrame) {
        // 时间戳无效时使用当前时间
        if (frame.timestamp < 100) {
            frame.timestamp = System.currentTimeMillis() * 1000
        }
        // Frames queued before the muxer starts wait here and are written once the mux thread
        // runs.
        videoFrameQueue.offer(frame)
    }

    fun initAudioEncoder() {
        // Returns early if audio is already set up or not wanted, so repeat calls do not
        // reconfigure the encoder.
        if (audioTrackIndex > -1 || recordMode == RecordMode.MODE_V) {
            return
        }

        // AAC-LC, 8000 Hz, one channel, 32000 bit/s. After the 20-byte skip, the incoming PCM is
        // fed in without conversion.
        val audioFormat = MediaFormat.createAudioFormat(
            MediaFormat.MIMETYPE_AUDIO_AAC,
            8000,
            1
        )
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, 1)
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, 32000)
        try {
            audioEncoder.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            audioEncoder.start()
            // The track is added from this output format, with csd-0 set explicitly, right after
            // start rather than on the first encoded buffer.
            val outputFormat = audioEncoder.outputFormat
            outputFormat.setByteBuffer("csd-0", ByteBuffer.wrap(byteArrayOf(0x15, 0x88.toByte())))
            Log.d(TAG, "initAudioEncode :$audioFormat  $outputFormat")
            addAudioTrack(outputFormat)
            // The encode thread starts only after the track exists, so its own addAudioTrack call
            // is skipped.
            startEncodeThread()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun addVideoTrack(mineType: String, width: Int, height: Int, headerSPS: ByteArray, headerPPS: ByteArray?) {
        // 如果混合器在运行则退出
        if (muxRunning) return
        // AVC gets SPS as csd-0 and PPS as csd-1. HEVC gets headerSPS alone as csd-0, which
        // addHevcVideoTrack fills with VPS+SPS+PPS. Other MIME types get no codec-specific data.
        val mediaFormat = MediaFormat.createVideoFormat(mineType, width, height)
        if (mineType == MediaFormat.MIMETYPE_VIDEO_AVC) {
            mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(headerSPS))
            mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(headerPPS))
        }
        // H.265 只设置 csd-0
        if (mineType == MediaFormat.MIMETYPE_VIDEO_HEVC) {
            mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(headerSPS))
        }

        // The stored index is what canStartMuxer checks next to decide whether to start the muxer
        // and mux thread.
        videoTrackIndex = mediaMuxer.addTrack(mediaFormat)
        LogHelper.logInfo(TAG, "混合器 视频通道添加成功 videoTrack: $videoTrackIndex 帧率: $frameRate")
        if (canStartMuxer()) {
            mediaMuxer.start()
            startMuxThread()
        }
    }

    // 添加视频轨道，VPS、SPS、PPS 合并为 csd-0
    fun addHevcVideoTrack(mineType: String, width: Int, height: Int, headerVPS: ByteArray, headerSPS: ByteArray, headerPPS: ByteArray) {
        // For example, VPS 24, SPS 40 and PPS 8 bytes give a 72-byte buffer with SPS at offset 24
        // and PPS at 64.
        val headerData = ByteArray(headerVPS.size + headerSPS.size + headerPPS.size)
        System.arraycopy(headerVPS, 0, headerData, 0, headerVPS.size)
        System.arraycopy(headerSPS, 0, headerData, headerVPS.size, headerSPS.size)
        System.arraycopy(headerPPS, 0, headerData, headerVPS.size + headerSPS.size, headerPPS.size)
        // PPS is passed as null because the HEVC branch of addVideoTrack reads only csd-0.
        addVideoTrack(mineType, width, height, headerData, null)
    }

    /**
     * 停止混合和编码线程并释放 MediaMuxer，
     * 返回（第一帧时间戳毫秒，时长，是否写入了音频）。
     */
    fun resetMuxer(): Triple<Long, Long, Boolean> {
        // Turns the start time into elapsed milliseconds; for example, a first sample at 1000 and
        // a reset at 6000 give 5000. It stays 0 if nothing was written.
        if (startMillis > 0) {
            startMillis = System.currentTimeMillis() - startMillis
        }
        LogHelper.logInfo(TAG, "resetMediaMuxer: duration:$startMillis, video count:$videoFrameCount, time:$firstPresentationTimeUs, audioCount: $audioFrameCount")
        // 混合器运行停止
        muxRunning = false
        encodeRunning = false
        muxThread?.join()
        encodeThread?.join()
        // encodeThread is non-null only if initAudioEncoder started the encoder, so the encoder is
        // stopped and released only in that case.
        if (encodeThread != null) {
            audioEncoder.stop()
            audioEncoder.release()
            encodeThread = null
        }
        // 轨道已就绪时停止混合器，然后释放资源
        if (canStartMuxer()) {
            mediaMuxer.stop()
        }
        if (::mediaMuxer.isInitialized) {
            mediaMuxer.release()
        }
        timeBaseUs = 0
        lastTimeUs = timeBaseUs
        videoTrackIndex = -1
        audioTrackIndex = -1
        // Built before the counters are cleared. It holds the first video timestamp in ms (µs /
        // 1000), the duration in ms, and whether any audio sample was written.
        val result: Triple<Long, Long, Boolean> = Triple(firstPresentationTimeUs / 1000, startMillis, audioFrameCount > 0)
        videoFrameCount = 0
        audioFrameCount = 0
        startMillis = 0L
        firstPresentationTimeUs = 0L
        LogHelper.logInfo(TAG, "resetMediaMuxer over")
        return result
    }

    /**
     * MODE_AV requires both tracks and encodes audio. MODE_V records video only and ignores audio
     * frames and initAudioEncoder.
     */
    enum class RecordMode {
        MODE_AV,
        MODE_V
    }

    companion object {
        private const val TAG = "CodecRecordManager"
    }
}
