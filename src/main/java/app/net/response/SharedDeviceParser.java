/*
 * Fills a SharedDeviceResponse with one SharedDevice per entry of shared_device_list, each
 * carrying a user id, user name, ref name, push port and push server ip. The array form is read in
 * the try. When that read fails, the catch tries the same key as a single object.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.SharedDevice;
import com.prinero.auvilink.bean.SharedDeviceResponse;

public class SharedDeviceParser extends BaseResponseParser {

    @Override
    public SharedDeviceResponse parse(Context context, String data) {
        SharedDeviceResponse sharedDeviceResponse = new SharedDeviceResponse();
        JSONObject jsonObject = JSON.parseObject(data);

        fillBaseFields(jsonObject, sharedDeviceResponse, context);
        try {
            // A missing key makes this null so that size() throws, and a lone object in place of
            // an array also fails here. Both cases send control to the catch.
            JSONArray sharedDevices = jsonObject.getJSONArray("shared_device_list");
            for (int i = 0; i < sharedDevices.size(); i++) {
                SharedDevice device = new SharedDevice();
                JSONObject json = sharedDevices.getJSONObject(i);
                device.setUser_id(json.getString("user_id"));
                device.setUser_name(json.getString("user_name"));
                device.setRef_name(json.getString("ref_name"));
                device.setPush_port(json.getIntValue("push_port"));
                device.setPushserver_ip(json.getString("pushserver_ip"));
                sharedDeviceResponse.sharedDevices.add(device);
            }
        }catch (Exception ex){
            // The single-object form is kept only when it has user_id.
            JSONObject json = jsonObject.get("shared_device_list") instanceof JSONArray
                    ? null : jsonObject.getJSONObject("shared_device_list");
            if (json != null){
                SharedDevice device = new SharedDevice();
                if(json.containsKey("user_id")) {
                    device.setUser_id(json.getString("user_id"));
                    device.setUser_name(json.getString("user_name"));
                    device.setRef_name(json.getString("ref_name"));
                    device.setPush_port(json.getIntValue("push_port"));
                    device.setPushserver_ip(json.getString("pushserver_ip"));
                    sharedDeviceResponse.sharedDevices.add(device);
                }
            }
        }

        return sharedDeviceResponse;
    }

}
