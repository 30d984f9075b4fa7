/*
 * Row object storing a sort value for one device of one user, with id mapped to the "id" column by
 * the ColumnInfo annotation and the other fields left unannotated. Getters and setters are plain,
 * and toString lists all four fields.
 */
package com.prinero.auvilink.bean;

import db.annotation.ColumnInfo;

public class LocalDevicesSort {
    @ColumnInfo(column = "id")
    private int id;

    private String user_id;
    private String device_id; //ID号
    /**
     * The sort value is kept as text; compared as strings, "10" orders before "9", so convert it
     * before any numeric ordering.
     */
    private String device_sort;

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_sort() {
        return device_sort;
    }

    public int getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_sort(String device_sort) {
        this.device_sort = device_sort;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "LocalDevicesSort{" +
                "id=" + id +
                ", user_id='" + user_id + '\'' +
                ", device_id='" + device_id + '\'' +
                ", device_sort='" + device_sort + '\'' +
                '}';
    }
}
