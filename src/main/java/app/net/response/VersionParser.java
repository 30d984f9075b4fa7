/*
 * Reads a version-check reply into a VerResponse. It fills the shared error fields, then puts the
 * version, download url, floor version and message strings on its versionBean.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.VerResponse;

public class VersionParser extends BaseResponseParser {

    @Override
    public VerResponse parse(Context context, String data) {
        VerResponse versionResponse = new VerResponse();
        JSONObject jsonObject = JSON.parseObject(data);

        fillBaseFields(jsonObject, versionResponse, context);
        // Each missing key stores null. An exception stops the remaining fields, but the response
        // is still returned.
        try {
            versionResponse.versionBean.setVer(jsonObject.getString("ver"));
            versionResponse.versionBean.setUrl(jsonObject.getString("url"));
            versionResponse.versionBean.setFloor_ver(jsonObject.getString("floor_ver"));
            versionResponse.versionBean.setMessage(jsonObject.getString("message"));
        } catch (Exception ex) {

        }


        return versionResponse;
    }

}
