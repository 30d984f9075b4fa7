/*
 * Describes a payment order: the target device, an open flag, a payment method and a nested
 * product with name, currency, retention days, months and price.
 */
package com.prinero.auvilink.mirelia.bean;

public class JsonPayOrder {
    public String device_id;
    public String device_name;
    public int is_open;
    public int pay_way;
    public product product;

    public static class product {
        public String detail;
        public String name;
        public int product_id;
        public int currency;
        public int save_day;
        public int valid_month;
        public double price;
    }

}
