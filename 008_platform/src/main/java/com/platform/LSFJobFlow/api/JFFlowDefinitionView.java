package com.platform.LSFJobFlow.api;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps a name-keyed cache of JFPseudoFlow objects. JFFlowDefinitionManager fills it, and status
 * messages on the "js_flowdefinitions" topic keep it current. Observers are notified after every
 * change except updateState.
 */
public class JFFlowDefinitionView extends JFStatusListener {
    
    private final static String m_szTopic = "js_flowdefinitions";
    private JFFlowDefinitionManager m_defManager = null;
    private JFInstanceManagerPolicy m_policy = null;
    private JFFilter m_filter = null;
    private HashMap m_PseudoFlowMap = new HashMap();                                                                                                               // Stores the current state.
    /**
     * The lock is static, so every view in the process shares it. One view's refresh therefore
     * blocks the callbacks of all other views.
     */
    private static Object mutex = new Object();                                                                                                                    // Serializes access to the Maps.

    /**
     * JFFlowDefinitionView - Flow Definition View class. This class provides a uniform view of the flow definitions and is the primary way for clients to monitor this
     * information. An object of this class can be associated with an observer object and provides functionality to register and unregister with a JMS server for real-time updates. If the
     * JMS server cannot be contacted, then the user can still get a static view of the definition.
     * 
     * @throws Exception
     */
    public JFFlowDefinitionView() throws Exception {
        this((JFFilter) null);
    }

    /**
     * JFFlowDefinitionView - Flow Definition View class. This class provides a uniform view of the flow definitions and is the primary way for clients to monitor this information.
     * An object of this class can be associated with an observer object and provides functionality to register and unregister with a JMS server for real-time updates. If the JMS server
     * cannot be contacted, then the user can still get a static view of the definition. The flows are restricted by the given filter.
     * 
     * @throws Exception
     */
    public JFFlowDefinitionView(JFFilter filter) throws Exception {
        JFFlowManager fm = new JFFlowManager();
        m_policy = fm.getPolicyInfo();
        m_filter = filter;
        m_defManager = new JFFlowDefinitionManager();
        JFPseudoFlow[] defList;
        synchronized (mutex) {                                                                                                                             // Create an exclusive lock on m_PseudoFlowMap.
            // Registration happens inside the lock and before the first load. An update delivered
            // on another thread waits for the lock, then is applied on top of the loaded list
            // instead of being replaced by it.
            registerWithJMS();

            try {
                defList = m_defManager.getPseudoFlows(m_filter);                                                                                                 // Attempt to retrieve the flow list.
            } catch (Exception e) {
                unregisterWithJMS();
                throw e;
            }
            for (int i = 0; i < defList.length; i++) {                                                                                                                                   // Load m_PseudoFlowMap with data.
                // Flows are keyed by name, so a later flow with the same name replaces an earlier
                // one.
                m_PseudoFlowMap.put(defList[i].getFlowName(), defList[i]);
            }
        }
    }

    /**
     * Register with JMS
     */
    public void registerWithJMS() {
        // When isRealTime() is false nothing is registered. The view then changes only through
        // refresh and the explicit update methods.
        if (isRealTime()) {
            try {
                String msgselector;
                msgselector = null;
                if (null != m_filter) {
                    msgselector = m_filter.toJMSUserSelector();
                }
                JFRealTimeStatusBroker.getBroker().registerStatusListener(m_szTopic, msgselector, this);
            } catch (Exception e) {
                JFDebug.printStackTrace(e);
            }
        }
    }

    /**
     * Unregister with JMS
     */
    public void unregisterWithJMS() {
        // The selector is rebuilt from the current filter. This must therefore run before m_filter
        // changes, so that it matches the registration.
        if (isRealTime()) {
            try {
                String msgselector;
                msgselector = null;
                if (null != m_filter) {
                    msgselector = m_filter.toJMSUserSelector();
                }
                JFRealTimeStatusBroker.getBroker().unregisterStatusListener(m_szTopic, msgselector, this);
            } catch (Exception e) {
                JFDebug.printStackTrace(e);
            }

        }
    }

    /**
     * Refresh - Refresh the flow definition view. This function can be called periodically by the user to synchronize his view with the backend.
     * 
     * @throws Exception
     */
    public void refresh() throws Exception {
        JFPseudoFlow[] defList;

        synchronized (mutex) {                                                                                                                             // Create an exclusive lock on m_PseudoFlowMap.
            // The policy is read again as well, so getPolicy reflects the backend after each
            // refresh.
            JFFlowManager fm = new JFFlowManager();
            m_policy = fm.getPolicyInfo();

            defList = m_defManager.getPseudoFlows(m_filter);                                                                                                     // Attempt to retrieve the flow list.
            // The map is emptied before loading so that flows no longer returned by the backend
            // disappear from the view.
            m_PseudoFlowMap.clear();
            for (int i = 0; i < defList.length; i++) {                                                                                                                                   // Load m_PseudoFlowMap with data.
                m_PseudoFlowMap.put(defList[i].getFlowName(), defList[i]);
            }
        }
        // Observers are notified after the lock is released, so observer code never runs while the
        // shared lock is held.
        setChanged();
        notifyObservers();
    }

    /**
     * Updates the state of a flow without notifying the observers.
     */

    public void updateState(String szPsuFlowName, int iState) {
        if (null == m_PseudoFlowMap) {
            return;
        }

        synchronized (mutex) {                                                                                                                             // Create an exclusive lock on m_PseudoFlowMap.
            JFPseudoFlow pseudoFlow = (JFPseudoFlow) m_PseudoFlowMap.get(szPsuFlowName);
            pseudoFlow.setState(iState);
        }

    }

    /**
     * Updates the published state (1 published, 0 not) of a flow without notifying the
     * observers. A flow that is not in the view is left alone.
     */

    public void updatePublishState(String szPsuFlowName, int iState) {
        if (null == m_PseudoFlowMap) {
            return;
        }

        synchronized (mutex) {
            JFPseudoFlow pseudoFlow = (JFPseudoFlow) m_PseudoFlowMap.get(szPsuFlowName);
            if (pseudoFlow != null)
                pseudoFlow.setPublished(iState);
        }

    }

    /**
     * Remove a flow.
     */

    public void removeFlow(String szPsuFlowName) {
        if (null == m_PseudoFlowMap) {
            return;
        }

        synchronized (mutex) {                                                                                                                             // Create an exclusive lock on m_PseudoFlowMap.
            m_PseudoFlowMap.remove(szPsuFlowName);
        }
        setChanged();
        notifyObservers();
    }

    /**
     * JFFlowDefinitionView - Callback function for JMS.
     */
    public void onStatusUpdate(JFUpdateMsg thisMsg) {
        JFPseudoFlow pseudoFlow;
        JFEvent te;
        JFEventFactory ef;
        String methodName = "JFFlowDefinitionView::onStatusUpdate";

        JFDebug.println(methodName + ": Entered... ");

        synchronized (mutex) {                                                                                                                                 // Create an exclusive lock on m_PseudoFlowMap.
            // "Name" is read for every operation. "NumberOfEvents", "State" and
            // "Event_1".."Event_N" are read only for "Add". Operation names are matched
            // case-sensitively.
            String szPsuFlowName = thisMsg.getAttributeValue("Name");
            if (thisMsg.getOperation().equals("Add")) {                                                                                                          // This is an add
                // parseInt throws NumberFormatException when the attribute is missing or not a
                // number, so the method leaves before any map change.
                int iNumEvents = Integer.parseInt(thisMsg.getAttributeValue("NumberOfEvents"));
                String szState = thisMsg.getAttributeValue("State");
                // "false" maps to 0 (held) and "true" maps to 1 (released). Any other text,
                // including a missing attribute, gives -1.
                int iState = -1;                                                                                                                                     // Unknown state.
                if ("false".equals(szState)) {
                    iState = 0;                                                                                                                                      // Held.
                } else if ("true".equals(szState)) {
                    iState = 1;                                                                                                                                      // Released.
                }

                String szKey = "Event_";                                                                                                                                             // Prefix of the event attribute keys.
                List lEvents = null;                                                                                                                                                 // Null for no events.
                if (iNumEvents > 0) {                                                                                                                                   // Non-zero.
                    lEvents = new LinkedList();
                    // Event keys are numbered from 1, so three events are read from "Event_1",
                    // "Event_2" and "Event_3".
                    for (int i = 1; i <= iNumEvents; i++) {
                        String szStr = thisMsg.getAttributeValue(szKey + Integer.toString(i));
                        te = null;
                        try {
                            ef = JFEventFactory.getEventFactory();
                            te = ef.createEvent(szStr);
                        } catch (Exception e) {
                            JFDebug.printStackTrace(e);
                        }
                        // An event that fails to parse is added as null, so the list still holds
                        // NumberOfEvents entries in message order.
                        lEvents.add(te);
                    }
                }
                pseudoFlow = new JFPseudoFlow(szPsuFlowName, 0, lEvents);
                pseudoFlow.setState(iState);
                // An Add for a name that is already present replaces that flow.
                m_PseudoFlowMap.put(szPsuFlowName, pseudoFlow);
            } else if (thisMsg.getOperation().equals("Remove")) {                                                                                                // Remove a flow.
                m_PseudoFlowMap.remove(szPsuFlowName);
            } else if (thisMsg.getOperation().equals("Hold")) {                                                                                                  // Hold
                pseudoFlow = (JFPseudoFlow) m_PseudoFlowMap.get(szPsuFlowName);
                if (pseudoFlow != null)
                    pseudoFlow.setState(0);
            } else if (thisMsg.getOperation().equals("Release")) {                                                                                               // Release
                pseudoFlow = (JFPseudoFlow) m_PseudoFlowMap.get(szPsuFlowName);
                if (pseudoFlow != null)
                    pseudoFlow.setState(1);
            }
        }                                                                                                                                                  // synchronized

        // Observers are notified for every message, including operations not handled above.
        setChanged();                                                                                                                                            // Notify the observer.
        notifyObservers();
        JFDebug.println(methodName + ": Finished ...");
    }

    /**
     * Sets a new filter for this view and re-registers with JMS using it.
     * 
     * @param f
     *            the filter object for the view
     */
    public void setFilter(JFFilter f) {

        // Unregistering must use the old filter's selector, so it runs before m_filter is
        // replaced. The cached flows are not reloaded here; refresh() reads them again with the
        // new filter.
        unregisterWithJMS();
        m_filter = f;
        registerWithJMS();

    }

    /**
     * Removes the current filter and leaves a non-filtered instance.
     */
    public void removeFilter() {
        setFilter(null);
    }

    /**
     * Returns the instance manager policy object.
     * 
     * @return m_policy
     */
    public JFInstanceManagerPolicy getPolicy() {
        return m_policy;
    }

    /**
     * Returns a list of flows.
     * 
     * @return array of pseudoflows
     */

    public JFPseudoFlow[] getFlowDefList() {
        JFPseudoFlow[] jobList;

        synchronized (mutex) {
            Collection col = m_PseudoFlowMap.values();
            // Returns a new array, so later map changes do not alter it. The JFPseudoFlow objects
            // in it are the same ones the map holds.
            jobList = (JFPseudoFlow[]) col.toArray(new JFPseudoFlow[0]);
        }
        return jobList;
    }

    public void finalize() {
        // Runs only when the garbage collector finalizes the view. Call unregisterWithJMS directly
        // to stop updates at a known point.
        unregisterWithJMS();
    }
}
