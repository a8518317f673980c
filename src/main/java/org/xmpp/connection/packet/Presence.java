/*
 * Concatenating the enum gives its constant name, so an unavailable presence renders as a
 * self-closing presence element with type set to unavailable.
 */
package org.xmpp.connection.packet;

/**
 * 在线/客户端状态数据包
 */
public class Presence extends Packet {
    private final PresenceType type;

    public Presence(PresenceType type) {
        this.type = type;
    }

    @Override
    public String toXML() {
        return "<presence type=\"" + type + "\"/>";
    }
}
