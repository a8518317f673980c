/*
 * Created per connection, which the constructor takes as its only argument.
 */
package org.b.connection;

/**
 * 从连接抽象出来的好友列表
 */
public class Roster {
    public Roster(AbstractConnection connection) {
    }
}
