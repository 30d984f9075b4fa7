/*
 * Parses a cloud video file listing: each object in "file_list" becomes a CloudVideoFileBean with
 * bucket, endpoint, event type, creation and expiry times and path, appended to dataBean in order.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.CloudVideoFileBean;
import com.prinero.auvilink.bean.QueryCloudVideoFileResponse;

public class QueryCloudVideoFileParser extends BaseResponseParser {
    @Override
    public QueryCloudVideoFileResponse parse(Context context, String strResult) {
        QueryCloudVideoFileResponse response = new QueryCloudVideoFileResponse();
        JSONObject jsonObject = JSON.parseObject(strResult);
        fillBaseFields(jsonObject, response, context);
        // The array is read before the try, so a value that cannot be read as an array throws to
        // the caller instead of being swallowed.
        JSONArray array = jsonObject.getJSONArray("file_list");
        try {
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    CloudVideoFileBean cloudVideoFileBean = new CloudVideoFileBean();
                    // A failing element ends the loop silently, keeping files added before it.
                    JSONObject object = array.getJSONObject(i);
                    cloudVideoFileBean.setBucket(object.getString("bucket"));
                    cloudVideoFileBean.setEndPoint(object.getString("endPoint"));
                    // event_type uses getInteger, so it is null rather than 0 when absent; the
                    // times stay strings.
                    cloudVideoFileBean.setEvent_type(object.getInteger("event_type"));
                    cloudVideoFileBean.setCreate_time(object.getString("create_time"));
                    cloudVideoFileBean.setExpire_time(object.getString("expire_time"));
                    cloudVideoFileBean.setPath(object.getString("path"));

                    response.dataBean.add(cloudVideoFileBean);
                }
            }
        } catch (Exception e) {

        }
        return response;
    }
}
