/*
 * Both fields are final, binding one listener for life. The filter is asked afresh on every
 * notifyListener call, and the listener must be non-null or a passing packet throws.
 */
package org.b.connection;

import org.xmpp.connection.filter.PacketFilter;
import org.xmpp.connection.packet.Packet;

/**
 * 监听器与它的过滤器，过滤器为空或接受时才通知监听器
 */
public class ListenerWrapper {
    private final PacketListener packetListener;
    private final PacketFilter packetFilter;

    public ListenerWrapper(PacketListener packetListener, PacketFilter packetFilter) {
        this.packetListener = packetListener;
        this.packetFilter = packetFilter;
    }

    public void notifyListener(Packet packet) {
        if (packetFilter == null || packetFilter.accept(packet)) {
            packetListener.processPacket(packet);
        }
    }
}
