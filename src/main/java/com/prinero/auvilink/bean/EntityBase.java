package com.prinero.auvilink.bean;

import java.io.Serializable;

/**
 * Base of the HTTP beans. Beans travel in Intent extras (LoginBean, AccountInfoBean), so it is
 * Serializable.
 */
public abstract class EntityBase implements Serializable {
}
