/*
 * Builds a device migration response from a body. After the base fields, an optional
 * "to_user_info" object becomes a single MigrateDevice, and an optional "shared_user_list" array
 * becomes a list of them, each built from user_id, push_ip and push_port. Both blocks share one
 * try, so a failure in the first skips the second.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.DeviceMigrateRespBean;
import com.prinero.auvilink.bean.MigrateDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceMigrateParser extends BaseResponseParser {
    @Override
    public DeviceMigrateRespBean parse(Context context, String strResult) {
        DeviceMigrateRespBean migrateRespBean = new DeviceMigrateRespBean();
        JSONObject jsonObject = JSON.parseObject(strResult);
        fillBaseFields(jsonObject, migrateRespBean, context);
        try {
            // containsKey is true even for an explicit null value; then to_userObj is null and the
            // constructor call throws into the catch below.
            if(jsonObject.containsKey("to_user_info")) {
                JSONObject to_userObj = jsonObject.getJSONObject("to_user_info");
                migrateRespBean.to_user_info = new MigrateDevice(to_userObj.getString("user_id"),
                        to_userObj.getString("push_ip"),
                        to_userObj.getInteger("push_port"));
            }
            if(jsonObject.containsKey("shared_user_list")) {
                JSONArray shared_list = jsonObject.getJSONArray("shared_user_list");
                List<MigrateDevice> migrateDevList = new ArrayList<>();
                for(int i=0; i<shared_list.size(); i++) {
                    JSONObject jsonDev = shared_list.getJSONObject(i);
                    MigrateDevice migrateDevice = new MigrateDevice(jsonDev.getString("user_id"),
                            jsonDev.getString("push_ip"),
                            jsonDev.getInteger("push_port"));
                    migrateDevList.add(migrateDevice);
                }
                // The list is assigned only after every element is parsed, so one bad element
                // leaves shared_user_list as the bean built it rather than partly filled.
                migrateRespBean.shared_user_list = migrateDevList;
            }

        }catch(Exception ex) {
            ex.printStackTrace();
        }
        return migrateRespBean;
    }
}
