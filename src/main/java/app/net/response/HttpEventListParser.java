/*
 * Parses an event list response into HttpEventListBeans, keeping each raw create_time and also a
 * copy shifted by the offset given at construction. Each bean is appended to eventListBeans in
 * array order.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.HttpEventListBean;
import com.prinero.auvilink.bean.HttpEventListResponse;
import com.prinero.util.DateUtils;

public class HttpEventListParser extends BaseResponseParser {

  /**
   * Offset handed unchanged to DateUtils.shiftDateString for every event this parser reads.
   */
  private int timeOffset;

  public HttpEventListParser(int timeOffset) {
    this.timeOffset = timeOffset;
  }

  @Override
  public HttpEventListResponse parse(Context context, String strResult) {
    HttpEventListResponse response = new HttpEventListResponse();
    JSONObject jsonObject = JSON.parseObject(strResult);
    fillBaseFields(jsonObject, response, context);
    try {
      JSONArray eventListArray = jsonObject.getJSONArray("event_list");
      if (eventListArray != null && eventListArray.size() > 0) {
        for (int i = 0; i < eventListArray.size(); i++) {
          HttpEventListBean bean = new HttpEventListBean();

          JSONObject eventObject = eventListArray.getJSONObject(i);
          bean.setCreate_time(eventObject.getString("create_time"));
          // create_time is read twice: once stored as is, once shifted into real_time, so both
          // forms of the same timestamp reach the bean.
          bean.setReal_time(DateUtils.shiftDateString(eventObject.getString("create_time"), timeOffset));
          bean.setEvent_type(eventObject.getInteger("event_type"));
          bean.setFile_path1(eventObject.getString("file_path1"));
          bean.setFile_path2(eventObject.getString("file_path2"));
          bean.setRecordmode(eventObject.getString("recordmode"));
          bean.setEvent_parameter(eventObject.getString("event_parameter"));
          bean.setBird_identify_id(eventObject.getString("bird_identify_id"));
          // Every parsed event gets view type 0 regardless of its content.
          bean.setViewType(0);
          bean.setWith_video(eventObject.getInteger("with_video"));
          bean.setPic_part(eventObject.getInteger("pic_part"));

          response.eventListBeans.add(bean);
        }
      }
    } catch (Exception e) {
      // One failing element ends the loop; events added before it stay.
      e.printStackTrace();
    }

    return response;
  }
}
