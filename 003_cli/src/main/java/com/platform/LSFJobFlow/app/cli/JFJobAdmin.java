/*
 * Command-line tool that applies one control action (kill, run, mark complete, list variables,
 * hold or release) to a single job of a flow instance. getUserInput requires exactly one action
 * flag, a numeric -i instance id and a user name taken from -u or the login. action then joins
 * these with the job-name parameter into an "instance:user:job" key and hands it to JFJobManager.
 * Listing renders per-sub-job local and environment variables through appendVarsInfoStr, which
 * pads names with alignString. Input errors go through usage, which exits with status 1.
 */
package com.platform.LSFJobFlow.app.cli;

import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFJobManager;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFUser;
import com.platform.LSFJobFlow.api.JFVarsInfo;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

public class JFJobAdmin extends JFCLITemplate {

    /**
     * Command name shown in the usage line printed by usage().
     */
    private static String m_command = JFCLIResourceBundle.getString("CommandJobManager");

    private long m_instanceId;
    private String m_jobName;
    private String m_userName;
    private String m_desc;

    private boolean m_kill;
    private boolean m_run;
    private boolean m_complete;
    private boolean m_list;
    private boolean m_pause;
    private boolean m_go;
    private boolean m_jobArray;
    /**
     * Width of the name column in the variable listing, including its trailing space.
     */
    public final static int VAR_NAME_LEN = 26;
    public final static int VAR_VALUE_LEN = 29;

    public JFJobAdmin(String[] args, String boolOptions, String valOptions) {

        super(args, boolOptions, valOptions, JFCLIResourceBundle.getString("CommandJobManager"));
    }

    /**
     * Exactly one positional parameter, the job name, is accepted. With none, or with more than
     * one, usage() is called and the process exits. Extra parameters are first echoed, each in
     * angle brackets.
     */
    protected void sanityChecks() {

        String[] params = m_cmdline.getParams();

        if (params.length == 0)
            usage();
        if (params.length > 1) {

            System.err.print( " " + JFCLIResourceBundle.getString("TooManyParams") + ": " );
    		
			for( int i=0; i<params.length; i++ )
				System.err.print(" <"+params[i]+"> ");
			
			System.err.println();
			
            usage();
        }
    }

    protected void getUserInput() {

        m_jobName = m_cmdline.getParams()[0];
		m_kill = m_cmdline.hasOption("k");
        m_run = m_cmdline.hasOption("r");
		m_complete = m_cmdline.hasOption("c");
        m_list = m_cmdline.hasOption("l");
        m_pause = m_cmdline.hasOption("p");
        m_go = m_cmdline.hasOption("g");
	// -a is not an action of its own. It switches list, pause and release to the job-array calls,
	// and kill, run and complete ignore it.
	m_jobArray = m_cmdline.hasOption("a");
        int actionCnt = 0;

        if (m_kill) actionCnt++;
        if (m_run) actionCnt++;
		if (m_complete) actionCnt++;
        if (m_list) actionCnt++;
        if (m_pause) actionCnt++;
        if (m_go) actionCnt++;
        // Exactly one action flag is allowed, so for example "-k -r" counts 2 and ends in usage().
        if (actionCnt == 0 || actionCnt > 1) {
            System.err.println(" " + JFCLIResourceBundle.getString("InvalidFlagComb"));
            usage();
        }

        String idString = m_cmdline.getOption("i");
        // -i is mandatory. Because usage() exits, m_instanceId is only used after a successful
        // parse.
        if (idString.equals("")) {
            System.err.println(" " + JFCLIResourceBundle.getString("OptionRequired") + ": -i");
            usage();
        }
        try {
            m_instanceId = Long.parseLong(idString);
        }
        catch (NumberFormatException e) {
            // A value such as "12a" fails Long.parseLong and ends here.
            System.err.println(" " + JFCLIResourceBundle.getString("InvalidInstanceId"));
            usage();
        }

        m_userName = m_cmdline.getOption("u");
        // With no -u, the login user is used. If that cannot be found, the process exits with
        // status 1 without printing usage.
        if (m_userName.equals("")) {
	    m_userName=JFLoginManager.getUserName();
	    if (m_userName == null ) {
	    	System.err.println( JFCLIResourceBundle.getString("NoUserName"));
			System.exit(1);
	    }
	}
	JFUser usr = new JFUser(m_userName);
	// The normalized form from toJSUserName is what goes into every job key built in action().
	m_userName = usr.toJSUserName();

    }

	/**
	 * Pads or cuts to exactly len characters, the last one a space. For example, "ABC" with len 26
	 * becomes "ABC" plus 23 spaces. A 30-character name with len 26 keeps its last 24 characters,
	 * prefixed with "*" to mark the cut.
	 */
	private String alignString(String str, int len) 
   	{		
		if(str == null)
			str = new String();
		if( str.length() >= len ) {
			return "*" + str.substring( str.length()-len+2 ) + " ";
		}

		char c[] = new char[len];
		Arrays.fill(c, ' ');
		String align = str + new String(c);
		return(align.substring(0, len-1)+ " " );
	}
   
    /**
     * Builds the listing text for every sub-job. It returns null when varsInfo is null, when the
     * user and env maps differ in size, or when there are no entries, and the caller then prints
     * nothing extra.
     */
    private String appendVarsInfoStr( JFVarsInfo varsInfo) 
    {
	if (varsInfo == null)
		return null;

	String resultStr = new String();
	resultStr += "\n";
	resultStr += "\n" + JFCLIResourceBundle.getString("Variables_Information") + " : ";

	HashMap usrInfoMap = varsInfo.getUsrVarsInfoMap();
	HashMap envInfoMap = varsInfo.getEnvVarsInfoMap();
	
	if( usrInfoMap.size() != envInfoMap.size() ) 		
		return null;

	if( usrInfoMap.isEmpty() )
		return null;

	// The user-variable map drives the loop. Its keys are Long sub-job ids, and each value is a
	// Properties object. The env Properties are looked up with the same id.
	Set set = usrInfoMap.entrySet();
	Iterator it = set.iterator();

	while( it.hasNext() ) 
	{
		Map.Entry me = (Map.Entry)it.next();
		Long subJobId = (Long)me.getKey();
		Properties usrVarsInfo = (Properties)me.getValue();
		Properties envVarsInfo = (Properties)envInfoMap.get(subJobId);

		resultStr += "\n";
		resultStr += "\n" + JFCLIResourceBundle.getString("JobID") + " " + subJobId 
			+  " : " ;
		resultStr += "\n";
		resultStr += "\n" + "[" + JFCLIResourceBundle.getString("Local_Variables") + "]" + " : " ;
		
		// A null or empty set prints "<None>" on the same line as the section heading instead of a
		// table.
		if( usrVarsInfo != null && usrVarsInfo.size() != 0 ){
			resultStr += "\n" 
				+ alignString( JFCLIResourceBundle.getString("NAME"), VAR_NAME_LEN ) 
				+ JFCLIResourceBundle.getString("VALUE");
		
			resultStr += "\n----------------------------------------------------";
		
			Enumeration e = usrVarsInfo.propertyNames();
			Vector v = new Vector();
		
			while(e.hasMoreElements())
				v.add(e.nextElement());
			
			// Names are sorted in natural String order, so the listing does not follow the
			// Properties hash order.
			Collections.sort(v);
			Enumeration names = v.elements();

			while(names.hasMoreElements())	{
				String tmpName = (String) names.nextElement();
				String tmpValue = usrVarsInfo.getProperty(tmpName);
				resultStr += "\n" + 
					alignString(tmpName, VAR_NAME_LEN) 
					+ tmpValue;
			}
	
		} else {
			resultStr += "<" + JFCLIResourceBundle.getString("None") + ">";
		}
				
		// Env Variable Information
		
		resultStr += "\n";
		resultStr += "\n" + "[" + JFCLIResourceBundle.getString("Env_Variables") + "]" + " : " ;

		if( envVarsInfo != null && envVarsInfo.size() != 0 ) { 

			resultStr += "\n" + 
				alignString( JFCLIResourceBundle.getString("NAME"), VAR_NAME_LEN ) 
				+ JFCLIResourceBundle.getString("VALUE");
		
			resultStr += "\n----------------------------------------------------";

			Enumeration e = envVarsInfo.propertyNames();
		
			Vector v = new Vector();
		
			while(e.hasMoreElements())
				v.add(e.nextElement());
		
			
			Collections.sort(v);
			Enumeration names = v.elements();

			while(names.hasMoreElements())	{
				String tmpName = (String) names.nextElement();
				String tmpValue = envVarsInfo.getProperty(tmpName);
				resultStr += "\n" + 
					alignString(tmpName, VAR_NAME_LEN) 
					+ tmpValue;
			}

				
		} else {
			resultStr += "<" + JFCLIResourceBundle.getString("None") + ">";
		}
	}

	return resultStr;
    }

 /**
  * Any exception, including one from constructing the manager, turns into a null result, the same
  * value appendVarsInfoStr uses for "nothing to show".
  */
 private String getJobVarsInfoStr( String jobId ) {
	JFVarsInfo varsInfo = null;		
	try {
		JFJobManager fjm = new JFJobManager();
		varsInfo = fjm.getJobVarsInfo(jobId);
	} catch( Exception e) {
		return null;
	}

	return( appendVarsInfoStr(varsInfo) );
 }

    protected void action() throws JFException, IOException {

	try {
	    JFJobManager fjm = new JFJobManager();
	    // Key for every action except complete. For example, instance 42, user u1 and job jobA
	    // give "42:u1:jobA". It is also argument {0} of each success message.
	    String searchStr = new String(m_instanceId +":" + m_userName + ":" + 
				    m_jobName );

	    Object[] messageArgs = { searchStr };
	    MessageFormat form = null;
	    String result = null;
	   
        if (m_kill) {
		fjm.killJob(searchStr);
		result = JFCLIResourceBundle.getString("JobKillSuccess");
		form = new MessageFormat(result);
		System.out.println( form.format(messageArgs) );
	    }
	    else if (m_run) {
		fjm.runJob(searchStr);
		result = JFCLIResourceBundle.getString("JobScheduleSuccess");
		form = new MessageFormat(result);
		System.out.println( form.format(messageArgs) );
	    }
		else if(m_complete) {
		// Completion uses a four-part key with a literal "DummyMain" segment, for example
		// "42:u1:DummyMain:jobA". The printed message still shows the three-part key.
		fjm.setJobComplete(m_instanceId + ":" + m_userName + ":DummyMain:" + m_jobName);			
		result = JFCLIResourceBundle.getString("JobDoneSuccess");
		form = new MessageFormat(result);
		System.out.println( form.format(messageArgs) );
	    }
	    else if (m_list){
		JFVarsInfo varsInfo = null;
		if (m_jobArray)
			varsInfo = fjm.getJobArrayVarsInfo(searchStr);
		else
			varsInfo = fjm.getJobVarsInfo(searchStr);
		
		// When appendVarsInfoStr returns null, an empty line is printed.
		String varsInfoStr = new String("");
		String appendedStr = appendVarsInfoStr( varsInfo );
		if (appendedStr != null)
			varsInfoStr += appendedStr;
		System.out.println(varsInfoStr);
	    } 
	    else if (m_pause){
		if (m_jobArray){
			fjm.holdJobArray(searchStr);
			result = JFCLIResourceBundle.getString("HoldJobArraySuccess");
		}
		else{
			fjm.holdJob(searchStr);
			result = JFCLIResourceBundle.getString("HoldJobSuccess");
		}
		form = new MessageFormat(result);
		System.out.println( form.format(messageArgs) );
	    }

	    else if (m_go){
		if (m_jobArray){
			fjm.releaseJobArray(searchStr);
			result = JFCLIResourceBundle.getString("ReleaseJobArraySuccess");
		}
		else{
			fjm.releaseJob(searchStr);
			result = JFCLIResourceBundle.getString("ReleaseJobSuccess");
		}
		form = new MessageFormat(result);
		System.out.println( form.format(messageArgs) );
	    }
	}
	catch (JFException e) {
	    System.err.println( e.getMessage() );
	    System.exit(1);
	}
    }

    protected void usage() {

        System.err.println( " " + JFCLIResourceBundle.getString("Usage") + ": " + m_command + " " + JFCLIResourceBundle.getString("JobManagerUsage"));
        System.exit(1);
    }

    public static void main(String[] args) {

		try {
    		// The boolean flags are h, V, r, k, c, l, a, p and g. The options that take a value
    		// are u (user) and i (instance id).
    		JFJobAdmin fja = new JFJobAdmin(args, "hVrkclapg", "ui");
    		fja.steps();
		}
		catch (Exception e) {
    		System.err.println( e.getMessage() );
    		System.exit(1);
		}
    }

}
