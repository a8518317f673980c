/*
 * Implemented by org.b.a.b.a, whose wrap methods also replace what the getters return.
 */
package org.xmpp.connection.debugger;

import java.io.Reader;
import java.io.Writer;

/**
 * 调试器：包装连接的读写流，用来查看收发的数据
 */
public interface DebuggerInterface {
    Reader getReader();

    Writer getWriter();

    Reader wrapReader(Reader reader);

    Writer wrapWriter(Writer writer);
}
