package de.evrirel.rhmi.service;

import android.os.Build;
import android.os.SystemClock;
import android.text.format.DateUtils;

import de.evrirel.rhmi.client.util.Hash;
import de.evrirel.sdk.utility.UniqueDeviceId;
import de.evrirel.sdk.utility.injection.DaggerHelper;
import de.evrirel.sdk.utility.logger.L;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Remote HMI Connection Handler. This class wraps the logic for handling all incoming connections.
 * It will handle the connection setup protocol with its advertising and incoming connection broadcasting.
 * <p/>
 * The handshake protocol will be handled by another thread and the actual data transmission is handled
 * by another thread.
 */
public class RHMIConnectionHandler extends Thread {

    /**
     * Injected by DaggerHelper.inject in the constructor. buildAdvertiseJSON reads it for the
     * "oem" field.
     */
    protected @Inject IRemoteHMIConfig config;

    /**
     * How long to wait between sending the next advertising UDP broadcast package.
     */
    public static final int ADVERTISE_PACKET_WAIT_TIME_MS = 10 * 1000;

    private ServerSocket mIncomingSocketTCP;

    private int mMulticastPort;

    private InetAddress mMulticastGroup;

    private AdvertiserThread mAdvertiserThread;

    private RHMIConnection mActiveConnection;

    private RHMIService mService;

    /**
     * HTTP server is running
     */
    private volatile boolean mHttpServerIsRunning = false;

    /**
     * Creates the RHMI connection handler.
     *
     * @param pService           service
     * @param pMulticastPort     multicast port
     * @param pIncomingSocketTCP TCP socket
     * @param pMulticastGroup    multicast group
     */
    public RHMIConnectionHandler(RHMIService pService, int pMulticastPort, ServerSocket pIncomingSocketTCP,
                                 InetAddress pMulticastGroup) {
        mMulticastPort = pMulticastPort;
        mIncomingSocketTCP = pIncomingSocketTCP;
        mMulticastGroup = pMulticastGroup;
        mService = pService;
        // Must run before start(), because the advertiser reads config each time it builds a
        // packet.
        DaggerHelper.inject(pService, this);
    }

    /**
     * Builds a json packet for multicast messages.
     * The data is wrapped in a json object with "REMOTEHMI" as its root key.
     *
     * @param pData data
     * @return The RHMI packet string
     */
    public static String buildRHMIPacketMulticast(JSONObject pData) throws JSONException {
        // Example: {"type":"requestConnection",...} is sent as
        // {"REMOTEHMI":{"type":"requestConnection",...}}.
        JSONObject root = new JSONObject().put("REMOTEHMI", pData);
        return root.toString();
    }

    @Override
    public void run() {
        // The handshake thread runs for the whole life of this handler and replaces
        // mActiveConnection whenever a client connects.
        startListening();
        // mHttpServerIsRunning starts false, so setHTTPServerRunning(true) must be called before
        // start(). Otherwise this loop and the handshake loop never run.
        while (mHttpServerIsRunning && mService.isActive()) {
            startAdvertising();
            L.d("Started advertising.");
            try {
                // Returns when the advertiser times out, sees a connection, or is interrupted by
                // the handshake thread after an accept.
                mAdvertiserThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (mService.isActive()) {
                // False when the advertiser ended without a client. The loop then advertises again
                // while both flags hold.
                if (isConnected()) {
                    startCommunicating();
                    try {
                        mActiveConnection.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        L.d("Connection Handler shutting down. Attempting to close socket.");
        try {
            // Closing the server socket makes a pending accept() in the handshake thread throw.
            // That thread can then re-check its flags and exit.
            mIncomingSocketTCP.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set communication active flag. Just use this method after service shut down or (re)start.
     *
     * @param pHTTPServerRunning true for active
     */
    public synchronized void setHTTPServerRunning(boolean pHTTPServerRunning) {
        mHttpServerIsRunning = pHTTPServerRunning;
    }

    /**
     * @return true if a client is connected
     */
    public boolean isConnected() {
        return mActiveConnection != null && mActiveConnection.isConnected();
    }

    /**
     * Start advertising the service via UDP.
     */
    private void startAdvertising() {
        if (mAdvertiserThread != null && mAdvertiserThread.isAlive()) {
            L.d("Advertiser thread already running!");
        } else {
            mAdvertiserThread = new AdvertiserThread();
            mAdvertiserThread.start();
        }
    }

    /**
     * Start listening for connection.
     */
    private void startListening() {
        TCPHandshakeThread handshakeThread = new TCPHandshakeThread();
        handshakeThread.start();
    }

    /**
     * Start to communicate.
     */
    private void startCommunicating() {
        if (mActiveConnection == null) {
            L.w("No active connection set!");
        } else {
            // RHMIConnection is a Thread, so each instance can be started only once. The handshake
            // thread creates a fresh one per accepted client.
            mActiveConnection.start();
        }
    }

    /**
     * Shuts down this connection handler: closes the active connection, if any,
     * and clears the running flag so the threads stop.
     */
    public void shutDown() {
        L.d("Connection Handler shutting down. Attempting to close socket.");
        // Only a running connection thread is closed. Clearing the flag below does not wake the
        // advertiser's sleep, so run() stops only after that sleep or the active connection ends.
        if (mActiveConnection != null && mActiveConnection.isAlive()) {
            try {
                mActiveConnection.closeConnection();
            } catch (IOException e) {
                L.w("Error closing socket: " + e.getMessage());
            }
        }
        setHTTPServerRunning(false);
    }

    /**
     * Get remote HMI service.
     *
     * @return remote HMI service
     */
    protected RHMIService getService() {
        return mService;
    }

    /**
     * Thread for the TCP handshake for the remote HMI setup.
     */
    private class TCPHandshakeThread extends Thread {

        @Override
        public void run() {
            while (mHttpServerIsRunning && mService.isActive()) {
                L.d("Waiting for TCP connection on " + mIncomingSocketTCP.getLocalPort());
                try {
                    Socket connectionSocket = mIncomingSocketTCP.accept();
                    L.d("Client connected: " + connectionSocket.getInetAddress().toString()
                            + ":" + connectionSocket.getPort());

                    // Only logged. The older connection is still replaced below.
                    if (mActiveConnection != null && mActiveConnection.isConnected()) {
                        L.e("*(!)* New incoming connection while still having another open connection!");
                    }

                    // We only allow one connection, so in case of a new incoming connection, we close on any
                    // existing connection first.
                    if (mActiveConnection != null) {
                        try {
                            L.d("Replacing active connection.");
                            mActiveConnection.closeConnection();
                        } catch (IOException e) {
                            L.e("Error closing existing connection on TCP socket: " + e.getMessage());
                        }
                    }
                    mActiveConnection = new RHMIConnection(mService, connectionSocket);
                    L.d("IsConnected gives: " + isConnected());

                    // The field is read once into a local, because the handler thread can reassign
                    // it between the null check and the call.
                    AdvertiserThread advertiserThread = mAdvertiserThread;
                    if (advertiserThread != null) {
                        // Cuts the advertiser's sleep short, so run() can start communicating
                        // without waiting up to ADVERTISE_PACKET_WAIT_TIME_MS.
                        advertiserThread.interrupt();
                    }
                } catch (IOException e) {
                    // Also reached when run() closes the server socket on shutdown. The loop
                    // condition then ends this thread.
                    L.d("Error accepting connection on TCP socket: %s (http_running=%b, service_active=%b)",
                            e.getMessage(), mHttpServerIsRunning, mService.isActive());
                }
            }
        }
    }

    /**
     * Thread for advertising this device's UDP remote HMI service.
     */
    private class AdvertiserThread extends Thread {

        /**
         * How long to advertise before timing out in milliseconds.
         */
        private static final int ADVERTISER_TIMEOUT_MS = 60 * 1000;

        private MulticastSocket mMulticastSocket;

        private JSONObject buildAdvertiseJSON() {
            InetAddress address = mService.getAddressInLocalNetwork();
            JSONObject json;
            // Without a local address there is nothing to advertise. The caller logs this and
            // skips sending.
            if (address == null) {
                L.d("No local address -> No advertising JSON");
                return null;
            }
            try {
                json = new JSONObject();
                json.put("type", "requestConnection");
                json.put("IP", address.getHostAddress());
                // Clients connect back to this TCP port, where the handshake thread accepts them.
                json.put("port", mIncomingSocketTCP.getLocalPort());

                json.put("deviceName", Build.MODEL);
                final String MY_UUID = UniqueDeviceId.getId(mService);
                json.put("uuid", MY_UUID);
                json.put("oem", config.getOEM().getValue());


            } catch (JSONException e) {
                L.w(e, "JSONException during building advertising JSON");
                json = null;
            }
            return json;
        }

        @Override
        public void run() {
            L.d("Advertiser starting");
            long startTime = SystemClock.elapsedRealtime();
            long elapsedTime = 0;
            String lastHash = "";

            setupSocket();

            while (!isConnected() && mHttpServerIsRunning && mService.isActive()) {
                // Shows the elapsed time measured after the previous send, so it reads 00:00 on
                // the first pass.
                String elapsedFormatted = DateUtils.formatElapsedTime(elapsedTime / 1000);
                try {
                    JSONObject json = buildAdvertiseJSON();

                    String hash = "";
                    if (json != null) {
                        hash = Hash.sha1(json.toString());
                    }

                    // A changed packet, e.g. a new IP or port, restarts the 60 s timeout. Clients
                    // then get a full window for the new data.
                    if (!hash.equals(lastHash)) {
                        L.i("Advertising packet has changed. Resetting timer.");
                        lastHash = hash;
                        startTime = SystemClock.elapsedRealtime();
                    }

                    if (json != null) {
                        String packetString = buildRHMIPacketMulticast(json);
                        // Uses the platform default charset.
                        byte[] buf = packetString.getBytes();
                        DatagramPacket packet = new DatagramPacket(buf, buf.length, mMulticastGroup, mMulticastPort);

                        mMulticastSocket.send(packet);
                        L.v("(%s) Sent multicast packet: %s", elapsedFormatted, packetString);
                    } else {
                        L.w("(%s) Could not build multicast packet for sending!", elapsedFormatted);
                    }

                } catch (IOException e) {
                    L.w(e, "(%s) Couldn't send advertising multicast packet (active=%b)", elapsedFormatted,
                            mService.isActive());
                } catch (JSONException e) {
                    L.w(e, "Could not build advertising packet");
                }
                // Example: with an unchanged packet, sends happen at about 0, 10, ..., 60 s. The
                // check after the send near 60 s is the first that can exceed
                // ADVERTISER_TIMEOUT_MS.
                elapsedTime = SystemClock.elapsedRealtime() - startTime;
                if (elapsedTime > ADVERTISER_TIMEOUT_MS) {
                    L.e("Advertiser thread timeout - Will shutdown RHMI.");
                    // The loop is not left here. It ends once the service reports inactive, a
                    // client connects, or the thread is interrupted.
                    mService.stopSelf();
                }

                try {
                    // The handshake thread interrupts this sleep when a client connects, and the
                    // loop is left at once.
                    sleep(ADVERTISE_PACKET_WAIT_TIME_MS);
                } catch (InterruptedException e) {
                    L.d("Advertiser has been interrupted");
                    break;
                }
            }

            L.d("Advertiser shutting down.");
            if (mMulticastSocket != null) {
                mMulticastSocket.close();
            }
        }

        private void setupSocket() {
            try {
                L.d("Setting up multicast socket.");
                mMulticastSocket = new MulticastSocket();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


}
