/*
 * Shows a WebView page chosen by intent flags: the region-specific privacy article for IS_YSZC, a
 * fixed SDK information page for IS_OTHER_SDK, otherwise the help article.
 */
package com.prinero.auvilink.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.prinero.auvilink.R;
import com.prinero.auvilink.mirelia.helper.UrlHelper;

public class AgreementActivity extends BaseActivity{
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_kb_context);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        // The IS_OTHER_SDK branch below replaces this title.
        if(getIntent().getBooleanExtra("IS_YSZC", false)) {
            setupTitleBar(-1, getString(R.string.privacy_policy),0);
        } else {
            setupTitleBar(-1, getString(R.string.user_title),0);
        }
        WebView webView = findViewById(R.id.context);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches each page from the network instead of a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // IS_YSZC is checked first, so it wins when both flags are set.
        if(getIntent().getBooleanExtra("IS_YSZC", false)) {
            webView.loadUrl(UrlHelper.getArticleUrlByRegion());
        } else if(getIntent().getBooleanExtra("IS_OTHER_SDK", false)) {
            setupTitleBar(-1, getString(R.string.agreement_link_title),0);
            webView.loadUrl("http://sdk-info.example/other_sdk.html");
        } else {
            webView.loadUrl(UrlHelper.getHelpArticleUrl());
        }
    }
    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        }
    }
}
