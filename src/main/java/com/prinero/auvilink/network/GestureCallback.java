/*
 * Callback for gesture results: an index change, then the end of the gesture.
 */
package com.prinero.auvilink.network;

public interface GestureCallback {
	public void onIndexChanged(int index);
	public void onGestureEnd();
}
