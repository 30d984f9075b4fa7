/*
 * Reply holding a list of OrderDetailBean, set to an empty ArrayList by the constructor so it
 * starts non-null.
 */
package com.prinero.auvilink.bean;

import java.util.ArrayList;
import java.util.List;

public class QueryOrderListResponse extends BaseResponse {
	public List<OrderDetailBean> mOrderList;

	public QueryOrderListResponse() {
		mOrderList = new ArrayList<>();
	}
}
