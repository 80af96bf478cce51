package de.evrirel.rhmi.client;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import de.evrirel.rhmi.client.remote.IRemoteApplication;
import de.evrirel.rhmi.client.remote.IRemoteApplicationHost;
import de.evrirel.rhmi.client.response.RHMIResponse;
import de.evrirel.rhmi.client.routing.Handles;
import de.evrirel.rhmi.client.vehicle.Vehicle;
import de.evrirel.rhmi.client.vehicle.VehicleData;
import de.evrirel.sdk.utility.injection.InjectionService;
import de.evrirel.sdk.utility.logger.L;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * Base class for user applications
 *
 */
public abstract class RHMIApplication extends InjectionService {
    /**
     * Application requires permission to read vehicle data
     */
    public static final String PERMISSION_READ_VEHICLE_DATA = "de.evrirel.rhmi.permission.READ_VEHICLE_DATA";

    private HashMap<String, Method> mResourceMap;
    /**
     * Set by the host in handleInitialization and null until then; notifyMediaUsage and the
     * subscribe methods depend on it being set.
     */
    private IRemoteApplicationHost mApplicationHost;
    private Vehicle vehicle;

    /**
     * Called whenever vehicle data has been received
     *
     * @param data Vehicle data key
     * @param value Value for vehicle data key
     */
    public void onVehicleDataReceived(VehicleData data, String value) {
        L.d("Received unhandled vehicle data: %s=%s", data.getKey(), value);
    }

    /**
     * Called whenever the RHMI is initialized. The connected vehicle is specified by
     * the passed parameter. Override this method to perform additional work on startup
     *
     * @param vehicle Vehicle that this application is initialized for.
     */
    public void onInitialized(Vehicle vehicle) {
    }

    /**
     * Returns the vehicle this application is currently active for
     *
     * @return Vehicle
     */
    public Vehicle getVehicle() {
        return vehicle;
    }

    /**
     * Automatically called during creation of the application
     */
    @Override
    @SuppressWarnings("unchecked")
	public void onCreate() {
        super.onCreate();

        // create resource map
        mResourceMap = new HashMap<>();

        // getMethods() returns only public methods, inherited ones included, so a @Handles method
        // must be public to be routed. If two methods declare the same path, the later put wins,
        // and getMethods() has no fixed order.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Handles.class)) {
                Handles annotation = method.getAnnotation(Handles.class);
                // The annotation value is appended with no separator, so it needs its own leading
                // "/". With package "com.example", class "com.example.App" and
                // @Handles("/status"), the key is "/com.example!com.example.App/status".
                mResourceMap.put(getBaseUri() + annotation.value(), method);
            }
        }
    }

    /**
     * Retrieves the application Id
     *
     * @return The application id
     */
    private final String getApplicationId() {
        // "!" joins the package name and the class name, so two RHMIApplication classes in one
        // package get different ids and base URIs.
        return getPackageName() + "!" + getClass().getName();
    }

    /**
     * Retrieves the base URI for this application
     *
     * @return The base URI
     */
    private String getBaseUri() {
        return "/" + getApplicationId();
    }

    /*
     * This is the server-side binder that represents the RHMI application.
     */
    private final IRemoteApplication.Stub mBinder = new IRemoteApplication.Stub() {
        // The host is stored before onInitialized runs, so subscribeToVehicleData can already be
        // called from inside onInitialized.
        @Override
        public void handleInitialization(IRemoteApplicationHost service, Vehicle vehicle) throws RemoteException {
            mApplicationHost = service;
            RHMIApplication.this.vehicle = vehicle;
            onInitialized(vehicle);
        }

        @Override
        public void handleVehicleData(String key, String value) throws RemoteException {
            VehicleData data = VehicleData.getByKey(key);
            onVehicleDataReceived(data, value);
        }

        @Override
        public RHMIResponse handleRequest(String pTarget, Bundle pParams) throws RemoteException {
            // first check for automatically routed resource
            Method method = null;
            Object[] methodParameters = null;

            // An exact path match always wins over "%" patterns. A fixed handler receives only the
            // Bundle.
            if (mResourceMap.containsKey(pTarget)) {
                methodParameters = new Object[] { pParams };
                method = mResourceMap.get(pTarget);
            } else {
                // try to match variable URLs
                for (String handledResource : mResourceMap.keySet()) {
                    if (!matches(handledResource, pTarget)) {
                        continue;
                    }

                    method = mResourceMap.get(handledResource);

                    Class<?>[] types = method.getParameterTypes();
                    String[] parametersFromTarget = getParametersFromTarget(handledResource, pTarget);

                    methodParameters = new Object[parametersFromTarget.length + 1];
                    methodParameters[0] = pParams;

                    // The parameter count must be exactly 1 + the number of "%" segments. This
                    // exception is thrown outside the try block, so it propagates from
                    // handleRequest and does not become a 500 response. Conversion errors below
                    // become a 500 response.
                    if (types.length != parametersFromTarget.length + 1) {
                        throw new RuntimeException(String.format(
                                "Number of method parameters of method %s does not match the number of variable URL components extracted from target %s using resource handlder %s",
                                method.toString(), pTarget, handledResource));
                    }

                    try {
                    for (int i = 1; i <= parametersFromTarget.length; i++) {
                        String value = parametersFromTarget[i - 1];
                        // Only primitive int, float, long, double and boolean, plus String, are
                        // converted. A boxed type such as Integer.class falls through to the final
                        // else.
                        if (types[i].equals(Integer.TYPE)) {
                            methodParameters[i] = Integer.parseInt(value);
                        } else if (types[i].equals(String.class)) {
                            methodParameters[i] = value;
                        } else if (types[i].equals(Boolean.TYPE)) {
                            // The comparison ignores case, so "TRUE" and "False" are accepted. Any
                            // other text throws.
                            if (value.equalsIgnoreCase("true")) {
                                methodParameters[i] = true;
                            } else if (value.equalsIgnoreCase("false")) {
                                methodParameters[i] = false;
                            } else {
                                throw new RuntimeException(String.format("Variable URL element in position %s was expected as boolean, is: %s", i, value));
                            }
                        } else if (types[i].equals(Float.TYPE)) {
                            methodParameters[i] = Float.parseFloat(value);
                        } else if (types[i].equals(Long.TYPE)) {
                            methodParameters[i] = Long.parseLong(value);
                        } else if (types[i].equals(Double.TYPE)) {
                            methodParameters[i] = Double.parseDouble(value);
                        } else {
                            throw new RuntimeException(String.format("Couldn't match type to: %s. Should be %s", value, types[i].getName()));
                        }

                    }
                    } catch (RuntimeException e) {
                        L.e(e, "Variable URL element could not be converted");
                        return new RHMIResponse(500, "text/plain", "something went wrong.".getBytes());
                    }
                }
            }

            RHMIResponse response;
            // method is null only when neither an exact path nor a pattern matched. Such requests
            // go to the abstract handleRequest.
            if (method != null) {
                try {
                    // The result is cast to RHMIResponse, so handlers are expected to return one.
                    // Exceptions thrown inside a handler arrive wrapped in
                    // InvocationTargetException and become a 500 response.
                    response = (RHMIResponse) method.invoke(RHMIApplication.this, methodParameters);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    response = new RHMIResponse(500, "text/plain", "something went wrong.".getBytes());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    response = new RHMIResponse(500, "text/plain", "something went wrong.".getBytes());
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    response = new RHMIResponse(500, "text/plain", "something went wrong.".getBytes());
                }
            } else {
            	try {
            		response = RHMIApplication.this.handleRequest(pTarget, pParams);
            	} catch (Throwable throwable) {
            		L.e(throwable, "Application returned with error");
            		response = new RHMIResponse(500, "text/plain", "Something went wrong".getBytes());
            	}
            }

            return response;
        }
    };

    @Override
    public final IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Called when a http-like request was made to a URL starting with this application
     * and no annotated handler method matches it.
     *
     * @param pTarget
     *            The resource path that was requested
     * @param pParams
     *            The parameters that were passed to the request
     *
     * @return RHMIResponse containing status code, mime-type and raw data of the response.
     */
    public abstract RHMIResponse handleRequest(String pTarget, Bundle pParams);

    /**
     * Notifies the RHMI service about media usage by this application
     *
     * @param mediaActive Application indicates media usage
     */
    public void notifyMediaUsage(boolean mediaActive) {
        try {
            // Before initialization this does nothing and reports nothing.
            if (mApplicationHost != null) {
                mApplicationHost.notifyMediaUsage(mediaActive);
            }
        } catch (RemoteException pException) {
            L.w(pException, "Unable to notify RHMI service about media usage due to RemoteException");
        }
    }

    /**
     * Subscribes to updates of vehicle data with the specified minimum interval.
     * Call this method only from {@link #onInitialized(Vehicle)} or later.
     *
     * @param interval Minimum interval to receive updates in
     * @param vehicleData Vehicle data to subscribe to
     * @throws OperationFailedException Operation failed
     */
    public void subscribeToVehicleData(int interval, VehicleData... vehicleData) throws OperationFailedException {
        // The permission check runs before the initialization check. A missing permission
        // therefore throws SecurityException even before onInitialized.
        assertHasPermissionToReadVehicleData();

        if (mApplicationHost == null) {
            throw new IllegalArgumentException("Application is not initialized. Call this method from onInitialized().");
        }

        try {
            // Keys are subscribed one at a time. If a RemoteException occurs, the loop stops, and
            // keys handled before the failing one stay subscribed.
            for (VehicleData data : vehicleData) {
                mApplicationHost.subscribe(data.getKey(), interval);
            }
        } catch (RemoteException pException) {
            throw new OperationFailedException(pException, "Subscribe failed remotely");
        }
    }

    /**
     * Unsubscribes from updates of the specified vehicle data.
     * Call this method only after {@link #onInitialized(Vehicle)} has been called
     *
     * @param vehicleData Vehicle data to unsubscribe from
     * @throws OperationFailedException Operation failed
     */
    public void unsubscribeFromVehicleData(VehicleData... vehicleData) throws OperationFailedException {
        assertHasPermissionToReadVehicleData();

        if (mApplicationHost == null) {
            throw new IllegalArgumentException("Application is not initialized. Call this method after onInitialized() has been called.");
        }

        try {
            // As in subscribe: on a RemoteException, keys handled before the failure are already
            // unsubscribed.
            for (VehicleData data : vehicleData) {
                mApplicationHost.unsubscribe(data.getKey());
            }
        } catch (RemoteException pException) {
            throw new OperationFailedException(pException, "Unsubscribe failed remotely");
        }
    }

    /**
     * Cancels all updates from all vehicle data subscriptions for this application
     *
     * @throws OperationFailedException Operation failed
     */
    public void unsubscribeFromAllVehicleData() throws OperationFailedException {
        assertHasPermissionToReadVehicleData();

        try {
            mApplicationHost.unsubscribeAll();
        } catch (RemoteException pException) {
            throw new OperationFailedException(pException, "Unsubscribe failed remotely");
        }
    }

    /**
     * Requests the specified vehicle data once.
     *
     * @param vehicleData Vehicle data
     * @throws OperationFailedException Operation failed
     */
    public void requestVehicleDataOnce(VehicleData... vehicleData) throws OperationFailedException {
        assertHasPermissionToReadVehicleData();

        try {
            for (VehicleData data : vehicleData) {
                mApplicationHost.requestOnce(data.getKey());
            }
        } catch (RemoteException pException) {
            throw new OperationFailedException(pException, "Requesting vehicle data failed remotely");
        }
    }

    /**
     * Retrieves the available {@link VehicleData} for the currently connected vehicle
     * It will also contain the minimal possible update interval for each of the corresponding signals.
     *
     * @throws OperationFailedException Operation failed
     */
    public Map<VehicleData, Integer> getAvailableValuesWithMinimumInterval() throws OperationFailedException {
        assertHasPermissionToReadVehicleData();

        try {
            Map<VehicleData, Integer> availableValues = new HashMap<>();
            // The host's Bundle maps each key to its minimum update interval as an int. Keys with
            // no matching VehicleData are left out of the result.
            Bundle bundle = mApplicationHost.getAvailableValues();
            for (String key : bundle.keySet()) {
                VehicleData data = VehicleData.getByKey(key);
                if (data != null) {
                    availableValues.put(data, bundle.getInt(key));
                }
            }
            return availableValues;
        } catch (RemoteException pException) {
            throw new OperationFailedException(pException, "Getting available values failed");
        }
    }

    private void assertHasPermissionToReadVehicleData() {
        // Checks whether this app's own package holds the permission, through PackageManager.
        boolean allowed = getPackageManager().checkPermission(PERMISSION_READ_VEHICLE_DATA, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (!allowed) {
            SecurityException pException = new SecurityException("Application has not required permission: " + PERMISSION_READ_VEHICLE_DATA);
            L.e(pException, "Required permission missing");
            throw pException;
        }
    }

    /**
     * Retrieves the available {@link VehicleData} for the currently connected vehicle
     *
     * @throws OperationFailedException Operation failed
     */
    public Set<VehicleData> getAvailableValues() throws OperationFailedException {
        // The key set comes from a map built new on each call, so every call asks the host again.
        return getAvailableValuesWithMinimumInterval().keySet();
    }

    private boolean matches(String mHandledResource, String pTarget) {
        // A leading "/" gives an empty first element; trailing empty strings are kept (-1), so a
        // last "%" matches an empty last segment. Segment counts must be equal; "%" matches
        // exactly one segment, even an empty one.
        String[] resourceParts = mHandledResource.split("/", -1);
        String[] targetParts = pTarget.split("/", -1);
        if (resourceParts.length != targetParts.length) {
            return false;
        }

        for (int i = 0; i < resourceParts.length; i++) {
            // Literal segments are compared case-sensitively.
            if (!resourceParts[i].equals(targetParts[i]) && !resourceParts[i].equals("%")) {
                return false;
            }
        }

        return true;
    }

    /**
     * Relies on matches() having returned true for the same pair, so targetParts has an entry at
     * every "%" index.
     */
    private String[] getParametersFromTarget(String mHandledResource, String pTarget) {
        // locate variable URLs

        String resourceParts[] = mHandledResource.split("/", -1);
        String targetParts[] = pTarget.split("/", -1);
        LinkedList<String> params = new LinkedList<>();
        for (int i = 0; i < resourceParts.length; i++) {
            if (resourceParts[i].equals("%")) {
                params.add(targetParts[i]);
            }
        }
        String[] paramsArray = new String[params.size()];
        return params.toArray(paramsArray);
    }

    /**
     * Exception if operations did not succeed remotely
     *
     */
    public static class OperationFailedException extends Exception {
        public OperationFailedException(Exception pException, String pMessage) {
            super(pMessage, pException);
        }
    }
}
