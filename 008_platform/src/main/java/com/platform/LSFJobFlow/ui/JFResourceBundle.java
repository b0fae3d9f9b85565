/*
 * Returns localized UI text from the guiSharedResource bundle for the default locale, which is
 * loaded once at class initialization. getString returns null for a null key and the key itself
 * when the lookup throws; it never returns null otherwise.
 */
package com.platform.LSFJobFlow.ui;

import java.util.Locale;
import java.util.ResourceBundle;

public final class JFResourceBundle
{
    static ResourceBundle resourceBdl = null;    
   
    static {
        resourceBdl = ResourceBundle.getBundle("guiSharedResource", Locale.getDefault());
    }
    
    public static String getString(String key) {
        if (key == null) return null;
        
        String message = null;
        try {
            message = resourceBdl.getString(key);
        }catch (Exception ex) {
            // an unknown key is shown as is
            message = key;
        }
        
        if (message == null) message = "";
        return message;            
    }
}
