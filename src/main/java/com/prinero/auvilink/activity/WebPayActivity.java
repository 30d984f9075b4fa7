/*
 * Shows a payment page in a WebView and returns a result code to the caller. The URL comes from
 * the PAY_URL intent extra, and the page reports outcomes through the JsTo bridge, whose methods
 * set payResult. Every exit goes through showCancelDialog, whether it comes from back with no web
 * history, the exit button or payClose. After success that method finishes at once with 1;
 * otherwise it asks for confirmation and finishes with payResult, which is 0 if nothing was
 * reported and -1 after payError.
 */
package com.prinero.auvilink.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinero.auvilink.R;

import dialogs.CustomDialog;

public class WebPayActivity extends AppCompatActivity {

    WebView  webView;
    ProgressBar progressBar;
    TextView    titleView;
    FrameLayout backButton;
    ImageView   cancelButton;

    /**
     * Stays 0 until the page reports; 1 means success or close, and -1 means error.
     */
    int payResult;

    String payUrl;

    public void setupWebView() {
        // Returning true after loading keeps every link inside this WebView instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Activity和Webview根据加载程度决定进度条的进度大小
                if (progress <= 100) {
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title replaces the initial pay title.
                titleView.setText(title);
            }
        });

        // Exposes PayJsBridge to page scripts as window.JsTo.
        webView.addJavascriptInterface(new PayJsBridge(), "JsTo");

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);//可以缩放
        webSettings.setDisplayZoomControls(false);//隐藏缩放按钮
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置缓存模式
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout extend behind the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentView(R.layout.activity_web);

        Intent intent = getIntent();
        payUrl = intent.getStringExtra("PAY_URL");

        webView = findViewById(R.id.ac_web_pay_webview);
        progressBar = findViewById(R.id.ac_web_pay_progressbar);
        progressBar.setMax(100);
        titleView = findViewById(R.id.ac_web_pay_title);
        titleView.setText(R.string.pay);
        backButton = findViewById(R.id.ac_web_pay_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cancelButton = findViewById(R.id.ac_web_pay_exit);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCancel(WebPayActivity.this);
            }
        });

        // Setup must come before loadUrl so the clients, the bridge and the JavaScript setting
        // apply to the first page.
        setupWebView();
        webView.loadUrl(payUrl);
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history first; the cancel dialog appears only when no earlier page
        // remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            showCancelDialog();
        }
    }

    /**
     * Static entry point used by the exit button and the JS bridge.
     */
    static void requestCancel(WebPayActivity activity) {
        activity.showCancelDialog();
    }

    private void showCancelDialog() {
        // After a reported success there is nothing to cancel, so the activity finishes with
        // result 1 and shows no dialog.
        if (payResult == 1) {
            setResult(payResult);
            finish();
            return;
        }

        CustomDialog alertDialog =
                new CustomDialog.Builder(this)
                        .setMessage("Are you sure to Cancel the PayPal payment ?")
                        .setPositiveButton(getString(R.string.btn_confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming finishes with whatever payResult holds at
                                        // that moment.
                                        setResult(payResult);
                                        finish();
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton(getString(R.string.str_cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .create();
        alertDialog.show();
    }

    public class PayJsBridge {

        @JavascriptInterface
        public void paySuccess(String data) {
            // Records success and sets the result now, so any later way of finishing returns 1.
            payResult = 1;
            setResult(1);
        }

        @JavascriptInterface
        public void payClose() {
            // Setting 1 first makes showCancelDialog finish without the dialog.
            payResult = 1;
            requestCancel(WebPayActivity.this);
        }

        @JavascriptInterface
        public void payError(String data) {
            // Records failure, so a later confirmed cancel finishes with -1.
            payResult = -1;
            setResult(-1);
        }
    }
}
