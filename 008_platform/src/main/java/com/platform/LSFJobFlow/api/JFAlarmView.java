package com.platform.LSFJobFlow.api;

import java.util.HashMap;

/** 
 * The <b>JFAlarmView</b> object provides a way to retrieve alarm data 
 * from the LSF JobFlow Daemon.  
 * 
 * <b>JFAlarmView</b> holds a list of <b>JFAlarmInfo</b> objects.  The
 * list can be filtered according to user name. <P>
 * 
 * Clients are notified of updates to <b>JFAlarmView</b> via the Observer/Observable mechanism.
 * A client wishing to be notified of updates should instantiate a new instance of a
 * class implementing the <b>Observer</b> interface, and then call the <b>addObserver(Observer)</b> method 
 * of this <b>JFAlarmView</b> object. The parameter <b>Observer</b> object's <b>update</b> method will then 
 * be called when this <b>JFAlarmView</b> object updates itself. <P>
 * 
 *
 * The following is a code example:
 *
 *
 * <pre class="JavaCodeTag">
 * JFLoginManager.login("username");
 *
 * JFAlarmView jfav;
 * try {
 * 		jfav = new JFAlarmView();    
 * } catch (Exception e) {
 *      System.out.println("Exception: " + e);
 * }
 *
 * 
 * // Create a class that implements the Observer
 * // interface, on JFAlarmView update the
 * // update( ) method will be called
 *
 * class AlarmMon implements java.util.Observer {
 * 		JFAlarmView m_jfav = null;
 * 
 * 		AlarmMon(JFAlarmView jfav) {
 * 			m_jfav = jfav;
 * 			// add the Observer
 * 			jfav.addObserver(this);
 * 		}
 * 
 * 		public void update(Observable o, Object arg) {
 * 			// Get the current alarm list from
 * 			// the view object
 * 			JFAlarmInfo[] alarms = m_jfav.getAlarmList();
 *			
 * 			for (int i = 0; i < alarms.length; i++) {
 * 				System.out.println("alarm name is " +
 * 						alarms[i].getName());
 * 			}
 * 		}
 * }
 *
 * //create a new AlarmMon instance 
 * AlarmMon am = new AlarmMon(jfav);
 *
 * // manually call update, otherwise the Observer
 * // wouldn't be notified until the next update
 *
 * am.update(jfav, null);
 *
 * // Now update the JFAlarmView explicitly, the Observer should be called
 *
 * jfav.refresh();
 *
 *</pre>
 * 
 * The <b>JFAlarmView</b> reads the existing alarm records through the
 * history manager and, in real-time mode, receives further updates
 * through the real-time status broker.
 */
public class JFAlarmView extends JFStatusListener {

    private static final String m_szTopic = "js_alarms";
    JFAdminManager m_adminMgr = null;
    JFHistoryManager m_histMgr = null;

    private JFFilter m_filter = null;
    /**
     * Alarms keyed by alarm name.
     */
    private HashMap m_alarmMap    = new HashMap();

    private static Object mutex = new Object(); 
  
    
    
    /**
     * Creates a new <b>JFAlarmView</b> which contains
     * records about all the current alarms.
     * No filtering is done to the view.
     */
    public JFAlarmView() throws Exception {
        this( null);
    }

    /**
     * Creates a new <b>JFAlarmView</b> which contains
     * records about the current alarms
     * that match the parameter <b>JFFilter</b> object.
     *
     * @param jf A <b>JFFilter</b> which determines which 
     * alarms appear in the alarm list.
     *
     * @see com.platform.LSFJobFlow.api.JFFilter
     * @exception Exception.
     */
    public JFAlarmView(JFFilter jf) throws Exception {
	m_filter = jf;
	m_adminMgr = new JFAdminManager();
    m_histMgr = new JFHistoryManager();

	synchronized (mutex) {
        registerWithJMS();
	    refresh();
	
	}
    }
    
    public void registerWithJMS() {
        if (this.isRealTime()) {
            try {
                String jfFilter = null;
                 if (m_filter!=null){
                     jfFilter = m_filter.toJMSUserSelector();
                 }
                 JFRealTimeStatusBroker.getBroker().registerStatusListener(m_szTopic,jfFilter,this);
            }  catch (Exception e) {
                JFDebug.printStackTrace(e);
            }
        }
    }
    
    public void unregisterWithJMS() {
        if (this.isRealTime()) {
            try {
                String jfFilter = null;
                if (m_filter != null) {
                    jfFilter = m_filter.toJMSUserSelector();
                }    
                JFRealTimeStatusBroker.getBroker().unregisterStatusListener( m_szTopic,jfFilter,this );
            } catch (Exception e) {
                JFDebug.printStackTrace(e);
            }
        }
    }

    
    /**
     * Clears out the alarm list and then rereads
     * it from the LSF JobFlow daemon. This causes
     * the <b>JFAlarmView</b> object to notify all
     * of its <b>Observer</b> objects.
     */

    public void refresh() {
	synchronized (mutex) {

	    m_alarmMap.clear();
	    getInfoFromDaemon();
	}

	setChanged();
	notifyObservers();

    }
    /**
     * Do not call this method.  This method automatically
     * gets called when a real-time JMS update is sent for this <b>JFAlarmView</b>.
     */
    public void onStatusUpdate(JFUpdateMsg msg) {
        String methodName = "JFAlarmView::onStatusUpdate";
        JFDebug.println("Entered: " + methodName);
	synchronized (mutex) {

            String alarmName = null;
            String operation = null;
            String name = null;
            
            name = msg.getAttributeValue("Name");
            alarmName = msg.getAttributeValue("AlarmName");

            operation = msg.getOperation();

            JFDebug.println(methodName + 
                            ": Operation: <" + operation + ">" +
                            "Name: <" + name + ">" +
                            "alarmName: <" + alarmName + ">");

            if (msg.getOperation().equals("Add")) {
                try {
                    
                    String type = null;
                    String description = null;
                    String notification = null;
                    String strTime = null;
                    String time = null;
                    
                    
                    description = msg.getAttributeValue("Description");
                    type = msg.getAttributeValue("Type");
                    notification = msg.getAttributeValue("Notification");
                    strTime = msg.getAttributeValue("FinishTime");
                    time = (new JFTime(strTime)).getTimeString();
                    
                    JFAlarmInfo alarm = new JFAlarmInfo(alarmName,
                                                        type, description,
                                                        notification,time);

                    m_alarmMap.put(alarmName, alarm);
                } catch (Exception e) {
                    JFDebug.printStackTrace(e); 
                }
            } else if (msg.getOperation().equals("Remove")) {
                m_alarmMap.remove(alarmName);
            }
        }

        setChanged();
	notifyObservers();
        JFDebug.println("Finished: " + methodName);

    }
    /**
     * Sets a new filter on the records in 
     * this <b>JFAlarmView</b>. The 
     * parameter JFFilter defines which  
     * records will be contained in the
     * <b>JFAlarmView</b>. The view is re-registered
     * for real-time updates with the new filter.
     * 
     * @param filter - A <b>JFFilter</b> object that determines which
     * alarms will be in this alarm list.
     */

    public void setFilter(JFFilter filter) {
	
	unregisterWithJMS();
	
	m_filter = filter;
     registerWithJMS();
	refresh();

    }

    /**
     * Removes the <b>JFAlarmView</b>'s filter.
     */

    public void removeFilter() {
	setFilter(null);
    }
    
    /**
     * Gets a list of alarms represented
     * by <b>JFAlarmInfo</b> objects.
     *
     * @return an array of <b>JFAlarmInfo's</b>
     */

    
    
    public JFAlarmInfo[] getAlarmList() {
        JFAlarmInfo[] alarms = null;
	synchronized (mutex) {
	    alarms = (JFAlarmInfo[])m_alarmMap.values().toArray(new JFAlarmInfo[0]);
	}
				  
	return alarms;
    }


    /**
     * Unregisters this view from real-time updates. 
     */
    public void finalize() {
        unregisterWithJMS();
    }
    
    
    
    private void getInfoFromDaemon() {

	String query;

	query = "SELECT * from Alarm";
	if (m_filter != null) {
	    String userName = m_filter.getUser();

	    // Error checking
	    if (userName != null && !userName.equals("")) {
		query += " WHERE USERNAME=" + userName;
	    }
	}

	JFHistory hist = null;
	  try {
         hist = m_histMgr.getHistoryObject(query);
		}
		// ignore the exception since it is called from refresh
		catch (JFException jfe) {
			JFDebug.println("ignore the exception since it is called from fresh\n" + jfe);
        } catch (Exception e) {
            JFDebug.printStackTrace(e);
            return;
        }
		if( hist == null){
			return;
		}

	JFHistoryRecord[] records = hist.getRecords();

	if (records.length <= 0) {
	    return;
	}

	
	JFAlarmDef[] alarmDefs = null;
	try {
	    alarmDefs = m_adminMgr.getAlarmDefinitions();
	} catch (Exception exAD) {
	    JFDebug.printStackTrace(exAD);
	}
	
	for (int i = 0; i < records.length; i++) {
	    JFHistoryRecord rec = records[i];

	    String username = rec.getUser();
	    String timestamp = rec.getTime();
	    String alarmname = rec.getKey();
	    String alarmtype = null;
	    String description=null;
	    String commandOutput=null;
	    
	    String[] actionData = rec.getActionData();
	    for (int j = 0; j < actionData.length; j++) {
		if (actionData[j].indexOf("Type") == 0) {
		    alarmtype = actionData[j].substring(actionData[j].indexOf('=')+1);
		}else 
		 if(actionData[j].indexOf("Description") == 0){
		   description = actionData[j].substring(actionData[j].indexOf('=')+1);
		}else 
		 if(actionData[j].indexOf("CommandOutput") == 0){
		   commandOutput = actionData[j].substring(actionData[j].indexOf('=')+1);
		}
	    }
	    JFAlarmInfo alarm = new JFAlarmInfo(alarmname, alarmtype, description , getNotificationField(alarmDefs,alarmtype),timestamp,commandOutput);	
	    m_alarmMap.put(alarmname, alarm);
	}
    }
    
    private String getNotificationField(JFAlarmDef[] al , String type){
        
        if(al!=null && type!=null){
            JFAlarmDef a = null;
            for(int i=0;i<al.length;i++){
                if(type.equalsIgnoreCase(al[i].getName())){
                    a = al[i];
                    break;
                }
            }
            
            if(a!=null && a.getNotificationAddress()!=null){
                return a.getNotificationAddress().toString();
            }
        }
         return null;
        
    }
}
