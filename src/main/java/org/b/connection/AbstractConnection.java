/*
 * Base class for a connection that exchanges XMPP-style packets. It holds the configuration, the
 * reader/writer pair and registries of connection listeners, packet collectors, receive listeners,
 * send listeners and interceptors, which concrete subclasses drive as they send and receive. The
 * static block reads the smack.debugEnabled property, runs SmackInitializer and registers two
 * provider types before any instance exists. Each instance takes a sequential id from a shared
 * atomic counter. Subclasses must set reader and writer before calling initConnection, which may
 * replace both with debugger-wrapped streams.
 */
package org.b.connection;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import org.xmpp.connection.provider.ExtendedProvider;
import org.xmpp.connection.provider.ProviderType;
import org.xmpp.connection.provider.StandardProvider;
import org.xmpp.connection.debugger.DebuggerInterface;
import org.xmpp.connection.filter.PacketFilter;
import org.xmpp.connection.packet.Packet;
import org.xmpp.connection.packet.Presence;
import org.xmpp.connection.packet.PresenceType;

/**
 * xmpp-网络连接基类，包括了：读写接口，监听接口等
 */
public abstract class AbstractConnection 
{
    /** 实例计数器*/
    private static final AtomicInteger instanceCounter = new AtomicInteger(0);
    
    /** 全局监听，只要有创建连接就射击*/
    private static final Set<ConnectionCreationListener> globalListeners =
            new CopyOnWriteArraySet<ConnectionCreationListener>();
    /** 是否开启调试*/
    public static boolean debugEnabled = false;
    
    /**系统支持的所有协议*/
    protected static final List<ProviderType> providers =
            new ArrayList<ProviderType>(2);
    
    protected ProviderType presenceHandler;
    
    /*读写接口*/
    protected Reader reader;
    protected Writer writer;
    protected SaslAuthentication saslAuthentication;
    private String serviceName;
    /**
     * Set once by the constructor; getHost, getPort, getPacketReplyTimeout and initConnection all
     * read it, so a null configuration makes them throw NullPointerException.
     */
    protected final ConnectionConfiguration configuration;
    
    /*系统参数设置*/
    static {
        try {
            // Boolean.getBoolean is true only when the property exists and equals "true", ignoring
            // case; the catch swallows errors such as SecurityException and leaves debugEnabled
            // false.
            debugEnabled = Boolean.getBoolean("smack.debugEnabled");
        }
        catch (Exception e) {
            // Ignore.
        }
        /*初始化*/
        SmackInitializer.initialize();
        // Fills the shared providers list once per class load; the initial capacity of 2 matches
        // the two entries added here.
        providers.add(new StandardProvider());
        providers.add(new ExtendedProvider());
    }
    
    /**
     * 连接监听接口，会在连接的一些环节里进行射击！
     */
    protected final Collection<ConnectionListener> connectionListeners =
            new CopyOnWriteArrayList<ConnectionListener>();
    
    /**
     * 所有已创建的数据包收集器
     */
    protected final Collection<PacketCollector> packetCollectors =
            new ConcurrentLinkedQueue<PacketCollector>();
    
    /**
     * 获取包监听器，可以针对任意一个数据包List进行设置filter 过滤，一旦有符合条件的进行通知
     */
    protected final Map<PacketListener, ListenerWrapper> packetListeners =
            new ConcurrentHashMap<PacketListener, ListenerWrapper>();
    
    /**
     * 对发送的数据包进行监听，针对任意一个数据包，可以进行filter，一旦符合进行监听
     */
    protected final Map<PacketListener, ListenerWrapper> sendListeners =
            new ConcurrentHashMap<PacketListener, ListenerWrapper>();
    
    /**
     * 数据包拦截器，一旦发现有符合条件的进行通知
     */
    protected final Map<PacketInterceptor, InterceptorWrapper> packetInterceptors =
            new ConcurrentHashMap<PacketInterceptor, InterceptorWrapper>();
    
    /** 从连接抽象出来的好友列表实体*/
    private Roster roster = null;
    
    /* 账户管理*/
    protected AccountManager accountManager = null;
    
    /**
     * Built on the first initConnection call with debugging on, then reused by later calls to wrap
     * new streams.
     */
    protected DebuggerInterface debugger = null;
    
    /* 聊天管理*/
    protected ChatManager chatManager = new ChatManager(this);
    
    /**
     * Ids start at 0 and go up by one for each instance constructed across all subclasses; the
     * third connection created gets 2.
     */
    protected final int connectionId = instanceCounter.getAndIncrement();
    
    protected AbstractConnection(ConnectionConfiguration configuration) {
        this.configuration = configuration;
    }
    
    /**
     *  添加一个监听器，来监听连接事件
     * @param listener
     */
    public static void addConnectionCreationListener(ConnectionCreationListener listener) {
        // Set semantics: adding the same listener twice keeps a single entry.
        globalListeners.add(listener);
    }
    
    /**
     * 所有全局连接的监听集合
     * @return
     */
    protected static Collection<ConnectionCreationListener> getConnectionCreationListeners() {
        // A read-only view backed by the live set, so listeners added later show up in it too.
        return Collections.unmodifiableCollection(globalListeners);
    }
    
    /**
     * 获取连接的配置信息
     * @return 连接属性实体类
     */
    protected ConnectionConfiguration getConfiguration() {
        return configuration;
    }
    
    /**
     * 创建一个数据包收集器，收集符合filter的数据包
     * @param packetFilter
     * @return PacketCollector
     */
    public PacketCollector createPacketCollector(PacketFilter packetFilter) {
        // The collector is registered before it is returned and stays in packetCollectors until
        // removePacketCollector is called.
        PacketCollector packetCollector = new PacketCollector(this, packetFilter);
        packetCollectors.add(packetCollector);
        return packetCollector;
    }
    
    /**
     * 设置xmpp 服务名
     * @param serviceName
     */
    protected void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
    
    /**
     * 抽象的连接，发送数据包
     */
    public abstract void sendPacket(Packet packet);
    
    /**
     * 抽象的连接，发送一个在线/或客户端状态信息
     * @param presence
     */
    public abstract void sendPresence(Presence presence);
    
    /**
     * 抽象的连接，给当前个体连接 添加上一个连接监听器
     * 
     * @param connectionListener
     *            连接监听器接口实体类
     */
    public void addConnectionListener(ConnectionListener connectionListener) {
        // 是否有连接存在，无连接抛异常
        if (!isConnected()) {
            // The connection check comes before the null check, so even a null listener throws
            // when disconnected.
            throw new IllegalStateException("Not connected to server.");
        }
        if (connectionListener == null) {
            return;
        }
        // A listener already in the list is not added a second time.
        if (!connectionListeners.contains(connectionListener)) {
            // 加入到从属的监听 连接集合，用于断开连接等处理
            connectionListeners.add(connectionListener);
        }
    }
    
    /**
     * 移除数据包接受器，只是从集合里面移除，并未对连接或响应器进行其他操作
     */
    protected void removePacketCollector(PacketCollector packetCollector) {
        // Removal works by equals on the collector, and the collector itself is left untouched.
        packetCollectors.remove(packetCollector);
    }
    
    /**
     * 添加上一个包拦截器，对指定类别的包进行拦截
     * 
     * @param packetInterceptor
     *            真正用来实际操作的拦截器接口
     * @param packetFilter
     *            过滤器
     */
    public void addPacketInterceptor(PacketInterceptor packetInterceptor,
            PacketFilter packetFilter) {
        if (packetInterceptor == null) {
            throw new NullPointerException("Packet interceptor is null.");
        }
        InterceptorWrapper interceptorWrapper = new InterceptorWrapper(
                packetInterceptor, packetFilter);
        // Keyed by interceptor, so registering the same interceptor again replaces its filter
        // instead of adding a second entry.
        packetInterceptors.put(packetInterceptor, interceptorWrapper);
    }
    
    /**
     * 移除数据包监听器
     * @param packetListener
     */
    public void removePacketListener(PacketListener packetListener) {
        // Only affects receive listeners; a listener added through addPacketSendListener stays in
        // sendListeners.
        packetListeners.remove(packetListener);
    }
    
    /**
     * 添加监听，可以对数据包进行预处理
     * 
     * @param packetListener
     *            监听器接口,真正用来处理的接口啦
     * @param packetFilter
     *            过滤器实体类，加入一些过滤条件
     */
    public void addPacketListener(PacketListener packetListener,
            PacketFilter packetFilter) {
        if (packetListener == null) {
            throw new NullPointerException("Packet listener is null.");
        }
        ListenerWrapper wrapper = new ListenerWrapper(packetListener,
                packetFilter);
        // Re-adding the same listener replaces its earlier filter, since the map is keyed by
        // listener.
        packetListeners.put(packetListener, wrapper);
    }
    
    /**
     * 从连接属性实体类中，获取xmpp服务所需要的host
     * @return host
     */
    public String getHost() {
        return configuration.getHost();
    }
    
    /**
     * 通知发送监听器有数据包发出
     * @param packet
     */
    protected void notifySendListeners(Packet packet) {
        // Iterates a ConcurrentHashMap view, so listeners added or removed while the loop runs may
        // or may not be notified.
        for (ListenerWrapper sendListener : sendListeners.values()) {
            sendListener.notifyListener(packet);
        }
    }
    
    /**
     * Registers a listener for packets sent over this connection. A packet
     * filter determines which packets will be delivered to the listener.
     *
     * @param packetListener the packet listener to notify of sent packets.
     * @param packetFilter the packet filter to use.
     */
    public void addPacketSendListener(PacketListener packetListener,
            PacketFilter packetFilter) {
        if (packetListener == null) {
            throw new NullPointerException("Packet listener is null.");
        }
        ListenerWrapper wrapper = new ListenerWrapper(packetListener,
                packetFilter);
        // Kept in sendListeners, a different map from packetListeners, so one listener object can
        // hold a receive filter and a send filter at once.
        sendListeners.put(packetListener, wrapper);
    }
    
    /**
     * 获取连接服务器 的端口号
     * @return
     */
    public String getPort() {
        // The port comes back as a String, unchanged from the configuration.
        return configuration.getPort();
    }
    
    /**
     * 通知符合拦截器的包
     * @param packet
     */
    protected void notifyPacketInterceptors(Packet packet) {
        // A null packet is dropped silently before any interceptor sees it.
        if (packet == null) {
            return;
        }
        for (InterceptorWrapper interceptorWrapper : packetInterceptors
                .values()) {
            interceptorWrapper.interceptPacket(packet);
        }
    }
    
    /**
     * 获取超时时间
     * @return
     */
    public int getPacketReplyTimeout() {
        return configuration.getPacketReplyTimeout();
    }
    
    /**
     * 获取当前用户
     * @return
     */
    public abstract String getUser();
    
    /**
     * 获取当前资源ID
     * @return
     */
    public abstract String getResource();
    
    /**
     * 判断是否有连接正在正常运行
     * @return
     */
    public abstract boolean isConnected();
    
    /**
     * 判断当前用户是否有正常登陆
     * @return
     */
    public abstract boolean isAuthenticated();
    
    /**
     * 判断当前用户是否匿名登陆
     * @return
     */
    public abstract boolean isAnonymous();
    
    /**
     * Returns the roster for the user, creating it on first use.
     * This method will never return null.
     *
     * @return the user's roster.
     */
    public Roster getRoster() {
        // Created on the first call and returned from then on, so later calls see the same Roster.
        if (roster == null) {
            roster = new Roster(this);
        }
        return roster;
    }
    
    public ChatManager getChatManager() {
        return chatManager;
    }
    
    /**
     * Closes the connection by setting presence to unavailable.
     */
    public void disconnect() {
        // Only sends an unavailable presence through the subclass's sendPresence; this method
        // doesn't close the reader or writer.
        this.sendPresence(new Presence(PresenceType.unavailable));
    }
    
    protected Collection<ConnectionListener> getConnectionListeners() {
        return connectionListeners;
    }
    
    protected Collection<PacketCollector> getPacketCollectors() {
        return packetCollectors;
    }
    
    /**
     * 对连接的初始化
     * 进行数据传输端的IO过虑处理 为了DEBUGER处理
     */
    protected void initConnection() {
        // Precondition: the subclass must assign both streams first, since a debugger needs them
        // to wrap.
        if (reader == null || writer == null) {
            throw new NullPointerException(
                    "Reader or writer isn't initialized.");
        }
        // If debugging is enabled, wrap the reader and writer with a debugger.
        if (configuration.isDebuggerEnabled()) {
            if (debugger == null) {
                String debuggerClassName = null;
                try {
                    // Catching Throwable covers a SecurityException from property access; the name
                    // then stays null and the fallbacks are tried.
                    debuggerClassName = System.getProperty("smack.debuggerClass");
                } catch (Throwable t) {
                    // Ignore.
                }
                Class<?> debuggerClass = null;
                if (debuggerClassName != null) {
                    try {
                        // A class that fails to load only prints a stack trace, and the code falls
                        // through to the fallback names.
                        debuggerClass = Class.forName(debuggerClassName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (debuggerClass == null) {
                    try {
                        // The two fallback class names are tried in order; the second is looked up
                        // only if loading the first throws.
                        debuggerClass = Class.forName("de.a.a.a");
                    } catch (Exception ex) {
                    	 try {
                    		 debuggerClass = Class.forName("org.b.a.b.a");
     					} catch (Exception e) {
     						e.printStackTrace();
     					}
                    }
                }
                // If every lookup failed, debuggerClass is null. The call below then throws
                // inside this try and surfaces as IllegalArgumentException like any other failure.
                try {
                    // Requires a public constructor taking (AbstractConnection, Writer, Reader),
                    // since getConstructor finds only public ones; the debugger's reader and
                    // writer then replace the connection's own.
                    Constructor<?> constructor = debuggerClass.getConstructor(
                            new Class[] { AbstractConnection.class, Writer.class,
                                    Reader.class });
                    debugger = (DebuggerInterface) constructor.newInstance(new Object[] { this,
                            writer, reader });
                    reader = debugger.getReader();
                    writer = debugger.getWriter();
                } catch (Exception e) {
                    throw new IllegalArgumentException(
                            "Can't initialize the configured debugger!", e);
                }
            } else {
                // Obtain new reader and writer from the existing debugger
                reader = debugger.wrapReader(reader);
                // On later calls the existing debugger wraps the new streams instead of building
                // another debugger instance.
                writer = debugger.wrapWriter(writer);
            }
        }
    }
}
