package com.platform.LSFJobFlow.api;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 *  This class is used to create standard system status views.
 *  It shows status of Agent.
 */
public class JFSystemStatusView extends JFStatusListener implements ActionListener {
	private JFFilter m_filter = null;
	private String m_szTopic  = null;
	private Object[][] m_data = null;
	private JFAdminManager m_manager = null;
	private javax.swing.Timer m_timer;  // Used for real-time update.
	/**
	 * 5 * 60 * 1000 = 300,000 ms.
	 */
	private int delay = 5 * 60 * 1000;  // 5 minute real time update
	
	/**
 	 * Constructor.
 	 *
	 */
	public JFSystemStatusView() throws Exception {
		m_manager = new JFAdminManager();
		if (isRealTime()) {
			// A Swing Timer fires on the event dispatch thread, so every refresh after the first
			// runs there.
			m_timer = new javax.swing.Timer(delay, this);
			m_timer.start();
		}
	}
		
	/** for the auto real-time update */
	public void actionPerformed(ActionEvent evt) {
		// Observers are notified even when the refresh failed. In that case getSystemStatus
		// returns null.
		loadAgentHosts();
		setChanged();
		notifyObservers();
	}
	
	/** Do nothing */
	public void onStatusUpdate(com.platform.LSFJobFlow.api.JFUpdateMsg jFUpdateMsg) {
	}
	
	/** For use with real-time update */
	public void refresh() {
		loadAgentHosts();
		setChanged();
		notifyObservers();
	}
	
	/** Sets the filter for the view.	*/
	public void setFilter(JFFilter filter) { 
		m_filter = filter;
	}
	
	/** Clears the filter for the view.	*/
	public void removeFilter() {
		setFilter(null);
	}
	
	/** Returns system status. Must be called after an update notification is received.
 	 *  A matrix representing system status. <br>
	 * The column order is role (Agent), status, host name, host type, reserved.
 	 * 
 	 * @return Updated system status.
	 */
	public Object[][] getSystemStatus() {
		return m_data;
	}
	
	/** Listens to the system status view. This method should be called by any subclass.  */
	public void registerWithJMS() {
		//	register nothing
	}
	
	/** Does not listen to the system status view. This method should be called by any subclass.  */
	public void unregisterWithJMS() {
		//	stops the real-time update timer
		if (isRealTime() && m_timer != null) {
			// m_timer exists only if real-time was enabled at construction.
			m_timer.stop();
		}
	}
	
	/** Finalizes the view. */
	public void finalize() {
	}
	
	private void loadAgentHosts() {
		try {
			// The data is cleared first, so a failure or an empty host list leaves null rather
			// than the previous snapshot.
			m_data = null;
			String[][] data = null;
			
			JFHost[] hosts = m_manager.getAgentHosts();
			
			if (hosts != null) {
				int hostNum = hosts.length;
				if (hostNum > 0) {
					data = new String[hostNum][5];
					// The matrix is published before its rows are filled, so an exception in the
					// loop leaves later rows all null.
					m_data = data;
					for (int i=0; i<hostNum; i++) {
						data[i][0] = "Agent";
						data[i][1] = hosts[i].getHostStatus();
						data[i][2] = hosts[i].getHostName();
						data[i][3] = hosts[i].getHostType();
						data[i][4] = "";
					}
				}
			}
		} catch (Exception e) {
			JFDebug.printStackTrace(e);
		}
	}
	
	
}
