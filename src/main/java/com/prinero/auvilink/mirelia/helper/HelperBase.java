/*
 * Abstract class with no members, so it serves only as a type.
 */
package com.prinero.auvilink.mirelia.helper;

public abstract class HelperBase {
}
