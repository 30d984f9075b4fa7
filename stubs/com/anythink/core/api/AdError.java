/* Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves: it loads no ad. */
package com.anythink.core.api;

/** Why no ad came. */
public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getFullErrorInfo() {
        return "code:[ " + code + " ]desc:[ " + desc + " ]";
    }
}
