/* Replacement for the lzyzsd JsBridge library, which no registry serves: passes named calls between a page's JavaScript and the app. */
package com.github.lzyzsd.jsbridge;

/** Answers one named call from the page. */
public interface BridgeHandler {
    void handler(String data, JsCallback function);
}
