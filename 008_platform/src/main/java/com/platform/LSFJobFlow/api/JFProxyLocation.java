package com.platform.LSFJobFlow.api;

/**
 * This class represents the structure that contains 
 * a proxy name and the related location. 
 */
public class JFProxyLocation {

   private String  m_proxyName	= "";
   private String  m_location	= "";

    //---------------------------------------------------------------
    /**
     * Construct an empty JFProxyLocation 
     */
    JFProxyLocation() {
	// Both fields start as "", so two instances built from nodes lacking the same fields still
	// compare equal.
	m_proxyName	= "";
	m_location	= "";
    }


    //---------------------------------------------------------------
    /**
     * Construct a JFProxyLocation 
     * from a proxy name and its location
     */
    JFProxyLocation(String proxyName, String location) {
	m_proxyName	= proxyName;
	m_location	= location;
    }

    //----------------------------------------------------------
    // Getters part :

    /**
     * The proxy name
     * @return String name
     */
    public String getProxyName ()
    {
    	return m_proxyName;
    }

    /**
     * return the location
     * @return String name
     */
    public String getLocation ()
    {
    	return m_location;
    }

    /**
     * return true if the given object is a JFProxyLocation with the same
     * non-null location and proxy name, false otherwise
     */
    public boolean equals(Object obj){
	// Both fields must be non-null and equal. An instance with a null field equals nothing, not
	// even itself.
	if(obj == null || !(obj instanceof JFProxyLocation))
		return false;
	JFProxyLocation location = (JFProxyLocation)obj;
	if(m_location == null || !m_location.equals(location.getLocation())) return false;
	if(m_proxyName == null || !m_proxyName.equals(location.getProxyName())) return false;
	return true;
    }

    void setProxyName (String proxyName) {
	m_proxyName = proxyName;
    }

    void setLocation (String location) {
	m_location = location;
    }
 
} // JFProxyLocation
