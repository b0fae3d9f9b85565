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
        // Null counts as free of non-ASCII text. Returns true when the string, encoded to US-ASCII
        // bytes and decoded back, differs from itself. An encoding failure is logged and gives
        // false.
        if(value == null)
            return false;
        try {
          byte[] b_value = value.getBytes("US-ASCII");
          String r_value = new String(b_value, "US-ASCII");  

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
            search_from = start_index;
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

    /**
     * Prefix of the variables the server sets itself for every flow, e.g. JS_FLOW_FULL_NAME.
     */
    private static final String BUILTIN_VAR_PREFIX = "JS_";

    /**
     * A built-in variable is set by the server and cannot be set or removed by users.
     */
    public static boolean isBuiltInVariableName(String name)
    {
        return name != null && name.startsWith(BUILTIN_VAR_PREFIX);
    }

    /**
     * A variable name is not empty and holds only ASCII letters, digits and '_' (the rule of
     * checkEnvVars). Example: "A_1" is valid, "A-1", "a b" and "" are not.
     */
    public static boolean isValidVarName(String name)
    {
        if (name == null || name.length() == 0)
            return false;
        for (int i = 0; i < name.length(); i++)
        {
            char c = name.charAt(i);
            if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') ||
                  (c >= '0' && c <= '9') || c == '_'))
                return false;
        }
        return true;
    }

    /**
     * A variable value may be empty or null, but it cannot hold ';', which separates the entries
     * of a variable list.
     */
    public static boolean isValidVarValue(String value)
    {
        return value == null || value.indexOf(';') == -1;
    }

    /**
     * Removes every user variable reference "#{...}" from str: "A#{x}B" gives "AB". An unclosed
     * "#{" and the text after it stay as they are. A null str gives null.
     */
    public static String removeUserVar(String str)
    {
        if (str == null)
            return null;
        int from = 0;
        int begin;
        while ((begin = str.indexOf("#{", from)) != -1)
        {
            int end = str.indexOf('}', begin + 1);
            if (end == -1)
                break;
            str = str.substring(0, begin) + str.substring(end + 1);
            from = begin;
        }
        return str;
    }

    /**
     * Variable list "name=value;name=value" as the server takes it, in name order. A null or
     * empty set gives "".
     */
    public static String toVarList(java.util.Properties vars)
    {
        StringBuffer sb = new StringBuffer();
        if (vars == null)
            return "";
        java.util.Iterator it = new java.util.TreeMap(vars).entrySet().iterator();
        while (it.hasNext())
        {
            java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
            if (sb.length() > 0)
                sb.append(';');
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * Variable list in the form of the variable editor, where every "name=value" entry ends with
     * ';': {A=1, B=2} gives "A=1;B=2;". A null or empty set gives "".
     */
    public static String toVarList_withequal(java.util.Properties vars)
    {
        String list = toVarList(vars);
        return list.length() == 0 ? list : list + ";";
    }

    /**
     * Reads a list of "name=value" entries separated by ';' (a last ';' is allowed), splitting
     * each entry at its first '='. Entries without '=' or with an empty name are skipped.
     * Example: "A=1;B=x=y;" gives {A=1, B=x=y}. A null list gives an empty set.
     */
    public static java.util.Properties fromVarList_withequal(String varList)
    {
        java.util.Properties vars = new java.util.Properties();
        if (varList == null)
            return vars;
        java.util.StringTokenizer tok = new java.util.StringTokenizer(varList, ";");
        while (tok.hasMoreTokens())
        {
            String entry = tok.nextToken();
            int eq = entry.indexOf('=');
            if (eq > 0)
                vars.setProperty(entry.substring(0, eq), entry.substring(eq + 1));
        }
        return vars;
    }


}
