package de.evrirel.sdk.utility.media;

/**
 * Placeholder for media object data.
 */
public class MediaObject {
     
}
