/*
 * Runs one TCP session with a vehicle on its own thread: run() starts a sender and a receiver
 * thread on the shared socket, and handlePacket is the entry point for each received packet. The
 * session moves through a Diffie–Hellman key agreement and a repeated info packet to an encrypted
 * state, after which send() encrypts every outgoing packet. Once the vehicle is known, the
 * connection sends auth credentials, subscribes according to the vehicle's value list, forwards
 * delivered data to the shared VehicleDataSubscriptionManager and periodically resends the app
 * list subscription. Event-bus handlers turn subscription changes into subscribe and unsubscribe
 * packets, and closeConnection tears the session down.
 */
package de.evrirel.rhmi.service;

import android.content.Intent;

import com.squareup.otto.Subscribe;

import de.evrirel.rhmi.client.vehicle.Vehicle;
import de.evrirel.rhmi.client.vehicle.VehicleData;
import de.evrirel.rhmi.service.apps.RHMIApplicationManager;
import de.evrirel.rhmi.service.communication.TCPReceiverThread;
import de.evrirel.rhmi.service.communication.TCPSenderThread;
import de.evrirel.rhmi.service.communication.crypto.CryptMessage;
import de.evrirel.rhmi.service.httpserver.RHMIWebServer;
import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.injection.DaggerHelper;
import de.evrirel.sdk.utility.logger.L;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a TCP connection to a Vehicle.
 * Parses packets received from the vehicle and sends packets to it.
 *
 */
public class RHMIConnection extends Thread {

    /**
     * Filled by DaggerHelper.inject in the constructor; supplies the auto-login switch and the
     * optional authenticator.
     */
    @Inject
	protected IRemoteHMIConfig config;

    @Inject
    protected EventManager eventManager;

    /**
     * Timer period in run(): the subscribe packet is tried right away and then every ten seconds,
     * but is only sent once a vehicle is known.
     */
    private static final int SUBSCRIBE_PACKET_WAIT_TIME_MS = 10000;

    /**
     * Values of the "type" field inside the REMOTEHMI object that handlePacket dispatches on; any
     * other type raises InvalidObjectException.
     */
    public static final String MESSAGE_TYPE_INFO = "info";
    public static final String MESSAGE_TYPE_KEY_AGREEMENT = "keyAgreement";
    public static final String MESSAGE_TYPE_RESPONSE_DATA = "responseData";
    public static final String MESSAGE_TYPE_DELIVER_DATA = "deliverData";
    public static final String MESSAGE_TYPE_AVAILABLE_VALUES = "sendAvailableValues";
    public static final String MESSAGE_TYPE_AUTH_RESULT = "sendAuthResult";

    /**
     * Created in run(); send() assumes run() has already created it, while closeConnection checks
     * it for null.
     */
    private TCPSenderThread mTCPSenderThread;
    private RHMIService mService;
    private Socket mSocket;

    /**
     * Created by the keyAgreement branch of handlePacket; decrypt() refuses to work until it
     * exists.
     */
    private CryptMessage mCrypto;

    // The first received info packet, compared with the second one to confirm encryption
	private String mInfoPacket;

    /**
     * Taken from the service; it stores the values the vehicle offers and the client
     * subscriptions, and received data is handed to it for dispatch.
     */
    private VehicleDataSubscriptionManager mSubscriptionManager;

    /**
     * This marks, if the TCP Connection is established from both sides (key was exchanged from both sides)
     */
    private boolean mSessionEncrypted;
    /**
     * Set true on construction and false by closeConnection or by an interrupted join in run();
     * isConnected() reports it.
     */
    private boolean mConnectionAlive = false;

    /**
     * Queued into the sender thread by closeConnection in place of a real packet.
     */
    public static final String SIGNAL_SHUTDOWN_PACKET = "TCP_CONNECTION_SHUTDOWN";

    /**
     * The currently connected vehicle
     */
    private Vehicle vehicle;

    /**
     * Broadcast action sent for each latitude or longitude value received; the extra key is the
     * VehicleData name and the extra value is its string form.
     */
    public static final String VEHICLE_LOCATION_UPDATED = "RHMI_VEHICLE_LOCATION_UPDATED";

    /**
     * Same string as Manifest.permission.READ_VEHICLE_DATA; receivers of the location broadcast
     * must hold it.
     */
    public static final String READ_VEHICLE_DATA_PERMISSION = "de.evrirel.rhmi.permission.READ_VEHICLE_DATA";

    /**
     * Constructor
     * @param pSocket
     */
    public RHMIConnection(RHMIService service, Socket pSocket) {
        // The thread name carries the peer address, so logs from parallel connections can be told
        // apart.
        super(String.format("RHMIConnection/%s", pSocket.getInetAddress().toString()));

        // Injection must come before run() or any event, because config and eventManager are used
        // there.
        DaggerHelper.inject(service, this);

		mService = service;		
		mSocket = pSocket;
        mConnectionAlive = true;
		
		// Same manager that handlePacket later asks to restore subscriptions through the service
		// getter.
		mSubscriptionManager = service.getSubscriptionManager();
    }
    
    /**
     * Transforms a given JSON String into a protocol package
     * @param pData data to send to vehicle
     * @return a valid Protocol Package
     * @throws JSONException 
     */
    public String buildRHMIPacketTCP(JSONObject pData, boolean pEncrypted) throws JSONException {
        // Wraps the message under a single REMOTEHMI key, the envelope handlePacket unwraps on
        // receipt.
        JSONObject jo = new JSONObject().put("REMOTEHMI", pData);

        String plainJsonString = jo.toString();
        String data = pEncrypted ? encrypt(plainJsonString) : plainJsonString;
        // A null from encrypt() becomes a JSONException, which send() catches and logs, so the
        // message is dropped rather than sent in plain text.
        if (data == null) {
            throw new JSONException("Could not encrypt packet");
        }

        // Content-Length counts bytes in the platform default charset, not characters; for example
        // {"type":"requestAvailableValues"} gives a 47-byte body and the headers Content-Length:47
        // and encrypted:false.
        byte[] bytes = data.getBytes();
        int length = bytes.length;
        
        String contentLengthHeader = "Content-Length:"+length;
        String encryptedHeader = "encrypted:" + pEncrypted;
        
        // Each header line ends with a newline, and a blank line separates the headers from the
        // body.
        return contentLengthHeader+'\n'+encryptedHeader+"\n\n"+data;
    }

    /**
     * Method that runs in this thread
     */
    @Override
	public void run() {
		// Both threads share the socket; the sender must exist before anything calls send().
		mTCPSenderThread = new TCPSenderThread(this, mSocket);

		mTCPSenderThread.start();

        TCPReceiverThread receiverThread = new TCPReceiverThread(this, mSocket);
        receiverThread.start();
		
        // The task runs at a fixed period but sends only after the info handshake has set the
        // vehicle field.
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                if(vehicle != null){
                    sendSubscribe();
                }
            }
        }, 0, SUBSCRIBE_PACKET_WAIT_TIME_MS);
		
        // Registration happens after the I/O threads start, so bus events posted earlier are not
        // seen by this connection.
        eventManager.register(this);
        L.i("Registered to bus of subscription manager");

		// Blocks for the life of the session, first until the receiver thread ends and then the
		// sender; the timer is cancelled only after both have returned.
		try {
			receiverThread.join();
			mTCPSenderThread.join();
            t.cancel();
		} catch (InterruptedException e) {
            // An interrupt while waiting marks the connection dead; the bus registration is still
            // removed below.
            mConnectionAlive = false;
            e.printStackTrace();
		}
		
        L.i("Unregistered from bus of subscription manager");
        eventManager.unregister(this);

    }

    /**
     * Always unsubscribes first, then resubscribes with the interval
     * getSmallestSubscriptionInterval returns, so a changed interval replaces the old one. It is
     * synchronized so this packet pair cannot interleave with onDataRequested.
     */
    @Subscribe
    synchronized public void onSubscriptionUpdated(VehicleDataSubscriptionManager.DataSubscriptionUpdatedEvent event){
        L.d("Subscription updated for %s", event.data);
		
        unsubscribe(event.data);
        if (mSubscriptionManager.hasSubscription(event.data)) {
            int interval = mSubscriptionManager.getSmallestSubscriptionInterval(event.data);
            subscribe(event.data, interval);
        } else {
            L.d("No subscription for %s anymore.", event.data);
        }
    }

    /**
     * Sends a single requestData packet for the value, synchronized with onSubscriptionUpdated.
     */
    @Subscribe
    synchronized public void onDataRequested(VehicleDataSubscriptionManager.DataOnetimeRequestEvent event){
        requestData(event.data);
    }

    /**
     * A changed application list is announced by resending subscribe, which carries the current
     * list checksum.
     */
    @Subscribe
    public void onApplicationListUpdated(RHMIApplicationManager.ApplicationListUpdatedEvent event){
        L.d("onApplicationListUpdated()");
        sendSubscribe();
    }

    /**
     * Packet form {"type":"unsubscribeData","params":["key"]}; a JSONException is treated as
     * impossible and rethrown as an AssertionError to the caller.
     */
    private void unsubscribe(VehicleData data) {
        L.d("Unsubscribe from %s", data);
        try {
            JSONObject json = new JSONObject();
            json.put("type", "unsubscribeData");
            JSONArray params = new JSONArray();
            params.put(data.getKey());
            json.put("params", params);
            send(json);
        } catch (JSONException e){
            AssertionError error = new AssertionError("Should not happen: JSONException during building simple object");
            error.initCause(e);
            throw error;
        }
    }

    /**
     * Packet form {"type":"subscribeData","params":{"key":interval}}, with one key per packet.
     */
    private void subscribe(VehicleData data, int interval) {
        L.d("Subscribing to %s with interval %s", data, interval);
        try {
            JSONObject json = new JSONObject();
            json.put("type", "subscribeData");
            JSONObject params = new JSONObject();
            params.put(data.getKey(), interval);
            json.put("params", params);
            send(json);
        } catch (JSONException e){
            AssertionError error = new AssertionError("Should not happen: JSONException during building simple object");
            error.initCause(e);
            throw error;
        }
    }
	
	/**
	 * Same array form as unsubscribe, with type requestData.
	 */
	private void requestData(VehicleData data) {
        L.d("Requesting data for %s", data);
		try {
			JSONObject json = new JSONObject();
			json.put("type", "requestData");
			JSONArray params = new JSONArray();
			params.put(data.getKey());
			json.put("params", params);
			send(json);
		} catch (JSONException e){
			AssertionError error = new AssertionError("Should not happen: JSONException during building simple object");
			error.initCause(e);
			throw error;
		}
	}

	/**
	 * Carries no params; the list of values is consumed by handlePacket's sendAvailableValues
	 * branch.
	 */
	private void requestAvailableValues() {
        L.d("Requesting available values");
		try {
			JSONObject json = new JSONObject();
			json.put("type", "requestAvailableValues");
			send(json);
		} catch (JSONException e){
			AssertionError error = new AssertionError("Should not happen: JSONException during building simple object");
			error.initCause(e);
			throw error;
		}
	}

    /**
     * Handle an incoming packet.
     * Can parse: info, keyAgreement, sendAvailableValues, responseData, deliverData and sendAuthResult.
     *
     * @param packet String to parse and handle
     * @throws java.security.GeneralSecurityException
     * @throws org.json.JSONException
     */
    public void handlePacket(String packet) throws GeneralSecurityException, JSONException, InvalidObjectException {
        L.v("Handling incoming packet: " + packet);
        // Each packet must be a JSON object with a REMOTEHMI object holding a type string;
        // otherwise a JSONException goes to the caller.
        JSONObject fullJsonPacket = new JSONObject(packet);
        JSONObject content = fullJsonPacket.getJSONObject("REMOTEHMI");
        String type = content.getString("type");

        if (type.equals(MESSAGE_TYPE_INFO)) {
            if (mInfoPacket == null) {
                // if no Info Packet received so far, save it
                mInfoPacket = packet;
            } else {
                // second info packet must match the first one
                if(packet.equals(mInfoPacket)) {
                    // From here on send() encrypts, and this comes before onConnectedToVehicle so
                    // the credentials and all later packets go out encrypted.
                    setSessionEncrypted(true);
                    L.d("Session successfully encrypted!");

                    // The local vehicle shadows the field, which is assigned only after the
                    // connect callbacks and the value request, so the subscribe timer and
                    // onAuthenticatorEvent stay idle until then.
                    Vehicle vehicle = Vehicle.fromInfoPacket(content);
                    onConnectedToVehicle(vehicle);

                    requestAvailableValues();
                    this.vehicle = vehicle;
                } else {
                    // On a mismatch the stored first copy is kept, so a later info packet is
                    // compared with it again.
                    throw new GeneralSecurityException("Info packet validation failed");
                }
            }
        } else if (type.equals(MESSAGE_TYPE_KEY_AGREEMENT)) {
            // The vehicle supplies prime, generator and its public key; mCrypto first makes this
            // side's public key, then derives the shared secret from the vehicle's dhKey, and only
            // the public value is sent back.
            String root = content.getString("root");
            String dhKey = content.getString("dhKey");
            String prime = content.getString("prime");

            mCrypto = new CryptMessage(prime, root);

            //PHASE 1
            BigInteger pubKey = mCrypto.generatePublicKeyClient();

            //PHASE 2
            mCrypto.generateSecretKeyClient(dhKey);

            //send packet with only shared (aka public) key
            JSONObject jsonPacket = new JSONObject();
            // Sent via send(), so it goes out in plain text as long as the info handshake has not
            // set the session encrypted.
            jsonPacket.put("dhKey", pubKey.toString());
            jsonPacket.put("type", "keyAgreement");

            //Send to receiving end
            send(jsonPacket);
        } else if (type.equals(MESSAGE_TYPE_AVAILABLE_VALUES)) {
            // Order matters: the available values must be stored before subscribeToLatLon reads
            // their minimum intervals and before subscriptions are restored.
            evaluateAvailableValues(content.getJSONObject("params"));

            subscribeToLatLon();

            mService.getSubscriptionManager().restoreSubscriptions();
        } else if (type.equals(MESSAGE_TYPE_RESPONSE_DATA)) {
            // responseData and deliverData carry the same key-to-value params and are handled the
            // same way.
            onVehicleDataReceived(content.getJSONObject("params"));
        } else if (type.equals(MESSAGE_TYPE_DELIVER_DATA)) {
            onVehicleDataReceived(content.getJSONObject("params"));
        } else if (type.equals(MESSAGE_TYPE_AUTH_RESULT)) {
            // A malformed auth result is only logged, unlike other parse errors, which propagate.
            try {
                onAuthResult(content.getInt("createUserState"), content.getInt("loginUserState"));
            } catch (JSONException jsonException) {
                L.e(jsonException, "Could not parse auth result package");
            }
        } else {
            throw new InvalidObjectException("Message Type "+type + " not recognized.");
        }
    }

    /**
     * Location is subscribed whenever the vehicle reports its values, whatever clients asked for,
     * at the minimum interval the vehicle advertised. Earlier lat/lon subscriptions are cleared
     * first, and a value missing from the vehicle's list is skipped.
     */
    private void subscribeToLatLon() {
        L.d("Subscribing to Lat and Lon (connection was established)");
        unsubscribe(VehicleData.CURRENT_LATITUDE);
        unsubscribe(VehicleData.CURRENT_LONGITUDE);

        Integer latitudeInterval = mSubscriptionManager.getAvailableValuesWithMinimumInterval().get(VehicleData.CURRENT_LATITUDE);
        Integer longitudeInterval = mSubscriptionManager.getAvailableValuesWithMinimumInterval().get(VehicleData.CURRENT_LONGITUDE);
        if (latitudeInterval != null) {
            subscribe(VehicleData.CURRENT_LATITUDE, latitudeInterval);
        }
        if (longitudeInterval != null) {
            subscribe(VehicleData.CURRENT_LONGITUDE, longitudeInterval);
        }
    }

    /**
     * Fills a list of all values available in the current vehicle
     * @param params json data
     * @throws JSONException
     */
	private void evaluateAvailableValues(JSONObject params) throws JSONException {
		// Keys VehicleData does not know are skipped, but getInt runs before that check, so each
		// value, known or not, must be an integer, for example {"key":500}.
		Iterator keys = params.keys();
		while(keys.hasNext()){
			String key = (String)keys.next();
			VehicleData data = VehicleData.getByKey(key);
			int interval = params.getInt(key);

			if (data != null) {
				mSubscriptionManager.addAvailableValue(data, interval);
			}
		}
	}
	
	private void onVehicleDataReceived(JSONObject params) throws JSONException {
		Iterator keys = params.keys();
		while(keys.hasNext()){
			String dataKey = (String)keys.next();
			// Values are stringified, so 48.1 becomes "48.1"; keys VehicleData does not know reach
			// dispatchVehicleData as null.
			String value = params.get(dataKey).toString();
			VehicleData vd = VehicleData.getByKey(dataKey);
			
			mSubscriptionManager.dispatchVehicleData(vd, value);
			
			// Location values are also broadcast, one value per intent, restricted to holders of
			// READ_VEHICLE_DATA.
			if(vd == VehicleData.CURRENT_LATITUDE || vd == VehicleData.CURRENT_LONGITUDE) {
				Intent intent = new Intent(VEHICLE_LOCATION_UPDATED);
				intent.putExtra(vd.toString(), value);
				mService.sendBroadcast(intent, READ_VEHICLE_DATA_PERMISSION);
			}
		}
	}

    /**
     * Order after a confirmed handshake: credentials first, then the service callback, then a bus
     * event asking for the application list to be updated for this vehicle.
     */
    private void onConnectedToVehicle(Vehicle vehicle) {
        L.i("Connected to vehicle: %s", vehicle.toString());

        sendAuthCredentials(vehicle);
        mService.onConnectedToVehicle(vehicle);

		eventManager.post(new RHMIApplicationManager.UpdateApplicationListEvent(vehicle));
    }

    /**
     * Covers a login that completes after the vehicle connected: credentials are sent again, but
     * only once the vehicle field is set.
     */
    @Subscribe
    public void onAuthenticatorEvent(IRemoteHMIConfig.AuthenticatorEvent event){
        L.d("onAuthenticatorEvent(isLoggedIn=%b)", event.isLoggedIn());
        if(event.isLoggedIn() && vehicle != null) {
            sendAuthCredentials(vehicle);
        }
    }

    private void sendAuthCredentials(Vehicle vehicle) {
        L.d("sendAuthCredentials()");
        // Credentials go out only when config enables auto-login and provides an authenticator; if
        // either is missing, this only logs.
        boolean autoLogin = config.shouldAutoLogin();
        L.i("AutoLogin, enabled=%b", autoLogin);

        if(!autoLogin){
            L.d("AutoLogin is not enabled. No credentials will be sent.");
        } else {
            final String vin = vehicle.getVIN();

            if(!config.hasAuthenticator()) {
                L.d("No authenticator registered in config");
            } else {
                // The reply arrives through the callback; the final VIN is captured so the message
                // names the vehicle it was requested for, and build errors are only logged.
                config.getAuthenticator().getVehicleData(vin, new IRemoteHMIConfig.IVehicleDataCallback() {
                    public void onVehicleDataReceived(String pairingCode, String portalUser, String portalName) {
                        L.d("Received vehicle data: portalUser=%s, portalName=%s", portalUser, portalName);
                        JSONObject json;
                        try {
                            json = createAuthCredentialsMessage(pairingCode, portalUser, portalName, vin);
                            send(json);
                        } catch (JSONException e) {
                            L.w(e, "Unable to create auth message");
                        }
                    }
                });
            }
        }
    }

    private void onAuthResult(int createUserState, int loginUserState) {
        L.i("onAuthResult(createUserState=%d, loginUserState=%d)", createUserState, loginUserState);
    }

    /**
	 * Builds the message for sending the authentication credentials to the vehicle.
	 * Sends the following values: pairingCode, portalUser, portalName, vin and autoLogin
	 *
	 * @return a JSON Object, that can be sent to the car
	 * @throws org.json.JSONException
	 */
	public JSONObject createAuthCredentialsMessage(String pPairingCode, String pPortalSessionIdentifier,
                                                   String pPortalName, String pActiveVehicleVIN) throws JSONException {

        // The portal session identifier is sent under the key portalUser, and autoLogin is always
        // true.
        JSONObject ret = new JSONObject();
        ret.put("type", "sendAuthCredentials");
        ret.put("pairingCode", pPairingCode);
        ret.put("portalUser", pPortalSessionIdentifier);
        ret.put("portalName", pPortalName);
        ret.put("vin", pActiveVehicleVIN);
        ret.put("autoLogin", true);

        return ret;
    }
    
    /**
     * Read by send() to choose plain or encrypted packets; handlePacket sets it true after the
     * info check.
     */
    public void setSessionEncrypted(boolean pEncrypted) {
        mSessionEncrypted = pEncrypted;
    }

    public boolean isConnected(){
    	return mConnectionAlive;
    }
    
    /**
     * The socket is closed before the shutdown marker is queued, and applications are unbound
     * last; mConnectionAlive drops only if close() does not throw.
     */
    public void closeConnection() throws IOException {
        mSocket.close();
        mConnectionAlive = false;
        
        if (mTCPSenderThread != null) {
        	mTCPSenderThread.schedulePacketForSending(SIGNAL_SHUTDOWN_PACKET);
        }
        
        // when closing the connection, also inform all
        // currently running applications about that!
        mService.unbindApplications();
        
    }
    
    /**
     * Is called by TCP Sender or Receiver thread when, for what reason ever, the socket could not be read or written to
     */
    public void signalTCPConnectionFailed(){
        L.d("TCP connection lost. Active connection shutting down, should begin re-advertising.");

        // Close connection.
        try {
            // Any IOException from closing is printed and swallowed, so the calling thread carries
            // on.
            closeConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /** 
     * Builds the "subscribe" message pointing to the application list. If something is missing (e.g. if there is no web server port), returns null.
     */
    private JSONObject buildSubscribeJSON() {
    	// Both a local address and a positive web server port are required; a null return makes
    	// sendSubscribe send nothing.
    	InetAddress address = mService.getAddressInLocalNetwork();
    	if(address == null) {
    		L.d("No local ip address for building subscribe message");
    		return null;
    	}
    	
    	RHMIWebServer webServer = mService.getWebServer();
    	int port = webServer.getPort();
    	if(port <= 0) {
    		L.d("No webserver port for building subscribe message");
    		return null;
    	}
    	
    	JSONObject json = new JSONObject();
    	try {
    		json.put("type", "subscribe");
    		
    		// The URL points at applist.xml on the local web server and is built from the host
    		// address and port, for example port 8080 gives an address ending in
    		// :8080/applist.xml; the checksum comes from the application manager.
    		String url = "http://"+address.getHostAddress()+":"+webServer.getPort()+"/applist.xml";
    		json.put("url", url);
    		json.put("checksum", mService.getApplicationManager().getApplicationListChecksum());    		
    		
    	} catch (JSONException e){
            AssertionError error = new AssertionError("Should never happen: Broken subscribe JSON");
            error.initCause(e);
            throw error;
    	}
    	return json;
    }

    /**
     * Called by the timer and by onApplicationListUpdated; skipped without a message when
     * buildSubscribeJSON returns null.
     */
    public void sendSubscribe(){
        JSONObject subscribeJSON = buildSubscribeJSON();
        if(subscribeJSON != null)
            send(subscribeJSON);
    }

    /**
     * The encrypted flag is read on each call, so packets queued before the info handshake stay
     * plain and later ones are encrypted; build errors are logged and the message dropped.
     */
    public void send(JSONObject message){
        try {
            if (!mSessionEncrypted) {
                String m = buildRHMIPacketTCP(message, false);
                L.v("Sending message (PLAIN): %s", message);
                mTCPSenderThread.schedulePacketForSending(m);

            } else {
                String m = buildRHMIPacketTCP(message, true);
                L.v("Sending message (ENCRYPTED): %s", message);
                mTCPSenderThread.schedulePacketForSending(m);
            }
        } catch(JSONException e){
            L.e(e, "Unable to create RHMI packet");
        }
    }
    
    public String encrypt(String pMessage) {
        return mCrypto.encrypt(pMessage);
    }
    
    /**
     * Rejects encrypted input that arrives before a keyAgreement packet has created mCrypto.
     */
    public String decrypt(String pMessage) throws GeneralSecurityException {
        if(mCrypto != null) {
            return mCrypto.decrypt(pMessage);
        }
        throw new GeneralSecurityException("Received encrypted packet before encryption was set up!");
    }
}
