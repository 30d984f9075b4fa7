/*
 * Pairs the time and zone sync settings and records whether either was enabled.
 */
package app.device

data class TimeSetting(
    val timeSync: TimeSync,
    val zoneSync: ZoneSync,
) {
    /**
     * Computed only at construction, so a later change to either flag leaves this value stale.
     */
    val isAnyEnabled: Boolean = timeSync.isEnabled ||
            zoneSync.isEnabled
}
