package com.prinero.auvilink.mirelia.bean;

/** The mall page's login state: online 0 means the session has ended. */
public class TokenStateBean {
    private int online;

    public int getOnline() {
        return online;
    }
}
