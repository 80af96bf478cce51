/*
 * Stand-in for the car's trace server, a device: it accepts the phone's
 * trace client on TCP (loopback), reads its frames (u32 length, then the body), answers each
 * time-sync ping with its own clock, and keeps the logger name, the channels and threads the
 * client names and the log entries it is sent. Its clock runs ahead of (or behind) the phone's by
 * a given offset, as a car's clock does.
 */
package de.evrirel.car;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CarTrace {

    /** A log entry as the car shows it: trace time, severity (0 trace ... 5 fatal), channel, thread, text. */
    public static class Entry {
        public final long time;
        public final int severity;
        public final String channel;
        public final String thread;
        public final String text;

        Entry(long time, int severity, String channel, String thread, String text) {
            this.time = time;
            this.severity = severity;
            this.channel = channel;
            this.thread = thread;
            this.text = text;
        }

        @Override
        public String toString() {
            return String.format("%tF %<tT.%<tL %d %s/%s %s", time, severity, channel, thread, text);
        }
    }

    private final ServerSocket server;
    private final long clockOffset;
    /** The logger name of the client's init frame. */
    public volatile String logger;
    /** Channel and thread names by the ids the client gave them. */
    public final Map<Integer, String> entities = new ConcurrentHashMap<>();
    /** The time each ping of the client carried, in order. */
    public final List<Long> pings = new CopyOnWriteArrayList<>();
    public final List<Entry> logs = new CopyOnWriteArrayList<>();

    public CarTrace(int port, long clockOffset) throws IOException {
        this.clockOffset = clockOffset;
        server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::accept, "Car trace server");
        thread.setDaemon(true);
        thread.start();
    }

    /** The car's clock. */
    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private void accept() {
        while (!server.isClosed()) {
            try (Socket client = server.accept()) {
                read(new DataInputStream(client.getInputStream()), client.getOutputStream());
            } catch (IOException e) {
                // the client left or the server was closed
            }
        }
    }

    private void read(DataInputStream in, OutputStream out) throws IOException {
        while (true) {
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            ByteBuffer frame = ByteBuffer.wrap(body);
            switch (frame.get()) {
                case 0: // init: 01, logger name, u32 version
                    frame.get();
                    logger = string(frame);
                    break;
                case 2: // ping: u64 client time, u8 serial, u8 0; the answer carries the car's time and 1
                    pings.add(frame.getLong());
                    byte serial = frame.get();
                    out.write(ByteBuffer.allocate(15).putInt(11).put((byte) 2).putLong(now()).put(serial).put((byte) 1).array());
                    out.flush();
                    break;
                case 3: // entity: name, u16 type, u32 id, u16 1, u8 0
                    String name = string(frame);
                    frame.getShort();
                    entities.put(frame.getInt(), name);
                    break;
                case 4: // log: u64 time, u16 severity, u16 0, u32 channel, u32 thread, u16 1, u32 length, text
                    long time = frame.getLong();
                    int severity = frame.getShort();
                    frame.getShort();
                    String channel = entities.get(frame.getInt());
                    String thread = entities.get(frame.getInt());
                    frame.getShort();
                    frame.getInt();
                    String text = new String(body, frame.position(), frame.remaining(), StandardCharsets.UTF_8);
                    logs.add(new Entry(time, severity, channel, thread, text));
                    break;
                default:
                    break;
            }
        }
    }

    /** A string field: 00, u16 length, UTF-8 bytes (the names the client sends are ASCII). */
    private static String string(ByteBuffer frame) {
        frame.get();
        byte[] bytes = new byte[frame.getShort()];
        frame.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public void close() throws IOException {
        server.close();
    }
}
