package de.evrirel.sdk.utility.event;

import java.util.Arrays;

/**
 * Event that is broadcast on a change of the user.
 * <p>
 * The event can be registered at the {@link EventManager} like this:
 *
 * <pre>
 * mEventManager.register(this);
 * </pre>
 *
 */
public class UserEvent {
    private final String mUserDescription;
    private final String[] mVehicleDescription;
    private final String mPairingCode;

    /**
     * Constructor.
     */
    public UserEvent() {
        this(null, null, null);
    }

    /**
     * Constructor.
     *
     * @param pUserDescription      A short description of the current user. Can be null if the user is not logged in
     * @param pVehicleDescription   An array of strings describing the vehicle. Can be null if no vehicle is selected
     * @param pParingCode           The pairing code.
     */
    public UserEvent(final String pUserDescription, final String[] pVehicleDescription, final String pParingCode) {
        this.mUserDescription = pUserDescription;
        this.mVehicleDescription = pVehicleDescription;
        this.mPairingCode = pParingCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName());

        sb.append(" {");
        // Only state C prints details; state B also prints "Logged Out". The pairing code is never
        // printed.
        if (isLoggedIn()) {
            sb.append("mUserDescription = " + mUserDescription);
            sb.append(", ");
            sb.append("mVehicleDescription = " + Arrays.toString(mVehicleDescription));
        } else {
            sb.append("Logged Out");
        }
        sb.append("}");

        return sb.toString();
    }

    /**
     * Returns whether the user is logged in with a selected vehicle.
     * 
     * @return True if the current user is logged in and a vehicle is selected
     */
    public boolean isLoggedIn() {
        // getState never returns null, so equals is safe here.
        return getState().equals(State.C_USER_AND_VEHICLE_SELECTED);
    }

    /**
     * Returns the current logged in state of the user.
     * 
     * @return The {@link State}
     */
    public State getState() {
        // The user description decides first: null means logged out even when a vehicle array is
        // given. Otherwise a null vehicle array gives state B.
        return mUserDescription == null ? State.A_LOGGED_OUT : mVehicleDescription == null ? State.B_USER_WITHOUT_VEHICLE_SELECTED : State.C_USER_AND_VEHICLE_SELECTED;
    }

    /**
     * State of the currently logged in user.
     * 
     */
    public enum State {
        /** Logged out */
        A_LOGGED_OUT,

        /** Logged in but vehicle not selected */
        B_USER_WITHOUT_VEHICLE_SELECTED,

        /** Logged in and vehicle selected */
        C_USER_AND_VEHICLE_SELECTED;
    }
}
