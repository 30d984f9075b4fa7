/*
 * Abstract class with no members; it cannot be instantiated directly.
 */
package com.prinero.auvilink.mirelia.helper;

public abstract class EmptyHelper {
    // empty
}
