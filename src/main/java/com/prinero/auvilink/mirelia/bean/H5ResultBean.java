package com.prinero.auvilink.mirelia.bean;

/** The app's answer to a web page's request: result 1 for done, 0 for not done. */
public class H5ResultBean {
    private int result;

    public void setResult(int result) {
        this.result = result;
    }
}
