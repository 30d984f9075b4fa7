/* Stand-in for the Alibaba Cloud captcha SDK (GeeTest v4), which no registry serves: every check fails. */
package com.alicom.gtcaptcha4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The slider captcha. The captcha service can't be reached here, so every verification ends in
 * the failure listener and never lets a request through.
 */
public class AlicomCaptcha4Client {

    public interface OnSuccessListener {
        void onSuccess(boolean verified, String result);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }

    private OnFailureListener failureListener;

    private AlicomCaptcha4Client() {
    }

    public static AlicomCaptcha4Client getClient(Context context) {
        return new AlicomCaptcha4Client();
    }

    public AlicomCaptcha4Client init(String captchaId, AlicomCaptcha4Config config) {
        return this;
    }

    public AlicomCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        return this;
    }

    public AlicomCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        failureListener = listener;
        return this;
    }

    public void verifyWithCaptcha() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failureListener != null) {
                failureListener.onFailure("{\"code\":\"-1\",\"msg\":\"captcha service not available\"}");
            }
        });
    }
}
