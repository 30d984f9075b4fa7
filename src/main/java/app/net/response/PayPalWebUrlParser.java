/*
 * Parses the payment URL creation response: base fields, then the "approval_url" string stored
 * directly on the response, null when the key is missing.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.CreatePayPalWebUrlResponse;

public class PayPalWebUrlParser extends BaseResponseParser {
    @Override
    public CreatePayPalWebUrlResponse parse(Context context, String strResult) {
        CreatePayPalWebUrlResponse response = new CreatePayPalWebUrlResponse();
        JSONObject jsonObject = JSON.parseObject(strResult);
        fillBaseFields(jsonObject, response, context);
        response.approval_url = jsonObject.getString("approval_url");
        return response;
    }
}
