/*
 * Groups the data for one page of an order list pager: a title, its adapter, two flags and a hint
 * text.
 */
package com.prinero.auvilink.mirelia.bean;

import com.prinero.auvilink.mirelia.ui.orders.OrderListAdapter;
import com.prinero.auvilink.widget.recyclerview.swipe.SwipeRecyclerView;

public class CloudOrderPagerBean {
    public String title;
    public OrderListAdapter cloudOrderInfoAdapter;
    /**
     * The constructor does not set this, so it stays null until a caller assigns it.
     */
    public SwipeRecyclerView swipeRecyclerView;
    public boolean swipeDelete;
    public boolean listData;
    public String hint;

    public CloudOrderPagerBean(String title, OrderListAdapter cloudOrderInfoAdapter, boolean swipeDelete, boolean listData, String hint) {
        this.title = title;
        this.cloudOrderInfoAdapter = cloudOrderInfoAdapter;
        this.swipeDelete =swipeDelete;
        this.listData =listData;
        this.hint =hint;
    }
}
