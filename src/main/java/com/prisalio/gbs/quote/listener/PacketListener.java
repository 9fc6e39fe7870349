package com.prisalio.gbs.quote.listener;

import com.prisalio.gbs.quote.network.Packet;
import com.prisalio.gbs.quote.network.SocketConnection;

/**
 * Registered with QuoteProxy.addPacketListener. Called on the socket threads, not the main thread.
 */
public interface PacketListener {

    /**
     * Whether this listener wants the packet; the two process methods get only such packets.
     */
    boolean shouldProcess(Packet packet);

    /**
     * A packet the server pushed.
     */
    void processReceiverPacket(Packet packet, SocketConnection connection);

    /**
     * A packet that could not be written; connection is null when there was none.
     */
    void processSendFailPacket(Packet packet, SocketConnection connection);
}
