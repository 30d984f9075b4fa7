package com.prinero.auvilink.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.common.CodecUtil;
import app.common.ToastUtil;
import com.prinero.auvilink.bean.MyDormancyItem;
import com.prinero.auvilink.bean.MyFaceDetection;
import com.prinero.auvilink.bean.MyFlipPicture;
import com.prinero.auvilink.bean.MyInfraredLight;
import com.prinero.auvilink.bean.MyMotionSchedule;
import com.prinero.auvilink.bean.MyMoveInfo;
import com.prinero.auvilink.bean.MyToneSettings;
import com.prinero.auvilink.bean.MyVibrateAlarm;
import com.prinero.auvilink.bean.MyWhiteLight;
import com.prinero.auvilink.dialog.SingleMotionScheduleDialog;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.widget.LatticeImageView;
import com.prinero.auvilink.widget.WheelView;
import com.prinero.util.LogHelper;
import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Device settings screen. One click handler and one main-thread event handler drive every
 * sub-page. The shared buttons act on whichever sub-page currentMode names.
 */
public class EventSettingActivity extends BaseActivity implements qm.b_2.a_2 {

    WheelView hourWheel;
    WheelView minuteWheel;
    private LatticeImageView latticeView;
    private CheckBox enableCheckBox;
    private SeekBar sensitivitySeekBar;
    boolean isAlarmOn;
    Disposable countdownDisposable;
    int retryCount;
    private int currentMode;
    int lastIndex;
    private List scanResults;
    int channelIndex;
    private WifiManager wifiManager;
    private int focusedSlot;
    private LinearLayout hintLayout;
    private int durationSeconds;
    private ListView itemListView;
    private Timer retryTimer;
    int[] ledPattern;
    private TextView statusText2;
    private boolean optionFlag;
    View anchorView;
    private boolean bellWakeFlag;
    Bitmap previewBitmap;
    private EditText inputEdit;
    private String inputText;
    private byte[] deviceStatusBytes;
    private boolean hasPendingChanges;
    private LinearLayout settingLayout;
    private LinearLayout optionLayout;
    private LinearLayout detailLayout;
    private LinearLayout alarmLayout2;
    private String deviceId;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private TextView enableText;
    private TextView ledColorText;
    private LinearLayout extraLayout;
    private LinearLayout backLayout;
    private SingleMotionScheduleDialog motionDialog;
    private int pollCounter = 0;
    private boolean isPaused = false;
    private boolean restartPending = false;
    private boolean hasSynced = false;
    private boolean firstLoad = true;
    private boolean settingSent;
    private int selectedValue;
    private Handler uiHandler;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private View.OnClickListener clickListener;
    private BroadcastReceiver responseReceiver;
    private HttpRequestAsyncTask.OnCompleteListener callbackListener;

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickEvent(View view) {
        // The ids in the first group below are buttons reused by several sub-pages. Their action
        // depends on currentMode, which is compared against the same layout ids that are passed to
        // inflatePage further down.
        switch (view.getId()){
            case 2131362407:
                backLayout.setVisibility(backLayout.GONE);
                break;
            case 2131362439:
                switch (currentMode){
                    case 2131558681:
                        saveName();
                        break;
                    case 2131558682:
                        savePassword();
                        break;
                    case 2131558683:
                        showResetConfirmDialog();
                        break;
                    case 2131558684:
                        settingSent = true;
                        sendTimeSync(deviceId);
                        if (backLayout.getVisibility()==backLayout.VISIBLE) backLayout.setVisibility(backLayout.GONE);
                        break;
                    case 2131558685:
                        settingSent = true;
                        syncTimezone();
                        if (backLayout.getVisibility()==backLayout.VISIBLE) backLayout.setVisibility(backLayout.GONE);
                        break;
                    case 2131558686:
                        setDormancy(1);
                        break;
                    case 2131558687:
                        setFaceDetection(1);
                        break;
                    case 2131558688:
                        sendBodySensitySetting(4);
                        break;
                    case 2131558689:
                        ledPattern = latticeView.getSelectedArray();
                        int[] nowTimer = new int[ledPattern.length];
                        // Selected cells are sent as 0, unselected as 1
                        for (int i = 0; i < ledPattern.length; i++) {
                            nowTimer[i] = ledPattern[i] == 1? 0:1;
                        }
                        // Here retryCount holds the enable flag (1 when the box is checked, 0
                        // otherwise), in the same form the 2166 response delivers it.
                        retryCount = enableCheckBox.isChecked() ? 1:0;
                        lastIndex = sensitivitySeekBar.getProgress();
                        // Enabling with sensitivity 0 is refused with a toast. Nothing is sent and
                        // the page stays open.
                        if (sensitivitySeekBar.getProgress() == 0 && retryCount == 1){
                            Toast.makeText(this, getResources().getString(2131953221), Toast.LENGTH_SHORT).show();

                        }else{
                            // focusedSlot and durationSeconds are the grid's lines and columns
                            // from the 2166 response. A 3 by 4 grid sends 12 inverted cells.
                            sendScheduleBytes(retryCount,focusedSlot,durationSeconds,lastIndex,nowTimer);
                            enableText.setText(retryCount == 1 ? getResources().getString(2131952493):getResources().getString(2131952191));
                            backLayout.setVisibility(backLayout.GONE);
                        }
                        break;
                    case 2131558690:
                        // This sends the opposite of the current flip state: 0 sends (1,1) and 1
                        // sends (0,0). Any other value, such as the unset -1, sends nothing, but
                        // the page still closes.
                        if (MyFlipPicture.Instant().getResult().flip == 0){
                            setMoveSensitivity((byte)1,(byte)1);
                        }else if (MyFlipPicture.Instant().getResult().flip == 1){
                            setMoveSensitivity((byte)0,(byte)0);
                        }
                        if (backLayout.getVisibility()==backLayout.VISIBLE) backLayout.setVisibility(backLayout.GONE);
                        break;
                    case 2131558692:
                        sendDeviceClick(1);
                        break;
                    case 2131558693:
                        setInfraredLight(1);
                        if (backLayout.getVisibility()==backLayout.VISIBLE) backLayout.setVisibility(backLayout.GONE);
                        break;
                    case 2131558694:
                        sendLedColor(0);
                        break;
                    case 2131558697:
                        sendMoveCommand(4);
                        break;
                    case 2131558698:
                        // The first wheel's index counts 60 and the second counts 1. Indexes 2 and
                        // 15 give 2 * 60 + 15 = 135.
                        int allSecond = hourWheel.getSeletedIndex() * 60 + minuteWheel.getSeletedIndex();
                        LogHelper.logInfo("itl-t","选中了：" + allSecond + "秒");
                        setPirGap(allSecond);
                        break;
                    case 2131558701:
                        sendStatusIndicatorCommand(1);
                        break;
                    case 2131558702:
                        sendToneSetting(0);
                        break;
                    case 2131558703:
                        applyCloudStorage(1);
                        break;
                    case 2131558704:
                        sendVibrateSetting((byte) 1);
                        break;
                    case 2131558705:
                        sendDpiSetting((short) 1);
                        break;
                    case 2131558706:
                        setRecordMode(2);
                        break;
                    case 2131558707:
                        sendVoiceLightSetting(0);
                        break;
                    case 2131558709:
                        sendWhiteLightSetting(1);
                        if (backLayout.getVisibility()==backLayout.VISIBLE) backLayout.setVisibility(backLayout.GONE);
                        break;
                    case 2131558711:
                        sendWhiteLightSensity(1);
                        if (backLayout.getVisibility()==backLayout.VISIBLE) backLayout.setVisibility(backLayout.GONE);
                        break;
                    default:break;
                }
                break;
            case 2131362440:
                switch (currentMode){
                    case 2131558686:
                        setDormancy(0);
                        break;
                    case 2131558687:
                        setFaceDetection(0);
                        break;
                    case 2131558688:
                        sendBodySensitySetting(3);
                        break;
                    case 2131558690:
                        if (backLayout.getVisibility()==backLayout.VISIBLE) backLayout.setVisibility(backLayout.GONE);
                        break;
                    case 2131558693:
                        setInfraredLight(0);
                        if (backLayout.getVisibility()==backLayout.VISIBLE) backLayout.setVisibility(backLayout.GONE);
                        break;
                    case 2131558694:
                        sendLedColor(1);
                        break;
                    case 2131558697:
                        sendMoveCommand(3);
                        break;
                    case 2131558702:
                        sendToneSetting(1);
                        break;
                    case 2131558703:
                        applyCloudStorage(0);
                        break;
                    case 2131558704:
                        sendVibrateSetting((byte) 0);
                        break;
                    case 2131558705:
                        sendDpiSetting((short) 0);
                        break;
                    case 2131558706:
                        setRecordMode(1);
                        break;
                    case 2131558707:
                        sendVoiceLightSetting(1);
                        break;
                    case 2131558709:
                        sendWhiteLightSetting(0);
                        if (backLayout.getVisibility()==backLayout.VISIBLE) backLayout.setVisibility(backLayout.GONE);
                        break;
                    case 2131558711:
                        sendWhiteLightSensity(0);
                        if (backLayout.getVisibility()==backLayout.VISIBLE) backLayout.setVisibility(backLayout.GONE);
                        break;
                    default:break;
                }
                break;
            case 2131362441:
                switch (currentMode){
                    case 2131558688:
                        sendBodySensitySetting(2);
                        break;
                    case 2131558693:
                        setInfraredLight(2);
                        if (backLayout.getVisibility()==backLayout.VISIBLE) backLayout.setVisibility(backLayout.GONE);
                        break;
                    case 2131558694:
                        sendLedColor(2);
                        break;
                    case 2131558697:
                        sendMoveCommand(2);
                        break;
                    case 2131558705:
                        sendDpiSetting((short) 2);
                        break;
                    case 2131558706:
                        setRecordMode(0);
                        break;
                    case 2131558707:
                        sendVoiceLightSetting(2);
                        break;
                    default:break;
                }
                break;
            case 2131362442:
                switch (currentMode){
                    case 2131558688:
                        sendBodySensitySetting(1);
                        break;
                    case 2131558694:
                        sendLedColor(3);
                        break;
                    case 2131558697:
                        sendMoveCommand(1);
                        break;
                    case 2131558707:
                        sendVoiceLightSetting(3);
                        break;
                    default:break;
                }
                break;
            case 2131362443:
                switch (currentMode){
                    case 2131558688:
                        sendBodySensitySetting(0);
                        break;
                    case 2131558694:
                        sendLedColor(4);
                        break;
                    case 2131558697:
                        // The dialog hands back its result as an Object, and it is cast to Boolean
                        // here.
                        showConfirmDialog( result -> {
                            EventSettingActivity.handleResult(EventSettingActivity.this, (Boolean) result);
                        });
                        break;
                    default:break;
                }
                break;
            case 2131362444:
                // This button only acts on that one page. The next id sends colour 6 whatever page
                // is open.
                if (currentMode == 2131558694) {
                    sendLedColor(5);
                }
                break;
            case 2131362445:
                sendLedColor(6);
                break;
            case 2131362552:
                switch (currentMode){
                    case 2131558692:
                        sendDeviceClick(0);
                        break;
                    case 2131558701:
                        sendStatusIndicatorCommand(0);
                        break;
                    default:break;
                }
                break;
            case 2131363126:
                // Back is handled in layers: the schedule dialog closes first, then the open
                // sub-page, then the settings panel when bit 3 of status byte 7 is set. Only after
                // that does the screen finish with result 257. This reads deviceStatusBytes[7], so
                // it needs the function bytes from the checkfunction event, at least 8 of them.
                // onKeyDown repeats the same order.
                if (motionDialog.getVisibility() == View.VISIBLE){
                    motionDialog.setVisibility(View.GONE);
                }else if (backLayout.getVisibility() == View.VISIBLE){
                    backLayout.setVisibility(View.GONE);
                }else if (CodecUtil.toBits(deviceStatusBytes[7])[3] == 1 && alarmLayout2.getVisibility() == View.GONE){
                    toggleSettingsPanel();
                }else{
                    finishWithResult(257);
                    finish();
                }
                return;
            case 2131363367:
                if (backLayout.getVisibility()==backLayout.VISIBLE) backLayout.setVisibility(backLayout.GONE);
                break;
            case 2131363368:
                inflatePage(2131558688);
                return;
            case 2131363390:
                inflatePage(2131558679);
                return;
            case 2131363391:
                showModeDialog();
                return;
            case 2131363392:
                inflatePage(2131558681);
                return;
            case 2131363394:
                inflatePage(2131558682);
                return;
            case 2131363396:
                inflatePage(2131558684);
                return;
            case 2131363397:
                inflatePage(2131558685);
                return;
            case 2131363398:
                // Clearing isPaused lets the next update_device response be handled again.
                // firstLoad stays true until the first such response arrives.
                isPaused = false;
                if (firstLoad) {
                    ToastUtil.showShort(getApplicationContext(),(String) getText(2131954159));
                }else{
                    if (restartPending){
                        ToastUtil.showShort(getApplicationContext(),(String) getText(2131954238));
                        showOptionDialog();
                    }else {
                        if (hasSynced){
                            showOptionDialog();
                        }else {
                            ToastUtil.showShort(getApplicationContext(),(String) getText(2131953231));
                        }
                    }
                }
                return;
            case 2131363400:
                // A result of -1 means the setting has not been reported yet. The page is refused
                // with a toast until a value arrives.
                if (MyDormancyItem.Instant().getResult().result == -1) {
                    ToastUtil.showLongResource(getApplication(),2131953269);
                    return;
                }else{
                    inflatePage(2131558686);
                }
                return;
            case 2131363407:
                if (MyFaceDetection.Instant().getResult().result == -1) {
                    ToastUtil.showLongResource(getApplication(),2131953269);
                    return;
                }else{
                    inflatePage(2131558687);
                }
                return;
            case 2131363413:
                // While hasPendingChanges is true, a toast is shown and the page does not open.
                if (hasPendingChanges) {
                    ToastUtil.showShortText(this, getString(2131953220));
                }else{
                    inflatePage(2131558683);
                }
                return;
            case 2131363422:
                inflatePage(2131558692);
                return;
            case 2131363424:
                if (MyInfraredLight.Instant().getResult().sensitivity == -1) {
                    ToastUtil.showLongResource(getApplication(),2131953269);
                }else{
                    inflatePage(2131558693);
                }
                return;
            case 2131363439:
                inflatePage(2131558694);
                return;
            case 2131363440:
                inflatePage(2131558695);
                return;
            case 2131363452:
                inflatePage(2131558696);
                return;
            case 2131363454:
                inflatePage(2131558697);
                return;
            case 2131363458:
                // The grid page needs its dimensions from the 2166 response. If either is still 0,
                // the page does not open and the support query is sent again.
                if (focusedSlot != 0 && durationSeconds != 0){
                    inflatePage(2131558689);
                }else{
                    checkSupportAndQuery();
                    ToastUtil.showLongResource(getApplication(),2131953269);
                }
                return;
            case 2131363467:
                if (MyFlipPicture.Instant().getResult().flip == -1) {
                    ToastUtil.showLongResource(getApplication(),2131953269);
                    return;
                }else{
                    inflatePage(2131558690);
                }
                return;
            case 2131363468:
                inflatePage(2131558698);
                return;
            case 2131363495:
                inflatePage(2131558701);
                return;
            case 2131363499:
                if (MyToneSettings.Instant().getResult().tone == -1) {
                    ToastUtil.showLongResource(getApplication(),2131953269);
                }else{
                    inflatePage(2131558702);
                }
                return;
            case 2131363504:
                if (MyVibrateAlarm.Instant().getResult().vibration == -1) {
                    ToastUtil.showLongResource(getApplication(),2131953269);
                }else{
                    inflatePage(2131558704);
                }
                return;
            case 2131363506:
                inflatePage(2131558705);
                return;
            case 2131363507:
                inflatePage(2131558706);
                return;
            case 2131363508:
                inflatePage(2131558703);
                return;
            case 2131363509:
                inflatePage(2131558707);
                return;
            case 2131363510:
                inflatePage(2131558708);
                return;
            case 2131363512:
                toggleSettingsPanel();
                return;
            case 2131363513:
                if (MyWhiteLight.Instant().getResult().enable == -1) {
                    ToastUtil.showLongResource(getApplication(),2131953269);
                }else{
                    inflatePage(2131558709);
                }
                return;
            case 2131363514:
                Intent intent = new Intent(EventSettingActivity.this,WhiteLedPlanActivity.class);
                intent.putExtra("DeviceUID",deviceId);
                startActivity(intent);
                break;
            case 2131363515:
                String sensitivityValue = getResources().getString(2131952220);
                // When the stored motion sensitivity equals the compared resource string, this
                // page is blocked before the white-light state is checked. An empty or missing
                // sensitivity skips that block.
                if (!TextUtils.isEmpty(MyMoveInfo.Instant().getResult().sensitivity)) {
                    if (MyMoveInfo.Instant().getResult().sensitivity.equals(sensitivityValue)) {
                        ToastUtil.showLong(getApplication(),"当前功能不可用 请开启移动侦测后重试");
                        return;
                    }
                }
                if (MyWhiteLight.Instant().getResult().enable == -1) {
                    ToastUtil.showLongResource(getApplication(),2131953269);
                    return;
                }else{
                    inflatePage(2131558711);
                }
                return;
            case 2131363517:
                confirmInput();
                return;
            case 2131364652:
                onPrimaryActionClick();
                return;
            case 2131364653:
                onSecondaryActionClick();
                return;
            case 2131364989:
                hintLayout.setVisibility(View.GONE);
                itemListView.setVisibility(View.VISIBLE);
                return;
            case 2131364990:
                startNextStep();
                return;
            default:break;
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered first, so no response arrives while the rest of the state
        // is torn down.
        unregisterReceiver(responseReceiver);
        super.onDestroy();
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        // This removes the activity from the event bus, so onEventMainThread is no longer called.
        mm.c_2.c().q(this);
        resetAllSettings();
        cancelTimers();
        System.gc();
    }

    @mm.m_2(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        // This does not return. The checks below still run for the same event, and none of them
        // match this string.
        if (event.get_string().equals("com.auvilink.add.finish")) {
            finish();
        }

        switch (event.get_string()) {
            case "ITLOSER.INFO.2164.SUC":
                Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
                break;
            case "ITLOSER.INFO.2166.SUC":
                // The four values below overwrite the grid fields that a later save reads back. A
                // 2166 response therefore replaces any edits that have not been saved.
                retryCount = event.get_bundle().getInt("enable");
                focusedSlot = event.get_bundle().getInt("lines");
                durationSeconds = event.get_bundle().getInt("columns");
                lastIndex = event.get_bundle().getInt("level");
                byte[] bytes = event.get_bundle().getByteArray("bytes");
                enableText.setText(retryCount == 1 ? appResources.getString(2131952493): appResources.getString(2131952191));
                // The grid is sized lines * columns, so the byte array must not be longer than
                // that. Bytes are inverted back (1 becomes 0), and channelIndex counts the bytes
                // equal to 1. A 2 by 3 grid with bytes {1,0,1,1,0,0} gives ledPattern
                // {0,1,0,0,1,1} and channelIndex 3. A null array leaves every cell at 0.
                ledPattern = new int[focusedSlot * durationSeconds];
                channelIndex = 0;
                if (null != bytes) {
                    for (int i = 0; i < bytes.length; i++) {
                        ledPattern[i] = bytes[i] == 1 ? 0 : 1;
                        channelIndex += (bytes[i] == 1 ? 1 : 0);

                    }
                }
        }


        if (event.get_string().equals("com.auvilink.action.event.device.is.online")) {
            String devId = event.get_bundle().getString("deviceId");

            // Online notices for other devices, or without an id, are ignored.
            if (devId != null && devId.equals(deviceId)) {
                LogHelper.logInfo("itl-update","收到 "+devId + " 设备在线 的消息");
                isPaused = false;
                if (restartPending){
                    refreshFirmwareStatus();
                }
            }
        }

        if (event.get_string().equals("com.auvilink.checkfunction")){
            Bundle bundle = event.get_bundle();
            // This local variable hides the field. The comparison below uses this.deviceId for the
            // field and the plain name for the event's id.
            String deviceId = bundle.getString("deviceId");

            if (this.deviceId.equals(deviceId)){
                byte[] functions = bundle.getByteArray("functions");
                deviceStatusBytes = functions;
                // The raw function bytes are kept for the status-bit checks on back. Their 16-bit
                // expansion drives which settings are shown.
                byte[] bits16 = CodecUtil.toBits16(functions);
                applyDeviceFunctions(bits16);
            }
        }

        if (event.get_string().equals("com.test.ledcolor")){

            // Colour codes other than 0 to 2 leave the label unchanged.
            switch (event.get_bundle().getInt("ledColor")){
                case 0: ledColorText.setText(getResources().getString(2131952194)); break;
                case 1: ledColorText.setText(getResources().getString(2131952209)); break;
                case 2: ledColorText.setText(getResources().getString(2131952222)); break;
            }
        }

        if (event.get_string().equals("com.auvilink.update_device"))
        {

            // A reply arrived, so the pending message 15 and the retry timer are no longer needed.
            // Both are cleared before the isPaused check, so they are cleared even when the reply
            // is ignored.
            uiHandler.removeMessages(15);
            firstLoad = false;
            if (retryTimer != null) {
                retryTimer.cancel();
                retryTimer = null;
            }
            dismissLoading();
            // After one reply is handled, isPaused makes later ones no-ops. Only the firmware
            // button or an online notice for this device clears it again.
            if (isPaused) {
                return;
            }
            Bundle bundle = event.get_bundle();
            int result = bundle.getInt("result");


            // Only results 0 and 1 change the label and hasSynced. Any result still sets isPaused
            // and clears restartPending.
            if (result == 0) {
                statusText2.setText(getText(2131953236));
                hasSynced = false;
                if (restartPending){
                    restartUpgradeCheck();
                }
            } else if (result == 1) {
                statusText2.setText(getText(2131952705));
                hasSynced = true;
                showOptionDialog();
            }
            isPaused = true;
            restartPending = false;
        }
        if (event.get_string().equals("com.auvilink.update_device_progress")) {
            int result = event.get_bundle().getInt("result");

            // The percentage is appended to a label, so a value of 40 shows the label followed by
            // "40%". The last value is kept in pollCounter.
            showLoading((String) getText(2131954238) + result + "%");
            pollCounter = result;
            if (result == 100) {
                dismissLoading();

                ToastUtil.showLong(getApplicationContext(), (String) getText(2131954240));
            }
        }
        if (event.get_string().equals("com.prinero.update.response")){
            // The response makes pending message 10 unnecessary. restartPending then stops a
            // repeated response from resetting the settings a second time.
            uiHandler.removeMessages(10);
            dismissLoading();
            if (restartPending == true){
                return;
            }
            ToastUtil.showShort(getApplicationContext(),getResources().getString(2131952445));
            restartPending = true;
            resetAllSettings();
            refreshAllSettings();
        }

        if (event.get_string().equals("com.auvilink.bell.wake.up")){
            String devId = event.get_bundle().getString("deviceId");
            if (deviceId.equals(devId)){
                bellWakeFlag = true;
                // Message 15 is posted at once. A following update_device reply removes any copy
                // still queued.
                uiHandler.sendEmptyMessage(15);
            }
        }

        if (event.get_string().equals("com.auvilink.picture.set.result")){
            int mirrorResult = event.get_bundle().getInt("mirrorResult");
            if (mirrorResult == 0){
                ToastUtil.showShortText(getApplicationContext(), (String) getText(2131953739));
                // After a failed flip, the state is reset to the unset -1. The flip page is
                // refused until refreshFlipStatus reports a value again.
                MyFlipPicture.Instant().setResult(-1,-1);
                refreshFlipStatus();
            }

        }

        if (event.get_string().equals("com.auvilink.action.ACTION_GET_MOTION_SCHEDULE_RESP")) {

            byte[] bytes = event.get_bundle().getByteArray("motionScheduleData");
            MyMotionSchedule.Instant().setResult(bytes);
            // An empty or missing schedule returns before dispose, so the countdown keeps running.
            // Reaching dispose requires countdownDisposable to have been set.
            if (MyMotionSchedule.Instant().getResult() == null || MyMotionSchedule.Instant().getResult().size() ==0){
                return;
            }
            countdownDisposable.dispose();
            // The schedule views are rebound only when a sub-page is open and its root view is
            // known.
            if (null != anchorView) {
                if (backLayout.getVisibility() == backLayout.VISIBLE) {
                    bindScheduleViews(anchorView);
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A held back key repeats with a count above 0, so only the first press is handled. The
        // layers follow the same order as the back button in onClickEvent.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (motionDialog.getVisibility() == View.VISIBLE){
                motionDialog.setVisibility(View.GONE);
                return true;
            }
            if (backLayout.getVisibility() == View.VISIBLE){
                backLayout.setVisibility(View.GONE);
            }else{
                if (CodecUtil.toBits(deviceStatusBytes[7])[3] == 1 && alarmLayout2.getVisibility() == View.GONE){
                    toggleSettingsPanel();
                }else{
                    finishWithResult(257);
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result is passed on so the grant callback (y below) can run.
        qm.b_2.d(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings are requested again on every return to the foreground, not only on the first
        // start.
        refreshAllSettings();
    }

    @Override
    protected void onStop() {
        // This drops every queued message and callback, so pending 10, 15 or 18 messages never
        // fire while the screen is stopped.
        uiHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    public void y(int requestCode, List perms) {
        // startScan only begins a scan. getScanResults returns what the system holds at this
        // moment, which may come from an earlier scan.
        wifiManager.startScan();
        scanResults = wifiManager.getScanResults();
    }

    /**
     * Polls Wi-Fi every 500 ms and posts message 18 to the UI handler while Wi-Fi is enabled. The
     * activity is held through a WeakReference, so a destroyed activity found at start ends the
     * thread at once.
     */
    private static class WifiPollThread extends Thread{

        WeakReference activityRef;
        private boolean running = true;

        WifiPollThread(EventSettingActivity activity){
            this.activityRef = new WeakReference<>(activity);
        }
        /**
         * This is the only way the loop ends. An interrupt is printed and the polling goes on.
         */
        public void stopPolling(){
            running = false;
        }
        @Override
        public void run() {
            super.run();
            EventSettingActivity activity = (EventSettingActivity) activityRef.get();
            if (null == activity){
                return;
            }
            while (running) {
                try {
                    Thread.sleep(500L);
                    if (EventSettingActivity.getWifiManager(activity).isWifiEnabled()) {
                        EventSettingActivity.getUiHandler(activity).sendEmptyMessage(18);
                    }
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
        }
    }
}
