package com.platform.LSFJobFlow.api;

/**
   <p>The common sub functions of LSFJobFlow package 
   */
public class JFCommon
{
    /**
       <p>Check the existence of none-ascii chars
       */

    public static boolean containNonASCIIChar(String value)
    {        
        // Null counts as free of non-ASCII text. Returns true when UTF-8 bytes decoded with the
        // platform default charset differ from the string. An encoding failure is logged and gives
        // false.
        if(value == null)
            return false;
        try {
          byte[] b_value = value.getBytes("UTF-8");
          String r_value = new String(b_value);  

          if (!value.equals(r_value))
            return true;         

        } catch (Exception e)
        {
          JFDebug.printStackTrace (e);
        }
     
        return false;
    } // containNonASCIIChar();

    /**
     * var must not be null. An empty value is valid.
     */
    public static boolean checkEnvVars(String var)
    {
        if(var.length() == 0)
            return true; // empty is acceptable    

        if(containNonASCIIChar(var)) //environment variables have only ascii characters
            return false;
    
        // filter the #{...} node

        String str = var;
        // Each #{...} span is cut out first, e.g. "A=#{x};B=1" becomes "A=;B=1". An unclosed "#{"
        // stops the removal.
        int search_from = 0;
        while(true)
        {
            int start_index = str.indexOf("#{", search_from);
            if(start_index == -1)
                break;
            
            int end_index = str.indexOf("}", start_index + 1);
            if(end_index == -1)
                break;
            
            String str1 = str.substring(0, start_index);
            String str2 = str.substring(end_index + 1);
            str = str1+str2;
            search_from = start_index + 1;
        }
        
        // Each ';'-separated entry needs its own '=', and its name may hold only letters, digits
        // and '_'. An empty name or a trailing ';' passes.
        int start = 0;
        while(start > -1 && start < str.length())
        {
            int end = str.indexOf(';', start);
            if(end < 0)
                end = str.length();
            
            int k = str.indexOf('=', start);
            
            if(k>end || k < 0)
	        return false;
            
            for(int h=start; h<k; h++)
            {
                if(!Character.isLetterOrDigit(str.charAt(h)) && str.charAt(h) != '_')
                    return false;
            }
            
            start = end + 1;
        }
        
        return true;
    }// checkEnvVars();


}
