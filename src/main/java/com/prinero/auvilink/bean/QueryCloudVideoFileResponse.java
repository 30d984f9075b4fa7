/*
 * Reply holding a list of CloudVideoFileBean that starts as an empty ArrayList rather than null.
 */
package com.prinero.auvilink.bean;

import java.util.ArrayList;
import java.util.List;

public class QueryCloudVideoFileResponse extends BaseResponse {
	public List<CloudVideoFileBean> dataBean;

	public QueryCloudVideoFileResponse() {
		dataBean = new ArrayList<>();
	}
}
