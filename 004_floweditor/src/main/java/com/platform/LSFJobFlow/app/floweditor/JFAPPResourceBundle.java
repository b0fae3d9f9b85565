/*
 * Looks up flow editor text in the flowEditorResource bundle, which is loaded once for the default
 * locale when the class initializes.
 */
package com.platform.LSFJobFlow.app.floweditor;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

final class JFAPPResourceBundle
{
   public static String getString(String strKey)
   {
       if (strKey == null)
           return null;
       String msgString = null;
       try
       {
          // A missing key makes getString throw, which is turned into a null return here.
          msgString = resourceBdl.getString(strKey);
       }
       catch (Exception e)
       {
          msgString = null;
       }
       return msgString;
   }

   public static String getString(String strKey, Object[] args)
   {
       if (strKey == null)
           return null;
       String msgString = null;
       try
       {
           msgString = resourceBdl.getString(strKey);
           String pattern = msgString;
           MessageFormat fmt = new MessageFormat(pattern);
           msgString = fmt.format(args);
       }
       catch (Exception e)
       {
           // Unlike the one-argument form, failure returns the key itself, so a missing entry or a
           // bad pattern still yields visible text.
           msgString = strKey;
       }
       return msgString;
   }

   static ResourceBundle resourceBdl =
      ResourceBundle.getBundle("flowEditorResource", Locale.getDefault());
}
