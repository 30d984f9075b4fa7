/*
 * Parses the reply to a share or unshare request into a SharedUnShareResponse. After the shared
 * fields, it copies the user id, ref name, push port, push server ip and push server port onto its
 * sharedDevice.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.SharedUnShareResponse;

public class SharedUnShareParser extends BaseResponseParser {

    @Override
    public SharedUnShareResponse parse(Context context, String data) {
        SharedUnShareResponse unShareResponse = new SharedUnShareResponse();
        JSONObject jsonObject = JSON.parseObject(data);

        fillBaseFields(jsonObject, unShareResponse, context);
        try {
            // Only user_id is guarded. The other keys are read regardless, so an absent one stores
            // null, or 0 for push_port.
            if(jsonObject.containsKey("user_id")) {
                unShareResponse.sharedDevice.setUser_id(jsonObject.getString("user_id"));
            }
            unShareResponse.sharedDevice.setRef_name(jsonObject.getString("ref_name"));
            unShareResponse.sharedDevice.setPush_port(jsonObject.getIntValue("push_port"));
            unShareResponse.sharedDevice.setPushserver_ip(jsonObject.getString("pushserver_ip"));
            // pushserver_port is read as a string, unlike push_port.
            unShareResponse.sharedDevice.setPushserver_port(jsonObject.getString("pushserver_port"));
        } catch (Exception ex) {

        }

        return unShareResponse;
    }

}
