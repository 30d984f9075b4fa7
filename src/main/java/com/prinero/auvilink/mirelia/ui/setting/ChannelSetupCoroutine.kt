/*
 * Forwards a device channel's new name and user to the fragment's saveChannelNameOf.
 */
package com.prinero.auvilink.mirelia.ui.setting

fun SettingFragment.channelSetupCoroutine(
    deviceId: String, channel: Int, channelName: String, userId: String
) {
    this.saveChannelNameOf(deviceId, channel, channelName, userId)
}
