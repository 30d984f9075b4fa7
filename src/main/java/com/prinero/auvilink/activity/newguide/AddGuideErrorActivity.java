/*
 * Shows the failure screen of the device-add flow and gives the user one way out. Intent extras
 * are read first, the data step posts a reset event for the device on EventBus, and device type
 * "6" switches the screen to an alternate layout. Back presses are swallowed, so the button that
 * opens MainActivity is the exit; entering and leaving the page are reported to AddPageTracker.
 */
package com.prinero.auvilink.activity.newguide;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.prinero.auvilink.R;
import com.prinero.auvilink.activity.BaseActivity;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.ui.MainActivity;
import com.prinero.auvilink.mirelia.ui.add.AddPageTracker;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加 Ble 状态
 */
public class AddGuideErrorActivity extends BaseActivity {
    private String deviceType = "";
    private String deviceId = "";

    @Override
    public void initData() {
        // Posts the reset action with deviceId and 0; deviceId is whatever initParams read, which
        // is null if the intent lacked that extra.
        EventBus.getDefault().post(
new TestEvent("com.auvilink.action.event.reset_camera_p2p", deviceId, 0));
    }

    @Override
    public void initParams() {
        AddPageTracker.INSTANCE.onPageIn(getClass().getSimpleName());
        deviceType = getIntent().getStringExtra("deviceType");
        deviceId = getIntent().getStringExtra("deviceId");
        // Set to empty when the extra is missing, so the equals check in initViews cannot throw.
        if (deviceType == null) {
            deviceType = "";
        }
    }

    @Override
    public void initViews() {
        setupTitleBar(0, getString(R.string.title_error_tip), 0);

        if (deviceType.equals("6")) {
            showRetryState();
        }

        findViewById(R.id.exit_to_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMainActivity();
            }
        });
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_ble_error);
    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void onBackPressed() {
        // 拦截导致无法返回
    }

    /**
     * Hides the error image, reveals the alternate layout and hint, and relabels the exit button;
     * its click still goes to MainActivity.
     */
    private void showRetryState() {
        findViewById(R.id.images_ble_error).setVisibility(View.GONE);
        findViewById(R.id.layout_mt_error).setVisibility(View.VISIBLE);
        findViewById(R.id.text_error_hint).setVisibility(View.VISIBLE);
        Button button = findViewById(R.id.exit_to_main);
        button.setText(R.string.btn_done_ok);
    }

    private void goToMainActivity() {
        Intent intentWifi = new Intent(this, MainActivity.class);
        startActivity(intentWifi);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AddPageTracker.INSTANCE.onPageOut(this.getClass().getSimpleName());
    }
}
