package org.xmpp.connection.provider;

/**
 * 系统支持的协议
 */
public interface ProviderType {
}
