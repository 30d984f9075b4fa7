/*
 * Parses a banner list response: each object in the "list" array becomes an HttpBannerBean with
 * title, url_link and url_picture, appended to bannerList in array order.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.HttpBannerBean;
import com.prinero.auvilink.bean.HttpBannerResponse;

public class HttpBannerParser extends BaseResponseParser {
  @Override
  public HttpBannerResponse parse(Context context, String strResult) {
    HttpBannerResponse response = new HttpBannerResponse();
    JSONObject jsonObject = JSON.parseObject(strResult);
    fillBaseFields(jsonObject, response, context);
    try {
      JSONArray bannerListArray = jsonObject.getJSONArray("list");
      if (bannerListArray != null && bannerListArray.size() > 0) {
        for (int i = 0; i < bannerListArray.size(); i++) {
          HttpBannerBean bean = new HttpBannerBean();
          // An element that is not an object throws, the catch logs it, and banners appended
          // before it remain in bannerList.
          JSONObject bannerObject = bannerListArray.getJSONObject(i);
          bean.setTitle(bannerObject.getString("title"));
          bean.setUrlLink(bannerObject.getString("url_link"));
          bean.setUrlPicture(bannerObject.getString("url_picture"));
          response.bannerList.add(bean);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return response;
  }
}
