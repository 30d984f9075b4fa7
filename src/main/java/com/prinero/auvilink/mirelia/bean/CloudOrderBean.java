package com.prinero.auvilink.mirelia.bean;

/** The order that the mall page names when it posts an order id to the app. */
public class CloudOrderBean {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
