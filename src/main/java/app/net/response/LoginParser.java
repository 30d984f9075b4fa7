/*
 * Copies the login fields from the top level of the body into the response's loginBean, after the
 * base fields. The setters run in order inside one try with an empty catch, so a failure silently
 * stops the remaining setters and leaves earlier ones applied.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.LoginResponse;

public class LoginParser extends BaseResponseParser {

  @Override
  public LoginResponse parse(Context context, String strResult) {
    LoginResponse response = new LoginResponse();
    JSONObject jsonObject = JSON.parseObject(strResult);
    fillBaseFields(jsonObject, response, context);
    try {
      response.loginBean.setUser_id(jsonObject.getString("user_id"));
      response.loginBean.setP2pserver_ip(jsonObject.getString("p2pserver_ip"));
      response.loginBean.setUser_token(jsonObject.getString("user_token"));
      // getInteger yields null for a missing p2pserver_port, push_port or debug, unlike
      // already_bound and timestamp below, which use primitive getters defaulting to 0.
      response.loginBean.setP2pserver_port(jsonObject.getInteger("p2pserver_port"));
      response.loginBean.setPushserver_ip(jsonObject.getString("pushserver_ip"));
      response.loginBean.setPush_port(jsonObject.getInteger("push_port"));
      response.loginBean.setOpenid(jsonObject.getString("openid"));
      response.loginBean.setNat1(jsonObject.getString("nat1"));
      response.loginBean.setNat2(jsonObject.getString("nat2"));
      response.loginBean.setArea(jsonObject.getString("area"));
      response.loginBean.setDebug(jsonObject.getInteger("debug"));
      response.loginBean.setUser_name(jsonObject.getString("user_name"));
      response.loginBean.setUser_pass(jsonObject.getString("user_pass"));
      response.loginBean.setHeadimgurl(jsonObject.getString("headimgurl"));
      response.loginBean.setNickname(jsonObject.getString("nickname"));
      // already_bound is true only when the value is exactly 1.
      response.loginBean.setAlready_bound(jsonObject.getIntValue("already_bound") == 1);

      response.loginBean.setLoginTime(jsonObject.getLongValue("timestamp"));
    } catch (Exception e) {

    }

    return response;
  }
}
