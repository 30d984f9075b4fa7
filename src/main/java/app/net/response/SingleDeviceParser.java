/*
 * Builds a SingleHttpDeviceResponse from a reply whose device_info object describes one device. It
 * reads the sharing source, password, P2P server address and port, push server ip, type, name, id
 * and share flag.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.SingleHttpDeviceResponse;

public class SingleDeviceParser extends BaseResponseParser  {

    @Override
    public SingleHttpDeviceResponse parse(Context context, String data) {
        SingleHttpDeviceResponse deviceResponse = new SingleHttpDeviceResponse();
        JSONObject jsonObject = JSON.parseObject(data);

        fillBaseFields(jsonObject, deviceResponse, context);
        try {
            // A missing device_info makes dev null and the next line throw, so no device field is
            // set. The exception is printed and the response is still returned with its base
            // fields.
            JSONObject dev = jsonObject.getJSONObject("device_info");
            // shared_by falls back to an empty string rather than null when it is absent.
            if(dev.containsKey("shared_by"))
                deviceResponse.deviceBean.setShared_by(dev.getString("shared_by"));
            else
                deviceResponse.deviceBean.setShared_by("");
            deviceResponse.deviceBean.setDevice_pass(dev.getString("device_pass"));
            // getInteger here and getBoolean below return boxed values that are null for absent
            // keys.
            deviceResponse.deviceBean.setP2pserver_port(dev.getInteger("p2pserver_port"));
            deviceResponse.deviceBean.setP2pserver_ip(dev.getString("p2pserver_ip"));
            deviceResponse.deviceBean.setPushserver_ip(dev.getString("pushserver_ip"));
            deviceResponse.deviceBean.setDeviceType(dev.getString("type"));
            deviceResponse.deviceBean.setDevice_name(dev.getString("device_name"));
            deviceResponse.deviceBean.setDevice_id(dev.getString("device_id"));
            deviceResponse.deviceBean.setShare(dev.getBoolean("share"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return deviceResponse;
    }

}
