/*
 * Wraps a CloudSetting so it can be passed around as a DeviceConfig.
 */
package app.device

data class CloudServices(val cloud: CloudSetting) : DeviceConfig {
    private var active: Boolean = true
}
