package com.platform.LSFJobFlow.api;

/**
 * Debug output of the api. Debug mode is on when the system property Debug
 * is set, to any value (the same switch as com.platform.LSFJobFlow.ui.Debug).
 */
public class JFDebug {

    /** True when the system property Debug is set. */
    public static boolean debugMode = (System.getProperty("Debug") != null);

    /** Prints the message to standard output in debug mode. */
    public static void println(String message) {
        if (debugMode) {
            System.out.println(message);
        }
    }

    /** Prints the stack trace of the exception in debug mode. */
    public static void printStackTrace(Exception e) {
        if (debugMode) {
            e.printStackTrace();
        }
    }
}
