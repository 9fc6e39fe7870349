/*
 * Wraps a command and a JSON body into a QuotePacket whose header wCmd is the command's id.
 * QuoteProxy uses it to build subscription packets.
 */
package com.prisalio.gbs.quote;

import com.prisalio.gbs.quote.network.Command;
import com.prisalio.gbs.quote.network.Packet;
import com.prisalio.gbs.quote.network.QuotePacket;

/**
 * 构造发给行情服务器的包
 */
public class QuotePackageBuilder {

    /**
     * A QuotePacket of the command with json as its body and the next sequence number.
     */
    public static Packet buildPacket(Command command, String json) {
        return new QuotePacket.PacketBuilder().withWCmd(command.getId()).withContent(json).build();
    }
}
