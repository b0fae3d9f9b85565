/*
 * Looks up localized job-flow text by key in one lazily loaded resource bundle, returning the key
 * itself when no string entry exists, and can format that text with arguments.
 */
package com.platform.LSFJobFlow.api;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class JFResource
{
    private static Object mutex = new Object();
    /**
     * Volatile, so the double-checked locking in get never sees a half-built instance.
     */
    private static volatile JFResource accessMgr = null;
    private ResourceBundle resources = null;

    private JFResource() {
        resources = ResourceBundle.getBundle("com.platform.LSFJobFlow.api.JobFlowResources");    
    }

    private static Object get(String key)
    {
        if (null == accessMgr) {
            synchronized (mutex) {
                if (null == accessMgr) {
                    accessMgr = new JFResource();
                }
            }
        }
        // getObject throws MissingResourceException for an absent key, which getString handles.
        return accessMgr.resources.getObject(key);
    }
    
    public static String getString(String key)
    {
        // Both a missing key and a non-String value fall back to the key.
        try {
            return (String) get(key);
        }
        catch (MissingResourceException e) {
            return key;
        }
        catch (ClassCastException e) {
            return key;
        }
    }

    /**
     * The text of the key used as a MessageFormat pattern for the arguments.
     */
    public static String getString(String key, Object[] args)
    {
        // A missing key becomes the pattern itself, so "x {0}" with args {"a"} yields "x a".
        return MessageFormat.format(getString(key), args);
    }
}
