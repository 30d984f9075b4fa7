/*
 * Drives BridgeWebView's page-to-app call path without a browser. onPageFinished injects
 * BRIDGE_JS. The page side calls Channel.send with a handler name, data and a callback id. The
 * registered handler's answer goes back by evaluating a _reply call that carries that id. The
 * Channel is the object added as the JavaScript interface, read back here through Robolectric's
 * shadow.
 */
package com.github.lzyzsd.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The cloud-storage page asks the app for its devices, user and order through named calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeWebViewTest {

    @Test
    public void aPageCallReachesItsHandlerAndTheAnswerGoesBack() {
        BridgeWebView view = new BridgeWebView(RuntimeEnvironment.getApplication());
        view.registerHandler("getDevices", (data, callback) -> callback.onCallBack("[\"cam1\"]|" + data));
        BridgeWebView.Channel channel = (BridgeWebView.Channel) shadowOf(view).getJavascriptInterface(BridgeWebView.INTERFACE_NAME);

        view.getWebViewClient().onPageFinished(view, "http://127.0.0.1/cloud");
        assertEquals(BridgeWebView.BRIDGE_JS, shadowOf(view).getLastEvaluatedJavascript());

        channel.send("getDevices", "{\"page\":1}", "cb_1");
        // Idling runs the work send queued on the main looper before the evaluated script is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The handler's answer is embedded as a JavaScript string literal, so its quotes come out
        // escaped as \".
        assertEquals("WebViewJavascriptBridge._reply(\"cb_1\",\"[\\\"cam1\\\"]|{\\\"page\\\":1}\")",
                shadowOf(view).getLastEvaluatedJavascript());

        // A name with no handler still gets a reply with an empty string, so the page's cb_2
        // callback is answered.
        channel.send("unknownCall", "", "cb_2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WebViewJavascriptBridge._reply(\"cb_2\",\"\")", shadowOf(view).getLastEvaluatedJavascript());
    }
}
