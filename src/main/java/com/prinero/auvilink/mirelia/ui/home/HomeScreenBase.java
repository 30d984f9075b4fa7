/*
 * Declares an empty abstract type with no members or behavior.
 */
package com.prinero.auvilink.mirelia.ui.home;

public abstract class HomeScreenBase {
}
