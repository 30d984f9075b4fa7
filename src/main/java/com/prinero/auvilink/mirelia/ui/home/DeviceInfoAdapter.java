/*
 * Binds a list of DeviceInfo objects into RecyclerView rows and turns taps and drag moves into
 * callbacks. Each row shows the device's name, id, preview image, connection state, network,
 * battery, cloud and share indicators. onCreateViewHolder takes the Context from the first parent
 * and inflates rows. onBindViewHolder and its payload variant route to bindDevice or bindPartial,
 * which call the small bind helpers. Each clickable row view carries its device index as a tag:
 * onClick reads it to report an index and event code to the OnItemActionListener, and onItemMove
 * swaps these tags along with the list entries. The constructor keeps the caller's list itself, so
 * the caller and this adapter work on the same entries.
 */
package com.prinero.auvilink.mirelia.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.MyNetInfo;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.helper.DebugSettings;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mirelia.ui.setting.SettingTextHelper;
import com.prinero.auvilink.network.ConnectType;
import com.prinero.auvilink.network.P2PConnState;
import com.prinero.auvilink.widget.BatteryLevelView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;
import com.prinero.util.LogHelper;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;

import com.bumptech.glide.signature.ObjectKey;

public class DeviceInfoAdapter extends RecyclerView.Adapter implements View.OnClickListener, OnItemMoveListener, OnItemStateChangedListener {
    private static final String TAG = "DeviceInfoAdapter";

    public static int[] iconResIds = new int[]{R.drawable.ic_dev_screen_0, R.drawable.ic_dev_screen_1};

    private OnItemActionListener actionListener;
    /**
     * Time of the last accepted click, shared by every row, so a tap anywhere within 1400 ms of
     * the previous accepted tap is dropped.
     */
    private long lastClickTime = 0;
    private final List devices;
    /**
     * Subtracted from layout positions in onItemMove to turn them into indices into devices; 0
     * until setPositionOffset is called.
     */
    private int positionOffset = 0; //位置偏移量
    /**
     * Null until the first onCreateViewHolder; Glide loads, the blink animation and
     * SettingTextHelper lookups all read it, so they rely on a row having been created first.
     */
    private Context context;
    /**
     * Loaded on first use by startBlinkAnimation and then reused, so every blinking view runs this
     * same Animation object.
     */
    Animation blinkAnimation;

    public DeviceInfoAdapter(List devices) {
        this.devices = devices;
    }

    private void loadLastBitmap(ImageView imageView, DeviceInfo deviceInfo) {
        // An empty lastBmpKey falls back to "0". Glide caches by this signature, so a device's
        // preview is reloaded only when its key changes, and all devices without a key share the
        // signature "0".
        String urlKey = !TextUtils.isEmpty(deviceInfo.lastBmpKey) ? deviceInfo.lastBmpKey : "0";
        boolean modelTwenty = DeviceTypes.isModelTwenty(deviceInfo.deviceType);

        android.graphics.drawable.Drawable existingDrawable = imageView.getDrawable();

        // A BitmapDrawable whose bitmap is present and not recycled is passed into the request
        // and ends the method here; otherwise the default load below runs.
        if (existingDrawable instanceof android.graphics.drawable.BitmapDrawable) {
            android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) existingDrawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                // 当前ImageView有一个有效的图片
                com.bumptech.glide.Glide.with(this.context).load(deviceInfo.lastBmp)
                        .placeholder(imageView.getDrawable())
                        .signature(new ObjectKey(urlKey))
                        .error(R.drawable.preview_of_unavailable_cloud)
                        .into(imageView);
                return; // 操作完成，退出
            }
        }

        // 默认情况：直接加载图片
        com.bumptech.glide.Glide.with(this.context).load(deviceInfo.lastBmp)
                .signature(new ObjectKey(urlKey))
                .error(R.drawable.preview_of_unavailable_cloud)
                .into(imageView);
    }

    private void setTextIfChanged(TextView textView, String text) {
        // Compares the trimmed displayed text with text as given, so a value with leading or
        // trailing spaces never matches and is set on every call, and a null text is always passed
        // to setText.
        if (!textView.getText().toString().trim().trim().equals(text)) {
            textView.setText(text);
        }
    }

    private void setVisibilityIfChanged(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Checks run in this order and the first match wins, so a type matched by several predicates
     * gets the earliest icon. Type "17" is compared literally before isSpecialModel,
     * Objects.equals tolerates a null type, and anything unmatched gets the blue icon.
     */
    private int getDeviceIcon(String deviceType) {
        if (DeviceTypes.isModelOne(deviceType)) {
            return R.drawable.ic_dev_orange_empty;
        } else if (DeviceTypes.isModelTwo(deviceType)) {
            return R.drawable.ic_dev_green_empty;
        } else if (DeviceTypes.isType4(deviceType)) {
            return R.drawable.ic_dev_purple_empty;
        } else if (DeviceTypes.isModelFive(deviceType)) {
            return R.drawable.ic_dev_spm_empty;
        } else if (DeviceTypes.isTypeF(deviceType)) {
            return R.drawable.ic_dev_dc_empty;
        } else if (DeviceTypes.isDoubleLens(deviceType)) {
            return R.drawable.ic_dev_bowl_empty;
        } else if (DeviceTypes.isTripleLens(deviceType)) {
            return R.drawable.ic_dev_goose_empty;
        } else if (Objects.equals(deviceType, "17")) {
            return R.drawable.ic_cam_klg2s;
        } else if (DeviceTypes.isSpecialModel(deviceType)) {
            return R.drawable.ic_dev_4g_empty;
        }

        return R.drawable.ic_dev_blue_empty;
    }

    /**
     * Only four type groups get their own online icon; every other type, including ones with their
     * own icon in getDeviceIcon, falls back to the blue one.
     */
    private int getDeviceStatusIcon(String deviceType) {
        if (DeviceTypes.isModelOne(deviceType)) {
            return R.drawable.ic_dev_orange;
        } else if (DeviceTypes.isModelTwo(deviceType)) {
            return R.drawable.ic_dev_green;
        } else if (DeviceTypes.isType4(deviceType)) {
            return R.drawable.ic_dev_purple;
        } else if (DeviceTypes.isModelFive(deviceType)) {
            return R.drawable.ic_dev_spm;
        }
        return R.drawable.ic_dev_blue;
    }

    private void bind4gInfo(DeviceViewHolder viewHolder, MyNetInfo.Info4g info) {
        // A null info leaves the 4G layout hidden, since bindDevice sets it GONE before calling
        // here.
        if (info == null) {
            return;
        }

        // curSim 0 picks operator1 and any other value picks operator2; for example, curSim 1
        // shows operator2's mode name.
        int sim = info.curSim == 0 ? info.operator1 : info.operator2;
        SettingTextHelper helper = SettingTextHelper.INSTANCE;
        String modeName = helper.getModeName(sim, context);
        viewHolder.signal4gLayout.setVisibility(View.VISIBLE);
        viewHolder.operatorText.setText(modeName);

        int iconId = helper.getStatusIconRes(info.signal4g);
        viewHolder.signal4gIcon.setImageResource(iconId);
    }

    private void bindBattery(DeviceViewHolder viewHolder, int batteryValue) {
        // Values above 100 show the charging state with no level, 1 to 100 set that level, and 0
        // or below hide the view; for example, 101 shows charging and 55 shows level 55.
        if (batteryValue > 0) {
            viewHolder.batteryView.setVisibility(View.VISIBLE);
            if (batteryValue > 100) {
                viewHolder.batteryView.setCharge(true);
            } else {
                viewHolder.batteryView.setCharge(false);
                viewHolder.batteryView.setLevel(batteryValue);
            }
        } else {
            viewHolder.batteryView.setVisibility(View.GONE);
        }
    }

    private void showNetTypeIcon(DeviceViewHolder viewHolder) {
        // Only makes the ethernet layout visible; bindDevice hides it at the start of each full
        // bind.
        viewHolder.ethernetLayout.setVisibility(View.VISIBLE);
    }

    private void bindConnState(DeviceViewHolder viewHolder, DeviceInfo device) {
        // The debug flag is read once from the flow's current value. When it is off, the P2P and
        // type labels are hidden but the relay label is left as it was. When it is on, the relay
        // label is hidden and the single normal-connection state is shown.
        boolean showState = DebugSettings.INSTANCE.getDeviceStateFlow().getValue();
        if (!showState) {
            viewHolder.p2pStateText.setVisibility(View.GONE);
            viewHolder.typeText.setVisibility(View.GONE);
            return;
        }
        viewHolder.relayStateText.setVisibility(View.GONE);

        P2PConnState state = device.getP2PConnState();
        String stateText = P2PConnState.Companion.getStateText(state, ConnectType.NORMAL);
        viewHolder.p2pStateText.setVisibility(View.VISIBLE);
        setTextIfChanged(viewHolder.p2pStateText, stateText);

        viewHolder.typeText.setVisibility(View.VISIBLE);
        String typeText = device.deviceType;
        // For example, type "5" with deviceFunction 26 shows "5.1a". A negative function value
        // prints as eight hex digits, because toHexString treats the int as unsigned.
        if (device.deviceFunction != 0) {
            typeText = typeText + "." + Integer.toHexString(device.deviceFunction);
        }
        setTextIfChanged(viewHolder.typeText, typeText);
    }

    private void bindPunchRelayState(DeviceViewHolder viewHolder, DeviceInfo device) {
        // Each of the punch and relay labels is shown only when its state is non-null; a null
        // state leaves that label's visibility and text untouched.
        boolean showState = DebugSettings.INSTANCE.getDeviceStateFlow().getValue();
        if (!showState) {
            viewHolder.p2pStateText.setVisibility(View.GONE);
            viewHolder.relayStateText.setVisibility(View.GONE);
            viewHolder.typeText.setVisibility(View.GONE);
            return;
        }


        P2PConnState punchState = device.getPunchState();
        if (punchState != null) {
            String punchText = P2PConnState.Companion.getStateText(punchState, ConnectType.PUNCH);
            viewHolder.p2pStateText.setVisibility(View.VISIBLE);
            setTextIfChanged(viewHolder.p2pStateText, punchText);
        }

        P2PConnState relayState = device.getRelayState();
        if (relayState != null) {
            String relayText = P2PConnState.Companion.getStateText(relayState, ConnectType.RELAY);
            viewHolder.relayStateText.setVisibility(View.VISIBLE);
            setTextIfChanged(viewHolder.relayStateText, relayText);
        }

        viewHolder.typeText.setVisibility(View.VISIBLE);
        String typeText = device.deviceType;
        if (device.deviceFunction != 0) {
            typeText = typeText + "." + Integer.toHexString(device.deviceFunction);
        }
        setTextIfChanged(viewHolder.typeText, typeText);
    }

    private void bindShareState(DeviceViewHolder viewHolder, DeviceInfo device) {
        // The share message layout is shown, and its shareText is hidden for devices shared to
        // this user and shown for the user's own devices.
        viewHolder.shareLayout.setVisibility(View.VISIBLE);
        if (device.isShare) {
            viewHolder.shareText.setVisibility(View.GONE);
        } else {
            viewHolder.shareText.setVisibility(View.VISIBLE);
        }
    }

    private void bindWifiSignal(DeviceViewHolder viewHolder, int signalValue) {
        // A signal of 0 or below leaves the Wi-Fi layout hidden as bindDevice set it. The pair's
        // first value is used as an icon resource id and its second as the label, and the casts
        // throw if the helper returns other types; bindDevice's catch absorbs that.
        if (signalValue > 0) {
            Pair bitPair = SettingTextHelper.INSTANCE.getSignalIconForLevel(signalValue);
            viewHolder.wifiLayout.setVisibility(View.VISIBLE);
            viewHolder.wifiIcon.setImageResource((Integer) bitPair.getFirst());
            viewHolder.wifiText.setText((CharSequence) bitPair.getSecond());
        }
    }

    private void startBlinkAnimation(View view) {
        // The animation is created once with a linear interpolator; later calls just start the
        // shared instance on the given view.
        if (blinkAnimation == null) {
            blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.blink);
            LinearInterpolator interpolator = new LinearInterpolator();
            blinkAnimation.setInterpolator(interpolator);
        }
        view.startAnimation(blinkAnimation);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever it moves in the list.
        return position;
    }

    public void bindDevice(DeviceViewHolder viewHolder, int index) {
        // Indices past the end of the list return without touching the row, so the row keeps
        // whatever it showed before.
        if (devices.size() - 1 < index) {
            return;
        }
        DeviceInfo device = (DeviceInfo) devices.get(index);
        // The previous device's listener must be removed, or each rebind of a recycled row would
        // add another listener that reacts for an older device.
        if (viewHolder.connAttachListener != null) {
            viewHolder.connIcon.removeOnAttachStateChangeListener(viewHolder.connAttachListener);
        }
        // When the connection icon is attached again after scrolling, this listener restarts the
        // blink for a device still connecting and clears it otherwise. On detach it stops the
        // animation.
        viewHolder.connAttachListener = new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
                // Offline devices are left as they are; bindDevice has already cleared their icon
                // animation.
                if (device.isOffline()) {
                    return;
                }

                if (device.isConnecting()) {
                    startBlinkAnimation(v);
                } else {
                    v.clearAnimation();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.clearAnimation();
            }
        };
        viewHolder.connIcon.addOnAttachStateChangeListener(viewHolder.connAttachListener);

        setTextIfChanged(viewHolder.nameText, device.strCameraName);
        // A TextView scrolls with marquee ellipsizing only while it is selected; the same is done
        // for the 4G and cloud remark texts.
        viewHolder.nameText.setSelected(true);
        setTextIfChanged(viewHolder.uuidText, device.getStrUUID());

        // A non-null punch state selects the punch-and-relay display; otherwise the single P2P
        // state is shown.
        if (device.getPunchState() != null) {
            bindPunchRelayState(viewHolder, device);
        } else {
            bindConnState(viewHolder, device);
        }

        if (!TextUtils.isEmpty(device.flow4gText)) {
            setVisibilityIfChanged(viewHolder.flow4gText, View.VISIBLE);
            setTextIfChanged(viewHolder.flow4gText, device.flow4gText);
            viewHolder.flow4gText.setSelected(true);
        } else {
            setVisibilityIfChanged(viewHolder.flow4gText, View.GONE);
        }

        // The 4G flow group is shown only for type F devices the user owns, not for shared ones.
        if (DeviceTypes.isTypeF(device.deviceType) && !device.isShare) {
            setVisibilityIfChanged(viewHolder.flow4gGroup, View.VISIBLE);
        } else {
            setVisibilityIfChanged(viewHolder.flow4gGroup, View.GONE);
        }

        // Any exception in the visual part is printed and swallowed, so the index tags and click
        // listeners below are still set for the row.
        try {
            int deviceIcon = getDeviceIcon(device.deviceType);
            viewHolder.deviceIcon.setImageResource(deviceIcon);
            // All network and battery indicators are hidden first, so a recycled row shows only
            // what this device's branch turns back on.
            viewHolder.signal4gLayout.setVisibility(View.GONE);
            viewHolder.wifiLayout.setVisibility(View.GONE);
            viewHolder.ethernetLayout.setVisibility(View.GONE);
            viewHolder.batteryView.setVisibility(View.GONE);

            // For switched-off devices with flag 2, the connection icon is INVISIBLE so its space
            // is kept, and the offline and connecting states of a recycled row are cleared.
            if (DeviceTypes.isFlag2Set(device.deviceFunction) && device.isSwitchOff()) {
                viewHolder.connIcon.setVisibility(View.INVISIBLE);
                viewHolder.connIcon.clearAnimation();
                setVisibilityIfChanged(viewHolder.offlineLayout, View.GONE);
                setVisibilityIfChanged(viewHolder.connStateText, View.GONE);
                loadLastBitmap(viewHolder.previewImage, device);
                bindShareState(viewHolder, device);
            } else {
                viewHolder.connIcon.setVisibility(View.VISIBLE);
                viewHolder.shareLayout.setVisibility(View.GONE);
                viewHolder.shareText.setVisibility(View.GONE);
                loadLastBitmap(viewHolder.previewImage, device);

                if (device.isOffline()) {
                    setVisibilityIfChanged(viewHolder.offlineLayout, View.VISIBLE);
                    viewHolder.connIcon.clearAnimation();
                } else {
                    setVisibilityIfChanged(viewHolder.offlineLayout, View.GONE);

                    // An online device gets its type's status icon, then one network indicator.
                    // Special models show 4G info, netType 0 shows Wi-Fi, netType 1 shows
                    // ethernet, and any other netType shows none.
                    if (device.isP2POnline()) {
                        setVisibilityIfChanged(viewHolder.connStateText, View.GONE);
                        viewHolder.connIcon.clearAnimation();
                        viewHolder.connIcon.setImageResource(getDeviceStatusIcon(device.deviceType));

                        if (DeviceTypes.isSpecialModel(device.deviceType)) {
                            bind4gInfo(viewHolder, device.info4g);
                        } else if (device.netType == 0) {
                            bindWifiSignal(viewHolder, device.wifiSignal);
                        } else if (device.netType == 1) {
                            showNetTypeIcon(viewHolder);
                        }

                        // The battery is shown only for smart camera types, and only while online.
                        if (DeviceTypes.isSmartCameraType(device.deviceType)) {
                            bindBattery(viewHolder, device.battery);
                        }
                    } else if (device.getP2PConnState() == P2PConnState.LOGIN_ERROR_PWD) {
                        setVisibilityIfChanged(viewHolder.connStateText, View.GONE);
                        viewHolder.connIcon.clearAnimation();
                        viewHolder.connIcon.setImageResource(R.drawable.dev_warn);
                    } else {
                        setVisibilityIfChanged(viewHolder.connStateText, View.VISIBLE);
                        viewHolder.connIcon.setImageResource(R.drawable.ic_dev_sync);
                        startBlinkAnimation(viewHolder.connIcon);
                    }
                }
            }

            // The cloud group is shown and the 4G card layout hidden as defaults; the checks below
            // may reverse both.
            setVisibilityIfChanged(viewHolder.cloudGroup, View.VISIBLE);
            setVisibilityIfChanged(viewHolder.card4gLayout, View.GONE);

            if (DeviceTypes.isSpecialModel(device.deviceType)) {
                // For special models, the 4G group depends on function flag 1 being clear, and the
                // card layout appears only when the card is not valid.
                if (DeviceTypes.isFlag1Clear(device.deviceFunction)) {
                    setVisibilityIfChanged(viewHolder.card4gGroup, View.VISIBLE);
                } else {
                    setVisibilityIfChanged(viewHolder.card4gGroup, View.GONE);
                }

                if (!device.isCard4gValid()) {
                    setVisibilityIfChanged(viewHolder.card4gLayout, View.VISIBLE);
                } else {
                    setVisibilityIfChanged(viewHolder.card4gLayout, View.GONE);
                }
            } else {
                setVisibilityIfChanged(viewHolder.card4gGroup, View.GONE);
            }

            // Cloud status is shown only when function flag 0 is clear. A cloudStatus of 1 reads
            // as recognizable, and any other value reads as unrecognized.
            if (DeviceTypes.isFlag0Clear(device.deviceFunction)) {
                setVisibilityIfChanged(viewHolder.cloudGroup, View.VISIBLE);

                if (device.cloudStatus == 1) {
                    viewHolder.cloudIcon.setImageResource(R.drawable.icon_dialog_pick);
                    viewHolder.cloudStatusText.setText(R.string.rs_recognizable);
                } else {
                    viewHolder.cloudIcon.setImageResource(R.drawable.error_cloud);
                    viewHolder.cloudStatusText.setText(R.string.rs_unrecognized);
                }

                if (TextUtils.isEmpty(device.cloudStatusMark)) {
                    setVisibilityIfChanged(viewHolder.cloudMarkText, View.GONE);
                } else {
                    setVisibilityIfChanged(viewHolder.cloudMarkText, View.VISIBLE);
                    setTextIfChanged(viewHolder.cloudMarkText, device.cloudStatusMark);
                    viewHolder.cloudMarkText.setSelected(true);
                }
            } else {
                setVisibilityIfChanged(viewHolder.cloudGroup, View.GONE);
                setVisibilityIfChanged(viewHolder.cloudMarkText, View.GONE);
            }

            if (device.isShare) {
                setVisibilityIfChanged(viewHolder.shareIcon, View.VISIBLE);
                setVisibilityIfChanged(viewHolder.shareHideGroup, View.GONE);
            } else {
                // INVISIBLE rather than GONE keeps the share icon's space, so the row layout does
                // not shift between shared and owned devices.
                setVisibilityIfChanged(viewHolder.shareIcon, View.INVISIBLE);
                setVisibilityIfChanged(viewHolder.shareHideGroup, View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These nine tags hold the list index that onClick reports and that onItemMove swaps. They
        // are set outside the try, so they are present even when the visual binding failed.
        viewHolder.previewImage.setTag(index);
        viewHolder.powerOffView.setTag(index);
        viewHolder.rebootView.setTag(index);
        viewHolder.recordView.setTag(index);
        viewHolder.alarmView.setTag(index);
        viewHolder.liveView.setTag(index);
        viewHolder.actionTextOne.setTag(index);
        viewHolder.flow4gText.setTag(index);
        viewHolder.shareText.setTag(index);

        viewHolder.previewImage.setOnClickListener(this);
        viewHolder.powerOffView.setOnClickListener(this);
        viewHolder.rebootView.setOnClickListener(this);
        viewHolder.recordView.setOnClickListener(this);
        viewHolder.alarmView.setOnClickListener(this);
        viewHolder.liveView.setOnClickListener(this);
        viewHolder.actionTextOne.setOnClickListener(this);
        viewHolder.flow4gText.setOnClickListener(this);
        viewHolder.shareText.setOnClickListener(this);
    }

    public void bindPartial(DeviceViewHolder viewHolder, int index, List flags) {
        // An empty payload list means a full rebind. Otherwise each payload must be an Integer: 2
        // refreshes the punch and relay labels, 1 refreshes the P2P label, and other values are
        // ignored.
        if (flags.isEmpty()) {
            bindDevice(viewHolder, index);
        } else {
            Iterator iterator = flags.iterator();
            while (iterator.hasNext()) {
                int flag = (Integer) iterator.next();
                if (flag == 2) {
                    bindPunchRelayState(viewHolder, (DeviceInfo) devices.get(index));
                } else if (flag == 1) {
                    bindConnState(viewHolder, (DeviceInfo) devices.get(index));
                }
            }
        }
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured once from the first parent and reused for every later inflation and image load.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_device_item, parent, false);
        return new DeviceViewHolder(view);
    }

    public void setPositionOffset(int offset) {
        positionOffset = offset;
    }

    public void setActionListener(DeviceInfoAdapter.OnItemActionListener listener) {
        actionListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {

        bindDevice((DeviceViewHolder) holder, index);
    }

    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Math.abs also drops clicks when the clock moves backwards by less than 1400 ms. For
        // example, an accepted click at 10000 ms blocks one at 11000 ms but accepts one at 11500
        // ms.
        if (Math.abs(currentTimeMillis - lastClickTime) < 1400) {
            return;
        }
        // The time is recorded before the listener check, so a click consumed while no listener is
        // set still starts the blocking window.
        lastClickTime = currentTimeMillis;

        if (actionListener == null) {
            LogHelper.logError(TAG, "onClick listener null!!!");
            return;
        }

        int viewId = view.getId();
        // Every view given this adapter as its click listener also received an Integer index tag
        // in bindDevice, so the unboxing cast holds for them.
        int index = (int) view.getTag();

        // The event codes passed to the listener are preview 0, reboot 1, alarm 2, action text 3,
        // record 4, shared 6, live 7 and power off 8; the 4G info text also reports 4.
        if (viewId == R.id.preview) {
            actionListener.onActionSelected(index, 0);
        } else if (viewId == R.id.tv_power_off) {
            actionListener.onActionSelected(index, 8);
        } else if (viewId == R.id.tv_reboot) {
            actionListener.onActionSelected(index, 1);
        } else if (viewId == R.id.tv_action_text_one) {
            actionListener.onActionSelected(index, 3);
        } else if (viewId == R.id.tv_record) {
            actionListener.onActionSelected(index, 4);
        } else if (viewId == R.id.tv_alarm) {
            actionListener.onActionSelected(index, 2);
        } else if (viewId == R.id.tv_live) {
            actionListener.onActionSelected(index, 7);
        } else if (viewId == R.id.tv_4g_info) {
            actionListener.onActionSelected(index, 4);
        } else if (viewId == R.id.tv_shared) {
            actionListener.onActionSelected(index, 6);
        } else {
            LogHelper.logError(TAG, "view id mismatch");
        }
    }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder view) {
    }

    @Override
    public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder tgtHolder) {
        if (srcHolder instanceof DeviceViewHolder && tgtHolder instanceof DeviceViewHolder) {
            DeviceViewHolder srcVh = (DeviceViewHolder) srcHolder;
            DeviceViewHolder tgtVh = (DeviceViewHolder) tgtHolder;

            // 位置偏移调整
            int srcIdx = srcVh.getLayoutPosition() - positionOffset;
            int tgtIdx = tgtVh.getLayoutPosition() - positionOffset;
            LogHelper.logInfo(TAG, "onItemMove: " + positionOffset + "," + srcIdx + "\t" + tgtIdx + "\t" + devices.size());

            // 交换position
            srcVh.previewImage.setTag(tgtIdx);
            srcVh.powerOffView.setTag(tgtIdx);
            srcVh.rebootView.setTag(tgtIdx);
            srcVh.alarmView.setTag(tgtIdx);
            srcVh.recordView.setTag(tgtIdx);
            srcVh.liveView.setTag(tgtIdx);
            srcVh.actionTextOne.setTag(tgtIdx);
            srcVh.flow4gText.setTag(tgtIdx);
            srcVh.shareText.setTag(tgtIdx);

            tgtVh.previewImage.setTag(srcIdx);
            tgtVh.powerOffView.setTag(srcIdx);
            tgtVh.rebootView.setTag(srcIdx);
            tgtVh.alarmView.setTag(srcIdx);
            tgtVh.recordView.setTag(srcIdx);
            tgtVh.liveView.setTag(srcIdx);
            tgtVh.actionTextOne.setTag(srcIdx);
            tgtVh.flow4gText.setTag(srcIdx);
            tgtVh.shareText.setTag(srcIdx);

            Collections.swap(devices, srcIdx, tgtIdx);
            notifyItemMoved(srcIdx, tgtIdx);
            LogHelper.logInfo(TAG, "onItemMove: " + srcIdx + "\t" + tgtIdx);
        }
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder vh, int actionState) {
        View shadow = vh.itemView.findViewById(R.id.shadow);

        if (shadow != null) {
            if (actionState == 0) {
                vh.itemView.findViewById(R.id.shadow).setBackgroundResource(R.drawable.rect_white_radius8_shadow);
                shadow.setBackgroundResource(R.drawable.rect_white_radius8_shadow);
            } else {
                vh.itemView.findViewById(R.id.shadow).setBackgroundResource(R.drawable.rect_white_radius8_surrend_shadow);
                shadow.setBackgroundResource(R.drawable.rect_white_radius8_surrend_shadow);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index, List flags) {
        bindPartial((DeviceViewHolder) holder, index, flags);
    }

    /**
     * position is the device index taken from the clicked view's tag, and eventType is one of the
     * codes sent by onClick.
     */
    public interface OnItemActionListener {
        void onActionSelected(int position, int eventType);
    }

    /**
     * Looks up every row view once at creation, so binds work through these fields instead of
     * searching the view tree again.
     */
    protected static class DeviceViewHolder extends RecyclerView.ViewHolder {
        ImageView deviceIcon;
        ImageView connIcon;
        ImageView previewImage;
        TextView connStateText;
        ImageView cloudIcon;
        TextView nameText;
        TextView extraText;
        ImageView shareIcon;
        TextView uuidText;
        TextView actionTextOne;
        TextView cloudMarkText;
        TextView cloudStatusText;
        BatteryLevelView batteryView;
        Barrier barrier;
        TextView p2pStateText;
        TextView relayStateText;
        TextView typeText;
        TextView flow4gText;
        LinearLayout offlineLayout;
        View powerOffView;
        View rebootView;
        View alarmView;
        View recordView;
        View liveView;
        Group flow4gGroup;
        Group cloudGroup;
        Group card4gGroup;
        Group shareHideGroup;
        Group shareGroup;
        LinearLayout signal4gLayout;
        ImageView signal4gIcon;
        TextView operatorText;
        LinearLayout card4gLayout;
        LinearLayout shareLayout;
        TextView shareText;
        LinearLayout wifiLayout;
        ImageView wifiIcon;
        TextView wifiText;
        LinearLayout ethernetLayout;
        /**
         * Holds the attach listener that bindDevice installed on connIcon, so the next bind can
         * remove it before adding its own.
         */
        View.OnAttachStateChangeListener connAttachListener;

        public DeviceViewHolder(View view) {
            super(view);
            this.deviceIcon = (ImageView) view.findViewById(R.id.cam_type_icon);
            this.connIcon = (ImageView) view.findViewById(R.id.conn_stat_icon);
            this.previewImage = (ImageView) view.findViewById(R.id.preview);
            this.connStateText = (TextView) view.findViewById(R.id.tv_conn_state);
            this.cloudIcon = (ImageView) view.findViewById(R.id.cloud_icon);
            this.nameText = (TextView) view.findViewById(R.id.tv_cam_name);
            this.extraText = (TextView) view.findViewById(R.id.tv_username);
            this.shareIcon = (ImageView) view.findViewById(R.id.icon_share);
            this.uuidText = (TextView) view.findViewById(R.id.tv_uuid);
            this.actionTextOne = (TextView) view.findViewById(R.id.tv_action_text_one);
            this.cloudMarkText = (TextView) view.findViewById(R.id.cloudRemark);
            this.cloudStatusText = (TextView) view.findViewById(R.id.cloudState);
            this.batteryView = (BatteryLevelView) view.findViewById(R.id.battery);
            this.barrier = (Barrier) view.findViewById(R.id.icons_barrier);
            this.p2pStateText = (TextView) view.findViewById(R.id.tv_net_status);
            this.relayStateText = (TextView) view.findViewById(R.id.tv_forward_status);
            this.typeText = (TextView) view.findViewById(R.id.tv_type);
            this.flow4gText = (TextView) view.findViewById(R.id.tv_4g_info);
            this.offlineLayout = (LinearLayout) view.findViewById(R.id.layout_offline_status);
            this.powerOffView = view.findViewById(R.id.tv_power_off);
            this.rebootView = view.findViewById(R.id.tv_reboot);
            this.alarmView = view.findViewById(R.id.tv_alarm);
            this.recordView = view.findViewById(R.id.tv_record);
            this.liveView = view.findViewById(R.id.tv_live);
            this.flow4gGroup = (Group) view.findViewById(R.id.grp_4g_card);
            this.cloudGroup = (Group) view.findViewById(R.id.grp_cloud);
            this.card4gGroup = (Group) view.findViewById(R.id.grp_4g_connect);
            this.shareHideGroup = (Group) view.findViewById(R.id.grp_hide_for_share);
            this.shareGroup = (Group) view.findViewById(R.id.grp_for_share);
            this.signal4gLayout = (LinearLayout) view.findViewById(R.id.folth_G_check);
            this.signal4gIcon = (ImageView) view.findViewById(R.id.four_g_status);
            this.operatorText = (TextView) view.findViewById(R.id.four_g_operator);
            this.card4gLayout = (LinearLayout) view.findViewById(R.id.layout_card_4g);
            this.shareLayout = (LinearLayout) view.findViewById(R.id.layout_share_message);
            this.shareText = (TextView) view.findViewById(R.id.tv_shared);
            this.wifiLayout = (LinearLayout) view.findViewById(R.id.layout_wifi_icon);

            this.wifiIcon = (ImageView) view.findViewById(R.id.iwifi);
            this.wifiText = (TextView) view.findViewById(R.id.tv_wifi);
            this.ethernetLayout = (LinearLayout) view.findViewById(R.id.layoutNet);
        }
    }
}
