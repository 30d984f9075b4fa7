/*
 * Carries a period as start and end text plus a day count; valid_day is a boxed Integer, so it
 * stays null when unset and unboxing it then throws.
 */
package com.prinero.auvilink.bean;

public class CloudUseConditionBean extends EntityBase {
    private String start_time;
    private String end_time;
    private Integer valid_day;

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public Integer getValid_day() {
        return valid_day;
    }

    public void setValid_day(Integer valid_day) {
        this.valid_day = valid_day;
    }

}
