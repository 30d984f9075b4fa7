/*
 * Sends one encrypted POST per execute call through OkHttp and hands the decrypted reply to a
 * listener, normally on the main thread. execute encrypts the request body with p2ptransdk,
 * postAsyn queues the call, and the anonymous Callback decrypts a 200 reply, lets the request's
 * parser check and parse it, then routes the outcome through runOnMain to the OnCompleteListener.
 * The network error count in SharedPrefHelper is shared state: each transport failure raises it
 * and each reply with a body resets it to zero. The parsed value waits in the result field between
 * the background callback and the notification.
 */
package com.prinero.auvilink.mynetwork;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.network.PacketReader;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.util.LogHelper;

import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import p2ptran.sdk.p2ptransdk;

public class HttpRequestAsyncTask {

    private final static String TAG = "HttpRequestAsyncTask";
    private Context mContext;
    private SharedPrefHelper nowSp;
    private OnCompleteListener onCompleteListener;
    /**
     * Written on the OkHttp callback thread and read later in notifyResult. It is assigned only
     * when the reply is non-empty, has code 200 and the request has a parser; otherwise it keeps
     * its earlier value, which is null for a fresh task.
     */
    private Object result = null;

    public HttpRequestAsyncTask(Context context) {
        mContext = context;
        nowSp = SharedPrefHelper.getInstance(mContext);
    }

    /**
     * Same as execute(myRequest, true), so the decrypted reply body is included in the response
     * log.
     */
    public void execute(MyRequest myRequest) {
        execute(myRequest, true);
    }

    public OnCompleteListener getOnCompleteListener() {
        return onCompleteListener;
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    /**
     * The definition's opt string is used as the whole URL; isDisplay only decides whether the
     * reply body is added to the response log.
     */
    public void execute(MyRequest myRequest, boolean isDisplay) {
        String url = myRequest.getServerInterfaceDefinition().getOpt();
        String data = myRequest.getBody();
        LogHelper.logInfo(
                TAG, "http请求 " + myRequest.hashCode() + " URL\t[\t" + url
                        + "\t]\n\tbody: " + data);
        // A null or empty body skips encryption, and postAsyn then sends an empty string.
        if (!TextUtils.isEmpty(data)) {
            // The cipher text is written into a fixed 10 KB buffer and read back as a string
            // through PacketReader before it becomes the POST body.
            byte[] encryBuffer = new byte[10 * 1024];
            p2ptransdk.Encrypt(data, encryBuffer);

            PacketReader packetReader = new PacketReader(10 * 1024);
            packetReader.setData(encryBuffer,
                    encryBuffer.length);
            data = packetReader.readFixedString(0);
        }
        try {
            postAsyn(url, data, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    // Each transport failure adds one to the stored count: three failures in a row
                    // leave it at 3 until the next reply with a body resets it.
                    int netWorkError = nowSp.getNetWorkErrorNum() + 1;
                    nowSp.setNetWorkErrorNum(netWorkError);
                    LogHelper.logInfo(
                            TAG, "http响应 " + myRequest.hashCode() + "\t"
                                    + url + " 网络异常|" + netWorkError + "|"
                                    + call.request().body() + ", " + e);
                    // The listener gets (null, null), the same as for a reply with no body.
                    runOnMain(() -> notifyFailure());
                }

                @Override
                public void onResponse(Call call, Response response)
                        throws IOException {

                    // With no body, nothing else happens here.
                    if (response.body() == null) {
                        LogHelper.logInfo(
                                TAG,
                                "JJHttp_Response " + myRequest.hashCode()
                                        + "\t" + url + " 响应出错");
                        runOnMain(() -> notifyResponseError());
                        return;
                    } else {
                        // string() reads the whole body, so the response can be closed right away;
                        // response.code() is still read afterwards.
                        String respJson = response.body().string();
                        response.close();
                        {
                            // Any reply with a body clears the failure count, whatever its status
                            // code.
                            nowSp.setNetWorkErrorNum(0);
                        }
                        // 获取返回码
                        if (!TextUtils.isEmpty(respJson) && response.code() == 200) {
                            // The decrypt buffer is as long as the encrypted text but never under
                            // 20 bytes: a 12-character reply gets 20 bytes, a 300-character reply
                            // gets 300.
                            byte[] decryBuffer = new byte[(respJson.length())];
                            if (respJson.length() < 20) {
                                decryBuffer = new byte[20];
                            }
                            p2ptransdk.Decrypt(respJson, decryBuffer);
                            PacketReader packetReader2 = new PacketReader(
                                    decryBuffer.length);
                            packetReader2.setData(decryBuffer,
                                    decryBuffer.length);
                            respJson = packetReader2.readFixedString(0);
                            try {
                                if (myRequest.getJsonParser() != null) {
                                    // When checkLoginState returns false, the callback logs and
                                    // returns here, and the listener is not called for this
                                    // request.
                                    boolean openLoginActivityOrNot = myRequest
                                            .getJsonParser()
                                            .checkLoginState(mContext, respJson);
                                    if (openLoginActivityOrNot) {
                                        result = myRequest.getJsonParser()
                                                .parse(mContext, respJson);
                                    } else {
                                        LogHelper
                                                .logError(TAG, url + " token异常"
                                                        + respJson);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                // Parse errors are only printed. result is cleared, and the
                                // listener is still notified.
                                result = null;
                                e.printStackTrace();
                            }
                        }

                        {
                            String display = "";
                            if (isDisplay) {
                                display = "\tbody " + respJson;
                            }
                            LogHelper.logInfo(TAG, "http响应 " + myRequest.hashCode()
                                    + " URL\t[\t" + url
                                    + "\t]\n" + display);
                            {
                                // A copy is needed because respJson is reassigned above, and a
                                // lambda can capture only an effectively final variable. On a
                                // non-200 reply this is still the undecrypted text.
                                String finalRespJson = respJson;
                                runOnMain(() -> notifyResult(finalRespJson));
                            }
                        }
                    }
                }

                // The listener is read here, on the main thread where callers set it, often just
                // after execute: an answer may come back before then.
                private void notifyFailure() {
                    if (onCompleteListener == null) return;
                    onCompleteListener.onComplete(null, null);
                }

                private void notifyResponseError() {
                    if (onCompleteListener == null) return;
                    onCompleteListener.onComplete(null, null);
                }

                private void notifyResult(String respJson) {
                    if (onCompleteListener == null) return;
                    // For a fresh task, a parse exception, a missing parser or a non-200 reply
                    // leaves result null, so the listener gets (null, null) even though a reply
                    // arrived.
                    if (result == null) {
                        onCompleteListener.onComplete(null, null);
                    } else {
                        onCompleteListener.onComplete(result, respJson);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always sends POST and builds a new OkHttpClient for each call. enqueue returns at once, and
     * OkHttp runs the callback on one of its own background threads. The text goes out under the
     * form-urlencoded media type, and a null argument becomes an empty body.
     */
    private void postAsyn(String url, String jsonParams, Callback callback) {
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType
                .parse("application/x-www-form-urlencoded;charset=utf-8"), jsonParams == null ? "" : jsonParams);
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    /**
     * result is passed as an Object through a raw listener, so T has to match whatever the
     * request's parser returns.
     */
    public interface OnCompleteListener<T> {
        void onComplete(T result, String netResult);
    }

    /**
     * A finishing Activity drops the callback, so the listener is not called. An AppConst context
     * posts it to its messageHandler. Any other context runs it at once on the calling OkHttp
     * thread, and a null context drops it.
     */
    private void runOnMain(Runnable run) {
        Context context = mContext;
        if (context != null) {
            if (!(context instanceof Activity)) {
                if (context instanceof AppConst) {
                    ((AppConst) context).messageHandler.post(run);
                    return;
                } else {
                    LogHelper.logWarn(TAG, "context 不是 Activity，本次请求在异步线程返回 >>>");
                    run.run();
                    return;
                }
            }
            if (((Activity) context).isFinishing()) {
                return;
            }
            // context != null && context instanceof Activity
            ((Activity) context).runOnUiThread(run);
        }
    }

    private String chinaToUnicode(String str) {
        String result = "";
        for (int i = 0; i < str.length(); i++) {
            int chr1 = str.charAt(i);
            if (chr1 >= 19968 && chr1 <= 171941) {// 汉字范围
                result += "\\u" + Integer.toHexString(chr1);
            } else {
                result += str.charAt(i);
            }
        }
        return result;
    }

    /**
     * Writes the text in the platform default charset. If the stream throws, it prints the stack
     * trace and returns false. The stream is left open for the caller.
     */
    private boolean downloadUrlToStream(String content, OutputStream outputStream) {
        try {
            outputStream.write(content.getBytes());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
