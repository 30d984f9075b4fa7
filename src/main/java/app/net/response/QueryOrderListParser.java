/*
 * Parses an order history response: each object in "order_list" becomes an OrderDetailBean
 * appended to mOrderList in array order, with price read as a Float and status, currency and type
 * as Integers. The array is fetched outside the try, and an element that fails ends the loop
 * silently with earlier orders kept.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.OrderDetailBean;
import com.prinero.auvilink.bean.QueryOrderListResponse;

public class QueryOrderListParser extends BaseResponseParser {
    @Override
    public QueryOrderListResponse parse(Context context, String strResult) {
        QueryOrderListResponse response = new QueryOrderListResponse();
        JSONObject jsonObject = JSON.parseObject(strResult);
        fillBaseFields(jsonObject, response, context);
        JSONArray array = jsonObject.getJSONArray("order_list");
        try {
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    OrderDetailBean orderDetailBean = new OrderDetailBean();
                    JSONObject object = array.getJSONObject(i);

                    // create_time is kept as the raw string; no time shifting is applied, unlike
                    // the event list parser.
                    orderDetailBean.setCreate_time(object.getString("create_time"));
                    orderDetailBean.setDetail(object.getString("detail"));
                    orderDetailBean.setVideo_mode(object.getString("video_mode"));
                    orderDetailBean.setDevice_id(object.getString("device_id"));
                    orderDetailBean.setName(object.getString("name"));
                    orderDetailBean.setOrder_id(object.getString("order_id"));
                    // getFloat and getInteger return null for missing keys, so these fields are
                    // not defaulted to zero here.
                    orderDetailBean.setPrice(object.getFloat("price"));
                    orderDetailBean.setStatus(object.getInteger("status"));
                    orderDetailBean.setCurrency(object.getInteger("currency"));
                    orderDetailBean.setType(object.getInteger("type"));

                    response.mOrderList.add(orderDetailBean);
                }
            }
        } catch (Exception e) {

        }
        return response;
    }
}
