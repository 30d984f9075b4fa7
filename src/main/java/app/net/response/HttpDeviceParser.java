/*
 * Parses the device list response: each object in "device_list" becomes an HttpDeviceBean appended
 * to deviceBeans. Most keys are copied directly, while shared_by, iccid_match and storage_ip get
 * fixed defaults when the key is absent. A failure in any element stops the loop, and earlier
 * devices are kept.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.HttpDeviceBean;
import com.prinero.auvilink.bean.HttpDeviceResponse;

public class HttpDeviceParser extends BaseResponseParser {
  @Override
  public HttpDeviceResponse parse(Context context, String strResult) {
    HttpDeviceResponse response = new HttpDeviceResponse();
    JSONObject jsonObject = JSON.parseObject(strResult);
    fillBaseFields(jsonObject, response, context);
    try {
      JSONArray deviceListArray = jsonObject.getJSONArray("device_list");
      if (deviceListArray != null && deviceListArray.size() > 0) {
        for (int i = 0; i < deviceListArray.size(); i++) {
          HttpDeviceBean bean = new HttpDeviceBean();
          JSONObject deviceObject = deviceListArray.getJSONObject(i);
          // A missing shared_by becomes an empty string instead of the null getString would
          // return.
          if (deviceObject.containsKey("shared_by")){
            bean.setShared_by(deviceObject.getString("shared_by"));
          }else {
            bean.setShared_by("");
          }
          bean.setDevice_pass(deviceObject.getString("device_pass"));
          // getInteger gives null for a missing port, whereas service_port and push_port below use
          // getIntValue and fall back to 0.
          bean.setP2pserver_port(deviceObject.getInteger("p2pserver_port"));
          bean.setP2pserver_ip(deviceObject.getString("p2pserver_ip"));
          bean.setDeviceType(deviceObject.getString("type"));
          bean.setDevice_name(deviceObject.getString("device_name"));
          bean.setDevice_id(deviceObject.getString("device_id"));
          bean.setShare(deviceObject.getBoolean("share"));
          bean.setPushserver_ip(deviceObject.getString("pushserver_ip"));
          bean.setService_port(deviceObject.getIntValue("service_port"));
          bean.setPush_port(deviceObject.getIntValue("push_port"));
          bean.setStore_status(deviceObject.getIntValue("store_status"));
          bean.setStore_tips(deviceObject.getString("store_tips"));
          bean.setStore_days(deviceObject.getIntValue("store_days"));
          // A missing iccid_match is written as 0 explicitly, the same value getIntValue would
          // return.
          if(deviceObject.containsKey("iccid_match")) {
            bean.setIccid_match(deviceObject.getIntValue("iccid_match"));
          } else {
            bean.setIccid_match(0);
          }
          bean.setTimezone_name(deviceObject.getString("timezone_name"));
          // A missing storage_ip falls back to a fixed default address; a key that is present but
          // holds null is still passed through as null.
          if(deviceObject.containsKey("storage_ip")) {
            bean.setStorage_ip(deviceObject.getString("storage_ip"));
          } else {
            bean.setStorage_ip("https://storage.example");
          }
          response.deviceBeans.add(bean);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return response;
  }
}
