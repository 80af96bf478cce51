/*
 * Stand-in for the car's DNS server on its Wi-Fi, a device: it keeps the
 * addresses the car's DHCP handed out with the clients' host names, answers a PTR question for a
 * leased address with <host>.<domain>. (the car's domain is "mibhigh") and any other question
 * with NXDOMAIN. It listens for UDP on loopback; dnsjava reads the questions and writes the
 * answers. Given another domain it plays the DNS of a home router.
 */
package de.evrirel.car;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.xbill.DNS.DClass;
import org.xbill.DNS.Flags;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.PTRRecord;
import org.xbill.DNS.Rcode;
import org.xbill.DNS.Record;
import org.xbill.DNS.ReverseMap;
import org.xbill.DNS.Section;
import org.xbill.DNS.Type;

public class CarDns {

    private final DatagramSocket socket;
    private final String domain;
    /** Reverse name of each leased address (d.c.b.a.in-addr.arpa.) with the client's full name. */
    private final Map<Name, Name> leases = new ConcurrentHashMap<>();

    public CarDns(String domain) throws IOException {
        this.domain = domain;
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "Car DNS");
        thread.setDaemon(true);
        thread.start();
    }

    /** Records that the DHCP gave the address to the client called host. */
    public void lease(String address, String host) throws IOException {
        leases.put(ReverseMap.fromAddress(address), Name.fromString(host + "." + domain + "."));
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    private void serve() {
        byte[] buffer = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                byte[] answer = answer(new Message(Arrays.copyOf(packet.getData(), packet.getLength())));
                socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
            } catch (IOException e) {
                // a malformed question is dropped; a closed socket ends the loop
            }
        }
    }

    private byte[] answer(Message query) {
        Record question = query.getQuestion();
        Message answer = new Message(query.getHeader().getID());
        answer.getHeader().setFlag(Flags.QR);
        answer.getHeader().setFlag(Flags.AA);
        answer.addRecord(question, Section.QUESTION);
        Name host = question.getType() == Type.PTR ? leases.get(question.getName()) : null;
        if (host != null) {
            answer.addRecord(new PTRRecord(question.getName(), DClass.IN, 3600, host), Section.ANSWER);
        } else {
            answer.getHeader().setRcode(Rcode.NXDOMAIN);
        }
        return answer.toWire();
    }

    public void close() {
        socket.close();
    }
}
