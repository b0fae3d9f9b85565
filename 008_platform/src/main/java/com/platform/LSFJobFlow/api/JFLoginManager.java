package com.platform.LSFJobFlow.api;

import com.platform.LSF.security.EauthCredentials;
import com.platform.LSF.security.LSFUser;

import java.security.Principal;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/** 
 * Manages authentication and autorisation requests on the client side.
 * <p>
 * Manages the login process on the client side, keeps the caller's
 * credentials and uses it for the process of further authorisation.
 *<p>  
 */
public class JFLoginManager {

    /**
     * Both context fields are read and written only inside synchronized static methods, so the
     * class lock guards them.
     */
    private static LoginContext m_loginContext = null;

    // Keep old context if a "refresh" is necessary.
    private static LoginContext m_oldLoginContext = null;

    // Cannot create instance of this class - all public methods are static
    private JFLoginManager() {
    }

    /**
     * Loginuser. Allow for modification to GUI or CLI. If external login is configured, use the chosen module based on "cli". 
     *
     * This method is synchronized on the class object.
     *
     * @param cli flag to indicate whether we're told to run CLI or GUI
     * @exception LoginException
     * @see JFConfigManager#needRefresh()
     * @see #login(String) 
     */
    public static synchronized void login(boolean cli) throws LoginException {

    	// We call needRefresh here just to be sure
		JFConfigManager.needRefresh();
    	
		// Check to see if external login is on or not; use accordingly
    	if( JFConfigManager.isExternalLogin() ){
    		// With external login, the username/password module is chosen for the console or the
    		// GUI. Otherwise eauth is used.
    		if( cli )
    			login("UsernamePasswordCLI");
    		else
    			login("UsernamePasswordGUI"); 
    	} else {
    		login("eauth");
    	}
    	
    	// Needs to clear the admin configuration every time a new login is called
    	JFAdminManager.needRefresh();
    }

    /**
     * Login user using default authentication mechanizm
     * available in runtime environment
     * This method is synchronized on the class object.
     *
     * @param loginModuleName name of a module which is used to do 
     * user authentication. Module must be spesified in the login configuration
     * @exception LoginException
     * @see JFConfigManager#needRefresh()
     */
    public static synchronized void login(String loginModuleName) throws LoginException {
        JFConfigManager.needRefresh();
        // Each attempt starts with an empty Subject, so no principals from an earlier login carry
        // over.
        m_loginContext = new LoginContext(loginModuleName,new Subject());
        try{
        	m_loginContext.login();
        	// Only a successful login becomes the context that restoreLoginContext returns to.
        	m_oldLoginContext = m_loginContext;
        }catch(LoginException le){
        	throw le;
        }
        // Needs to clear the admin configuration every time a new login is called
        JFAdminManager.needRefresh();
    }

    /**
     * Login user using UsernamePassword authentication mechanizm
     *
     * This method is synchronized on the class object.
     *
     * @param userName user's name
     * @param password user's password
     * @exception LoginException if supplied user name and password
     * are invalid
     * @see JFConfigManager#needRefresh()
     */
    public static synchronized void login(String userName, String password) throws LoginException {
        JFConfigManager.needRefresh();

        // A user name may be given as domain\name
        int pos = userName.indexOf('\\');
        String namePart;
        String domainPart;
        // A name without a backslash has no domain. Only the first backslash splits. Example:
        // DOM\alice gives domain DOM and name alice.
        if (pos < 0) {
            namePart = userName;
            domainPart = null;
        } else {
            domainPart = userName.substring(0, pos);
            namePart = userName.substring(pos+1);
        }

        LSFUser user =
            new LSFUser(namePart, 0,
                        0, domainPart);
        // String.getBytes() encodes the password with the platform default charset.
        EauthCredentials cred =
            new EauthCredentials(password.getBytes());

        Subject subject = new Subject();
        subject.getPrincipals().add(user);
        subject.getPublicCredentials().add(cred);

        // Unlike the module-name login, this subject is passed in already carrying the user as
        // principal and the password as public credential.
        m_loginContext = new LoginContext("UsernamePassword", subject);

        try {
            m_loginContext.login();
            m_oldLoginContext = m_loginContext;
        } catch(LoginException le) {
            // A failed attempt leaves no current context, so getSubject and getUserName return
            // null until the next login or a restore.
            m_loginContext = null;
            throw le;
        }
        // Needs to clear the admin configuration every time a new login is called
        JFAdminManager.needRefresh();
    }

    /**
     * Login the current system user with a credential handed over by the caller's environment
     * (JS_PAC_CONTEXT) instead of running eauth. The credential is sent as it is.
     *
     * This method is synchronized on the class object.
     *
     * @param pacCredential the credential bytes
     * @exception LoginException if the current user name cannot be detected, or no
     * "eauth" login configuration exists
     * @see JFConfigManager#needRefresh()
     */
    public static synchronized void login(byte[] pacCredential) throws LoginException {
        JFConfigManager.needRefresh();

        String name = System.getProperty("user.name");
        if (name == null) {
            throw new FailedLoginException("Cannot detect current user name");
        }

        Subject subject = new Subject();
        subject.getPrincipals().add(new LSFUser(name, 0, 0, null));
        subject.getPublicCredentials().add(new EauthCredentials(pacCredential));

        // The context of the eauth entry only holds the subject: the given credential takes the
        // place of the one its module would fetch, so login() is not run. A LoginContext returns a
        // subject that the caller supplied even without login().
        m_loginContext = new LoginContext("eauth", subject);
        m_oldLoginContext = m_loginContext;

        // Needs to clear the admin configuration every time a new login is called
        JFAdminManager.needRefresh();
    }

    /**
     * Drop everything the client keeps about the previous credentials: the server version and
     * the cached administration data (user domain, hosts, queues, roles of the user). They are
     * fetched again, with the current credentials, on first use.
     *
     * This method is synchronized on the class object.
     */
    public static synchronized void refreshCredentials() {
        JFConfigManager.needRefresh();
        JFAdminManager.needRefresh();
    }

    /**
     * Get user name
     *
     * This method is synchronized on the class object.
     *
     * @return logged in user name
     */
    public static synchronized String getUserName() {
        Subject subject = getSubject();
        if (subject == null) return null;
        Set principals = subject.getPrincipals();
        if (principals == null) return null;
        Iterator iterator = principals.iterator();
        if (iterator == null || !iterator.hasNext()) return null; 
        // The name comes from whichever principal the set's iterator returns first.
        Principal principal = (Principal) iterator.next();
        return principal.getName();
    }

    /**
     * Get user logged in principals
     *
     * This method is synchronized on the class object.
     *
     * @return logged in user subject
     */
    static synchronized Subject getSubject() {
        // This is null before any login and after a failed username/password login.
        if (m_loginContext == null) {
            return null;
        }
        return m_loginContext.getSubject();
    }

    /**
     * Get the subject of the last successful login, or null
     * if there was none.
     *
     * This method is synchronized on the class object.
     *
     * @return subject of the last successful login
     */
    public static synchronized Subject getOldSubject() {
        if (m_oldLoginContext == null) {
            return null;
        }
        return m_oldLoginContext.getSubject();
    }

    /**
     * Restore the logincontext to the previous instance.
     * Public method to go back to the user's previous logincontext.
     *
     * This method is synchronized on the class object.
     *
     * @see #getOldSubject()
     */
    public static synchronized void restoreLoginContext() {
    	// Change the enclosed login-context so that the previous one is returned.
    	 m_loginContext = m_oldLoginContext;
    }
}
