/*
 * isActive is copied from infraredLight.isEnabled once, when the object is built.
 */
package app.device

data class InfraredLightSetting(val infraredLight: InfraredLight) {
    val isActive: Boolean = infraredLight.isEnabled
}
