/*
 * Abstract serializable base for responses, giving each subclass a public error code, error
 * message and user ID.
 */
package com.prinero.auvilink.bean;

import java.io.Serializable;

public abstract class BaseResponse implements Serializable {

	private static final long serialVersionUID = 5375804597574885028L;
	public int errcode;
    public String errinfo;
    public String user_id;
}
