/*
 * Gates stack-trace printing on the Debug system property being set at all, whatever its value;
 * isDebugMode reports the same check.
 */
package com.platform.LSFJobFlow.ui;

public class Debug
 {
    public static void printStackTrace(Exception e) 
    {
        if (System.getProperty("Debug") != null) 
        {
        	e.printStackTrace();
        }
    }

    public static boolean isDebugMode() 
    {
        if (System.getProperty("Debug") != null) 
        {
        	return true;
        }
        else 
        {
        	return false;
        }
    }
}
