package de.evrirel.sdk.userinterface.config;

/**
 * User interface settings read by the base activities.
 */
public interface IUserInterfaceConfig {

    /**
     * @return the orientation the base activities request, one of the ActivityInfo SCREEN_ORIENTATION_* values
     */
    int getDefaultScreenOrientation();
}
