package com.prinero.auvilink.bean;

/**
 * 用途：返回基础的返回实体bean
 */

public class CommonResponse extends BaseResponse {
}
