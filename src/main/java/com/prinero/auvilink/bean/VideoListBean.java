/*
 * Holds an index with a start and end pixel. All three start at zero, and nothing checks that the
 * start lies before the end.
 */
package com.prinero.auvilink.bean;

public class VideoListBean extends EntityBase {
    private int startPixel;
    private int endPixel;
    private int index;

    public int getEndPixel() {
        return endPixel;
    }

    public int getIndex() {
        return index;
    }

    public int getStartPixel() {
        return startPixel;
    }

    public void setEndPixel(int endPixel) {
        this.endPixel = endPixel;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setStartPixel(int startPixel) {
        this.startPixel = startPixel;
    }
}
