package com.prinero.auvilink.mirelia.ui.setting.intellialarm;

/**
 * The base of a page shown over the alarm page; ItemState takes no value.
 */
public abstract class AbstractIntelliAlarmPage extends ItemState {

    protected AbstractIntelliAlarmPage() {
        super();
    }
}
