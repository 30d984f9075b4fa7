/*
 * OPPO data-message service built on the compatible SDK callback class; processMessage only hands
 * each message to the base class.
 */
package com.prinero.ddpush.ThirdPartyPush.oppo;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

public class OPPOPushServer extends CompatibleDataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
    }

}
