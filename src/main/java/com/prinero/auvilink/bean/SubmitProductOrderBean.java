/*
 * Carries the order_id string of a submitted order; it stays null until set.
 */
package com.prinero.auvilink.bean;

public class SubmitProductOrderBean extends EntityBase {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

}
