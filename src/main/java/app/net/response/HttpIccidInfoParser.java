/*
 * Parses a response whose "values" object carries iccid and imei into an HttpIccidInfoBean. When
 * "values" is absent or null, httpIccidInfoBean is not assigned here and the response holds only
 * base fields.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.HttpIccidInfoBean;
import com.prinero.auvilink.bean.HttpIccidInfoResponse;

public class HttpIccidInfoParser extends BaseResponseParser {

  @Override
  public HttpIccidInfoResponse parse(Context context, String strResult) {
    HttpIccidInfoResponse response = new HttpIccidInfoResponse();
    JSONObject jsonObject = JSON.parseObject(strResult);
    fillBaseFields(jsonObject, response, context);
    try {
      JSONObject iccidInfoObject = jsonObject.getJSONObject("values");
      if (iccidInfoObject != null) {
        HttpIccidInfoBean infoBean = new HttpIccidInfoBean();
        infoBean.setIccid(iccidInfoObject.getString("iccid"));
        infoBean.setImei(iccidInfoObject.getString("imei"));
        // The bean is attached only after both strings are read.
        response.httpIccidInfoBean = infoBean;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return response;
  }
}
