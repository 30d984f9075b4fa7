/*
 * Wraps one FirmwareUpdate; equality and copy follow that single value.
 */
package app.device

data class Firmware(val firmwareUpdate: FirmwareUpdate)
