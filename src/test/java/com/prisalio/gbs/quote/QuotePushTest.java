/*
 * Runs the app's quote client against a local QuoteServer. connectTo rewrites QuoteDomainConfig so
 * that the client's domain lists hold only that server. A listener is then added to the QuoteProxy
 * singleton and a subscribe packet is sent, after which feed() injects quotes that should come
 * back as SUBSCRIBE_CN_BACK pushes. Received packets reach the test through a BlockingQueue that
 * is polled with timeouts. connectTo has to run before sendRequest, and listeners stay on the
 * shared singleton until they are removed.
 */
package com.prisalio.gbs.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prisalio.gbs.quote.helper.QuoteSubAryBuilder;
import com.prisalio.gbs.quote.listener.PacketListener;
import com.prisalio.gbs.quote.model.QuoteDomain;
import com.prisalio.gbs.quote.network.Command;
import com.prisalio.gbs.quote.network.Packet;
import com.prisalio.gbs.quote.network.QuotePacket;
import com.prisalio.gbs.quote.network.SocketConnection;
import com.prisalio.quoteserver.QuoteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class QuotePushTest {

    @Test
    public void livePushReachesTheListenerForASubscribedCodeOnly() throws Exception {
        // Built with port 0; connectTo reads the actual port back through getPort.
        // try-with-resources closes the server at the end of each test.
        try (QuoteServer server = new QuoteServer(0)) {
            connectTo(server);

            BlockingQueue<QuotePacket> received = new LinkedBlockingQueue<>();
            QuoteProxy.getInstance().addPacketListener(listener(packet -> received.add((QuotePacket) packet)));
            // Subscribes to sh600000 and sz000001 only, so the sh600519 feed below must never
            // reach the listener.
            String subjson = new QuoteSubAryBuilder().setCN(Arrays.asList("sh600000", "sz000001")).getSubString();
            QuoteProxy.getInstance().sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, subjson), null, toString());

            // The unsubscribed code is fed first, so if it leaked through it would be the first
            // packet polled.
            server.feed("cn", "sh600519", "{\"SecurityCode\":\"sh600519\",\"LastPrice\":1700.5,\"UpdTime\":1765700000}");
            server.feed("cn", "sh600000", "{\"SecurityCode\":\"sh600000\",\"LastPrice\":10.52,\"UpdTime\":1765700000}");

            // A 20-second wait allows time for connecting, subscribing and the push; null here
            // means nothing arrived.
            QuotePacket push = received.poll(20, TimeUnit.SECONDS);
            assertNotNull(push);
            assertEquals(Command.SUBSCRIBE_CN_BACK.getId(), push.header.wCmd);
            JsonObject quote = new Gson().fromJson(push.getBody(), JsonObject.class);
            assertEquals("sh600000", quote.get("SecurityCode").getAsString());
            // A delta of 0 demands the exact double parsed from the same decimal text that was
            // fed.
            assertEquals(10.52, quote.get("LastPrice").getAsDouble(), 0);
            // a subscription sent again is answered again, but never with the code not subscribed
            for (QuotePacket more; (more = received.poll(1, TimeUnit.SECONDS)) != null; ) {
                assertEquals("sh600000", new Gson().fromJson(more.getBody(), JsonObject.class).get("SecurityCode").getAsString());
            }
        }
    }

    @Test
    public void pushesKeepReachingAScreenAfterAnotherScreensListenerFails() throws Exception {
        try (QuoteServer server = new QuoteServer(0)) {
            connectTo(server);

            BlockingQueue<String> codes = new LinkedBlockingQueue<>();
            QuoteProxy.getInstance().addPacketListener(listener(packet -> codes.add(new Gson().fromJson(packet.getBody(), JsonObject.class).get("SecurityCode").getAsString())));
            // Added second, after the working listener, and it throws on every packet, as a
            // listener left behind by a closed screen would.
            PacketListener failing = listener(packet -> {
                throw new IllegalStateException("screen already closed");
            });
            QuoteProxy.getInstance().addPacketListener(failing);
            String subjson = new QuoteSubAryBuilder().setCN(Arrays.asList("sh600000", "sz000001")).getSubString();
            QuoteProxy.getInstance().sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, subjson), null, toString());

            server.feed("cn", "sh600000", "{\"SecurityCode\":\"sh600000\",\"LastPrice\":10.52,\"UpdTime\":1765700000}");
            assertEquals("sh600000", codes.poll(20, TimeUnit.SECONDS));
            server.feed("cn", "sz000001", "{\"SecurityCode\":\"sz000001\",\"LastPrice\":11.08,\"UpdTime\":1765700001}");
            String next;
            // a subscription sent again is answered again with sh600000
            while ("sh600000".equals(next = codes.poll(20, TimeUnit.SECONDS))) {
            }
            assertEquals("sz000001", next);
            // Removed so that the shared QuoteProxy instance does not keep the throwing listener
            // for other tests.
            QuoteProxy.getInstance().removePacketListener(failing);
        }
    }

    /** Points the app's quote client at the given server. */
    private static void connectTo(QuoteServer server) {
        QuoteDomain domain = new QuoteDomain();
        domain.host = "127.0.0.1";
        domain.port = server.getPort();
        // Static fields: the production list becomes just this server and the test list is
        // emptied, so no other domain is configured.
        QuoteDomainConfig.onlineDomainProduct = Collections.singletonList(domain);
        QuoteDomainConfig.onlineDomainTest = Collections.emptyList();
    }

    /** A listener, as a screen adds one, that hands every received packet to the given action. */
    private static PacketListener listener(Consumer<Packet> onPacket) {
        return new PacketListener() {
            @Override
            public boolean shouldProcess(Packet packet) {
                // Accepts every packet, so any filtering by subscription has to happen before the
                // listener is called, not inside it.
                return true;
            }

            @Override
            public void processReceiverPacket(Packet packet, SocketConnection connection) {
                onPacket.accept(packet);
            }

            // Send failures are ignored, so a failed send shows up only as a missing push and a
            // poll timeout.
            @Override
            public void processSendFailPacket(Packet packet, SocketConnection connection) {
            }
        };
    }
}
