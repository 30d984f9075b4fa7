/*
 * Hosts a device's settings screens as a stack of fragments inside one activity, picking the first
 * page from the "entryType" extra. Pages are pushed by collecting the view model's page flow into
 * showPage, which hides the current fragment and adds the next one, while popPage reverses that or
 * finishes the activity once only the root is left. Setting effects arrive through a second flow
 * and drive toasts, EventBus posts and exits to MainActivity. Device replies reach the view model
 * through a broadcast receiver and EventBus subscriptions. The last requested page is saved across
 * recreation and replayed after the root page is rebuilt.
 */
package com.prinero.auvilink.mirelia.ui.setting

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.ui.binding.FrameHostBinding
import com.prinero.auvilink.bean.DeviceInfo
import com.prinero.auvilink.bean.MyBodySensity2
import com.prinero.auvilink.bean.MyCloudStorageOpenState
import com.prinero.auvilink.bean.MyDeviceInfo2
import com.prinero.auvilink.bean.MyMoveInfo2
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseActivity
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.common.showToast
import com.prinero.auvilink.mirelia.ui.MainActivity
import com.prinero.auvilink.mirelia.ui.setting.alarm.AlarmFragment
import com.prinero.auvilink.mirelia.ui.setting.cloud.CloudDurationFragment
import com.prinero.auvilink.mirelia.ui.setting.deviceinfo.CallSetFragment
import com.prinero.auvilink.mirelia.ui.setting.deviceinfo.CallSetSelectFragment
import com.prinero.auvilink.mirelia.ui.setting.deviceinfo.DeviceInfoFragment
import com.prinero.auvilink.mirelia.ui.setting.deviceinfo.DeviceTimeZoneFragment
import com.prinero.auvilink.mirelia.ui.setting.deviceinfo.PauseScreenFragment
import com.prinero.auvilink.mirelia.ui.setting.deviceinfo.PictureSettingFragment
import com.prinero.auvilink.mirelia.ui.setting.deviceinfo.RecordSettingFragment
import com.prinero.auvilink.mirelia.ui.setting.deviceinfo.RecordTimeFragment
import com.prinero.auvilink.mirelia.ui.setting.deviceinfo.TransferDeviceFragment
import com.prinero.auvilink.mirelia.ui.setting.intellialarm.AlarmLpFragment
import com.prinero.auvilink.mirelia.ui.setting.intellialarm.DetectionModeFragment
import com.prinero.auvilink.mirelia.ui.setting.light.InfraredSensitivityFragment
import com.prinero.auvilink.mirelia.ui.setting.light.NightModeFragment
import com.prinero.auvilink.mirelia.ui.setting.light.NightModeNewFragment
import com.prinero.auvilink.mirelia.ui.setting.light.WhiteLedPlanFragment
import com.prinero.auvilink.mirelia.ui.setting.net.NetFragment
import com.prinero.util.LogHelper
import app.device.BackEffect
import app.device.BackEffect2
import app.device.DeleteDeviceEffect
import app.device.ESTitleChange
import app.device.ExitEffect
import app.device.ExitEffect2
import app.device.FormatSdEffect
import app.device.IgnoreEffect
import app.device.MigrateSuccessEffect
import app.device.ModifyNameEffect
import app.device.NoneEffect
import app.device.PageAlarm
import app.device.PageCallSet
import app.device.PageCallSetSelect
import app.device.PageCloudDuration
import app.device.PageDeviceInfo
import app.device.PageInfrared
import app.device.PageIntelliAlarm
import app.device.PageItem
import app.device.PageNet
import app.device.PageNightMode
import app.device.PageNightModeNew
import app.device.PagePauseScreen
import app.device.PagePicture
import app.device.PageRecord
import app.device.PageRecordTime
import app.device.PageTime
import app.device.PageTransfer
import app.device.PageWhiteLight
import app.device.SettingChange
import java.util.Stack
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DeviceSettingActivity : BaseActivity<FrameHostBinding>() {
    
    companion object
    private val viewModel: SettingContent by viewModels()
    /**
     * Most recent page taken from pageStateFlow; it is written to the saved state and replayed by
     * initData so a recreated activity reopens that page above the root.
     */
    private var lastPage: PageItem? = null
    /**
     * Toolbar text of the start page, captured in initData so popPage can put it back when the
     * stack returns to one entry.
     */
    private var rootTitle: String = ""
    private val mBinding: FrameHostBinding
        get() = binding
    
    // 页面栈管理
    private val pageStack = Stack<Fragment>()
    
    // 广播接收器
    private val mBroadcastReceiver = object : BroadcastReceiver() {
        // Replies whose non-empty deviceId names another device are dropped, but an empty or
        // missing id is accepted. The "!!" makes a non-empty id throw NullPointerException if
        // mDeviceInfo was never set. Codes above 10000 also go to postCommandResult before the
        // when runs. So 12060 is posted to postCommandResult and postTestEventResult, 1004 goes
        // only to postTestEventResult, and 2000 with response 0 becomes postResult(2000 to true).
        override fun onReceive(context: Context?, intent: Intent?) {
            if ("com.auvilink.responsemsg" == intent?.action) {
                val msgType = intent.getIntExtra("msgType", 0)
                val msgResponse = intent.getIntExtra("msgResponse", 0)
                val strDeviceId = intent.getStringExtra("deviceId") ?: ""
                
                if (strDeviceId.isNotEmpty() && strDeviceId != viewModel.mDeviceInfo!!.strUUID) {
                    return
                }
                
                LogHelper.logDebug(
                    "DeviceSettingActivity",
                    "onReceive: $msgType,$msgResponse,${viewModel}, id:$strDeviceId"
                )
                
                if (msgType > 10000) {
                    viewModel.postCommandResult(msgType to msgResponse)
                }
                
                when (msgType) {
                    in listOf(1004, 1030, 12060) -> {
                        viewModel.postTestEventResult(msgType to msgResponse)
                    }
                    else -> {
                        viewModel.postResult(Pair(msgType, msgResponse == 0))
                    }
                }
            }
        }
    }
    
    override fun createBinding(): FrameHostBinding =
        FrameHostBinding.inflate(layoutInflater)

    /**
     * Fills the view model from the launch intent before initData reads it: the int "channelName"
     * goes to pageIndex, "channelNameReal" to channelName, "entryType" to pageSize, and
     * "clearData" (default true) to nameChanged. initWithDevice runs only when a DeviceInfo extra
     * is present. The receiver and EventBus registrations made here are undone in onDestroy.
     */
    override fun initViews() {
        super.initViews()
        // 获取传递的数据
        val deviceInfo = intent.getSerializableExtra("deviceInfo") as DeviceInfo?
        viewModel.pageIndex = intent.getIntExtra("channelName", 0)
        viewModel.channelName = intent.getStringExtra("channelNameReal") ?: ""
        
        val entryType = intent.getIntExtra("entryType", 0)
        viewModel.pageSize = entryType
        viewModel.nameChanged = intent.getBooleanExtra("clearData", true)
        // 初始化数据
        deviceInfo?.let { viewModel.initWithDevice(it) }
        
        // 注册广播接收器
        val intentFilter = IntentFilter("com.auvilink.responsemsg")
        registerAppReceiver(mBroadcastReceiver, intentFilter)
        EventBus.getDefault().register(this)
        registerBackCallback()
    }
    
    /**
     * Chooses the root fragment from pageSize. For example, 3 opens CallSetFragment titled
     * rang_settings, and 0 or any value outside 1 to 5 opens DeviceSettingFragment. Types 2 and 4
     * share the intelligent_light title. The root is the only fragment added with replace, and it
     * stays at the bottom of pageStack, so popPage finishes instead of removing it.
     */
    override fun initData() {
        val type = viewModel.pageSize
        val startFragment: Fragment = when (type) {
            1 -> {
                mBinding.toolbar.text1.text = getString(R.string.device_info)
                DeviceInfoFragment().apply {                
                    arguments = Bundle().apply {
                        putInt("entryType", viewModel.pageSize)
                    }
                }
            }
            2 -> {
                mBinding.toolbar.text1.text = getString(R.string.intelligent_light)
                NightModeFragment()
            }
            3 -> {
                mBinding.toolbar.text1.text = getString(R.string.rang_settings)
                CallSetFragment()
            }
            4 -> {
                mBinding.toolbar.text1.text = getString(R.string.intelligent_light)
                NightModeNewFragment()
            }
            5 -> {
                mBinding.toolbar.text1.text = getString(R.string.detect_mode)
                DetectionModeFragment()
            }
            else -> {
                mBinding.toolbar.text1.text = getString(R.string.device_settings)
                DeviceSettingFragment()
            }
        }
        rootTitle = mBinding.toolbar.text1.text.toString()


        // Pushed before the transaction so that addFragment, called for a replayed lastPage just
        // below, has a top entry to peek at and hide.
        pageStack.push(startFragment)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer,startFragment)
            .commit()

        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.decorView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }

        LogHelper.logDebug("DeviceSettingActivity", "initView jumpPage: $lastPage")

        // Non-null only after recreation, when onCreate read it from the saved bundle. It puts the
        // last open page back on top of the freshly built root.
        lastPage?.let {
            showPage(it)
        }
    }

    /**
     * flowWithLifecycle collects only while the activity is at least STARTED. Each page emission
     * is remembered in lastPage before it is shown, so onSaveInstanceState always stores the
     * latest request.
     */
    override fun initObservers() {
        lifecycleScope.launch {
            viewModel.pageStateFlow.flowWithLifecycle(lifecycle).collect { page ->
                lastPage = page
                showPage(page)
            }
        }
        lifecycleScope.launch {
            viewModel.settingsStateFlow.flowWithLifecycle(lifecycle).collect{ page ->
                onEvent(page)
            }
        }
    }

    override fun initCustom() {
        super.initCustom()
        // The toolbar's overlay frame acts as the back button and goes through the same popPage
        // path as the system back key.
        mBinding.toolbar.overlayFrame.setDebouncedClick {
            popPage()
        }
        mBinding.toolbar.tvSubTitle.setDebouncedClick {
            viewModel.postSettingsEvent(IgnoreEffect)
        }
    }
    
    /**
     * The callback is always enabled, so the system back key never finishes the activity directly.
     * Leaving goes through popPage, which honours shareEnabled.
     */
    private fun registerBackCallback() {
        // 注册返回键回调
         onBackPressedDispatcher.addCallback(this) {
            // 处理返回逻辑
            popPage()
        }
    }

    /**
     * While shareEnabled is false, back is swallowed and NoneEffect is posted instead. onEvent
     * ignores NoneEffect, so this cannot loop back into popPage. With one page left, result code
     * 257 is set before finishing. Deeper pages are removed, and the hidden fragment beneath is
     * shown again with its kept state.
     */
    private fun popPage() {
        if (!viewModel.shareEnabled) {
            viewModel.postSettingsEvent(NoneEffect)
            return
        }
        if (pageStack.size <= 1) {
            // 最后一个页面，退出Activity
            setResultAndFinish(257)
            finish()
        } else {
            val current = pageStack.pop()
            val previous = pageStack.peek()

            supportFragmentManager.beginTransaction()
                .remove(current)
                .show(previous)
                .commit()

            // The start page's title is restored only on returning to the root page.
            if (pageStack.size == 1) {
                mBinding.toolbar.text1.text = rootTitle
            }
        }
    }
    
    /**
     * The previous top is hidden rather than removed, which keeps its view and state for popPage
     * to show later. The reference check only skips a push when the same instance is already on
     * top, and showPage always passes a new instance. A non-empty title wins over titleRes.
     */
    private fun addFragment(fragment: Fragment, @StringRes titleRes: Int, title: String = "") {
        val hiddenFragment = pageStack.peek()
        if (hiddenFragment != fragment) {
            supportFragmentManager.beginTransaction()
                .hide(hiddenFragment)
                .add(R.id.fragmentContainer, fragment)
                .commit()
            pageStack.push(fragment)
            mBinding.toolbar.text1.text = title.ifEmpty {
                getString(titleRes)
            }

        }

    }
    
    /**
     * Maps each page type to a new fragment instance pushed over the current top. Only the
     * PageCallSetSelect branch passes an explicit title; the others use titleRes alone.
     */
    private fun showPage(it: PageItem) {
        when (it) {
            is PageDeviceInfo -> {
                addFragment(DeviceInfoFragment().apply {
                    val bundle = Bundle()
                    bundle.putInt("entryType", viewModel.pageSize)
                    arguments = bundle
                },it.titleRes)
            }
            is PagePicture -> {
                addFragment(PictureSettingFragment(), it.titleRes)
            }
            is PageTime -> {
                addFragment(DeviceTimeZoneFragment(), it.titleRes)
            }
            is PageRecord -> {
                addFragment(RecordSettingFragment(), it.titleRes)
            }
            is PageRecordTime -> {
                // RecordTimeFragment is built with the view model of the RecordSettingFragment
                // beneath it. If the top is any other fragment, a RecordSettingFragment is pushed
                // instead of the time page.
                val hiddenFragment = pageStack.peek()
                if (hiddenFragment is RecordSettingFragment) {
                    addFragment(RecordTimeFragment(hiddenFragment.viewModel), it.titleRes)
                }else{
                    addFragment(RecordSettingFragment(), it.titleRes)
                }

            }
            is PageTransfer -> {
                addFragment(TransferDeviceFragment(), it.titleRes)
            }
            is PageAlarm -> {
                addFragment(AlarmFragment(), it.titleRes)
            }
            is PageInfrared -> {
                addFragment(InfraredSensitivityFragment(), it.titleRes)
            }
            is PageWhiteLight -> {
                addFragment(WhiteLedPlanFragment(), it.titleRes)
            }
            is PageNet -> {
                addFragment(NetFragment(), it.titleRes)
            }
            is PageIntelliAlarm -> {
                addFragment(AlarmLpFragment(), it.titleRes)
            }
            is PageNightMode -> {
                addFragment(NightModeFragment(), it.titleRes)
            }
            is PageNightModeNew -> {
                addFragment(NightModeNewFragment(), it.titleRes)
            }
            is PagePauseScreen -> {
                addFragment(PauseScreenFragment(),it.titleRes)
            }
            is PageCallSet -> {
                addFragment(CallSetFragment(),it.titleRes)
            }
            is PageCallSetSelect -> {
                // CallSetSelectFragment shares the view model of the CallSetFragment on top.
                // Otherwise a fresh CallSetFragment is pushed with the fixed rang_settings title,
                // ignoring the requested titles.
                val hiddenFragment = pageStack.peek()
                if (hiddenFragment is CallSetFragment) {
                    addFragment(CallSetSelectFragment(hiddenFragment.viewModel),it.titleRes,it.title)
                }else{
                    addFragment(CallSetFragment(),R.string.rang_settings)
                }
            }
            is PageCloudDuration -> {
                addFragment(CloudDurationFragment(), it.titleRes)
            }
        }
    }

    /**
     * Handles effects from settingsStateFlow. The exit branches start MainActivity and finish
     * without calling setResult, unlike popPage. ModifyNameEffect and FormatSdEffect only post an
     * event and keep the screen open.
     */
    private fun onEvent(event: SettingChange) {
        when (event) {
            is NoneEffect -> {

            }
            is IgnoreEffect -> {

            }
            is BackEffect -> {
                // Subject to the same shareEnabled gate as the back key.
                popPage()
            }
            is BackEffect2 -> {
                popPage()
            }
            is ExitEffect -> {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
            is ExitEffect2 -> {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
            is DeleteDeviceEffect -> {
                showToast(R.string.delete_device_success)
                // The deleted device's id travels in the event bundle under "deviceId" so
                // subscribers elsewhere can react before MainActivity is started.
                val ev = TestEvent("setting_delete_device")
                val bundle = Bundle()
                bundle.putString("deviceId", event.deviceId)
                ev.set_bundle(bundle)
                EventBus.getDefault().post(ev)
                startActivity(Intent(this@DeviceSettingActivity, MainActivity::class.java))
                finish()
            }
            is MigrateSuccessEffect -> {
                // When no device is loaded, the whole branch is skipped: no toast, no event and
                // the activity stays open.
                val target = viewModel.mDeviceInfo ?: return
                showToast(
                    R.string.device_migrate_success
                )
                val ev = TestEvent("add.success.activity.migrate.success", target.strUUID, 0)
                EventBus.getDefault().post(ev)
                startActivity(Intent(this ,MainActivity::class.java))
                finish()
            }
            is ModifyNameEffect -> {
                val ev = TestEvent("event.setting.activity.modify.name", viewModel.mDeviceInfo!!.strUUID, 0)
                // The new name rides in strArg2 next to the device UUID.
                ev.strArg2 = event.name
                EventBus.getDefault().post(ev)
            }
            is FormatSdEffect -> {
                val ev = TestEvent("event_format_sd_success", viewModel.mDeviceInfo!!.strUUID, 0)
                EventBus.getDefault().post(ev)
            }
            is ESTitleChange -> {
                // An empty title leaves the current toolbar text unchanged. A null or empty
                // subtitle makes tvSubTitle INVISIBLE, which keeps its layout space, rather than
                // GONE.
                if (event.title.isNotEmpty()) {
                    mBinding.toolbar.text1.text = event.title
                }
                if (event.subTitle.isNullOrEmpty()) {
                    mBinding.toolbar.tvSubTitle.visibility = View.INVISIBLE
                }else{
                    mBinding.toolbar.tvSubTitle.visibility = View.VISIBLE
                    mBinding.toolbar.tvSubTitle.text = event.subTitle
                }
            }
        }
    }
    
    /**
     * Returns viewModel.deviceId under the "modifiedName" key. It only sets the result, and
     * popPage calls finish itself afterwards.
     */
    private fun setResultAndFinish(resultCode: Int) {
        val intent = Intent().apply {
            putExtra("modifiedName", viewModel.deviceId)
        }
        setResult(resultCode, intent)
    }
    
    /**
     * lastPage is read before super.onCreate, so any code run from the base class's onCreate
     * already sees the restored value. The cast requires the saved PageItem to be Serializable,
     * matching how onSaveInstanceState stores it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            lastPage = it.getSerializable("lastPage") as PageItem?
            LogHelper.logDebug("DeviceSettingActivity", "onCreate lastPage: $lastPage")
        }
        super.onCreate(savedInstanceState)
        
        // 重置状态
        MyMoveInfo2.Instant().setResult(-1, -1)
        // These shared instances are reset with -1 and cleared on every creation, so readings left
        // from an earlier settings session are not reused.
        MyBodySensity2.Instant().setResult(-1, -1)
        MyCloudStorageOpenState.Instance().setResult(-1)
        MyDeviceInfo2.Instant().clear()
    }




    override fun onDestroy() {
        super.onDestroy()
        // 注销广播接收器
        unregisterReceiver(mBroadcastReceiver)
        EventBus.getDefault().unregister(this)
    }
    
    // 事件源处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(ev: TestEvent) {
        when (ev.get_string()) {
            "com.auvilink.net_type_change" -> {
                viewModel.postDeviceStatus(ev)
            }
            "com.auvilink.get.device.info" -> {
                val bundle = ev.get_bundle()
                val msg = bundle.getInt("msg")
                val result = bundle.getInt("result")
                viewModel.postResult(Pair(msg, result == 0))
            }
            "com.auvilink.picture.set.result" -> {
                val mirrorResult = ev.get_bundle().getInt("mirrorResult")
                // The mirror result is reported under fixed code 1034, so it reaches the same
                // observers as a broadcast reply with msgType 1034. For example, mirrorResult 0
                // posts (1034, true).
                viewModel.postResult(Pair(1034, mirrorResult == 0))
            }
            "com.auvilink.bell.wake.up" -> {
                // 处理门铃唤醒
                val deviceId = ev.get_bundle().getString("deviceId")
                val currentDeviceId = viewModel.mDeviceInfo?.strUUID
                // Plain equality, so the event is also forwarded when the bundle has no deviceId
                // and no device is loaded, since both sides are then null.
                if (deviceId == currentDeviceId) {
                    LogHelper.logDebug("DeviceSettingActivity", "收到 $deviceId 门铃唤醒 的消息")
                    viewModel.postDeviceStatus(ev)
                }
            }
            "com.auvilink.action.event.device.is.online" -> {
                // 处理设备在线状态
                val deviceId = ev.get_bundle().getString("deviceId")
                val currentDeviceId = viewModel.mDeviceInfo?.strUUID
                // Unlike the doorbell case, a missing deviceId is rejected even when no device is
                // loaded.
                if (deviceId != null && deviceId == currentDeviceId) {
                    LogHelper.logDebug("DeviceSettingActivity", "收到 $deviceId 设备在线 的消息")
                    viewModel.postDeviceStatus(ev)
                }
            }
        }
    }
    
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogHelper.logDebug("DeviceSettingActivity", "onSaveInstanceState lastPage: $lastPage")
        // Stored after super so the page replay in initData can find it again. It stays null if no
        // page was ever requested, and then nothing is replayed.
        outState.putSerializable("lastPage", lastPage)
    }
}
