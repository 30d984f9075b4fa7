/*
 * Shows a four-row list of a device's video channels and opens the player for the tapped one. Each
 * row starts with a default label and a preview path built from the device's stored image address.
 * Names then come from two sources, each indexed into the same channelNameItems list by channel
 * id: the server reply, which is also written to the local name store, and the local store itself.
 * The adapter is given that list again after every change. EventBus events refresh the previews
 * after a save for this device and reload local names after a rename.
 */
package com.prinero.auvilink.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ReportAdapter;

import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.ChannelName;
import com.prinero.auvilink.bean.ChannelNameListResponse;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.HttpDeviceImageBean;
import com.prinero.auvilink.bean.LocalChannelName;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.widget.recyclerview.SpaceItemDecoration;

import db.DbManager;
import db.DbException;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import db.QueryBuilder;
import db.WhereBuilder;

public class RepListActivity extends BaseActivity {
    TextView textView;
    ImageView back;
    RecyclerView recyclerView;
    DeviceInfo deviceInfo;

    DbManager db;//存储图片地址的库
    DbManager dbName;//存储通道名字的库
    List<RepListItem> channelNameItems;
    List<LocalChannelName> localChannelNames;
    ReportAdapter reportAdapter;//适配器
    /**
     * Position of the row last tapped, so that a later save event can redraw only that row.
     */
    int selectNum = 0;



    /**
     * Handles the channel-name reply. With errcode 0, each returned name overwrites the row whose
     * index equals its channel id and is also stored locally, so a later loadLocalChannelNames
     * sees it. A non-zero errcode shows the server's errinfo, and a null reply shows a generic
     * network error.
     */
    private HttpRequestAsyncTask.OnCompleteListener mhttpListener = new HttpRequestAsyncTask.OnCompleteListener() {

        public void handleResponse(ChannelNameListResponse response,
                                    String errinfo) {
            if (response != null) {
                if (response.errcode == 0) {
                    List<ChannelName> channelNames = response.channelNames;
                    // An empty name list leaves the default labels and the adapter as they are.
                    if (channelNames.size() > 0) {
                        for (ChannelName channelName : channelNames) {
                            // The channel id must parse to a row index from 0 to 3, which are the
                            // rows createChannelItems built; e.g. id "2" renames the third row.
                            RepListItem listItem = channelNameItems.get(Integer.valueOf(channelName.getChannel_id()));
                            listItem.setName(channelName.getChannel_name());
                            saveChannelName(deviceInfo.getStrUUID(),channelName.getChannel_id(),channelName.getChannel_name());
                        }
                        reportAdapter.setData(channelNameItems);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), response.errinfo,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_request_failed), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onComplete(Object resultEntity, String errinfo) {
            handleResponse((ChannelNameListResponse) resultEntity, errinfo);
        }
    };

    /**
     * 获取通道列表名字
     */
    private void requestChannelNames(String deviceId, String userId, String token) {
        // The reply goes to mhttpListener, which writes into the same channelNameItems list that
        // loadChannels built.
        HttpRequestAsyncTask asyncTask = new HttpRequestAsyncTask(this);
        asyncTask.execute(RequestMaker.getInstance()
                .getDeviceChannelNameList(this, deviceId, userId, token));
        asyncTask.setOnCompleteListener(mhttpListener);
    }

    /**
     * 获取图片地址
     */
    private String getDeviceImageUrl(String device_id) {
        // Returns an empty string both when no row matches the device and when the query throws,
        // because image_url keeps its initial value.
        String image_url = "";
        try {
            HttpDeviceImageBean deviceImageBean = db.findFirst(QueryBuilder.from(HttpDeviceImageBean.class).where("deviceId", "==",device_id));
            if (deviceImageBean == null) {
                return "";
            }
            image_url = deviceImageBean.getImageUrl();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return image_url;
    }
    @Override
    public void initData() {

        // Unregistered in onDestroy, so events arrive only between these two calls.
        EventBus.getDefault().register(this);
        // The caller must pass a DeviceInfo extra; its strUUID keys every query, request and event
        // check in this class.
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        localChannelNames = new ArrayList<>();
        // textView and recyclerView are set in initViews, which must have run before this.
        textView.setText(deviceInfo.strUUID);
        channelNameItems = new ArrayList<>();
        reportAdapter = new ReportAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(7.0F));
        recyclerView.setAdapter(reportAdapter);

        // The adapter must exist before loadChannels, because createChannelItems feeds it straight
        // away.
        loadChannels();
    }

    @Override
    public void initParams() {
        // Both stores must be open before loadChannels queries them.
        db = DbManager.create(this, "lastimg");//获取设备图片库
        dbName = DbManager.create(this, "DB_CHANNEL_NAME");//获取设备名字库
    }

    @Override
    public void initViews() {
        textView = findViewById(R.id.tv_title);
        back = findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.rv_repList);
        back.setOnClickListener(this);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_rep_list);
    }

    /**
     * 获取4通道号
     */
    public void loadChannels() {
        // The rows must exist first, since both name sources index into them. Local names are
        // applied right away; the server reply, handled when the task completes, overwrites them
        // for any channel it returns.
        createChannelItems(4);
        requestChannelNames(deviceInfo.strUUID,
                prefHelper.getUserId(),prefHelper.getToken());
        loadLocalChannelNames();
    }

    /**
     * Appends max rows labelled from 1 upward, with preview paths of the form prefix-index.last;
     * e.g. with prefix "img", row 0 gets "img-0.last". With no stored image the prefix is empty,
     * giving "-0.last".
     */
    public void createChannelItems(int max) {
        String imgUrl = getDeviceImageUrl(deviceInfo.strUUID);//展示的图片缓存
        for (int i = 0; i < max; i++) {
            channelNameItems.add(new RepListItem(i, "视频通道：" + (i + 1),imgUrl+"-"+i+".last"));
        }
        reportAdapter.setData(channelNameItems);
        reportAdapter.setListener(new ReportAdapter.OnReportClickListener() {


            @Override
            public void onItemClick(int position) {
                // Kept for the save-event handler's refreshItem call.
                selectNum = position;
                Intent intent = new Intent(RepListActivity.this, VideoPlayActivity.class);
                intent.putExtra("deviceInfo", deviceInfo);
                // The player gets the row position under "channelName" and the display name under
                // "channelNameReal".
                intent.putExtra("channelName", position);
                intent.putExtra("channelNameReal", channelNameItems.get(position).getName());
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        // Previews are rebuilt only for a save on this same device and only while CameraManager
        // knows the camera. The image address is read again, all four paths are recomputed, and
        // then the tapped row is redrawn.
        if (event.get_string().equals("com.auvilink.save.success")) {
            if (event.get_bundle().getString("deviceId").equals(deviceInfo.strUUID)) {
                CameraDevice cameraDevice = CameraManager.getInstance().getCamera(deviceInfo.strUUID);
                if (cameraDevice != null) {
                    String imgUrl = getDeviceImageUrl(deviceInfo.strUUID);//展示的图片缓存
                    // The bound of 4 matches the row count created by loadChannels.
                    for (int i = 0; i < 4;i++ ){
                        channelNameItems.get(i).setBgUrl(imgUrl+"-"+i+".last");
                    }
                    reportAdapter.setData(channelNameItems);
                    reportAdapter.refreshItem(selectNum);
                }
            }
        }

        // A rename made elsewhere is picked up by reading the local store again.
        if(event.get_string().equals("com.auvilink.action.event.refresh.dev.list")){//修改通道名字
            loadLocalChannelNames();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 加载本地命名
     */
    public void loadLocalChannelNames() {
        // Filters by both the current user and the device, so names saved under another account
        // for the same device are not applied.
        QueryBuilder query = QueryBuilder.from(LocalChannelName.class).where("user_id", "=", prefHelper.getUserId()).and("device_id", "=", deviceInfo.getStrUUID());
        if (localChannelNames != null) {
            // The old list is emptied first; if findAll throws, the field stays this empty list
            // and no row changes.
            localChannelNames.clear();
        }
        try {
            localChannelNames =  dbName.findAll(query);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (localChannelNames != null && localChannelNames.size() > 0) {
            for (LocalChannelName channelName : localChannelNames) {
                // Same rule as for server names: the channel id must parse to a row index from 0
                // to 3.
                RepListItem listItem = channelNameItems.get(Integer.valueOf(channelName.getChannel_id()));
                listItem.setName(channelName.getChannel_name());
            }
            reportAdapter.setData(channelNameItems);
        }
    }

    /**
     * 保存通道名字
     */
    public void saveChannelName(String deviceId, String channel_id, String channelName) {
        // Upserts the name under the key of device, channel and user. Any existing match is
        // deleted before the new row is saved, so this method leaves one row for that key.
        LocalChannelName localChannelName = new LocalChannelName();
        localChannelName.setDevice_id(deviceId);
        localChannelName.setChannel_id(channel_id);
        localChannelName.setChannel_name(channelName);
        localChannelName.setUser_id(prefHelper.getUserId());
        try {
            QueryBuilder query = QueryBuilder.from(LocalChannelName.class).where("device_id", "=", deviceId).and("channel_id", "=", channel_id).and("user_id", "=", prefHelper.getUserId());
            LocalChannelName temp = dbName.findFirst(query);
            if(temp==null){
                dbName.save(localChannelName);
            }else{
                dbName.delete(LocalChannelName.class, WhereBuilder.create("device_id", "=", deviceId).and("channel_id", "=", channel_id).and("user_id", "=", prefHelper.getUserId()));
                dbName.save(localChannelName);
            }
        } catch (Exception e) {
            // Any failure, from the lookup, the delete or the save, is only logged. The row in
            // memory keeps its new name even if storage did not.
            e.printStackTrace();
        }
    }


    /**
     * One list row: id is the channel index, name is the label shown, and bgUrl is the preview
     * image path.
     */
    public class RepListItem {
        int id;
        String name;
        String bgUrl;

        RepListItem(int id, String name, String bgUrl) {
            this.id = id;
            this.name = name;
            this.bgUrl = bgUrl;
        }

        public String getBgUrl() {
            return bgUrl;
        }

        public String getName() {
            return name;
        }

        public void setBgUrl(String bgUrl) {
            this.bgUrl = bgUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "RepListItem{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", bgUrl='" + bgUrl + '\'' +
                    '}';
        }
    }

}
