package org.b.connection;

/**
 * SASL 登陆认证
 */
public class SaslAuthentication {
}
