/* Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves: it loads no ad. */
package com.anythink.nativead.unitgroup.api;

import com.anythink.core.api.ATBaseAdAdapter;

/** Base of the custom native network adapters. */
public abstract class CustomNativeAdapter extends ATBaseAdAdapter {
}
