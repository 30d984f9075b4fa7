/* Replacement for the lzyzsd JsBridge library, which no registry serves: passes named calls between a page's JavaScript and the app. */
package com.github.lzyzsd.jsbridge;

/** Sends the app's answer back to the page's callback. */
public interface JsCallback {
    void onCallBack(String data);
}
