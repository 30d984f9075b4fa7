/*
 * Receives WeChat pay callbacks, handling each intent from onCreate and onNewIntent through one
 * IWXAPI. A pay result is posted as a "com.auvilink.wx.payment.result" TestEvent, and its bundle
 * carries the raw errCode under "errcode". All the BaseActivity hooks are empty.
 */
package com.prinero.auvilink.mirelia.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prinero.auvilink.activity.BaseActivity;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.util.LogHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * wechat pay result callback activity
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void setContentLayout() {}

    @Override
    public void initViews() {}

    @Override
    public void initData() {}

    @Override
    public void initParams() {}

    @Override
    public void onClickEvent(View view) {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument, false, turns off the SDK's signature check.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent now being handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogHelper.logDebug("WXPayEntryActivity", "request=" + req.toString());
    }

    @Override
    public void onResp(BaseResp resp) {
        LogHelper.logInfo("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
        // Only pay responses are relayed and close the activity; other types are only logged by
        // the line above.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            TestEvent wxEvent = new TestEvent("com.auvilink.wx.payment.result");
            Bundle data = new Bundle();
            // Success and failure are not split here; subscribers read the code, where
            // BaseResp.ErrCode.ERR_OK means success.
            data.putInt("errcode", resp.errCode);
            wxEvent.set_bundle(data);
            EventBus.getDefault().post(wxEvent);
            finish();
        }
    }
}
