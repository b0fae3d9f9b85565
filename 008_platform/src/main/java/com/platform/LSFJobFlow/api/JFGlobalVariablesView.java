package com.platform.LSFJobFlow.api;

import java.util.Properties;

/**
 * Class that provides a view of global variables.
 * JFGlobalVariablesView allows users to obtain real time status information about the global variables in the Job Flow system.
 * JFGlobalVariablesView applies updates (Add, Remove) obtained from the JMS bus or reloads the global variables on refresh.
 * 
 */ 
public class JFGlobalVariablesView extends JFStatusListener 
{
	/** JMS Topic name which notifies global variable updates. */
	private static final String m_szTopic = "js_globalvariables";

	/** Reference to JF Admin Manager */
	private JFAdminManager  m_adminManager = null;    
    
	/** Global variable filter used by the JFGlobalVariablesView. */
	private JFFilter        m_filter       = null;

	/** Properties of all of the global variables. */
	private Properties m_prop						= null;

    /** 
     * mutex object used to synchronize access to <code>m_prop</code>
     */
    private static Object mutex = new Object();


	/** 
	 * Constructor that construct a JFGlobalVariablesView object.
	 * The whole set of global variables will be viewed.
	 * @throws Exception e.
	 */
	public JFGlobalVariablesView() throws Exception 
	{
		m_adminManager  = new JFAdminManager();

		// The lock is the static mutex, so every view of this class shares it. Registering before
		// the load, inside the lock, makes an update that arrives during the load wait until
		// m_prop is set. m_filter is still null, so this registration has no selector.
		synchronized( mutex )
		{
		    registerWithJMS();

			m_prop = m_adminManager.getGlobalVariables();
		}
	} 

    public void registerWithJMS() 
    {
        if (isRealTime())
        {
	   try 
	   {
		String selString = null;
		if ( m_filter != null )
		{
			selString = m_filter.toJMSUserSelector();
		}
		JFRealTimeStatusBroker.getBroker().registerStatusListener(m_szTopic, selString, this);
	   } catch(Exception e) {
	        JFDebug.printStackTrace(e);
	   }
        }
    }

    public void unregisterWithJMS() 
    {
        if (isRealTime())
        {
           try 
           {
		String selString = null;
		if ( m_filter != null )
		{
			selString = m_filter.toJMSUserSelector();
		}
		JFRealTimeStatusBroker.getBroker().unregisterStatusListener(m_szTopic, selString, this);
            } 
            catch(Exception e) 
            {
            JFDebug.printStackTrace(e);
            }
        }
    }

    /** 
     * Get the latest and updated global variable information 
     * from the admin manager, 
     * and then notifies flow listeners to get the latest status information.
     * @throws Exception e.
     */
    public void refresh() throws Exception
    {
        synchronized ( mutex )
        {
	    // Clearing the old object also empties any Properties a caller got earlier from
	    // getGlobalVariables(). If the reload throws, m_prop keeps the earlier set. The reload
	    // takes no filter and returns the whole set.
	    Properties prop = m_adminManager.getGlobalVariables();
	    m_prop.clear();
	    m_prop = prop;
        }

	setChanged();
	notifyObservers();
    }

    /**
     * Callback function from parent used to update status information.
     */
    public void onStatusUpdate(JFUpdateMsg msg) 
    {
	String szThisMethod = "JFGlobalVariablesView::onStatusUpdate";
 
	JFDebug.println(szThisMethod + ": Entered ...");
	    
	synchronized( mutex )
	{
	    String szName  = msg.getAttributeValue( "Name" );
		    
	    JFDebug.println(szThisMethod + ": Name: <" + szName + "> Operation: <" + msg.getOperation() + ">");
    		
	    // Add message: set the variable's value
    	    if ( msg.getOperation().equals("Add") )
	    {
		try
		{
                    // Properties rejects a null value with NullPointerException. The exception is
                    // logged and the variable is left unchanged.
                    String szValue = msg.getAttributeValue("Value");
                    
                    m_prop.setProperty(szName, szValue);
		}
		catch( Exception e )
		{
		    JFDebug.printStackTrace(e);
		}
	    }
	    // Remove message: drop the variable
	    else if ( msg.getOperation().equals("Remove") )
	    {
	  	m_prop.remove( szName );		
	    }
	} // end of synchronized

	// Observers are notified for every message, including operations other than Add and Remove.
	setChanged();
	notifyObservers();

	JFDebug.println("Finished: " + szThisMethod);
    }
  
    /**
     *  Change the filter of the current view.
     *  Filter is used to determine what subset of the whole set of 
     *  global variables should be listened 
     *  @param filter A filter that is an object of JFFilter.
     */ 
    public void setFilter(JFFilter filter)
    {
	// Unregister while m_filter still holds the old filter, because the selector is rebuilt from
	// it. Only the JMS selector changes; m_prop is not reloaded.
	unregisterWithJMS();
	m_filter = filter;
	registerWithJMS();
    }
    
    /**
     * Remove the filter from the global variable view.
     */
    public void removeFilter()
    {
	setFilter(null);
    }
    
    /**
     * Get the global variable list.
     * Note beware it's possibly out of date.
     * @return Properties The properties of global variables.
     */
    public Properties getGlobalVariables()
    {
        synchronized( mutex )
        {
            // The live object is returned, not a copy. The lock covers only the return, so later
            // reads are not serialized against onStatusUpdate.
            return m_prop;
        }
    }

    public void finalize()
    {
        // stop receiving JMS message
        unregisterWithJMS();
    }    
}
