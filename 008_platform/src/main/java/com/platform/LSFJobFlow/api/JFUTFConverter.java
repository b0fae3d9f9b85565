package com.platform.LSFJobFlow.api;

/**
 * Converts between non-ASCII characters and escaped ASCII sequences.
 */
public class JFUTFConverter
{

    // Replaces every char above 127 with a \\uXXXX escape sequence

    public static String toUnicodeEscape( String str )
    {
        if (str == null) {
            return null;
        }
        
        StringBuffer sb = new StringBuffer();
        String sOneUnicode;

        for( int i = 0; i < str.length(); i++ )
        {
            char ch = str.charAt( i );
            if( ( int ) ch > 127 )
            {
                // toHexString drops leading zeros, so a char above 127 yields two to four digits,
                // e.g. 233 gives "e9", padded to "00e9". len is taken before padding, so at most
                // one pad applies.
                sOneUnicode = Integer.toHexString( ( int ) ch );
                int len = sOneUnicode.length();
                if( len == 2 )
                {
                    sOneUnicode = "00" + sOneUnicode;
                }
                if( len == 3 )
                {
                    sOneUnicode = "0" + sOneUnicode;
                }
                sb.append( "\\u" + sOneUnicode );
            }
            else
            {
                sb.append( ch );
            }
        }

        return sb.toString();
    }

    // Decodes \\uXXXX and U+XXXX sequences into chars

    public static String fromUnicodeEscape( String str )
    {
        if (null == str) {
            return null;
        }
        
        StringBuffer sb = new StringBuffer();
        char ch;
        int i;
        int strLen;
        
        strLen = str.length();
        for( i = 0; i < strLen; i++ )
        {
            ch = str.charAt( i );
            if( ( i + 5 < strLen )
                && ( str.substring( i, i + 2 ).equals( "\\u" ) || str.substring( i, i + 2 ).equals( "U+" ) )
                && isHexChar( str.charAt( i + 2 ) )
                && isHexChar( str.charAt( i + 3 ) )
                && isHexChar( str.charAt( i + 4 ) )
                && isHexChar( str.charAt( i + 5 ) ) )
            {
                // Hex digits may be upper or lower case, and four digits never exceed 0xFFFF, so
                // the cast to char keeps every bit.
                sb.append( ( char ) Integer.parseInt( str.substring( i + 2, i + 6 ), 16 ) );
                i = i + 5;
            }
            else
            {
                sb.append( ch );
            }
        }

        return sb.toString();
    }
    
    // Decodes \\uXXXX and U+XXXX sequences in the first size chars

    public static char[] fromUnicodeEscape( char[] ac, int size )
    {
	JFCharBuffer charBuf = new JFCharBuffer( size );
        int i;

        for( i = 0; i < size; i++ )
        {
            // Same match as the String overload, but bounded by size instead of the array length.
            if( ( i + 5 < size )
                && ( ( ac[i] == '\\' && ac[i + 1] == 'u' ) || ( ac[i] == 'U' && ac[i + 1] == '+' ) )
                && isHexChar( ac[i + 2] )
                && isHexChar( ac[i + 3] )
                && isHexChar( ac[i + 4] )
                && isHexChar( ac[i + 5] ) )
            {
		charBuf.append( ( char ) Integer.parseInt( String.valueOf( ac, i + 2, 4 ), 16 ) );
                i += 5;
            }
            else
            {
                charBuf.append( ac[i] );
            }
        }

	return charBuf.array();
    }

    private static boolean isHexChar( char ch )
    {
        return ( ch >= '0' && ch <= '9' )
               || ( ch >= 'a' && ch <= 'f' )
               || ( ch >= 'A' && ch <= 'F' );
    }

    // Returns true if name contains non-ASCII chars

    public static boolean hasUnicode( String name )
    {
        return JFCommon.containNonASCIIChar( name );
    }

    public static void main( String[] args ) throws Exception
    {
        String arg;
        
        // Exits with status 1 when no argument is given.
        if (args == null || args.length < 1) {
            System.out.println("Error: Provide argument of a string in unicode escape sequence.");
            System.exit(1);
        }

        for( int i = 0; i < args.length; i++ ) {
            arg = fromUnicodeEscape(args[i]);
            
            // The check is > 0, so a leading space alone does not trigger quoting. Already quoted
            // arguments are left as they are.
            if (arg.indexOf(" ") > 0 && !arg.startsWith("\"")) {
                arg = "\"" + arg + "\"";
            }
            
            // Output ends with a trailing space and no newline.
            System.out.print(arg + " ");
        }
    }

}
