/* Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves: it loads no ad. */
package com.anythink.core.api;

/** An ad that a custom adapter has loaded. */
public abstract class BaseAd {
}
