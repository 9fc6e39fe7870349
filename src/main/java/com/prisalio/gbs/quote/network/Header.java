/*
 * Parses the fixed 20-byte packet header from an okio source, one field at a time in wire order.
 * okio reads big-endian, and each read consumes the next bytes, so reordering these lines would
 * misparse every field after the change.
 */
package com.prisalio.gbs.quote.network;

import java.io.IOException;

import okio.BufferedSource;

/**
 * 20 字节的包头, 大端: 4 个单字节, wLen wCmd wSeq wCrc 各 2 字节, dwSID 4 字节, wTotal wCurSeq 各 2 字节.
 * QuotePacket.writeHeader writes it in the same order.
 */
public class Header {
    public byte bStartFlag;
    public byte bVer;
    public byte bEncryptFlag;
    public byte bFrag;
    /**
     * 20 plus the body bytes.
     */
    public int wLen;
    public int wCmd;
    public short wSeq;
    public int wCrc;
    public long dwSID;
    /**
     * Number of parts of a split packet, and the zero-based index of this part.
     */
    public int wTotal;
    public int wCurSeq;

    /**
     * Reads the 20 header bytes; the 16- and 32-bit fields are unsigned.
     */
    public static Header build(BufferedSource source) throws IOException {
        Header header = new Header();
        // The four flag bytes stay signed Java bytes.
        header.bStartFlag = source.readByte();
        header.bVer = source.readByte();
        header.bEncryptFlag = source.readByte();
        header.bFrag = source.readByte();
        // readShort is signed; masking turns 0xFFFF from -1 into 65535.
        header.wLen = source.readShort() & 0xFFFF;
        header.wCmd = source.readShort() & 0xFFFF;
        // wSeq alone keeps its sign, so values above 32767 read as negative.
        header.wSeq = source.readShort();
        header.wCrc = source.readShort() & 0xFFFF;
        // A long holds the unsigned 32-bit value; 0xFFFFFFFF becomes 4294967295, not -1.
        header.dwSID = source.readInt() & 0xFFFFFFFFL;
        header.wTotal = source.readShort() & 0xFFFF;
        header.wCurSeq = source.readShort() & 0xFFFF;
        return header;
    }
}
