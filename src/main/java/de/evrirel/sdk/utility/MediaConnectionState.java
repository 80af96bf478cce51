package de.evrirel.sdk.utility;

/**
 * The possible connection states associated with a {@link MediaConnectionStateType}
 */
public enum MediaConnectionState {
	/**
	 * A type that was never set has no entry, and a lookup then returns null.
	 */
	Connected,
	Disconnected,
    Deactivated
}
