/*
 * Immutable value built from host and port, both kept as given; the port stays text and nothing
 * parses or checks either. The timeout is fixed. The debug flag is copied when each instance is
 * built, so later changes to the global flag leave existing configurations untouched.
 */
package org.b.connection;

/**
 * 连接属性实体类：服务器地址、端口、应答超时、是否调试
 */
public class ConnectionConfiguration {
    private final String host;
    private final String port;
    /** 等待应答的毫秒数*/
    private final int packetReplyTimeout = 5000;
    /** 创建时取 AbstractConnection.debugEnabled（系统属性 smack.debugEnabled）*/
    private final boolean debuggerEnabled = AbstractConnection.debugEnabled;

    public ConnectionConfiguration(String host, String port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public int getPacketReplyTimeout() {
        return packetReplyTimeout;
    }

    public boolean isDebuggerEnabled() {
        return debuggerEnabled;
    }
}
