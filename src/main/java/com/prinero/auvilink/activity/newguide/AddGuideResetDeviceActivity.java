/*
 * Guides the user through powering on, resetting or cabling a device before adding it, with an
 * image pager of steps that advances on its own and a title that follows the page. The "uiType"
 * extra read in initData selects the texts, the step images and what Next does. Types 2 and 3 jump
 * straight to the scanner screen. Types 0 and 1 may first show a confirm dialog, then check Wi‑Fi
 * and location permissions before moving to Wi‑Fi selection. switchHandler, pageIndex and paused
 * form one slideshow loop; startImageSwitch starts it, and stopImageSwitch, a touch on an image or
 * onDestroy stops it.
 */
package com.prinero.auvilink.activity.newguide;

import com.prinero.auvilink.mirelia.R;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prinero.auvilink.activity.BaseActivity;
import com.prinero.auvilink.activity.MipcaActivityCapture;

import java.util.List;

import app.common.NetworkUtils;

import com.bumptech.glide.Glide;
import com.prinero.util.LogHelper;

import pub.devrel.easypermissions.EasyPermissions;

import pub.devrel.easypermissions.AppSettingsDialog;

public class AddGuideResetDeviceActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Page the slideshow shows next; the handler advances it and the posted Runnable reads it, and
     * it falls back to 0 after the last page.
     */
    public int pageIndex = 0;
    public int pageIntervalMs = 4100; //切换间隔
    /**
     * Set by stopImageSwitch and cleared by startImageSwitch; while true the handler returns
     * without rescheduling, so the loop ends until it is started again.
     */
    public boolean paused;
    Button nextButton;//下一步
    NewbieGuideDialog guideDialog;
    ViewPager imagePager;
    TextView titleText;
    TextView descText;
    TextView switchUiButton;
    TextView actionText;
    TextView hintText;
    /**
     * 0 uses the connect texts and shows the switch button, 1 and 3 show the reset steps, 2 shows
     * the cable steps; values outside 0 to 3 get no adapter and keep the layout's default action
     * text.
     */
    int uiType;
    private CheckBox agreeCheckBox;
    private LinearLayout agreeLayout;
    private AlertDialog wifiTipDialog;
    /**
     * Falls back to "0" when the extra is missing or empty.
     */
    private String deviceType = "0";
    /**
     * Each message 0 moves one page and schedules the next after pageIntervalMs. Example with
     * three images: pageIndex 2 becomes 3, 3 >= 3, so it wraps to 0.
     */
    public final Handler switchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Dropping other queued 0 messages keeps a single chain running even if
                // startImageSwitch was called twice.
                switchHandler.removeMessages(0);
                if (paused) {
                    return;
                }
                LogHelper.logInfo("itl-round", "切换图片");
                pageIndex++;
                // Wraps after the last page, so every layout cycles back to page 0.
                if (imagePager.getAdapter() == null || pageIndex >= imagePager.getAdapter().getCount()) {
                    pageIndex = 0;
                }
                imagePager.post(new Runnable() {
                    @Override
                    public void run() {
                        // Smooth scrolling is off only on the wrap to 0, so the pager jumps back
                        // instead of sliding across every page.
                        imagePager.setCurrentItem(pageIndex, pageIndex != 0);
                    }
                });
                switchHandler.sendEmptyMessageDelayed(0, pageIntervalMs);
            }
        }
    };

    /**
     * Static accessors let the anonymous listeners reach the private dialog field and
     * checkWifiState.
     */
    static AlertDialog getDialog(AddGuideResetDeviceActivity addGuideResetDeviceActivity) {
        return addGuideResetDeviceActivity.wifiTipDialog;
    }

    static void checkWifiFromPermission(AddGuideResetDeviceActivity addGuideResetDeviceActivity) {
        addGuideResetDeviceActivity.checkWifiState();
    }

    /**
     * Requested together under request code 1; onPermissionsGranted goes on only when both arrive
     * in one grant.
     */
    private final String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE};

    /**
     * The dialog appears only when Wi‑Fi is down and location is on; with location off the
     * permission branch runs even without Wi‑Fi.
     */
    private void checkWifiState() {
        if (!NetworkUtils.isWifiConnected(getApplicationContext()) && NetworkUtils.isLocationEnabled(this)) { //如果没连接WiFi, 开启了定位
            LogHelper.logInfo("itl-per", "没连接Wifi");
            showNoWifiDialog();
        } else {
            if (EasyPermissions.hasPermissions(this, permissions)) {
                LogHelper.logInfo("itl-per", "连接了 Wifi");
                startActivity(new Intent(this, AddGuideSelectWifiActivity.class));
                // Finishing removes this screen, so Back from Wi‑Fi selection does not come back
                // here.
                finish();
            } else {
                LogHelper.logInfo("itl-per", "连接了 Wifi 但是 没权限");
                EasyPermissions.requestPermissions(this, getString(R.string.permission_location_wifi_rationale), 1, permissions);
            }
        }
    }

    /**
     * Base-class hook; restarts the loop by clearing paused and queuing the first switch.
     */
    @Override
    public void onGuideResumed() {
        startImageSwitch();
    }

    @Override
    public void onGuideStart() {

    }

    @Override
    public void initViews() {
        // Kept for every uiType except 0.
        int strId = R.string.reset_guide_title;
        if (uiType == 0) {
            strId = R.string.reset_guide_title_connect;
        }
        initTitleBar(-1, getString(strId), 0);
        titleText = findViewById(R.id.title_text);
        descText = findViewById(R.id.desc_text);
        switchUiButton = findViewById(R.id.switch_ui_button);
        actionText = findViewById(R.id.action_text);
        hintText = findViewById(R.id.hint_text);
        agreeLayout = findViewById(R.id.agree_layout);
        agreeCheckBox = findViewById(R.id.agree_check_box);
        // The checkbox gates Next: its checked state becomes the button's enabled state.
        agreeCheckBox.setOnCheckedChangeListener((r, b) -> setNextEnabled(r, b));
        descText.setText(getString((uiType == 0) ? R.string.reset_guide_desc_connect : R.string.reset_guide_desc_reset));
        switch (uiType) {
            case 0: {
                actionText.setText(getString(R.string.reset_guide_action_connect));
                break;
            }
            case 1: {
                actionText.setText(getString(R.string.reset_guide_action_reset));
                break;
            }
            case 2: {
                actionText.setText(getString(R.string.reset_guide_action_wired));
                break;
            }
            case 3: {
                actionText.setText(getString(R.string.reset_guide_action_reset));
                break;
            }
        }
        nextButton = findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        switchUiButton.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        switchUiButton.setVisibility((uiType == 0) ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the hint's space in the layout for type 0, while GONE on the switch
        // button removes it.
        hintText.setVisibility((uiType == 0) ? View.INVISIBLE : View.VISIBLE);
        // Must come after titleText is found, because setupImagePager writes the first step title
        // into it.
        setupImagePager();
        setupConfirmDialog();
    }

    private void setNextEnabled(CompoundButton b, boolean x) {
        nextButton.setEnabled(x);
    }

    @Override
    public void initData() {
        // initViews depends on this running first: it sets the layout its findViewById calls
        // search and the uiType it branches on.
        setContentView(R.layout.activity_add_guide_reset_device);
        uiType = getIntent().getIntExtra("uiType", 0);
        deviceType = getIntent().getStringExtra("deviceType");
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = "0";
        }
    }

    //显示没有连接WiFi的提示
    private void showNoWifiDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tip, null);
        // A new dialog is built on each call and replaces the field that the static getDialog
        // hands to the button listeners.
        wifiTipDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, 2131952395)).create();
        wifiTipDialog.setView(view, 0, 0, 0, 0);
        // Only the two buttons close it.
        wifiTipDialog.setCanceledOnTouchOutside(false);
        TextView contentTV = view.findViewById(R.id.content_tv);
        contentTV.setText(getResources().getString(R.string.wifi_tip_content));
        TextView cancelTV = view.findViewById(R.id.cancel_tv);
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getDialog(AddGuideResetDeviceActivity.this) != null) {
                    getDialog(AddGuideResetDeviceActivity.this).dismiss();
                }
            }
        });
        TextView okTV = view.findViewById(R.id.ok_tv);
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getDialog(AddGuideResetDeviceActivity.this) != null) {
                    getDialog(AddGuideResetDeviceActivity.this).dismiss();
                }
                // Opens the system Wi‑Fi settings; when the user returns, Next must be pressed
                // again to repeat the check.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        // Avoids showing a dialog over an activity that is already going away.
        if (!isFinishing()) {
            wifiTipDialog.show();
        }

    }

    /**
     * In each case the titles array and the images array have the same length, because
     * onPageSelected indexes titles with the page number.
     */
    public void setupImagePager() {
        imagePager = findViewById(R.id.image_pager);
        LogHelper.logInfo("itl-p", "ui_type是：" + uiType);
        switch (uiType) {
            case 0: {
                LogHelper.logInfo("itl-p", "连接设备");
                // Type 0 has only two pages, and its second title reuses the reset prompt with
                // every "3" replaced by "2".
                final String[] titles = new String[]{getString(R.string.reset_step_power_on), getString(R.string.reset_step_wait_prompt).replaceAll("3", "2")};
                int[] images = new int[]{2131231388, 2131231390};
                titleText.setText(titles[0]);
                imagePager.setAdapter(new GuidePagerAdapter(this, images));
                imagePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int i) {
                        titleText.setText(titles[i]);
                    }
                });
                break;
            }
            case 2: { //连接设备-网线
                LogHelper.logInfo("itl-p", "连接设备-网线");
                final String[] titles = new String[]{getString(R.string.wired_step_power_on), getString(R.string.wired_step_plug_cable), getString(R.string.wired_step_wait_light)};
                int[] images = new int[]{2131231392, 2131231393, 2131231394};
                titleText.setText(titles[0]);
                imagePager.setAdapter(new GuidePagerAdapter(this, images));
                imagePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int i) {
                        titleText.setText(titles[i]);
                    }
                });
                break;
            }
            case 1:
            case 3: {
                LogHelper.logInfo("itl-p", "重置设备");
                final String[] titles = new String[]{getString(R.string.reset_step_power_on), getString(R.string.reset_step_press_reset), getString(R.string.reset_step_wait_prompt)};
                int[] images = new int[]{2131231388, 2131231389, 2131231390};
                titleText.setText(titles[0]);
                imagePager.setAdapter(new GuidePagerAdapter(this, images));
                imagePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int i) {
                        titleText.setText(titles[i]);
                    }
                });
                break;
            }
        }
    }

    public void setupConfirmDialog() {
        // The dialog is built once here and reused each time Next shows it.
        guideDialog = new NewbieGuideDialog(this);
        guideDialog.setListener(new NewbieGuideDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Stores the inverse of the dialog option before the Wi‑Fi and permission check.
                prefHelper.setResetTipState(!guideDialog.isOptionChecked());
                guideDialog.dismiss();
                checkWifiFromPermission(AddGuideResetDeviceActivity.this);
            }
        });
    }

    public void startImageSwitch() {
        paused = false;
        // Extra queued messages are trimmed by the handler's removeMessages, so repeated calls do
        // not speed up the loop.
        switchHandler.sendEmptyMessageDelayed(0, pageIntervalMs);
    }

    public void stopImageSwitch() {
        paused = true;
        // Clearing the queue stops the next tick, and the paused flag also stops a message that is
        // already being handled.
        switchHandler.removeMessages(0);
    }

    /**
     * 权限请求回调
     */
    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        // Only a permanent denial opens the app settings dialog; after an ordinary denial nothing
        // happens and Next asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRationale((String) getText(R.string.permission_location_wifi_rationale)).setNegativeButton((String) getText(R.string.dialog_cancel)).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        if (requestCode == 1) {
            // Needs both permissions granted in the same callback; a partial grant leaves the user
            // on this screen.
            if (perms.size() == 2) {
                startActivity(new Intent(this, AddGuideSelectWifiActivity.class));
                finish();
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.agree_layout: {
                // A tap on the row toggles the checkbox, which in turn fires setNextEnabled.
                boolean agreed = !agreeCheckBox.isChecked();
                agreeCheckBox.setChecked(agreed);
                break;
            }
            case R.id.next_button: {
                // Types 2 and 3 skip the Wi‑Fi check and open the scanner with different
                // ADD_TYPE_CHECK values, finishing this screen right away.
                if (uiType == 2) {
                    Intent intent = new Intent(this, MipcaActivityCapture.class);
                    intent.putExtra("ADD_TYPE_CHECK", 197);
                    this.startActivityForResult(intent, 1);
                    this.finish();
                } else if (uiType == 3) {
                    Intent intent = new Intent(this, MipcaActivityCapture.class);
                    intent.putExtra("ADD_TYPE_CHECK", 198);
                    this.startActivityForResult(intent, 1);
                    this.finish();
                } else {
                    // For types 0 and 1 the confirm dialog comes first unless the preference
                    // already reports it confirmed.
                    if (prefHelper.isResetTipConfirmed()) {
                        checkWifiState();
                    } else {
                        guideDialog.show();
                    }
                }
                break;
            }
            case R.id.switch_ui_button: {
                // Restarts this same screen as type 1, so initData and initViews rebuild it with
                // the reset steps.
                Intent intent = new Intent(this, AddGuideResetDeviceActivity.class);
                intent.putExtra("uiType", 1);
                this.startActivity(intent);
                finish();
                break;
            }
            case R.id.back_button: {
                finish();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the pending message so the handler does not touch the pager after the views are
        // gone.
        stopImageSwitch();
        super.onDestroy();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Creates one ImageView per step and loads its drawable through Glide; the view itself is the
     * page key.
     */
    public class GuidePagerAdapter extends PagerAdapter {

        private final Context context;
        private final int[] imageResIds; // 图片资源ID数组

        public GuidePagerAdapter(Context context, int[] imageResIds) {
            this.context = context;
            this.imageResIds = imageResIds;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageResIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            container.addView(imageView);
            Glide.with(context).asBitmap().load(imageResIds[position]).into(imageView);
            // Touching an image pauses the slideshow until startImageSwitch runs again; returning
            // false lets the pager still handle the swipe.
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        stopImageSwitch();
                    }
                    return false;
                }
            });
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
