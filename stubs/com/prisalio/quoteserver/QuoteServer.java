/*
 * Stand-in for the quote push server that com.prisalio.gbs.quote.QuoteProxy connects to, which cannot
 * be had. JDK only, in memory, listening on 127.0.0.1. It speaks the client's frames (20-byte big-endian
 * header as QuotePacket writes it, then wLen - 20 bytes of UTF-8 JSON) and goes this far:
 * - keeps each connection's subscriptions from SUBSCRIBE_QUOTE (1002) bodies
 *   {"UnSubAry":{"cn":["sh600000"]},"SubAry":{"hk":["00700"]}} (UnSubAry taken first);
 * - answers each HEART_HEAT (1004) with a HEART_HEAT frame of the same sequence and body "{}";
 * - pushes every quote its caller feeds to the connections subscribed to that market and code, with
 *   the market's push command (fu 2001, gl 2002, cn 2003, us 2004, hk 2005); each subscription of a
 *   code, also of one already subscribed, first gets the last quote fed for it. The quote JSON is sent
 *   as given.
 * It does not split frames, check wCrc, encrypt or authenticate, and ignores other commands.
 * Run: java com.prisalio.quoteserver.QuoteServer PORT [FILE]. Each line "MARKET CODE JSON" of FILE, and
 * then of standard input, is fed.
 */
package com.prisalio.quoteserver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuoteServer implements Closeable {
    private static final int SUBSCRIBE_QUOTE = 1002;
    private static final int HEART_HEAT = 1004;
    private static final Map<String, Integer> PUSH_COMMANDS = new HashMap<>();
    private static final Pattern MARKET = Pattern.compile("\"(\\w+)\"\\s*:\\s*\\[([^\\]]*)\\]");
    private static final Pattern STRING = Pattern.compile("\"([^\"]*)\"");

    static {
        PUSH_COMMANDS.put("fu", 2001);
        PUSH_COMMANDS.put("gl", 2002);
        PUSH_COMMANDS.put("cn", 2003);
        PUSH_COMMANDS.put("us", 2004);
        PUSH_COMMANDS.put("hk", 2005);
    }

    private final ServerSocket serverSocket;
    /**
     * Last quote fed, by "market code".
     */
    private final Map<String, String> latest = new HashMap<>();
    private final Set<Connection> connections = ConcurrentHashMap.newKeySet();
    private int sequence;

    /**
     * Port 0 takes any free port; getPort() tells which.
     */
    public QuoteServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(this::accept, "quote-server").start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * Keeps the quote as the code's latest and pushes it to every connection subscribed to it.
     */
    public synchronized void feed(String market, String code, String quoteJson) {
        if (!PUSH_COMMANDS.containsKey(market)) {
            throw new IllegalArgumentException("unknown market " + market);
        }
        String key = market + " " + code;
        latest.put(key, quoteJson);
        for (Connection connection : connections) {
            if (connection.subscribed.contains(key)) {
                connection.push(key);
            }
        }
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        for (Connection connection : connections) {
            connection.close();
        }
    }

    private void accept() {
        try {
            while (true) {
                Connection connection = new Connection(serverSocket.accept());
                connections.add(connection);
                Thread thread = new Thread(connection::serve, "quote-server-connection");
                thread.setDaemon(true);
                thread.start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    private synchronized short nextSequence() {
        return (short) sequence++;
    }

    /**
     * The "market code" keys of one section (SubAry or UnSubAry) of a subscription body.
     */
    private static List<String> keys(String body, String section) {
        List<String> keys = new ArrayList<>();
        Matcher sectionMatcher = Pattern.compile("\"" + section + "\"\\s*:\\s*\\{([^}]*)\\}").matcher(body);
        while (sectionMatcher.find()) {
            Matcher market = MARKET.matcher(sectionMatcher.group(1));
            while (market.find()) {
                Matcher code = STRING.matcher(market.group(2));
                while (code.find()) {
                    keys.add(market.group(1) + " " + code.group(1));
                }
            }
        }
        return keys;
    }

    private class Connection {
        private final Socket socket;
        private final Set<String> subscribed = ConcurrentHashMap.newKeySet();

        Connection(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    in.skipBytes(4); // bStartFlag, bVer, bEncryptFlag, bFrag
                    int wLen = in.readUnsignedShort();
                    int wCmd = in.readUnsignedShort();
                    short wSeq = in.readShort();
                    in.skipBytes(10); // wCrc, dwSID, wTotal, wCurSeq
                    if (wLen < 20) {
                        throw new IOException("invalid packet length " + wLen);
                    }
                    byte[] body = new byte[wLen - 20];
                    in.readFully(body);
                    if (wCmd == HEART_HEAT) {
                        write(HEART_HEAT, wSeq, "{}");
                    } else if (wCmd == SUBSCRIBE_QUOTE) {
                        subscribe(new String(body, StandardCharsets.UTF_8));
                    }
                }
            } catch (IOException e) {
                close();
            }
        }

        private void subscribe(String body) {
            synchronized (QuoteServer.this) {
                subscribed.removeAll(keys(body, "UnSubAry"));
                for (String key : keys(body, "SubAry")) {
                    subscribed.add(key);
                    if (latest.containsKey(key)) {
                        push(key);
                    }
                }
            }
        }

        void push(String key) {
            write(PUSH_COMMANDS.get(key.substring(0, key.indexOf(' '))), nextSequence(), latest.get(key));
        }

        private synchronized void write(int wCmd, short wSeq, String json) {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(frame);
            try {
                out.writeByte(0xFF);
                out.writeByte(0);
                out.writeByte(0);
                out.writeByte(0);
                out.writeShort(20 + body.length);
                out.writeShort(wCmd);
                out.writeShort(wSeq);
                out.writeShort(0); // wCrc
                out.writeInt(0); // dwSID
                out.writeShort(0); // wTotal
                out.writeShort(0); // wCurSeq
                out.write(body);
                OutputStream socketOut = socket.getOutputStream();
                socketOut.write(frame.toByteArray());
                socketOut.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Feeds a line "MARKET CODE JSON"; other lines are skipped.
     */
    private void feedLine(String line) {
        String[] parts = line.trim().split("\\s+", 3);
        if (parts.length == 3) {
            feed(parts[0], parts[1], parts[2]);
        }
    }

    public static void main(String[] args) throws IOException {
        QuoteServer server = new QuoteServer(Integer.parseInt(args[0]));
        System.out.println("quote server on 127.0.0.1:" + server.getPort());
        if (args.length > 1) {
            for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
                server.feedLine(line);
            }
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            server.feedLine(line);
        }
    }
}
