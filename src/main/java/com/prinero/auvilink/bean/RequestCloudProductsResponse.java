/*
 * Reply holding a list of CloudStorageProductBean, set to an empty ArrayList by the constructor so
 * it starts non-null.
 */
package com.prinero.auvilink.bean;

import java.util.ArrayList;
import java.util.List;

public class RequestCloudProductsResponse extends BaseResponse {

	public List<CloudStorageProductBean> mStorageProducts;

	public RequestCloudProductsResponse() {
		mStorageProducts = new ArrayList<>();
	}
}
