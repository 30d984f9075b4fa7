/*
 * Parses a P2PIpResponse: base fields, then server ip, port, device type and preset pass set
 * directly on the response. Reading is not wrapped in a try, so a port value that cannot be
 * converted to an int throws to the caller.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.P2PIpResponse;

public class P2PIpParser extends BaseResponseParser {

  @Override
  public P2PIpResponse parse(Context context, String strResult) {
    P2PIpResponse response = new P2PIpResponse();
    JSONObject jsonObject = JSON.parseObject(strResult);
    fillBaseFields(jsonObject, response, context);
    response.setP2pserver_ip(jsonObject.getString("p2pserver_ip"));
    // getIntValue gives 0 when p2pserver_port is missing.
    response.setP2pserver_port(jsonObject.getIntValue("p2pserver_port"));
    response.setDeviceType(jsonObject.getString("device_type"));
    response.setPreset_pass(jsonObject.getString("preset_pass"));
    return response;
  }
}
