/*
 * OPPO data-message service whose processMessage does nothing beyond the base
 * DataMessageCallbackService handling.
 */
package com.prinero.ddpush.ThirdPartyPush.oppo;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

public class OPPOPushQServer extends DataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
    }

}
