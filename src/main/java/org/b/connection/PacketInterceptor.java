/*
 * Implementations are reached through InterceptorWrapper once its filter accepts.
 */
package org.b.connection;

import org.xmpp.connection.packet.Packet;

/**
 * 数据包拦截器，在数据包发送之前处理它
 */
public interface PacketInterceptor {
    void interceptPacket(Packet packet);
}
