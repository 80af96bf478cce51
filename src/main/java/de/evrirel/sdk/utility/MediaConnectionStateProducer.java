/*
 * Records the latest MediaConnectionState for each MediaConnectionStateType and publishes the
 * whole map through the EventManager. Each setConnectionState call stores the value and then posts
 * a ConnectionStateChangedEvent built from the map. The @Produce method lets the event bus hand
 * that map to subscribers on request. The instance registers itself with the event manager in its
 * constructor.
 */
package de.evrirel.sdk.utility;

import com.squareup.otto.Produce;

import de.evrirel.sdk.utility.event.ConnectionStateChangedEvent;
import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.logger.L;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the connection state per media type and posts it as an event whenever it changes.
 */
@Singleton
public class MediaConnectionStateProducer {

    @Inject
    protected EventManager mEventManager;

    HashMap<MediaConnectionStateType, MediaConnectionState> mCurrentConnectionStateMap = new HashMap<MediaConnectionStateType, MediaConnectionState>();

    @Inject
    public MediaConnectionStateProducer(final EventManager pEventManager) {
        pEventManager.register(this);
    }

    public void setConnectionState(MediaConnectionStateType pTag, MediaConnectionState pConnectionState) {
    	L.d("Connection State Change: %s = %s", pTag, pConnectionState);
        // Setting a type again replaces its earlier state.
        mCurrentConnectionStateMap.put(pTag, pConnectionState);
        sendConnectionChangedEvent(pTag);
    }

    public MediaConnectionState getConnectionStateForTag(MediaConnectionStateType pTag) {
        // Returns null for a type that has never been set.
        return mCurrentConnectionStateMap.get(pTag);
    }

    private void sendConnectionChangedEvent(MediaConnectionStateType pTag) {
        mEventManager.post(new ConnectionStateChangedEvent(mCurrentConnectionStateMap));
    }

    @Produce
    public ConnectionStateChangedEvent produceConnectionStateChangedEvent() {
        return new ConnectionStateChangedEvent(mCurrentConnectionStateMap);
    }

}
