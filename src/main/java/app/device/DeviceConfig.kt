package app.device

/**
 * One group of device settings that DeviceFunctionParser builds from the function bits.
 */
interface DeviceConfig
