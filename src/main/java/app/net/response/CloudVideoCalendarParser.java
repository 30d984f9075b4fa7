/*
 * Turns a response body into a calendar response: the shared base fields are filled first, then
 * each element of the "list" array is added as a string to the response's dataBean.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.CloudVideoCalendarResponse;

public class CloudVideoCalendarParser extends BaseResponseParser {
    @Override
    public CloudVideoCalendarResponse parse(Context context, String strResult) {
        CloudVideoCalendarResponse response = new CloudVideoCalendarResponse();
        JSONObject jsonObject = JSON.parseObject(strResult);
        fillBaseFields(jsonObject, response, context);
        JSONArray array = jsonObject.getJSONArray("list");
        try {
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    // The cast needs string elements; any other element throws, the empty catch
                    // ends the loop, and entries added before it stay.
                    String result = (String) array.get(i);
                    response.dataBean.add(result);
                }
            }
        } catch (Exception e) {

        }
        return response;
    }
}
