package honor

import android.content.Context
import com.hihonor.push.sdk.HonorPushClient

/** Tells RomUtils whether an Honor device runs Honor's own push (else it counts as EMUI). */
object HonorRomChecker {
    fun isHonorRom(context: Context): Boolean = HonorPushClient.getInstance().checkSupportHonorPush(context)
}
