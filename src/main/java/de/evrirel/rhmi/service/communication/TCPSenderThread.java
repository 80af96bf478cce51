package de.evrirel.rhmi.service.communication;

import de.evrirel.rhmi.service.RHMIConnection;
import de.evrirel.sdk.utility.logger.L;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

public class TCPSenderThread extends Thread {
    private RHMIConnection mConnection;
    private Socket mActiveSocket;
    private LinkedBlockingQueue<String> mPacketQueue = new LinkedBlockingQueue<String>();

    public TCPSenderThread(RHMIConnection pConnection, Socket pActiveSocket) {
        this.mConnection = pConnection;
        this.mActiveSocket = pActiveSocket;
    }

    /**
     * Processes a sending queue that buffers incoming packets, as the outgoing messages may not overlap on the same socket!
     */
    @Override
    public void run() {
        while (mConnection.isConnected()) {
            try {
                // Send scheduled packets through the TCP channel
                String packet = mPacketQueue.take();
                // Special packet indicating shutdown
                if (packet.equals("TCP_CONNECTION_SHUTDOWN")) {
                    break;
                }
                mActiveSocket.getOutputStream().write(packet.getBytes());
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                mConnection.signalTCPConnectionFailed();
                L.w("TCP Connection failed: %s");
            }
        }
        L.d("TCPSenderThread exiting.");
    }

    /**
     * Adds a packet to the queue of packets to send.
     *
     * @param pPacket the packet to send
     */
    public void schedulePacketForSending(String pPacket) {
        mPacketQueue.add(pPacket);
    }
}
