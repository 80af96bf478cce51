package de.evrirel.sdk.utility.event;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * Injection adapter for dagger to construct the {@link EventManager} instance, providing the
 * required dependencies.
 *
 */
public final class EventManager$$InjectAdapter extends Binding<EventManager> implements
		Provider<EventManager> {

	/**
	 * Singleton flag true; there are no attach or members dependencies because EventManager has no
	 * injected fields.
	 */
	public EventManager$$InjectAdapter() {
		super("de.evrirel.sdk.utility.event.EventManager",
				"members/de.evrirel.sdk.utility.event.EventManager", true, EventManager.class);
	}

	@Override
	public EventManager get() {
		EventManager result = new EventManager();
		return result;
	}
}
