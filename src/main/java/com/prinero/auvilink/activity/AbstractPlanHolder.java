/*
 * Declares an empty abstract class that has no members.
 */
package com.prinero.auvilink.activity;

public abstract class AbstractPlanHolder {
}
