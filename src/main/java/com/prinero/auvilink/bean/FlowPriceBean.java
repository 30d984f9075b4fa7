/*
 * Process-wide store of flow price items, reached through the static instance from Instant().
 * setItemList sorts the items into three lists by type, and getItemList reads one of those lists
 * back.
 */
package com.prinero.auvilink.bean;

import java.util.ArrayList;
import java.util.List;

public class FlowPriceBean {

    public static class Item{
        public int id;
        public String flow;
        public String price;
        public int type;
    }


    public static FlowPriceBean mdDeviceState = new FlowPriceBean();
    public static FlowPriceBean Instant() {
        return mdDeviceState;
    }

    private List<Item> item0 = new ArrayList<>();
    private List<Item> item1 = new ArrayList<>();
    private List<Item> item2 = new ArrayList<>();

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change the store; any type
     * other than 0 or 1 maps to item2.
     */
    public List<Item> getItemList(int type) {
        if (type == 0) return item0;
        if (type == 1) return item1;
        return item2;
    }

    /**
     * Clears all three lists first, then files each item by type: 0 into item0, 1 into item1, any
     * other value into item2. For example, types 0, 2, 5, 1 leave one item, one item and two
     * items.
     */
    public void setItemList(List<Item> states) {
        item0.clear();
        item1.clear();
        item2.clear();
        for (Item item : states){
            if (item.type == 0) item0.add(item);
            else if (item.type == 1) item1.add(item);
            else item2.add(item);
        }
    }
}
