package org.b.connection;

/**
 * 连接监听接口，监听连接的断开等环节
 */
public interface ConnectionListener {
}
