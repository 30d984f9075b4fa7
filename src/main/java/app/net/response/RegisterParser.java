/*
 * Parses a registration response: fillBaseFields fills the common fields, then user_id is copied
 * into registerBean.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.RegisterResponse;

public class RegisterParser extends BaseResponseParser<RegisterResponse>
{

    @Override
    public RegisterResponse parse(Context context, String resultStr) {

        RegisterResponse responseData = new RegisterResponse();


        JSONObject jsonObject = JSON.parseObject(resultStr);

        fillBaseFields(jsonObject, responseData, context);

        // Any exception while reading or storing user_id is ignored and the response is still
        // returned; errors from parseObject occur earlier and reach the caller.
        try
        {
            String userId = jsonObject.getString("user_id");
            responseData.registerBean.setUser_id(userId);
        }
        catch (Exception e)
        {

        }




        return responseData;

    }


}
