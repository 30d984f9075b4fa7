/*
 * Bundles five frame-related settings and summarises whether any of them is enabled; fps and mic
 * accept any DeviceSetting subclass.
 */
package app.device

data class FrameSetting(
    val pictureFlip: PictureFlip,
    val videoResolution: VideoResolution,
    val deviceFps: DeviceSetting,
    val alarmLanguage: AlarmLanguage,
    val voiceMic: DeviceSetting,
) {
    /**
     * Computed once when the object is built, so toggling a member's isEnabled afterwards does not
     * update it; being a body property, it is also left out of equals.
     */
    val isAnyEnabled: Boolean = pictureFlip.isEnabled ||
            videoResolution.isEnabled ||
            deviceFps.isEnabled ||
            alarmLanguage.isEnabled ||
            voiceMic.isEnabled
}
