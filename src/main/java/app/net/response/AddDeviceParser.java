/*
 * Builds an AddDeviceResponse from the add-device JSON reply. It fills the shared error fields
 * first, then copies the user id, push port and push server addresses onto its bean.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.AddDeviceResponse;

public class AddDeviceParser extends BaseResponseParser {

    @Override
    public AddDeviceResponse parse(Context context, String data) {
        AddDeviceResponse addDeviceResponse = new AddDeviceResponse();
        JSONObject jsonObject = JSON.parseObject(data);

        // When user_id is present it is also copied into the base response here, so it ends up
        // both there and on the bean.
        fillBaseFields(jsonObject, addDeviceResponse, context);
        try {
            // Each key is checked before it is read, so an absent key leaves the bean's own
            // default instead of writing null or 0.
            if(jsonObject.containsKey("user_id"))
            addDeviceResponse.addDeviceBean.setUser_id(jsonObject.getString("user_id"));
            if(jsonObject.containsKey("push_port"))
            addDeviceResponse.addDeviceBean.setPush_port(jsonObject.getIntValue("push_port"));
            if(jsonObject.containsKey("pushserver_ip"))
            addDeviceResponse.addDeviceBean.setPushserver_ip(jsonObject.getString("pushserver_ip"));
            if(jsonObject.containsKey("device_pushserver_ip"))
            addDeviceResponse.addDeviceBean.setDevice_pushserver_ip(jsonObject.getString("device_pushserver_ip"));
        } catch (Exception ex) {

        }


        return addDeviceResponse;
    }

}
