/*
 * Parses an event screen response: after the base fields, the "date_list" array is read as strings
 * into dateList and "type_list" as integers into typeList.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.prinero.auvilink.bean.EventScreenResponse;

public class EventScreenParser extends BaseResponseParser {
    @Override
    public EventScreenResponse parse(Context context, String strResult) {
        EventScreenResponse response = new EventScreenResponse();
        JSONObject jsonObject = JSON.parseObject(strResult);
        fillBaseFields(jsonObject, response, context);
        try {
            final JSONArray arrayDate = jsonObject.getJSONArray("date_list");
            // The array is written back to JSON text and re-parsed with a target class to get a
            // typed list; if this step throws, typeList below is never set.
            response.dateList = JSON.parseArray(JSON.toJSONString(arrayDate, SerializerFeature.WriteClassName), String.class);

            final JSONArray arrayType = jsonObject.getJSONArray("type_list");
            response.typeList = JSON.parseArray(JSON.toJSONString(arrayType, SerializerFeature.WriteClassName), Integer.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }
}
