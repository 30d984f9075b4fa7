/*
 * Shows one web page in a full-screen WebView with its own title, favicon, progress bar, back and
 * close controls. The page comes from the WEB_URL extra or, when that is empty, from a table
 * picked by the NEWBIE_TYPE extra and the app language. setupWebView must run before the first
 * loadUrl so its clients and settings apply to that load. Across a recreate, onSaveInstanceState
 * keeps the URL's language query pair and onCreate swaps it for the current language; the image
 * chooser shares filePathCallback between the chrome client and onActivityResult.
 */
package com.prinero.auvilink.mirelia.ui;

import static com.prinero.util.LogHelper.logDebug;
import static com.prinero.util.LogHelper.logInfo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.codec.LocaleWrapper;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.helper.UrlHelper;
import com.prinero.auvilink.mainapp.AppConst;

public class WebViewActivity extends AppCompatActivity {
    private WebView webView;
    private String url;

    private ProgressBar progressBar;
    private ImageView iconView;
    private TextView titleView;
    private ImageView closeButton;
    private FrameLayout backLayout;

    /**
     * Pending WebView file-chooser callback, set by onShowFileChooser and answered in
     * onActivityResult.
     */
    private ValueCallback filePathCallback;

    /**
     * Maps the app language tag to a page-table index by prefix: zh 0, en 1, es 2, ja 3, in 4,
     * anything else 1, so a tag of ja-JP gives 3; resolveUrl's arrays must keep this order.
     */
    private int getLanguageIndex() {
        String language = AppConst.getInstance().getLanguageTag();
        if (language.startsWith("zh")) {
            return 0;
        } else if (language.startsWith("en")) {
            return 1;
        } else if (language.startsWith("es")) {
            return 2;
        } else if (language.startsWith("ja")) {
            return 3;
        } else if (language.startsWith("in")) {
            return 4;
        }
        return 1;
    }

    /**
     * The toolbar back control uses the same history-first logic as the system back key.
     */
    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onCloseClicked(View view) {
        finish();
    }

    /**
     * Fills url only when the intent gave none. NEWBIE_TYPE 1, 2 or 3 picks a remote help page,
     * and any other value, including the default 0, picks a bundled asset FAQ page. Index 4 is
     * lowered to 1, so that language gets the index-1 entry of whichever table is used.
     */
    private void resolveUrl() {
        if (!TextUtils.isEmpty(url)) {
            return;
        }
        int index = getLanguageIndex();
        // only four localized pages exist, fall back to English
        if (index > 3) {
            index = 1;
        }
        int type = getIntent().getIntExtra("NEWBIE_TYPE", 0);
        if (type == 1) {
            String[] urls = {"http://help.example/mirelia_wifi_type_cn.html",
                    "http://help.example/mirelia_wifi_type_usa.html",
                    "http://help.example/mirelia_wifi_type_es.html",
                    "http://help.example/mirelia_wifi_type_jpn.html"};
            url = urls[index];
        } else if (type == 2) {
            String[] urls = {"http://help.example/mirelia_wifi_set_cn.html",
                    "http://help.example/mirelia_wifi_set_usa.html",
                    "http://help.example/mirelia_wifi_set_es.html",
                    "http://help.example/mirelia_wifi_set_jpn.html"};
            url = urls[index];
        } else if (type == 3) {
            String[] urls = {"http://help.example/mirelia_wifi_opt_cn.html",
                    "http://help.example/mirelia_wifi_opt_usa.html",
                    "http://help.example/mirelia_wifi_opt_es.html",
                    "http://help.example/mirelia_wifi_opt_jpn.html"};
            url = urls[index];
        } else {
            String[] urls = {"file:///android_asset/faq.html",
                    "file:///android_asset/faq_en.html",
                    "file:///android_asset/faq_es.html",
                    "file:///android_asset/faq_ja.html"};
            url = urls[index];
        }
    }

    /**
     * Installs a WebViewClient that logs load events and keeps navigation in this WebView, then a
     * WebChromeClient that feeds the toolbar and progress bar and serves the image chooser, then
     * the page settings.
     */
    public void setupWebView() {
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                logInfo("itl-url", "加载完成: " + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                logInfo("itl-url", "开始加载: " + url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                logInfo("itl-url", "网页加载异常: " + "\turl: " + request.getUrl() + "\tcode: " + error.getErrorCode());
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                logInfo("itl-url", "网络请求异常: " + errorResponse.getStatusCode() + "\turl: " + request.getUrl());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                logInfo("itl-url", "SSL证书异常: " + error.toString());
            }

            // Loading the URL here and returning true keeps link taps in this WebView instead of
            // handing them to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        WebChromeClient client = new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                logDebug("TAG", "onShowCustomView: ");
                // Calling onCustomViewHidden right away dismisses any custom view, such as
                // full-screen video, as soon as it is offered.
                callback.onCustomViewHidden();
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                logDebug( "TAG", "onHideCustomView: ");
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                logInfo("itl-url", "网页加载进度: " + newProgress);
                if (newProgress <= 100) {
                    progressBar.setProgress(newProgress);
                }
                // At 100 the bar stays full for 200 ms before it is hidden, and hideProgressBar
                // only changes it while it is still VISIBLE.
                if (newProgress == 100) {
                    progressBar.postDelayed(() -> hideProgressBar(), 200L);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                logInfo("itl-url", "加载标题: " + title);
                titleView.setText(title);
            }


            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                iconView.setImageBitmap(icon);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, FileChooserParams fileChooserParams) {
                // The callback is kept on the activity because the result arrives later in
                // onActivityResult under request code 188. Returning true tells the WebView the
                // chooser is handled.
                WebViewActivity.this.filePathCallback = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("image/*");
                startActivityForResult(intent, 188);
                return true;
            }

            private void hideProgressBar() {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        };
        webView.setWebChromeClient(client);
        WebSettings webSettings = webView.getSettings();

        // Wide viewport plus overview mode fits the page to the screen width, and pinch zoom works
        // without on-screen zoom buttons.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource of this activity, including the loading title string, resolves through
        // the context returned by LocaleWrapper.wrap.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful pick answers the WebView with a one-element Uri array. Any other request
        // code, or a cancelled pick, reports null and drops the callback.
        if (requestCode == 188 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            logInfo("itl-js", "用户选择了: " +  uri);
            filePathCallback.onReceiveValue(new Uri[]{uri});
        } else {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and closes the activity only when there
        // is nothing left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // oldLang is the language query pair saved by onSaveInstanceState, for example
        // language=en; it stays empty on a first start.
        String oldLang = "";
        if (savedInstanceState != null) {
            oldLang = savedInstanceState.getString("oldLang", "");
        }

        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.act_web_view);

        url = getIntent().getStringExtra("WEB_URL");
        // On a restore the saved pair is replaced with language= plus
        // UrlHelper.getLanguageParam(), so a page reopened after a language change asks for the
        // new language. Only an explicit WEB_URL is rewritten, because table URLs are chosen again
        // by resolveUrl.
        if (url != null && !oldLang.isEmpty()) {
            logInfo("itl-url", "加载的URL: " + url + ",oldLang:" + oldLang);
            url = url.replace(oldLang, "language=" + UrlHelper.getLanguageParam());
        }

        webView = findViewById(R.id.web_view);

        progressBar = findViewById(R.id.progress_bar);
        progressBar.setMax(100);

        titleView = findViewById(R.id.tv_page_title);
        titleView.setText(R.string.dl_loading);

        iconView = findViewById(R.id.img_logo);

        backLayout = findViewById(R.id.fl_back_wrapper);
        backLayout.setOnClickListener(this::onBackClicked);

        closeButton = findViewById(R.id.img_close);
        closeButton.setOnClickListener(this::onCloseClicked);

        // Clients and settings must be installed before loadUrl, and resolveUrl runs after the
        // WEB_URL read so that an explicit URL takes precedence.
        setupWebView();

        resolveUrl();
        logInfo("itl-url", "加载的URL: " + url);

        webView.loadUrl(url);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change rebuilds the activity, which runs onSaveInstanceState and then
        // onCreate with the saved language pair.
        recreate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves language= and at most two following characters, clipped at the string end, so a
        // URL ending in ?language=es&v=1 gives language=es. With no such pair an empty string is
        // stored and onCreate leaves the URL unchanged.
        int index = url.lastIndexOf("language=");
        String oldLang = "";
        if (index >= 0) {
            // "language=" followed by the two-letter code
            oldLang = url.substring(index, Math.min(index + "language=".length() + 2, url.length()));
        }
        logInfo("itl-url", "outState 加载的URL: " + url + ",oldLang:" + oldLang);
        outState.putString("oldLang", oldLang);
    }
}
