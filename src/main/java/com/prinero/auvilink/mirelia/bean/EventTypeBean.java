/*
 * Pairs an event type code with whether it is currently selected.
 */
package com.prinero.auvilink.mirelia.bean;

public class EventTypeBean {
    public int eventType;
    public boolean isChecked;

    public EventTypeBean(int eventType, boolean isChecked) {
        this.eventType = eventType;
        this.isChecked = isChecked;
    }
}
