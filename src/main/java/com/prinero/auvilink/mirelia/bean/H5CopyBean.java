package com.prinero.auvilink.mirelia.bean;

/** The text that a web page asks the app to copy to the clipboard. */
public class H5CopyBean {
    private String text;

    public String getText() {
        return text;
    }
}
