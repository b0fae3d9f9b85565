package com.platform.LSFJobFlow.app.cli;

import java.util.Locale;
import java.util.ResourceBundle;

/** 
 * Looks up CLI message texts in the "cliResource" bundle of the default locale.
 */
final class JFCLIResourceBundle {
  /**
   * Loaded once, on first use of the class. A missing bundle makes that class initialization fail.
   */
  static ResourceBundle resourceBdl = 
                    ResourceBundle.getBundle("cliResource", Locale.getDefault());

  /**
   * Returns null for a null key or an absent key. Callers concatenate the result, so a missing
   * text prints as "null".
   */
  public static String getString(String key) {
    if ( key == null  ) {
      return null;
    }
    String value = null;
    try {
      value = resourceBdl.getString(key);
    } catch (Exception e) {
      // A missing or invalid key yields null.
    }
    return value;
  }
}
