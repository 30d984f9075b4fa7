/*
 * Parses a submit-order reply into a SubmitProductOrderResponse holding the shared error fields
 * and the new order_id.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.SubmitProductOrderResponse;

public class SubmitOrderParser extends BaseResponseParser {

    @Override
    public SubmitProductOrderResponse parse(Context context, String data) {
        SubmitProductOrderResponse submitProductOrderResponse = new SubmitProductOrderResponse();
        JSONObject jsonObject = JSON.parseObject(data);

        fillBaseFields(jsonObject, submitProductOrderResponse, context);
        try {
            // order_id is null when the key is absent, and the response is returned either way.
            submitProductOrderResponse.mOrderBean.setOrder_id(jsonObject.getString("order_id"));
        } catch (Exception ex) {

        }


        return submitProductOrderResponse;
    }

}
