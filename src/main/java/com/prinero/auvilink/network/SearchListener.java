/*
 * Callback for search results by group and day index, received login data, and progress counts.
 */
package com.prinero.auvilink.network;

public interface SearchListener {
    void onSearchResult(int groupIndex, int dayIndex, PacketReader buffer, int streamType);
    void onDataReceived(P2PLoginData data);
    void onProgress(int current, int total);
}
