/* Replacement for the lzyzsd JsBridge library, which no registry serves: passes named calls between a page's JavaScript and the app. */
package com.github.lzyzsd.jsbridge;

/** Answers a call that no registered handler takes with an empty reply. */
public class JsDefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, JsCallback function) {
        function.onCallBack("");
    }
}
