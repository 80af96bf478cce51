package de.evrirel.sdk.utility.util;

/**
 * Helper to streamline checks.
 */
public class ExceptionUtil {

    /**
     * Throws exception if object to check is null.
     * 
     * @param pObjectToCheck object to check
     * @param pArgumentName name for the object
     * @throws IllegalArgumentException
     */
    public static void throwExceptionIfNull(Object pObjectToCheck, String pArgumentName) throws IllegalArgumentException {
        // The argument name only appears in the message text.
        if (pObjectToCheck == null) {
            throw new IllegalArgumentException("The value '" + pArgumentName + "' must not be null!");
        }
    }

    /**
     * Throws exception if value to check is zero or less.
     * 
     * @param pValueToCheck value to check
     * @param pArgumentName name for the value
     * @throws IllegalArgumentException
     */
    public static void throwExceptionIfZeroOrLess(long pValueToCheck, String pArgumentName) throws IllegalArgumentException {
        // Zero is rejected too, unlike throwExceptionIfNegative, where 0 passes.
        if (pValueToCheck <= 0) {
            throw new IllegalArgumentException("The value '" + pArgumentName + "' must not be <= 0, but was " + pValueToCheck
                    + "!");
        }
    }

    /**
     * Throws exception if value to check is negative.
     * 
     * @param pValueToCheck value to check
     * @param pArgumentName name for the value
     * @throws IllegalArgumentException
     */
    public static void throwExceptionIfNegative(long pValueToCheck, String pArgumentName) throws IllegalArgumentException {
        // Only values below 0 fail; 0 passes.
        if (pValueToCheck < 0) {
            throw new IllegalArgumentException("The value '" + pArgumentName + "' must not be < 0, but was " + pValueToCheck
                    + "!");
        }
    }

    /**
     * Throws exception if {@code pValueToCheck} is not an instance ( {@code instanceof}) of {@code pRequiredClass}.
     */
    public static void throwExceptionIfNotInstanceOf(Object pValueToCheck, Class<?> pRequiredClass, String pArgumentName)
            throws IllegalArgumentException {
        // isInstance is false for null, so null always fails; subclasses and implementations pass.
        if (!pRequiredClass.isInstance(pValueToCheck)) {
            throw new IllegalArgumentException("The value '" + pArgumentName + "' has to be an instance of "
                    + pRequiredClass.getSimpleName() + "!");
        }
    }
}
