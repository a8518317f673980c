package org.xmpp.connection.provider;

/**
 * 标准协议
 */
public class StandardProvider implements ProviderType {
}
