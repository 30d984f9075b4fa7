/*
 * Parses a body into a NormalResponse carrying only the base fields from fillBaseFields; any other
 * keys in the body are ignored.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.NormalResponse;

public class NormalParser extends BaseResponseParser {
  @Override
  public NormalResponse parse(Context context, String strResult) {
    NormalResponse response = new NormalResponse();
    JSONObject jsonObject = JSON.parseObject(strResult);
    fillBaseFields(jsonObject, response, context);

    return response;
  }
}
