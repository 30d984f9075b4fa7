/* Stand-in for the Tencent QQ Connect SDK, which no registry serves: QQ is never installed here. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    default void onWarning(int code) {
    }
}
