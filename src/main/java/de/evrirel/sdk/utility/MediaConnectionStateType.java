/*
 * Media kinds whose connection states MediaConnectionStateProducer records separately.
 */
package de.evrirel.sdk.utility;

public enum MediaConnectionStateType {
    MUSICSTREAM,
    ONLINEMUSIC
}
