package com.platform.LSFJobFlow.api;

import java.util.HashMap;

/**
 * Class that provides a view of the flow instances.
 * JFFlowInstancesView allows users to receive real-time status information about flow instances.
 * <P>Users can listen for status updates about active flow instances using JFFlowInstancesView.
 * In real-time mode status updates are received from the JMS bus;
 * otherwise the list can be reloaded with <code>refresh()</code>.
 * 
 */ 
public class JFFlowInstancesView extends JFStatusListener 
{
    /** JMS Topic name which notifies flow instance updates. */
    private static final String m_szTopic = "js_flowinstances";

    /** Reference to the flow manager. */
    private JFFlowManager  m_manager = null;    
    
    /** Flow filter used by the JFFlowInstancesView. */
    private JFFilter       m_filter = null;

    /** Hash map of all of the flow instances. */
    private HashMap m_PseudoFlowMap	= new HashMap();

    /** 
     * mutex object used to synchronize access to HashMap <code>m_PseudoFlowMap</code>
     */
    private static Object mutex = new Object();


    /** 
     * Constructor that construct a JFFlowInstancesView without a filter object. 
     * @throws Exception e.
     */

    public JFFlowInstancesView() throws Exception
    {
      this(null);
    }
   
    /** 
     * Constructor that construct a JFFlowInstancesView with a filter object.
     * The filter will be used to retrieve a subset list of the flows in the Job Flow system and this view
     * will be a subset view of the whole set of flows.
     * If the filter is null, no filter is applied.
     * @param filter The filter is an object of JFFilter. 
     * @throws Exception e.
     */
    public JFFlowInstancesView( JFFilter filter ) throws Exception 
    {
	m_filter = filter;
	 
	m_manager = new JFFlowManager();

        // The lock is the static mutex, so every view of this class shares it. Registration
        // happens before the load and inside the lock. An update that arrives during the load
        // waits for the lock and is then applied on top of the loaded list. If the load ran first,
        // updates sent between the load and the registration would be lost.
        synchronized( mutex )
        {
	    registerWithJMS();

            JFPseudoFlowInstance[] pseudoInstances = m_manager.getPseudoInstances(m_filter);

            for (int i = 0; i < pseudoInstances.length; i++)
            {            
                m_PseudoFlowMap.put(new Long( pseudoInstances[i].getInstanceId() ), pseudoInstances[i]);
            }
        }
    } 
    
    /** Change the state of a flow instance.
     * @param id Flow instance ID that will be changed.
     * @param state New state value of the flow instance.
     */
    public void updateState(long id, int state)
    {
        if (m_PseudoFlowMap == null)
        {
            return;
        }
        else
        {
            synchronized( mutex )
            {
                // Unknown ids are ignored. This method never notifies observers, even when a state
                // changes.
                JFPseudoFlowInstance instance = (JFPseudoFlowInstance)m_PseudoFlowMap.get(new Long(id));
                if (instance != null)
                {
                    instance.setState(state);
                }
            }
        }
    }

    // This function should get called when a new flow instance is born.
    /** 
     * Add a new flow instance to the list of flow instances.
     * @param id Flow instance ID that will be added.
     * @param flowDefName Flow definition name for the flow instance that will be added.
     * @param state State of the flow instance that will be added.
     */
    public void addNewFlowEntry(long id, String flowDefName, int state)
    {        
        // The name joins the id and the definition name with ':'. For example, id 42 and
        // "simpleflow" give "42:simpleflow".
        JFPseudoFlowInstance instance = new JFPseudoFlowInstance(id,
                                                                 String.valueOf(id) + ":" + flowDefName,
                                                                 flowDefName,
                                                                 state);

        synchronized( mutex )
        {
            m_PseudoFlowMap.put(new Long(id), instance);
        }

        // have to notify all observers
        setChanged();
        notifyObservers();
    }

    /**
     * Add a new flow instance with the version of the definition it runs.
     * @param version Version of the flow definition the instance runs.
     */
    public void addNewFlowEntry(long id, String flowDefName, int state, JFFlowVersion version)
    {
        addNewFlowEntry(id, flowDefName, state, version, null);
    }

    /**
     * Add a new flow instance with its version and owner.
     * @param owner User who owns (triggered) the instance.
     */
    public void addNewFlowEntry(long id, String flowDefName, int state, JFFlowVersion version,
                                String owner)
    {
        addNewFlowEntry(id, flowDefName, state, version, owner,
                        JFPseudoFlowInstance.isOwnerOfFlow(owner, flowDefName));
    }

    /**
     * Add a new flow instance with its version, telling whether it runs its owner's own
     * definition.
     */
    public void addNewFlowEntry(long id, String flowDefName, int state, JFFlowVersion version,
                                boolean isFromOwnFlowDefinition)
    {
        addNewFlowEntry(id, flowDefName, state, version, null, isFromOwnFlowDefinition);
    }

    /**
     * Add a new flow instance with its version and owner, telling whether it runs its owner's
     * own definition. A null version keeps the default one.
     */
    public void addNewFlowEntry(long id, String flowDefName, int state, JFFlowVersion version,
                                String owner, boolean isFromOwnFlowDefinition)
    {
        // Built as in addNewFlowEntry(long, String, int).
        JFPseudoFlowInstance instance = new JFPseudoFlowInstance(id,
                                                                 String.valueOf(id) + ":" + flowDefName,
                                                                 flowDefName,
                                                                 state);
        if (version != null)
            instance.setFlowVersion(version);
        instance.setOwner(owner);
        instance.setFromOwnFlowDefinition(isFromOwnFlowDefinition);

        synchronized( mutex )
        {
            m_PseudoFlowMap.put(new Long(id), instance);
        }

        setChanged();
        notifyObservers();
    }

    public void registerWithJMS() 
    {
        // Outside real-time mode nothing is registered, and the view changes only through
        // refresh() or the public update methods. Registration errors are logged, not thrown, so
        // the constructor still succeeds without live updates.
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
	       } 
	       catch(Exception e) 
	       {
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
     * Reset the JFFlowInstancesView to get latest status for all flow instances. 
     * Reloads the flow instances from the flow manager, 
     * then notifies flow listeners to get the updated status.
     * @throws Exception e.
     */
    public void refresh() throws Exception 
    {
        synchronized ( mutex )
        {
            // Clear and reload happen under one lock, so getFlowList never sees a half-filled map.
            // If the load throws, the map keeps the earlier list and observers are not notified.
            JFPseudoFlowInstance[] pseudoInstances = m_manager.getPseudoInstances( m_filter );

            m_PseudoFlowMap.clear();

            for ( int i = 0; i < pseudoInstances.length; i++ )
            {
                m_PseudoFlowMap.put(new Long( pseudoInstances[i].getInstanceId() ), pseudoInstances[i]);
            }
        }
        // have to notify all observers
        setChanged();
        notifyObservers();
    }

    /**
     * Callback function from parent used to update status information.
     *
     */
    public void onStatusUpdate(JFUpdateMsg msg) 
    {
	    String szThisMethod = "JFFlowInstancesView::onStatusUpdate";
 
	    JFDebug.println(szThisMethod + ": Entered ...");
	    
	    synchronized( mutex )
	    {
	        String szName  = msg.getAttributeValue( "Name" );
	        // The Id attribute must parse as an int. A missing or non-numeric value throws
	        // NumberFormatException out of this callback. The int is widened to a Long so it
	        // matches the keys stored by the constructor and refresh().
	        int id		   = Integer.parseInt (msg.getAttributeValue( "Id" ));
	        Long key		   = new Long( id );
    		
	        JFDebug.println(szThisMethod + ": Name: <" + szName + "> Operation: <" + msg.getOperation() + ">");
    		
	        // For JF::Trigger JS::TRIGGER_INSTANCE message
    	     if ( msg.getOperation().equals("Trigger") )
	        {
		         int state = Integer.parseInt (msg.getAttributeValue("State"));
		         String flowDefName = msg.getAttributeValue("FlowDefName");
	  	 	 
              JFPseudoFlowInstance instance = new JFPseudoFlowInstance( id, szName, flowDefName, state );
			 
              // A Trigger for an id already in the map replaces that entry.
              m_PseudoFlowMap.put(key, instance);
	        }
	        // For JF::Remove JS::REMOVE_INSTANCE message
	        else if ( msg.getOperation().equals("Remove") )
	        {
		         // Returning here, and in the two checks below, also skips notifyObservers().
		         // Observers hear nothing for messages about unknown or mismatched instances.
		         if ( !m_PseudoFlowMap.containsKey(key) )
	  	         {
			        // Err, not in the map! do nothing.
			        return;
			     }
    		     		         
	  	         m_PseudoFlowMap.remove( key );		
	        }
	        // For JF::StatusChange  JS::CHANGE_INSTANCE_STATUS message
	        else if ( msg.getOperation().equals("StatusChange") )
	        {
	  	         JFPseudoFlowInstance instance = (JFPseudoFlowInstance)m_PseudoFlowMap.get( key);
			 
	  	         if ( instance == null )
		         {
			        // Err, not in the map! do nothing.
			        return;
		         }
			 
	  	         // Entries added by addNewFlowEntry are named "id:flowDefName", so only messages
	  	         // whose Name has that exact form update them.
	  	         if ( !szName.equals(instance.getInstanceName()))
	  	         {
			       // name doesn't match. do nothing.
			       return;
	  	         }
			 
		         int state = Integer.parseInt (msg.getAttributeValue("State"));
			 
		        try
		        {
			        int exitcode      = Integer.parseInt ( msg.getAttributeValue( "ExitCode" ) );
			        String szStartTime = msg.getAttributeValue( "StartTime" );
			        String szEndTime   = msg.getAttributeValue( "FinishTime" );
		        }
		        catch(Exception e)
		        {
		        }

		        instance.setState( state );
	        }
	    } // end of synchronized

	    setChanged();
	    notifyObservers();

	    JFDebug.println(szThisMethod + ": Finished...");
    }
  
    /**
     *  Register a filter to the flow instance view. After register
     *  a filter for the instance view, it can be used to
     *  retrieve a subset list of flow instances in the Job Flow system.
     *  @param filter A filter is an object of JFFilter.
     */   
    public void setFilter(JFFilter filter)
    {
	    // Unregister must run while m_filter still holds the old filter, because the selector is
	    // rebuilt from it. The map is not reloaded here, so entries loaded under the old filter
	    // stay until refresh().
	    unregisterWithJMS();
	    m_filter = filter;
	    registerWithJMS();
    }
    
    /**
     * Remove the filter from the flow instance view.
     */
    public void removeFilter()
    {
	    setFilter(null);
    }
    
    /**
     * Get the flow instances list.
     * Note beware it's possibly out of date.
     * @return The array of flow instances.
     */
    public JFPseudoFlowInstance[] getFlowList()
    {
        synchronized( mutex )
        {
            // The array is a snapshot of the map's values, so later adds and removes do not appear
            // in it. The instances themselves are shared, so state changes do.
            return (JFPseudoFlowInstance[])m_PseudoFlowMap.values().toArray(new JFPseudoFlowInstance[0]);
        }
    }

    public void finalize()
    {
        // stop receiving JMS message
        unregisterWithJMS();
    }
 }
