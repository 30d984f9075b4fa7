/*
 * Holds the HumanShapeSense value that AlarmSettings pairs with its AlarmSetting.
 */
package app.device

data class IntelliConfig(val humanShapeSense: HumanShapeSense)
