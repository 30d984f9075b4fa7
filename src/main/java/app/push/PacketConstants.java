/*
 * Holds a shared protocol version number as a non-final static int.
 */
package app.push;

public abstract class PacketConstants {

    public static int PROTOCOL_VERSION = 1;

}
