/*
 * Holds one int and two string values, xmailemax, xshebeix and xddx, with plain getters and
 * setters and a toString that prints all three.
 */
package com.prinero.auvilink.bean;

public class PayCloudResult {

    private int xmailemax;
    private String xshebeix;
    private String xddx;

    public String getXddx() {
        return xddx;
    }

    public int getXmailemax() {
        return xmailemax;
    }

    public String getXshebeix() {
        return xshebeix;
    }

    public void setXddx(String xddx) {
        this.xddx = xddx;
    }

    public void setXmailemax(int xmailemax) {
        this.xmailemax = xmailemax;
    }

    public void setXshebeix(String xshebeix) {
        this.xshebeix = xshebeix;
    }

    @Override
    public String toString() {
        // Strings are shown in single quotes and the int without them, e.g. xmailemax=3,
        // xshebeix='a', xddx='b'.
        return "PayCloudResult{" +
                "xmailemax=" + xmailemax +
                ", xshebeix='" + xshebeix + '\'' +
                ", xddx='" + xddx + '\'' +
                '}';
    }
}
