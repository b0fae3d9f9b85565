/*
 * Gates stack-trace output and debug checks on whether the system property Debug is set at all,
 * with any value, as with -DDebug.
 */
package com.platform.LSFJobFlow.app.floweditor;

/**
 * <p>Title: Debug</p>
 * <p>Description: utilities for debugging</p>
 */

class Debug {
  public static void printStackTrace(Exception e) {
    if (System.getProperty("Debug") != null)
        e.printStackTrace();
  }

  public static boolean isDebugMode() {
    if (System.getProperty("Debug") != null)
        return true;
    else
        return false;
  }
}
