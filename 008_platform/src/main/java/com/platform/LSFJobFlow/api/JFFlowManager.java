package com.platform.LSFJobFlow.api;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * JFFlowManager is the Job Flow client component that provides a client-side stub
 * for the Instance Manager.
 *
 * @see JFFlowInstance
 */
public class JFFlowManager 
{
    /**
     * Every public call builds a new JFMethodInvoker on this one proxy to the "JFInstanceManager"
     * service.
     */
    private JFServiceProxy instanceManagerInvoker = null;

    // error code related definitions
    private final static int IMGR_ERR_NO_ERROR             = 0;
    /**
     * These values are compared with the "return" code of the remote calls. Each maps to a
     * resource key of the same name, except the two permission-denied codes.
     */
    private final static int IMGR_ERR_FILTER_SYNTAX        = 8001;
    private final static int IMGR_ERR_UNKNOWN_STATE        = 8002;
    private final static int IMGR_ERR_POLICY_FAILED        = 8003;
    private final static int IMGR_ERR_NOT_FOUND            = 8004;
    private final static int IMGR_ERR_INVALID_OPERATION    = 8005;
    private final static int IMGR_ERR_OUT_OF_MEMORY        = 8006;
    private final static int IMGR_ERR_NOT_IMPLEMENTED      = 8007;

    private final static int ENGINE_ERR_PERMISSION_DENIED  = 2013;
    private final static int IMGR_ERR_FLOW_STILL_ACTIVE    = 2014;
    private final static int IMGR_ERR_FLOW_NOT_FOUND       = 2015;
    private final static int IMGR_ERR_FLOW_NOT_EXIT        = 2016;
    private final static int IMGR_ERR_REQUEST_UNSUPPORTED  = 2017;
    private final static int IMGR_ERR_DUPLICATE_FLOW       = 2018;
    private final static int IMGR_ERR_FLOW_RERUN_DELAY     = 2029;
    
    private final static int COMMON_ERR_PERMISSION_DENIED  = 7;
    
    private final static int SNAPSHOT_INPROCESS_NOTIFICATION  = 22;
    
    private final static int COMP_DEP_WORK_ITEM_NOT_FOUND = 2034;
    private final static int COMP_DEP_EVENT_ALREADY_OCCURRED = 2035;
    private final static int COMP_DEP_EVENT_NOT_FOUND     = 2036;
    private final static int COMP_DEP_FLOW_FINISHED       = 2038;
    private final static int FLOW_FINISHED                = 2041;

    private final static int INVALID_USER_NAME            = 37;
    private final static int INVALID_VAR_DEFINITION       = 51;

    /**
     * The rerun start points set on flow instances, by instance id: sets of full work item names
     * as the instance diagram names them ("12:alice:flow:job1"). Shared by every JFFlowManager of
     * this client, so a point set in a diagram is sent by the next rerunInstance of that instance.
     */
    private static final Map s_startPoints = new Hashtable();

    /**
     * Constructor for JFFlowManager.
     *
     * @throws JFException
     */
    public JFFlowManager() throws JFException
    {
        instanceManagerInvoker = new JFServiceProxy("JFInstanceManager");
    }

    /**
     * Convert error code to error message.
     *
     * @param  fErrorCode An integer error code.
     * @return            The string for the error number
     *
     */
    private String iMgrErrorToString(int fErrorCode)
    {
        String sResult;
        switch (fErrorCode) {
        case IMGR_ERR_NO_ERROR:
            sResult = JFResource.getString("IMGR_ERR_NO_ERROR");
            break;
        case IMGR_ERR_FILTER_SYNTAX:
            sResult = JFResource.getString("IMGR_ERR_FILTER_SYNTAX");
            break;
        case IMGR_ERR_UNKNOWN_STATE:
            sResult = JFResource.getString("IMGR_ERR_UNKNOWN_STATE");
            break;
        case IMGR_ERR_POLICY_FAILED:
            sResult = JFResource.getString("IMGR_ERR_POLICY_FAILED");
            break;
        case IMGR_ERR_NOT_FOUND:
            sResult = JFResource.getString("IMGR_ERR_NOT_FOUND");
            break;
        case IMGR_ERR_INVALID_OPERATION:
            sResult = JFResource.getString("IMGR_ERR_INVALID_OPERATION");
            break;
        case IMGR_ERR_OUT_OF_MEMORY:
            sResult = JFResource.getString("IMGR_ERR_OUT_OF_MEMORY");
            break;
        case IMGR_ERR_NOT_IMPLEMENTED:
            sResult = JFResource.getString("IMGR_ERR_NOT_IMPLEMENTED");
            break;

        // Two codes share the permission-denied message: 2013 from the engine and 7, the common
        // code.
        case ENGINE_ERR_PERMISSION_DENIED:
        case COMMON_ERR_PERMISSION_DENIED:
            sResult = JFResource.getString("IMGR_ERR_COMMON_PERMISSION_DENIED");
            break;

        case IMGR_ERR_FLOW_STILL_ACTIVE:
            sResult = JFResource.getString("IMGR_ERR_FLOW_STILL_ACTIVE");
            break;

        case IMGR_ERR_FLOW_NOT_FOUND:
            sResult = JFResource.getString("IMGR_ERR_FLOW_NOT_FOUND");
            break;

        case IMGR_ERR_FLOW_NOT_EXIT:
            sResult = JFResource.getString("IMGR_ERR_FLOW_NOT_EXIT");
            break;

        case IMGR_ERR_REQUEST_UNSUPPORTED:
            sResult = JFResource.getString("IMGR_ERR_REQUEST_UNSUPPORTED");
            break;
            
        case IMGR_ERR_DUPLICATE_FLOW:
            sResult = JFResource.getString("IMGR_ERR_DUPLICATE_FLOW");
            break;

        case IMGR_ERR_FLOW_RERUN_DELAY:
            sResult = JFResource.getString("IMGR_ERR_FLOW_RERUN_DELAY");
            break;

        case COMP_DEP_WORK_ITEM_NOT_FOUND:
            sResult = JFResource.getString("COMP_DEP_WORK_ITEM_NOT_FOUND");
            break;

        case COMP_DEP_EVENT_ALREADY_OCCURRED:
            sResult = JFResource.getString("COMP_DEP_EVENT_ALREADY_OCCURRED");
            break;

        case COMP_DEP_EVENT_NOT_FOUND:
            sResult = JFResource.getString("COMP_DEP_EVENT_NOT_FOUND");
            break;

        case COMP_DEP_FLOW_FINISHED:
            sResult = JFResource.getString("COMP_DEP_FLOW_FINISHED");
            break;

        case FLOW_FINISHED:
            sResult = JFResource.getString("FLOW_FINISHED");
            break;

        case INVALID_USER_NAME:
            sResult = JFResource.getString("INVALID_USER_NAME");
            break;
        case INVALID_VAR_DEFINITION:
            sResult = JFResource.getString("INVALID_VAR_DEFINITION");
            break;
        case SNAPSHOT_INPROCESS_NOTIFICATION:
            sResult = JFResource.getString("SNAPSHOT_INPROCESS_NOTIFICATION");
            break;
            
        // Codes not listed here all map to one generic message, so the numeric code is not part of
        // the text.
        default:
            sResult = JFResource.getString("IMGR_ERR_UNKNOWN");
        }

        return sResult;
    }


    /**
     * Return all instances that match a flow filter.
     *
     * @param  filter The criteria for selecting Flow Instances being queried.
     *                Use filter to retrieve a subset list of virtual flow instances in the Job Flow system.
     *                If the filter is set to null, no filter is sent.
     * @return        An array of JFPseudoFlowInstance objects matching the given criteria.
     *                If no matching flow instances are found, an empty array will be returned.
     *
     * @throws        JFException .
     * @throws        java.io.IOException .
     *
     */
    public JFPseudoFlowInstance [] getPseudoInstances( JFFilter filter )
        throws JFException, java.io.IOException
    {
        JFMethodInvoker invoker =
            new JFMethodInvoker(instanceManagerInvoker, "JF_GetPseudoInstances");

        // With a null filter, no "filter" parameter is added at all, rather than an empty one.
        if (filter != null)
            invoker.inParams.addParam("filter", filter.toXML());

        invoker.invoke();

        int code = invoker.outParams.getParamInt("return");

        if (IMGR_ERR_NO_ERROR != code) {
            // Not-found means nothing matches the filter, so it yields an empty array instead of
            // an exception. Every other non-zero code is thrown with its localized message.
            if (IMGR_ERR_NOT_FOUND == code) {
                return new JFPseudoFlowInstance[0];
            } else {
                throw new JFException(iMgrErrorToString(code));
            }
        }

        return invoker.outParams.getParamPseudoFlowInstanceArray("pseudoInstances");
    }


    /**
     * Return instance information of a JFFlowInstance.
     *
     * @param  id The ID of the instance.
     * @return The flow instance.
     *
     * @throws JFException .
     * @throws java.io.IOException .
     *
     */
    public JFFlowInstance getInstance(long id)
        throws JFException, java.io.IOException
    {
        JFMethodInvoker invoker =
            new JFMethodInvoker(instanceManagerInvoker, "JF_GetInstanceInfo");

        invoker.inParams.addParam("id", id);

        invoker.invoke();

        int code = invoker.outParams.getParamInt("return");

        // Unlike getPseudoInstances, a not-found code here is thrown as an exception.
        if (IMGR_ERR_NO_ERROR != code)
		{
            throw new JFException(iMgrErrorToString(code));
		}

        return invoker.outParams.getParamFlowInstance("flowInstance");
    }

    /**
     * Get the flow instance of an element of a flow array instance.
     *
     * @param  instance the JFFlowArrayInstance we want to query
     * @param  index the index of the element whose coressponding flow instance we want to get
     * @return The flow instance that the element initiates.
     *
     * @throws JFException .
     * @throws java.io.IOException .
     *
     */
    public JFFlowInstance getFlowArrayElementInstance(JFFlowArrayInstance instance, int index ) 
        throws JFException, java.io.IOException
    {
        String flowArrayName = instance.getName();

        JFMethodInvoker invoker = new JFMethodInvoker(instanceManagerInvoker, "JF_GetFlowArrayInstanceInfo");

        invoker.inParams.addParam("arrayName", flowArrayName);
        invoker.inParams.addParam("index", index);

        invoker.invoke();

        int code = invoker.outParams.getParamInt("return");

        if (IMGR_ERR_NO_ERROR != code)
        {
            throw new JFException(iMgrErrorToString(code));
        }

        JFFlowInstance result = invoker.outParams.getParamFlowInstance("flowInstance");

        // On success the element's instance is also recorded in the given array instance. On error
        // it is left unchanged.
        instance.addFlowInstance(result);

        return result;
    }

    /**
     * Kill an running flow.
     *
     * @param  id The ID of the flow instance to kill.
     *
     * @throws JFException .
     * @throws java.io.IOException .
     *
     */
    public void killInstance(long id) throws JFException, java.io.IOException
    {
        JFMethodInvoker invoker =
            new JFMethodInvoker(instanceManagerInvoker, "JF_KillInstance");

        invoker.inParams.addParam("id", id);

        invoker.invoke();

        int code = invoker.outParams.getParamInt("return");

        if (IMGR_ERR_NO_ERROR != code)
		{
            throw new JFException(iMgrErrorToString(code));
		}
    }

    /**
     * Suspend an pending flow instance.
     *
     * @param  id The ID of the flow instance to suspend.
     *
     * @throws JFException .
     * @throws java.io.IOException .
     *
     */
    public void suspendInstance(long id) throws JFException, java.io.IOException
    {
        JFMethodInvoker invoker =
            new JFMethodInvoker(instanceManagerInvoker, "JF_SuspendInstance");

        invoker.inParams.addParam("id", id);

        invoker.invoke();

        int code = invoker.outParams.getParamInt("return");

        if (IMGR_ERR_NO_ERROR != code)
		{
            throw new JFException(iMgrErrorToString(code));
		}
    }

    /**
     * Resume an suspended flow instance.
     *
     * @param  id The ID of the flow instance to resume.
     *
     * @throws JFException .
     * @throws java.io.IOException .
     *
     */
    public void resumeInstance(long id) throws JFException, java.io.IOException
    {
        JFMethodInvoker invoker =
            new JFMethodInvoker(instanceManagerInvoker, "JF_ResumeInstance");

        invoker.inParams.addParam("id", id);

        invoker.invoke();

        int code = invoker.outParams.getParamInt("return");

        if (IMGR_ERR_NO_ERROR != code)
		{
            throw new JFException(iMgrErrorToString(code));
		}
    }
    
    /**
     * Restart a flow instance without variable change.
     * 
     * @param  id The ID of the flow instance to rerun.
     * @throws JFException .
     * @throws java.io.IOException .
     *
     */
    public void rerunInstance(long id) 
    throws JFException, java.io.IOException
    {
        // An empty list means the rerun has no variable changes.
        this.rerunInstance(id, "");
    }
    
    /**
     * Restart a flow instance. Restart a flow with variable change if specified.
     * 
     * @param  id The ID of the flow instance to rerun.
     * @param  variableList variable change list. The variable change list contains
     *         a list of name, value pairs for the variable change info.
     *         Only ASCII characters are accepted.
     * @throws JFException .
     * @throws java.io.IOException .
     *
     */
    public void rerunInstance(long id, String variableList) 
    throws JFException, java.io.IOException
    {
        this.rerunInstance(id, variableList, false);
    }

    /**
     * Restart a flow instance, either from its exited jobs and the start points set on it, or
     * from the start points only. The start points set through setStartPoint are sent with the
     * request and forgotten once the rerun is accepted.
     * 
     * @param  id The ID of the flow instance to rerun.
     * @param  variableList variable change list, as for {@link #rerunInstance(long, String)}.
     * @param  fromStartPointsOnly true to rerun only from the start points set on the instance.
     * @throws JFException .
     * @throws java.io.IOException .
     *
     */
    public void rerunInstance(long id, String variableList, boolean fromStartPointsOnly) 
    throws JFException, java.io.IOException
    {
        // The ASCII check runs before any remote call, so a rejected list never reaches the
        // server.
        if (JFCommon.containNonASCIIChar(variableList)) 
        {
            Object[] args = new Object[] { JFResource.getString("Rerun_flow_instance_with_var") };
            MessageFormat format = new MessageFormat(JFResource.getString("Localized_input_not_supported"));
            throw new JFException(format.format(args));
        }

        JFMethodInvoker invoker = new JFMethodInvoker(instanceManagerInvoker, "JF_RerunInstance");

        invoker.inParams.addParam("id", id);
        
        // A null list is sent as "", so the server always receives the variableList parameter.
        if (variableList != null) 
        {
            invoker.inParams.addParam("variableList", variableList);
        } 
        else 
        {
            // set the list to empty str
            invoker.inParams.addParam("variableList", "");
        }
        invoker.inParams.addParam("fromStartPointsOnly", fromStartPointsOnly);
        String startPoints = getStartPointList(id);
        invoker.inParams.addParam("startPoints", startPoints);
        
        invoker.invoke();

        int code = invoker.outParams.getParamInt("return");
        
        if (IMGR_ERR_NO_ERROR != code)
        {
            throw new JFException(iMgrErrorToString(code));
        }
        // The rerun has used the start points it sent; they are set again for a later rerun.
        synchronized (s_startPoints)
        {
            Set points = (Set)s_startPoints.get(Long.valueOf(id));
            if (points != null)
            {
                points.removeAll(Arrays.asList(startPoints.split(";")));
                if (points.isEmpty())
                    s_startPoints.remove(Long.valueOf(id));
            }
        }
    }

    /**
     * Sets or clears a work item of a flow instance as a start point of its next rerun.
     *
     * @param  id The ID of the flow instance.
     * @param  itemName The full name of the work item in the instance.
     * @param  isStartPoint true to set it, false to clear it.
     */
    public static void setStartPoint(long id, String itemName, boolean isStartPoint)
    {
        synchronized (s_startPoints)
        {
            Set points = (Set)s_startPoints.get(Long.valueOf(id));
            if (points == null)
            {
                points = new LinkedHashSet();
                s_startPoints.put(Long.valueOf(id), points);
            }
            if (isStartPoint)
                points.add(itemName);
            else
                points.remove(itemName);
        }
    }

    /**
     * @return true if the work item is set as a start point of the next rerun of the instance.
     */
    public static boolean isStartPoint(long id, String itemName)
    {
        synchronized (s_startPoints)
        {
            Set points = (Set)s_startPoints.get(Long.valueOf(id));
            return points != null && points.contains(itemName);
        }
    }

    /**
     * The start points of an instance as the rerun request sends them: names joined by ';'.
     */
    private String getStartPointList(long id)
    {
        StringBuffer list = new StringBuffer();
        synchronized (s_startPoints)
        {
            Set points = (Set)s_startPoints.get(Long.valueOf(id));
            for (Iterator it = (points == null) ? null : points.iterator(); it != null && it.hasNext(); )
            {
                if (list.length() > 0)
                    list.append(';');
                list.append(it.next());
            }
        }
        return list.toString();
    }

    void signalInstance(long id, int signalId)
    throws JFException, java.io.IOException
    {
        JFMethodInvoker invoker = new JFMethodInvoker(instanceManagerInvoker, "JF_SignalInstance");

        invoker.inParams.addParam("id", id);
        invoker.inParams.addParam("signalId", signalId);

        invoker.invoke();

        int code = invoker.outParams.getParamInt("return");

        if (IMGR_ERR_NO_ERROR != code)
        {
            throw new JFException(iMgrErrorToString(code));            
        }
    }    
    
    /**
     * Complete a dependency work item event. 
     * <P>This API is to complete a work item in the flow with a pending status.
     * Requires a server of version 5.5 or later.
     * 
     * @param  dependency The dependency represents the event.
     * 
     * @param  flowWorkItemName the full name of the completing work item. 
     *         The full name of a work item should be a string that concatenate
     *         its parent work item's name and current work item's name with ":".  
     *         
     * @throws JFException .
     * @throws java.io.IOException .
     *
     */
    public void completeDependency (JFEvent dependency, String flowWorkItemName) 
    throws JFException, java.io.IOException
    {
    	// check server version
    	JFConfigManager.checkServerVersionCompatible(
        		new JFVersion("5.5"), JFResource.getString("Complete_dependency"));
    	
        // The version check above throws JFException before any request is built when the server
        // is not compatible.
        JFMethodInvoker invoker = new JFMethodInvoker(instanceManagerInvoker, "JF_CompleteDependency");
        
        // flow id is contained in the work item name, separated by ':'
        // For example: 42:simpleflow
        // find out the position of the ':'
        int delimitPos = flowWorkItemName.indexOf(':');
        
        // illegal input detected!
        if (delimitPos <= 0)
        {
                // the flowWorkItemName parameter should always contain a 
                // flow id and a name concatenated with a ':'
                throw new JFException (JFResource.getString("INVALID_WORK_ITEM_NAME"));
        }
        
        // delimitPos is at least 1 here, so the id part is never empty. For "42:outer:inner", sId
        // is "42" and id is 42. A prefix such as "x:flow", or a number beyond int range, fails
        // parseInt and is reported as an invalid name.
        String sId = flowWorkItemName.substring(0, delimitPos);       
	
        int id = 0;
        try 
		{
            id = Integer.parseInt(sId);
        } 
		catch (NumberFormatException e) 
		{
            // the flow id should always be an integer
            throw new JFException (JFResource.getString("INVALID_WORK_ITEM_NAME"));
        }
        
        // determine parents
        String myParentName = this.getParentName(flowWorkItemName);
        // getParentName keeps everything before the last ':'. So "42:outer:inner" has parent
        // "42:outer", and "42:simpleflow" has parent "42".
        String dependencyParentName = this.getParentName(dependency.getFullWorkItemName());
        
        // set destination to the flow id if the dependency object is marked as a proxy
        if (dependency.isProxy())
        {
            // A proxy dependency is routed by the flow id string and keeps its own parent name.
            dependency.setAttribute("Destination", sId);
        }
        // when the input work item and the dependency work item's parents are different, 
        // the parent name of the dependency is replaced by the input work item's parent name
        else if (myParentName.equals(dependencyParentName) == false)
        {
            // Otherwise the dependency takes the input work item's parent, so both names share one
            // enclosing item when sent.
            dependency.setParentName(myParentName);
        }
        
        invoker.inParams.addParam ( "id", id );        
        invoker.inParams.addParam ( "workItemName", flowWorkItemName );        
        invoker.inParams.addParam ( "dependency", dependency );

        invoker.invoke();
        
        int code = invoker.outParams.getParamInt("return");
        
        if (IMGR_ERR_NO_ERROR != code)
        {
            // The COMP_DEP_FAIL text is followed directly by the code's message.
            throw new JFException(JFResource.getString("COMP_DEP_FAIL") + iMgrErrorToString(code));
        }        
    }

    /**
     * Get policy information from Job Flow Server.
     * 
     * @return The <code>JFInstanceManagerPolicy</code> object which contains policy definition,
     *         or null if the server version is not compatible.
     * @throws JFException .
     * @throws java.io.IOException .
     *
     */
    public JFInstanceManagerPolicy getPolicyInfo() 
        throws JFException, java.io.IOException
    {
        // check server version
        try
        {
            // An incompatible server is not an error here: the method returns null, so callers
            // must handle a null policy. Failures of the remote call itself still throw.
            JFConfigManager.checkServerVersionCompatible(
                    new JFVersion("6.2"), JFResource.getString("Get_policy_info"));
        }
        catch(JFException e)
        {
            return null;
        }
        
        JFMethodInvoker invoker = new JFMethodInvoker(instanceManagerInvoker, "JF_GetPolicyInfo");

        invoker.invoke();

        int code = invoker.outParams.getParamInt("return");

        if (IMGR_ERR_NO_ERROR != code)
        {
            throw new JFException(JFResource.getString("JFCFG_GET_SERVER_POLICY_FAIL") + iMgrErrorToString(code));
        }

        return invoker.outParams.getParamPolicyInfo("policy");
    }
    
    // helper
    private String getParentName(String name)
    {
        int loc = name.lastIndexOf(':');
        // A name with no ':' has an empty parent, so two such names count as having the same
        // parent.
        if (loc == -1) // no parent, parent is ''
        {
            return "";
        }
        else // parent name : id until the last ':'
        {
            return name.substring(0, loc);
        }
    }
}
