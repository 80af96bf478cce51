/*
 * Holds no members; the private constructor prevents creating instances.
 */
package de.evrirel.sdk.userinterface.dialog;

public class DialogManager {

    private DialogManager() {
    }

}
