/*
 * Keeps a client-side cache of flow definitions and flow instances for a Swing UI and wraps the
 * flow, definition and admin managers. The constructor builds two view objects, registers this
 * object as their observer and copies their lists; later view notifications and each mutating call
 * refresh that copy and fire MODEL_CHANGED to registered ActionListeners on the Swing event
 * thread. It also builds an on-demand "global view" flow that links definitions by their trigger
 * events and proxy locations. Calls that reach the server through the admin manager toggle a
 * server-on flag and fire SERVER_STATE_CHANGED only when that flag changes.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.api.JFAdminManager;
import com.platform.LSFJobFlow.api.JFEvent;
import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFFilter;
import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFFlowArrayInstance;
import com.platform.LSFJobFlow.api.JFFlowDefinitionManager;
import com.platform.LSFJobFlow.api.JFFlowDefinitionView;
import com.platform.LSFJobFlow.api.JFFlowEvent;
import com.platform.LSFJobFlow.api.JFFlowExceptionEvent;
import com.platform.LSFJobFlow.api.JFFlowInstance;
import com.platform.LSFJobFlow.api.JFFlowInstancesView;
import com.platform.LSFJobFlow.api.JFFlowManager;
import com.platform.LSFJobFlow.api.JFFlowVersion;
import com.platform.LSFJobFlow.api.JFInstanceManagerPolicy;
import com.platform.LSFJobFlow.api.JFLinkEvent;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFProxyLocation;
import com.platform.LSFJobFlow.api.JFPseudoFlow;
import com.platform.LSFJobFlow.api.JFPseudoFlowInstance;
import com.platform.LSFJobFlow.api.JFResource;
import com.platform.LSFJobFlow.api.JFStatusListener;
import com.platform.LSFJobFlow.api.JFUser;
import com.platform.LSFJobFlow.ui.JFUtility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Observer of both views: update() is the path by which server-side changes reach the cached
 * arrays and the listeners.
 */
public class JFFlowManagementCache implements Observer {
    /**
     * Permission flags are read once in the constructor and re-read only by refresh().
     */
    private boolean m_isJFAdmin = false;
    private boolean m_isRootAdmin = false;
    private boolean m_isGroupAdmin = false;
    private boolean m_isEnableGroupAdmin = false;
    private boolean m_isLimitGroupFlowOwner = false;

    private JFFlowManager m_manager;
    private JFFlowDefinitionManager m_defManager;
    private JFAdminManager m_adminManager;
    private JFFlowDefinitionView m_flowDefView;
    private JFFlowInstancesView m_flowView;

    private boolean m_useCacheFlag = false; // always false
    /**
     * Snapshots of the views' lists, replaced as a whole by update() and by the constructor;
     * refreshGlobalFlow and findFlow read the definition array.
     */
    private JFPseudoFlowInstance[] m_pseudoFlows = null;
    private JFPseudoFlow[] m_pseudoFlowDefs = null;
    private JFInstanceManagerPolicy m_policy = null;
    /**
     * Current filter. Null after removeFilter(), which turns off the user check in
     * createFlowForGlobalView and the early return in triggerFlow.
     */
    private JFFilter m_filter = null;
    /**
     * Same object as the constructor's m_filter, so changes made to that filter object also show
     * here.
     */
    private JFFilter m_defaultFilter = null;
    /**
     * Created lazily by addActionListener; while null, fireActionEvent does nothing, not even bump
     * m_refreshId.
     */
    private Vector m_listeners = null;
    private boolean m_isServerOn = false;
    /**
     * Class names passed to createObject, which builds the views by reflection.
     */
    private String m_strFlowDefClassPath = "com.platform.LSFJobFlow.api.JFFlowDefinitionView";
    private String m_strFlowClassPath = "com.platform.LSFJobFlow.api.JFFlowInstancesView";
    /**
     * JFStatusListener objects: the no-argument views made by createObject plus instances added by
     * register(); unregisterAll calls unregisterWithJMS on each entry.
     */
    private Vector m_viewObjList = null;

    /**
     * Lazily built by getFlow(GLOBAL_VIEW) and rebuilt by refresh() only once it exists.
     */
    private JFFlow m_globalFlow = null;

    /**
     * Counts MODEL_CHANGED events fired while at least one listener was present; callers in the
     * package can compare values to see whether the model changed.
     */
    private int m_refreshId = 0;

    public static final String MODEL_CHANGED = "ModelChanged";
    public static final String SERVER_STATE_CHANGED = "ServerStateChanged";
    
    private boolean isLimitUserView = false;
    
    public boolean isLimitUserView() {
        return isLimitUserView;
    }

    
    private boolean isLimitFlowChartView = false;

    /**
     * Reads the admin flags first, because a failed isGroupAdmin call is swallowed and leaves the
     * flag false, while the other admin calls let their exceptions end construction.
     */
    public JFFlowManagementCache() throws Exception {
        m_manager = new JFFlowManager();

        m_defManager = new JFFlowDefinitionManager();
        m_adminManager = new JFAdminManager();

        m_isJFAdmin = m_adminManager.isAdmin();
        m_isRootAdmin = m_adminManager.isRootAdmin();
        try {
            m_isGroupAdmin = m_adminManager.isGroupAdmin();
        } catch (Exception ee) {
        }
        isLimitFlowChartView  = m_adminManager.isLimitFlowChartView(); 
        isLimitUserView = m_adminManager.isLimitUserView();
        m_isEnableGroupAdmin = m_adminManager.isEnableGroupAdminCached();
        m_isLimitGroupFlowOwner = m_adminManager.isLimitGroupFlowOwnerCached();

        m_filter = new JFFilter();

        m_useCacheFlag = false;
        m_listeners = null;
        m_isServerOn = false;
        m_viewObjList = new Vector();
        // Tries unfiltered views first. On a JFException whose message contains the
        // permission-denied text, it falls back to views built with a filter limited to the
        // current user; any other JFException is rethrown.
        try {
            m_flowDefView = (JFFlowDefinitionView) createObject(m_strFlowDefClassPath, null, null);
            m_flowView = (JFFlowInstancesView) createObject(m_strFlowClassPath, null, null);
        } catch (JFException e) {
            if (e.getMessage().indexOf(JFResource.getString("IMGR_ERR_COMMON_PERMISSION_DENIED")) < 0) {
                throw e;
            }
            // The fallback filter's user is set before reflection passes it to the one-argument
            // JFFilter constructor of each view. These views are not added to m_viewObjList,
            // because createObject adds only objects it builds with no arguments.
            m_filter.setUser(new JFUser(JFLoginManager.getUserName()).toJSUserName());
            Class[] args1 = new Class[1];
            args1[0] = m_filter.getClass();
            Object args2[] = new Object[1];
            args2[0] = m_filter;
            m_flowDefView = (JFFlowDefinitionView) createObject(m_strFlowDefClassPath, args1, args2);
            m_flowView = (JFFlowInstancesView) createObject(m_strFlowClassPath, args1, args2);
        }

        // Taken after the try so it holds whichever filter the views were built with.
        m_defaultFilter = m_filter;

        m_policy = m_flowDefView.getPolicy();

        // Observers are attached before the lists are read, so a change that arrives after the
        // read still reaches update().
        m_flowDefView.addObserver(this);
        m_flowView.addObserver(this);

        m_pseudoFlowDefs = m_flowDefView.getFlowDefList();
        m_pseudoFlows = m_flowView.getFlowList();

        // Set only when every step above succeeded; an exception leaves no object.
        m_isServerOn = true;
    }

    public boolean isAdmin() {
        return m_isJFAdmin;
    }

    public boolean isGroupAdmin() {
        return m_isGroupAdmin;
    }

    public boolean isRootAdmin() {
        return m_isRootAdmin;
    }

    public boolean isEnableGroupAdmin() {
        return m_isEnableGroupAdmin;
    }

    public boolean isLimitGroupFlowOwner() {
        return m_isLimitGroupFlowOwner;
    }

    /**
     * Returns false on any exception from the admin manager, so a server failure reads as "not
     * group admin".
     */
    public boolean isGroupAdminFor(String groupName) {
        boolean isGroupAdmin = false;
        try {
            isGroupAdmin = m_adminManager.isGroupAdminFor(groupName);
        } catch (Exception e) {
            isGroupAdmin = false;
        }
        return isGroupAdmin;
    }

    /**
     * Reloads both snapshots whichever view notified, ignoring o and arg, then notifies listeners
     * asynchronously.
     */
    public void update(Observable o, Object arg) {
        final String tag = "JFFlowManagementCache::update";

        m_pseudoFlowDefs = m_flowDefView.getFlowDefList();
        m_pseudoFlows = m_flowView.getFlowList();

        fireActionEvent(JFFlowManagementCache.MODEL_CHANGED);

    }

    /**
     * With null args, calls the no-argument constructor and records the object in m_viewObjList,
     * so the class must implement JFStatusListener or the cast throws ClassCastException. With
     * args, picks the constructor matching paraTypes and does not record the result.
     */
    public Object createObject(String className, Class[] paraTypes, Object[] args) throws Exception {
        if (args == null) {
            Object instance = Class.forName(className).newInstance();
            m_viewObjList.add((JFStatusListener) instance);
            return instance;
        }
        return Class.forName(className).getConstructor(paraTypes).newInstance(args);
    }

    /**
     * JFFlowInstance objects with the same instance id replace the older entry, so fetching an
     * instance twice keeps one entry. Any other listener is appended, even if it is already in the
     * list.
     */
    public void register(JFStatusListener obj) {
        int index = findJobInstanceInViewList(obj);
        if (index < 0) {
            m_viewObjList.add(obj);
        } else {
            m_viewObjList.setElementAt(obj, index);
        }

    }

    /**
     * Matches by getInstanceId(), not by identity; gives -1 for objects that are not
     * JFFlowInstance, which makes register() append them.
     */
    public int findJobInstanceInViewList(JFStatusListener obj) {
        if (obj instanceof JFFlowInstance == false) {
            return -1;
        }
        JFFlowInstance ins = (JFFlowInstance) obj;
        for (int index = 0; index < m_viewObjList.size(); index++) {
            if ((m_viewObjList.elementAt(index) instanceof JFFlowInstance) && ((JFFlowInstance) m_viewObjList.elementAt(index)).getInstanceId() == ins.getInstanceId()) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Matches by identity and removes only the first match, after calling unregisterWithJMS on it.
     * An object that is not in the list is ignored and never unregistered.
     */
    public void unregister(JFStatusListener obj) {
        for (int index = 0; index < m_viewObjList.size(); index++) {
            if (m_viewObjList.elementAt(index) == obj) {
                obj = (JFStatusListener) m_viewObjList.elementAt(index);
                obj.unregisterWithJMS();
                m_viewObjList.remove(index);
                return;
            }
        }
    }

    /**
     * Unregisters every entry first and then clears, so the loop's indexes stay valid.
     */
    public void unregisterAll() {
        for (int index = 0; index < m_viewObjList.size(); index++) {
            ((JFStatusListener) m_viewObjList.elementAt(index)).unregisterWithJMS();
        }
        m_viewObjList.clear();
    }

    /**
     * Re-attaches the observers and pushes the current filter to both views; any exception,
     * including one from a null m_filter, is swallowed.
     */
    public void registerAll() {
        try {
            m_flowDefView.addObserver(this);
            m_flowView.addObserver(this);

            m_flowDefView.setFilter(m_filter);
            m_flowView.setFilter(m_filter);
        } catch (Exception ee) {
        }
    }

    /**
     * Every fetched instance is registered in m_viewObjList, replacing an older object with the
     * same id.
     */
    public JFFlowInstance getInstance(long flowId) throws Exception {
        JFFlowInstance instance = m_manager.getInstance(flowId);
        register(instance);
        return instance;
    }

    public JFFlowInstance getArrayElementInstance(JFFlowArrayInstance instance, int elementIndex) throws Exception {
        JFFlowInstance element = m_manager.getFlowArrayElementInstance(instance, elementIndex);
        register(element);
        return element;
    }

    /**
     * The server call comes first; if it throws, the view is not updated and no event fires. The
     * view gets the state code 5 right away so the list changes before the next refresh.
     */
    public void suspendInstance(long flowId) throws Exception {
        m_manager.suspendInstance(flowId);
        m_flowView.updateState(flowId, 5);
        fireActionEvent(MODEL_CHANGED);

    }

    /**
     * Same pattern as suspendInstance but with state code 1, which all the rerun overloads also
     * use.
     */
    public void resumeInstance(long flowId) throws Exception {
        m_manager.resumeInstance(flowId);
        m_flowView.updateState(flowId, 1);        
        fireActionEvent(MODEL_CHANGED);
    }

    /**
     * State code 4 is written to the view after the kill succeeds.
     */
    public void killInstance(long flowId) throws Exception {
        m_manager.killInstance(flowId);
        m_flowView.updateState(flowId, 4);
        fireActionEvent(MODEL_CHANGED);
    }

    public void rerunInstance(long flowId) throws Exception {
        m_manager.rerunInstance(flowId);
        m_flowView.updateState(flowId, 1);        
        fireActionEvent(MODEL_CHANGED);
    }

    public void rerunInstance(long flowId, String restartFrom) throws Exception {
        m_manager.rerunInstance(flowId, restartFrom);
        m_flowView.updateState(flowId, 1);
        fireActionEvent(MODEL_CHANGED);
    }

    public void rerunInstance(long flowId, String restartFrom, boolean withoutExternalEvents) throws Exception {
        m_manager.rerunInstance(flowId, restartFrom, withoutExternalEvents);
        m_flowView.updateState(flowId, 1);
        fireActionEvent(MODEL_CHANGED);
    }

    /**
     * The GLOBAL_VIEW name is served from the cache, built on first use. It stays null if no
     * definition list has been loaded, because refreshGlobalFlow then returns without building it.
     */
    public JFFlow getFlow(String flowName) throws Exception {
        if (JFUtility.GLOBAL_VIEW.equals(flowName)) {
            if (m_globalFlow == null) {
                refreshGlobalFlow();
            }
            return m_globalFlow;
        }
        return m_defManager.getFlow(flowName);
    }

    /**
     * Passes straight through to the definition manager and never uses the global-view cache, even
     * for GLOBAL_VIEW.
     */
    public JFFlow getFlow(String flowName, JFFlowVersion version) throws Exception {
        return m_defManager.getFlowByVersion(flowName, version);
    }

    public JFFlowVersion[] getFlowVersionHistory(String flowName) throws Exception {
        return m_defManager.getFlowVersionHistory(flowName);
    }

    /***************************************************************************
     * Global Flow Related Operations
     **************************************************************************/
    private JFFlow createFlowForGlobalView(String flowName, int state) {
        // Builds a marker node for the global view. State 0 adds INTERNAL_ONHOLD_STATE. When a
        // filter user other than empty or "all" is set, a name without that user's prefix is
        // marked invalid: with user "u1", "u1:f" stays valid and "u2:f" gets INTERNAL_INVALID.
        JFFlow flow = new JFFlow(flowName);
        flow.setAttribute("INTERNAL_IN_GLOBAL_VIEW", "Yes");
        if (state == 0) {
            flow.setAttribute("INTERNAL_ONHOLD_STATE", "Yes");
        }
        if (m_filter != null) {
            String user = m_filter.getUser();
            if (user != null && !user.equals("") && !user.equals("all")) {
                if (!flowName.startsWith(user + ":")) {
                    flow.setAttribute("INTERNAL_INVALID", "Yes");
                }
            }
        }
        return flow;
    }

    /**
     * Rebuilds the global flow from the current definition snapshot. m_globalFlow is replaced
     * before the loop because convertProxyFlowEvent adds placeholder nodes to it and checks it for
     * duplicates.
     */
    private void refreshGlobalFlow() throws Exception {
        if (m_pseudoFlowDefs == null) {
            return;
        }

        JFProxyLocation[] proxies = m_defManager.getProxyLocations();
        Map proxyLocationDestMap = buildProxyLocationDestMap(proxies);

        m_globalFlow = new JFFlow(JFUtility.GLOBAL_VIEW);
        int numflows = m_pseudoFlowDefs.length;
        for (int i = 0; i < numflows; i++) {
            JFPseudoFlow pflow = m_pseudoFlowDefs[i];
            String myFlowName = pflow.getFlowName();
            JFFlow flow = createFlowForGlobalView(myFlowName, pflow.getState());
            // Proxy map of flows whose proxies point at this flow, keyed by source flow; null when
            // no proxy targets it.
            Map map = (Map) proxyLocationDestMap.get(myFlowName);
            flow.setProxyLocations(map);

            JFEvent[] triggerEvents = pflow.getTriggerEvents();
            // Flows with no trigger events are added without a link.
            if (triggerEvents.length == 0) {
                m_globalFlow.addFlow(flow);
                continue;
            }
            JFEvent[] events = new JFEvent[triggerEvents.length];
            for (int j = 0; j < triggerEvents.length; j++) {
                events[j] = convertProxyFlowEvent(triggerEvents[j]);
            }
            // One event links directly; several are wrapped in a JFLinkEvent using the
            // definition's combination operator.
            if (events.length == 1) {
                m_globalFlow.addFlow(flow, events[0]);
            } else {
                JFLinkEvent fromEvent = new JFLinkEvent(events, pflow.getTriggerEventsCombinationOp());
                m_globalFlow.addFlow(flow, fromEvent);
            }
        }

        // Second pass: every proxy source named in a flow's map that has no node yet gets an
        // invalid placeholder, so each proxy link has a node at both ends.
        JFFlow gflows[] = m_globalFlow.getFlows();
        for (int i = 0; i < gflows.length; i++) {
            Map map = gflows[i].getProxyLocations();
            if (map == null) {
                continue;
            }
            Set keys = map.keySet();
            if (keys == null) {
                continue;
            }
            Iterator iter = keys.iterator();
            while (iter.hasNext()) {
                String target = (String) iter.next();
                if (findInGlobalFlow(target) == null) {
                    JFFlow flow = createFlowForGlobalView(target, 1);
                    flow.setAttribute("INTERNAL_INVALID", "Yes");
                    m_globalFlow.addFlow(flow);
                }
            }
        }
    }

    /**
     * Builds a two-level map: target flow name to (source flow name to list of proxies). Example:
     * proxy "u:a:j1" with location "u:b:j2" is stored under map["u:b"]["u:a"]. A null proxies
     * array gives an empty map.
     */
    private Map buildProxyLocationDestMap(JFProxyLocation[] proxies) throws Exception {
        Map proxyLocationDestMap = new Hashtable();
        if (proxies == null) {
            return proxyLocationDestMap;
        }
        int numproxies = proxies.length;
        for (int i = 0; i < numproxies; i++) {
            JFProxyLocation proxy = proxies[i];
            String proxyName = proxy.getProxyName();
            String location = proxy.getLocation();
            String target = getFlowNameFromWorkItemName(location);
            String src = getFlowNameFromWorkItemName(proxyName);
            if (proxyLocationDestMap.get(target) == null) {
                proxyLocationDestMap.put(target, new Hashtable());
            }
            Map m1 = (Map) proxyLocationDestMap.get(target);
            if (m1.get(src) == null) {
                m1.put(src, new LinkedList());
            }
            List proxiesWithSameSrc = (List) m1.get(src);
            proxiesWithSameSrc.add(proxy);
        }
        return proxyLocationDestMap;
    }

    /**
     * Keeps at most the first two colon-separated tokens: "u:f:job" gives "u:f", "f" gives "f".
     * StringTokenizer skips empty tokens, so "::f" gives "f", and a string with no tokens gives
     * null.
     */
    private String getFlowNameFromWorkItemName(String workItemName) {
        StringTokenizer st = new StringTokenizer(workItemName, ":");
        String flowName = null;
        if (st.hasMoreTokens()) {
            flowName = st.nextToken();
        }
        if (st.hasMoreTokens()) {
            flowName = flowName + ":" + st.nextToken();
        }
        return flowName;
    }

    /**
     * Rewrites flow and flow-exception trigger events that name a main flow so they point at a
     * global-view node. A node not found among the definitions or already in the global flow is
     * added as an invalid placeholder. Other event types and sub-flow names are returned
     * unchanged.
     */
    private JFEvent convertProxyFlowEvent(JFEvent event) {
        String eventType = event.getEventGeneratorType();
        if (eventType.equals("flow")) {
            JFFlowEvent fevent = (JFFlowEvent) event;
            String proxyName = fevent.getFlowName();
            if (isMainFlowName(proxyName) == false) {
                return event;
            }
            JFFlowEvent newFlowEvent = null;
            JFFlow invalidFlow = null;

            invalidFlow = createFlowForGlobalView(proxyName, 1);
            if (findFlow(proxyName) == null && findInGlobalFlow(proxyName) == null) {
                invalidFlow.setAttribute("INTERNAL_INVALID", "Yes");
                m_globalFlow.addFlow(invalidFlow);
            }

            // Tries to copy the comparison operator and value; when the source event throws
            // IllegalStateException, falls back to the event type alone.
            try {
                newFlowEvent = new JFFlowEvent(invalidFlow, fevent.getEventType(), fevent.getComparisonOp(), fevent.getComparisonValue());
            } catch (IllegalStateException ee) {
                newFlowEvent = new JFFlowEvent(invalidFlow, fevent.getEventType());
            }

            // Only the Description attribute is copied to the new event.
            String attribute = fevent.getAttribute("Description");
            if (attribute != null) {
                newFlowEvent.setAttribute("Description", attribute);
            }
            return newFlowEvent;
        } else if (eventType.equals("flow_except")) {
            JFFlowExceptionEvent fevent = (JFFlowExceptionEvent) event;
            String proxyName = fevent.getFlowName();
            if (isMainFlowName(proxyName) == false) {
                return event;
            }
            JFFlowExceptionEvent newFlowEvent = null;
            JFFlow invalidFlow = null;

            invalidFlow = createFlowForGlobalView(proxyName, 1);
            if (findFlow(proxyName) == null && findInGlobalFlow(proxyName) == null) {
                invalidFlow.setAttribute("INTERNAL_INVALID", "Yes");
                m_globalFlow.addFlow(invalidFlow);
            }
            // The exception event keeps its type and value but is re-pointed at the global-view
            // node.
            newFlowEvent = new JFFlowExceptionEvent(invalidFlow, fevent.getEventType(), fevent.getValue());
            return newFlowEvent;
        }
        return event;
    }

    // A main flow name contains at most one ':' separator
    private boolean isMainFlowName(String flowName) {
        // "f" and "u:f" give true; "u:f:job" gives false because a second ':' is found after the
        // first.
        int index = flowName.indexOf(":");
        if (index < 0) {
            return true;
        }
        index = flowName.indexOf(":", index + 1);
        if (index < 0) {
            return true;
        }
        return false;
    }

    /**
     * Linear search of the definition snapshot by exact name; null when no list is loaded yet.
     */
    private JFPseudoFlow findFlow(String flowName) {
        if (m_pseudoFlowDefs == null) {
            return null;
        }
        int numflows = m_pseudoFlowDefs.length;
        for (int i = 0; i < numflows; i++) {
            JFPseudoFlow pflow = m_pseudoFlowDefs[i];
            if (pflow.getFlowName().equals(flowName)) {
                return pflow;
            }
        }
        return null;
    }

    /**
     * Linear search of the nodes already added to the global flow; during a rebuild this sees only
     * the nodes added so far.
     */
    private JFFlow findInGlobalFlow(String flowName) {
        if (m_globalFlow == null) {
            return null;
        }

        JFFlow gflows[] = m_globalFlow.getFlows();

        for (int i = 0; i < gflows.length; i++) {
            if (gflows[i].getName().equals(flowName)) {
                return gflows[i];
            }
        }

        return null;
    }

    /***************************************************************************
     * End of Global Flow Related Operations
     **************************************************************************/

    public void publishFlow(String flowName) throws Exception {
        // Each definition change calls the server first, then updates the definition view locally
        // and fires MODEL_CHANGED; a server exception skips both later steps.
        m_defManager.publishFlow(flowName);
        m_flowDefView.updatePublishState(flowName, 1);
        fireActionEvent(MODEL_CHANGED);
    }

    public void unpublishFlow(String flowName) throws Exception {
        m_defManager.unpublishFlow(flowName);
        m_flowDefView.updatePublishState(flowName, 0);
        fireActionEvent(MODEL_CHANGED);
    }

    public void holdFlow(String flowName) throws Exception {
        m_defManager.holdFlow(flowName);
        // Writes state 0 to the view, the same value createFlowForGlobalView treats as on hold.
        m_flowDefView.updateState(flowName, 0);
        fireActionEvent(MODEL_CHANGED);
    }

    public void releaseFlow(String flowName) throws Exception {
        m_defManager.releaseFlow(flowName);
        m_flowDefView.updateState(flowName, 1);
        fireActionEvent(MODEL_CHANGED);
    }
    
    public long triggerFlow(String flowName, String message) throws Exception {
        return triggerFlow(flowName, null, message);
    }    

    /**
     * A non-null jobName selects the manager overload that starts from that job. The new id is
     * returned in every case, but the view gets an entry only when the filter is null or includes
     * currently running flows.
     */
    public long triggerFlow(String flowName, String jobName, String message) throws Exception {
        long id = 0;
        if (jobName != null) {
            id = m_defManager.triggerFlow(flowName, jobName);
        } else {
            id = m_defManager.triggerFlow(flowName);
        }
        if (m_filter != null && !m_filter.includingCurrentRunningFlow()) {
            return id;
        }

        // Defaults used when fetching the new instance fails: state 1, no version and an
        // own-definition flag of true.
        int stateIfNotInViewList = 1;
        JFFlowVersion version = null;
        boolean isFromOwnFlowDefinition = true;
        try {
            // keeps one more access during each trigger and updating
            JFFlowInstance ins = getInstance(id);
            // Reads the new instance's real state, version and ownership; getInstance also
            // registers the instance in m_viewObjList.
            stateIfNotInViewList = ins.getState();
            version = ins.getFlowDefinition().getFlowVersion();
            isFromOwnFlowDefinition = ins.isFromOwnFlowDefinition();
        } catch (Exception ee) {
        }
        // Four addNewFlowEntry overloads: the message is passed only when flow owner can change,
        // and the own-definition flag only when the flow chart view is limited. isChangeFlowOwner
        // is asked of the admin manager live, while isLimitFlowChartView is the cached flag.
        if (isChangeFlowOwner()) {
            if (isLimitFlowChartView()) {
                m_flowView.addNewFlowEntry(id, flowName, stateIfNotInViewList, version, message,
                        isFromOwnFlowDefinition);                
            } else {
                m_flowView.addNewFlowEntry(id, flowName, stateIfNotInViewList, version, message);
            }
        } else {
            if (isLimitFlowChartView()) {
                m_flowView.addNewFlowEntry(id, flowName, stateIfNotInViewList, version,
                        isFromOwnFlowDefinition);                
            } else {
                m_flowView.addNewFlowEntry(id, flowName, stateIfNotInViewList, version);
            }
        }
        fireActionEvent(MODEL_CHANGED);        
        return id;
    }

    public void removeFlow(String flowName) throws Exception {
        removeFlow(flowName, false);
    }

    /**
     * The definition is removed from the server first, then from the local view.
     */
    public void removeFlow(String flowName, boolean isForce) throws Exception {
        m_defManager.removeFlow(flowName, isForce);
        m_flowDefView.removeFlow(flowName);
        fireActionEvent(MODEL_CHANGED);
    }

    /**
     * Replaces the filter and pushes it to both views; the cached arrays change only when the
     * views notify update().
     */
    public void setFilter(JFFilter filter) {
        m_filter = filter;
        m_flowDefView.setFilter(filter);
        m_flowView.setFilter(filter);
    }

    public JFFilter getFilter() {
        return m_filter;
    }

    public JFFilter getDefaultFilter() {
        return m_defaultFilter;
    }

    /**
     * Clears the filter here and in both views; a later registerAll would push the null filter to
     * the views and swallow any exception.
     */
    public void removeFilter() {
        m_filter = null;
        m_flowDefView.removeFilter();
        m_flowView.removeFilter();
    }

    public JFInstanceManagerPolicy getPolicy() {
        return m_policy;
    }

    /**
     * Sorts the shared snapshot in place before returning it, so callers get the same array that
     * update() later replaces, not a copy.
     */
    public JFPseudoFlowInstance[] getFlowList() {
        Arrays.sort(m_pseudoFlows);
        return m_pseudoFlows;
    }

    public JFPseudoFlow[] getFlowDefList() {
        return m_pseudoFlowDefs;
    }

    public boolean isServerOn() {
        return m_isServerOn;
    }

    /**
     * Also serves as a probe of the server: success sets the server flag and failure clears it,
     * with SERVER_STATE_CHANGED fired only when the flag flips. The original exception is
     * rethrown.
     */
    public Properties getGlobalVariables() throws Exception {
        try {
            Properties props = m_adminManager.getGlobalVariables();
            if (!m_isServerOn) {
                m_isServerOn = true;
                fireActionEvent(SERVER_STATE_CHANGED);
            }
            return props;
        } catch (Exception e) {
            if (m_isServerOn) {
                m_isServerOn = false;
                fireActionEvent(SERVER_STATE_CHANGED);
            }
            throw e;
        }
    }

    /**
     * Same server-state tracking as getGlobalVariables around the variable update.
     */
    public void setVariableValues(long jid, String varvalpairs) throws Exception {
        try {
            m_adminManager.setVariableValues(jid, varvalpairs);
            if (!m_isServerOn) {
                m_isServerOn = true;
                fireActionEvent(SERVER_STATE_CHANGED);
            }
        } catch (Exception e) {
            if (m_isServerOn) {
                m_isServerOn = false;
                fireActionEvent(SERVER_STATE_CHANGED);
            }
            throw e;
        }
    }

    /**
     * Refreshes both views and re-reads the policy and all permission flags. The global flow is
     * rebuilt only if it was built before. An exception at any step marks the server off and is
     * rethrown, so flags read before the failure keep their new values.
     */
    public void refresh() throws Exception {
        try {
            m_flowDefView.refresh();
            m_flowView.refresh();
            m_policy = m_flowDefView.getPolicy();

            m_isJFAdmin = m_adminManager.isAdmin();
            m_isRootAdmin = m_adminManager.isRootAdminCached();
            m_isGroupAdmin = m_adminManager.isGroupAdmin();   
            isLimitFlowChartView = m_adminManager.isLimitFlowChartView();
            isLimitUserView = m_adminManager.isLimitUserView();
            m_isEnableGroupAdmin = m_adminManager.isEnableGroupAdminCached();
            m_isLimitGroupFlowOwner = m_adminManager.isLimitGroupFlowOwnerCached();

            if (m_globalFlow != null) {
                refreshGlobalFlow();
            }

            // MODEL_CHANGED is fired before any SERVER_STATE_CHANGED, and the Swing event queue
            // delivers them in that order.
            fireActionEvent(MODEL_CHANGED);

            if (!m_isServerOn) {
                m_isServerOn = true;
                fireActionEvent(SERVER_STATE_CHANGED);
            }
        } catch (Exception e) {
            if (m_isServerOn) {
                m_isServerOn = false;
                fireActionEvent(SERVER_STATE_CHANGED);
            }
            throw e;
        }
    }

    /**
     * Null listeners are ignored. Adding the same listener twice makes it receive each event
     * twice.
     */
    public void addActionListener(ActionListener listener) {
        if (listener == null) {
            return;
        }

        if (m_listeners == null) {
            m_listeners = new Vector();
        }

        m_listeners.add(listener);
    }

    /**
     * Vector.remove removes only the first occurrence of a listener added more than once.
     */
    public void removeActionListener(ActionListener listener) {
        if (m_listeners == null || listener == null) {
            return;
        }

        m_listeners.remove(listener);
    }

    int getRefreshId() {
        return m_refreshId;
    }

    /**
     * Increments m_refreshId on the calling thread, then delivers the event later on the Swing
     * event thread. The listener array is copied when the task runs, so a listener added in
     * between also receives it.
     */
    private void fireActionEvent(final String eventCmd) {
        if (m_listeners == null) {
            return;
        }

        if (eventCmd.equals(MODEL_CHANGED)) {
            m_refreshId++;
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Object[] listeners = m_listeners.toArray();
                int size = listeners.length;
                // The event source is this cache and the id is 0; listeners tell events apart by
                // the action command.
                ActionEvent event = new ActionEvent(JFFlowManagementCache.this, 0, eventCmd);
                for (int i = 0; i < size; i++) {
                    ActionListener listener = (ActionListener) listeners[i];
                    listener.actionPerformed(event);
                }
            }
        });
    }

    /**
     * Detaches this observer from both views when the garbage collector finalizes the object.
     */
    protected void finalize() {
        m_flowDefView.deleteObserver(this);
        m_flowView.deleteObserver(this);
    }
    
    /**
     * Not cached: each call asks the admin manager, unlike the other permission getters.
     */
    public boolean isChangeFlowOwner() {
        return m_adminManager.isChangeFlowOwner();
    }
    
    public boolean isLimitFlowChartView() {
        return isLimitFlowChartView;
    }

}
