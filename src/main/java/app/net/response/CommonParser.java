/*
 * Parses a body into a CommonResponse holding only the base fields that fillBaseFields copies; no
 * other keys of the body are read.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.CommonResponse;

public class CommonParser extends BaseResponseParser {

  @Override
  public CommonResponse parse(Context context, String strResult) {
    CommonResponse response = new CommonResponse();
    JSONObject jsonObject = JSON.parseObject(strResult);
    fillBaseFields(jsonObject, response, context);

    return response;
  }
}
