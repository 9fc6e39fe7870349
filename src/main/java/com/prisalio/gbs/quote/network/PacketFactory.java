/*
 * Supplies the protocol's heartbeat and auth packets to SocketConnection and parses each incoming
 * packet from its stream.
 */
package com.prisalio.gbs.quote.network;

import java.io.IOException;

import okio.BufferedSource;

/**
 * Builds the packets a SocketConnection sends on its own and reads each received packet.
 */
public interface PacketFactory {

    Packet getHeartBeat();

    /**
     * Sent first on each new connection; null when the server needs none.
     */
    Packet getAuthPacket();

    Packet buildPacket(BufferedSource source) throws IOException;
}
