package com.platform.LSF.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.Principal;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * Eauth based implementation of LoginModule.
 * 
 * It combines platform specific mechanisms with eauth to implement 
 * uniform login for windows and Unix platforms.
 * 
 * EauthLogin authenticates a user and inject two elements into
 * the user's Subject, LSFUser and EauthCredentials
 *
 */
public class EauthLogin implements LoginModule {
	/**
	 * Static, so credentials obtained once are shared by every instance in the JVM until replaced.
	 */
	private static EauthCredentials s_credentials = null;
	private boolean m_debug = false;
	private Subject m_subject = null;
	private static String m_sLocalHostName = getLocalHostName();
	
	/**
	 * Constructor.
	 */
	public EauthLogin() {
	}
	
	/**
	 * Return the name of eauth binary
	 * 
	 * @return name of eauth binary
	 */
	private String getEauthBinaryName() {
		return "eauth";
	}
	
	/**
	 * Extract named integer value from the input stream.
	 * 
	 * It is typically used on output of native command.
	 * 
	 * @param st			a tokenizer
	 * @param name			name of the value to get
	 * @return int			a value
	 * @throws IOException	in unexpected token was encountered
	 */
	private int extractID(StreamTokenizer st, String name) throws IOException {
		int token = -1;
		boolean foundName = false;
		
		// Skips tokens up to a word equal to name. Only name, '=' and then a word token are
		// accepted; any other shape gives -1. For the tokens uid, '=' and the word 500, this
		// returns 500. A non-numeric word throws NumberFormatException.
		while ((token = st.nextToken()) != st.TT_EOF) {
			if (token == st.TT_WORD &&  st.sval.equals(name)) {
				foundName = true;
				break;
			}
		}
		if (!foundName) return -1;
		
		if ((token = st.nextToken()) != '=') return -1;
		if ((token = st.nextToken()) != st.TT_WORD) return -1;
		
		return Integer.parseInt(st.sval);
	}
	
	/**
	 * Extract UID from the input stream.
	 * 
	 * It is typically used on output of native command.
	 * 
	 * @param st			a tokenizer
	 * @return int			a value
	 * @throws IOException	in unexpected token was encountered
	 */
	private int extractUID(StreamTokenizer st) throws IOException {
		return extractID(st, "uid");
	}
	
	/**
	 * Extract GID from the input stream.
	 * 
	 * It is typically used on output of native command.
	 * 
	 * @param st			a tokenizer
	 * @return int			a value
	 * @throws IOException	in unexpected token was encountered
	 */
	private int extractGID(StreamTokenizer st) throws IOException {
		return extractID(st, "gid");
	}
	
	/**
	 * Get user identity.
	 *
	 * @return	LSFUser object representing user's identity
	 * @throws FailedLoginException	if the current user name cannot be detected
	 */
	@SuppressWarnings("unchecked")
	private Principal getPrincipal() throws FailedLoginException {
		String name = System.getProperty("user.name");
		
		if (name == null) {
			throw new FailedLoginException("Cannot detect current user name");
		}
		
		// fixed placeholder ids
		int uid = 12345;
		int gid = 12346;
		String domain = null;
		
		if ((domain = getDomainName()) != null) {
			// A domain equal to the local host's short name is replaced by "."; a null host name
			// never matches.
			if (domain.equalsIgnoreCase(m_sLocalHostName)) domain = ".";
		}

		return (Principal)new LSFUser(name, uid, gid, domain);
	}
	
	/**
	 * get user domain name for windows machine
	 * 
	 * @return	domain name, null if error occurred
	 */
	private String getDomainName() {
		try {
			// Looked up by reflection so this compiles and runs where the class is absent; any
			// failure yields null.
			Class c = Class.forName("com.sun.security.auth.module.NTSystem");
			
			Object cred = c.newInstance();
			return (String)c.getMethod("getDomain", null).invoke(cred, null);
		}
		catch (Exception e) {
			return null;
		}
		catch (LinkageError e) {
			// off Windows the class exists but its native library does not
			return null;
		}
	}

	/**
	 * get local host name
	 * @return first label of the canonical local host name, null if error occurred
	 */
	private static String getLocalHostName() {
		InetAddress addr = null;
		String hostName = null;
		
		InetAddress inetAddr = null;
		try {
			inetAddr = InetAddress.getLocalHost();
			if (inetAddr == null) return null;
			hostName = inetAddr.getCanonicalHostName();
			// Keeps only the first dot-separated label: "node1.example.com" becomes "node1".
			StringTokenizer st = new StringTokenizer(hostName, ".");
			if (st.hasMoreTokens())
				return st.nextToken();
				
		} catch (UnknownHostException e) {
			return null;
		}
		return null;
	}
		
	/**
	 * Get user's credentials.
	 * 
	 * @return	EauthCredentials object
	 * @throws FailedLoginException	if credentials cannot be obtained
	 */
	private Object getCredentials() throws FailedLoginException {
		// Filled by the first successful eauth run, so later logins skip running eauth.
		if (s_credentials != null) {  // reuse cached credentials
			return s_credentials;
		}
		
		String envDir = System.getProperty("JS_ENVDIR");
		// JS_ENVDIR must be non-empty, while JS_SERVERDIR only has to be non-null.
		if (envDir == null || envDir.equals("")) {
			throw new FailedLoginException("JS_ENVDIR not set");
		}
		// todo: remove hard-coded items
		String serverDir = System.getProperty("JS_SERVERDIR");
		if (serverDir == null) {
			if (m_debug) {
				System.out.println("Failed to get JS_SERVERDIR");
			}
			throw new FailedLoginException("JS_SERVERDIR not set");
		}
		String[] args = new String[3];
		args[0] = serverDir + System.getProperty("file.separator") + getEauthBinaryName();
		args[1] = "-c";
		args[2] = "authhost.example";
		
		String[] env = new String[5];
		env[0] = "LSF_ENVDIR=" + envDir;
		env[1] = "LSF_EAUTH_CLIENT=user";
		env[2] = "LSF_EAUTH_SERVER=jfd";
		env[3] = "LSF_SERVERDIR=" + serverDir;
		env[4] = "LSF_CONFDIR=dummy";
		
		// platform specific filename
		String path = envDir + System.getProperty("file.separator") + "lsf.conf";
		if (m_debug) System.out.println("getCredentials: " + path);
		// create dummy lsf.conf file if it does not exist
		
		try {
			File f = new File(path);
			// lsf.conf is created empty only if absent and then removed at JVM exit; an existing
			// file is left untouched.
			if (f.createNewFile()) { // file system is writeable
				// remove the file on exit
				f.deleteOnExit();
			}
		}
		catch (Exception e) {
			if (m_debug) e.printStackTrace();
			throw new FailedLoginException("Error with file " + path);
		}
		
		if (m_debug) System.out.println("eauth path: " + args[0]);
		
		try {
			Runtime rt = Runtime.getRuntime();
			// A non-null environment array replaces the child's whole environment, so eauth sees
			// only these five variables.
			Process pr = rt.exec(args, env);
			
			InputStream istream = pr.getInputStream();
			final InputStream estream = pr.getErrorStream();
			Thread errDrain = new Thread() {
				public void run() {
					try {
						while (estream.read() != -1) { }
					} catch (IOException e) { }
				}
			};
			errDrain.setDaemon(true);
			errDrain.start();
			byte[] bRead = new byte[1024];
			int iRead = -1;
			int k = 0;
			try {
				// Stdout is drained to end of stream before waitFor and stderr is drained on a
				// separate thread, so the child cannot block on a full pipe.
				while ( (iRead = istream.read()) != -1) {
					if (k == bRead.length) {
						byte[] bigger = new byte[k * 2];
						System.arraycopy(bRead, 0, bigger, 0, k);
						bRead = bigger;
					}
					bRead[k] = (byte)iRead;
					k++;
				}
				pr.waitFor();
			} finally {
				pr.getOutputStream().close();
				istream.close();
				estream.close();
			}
			// process output
			byte[] credentials = new byte[k];
			for (int i = 0; i < k; i++) credentials[i] = bRead[i];
			
			if (m_debug) {
				System.out.println("Read " + k + " bytes from eauth ");
				// A nonzero exit code is rejected below and its output is not cached.
				System.out.println("Exit code from eauth: " + pr.exitValue());
			}
			if (pr.exitValue() != 0) {
				throw new FailedLoginException("eauth failed");
			}
			
			s_credentials = new EauthCredentials(credentials);
			return s_credentials;
		}
		catch (Exception e) {
			// Any exception while running eauth becomes FailedLoginException and leaves the cache
			// unchanged.
			throw new FailedLoginException("Error invoking eauth");
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.security.auth.spi.LoginModule#initialize(javax.security.auth.Subject, javax.security.auth.callback.CallbackHandler, java.util.Map, java.util.Map)
	 */
	@SuppressWarnings("unchecked")
	public void initialize(Subject subject, CallbackHandler callbackHandler,
			Map sharedState, Map options) {
		
		if (options.containsKey("debug")) {
			// Only "true", in any letter case, enables debug; any other value turns it off.
			m_debug = new Boolean((String)options.get("debug")).booleanValue();
		}
		
		if (m_debug) {
			System.out.println("initialize invoked");
		}
		
		// Kept for login(), which adds the principal and credentials to this subject.
		m_subject = subject;
		
		if (m_debug) { // print current principals for debug
			Iterator iterator = subject.getPrincipals().iterator();
			while (iterator.hasNext()) {
				Principal p = (Principal)iterator.next();
				System.out.println("Name: " + p.getName());
			}
			return;
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.security.auth.spi.LoginModule#login()
	 */
	@SuppressWarnings("unchecked")
	public boolean login() throws LoginException {
		if (m_debug) {
			System.out.println("login invoked");
		}

		Set prSet = m_subject.getPrincipals();
		// The principal is added before credentials are fetched, so a failed fetch leaves the
		// principal in the subject.
		prSet.add(getPrincipal());
		
		Set pbSet = m_subject.getPublicCredentials();
		
		if (isDemoMode()) {
			// Demo mode uses fixed bytes and leaves the shared cache untouched.
			pbSet.add(new EauthCredentials(new String("dummy").getBytes()));
		}	
		else {
			pbSet.add(getCredentials());
		}
		
		if (m_debug) { // print current principals for debug
			Iterator iterator = prSet.iterator();
			while (iterator.hasNext()) {
				Principal p = (Principal)iterator.next();
				System.out.println("Name: " + p.getName());
			}
			return true;
		}
			
		return true;
	}
	
	/**
	 * Check whether JS_DEMO is enabled in js.conf.
	 * 
	 * @return true if demo mode is enabled, false otherwise or on error
	 */
	private boolean isDemoMode() {
		String envdir = System.getProperty("JS_ENVDIR");
		// Without JS_ENVDIR, js.conf is looked up in the root-level etc directory.
		if (envdir == null)
			envdir = System.getProperty("file.separator") + "etc";

		String path = envdir + System.getProperty("file.separator") + "js.conf";

		try {
			FileInputStream fis = new FileInputStream(path);
			try {
				Properties properties = new Properties();
				properties.load(fis);
				// A missing or unreadable file, or any JS_DEMO value other than "true", means demo
				// mode is off.
				String demo = properties.getProperty("JS_DEMO", "false");
				return (new Boolean(demo)).booleanValue();
			} finally {
				fis.close();
			}
		}
		catch (Exception e) {
			return false;	
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.security.auth.spi.LoginModule#commit()
	 */
	public boolean commit() throws LoginException {
		if (m_debug) {
			System.out.println("commit invoked");
		}
		return true;
	}
	
	/* (non-Javadoc)
	 * @see javax.security.auth.spi.LoginModule#abort()
	 */
	public boolean abort() throws LoginException {
		if (m_debug) {
			System.out.println("abort invoked");
		}
		return true;
	}
	
	/* (non-Javadoc)
	 * @see javax.security.auth.spi.LoginModule#logout()
	 */
	public boolean logout() throws LoginException {
		if (m_debug) {
			System.out.println("logout invoked");
		}
		return true;
	}
}
