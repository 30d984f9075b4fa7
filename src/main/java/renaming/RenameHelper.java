package renaming;

import android.content.Context;

import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.LocalChannelName;
import com.prinero.auvilink.mirelia.common.NonNullValueCallback;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.util.LogHelper;

import db.DbException;
import db.DbManager;
import db.QueryBuilder;
import db.WhereBuilder;

/**
 * Renames a device on the server; a recorder (type "4") renames one of its channels instead, and
 * keeps the channel's name on the phone too.
 */
public class RenameHelper {

    private final Context context;

    public RenameHelper(Context context) {
        this.context = context;
    }

    /** onSuccess hears an answer with errcode 0; onFailure (may be null) every other answer. */
    public void rename(String name, String deviceId, int channel, String deviceType,
                       NonNullValueCallback<BaseResponse> onSuccess, NonNullValueCallback<BaseResponse> onFailure) {
        SharedPrefHelper prefs = SharedPrefHelper.getInstance(context);
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(context);
        if ("4".equals(deviceType)) {
            task.execute(RequestMaker.getInstance().modifyDeviceChannelName(context, deviceId,
                    String.valueOf(channel), name, prefs.getUserId(), prefs.getPassword()));
        } else {
            task.execute(RequestMaker.getInstance().getRewriteDevice(context, prefs.getType2(),
                    deviceId, name, prefs.getUserId(), prefs.getPassword()));
        }
        task.setOnCompleteListener((HttpRequestAsyncTask.OnCompleteListener<BaseResponse>) (response, raw) -> {
            if (response != null && response.errcode == 0) {
                onSuccess.call(response);
            } else if (onFailure != null && response != null) {
                onFailure.call(response);
            }
        });
    }

    /** Keeps one name a channel of a device for the user: the old row goes, the new one is saved. */
    public void updateName(String deviceId, int channel, String name, String userId, DbManager db) {
        LocalChannelName row = new LocalChannelName();
        row.setDevice_id(deviceId);
        row.setChannel_id(String.valueOf(channel));
        row.setChannel_name(name);
        row.setUser_id(userId);
        try {
            QueryBuilder query = QueryBuilder.from(LocalChannelName.class).where("device_id", "=", deviceId)
                    .and("channel_id", "=", row.getChannel_id()).and("user_id", "=", userId);
            if (db.findFirst(query) != null) {
                db.delete(LocalChannelName.class, WhereBuilder.create("device_id", "=", deviceId)
                        .and("channel_id", "=", row.getChannel_id()).and("user_id", "=", userId));
            }
            db.save(row);
        } catch (DbException e) {
            LogHelper.logError("RenameHelper", "channel name not saved: " + e);
        }
    }
}
