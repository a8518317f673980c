/*
 * Subclasses such as Presence build their own XML string.
 */
package org.xmpp.connection.packet;

/**
 * 数据包，以XML形式写出
 */
public abstract class Packet {
    public abstract String toXML();
}
