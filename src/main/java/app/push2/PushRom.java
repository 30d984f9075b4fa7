/*
 * Push services a device can target; NULL makes initPush probe through registerPush.
 */
package app.push2;

public enum PushRom {
    EMUI,
    MIUI,
    ColorOS,
    OriginOS,
    Google,
    HONOR,
    NULL
}
