package com.normezo.watch.utils;

/**
 * Switches shared by the UI widgets; DEBUG turns on their verbose logging.
 */
public class Gloable {
    /**
     * It is public and not final, so it can be switched at run time.
     */
    public static boolean DEBUG = false;
}
