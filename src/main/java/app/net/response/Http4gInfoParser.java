/*
 * Fills an Http4gInfoBean from the body and attaches it to the response. Most fields come from the
 * nested "values" object, including a list of future entries, while iccid_match and auto_buy are
 * read from the top level of the body. The bean is attached only at the end of the try, so any
 * exception leaves http4gInfoBean unassigned here.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.Http4gInfoBean;
import com.prinero.auvilink.bean.Http4gInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class Http4gInfoParser extends BaseResponseParser {
    @Override
    public Http4gInfoResponse parse(Context context, String strResult) {
        Http4gInfoResponse response = new Http4gInfoResponse();
        JSONObject jsonObject = JSON.parseObject(strResult);
        fillBaseFields(jsonObject, response, context);
        try {
            JSONObject mainObject = jsonObject.getJSONObject("values");
            Http4gInfoBean http4gInfoBean = new Http4gInfoBean();
            // Without a "values" object the bean keeps its initial fields, but the top-level keys
            // below are still read and the bean is still attached.
            if(mainObject!=null){
                http4gInfoBean.setAccessNumber(mainObject.getString("accessNumber"));
                http4gInfoBean.setCancel(mainObject.getString("cancel"));
                http4gInfoBean.setCardStatus(mainObject.getString("cardStatus"));
                // getIntValue and getLongValue yield 0 for a missing key, while getString yields
                // null, so absent numeric fields read as zero.
                http4gInfoBean.setCarrier(mainObject.getIntValue("carrier"));
                http4gInfoBean.setComboName(mainObject.getString("comboName"));
                http4gInfoBean.setEffectDate(mainObject.getString("effectDate"));
                // futures is set on the bean whenever "values" is present, empty when "future" is
                // missing or empty, so callers get a list rather than null in that case.
                List<Http4gInfoBean.Future> futures = new ArrayList<>();
                JSONArray futureArray = mainObject.getJSONArray("future");
                if(futureArray != null && futureArray.size() > 0){
                    for (int i = 0; i < futureArray.size(); i++) {
                        Http4gInfoBean.Future future = new Http4gInfoBean.Future();
                        JSONObject futureObject = futureArray.getJSONObject(i);
                        future.setTotal(futureObject.getIntValue("total"));
                        future.setComboName(futureObject.getString("comboName"));
                        futures.add(future);
                    }
                }
                http4gInfoBean.setFuture(futures);
                http4gInfoBean.setIccid(mainObject.getString("iccid"));
                http4gInfoBean.setImei(mainObject.getString("imei"));
                http4gInfoBean.setLocked(mainObject.getString("locked"));
                http4gInfoBean.setSurplus(mainObject.getLongValue("surplus"));
                http4gInfoBean.setTestCombo(mainObject.getIntValue("testCombo"));
                http4gInfoBean.setTotal(mainObject.getLongValue("total"));
                http4gInfoBean.setUsed(mainObject.getLongValue("used"));
                http4gInfoBean.setValidDate(mainObject.getString("validDate"));
                http4gInfoBean.setFreeCombo(mainObject.getIntValue("freeCombo"));
            }

            if (jsonObject.containsKey("iccid_match")){
                http4gInfoBean.setIccid_match(jsonObject.getIntValue("iccid_match"));
            }
            if (jsonObject.containsKey("auto_buy")) {
                // auto_buy becomes true only for the value 1; 0, 2 or any other number gives
                // false.
                http4gInfoBean.setAuto_buy(jsonObject.getIntValue("auto_buy") == 1);
            }
            response.http4gInfoBean = http4gInfoBean;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }
}
