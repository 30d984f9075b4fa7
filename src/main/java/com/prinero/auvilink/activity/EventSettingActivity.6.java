package com.prinero.auvilink.activity;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.common.BitmapUtil;
import app.common.CodecUtil;
import app.common.NetworkUtils;
import app.common.ToastUtil;

import app.adapter.WifiAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.MyDeviceInfo;
import com.prinero.auvilink.bean.MyDeviceVoiceSense;
import com.prinero.auvilink.bean.MyPirGap;
import com.prinero.auvilink.bean.MyWhiteLight;
import com.prinero.auvilink.dialog.SingleMotionScheduleDialog;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.CommandBuilder;
import com.prinero.auvilink.widget.LatticeImageView;
import com.prinero.auvilink.widget.WheelView;
import com.prinero.util.LogHelper;
import java.util.List;
import java.util.Timer;
import permission.PermissionHelper;

public class EventSettingActivity extends BaseActivity implements PermissionHelper.PermissionCallbacks{

	private LinearLayout backLayout;

	private String deviceId;
	private String deviceName;
	private String channelNameInput;
	private String imageUrl;
	private String deviceType;
	
	int channelIndex;
	int lastIndex;
	
	private RelativeLayout toolbarLayout;
	private LinearLayout wifiInputLayout;
	
	private LinearLayout alertLayout;
	
	private LinearLayout motionLayout;
	
	private WifiManager wifiManager;
	private List scanResults;
	private ListView itemListView;
	
	private TextView titleText;
	private TextView deviceNameText;
	private ImageView clearIcon;
	private EditText nameEdit;
	
	WheelView hourWheel;
	WheelView minuteWheel;
	List pendingList;
	List completedList;
	
	ProgressBar loadingBar;
	TextView progressText;
	TextView freeSpaceText;
	
	private LatticeImageView latticeView;
	private CheckBox enableCheckBox;
	private TextView statusText;
	private TextView statusText3;
	private SeekBar sensitivitySeekBar;
	private EditText inputEditText;
	private Timer countdownTimer;
	private Timer retryTimer;
	
	private EditText deviceNameEdit;
	private EditText endTimeEdit,confirmEdit;
	

	private TextView whiteLightEnableText;
	private TextView whiteLightPlanText;
	private TextView whiteLightSensityText;//白光敏感度
	
	private int durationSeconds;
	
	private LinearLayout alarmLayout2,alarmLayout3;
	private LinearLayout alarmSettingLayout;
	private LinearLayout bitrateLayout;
	private LinearLayout areaSettingLayout;
	private LinearLayout infraredLayout;
	
	int[] ledPattern;
	private int focusedSlot;

	private byte[] dataBuffer;
	
	int retryCount;
	
	private LinearLayout pirSettingLayout;
	private LinearLayout alarmScheduleLayout;

	private LinearLayout cloudSettingLayout;
	private LinearLayout cloudStorageLayout;
	private LinearLayout holidayLayout;

	private LinearLayout bodySensorLayout;
	private LinearLayout voiceLayout;
	private LinearLayout lightLayout;
	private LinearLayout storageLayout;
	private LinearLayout wifiLayout;
	
	private boolean awaitingWifiReply;

	private byte[] deviceStatusBytes;
	View anchorView;

	private boolean hasSynced=false;

	Bitmap previewBitmap;


	private SingleMotionScheduleDialog.OnScheduleChangeListener scheduleDialogListener;
	private AdapterView.OnItemClickListener itemClickListener;
	private HttpRequestAsyncTask.OnCompleteListener firstCompleteListener;
	private HttpRequestAsyncTask.OnCompleteListener callbackListener;
	private LinearLayout cameraLayout;
	private LinearLayout alarmLayout;

	/**
	 * Snapshots alarmLayout3 before the content is swapped, so the blurred backdrop shows the page
	 * being left.
	 */
	private void inflatePage(int paramInt) {
		previewBitmap = BitmapUtil.captureView(alarmLayout3);//获取当前view背景图片


		// Registered before the new page is added, so the listener runs on the next pass that
		// draws the swapped-in content.
		backLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Removes itself first so the blur is applied once per inflatePage call, not on
				// every frame.
				EventSettingActivity.getBackLayout(EventSettingActivity.this).getViewTreeObserver().removeOnPreDrawListener(this); // 防止重复触发

				EventSettingActivity.getBackLayout(EventSettingActivity.this).buildDrawingCache();

				EventSettingActivity activity = EventSettingActivity.this;
				BitmapUtil.applyBlurBackground(activity, activity.previewBitmap, EventSettingActivity.getBackLayout(activity));


				// Returning true lets the pending draw go ahead.
				return true;
			}
		});


		anchorView = inflateView(paramInt);

		if(paramInt==R.layout.interface_devicechangechannelname) {//修改设备通道名称
			try {

				nameEdit = (EditText) anchorView.findViewById(R.id.edit_devicename);

				// Type "4" keeps the same layout but shows the channel-name title.
				if (deviceType.equals("4")) {
					TextView textTitleName = (TextView) anchorView.findViewById(R.id.tv_devicechangename);
					textTitleName.setText(R.string.aw_modify_channel_name);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(paramInt==R.layout.interface_devicetransfer){//设备转让
			EditText editDeviceId = anchorView.findViewById(R.id.edit_magicid);
			Button btn_siphone_en = anchorView.findViewById(R.id.btn_sphone_en);
			btn_siphone_en.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String key=editDeviceId.getText().toString().trim();
					// An empty entry is rejected before the account check.
					if(key.isEmpty()){
						ToastUtil.showShort(EventSettingActivity.this, getString(R.string.aw_magicinputtip));
						return;
					}
					// Transfer goes ahead only when the entry equals the account stored in
					// preferences.
					if(!key.equals(EventSettingActivity.getPrefHelper(EventSettingActivity.this).getAccount())){
						ToastUtil.showShort(EventSettingActivity.this, getString(R.string.magic_notequaltip));
						return;
					}
					Intent intent = new Intent(EventSettingActivity.this, DeviceMigrateActivity.class);
					intent.putExtra("DEVICE_ID", EventSettingActivity.getDeviceId(EventSettingActivity.this));
					intent.putExtra("deviceInfo", EventSettingActivity.getDeviceInfo(EventSettingActivity.this));
					EventSettingActivity.this.startActivity(intent);
				}
			});

		}else if(paramInt==R.layout.interface_cloudsetting){//修改云存储密码
			try {
				clearIcon = (ImageView) anchorView.findViewById(R.id.image_clearpass);
				deviceNameEdit=anchorView.findViewById(R.id.edit_strgpassword);
				endTimeEdit=anchorView.findViewById(R.id.edit_strgolpwStime);
				confirmEdit=anchorView.findViewById(R.id.edit_beconfirmpassword);
				// Watchers and filters need the three fields above, so they are attached only
				// after lookup.
				watchPasswordInput();
				applyInputFilters();

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(paramInt==R.layout.wifi_configualtion_main){//配置WiFi
			try {
				// startScan only requests a scan; getScanResults returns the latest results the
				// system holds, which may come from an earlier scan.
				wifiManager.startScan();
				scanResults = wifiManager.getScanResults();
				if (scanResults != null) {
					LogHelper.logInfo("ilt-g", "获取到WiFi列表 "+scanResults.size());

					for (Object o : scanResults) {
						ScanResult s = (ScanResult) o;

						LogHelper.logDebug("TAG", "获取到WiFi列表 scanResult: "+s);
					}

					// 使用listview,展示扫描到的wifi
					itemListView = (ListView) anchorView.findViewById(R.id.list);
					WifiAdapter myWifiAdapter = new WifiAdapter(this, scanResults);

					itemListView.setAdapter(myWifiAdapter);
					itemListView.setOnItemClickListener(itemClickListener);

				} else {
					LogHelper.logInfo("ilt-g", "获取到WiFi列表为 null");
				}

				Button cancelButton = (Button) anchorView.findViewById(R.id.cancle);
				Button connectButton = (Button) anchorView.findViewById(R.id.connect_wifi);

				cancelButton.setOnClickListener(EventSettingActivity.this);
				connectButton.setOnClickListener(EventSettingActivity.this);

				wifiInputLayout = (LinearLayout) anchorView.findViewById(R.id.content_k0);
				inputEditText = (EditText) anchorView.findViewById(R.id.content_name);
				statusText3 = (TextView) anchorView.findViewById(R.id.connect_status);

				// The page opens with the network list shown and the manual input row hidden.
				itemListView.setVisibility(View.VISIBLE);
				wifiInputLayout.setVisibility(View.GONE);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(paramInt==R.layout.interface_cloudsretdded){//存储区域划分
			try{
				latticeView = anchorView.findViewById(R.id.zoom_image_view);
				if(latticeView !=null){
					statusText = (TextView)anchorView.findViewById(R.id.storage_insert_txt_b);
					sensitivitySeekBar= (SeekBar)anchorView.findViewById(R.id.cloudstorage_seekbar);
					sensitivitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							EventSettingActivity.getStatusText(EventSettingActivity.this).setText(getResources().getString(R.string.aw_storagetag)+progress+"/"+seekBar.getMax());
						}
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}
					});
					// The bar starts from the stored count and position until the lattice reports
					// a change.
					sensitivitySeekBar.setMax(channelIndex);
					sensitivitySeekBar.setProgress(lastIndex);
					LogHelper.logInfo("itl：","设置到新View的Max："+channelIndex+"新progress："+lastIndex);

					enableCheckBox =anchorView.findViewById(R.id.cloudstorage_cbox);
					// retryCount == 1 is the one value that both ticks the box and lets lattice
					// cells be clicked.
					enableCheckBox.setChecked(retryCount == 1);
					latticeView.setClickEnable(retryCount == 1);
					enableCheckBox .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
							EventSettingActivity.getLatticeView(EventSettingActivity.this).setClickEnable(b);
						}
					});
					latticeView .setSomeListener(new LatticeImageView.OnLatticeListener() {
						@Override
						public void onLatticeChanged(int paramInt, int[] paramArrayOfInt) {
							// Counts cells whose state is 0; this count becomes the new bar
							// maximum. With 7 such cells, max is 7 and progress is 7/2 = 3.
							int cout = 0;
							for (int value : paramArrayOfInt) {
								if (value == 0) {
									cout++;
								}
							}
							channelIndex=cout;

							EventSettingActivity.getSensitivitySeekBar(EventSettingActivity.this).setMax(cout);
							EventSettingActivity.getSensitivitySeekBar(EventSettingActivity.this).setProgress(cout/2);
						}
					});

					imageUrl = getDeviceImageUrl(deviceId);
					// Both caches are skipped, so each time the page opens the image is loaded
					// from imageUrl again.
					Glide.with(this).load(imageUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(latticeView);
					// Grid size is set before the cell states are loaded into it.
					latticeView.setGridSize(focusedSlot, durationSeconds);

					latticeView.setCellStates(ledPattern);//装载数据
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		} else if(paramInt==R.layout.interface_unifiedplan){//告警计划

			try {

				bindScheduleViews(anchorView);


			}catch (Exception e){
				e.printStackTrace();
			}

		} else if(paramInt==R.layout.interface_voicesenstytyvew){//音频灵敏度
			setupVoiceSenseView(anchorView);
		}else if(paramInt==R.layout.interface_cloudstorage_management1){//存储管理控制
			((Button)anchorView.findViewById(R.id.button_ap_success)).setOnClickListener(this);
			loadingBar = (ProgressBar)anchorView.findViewById(R.id.storage_loading);
			progressText = (TextView)anchorView.findViewById(R.id.storage_insertext);
			freeSpaceText = (TextView)anchorView.findViewById(R.id.storage_useableext);
			LogHelper.logInfo("itl-max","进入SD卡管理");
			if(MyDeviceInfo.Instant().getResult() != null){
				String total= MyDeviceInfo.Instant().getResult().totalSpace;
				String free = MyDeviceInfo.Instant().getResult().freeSpace;
				if(!TextUtils.isEmpty(total) && !TextUtils.isEmpty(free)){
					// Only the text before the first space is used, and it must parse as an
					// integer. This branch has no try, so a non-numeric value throws out of
					// inflatePage.
					int innerTotal = Integer.parseInt(total.split(" ")[0]);
					int freeCurrent=Integer.parseInt(free.split(" ")[0]);
					double Percent = percent(freeCurrent,innerTotal);
					LogHelper.logInfo("itl-max","最大为："+innerTotal);
					LogHelper.logInfo("itl-max","可用为："+freeCurrent);
					LogHelper.logInfo("itl-max","百分比："+Percent);

					// percent(...) is treated as a fraction. 0.257 gives 25 free and 75 used,
					// because the cast truncates.
					int fpercent = (int)(Percent*100.0);//可用
					int percent =100- fpercent;//使用
					loadingBar.setProgress(percent);
					progressText.setText(getResources().getString(R.string.aw_insertext)+percent+"%");
					freeSpaceText.setText(getResources().getString(R.string.aw_useableext)+fpercent+"%");

				}

			}


		} else if (paramInt == R.layout.interface_pirinterval) {//PIR间隔
			try {
				hourWheel = (com.prinero.auvilink.widget.WheelView) anchorView.findViewById(R.id.pir_drop_down1);
				minuteWheel = (com.prinero.auvilink.widget.WheelView) anchorView.findViewById(R.id.pir_drop_down2);
				pendingList.clear();
				completedList.clear();
				// Eleven hour items (0 to 10) and sixty minute items (0 to 59).
				for (int i = 0; i < 11; ++i) {
					pendingList.add(i + getResources().getString(R.string.sniff_time_hour));
				}
				for (int i = 0; i < 60; ++i) {
					completedList.add(i + getResources().getString(R.string.sniff_time_min));
				}
				hourWheel.setOffset(1);
				hourWheel.setItems(pendingList);
				hourWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onItemSelected(int selectedIndex, String item) {
						LogHelper.logDebug("itl-t", "[Dialog]" + "selectedIndex: " + selectedIndex + ", item: " + item);
						// The index passed here is one above getSeletedIndex, as the minute
						// listener's +1 checks show. So 11 is the last hour item (10), whose
						// minutes are forced back to 0.
						if (selectedIndex == 11)
							minuteWheel.setSeletion(0);
						//不能小于3分钟
						if (selectedIndex == 1 && (minuteWheel.getSeletedIndex() + 1) < 4)
							minuteWheel.setSeletion(3);
					}
				});
				minuteWheel.setOffset(1);
				minuteWheel.setItems(completedList);
				minuteWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onItemSelected(int i, String s) {
						if ((hourWheel.getSeletedIndex() + 1) == 11)
							minuteWheel.setSeletion(0);
						//不能小于3分钟
						if ((hourWheel.getSeletedIndex() + 1) == 1 && (minuteWheel.getSeletedIndex() + 1) < 4)
							minuteWheel.setSeletion(3);
					}
				});
				// status is split into whole hours and remaining minutes, e.g. 125 selects hour 2
				// and minute 5. Values of 3 or less only select minute 3.
				int status = MyPirGap.Instance().getResult().status;
				if (status > 3) {
					int mCount = status / 60;
					int sCount = status % 60;

					hourWheel.setSeletion(mCount);
					minuteWheel.setSeletion(sCount);
				} else {
					minuteWheel.setSeletion(3);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(paramInt==R.layout.interface_abouttitltle1){//版本信息
			try{
					TextView deviceTypeText = (TextView)anchorView.findViewById(R.id.aboutv_cartype);//设备型号
					TextView firmVersionText = (TextView)anchorView.findViewById(R.id.aboutv_firmversion);//固件版本
					TextView manuFactureText = (TextView)anchorView.findViewById(R.id.aboutv_produce);//厂商
					TextView batteryText = (TextView)anchorView.findViewById(R.id.aboutv_power);

					toolbarLayout = (RelativeLayout)anchorView.findViewById(R.id.about_rl_registerable);//设备与软件升级

					if(MyDeviceInfo.Instant().getResult() != null){

						deviceTypeText.setText(MyDeviceInfo.Instant().getResult().deviceType);
						firmVersionText.setText(MyDeviceInfo.Instant().getResult().firmVersion);
						manuFactureText.setText(MyDeviceInfo.Instant().getResult().manuFacture);
					 	batteryText.setText(MyDeviceInfo.Instant().getResult().battery);
					  	// dataBuffer must hold at least 8 bytes. A 0 at index 7 hides the upgrade
					  	// row.
					  	if (dataBuffer != null) {
							if (dataBuffer[7] == 0) {
								toolbarLayout.setVisibility(View.GONE);
							}
						}
					}
				
			}catch (Exception e){
				e.printStackTrace();
			}
		} else if(paramInt == R.layout.interface_commumication){

			// Types 1, 2 and 5 hide this button, the same set isSimpleDeviceType tests.
			if(deviceType.equals("1"))
			{
				anchorView.findViewById(R.id.button_ap_success).setVisibility(View.GONE);
			}
			if(deviceType.equals("2"))
			{
				anchorView.findViewById(R.id.button_ap_success).setVisibility(View.GONE);

			}
			if(deviceType.equals("5"))
			{
				anchorView.findViewById(R.id.button_ap_success).setVisibility(View.GONE);
			}
		}
		// Each button sits in its own try because most layouts lack some of these ids. A null
		// lookup then fails only its own listener and leaves the rest wired.
		try {
			((Button) anchorView.findViewById(R.id.refresh_time)).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			((Button) anchorView.findViewById(R.id.refresh_info)).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Button button = (Button) anchorView.findViewById(R.id.button_ap_success);
			button.setOnClickListener(this);

			if (paramInt == R.layout.interface_deviceconstructsuccess) {
				// While a Wi-Fi reply is awaited, the page shows this button and hides the alarm
				// and cloud buttons.
				if (this.awaitingWifiReply) {
					button.setVisibility(View.VISIBLE);
					anchorView.findViewById(R.id.button_alarmmessage).setVisibility(View.GONE);
					anchorView.findViewById(R.id.button_cloudservices).setVisibility(View.GONE);

					// Type 5 turns this button into software upgrade and hides Wi-Fi config. Other
					// types relabel both buttons.
					if (deviceType.equals("5")) {
						button.setText(getResources().getString(R.string.button_softwareupgrade));
						((Button)anchorView.findViewById(R.id.button_intelligencewificonfig)).setVisibility(View.GONE);
					}else {
						button.setText(getResources().getString(R.string.aw_button_setverson));
						((Button)anchorView.findViewById(R.id.button_intelligencewificonfig))
								.setText(getResources().getString(R.string.aw_button_setalam));
					}
				} else {
					button.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			((Button) anchorView.findViewById(R.id.button_alarmmessage)).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			((Button) anchorView.findViewById(R.id.button_cloudservices)).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			((Button) anchorView.findViewById(R.id.button_intelligencewificonfig)).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			((Button) anchorView.findViewById(R.id.button_cameramessage)).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			((Button) anchorView.findViewById(R.id.button_softwareupgrade)).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			((Button) anchorView.findViewById(R.id.button_aboutv)).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The new page replaces whatever backLayout held before.
		backLayout.removeAllViews();
		backLayout.addView(anchorView);
		backLayout.setVisibility(View.VISIBLE);
	}
	private void updateWhiteLightEnable() {
		// Element 3 of toBits(deviceStatusBytes[7]) gates white-light display. When it is 0 the
		// text is left untouched. deviceStatusBytes must hold at least 8 bytes.
		int dT = CodecUtil.toBits(deviceStatusBytes[7])[3];
		if (dT == 0) { return; }
		int enable = MyWhiteLight.Instant().getResult().enable;
		// 0 shows "off" and any positive value shows the default text. A negative value shows
		// nothing and calls checkWhiteLightEnable instead.
		if (enable > -1) {
			String str = getString(R.string.aw_default);
			if (enable == 0) {
				str = getString(R.string.aw_turnoff);
			}
			whiteLightEnableText.setText(str);
		} else {
			checkWhiteLightEnable();
		}
	}
	private void setupVoiceSenseView(View view) {
		try {
			SeekBar seekBar = (SeekBar) view.findViewById(R.id.seek_sound_sensitivity);
			TextView textValue = (TextView) view.findViewById(R.id.tv_sensibility);
			int sensi = MyDeviceVoiceSense.Instant().getResult().sensitivity;
			// 0 shows "off" but puts the bar at 120 - 50 = 70.
			if (sensi == 0) {
				textValue.setText(getString(R.string.aw_turnoff));
				sensi = 120;
			} else if (sensi == -1) {
				textValue.setText(getString(R.string.aw_musicdefault));
			} else {
				textValue.setText(sensi + " " + getText(R.string.aw_musicdefault));
			}
			// Bar position is sensitivity minus 50, e.g. 80 gives 30. SeekBar clamps out-of-range
			// values, so -1 (giving -51) ends at the bar's minimum.
			seekBar.setProgress(sensi - 50);
			seekBar.setOnSeekBarChangeListener(new VoiceSenseSeekBarListener(this, textValue));
		} catch (Exception e) {
		}
	}
	private void requestCommand2074() {
		// Four-byte buffer with nothing written. It is sent with the builder's own position.
		CommandBuilder builder = new CommandBuilder(4);
		CameraManager.getInstance().sendControlData(deviceId, 2074, 100, builder.data, builder.position);
	}
	private void updateWhiteLightPlan() {
		int dT = CodecUtil.toBits(deviceStatusBytes[7])[3];
		if (dT == 0) { return; }
		int plan = MyWhiteLight.Instant().getPlan().plan;
		// Positive shows the default text and 0 shows "off". A negative value calls
		// checkWhiteLightPlan instead.
		if (plan > 0) {
			whiteLightPlanText.setText(R.string.aw_default);
		} else if (plan == 0) {
			whiteLightPlanText.setText(getString(R.string.aw_turnoff));
		} else {
			checkWhiteLightPlan();
		}
	}
	private boolean isSimpleDeviceType() {
		return deviceType.equals("1") || deviceType.equals("2") || deviceType.equals("5");
	}
	private void requestCommand2114() {
		// Two-byte buffer with nothing written before sending.
		CommandBuilder builder = new CommandBuilder(2);
		CameraManager.getInstance().sendControlData(deviceId, 2114, 100, builder.data, builder.position);
	}
	private void updateWhiteLightSensity() {
		int dT = CodecUtil.toBits(deviceStatusBytes[7])[3];
		if (dT == 0) { return; }
		int sensity = MyWhiteLight.Instant().getSensity().sensity;
		// Same rule as the enable text: 0 is "off", positive is default, negative calls
		// checkWhiteLightSensity.
		if (sensity > -1) {
			String str = getString(R.string.aw_default);
			if (sensity == 0) {
				str = getString(R.string.aw_turnoff);
			}
			whiteLightSensityText.setText(str);
		} else {
			checkWhiteLightSensity();
		}
	}
	private void requestCommand2024() {
		CommandBuilder builder = new CommandBuilder(4);
		// Body is two zero shorts, filling the four-byte buffer. 2028 and 2068 send the same body.
		builder.writeShort((short)0);
		builder.writeShort((short)0);
		CameraManager.getInstance().sendControlData(deviceId, 2024, 100, builder.data, builder.position);
	}
	private void requestCommand2028() {
		CommandBuilder builder = new CommandBuilder(4);
		builder.writeShort((short)0);
		builder.writeShort((short)0);
		CameraManager.getInstance().sendControlData(deviceId, 2028, 100, builder.data, builder.position);
	}
	private void requestCommand2068() {
		CommandBuilder builder = new CommandBuilder(4);
		builder.writeShort((short)0);
		builder.writeShort((short)0);
		CameraManager.getInstance().sendControlData(deviceId, 2068, 100, builder.data, builder.position);
	}
	private void checkWifiPermissionAndScan() {
		String[] wifiPermission = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE};
		boolean isConnection=NetworkUtils.isWifiConnected(getApplicationContext());
		// Only when another network is up but Wi-Fi is not does the Wi-Fi dialog show. With no
		// network at all, the flow falls through to the permission check.
		if(!isConnection&&NetworkUtils.isNetworkAvailable(this)) {
			LogHelper.logInfo("itl-per","没连接Wifi");
			showWifiDialog();
			return;
		}

		if (PermissionHelper.hasPermissions(this, wifiPermission)) {
			LogHelper.logInfo("itl-per","连接了 Wifi");
			wifiManager.startScan();
			scanResults = wifiManager.getScanResults();
			// An empty scan list leads to the location dialog instead of the Wi-Fi page.
			if(scanResults.size()>0) {
				inflatePage(R.layout.wifi_configualtion_main);
			}else {
				showLocationPermissionDialog();
			}
		} else {
			LogHelper.logInfo("itl-per","连接了 Wifi 但是 没权限");
			// Request code 1 identifies this request in the permission callbacks.
			PermissionHelper.requestPermissions(this,getString(R.string.aw_permissionwifiinfo),1 , wifiPermission);
		}
	}

	private void handleSaveResult(Boolean paramBoolean) {
		// Unboxing requires a non-null Boolean. Only true returns to page 0.
		if (paramBoolean) {
			switchPage(0);
		}
	}

	private void saveChannelName(String deviceId, String channelId, String channelType, String channelProtocol, String channelNumber) {
		String channelName = nameEdit.getText().toString().trim();
		// The label, the field and the local store are all updated before the request is sent,
		// whatever the server later answers.
		deviceNameText.setText(channelName);
		channelNameInput=channelName;
		saveChannelNameToDb();
		HttpRequestAsyncTask http = new HttpRequestAsyncTask(this);
		http.execute(RequestMaker.getInstance().modifyDeviceChannelName(EventSettingActivity.this, deviceId, channelId, channelType, channelProtocol, channelNumber));
		http.setOnCompleteListener(callbackListener);
	}
}
