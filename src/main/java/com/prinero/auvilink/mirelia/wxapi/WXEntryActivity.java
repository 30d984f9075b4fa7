/*
 * Handles WeChat SDK callbacks by passing each incoming intent to an IWXAPI created in onCreate,
 * both on first launch and when a new intent reaches an existing instance. Requests are only
 * logged. A successful auth response posts an event with isSuccess true, the state and the code.
 * Any error response shows a failure toast and posts an event with isSuccess false. The activity
 * finishes after posting, but a successful response of another type leaves it open.
 */
package com.prinero.auvilink.mirelia.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.R;
import com.prinero.util.LogHelper;

import app.common.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives WeChat SDK callbacks and relays the login result as a "com.auvilink.wx.login.result"
 * TestEvent through EventBus.
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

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
        LogHelper.logInfo("itl-wx", "request=" + req.toString());
    }

    @Override
    public void onResp(BaseResp resp) {
        LogHelper.logInfo("itl-wx", "微信回调：" + resp.getType() + "\terrCode = " + resp.errCode);
        // Any non-OK errCode counts as a login failure, whatever the response type.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                // A COMMAND_SENDAUTH response is a SendAuth.Resp that carries the auth code and
                // the state sent with the request.
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                TestEvent wxEvent = new TestEvent("com.auvilink.wx.login.result");
                Bundle data = new Bundle();
                data.putBoolean("isSuccess", true);
                data.putString("state", authResp.state);
                data.putString("code", authResp.code);
                wxEvent.set_bundle(data);
                EventBus.getDefault().post(wxEvent);
                finish();
            }
        } else {
            // The failure event carries only isSuccess, with no state or code.
            ToastUtil.showShort(this, getString(R.string.account_wechat_login_fail));
            TestEvent wxEvent = new TestEvent("com.auvilink.wx.login.result");
            Bundle data = new Bundle();
            data.putBoolean("isSuccess", false);
            wxEvent.set_bundle(data);
            EventBus.getDefault().post(wxEvent);
            finish();
        }
    }
}
