/*
 * Turns an account-info JSON reply into an AccountInfoResponse. The shared parent helper fills the
 * base error and user fields first. The login way, phone, email, password, id and registration
 * time then go onto its account bean.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.AccountInfoResponse;

public class AccountInfoParser extends BaseResponseParser {

    @Override
    public AccountInfoResponse parse(Context context, String data) {
        AccountInfoResponse accountInfoResponse = new AccountInfoResponse();
        JSONObject jsonObject = JSON.parseObject(data);

        fillBaseFields(jsonObject, accountInfoResponse, context);
        // The fields are set in order inside one try, so a failure on one leaves it and every
        // later field unset while the earlier ones stay. The response is still returned.
        try {
            // getIntValue yields 0 when login_way is absent, while the getString calls below yield
            // null.
            accountInfoResponse.accountInfoBean.setLoginWay(jsonObject.getIntValue("login_way"));
            accountInfoResponse.accountInfoBean.setPhoneNo(jsonObject.getString("phone_no"));
            accountInfoResponse.accountInfoBean.setEmail(jsonObject.getString("email"));
            accountInfoResponse.accountInfoBean.setUserPass(jsonObject.getString("user_pass"));
            accountInfoResponse.accountInfoBean.setJjId(jsonObject.getString("id"));
            accountInfoResponse.accountInfoBean.setRegTime(jsonObject.getString("reg_time"));
        } catch (Exception ex) {

        }
        return accountInfoResponse;
    }
}
