/*
 * Pairs an image id with either a literal title or a string resource id; the unused title form
 * stays null or 0.
 */
package com.prinero.auvilink.mirelia.bean;

public class UIBean {
    public String title;
    public int srcId;
    public int strId;

    public UIBean(String title, int id) {
        this.title = title;
        this.srcId = id;
    }

    public UIBean(int title, int id) {
        this.strId = title;
        this.srcId = id;
    }
}
