package org.b.connection;

/**
 * 全局监听：有连接创建时射击
 */
public interface ConnectionCreationListener {
}
