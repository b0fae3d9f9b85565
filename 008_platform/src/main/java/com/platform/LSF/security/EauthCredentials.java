package com.platform.LSF.security;

/**
 * This class represents eauth credentials.
 *
 */
public class EauthCredentials {
	private byte[] m_cred = null;
	
	/**
	 * Constructor.
	 * 
	 * @param cred	eauth credentials
	 */
	public EauthCredentials(byte[] cred) {
		// Copies the array, so later changes to the caller's array do not alter the stored
		// credentials; a null argument throws NullPointerException.
		m_cred = cred.clone();
	}
	
	/**
	 * Get credentials.
	 * 
	 * @return  eauth credentials as vector of bytes.
	 */
	public byte[] get() {
		return m_cred;
	}
	
	/**
	 * Set credentials.
	 * 
	 * @param cred	eauth credentials
	 */
	public void set(byte[] cred) {
		m_cred = (byte[])cred.clone();
	}
	
	/**
	 * Get credentials as string.
	 * 
	 * @return credentials as string
	 */
	public String getEncoded() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < m_cred.length; i++) { 
			sb.append((char)m_cred[i]);
		}
		return sb.toString();
	}
}
