/*
 * Returning true lets a packet pass; the wrappers and PacketCollector treat a null filter as
 * accepting everything.
 */
package org.xmpp.connection.filter;

import org.xmpp.connection.packet.Packet;

/**
 * 数据包过滤器
 */
public interface PacketFilter {
    boolean accept(Packet packet);
}
