/*
 * The private constructor blocks instances, leaving only the static initialize call.
 */
package org.b.connection;

/**
 * 连接库的一次性初始化，由 AbstractConnection 的静态块最先调用
 */
public final class SmackInitializer {
    private SmackInitializer() {
    }

    public static void initialize() {
        // 本代码中暂无需要预先加载的配置
    }
}
