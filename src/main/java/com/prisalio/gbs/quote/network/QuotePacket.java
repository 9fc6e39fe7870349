/*
 * Frames quote traffic as a 20-byte binary header followed by a UTF-8 JSON body, with the header
 * length field counting both parts. Incoming packets are parsed from an Okio source by build.
 * Outgoing ones are assembled through PacketBuilder, which needs a header before any content and
 * stamps each new header with a process-wide sequence number. toBytes then writes the header
 * fields in a fixed order, followed by the body. The command code and sequence together identify a
 * packet.
 */
package com.prisalio.gbs.quote.network;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

public class QuotePacket extends Packet {
    private static final String TAG = "Packet";
    public static final byte START_FLAG = (byte)0xFF;
    public static final String EMPTY_CONTENT = "{}";
    /**
     * Shared by every packet built in the process; nextSequence is synchronized so concurrent
     * builders do not take the same number.
     */
    private static short sequence = 0;

    public Header header;
    public String jsonContent;

    private static synchronized short nextSequence() {
        // Issued values run from 0 to 32766. When 32766 is returned, the counter becomes 32767, so
        // the next call resets it and returns 0.
        if (sequence == Short.MAX_VALUE) {
            sequence = 0;
        }
        return sequence++;
    }

    public static QuotePacket build(BufferedSource readerBuffer) throws IOException {
        QuotePacket packet = new QuotePacket();
        packet.header = Header.build(readerBuffer);

        // The body length is wLen minus the 20-byte header. For example, wLen 52 reads 32 bytes of
        // JSON, and wLen 20 reads an empty string.
        if (packet.header.wLen < 20) {
            throw new IOException("Invalid packet length: " + packet.header.wLen);
        }
        packet.jsonContent = readerBuffer.readString(packet.header.wLen - 20, Charset.forName("utf-8"));
        return packet;
    }

    @Override
    public String getBody() {
        return jsonContent;
    }

    @Override
    public void setBody(String body) {
        this.jsonContent = body;
    }

    public static class PacketBuilder {
        private QuotePacket packet = new QuotePacket();

        public PacketBuilder withHeader(Header header) {
            packet.header = header;
            // Any sequence already on the supplied header is replaced.
            packet.header.wSeq = nextSequence();
            return this;
        }

        /**
         * Creates the header if none exists and resets the body to "{}". Call withContent
         * afterwards, or the body set earlier is lost.
         */
        public PacketBuilder withWCmd(int wCmd) {
            if(packet.header == null) {
                packet.header = new Header();
                packet.header.wSeq = nextSequence();
            }
            packet.header.bStartFlag = START_FLAG;
            packet.header.wCmd = wCmd;
            withContent(EMPTY_CONTENT);
            return this;
        }

        public PacketBuilder withContent(String content) {
            if(packet.header == null) {
                throw new RuntimeException("Header must be set before content");
            }
            packet.jsonContent = content;
            // The length counts UTF-8 bytes, not characters, so "{}" gives wLen 22.
            packet.header.wLen = ByteString.encodeUtf8(content).size() + 20;
            return this;
        }

        public QuotePacket build() {
            return packet;
        }
    }

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(out));
            writeHeader(sink);
            // With a null body, only the header is written.
            if(jsonContent != null) {
                ByteString byteString = ByteString.encodeUtf8(jsonContent);
                sink.write(byteString);
            }
            sink.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (sink != null) {
                try {
                    sink.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return out.toByteArray();
    }

    private void writeHeader(BufferedSink buffer) throws IOException {
        // The fields total 20 bytes. Okio writes the shorts and the int big-endian.
        buffer.writeByte(header.bStartFlag);
        buffer.writeByte(header.bVer);
        buffer.writeByte(header.bEncryptFlag);
        buffer.writeByte(header.bFrag);
        buffer.writeShort((short) header.wLen);
        buffer.writeShort((short) header.wCmd);
        buffer.writeShort(header.wSeq);
        buffer.writeShort((short)header.wCrc);
        buffer.writeInt((int) header.dwSID);
        buffer.writeShort((short) header.wTotal);
        buffer.writeShort((short) header.wCurSeq);
    }

    @Override
    public String getPacketId() {
        // For example, command 1004 with sequence 7 gives "1004_7".
        return this.header.wCmd + "_" + this.header.wSeq;
    }

    /**
     * Unlike the id, this omits the sequence, so every packet of one command shares a key.
     */
    public String getPacketKey() {
        return String.valueOf(this.header.wCmd);
    }

    @Override
    public boolean isHeartBeatPacket() {
        return this.header.wCmd == Command.HEART_HEAT.getId();
    }

    @Override
    public boolean isAuthPacket() {
        return true;
    }

    @Override
    public boolean isShouldWaitAuth() {
        return false;
    }

    @Override
    public boolean hasNextSubPacket() {
        // The current index is zero-based. With wTotal 3, indexes 0 and 1 report more to come and
        // index 2 does not.
        return this.header.wTotal > 1 && this.header.wCurSeq < (this.header.wTotal - 1);
    }

    @Override
    public String toString() {
        Log.d(TAG, "" + this.header.wCmd);
        // Commands absent from Command render as an empty string.
        if(Command.fromId(this.header.wCmd) != null) {
            return "wCmd: " + Command.fromId(this.header.wCmd).name() + ", packetId: " + getPacketId() + ", wSeq: " + this.header.wSeq + ", body: " + jsonContent;
        } else {
            return "";
        }

    }
}
