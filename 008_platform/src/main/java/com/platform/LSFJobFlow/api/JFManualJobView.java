package com.platform.LSFJobFlow.api;

import java.util.HashMap;

/**
 * This class gets a list of manual jobs, supports refresh and notify capabilities
 * JFManualJobView acts as an observable object and notifies manual job list 
 * changes. 
 *
 */

public class JFManualJobView extends JFStatusListener {
    private static final String m_szTopic = "js_manualjobs"; 
    JFJobManager m_manager = null;
    private JFFilter m_filter = null;
    private HashMap m_manualJobsMap = new HashMap();
    /**
     * The lock is static and therefore shared by every view. It guards each view's map and
     * serialises construction, refresh and updates across all instances.
     */
    static private Object mutex = new Object();

    public JFManualJobView() throws Exception{
        this(null);
    }

    /**
     * Constructs a <code>JFManualJobView</code> based on the filter passed,
     * and returns an instance of this logical view of manual jobs. The filter
     * can be <code>null</code>, meaning no filtering.
     * @param filter filter to use
     * @exception Exception thrown if there are any communication errors
     * @see JFFilter
     */
    public JFManualJobView(JFFilter filter) throws Exception {
        m_filter = filter;
        m_manager = new JFJobManager();
        // Registration and the first fetch happen under the lock. An update delivered on another
        // thread in the meantime waits, and is applied only after the map is filled.
        synchronized(mutex){
            registerWithJMS();
            JFPseudoManualJobInstance[] jobs;
            try {
                jobs = m_manager.getPseudoManualJobs(m_filter);
            } catch (Exception e) {
                unregisterWithJMS();
                throw e;
            }
            // The map is keyed by full job name, so a later Add for the same job replaces the
            // entry.
            for (int i=0; i<jobs.length; i++)
                m_manualJobsMap.put(jobs[i].getFullName(), jobs[i]);    
        }
    }
    
    /**
     * Registers this filtered list of manual jobs with JMS server.
     */
    public void registerWithJMS() {
        // Outside real-time mode nothing is registered with the broker, and the list changes only
        // through refresh.
        if (isRealTime()) {
            try {
                String selector = null;
                if (m_filter != null) {
                    selector = m_filter.toJMSUserSelector();
                }
                // Register ourself as a listener for the
                // manual jobs topic
                
                JFRealTimeStatusBroker.getBroker().registerStatusListener(m_szTopic, selector, this);                
            } catch (Exception e) {
                JFDebug.printStackTrace(e);
            }
        }
    }

    public void unregisterWithJMS(){
        if (isRealTime()) {
            try {
                String selector = null;
                if (m_filter != null) {
                    selector = m_filter.toJMSUserSelector();
                }
                // Unregister self
                JFRealTimeStatusBroker.getBroker().unregisterStatusListener(m_szTopic, selector, this);                
            } catch (Exception e) {
                JFDebug.printStackTrace(e);
            }
        }
    }

    public void refresh() throws Exception {
        synchronized(mutex) {
            // The map is cleared and refilled under the lock, so readers never see a half-built
            // list. If the fetch throws, the map stays empty and observers are not notified.
            m_manualJobsMap.clear();
            JFPseudoManualJobInstance[] jobs =
                m_manager.getPseudoManualJobs(m_filter); 
            for (int i = 0; i < jobs.length; i++)
                m_manualJobsMap.put(jobs[i].getFullName(), jobs[i]);    
        }
        // Observers are notified after the lock is released, so the shared lock is not held while
        // they run.
        setChanged();
        notifyObservers();
    }

    public void onStatusUpdate(JFUpdateMsg msg) {
        String method = "JFManualJobView::onStatusUpdate";
        JFDebug.println("Entered: " + method);
        synchronized(mutex) {
            String name        = msg.getAttributeValue("Name");
            String jobFullName = msg.getAttributeValue("JobName");
            JFDebug.println(method+": Name: <"+name+"> "
                            + "Operation: <"+msg.getOperation()+">"
                            + " JobName: <"+jobFullName+">"
                );
            try {
                // Operations other than Add and Remove leave the map unchanged, but observers are
                // still notified.
                if (msg.getOperation().equals("Add")) {
                    // Add or replace the entry for this job in the map
                    JFPseudoManualJobInstance manualJob =
                        new JFPseudoManualJobInstance(jobFullName);
                    String desc =
                        msg.getAttributeValue("Description");
                    manualJob.setState(5);
                    if (desc != null) {
                        manualJob.setDescription(desc);
                    }
                    // An Add for a known job replaces it with a fresh entry. A Remove for an
                    // unknown job does nothing.
                    m_manualJobsMap.put(jobFullName, manualJob);
                }
                else if (msg.getOperation().equals("Remove")) {
                    m_manualJobsMap.remove(jobFullName);
                }
            } catch (Exception e) {
                JFDebug.printStackTrace(e);
                // A failed update returns without notifying observers.
                return;
            }
                        
        }
        setChanged();
        notifyObservers();
        JFDebug.println("Finished: " + method);
    }

    public void setFilter(JFFilter filter) {
        // The old selector is unregistered first, because unregistering rebuilds the selector from
        // the current filter. The current list is not refetched here; refresh applies the new
        // filter to it.
        unregisterWithJMS();
        m_filter = filter;
        registerWithJMS();
    }

    public void removeFilter() {
        setFilter(null);
    }

    /**
     * Returns array of manual jobs 
     */
    public JFPseudoManualJobInstance[] getManualJobList(){
        JFPseudoManualJobInstance[] jobs = null;
        synchronized(mutex){
            // The values are copied into a new array under the lock, so callers get a snapshot
            // that later updates do not change.
            jobs= 
              (JFPseudoManualJobInstance[])m_manualJobsMap.values().toArray(new JFPseudoManualJobInstance[0]);
        }  
        
        return jobs;
    }

    public void finalize(){
        unregisterWithJMS();
    }
}
