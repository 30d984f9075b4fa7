package app.ui.binding;

import com.prinero.auvilink.mirelia.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Typed holder for the views of one inflated layout whose root is a NestedScrollView. Every public
 * field is non-null once an instance exists, because bind() throws before constructing if any
 * required view is missing, so callers need no null checks.
 */
public final class ScrollContentBinding implements ViewBinding {
    /**
     * Kept private; callers reach it through getRoot(), which returns the exact view that was
     * passed to bind().
     */
    private final NestedScrollView rootView;

    @NonNull
    public final ConstraintLayout cdhTopPanel;

    @NonNull
    public final ConstraintLayout firSecondSplitPanel;

    @NonNull
    public final ConstraintLayout snlSegmentPanel;

    @NonNull
    public final ConstraintLayout cdhSettingsPanel;

    /**
     * A ConstraintLayout Group drives the visibility of the views it references, so setting
     * visibility on a member directly can be overridden when the group's visibility is applied
     * again.
     */
    @NonNull
    public final Group groupNotificationIcon;

    @NonNull
    public final Group groupCalderaIcon;

    @NonNull
    public final ImageView ivNotification;

    @NonNull
    public final ImageView cbTopRightDot;

    @NonNull
    public final ImageView cbMediaActions;

    @NonNull
    public final ImageView cbStatusIndicator;

    @NonNull
    public final View vDividerTop;

    @NonNull
    public final View vDividerMiddle;

    @NonNull
    public final View vDividerPhoneSMS;

    @NonNull
    public final View vDividerSMSMMS;

    @NonNull
    public final View vDividerInternetWiFi;

    @NonNull
    public final View vDividerWiFiHotspot;

    @NonNull
    public final View vDividerMiddleLeft;

    @NonNull
    public final LinearLayout stlRecordsContainer;

    @NonNull
    public final ProgressBar gemProgressIndicator;

    /**
     * A ViewStub removes itself from its parent when inflated, so after inflate() this field
     * refers to a detached stub and a second inflate() on it fails; keep the view returned by
     * inflate() instead.
     */
    @NonNull
    public final ViewStub vsPhoneRecord;

    @NonNull
    public final ViewStub vsSmsRecord;

    @NonNull
    public final ViewStub vsRingerRecord;

    @NonNull
    public final ViewStub vsInternetRecord;

    @NonNull
    public final ToggleButton tbImsiSaver;

    @NonNull
    public final ToggleButton tbMobileData;

    @NonNull
    public final ToggleButton tbWiFi;

    @NonNull
    public final ToggleButton tbDataSaver;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final TextView tvNetworkDisplayLabel;

    @NonNull
    public final TextView tvNetworkStatus;

    @NonNull
    public final TextView tvNetworkTypeLabel;

    @NonNull
    public final TextView tvSignalStrength;

    @NonNull
    public final TextView tvSignalLevel;

    @NonNull
    public final TextView tvDownloadSpeed;

    @NonNull
    public final TextView tvUploadSpeed;

    @NonNull
    public final TextView tvCallerNumber;

    @NonNull
    public final TextView lblDeviceSecuredBy;

    @NonNull
    public final TextView tvEncryptionStatus;

    @NonNull
    public final TextView lblSsid;

    @NonNull
    public final TextView tvSsid;

    @NonNull
    public final TextView lblTxRate;

    @NonNull
    public final TextView tvTransmitRate;

    @NonNull
    public final TextView lblStationRxRate;

    @NonNull
    public final TextView tvReceiveRate;

    @NonNull
    public final TextView lblNetworkId;

    @NonNull
    public final TextView tvNetworkId;

    @NonNull
    public final TextView lblTxRxRate;

    @NonNull
    public final TextView tvTransmitReceiveRate;

    @NonNull
    public final TextView lblStationIp;

    @NonNull
    public final TextView tvStationIp;

    @NonNull
    public final TextView lblGatewayIp;

    @NonNull
    public final TextView tvGatewayIp;

    /**
     * Arguments are positional and many share a type (four ConstraintLayouts, seven Views,
     * twenty-five TextViews), so this order must match the call in bind() exactly; swapping two
     * same-typed arguments still compiles and silently wires a field to the wrong view.
     */
    private ScrollContentBinding(@NonNull NestedScrollView NestedScrollView, @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2, @NonNull ConstraintLayout constraintLayout3, @NonNull ConstraintLayout constraintLayout4, @NonNull Group group, @NonNull Group group2, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ImageView imageView4, @NonNull View view, @NonNull View view2, @NonNull View view3, @NonNull View view4, @NonNull View view5, @NonNull View view6, @NonNull View view7, @NonNull LinearLayout linearLayout, @NonNull ProgressBar progressBar, @NonNull ViewStub viewStub, @NonNull ViewStub viewStub2, @NonNull ViewStub viewStub3, @NonNull ViewStub viewStub4, @NonNull ToggleButton toggleButton, @NonNull ToggleButton toggleButton2, @NonNull ToggleButton toggleButton3, @NonNull ToggleButton toggleButton4, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9, @NonNull TextView textView10, @NonNull TextView textView11, @NonNull TextView textView12, @NonNull TextView textView13, @NonNull TextView textView14, @NonNull TextView textView15, @NonNull TextView textView16, @NonNull TextView textView17, @NonNull TextView textView18, @NonNull TextView textView19, @NonNull TextView textView20, @NonNull TextView textView21, @NonNull TextView textView22, @NonNull TextView textView23, @NonNull TextView textView24, @NonNull TextView textView25) {
        this.rootView = NestedScrollView;
        this.cdhTopPanel = constraintLayout;
        this.firSecondSplitPanel = constraintLayout2;
        this.snlSegmentPanel = constraintLayout3;
        this.cdhSettingsPanel = constraintLayout4;
        this.groupNotificationIcon = group;
        this.groupCalderaIcon = group2;
        this.ivNotification = imageView;
        this.cbTopRightDot = imageView2;
        this.cbMediaActions = imageView3;
        this.cbStatusIndicator = imageView4;
        this.vDividerTop = view;
        this.vDividerMiddle = view2;
        this.vDividerPhoneSMS = view3;
        this.vDividerSMSMMS = view4;
        this.vDividerInternetWiFi = view5;
        this.vDividerWiFiHotspot = view6;
        this.vDividerMiddleLeft = view7;
        this.stlRecordsContainer = linearLayout;
        this.gemProgressIndicator = progressBar;
        this.vsPhoneRecord = viewStub;
        this.vsSmsRecord = viewStub2;
        this.vsRingerRecord = viewStub3;
        this.vsInternetRecord = viewStub4;
        this.tbImsiSaver = toggleButton;
        this.tbMobileData = toggleButton2;
        this.tbWiFi = toggleButton3;
        this.tbDataSaver = toggleButton4;
        this.tvStatus = textView;
        this.tvNetworkDisplayLabel = textView2;
        this.tvNetworkStatus = textView3;
        this.tvNetworkTypeLabel = textView4;
        this.tvSignalStrength = textView5;
        this.tvSignalLevel = textView6;
        this.tvDownloadSpeed = textView7;
        this.tvUploadSpeed = textView8;
        this.tvCallerNumber = textView9;
        this.lblDeviceSecuredBy = textView10;
        this.tvEncryptionStatus = textView11;
        this.lblSsid = textView12;
        this.tvSsid = textView13;
        this.lblTxRate = textView14;
        this.tvTransmitRate = textView15;
        this.lblStationRxRate = textView16;
        this.tvReceiveRate = textView17;
        this.lblNetworkId = textView18;
        this.tvNetworkId = textView19;
        this.lblTxRxRate = textView20;
        this.tvTransmitReceiveRate = textView21;
        this.lblStationIp = textView22;
        this.tvStationIp = textView23;
        this.lblGatewayIp = textView24;
        this.tvGatewayIp = textView25;
    }

    /**
     * Narrows the return type to NestedScrollView so callers need no cast.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout and binds it in one step; the bound root is always the inflated view,
     * never the parent, whatever attachToParent is.
     */
    @NonNull
    public static ScrollContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes attachToRoot as false even when attaching, because inflate(..., true) would
        // return the parent instead of the new view, and bind() needs the new view. A non-null
        // parent is still passed so the root's layout parameters are resolved against it.
        View root = inflater.inflate(2131558803, parent, false);
        // Attaching needs a non-null parent; the root is added as its last child.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind() casts this root to NestedScrollView, so the layout's top-level element must be
        // one.
        return bind(root);
    }

    /**
     * Resolves every required view under rootView and fails fast on the first one absent. When
     * several are missing, only the one checked earliest is reported, so lookup order decides what
     * the error names.
     */
    @NonNull
    public static ScrollContentBinding bind(@NonNull View rootView) {
        // Holds the id about to be looked up, so after a break it names the view that was not
        // found.
        int id;
        // Labeled block used as a single exit: each null check breaks out to the shared error path
        // below instead of repeating the throw.
        missingId: {
            id = R.id.cdh;
            // findChildViewById searches the descendants of rootView, not rootView itself.
            ConstraintLayout cdh = ViewBindings.findChildViewById(rootView, R.id.cdh);
            if (cdh == null) {
                break missingId;
            }

            id = R.id.fir;
            ConstraintLayout fir = ViewBindings.findChildViewById(rootView, R.id.fir);
            if (fir == null) {
                break missingId;
            }

            id = R.id.snl;
            ConstraintLayout snl = ViewBindings.findChildViewById(rootView, R.id.snl);
            if (snl == null) {
                break missingId;
            }

            id = R.id.stl;
            ConstraintLayout stl = ViewBindings.findChildViewById(rootView, R.id.stl);
            if (stl == null) {
                break missingId;
            }

            id = R.id.grp_fir_visible;
            Group grpFirVisible = ViewBindings.findChildViewById(rootView, R.id.grp_fir_visible);
            if (grpFirVisible == null) {
                break missingId;
            }

            id = R.id.grp_fir_invisible;
            Group grpFirInvisible = ViewBindings.findChildViewById(rootView, R.id.grp_fir_invisible);
            if (grpFirInvisible == null) {
                break missingId;
            }

            id = R.id.icn_mult;
            ImageView icnMult = ViewBindings.findChildViewById(rootView, R.id.icn_mult);
            if (icnMult == null) {
                break missingId;
            }

            id = R.id.icn_main;
            ImageView icnMain = ViewBindings.findChildViewById(rootView, R.id.icn_main);
            if (icnMain == null) {
                break missingId;
            }

            id = R.id.icn_sub1;
            ImageView icnSub1 = ViewBindings.findChildViewById(rootView, R.id.icn_sub1);
            if (icnSub1 == null) {
                break missingId;
            }

            id = R.id.icn_sub2;
            ImageView icnSub2 = ViewBindings.findChildViewById(rootView, R.id.icn_sub2);
            if (icnSub2 == null) {
                break missingId;
            }

            id = R.id.div_top;
            View divTop = ViewBindings.findChildViewById(rootView, R.id.div_top);
            if (divTop == null) {
                break missingId;
            }

            id = R.id.div_mid;
            View divMid = ViewBindings.findChildViewById(rootView, R.id.div_mid);
            if (divMid == null) {
                break missingId;
            }

            id = R.id.div_v1;
            View divV1 = ViewBindings.findChildViewById(rootView, R.id.div_v1);
            if (divV1 == null) {
                break missingId;
            }

            id = R.id.div_v2;
            View divV2 = ViewBindings.findChildViewById(rootView, R.id.div_v2);
            if (divV2 == null) {
                break missingId;
            }

            id = R.id.div_v3;
            View divV3 = ViewBindings.findChildViewById(rootView, R.id.div_v3);
            if (divV3 == null) {
                break missingId;
            }

            id = R.id.div_v4;
            View divV4 = ViewBindings.findChildViewById(rootView, R.id.div_v4);
            if (divV4 == null) {
                break missingId;
            }

            id = R.id.div_h2;
            View divH2 = ViewBindings.findChildViewById(rootView, R.id.div_h2);
            if (divH2 == null) {
                break missingId;
            }

            id = R.id.snl_cl_content;
            LinearLayout snlClContent = ViewBindings.findChildViewById(rootView, R.id.snl_cl_content);
            if (snlClContent == null) {
                break missingId;
            }

            id = R.id.snl_pb;
            ProgressBar snlPb = ViewBindings.findChildViewById(rootView, R.id.snl_pb);
            if (snlPb == null) {
                break missingId;
            }

            id = R.id.snl_vs_call;
            ViewStub snlVsCall = ViewBindings.findChildViewById(rootView, R.id.snl_vs_call);
            if (snlVsCall == null) {
                break missingId;
            }

            id = R.id.snl_vs_sms;
            ViewStub snlVsSms = ViewBindings.findChildViewById(rootView, R.id.snl_vs_sms);
            if (snlVsSms == null) {
                break missingId;
            }

            id = R.id.snl_vs_ringer;
            ViewStub snlVsRinger = ViewBindings.findChildViewById(rootView, R.id.snl_vs_ringer);
            if (snlVsRinger == null) {
                break missingId;
            }

            id = R.id.snl_vs_ddns;
            ViewStub snlVsDdns = ViewBindings.findChildViewById(rootView, R.id.snl_vs_ddns);
            if (snlVsDdns == null) {
                break missingId;
            }

            // The same assign-id-then-look-up pattern repeats for every remaining view. A new
            // required view needs both its own assignment to id and its own null check, or a miss
            // would be reported under the previous view's id.
            id = R.id.cdh_tb_imsi_sav;
            ToggleButton cdhTbImsiSav = ViewBindings.findChildViewById(rootView, R.id.cdh_tb_imsi_sav);
            if (cdhTbImsiSav == null) {
                break missingId;
            }

            id = R.id.cdh_tb_mob_dat;
            ToggleButton cdhTbMobDat = ViewBindings.findChildViewById(rootView, R.id.cdh_tb_mob_dat);
            if (cdhTbMobDat == null) {
                break missingId;
            }

            id = R.id.cdh_tb_wifi;
            ToggleButton cdhTbWifi = ViewBindings.findChildViewById(rootView, R.id.cdh_tb_wifi);
            if (cdhTbWifi == null) {
                break missingId;
            }

            id = R.id.cdh_tb_dat_sav;
            ToggleButton cdhTbDatSav = ViewBindings.findChildViewById(rootView, R.id.cdh_tb_dat_sav);
            if (cdhTbDatSav == null) {
                break missingId;
            }

            id = R.id.cp_tv_status;
            TextView cpTvStatus = ViewBindings.findChildViewById(rootView, R.id.cp_tv_status);
            if (cpTvStatus == null) {
                break missingId;
            }

            id = R.id.cp_tv_netwk;
            TextView cpTvNetwk = ViewBindings.findChildViewById(rootView, R.id.cp_tv_netwk);
            if (cpTvNetwk == null) {
                break missingId;
            }

            id = R.id.cp_tv_netwk_log;
            TextView cpTvNetwkLog = ViewBindings.findChildViewById(rootView, R.id.cp_tv_netwk_log);
            if (cpTvNetwkLog == null) {
                break missingId;
            }

            id = R.id.cp_tv_cone;
            TextView cpTvCone = ViewBindings.findChildViewById(rootView, R.id.cp_tv_cone);
            if (cpTvCone == null) {
                break missingId;
            }

            id = R.id.cp_tv_cone_db;
            TextView cpTvConeDb = ViewBindings.findChildViewById(rootView, R.id.cp_tv_cone_db);
            if (cpTvConeDb == null) {
                break missingId;
            }

            id = R.id.cp_tv_dv;
            TextView cpTvDv = ViewBindings.findChildViewById(rootView, R.id.cp_tv_dv);
            if (cpTvDv == null) {
                break missingId;
            }

            id = R.id.cp_tv_up;
            TextView cpTvUp = ViewBindings.findChildViewById(rootView, R.id.cp_tv_up);
            if (cpTvUp == null) {
                break missingId;
            }

            id = R.id.cp_tv_callr_no;
            TextView cpTvCallrNo = ViewBindings.findChildViewById(rootView, R.id.cp_tv_callr_no);
            if (cpTvCallrNo == null) {
                break missingId;
            }

            id = R.id.wififtr_lbl_secure_by;
            TextView wififtrLblSecureBy = ViewBindings.findChildViewById(rootView, R.id.wififtr_lbl_secure_by);
            if (wififtrLblSecureBy == null) {
                break missingId;
            }

            id = R.id.wififtr_tv_secure_by;
            TextView wififtrTvSecureBy = ViewBindings.findChildViewById(rootView, R.id.wififtr_tv_secure_by);
            if (wififtrTvSecureBy == null) {
                break missingId;
            }

            id = R.id.lbl_ssid;
            TextView lblSsid = ViewBindings.findChildViewById(rootView, R.id.lbl_ssid);
            if (lblSsid == null) {
                break missingId;
            }

            id = R.id.tv_ssid;
            TextView tvSsid = ViewBindings.findChildViewById(rootView, R.id.tv_ssid);
            if (tvSsid == null) {
                break missingId;
            }

            id = R.id.lbl_tx_rate;
            TextView lblTxRate = ViewBindings.findChildViewById(rootView, R.id.lbl_tx_rate);
            if (lblTxRate == null) {
                break missingId;
            }

            id = R.id.tv_tx_rate;
            TextView tvTxRate = ViewBindings.findChildViewById(rootView, R.id.tv_tx_rate);
            if (tvTxRate == null) {
                break missingId;
            }

            id = R.id.lbl_station_rx_rate;
            TextView lblStationRxRate = ViewBindings.findChildViewById(rootView, R.id.lbl_station_rx_rate);
            if (lblStationRxRate == null) {
                break missingId;
            }

            id = R.id.tv_receive_rate;
            TextView tvReceiveRate = ViewBindings.findChildViewById(rootView, R.id.tv_receive_rate);
            if (tvReceiveRate == null) {
                break missingId;
            }

            id = R.id.tv_mac;
            TextView tvMac = ViewBindings.findChildViewById(rootView, R.id.tv_mac);
            if (tvMac == null) {
                break missingId;
            }

            id = R.id.tv_mac_data;
            TextView tvMacData = ViewBindings.findChildViewById(rootView, R.id.tv_mac_data);
            if (tvMacData == null) {
                break missingId;
            }

            id = R.id.tv_tx_rx_rate;
            TextView tvTxRxRate = ViewBindings.findChildViewById(rootView, R.id.tv_tx_rx_rate);
            if (tvTxRxRate == null) {
                break missingId;
            }

            id = R.id.tv_tx_rx_rate_data;
            TextView tvTxRxRateData = ViewBindings.findChildViewById(rootView, R.id.tv_tx_rx_rate_data);
            if (tvTxRxRateData == null) {
                break missingId;
            }

            id = R.id.tv_station_ip;
            TextView tvStationIp = ViewBindings.findChildViewById(rootView, R.id.tv_station_ip);
            if (tvStationIp == null) {
                break missingId;
            }

            id = R.id.tv_station_ip_data;
            TextView tvStationIpData = ViewBindings.findChildViewById(rootView, R.id.tv_station_ip_data);
            if (tvStationIpData == null) {
                break missingId;
            }

            id = R.id.tv_mask;
            TextView tvMask = ViewBindings.findChildViewById(rootView, R.id.tv_mask);
            if (tvMask == null) {
                break missingId;
            }

            id = R.id.tv_mask_data;
            TextView tvMaskData = ViewBindings.findChildViewById(rootView, R.id.tv_mask_data);
            if (tvMaskData == null) {
                break missingId;
            }

            id = R.id.tv_primary_dns;
            TextView tvPrimaryDns = ViewBindings.findChildViewById(rootView, R.id.tv_primary_dns);
            if (tvPrimaryDns == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a NestedScrollView; it runs
            // only after all lookups have succeeded.
            return new ScrollContentBinding((NestedScrollView) rootView, cdh, fir, snl, stl, grpFirVisible, grpFirInvisible, icnMult, icnMain, icnSub1, icnSub2, divTop, divMid, divV1, divV2, divV3, divV4, divH2, snlClContent, snlPb, snlVsCall, snlVsSms, snlVsRinger, snlVsDdns, cdhTbImsiSav, cdhTbMobDat, cdhTbWifi, cdhTbDatSav, cpTvStatus, cpTvNetwk, cpTvNetwkLog, tvPrimaryDns, cpTvCone, cpTvConeDb, cpTvDv, cpTvUp, cpTvCallrNo, wififtrLblSecureBy, wififtrTvSecureBy, lblSsid, tvSsid, lblTxRate, tvTxRate, lblStationRxRate, tvReceiveRate, tvMac, tvMacData, tvTxRxRate, tvTxRxRateData, tvStationIp, tvStationIpData, tvMask, tvMaskData);
        }
        // getResourceName returns the full "package:type/entry" form, so a missing R.id.cdh is
        // reported as "<package>:id/cdh".
        String missingId = rootView.getResources().getResourceName(id);
        // A layout lacking a required view surfaces to callers as this NullPointerException; no
        // partially filled binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
