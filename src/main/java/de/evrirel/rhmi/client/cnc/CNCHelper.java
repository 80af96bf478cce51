/*
 * Turns checked JSON and encoding exceptions, which callers treat as impossible, into an
 * AssertionError that keeps the original exception as its cause.
 */
package de.evrirel.rhmi.client.cnc;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * Intentionally package private.
 */
class CNCHelper {

    /**
     * Reports an unexpected JSON error as an {@link AssertionError}.
     */
    public static <T> T throwAssertionError(JSONException e) throws AssertionError {
        // The generic return type lets callers write return throwAssertionError(e) in a method of
        // any return type; the method always throws and never returns normally.
        AssertionError assertionError = new AssertionError("Unexpected JSON parse error: Fix expectation!");
        assertionError.initCause(e);
        throw assertionError;
    }

    public static <T> T throwAssertionError(UnsupportedEncodingException e) throws AssertionError {
        AssertionError assertionError = new AssertionError("Unexpected unsupported encoding: Fix expectation!");
        assertionError.initCause(e);
        throw assertionError;
    }
}
