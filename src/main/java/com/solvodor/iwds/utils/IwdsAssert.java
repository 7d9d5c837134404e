package com.solvodor.iwds.utils;

/**
 * Aborts the current call when a condition that must not hold is met.
 */
public class IwdsAssert {
    /** Throws an IllegalStateException with tag and message when condition is true. */
    public static void dieIf(String tag, boolean condition, String message) {
        // Unchecked, so callers need no throws clause; the message reads "tag: message".
        if (condition) {
            throw new IllegalStateException(tag + ": " + message);
        }
    }
}
