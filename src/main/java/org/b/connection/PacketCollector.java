/*
 * The connection feeds packets in through processPacket. Those the filter allows, or all of them
 * when the filter is null, join a lock-free concurrent queue, so one thread can add while another
 * polls, oldest first. cancel only detaches the collector, and packets already queued can still be
 * polled.
 */
package org.b.connection;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.xmpp.connection.filter.PacketFilter;
import org.xmpp.connection.packet.Packet;

/**
 * 数据包收集器：按顺序收集过滤器接受的数据包
 */
public class PacketCollector {
    private final AbstractConnection connection;
    private final PacketFilter packetFilter;
    private final Queue<Packet> resultQueue = new ConcurrentLinkedQueue<Packet>();

    public PacketCollector(AbstractConnection connection, PacketFilter packetFilter) {
        this.connection = connection;
        this.packetFilter = packetFilter;
    }

    /**
     * 由连接在收到数据包时调用
     */
    public void processPacket(Packet packet) {
        if (packetFilter == null || packetFilter.accept(packet)) {
            resultQueue.add(packet);
        }
    }

    /**
     * 取出最早收集的数据包，没有则返回null
     */
    public Packet pollResult() {
        return resultQueue.poll();
    }

    /**
     * 从连接中移除本收集器
     */
    public void cancel() {
        connection.removePacketCollector(this);
    }
}
