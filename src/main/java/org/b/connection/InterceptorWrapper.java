/*
 * Both fields are final, so one wrapper stays bound to one interceptor for life. The filter is
 * asked afresh for every packet, and the interceptor must be non-null or a passing packet throws.
 */
package org.b.connection;

import org.xmpp.connection.filter.PacketFilter;
import org.xmpp.connection.packet.Packet;

/**
 * 拦截器与它的过滤器，过滤器为空或接受时才交给拦截器
 */
public class InterceptorWrapper {
    private final PacketInterceptor packetInterceptor;
    private final PacketFilter packetFilter;

    public InterceptorWrapper(PacketInterceptor packetInterceptor, PacketFilter packetFilter) {
        this.packetInterceptor = packetInterceptor;
        this.packetFilter = packetFilter;
    }

    public void interceptPacket(Packet packet) {
        if (packetFilter == null || packetFilter.accept(packet)) {
            packetInterceptor.interceptPacket(packet);
        }
    }
}
