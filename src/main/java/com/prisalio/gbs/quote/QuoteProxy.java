/*
 * Runs quote push over one socket with two threads. The reading thread alone connects, reads and
 * reconnects, and publishes the live socket in the volatile connection field. The single writer
 * thread does every write, whether a request, the periodic heartbeat or the heartbeat and
 * resubscription sent after connecting, so writes never interleave. Subscription state is changed
 * by sendRequest and read by onConnected, both through synchronized methods. switchServer only
 * sets picked and closes the socket, and the reading thread does the rest.
 */
package com.prisalio.gbs.quote;

import com.google.gson.Gson;
import com.prisalio.gbs.quote.helper.QuoteSubAryBuilder;
import com.prisalio.gbs.quote.listener.PacketListener;
import com.prisalio.gbs.quote.model.InfoHeartBeat;
import com.prisalio.gbs.quote.model.QuoteDomain;
import com.prisalio.gbs.quote.network.Command;
import com.prisalio.gbs.quote.network.Packet;
import com.prisalio.gbs.quote.network.PacketFactory;
import com.prisalio.gbs.quote.network.QuotePacket;
import com.prisalio.gbs.quote.network.QuotePacketFactory;
import com.prisalio.gbs.quote.network.SocketConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 行情推送的入口. The first getInstance() starts one long-lived connection to the servers of
 * QuoteDomainConfig, taken in turn: each time the connection fails, or stays silent for three
 * heartbeats, the next server is tried after RECONNECT_DELAY_MILLIS. Every new connection first gets
 * a heartbeat and then the codes subscribed so far, so callers subscribe once whatever happens to
 * the socket. Pushed packets go to the registered listeners on the reading thread.
 */
public class QuoteProxy {
    public static InfoHeartBeat infoHeartBeat = new InfoHeartBeat();

    /**
     * The heartbeat period; the read timeout is three of these, 3 × 30 × 1000 = 90000 ms.
     */
    private static final int HEARTBEAT_SECONDS = 30;
    private static final int RECONNECT_DELAY_MILLIS = 5000;
    private static QuoteProxy instance;

    // QuotePacketFactory keeps the context but never reads it.
    private final PacketFactory packetFactory = new QuotePacketFactory(null);
    /**
     * Copy-on-write so the reading thread and the writer can iterate while other threads add or
     * remove listeners.
     */
    private final CopyOnWriteArrayList<PacketListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Codes the server should be pushing, by market in the order hk, us, cn, fu, gl.
     */
    private final List<Set<String>> subscribed = Arrays.<Set<String>>asList(
            new LinkedHashSet<>(), new LinkedHashSet<>(), new LinkedHashSet<>(), new LinkedHashSet<>(), new LinkedHashSet<>());
    /**
     * The one thread that writes to the socket.
     */
    private final ScheduledExecutorService writer = Executors.newSingleThreadScheduledExecutor(QuoteProxy::daemon);
    /**
     * Set and cleared only by the reading thread, and null between connections. Readers take a
     * local copy so a null check and the use that follows see the same value.
     */
    private volatile SocketConnection connection;
    /**
     * The server picked in 切换行情, connected to next.
     */
    private volatile QuoteDomain picked;

    private QuoteProxy() {
        // The reading thread starts at once. The first heartbeat fires after 30 s, and later ones
        // fire 30 s after the previous one finished, because the delay is fixed.
        daemon(this::readLoop).start();
        writer.scheduleWithFixedDelay(this::sendHeartBeat, HEARTBEAT_SECONDS, HEARTBEAT_SECONDS, TimeUnit.SECONDS);
    }

    /**
     * Synchronized so two first callers cannot start two reading threads and two heartbeat
     * schedules.
     */
    public static synchronized QuoteProxy getInstance() {
        if (instance == null) {
            instance = new QuoteProxy();
        }
        return instance;
    }

    /**
     * Adding a listener that is already registered changes nothing.
     */
    public void addPacketListener(PacketListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removePacketListener(PacketListener listener) {
        listeners.remove(listener);
    }

    /**
     * Writes the packet on the writer thread. If there is no connection or the write fails, the
     * packet goes to listener (may be null) and to the registered listeners that want it, through
     * processSendFailPacket. A SUBSCRIBE_QUOTE packet is also kept in the subscription state that
     * the next connection is given. The tag (the sender's toString()) is not used.
     */
    public void sendRequest(Packet packet, PacketListener listener, String tag) {
        // The packet must be a QuotePacket, or this cast throws. The subscription is recorded on
        // the caller's thread before the write is queued, so it reaches the next connection even
        // if this write fails.
        if (((QuotePacket) packet).header.wCmd == Command.SUBSCRIBE_QUOTE.getId()) {
            remember(packet.getBody());
        }
        // The connection field is read when the task runs, not when it is queued, so the packet
        // goes to whatever socket is live at that moment.
        writer.execute(() -> send(connection, packet, listener));
    }

    private void send(SocketConnection c, Packet packet, PacketListener listener) {
        if (c != null) {
            try {
                // On success the failure listeners are never called.
                c.send(packet);
                return;
            } catch (IOException e) {
                // closing makes the reading thread reconnect
                c.close();
            }
        }
        // Both the caller's listener and every matching registered one are told. A listener that
        // is both passed in and registered hears of the failure twice.
        if (listener != null) {
            listener.processSendFailPacket(packet, c);
        }
        for (PacketListener l : listeners) {
            if (l.shouldProcess(packet)) {
                l.processSendFailPacket(packet, c);
            }
        }
    }

    /**
     * Drops the connection and connects to this one of QuoteDomainConfig's servers; the servers after
     * it are taken in turn as before.
     */
    public void switchServer(QuoteDomain domain) {
        // picked is set before the socket is closed, so that when the read then throws, the
        // reading thread already sees the choice. With no live connection, the next pass of
        // readLoop uses it.
        picked = domain;
        SocketConnection c = connection;
        if (c != null) {
            c.close();
        }
    }

    private void sendHeartBeat() {
        // A snapshot of the connection; no heartbeat is sent while disconnected.
        SocketConnection c = connection;
        if (c != null) {
            send(c, packetFactory.getHeartBeat(), null);
        }
    }

    /**
     * Runs on the writer thread as soon as a connection is up.
     */
    private void onConnected(SocketConnection c) {
        // The heartbeat goes first, then the subscription. Both run on the writer thread, so they
        // are ordered with every other write.
        send(c, packetFactory.getHeartBeat(), null);
        String subscription = subscription();
        if (subscription != null) {
            send(c, QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, subscription), null);
        }
    }

    /**
     * The server takes UnSubAry before SubAry, and so does this.
     */
    private synchronized void remember(String body) {
        // A single Gson instance is made per call; the body must be JSON that parses into
        // QuoteSubAryBuilder.
        QuoteSubAryBuilder request = new Gson().fromJson(body, QuoteSubAryBuilder.class);
        // Removals apply before additions. For example, hk [00700] in both UnSubAry and SubAry
        // leaves 00700 subscribed.
        change(request.getUnSubAry(), false);
        change(request.getSubAry(), true);
    }

    private void change(QuoteSubAryBuilder.SubAryBean markets, boolean add) {
        if (markets == null) {
            return;
        }
        // This order must match the order of subscribed, which is hk, us, cn, fu, gl; index 2 is
        // cn in both.
        List<List<String>> codes = Arrays.asList(markets.getHk(), markets.getUs(), markets.getCn(), markets.getFu(), markets.getGl());
        for (int i = 0; i < codes.size(); i++) {
            if (codes.get(i) == null) {
                continue;
            }
            if (add) {
                // The LinkedHashSet drops duplicates and keeps codes in first-subscribed order.
                subscribed.get(i).addAll(codes.get(i));
            } else {
                subscribed.get(i).removeAll(codes.get(i));
            }
        }
    }

    /**
     * The body that subscribes every code in the state, or null when it is empty.
     */
    private synchronized String subscription() {
        // codes() gives null for an empty market and a copied list otherwise.
        QuoteSubAryBuilder builder = new QuoteSubAryBuilder()
                .setHK(codes(0)).setUS(codes(1)).setCN(codes(2)).setFU(codes(3)).setGL(codes(4));
        // If, for example, only cn holds codes, the body is returned. If every market is empty,
        // the result is null and onConnected sends no subscription.
        for (Set<String> codes : subscribed) {
            if (!codes.isEmpty()) {
                return builder.getSubString();
            }
        }
        return null;
    }

    private List<String> codes(int market) {
        // The copy keeps the built body from sharing the live set that remember() changes.
        return subscribed.get(market).isEmpty() ? null : new ArrayList<>(subscribed.get(market));
    }

    private void readLoop() {
        // next counts connection attempts, and each pass moves one server on. The loop ends only
        // when the sleep is interrupted.
        for (int next = 0; ; next++) {
            List<QuoteDomain> domains = QuoteDomainConfig.getDomains();
            if (picked != null) {
                // indexOf compares by identity, since QuoteDomain does not override equals. With 3
                // servers and the picked one at index 1, the passes go to 1, then 2, then 0.
                next = domains.indexOf(picked);
                picked = null;
            }
            if (!domains.isEmpty()) {
                // The modulo wraps round the list. With 2 servers, attempts 0, 1, 2 and 3 go to
                // servers 0, 1, 0 and 1.
                QuoteDomain domain = domains.get(next % domains.size());
                SocketConnection c = null;
                try {
                    // After 90000 ms of silence a read throws, which is handled like any other
                    // failure.
                    c = new SocketConnection(domain.host, domain.port, packetFactory, 3 * HEARTBEAT_SECONDS * 1000);
                    // Published before onConnected is queued, so writes queued from now on go to
                    // the new socket.
                    connection = c;
                    // c is assigned twice, so the lambda needs this effectively final copy.
                    SocketConnection connected = c;
                    writer.execute(() -> onConnected(connected));
                    while (true) {
                        Packet packet = c.read();
                        // Heartbeats are consumed here and never reach listeners.
                        if (packet.isHeartBeatPacket()) {
                            continue;
                        }
                        for (PacketListener l : listeners) {
                            try {
                                if (l.shouldProcess(packet)) {
                                    l.processReceiverPacket(packet, c);
                                }
                            } catch (RuntimeException e) {
                                // one listener failing must not stop the others or the reading thread
                            }
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    // the next server is tried below
                } finally {
                    // Cleared before the socket is closed, so writer tasks that run afterwards
                    // report a send failure rather than writing to a dead socket.
                    connection = null;
                    if (c != null) {
                        c.close();
                    }
                }
            }
            try {
                // The delay is skipped when a server was picked, so switchServer reconnects at
                // once.
                if (picked == null) {
                    Thread.sleep(RECONNECT_DELAY_MILLIS);
                }
            } catch (InterruptedException e) {
                // An interrupt during the delay ends the reading thread for good.
                return;
            }
        }
    }

    /**
     * Daemon threads, so neither the reader nor the writer keeps the JVM alive; both carry the
     * name quote-socket.
     */
    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "quote-socket");
        thread.setDaemon(true);
        return thread;
    }
}
