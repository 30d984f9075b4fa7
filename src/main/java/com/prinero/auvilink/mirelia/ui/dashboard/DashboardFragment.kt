/*
 * Runs the dashboard screen: a header with account details, avatar and activated-device count,
 * plus a menu whose entries depend on the build flavor. onAttach takes the session holder from the
 * hosting MainActivity. initData registers for EventBus notices and wires the menu and click
 * listeners, and onDestroy undoes that registration. bindEvents sets the device count directly, or
 * posts a request whose answer arrives in onEventMainThread. observeData copies three view-model
 * flows into the views while the view is at least STARTED.
 */
package com.prinero.auvilink.mirelia.ui.dashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import analytics.Analytics
import app.ui.binding.RecyclerBinding
import com.bumptech.glide.Glide
import com.prinero.auvilink.R
import com.prinero.auvilink.activity.AboutActivity
import com.prinero.auvilink.activity.ModifyUserInfoActivity
import com.prinero.auvilink.activity.UserSettingActivity
import com.prinero.auvilink.bean.DeviceInfo
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.base.BaseVmFragment
import com.prinero.auvilink.mirelia.bean.UIBean
import com.prinero.auvilink.mirelia.helper.BuildFlavor
import com.prinero.auvilink.mirelia.helper.UrlHelper
import com.prinero.auvilink.mirelia.ui.MainActivity
import com.prinero.auvilink.mirelia.ui.WebCloudActivity
import com.prinero.auvilink.mirelia.ui.orders.CloudOrderActivity
import com.prinero.util.BitmapUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.state2.SessionState
import java.util.concurrent.CopyOnWriteArrayList

class DashboardFragment : BaseVmFragment<RecyclerBinding, DashboardViewModel>(DashboardViewModel::class),
    DashboardMenuAdapter.OnItemClickListener, View.OnClickListener {
    companion object


    private var deviceList : CopyOnWriteArrayList<*>? = null
    /**
     * Session holder from MainActivity, set in onAttach; bindEvents and onClick dereference it
     * with !!, so they depend on attachment having happened first.
     */
    private var appConfig: SessionState? = null

    /**
     * 构造菜单列表数据
     */
    private fun buildMenuItems(): List<UIBean> {
        // The item order is the position contract onItemClick switches on: in the minimal flavor
        // index 0 opens app settings and 1 opens About; otherwise indexes 0 to 3 open orders,
        // settings, help and About.
        val list = ArrayList<UIBean>()
        if(BuildFlavor.isMinimal4GFlavor()){
            list.add(UIBean(R.string.home_page_menu7, R.drawable.ic_lv1))
            list.add(UIBean(R.string.app_setting, R.drawable.ic_lv6))
        }
        else{
            list.add(UIBean(R.string.home_page_mymenu1, R.drawable.ic_lv5))
            list.add(UIBean(R.string.home_page_menu7, R.drawable.ic_lv1))
            list.add(UIBean(R.string.home_page_menu6, R.drawable.ic_lv4))
            list.add(UIBean(R.string.app_setting, R.drawable.ic_lv6))
        }
        return list
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): RecyclerBinding {
        return RecyclerBinding.inflate(inflater, container, false)
    }

    override fun onItemClick(position: Int) {
        // Stays null for any position not matched below, so the check before startActivity returns
        // without navigating.
        var intent: Intent? = null
        if(BuildFlavor.isMinimal4GFlavor()){
            when (position) {
                0 -> {  // 设置-应用设置页面
                    intent = Intent(context, UserSettingActivity::class.java)
                    Analytics.trackPage("page_app_set")
                }
                1 -> {  // 设置-关于
                    intent = Intent(context, AboutActivity::class.java)
                    Analytics.trackPage("page_about")
                }
            }
        }
        else {
            when (position) {
                0 -> {  // 我的-云存订单
                    intent = Intent(context, CloudOrderActivity::class.java)
                    Analytics.trackPage("page_my_order")
                }

                1 -> {  // 设置-应用设置页面
                    intent = Intent(context, UserSettingActivity::class.java)
                    Analytics.trackPage("page_app_set")
                }

                2 -> {  // 帮助-帮助页面
                    // The help entry builds its own intent through WebCloudActivity.newIntent,
                    // passing listeners read from the SessionState singleton rather than from
                    // appConfig, and returns early.
                    val helpUrl = UrlHelper.getHelpUrlForDevice(null)
                    val activity: Context = requireContext()
                    val listeners = SessionState.getInstance().listeners
                    startActivity(WebCloudActivity.newIntent(activity, helpUrl, null, listeners as List<DeviceInfo>))
                    Analytics.trackPage("page_help")
                    // Returning here skips the shared null check and startActivity at the end,
                    // which would otherwise have nothing to launch.
                    return
                }

                3 -> {  // 设置-关于
                    intent = Intent(context, AboutActivity::class.java)
                    Analytics.trackPage("page_about")
                }
            }
        }
        intent ?: return
        startActivity(intent)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Paired with unregister in onDestroy; EventBus throws if the same subscriber is
        // registered twice without unregistering in between.
        EventBus.getDefault().register(this)
        binding.run {
            topLayout.setOnClickListener(this@DashboardFragment)
            // The adapter receives the list built for the current flavor, so its positions line up
            // with onItemClick.
            val adapter = DashboardMenuAdapter(buildMenuItems())
            // -- 菜单列表
            rvItems.adapter = adapter
            adapter.setOnClickListener(this@DashboardFragment)
            thirdLabel.run {
                setOnClickListener(this@DashboardFragment)
            }
            if(BuildFlavor.isMinimal4GFlavor()){
                // In the minimal flavor the group view is hidden, so its cloud-purchase click in
                // onClick cannot be reached there.
                binding.group.visibility = View.GONE
            }
        }
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // MainActivity.
        val mainActivity =  requireActivity() as MainActivity
        val holder = mainActivity.deviceInfoHolder
        appConfig = holder
        deviceList = holder.listeners
    }
    override fun onClick(v: View) {
        // Dispatches on view id; clicks from views with other ids do nothing.
        when (v.id) {
            R.id.group->{
                var webUrl = UrlHelper.getCloudServicePageUrl()
                val jjId = ""
                startActivity(WebCloudActivity.newIntent(context, webUrl, jjId, appConfig!!.listeners as List<DeviceInfo>))
                Analytics.trackPage("page_cloud_buy")
            }
            R.id.top_label-> { // 用户信息
                val intent = Intent(context, ModifyUserInfoActivity::class.java)
                // The current account info from the view model goes to the edit screen under the
                // "accountInfo" key.
                intent.putExtra("accountInfo", viewModel.accountInfo)
                startActivity(intent)
                Analytics.trackPage("page_account")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering only here means notices can still arrive after the view is gone; the
        // handler touches only the view model, not the binding.
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode delivers each TestEvent on the main thread whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TestEvent) {
        val notice = event.get_string()
        // Only these two notice strings are acted on; any other notice is ignored.
        if (notice == "home.fragment.getDeviceInfoList") {
            // A null appConfig gives 0; otherwise the holder's count is converted with toInt(),
            // e.g. a count of 3 becomes setStatus(3).
            val bindCount = (appConfig?.deviceCount ?: 0).toInt()
            viewModel.setStatus(bindCount)
        }
        else if (notice == "com.auvilink.bind_info_success") {
            viewModel.fetchUserInfo()
        }
    }

    override fun bindEvents() {
        super.bindEvents()
        // When deviceCount is -1, no count is set here. An event is posted instead, and the count
        // is applied later when a getDeviceInfoList notice arrives.
        if (appConfig!!.deviceCount == -1) {
            EventBus.getDefault().post(TestEvent("home.fragment.getDeviceTotal"))
        }
        else {
            // appConfig has already passed the !! check above, so the 0 fallback does not apply; a
            // count of 5 sets status 5.
            val bindCount = (appConfig?.deviceCount ?: 0).toInt()
            viewModel.setStatus(bindCount)
        }
        viewModel.refreshDisplay()
        // Account details are requested on every bindEvents; the bind_info_success notice triggers
        // the same refresh later.
        viewModel.fetchUserInfo()
    }


    override fun observeData() {
        super.observeData()
        val countFlow = viewModel.statusFlow
        val countOwner = viewLifecycleOwner
        // Tied to the view lifecycle, so collection stops when the view is destroyed and pauses
        // while it is below STARTED.
        countOwner.lifecycleScope.launch {  // 设备
            countFlow.flowWithLifecycle(
                countOwner.lifecycle,
                Lifecycle.State.STARTED
            ).collect { count ->
                binding.fourthLabel.text = "$count${getString(R.string.home_activate)}"
            }
        }
        val accountFlow = viewModel.accountFlow
        val accountOwner = viewLifecycleOwner
        accountOwner.lifecycleScope.launch {  // 用户信息
            accountFlow.flowWithLifecycle(
                accountOwner.lifecycle,
                Lifecycle.State.STARTED
            ).collect { account ->
                binding.run {
                    // Each account emission overwrites all three labels together.
                    firstLabel.text = account.jjNumber
                    sixthLabel.text = account.nickname
                    fifthLabel.text = account.loginType
                }
            }
        }
        val imageFlow = viewModel.imageFlow
        val imageOwner = viewLifecycleOwner
        imageOwner.lifecycleScope.launch {  // 表头头像
            imageFlow.flowWithLifecycle(
                imageOwner.lifecycle,
                Lifecycle.State.STARTED
            ).collect { icon ->
                if (icon.isNotEmpty()) {
                    // Base64 decoding runs on the IO dispatcher; the coroutine then resumes on the
                    // lifecycle scope's main thread before Glide touches the view.
                    val bitmap = withContext(Dispatchers.IO) {
                        BitmapUtils.decodeBase64(icon)
                    }
                    // circleCrop makes Glide draw the decoded bitmap as a circle in the header
                    // image.
                    Glide.with(activity).load(bitmap).circleCrop().into(binding.secondImage)
                }
            }
        }
    }
}
