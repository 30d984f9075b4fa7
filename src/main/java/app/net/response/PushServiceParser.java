/*
 * Fills the response's pushServiceBean with the push server ip, push port and service port, all
 * read as strings, so numeric values are turned into text rather than parsed. An exception skips
 * the remaining setters without logging.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.PushServiceResponse;

public class PushServiceParser extends BaseResponseParser {

  @Override
  public PushServiceResponse parse(Context context, String strResult) {
    PushServiceResponse response = new PushServiceResponse();
    JSONObject jsonObject = JSON.parseObject(strResult);
    fillBaseFields(jsonObject, response, context);
    try {
      response.pushServiceBean.setPushserver_ip(jsonObject.getString("pushserver_ip"));
      response.pushServiceBean.setPush_port(jsonObject.getString("push_port"));
      response.pushServiceBean.setService_port(jsonObject.getString("service_port"));
    } catch (Exception e) {

    }

    return response;
  }
}
