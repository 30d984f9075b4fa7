/*
 * Routes the navigations of a bridge web view. A link starting with "alipays:", "alipay:" or
 * "weixin:", or containing "wx.tenpay.com" anywhere, is given an action tag and handed to the
 * UrlActionListener instead of being loaded; any other link goes to the bridge client's own
 * handling. Each finished page is then reported to the UrlLoadListener. Both listeners are
 * optional and are read at call time, so a setter called later applies to the next navigation.
 */
package webclient;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * The bridge client of the app's web pages: payment links (Alipay, WeChat, the WeChat pay page)
 * go to the url-action listener instead of the page, and each loaded page is reported.
 */
public class JJWebViewClient extends BridgeWebViewClient {

    public interface UrlActionListener {
        void onAction(String url, String action);
    }

    public interface UrlLoadListener {
        void onLoad(String url);
    }

    private UrlActionListener urlActionListener;
    private UrlLoadListener urlLoadListener;

    public JJWebViewClient(BridgeWebView webView) {
        super(webView);
    }

    public void setUrlActionListener(UrlActionListener listener) {
        urlActionListener = listener;
    }

    public void setUrlLoadListener(UrlLoadListener listener) {
        urlLoadListener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        String action = null;
        if (url.startsWith("alipays:") || url.startsWith("alipay:")) {
            action = "url_alipay";
        } else if (url.startsWith("weixin:")) {
            action = "url_wechat_pay";
        } else if (url.contains("wx.tenpay.com")) {
            action = "url_redirect";
        }
        // Without a matching link, or without a listener, the bridge client decides, so payment
        // links still reach the default handling when nobody listens.
        if (action == null || urlActionListener == null) {
            return super.shouldOverrideUrlLoading(view, request);
        }
        urlActionListener.onAction(url, action);
        // Returning true tells the WebView that the link was handled, so it does not load it
        // itself.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The bridge client's page-finished work runs first; the listener sees the url after it.
        super.onPageFinished(view, url);
        if (urlLoadListener != null) {
            urlLoadListener.onLoad(url);
        }
    }
}
