package org.xmpp.connection.provider;

/**
 * 扩展协议
 */
public class ExtendedProvider implements ProviderType {
}
