/*
 * Created per connection, which the constructor takes as its only argument.
 */
package org.b.connection;

/**
 * 聊天管理
 */
public class ChatManager {
    public ChatManager(AbstractConnection connection) {
    }
}
