/*
 * Parses a bird list response: each object in "bird_list" becomes an HttpBirdListBean appended to
 * birdListBeans in order, with bird_id read as an Integer and the names, image and confidence kept
 * as strings.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.HttpBirdListBean;
import com.prinero.auvilink.bean.HttpBirdListResponse;

public class HttpBirdListParser extends BaseResponseParser {
    @Override
    public HttpBirdListResponse parse(Context context, String strResult) {
        HttpBirdListResponse response = new HttpBirdListResponse();
        JSONObject jsonObject = JSON.parseObject(strResult);
        fillBaseFields(jsonObject, response, context);
        try {
            JSONArray bannerListArray = jsonObject.getJSONArray("bird_list");
            if (bannerListArray != null && bannerListArray.size() > 0) {
                for (int i = 0; i < bannerListArray.size(); i++) {
                    HttpBirdListBean bean = new HttpBirdListBean();
                    JSONObject bannerObject = bannerListArray.getJSONObject(i);
                    // getInteger returns null when bird_id is absent, unlike getIntValue, which
                    // would give 0; confidence stays a string, so no number parsing happens here.
                    bean.setBird_id(bannerObject.getInteger("bird_id"));
                    bean.setEn(bannerObject.getString("en"));
                    bean.setCn(bannerObject.getString("cn"));
                    bean.setSn(bannerObject.getString("sn"));
                    bean.setImg(bannerObject.getString("img"));
                    bean.setConfidence(bannerObject.getString("confidence"));
                    response.birdListBeans.add(bean);
                }
            }
        } catch (Exception e) {
            // Logging ends the loop at the first failing element; earlier beans remain in the
            // list.
            e.printStackTrace();
        }

        return response;
    }
}
