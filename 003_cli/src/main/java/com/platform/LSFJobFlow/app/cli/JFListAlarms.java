/*
 * Command-line tool that prints alarm records fetched from JFHistoryManager using a query string.
 * getUserInput reads the optional user (-u), flow (-f), instance id (-i) and time (-t) filters. It
 * defaults the user to the login name and normalizes it through JFUser. buildQuery turns the
 * non-empty filters into a WHERE clause, and action runs that query and prints the result.
 */
package com.platform.LSFJobFlow.app.cli;

import com.platform.LSFJobFlow.api.JFHistoryManager;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFUser;

import java.io.IOException;

public class JFListAlarms extends JFCLITemplate {

    /**
     * -1 marks "no -i given", and buildQuery leaves out the instance condition in that case.
     */
    private long m_instanceId = -1;
    private String m_userName = null;
    private String m_flowName = null;
    private String m_time = null;

    public JFListAlarms(String[] args, String boolOptions, String valOptions) {

        super(args, boolOptions, valOptions, JFCLIResourceBundle.getString("CommandListAlarams"));
    }

    protected void getUserInput() {

        m_userName = m_cmdline.getOption("u");
		m_flowName = m_cmdline.getOption("f");
        String idString = m_cmdline.getOption("i");
		
		// An empty -i leaves the sentinel. A non-numeric value exits with status 1 instead of
		// calling usage().
		if (!idString.equals("")) {
            try {
                m_instanceId = Long.parseLong(idString);
            }
            catch (NumberFormatException e) {
                System.err.println( JFCLIResourceBundle.getString("InvalidInstanceId"));
                System.exit(1);
            }
		}

		m_time = m_cmdline.getOption("t");

        if (m_userName.equals("")) {
            m_userName=JFLoginManager.getUserName();
            if (m_userName == null) {
                System.err.println(JFCLIResourceBundle.getString("NoUserName"));
                System.exit(1);
            }
        }
		JFUser usr = new JFUser(m_userName);
		m_userName = usr.toJSUserName();
    }

	/**
	 * Appends one condition per non-empty filter in the fixed order user, flow, instance, time.
	 * chk records whether a condition has already been written, so each later condition gets an
	 * "AND " prefix. For example, user u1 and instance 7 give "SELECT * from Alarm WHERE
	 * USERNAME=u1 AND FLOWINSTANCEID=7 ".
	 */
	private String buildQuery(){
		int chk = 0;
		String space = " ";
		String query = "SELECT * from Alarm";
		
		// The WHERE clause is dropped only when every filter is empty.
		if(m_userName.equals("") && m_flowName.equals("") && m_time.equals("") && m_instanceId == -1)
			return query;
		
		query = query + space + "WHERE" + space;
		
		if(!m_userName.equals("")){
			query = query + "USERNAME=" + m_userName + space;
			chk = 1;
		}
		
		if(!m_flowName.equals("")){
			if(chk!=0)
				query = query + "AND ";
			query = query + " FLOWNAME=" + m_flowName + space;
			chk = 1;
		}
		
		if(m_instanceId != -1){
			if(chk!=0)
				query = query + "AND ";
			query = query + "FLOWINSTANCEID=" + m_instanceId + space;
			chk = 1;
		}
		
		if(!m_time.equals("")){
			if(chk!=0)
				query = query + "AND ";
			query = query + "DATE IS=" + m_time + space;
			chk = 1;
		}
		
		return query;
	}
	

    protected void action() throws IOException {

		String listResult = null;

		try {
	
			JFHistoryManager fhm = new JFHistoryManager();
			listResult = fhm.getHistory(buildQuery());

            // An empty history result prints the NoArrayInfoFound resource text. Any exception
            // from the lookup is printed and ends the process with status 1.
            if (!listResult.equals("")) {
                System.out.println(listResult);
            }
            else {
                listResult = JFCLIResourceBundle.getString("NoArrayInfoFound");
                System.out.println(listResult);
            }
		}
		catch (Exception e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
    }

    protected void usage() {

        System.err.println( " " + JFCLIResourceBundle.getString("Usage") + ": "  + m_command + " " + JFCLIResourceBundle.getString("AlarmUsage"));
        System.exit(1);
    }

    public static void main(String[] args) {

		try {
	    	// h and V take no value. u, f, i and t take values.
	    	JFListAlarms fv = new JFListAlarms(args, "hV", "ufit");
	    	fv.steps();
		}
		catch (Exception e) {
	    	System.err.println(e.getMessage());
	    	System.exit(1);
		}
    }

}
