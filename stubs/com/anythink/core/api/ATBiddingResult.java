/* Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves: it loads no ad. */
package com.anythink.core.api;

/** The outcome of a client-side bid that an adapter reports; no bid is ever held here. */
public class ATBiddingResult {
    private ATBiddingResult() {
    }

    public static ATBiddingResult success(double price, String token, ATBiddingNotice notice, ATAdConst.CURRENCY currency) {
        return new ATBiddingResult();
    }

    public static ATBiddingResult fail(String errorMsg) {
        return new ATBiddingResult();
    }
}
