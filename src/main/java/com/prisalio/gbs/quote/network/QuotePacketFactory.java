/*
 * Gives the connection layer its quote packets. It builds heartbeats whose body is
 * QuoteProxy.infoHeartBeat serialized with Gson, and it parses incoming frames. It offers no
 * authentication packet.
 */
package com.prisalio.gbs.quote.network;

import android.content.Context;

import com.google.gson.Gson;
import com.prisalio.gbs.quote.QuoteProxy;

import java.io.IOException;
import java.nio.charset.Charset;

import okio.BufferedSource;

/**
 * 行情的packet的构造工厂
 */
public class QuotePacketFactory implements PacketFactory {
    private Context context;

    public QuotePacketFactory(Context context) {
        this.context = context;
    }
    @Override
    public Packet getHeartBeat() {
        // withContent runs after withWCmd, replacing its "{}" default body and recomputing wLen.
        return new QuotePacket.PacketBuilder().withWCmd(Command.HEART_HEAT.getId())
                .withContent(new Gson().toJson(QuoteProxy.infoHeartBeat))
                .build();

    }

    @Override
    public Packet buildPacket(BufferedSource source) throws IOException {
        QuotePacket packet = new QuotePacket();
        packet.header = Header.build(source);

        // Unlike QuotePacket.build, a wLen of 20 or less is accepted here and leaves the body
        // null.
        if (packet.header.wLen - 20 > 0) {
            packet.jsonContent = source.readString(packet.header.wLen - 20, Charset.forName("utf-8"));
        }
        return packet;
    }

    @Override
    public Packet getAuthPacket() {
        // No authentication packet exists, so callers receive null.
        return null;
    }
}
