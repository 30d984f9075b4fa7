/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.prinero.auvilink.bean;

public abstract class BeanMarkerBase {
}
