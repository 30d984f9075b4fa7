/*
 * Screen that shows details for one bird, fetched from a host given in the launch intent.
 * initParams reads BIRD_ID and PUSH_IP, initViews sets up the list and leaves only the loading
 * view visible, and initData starts a single POST request. The response body goes through
 * p2ptransdk.Decrypt, is read back as a string through PacketReader, and is parsed as JSON. It is
 * then flattened into the shared items list as HttpBirdNewBean rows that showContent hands to the
 * adapter. Callbacks run off the main thread, so every view change goes through runOnUiThread, and
 * every failure path shows the error view with a toast.
 */
package com.prinero.auvilink.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BirdNewsAdapter;
import app.common.ToastUtil;
import app.config.AppConfig2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.HttpBirdMsgResponse;
import com.prinero.auvilink.bean.HttpBirdNewBean;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.network.PacketReader;
import com.prinero.util.LogHelper;

import net.LoggingInterceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import p2ptran.sdk.p2ptransdk;

public class BirdMsgActivity extends BaseActivity {

    LinearLayout loadingView, contentView, errorView;
    RecyclerView recyclerView;
    BirdNewsAdapter adapter;
    /**
     * Filled on the network callback thread and read on the UI thread in showContent; the order of
     * adds is the order rows appear.
     */
    List items;
    String pushIp;
    int birdId;
    ImageView backButton2;

    @Override
    public void initParams() {
        // Defaults to -1 when the extra is absent; that value is still sent as bird_id.
        birdId = getIntent().getIntExtra("BIRD_ID", -1);
        pushIp = getIntent().getStringExtra("PUSH_IP");
    }

    @Override
    public void initViews() {
        items = new ArrayList<>();
        recyclerView = findViewById(R.id.rv_news_content);
        adapter = new BirdNewsAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        errorView = findViewById(R.id.ll_error);
        contentView = findViewById(R.id.ll_content);
        loadingView = findViewById(R.id.ll_loading);

        // Only the loading view stays visible until the request finishes one way or the other.
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);

        // setupTitleBar is not called in this screen, so the back button needs this listener of
        // its own to close it.
        backButton2 = findViewById(R.id.ib_back);

        backButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initData() {
        // A single request per launch; there is no retry after a failure.
        fetchBirdDetails(pushIp, birdId);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bird_msg);
    }

    @Override
    public void onClickEvent(View v) {

    }

    /**
     * Must run on the main thread; it passes the whole accumulated list to the adapter at once.
     */
    public void showContent() {
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        adapter.setItems(items);
    }

    public void fetchBirdDetails(String ip, int birdId) {

        // Plain HTTP to the address from the intent, which is used as given, including any port.
        String host = "http://" + ip + "/bird/details";

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_token", prefHelper.getLoginToken());
        jsonObject.put("app_id", AppConfig2.getApiKey());
        jsonObject.put("bird_id", birdId);
        // The language is fixed to "en" whatever the device locale is.
        jsonObject.put("language", "en");

        MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");

        RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());

        // A new client is built for each call, with 5-second connect and read timeouts; a timeout
        // ends in onFailure.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor("BirdMsgActivity"))
                .build();

        Request request = new Request.Builder()
                .url(host)
                .post(requestBody)
                .build();

        Call call = client.newCall(request);
        // enqueue returns at once, and both callbacks run on an OkHttp worker thread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        ToastUtil.showShort(getApplication(), getString(R.string.load_fail));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();

                if (body != null) {
                    // Reads the whole body as text; it holds the ciphertext that Decrypt takes.
                    String responseCiphertext = body.string();
                    // 解密-p2ptrans
                    byte[] decryptBody = new byte[responseCiphertext.length()];
                    // The output buffer is one byte per character of ciphertext with a floor of
                    // 20: a 12-character response gets 20 bytes, and a 300-character one gets 300.
                    if (responseCiphertext.length() < 20) {
                        decryptBody = new byte[20];
                    }
                    p2ptransdk.Decrypt(responseCiphertext, decryptBody);
                    // The reader covers the whole buffer, and readFixedString(0) turns the
                    // decrypted bytes into one string.
                    PacketReader pr = new PacketReader(decryptBody.length);
                    pr.setData(decryptBody, decryptBody.length);
                    // 字符串化数据
                    String newString = pr.readFixedString(0);

                    LogHelper.logInfo("itl-p", "解密后\t" + newString);

                    // 返回数据封装
                    HttpBirdMsgResponse jsonResponse = new HttpBirdMsgResponse();
                    // A parse error leaves the object null, which becomes errcode -1 and the error
                    // view.
                    JSONObject dataJsonObject = null;
                    try {
                        dataJsonObject = JSON.parseObject(newString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dataJsonObject == null) {
                        jsonResponse.errcode = -1;
                    } else if (dataJsonObject.containsKey("errcode")) {
                        jsonResponse.errcode = dataJsonObject.getInteger("errcode");
                        // Codes 1100 and 106 post a TestEvent with the another-login action to the
                        // default EventBus. Being non-zero, they also show the error view below.
                        if (jsonResponse.errcode == 1100 || jsonResponse.errcode == 106) {
                            TestEvent event = new TestEvent("com.auvilink.another.login");
                            org.greenrobot.eventbus.EventBus.getDefault().post(event);
                        }
                        if (dataJsonObject.containsKey("errinfo"))
                            jsonResponse.errinfo = dataJsonObject.getString("errinfo");
                    }

                    // Only errcode 0 goes on to build rows; every other value shows the error
                    // view.
                    if (jsonResponse.errcode == 0) {
                        try {
                            JSONObject bird_detail = dataJsonObject.getJSONObject("bird_detail");

                            // Rows are added in this order: a title row from the en and sn fields,
                            // an image row when there are URLs, a base-info key/value pair, then
                            // one key/value pair per item_list entry.
                            String title_en = bird_detail.getString("en");
                            String title_sn = bird_detail.getString("sn");

                            items.add(new HttpBirdNewBean(title_en, title_sn));

                            // URL转为list
                            List<String> urlList = new ArrayList<>();
                            JSONArray img_list = bird_detail.getJSONArray("img_list");
                            for (int i = 0; i <img_list.size(); i++) {
                                urlList.add(img_list.getString(i));
                            }

                            // An empty img_list adds no image row.
                            if (urlList.size() > 0)
                                items.add(new HttpBirdNewBean(urlList));

                            String baseInfoTitle = getResources().getString(R.string.base_info);
                            String baseInfoString = bird_detail.getString("summary");

                            items.add(new HttpBirdNewBean(baseInfoTitle, HttpBirdNewBean.VIEW_MODE_KEY));
                            items.add(new HttpBirdNewBean(baseInfoString, HttpBirdNewBean.VIEW_MODE_VALUE));

                            JSONArray item_list = bird_detail.getJSONArray("item_list");
                            for (int i = 0; i < item_list.size(); i++) {
                                // 获取数组中的对象
                                JSONObject item = item_list.getJSONObject(i);
                                // 获取对象中的键
                                Set<String> keys = item.keySet();
                                // Only the first key of each object is used, and empty objects are
                                // skipped; an entry whose first key is "Habitat" with value
                                // "Wetlands" yields a key row "Habitat" then a value row
                                // "Wetlands".
                                if (keys.iterator().hasNext()) {
                                    String key = keys.iterator().next();
                                    String value = item.getString(key);
                                    items.add(new HttpBirdNewBean(key, HttpBirdNewBean.VIEW_MODE_KEY));
                                    items.add(new HttpBirdNewBean(value, HttpBirdNewBean.VIEW_MODE_VALUE));
                                    LogHelper.logInfo("itl-b", "当前 item 字数：" + value.length());
                                }
                            }
                            LogHelper.logInfo("itl-b","数据解析完毕，共有item：" + items.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(call, new IOException(e));
                            return;
                        }

                        // Rows are built on the worker thread; only the view update is posted to
                        // the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showContent();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.setVisibility(View.GONE);
                                errorView.setVisibility(View.VISIBLE);
                                ToastUtil.showShort(getApplication(), getString(R.string.load_fail));
                            }
                        });
                    }

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.GONE);
                            errorView.setVisibility(View.VISIBLE);
                            ToastUtil.showShort(getApplication(), getString(R.string.load_fail));
                        }
                    });
                }
            }
        });
    }
}
