/*
 * Reads a cloud-storage order payment reply. After the shared fields, the nested payback object's
 * app id, package, nonce, partner id, prepay id, sign and timestamp go onto response.payback, and
 * payUrlParam is stored as it is.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.CloudOrderPayResponse;

public class CloudOrderPayParser extends BaseResponseParser {

    @Override
    public CloudOrderPayResponse parse(Context context, String data) {
        CloudOrderPayResponse response = new CloudOrderPayResponse();
        JSONObject jsonObject = JSON.parseObject(data);

        fillBaseFields(jsonObject, response, context);

        // payback is read outside the try. When it is absent it is null, so the first read below
        // throws inside the try and leaves every payback field unset.
        JSONObject payback = jsonObject.getJSONObject("payback");
        try {
            response.payback.setAppid(payback.getString("appid"));
            // The JSON key is package, which is stored through setEx_package.
            response.payback.setEx_package(payback.getString("package"));
            response.payback.setNoncestr(payback.getString("noncestr"));
            response.payback.setPartnerid(payback.getString("partnerid"));
            response.payback.setPrepayid(payback.getString("prepayid"));
            response.payback.setSign(payback.getString("sign"));
            response.payback.setTimestamp(payback.getString("timestamp"));
        } catch (Exception ex) {

        }

        // payUrlParam is null when the key is missing.
        String payUrlParam = jsonObject.getString("payUrlParam");
        try {
            response.payUrlParam = payUrlParam;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }

}
