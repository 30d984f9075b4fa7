/*
 * Parses a Wi-Fi configuration result into a WIFIConfigResultResponse. It copies the device type
 * and id, then decrypts the device password through CodecUtil before storing it on configBean.
 */
package app.net.response;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.WIFIConfigResultResponse;

import app.common.CodecUtil;

public class WifiConfigResultParser extends BaseResponseParser {

    @Override
    public WIFIConfigResultResponse parse(Context context, String data) {
        WIFIConfigResultResponse submitProductOrderResponse = new WIFIConfigResultResponse();
        JSONObject jsonObject = JSON.parseObject(data);

        fillBaseFields(jsonObject, submitProductOrderResponse, context);
        try {
            submitProductOrderResponse.configBean.setDevice_type(jsonObject.getString("device_type"));
            submitProductOrderResponse.configBean.setDevice_id(jsonObject.getString("device_id"));
            String encryptPassword = jsonObject.getString("device_pass");
            // An empty or missing device_pass is skipped and leaves the bean's password untouched.
            // If decrypt throws, the catch leaves the password unset while the type and id,
            // already stored, remain.
            if(!TextUtils.isEmpty(encryptPassword)) {
                String decrypt = CodecUtil.decrypt(encryptPassword);
                    submitProductOrderResponse.configBean.setDevice_pass(decrypt);
            }
        } catch (Exception ex) {

        }


        return submitProductOrderResponse;
    }

}
