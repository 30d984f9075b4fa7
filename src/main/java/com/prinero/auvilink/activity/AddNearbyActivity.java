/*
 * Scans for nearby devices through the P2P SDK, lists each device reported back over the event
 * bus, and connects to the one the user taps. initData starts a scan and triggers the handler,
 * which repeats the scan until its counter reaches five and then stops the refresh spinner;
 * pulling to refresh resets the counter and scans again. Scan results arrive as TestEvent messages
 * on the main thread, are de-duplicated by UID, sorted and shown by the adapter. Tapping a row
 * registers the camera with CameraManager, and a successful login opens a player screen with a
 * built DeviceInfo and closes this one.
 */
package com.prinero.auvilink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.NearbyDeviceAdapter;
import app.common.ToastUtil;
import app.syvefen.NearbyDeviceComparator;

import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.NearbyDeviceBean;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.P2PConnState;
import com.prinero.auvilink.widget.CallCircleWaveView;
import com.prinero.util.LogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import p2ptran.sdk.p2ptransdk;

public class AddNearbyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	private SwipeRefreshLayout refreshLayout;
	private NearbyDeviceAdapter deviceAdapter;
	/**
	 * Holds NearbyDeviceBean items; the adapter reads this same list, so changes need
	 * notifyDataSetChanged to appear.
	 */
	private List deviceList = new ArrayList();
	/**
	 * UID of a camera added but not yet logged in; onDestroy removes that camera from
	 * CameraManager unless a successful login cleared this to empty.
	 */
	private String deviceUid;
	private LinearLayout listLayout, connectingLayout;
	/**
	 * Counts handler ticks in the current scan round; onRefresh sets it back to zero.
	 */
	private int scanCount = 0;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped row switches the screen to the connecting view and joins the device with
			// a fixed name and password "admin".
			NearbyDeviceBean bean = deviceAdapter.getItem(position);
			listLayout.setVisibility(View.GONE);
			connectingLayout.setVisibility(View.VISIBLE);
			addCamera(bean.getDeviceUid(), "AP直连设备", "admin");
		}
	};

	@Override
	public void initData() {
		// First scan of the round; the handler message sent next adds four more, so a round scans
		// five times in all.
		p2ptransdk.P2PClientScan(0);
		handler.sendEmptyMessage(1);
	}

	// Repeats the nearby scan once per second, up to five times
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// Drops any pending tick so a refresh during a round never leaves two delayed
					// messages running side by side.
					handler.removeMessages(1);
					scanCount++;
					// Trace: ticks one to four each scan and reschedule; on the fifth tick
					// scanCount is 5, so the round ends.
					if (scanCount < 5) {
						p2ptransdk.P2PClientScan(0);
						handler.sendEmptyMessageDelayed(1, 1000);
					} else {
						refreshLayout.setRefreshing(false);
					}
					break;
			}
		}
	};

	@Override
	public void initParams() {
		EventBus.getDefault().register(this);
	}

	@Override
	public void initViews() {
		setupTitleBar(-1, getResources().getString(R.string.add_device_nearby), 0);
		listLayout = findViewById(R.id.nearby_list_layout);
		connectingLayout = findViewById(R.id.nearby_connecting_layout);
		CallCircleWaveView callCircleWaveView = findViewById(R.id.wave_progress);
		callCircleWaveView.setWaveColor(0x2d78d1);
		ListView listView = findViewById(R.id.lv_nearby_device);
		deviceAdapter = new NearbyDeviceAdapter(this, deviceList);
		listView.setAdapter(deviceAdapter);
		listView.setOnItemClickListener(itemClickListener);
		refreshLayout = findViewById(R.id.swipe_container);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(
				R.color.color_blue,
				R.color.color_green,
				R.color.color_purple,
				R.color.color_red
		);
		// Shows the spinner from the start because initData begins scanning at once; the fifth
		// handler tick turns it off.
		refreshLayout.setRefreshing(true);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_add_nearby);
	}

	@Override
	public void onRefresh() {
		// The message is only queued, so handleMessage runs after this method returns and sees the
		// counter already reset to zero.
		handler.sendEmptyMessage(1);
		scanCount = 0;
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.btn_left:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Removes pending scan ticks so the handler no longer touches refreshLayout after the
		// activity is gone.
		handler.removeCallbacksAndMessages(null);
		if (!TextUtils.isEmpty(deviceUid)) {
			CameraManager.getInstance().removeCamera(deviceUid);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TestEvent testEvent) {
		// Both finish and failure events close this screen; a nearby-device event adds one result
		// to the list.
		switch (testEvent.get_string()) {
			case "com.auvilink.add.finish":
			case "com.auvilink.add.failed":
				finish();
				break;
			case "com.auvilink.nearby.device":
				Bundle bundle = testEvent.get_bundle();
				String deviceUid = bundle.getString("nearbyUid");
				String deviceIp = bundle.getString("nearbyIp");
				LogHelper.logInfo("AddNearbyActivity", "event 搜索到的设备：" + deviceUid + ", " + deviceIp);
				NearbyDeviceBean bean = new NearbyDeviceBean();
				bean.setDeviceIp(deviceIp);
				bean.setDeviceUid(deviceUid);
				// A UID already listed is ignored, so the first IP reported for that device is the
				// one kept.
				if (!deviceList.isEmpty()) {
					boolean exist = false;
					for (int i = 0; i < deviceList.size(); i++) {
						if (((NearbyDeviceBean)deviceList.get(i)).getDeviceUid().equals(deviceUid)) {
							exist = true;
							break;
						}
					}
					if (!exist) {
						deviceList.add(bean);
					}
				} else {
					deviceList.add(bean);
				}
				// Re-sorts after every event, even when nothing was added, so the list order
				// always follows NearbyDeviceComparator.
				Collections.sort(deviceList, new NearbyDeviceComparator());
				deviceAdapter.notifyDataSetChanged();
				break;
		}
	}

	private void addCamera(final String uuid, final String cameraName, final String pwd) {
		LogHelper.logInfo("AddNearbyActivity", "游客状态，先判断cameraManager里有没有，有就提示不要重复添加，直接添加");
		deviceUid = uuid;
		// The connection state arrives through the callback, which passes it on to addDeviceLan
		// with the same UID, name and password.
		CameraManager.getInstance().addCameraAndStartAsync(uuid, cameraName, pwd, "0", false, null,
				p2PConnState -> addDeviceLan(uuid, cameraName, pwd, (P2PConnState) p2PConnState));
	}

	private void addDeviceLan(final String uuid, final String cameraName, String pwd, P2PConnState
			p2PConnState) {
		LogHelper.logDebug("AddNearbyActivity", "addDeviceLan p2PConnState: " + p2PConnState);
		if (p2PConnState == P2PConnState.LOGIN_SUCCESS) {
			LogHelper.logInfo("AddNearbyActivity", "添加成功，存入数据库。");
			String sp;
			// Prefers the device type reported by the live camera object and falls back to the
			// type stored in preferences.
			CameraDevice cameraItem = CameraManager.getInstance().getCamera(uuid);
			if (cameraItem != null) {
				sp = cameraItem.getDeviceType();
			} else {
				sp = prefHelper.getDeviceType();
			}
			LogHelper.logInfo("AddNearbyActivity", "CameraItem里拿到的类型：" + (cameraItem != null ? cameraItem.getDeviceType() : null) +
					"sp里的类型：" + prefHelper.getDeviceType());

			// Clearing the UID keeps onDestroy from removing the camera that the player screen is
			// about to use.
			deviceUid = "";
			Intent playIntent = DeviceTypes.createPlayIntent(AddNearbyActivity.this, sp);
			DeviceInfo info = buildDeviceInfo(uuid, cameraName, sp, pwd);
			playIntent.putExtra("deviceInfo", info);
			startActivity(playIntent);
			finish();
		} else if (p2PConnState == P2PConnState.LOGIN_ERROR_PWD) {
			// Only a wrong password gives feedback here; any other state besides login success
			// leaves the connecting view as it is.
			runOnUiThread(() -> showPasswordError());
		}
	}

	private DeviceInfo buildDeviceInfo(String deviceUid, String deviceName, String sp, String password) {
		DeviceInfo mDeviceInfo = new DeviceInfo();
		mDeviceInfo.strUUID = deviceUid;
		mDeviceInfo.strCameraName = deviceName;
		mDeviceInfo.isShare = false;
		mDeviceInfo.pushIp = "0.0.0.0";
		CameraDevice mCameraItem = CameraManager.getInstance().getCamera(mDeviceInfo.strUUID);
		mDeviceInfo.deviceType = sp;
		// Punch and relay states stay null unless an existing camera uses the new protocol, in
		// which case both start as CONNECTING.
		mDeviceInfo.setPunchState(null);
		mDeviceInfo.setRelayState(null);
		// Without a registered camera the overall P2P state defaults to CONNECTING instead of
		// copying the camera's state.
		if (mCameraItem != null) {
			mDeviceInfo.setP2PConnState(mCameraItem.getP2pState());
			if (mCameraItem.isNewProtocol()) {
				mDeviceInfo.setPunchState(P2PConnState.CONNECTING);
				mDeviceInfo.setRelayState(P2PConnState.CONNECTING);
			}
		} else {
			mDeviceInfo.setP2PConnState(P2PConnState.CONNECTING);
		}
		return mDeviceInfo;
	}

	private void showPasswordError() {
		ToastUtil.showShort(getApplication(), "设备密码错误!!");
	}
}
