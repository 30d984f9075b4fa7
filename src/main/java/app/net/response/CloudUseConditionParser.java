/*
 * Converts a cloud-storage usage reply into a CloudStorageUseConditionResponse. Its list holds one
 * CloudUseConditionBean per entry of the reply's list, each with a start time, end time and valid
 * days.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.CloudStorageUseConditionResponse;
import com.prinero.auvilink.bean.CloudUseConditionBean;

public class CloudUseConditionParser extends BaseResponseParser {

    @Override
    public CloudStorageUseConditionResponse parse(Context context, String data) {
        CloudStorageUseConditionResponse response = new CloudStorageUseConditionResponse();
        JSONObject jsonObject = JSON.parseObject(data);

        fillBaseFields(jsonObject, response, context);
        JSONArray list = jsonObject.getJSONArray("list");
        // A missing list leaves response.list empty. An exception partway keeps the beans already
        // added and drops the rest.
        if (list != null) {
            try {
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++){
                        JSONObject json = list.getJSONObject(i);
                        CloudUseConditionBean bean = new CloudUseConditionBean();
                        bean.setEnd_time(json.getString("end_time"));
                        // getInteger yields null, not 0, when valid_day is absent.
                        bean.setValid_day(json.getInteger("valid_day"));
                        bean.setStart_time(json.getString("start_time"));
                        response.list.add(bean);
                    }
                }
            } catch (Exception ex) {

            }
        }
        return response;
    }

}
