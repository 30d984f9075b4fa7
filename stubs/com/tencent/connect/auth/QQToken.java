/* Stand-in for the Tencent QQ Connect SDK, which no registry serves: QQ is never installed here. */
package com.tencent.connect.auth;

/** The app's QQ session; it never holds a valid token here. */
public class QQToken {
    public QQToken(String appId) {
    }
}
