/*
 * The constant name appears verbatim as the type attribute in Presence's XML.
 */
package org.xmpp.connection.packet;

/**
 * 在线状态类型
 */
public enum PresenceType {
    unavailable
}
