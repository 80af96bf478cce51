package de.evrirel.sdk.utility.event;

import de.evrirel.sdk.utility.MediaConnectionState;
import de.evrirel.sdk.utility.MediaConnectionStateType;

import java.util.HashMap;

/**
 * Event that is broadcast on a change of the {@link MediaConnectionState}.
 * <p>
 * The event can be registered at the {@link EventManager} like this:
 *
 * <pre>
 * mEventManager.register(this);
 * </pre>
 *
 */
public class ConnectionStateChangedEvent {
	/**
	 * One state per connection type.
	 */
	private HashMap<MediaConnectionStateType, MediaConnectionState> mCurrentConnectionStateMap;

	/**
	 * Constructor.
	 *
	 * @param pCurrentConnectionStateMap
	 *            A map of the current {@link MediaConnectionState}.
	 */
	public ConnectionStateChangedEvent(HashMap<MediaConnectionStateType, MediaConnectionState> pCurrentConnectionStateMap) {
		// The caller's map is stored as is, so later changes to it show up in this event.
		mCurrentConnectionStateMap = pCurrentConnectionStateMap;
	}
}
