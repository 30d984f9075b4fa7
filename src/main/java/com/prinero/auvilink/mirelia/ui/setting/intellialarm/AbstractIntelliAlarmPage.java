package com.prinero.auvilink.mirelia.ui.setting.intellialarm;

/**
 * Every subclass passes null to ItemState and cannot supply its own value.
 */
public abstract class AbstractIntelliAlarmPage extends ItemState {

    protected AbstractIntelliAlarmPage() {
        super(null);
    }
}
