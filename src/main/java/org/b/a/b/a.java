/*
 * Wraps a connection's Reader and Writer in filters that pass every character through unchanged
 * and log it with java.util.logging at INFO, prefixed RCV for input and SENT for output. The
 * constructor wraps both streams at once, so callers must read and write through getReader and
 * getWriter for traffic to be logged. Each wrap call also replaces the stored stream, so the
 * getters return whatever was wrapped last.
 */
package org.b.a.b;

import java.io.FilterReader;
import java.io.FilterWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.logging.Logger;

import org.b.connection.AbstractConnection;
import org.xmpp.connection.debugger.DebuggerInterface;

/**
 * 默认调试器：包装读写流，收发的文本原样通过并写入日志
 */
public class a implements DebuggerInterface {
    private static final Logger LOG = Logger.getLogger(a.class.getName());

    private Reader reader;
    private Writer writer;

    public a(AbstractConnection connection, Writer writer, Reader reader) {
        this.reader = wrapReader(reader);
        this.writer = wrapWriter(writer);
    }

    public Reader getReader() {
        return reader;
    }

    public Writer getWriter() {
        return writer;
    }

    public Reader wrapReader(Reader reader) {
        this.reader = new FilterReader(reader) {
            @Override
            public int read() throws IOException {
                int c = in.read();
                // End of stream, -1, is returned without a log line.
                if (c != -1) {
                    LOG.info("RCV: " + (char) c);
                }
                return c;
            }

            @Override
            public int read(char[] cbuf, int off, int len) throws IOException {
                int n = in.read(cbuf, off, len);
                // A count of 0 or -1 passes straight back unlogged.
                if (n > 0) {
                    LOG.info("RCV: " + new String(cbuf, off, n));
                }
                return n;
            }
        };
        return this.reader;
    }

    public Writer wrapWriter(Writer writer) {
        this.writer = new FilterWriter(writer) {
            @Override
            public void write(int c) throws IOException {
                // Writes before logging, so a failing write throws and leaves no SENT line.
                out.write(c);
                LOG.info("SENT: " + (char) c);
            }

            @Override
            public void write(char[] cbuf, int off, int len) throws IOException {
                out.write(cbuf, off, len);
                LOG.info("SENT: " + new String(cbuf, off, len));
            }

            @Override
            public void write(String str, int off, int len) throws IOException {
                out.write(str, off, len);
                LOG.info("SENT: " + str.substring(off, off + len));
            }
        };
        return this.writer;
    }
}
