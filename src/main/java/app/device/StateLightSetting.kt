/*
 * isActive is fixed from stateLight.isEnabled when the object is built.
 */
package app.device

data class StateLightSetting(val stateLight: StateLight) {
    val isActive: Boolean = stateLight.isEnabled
}
