/*
 * Hosts a web page inside a JS-bridged WebView and connects it to native payment, clipboard and
 * device data. newIntent packs the start URL plus JSON strings about the user, app and devices
 * into extras. onCreate configures the WebView, registers named JS handlers that hand those
 * strings back or start native actions, then loads the page. A payOrder call runs a chain: submit
 * the order to the server, then either fetch a WeChat or Alipay pay request, or wait 2 seconds on
 * PayHandler and fetch a PayPal approval URL opened in WebPayActivity. Results return through
 * PayHandler, onActivityResult and an EventBus subscriber, and onDestroy posts events so other
 * screens can refresh order and package state.
 */
package com.prinero.auvilink.mirelia.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.JsCallback;
import com.github.lzyzsd.jsbridge.JsDefaultHandler;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prinero.auvilink.activity.BaseActivity;
import com.prinero.auvilink.activity.PaySucceedActivity;
import com.prinero.auvilink.activity.WebPayActivity;
import com.prinero.auvilink.bean.CloudOrderPayResponse;
import com.prinero.auvilink.bean.CreatePayPalWebUrlResponse;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.PayCloudResult;
import com.prinero.auvilink.bean.PaybackBean;
import com.prinero.auvilink.bean.SubmitProductOrderResponse;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.bean.CloudOrderBean;
import com.prinero.auvilink.mirelia.bean.H5CopyBean;
import com.prinero.auvilink.mirelia.bean.H5ResultBean;
import com.prinero.auvilink.mirelia.bean.JsonGetDevices;
import com.prinero.auvilink.mirelia.bean.JsonGetUserInfo;
import com.prinero.auvilink.mirelia.bean.JsonPayOrder;
import com.prinero.auvilink.mirelia.bean.TokenStateBean;
import com.prinero.auvilink.mirelia.bean.WebShowMenuBean;
import com.prinero.auvilink.mirelia.helper.ClipboardHelper;
import com.prinero.auvilink.mirelia.helper.DebugSettings;
import com.prinero.auvilink.mirelia.helper.PacketFlags;
import com.prinero.auvilink.mirelia.helper.UrlHelper;
import com.prinero.auvilink.mirelia.web.JJWebView;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.spfs.SharedPrefHelper;

import com.prinero.util.LogHelper;

import app.common.SystemInfo;
import app.common.ToastUtil;

import app.config.AppConfig2;

import app.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.codec.LocaleWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import webclient.JJWebViewClient;

/**
 * The views looked up in onCreate come from R.layout.activity_webcloud, set in setContentLayout;
 * the initViews, initData, initParams and onClickEvent overrides are empty, so all setup lives in
 * onCreate.
 */
public class WebCloudActivity extends BaseActivity {

    private static final String TAG = "WebCloudActivity";

    private static final String[] PAY_RESULT_PATTERNS = {"#/pay3/result" ,"#/pay2/result"};
    /**
     * URL substrings that make the close button act like back (history walk) instead of finishing;
     * goBackOrFinish checks them with contains, so a match anywhere in the current URL counts.
     */
    private static final String[] EXIT_URL_PATTERNS = { "payauth.alipay.com/appAssign.htm",
            "wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb" };

    private static final String[] HELP_URL_PATTERNS = { "/mirelia/help/index.html#/pay",
            "/mirelia/help/index.html#/ic-manage" };


    private JJWebView mWebView;
    private FrameLayout mFullscreenContainer;
    private LinearLayout mMainContainer;
    private ProgressBar mProgressBar;
    private TextView mTitleTextView;
    private ImageView mIconView;
    /**
     * Kept from onShowFileChooser until onActivityResult answers it, either with the picked Uri or
     * with null, and is then cleared so each chooser callback is completed once.
     */
    private ValueCallback mFileCallback; // 用于接收文件选择结果
    private FrameLayout mBackFrameLayout;
    private ImageView mClose;
    /**
     * Mirrors the back and close buttons' state as set by the page's showMenu call; while false,
     * onBackPressed ignores the system back key entirely.
     */
    private boolean mButtonsViewVisible = true;
    private SharedPrefHelper mSharedPrefHelper;
    private IWXAPI mWXApi;
    /**
     * Latest order request parsed from the page; later callbacks read pay_way, product and
     * device_id from it, so it must be set before requestSubmitOrder and stays set until the
     * activity ends.
     */
    private JsonPayOrder mJsonPayOrder;
    /**
     * Server order id taken from the submit-order response; reused by the pay requests and passed
     * to PaySucceedActivity on every success path except payTellApp.
     */
    private String mTakeOrderId;
    private String mUrl;
    /**
     * Order id the page reports through postOrderId; an empty string means none was reported,
     * which onDestroy uses to skip the pay-result check.
     */
    private String cloudOrderId = "";
    /**
     * -1 means the page has not reported a final result through payTellApp; onDestroy asks for a
     * pay-result check only while this is -1 and cloudOrderId is set.
     */
    private int payResultCode = -1;
    /**
     * Set once the page calls clickPay and never cleared; onDestroy then posts a package-refresh
     * event for mDeviceId.
     */
    private boolean clickedPay = false;
    private String mDeviceId;

    /**
     * Shared by all request paths: each request method shows it, every failure branch dismisses
     * it, and success branches leave it showing until the activity finishes or a later result
     * dismisses it.
     */
    private LoadingDialog requestNormalLoadingDialog;

    /**
     * Bound to the main looper so the Alipay result sent from the worker thread, and the delayed
     * PayPal request, both run on the UI thread.
     */
    private PayHandler mPayHandler;

    /**
     * Message codes for PayHandler; the two request codes below are matched in onActivityResult.
     */
    private static final int SDK_PAY_FLAG = 1500;
    private static final int PAYPAL_PAY_RETRY_FLAG = 1501;
    private static final int FILE_CHOOSER_REQUEST_CODE = 188;
    private static final int PAYPAL_CHECKOUT_REQUEST_CODE = 404;

    /**
     * Dispatches the two message codes: SDK_PAY_FLAG carries the Alipay result map,
     * PAYPAL_PAY_RETRY_FLAG triggers the PayPal URL request; other codes are ignored.
     */
    class PayHandler extends Handler {
        public PayHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) message.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Finishes after opening the success screen so back does not return to the
                        // payment page; the device id comes from the page's order, not from the
                        // intent.
                        startActivity(new Intent(WebCloudActivity.this, PaySucceedActivity.class).putExtra("order_id", mTakeOrderId).putExtra("device_id", mJsonPayOrder.device_id));
                        finish();
                    } else {
                        // Apart from 9000, only 6001 is told apart and shown as a cancellation;
                        // every other status, including null when the map had no resultStatus key,
                        // gets the failure toast, and both dismiss the loading dialog.
                        if (TextUtils.equals(resultStatus, "6001")) {
                            requestNormalLoadingDialog.dismiss();
                            ToastUtil.showShortText(getApplicationContext(), getString(R.string.cancelled_payment));
                        } else {
                            requestNormalLoadingDialog.dismiss();
                            ToastUtil.showShortText(getApplicationContext(), getString(R.string.payment_failed));
                        }
                    }
                    break;
                case PAYPAL_PAY_RETRY_FLAG: {
                    // Arrives 2000 ms after a PayPal order is submitted; requestPayPalUrl shows
                    // the dialog again and asks the server for an approval URL.
                    requestPayPalUrl();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Copies the three known keys out of the Alipay result map; unknown keys are ignored, and a
     * null map leaves all three fields null.
     */
    public static class PayResult {
        private String resultStatus;
        private String result;
        private String memo;

        public PayResult(Map<String, String> rawResult) {
            if (rawResult == null) {
                return;
            }

            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo
                    + "};result={" + result + "}";
        }

        public String getResult() {
            return result;
        }

        public String getResultStatus() {
            return resultStatus;
        }
    }

    // 返回 JSON 用在 app 信息回传
    private static String buildAppInfoJson(String userId) {
        // Default app-info JSON with user id, Build brand and model, OS version and a fixed app
        // version string; registerJsHandlers falls back to it when the APP_INFO_JSON extra is
        // empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", userId);
            jsonObject.put("phone_brand", Build.BRAND);
            jsonObject.put("phone_model", Build.MODEL);
            jsonObject.put("phone_version", SystemInfo.getOsVersion());
            jsonObject.put("app_version", "26.03.11");
        } catch (JSONException e) {
            // Any JSONException is rethrown unchecked, so a failed build crashes the caller
            // instead of returning partial JSON.
            throw new RuntimeException(e);
        }
        return jsonObject.toString();
    }

    /**
     * With org.json, putting a null value removes the key, so a null deviceId yields {} while an
     * empty one yields a device_id of "".
     */
    private static String buildDeviceIdJson(String deviceId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", deviceId);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return jsonObject.toString();
    }

    // 返回 JSON 用在 devices 信息回传
    private static String buildDevicesListJson(List<DeviceInfo> list) {
        // Maps each DeviceInfo to JsonGetDevices and serializes the list as a JSON array; the list
        // must be non-null, and an empty list gives [].
        List<JsonGetDevices> devices = new ArrayList<>();
        Gson gson = new Gson();
        for (DeviceInfo deviceInfo : list) {
            devices.add(new JsonGetDevices(deviceInfo));
        }

        return gson.toJson(devices);
    }

    // 返回 JSON 用在用户信息回传
    @SuppressLint("HardwareIds")
    private static String buildUserInfoJson(SharedPrefHelper prefHelper, DeviceInfo deviceInfo) {
        // Carries the user id, password, login token, API key and platform name; device fields are
        // added only when a matching DeviceInfo was found.
        JsonGetUserInfo getUserInfo = new JsonGetUserInfo(prefHelper.getUserId(), prefHelper.getPassword(), prefHelper.getLoginToken(), AppConfig2.getApiKey(), "Android");
        if (deviceInfo != null) {
            boolean isRecording = false;
            // Recording is read only for a P2P-online device that CameraManager knows and whose
            // functions are non-null; every other case reports 0.
            if (deviceInfo.isP2POnline()) {
                CameraDevice cameraItem = CameraManager.getInstance().getCamera(deviceInfo.strUUID);
                if (cameraItem != null && cameraItem.getFunctions() != null) {
                    isRecording = PacketFlags.isRecording(cameraItem.getFunctions());
                }
            }
            getUserInfo.setDeviceInfo(deviceInfo.cloudStatus, deviceInfo.strUUID, deviceInfo.strCameraName, isRecording ? 1 : 0);
        }

        Gson gson = new Gson();
        return gson.toJson(getUserInfo);
    }

    private void registerJsHandlers() {
        // Runs after initWebView and needs mSharedPrefHelper already set, because the app-info
        // fallback below reads the user id.
        mWebView.setDefaultHandler(new JsDefaultHandler());

        // 获取全部 JSON 信息内容
        mDeviceId = getIntent().getStringExtra("DEVICES_ID");
        // These extras come from newIntent; a missing one stays null and its handler passes null
        // back to the page, except app info, which is rebuilt.
        String devicesId = getIntent().getStringExtra("DEVICES_ID_JSON");
        String deviceList = getIntent().getStringExtra("DEVICES_LIST_JSON");
        String userInfo = getIntent().getStringExtra("USER_INFO_JSON");
        String appInfo = getIntent().getStringExtra("APP_INFO_JSON");
        appInfo = TextUtils.isEmpty(appInfo) ? buildAppInfoJson(mSharedPrefHelper.getUserId()) : appInfo;

        LogHelper.logInfo(TAG, "DEVICES_LIST_JSON: " + deviceList);
        LogHelper.logInfo(TAG, "DEVICES_ID_JSON: " + devicesId);
        // 用户信息含登录凭据，不输出内容
        LogHelper.logInfo(TAG, "USER_INFO_JSON present: " + !TextUtils.isEmpty(userInfo));
        LogHelper.logInfo(TAG, "APP_INFO_JSON: " + appInfo);

        //添加一个对应关系
        mWebView.registerHandler("get4GDevice", (data, callBack) -> {
            LogHelper.logInfo(TAG, "前端调用了: get4GDevice" + "\t" + data);
            callBack.onCallBack(devicesId);
        });

        mWebView.registerHandler("getDevices", (data, callBack) -> {
            callBack.onCallBack(deviceList);
        });

        mWebView.registerHandler("getUserInfo", (data, callBack) -> {
            // Answers only while the current page shares scheme, host and port with the start URL;
            // on any other origin the callback is never invoked and the page gets no reply.
            if (isStartPageOrigin()) {
                callBack.onCallBack(userInfo);
            }
        });

        mWebView.registerHandler("payOrder", (data, callBack) -> onPayOrder(data, callBack));

        // Copied into a new local because appInfo is reassigned above and a lambda may only
        // capture effectively final variables.
        String appInfoJson = appInfo;
        mWebView.registerHandler("getApp", (data, callBack) -> {
            callBack.onCallBack(appInfoJson);
        });

        mWebView.registerHandler("showMenu", ((data, callBack) -> {
            onShowMenu(data, callBack);
        }));

        mWebView.registerHandler("payTellApp", ((data, callBack) -> {
            onPayTellApp(data, callBack);
        }));
        mWebView.registerHandler("postOrderId", ((data, callBack) -> {
            onPostOrderId(data, callBack);
        }));
        mWebView.registerHandler("tokenState", ((data, callBack) -> {
            onTokenState(data, callBack);
        }));
        mWebView.registerHandler("androidCopy", ((data, callBack) -> {
            onAndroidCopy(data, callBack);
        }));
        mWebView.registerHandler("clickPay", ((data, callBack) -> {
            onClickPay(data, callBack);
        }));
    }

    private boolean isWeChatPaySupported() {
        boolean wxApiInstalled = mWXApi.isWXAppInstalled();
        // True only when WeChat is installed and its reported support level is at least the
        // threshold shown; reads mWXApi, which onCreate creates only when getAcceptUse() is
        // non-zero.
        return wxApiInstalled && mWXApi.getWXAppSupportAPI() >= 570425345;
    }

    // 仅当当前页面与初始加载页面同源时返回 true
    private boolean isStartPageOrigin() {
        String current = mWebView.getUrl();
        if (current == null || mUrl == null) {
            return false;
        }
        Uri currentUri = Uri.parse(current);
        Uri startUri = Uri.parse(mUrl);
        return currentUri.getHost() != null
                && currentUri.getHost().equalsIgnoreCase(startUri.getHost())
                && TextUtils.equals(currentUri.getScheme(), startUri.getScheme())
                && currentUri.getPort() == startUri.getPort();
    }

    private boolean isTenpayRedirect(String url) {
        // Matches URLs starting with the HTTPS prefix checked here that contain redirect_url
        // anywhere; onBackPressed skips such history entries.
        return url.startsWith("https://wx.tenpay.com") && url.contains("redirect_url");
    }

    /**
     * Parses the page's pay result: value 1 opens the success screen with order and device ids
     * from the page; 2 replies with call_res h5; any other value shows the failure toast and
     * finishes.
     */
    private void onPayTellApp(String data, JsCallback callBack) {
        LogHelper.logDebug(TAG, "initCloudJS data: " + data);
        Gson gson = new Gson();
        PayCloudResult payCloudResult = gson.fromJson(data, PayCloudResult.class);
        LogHelper.logDebug(TAG, "initCloudJS payCloudResult: " + payCloudResult);
        // Stored before branching so any value other than -1 stops onDestroy from requesting a
        // pay-result check; the 2 branch sets it back to -1.
        payResultCode = payCloudResult.getXmailemax();
        if(payCloudResult.getXmailemax() == 1){//成功
            String orderId = payCloudResult.getXddx();
            String deviceId = payCloudResult.getXshebeix();
            Intent intent = new Intent(this,PaySucceedActivity.class);
            intent.putExtra("order_id", orderId);
            intent.putExtra("device_id", deviceId);
            startActivity(intent);
            finish();
        }else if(payCloudResult.getXmailemax() == 2){
            payResultCode = -1;
            callBack.onCallBack("{\"call_res\":\"h5\"}");
        }else {//失败
            ToastUtil.showShortText(getApplicationContext(), getString(R.string.payment_failed));
            finish();
        }
    }

    /**
     * Stores the page's order id for onDestroy; a null parse result is ignored, and the page never
     * gets a reply.
     */
    private void onPostOrderId(String data, JsCallback callBack) {
        LogHelper.logDebug(TAG, "initCloudJS postOrderId: " + data);
        Gson gson = new Gson();
        CloudOrderBean cloudOrderBean = gson.fromJson(data, CloudOrderBean.class);
        if(null == cloudOrderBean){
            return;
        }
        cloudOrderId = cloudOrderBean.getOrder_id();
    }

    /**
     * Only online == 0 triggers anything: an event carrying the expired-token message is posted on
     * the default EventBus; the page gets no reply.
     */
    private void onTokenState(String data, JsCallback callBack) {
        LogHelper.logDebug(TAG, "initCloudJS tokenState: " + data);
        Gson gson = new Gson();
        TokenStateBean tokenStateBean = gson.fromJson(data, TokenStateBean.class);
        if(null != tokenStateBean && tokenStateBean.getOnline() == 0){
            TestEvent event = new TestEvent("com.auvilink.another.login");
            Bundle bundle = new Bundle();
            bundle.putString("errorInfo", getString(R.string.error_info_token_expired));
            event.set_bundle(bundle);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Copies the page's text and replies with a result of 1 on success or 0 otherwise; a null
     * parse result returns without replying.
     */
    private void onAndroidCopy(String data, JsCallback callBack) {
        LogHelper.logDebug(TAG, "initCloudJS androidCopy: " + data);
        Gson gson = new Gson();
        H5CopyBean h5CopyBean = gson.fromJson(data, H5CopyBean.class);
        if(null == h5CopyBean){
            return;
        }
        boolean res = ClipboardHelper.INSTANCE.copyToClipboard(this, h5CopyBean.getText());
        H5ResultBean h5ResultBean = new H5ResultBean();
        h5ResultBean.setResult(res ? 1 : 0);
        String resultJson = new Gson().toJson(h5ResultBean);
        callBack.onCallBack(resultJson);
    }

    /**
     * Only records the click; the flag is acted on in onDestroy.
     */
    private void onClickPay(String data, JsCallback callBack) {
        LogHelper.logDebug(TAG, "initCloudJS clickPay: " + data);
        clickedPay = true;
    }

    /**
     * pay_way 1 must pass the WeChat check, 2 and 3 pass directly, and any other value returns
     * silently; the order is stored before this check, so a rejected request still replaces the
     * previous mJsonPayOrder. The page's callback is never called.
     */
    private void onPayOrder(String data, JsCallback callBack){
        Gson gson = new Gson();
        JsonPayOrder jsonPayOrder = gson.fromJson(data, JsonPayOrder.class);
        if (jsonPayOrder != null) {
            mJsonPayOrder = jsonPayOrder;
            switch (jsonPayOrder.pay_way) {
                case 1:
                    // 微信校验
                    if (!isWeChatPaySupported()) {
                        ToastUtil.showShortText(getApplication(), getString(R.string.pay_way_authentication_failed));
                        return;
                    }
                    break;
                case 2:
                case 3:
                    break;
                default:
                    return;
            }
            requestSubmitOrder();
        }
    }

    /**
     * A visible value of 1 shows the buttons; any other value hides them, which also disables the
     * system back key.
     */
    private void onShowMenu(String data, JsCallback callBack) {
        LogHelper.logDebug(TAG, "initCloudJS showMenu: " + data);
        Gson gson = new Gson();
        WebShowMenuBean showMenuBean = gson.fromJson(data, WebShowMenuBean.class);
        if(null == showMenuBean){
            return;
        }
        setButtonsVisible(showMenuBean.getVisible() == 1);
    }

    /**
     * The title-bar back button walks the WebView history like the system back key.
     */
    private void onBackButtonClick(View v) {
        onBackPressed();
    }

    /**
     * The close button finishes the activity unless the current page matches EXIT_URL_PATTERNS.
     */
    private void onCloseButtonClick(View v) {
        goBackOrFinish();
    }

    /**
     * A null response means a network error; a non-zero errcode shows the server's errinfo. On
     * errcode 0 the order id is stored, then pay_way 1 or 2 asks the server for a pay request and
     * 3 schedules the PayPal request.
     */
    private void onSubmitOrderResult(SubmitProductOrderResponse response, String errMsg) {
        if (response != null) {
            if (response.errcode == 0) {
                try {
                    mTakeOrderId = response.mOrderBean.getOrder_id();
                    switch (mJsonPayOrder.pay_way) {
                        case 1:
                        case 2:
                            requestCloudOrderPay();
                            break;
                        case 3:
                            // PayPal is not requested at once: PayHandler calls requestPayPalUrl
                            // after 2000 ms.
                            mPayHandler.sendEmptyMessageDelayed(PAYPAL_PAY_RETRY_FLAG, 2000);
                            break;
                    }
                } catch (Exception e) {
                    requestNormalLoadingDialog.dismiss();
                    e.printStackTrace();
                }
            } else {
                requestNormalLoadingDialog.dismiss();
                ToastUtil.showShort(getApplicationContext(), response.errinfo);
            }
        } else {
            requestNormalLoadingDialog.dismiss();
            ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.error_info_network_connect_error));
        }
    }

    /**
     * payWay is the value captured when the request was made. Both pay paths need a non-null
     * payback, even Alipay, which uses payUrlParam rather than payback.
     */
    private void onCloudOrderPayResult(int payWay, CloudOrderPayResponse response, String errMsg) {
        if (response != null) {
            if (response.errcode == 0) {
                try {
                    PaybackBean payBack = response.payback;
                    String url = response.payUrlParam;

                    if(payBack != null) {
                        if (payWay == 1) {
                            sendWeChatPay(payBack);
                        } else if (payWay == 2) {
                            startAlipayPay(url);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    requestNormalLoadingDialog.dismiss();
                }
            } else {
                requestNormalLoadingDialog.dismiss();
                ToastUtil.showShort(getApplicationContext(), response.errinfo);
            }
        } else {
            requestNormalLoadingDialog.dismiss();
            ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.error_info_network_connect_error));
        }
    }

    /**
     * On success the approval URL is opened in WebPayActivity for PAYPAL_CHECKOUT_REQUEST_CODE;
     * the outcome arrives in onActivityResult.
     */
    private void onPayPalUrlResult(CreatePayPalWebUrlResponse response, String errMsg) {
        if (response != null) {
            if (response.errcode == 0) {
                try {
                    String url = response.approval_url;
                    if (url != null) {
                        Intent intent = new Intent(this, WebPayActivity.class);
                        intent.putExtra("PAY_URL", url);
                        startActivityForResult(intent, PAYPAL_CHECKOUT_REQUEST_CODE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    requestNormalLoadingDialog.dismiss();
                }
            } else {
                requestNormalLoadingDialog.dismiss();
                ToastUtil.showShort(getApplicationContext(), response.errinfo);
            }
        } else {
            requestNormalLoadingDialog.dismiss();
            ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.error_info_network_connect_error));
        }
    }

    /**
     * Action names come from JJWebViewClient; payment actions leave the WebView through an
     * external intent, url_redirect reloads in place, and unknown actions are ignored.
     */
    private void handleUrlAction(String url, String action) {
        if (action.equals("url_alipay")) {
            openAlipayUrl(url);
        } else if (action.equals("url_wechat_pay")) {
            openWeChatUrl(url);
        } else if (action.equals("url_redirect")) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Debug aid: on each URL load reported by JJWebViewClient, it logs every back-forward entry
     * with its index, title and URL.
     */
    private void logBackForwardHistory(String url) {
        LogHelper.logDebug(TAG, "setUrlLoadListener: " + url);
        // 获取当前历史记录
        WebBackForwardList historyList = mWebView.copyBackForwardList();
        for (int i = 0; i < historyList.getSize(); i++) {
            WebHistoryItem item = historyList.getItemAtIndex(i);
            LogHelper.logDebug(TAG, "history " + i + ": " + item.getTitle() + ", " + item.getUrl());
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so strings and resources load in the
        // locale LocaleWrapper picks.
        final Context newContext = LocaleWrapper.wrap(newBase);
        super.attachBaseContext(newContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation, oldLang holds the language=xx token saved by onSaveInstanceState. If it
        // was language=en and getLanguageParam() returns fr, a URL with ?language=en&x=1 becomes
        // ?language=fr&x=1.
        String oldLang = "";
        if (savedInstanceState != null) {
            oldLang = savedInstanceState.getString("oldLang", "");
        }
        mSharedPrefHelper = SharedPrefHelper.getInstance(this);

        // Paired with unregister in onDestroy; the main-thread subscriber below receives WeChat
        // pay results.
        EventBus.getDefault().register(this);
        mPayHandler = new PayHandler(Looper.getMainLooper());

        // 获取传入的 URL
        mUrl = getIntent().getStringExtra("WEB_URL");
        if (mUrl != null && !oldLang.isEmpty()) {
            mUrl = mUrl.replace(oldLang, "language=" + UrlHelper.getLanguageParam());
        }

        // 初始化 WebView
        mWebView = findViewById(R.id.jj_web);
        // Debugging is turned on only while the test environment is active.
        if (DebugSettings.instance.isTestEnvActive()) {
            enableWebDebugging();
        }

        // 初始化容器和视图
        mFullscreenContainer = findViewById(R.id.fullscreen);
        mMainContainer = findViewById(R.id.main_layout);
        mProgressBar = findViewById(R.id.progress);
        // Matches the 0–100 range that onProgressChanged reports.
        mProgressBar.setMax(100);

        // 初始化标题视图
        mTitleTextView = findViewById(R.id.web_title);
        mTitleTextView.setText(R.string.activity_web_name_mall);
        mIconView = findViewById(R.id.iv_icon);
        mBackFrameLayout = findViewById(R.id.return_button);
        // 设置 mBackFrameLayout 的点击事件
        mBackFrameLayout.setOnClickListener(view -> onBackButtonClick(view));

        // 初始化关闭按钮
        mClose = findViewById(R.id.iv_close);
        // 设置 mClose 的点击事件
        mClose.setOnClickListener(view -> onCloseButtonClick(view));

        // 设置 WebView 客户端和相关配置
        initWebView();
        // Handlers are registered before loadUrl so they are already in place when the page's
        // scripts first call them.
        registerJsHandlers();

        LogHelper.logInfo(TAG, "加载的URL: " + mUrl);
        mWebView.loadUrl(mUrl);

        // 如果允许使用，初始化微信 API
        if (mSharedPrefHelper.getAcceptUse() != 0) {
            mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            mWXApi.registerApp("YOUR_WECHAT_APP_ID");
        }

        // 初始化加载对话框
        requestNormalLoadingDialog = new LoadingDialog(this);
        requestNormalLoadingDialog.message = getString(R.string.activity_web_name_mall);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns null-safe: with no current URL, or no pattern match, the activity finishes directly.
     */
    private void goBackOrFinish() {
        String currentUrl = mWebView.getUrl(); // 获取当前页面的 URL
        if (currentUrl != null) {
            // 检查 URL 是否匹配列表中的任何一个关键词
            for (String keyword : EXIT_URL_PATTERNS) {
                if (currentUrl.contains(keyword)) {
                    // 如果匹配到关键词，执行返回逻辑
                    onBackPressed(); // 调用返回逻辑
                    return;
                }
            }
        }
        // 如果没有匹配到关键词，直接结束当前页面
        finish();
    }

    /**
     * Builds all extras up front. If deviceId is non-empty but not in deviceInfoList, errors are
     * logged and user info is sent without device fields; deviceInfoList must be non-null, as
     * buildDevicesListJson always iterates it.
     */
    public static Intent newIntent(Context context, String url, String deviceId, List<DeviceInfo> deviceInfoList) {
        Intent intent = new Intent(context, WebCloudActivity.class);
        intent.putExtra("WEB_URL", url);

        SharedPrefHelper prefHelper = SharedPrefHelper.getInstance(context);

        DeviceInfo deviceInfo = null;

        if (!TextUtils.isEmpty(deviceId)) {
            for (DeviceInfo info : deviceInfoList) {
                if (deviceId.equals(info.strUUID)) {
                    deviceInfo = info;
                    break;
                }
            }

            if (deviceInfo == null) {
                LogHelper.logError(TAG, "newInstance error deviceId: " + deviceId);
                LogHelper.logError(TAG, "newInstance error deviceInfoList: " + Arrays.toString(deviceInfoList.toArray()));
            }
        }

        // This JSON includes the stored password and login token and travels in the intent extras;
        // registerJsHandlers logs only whether it is present.
        String userInfo = buildUserInfoJson(prefHelper, deviceInfo);
        intent.putExtra("USER_INFO_JSON", userInfo);

        String appInfo = buildAppInfoJson(prefHelper.getUserId());
        intent.putExtra("APP_INFO_JSON", appInfo);

        String deviceList = buildDevicesListJson(deviceInfoList);
        intent.putExtra("DEVICES_LIST_JSON", deviceList);

        String devicesId = buildDeviceIdJson(deviceId);
        intent.putExtra("DEVICES_ID_JSON", devicesId);

        intent.putExtra("DEVICES_ID", deviceId);
        return intent;
    }

    /**
     * Logs the user agent, which includes the WebView version. setWebContentsDebuggingEnabled is
     * static, so it applies to every WebView in the process, not only this one.
     */
    private void enableWebDebugging() {
        WebSettings settings = mWebView.getSettings();
        String userAgent = settings.getUserAgentString();
        LogHelper.logDebug(TAG, "printWebVersion: " + userAgent);

        mWebView.setWebContentsDebuggingEnabled(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        // 设置 WebView 客户端
        JJWebViewClient jjWebViewClient = new JJWebViewClient(mWebView);
        mWebView.setWebViewClient(jjWebViewClient);
        jjWebViewClient.setUrlActionListener(this::handleUrlAction);
        jjWebViewClient.setUrlLoadListener(this::logBackForwardHistory);

        // 设置 WebChromeClient 处理视频播放和全屏
        mWebView.setWebChromeClient(new WebChromeClient() {

            private void hideProgressBar() {
                if (mProgressBar.getVisibility() == View.VISIBLE) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            // At 100 the bar is hidden after a 200 ms delay; this class never sets it visible
            // again, so later page loads show no progress.
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress <= 100) {
                    mProgressBar.setProgress(newProgress);
                }
                if (newProgress == 100) {
                    mProgressBar.postDelayed(this::hideProgressBar, 200);
                }
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                mIconView.setImageBitmap(icon); // 设置 Web 页面的图标
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                LogHelper.logDebug(TAG, "onReceivedTitle: " + title);
                mTitleTextView.setText(title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // 设置横向显示全屏视频
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 横屏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏显示
                // The page's full-screen view lives in mFullscreenContainer until onHideCustomView
                // clears it and shows the main layout again.
                mFullscreenContainer.addView(view); // 添加全屏视图
                mMainContainer.setVisibility(View.GONE); // 隐藏主容器
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                // 恢复竖屏显示
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 退出全屏
                mFullscreenContainer.removeAllViews(); // 移除全屏视图
                mMainContainer.setVisibility(View.VISIBLE); // 显示主容器
                super.onHideCustomView();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // fileChooserParams are ignored: the picker is always an image-only
                // ACTION_OPEN_DOCUMENT returning one Uri. Returning true commits this activity to
                // answering the callback in onActivityResult.
                mFileCallback = filePathCallback; // 保存文件回调
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("image/*"); // 只允许选择图片
                startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
                return true;
            }
        });

        // 配置 WebSettings
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true); // 启用 JavaScript
        settings.setUseWideViewPort(true); // 使用宽视图模式
        settings.setLoadWithOverviewMode(true); // 自适应屏幕
        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(true); // 内置缩放控件
        settings.setDisplayZoomControls(false); // 不显示缩放控件
        settings.setDomStorageEnabled(true); // 启用 DOM 存储
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        settings.setAllowFileAccess(true); // 允许文件访问
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许 JavaScript 打开窗口
        settings.setLoadsImagesAutomatically(true); // 自动加载图片
        settings.setDefaultTextEncodingName("utf-8"); // 设置编码
        // Pages loaded from file URLs may read other file URLs, and HTTPS pages may load some HTTP
        // content in the WebView's compatibility mode.
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful file pick returns early after passing its Uri. For the PayPal request code,
        // RESULT_OK (-1) shows the failure toast, RESULT_CANCELED (0) the cancellation toast, and
        // 1 (RESULT_FIRST_USER) counts as success.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri selectedFileUri = data.getData();
            LogHelper.logDebug(TAG, "用户选择了: " + selectedFileUri);
            mFileCallback.onReceiveValue(new Uri[]{selectedFileUri});
            mFileCallback = null;
            return;
        } else if (requestCode == PAYPAL_CHECKOUT_REQUEST_CODE) {
            switch (resultCode) {
                case RESULT_OK:
                    requestNormalLoadingDialog.dismiss();
                    ToastUtil.showShortText(getApplicationContext(), getString(R.string.payment_failed));
                    break;
                case RESULT_CANCELED:
                    requestNormalLoadingDialog.dismiss();
                    ToastUtil.showShortText(getApplicationContext(), getString(R.string.cancelled_payment));
                    break;
                case 1:
                    Intent intent = new Intent(this, PaySucceedActivity.class);
                    intent.putExtra("order_id", mTakeOrderId);
                    intent.putExtra("device_id", mJsonPayOrder.device_id);
                    startActivity(intent);
                    finish();
                    break;
            }
        }

        // Any chooser still waiting, as when the picker was cancelled, gets null; WebView opens no
        // new file chooser until the pending callback has been answered.
        if (mFileCallback != null) {
            mFileCallback.onReceiveValue(null); // 通知回调不再接受数据
            mFileCallback = null;
        }
    }

    /**
     * An empty or null URL returns without feedback. payV2 blocks until the user finishes, so it
     * runs on a new thread and posts its map to PayHandler.
     */
    private void startAlipayPay(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        String payUrl = url;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WebCloudActivity.this);
                Map<String, String> result = alipay.payV2(payUrl, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mPayHandler.sendMessage(msg);
            }
        };
        // 创建线程
        Thread payThread = new Thread(payRunnable);
        payThread.start(); // 运行线程
    }

    // 提交微服商品订单
    private void requestSubmitOrder() {
        // Product and device come from the page's order and credentials from shared preferences;
        // the reply goes to onSubmitOrderResult.
        requestNormalLoadingDialog.show();

        int productId = mJsonPayOrder.product.product_id;
        String deviceId = mJsonPayOrder.device_id;
        String userId = mSharedPrefHelper.getUserId();
        String password = mSharedPrefHelper.getPassword();
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        task.execute(RequestMaker.getInstance().requestSubmitProductOrder(this, productId, deviceId, userId, password));
        task.setOnCompleteListener((HttpRequestAsyncTask.OnCompleteListener<SubmitProductOrderResponse>) this::onSubmitOrderResult);
    }

    // 通知服务器发起支付
    private void requestCloudOrderPay() {
        requestNormalLoadingDialog.show();

        // pay_way is copied into a local so the completion lambda hands onCloudOrderPayResult the
        // value used for this request.
        int payWay = mJsonPayOrder.pay_way;
        String orderId = mTakeOrderId;
        String userId = mSharedPrefHelper.getUserId();
        String password = mSharedPrefHelper.getPassword();
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        task.execute(RequestMaker.getInstance().requestCloudOrderPay(this, orderId, payWay, userId, password));
        task.setOnCompleteListener((HttpRequestAsyncTask.OnCompleteListener<CloudOrderPayResponse>) (response, errMsg) -> onCloudOrderPayResult(payWay, response, errMsg));
    }


    // 请求 PayPal 支付链接
    private void requestPayPalUrl() {
        requestNormalLoadingDialog.show();

        String orderId = mTakeOrderId;
        String userId = mSharedPrefHelper.getUserId();
        String password = mSharedPrefHelper.getPassword();
        // isMainland is sent as 0 when DebugSettings reports an env state, otherwise 1.
        int isMainland = DebugSettings.instance.hasEnvState() ? 0 : 1;
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        task.execute(RequestMaker.getInstance().requestCloudOrderPayPalUrl(this, orderId, isMainland, userId, password));
        task.setOnCompleteListener((HttpRequestAsyncTask.OnCompleteListener<CreatePayPalWebUrlResponse>) this::onPayPalUrlResult);
    }

    // 发起微信支付
    private void sendWeChatPay(PaybackBean payback) {
        // Does nothing when the API was never created. If a payback getter throws, the request is
        // still sent with the fields set so far; the outcome returns as an EventBus event handled
        // in onEventMainThread.
        if (mWXApi != null) {
            PayReq request = new PayReq();
            // 基本的支付请求参数
            request.appId = "YOUR_WECHAT_APP_ID";
            // 从 PayBack 对象中获取其余支付请求参数
            try {
                request.partnerId = payback.getPartnerid();
                request.prepayId = payback.getPrepayid();
                request.nonceStr = payback.getNoncestr();
                request.timeStamp = payback.getTimestamp();
                request.packageValue = payback.getEx_package();
                request.sign = payback.getSign();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 发起请求
            mWXApi.sendReq(request);
        }
    }

    // 处理微信支付回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        // Only the WeChat pay-result action is handled: 0 succeeds, -2 cancels, -1 fails, and any
        // other code asks the user to check later. Bundle.getInt returns 0 for a missing key,
        // which this switch treats as success.
        Bundle bundle = event.get_bundle();
        switch (event.get_string()) {
            case "com.auvilink.wx.payment.result":
                int errcode = bundle.getInt("errcode");
                switch (errcode) {
                    case -2:
                        requestNormalLoadingDialog.dismiss();
                        ToastUtil.showShortText(getApplicationContext(), getString(R.string.cancelled_payment));
                        break;
                    case 0:
                        Intent intent = new Intent(this, PaySucceedActivity.class);
                        intent.putExtra("order_id", mTakeOrderId);
                        intent.putExtra("device_id", mJsonPayOrder.device_id);
                        startActivity(intent);
                        finish();
                        break;
                    case -1:
                        requestNormalLoadingDialog.dismiss();
                        ToastUtil.showShortText(getApplicationContext(), getString(R.string.payment_failed));
                        break;
                    default:
                        requestNormalLoadingDialog.dismiss();
                        ToastUtil.showShortText(getApplicationContext(), getString(R.string.check_pay_result_later));
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackGroundThread(TestEvent event) {
        Bundle bundle = event.get_bundle();
        switch (event.get_string()) {
            case "com.auvilink.wx.payment.result":
                break;
            default:
                break;
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the title bar layout unchanged while the buttons are
     * hidden.
     */
    private void setButtonsVisible(boolean visible) {
        mButtonsViewVisible = visible;
        if (visible) {
            mBackFrameLayout.setVisibility(View.VISIBLE); // 显示view
            mClose.setVisibility(View.VISIBLE);
        } else {
            mBackFrameLayout.setVisibility(View.INVISIBLE); // 隐藏view
            mClose.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * ACTION_VIEW hands the URL to whichever app claims it; if startActivity throws, for example
     * because no app handles it, a toast is shown instead.
     */
    private void openAlipayUrl(String url)  {
        try {
            Intent alipayIntent;
            alipayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(alipayIntent);
        }catch (final Exception e) {
            ToastUtil.showShortText(getApplication(), getString(R.string.alipay_at_the_end));
        }
    }

    /**
     * Same flow as openAlipayUrl, with the WeChat-specific message when no app can open the URL.
     */
    private void openWeChatUrl(String url)  {
        try {
            Intent alipayIntent;
            alipayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(alipayIntent);
        }catch (final Exception e) {
            ToastUtil.showShortText(getApplication(), getString(R.string.wechat_at_the_end));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Never calls super: back is ignored while the buttons are hidden, otherwise the history
        // decides between going back and finishing.
        if (!mButtonsViewVisible) {
            return;
        }
        WebBackForwardList historyList = mWebView.copyBackForwardList();
        // Walks back from one step, skipping non-network URLs and payment redirect pages. With
        // history [A, redirect, current], steps -1 hits the redirect and is skipped, steps -2
        // reaches A and goBackOrForward(-2) runs; with no acceptable entry the loop ends and the
        // activity finishes.
        for (int steps = -1; mWebView.canGoBackOrForward(steps); steps--) {
            String url = historyList.getItemAtIndex(historyList.getCurrentIndex() + steps).getUrl();
            if (!URLUtil.isNetworkUrl(url) || isTenpayRedirect(url)) {
                continue;
            }

            mWebView.goBackOrForward(steps);
            return;
        }
        finish();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_webcloud);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initParams() {

    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String oldLang = "";
        // Saves the two characters after the last language= in the start URL: for
        // ...?language=en&v=1, substring(i+9, i+11) is en, so oldLang is language=en; a URL
        // without the key saves an empty string.
        int langIndex = mUrl.lastIndexOf("language=");
        if (langIndex >= 0) {
            oldLang = "language=" + mUrl.substring(langIndex + 9, langIndex + 11);
        }
        outState.putString("oldLang", oldLang);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means the two events posted below never reach this activity's own
        // subscribers.
        EventBus.getDefault().unregister(this);
        requestNormalLoadingDialog.dismiss();

        // Asks another screen to fetch the pay result only when the page posted an order id but
        // never reported a final outcome through payTellApp.
        if (!TextUtils.isEmpty(cloudOrderId) && payResultCode == -1) {
            TestEvent event = new TestEvent("main.activity.get.cloud.pay.result");
            Bundle bundle = new Bundle();
            bundle.putString("orderId", cloudOrderId);
            event.bundle = bundle;
            EventBus.getDefault().post(event);
        }
        if(clickedPay && !TextUtils.isEmpty(mDeviceId)){
            TestEvent event = new TestEvent("main.activity.update.4g.combo");
            event.strArg = mDeviceId;
            EventBus.getDefault().post(event);
        }
        super.onDestroy();
    }
}
