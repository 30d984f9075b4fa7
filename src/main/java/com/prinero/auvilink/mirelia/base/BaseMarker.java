/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.prinero.auvilink.mirelia.base;

public abstract class BaseMarker {
}
