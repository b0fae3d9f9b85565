/*
 * Lists job flows on the command line, as a table of name, user, status and instance IDs, or in a
 * long form with description, versions, triggering events and exit condition; with -w it saves
 * each flow to an XML file instead. getUserInput turns the options into a JFFilter, status, user
 * and name set, and action depends on those fields being set first. action builds the managers,
 * groups pseudo instances by full flow name in m_instanceMap, picks and sorts the matching pseudo
 * flows, and calls showFlow for each. Errors are appended to m_errMessage along the way, and
 * cleanUp prints them to standard error.
 */
package com.platform.LSFJobFlow.app.cli;

import com.platform.LSFJobFlow.api.JFEvent;
import com.platform.LSFJobFlow.api.JFEventInstance;
import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFFilter;
import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFFlowDefinitionManager;
import com.platform.LSFJobFlow.api.JFFlowManager;
import com.platform.LSFJobFlow.api.JFFlowVersion;
import com.platform.LSFJobFlow.api.JFLinkEvent;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFPseudoFlow;
import com.platform.LSFJobFlow.api.JFPseudoFlowInstance;
import com.platform.LSFJobFlow.api.JFTime;
import com.platform.LSFJobFlow.api.JFTimeEvent;
import com.platform.LSFJobFlow.api.JFUser;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * CLI command for display a list of job flow.
 */

public class JFListFlow extends JFCLITemplate{

    /**
     * Column widths handed to JFCmdLine.alignString; the flow, user and status widths also set the
     * indent used for continuation instance lines.
     */
    private static int FLOW_NAME_LEN = 15;
    private static int USER_NAME_LEN = 15;
    private static int STATUS_LEN = 15;
    /**
     * TIME_LEN and VER_LEN size the version history table; their sum, 43, matches the run of
     * spaces printed before wrapped comment lines.
     */
    private static int TIME_LEN = 35;
    private static int VER_LEN = 8;
    /**
     * Width at which each version comment line is cut into chunks.
     */
    private static int COMMENT_LEN = 36;
    /**
     * Status sentinel set when -s is empty; it matches neither 0 (on hold) nor 1 (released), so
     * getMatchedPseudoFlows skips the state test.
     */
    private static int ANY_STATE = -99;

    // output in long format
    private boolean m_longFormat;
    /**
     * Set by -v, which adds the version history table to each flow.
     */
    private boolean m_viewhistory = false;
    /**
     * Set by -w, which saves flows to files; getUserInput rejects it together with -l or -v.
     */
    private boolean m_saveFlow = false; 
    
    
    // filter
    private JFFilter m_filter;
    /**
     * 0 for onhold, 1 for release, or ANY_STATE; only used when no flow names are given.
     */
    private int m_status;
    /**
     * Short flow names (without the "user:" prefix) from the command parameters; action removes
     * the matched ones so that only names not found remain.
     */
    private Set m_specifiedNameSet;
    /**
     * Short names that matched a pseudo flow, filled only when names were given on the command
     * line.
     */
    private LinkedList m_matchedFlowNames;

    // indent string
    private String m_indent;

    // map:
    //   key is JSFlow name with :, like "user:myFlow"
    //   value is TreeSet of JFPseudoFlowInstance
    private Map m_instanceMap;

    // manager
    private JFFlowManager m_manager;
    /**
     * Created in action; showFlow and getMatchedPseudoFlows rely on it, so they must not run
     * before action.
     */
    private JFFlowDefinitionManager m_defManager;

    // collected error message
    private String m_errMessage;

    /**
     * Flag indicating there is no items shown
     */
    private boolean m_noItem = true;
    
    
    /**
     * Orders pseudo flows by their full "user:flow" name as a plain string, so "alice:zeta" sorts
     * before "bob:alpha".
     */
    public class JFPseudoFlowComparator implements Comparator {
	public int compare(Object obj1, Object obj2) {
	    JFPseudoFlow flow1 = (JFPseudoFlow)obj1;
	    JFPseudoFlow flow2 = (JFPseudoFlow)obj2;
	    return flow1.getFlowName().compareTo( flow2.getFlowName() );
	}
	
	/**
	 * Any two instances of this comparator count as equal, since it holds no state.
	 */
	public boolean equals(Object obj) {
	    return (obj instanceof JFPseudoFlowComparator);
	}
    }
    
    /**
     * Orders instances by numeric instance ID; two instances with the same ID compare as 0, so a
     * TreeSet keeps only one of them.
     */
    public class JFPseudoFlowInstanceComparator implements Comparator {
	public int compare(Object obj1, Object obj2) {
	    JFPseudoFlowInstance instance1 = (JFPseudoFlowInstance)obj1;
	    JFPseudoFlowInstance instance2 = (JFPseudoFlowInstance)obj2;
	    long id1 = instance1.getInstanceId();
	    long id2 = instance2.getInstanceId();
	    // Compares explicitly instead of subtracting, because casting a long difference to int
	    // could give the wrong sign.
	    return (id1 < id2) ? -1 : ((id1 > id2) ? 1 : 0);
	}

	public boolean equals(Object obj) {
	    return (obj instanceof JFPseudoFlowInstanceComparator);
	}
    }
    
    
    /**
     * Constructs the list flow obj
     *
     * @param args array contains the CLI parameters
     */
    public JFListFlow(String[] args, String optionString, String argOptionString){
	// The command name shown in messages comes from the resource bundle key "CommandListFlow".
	super(args, 
	      optionString, 
	      argOptionString,
	      JFCLIResourceBundle.getString("CommandListFlow") );

        m_noItem = true; 
	// Must exist before getMatchedPseudoFlows adds to it and before action passes it to removeAll.
	m_matchedFlowNames = new LinkedList();

	// Starts empty; cleanUp treats an empty message as "no error yet collected".
	m_errMessage = "";
    }



    /**
     * Get instance map
     */
    private void getInstanceMap()
        throws JFException, IOException
    {
        // Builds a fresh map from full flow name to a TreeSet of that flow's instances sorted by
        // ID, using the same filter as the flow lookup; showInstances reads it by the same full
        // name.
        m_instanceMap = new Hashtable();
        JFPseudoFlowInstance [] pis 
            = m_manager.getPseudoInstances( m_filter );

        for (int i=0; i<pis.length; i++) {
            String flowName = pis[i].getFlowName();
            if (m_instanceMap.containsKey(flowName)){
                ((TreeSet)m_instanceMap.get(flowName)).add(pis[i]);
            }
            else {
                TreeSet ts = 
                    new TreeSet(new JFPseudoFlowInstanceComparator());
                ts.add(pis[i]);
                m_instanceMap.put(flowName, ts);
            }
        } //for

    }

    /**
     * The raw -u value; an empty string means -u was not given, and "all" has a special meaning in
     * getMatchedPseudoFlows.
     */
    private String cmdUserName = null;

    /**
     * Get the command line user input
     */
    protected void getUserInput()
    {
        m_longFormat = m_cmdline.hasOption( "l" );
        m_viewhistory = m_cmdline.hasOption( "v" );
	m_saveFlow = m_cmdline.hasOption( "w" );

        String userName = null;
	
        cmdUserName = m_cmdline.getOption( "u" );
        // With no -u, the login user name is used, and the command exits with status 1 if none is
        // available.
        if ( cmdUserName.equals("") ){
            userName = JFLoginManager.getUserName() ;
	    if ( userName == null ){
                System.err.println( JFCLIResourceBundle
				    .getString("NoUserName"));
		System.exit(1);
	    }
        }
        else {
            userName = cmdUserName;
        }
	// The name is converted with JFUser.toJSUserName before it is put into the filter that both
	// managers query with.
	String jsUserName = new JFUser(userName).toJSUserName();
        m_filter = new JFFilter();
        m_filter.setUser( jsUserName );

	// Matching ignores case: "onhold" gives 0, "release" gives 1, an empty value gives ANY_STATE,
	// and anything else prints an error and exits with status 1.
	String flowStatusStr 
            = m_cmdline.getOption( "s" ).toLowerCase();
	if ( flowStatusStr.equalsIgnoreCase("onhold" ) ){
            m_status = 0;
	}
	else if ( flowStatusStr.equalsIgnoreCase("release" ) ){
	     m_status = 1;
	}
	else if (flowStatusStr.equalsIgnoreCase("")) {
	    m_status = ANY_STATE;
	} 
	else {
	    System.err.println( JFCLIResourceBundle.getString("IllegalFlowStatus") 
                                + ": " + flowStatusStr);
	    System.exit(1);
	}

	String [] flowNames = m_cmdline.getParams();
        // Building a set drops repeated names, so "a a" on the command line is looked up once.
        m_specifiedNameSet = new HashSet( Arrays.asList( flowNames ));
	// Saving prints only file messages, so it is refused together with the listing options -l and
	// -v.
	if ( m_saveFlow){
	    if ( m_longFormat || m_viewhistory ){
		System.err.println("Do not specify -l or -v with -w.");
		System.exit(1);
	    }
	}
    }

    /**
     * Do action
     */
    protected void action ()
	throws JFException, IOException
    {
	// Managers are created here rather than in the constructor, so every lookup happens inside
	// action.
	m_manager = new JFFlowManager();
	m_defManager = new JFFlowDefinitionManager();
	
        getInstanceMap();

        // The indent lines up continuation instance IDs under the FLOW_IDS column: 15+15=30 spaces
        // in long format, which has no name column, and 15+15+15=45 in short format.
        if (m_longFormat) {
            m_indent = JFCmdLine.alignString("", 
                                                   USER_NAME_LEN
                                                   +STATUS_LEN);
        }
        else {
            m_indent = 
                JFCmdLine.alignString("", 
					    FLOW_NAME_LEN
					    +USER_NAME_LEN
					    +STATUS_LEN);
        }
    
        LinkedList matchedPseudoFlowList = getMatchedPseudoFlows();
	Collections.sort(matchedPseudoFlowList, new JFPseudoFlowComparator());

        // check for matched name
        m_specifiedNameSet.removeAll( m_matchedFlowNames );

        Iterator iter;
        // report the specified names that were not found
        for (iter=m_specifiedNameSet.iterator(); iter.hasNext();){
            m_errMessage += "<"+(String)iter.next()+">: " 
            + JFCLIResourceBundle.getString("FlowNotFound")
            + "\n";

            // Any unmatched name gives a non-zero error code, even if other flows are listed.
            m_error = 1;
        }

	// Tells showFlow whether it is printing the first flow, which decides whether it prints a
	// header or a separator.
	boolean firstflow = true;
        for (iter=matchedPseudoFlowList.listIterator(0);
             iter.hasNext(); ) {

            JFPseudoFlow pseudoFlow = (JFPseudoFlow)iter.next();
            showFlow( pseudoFlow.getFlowName(), 
		      pseudoFlow.getState() , firstflow);
	    firstflow = false;
        } //for

    }


    /**
     * If nothing was shown and no other error was recorded, a generic "flow not found" message is
     * added and the error code set; the collected text is always printed to standard error, even
     * when it is empty.
     */
    protected void cleanUp ()
    {
	if ( m_noItem && m_errMessage.equals("")){
	    m_errMessage 
		+= JFCLIResourceBundle.getString("FlowNotFound") + "\n";
	    m_error = 1;
	}

	System.err.print(m_errMessage);
    }


    /**
     * Get matched pseudo flow 
     */
    private LinkedList getMatchedPseudoFlows()
        throws JFException, IOException
    {
        // Two modes: with no names given, flows are chosen by status and optionally by user; with
        // names given, only by short name.
        JFPseudoFlow [] flows = m_defManager.getPseudoFlows(m_filter);
        LinkedList matchedFlows = new LinkedList();
        if ( m_specifiedNameSet.isEmpty()) {
            for (int i=0; i<flows.length; i++) {
                if (m_status==ANY_STATE 
                    ||flows[i].getState()==m_status) {

		    JFPseudoFlow pflow = flows[i];
		    // The -u user test applies only when isChangeFlowOwner reports true and -u was given;
		    // otherwise every flow that passes the status test is kept.
		    if (jfAdminManager.isChangeFlowOwner()
                        && ! cmdUserName.equals("")) {
			// "-u all" keeps every flow; any other value must equal the text before the first ':'
			// of the full name, e.g. "alice:myFlow" matches only "-u alice".
			if (cmdUserName.equals("all")) {
			    matchedFlows.add( pflow );
			}
			else {
			    String flowName = pflow.getFlowName();
			    String flowUser =
				flowName
				.substring(0, flowName.indexOf(':'));
			    if (cmdUserName.equals(flowUser)) {
				matchedFlows.add( pflow );
			    }
			}
		    }
		    else {
			matchedFlows.add( pflow );	
		    }
                } //if
            } //for
            return matchedFlows;
        }

	// !m_specifiedNameSet.isEmpty
        for (int i=0 ;i< flows.length; i++) {
            String flowFullName = flows[i].getFlowName();
            String flowName
                = flowFullName.substring(flowFullName.indexOf(':')+1);
            if (m_specifiedNameSet.contains( flowName ) ) {
                // The same short name can be added more than once when several users own flows
                // with that name; removeAll in action is unaffected.
                m_matchedFlowNames.add( flowName );
                matchedFlows.add( flows[i] );
            }
        }
        return matchedFlows;
    }


    /**
     * Prints one flow in one of three ways, checked in this order: save to file (-w), short table
     * row, or long block; a JFException is recorded in m_errMessage rather than propagated.
     */
    private void showFlow(String flowName, int status, boolean firstflow)
        throws IOException
    {
        String userName=null;
        String stateStr=null;
        
        // Any status other than 0 is shown as released.
        if ( status == 0 ) {
            stateStr = JFCLIResourceBundle.getString("OnHold");
        }
        else { // released
            stateStr = JFCLIResourceBundle.getString("Release");
        }

        try {
            String flowVersName = "";
            // Splits the full name at its first ':' into user and flow name; without a ':' the
            // user is empty and the whole string is the flow name.
            int ind = flowName.indexOf(':');
            if ( ind == -1 ){
                // no :, give user name ""
                userName = "";
                flowVersName = flowName;
            }
            else {
                userName = flowName.substring(0, ind);
                flowVersName = flowName.substring(ind+1);
            }
	    
	    //check if to save 
	    if ( m_saveFlow ){
		JFFlow jsFlow = m_defManager.getFlow(flowName);
		// Backslashes in the user name become underscores, so "DOMAIN\bob:myFlow" is saved as
		// "DOMAIN_bob_myFlow.xml" in the working directory.
		String fileName = userName.replace("\\", "_")+"_"+flowVersName+".xml";
		jsFlow.save(fileName);
		System.out.println("Flow <"+flowName+"> is saved to file <"+fileName+">.");
		System.out.println("Make sure you replace all \""+flowName+"\" with \""
				   +flowVersName+"\" in the file.");
		System.out.println();
		// Saving counts as showing an item, so cleanUp does not add the generic not-found message;
		// the method returns before any listing.
		m_noItem = false;
		return ;
	    }

            if (! m_longFormat ) {
                // list in short format
		String flowInfo = JFCmdLine.alignString(JFCLIResourceBundle.getString("NAME"), FLOW_NAME_LEN)
		    + JFCmdLine.alignString(JFCLIResourceBundle.getString("USER"), USER_NAME_LEN)
		    + JFCmdLine.alignString(JFCLIResourceBundle.getString("STATUS"), STATUS_LEN)
		    + JFCLIResourceBundle.getString("FLOW_IDS");

		// The header is printed once for the whole table, but with -v each flow after the first
		// gets a separator and the header again, since version history lines come between rows.
		if ( firstflow ) {
		    System.out.println( flowInfo );
		} 
		else if ( !firstflow && m_viewhistory ){
		    System.out.println("---------------------------------------------------------------------------\n");
		    System.out.println( flowInfo );
		}

                StringBuffer line 
                    = new StringBuffer(
                        JFCmdLine.alignString(
                            flowVersName, FLOW_NAME_LEN ));
                line.append(
                    JFCmdLine.alignString(
                        userName, USER_NAME_LEN ));
                line.append(JFCmdLine.alignString(stateStr, STATUS_LEN));
                // Printed without a newline; showInstances ends the row with the first instance
                // ID, or with a bare newline when the flow has no instances.
                System.out.print(line.toString());
                showInstances(flowName);
		if ( m_viewhistory ) {	
		    JFFlow jsFlow = m_defManager.getFlow(flowName);
		    JFFlowVersion [] versions = m_defManager.getFlowVersionHistory(flowName);
		    System.out.println();
		    showFlowVersionInfo(jsFlow, versions, m_viewhistory);
		}
                m_noItem = false;
                return;
            }
            
            // long format
            // get flow
            JFFlow jsFlow = m_defManager.getFlow(flowName);

		// In long format every flow after the first is preceded by a separator line.
		if (! firstflow) {
		    System.out.println("---------------------------------------------------------------------------\n");
		} 

                System.out.println(JFCLIResourceBundle.getString("NAME")+": " + flowVersName );
                // print description
                String desc 
                    = jsFlow.getAttribute("Description");
                // A missing or empty description, or the literal text "null", is replaced by the
                // localized "no description" placeholder.
                if (desc == null 
                    || desc.equals("") 
                    || desc.equalsIgnoreCase("null") ) {
                    desc = "(" + JFCLIResourceBundle.getString("NoDescription")+")";
                }
                
                System.out.println("  -- "+desc);
                System.out.println();
                
		String flowInfo = JFCmdLine.alignString(JFCLIResourceBundle.getString("USER"), USER_NAME_LEN)
		    + JFCmdLine.alignString(JFCLIResourceBundle.getString("STATUS"), STATUS_LEN)
		    + JFCLIResourceBundle.getString("FLOW_IDS");
		System.out.println( flowInfo );

                StringBuffer line =
                    new StringBuffer(
                        JFCmdLine.alignString(
                            userName, USER_NAME_LEN ));
                line.append(
                    JFCmdLine.alignString(
                        stateStr, STATUS_LEN ));
                System.out.print(line.toString());
                showInstances(flowName);

                System.out.println();
                // The version history is fetched in both formats, but the table of versions is
                // printed only with -v; default and latest version are always printed.
                JFFlowVersion [] versions = m_defManager.getFlowVersionHistory(flowName);
		showFlowVersionInfo(jsFlow, versions, m_viewhistory);
		
		System.out.println(JFCLIResourceBundle.getString("Triggering_Events")+": ");
		JFEvent [] jsEvents = jsFlow.getTriggerEvents();
		if (jsEvents == null || jsEvents.length == 0) {
		    System.out.println("    <"+JFCLIResourceBundle.getString("None")+">");
		} 
		else {
		    // For each trigger event, the triggered instance matching its definition is printed
		    // when one exists, otherwise the event definition itself.
		    JFEventInstance [] eventInstances = jsFlow.getTriggeredEvents();
		    for (int i=0; i<jsEvents.length; i++) {
			// if jsEvents[i] is already triggered
			int pos = matchesEvent(eventInstances, jsEvents[i] );
			if ( pos == -1 ) {
			    System.out.println("    <"+jsEvents[i].toString()+">");
			} else {
			    // print trigered one 
			    System.out.println("    <"+eventInstances[pos].toString()+">");
			}
			// Time events also print last and next fire times: an absent attribute prints nothing,
			// the literal "null" prints None, and any other value is parsed by JFTime.
			if ( jsEvents[i] instanceof JFTimeEvent){
			    JFTimeEvent timeEvent = (JFTimeEvent)jsEvents[i];
			    String lastTimeEventStr = timeEvent.getAttribute("LastTimeEvent");
			    String nextTimeEventStr = timeEvent.getAttribute("NextTimeEvent");
			    if ( lastTimeEventStr != null ){
				if ( lastTimeEventStr.equals("null")){
				    System.out.println("        "
					+JFCLIResourceBundle.getString("Last_Time_Event")+" "
					+JFCLIResourceBundle.getString("None"));
				}
				else {
				    JFTime lastTimeEvent = new JFTime(lastTimeEventStr);
				    System.out.println("        "
						   +JFCLIResourceBundle.getString("Last_Time_Event")+" "
						   +lastTimeEvent.getTimeString());
				}
			    }
			    if ( nextTimeEventStr != null){
				if ( nextTimeEventStr.equals("null")){
				    System.out.println("        "
					+JFCLIResourceBundle.getString("Next_Time_Event")+" "
					+JFCLIResourceBundle.getString("None"));
				}
				else {
				    JFTime nextTimeEvent = new JFTime(nextTimeEventStr);
				    System.out.println("        "
						   + JFCLIResourceBundle.getString("Next_Time_Event")+" "
						   +nextTimeEvent.getTimeString());
				}
			     }
			}
                    }
		    // The combination is printed only when there is more than one trigger event; op 0
		    // prints AND and any other value prints OR.
		    if (jsEvents.length > 1){
			// combination op 0 is AND
			System.out.println("    "+"("
					   +JFCLIResourceBundle.getString("Combination_type")+": "
					   +((jsFlow.getTriggerEventsCombinationOp()==0)? JFCLIResourceBundle.getString("AND"): JFCLIResourceBundle.getString("OR"))
					   +")");
		    }
	    } // not null

	    System.out.println(JFCLIResourceBundle.getString("Exit_Condition")+": ");
	    JFEvent jsEvent = jsFlow.getExitCondition();
	    // No exit condition means all jobs must complete; a link event prints "and" for op 0,
	    // otherwise "any", followed by each sub-event; any other event is printed as is.
	    if (jsEvent == null) {
		System.out.println("    " 
				   + JFCLIResourceBundle.getString("AllComplete"));
	    } 
	    else if (jsEvent instanceof JFLinkEvent) {
		JFLinkEvent jsEventArray = (JFLinkEvent)jsEvent;
		if (jsEventArray.getEventCombinationOp()==0){
		    System.out.println("    " + JFCLIResourceBundle.getString("AndComplete")+":");
		}	
		else {
		    System.out.println("    " + JFCLIResourceBundle.getString("AnyComplete")+":");
		}
		  
		jsEvents = jsEventArray.getEvents();
		for (int i=0; jsEvents != null && i<jsEvents.length; i++){
		    System.out.println("    <"+jsEvents[i].toString()+">");
		}
	    }
	    else {
		System.out.println("    <"+jsEvent.toString()+">" );
	    }

            System.out.println();
            // Reached only when the whole long block printed without a JFException.
            m_noItem = false;
        } catch (JFException e) {
            // The message is tagged with the flow name and the error code set; whatever was
            // already printed for this flow stays on screen, and m_noItem is left unchanged.
            m_errMessage += e.getMessage()+": <"+ flowName + ">\n";
            m_error = 1;
        } 
        
    }

    /**
     * Linear search returning the index of the first instance whose event definition equals the
     * given event, or -1 when there is none or either argument is null.
     */
    private int matchesEvent( JFEventInstance[] instances, JFEvent event){
	if ( event == null || instances == null ){
	    return -1;
	}
	
	for ( int i = 0 ; i < instances.length ; i++ ){
	    if ( event.equals(instances[i].getEventDefinition()) ){
		return i;
	    }
	}
	
	return -1;
    }
    
    /**
     * Show instances in short format
     */
    private void showInstances(String jsFlowName ) {
        // Prints the lowest-ID instance to finish the current row, then each remaining instance on
        // its own line after m_indent; a flow with no instances gets only a newline.
        StringBuffer line = new StringBuffer("");
	TreeSet instances = new TreeSet(new JFPseudoFlowInstanceComparator());
	
        if (m_instanceMap.containsKey(jsFlowName)) {
            instances 
                = (TreeSet)m_instanceMap.get(jsFlowName);
            
            JFPseudoFlowInstance firstInstance =
                (JFPseudoFlowInstance)instances.first();
            // Removing the first instance changes the set stored in m_instanceMap, so the map no
            // longer holds that instance after this call.
            instances.remove(firstInstance);
            line.append(IdAndStateToString(firstInstance));
        }
        System.out.println(line.toString()); 
        
        for (Iterator iter = instances.iterator();
             iter.hasNext(); ) {
            
            System.out.println(m_indent 
                + IdAndStateToString((JFPseudoFlowInstance)iter.next()));
        }
        
    }

    /**
     * Formats an instance as its ID followed by a localized state word in parentheses, e.g. ID 42
     * with state 1 gives "42(Running)"; states outside 0..5 show as Unknown.
     */
    private String  IdAndStateToString( JFPseudoFlowInstance instance ) {
        String prefix = instance.getInstanceId() + "(";

        switch (instance.getState()) {
        case 0:
            prefix += JFCLIResourceBundle.getString("Waiting");
            break;
        case 1:
            prefix += JFCLIResourceBundle.getString("Running");
            break;
        case 2:
            prefix += JFCLIResourceBundle.getString("Done");
            break;
        case 3:
            prefix += JFCLIResourceBundle.getString("Exit");
            break;
        case 4:
            prefix += JFCLIResourceBundle.getString("Killed");
            break;
        case 5:
            prefix += JFCLIResourceBundle.getString("Suspended");
            break;
        default: 
            prefix += JFCLIResourceBundle.getString("Unknown");
        }
        
        return prefix +")";
    }

    

    /**
     * Show usage message
     */
    protected void usage()
    {
	// Prints the localized usage line for this command to standard error and exits with status 1.
	System.err.println(" " 
                           + JFCLIResourceBundle.getString("Usage") + ": " 
                           + m_command + " "
                           + JFCLIResourceBundle.getString("ListFlowUsage"));

	System.exit(1);
    }
    
    
    
    /**
     * Show flow specific version info.
     * @param jsFlow JSFlow object representing the flow version on the client side.
     * @param versions a array of <code>JSFlowVersion</code> objects.
     */
    private void showFlowVersionInfo(JFFlow jsFlow, JFFlowVersion[] versions, boolean viewHistoryOption){
	// Finds the highest version by comparing the integer after the first two characters, starting
	// from "1.0"; e.g. "1.3" gives 3 and "1.12" gives 12, so "1.12" is reported as latest.
	String latestVersion  = "1.0";
	if ( versions != null && versions.length > 0 ) { 
	    for (int iV = 0; iV < versions.length; iV++ ){
		int latestVersionNumber = Integer.parseInt(latestVersion.substring(2));
		int iVersion = Integer.parseInt(versions[iV].getVersion().substring(2));
		if ( iVersion > latestVersionNumber ){
		    latestVersion = versions[iV].getVersion();
		}
	    }
	}
	
	// The default version is taken from the flow object itself, not from the history array.
	String defaultVersion = jsFlow.getFlowVersion().getVersion();
	StringBuffer line = new StringBuffer (JFCLIResourceBundle.getString("DEFAULT_VERSION")+": "+defaultVersion);
	System.out.print(line.toString());
	System.out.println() ;
	line = new StringBuffer (JFCLIResourceBundle.getString("LATEST_VERSION")+": "+latestVersion);
	System.out.print(line.toString());
	System.out.println();
	System.out.println() ;
	if (viewHistoryOption) {
	    String flowInfo =       
		JFCmdLine.alignString(JFCLIResourceBundle.getString("VERSION"), VER_LEN)
		+ JFCmdLine.alignString(JFCLIResourceBundle.getString("Sumission_time"), TIME_LEN)
		+ JFCLIResourceBundle.getString("Comments");
	    System.out.println( flowInfo );
	    if ( versions != null && versions.length > 0 ) {
		// Rows are printed from the last array entry back to the first.
		for ( int iV = versions.length-1; iV >= 0; iV--) {
		    line = new StringBuffer(JFCmdLine.alignString(versions[iV].getVersion(), VER_LEN));
		    line.append(JFCmdLine.alignString(versions[iV].getSubmissionTime().getTimeString(), TIME_LEN));
		    System.out.print(line.toString());
		    String comments = versions[iV].getComments();
		    if ( comments == null || comments.length() == 0)
			System.out.println("");
		    else {
			// Windows line ends are normalised before splitting; each line after the first is
			// indented by 43 spaces (VER_LEN+TIME_LEN) so it sits under the Comments column.
			comments = comments.replaceAll("\r\n", "\n");
			String[] multiLine = comments.split("\n");
			for ( int iline = 0; iline < multiLine.length; iline++ ){
			    if ( multiLine[iline].length() <= COMMENT_LEN){
				if ( iline != 0 ) 
				    System.out.print("                                           ");
				System.out.println(multiLine[iline]);
			    }
			    else {
				// Number of chunks is the length divided by COMMENT_LEN, rounded up: an
				// 80-character line gives 80/36=2, and 72<80 raises it to 3 chunks, covering 0-36,
				// 36-72 and 72-80.
				int nlines = multiLine[iline].length() / COMMENT_LEN;
				if ( nlines * COMMENT_LEN < multiLine[iline].length() )
				    nlines++;
				for ( int k = 0; k < nlines; k++) {
				    // Only the first chunk of the first comment line continues the row holding
				    // version and time; every other chunk starts on an indented line.
				    if (iline != 0 ||  (iline == 0 && k != 0 )) 
					System.out.print("                                           ");
				    System.out.println(multiLine[iline].substring(k*COMMENT_LEN, (k+1)*COMMENT_LEN < multiLine[iline].length() ? (k+1)*COMMENT_LEN: multiLine[iline].length() ));
				}
			    }
			}
		    }
		}
	    }
	    System.out.println() ;
	}
	
    }
    
    /**
     * Main steps of the CLI command
     */
    public static void main( String [] args ) {
	try {
	    // The first string lists flag options (h, V, l, v, w) and the second the options read with
	    // a value (u, s); any exception prints its message and exits with status 1.
	    new JFListFlow(args, "hVlvw", "us").steps();      
	}catch (Exception e) {
	    System.err.println(e.getMessage());
	    System.exit(1);     
            
	}
        
    }
    
}
