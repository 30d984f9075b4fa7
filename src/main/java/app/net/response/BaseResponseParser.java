/*
 * Common base for the JSON reply parsers: each subclass's parse builds its typed response, calls
 * fillBaseFields to copy the error code, a message and the user id, then reads its own keys. Error
 * codes become text through a fixed table of string resources, and the reply's own errinfo text is
 * used only for codes the table lacks. checkLoginState runs the same lookup without keeping a
 * response, and for codes 104, 106 and 1100 it posts an event on the default EventBus and reports
 * false.
 */
package app.net.response;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.NormalResponse;
import com.prinero.auvilink.event.TestEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * T is the response type subclasses produce. The parsers shown extend this class raw and narrow
 * the return type of parse through covariance.
 */
public abstract class BaseResponseParser<T extends BaseResponse> {
    /**
     * Turns the raw reply text into a filled response. Implementations receive the Context so that
     * base fields can resolve resource strings.
     */
    public abstract T parse(Context context, String data);

    /**
     * Maps a server error code to a message from the app's resources. Several codes share one
     * message (5, 164 and 187, for instance). Any code not listed gives an empty string, which the
     * callers read as having no local message.
     */
    private String getErrorMessage(int errorCode, Context context) {
        switch (errorCode){
            case 5:
            case 164:
            case 187:
                return context.getResources().getString(2131952542);
            case 10:
                return context.getResources().getString(2131952511);
            case 20:
                return context.getResources().getString(2131952534);
            case 21:
            case 22:
                return context.getResources().getString(2131952541);
            case 50:
                return context.getResources().getString(2131952543);
            case 51:
                return context.getResources().getString(2131952544);
            case 60:
                return context.getResources().getString(2131952545);
            case 61:
            return context.getResources().getString(2131952546);
            case 63:
            case 65:
                return context.getResources().getString(2131952747);
            case 70:
                return context.getResources().getString(2131952547);
            case 72:
                return context.getResources().getString(2131952548);
            case 74:
                return context.getResources().getString(2131952549);
            case 80:
                return context.getResources().getString(2131952550);
            case 81:
                return context.getResources().getString(2131952551);
            case 102:
                return context.getResources().getString(2131952512);
            case 104:
                return context.getResources().getString(2131952513);
            case 106:
                return context.getResources().getString(2131952514);
            case 110:
                return context.getResources().getString(2131952515);
            case 120:
                return context.getResources().getString(2131952517);
            case 122:
                return context.getResources().getString(2131952518);
            // 1100 sits among the hundreds only by case order; switch cases match by value, so
            // where it is placed has no effect.
            case 1100:
                return context.getResources().getString(2131952516);
            case 130:
                return context.getResources().getString(2131952519);
            case 132:
                return context.getResources().getString(2131952520);
            case 150:
                return context.getResources().getString(2131952521);
            case 152:
                return context.getResources().getString(2131952522);
            case 160:
                return context.getResources().getString(2131952523);
            case 163:
                return context.getResources().getString(2131952524);
            case 180:
                return context.getResources().getString(2131952528);
            case 170:
                return context.getResources().getString(2131952525);
            case 172:
                return context.getResources().getString(2131952526);
            case 173:
                return context.getResources().getString(2131952527);
            case 182:
                return context.getResources().getString(2131952529);
            case 184:
                return context.getResources().getString(2131952530);
            case 185:
                return context.getResources().getString(2131952531);
            case 190:
                return context.getResources().getString(2131952532);
            case 192:
                return context.getResources().getString(2131952533);
            case 200:
                return context.getResources().getString(2131952535);
            case 202:
                return context.getResources().getString(2131952539);
            case 204:
                return context.getResources().getString(2131952540);
            case 2002:
                return context.getResources().getString(2131952536);
            case 2004:
                return context.getResources().getString(2131952537);
            case 2006:
                return context.getResources().getString(2131952538);
            default:
                return "";
        }
    }

    /**
     * Copies the fields that every reply shares. A missing errcode leaves both errcode and errinfo
     * untouched, and a missing user_id leaves user_id untouched.
     */
    public void fillBaseFields(JSONObject baseJson, BaseResponse baseResponse, Context context) {
        if (baseJson.containsKey("errcode")) {
            baseResponse.errcode = baseJson.getInteger("errcode");
            String errMessage = getErrorMessage(baseJson.getInteger("errcode"), context);
            // A local message takes priority. For errcode 10 the resource text is stored even if
            // the reply carries its own errinfo, while for an unlisted code such as 999 the
            // reply's errinfo is used if present.
            if (!TextUtils.isEmpty(errMessage)){
                baseResponse.errinfo = errMessage;
            } else if(baseJson.containsKey("errinfo")){
                baseResponse.errinfo = baseJson.getString("errinfo");
            }
        }

        if (baseJson.containsKey("user_id"))
            baseResponse.user_id = baseJson.getString("user_id");
    }

    /**
     * Checks a raw reply for the codes that end the current login. The NormalResponse here only
     * carries the code and message to the event and is then dropped. A reply with no errcode
     * counts as logged in and returns true.
     */
    public boolean checkLoginState(Context context, String data) {
        NormalResponse baseResponse = new NormalResponse();
        JSONObject jsonObject = JSON.parseObject(data);
        if (jsonObject.containsKey("errcode")) {
            baseResponse.errcode = jsonObject.getInteger("errcode");
            String errMessage = getErrorMessage(jsonObject.getInteger("errcode"), context);
            if (!TextUtils.isEmpty(errMessage)){
                baseResponse.errinfo = errMessage;
            } else if(jsonObject.containsKey("errinfo")){
                baseResponse.errinfo = jsonObject.getString("errinfo");
            }
            // Codes 104, 106 and 1100 post a TestEvent whose bundle carries the resolved message
            // under errorInfo, and the method returns false. Every other code returns true.
            if(baseResponse.errcode == 1100 || baseResponse.errcode == 106
                    || baseResponse.errcode == 104) {
                TestEvent testEvent = new TestEvent("com.auvilink.another.login");
                Bundle bundle = new Bundle();
                bundle.putString("errorInfo", baseResponse.errinfo);
                testEvent.set_bundle(bundle);
                EventBus.getDefault().post(testEvent);
                return false;
            }
        }
        return true;
    }
}
