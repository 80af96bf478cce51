package de.evrirel.sdk.utility.trace;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import de.evrirel.sdk.utility.logger.L;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.Date;

/**
 * This class helps to connect to a trace server to balance the system time of the device for
 * consistent trace and log files.<br/>
 * There are three trace server addresses hardcoded. They are tried in order for connection. A
 * maximum of 3 connection retries are done per instance; a connection is attempted when a log
 * message is handled while not connected.
 */
public class TraceClient {
    /**
     * Hosts are tried in this order and the first one that accepts wins. The setting trace.servers
     * replaces them (e.g. loopback for runs on one machine).
     */
    private static final String TRACESERVER_HOSTNAMES = "192.168.1.1,10.0.0.15,10.173.189.1";

    private String mHostname;
    private OutputStream mOutputStream;
    private InputStream mInputStream;

    private boolean isConnected;
    private int connectionRetries;
    /**
     * Added to System.currentTimeMillis() to get trace time; starts at 0 and is only ever
     * adjusted, never reset.
     */
    private long mTraceTimeDelta;
    private long mPingTime;
    /**
     * Computed once in the constructor, so later zone or DST changes are not picked up.
     */
    private long mTimeZoneOffset;

    private MessageHandler handler;
    private String loggerName;
    private String channelName;
    private String threadName;

    private static TraceClient instance;

    /**
     * Returns the local time corrected by any time zone offset if there is a one. This is not the
     * trace time!
     * 
     * @return current local time with any applied time zone offset
     */
    public long getLocalTime() {
        return System.currentTimeMillis() + mTimeZoneOffset;
    }

    /**
     * Gets an instance of the TraceClient using the default parameters QUARTETT as logger name,
     * Android as channel name and MMI as thread name.
     * 
     * @return the TraceClient instance
     */
    public synchronized static TraceClient getInstance() {
        // Synchronized so only one default instance is made; create() always builds a new one.
        if (instance == null) {
            instance = TraceClient.create("QUARTETT", "Android", "MMI");
        }
        return instance;
    }

    /**
     * Creates and initializes an TraceClient instance.
     */
    public static TraceClient create(String pLoggerName, String pChannelName, String pThreadName) {
        // Each instance starts its own handler thread.
        return new TraceClient(pLoggerName, pChannelName, pThreadName);
    }

    /**
     * Creates a TraceClient instance
     * 
     * @param pLoggerName the name of the logger
     * @param pChannelName the name of the channel
     * @param pThreadName the name of the thread
     */
    private TraceClient(final String pLoggerName, String pChannelName, String pThreadName) {
        this.loggerName = pLoggerName;
        this.channelName = pChannelName;
        this.threadName = pThreadName;

        // All socket work runs on this thread in message order, so the log methods never block on
        // the network.
        HandlerThread handlerThread = new HandlerThread("TraceClient[" + pLoggerName + "]");
        handlerThread.start();

        handler = new MessageHandler(handlerThread.getLooper());

        // Failed connection attempts left; at 0 handled messages are dropped without trying again.
        connectionRetries = 3;

        Calendar cal = Calendar.getInstance();
        // Milliseconds east of UTC including DST, e.g. 3600000 + 3600000 = 7200000 for UTC+1 in
        // summer.
        mTimeZoneOffset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);

        Log.v("TraceClient", "Time Zone Offset:" + mTimeZoneOffset);
    }

    /**
     * Logs a message with level trace.
     * 
     * @param pMsg the message to log
     */
    public void t(String pMsg) {
        log(MessageHelper.LEVEL_TRACE, pMsg);
    }

    /**
     * Logs a message with level debug.
     * 
     * @param pMsg the message to log
     */
    public void d(String pMsg) {
        log(MessageHelper.LEVEL_DEBUG, pMsg);
    }

    /**
     * Logs a message with level info.
     * 
     * @param pMsg the message to log
     */
    public void i(String pMsg) {
        log(MessageHelper.LEVEL_INFO, pMsg);
    }

    /**
     * Logs a message with level warn.
     * 
     * @param pMsg the message to log
     */
    public void w(String pMsg) {
        log(MessageHelper.LEVEL_WARN, pMsg);
    }

    /**
     * Logs a message with level error.
     * 
     * @param pMsg the message to log
     */
    public void e(String pMsg) {
        log(MessageHelper.LEVEL_ERROR, pMsg);
    }

    /**
     * Logs a message with level fatal.
     * 
     * @param pMsg the message to log
     */
    public void f(String pMsg) {
        log(MessageHelper.LEVEL_FATAL, pMsg);
    }

    /**
     * Queues a message to be sent to the trace server.
     * 
     * @param pLevel the log level of the message
     * @param pMsg the message
     */
    private void log(final int pLevel, String pMsg) {
        // Level travels in arg1 and text in obj; handleMessage reads them back from there.
        Message msg = handler.obtainMessage();
        msg.arg1 = pLevel;
        msg.obj = pMsg;
        handler.sendMessage(msg);
    }

    /**
     * Connect to the trace server
     */
    private synchronized void connect() {
        // Order here is init, time sync, then channel 0 and thread 1, which every later log
        // message names as its channel and thread.
        connectToServer();

        if (isConnected) {
            Log.v("TraceClient", "Connected to trace server: " + mHostname);
            // send init message
            sendInitMessage();

            // do the time sync
            timeSync();
            L.i("Local Mobile Device Time: " + new Date(getLocalTime()).toString());

            // create a new channel and thread on the trace server
            createChannel();
            createThread();
        }
    }

    /**
     * Connect to the server
     */
    private void connectToServer() {
        // Each host gets a 5000 ms connect timeout; a failure leaves the streams and isConnected
        // as they were.
        Socket mSocket = null;

        Log.d(loggerName, "Trying to connect to trace server");

        for (String hostname : System.getProperty("trace.servers", TRACESERVER_HOSTNAMES).split(",")) {
            try {
                mSocket = new Socket();
                mSocket.connect(new InetSocketAddress(hostname, 21001), 5000);
                mSocket.setSoTimeout(5000);

                mOutputStream = mSocket.getOutputStream();
                mInputStream = mSocket.getInputStream();

                isConnected = mSocket.isConnected();

                Log.d(loggerName, "Successfully connected to trace server: " + hostname);

                this.mHostname = hostname;

                break;
            } catch (IOException e) {
                Log.d(loggerName, "Failed to connect to trace server: " + hostname);
            }
        }
    }

    /**
     * Communicate with server to Time sync client with trace server.
     */
    private void timeSync() {
        // Serial counts down from 5; each reply triggers the next ping until the reply to the
        // serial-0 ping ends the sync.
        int serial = 5;

        byte[] buf = new byte[1024];
        int bytesRead;

        mPingTime = System.currentTimeMillis() + mTraceTimeDelta;
        sendTimeSyncPingMessage(serial, mPingTime);

        loop: while (serial > 0) {
            try {
                // Each read is parsed as one message starting at offset 0.
                while ((bytesRead = mInputStream.read(buf)) > 0) {
                    Log.v("TraceClient",
                        "Received " + bytesRead + " Bytes from " + mHostname);
                    // Offset 4 is the type byte after the 4-byte length; 2 is the time sync type
                    // built by createTimeSyncPingMessage.
                    if ((buf[4]) == 2) {
                        // Our own pings carry 0 at offset 14, so a 0 here is a ping sent by the
                        // server.
                        int type = (int) buf[14]; // 0: ping from the server
                        if (type == 0) {
                            Log.w("TraceClient", "Received unexpected Ping, ignoring");
                            continue;
                        }

                        // Server time sits at offsets 5 to 12, big-endian, as in the ping layout.
                        long serverTimeAfterRequest =
                            ByteBuffer.wrap(buf).order(ByteOrder.BIG_ENDIAN).getLong(5);

                        mTraceTimeDelta += (serverTimeAfterRequest - mPingTime);

                        Log.v("TraceClient",
                            "Client Time in ms: " + System.currentTimeMillis());
                        Log.v("TraceClient", "Server Time in ms: "
                            + serverTimeAfterRequest);
                        Log.v("TraceClient", "Time Delta in ms: " + mTraceTimeDelta);
                        Log.v("TraceClient", "Corrected Client Time in ms: "
                            + (System.currentTimeMillis() + mTraceTimeDelta));
                        Log.v("TraceClient", "Offset in ms: "
                            + (serverTimeAfterRequest - (System.currentTimeMillis() + mTraceTimeDelta)));

                        if (serial > 0) {
                            --serial;

                            // Ping time is taken in trace time so the next reply corrects only the
                            // offset still left.
                            mPingTime = System.currentTimeMillis() + mTraceTimeDelta;

                            Log.v("TraceClient",
                                "Sending time sync message: Serial #: " + serial + " Ping Time: "
                                    + mPingTime);
                            sendTimeSyncPingMessage(serial, mPingTime);
                        } else {
                            break;
                        }
                    }
                }
                // the stream has ended, no further answers will arrive
                break loop;
            } catch (IOException e) {
                // A read error ends the sync but keeps isConnected; a later failed write is what
                // marks the disconnect.
                Log.d(loggerName, "Failed to read from trace server: " + mHostname);
                break loop;
            }
        }
    }

    private void sendTimeSyncPingMessage(int serial, long pPingTime) {
        sendToTraceSever(MessageHelper.createTimeSyncPingMessage(pPingTime, serial));
    }

    /**
     * Send init message to server
     */
    private void sendInitMessage() {
        sendToTraceSever(MessageHelper.createInitMessage(loggerName));
    }

    /**
     * Send new channel creation message to server
     */
    private void createChannel() {
        sendToTraceSever(MessageHelper.createEntityMessage(0, MessageHelper.ENTITY_CHANNEL,
            channelName));
    }

    /**
     * Send new thread creation message to server
     */
    private void createThread() {
        sendToTraceSever(MessageHelper.createEntityMessage(1, MessageHelper.ENTITY_THREAD,
            threadName));
    }

    /**
     * Send a raw message to the server
     * 
     * @param pMsg the message
     */
    private void sendToTraceSever(byte[] pMsg) {
        try {
            // A failed write marks the client disconnected, so the next handled message spends one
            // of the remaining retries.
            mOutputStream.write(pMsg);
        } catch (IOException e) {
            Log.d(loggerName, "Disconnected from trace server");

            try {
                // Closing the socket's stream also closes the socket and its input stream.
                mOutputStream.close();
            } catch (IOException ignored) {
            }
            isConnected = false;
        }
    }

    private class MessageHandler extends Handler {
        public MessageHandler(Looper pLooper) {
            super(pLooper);
        }

        @Override
        public void handleMessage(Message pMsg) {
            // establish connection if not connected and retry counter not 0
            if (!isConnected && connectionRetries > 0) {
                // Each attempt walks all hosts, so it can take up to three connect timeouts.
                connect();

                if (!isConnected) {
                    Log.v("TraceClient", "Not Connected, retrying.");
                    --connectionRetries;
                }
            }

            // only log when the socket is connected to the trace server
            if (isConnected) {
                // The timestamp is taken when the message is handled, not when log() was called;
                // unconnected messages are dropped, not kept.
                sendToTraceSever(MessageHelper.createLogMessage(pMsg.arg1, (String) pMsg.obj, 0, 1,
                    System.currentTimeMillis() + mTraceTimeDelta));
            }
        }
    }
}
