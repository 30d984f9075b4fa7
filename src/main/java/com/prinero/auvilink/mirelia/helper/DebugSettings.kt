/*
 * Holds the app's debug switches in one object: a gate that decides whether debug features are
 * open, a cycle through four stored network environments, and Boolean options kept in
 * DataStoreHelper. refreshState or unlockTestEnv sets envState, and isTestEnvActive reads it. Four
 * of the StateFlows pass a stored true through only while that gate is open. Writes run on a
 * private IO scope. The StateFlows start eagerly when the object is first touched, so scope must
 * be set up before them.
 */
package com.prinero.auvilink.mirelia.helper

import android.content.Context
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.mynetwork.RequestMaker
import com.prinero.auvilink.spfs.SharedPrefHelper
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob

/**
 * 调试设置管理类
 * 提供各种运行时调试配置的统一访问入口
 */
object DebugSettings {

    /** The settings object itself, for Java callers that read DebugSettings.instance. */
    @JvmField
    val instance: DebugSettings = this

    /**
     * Declared before the StateFlow properties because they call stateIn(scope, ...) while the
     * object initializes, and fields initialize in order.
     */
    private val scope: CoroutineScope = createScope()
    /**
     * Last environment number read or written (1–4); loadEnvType and applyEnvType keep it in step
     * with SharedPrefHelper.netEnv.
     */
    private var envType = 1

    /** 当前的调试权限状态 */
    var envState: GatedFlag = DefaultSettings.INSTANCE
        /**
         * Only unlockTestEnv and refreshState replace it.
         */
        private set

    fun hasEnvState(): Boolean = envState !is DefaultSettings

    /** 判定当前调试权限是否已开启 */
    fun isTestEnvActive(): Boolean = envState.isEnabled()

    /** 仅对 DeveloperMode / TesterMode 生效，设置其开关状态 */
    fun applyEnvOverride(flag: Boolean) {
        // The local copy makes the type checks and the setEnabled call act on the same object. Any
        // state other than DeveloperMode or TesterMode returns without a change.
        val current = envState
        if (current !is DeveloperMode) {
            if (current !is TesterMode) return
        }
        if (flag) {
            current.setEnabled(true)
        } else {
            current.setEnabled(false)
        }
    }

    /**
     * 解锁测试环境：密码正确且当前未解锁时，创建新的 TesterMode 并返回 1；
     * 密码错误返回 0；已解锁返回 -1
     */
    fun unlockTestEnv(password: String): Int {
        // The password is checked first, so a wrong password returns 0 even when already unlocked.
        // An active gate then returns -1 and keeps the existing state object.
        if (password != "1234qwer") return 0
        if (isTestEnvActive()) return -1
        envState = TesterMode(true)
        return 1
    }

    /** 切换环境：返回提示信息 */
    fun switchEnvironment(): String {
        // Reads the stored value, not the envType cache, and steps 1→2→3→4→1. Any other stored
        // value, such as 0, goes to 1. For example, a stored 3 writes 4 and returns the matching
        // message.
        val currentEnv = loadEnvType()
        when (currentEnv) {
            1 -> {
                applyEnvType(2)
                return "已切换到测试环境"
            }
            2 -> {
                applyEnvType(3)
                return "已切换到正式环境-测试域名"
            }
            3 -> {
                applyEnvType(4)
                return "已切换到新加坡测试域名"
            }
            4 -> {
                applyEnvType(1)
                return "已切换到正式环境"
            }
            else -> {
                applyEnvType(1)
                return "已切换到正式环境"
            }
        }
    }

    /**
     * Refreshes the cache from preferences on every call, so each check below sees the latest
     * stored value.
     */
    private fun loadEnvType(): Int {
        envType = SharedPrefHelper.getInstance(AppConst.getInstance()).netEnv
        return envType
    }

    // ── StateFlow 流式配置 ──

    /** 广告渠道测试开关 */
    val adChannelTestFlow: StateFlow<Boolean> =
        DataStoreHelper.getDataFlow("adChannelTest", false)
            .stateIn(scope, SharingStarted.Eagerly, false)

    /**
     * Each stored value is ANDed with the gate at the moment it is emitted. A later change to
     * envState alone does not re-emit; the value only updates when the store emits again. The
     * initial value is false.
     */
    val deviceStateFlow: StateFlow<Boolean> =
        DataStoreHelper.getDataFlow("showDeviceState", false)
            .let { upstream ->
                object : Flow<Boolean> {
                    override suspend fun collect(collector: FlowCollector<Boolean>) {
                        upstream.collect(DeviceStateCollector(collector))
                    }
                }.stateIn(scope, SharingStarted.Eagerly, false)
            }

    val replayFileSdFlow: StateFlow<Boolean> =
        DataStoreHelper.getDataFlow("showReplayFileSD", false)
            .let { upstream ->
                object : Flow<Boolean> {
                    override suspend fun collect(collector: FlowCollector<Boolean>) {
                        upstream.collect(ReplayFileSdCollector(collector))
                    }
                }.stateIn(scope, SharingStarted.Eagerly, false)
            }

    val debugNetInfoFlow: StateFlow<Boolean> =
        DataStoreHelper.getDataFlow("showDebugNetInfo", false)
            .let { upstream ->
                object : Flow<Boolean> {
                    override suspend fun collect(collector: FlowCollector<Boolean>) {
                        upstream.collect(DebugNetInfoCollector(collector))
                    }
                }.stateIn(scope, SharingStarted.Eagerly, false)
            }

    val streamCacheFlow: StateFlow<Boolean> =
        DataStoreHelper.getDataFlow("showStreamCache", false)
            .let { upstream ->
                object : Flow<Boolean> {
                    override suspend fun collect(collector: FlowCollector<Boolean>) {
                        upstream.collect(StreamCacheCollector(collector))
                    }
                }.stateIn(scope, SharingStarted.Eagerly, false)
            }

    /** 仅在调试权限开启时透传开关值 */
    class DeviceStateCollector(private val target: FlowCollector<Boolean>) : FlowCollector<Boolean> {
        /**
         * Stored true while the gate is closed is emitted as false; stored false is always false.
         */
        override suspend fun emit(value: Boolean) =
            target.emit(value && isTestEnvActive())
    }

    class ReplayFileSdCollector(private val target: FlowCollector<Boolean>) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) =
            target.emit(value && isTestEnvActive())
    }

    class DebugNetInfoCollector(private val target: FlowCollector<Boolean>) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) =
            target.emit(value && isTestEnvActive())
    }

    class StreamCacheCollector(private val target: FlowCollector<Boolean>) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) =
            target.emit(value && isTestEnvActive())
    }

    // ── 设置方法 ──

    fun setAdChannelTest(enabled: Boolean) {
        // Fire-and-forget: the method returns before the write ends, and the matching StateFlow
        // changes once the store emits the new value.
        scope.launch { DataStoreHelper.putValue("adChannelTest", enabled) }
    }

    fun setDeviceState(enabled: Boolean) {
        scope.launch { DataStoreHelper.putValue("showDeviceState", enabled) }
    }

    fun setReplayFileSd(enabled: Boolean) {
        scope.launch { DataStoreHelper.putValue("showReplayFileSD", enabled) }
    }

    fun setDebugNetInfo(enabled: Boolean) {
        scope.launch { DataStoreHelper.putValue("showDebugNetInfo", enabled) }
    }

    fun setStreamCache(enabled: Boolean) {
        scope.launch { DataStoreHelper.putValue("showStreamCache", enabled) }
    }

    // ── 运行时内存配置 ──

    /** 日志级别 */
    var logLevel: Int = 0

    /** 串流缓存模式 */
    var streamCacheMode = 0

    /** 回放模式 */
    var replayMode = 0

    /** 连接超时开关 */
    var connectEnabled = true

    /** 播放超时开关 */
    var playbackEnabled = true

    /** 最大等待时间 */
    const val maxWaitSeconds = 8

    /** 是否开启调试日志 */
    var debugLogEnabled = false

    /** 设备状态显示开关 */
    var deviceStateShown = false

    /** 回放文件 SD 显示开关 */
    var replayFileSdShown = false

    /** 网络调试信息显示开关 */
    var debugNetInfoShown = false

    /** 串流缓存显示开关 */
    var streamCacheShown = false

    /** 测试环境访问权限 */
    var testAccessGranted = false

    /**
     * Reads only the in-memory field; envState does not affect it.
     */
    fun isTestAccessGranted(): Boolean = testAccessGranted

    // ── 刷新方法 ──

    fun refresh() {
        // Uses the default application context of refreshState.
        refreshState()
    }

    /**
     * Order of checks: an official build always gets DefaultSettings; otherwise a test user gets
     * DeveloperMode, a bound user gets TesterMode, and everyone else gets DefaultSettings. Both
     * modes start with true. setValue receives admin-email AND vanilla-flavor.
     */
    fun refreshState(context: Context = AppConst.getInstance()) {
        val spHelper = SharedPrefHelper.getInstance(context)
        val account = spHelper.userName

        val target: GatedFlag = if (PackageVersionUtils.isOfficialVersion(context)) {
            DefaultSettings.INSTANCE
        } else if (isTestUser(context)) {
            DeveloperMode(true).also {
                // account!! throws NullPointerException if no user name is stored, in both
                // non-official branches.
                it.setValue(isAdminEmail(account!!) && BuildFlavor.isVanillaFlavor())
            }
        } else {
            val bindEmail = spHelper.bindEmail
            val bindPhone = spHelper.bindPhone
            if (isBound(account!!, bindEmail, bindPhone, context)) {
                TesterMode(true).also {
                    it.setValue(isAdminEmail(account) && BuildFlavor.isVanillaFlavor())
                }
            } else {
                DefaultSettings.INSTANCE
            }
        }
        envState = target
    }

    private fun isTestUser(context: Context): Boolean {
        // True for a debug build or when the local developer preference is set.
        return PackageVersionUtils.isDebugBuild() || SharedPrefHelper.getInstance(context).isLocalDeveloper
    }

    private fun isBound(
        userName: String,
        email: String,
        phone: String,
        context: Context,
    ): Boolean {
        // True when the checker accepts the name, email and phone, or when the local tester
        // preference is set.
        return EnvTryUserChecker.isEnvTryUser(userName, email, phone) ||
            SharedPrefHelper.getInstance(context).isLocalTester
    }

    // ── 环境切换辅助 ──

    private fun applyEnvType(env: Int) {
        // The value is stored before setAreaUrl runs, so the request setup is updated after the
        // new environment is saved.
        envType = env
        SharedPrefHelper.getInstance(AppConst.getInstance()).netEnv = envType
        RequestMaker.getInstance().setAreaUrl()
    }

    /**
     * Each of these three checks rereads preferences and updates envType as a side effect.
     */
    fun isNewTestDomain(): Boolean = loadEnvType() == 3

    fun isOfficialEnv(): Boolean = loadEnvType() == 4

    fun isDebugDomainEnv(): Boolean = loadEnvType() == 2

    // ── 管理员账户列表 ──

    /** 管理员账户列表 */
    private val adminEmails = arrayOf(
        "developer1@qq.com",
        "developer2@qq.com",
        "developer3@qq.com",
    )

    /**
     * Exact, case-sensitive match against the fixed list.
     */
    private fun isAdminEmail(email: String): Boolean {
        return adminEmails.contains(email)
    }

    private fun createScope(): CoroutineScope {
        // SupervisorJob keeps one failed launch from cancelling the scope or the other writes; IO
        // suits the DataStore calls.
        val context = SupervisorJob(null) + Dispatchers.IO
        return CoroutineScope(context + CoroutineName(DebugSettings::class.java.simpleName))
    }
}
