/*
 * Wraps one blocking TCP socket with okio buffers. The constructor connects, sets a read timeout
 * and sends the auth packet before returning, so a caller holds only sockets that are already
 * connected. read() parses through the PacketFactory and joins split packets into one. close()
 * only closes the socket, which makes a blocked read or write on another thread throw.
 */
package com.prisalio.gbs.quote.network;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * 一条到行情服务器的 TCP 连接. Writes packets and reads them back through a PacketFactory. One
 * thread writes and one reads; close() from any thread ends both.
 */
public class SocketConnection {
    private static final int CONNECT_TIMEOUT_MILLIS = 10000;

    /**
     * Made unconnected here, so close() works even when connect fails inside the constructor.
     */
    private final Socket socket = new Socket();
    private final PacketFactory packetFactory;
    private final BufferedSource source;
    private final BufferedSink sink;

    /**
     * Connects and sends the factory's auth packet if it has one. A read that waits longer than
     * readTimeoutMillis throws.
     */
    public SocketConnection(String host, int port, PacketFactory packetFactory, int readTimeoutMillis) throws IOException {
        this.packetFactory = packetFactory;
        try {
            // Connecting waits at most 10 s, separately from the read timeout.
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MILLIS);
            // A read that sees no data for this long throws SocketTimeoutException, which is an
            // IOException.
            socket.setSoTimeout(readTimeoutMillis);
            source = Okio.buffer(Okio.source(socket));
            sink = Okio.buffer(Okio.sink(socket));
            Packet auth = packetFactory.getAuthPacket();
            if (auth != null) {
                send(auth);
            }
        } catch (IOException e) {
            // A constructor that fails returns no object, so the socket is closed here before the
            // error is rethrown.
            close();
            throw e;
        }
    }

    public void send(Packet packet) throws IOException {
        // Flushed per packet, so each one leaves at once rather than sitting in the buffer.
        sink.write(packet.toBytes());
        sink.flush();
    }

    /**
     * Blocks for the next whole packet. The parts of a split packet are read until the last one,
     * which is returned with all their bodies joined.
     */
    public Packet read() throws IOException {
        Packet packet = packetFactory.buildPacket(source);
        // Unsplit packets come back as they are, with no copy of the body.
        if (!packet.hasNextSubPacket()) {
            return packet;
        }
        StringBuilder body = new StringBuilder();
        while (true) {
            // Parts with a null body add nothing.
            if (packet.getBody() != null) {
                body.append(packet.getBody());
            }
            if (!packet.hasNextSubPacket()) {
                // The last part is returned carrying every body. For example, parts "a", "b" and
                // "c" give the last part with body "abc".
                packet.setBody(body.toString());
                return packet;
            }
            packet = packetFactory.buildPacket(source);
        }
    }

    public void close() {
        try {
            // Closing the socket also ends the okio streams built on it.
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
