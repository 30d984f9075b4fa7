/*
 * Settings screen that shows and edits stored options: play delay, view mode, newbie guide, sound
 * and hardware decoding. It also links to notification settings, Android Q help, permissions, a
 * cloud-service web page and the guide dialog. Each control is first set from its stored value and
 * only then given a listener, so restoring the state writes nothing back. Delay and decoding
 * changes go to prefHelper and are mirrored in static AppConfig2 fields; view mode goes to
 * AudioCodec. Clicks funnel into onClickEvent by view id, and EventBus registration in initParams
 * is paired with unregistering in onDestroy.
 */
package com.prinero.auvilink.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.codec2.CodecUtil;
import app.common.ToastUtil;
import app.config.AppConfig2;
import app.codec.LanguageChecks;
import audio.AudioCodec;
import audio.ViewModeCapability;

import com.prinero.auvilink.R;
import com.prinero.auvilink.activity.newguide.NewbieGuideDialog;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.helper.BuildFlavor;
import com.prinero.auvilink.mirelia.helper.DebugSettings;
import com.prinero.auvilink.mirelia.helper.UrlHelper;
import com.prinero.auvilink.mirelia.ui.WebCloudActivity;
import com.prinero.auvilink.mirelia.ui.preferences.PermissionActivity;
import com.prinero.util.LogHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class UserSettingActivity extends BaseActivity {
    /**
     * The delay can be set in two ways, by the RadioGroup or by the four delay*Text labels; both
     * write the same preference and AppConfig2.retryLimit.
     */
    LinearLayout delayLayout;
    RadioGroup delayGroup;
    RadioButton delayOffRadio;
    RadioButton delay1sRadio;
    RadioButton delay2sRadio;
    RadioButton delay3sRadio;

    LinearLayout featureLayout;
    RadioGroup viewModeGroup;
    RadioButton modeAutoRadio;
    RadioButton modeSingleRadio;
    RadioButton modeMultiRadio;

    /**
     * androidQLayout is hidden below Android Q (in initData) and for the minimal 4G flavor (in
     * initViews).
     */
    RelativeLayout androidQLayout;
    RelativeLayout cloudLayout;
    RelativeLayout permissionLayout;

    private TextView delayOffText;
    private TextView delay1sText;
    private TextView delay2sText;
    private TextView delay3sText;

    /**
     * Created by showNewbieGuide during initViews and shown only from the show_guide_layout click.
     */
    NewbieGuideDialog guideDialog;

    private void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        // Both branches use the same action; from Android O the package goes in
        // Settings.EXTRA_APP_PACKAGE, before that in the "app_package" and "app_uid" extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        context.startActivity(intent);
    }

    private void initViewMode() {
        // Stored modes 0, 1 and 2 map to auto, single and multi; any other value leaves no button
        // checked.
        switch (AudioCodec.getViewMode()) {
            case 0:
                modeAutoRadio.setChecked(true);
                break;
            case 1:
                modeSingleRadio.setChecked(true);
                break;
            case 2:
                modeMultiRadio.setChecked(true);
                break;
        }
        // A stored 1 is still shown checked here; disabling only stops the user from choosing
        // single mode on devices without support.
        if (!ViewModeCapability.isSingleModeSupported()) {
            this.modeSingleRadio.setEnabled(false);
        }
        // Added after the initial check so restoring the saved mode does not call setViewMode
        // again.
        viewModeGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.rb_mode_auto:
                    AudioCodec.setViewMode(0, this);
                    break;
                case R.id.rb_mode_single:
                    AudioCodec.setViewMode(1, this);
                    break;
                case R.id.rb_mode_multi:
                    AudioCodec.setViewMode(2, this);
                    break;
            }
        });
    }

    /**
     * Used by the text labels. It resets all four labels to grey, highlights the chosen one, then
     * saves. Example: setDelay(2) turns delay2sText blue, stores 2 in prefHelper and
     * AppConfig2.retryLimit, and toasts the label followed by "2S". No radio button is checked
     * here, so delayGroup keeps its previous selection.
     */
    private void setDelay(int delay) {
        delayOffText.setTextColor(Color.parseColor("#363636"));
        delay1sText.setTextColor(Color.parseColor("#363636"));
        delay2sText.setTextColor(Color.parseColor("#363636"));
        delay3sText.setTextColor(Color.parseColor("#363636"));
        switch (delay) {
            case 0:
                delayOffText.setTextColor(Color.parseColor("#0097D5"));
                break;
            case 1:
                delay1sText.setTextColor(Color.parseColor("#0097D5"));
                break;
            case 2:
                delay2sText.setTextColor(Color.parseColor("#0097D5"));
                break;
            case 3:
                delay3sText.setTextColor(Color.parseColor("#0097D5"));
                break;
        }
        prefHelper.setPlayDelay(delay);
        AppConfig2.retryLimit = delay;
        ToastUtil.showShort(this, getString(R.string.setting_delay_show) + delay + "S");
    }

    @Override
    public void initData() {
        // androidQLayout is assigned in initViews, so this needs initViews to have run first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            androidQLayout.setVisibility(View.GONE);
        }
        // The screen-message row is hidden where CodecUtil reports no 1080p support.
        if (!CodecUtil.is1080pSupported()) {
            findViewById(R.id.setting_audio_screen_rel_msg).setVisibility(View.GONE);
        }
    }

    @Override
    public void initParams() {
        // Needs the @Subscribe method at the end of the class and is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews() {
        setupTitleBar(-1, getResources().getString(R.string.setting), 0);
        delayLayout = findViewById(R.id.setting_delay_layout);
        delayGroup = findViewById(R.id.group_delay);
        delayOffRadio = findViewById(R.id.rb_off);
        delay1sRadio = findViewById(R.id.rb_one_s);
        delay2sRadio = findViewById(R.id.rb_two_s);
        delay3sRadio = findViewById(R.id.rb_three_s);

        featureLayout = findViewById(R.id.setting_feature_layout);
        // The feature section stays hidden unless DebugSettings turns on device-state display.
        if (DebugSettings.INSTANCE.getDeviceStateShown()) {
            featureLayout.setVisibility(View.VISIBLE);
        }
        viewModeGroup = findViewById(R.id.view_mode_group);
        modeAutoRadio = findViewById(R.id.rb_mode_auto);
        modeSingleRadio = findViewById(R.id.rb_mode_single);
        modeMultiRadio = findViewById(R.id.rb_mode_multi);
        delayOffText = findViewById(R.id.delay_off_text);
        delay1sText = findViewById(R.id.delay_1s_text);
        delay2sText = findViewById(R.id.delay_2s_text);
        delay3sText = findViewById(R.id.delay_3s_text);
        delayOffText.setOnClickListener(this);
        delay1sText.setOnClickListener(this);
        delay2sText.setOnClickListener(this);
        delay3sText.setOnClickListener(this);
        ToggleButton checkGuide = findViewById(R.id.toggle_show_guide);
        ToggleButton checkPlaySound = findViewById(R.id.toggle_play_sound);
        ToggleButton checkDebugDeviceState = findViewById(R.id.toggle_show_device_state);

        // Guide state 0 means the guide is on; the listener stores 99 for off.
        if (prefHelper.getGuideState() == 0) {
            checkGuide.setChecked(true);
        }
        // The sound toggle shows the inverse of the muted flag.
        if (!prefHelper.isSoundMuted()) {
            checkPlaySound.setChecked(true);
        }
        // This toggle mirrors prefHelper.isHardDecode, and its listener also updates
        // AppConfig2.debugEnabled.
        if (prefHelper.isHardDecode()) {
            checkDebugDeviceState.setChecked(true);
        }
        // Stored delays 0 to 3 check the matching radio button and color its label; any other
        // value marks nothing.
        switch (prefHelper.getPlayDelay()) {
            case 0:
                delayOffRadio.setChecked(true);
                delayOffText.setTextColor(Color.parseColor("#0097D5"));
                break;
            case 1:
                delay1sRadio.setChecked(true);
                delay1sText.setTextColor(Color.parseColor("#0097D5"));
                break;
            case 2:
                delay2sRadio.setChecked(true);
                delay2sText.setTextColor(Color.parseColor("#0097D5"));
                break;
            case 3:
                delay3sRadio.setChecked(true);
                delay3sText.setTextColor(Color.parseColor("#0097D5"));
                break;
        }
        // Added after the initial check so restoring the saved delay neither saves again nor shows
        // a toast.
        delayGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.rb_off:
                    prefHelper.setPlayDelay(0);
                    AppConfig2.retryLimit = 0;
                    ToastUtil.showShort(this, getString(R.string.setting_delay_show) + "0s");
                    break;
                case R.id.rb_one_s:
                    prefHelper.setPlayDelay(1);
                    AppConfig2.retryLimit = 1;
                    ToastUtil.showShort(this, getString(R.string.setting_delay_show) + "1s");
                    break;
                case R.id.rb_two_s:
                    prefHelper.setPlayDelay(2);
                    AppConfig2.retryLimit = 2;
                    ToastUtil.showShort(this, getString(R.string.setting_delay_show) + "2s");
                    break;
                case R.id.rb_three_s:
                    prefHelper.setPlayDelay(3);
                    AppConfig2.retryLimit = 3;
                    ToastUtil.showShort(this, getString(R.string.setting_delay_show) + "3s");
                    break;
            }
        });
        // All three toggles share checkedListener, which is attached only after their checked
        // state is restored.
        checkGuide.setOnCheckedChangeListener(checkedListener);
        checkPlaySound.setOnCheckedChangeListener(checkedListener);
        checkDebugDeviceState.setOnCheckedChangeListener(checkedListener);
        RelativeLayout rlShareDeviceMessage = findViewById(R.id.rl_share_device_message);
        rlShareDeviceMessage.setOnClickListener(this);
        androidQLayout = findViewById(R.id.setting_android_q_layout);
        if (BuildFlavor.isMinimal4GFlavor()) {
            androidQLayout.setVisibility(View.GONE);
        } else {
            androidQLayout.setOnClickListener(this);
        }
        cloudLayout = findViewById(R.id.setting_recommend_cloud_service);
        cloudLayout.setOnClickListener(this);
        // The cloud-service entry stays visible only when LanguageChecks reports simplified
        // Chinese.
        if (!LanguageChecks.isSimplifiedChinese()) {
            cloudLayout.setVisibility(View.GONE);
        }
        permissionLayout = findViewById(R.id.setting_permission_layout);
        permissionLayout.setOnClickListener(this);
        findViewById(R.id.show_guide_layout).setOnClickListener(this);
        // Builds the guide dialog now; it is displayed only when show_guide_layout is clicked.
        showNewbieGuide();
        initViewMode();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_user_setting);
    }

    public void showNewbieGuide() {
        guideDialog = new NewbieGuideDialog(this);
        guideDialog.setListener(() -> guideDialog.dismiss());
    }

    /**
     * Dispatches by toggle id and stores each new state at once; unknown ids are ignored.
     */
    private final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.toggle_show_device_state:
                    prefHelper.setHardDecode(isChecked);
                    AppConfig2.debugEnabled = isChecked;
                    LogHelper.logInfo("itl-硬", "已更改解码状态：当前是否硬解码：" + AppConfig2.debugEnabled);
                    break;
                case R.id.toggle_show_guide:
                    LogHelper.logInfo("itl-guide", "新手引导" + (isChecked ? "开启" : "关闭"));
                    // Turning the guide on stores 0 and posts a TestEvent asking the home screen
                    // to show the guide again; turning it off stores 99 and posts nothing.
                    prefHelper.setGuideState(isChecked ? 0 : 99);
                    if (isChecked) {
                        LogHelper.logInfo("itl-guide", "告诉首页重新打开引导");
                        TestEvent testEvent = new TestEvent("NOW_NEWBIE_ADD_GUIDE_SHOW");
                        EventBus.getDefault().post(testEvent);
                    }
                    break;
                case R.id.toggle_play_sound:
                    // Stored inverted: checked means sound plays, so muted is !isChecked.
                    prefHelper.setSoundMuted(!isChecked);
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.setting_recommend_cloud_service: {
                // The page address comes from UrlHelper and reaches WebCloudActivity through the
                // "WEB_URL" extra.
                String url = UrlHelper.getNotificationPageUrl();
                Intent intent = new Intent(this, WebCloudActivity.class);
                intent.putExtra("WEB_URL", url);
                startActivity(intent);
                break;
            }
            case R.id.rl_share_device_message:
                openNotificationSettings(this);
                break;
            case R.id.setting_android_q_layout:
                startActivity(new Intent(this, AndroidQActivity.class));
                break;
            case R.id.setting_permission_layout:
                startActivity(new Intent(this, PermissionActivity.class));
                break;
            // The title-bar back area closes the screen.
            case R.id.iv_title_back_rl:
                finish();
                break;
            case R.id.show_guide_layout:
                // When the dialog is opened from this row, guide_img inside its window is hidden
                // after show().
                guideDialog.show();
                guideDialog.getWindow().findViewById(R.id.guide_img).setVisibility(View.GONE);
                break;

            // Label clicks go through setDelay; the radio buttons go through delayGroup's listener
            // instead.
            case R.id.delay_off_text:
                setDelay(0);
                break;
            case R.id.delay_1s_text:
                setDelay(1);
                break;
            case R.id.delay_2s_text:
                setDelay(2);
                break;
            case R.id.delay_3s_text:
                setDelay(3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent test) {
    }
}
