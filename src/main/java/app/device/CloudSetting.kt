/*
 * Bundles a cloud service with its video duration; cloudEnabled is read from cloudService once per
 * construction and is left out of equals.
 */
package app.device

data class CloudSetting(
    val cloudService: CloudService,
    val videoDuration: CloudVideoDuration,
) {
    val cloudEnabled: Boolean = cloudService.isEnabled
}
