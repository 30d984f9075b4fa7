package oppo;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * The receiver of OPPO push registration results that PushManager hands to HeytapPushManager.
 */
public class OppoPushCallback implements ICallBackResultService {
}
