/*
 * Holds a device's id and name with a list of its orders and a recurring-payment state. Each
 * OrderBean holds one order's retention days, time range, video mode and product text, and
 * CycleBean holds a payment method and a status flag. All three classes render every field in
 * toString.
 */
package com.prinero.auvilink.mirelia.bean;

import java.util.List;

public class OrderOpenBean {
    public String device_id;
    public String device_name;
    public List<OrderBean> orderBeanList;
    public CycleBean cycleBean;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, the list prints through each OrderBean's
        // toString, and a null list or cycleBean prints as null.
        return "OrderOpenBean{" +
                "device_id='" + device_id + '\'' +
                ", device_name='" + device_name + '\'' +
                ", orderBeanList=" + orderBeanList +
                ", cycleBean=" + cycleBean +
                '}';
    }

    public static class OrderBean {
        public int save_day;
        /**
         * Begin and end times are kept as raw strings and never parsed here.
         */
        public String begin_time;
        public String end_time;
        public String video_mode;
        public String product_name;
        public String product_detail;


        @Override
        public String toString() {
            return "OrderBean{" +
                    "save_day=" + save_day +
                    ", begin_time='" + begin_time + '\'' +
                    ", end_time='" + end_time + '\'' +
                    ", video_mode='" + video_mode + '\'' +
                    ", product_name='" + product_name + '\'' +
                    ", product_detail='" + product_detail + '\'' +
                    '}';
        }
    }

    public static class CycleBean {
        public int payWay;
        public boolean status;

        @Override
        public String toString() {
            return "CycleBean{" +
                    "payWay=" + payWay +
                    ", status=" + status +
                    '}';
        }
    }
}
