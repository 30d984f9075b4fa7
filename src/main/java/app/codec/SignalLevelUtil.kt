package app.codec

import android.net.wifi.WifiManager

/** Wi-Fi band and signal helpers of the network scan. */
object SignalLevelUtil {
    /** 2.4 GHz channels lie below 3 GHz. */
    @JvmStatic
    fun is24GHz(frequencyMhz: Int): Boolean = frequencyMhz in 2400..2500

    /** The band code: 1 for 2.4 GHz, 2 for 5 GHz and above. */
    @JvmStatic
    fun getFrequencyBand(frequencyMhz: Int): Int = if (is24GHz(frequencyMhz)) 1 else 2

    /** The signal as one of five bars, 0 to 4, from the RSSI. */
    @JvmStatic
    fun getLevelString(rssi: Int): String = WifiManager.calculateSignalLevel(rssi, 5).toString()
}
