/*
 * Priority choices a caller passes when requesting user location updates.
 */
package de.evrirel.sdk.geoutility.manager;

public enum AALLocationRequestType {
    HighAccuracy, LowPower, NoPreference
}
