/*
 * Implementations are reached through ListenerWrapper once its filter accepts the packet.
 */
package org.b.connection;

import org.xmpp.connection.packet.Packet;

/**
 * 数据包监听器，处理收到或发出的数据包
 */
public interface PacketListener {
    void processPacket(Packet packet);
}
