/*
 * Collects typed references to the panels, constraint groups, icons, dividers, view stubs, toggles
 * and text views under a NestedScrollView root, so screen code can reach them as fields. inflate
 * builds the layout and passes its root to bind. bind looks up every child by id in a fixed order
 * and stops at the first one that is absent, throwing an exception that names it. Otherwise it
 * passes every view to the private constructor. Field names do not follow the view ids: the
 * argument position in bind's constructor call decides which view lands in which field. All fields
 * are final, so they are set once per binding.
 */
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

public final class ScrollContentBinding implements ViewBinding {
    /**
     * This is the root handed to bind, already cast, and it is returned unchanged by getRoot.
     */
    private final NestedScrollView rootView;

    /**
     * Filled from R.id.cdh. The next three panels come from fir, snl and stl, in that order.
     */
    @NonNull
    public final ConstraintLayout cdhTopPanel;

    @NonNull
    public final ConstraintLayout firSecondSplitPanel;

    @NonNull
    public final ConstraintLayout snlSegmentPanel;

    @NonNull
    public final ConstraintLayout cdhSettingsPanel;

    /**
     * Filled from grp_fir_visible, while groupCalderaIcon below is filled from grp_fir_invisible.
     */
    @NonNull
    public final Group groupNotificationIcon;

    @NonNull
    public final Group groupCalderaIcon;

    /**
     * The four ImageViews starting here are filled from icn_mult, icn_main, icn_sub1 and icn_sub2,
     * in field order.
     */
    @NonNull
    public final ImageView ivNotification;

    @NonNull
    public final ImageView cbTopRightDot;

    @NonNull
    public final ImageView cbMediaActions;

    @NonNull
    public final ImageView cbStatusIndicator;

    /**
     * The seven divider views starting here are filled from div_top, div_mid, div_v1 through
     * div_v4 and div_h2, in field order.
     */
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

    /**
     * Filled from snl_cl_content, which bind looks up as a LinearLayout.
     */
    @NonNull
    public final LinearLayout stlRecordsContainer;

    /**
     * Filled from snl_pb.
     */
    @NonNull
    public final ProgressBar gemProgressIndicator;

    /**
     * The four stubs starting here are filled from snl_vs_call, snl_vs_sms, snl_vs_ringer and
     * snl_vs_ddns. A ViewStub removes itself from its parent once inflated, so these fields keep
     * pointing at the stub and not at the content that replaces it.
     */
    @NonNull
    public final ViewStub vsPhoneRecord;

    @NonNull
    public final ViewStub vsSmsRecord;

    @NonNull
    public final ViewStub vsRingerRecord;

    @NonNull
    public final ViewStub vsInternetRecord;

    /**
     * The four toggles starting here are filled from cdh_tb_imsi_sav, cdh_tb_mob_dat, cdh_tb_wifi
     * and cdh_tb_dat_sav, in field order.
     */
    @NonNull
    public final ToggleButton tbImsiSaver;

    @NonNull
    public final ToggleButton tbMobileData;

    @NonNull
    public final ToggleButton tbWiFi;

    @NonNull
    public final ToggleButton tbDataSaver;

    /**
     * This and the next two fields are filled from cp_tv_status, cp_tv_netwk and cp_tv_netwk_log.
     */
    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final TextView tvNetworkDisplayLabel;

    @NonNull
    public final TextView tvNetworkStatus;

    /**
     * Filled from tv_primary_dns, even though bind looks that view up last.
     */
    @NonNull
    public final TextView tvNetworkTypeLabel;

    /**
     * The five fields starting here are filled from cp_tv_cone, cp_tv_cone_db, cp_tv_dv, cp_tv_up
     * and cp_tv_callr_no, in field order.
     */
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

    /**
     * Filled from wififtr_lbl_secure_by, and tvEncryptionStatus is filled from
     * wififtr_tv_secure_by.
     */
    @NonNull
    public final TextView lblDeviceSecuredBy;

    @NonNull
    public final TextView tvEncryptionStatus;

    /**
     * The four fields from here to tvTransmitRate match ids of the same shape: lbl_ssid, tv_ssid,
     * lbl_tx_rate and tv_tx_rate.
     */
    @NonNull
    public final TextView lblSsid;

    @NonNull
    public final TextView tvSsid;

    @NonNull
    public final TextView lblTxRate;

    @NonNull
    public final TextView tvTransmitRate;

    /**
     * Filled from lbl_station_rx_rate, and tvReceiveRate is filled from tv_receive_rate.
     */
    @NonNull
    public final TextView lblStationRxRate;

    @NonNull
    public final TextView tvReceiveRate;

    /**
     * Filled from tv_mac, and tvNetworkId is filled from tv_mac_data.
     */
    @NonNull
    public final TextView lblNetworkId;

    @NonNull
    public final TextView tvNetworkId;

    /**
     * Filled from tv_tx_rx_rate, and tvTransmitReceiveRate is filled from tv_tx_rx_rate_data.
     */
    @NonNull
    public final TextView lblTxRxRate;

    @NonNull
    public final TextView tvTransmitReceiveRate;

    /**
     * Filled from tv_station_ip, and tvStationIp is filled from tv_station_ip_data.
     */
    @NonNull
    public final TextView lblStationIp;

    @NonNull
    public final TextView tvStationIp;

    /**
     * Filled from tv_mask, and tvGatewayIp is filled from tv_mask_data.
     */
    @NonNull
    public final TextView lblGatewayIp;

    @NonNull
    public final TextView tvGatewayIp;

    /**
     * The constructor only stores its arguments, with nothing checked here. Many neighbouring
     * parameters share a type, so a reordered argument in bind would still compile but put the
     * wrong view in a field.
     */
    private ScrollContentBinding(@NonNull NestedScrollView rootView, @NonNull ConstraintLayout cdhTopPanel, @NonNull ConstraintLayout firSecondSplitPanel, @NonNull ConstraintLayout snlSegmentPanel, @NonNull ConstraintLayout cdhSettingsPanel, @NonNull Group groupNotificationIcon, @NonNull Group groupCalderaIcon, @NonNull ImageView ivNotification, @NonNull ImageView cbTopRightDot, @NonNull ImageView cbMediaActions, @NonNull ImageView cbStatusIndicator, @NonNull View vDividerTop, @NonNull View vDividerMiddle, @NonNull View vDividerPhoneSMS, @NonNull View vDividerSMSMMS, @NonNull View vDividerInternetWiFi, @NonNull View vDividerWiFiHotspot, @NonNull View vDividerMiddleLeft, @NonNull LinearLayout stlRecordsContainer, @NonNull ProgressBar gemProgressIndicator, @NonNull ViewStub vsPhoneRecord, @NonNull ViewStub vsSmsRecord, @NonNull ViewStub vsRingerRecord, @NonNull ViewStub vsInternetRecord, @NonNull ToggleButton tbImsiSaver, @NonNull ToggleButton tbMobileData, @NonNull ToggleButton tbWiFi, @NonNull ToggleButton tbDataSaver, @NonNull TextView tvStatus, @NonNull TextView tvNetworkDisplayLabel, @NonNull TextView tvNetworkStatus, @NonNull TextView tvNetworkTypeLabel, @NonNull TextView tvSignalStrength, @NonNull TextView tvSignalLevel, @NonNull TextView tvDownloadSpeed, @NonNull TextView tvUploadSpeed, @NonNull TextView tvCallerNumber, @NonNull TextView lblDeviceSecuredBy, @NonNull TextView tvEncryptionStatus, @NonNull TextView lblSsid, @NonNull TextView tvSsid, @NonNull TextView lblTxRate, @NonNull TextView tvTransmitRate, @NonNull TextView lblStationRxRate, @NonNull TextView tvReceiveRate, @NonNull TextView lblNetworkId, @NonNull TextView tvNetworkId, @NonNull TextView lblTxRxRate, @NonNull TextView tvTransmitReceiveRate, @NonNull TextView lblStationIp, @NonNull TextView tvStationIp, @NonNull TextView lblGatewayIp, @NonNull TextView tvGatewayIp) {
        this.rootView = rootView;
        this.cdhTopPanel = cdhTopPanel;
        this.firSecondSplitPanel = firSecondSplitPanel;
        this.snlSegmentPanel = snlSegmentPanel;
        this.cdhSettingsPanel = cdhSettingsPanel;
        this.groupNotificationIcon = groupNotificationIcon;
        this.groupCalderaIcon = groupCalderaIcon;
        this.ivNotification = ivNotification;
        this.cbTopRightDot = cbTopRightDot;
        this.cbMediaActions = cbMediaActions;
        this.cbStatusIndicator = cbStatusIndicator;
        this.vDividerTop = vDividerTop;
        this.vDividerMiddle = vDividerMiddle;
        this.vDividerPhoneSMS = vDividerPhoneSMS;
        this.vDividerSMSMMS = vDividerSMSMMS;
        this.vDividerInternetWiFi = vDividerInternetWiFi;
        this.vDividerWiFiHotspot = vDividerWiFiHotspot;
        this.vDividerMiddleLeft = vDividerMiddleLeft;
        this.stlRecordsContainer = stlRecordsContainer;
        this.gemProgressIndicator = gemProgressIndicator;
        this.vsPhoneRecord = vsPhoneRecord;
        this.vsSmsRecord = vsSmsRecord;
        this.vsRingerRecord = vsRingerRecord;
        this.vsInternetRecord = vsInternetRecord;
        this.tbImsiSaver = tbImsiSaver;
        this.tbMobileData = tbMobileData;
        this.tbWiFi = tbWiFi;
        this.tbDataSaver = tbDataSaver;
        this.tvStatus = tvStatus;
        this.tvNetworkDisplayLabel = tvNetworkDisplayLabel;
        this.tvNetworkStatus = tvNetworkStatus;
        this.tvNetworkTypeLabel = tvNetworkTypeLabel;
        this.tvSignalStrength = tvSignalStrength;
        this.tvSignalLevel = tvSignalLevel;
        this.tvDownloadSpeed = tvDownloadSpeed;
        this.tvUploadSpeed = tvUploadSpeed;
        this.tvCallerNumber = tvCallerNumber;
        this.lblDeviceSecuredBy = lblDeviceSecuredBy;
        this.tvEncryptionStatus = tvEncryptionStatus;
        this.lblSsid = lblSsid;
        this.tvSsid = tvSsid;
        this.lblTxRate = lblTxRate;
        this.tvTransmitRate = tvTransmitRate;
        this.lblStationRxRate = lblStationRxRate;
        this.tvReceiveRate = tvReceiveRate;
        this.lblNetworkId = lblNetworkId;
        this.tvNetworkId = tvNetworkId;
        this.lblTxRxRate = lblTxRxRate;
        this.tvTransmitReceiveRate = tvTransmitReceiveRate;
        this.lblStationIp = lblStationIp;
        this.tvStationIp = tvStationIp;
        this.lblGatewayIp = lblGatewayIp;
        this.tvGatewayIp = tvGatewayIp;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        // Returns the same root object bind received, already typed as NestedScrollView by the
        // cast in bind.
        return rootView;
    }

    @NonNull
    public static ScrollContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false so that inflate returns the layout's own root rather
        // than parent, while a non-null parent still supplies layout params. Attaching is then
        // done by hand, which means bind always receives the inflated root whichever way
        // attachToParent is set.
        View root = inflater.inflate(2131558803, parent, false);
        if (attachToParent) {
            // This step is reached only when attachToParent is true, and in that case parent is
            // used directly.
            parent.addView(root);
        }
        // Any missing child causes bind to throw before a binding is returned, but after the root
        // may already have been added to parent.
        return bind(root);
    }

    @NonNull
    public static ScrollContentBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the throw, with id still
        // holding the id that was being searched for. A fully successful pass returns from inside
        // the block, so the code after it runs only on failure.
        missingId: {
            id = R.id.cdh;
            // findChildViewById searches the descendants of rootView and returns null when none
            // carries the id. The null triggers the break.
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

            // The two Group lookups use the constraintlayout Group type, so a view with this id
            // but a different class causes a ClassCastException rather than a null.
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

            // Found as a LinearLayout and later stored in stlRecordsContainer.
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

            // bind must run before any stub below is inflated. An inflated stub leaves the
            // hierarchy, so a later bind on the same root would get null here and throw.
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

            // The four toggle lookups run in the same order as the toggle fields, so their
            // positions in the constructor call line up one to one.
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

            // From here to cp_tv_callr_no, lookup order and argument order agree except for
            // tv_primary_dns. That view is found last but passed fourth among the text views.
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

            // The label and value views are looked up in pairs, label first. Each pair keeps that
            // order in the constructor call.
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

            // The tv_mac pair, like the tv_mask pair below, goes into the lblNetworkId/tvNetworkId
            // slots by position, not by name.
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

            // This is the last lookup; once it succeeds, every required view has been found.
            id = R.id.tv_primary_dns;
            TextView tvPrimaryDns = ViewBindings.findChildViewById(rootView, R.id.tv_primary_dns);
            if (tvPrimaryDns == null) {
                break missingId;
            }

            // The cast to NestedScrollView happens only after every lookup succeeded, so a root of
            // another type throws ClassCastException instead of the missing-view error.
            // tvPrimaryDns sits in the thirty-second position, the tvNetworkTypeLabel slot.
            return new ScrollContentBinding((NestedScrollView) rootView, cdh, fir, snl, stl, grpFirVisible, grpFirInvisible, icnMult, icnMain, icnSub1, icnSub2, divTop, divMid, divV1, divV2, divV3, divV4, divH2, snlClContent, snlPb, snlVsCall, snlVsSms, snlVsRinger, snlVsDdns, cdhTbImsiSav, cdhTbMobDat, cdhTbWifi, cdhTbDatSav, cpTvStatus, cpTvNetwk, cpTvNetwkLog, tvPrimaryDns, cpTvCone, cpTvConeDb, cpTvDv, cpTvUp, cpTvCallrNo, wififtrLblSecureBy, wififtrTvSecureBy, lblSsid, tvSsid, lblTxRate, tvTxRate, lblStationRxRate, tvReceiveRate, tvMac, tvMacData, tvTxRxRate, tvTxRxRateData, tvStationIp, tvStationIpData, tvMask, tvMaskData);
        }
        // getResourceName gives the full package:type/entry form. For example, if tv_mask were
        // absent the message would end in ":id/tv_mask" prefixed by the app package.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
