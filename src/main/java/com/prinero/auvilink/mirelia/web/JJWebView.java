/*
 * Extends the JS bridge WebView so that each instance, created through any of the three standard
 * view constructors, uses JJWebViewClient as its bridge client.
 */
package com.prinero.auvilink.mirelia.web;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import webclient.JJWebViewClient;

public class JJWebView extends BridgeWebView {

    public JJWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public JJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JJWebView(Context context) {
        super(context);
    }

    @Override
    protected BridgeWebViewClient generateBridgeWebViewClient() {
        return new JJWebViewClient(this);
    }

}
