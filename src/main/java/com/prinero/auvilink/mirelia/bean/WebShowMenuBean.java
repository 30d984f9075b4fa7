/*
 * Holds one int visibility value with a getter and setter, defaulting to 0.
 */
package com.prinero.auvilink.mirelia.bean;

public class WebShowMenuBean {
    private int visible;

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
