/* Replacement for the lzyzsd JsBridge library, which no registry serves: passes named calls between a page's JavaScript and the app. */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose pages get window.WebViewJavascriptBridge.callHandler(name, data, callback). The
 * call reaches the handler registered under that name (else the default handler) on the main
 * thread, and the handler's answer goes back to the page's callback.
 */
public class BridgeWebView extends WebView {
    static final String INTERFACE_NAME = "AndroidJsBridge";
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var callbacks={},nextId=0;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,callback){var id='';"
            + "if(callback){id='cb_'+(++nextId);callbacks[id]=callback;}"
            + INTERFACE_NAME + ".send(name,data==null?'':(typeof data==='string'?data:JSON.stringify(data)),id);},"
            + "_reply:function(id,data){var callback=callbacks[id];delete callbacks[id];if(callback)callback(data);}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler = new JsDefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Channel(), INTERFACE_NAME);
        setWebViewClient(generateBridgeWebViewClient());
    }

    protected BridgeWebViewClient generateBridgeWebViewClient() {
        return new BridgeWebViewClient(this);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** The object that the page's script calls; it hands each call to the main thread. */
    final class Channel {
        @JavascriptInterface
        public void send(String name, String data, String callbackId) {
            mainThread.post(() -> {
                BridgeHandler handler = handlers.get(name);
                (handler != null ? handler : defaultHandler).handler(data, answer -> {
                    if (!callbackId.isEmpty()) {
                        mainThread.post(() -> evaluateJavascript("WebViewJavascriptBridge._reply(" + JSONObject.quote(callbackId)
                                + "," + JSONObject.quote(answer) + ")", null));
                    }
                });
            });
        }
    }
}
