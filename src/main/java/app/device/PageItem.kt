package app.device

/**
 * A settings page that DeviceSettingActivity opens, with its title. Serializable, so the last
 * page survives in the saved instance state.
 */
sealed interface PageItem : java.io.Serializable {
    val titleRes: Int
}
