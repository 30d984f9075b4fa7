/*
 * Shows a device's network settings page. When the device's network-info flag is off, it lists
 * Wi-Fi networks for the user to pick; otherwise it shows the current wired or wireless details.
 * initData registers a scan-results receiver and then lets checkNetwork choose between the two
 * paths, while observeData collects the view model's flows only while the view is started. Phone
 * scan results and the device's own list both rebuild the shared wifiList on the main thread,
 * after which showConnectedWifi puts the connected SSID in the first slot and refreshes the
 * adapter. Location-permission results reach onPermissionsGranted or onPermissionsDenied through
 * EasyPermissions.
 */
package com.prinero.auvilink.mirelia.ui.setting.net

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope

import app.ui.binding.ListPanelBinding

import app.codec.SignalLevelUtil

import app.common.NetworkUtils

import app.device.Network2

import app.dialog.EasyAlertDialog
import app.dialog.InputDialog

import com.prinero.auvilink.bean.MyDeviceWifiList
import com.prinero.auvilink.bean.MyNetInfo
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.common.getFormattedString
import com.prinero.auvilink.mirelia.common.showToast
import com.prinero.auvilink.mirelia.ui.setting.AbstractSettingFragment
import com.prinero.util.LogHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pub.devrel.easypermissions.EasyPermissions

import pub.devrel.easypermissions.AppSettingsDialog

class NetFragment : AbstractSettingFragment<ListPanelBinding, NetSettingViewModel>(NetSettingViewModel::class),
  EasyPermissions.PermissionCallbacks {
  companion object {
    private const val TAG = "NetFragment"
  }

  /**
   * Backing list for the adapter, written only on the main thread. Slot 0 is reserved: each
   * rebuild inserts a placeholder there, which showConnectedWifi may replace with the connected
   * network.
   */
  private val wifiList: ArrayList<WifiInfoBean> = ArrayList<WifiInfoBean>()
  private val wifiAdapter: WifiListAdapter by lazy { WifiListAdapter(activity) }

  /**
   * Built once on first use. Each list click installs a fresh listener, so the callbacks always
   * refer to the SSID that was tapped last.
   */
  private val alertDialog: EasyAlertDialog by lazy {
    EasyAlertDialog(activity).apply {
      title = getString(R.string.set_wifi)
      content = getString(R.string.warn_wifi)
      confirmText = getString(R.string.btn_confirm_OK)
      cancelText = getString(R.string.cancel)
    }
  }
  private val inputDialog: InputDialog by lazy {
    InputDialog(activity).apply {
      confirmText = getString(R.string.btn_confirm_OK)
      cancelText = getString(R.string.cancel)
    }
  }

  /**
   * Casts the base class's view model, so the fragment must be created with a NetSettingViewModel,
   * which the constructor argument ensures.
   */
  private val netSettingViewModel: NetSettingViewModel
    get() = settingViewModel as NetSettingViewModel

  private val wifiScanReceiver =
    object : BroadcastReceiver() {
      // Reloads the list even when the scan failed to update, because WifiManager.scanResults then
      // still returns the previously cached results.
      override fun onReceive(context: Context, intent: Intent) {
        val success = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)
        if (!success) {
          LogHelper.logError(TAG, "wifiScanReceiver: fail")
        }
        loadPhoneWifiList()
      }
    }

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ListPanelBinding {
    return ListPanelBinding.inflate(inflater, container, false)
  }

  override fun initData(savedInstanceState: Bundle?) {
    super.initData(savedInstanceState)
    val filter = IntentFilter()
    filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
    // Registered before checkNetwork starts a scan, so the results broadcast that scan produces is
    // not missed.
    registerReceiver2(wifiScanReceiver, filter)
    showLoadingTimeout()
    checkNetwork()
    wifiAdapter.setOnItemClickListener { item ->
      val wifiInfoBean = item as WifiInfoBean
      // Tapping the connected entry does nothing. Any other entry goes through a confirmation
      // dialog and then an input dialog before connectWifi is called.
      if (!wifiInfoBean.connected) {
        alertDialog.setListener(object : EasyAlertDialog.AlertListener {
          override fun onConfirm() {
            alertDialog.dismiss()
            // The input dialog opens prefilled with the tapped SSID. The text it returns on
            // confirm becomes the second argument to connectWifi.
            inputDialog.content = wifiInfoBean.ssid
            inputDialog.setListener(object : InputDialog.InputListener {
              override fun onConfirm(content: String?) {
                inputDialog.dismiss()
                LogHelper.logDebug(TAG, "wifiEditDialog onConfirm")
                // An empty or null entry closes the dialog without calling connectWifi or showing
                // the toast.
                if (content.isNullOrEmpty()){
                  return
                }
                netSettingViewModel.connectWifi(wifiInfoBean.ssid, content, shareprefHelper.userId, shareprefHelper.userAreaCode.toString())
                showToast(R.string.set_wifi_ing_not_move_equipment_position)
              }

              override fun onCancel() {
                inputDialog.dismiss()
              }
            })
            inputDialog.show()
          }

          override fun onCancel() {
            alertDialog.dismiss()
          }
        })
        alertDialog.show()
      }
    }
    binding.recyclerView.adapter = wifiAdapter
  }

  override fun observeData() {
    super.observeData()

    viewLifecycleOwner.let { owner ->
      owner.lifecycleScope.launch {
        netSettingViewModel.events6
          .flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
          .collect {
            // 此页面不处理这些事件
          }
      }
    }
    viewLifecycleOwner.let { owner ->
      owner.lifecycleScope.launch {
        // Maps the mode to layout visibility: 0 shows only the bottom layout, 1 only the middle, 2
        // only the top, and 3 both bottom and middle. Any other value leaves the current
        // visibility unchanged.
        netSettingViewModel.netCurrent
          .flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
          .collect {
            LogHelper.logDebug(TAG, "netCurrent: ${it}")
            when (it) {
              0 -> {
                binding.bottomLayout.isVisible = true
                binding.topLayout.isVisible = false
                binding.middleLayout.isVisible = false

              }

              1 -> {
                binding.bottomLayout.isVisible = false
                binding.topLayout.isVisible = false
                binding.middleLayout.isVisible = true
              }

              2 -> {
                binding.bottomLayout.isVisible = false
                binding.topLayout.isVisible = true
                binding.middleLayout.isVisible = false
              }

              3 -> {
                binding.bottomLayout.isVisible = true
                binding.topLayout.isVisible = false
                binding.middleLayout.isVisible = true
              }
            }
          }
      }
    }

    viewLifecycleOwner.let { owner ->
      owner.lifecycleScope.launch {
        // The value is a Pair of SSID and security type, which showConnectedWifi destructures in
        // that order.
        netSettingViewModel.wifiSsid
          .flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
          .collect {
            // Pending view-model tasks are drained off the main thread, and the list is redrawn
            // only after they finish.
            withContext(Dispatchers.IO) {
              netSettingViewModel.drainPendingTasks()
            }
            showConnectedWifi(it)
          }
      }
    }
    viewLifecycleOwner.let { owner ->
      owner.lifecycleScope.launch {
        netSettingViewModel.wifiItems
          .flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
          .collect {
            updateWifiItems(it)
          }
      }
    }
    viewLifecycleOwner.let { owner ->
      owner.lifecycleScope.launch {
        // Reveals the third group and fills it with three lines (IP, formatted MAC, gateway).
        // trimIndent strips the raw string's leading indentation from each line.
        netSettingViewModel.netInfo
          .flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
          .collect {
            binding.thirdGroup.isVisible = true
            binding.labelThree.text = """
                ${getString(R.string.net_mode_ip)}${it.ipAddress}
                ${activity.getFormattedString(R.string.net_mode_mac, it.macAddress)}
                ${getString(R.string.net_mode_gateway)}${it.gateway}
            """.trimIndent()
          }
      }
    }
    viewLifecycleOwner.let { owner ->
      owner.lifecycleScope.launch {
        // The pair's first value is shown after the gateway label and its second after the
        // Ethernet IP label, separated by a newline.
        netSettingViewModel.ethInfo
          .flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
          .collect {
            binding.secondGroup.isVisible = true
            binding.labelSix.text = getString(R.string.net_mode_gateway) + it.first + "\n" + getString(
              R.string.net_mode_eth_ip
            ) + it.second
          }
      }
    }
  }

  override fun bindEvents() {
    super.bindEvents()
  }

  /**
   *
   * 检查当前的网络状态，到底是有线、WiFi、还是其它
   */
  private fun checkNetwork() {
    // Index 4 of the connection state must hold a Network2, otherwise this cast throws a
    // ClassCastException.
    val network = (pageViewModel.connectionStateFlow.value[4] as Network2)
    val netSetting = (network).net
    // apMode is taken from the enabled flag of the Wi-Fi SSID setting, independently of which
    // branch runs below.
    netSettingViewModel.apMode = netSetting.wifiSSID.isEnabled
    //1. 先判断是否需要设置wifi
    if (!netSetting.netInfo.isEnabled) {//1.1, 需要设置wifi
      //1.2 获取当前已连接wifi
      val wifiSsidLoaded = netSettingViewModel.loadWifiSsid()
      // The loading timeout is shown a second time only when the connected SSID could not be
      // loaded here.
      if (!wifiSsidLoaded) {
        showLoadingTimeout()
      }
      initWifiSetting() //开始扫描wifi列表

      //1.3 UI设置，如果无线配置页，底部展示，隐藏其它
      binding.topLayout.isVisible = false
      binding.middleLayout.isVisible = false
      binding.bottomLayout.isVisible = true
    } else {//1.2 不需要设置wifi，说明当前还是有线或WiFi或其它。 直接获取网络信息
      // Shared net-info data is cleared before emitNetCurrent, so the collected mode and labels
      // are built from fresh data.
      MyNetInfo.Instant().clearData()
      netSettingViewModel.emitNetCurrent()
    }
  }

  /**
   * 初始化Wifi，并检测Wifi功能
   */
  private fun initWifiSetting() {
    //需要再次确认 是否有【定位权限】、【位置信息】
    val permission = arrayOf(
      Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.ACCESS_WIFI_STATE
    )
    // The scan path runs when isWifiConnected returns true or isLocationEnabled returns false; in
    // every other case only an error is logged.
    if (NetworkUtils.isWifiConnected(requireContext().applicationContext)
        || !NetworkUtils.isLocationEnabled(activity)) {
      if (EasyPermissions.hasPermissions(activity, *permission)) { //判断权限
        startWifiScan()
      } else {
        LogHelper.logInfo(TAG, "连接了 Wifi 但是 没权限")
        // Request code 1 is not checked later: onPermissionsGranted starts a scan for any granted
        // request.
        EasyPermissions.requestPermissions(this, getString(R.string.permission_location),
                             1, *permission)
      }
    } else {
      LogHelper.logError(TAG, "initWifiSetting: 没连接Wifi")
    }
  }

  private fun startWifiScan() {
    LogHelper.logDebug(TAG, "连接了 Wifi")
    val wifiManager =
      activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    // When startScan returns true, the list is filled later by wifiScanReceiver. When it returns
    // false, the cached results are loaded straight away instead.
    val scanRet = wifiManager.startScan()
    if (!scanRet) {
      LogHelper.logError(TAG, "startScan: false")
      loadPhoneWifiList()
    }
  }

  private fun showConnectedWifi(wifiData: Pair<String, String>) {
    val (ssid,securityType) = wifiData
    LogHelper.logDebug(TAG, "showConnectedWifi: ${ssid}, ${wifiList.size}")
    // Example: for the list [placeholder, A, B] and connected SSID "B", B is marked invalid and
    // slot 0 becomes a connected copy of B, so the list shows [B, A]. An unlisted SSID "C" instead
    // fills slot 0 with a new connected entry, giving [C, A, B].
    if (ssid.isNotEmpty() && wifiList.isNotEmpty()) {
      var existSsid = false
      wifiList.forEachIndexed { index, item ->
        if (ssid == item.ssid) {
          item.valid = false
          LogHelper.logDebug(TAG, "find connected wifi:$item")
          // Always writes slot 0, never the matched index, so the matched original stays in the
          // list but is hidden by the valid filter.
          wifiList[0] = item.copy(valid = true, connected = true)
          existSsid = true
        }

      }
      if (!existSsid) { //有可能连接了wifi，优先把该Wifi加入
        //有可能 wifiList 扫描到的有也有可能没有
        wifiList[0] = WifiInfoBean(true, ssid, securityType, true)
      }
    }
    // Only entries whose valid flag is true reach the adapter; the unmatched placeholder and a
    // hidden duplicate are filtered out.
    if (wifiList.isNotEmpty()) {
      runWhenStarted {
        binding.firstGroup.isVisible = true
        wifiAdapter.setItems(wifiList.filter { it.valid }.toMutableList<Any?>())

      }
    }
  }


  /**
   * 将设备扫描到的wifi列表，显示到页面上
   */
  private fun updateWifiItems(wifiItemArrayList: Array<MyDeviceWifiList.WifiItem>) {
    // The items are mapped off the main thread. This replaces any phone-scan results with the
    // device's own list.
    lifecycleScope.launch(Dispatchers.IO) {
      // Each device entry's signal value is converted to a level string by SignalLevelUtil, and
      // every entry starts out not connected.
      val deviceWifiItemList = wifiItemArrayList.map { bean ->
        WifiInfoBean(
          true,
          bean.name,
          SignalLevelUtil.getLevelString(bean.signal),
          false
        )
      }
      // The list is changed only on the main thread, the same thread that reads it in
      // showConnectedWifi.
      withContext(Dispatchers.Main) {
        wifiList.clear()
        wifiList.add(WifiInfoBean(false, "", "", false))
        wifiList.addAll(deviceWifiItemList)
        // Reapplies the latest known connected SSID, because the rebuild just reset slot 0 to the
        // placeholder.
        showConnectedWifi(netSettingViewModel.wifiSsid.value)
      }
    }

  }

  /**
   * 加载手机端扫描到的wifi列表
   */
  private fun loadPhoneWifiList() {
    lifecycleScope.launch(Dispatchers.IO) {
      val wifiManager = activity.applicationContext
        .getSystemService(Context.WIFI_SERVICE) as WifiManager
      val phoneWiObList = wifiManager.scanResults
      LogHelper.logDebug(TAG, "getPhoneWifiList: ${phoneWiObList.size}")
      val phoneWifiList = mutableListOf<ScanResult>()
      phoneWiObList.forEach {
        // Scan entries with an empty SSID are skipped and never shown.
        if (it.SSID.isEmpty()) {
          return@forEach
        }
        val phoneWifiObInfo = it
        LogHelper.logDebug(
          TAG,
          "filter wifi bean: ${it.SSID},${it.level},${it.capabilities},${it.frequency}"
        )
        if (phoneWifiList.isEmpty()) {
          phoneWifiList.add(phoneWifiObInfo)
        } else {
          // Entries count as duplicates when both SSID and capabilities match, and only the
          // strongest level is kept. Example: "Home" seen at -70 and then at -50 dBm with the same
          // capabilities leaves one entry whose level is raised to -50.
          for (i in phoneWifiList.indices.reversed()) {
            val tempBean = phoneWifiList[i]
            if (tempBean.SSID == it.SSID && tempBean.capabilities == it.capabilities) {
              if (tempBean.level < it.level) {
                // This mutates the ScanResult object already kept in phoneWifiList, so no second
                // entry is added for the same network.
                tempBean.level = it.level
              }
              return@forEach
            }
          }
          phoneWifiList.add(phoneWifiObInfo)
        }
      }
      LogHelper.logDebug(TAG, "filter getPhoneWifiList: ${phoneWifiList.size}")
      //按信号强度从强到弱排序
      val phoneWifiItemList = phoneWifiList.sortedBy { it.level }.reversed().map { bean ->
        WifiInfoBean(
          true,
          bean.SSID,
          SignalLevelUtil.getLevelString(bean.level),
          false
        )
      }
      // Replaces any device-supplied list with the phone's results, and the placeholder is again
      // inserted first for showConnectedWifi.
      withContext(Dispatchers.Main) {
        wifiList.clear()
        wifiList.add(WifiInfoBean(false, "", "", false))
        wifiList.addAll(phoneWifiItemList);
        showConnectedWifi(netSettingViewModel.wifiSsid.value)
      }
    }

  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
  ) {
    // Forwarding to EasyPermissions is what triggers onPermissionsGranted or onPermissionsDenied
    // below.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    // 处理权限结果
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
  }


  // 权限回调
  override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    // 权限被授予，开始Wi-Fi扫描
    startWifiScan()
  }

  /**
   * Only permanently denied permissions open the app-settings dialog. An ordinary denial leaves
   * the Wi-Fi list unscanned, with no further prompt.
   */
  override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
    if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
      AppSettingsDialog.Builder(this)
        .setRationale(getText(R.string.permission_location) as String)
        .setPositiveButton(getText(R.string.set) as String)
        .build()
        .show()
    }
  }

  /**
   * The receiver is removed only when the fragment is destroyed, not with its view, so scan
   * results can still arrive while the view is gone.
   */
  override fun onDestroy() {
    super.onDestroy()
    // Exceptions from unregistering are swallowed, so a receiver that is not registered with the
    // activity does not make onDestroy throw.
    try {
      activity.unregisterReceiver(wifiScanReceiver)
    } catch (ex: Exception) {
    }
  }


}
