package com.platform.LSF.security;

import java.security.Principal;

/**
 * This class repesents LSF user.
 *
 */
public class LSFUser implements Principal {
	private String m_name = null;
	private int m_uid = -1;
	private int m_gid = -1;
	private String m_domain = null;
	
	/**
	 * Construtor
	 * 
	 * @param name	user's name
	 * @param uid	user's uid
	 * @param gid	user's gid
	 * @param domain	user's domain
	 */
	public LSFUser(String name, int uid, int gid, String domain) {
		m_name = name;
		m_uid = uid;
		m_gid = gid;
		m_domain = domain;
	}
	
	/**
	 * Method for comparing two principals
	 */
	public boolean equals(Object o) {
		// Only the name is compared; uid, gid and domain are ignored, so equal names in different
		// domains are equal.
		if (o instanceof LSFUser) {
			return ((LSFUser)o).m_name.equals(m_name);
		}
		else return false;
	}
	
	/**
	 * Get user's name
	 * 
	 * @return name of the user, never null
	 */
	public String getName() {
		// For Win32 NT user name = domain + "\" + "userName"
		if ( m_domain != null && !m_domain.equals("") ){
				return m_domain + "\\" + m_name;
		}
		else {
			return m_name;
		}
	}
	
	/**
	 * Get user's name
	 * 
	 * @return name of the user without domain prepended, never null
	 */
	public String getUserName() {
		return m_name;
	}

	/**
	 * Getter for uid
	 * @return user's uid
	 */
	public int getUID() {
		return m_uid;
	}

	/**
	 * Getter for gid
	 * 
	 * @return user's gid
	 */
	public int getGID() {
		return m_gid;
	}
	
	/**
	 * Getter for domain
	 * 
	 * @return domain
	 */
	public String getDomain() {
		return m_domain;
	}
	
	/**
	 * Get hash code for the user
	 */
	public int hashCode() {
		// Uses the name alone, which keeps it consistent with equals.
		return m_name.hashCode();
	}
	
	/**
	 * Get user's name
	 */
	public String toString() {
		// Returns the name without a domain, unlike getName.
		return m_name;
	}
}
