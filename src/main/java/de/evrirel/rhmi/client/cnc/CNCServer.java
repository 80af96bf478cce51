/*
 * Runs a TCP server for the CnC protocol on a port the system picks, serving one client connection
 * at a time. start() creates CNCServerThread, which accepts a connection, parses messages from it
 * in a loop and passes each one to onMessageReceived. That method dispatches on the message name
 * to a handler that updates the AudioStateMachine, calls back into CNCServerHandler and writes a
 * reply through sendMessage. Connecting and disconnecting move the state machine to initialized
 * and stopped. Changes to session capabilities are pushed to the client as updates, and start()
 * must run before getPort or sendMessage.
 */
package de.evrirel.rhmi.client.cnc;

import de.evrirel.rhmi.client.audio.AudioSettings;
import de.evrirel.rhmi.client.audio.AudioStateMachine;
import de.evrirel.rhmi.client.cnc.CNCMessageComposer.CNCMessageComposerException;
import de.evrirel.rhmi.client.cnc.CNCMessageParser.CNCMessageParserException;
import de.evrirel.sdk.utility.logger.L;
import de.evrirel.sdk.utility.util.IOUtils;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

/**
 * To update session capabilities use updateSessionCapabilities() with updated list of capabilities. Session capabilities are represented as
 * {@link CNCSessionCapability} enum where each entry represents a capability described in CnC specification.
 */
public class CNCServer {

    /**
     * A send that takes longer than this many milliseconds is logged as a bad-network warning: a
     * compose taking 300 ms warns, one taking 250 ms does not.
     */
    private static final int SENDING_TOLERANCE_MS = 250;

    /**
     * Null until start() is called; each start creates a new thread with its own listening socket,
     * and stop() keeps the old reference.
     */
    private CNCServerThread thread;

    private AudioSettings audioSettings;

    private AudioStateMachine audioStateMachine;

    private List<CNCServerCapability> serverCapabilities;

    private List<CNCSessionCapability> sessionCapabilities;

    private CNCServerHandler handler;

    public CNCServer(AudioSettings audioSettings, AudioStateMachine audioStateMachine, CNCServerHandler handler,
            List<CNCServerCapability> serverCapabilities, List<CNCSessionCapability> sessionCapabilities) {
        this.audioSettings = audioSettings;
        this.audioStateMachine = audioStateMachine;
        this.serverCapabilities = serverCapabilities;
        this.sessionCapabilities = sessionCapabilities;
        this.handler = handler;
    }

    /**
     * Session capabilities are represented as a list of {@link CNCSessionCapability} enum, where each entry represents a capability described
     * in CnC specification.
     */
    public void updateSessionCapabilities(List<CNCSessionCapability> capabilities) {
        // The comparison ignores order; when nothing changed, no message is sent.
        if (CNCSessionCapability.same(capabilities, this.sessionCapabilities)) {
            L.i("Session capabilities did not change. Omitting update.");
        } else {
            CNCMessage message = CNCMessageBuilder.createActiveCapabilitiesUpdate(capabilities);
            // The update is sent before the field is replaced, so if sendMessage throws because
            // start() was never called, the stored capabilities stay as they were.
            sendMessage(message);
            this.sessionCapabilities = capabilities;
        }
    }

    public boolean isSupportedServerCapability(CNCServerCapability capability) {
        return this.serverCapabilities.contains(capability);
    }

    public void start() throws IOException {
        // A stopped thread that is still referenced has running set to false, so start may be
        // called again after stop.
        if (this.thread != null && this.thread.running) {
            throw new IllegalStateException("Server is already running");
        }

        this.thread = new CNCServerThread(this);
        this.thread.start();
    }

    public void stop() throws IOException {
        this.thread.stopThread();
    }

    public int getPort() {
        if (this.thread == null) {
            throw new IllegalStateException("Server not running");
        }
        return this.thread.getPort();
    }

    /**
     * Synchronized on the server so that calls from other threads, such as
     * updateSessionCapabilities, and the server thread's own replies are written one whole message
     * at a time; the thread's sendMessage also locks, on the thread object. Before the first
     * client connects, the thread's method throws instead.
     */
    public synchronized void sendMessage(CNCMessage message) {
        if (this.thread == null) {
            throw new IllegalStateException("No client connected");
        }

        this.thread.sendMessage(message);

        // Only messages whose Content-Type header is CnC are logged.
        if (message.getHeaders().get("Content-Type").equals("CnC")) {
            L.v("< Message sent (%s, %s, %s)", message.getType(), message.getName(), message.getPayload().toString());
        }
    }

    /**
     * Runs on the server thread right after a socket is accepted and its streams are set, before
     * any message is read.
     */
    private void onConnected() {
        L.d("(=o=) Connected");
        this.handler.onConnect();
        this.audioStateMachine.transitionInitialized();
    }

    /**
     * Runs on the server thread after every pass of the accept loop, including a pass where accept
     * failed because stop() closed the listening socket, so onDisconnect can come without an
     * earlier onConnect.
     */
    private void onDisconnected() {
        L.d("(=/=) Disconnected");
        this.handler.onDisconnect();
        this.audioStateMachine.transitionStop();
    }

    /**
     * Runs on the server thread for each parsed message, and each handler replies before the next
     * message is read from the connection.
     */
    private void onMessageReceived(CNCMessage message) {
        L.v("> Message received (%s, %s, %s)", message.getType(), message.getName(), message.getPayload().toString());

        try {
            switch (message.getName()) {
                case INFORM_INIT_DATA:
                    handleInformInitData(message);
                    break;
                case GET_DEVICE_INFO:
                    handleGetDeviceInfo(message);
                    break;
                case PLAY_ALLOWED:
                    handlePlayAllowed(message);
                    break;
                case SKIP:
                    handleSkip(message);
                    break;
                case PAUSE:
                    handlePause(message);
                    break;
                case RESUME:
                    handleResume(message);
                    break;
                case STOP:
                    handleStop(message);
                    break;
                case SEEK:
                    handleSeek(message);
                    break;
                case SYNC_START:
                    handleSyncStart(message);
                    break;
                case SYNC_STOP:
                    handleSyncStop(message);
                    break;
                case PLAY_MODE:
                    handlePlayMode(message);
                    break;
                case TRACK_END_ACK:
                    handleTrackEndAcknowledged(message);
                    break;
                default:
                    // Neither this method nor run catches this RuntimeException, so an unknown
                    // name ends the server thread.
                    throw new RuntimeException("[CRASH EARLY] Unknown CNC message: " + message.getName());
            }

        } catch (CNCMessageComposerException e) {
            // Only composing failures from the builders are caught, and the read loop goes on with
            // the next message.
            L.e(e, "Sending response failed due to CNCMessageComposerException");
        }
    }

    private void handleInformInitData(CNCMessage message) throws CNCMessageComposerException {
        CNCMessage initDataResponse = CNCMessageBuilder.createEmptyResponse(message);
        sendMessage(initDataResponse);
    }

    private void handleGetDeviceInfo(CNCMessage message) throws CNCMessageComposerException {
        CNCMessage deviceInfoResponse = CNCMessageBuilder.createDeviceInfoResponse(message, this.serverCapabilities, this.sessionCapabilities);
        sendMessage(deviceInfoResponse);

        // The audio settings update always follows the device info response, in that order.
        CNCMessage audioSettingsUpdate = CNCMessageBuilder.createAudioSettingsUpdate(this.audioSettings);
        sendMessage(audioSettingsUpdate);
    }

    private void handleSyncStop(CNCMessage message) throws CNCMessageComposerException {
        // The needed seconds from the payload reach the state machine before the handler is told
        // sync stopped.
        this.audioStateMachine.setRemoteBufferSpace(message.getPayload().getInt("neededSeconds"));
        this.handler.onSyncStop();
        sendMessage(CNCMessageBuilder.createEmptyResponse(message));
    }

    private void handleSyncStart(CNCMessage message) throws CNCMessageComposerException {
        this.handler.onSyncStart();
        sendMessage(CNCMessageBuilder.createEmptyResponse(message));
    }

    private void handleSeek(CNCMessage cncMessage) throws CNCMessageComposerException {
        CNCPayload seekPayload = cncMessage.getPayload();

        String speed = seekPayload.getString("speed");
        String seekDirection = seekPayload.getString("direction");
        int fromPosition = seekPayload.getInt("position");
        L.d("seek(" + speed + ", " + seekDirection + ", " + fromPosition + ")");

        CNCRate rate = CNCRate.getFromRateString(speed);
        CNCPlayerState state = this.handler.onSeek(rate, seekDirection, fromPosition);

        // If the handler answers PLAYING, the reply reports 1x whatever speed was requested; any
        // other state echoes the requested rate back.
        if (state.equals(CNCPlayerState.PLAYING)) {
            rate = CNCRate.R1X; // ensure sending normal speed when not paused
        }
        sendMessage(CNCMessageBuilder.createPlayStateResponse(cncMessage, state, rate));
    }

    private void handleStop(CNCMessage cncMessage) throws CNCMessageComposerException {
        this.handler.onStop();
        sendMessage(CNCMessageBuilder.createPlayStateResponse(cncMessage, CNCPlayerState.STOPPED, CNCRate.R0X));
    }

    private void handleResume(CNCMessage cncMessage) throws CNCMessageComposerException {
        // The order is state machine, then handler, then the PLAYING at 1x reply.
        this.audioStateMachine.transitionResume();

        this.handler.onResume();

        CNCMessage resumeResponse = CNCMessageBuilder.createPlayStateResponse(cncMessage, CNCPlayerState.PLAYING, CNCRate.R1X);
        sendMessage(resumeResponse);
    }

    private void handlePause(CNCMessage cncMessage) throws CNCMessageComposerException {
        // An active interruption is ended, and the client is told PCM transfer is off, before the
        // pause is applied and confirmed.
        if (this.audioStateMachine.isInterrupted()) {
            this.audioStateMachine.stopInterruption();
            CNCMessage stopInterruption = CNCMessageBuilder.createPCMTransferUpdate(false);
            sendMessage(stopInterruption);
        }

        this.audioStateMachine.transitionPause();
        CNCMessage pauseResponse = CNCMessageBuilder.createPlayStateResponse(cncMessage, CNCPlayerState.PAUSED, CNCRate.R0X);
        sendMessage(pauseResponse);
    }

    private void handleSkip(CNCMessage cncMessage) throws CNCMessageComposerException {
        CNCPayload payload = cncMessage.getPayload();
        // A count of 3 with direction "backward" becomes -3; any other direction string keeps the
        // count positive.
        int steps = payload.getInt("count");
        if (payload.getString("direction").equals("backward")) {
            steps *= -1;
        }

        boolean isSkipPossible = this.handler.isSkipPossible(steps);
        // The OK reply goes out before performSkip runs; when the handler refuses, no skip happens
        // and UNCHANGED_NOK is sent, still with rate 1x.
        if (isSkipPossible) {
            CNCMessage skipResponse = CNCMessageBuilder.createPlayStateResponse(cncMessage, CNCPlayerState.UNCHANGED_OK, CNCRate.R1X);
            sendMessage(skipResponse);
            this.handler.performSkip(steps);
        } else {
            CNCMessage skipResponse = CNCMessageBuilder.createPlayStateResponse(cncMessage, CNCPlayerState.UNCHANGED_NOK, CNCRate.R1X);
            sendMessage(skipResponse);
        }
    }

    private void handlePlayAllowed(CNCMessage message) throws CNCMessageComposerException {
        // The reply is sent before play is marked allowed and the handler is notified.
        CNCMessage playAllowedResponse = CNCMessageBuilder.createEmptyResponse(message);
        sendMessage(playAllowedResponse);

        this.audioStateMachine.setPlayAllowed(true);
        this.handler.onPlayAllowed();
    }

    private void handlePlayMode(CNCMessage message) throws CNCMessageComposerException {
        CNCPayload payload = message.getPayload();
        CNCRepeatScope repeatScope = CNCRepeatScope.fromValue(payload.getString("repeatScope"));
        boolean randomMode = payload.getBoolean("randomMode");
        this.handler.onPlayModeUpdate(repeatScope, randomMode);
        // The response echoes the parsed repeat scope and random flag after the handler has
        // applied them.
        sendMessage(CNCMessageBuilder.createPlayModeResponse(message, repeatScope, randomMode));
    }

    private void handleTrackEndAcknowledged(CNCMessage message) throws CNCMessageComposerException {
        this.handler.onTrackEnd();
        sendMessage(CNCMessageBuilder.createEmptyResponse(message));
    }

    /**
     * Owns the listening socket and the current client connection, reading on its own thread while
     * other threads may write through sendMessage.
     */
    private static class CNCServerThread extends Thread {

        private InputStream inputStream;

        /**
         * The volatile fields are written on the server thread and read by stopThread and
         * sendMessage from other threads.
         */
        private volatile OutputStream outputStream;

        private CNCServer server;

        private ServerSocket serverSocket;

        private volatile Socket clientSocket;

        /**
         * Checked by both loops in run, and cleared by stopThread before it closes the sockets.
         */
        private volatile boolean running;

        public CNCServerThread(CNCServer server) throws IOException {
            super("CNCServerThread");

            this.server = server;
            // Port 0 lets the system choose a free port at construction, so getPort works as soon
            // as start() returns; a bind failure comes out of start() as an IOException.
            this.serverSocket = new ServerSocket(0);
            this.running = true;
        }

        public int getPort() {
            return this.serverSocket.getLocalPort();
        }

        public void stopThread() throws IOException {
            // Clearing running first makes the exceptions caused by the closes below end both
            // loops without an IOException log.
            this.running = false;
            this.interrupt();
            // Closing the listening socket unblocks accept, and closing the client socket unblocks
            // a parse that is waiting for input.
            this.serverSocket.close();
            // The volatile field is read once, so the null check and the close act on the same
            // socket.
            Socket clientSocket = this.clientSocket;
            if (clientSocket != null) {
                this.closeSilent(clientSocket);
            }
        }

        @Override
        public void run() {
            while (running) {
                L.d("Waiting for incoming connection on port " + serverSocket.getLocalPort());

                Socket socket = null;
                try {

                    // Blocks until a client connects; no further connection is accepted until this
                    // one ends.
                    socket = this.serverSocket.accept();
                    this.clientSocket = socket;
                    this.inputStream = socket.getInputStream();
                    this.outputStream = new BufferedOutputStream(socket.getOutputStream());

                    this.server.onConnected();

                    // Reads until a read or parse fails, or until running is cleared.
                    while (this.running) {
                        CNCMessage message = CNCMessageParser.parse(this.inputStream);
                        this.server.onMessageReceived(message);
                    }

                } catch (IOException e) {
                    // After stopThread this IOException is expected, so it is logged only while
                    // still running.
                    if (this.running) {
                        L.i(e, "IOException during processing messages. Waiting for new connection.");
                    }
                } catch (CNCMessageParserException e) {
                    L.i(e, "CNCMessageParserException during processing messages. Waiting for new connection.");
                } finally {
                    // The client socket is closed whether the read loop ended on an error or on a
                    // stop.
                    if (socket != null) {
                        this.closeSilent(socket);
                    }
                }

                this.server.onDisconnected();
            }
        }

        private void closeSilent(Socket socket) {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }

        public synchronized void sendMessage(CNCMessage message) {
            // outputStream is set only in run after accept, so a message sent before any client
            // has connected throws here.
            if (this.outputStream == null) {
                throw new IllegalStateException("No client connected");
            }

            try {
                long start = System.currentTimeMillis();
                CNCMessageComposer.compose(this.outputStream, message);
                long took = System.currentTimeMillis() - start;
                // The time measured covers composing and writing the whole message.
                if (took > SENDING_TOLERANCE_MS) {
                    L.w("\u2602 (BAD NETWORK) Sending message took %d ms (Tolerance: %d ms)", took, SENDING_TOLERANCE_MS);
                }
            } catch (CNCMessageComposerException e) {
                // Closing the socket's streams closes the socket, so the read blocked in run fails
                // and the thread goes back to accept a new connection.
                L.w(e, "Sending message failed. Closing streams.");
                IOUtils.closeSilently(this.inputStream);
                IOUtils.closeSilently(this.outputStream);
            }
        }

    }

    /**
     * The callbacks run on the server thread; onSeek's returned state and isSkipPossible decide
     * the replies sent back.
     */
    public interface CNCServerHandler {

        void onConnect();

        void onDisconnect();

        void onSyncStart();

        void onSyncStop();

        CNCPlayerState onSeek(CNCRate seekRate, String seekDirection, int fromPosition);

        boolean isSkipPossible(int steps);

        void performSkip(int steps);

        void onPlayAllowed();

        void onResume();

        void onStop();

        void onPlayModeUpdate(CNCRepeatScope repeatScope, boolean randomMode);

        void onTrackEnd();

    }

}
