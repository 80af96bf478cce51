/*
 * A singleton that registers itself with the event manager when it is built, and produces a
 * MediaObjectChangedEvent carrying its current media object.
 */
package de.evrirel.sdk.utility.media;

import com.squareup.otto.Produce;

import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.event.MediaObjectChangedEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MediaObjectManager {

    @Inject
    protected
    EventManager mEventManager;

    private MediaObject mMediaObject;

    @Inject
    protected MediaObjectManager(EventManager pEventManager) {
        pEventManager.register(this);
    }

    /**
     * Otto calls producers to give new subscribers an initial value; the event may carry null.
     */
    @Produce
    public MediaObjectChangedEvent produceMediaObjectChangedEvent() {

        return new MediaObjectChangedEvent(mMediaObject);
    }


}
