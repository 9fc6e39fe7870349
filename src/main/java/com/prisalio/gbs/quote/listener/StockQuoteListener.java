/*
 * Turns quote packets from the socket into StockQuote objects and hands them to subclass
 * callbacks. shouldProcess selects packets by command id. processReceiverPacket then parses the
 * packet's JSON with a Gson that has a DateTime adapter, drops quotes without an id or an update
 * time, tags the market from the command, and calls onProcess. JSON syntax errors and failed sends
 * both end in onFailure.
 */
package com.prisalio.gbs.quote.listener;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.prisalio.gbs.quote.model.StockQuote;
import com.prisalio.gbs.quote.network.Command;
import com.prisalio.gbs.quote.network.Packet;
import com.prisalio.gbs.quote.network.QuotePacket;
import com.prisalio.gbs.quote.network.SocketConnection;

import java.lang.reflect.Type;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * 股票实时行情
 */

public abstract class StockQuoteListener implements PacketListener {
    @Override
    public boolean shouldProcess(Packet packet) {
        // The cast assumes every packet routed here is a QuotePacket; any other Packet type throws
        // ClassCastException.
        QuotePacket qp = (QuotePacket) packet;
        return qp.header.wCmd == Command.SUBSCRIBE_QUOTE.getId() ||
                qp.header.wCmd == Command.SUBSCRIBE_HK_BACK.getId() ||
                qp.header.wCmd == Command.SUBSCRIBE_US_BACK.getId() ||
                qp.header.wCmd == Command.SUBSCRIBE_CN_BACK.getId();
    }

    @Override
    public void processReceiverPacket(Packet packet, SocketConnection connection) {
        try {
            QuotePacket qp = (QuotePacket) packet;
            // A new Gson with the adapter is built for every packet, so nothing carries over from
            // one packet to the next.
            GsonBuilder gsonBuilder = new GsonBuilder();
            // 日期先按 yyyyMMdd 解析，失败时按秒级时间戳解析
            gsonBuilder.registerTypeAdapter(DateTime.class, new JsonDeserializer<DateTime>() {
                @Override
                public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    DateTime time;
                    try {
                        // Text such as 20151012 parses by pattern. Anything the pattern rejects
                        // falls to the next branch, where a number is taken as seconds and
                        // multiplied by 1000 for the millisecond constructor, so 1444608000
                        // becomes 1444608000000 ms. If both attempts fail, the field is set to
                        // null.
                        time = parse_yyyyMMdd(json.getAsString());
                    } catch (Exception e) {
                        try {
                            time = new DateTime(json.getAsJsonPrimitive().getAsLong() * 1000L);
                        } catch (Exception e1) {
                            time = null;
                        }
                    }
                    return time;
                }
            });
            Gson gson = gsonBuilder.create();
            Log.d("lc",": stockprocessReceiverPacket" + qp.jsonContent);
            StockQuote stockQuote = gson.fromJson(qp.jsonContent, StockQuote.class);

            // A quote without a quoteId, or whose update time came back null, is dropped without
            // calling either onProcess or onFailure.
            if (stockQuote != null && !TextUtils.isEmpty(stockQuote.quoteId) && stockQuote.UpdTm != null) {
                // Only the three per-market reply commands set marketType. For SUBSCRIBE_QUOTE it
                // keeps the value read from the JSON, or the empty-string default.
                if (qp.header.wCmd == Command.SUBSCRIBE_HK_BACK.getId()) {
                    stockQuote.marketType = "hk";
                } else if (qp.header.wCmd == Command.SUBSCRIBE_US_BACK.getId()) {
                    stockQuote.marketType = "us";
                } else if (qp.header.wCmd == Command.SUBSCRIBE_CN_BACK.getId()) {
                    stockQuote.marketType = "cn";
                }
                onProcess(Command.fromId(qp.header.wCmd), stockQuote);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Log.d("lc",": stockprocessReceiverPacket" + e.getMessage());
            onFailure();
        }
    }

    @Override
    public void processSendFailPacket(Packet packet, SocketConnection connection) {
        onFailure();
    }

    /**
     * Throws when the text does not match yyyyMMdd, and the deserializer relies on that to try the
     * timestamp form instead.
     */
    private DateTime parse_yyyyMMdd(String yyyyMMdd) {
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyyMMdd");
        fmt.withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone("asia/shanghai")));
        return DateTime.parse(yyyyMMdd, fmt);
    }

    public abstract void onFailure();

    public abstract void onProcess(Command command, StockQuote stockQuote);
}
