package com.platform.LSFJobFlow.api;

import java.util.Properties;

/**
 * A cached view of given flow instance variables.
 * 
 */
public class JFFlowVariablesView extends JFStatusListener {
	
	
	// private data members
	/** The Constant m_szTopic. */
	private static final String m_szTopic = "js_flowinstanceints";
	
	/**
	 * Cached local variables of one flow instance. The cache is loaded by getFlowVariables and
	 * kept current from updates on the "js_flowinstanceints" topic.
	 */
	private JFAdminManager m_adminManager = null;
	
	private JFFilter m_filter = null;
	
	private Properties m_prop = null;
	
	/**
	 * The mutex is static, so it is shared by every instance of this view. Updates and refreshes
	 * of different views wait on each other.
	 */
	private static Object mutex = new Object();
	
	/**
	 * Zero means no flow has been chosen yet. While it is zero, refresh does nothing.
	 */
	private long m_flowid = 0;

	// constructor
	/**
	 * Instantiates a new jF flow variables view.
	 * 
	 * @throws Exception the exception
	 */
	public JFFlowVariablesView() throws Exception 
	{
		// Nothing is loaded here. The variables stay unset until getFlowVariables selects a flow.
		m_adminManager = new JFAdminManager();	
		synchronized(mutex) {
			registerWithJMS();
		}		
	}
	
	// internal use only
	// it way called by the status listener Observer
	/* (non-Javadoc)
	 * @see com.platform.LSFJobFlow.api.JFStatusListener#registerWithJMS()
	 */
	@Override
	public void registerWithJMS()
	{
		// Registration only happens in real-time mode. Failures are logged, not thrown, so the
		// view is still built and can be refreshed by hand.
		if (isRealTime()) {
			try
			{
				String selector = null;
				if (m_filter != null) {
					selector = m_filter.toJMSUserSelector();
				}
				JFRealTimeStatusBroker.getBroker().registerStatusListener(
					m_szTopic,
					selector,
					this);
			} catch( Exception e)
			{
				JFDebug.printStackTrace(e);
			}
		}
		
	}

	
	// internal use only
	// it way called by the status listener to remove itself from observing the proxy
	/* (non-Javadoc)
	 * @see com.platform.LSFJobFlow.api.JFStatusListener#unregisterWithJMS()
	 */
	@Override
	public void unregisterWithJMS()
	{
		if (isRealTime()) {
			try
			{ 
				
				// The selector must come from the same filter used when registering, otherwise the
				// listener would not match. This is why setFilter unregisters before replacing
				// m_filter.
				String selector = null;
				if (m_filter != null) {
					selector = m_filter.toJMSUserSelector();
				}
				JFRealTimeStatusBroker.getBroker().unregisterStatusListener(
					m_szTopic,
					selector,
					this);
			} catch( Exception e)
			{
				JFDebug.printStackTrace(e);
			}
		}
	}

	
	//
	// public methods	
	//

	
	// manually request that the data be updated from the proxy

	/* (non-Javadoc)
	 * @see com.platform.LSFJobFlow.api.JFStatusListener#refresh()
	 */
	@Override
	public void refresh() throws Exception {
		if (m_flowid != 0) {
			synchronized (mutex) {
				// Clearing empties the Properties object handed out earlier by getFlowVariables,
				// before a new object takes its place.
				Properties prop = m_adminManager.getLocalVariables(m_flowid);
				if (m_prop != null) {
					m_prop.clear();
				}
				m_prop = prop;
			}
			setChanged();
			notifyObservers();
		}
	}

	// called when a JMS status update arrives
	/* (non-Javadoc)
	 * @see com.platform.LSFJobFlow.api.JFStatusListener#onStatusUpdate(com.platform.LSFJobFlow.api.JFUpdateMsg)
	 */
	@Override
	public void onStatusUpdate(JFUpdateMsg msg) {
		final String location = "JFFlowVariablesView::onStatusUpdate";
		JFDebug.println(location + ": Entered ...");
		
		// ignore the message if it does not belong to the viewed flow instance.
		try {
			String szFlowID = msg.getAttributeValue("Id");
			// A message without a numeric Id, or for another flow, is dropped without notifying
			// observers.
			if (m_flowid != Long.parseLong(szFlowID))
				return;			
		} catch (Exception ex) {
			return;
		}		

		synchronized(mutex) {		// use mutex sync
			if (m_flowid != Long.parseLong(msg.getAttributeValue("Id")))
				return;
			String name = msg.getAttributeValue("Name");
			JFDebug.println(location + ": Name: <" + name + "> Operation: <" + msg.getOperation() + ">");
			
			if (msg.getOperation().equals("Add")) {
				try {
					String value = msg.getAttributeValue("Value");
					// A missing Value makes setProperty throw. This is logged and the entry is
					// left as it was.
					m_prop.setProperty(name, value);
				}
				catch (Exception e) {
					JFDebug.printStackTrace(e);
				}

			} else if (msg.getOperation().equals("Remove") && m_prop != null) {
				m_prop.remove(name);
			}		
		}		
		// Observers are notified even for an operation that is neither Add nor Remove.
		setChanged();
		notifyObservers();
		JFDebug.println("Finished: " + location);
	}

	
	// sets a filter in the view so it only loads certain items
	/* (non-Javadoc)
	 * @see com.platform.LSFJobFlow.api.JFStatusListener#setFilter(com.platform.LSFJobFlow.api.JFFilter)
	 */
	@Override
	public void setFilter( JFFilter filter)
	{
		unregisterWithJMS();
		m_filter = filter;
		registerWithJMS();
	}
	
	// removes the filter from the view
	/* (non-Javadoc)
	 * @see com.platform.LSFJobFlow.api.JFStatusListener#removeFilter()
	 */
	@Override
	public void removeFilter()
	{
		setFilter( null );
	}
	
	/**
	 * Gets the internal flow (local) variables.
	 * 
	 * @param flowid the flowid
	 * 
	 * @return the internal flow variables
	 * 
	 * @throws Exception the exception
	 */
	public Properties getFlowVariables(long flowid) throws Exception
	{
		// The static lock is held across the server call in refresh. The lock is reentrant, so the
		// nested lock in refresh does not block. The returned object is the live cache, which
		// later updates change.
		synchronized(mutex)
		{
			m_flowid = flowid;
			refresh();		// may throw exception
			return m_prop;
		}
	}
	
	// called by the Java Garbage Collector
	/* (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	@Override
	public void finalize()
	{		
		unregisterWithJMS();
	}
	
}
