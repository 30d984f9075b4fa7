/*
 * Public abstract subclass of DeviceModeBase that declares no members itself.
 */
package app.collect;

public abstract class DeviceModeHelper extends DeviceModeBase {}
