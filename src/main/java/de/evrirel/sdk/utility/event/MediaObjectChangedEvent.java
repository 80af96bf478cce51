package de.evrirel.sdk.utility.event;

import de.evrirel.sdk.utility.media.MediaObject;

/**
 * Event that is broadcast on a change of a {@link MediaObject}.
 * <p>
 * The event can be registered at the {@link EventManager} like this:
 *
 * <pre>
 * mEventManager.register(this);
 * </pre>
 *
 */
public class MediaObjectChangedEvent {
	private MediaObject mMediaObject;

	/**
	 * Constructor.
	 *
	 * @param pMediaObject
	 *            The changed {@link MediaObject}
	 */
	public MediaObjectChangedEvent(MediaObject pMediaObject) {
		// The reference is stored as passed and may be null.
		mMediaObject = pMediaObject;
	}
}
