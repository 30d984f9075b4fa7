/* Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves: it loads no ad. */
package com.anythink.core.api;

public final class ATAdConst {
    public enum CURRENCY {
        RMB_CENT
    }

    private ATAdConst() {
    }
}
