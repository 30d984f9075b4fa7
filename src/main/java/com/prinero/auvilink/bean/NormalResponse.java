/*
 * Reply type that adds nothing to BaseResponse, for answers that need only its fields.
 */
package com.prinero.auvilink.bean;

public class NormalResponse extends BaseResponse {

}
