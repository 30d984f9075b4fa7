/*
 * Hosts a Compose debug screen whose rows read their current values from DebugSettings and other
 * shared holders, and whose callbacks, all private methods here, write the user's choice back.
 * onCreate sets up edge-to-edge drawing, composeContent wraps the screen in DebugScaffold, and
 * buildSettingsScreen builds each section again on every composition. Selector rows use parallel
 * lists: the shown label at index i maps to the stored value at index i. buildCodecConfig fills
 * the shared decodeNames list, and saveCodecSettings later reads it by index, so the codec section
 * must be built before its save callback runs. Button actions open activities, run TCP, UDP or
 * ffmpeg work, or write diagnostics to logcat.
 */
package com.prinero.auvilink.mirelia.ui.debug

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Debug
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.dianping.logan.Logan
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.prinero.auvilink.activity.AddNearbyActivity
import com.prinero.auvilink.activity.AddSuccessActivity
import com.prinero.auvilink.activity.PaySucceedActivity
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.helper.DebugSettings
import com.prinero.auvilink.mirelia.helper.DeveloperMode
import com.prinero.auvilink.mirelia.helper.ffmpeg.FfmpegCommandRunner
import com.prinero.auvilink.mirelia.helper.ffmpeg.FfmpegProgressListener
import com.prinero.auvilink.mirelia.tcp.TcpManager
import com.prinero.auvilink.mirelia.ui.play.IPCameraActivity
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.spfs.SharedPrefHelper
import com.prinero.auvilink.mirelia.udp.UdpOnlineChecker
import com.prinero.util.LogHelper
import app.codec.CodecSupport
import app.compose.statetest.ActionState
import app.compose.statetest.ButtonScreenData
import app.compose.statetest.ButtonUiState
import app.compose.statetest.CodecScreenData
import app.compose.statetest.CodecUiState
import app.compose.statetest.DebugScreen
import app.compose.statetest.HttpScreenData
import app.compose.statetest.InfoItem
import app.compose.statetest.InfoUiState
import app.compose.statetest.StateDataList
import app.compose.statetest.StateDataSelect
import app.compose.statetest.StateDataState
import app.compose.statetest.StateUiState
import app.codec2.CodecUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logupload.LogUploadHelper
import player.DecodeConfig
import app.push2.RomUtils
import app.common.ToastUtil
import widget.DebugScaffold

class DebugComponentActivity : ComponentActivity() {
    /**
     * Created lazily by viewModels() and scoped to this activity, so it survives configuration
     * changes. It supplies messageFlow and requestHttp to the HTTP debug section.
     */
    private val viewModel: NetworkBindViewModel by viewModels()
    /**
     * Index 0 is always "自动" and the rest are decoder names from CodecUtil, so a codecerType index
     * from the codec UI lines up with this list. buildCodecConfig rebuilds it on every
     * composition.
     */
    private val decodeNames = arrayListOf<String>()
    /**
     * Runs in parallel with logLevelNames: picking the name at index 3, "WARN", applies Log.WARN.
     */
    private val logLevelValues = listOf(Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR)
    private val logLevelNames = listOf("VERBOSE", "DEBUG", "INFO", "WARN", "ERROR")
    /**
     * Values in seconds for IPCameraActivity.hideDelaySeconds. A current value not in this list
     * gives indexOf -1 as the selected index.
     */
    private val cacheDurationOptions = listOf(10, 20, 30, 60, 600)
    /**
     * A 0 here is shown as the label "使用后台返回结果" and every other value as its number. The chosen
     * value is stored in DebugSettings.streamCacheMode.
     */
    private val timeoutOptions = listOf(0, 10, 30, 60, 600)
    /**
     * Labels are formed the same way as timeoutOptions, and the chosen value is stored in
     * DebugSettings.replayMode.
     */
    private val popupIntervalOptions = listOf(0, 10, 30, 60, 1800)
    /**
     * Only the selected index is stored (see setCoil), never the label text.
     */
    private val gridLabels = listOf("关闭", "4x8", "9x16")
    private val testUid = "JXTS000A5A9F"
    
    /**
     * Turning off decor fitting lets content draw behind the system bars. composeContent then pads
     * by the safeDrawing insets so that no control sits under a bar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent { composeContent() }
    }
    
    @Composable
    private fun composeContent() {
        // Read once per composition, so the title shows "Debug:true" or "Debug:false" for the
        // state at that moment.
        val title = "Debug:${DebugSettings.isTestEnvActive()}"
        DebugScaffold(
            modifier = Modifier.windowInsetsPadding(WindowInsets.safeDrawing),
            title = title,
            onBack = { finish() },
        ) { buildSettingsScreen() }
    }

    @Composable
    private fun buildSettingsScreen() {
        // Each builder takes a snapshot of the current settings. Initial toggle and selector
        // values are fixed until the next composition rebuilds them.
        val sections = buildDebugSections()
        val adItems = buildAdItems()
        val deviceInfo = buildDeviceInfo()
        val cvDebug = buildCvDebugItem()
        val codecSelector = buildCodecSelector()
        val buttonItems = buildButtonItems()
        // The button section is passed as visible only while DebugSettings.envState is a
        // DeveloperMode instance.
        val showButtons = DebugSettings.envState is DeveloperMode
        DebugScreen(sections, adItems, deviceInfo, cvDebug, codecSelector, buttonItems, showButtons)
    }
    /**
     * Rows appear in the order they are added. ActionState rows run a navigation lambda,
     * StateDataState rows pair a Boolean with its setter, and StateDataSelect rows take the
     * selected index, the labels and an index callback.
     */
    private fun buildDebugSections(): StateDataList {
        val settings = DebugSettings
        // DebugSettings.logLevel is used directly as the selected index of the gridLabels
        // selector, and setCoil writes the index back.
        val currentCoil = settings.logLevel
        val items = arrayListOf<StateUiState>()
        items += StateUiState("手动添加设备", ActionState { openManualAdd() })
        items += StateUiState("局域网直连", ActionState { openLanDirect() })
        items += StateUiState(
            "使用测试广告渠道",
            StateDataState(settings.adChannelTestFlow.value, ::setTestAdChannel),
        )
        items += StateUiState(
            "直播画面网格线",
            StateDataSelect(currentCoil, gridLabels.map { it.toString() }, ::setCoil),
        )
        items += StateUiState(
            "4g测试期限制直播",
            StateDataState(settings.connectEnabled, ::setConnectLimit),
        )
        items += StateUiState(
            "4g添加时是否验证卡状态",
            StateDataState(settings.playbackEnabled, ::setPlaybackEnabled),
        )
        items += StateUiState(
            "日志等级",
            StateDataSelect(logLevelValues.indexOf(LogHelper.getLogLevel()), logLevelNames) { index ->
                LogHelper.setLogLevel(logLevelValues[index])
            },
        )
        items += StateUiState(
            "4g无操作超时时间",
            StateDataSelect(
                cacheDurationOptions.indexOf(IPCameraActivity.hideDelaySeconds),
                cacheDurationOptions.map { it.toString() },
            ) { index -> IPCameraActivity.hideDelaySeconds = cacheDurationOptions[index] },
        )
        items += StateUiState(
            "首页弹窗展示间隔",
            StateDataSelect(
                timeoutOptions.indexOf(settings.streamCacheMode),
                timeoutOptions
                    .map { if (it == 0) "使用后台返回结果" else it.toString() },
                ::setHomePopupInterval,
            ),
        )
        items += StateUiState(
            "开屏广告展示间隔",
            StateDataSelect(
                popupIntervalOptions.indexOf(settings.replayMode),
                popupIntervalOptions
                    .map { if (it == 0) "使用后台返回结果" else it.toString() },
                ::setSplashInterval,
            ),
        )
        // Rows that read a flow's .value write through a DebugSettings setter function. Rows that
        // read a plain property assign that property directly.
        items += StateUiState(
            "显示更多设备状态",
            StateDataState(settings.deviceStateFlow.value, ::setDeviceStateFlag),
        )
        items += StateUiState(
            "显示AEC控制开关",
            StateDataState(settings.deviceStateShown, ::setIsDeviceStateShown),
        )
        items += StateUiState(
            "展示卡回放文件列表",
            StateDataState(settings.replayFileSdFlow.value, ::setReplayFileSdFlag),
        )
        items += StateUiState(
            "展示设备自检功能按钮",
            StateDataState(settings.replayFileSdShown, ::setIsReplayFileSdShown),
        )
        items += StateUiState(
            "同步时间功能",
            StateDataState(settings.streamCacheShown, ::setIsStreamCacheShown),
        )
        items += StateUiState(
            "解除直播限制",
            StateDataState(settings.debugNetInfoShown, ::setIsDebugNetInfoShown),
        )
        items += StateUiState(
            "开启测试广播监听",
            StateDataState(settings.testAccessGranted, ::setTestAccess),
        )
        items += StateUiState(
            "展示更多设备网络信息",
            StateDataState(settings.debugNetInfoFlow.value, ::setDebugNetInfoFlag),
        )
        items += StateUiState(
            "展示直播视频流缓存",
            StateDataState(settings.streamCacheFlow.value, ::setStreamCacheFlag),
        )
        items += StateUiState(
            "显示视频帧的时间戳",
            StateDataState(settings.debugLogEnabled, ::setDebugLogEnabled),
        )
        return StateDataList(items)
    }

    /**
     * buildCodecConfig runs first so that decodeNames is filled before saveCodecSettings can index
     * into it.
     */
    private fun buildCodecSelector(): CodecScreenData {
        val config = buildCodecConfig()
        return CodecScreenData(config, ::saveCodecSettings)
    }

    /**
     * The when branches are checked in order, so codecType 0 wins and recordType is only consulted
     * for other codec types. Trace: (0, 2, x) turns on hard decode and applies decodeNames[2]; (1,
     * 0, 1) turns on record decode only; (2, 0, 0) turns off both record and hard decode.
     */
    private fun saveCodecSettings(codecType: Int, codecerType: Int, recordType: Int) {
        LogHelper.logDebug(TAG, "save codec codecType:$codecType, codecerType:$codecerType, recordType:$recordType")
        when {
            codecType == 0 -> {
                DecodeConfig.useRecordDecode = false
                DecodeConfig.useHardDecode = true
                // index 0 is "自动", which clears the chosen decoder
                if (codecerType != 0) {
                    // codecerType indexes the decodeNames list built by the last buildCodecConfig
                    // call, where position 0 is the "自动" entry.
                    CodecSupport.applyCodec(decodeNames[codecerType])
                } else {
                    CodecSupport.applyCodec("")
                }
            }
            // Only the record flag is set here. useHardDecode keeps whatever value it already had.
            recordType == 1 -> DecodeConfig.useRecordDecode = true
            else -> {
                DecodeConfig.useRecordDecode = false
                DecodeConfig.useHardDecode = false
            }
        }
    }

    /**
     * Builds a one-row list holding the same test ad channel toggle that also appears in
     * buildDebugSections. Both rows write through setTestAdChannel.
     */
    private fun buildAdItems(): StateDataList {
        val settings = DebugSettings
        val state = settings.adChannelTestFlow.value
        val client = StateDataState(state, ::setTestAdChannel)
        val item = StateUiState("使用测试广告渠道", client)
        return StateDataList(arrayListOf(item))
    }

    private fun setTestAdChannel(value: Boolean) {
        LogHelper.logDebug(TAG, "使用测试广告渠道: $value")
        DebugSettings.setAdChannelTest(value)
    }

    private fun setConnectLimit(value: Boolean) {
        LogHelper.logDebug(TAG, "4g测试期限制直播: $value")
        DebugSettings.connectEnabled = value
    }

    private fun setDeviceStateFlag(value: Boolean) {
        LogHelper.logDebug(TAG, "显示更多设备状态: $value")
        DebugSettings.setDeviceState(value)
    }

    private fun setReplayFileSdFlag(value: Boolean) {
        LogHelper.logDebug(TAG, "展示卡回放文件列表: $value")
        DebugSettings.setReplayFileSd(value)
    }

    /**
     * Stores the raw selector index, so "关闭" is 0, "4x8" is 1 and "9x16" is 2.
     */
    private fun setCoil(index: Int) {
        DebugSettings.logLevel = index
    }

    private fun setIsDeviceStateShown(value: Boolean) {
        LogHelper.logDebug(TAG, "显示AEC控制开关: $value")
        DebugSettings.deviceStateShown = value
    }

    private fun setIsReplayFileSdShown(value: Boolean) {
        LogHelper.logDebug(TAG, "展示设备自检功能按钮: $value")
        DebugSettings.replayFileSdShown = value
    }

    private fun setIsStreamCacheShown(value: Boolean) {
        LogHelper.logDebug(TAG, "同步时间: $value")
        DebugSettings.streamCacheShown = value
    }

    private fun setIsDebugNetInfoShown(value: Boolean) {
        LogHelper.logDebug(TAG, "解除直播限制: $value")
        DebugSettings.debugNetInfoShown = value
    }

    private fun setTestAccess(value: Boolean) {
        LogHelper.logDebug(TAG, "开启测试广播监听: $value")
        // The flag is assigned before updateReceiver runs, so the new value is already in place
        // when the receiver is updated with the application instance.
        DebugSettings.testAccessGranted = value
        TestCmd.updateReceiver(AppConst.getInstance())
    }

    private fun setDebugNetInfoFlag(value: Boolean) {
        LogHelper.logDebug(TAG, "展示更多设备网络信息: $value")
        DebugSettings.setDebugNetInfo(value)
    }

    private fun setStreamCacheFlag(value: Boolean) {
        LogHelper.logDebug(TAG, "展示直播视频流缓存: $value")
        DebugSettings.setStreamCache(value)
    }

    private fun setDebugLogEnabled(value: Boolean) {
        LogHelper.logDebug(TAG, "显示视频帧的时间戳: $value")
        DebugSettings.debugLogEnabled = value
    }

    private fun setPlaybackEnabled(value: Boolean) {
        LogHelper.logDebug(TAG, "4g添加时是否验证卡状态: $value")
        DebugSettings.playbackEnabled = value
    }

    private fun setHomePopupInterval(index: Int) {
        // Maps the selector index to its option value, for example index 3 to 60.
        val mode = timeoutOptions[index]
        DebugSettings.streamCacheMode = mode
    }

    private fun setSplashInterval(index: Int) {
        val mode = popupIntervalOptions[index]
        DebugSettings.replayMode = mode
    }

    /**
     * Always returns the activity-scoped viewModel, so the HTTP section's flow and its requests
     * share one instance.
     */
    private fun getLogViewModel(): NetworkBindViewModel {
        return viewModel
    }

    private fun buildCvDebugItem(): HttpScreenData {
        val flow = getLogViewModel().messageFlow
        // runCvDebug is the send callback, and messageFlow carries the responses the section
        // shows.
        return HttpScreenData(::runCvDebug, flow)
    }

    /**
     * Each Triple is forwarded unchanged to requestHttp after the URL and params are logged.
     */
    private fun runCvDebug(url: String, params: List<Triple<String, String, Boolean>>) {
        LogHelper.logDebug(TAG, "cvDebug  url: $url\n params:$params")
        getLogViewModel().requestHttp(url, params)
    }

    private fun buildDeviceInfo(): InfoUiState {
        val rom = RomUtils.getPushRom(this)
        // The token is read through the application instance rather than this activity.
        val token = SharedPrefHelper.getInstance(AppConst.getInstance()).thirdPartyToken
        // Joined with dots as MANUFACTURER.BRAND.MODEL.SDK_INT, so an API 34 device ends in ".34".
        val modelInfo = listOf(
            Build.MANUFACTURER,
            Build.BRAND,
            Build.MODEL,
            Build.VERSION.SDK_INT,
        ).joinToString(".")
        val items = arrayListOf<InfoItem>()
        items += InfoItem("型号", modelInfo)
        items += InfoItem("SOC", Build.HARDWARE.toString())
        items += InfoItem("推送信息", "当前厂商推送：$rom, token:$token")
        return InfoUiState(items)
    }

    /**
     * initIndex is 0 when the codec is supported, otherwise 1. codecType checks isEnabled before
     * isSupported, so an enabled codec gives 1, a supported but disabled one gives 0 and anything
     * else gives 2. The record selection always starts at 0.
     */
    private fun buildCodecConfig(): CodecUiState {
        val codecSupport = CodecSupport
        val initIndex = if (codecSupport.isSupported()) 0 else 1
        // Clearing first keeps recompositions from appending duplicate decoder names, which would
        // shift the indices saveCodecSettings relies on.
        decodeNames.clear()
        decodeNames.add("自动")
        decodeNames.addAll(CodecUtil.getSupportDecodeName())
        val codecType = when {
            codecSupport.isEnabled() -> 1
            codecSupport.isSupported() -> 0
            else -> 2
        }
        return CodecUiState(initIndex, decodeNames, 0, codecType)
    }

    private fun buildButtonItems(): ButtonScreenData {
        // Each button's label is paired with a lambda that calls one private method of this
        // activity.
        val buttons = arrayListOf(
            ButtonUiState("进入后台运行设置") { openBackgroundSettings() },
            ButtonUiState("手动崩溃") { triggerCrash() },
            ButtonUiState("添加成功页") { openAddSuccess() },
            ButtonUiState("云存支付结果页") { openCloudPay() },
            ButtonUiState("tcp连接 check alive") { checkAlive() },
            ButtonUiState("tcp连接 wakeup") { wakeupTcp() },
            ButtonUiState("打印语言") { logLocales() },
            ButtonUiState("日志大小") { logLoganKeys() },
            ButtonUiState("生成日志") { generateLogs() },
            ButtonUiState("写入日志") { writeLog() },
            ButtonUiState("ComposeUI测试") { openComposeTest() },
            ButtonUiState("扫码界面测试") { openScanTest() },
            ButtonUiState("获取最大内存") { showMemoryLimit() },
            ButtonUiState("打开支付成功页") { openPaySuccessTest() },
            ButtonUiState("回放测试") { openPlaybackTest() },
            ButtonUiState("内存信息") { logMemoryInfo() },
            ButtonUiState("拉起小程序") { launchMiniProgram() },
            ButtonUiState("udp测试") { startUdpTest() },
            ButtonUiState("udp取消") { cancelUdpTest() },
            ButtonUiState("获取网络ip") { logNetworkIp() },
            ButtonUiState("打印IO线程状态") { dumpIoThreads() },
            ButtonUiState("ffmpeg") { runFfmpegVersion() },
        )
        return ButtonScreenData(buttons)
    }

    private fun openBackgroundSettings() {
        LogHelper.logDebug(TAG, "buttonScreen: 进入后台运行设置")
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        // unflattenFromString reads "package/.Class", where the leading dot makes the class name
        // relative to the package. The '$' is escaped so Kotlin keeps it as a nested-class
        // separator instead of a template.
        val cn = ComponentName.unflattenFromString("com.android.settings/.Settings\$HighPowerApplicationsActivity")
        intent.component = cn
        startActivity(intent)
    }

    private fun triggerCrash() {
        // The crash is raised on a new thread through Bugly's native crash test call.
        Thread(::nativeCrash).start()
    }

    private fun nativeCrash() {
        CrashReport.testNativeCrash()
    }

    private fun openAddSuccess() {
        LogHelper.logDebug(TAG, "buttonScreen: 添加成功页")
        val intent = Intent(this, AddSuccessActivity::class.java)
        startActivity(intent)
    }

    private fun openCloudPay() {
        LogHelper.logDebug(TAG, "buttonScreen: 云存支付结果页")
        val intent = Intent(this, PaySucceedActivity::class.java)
        // Both values are passed as extras under the keys order_id and device_id.
        intent.putExtra("order_id", "dsdfsd")
        intent.putExtra("device_id", "YSJ10009C733")
        startActivity(intent)
    }

    private fun openManualAdd() {
        LogHelper.logDebug(TAG, "stateScreen 手动添加: ")
        // The manual-add, Compose test and scan test pages all open DebugActivity and differ only
        // in the page extra: 2, 3 or 4.
        val intent = Intent(this, DebugActivity::class.java)
        intent.putExtra("page", 2)
        startActivity(intent)
    }

    private fun checkAlive() {
        LogHelper.logDebug(TAG, "buttonScreen: check alive")
        // lifecycleScope cancels this work when the activity is destroyed, and Dispatchers.IO
        // keeps the TCP call off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            TcpManager.checkLive()
        }
    }

    private fun openLanDirect() {
        LogHelper.logDebug(TAG, "stateScreen 局域网直连: ")
        val intent = Intent(this, AddNearbyActivity::class.java)
        startActivity(intent)
    }

    private fun wakeupTcp() {
        LogHelper.logDebug(TAG, "buttonScreen: wakeup")
        lifecycleScope.launch(Dispatchers.IO) {
            TcpManager.wakeup()
        }
    }

    private fun logLocales() {
        // Logs the activity's locales and its R.string.hello, then does the same for the
        // application, so the two resource configurations can be compared.
        val configuration = this.resources.configuration
        val list1 = configuration.locales
        for (i in 0 until list1.size()) {
            val locale1 = list1[i]
            Log.d(TAG, "buttonScreen $i: $locale1")
        }
        val hello = getString(R.string.hello)
        Log.d(TAG, "buttonScreen: $hello")
        Log.d(TAG, "\n")
        
        val list2 = AppConst.getInstance().resources.configuration.locales
        for (i in 0 until list2.size()) {
            val locale1 = list2[i]
            Log.d(TAG, "buttonScreen1 $i: $locale1")
        }
        val hello2 = AppConst.getInstance().getString(R.string.hello)
        Log.d(TAG, "buttonScreen1: $hello2")
    }

    private fun logLoganKeys() {
        // maxOf picks the largest key by natural order. That entry is logged first, and then every
        // entry is logged. An empty map skips straight to the loop, which logs nothing.
        val map = Logan.getAllFilesInfo()
        if (map.isNotEmpty()) {
            val maxKey = map.keys.maxOf { it }
            val maxValue = map[maxKey]
            if (maxValue != null) {
                Log.d(TAG, "buttonScreen $maxKey: $maxValue")
            }
        }
        for ((key, value) in map) {
            Log.d(TAG, "buttonScreen: $key--$value")
        }
    }

    private fun generateLogs() {
        // Writes 10,000 Logan entries, each built from 2,000 copies of "abcde" followed by the
        // current millisecond timestamp, all with type 2.
        lifecycleScope.launch(Dispatchers.IO) {
            for (i in 0 until 10000) {
                val content = StringBuilder()
                for (j in 0 until 2000) {
                    content.append("abcde${System.currentTimeMillis()}")
                }
                Logan.w(content.toString(), 2)
            }
            Log.d(TAG, "buttonScreen: 生成日志完成")
        }
    }

    private fun writeLog() {
        // Logan.f() flushes Logan's buffered entries to its log file.
        Logan.f()
        Log.d(TAG, "buttonScreen: 写入日志完成")
    }

    private fun openComposeTest() {
        val intent = Intent(this, DebugActivity::class.java)
        intent.putExtra("page", 3)
        startActivity(intent)
    }

    private fun openScanTest() {
        val intent = Intent(this, DebugActivity::class.java)
        intent.putExtra("page", 4)
        startActivity(intent)
    }

    private fun showMemoryLimit() {
        // Integer division turns bytes into whole MB, so 268435456 gives 256.
        val maxMemory = Runtime.getRuntime().maxMemory() / 1024 / 1024
        Log.d(TAG, "buttonScreen max memory: $maxMemory")
        val service = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // memoryClass and largeMemoryClass are per-app heap limits in MB reported by
        // ActivityManager.
        Log.d(TAG, "buttonScreen memory limit:${service.memoryClass}, large:${service.largeMemoryClass}")
    }

    private fun openPaySuccessTest() {
        val intent = Intent(this, PaySucceedActivity::class.java)
        intent.putExtra("order_id", "ST25568020241029103519")
        intent.putExtra("device_id", "BZ31000A9F67")
        startActivity(intent)
    }

    private fun openPlaybackTest() {
        val intent = Intent(this, PaySucceedActivity::class.java)
        intent.putExtra("order_id", "ST25568020241029103519")
        intent.putExtra("device_id", "BZ31000A9F67")
        startActivity(intent)
    }

    private fun logMemoryInfo() {
        Log.d(TAG, "memInfo: ${memoryInfoText(this)}")
    }

    private fun memoryInfoText(context: Context): String {
        val runtime = Runtime.getRuntime()
        // Dividing by 1024.0 keeps fractional MB. "used" is total minus free, while the PSS and
        // dirty figures are reported in KB.
        val maxMb = runtime.maxMemory() / 1024.0 / 1024.0
        val totalMb = runtime.totalMemory() / 1024.0 / 1024.0
        val freeMb = runtime.freeMemory() / 1024.0 / 1024.0
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The call is made for this process's pid only, so the result holds one element, read at
        // index 0.
        val info: Debug.MemoryInfo = manager.getProcessMemoryInfo(intArrayOf(android.os.Process.myPid()))[0]
        val builder = StringBuilder()
        builder.append("max: $maxMb\n")
        builder.append("total: $totalMb\n")
        builder.append("free: $freeMb\n")
        builder.append("used: ${totalMb - freeMb}\n")
        builder.append("Total PSS: ${info.totalPss} KB (${info.totalPss / 1024} MB)\n")
        builder.append("Total Private Dirty: ${info.totalPrivateDirty} KB\n")
        builder.append("Total Shared Dirty: ${info.totalSharedDirty} KB\n")
        builder.append("Dalvik PSS: ${info.dalvikPss} KB\n")
        builder.append("Native PSS: ${info.nativePss} KB\n")
        builder.append("Other PSS: ${info.otherPss} KB\n")
        return builder.toString()
    }

    private fun launchMiniProgram() {
        // The app is registered before the install check and the request. When WeChat is missing,
        // a toast is shown and nothing is sent.
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        api.registerApp("YOUR_WX_APP_ID")
        if (!api.isWXAppInstalled) {
            ToastUtil.showShort(application, getString(R.string.weixin_check_fail))
        } else {
            val req = WXLaunchMiniProgram.Req()
            req.userName = "YOUR_MINI_PROGRAM_ID"
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            api.sendReq(req)
        }
    }

    private fun startUdpTest() {
        Log.d(TAG, "udp测试: ")
        // startUdpTest and cancelUdpTest start and stop the shared UdpOnlineChecker.
        UdpOnlineChecker.start()
    }

    private fun cancelUdpTest() {
        Log.d(TAG, "udp取消: ")
        UdpOnlineChecker.stop()
    }

    private fun logNetworkIp() {
        Log.d(TAG, "获取网络ip: ${LogUploadHelper.buildNetworkReport()}")
    }

    private fun dumpIoThreads() {
        // coroutine IO threads are named "DefaultDispatcher-worker-N"
        val ioThreads = Thread.getAllStackTraces().filter { (thread, _) ->
            thread.name.contains("DefaultDispatcher") || thread.name.contains("worker")
        }
        Log.e("ThreadDump", "========== IO 线程状态 ==========")
        Log.e("ThreadDump", "总计 IO 线程数: ${ioThreads.size}")
        // Counts both untimed and timed waits as waiting.
        val waitingCount = ioThreads.count { (thread, _) ->
            thread.state == Thread.State.WAITING || thread.state == Thread.State.TIMED_WAITING
        }
        Log.e("ThreadDump", "阻塞/等待中的线程: $waitingCount")
        for ((thread, stack) in ioThreads) {
            val name = thread.name
            val state = thread.state
            // Keeps at most 30 frames. The "\n|  " separator starts each frame line with '|', so
            // trimMargin strips that margin along with the template's own margin.
            val top = stack.take(30).joinToString("\n|  ") { "  at $it" }
            Log.e(
                "ThreadDump",
                """
                    |线程: $name
                    |状态: $state
                    |堆栈顶部:
                    |$top
                    |---
                """.trimMargin(),
            )
        }
        Log.e("ThreadDump", "=====================================")
    }

    private fun runFfmpegVersion() {
        // This scope is not tied to the activity's lifecycle, so the ffmpeg run continues after
        // the screen closes. The listener ignores progress and result.
        CoroutineScope(Dispatchers.IO).launch {
            val listener = object : FfmpegProgressListener {
                override fun progress(current: Int, total: Int) {
                }

                override fun result(resultCode: Int) {
                }
            }
            // Runs only "-version", which prints build information without touching any media
            // file.
            val command = arrayOf("ffmpeg", "-version")
            val runner = FfmpegCommandRunner(command, listener)
            runner.runFfmpeg()
        }
    }

    companion object {
        private const val TAG = "DebugComponentActivity"
    }
}
