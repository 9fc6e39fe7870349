/*
 * The packet form that SocketConnection and QuoteProxy deal in: a string body, the wire bytes from
 * toBytes, and flags for heartbeat, auth and split parts.
 */
package com.prisalio.gbs.quote.network;

/**
 * 通过 SocketConnection 收发的包
 */
public abstract class Packet {

    public abstract String getBody();

    public abstract void setBody(String body);

    /**
     * The bytes written to the socket: header and body.
     */
    public abstract byte[] toBytes();

    public abstract String getPacketId();

    /**
     * QuoteProxy drops packets for which this is true before they reach listeners.
     */
    public abstract boolean isHeartBeatPacket();

    public abstract boolean isAuthPacket();

    public abstract boolean isShouldWaitAuth();

    /**
     * True for every part of a split packet but the last; SocketConnection joins the bodies.
     */
    public abstract boolean hasNextSubPacket();
}
