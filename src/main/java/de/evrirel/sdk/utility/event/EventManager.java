/*
 * Wraps one Otto Bus per instance. register, unregister and post pass straight to that bus, so
 * subscribers receive only events posted through the same EventManager.
 */
package de.evrirel.sdk.utility.event;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This class register objects to be updated on certain events.
 *
 */
@Singleton
public class EventManager {
    private Bus mEventBus;

    @Inject
    public EventManager() {
        // ThreadEnforcer.ANY lets callers register and post from any thread.
        mEventBus = new Bus(ThreadEnforcer.ANY, "de.evrirel.sdk.event.EventManager#mEventBus");
    }

    public void register(Object pObject) {
        mEventBus.register(pObject);
    }

    public void unregister(Object pObject) {
        mEventBus.unregister(pObject);
    }

    public void post(Object pObject) {
        mEventBus.post(pObject);
    }
}
