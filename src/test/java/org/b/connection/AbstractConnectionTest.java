/*
 * Tests AbstractConnection through Conn, a subclass that writes sent packets to a StringWriter and
 * hands received packets straight to the collectors and listeners. It checks that listeners,
 * interceptors and collectors see only packets their filters accept, and that adding a listener
 * again replaces its filter. It also checks that disconnect sends an unavailable presence and that
 * adding a connection listener needs a live connection. Finally, it checks that initConnection
 * wraps the streams when debugging is on and needs both streams set.
 */
package org.b.connection;

import static org.junit.Assert.*;

import java.io.*;
import java.util.*;
import java.util.logging.*;

import org.b.a.b.a;
import org.junit.Test;
import org.xmpp.connection.filter.PacketFilter;
import org.xmpp.connection.packet.*;

public class AbstractConnectionTest {
    /**
     * A minimal packet whose XML is its body inside a message element; the filters below match on
     * that body.
     */
    static class Msg extends Packet {
        final String body;
        Msg(String body) { this.body = body; }
        public String toXML() { return "<message>" + body + "</message>"; }
    }

    /** Writes what it sends to a StringWriter; received packets are fed by receive. */
    static class Conn extends AbstractConnection {
        boolean connected;
        final StringWriter out = new StringWriter();
        Conn(String in) {
            super(new ConnectionConfiguration("127.0.0.1", "5222"));
            // A null input leaves the reader null, which is what the initConnection check below
            // needs.
            reader = in == null ? null : new StringReader(in);
            writer = out;
        }
        public void sendPacket(Packet packet) {
            // Interceptors run before the write and send listeners after it, so an interceptor
            // sees each packet before it goes out.
            notifyPacketInterceptors(packet);
            try {
                writer.write(packet.toXML());
                writer.flush();
            } catch (IOException e) {
                // Wrapped unchecked because sendPacket declares no checked exception.
                throw new IllegalStateException(e);
            }
            notifySendListeners(packet);
        }
        public void sendPresence(Presence presence) { sendPacket(presence); }
        void receive(Packet packet) {
            // Delivers a received packet to every collector and then every listener, each applying
            // its own filter.
            for (PacketCollector c : getPacketCollectors()) c.processPacket(packet);
            for (ListenerWrapper w : packetListeners.values()) w.notifyListener(packet);
        }
        public String getUser() { return "u"; }
        public String getResource() { return "r"; }
        public boolean isConnected() { return connected; }
        /**
         * Both report the connected flag, which the tests set by hand.
         */
        public boolean isAuthenticated() { return connected; }
        public boolean isAnonymous() { return false; }
    }

    /**
     * Matches only Msg packets that carry the given body.
     */
    static PacketFilter body(String b) { return p -> p instanceof Msg && ((Msg) p).body.equals(b); }

    @Test
    public void connectionSendsAndDisconnectsWithUnavailablePresence() {
        Conn c = new Conn("");
        c.connected = true;
        // Adding a connection listener is allowed only while connected, so the flag is set first.
        c.addConnectionListener(new ConnectionListener() { });
        List<Packet> sent = new ArrayList<>();
        // A null filter lets every sent packet through, which makes the presence sent by
        // disconnect the second entry.
        c.addPacketSendListener(sent::add, null);
        Msg m = new Msg("hi");
        c.sendPacket(m);
        c.disconnect();
        assertEquals("<message>hi</message><presence type=\"unavailable\"/>", c.out.toString());
        assertEquals(2, sent.size());
        assertSame(m, sent.get(0));
        // getRoster returns the same object on every call.
        assertSame(c.getRoster(), c.getRoster());
        assertEquals("127.0.0.1", c.getHost());
    }

    @Test
    public void filtersPassOnlyAcceptedPacketsAndReAddingReplacesFilter() {
        Conn c = new Conn("");
        List<Packet> got = new ArrayList<>(), sent = new ArrayList<>(), seen = new ArrayList<>();
        PacketListener l = got::add;
        c.addPacketListener(l, body("a"));
        c.addPacketSendListener(sent::add, body("b"));
        c.addPacketInterceptor(seen::add, body("b"));
        PacketCollector col = c.createPacketCollector(body("a"));
        Msg a = new Msg("a"), b = new Msg("b"), a2 = new Msg("a");
        // Each message is received and then sent. The listener and collector take a and a2, while
        // the send listener and interceptor take only b.
        for (Msg m : new Msg[] { a, b, a2 }) { c.receive(m); c.sendPacket(m); }
        assertEquals(Arrays.asList(a, a2), got);
        assertEquals(Arrays.asList(b), sent);
        assertEquals(Arrays.asList(b), seen);
        // The collector keeps matches in arrival order and returns null once it is empty.
        assertSame(a, col.pollResult());
        assertSame(a2, col.pollResult());
        assertNull(col.pollResult());

        // Adding the same listener again swaps its filter to b, so a is now ignored, b is added,
        // and no packet is delivered twice.
        c.addPacketListener(l, body("b"));
        c.receive(a);
        c.receive(b);
        assertEquals(Arrays.asList(a, a2, b), got);
        col.cancel();
        // cancel removes the collector from the connection.
        assertTrue(c.getPacketCollectors().isEmpty());
    }

    @Test(expected = IllegalStateException.class)
    public void addConnectionListenerThrowsWhileDisconnected() {
        new Conn("").addConnectionListener(new ConnectionListener() { });
    }

    @Test
    public void debuggerFallsBackWrapsAndLogsStreams() throws IOException {
        List<String> log = new ArrayList<>();
        Logger logger = Logger.getLogger(a.class.getName());
        Handler h = new Handler() {
            public void publish(LogRecord r) { log.add(r.getMessage()); }
            public void flush() { }
            public void close() { }
        };
        logger.addHandler(h);
        // The named class does not exist, so initConnection falls back to class a. The handler
        // captures what is logged under a's class name.
        System.setProperty("smack.debuggerClass", "no.such.Debugger");
        AbstractConnection.debugEnabled = true;
        try {
            Conn c = new Conn("<stream/>");
            c.initConnection();
            assertTrue(c.debugger instanceof a);
            char[] buf = new char[64];
            // Reading through the wrapped reader still yields the input, logged with an RCV
            // prefix. The presence that disconnect writes is logged with a SENT prefix.
            assertEquals("<stream/>", new String(buf, 0, c.reader.read(buf)));
            c.disconnect();
            assertEquals("<presence type=\"unavailable\"/>", c.out.toString());
            assertEquals(Arrays.asList("RCV: <stream/>", "SENT: <presence type=\"unavailable\"/>"), log);
        } finally {
            // The static flag, the property and the handler are reset so that other tests run with
            // debugging off.
            AbstractConnection.debugEnabled = false;
            System.clearProperty("smack.debuggerClass");
            logger.removeHandler(h);
        }
    }

    @Test
    public void initConnectionNeedsReaderAndWriter() {
        Conn c = new Conn(null);
        try {
            c.initConnection();
            fail();
        } catch (NullPointerException e) {
            // A null reader makes initConnection throw NullPointerException with this exact
            // message.
            assertEquals("Reader or writer isn't initialized.", e.getMessage());
        }
    }
}
