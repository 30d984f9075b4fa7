/*
 * Turns a JSON response string into a QueryOrderOpenListResponse holding one OrderOpenBean per
 * device_list entry. Each bean carries the device id and name, an OrderBean list built from
 * open_list, and a CycleBean when cycle_pay is present. fillBaseFields runs first, so the common
 * fields are set even if the device list fails to parse.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.QueryOrderOpenListResponse;
import com.prinero.auvilink.mirelia.bean.OrderOpenBean;

import java.util.ArrayList;
import java.util.List;

public class OrderOpenParser extends BaseResponseParser<QueryOrderOpenListResponse> {

    @Override
    public QueryOrderOpenListResponse parse(Context context, String response) {

        QueryOrderOpenListResponse rsp = new QueryOrderOpenListResponse();
        JSONObject jsonObject = JSON.parseObject(response);

        fillBaseFields(jsonObject, rsp, context);

        // An exception prints its stack trace and returns the response as filled so far; the
        // device being parsed when it occurred is not added.
        try {
            JSONArray cloudList = jsonObject.getJSONArray("device_list");
            if (cloudList != null && cloudList.size() > 0) {
                for (int i = 0; i < cloudList.size(); i++) {
                    JSONObject cloud = cloudList.getJSONObject(i);
                    String deviceId = cloud.getString("device_id");
                    String deviceName = cloud.getString("device_name");
                    OrderOpenBean bean = new OrderOpenBean();
                    bean.device_id = deviceId;
                    bean.device_name = deviceName;
                    JSONArray openList = cloud.getJSONArray("open_list");
                    if (openList != null && openList.size() > 0) {
                        List<OrderOpenBean.OrderBean> beanList = new ArrayList<>();
                        for (int j = 0; j < openList.size(); j++) {
                            JSONObject open = openList.getJSONObject(j);
                            OrderOpenBean.OrderBean bean1 = new OrderOpenBean.OrderBean();
                            bean1.begin_time = open.getString("begin_time");
                            bean1.end_time = open.getString("end_time");
                            // save_day stays boxed, so a missing value is null rather than 0.
                            bean1.save_day = open.getInteger("save_day");
                            bean1.video_mode = open.getString("video_mode");
                            bean1.product_name = open.getString("product_name");
                            bean1.product_detail = open.getString("product_detail");
                            beanList.add(bean1);
                        }
                        bean.orderBeanList = beanList;
                    } else {
                        // A missing or empty open_list still gives an empty list, never null.
                        bean.orderBeanList = new ArrayList<>();
                    }
                    JSONObject cyclePay = cloud.getJSONObject("cycle_pay");
                    // Without cycle_pay, cycleBean is left unassigned.
                    if (cyclePay != null) {
                        // getIntValue reads a missing key as 0, so only a status of exactly 1
                        // counts as true.
                        int payWay = cyclePay.getIntValue("pay_way");
                        boolean cycleStatus = cyclePay.getIntValue("status") == 1;
                        OrderOpenBean.CycleBean beanCycle = new OrderOpenBean.CycleBean();
                        beanCycle.payWay = payWay;
                        beanCycle.status = cycleStatus;
                        bean.cycleBean = beanCycle;
                    }

                    // Devices are added in array order, after their orders and cycle data are
                    // attached.
                    rsp.orderOpenBeanList.add(bean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsp;

    }
}
