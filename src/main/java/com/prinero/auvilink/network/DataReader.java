/*
 * Declares one read that fills a range of a byte buffer and returns an int.
 */
package com.prinero.auvilink.network;

public interface DataReader {
    int read(byte[] buffer, int offset, int length);
}
