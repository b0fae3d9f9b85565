package com.platform.LSFJobFlow.api;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;

/**
  * The <code>JFConfigManager</code> class is designed to handle any configuration parameters used
  *	by the APIs.
  */
public class JFConfigManager
{
	/**
	 * init(Properties) replaces the whole set. The file-based init adds to whatever set is
	 * current.
	 */
	private static java.util.Properties m_properties = new java.util.Properties();
	public static final int CLIENT_TIME = 0;
	public static final int SERVER_TIME = 1;
	public static final int UTC_TIME = 2;
	//used for client internal logic
	static final String CLIENT_INTERNAL_VERSION = "6.2";
	//server version saved by saveServerVersion()
	private static JFVersion m_oldServerVersion = null; 

	/* The server version of the server that's connected. */
	private static JFVersion m_serverVersion = null;
	private static JFVersion m_clientVersion = new JFVersion(CLIENT_INTERNAL_VERSION);
	private static Object mutex = new Object();
	
	/**
	 * Key64 state captured by saveServerVersion and put back by restoreServerVersion.
	 */
	private static boolean m_wasKey64 = false;
	/* Constructor is private; the class is not instantiable */
	private JFConfigManager() {}


	/**
	  * Initialize the configuration parameters. These are used to pass configuration
	  * parameters into the API from an external source.
	  */
	public static void init(java.util.Properties props)
	{
		m_properties = props;
	}

	/**
	 * Initialize the configuration parameters by reading "$JS_ENVDIR/js.conf"
	 */
	public static void init() throws JFException
	{
		String env_dir;
		String configFileName;
		if ((env_dir = System.getProperty("JS_ENVDIR")) == null)
		{
			// Without JS_ENVDIR, js.conf is read from the etc directory at the file system root.
			env_dir = System.getProperty("file.separator") +"etc";
		}

		configFileName = env_dir + System.getProperty("file.separator") + "js.conf";
        
		FileInputStream inputStream = null;

		try
		{
			inputStream = new FileInputStream(configFileName);

			String configTuple;
			String key = null;
			String value = null;

			while ((configTuple = getNextLine(inputStream)) != null)
			{
				if (configTuple.length() == 0)
				{
					continue;
				}
				int seperator = configTuple.indexOf('=');
				int length = configTuple.length();
		  
				// The '=' must be neither first nor last, so "KEY=" and "=v" are skipped.
				if (!(seperator > 0 && seperator < length - 1))
				{
					// skip lines that are not key=value
					continue;
				}

				key = configTuple.substring(0, seperator);
				// Every single or double quote becomes a blank before trimming, so KEY="a b"
				// stores a b. A later line with the same key overwrites the earlier one.
				value = configTuple.substring(seperator + 1).replace('\'', ' ');
				value = value.replace('"',' ');
				value = value.trim();
				m_properties.setProperty(key.trim(), value);
			}
		}

		catch (FileNotFoundException e)
		{
			throw (new JFException(JFResource.getString("CFGMGR_NO_CONFFILE")+ ": " + configFileName));
		}
		catch (IOException e)
		{
			throw (new JFException(JFResource.getString("CFGMGR_ERROR_READ_CONFFILE")+ ": " + configFileName));
		}
		finally
		{
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (IOException e)
				{
				}
			}
		}

		// finally set the LSF_ENVDIR system property
		String lsf_envdir = getConfig("LSF_ENVDIR");
		// This is copied after parsing, so a value from js.conf, or one already in the properties,
		// becomes a system property.
		if (lsf_envdir != null)
		{
			System.setProperty("LSF_ENVDIR",lsf_envdir);
		}
	}


	//used internally by the lib.

	/**
	* Need to refresh data for a new server.
	*/
	static void needRefresh()
	{
		JFDebug.println("JFConfigManager.needRefresh() called");
		synchronized (mutex)
		{
			// Clearing the version forces the next getServerVersion(true) to ask the server again.
			m_serverVersion = null;
		}
		JFEncryption128.setKey64(false);
	}


	/**
	* save server version 
	*/
	public static void saveServerVersion()
	{
		m_oldServerVersion = m_serverVersion;
		m_wasKey64 = JFEncryption128.isKey64();
	}

	/**
	* restore server version 
	*/
	public static void restoreServerVersion()
	{
		JFDebug.println("JFConfigManager.restoreServerVersion() called");
		synchronized (mutex)
		{
			// Restoring without a saved version keeps the current one. The key64 flag is restored
			// regardless.
			if(m_oldServerVersion != null)
			{
				m_serverVersion = m_oldServerVersion;
			}
		}
		JFEncryption128.setKey64(m_wasKey64);
	}


	/**
	* Get a configuration parameter.
	*
	* @param key The name of the parameter required.
	* @return The value of the parameter.
	*/
	public static String getConfig(String key)
	{
		String return_value;
		
		synchronized (mutex)
		{
		        return_value = m_properties.getProperty(key);
		}
		return return_value;
	}


	/**
	  * Get a configuration parameter.
	  *
	  * @param key  The name of the parameter required.
	  * @param defaultValue The default value of the parameter to be returned if it didn't exist.
	  * @return The value of the parameter, or the defaultValue if it didn't exist.
	  */
	public static String getConfig(String key, String defaultValue)
	{
		String return_value;
		synchronized (mutex)
		{
			return_value =m_properties.getProperty(key, defaultValue);
		}
		return return_value;
	}

	/**
	  * Add a configuration parameter.
	  *
	  * @param key   The name of the parameter to add.
	  * @param value The value of the parameter.
	  */
	public static void addConfig(String key, String value)
	{
		synchronized (mutex)
		{
	 		m_properties.setProperty(key,value);
		}

	}



	/**
	  * Return true if JS_LOGIN_REQUIRED is set to TRUE (case insensitive).
	  */
	public static boolean isExternalLogin()
	{
		String external = JFConfigManager.getConfig("JS_LOGIN_REQUIRED");

		// Return true if JS_LOGIN_REQUIRED is set and TRUE
		if (external != null && external.equalsIgnoreCase("TRUE") )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Only the exact strings "server" and "UTC" are honored. Otherwise, a known server older than
	 * 5.5 uses server time and an unknown version uses client time.
	 */
	public static int getTimeZoneFlag()
	{
		String timeZoneControl = JFConfigManager.getConfig("JS_TIME_ZONE");
		if("server".equals(timeZoneControl))
		{
			return SERVER_TIME;
		}
		else if("UTC".equals(timeZoneControl))
		{
			return UTC_TIME;
		}		
		else
		{
			JFVersion serverVersion = getServerVersion();
			if(serverVersion != null && serverVersion.compareTo("5.5") < 0)
			{
				return SERVER_TIME;
			}
			else
			{
				return CLIENT_TIME;
			}
		}
	}
	
	/**
	 * Bytes are read one at a time and each is cast to a char, so multibyte characters are not
	 * decoded. Returns null only at end of file with nothing collected. Blank and comment-only
	 * lines return an empty string.
	 */
	private static String getNextLine(FileInputStream inputStream) throws IOException
	{
		StringBuffer sb = new StringBuffer();
		int c = -1, prev_c = -1;
		boolean dquote = false;

		while(true)
		{
			c = inputStream.read();

			if (c == -1)
			{
				break;
			}

			// CRLF ends the line. A lone CR becomes a blank, and the following byte is processed
			// as usual.
			if (c == '\r')
			{
				// discard
				c = inputStream.read();
				if (c == '\n')
				{
					break;
				}
				else
				{
					sb.append(' ');
				}
			}

			if (c == '\n')
			{
				break;
			}

			if (c == '"')
			{
				// toggle the double quote state; the quote itself is kept
				if (!dquote)
				{
					dquote = true;
				}
				else
				{
					dquote = false;
				}
			}

			// skip rest of line if comment encountered
			if (c == '#' && !dquote)
			{
				do
				{
				 c = inputStream.read();

				}
		   		while (c != -1 && c != '\n');
				break;
			}

			// A backslash before a newline or CRLF joins the next line with one blank, and before
			// other whitespace it is dropped. Before anything else, both characters are kept. The
			// escaped byte skips the quote and comment checks, so \# does not start a comment.
			if (c == '\\')
			{
				prev_c = c;

				c = inputStream.read();
				if (c == -1)
				{
					break;
				}

				// discard escape preceding the '\r'
				if (c == '\r')
				{
					c = inputStream.read();
					if (c != '\n')
					{
						sb.append(' ');
					}
				}
				else if (c != '\n' && !Character.isWhitespace((char)c))
				{
					/* Embedded backslashes are kept */
					sb.append((char)prev_c);
				}
			}

			// any whitespace becomes a blank
			if (Character.isWhitespace((char)c))
			{
				c = ' ';
			}

			sb.append((char)c);

		}

		// remove trailing whitespace
		for (int i = sb.length() - 1;
	     (i >= 0 && sb.charAt(i) == ' ');
	     i--)
		{
			sb.setLength(sb.length() - 1);
		}

		// this is caused by EOF
		if (c == -1 && sb.length() <= 0)
		{
			return null;
		}

		return sb.toString();
	}

         /**
         * Used internally by the API. Users should ignore this method.
         */
        static void setServerVersion(String versionString)
        {
		synchronized(mutex)
		{
			m_serverVersion = new JFVersion(versionString);
		}
        }
	
	
	static void setServerVersion(JFVersion version)
	{
		synchronized(mutex)
		{
			JFConfigManager.m_serverVersion = version;
		}
	}

        /**
	* used internally by the API. Users should ignore this method.
	* @param versionString the version string of the format "x.yz", like "5.50"
	* @param fromServer True to replace an already known server version
         */ 
        static void setServerVersion(String versionString, boolean fromServer)
        {
		synchronized(mutex)
		{
			// The first version seen is always stored. Later values replace it only when
			// fromServer is true.
			if(m_serverVersion == null)
			{
				m_serverVersion = new JFVersion(versionString);
				return;
			}

			if(fromServer)
			{
				m_serverVersion = new JFVersion(versionString);
				JFDebug.println("JFConfigManager::setServerVersion("+versionString+", "+fromServer);
			}
		}
        }
	
	
	static void setServerVersion(JFVersion version, boolean fromServer)
	{
		synchronized(mutex)
		{
			if(JFConfigManager.m_serverVersion == null)
			{
				JFConfigManager.m_serverVersion = version;
				return;
			}
			
			if(fromServer)
			{
				JFConfigManager.m_serverVersion = version;
			}
		}
	}

        /**
	* get the server version
	* @return version object, or null if the server version is not known.
        */
        static JFVersion getServerVersion()
        {
		synchronized(mutex)
		{
			return m_serverVersion;
		}
        }


	/**
	* get the server version 
	* @param callServer determine whether to call the server to get the version or not if it is not 
	* initialized
	* @return version object, or null if the server version is not known.
        */
	public static JFVersion getServerVersion(boolean callServer) throws JFException, java.io.IOException
	{
		// This is an unsynchronized fast path; the version is rechecked under the mutex before any
		// server call.
		if(!callServer)
		{
			return m_serverVersion;
		}
		else if(m_serverVersion != null)
		{
			return m_serverVersion;			
		}
		else
		{
			synchronized(mutex)
			{
				if(m_serverVersion != null)
				{
					return m_serverVersion;
				}
				else //make a call to get the version number from the server.
				{
					try
					{
						JFDebug.println("JFConfigManager::getServerVersion() call server to get the version number.");
						// isRootAdmin is called only for its side effect of recording the server
						// version. The mutex stays held during this call, so getConfig and
						// addConfig wait for it.
						new JFAdminManager().isRootAdmin();//a server call records the server version
					}
					catch(JFIncompatibleIOException e) //valid condition
					{
						// The incompatibility is tolerated. Whatever version was recorded is
						// returned, possibly null.
						JFDebug.println("catch version error from server "+e+ "Ignore it.");
					}
					return m_serverVersion;
				}
			}
		}
		
	}

	/**
	 * Used internally by the API. Users should ignore this method.
	 */
	static void setClientVersion(String versionString)
	{
		m_clientVersion = new JFVersion(versionString);
	}

	static void setClientVersion(JFVersion version)
	{
		JFConfigManager.m_clientVersion = version;
	}
	
	/**
	 * used internally by the API. Users should ignore this method.
	 * @return version object
	 */
	static JFVersion getClientVersion()
	{
		return m_clientVersion;
	}

	/**
	* Used internally by the API. Users should ignore this method.
	* check it against server. The effective client version is 5.50 client
	  dealing with an IBM LSF 5.50 server 
	* @return version object
	*/
	static JFVersion getEffectiveClientVersion()
	{
		JFVersion effectiveClientVersionFor550Server = new JFVersion("5.50");
		
		// Only a server at exactly 5.50 lowers the effective client version. Any other server gets
		// m_clientVersion, which is "6.2" unless changed.
		if(m_serverVersion != null && m_serverVersion.equals(effectiveClientVersionFor550Server))
		{
			JFDebug.println("JFConfigManager::getEffectiveClientVersion() returns 5.50");
			return effectiveClientVersionFor550Server;
		}
		
		return m_clientVersion;
	}

	/**
	* Used internally by the API. Users should ignore this method.
	* Throws if the server version is older than the given version.
	* @param clientVersion The minimum server version required by the component
	* @param componentName The name of the component
	*/  
	public static void checkServerVersionCompatible(JFVersion clientVersion, String componentName) throws JFIncompatibleException, JFException, java.io.IOException
	{
		JFVersion serverVersion = JFConfigManager.getServerVersion(true);
		JFDebug.println("checkServerVersionCompatible(). the server version"+(serverVersion == null ? null : serverVersion.getVersion()));
		JFDebug.println("checkServerVersionCompatible(). the checking version"+clientVersion.getVersion());
		// Passes when the server version is at least the required one. Otherwise the component
		// name fills the error message.
		if( serverVersion != null && serverVersion.compareTo(clientVersion) >= 0 )
		{
			return;
		}
	  
		Object[] errMsgArgs = {componentName};
		String errMsg = JFResource.getString("OUTDATED_SERVER_DETECTED");
		MessageFormat formatter = new MessageFormat(errMsg);
		throw new JFIncompatibleException(formatter.format(errMsgArgs));
	}
}
