/*
 * A two-step login screen that is opened with a target address in the "url" extra. On creation it
 * sends a GET to that address carrying the stored user id. Only a JSON reply whose code is 200
 * reveals the login button; any other outcome shows a toast and closes the screen. Pressing the
 * button sends a second GET with the stored password and, on code 200, switches the screen to its
 * success state. Both callbacks run on OkHttp threads and post view changes back through
 * runOnUiThread, sharing the views, context and dialog set up in onCreate.
 */
package com.prinero.auvilink.mirelia.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.util.LogHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.dialog.LoadingDialog;
import com.prinero.auvilink.mirelia.http.interceptor.AndroidLoggingInterceptor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PushMLoginActivity extends AppCompatActivity {

    Button loginButton;
    ProgressBar progressBar;
    TextView statusText;

    Context context;
    private SharedPrefHelper sharedPrefHelper;
    LoadingDialog loadingDialog;
    private String url;
    OkHttpClient httpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_login);
        sharedPrefHelper = SharedPrefHelper.getInstance(this);

        Intent intent = getIntent();
        // Both requests append their query string directly to this value, so it must not already
        // contain a query.
        url = intent.getStringExtra("url");

        statusText = findViewById(R.id.text_status);
        loginButton = findViewById(R.id.m_login);
        // onScanSucceeded is the only code here that enables the button and makes it visible.
        loginButton.setOnClickListener(v -> onConfirmClick(v));
        progressBar = findViewById(R.id.progress_bar);

        // This client serves the first request only; loginWithPassword builds its own client with
        // the same settings.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(AndroidLoggingInterceptor.build())
                .build();
        context = this;
        loadingDialog = new LoadingDialog(this);
        loadingDialog.message = "登录中";

        // Starts the first step immediately; the progress bar is hidden only once that step
        // succeeds.
        checkScanLogin();
    }

    private void onConfirmClick(View v) {
        loginWithPassword();
    }


    private void checkScanLogin() {
        String userId = sharedPrefHelper.getUserId();
        // Uri.encode escapes the id, so characters such as & or spaces cannot break the query
        // string.
        String loginUrl = url + "?user_id=" + Uri.encode(userId);
        Request request = new Request.Builder().url(loginUrl).get().build();
        Call call = httpClient.newCall(request);
        // Callbacks arrive on an OkHttp thread, so each outcome is posted to the UI thread before
        // it touches views or finishes the activity.
        call.enqueue(new Callback(){
            @Override
            public void onFailure(Call call, IOException e) {
                LogHelper.logInfo("itl-m-login", "请求失败");
                PushMLoginActivity.this.runOnUiThread(() -> onScanFailed());
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response)
                throws IOException {
                LogHelper.logInfo("itl-m-login", "请求成功");
                String result = response.body().string();
                Integer code = null;
                try {
                    JSONObject jsonObject = JSON.parseObject(result);
                    // A parse error or a missing code key leaves code null, which falls through to
                    // onScanRejected.
                    code = jsonObject == null ? null : jsonObject.getInteger("code");
                } catch (RuntimeException e) {
                    LogHelper.logInfo("itl-m-login", "响应解析失败");
                }
                // code == 200 unboxes the Integer, so the null check must come first.
                if (code != null && code == 200) {
                    runOnUiThread(() -> onScanSucceeded());
                } else {
                    runOnUiThread(() -> onScanRejected());
                }
            }

            // A network failure and a non-200 reply both end the activity; they differ only in
            // their toast text.
            private void onScanFailed() {
                Toast.makeText(context, "扫码失败 请重新扫码", Toast.LENGTH_SHORT).show();
                PushMLoginActivity.this.finish();
            }

            private void onScanSucceeded() {
                statusText.setText("推送后台登录");
                statusText.setTextColor(0xFF0486F8);
                progressBar.setVisibility(View.GONE);
                loginButton.setEnabled(true);
                loginButton.setVisibility(View.VISIBLE);
            }

            private void onScanRejected() {
                Toast.makeText(context, "扫码失败 请重试", Toast.LENGTH_SHORT).show();
                PushMLoginActivity.this.finish();
            }
        });
    }

    private void loginWithPassword() {
        // The dialog is dismissed again in each of the three outcome callbacks below.
        loadingDialog.show();
        String password = sharedPrefHelper.getPassword();
        String loginUrl = url + "?password=" + Uri.encode(password);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(AndroidLoggingInterceptor.build())
                .build();
        Request request = new Request.Builder().url(loginUrl).get().build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogHelper.logInfo("itl-m-login", "请求失败");
                PushMLoginActivity.this.runOnUiThread(() -> onLoginFailed());
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                LogHelper.logInfo("itl-m-login", "请求成功");
                // code starts at 0, so a null body, unparsable text or a missing code key all
                // count as a rejection.
                int code = 0;
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    String result = responseBody.string();
                    if (result != null) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(result);
                            if (jsonObject != null && jsonObject.containsKey("code")) {
                                code = jsonObject.getInteger("code");
                            }
                        } catch (RuntimeException e) {
                            LogHelper.logInfo("itl-m-login", "响应解析失败");
                        }
                    }
                    // Closing the body releases the connection once its text has been read.
                    responseBody.close();
                }
                if (code == 200) {
                    runOnUiThread(() -> onLoginSucceeded());
                } else {
                    runOnUiThread(() -> onLoginRejected());
                }
            }

            private void onLoginFailed() {
                loadingDialog.dismiss();
                Toast.makeText(context, "登录失败 请重试", Toast.LENGTH_SHORT).show();
                finish();
            }

            private void onLoginSucceeded() {
                loadingDialog.dismiss();
                Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                // Success keeps the activity open but hides the button, so the request cannot be
                // sent again from this screen.
                loginButton.setText("登录成功");
                statusText.setText("登录成功");
                statusText.setTextColor(0xFF000000);
                progressBar.setVisibility(View.GONE);
                loginButton.setVisibility(View.GONE);
            }

            private void onLoginRejected() {
                loadingDialog.dismiss();
                Toast.makeText(context, "登录失败 请重试", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
