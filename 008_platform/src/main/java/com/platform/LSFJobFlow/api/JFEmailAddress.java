/*
 * Wraps one email address string as a JFAddress; toString returns the string as stored.
 */
package com.platform.LSFJobFlow.api;

public class JFEmailAddress implements JFAddress
{
    private String m_strEmail;
    
    public JFEmailAddress(String strEmail)
    {
        m_strEmail = strEmail;
    }
    
    public String toString()
    {
        return m_strEmail;
    }
    
    public void initFromDefinition(String definition)
    {
        // Overwrites the constructor's value with the definition text, unparsed and unchecked.
        m_strEmail = definition;
    }
}
