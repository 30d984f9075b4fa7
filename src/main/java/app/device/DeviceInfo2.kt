/*
 * Groups four settings as one DeviceConfig; isReady is declared in the body, so equals, hashCode
 * and copy ignore it.
 */
package app.device

data class DeviceInfo2(
    val deInfoSetting: DeInfoSetting,
    val frameSetting: FrameSetting,
    val timeSetting: TimeSetting,
    val recordSetting: RecordSetting
) : DeviceConfig {
    private var isReady = true
}
