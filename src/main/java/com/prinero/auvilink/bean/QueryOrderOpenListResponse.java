/*
 * Reply holding a list of OrderOpenBean, set to an empty ArrayList at declaration so a new
 * response starts with no entries instead of null.
 */
package com.prinero.auvilink.bean;

import com.prinero.auvilink.mirelia.bean.OrderOpenBean;

import java.util.ArrayList;
import java.util.List;

public class QueryOrderOpenListResponse extends BaseResponse {

	public List<OrderOpenBean> orderOpenBeanList = new ArrayList<>();


}
