/* Stand-in for the Alibaba Cloud captcha SDK (GeeTest v4), which no registry serves: every check fails. */
package com.alicom.gtcaptcha4;

public class AlicomCaptcha4Config {
    private AlicomCaptcha4Config() {
    }

    public static class Builder {
        public Builder setLanguage(String language) {
            return this;
        }

        public Builder setTimeOut(int timeoutMs) {
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceled) {
            return this;
        }

        public AlicomCaptcha4Config build() {
            return new AlicomCaptcha4Config();
        }
    }
}
