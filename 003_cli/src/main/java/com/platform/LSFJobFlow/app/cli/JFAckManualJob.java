/*
 * Command-line tool that marks a manual job of a flow instance as done, with an optional
 * description and exit code. sanityChecks demands exactly one parameter, the job name, and
 * getUserInput reads -i, -u, -d and -e into fields. action then builds the job's full name and
 * hands it to JFJobManager.completeManualJob. The name comes from a matching pseudo manual job
 * when one exists, or else from the instance id, user and job name. Every error path prints a
 * message and exits with status 1.
 */
package com.platform.LSFJobFlow.app.cli;

import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFFlowInstance;
import com.platform.LSFJobFlow.api.JFFlowManager;
import com.platform.LSFJobFlow.api.JFJobManager;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFPseudoManualJobInstance;
import com.platform.LSFJobFlow.api.JFUser;

import java.io.IOException;
import java.text.MessageFormat;

/** Command that acknowledges (completes) a manual job of a flow instance. */

public class JFAckManualJob extends JFCLITemplate {
  private static String m_command = 
                   JFCLIResourceBundle.getString("CommandAckManualJob");
  private long m_instanceId;
  private String m_jobName;
  private String m_userName;
  private String m_desc;
  /**
   * Exit code reported for the manual job: 0 when -e is absent, otherwise a value from 0 to 255.
   */
  private int m_exitCode;

  public JFAckManualJob(String[] args, String flagOpts, String argOpts) 
  {
    super(args, flagOpts, argOpts, 
	  JFCLIResourceBundle.getString("CommandAckManualJob"));
  }

  protected void sanityChecks() 
  {
    String[] params = m_cmdline.getParams();
    // usage() exits the process, so no later check runs after a failed one.
    if (params.length == 0) {
      usage();
    }
    if (params.length > 1) {
      System.err.print(" " + 
		       JFCLIResourceBundle.getString("TooManyParams") + ": ");
      for (int i=0; i<params.length; i++) {
	System.err.print(" <" + params[i] + "> ");
      }
      System.err.println();
      usage();
    }
  }

  protected void getUserInput() 
  {
    String[] params = m_cmdline.getParams();
    m_jobName = params[0];
    m_desc = m_cmdline.getOption("d");
    String exitCode = m_cmdline.getOption("e");
    if (exitCode.equals("")) {
      m_exitCode = 0;
    } else {
      try {
        m_exitCode = Integer.parseInt(exitCode);
        if (m_exitCode < 0 || m_exitCode > 255) {
          // An out-of-range number goes to the same catch as a non-numeric one, so "256" and "abc"
          // both print the invalid exit code message and exit.
          throw new Exception();
        }
      } catch (Exception e) {
        System.err.println(" " + JFCLIResourceBundle.getString(("InvalidExitCode")));
        usage();
      }
    }
    String instanceId = m_cmdline.getOption("i");
    if (instanceId.equals("")) {
      System.err.println(" " + 
        JFCLIResourceBundle.getString("OptionRequired") + ": -i");
      usage();
    } 
    try {
      m_instanceId = Long.parseLong(instanceId);
    } catch (NumberFormatException e) {
      System.err.println(" " + JFCLIResourceBundle.getString("InvalidInstanceId"));
      usage();
    }
    // Without -u the logged-in user is used, and either name is converted by JFUser.toJSUserName
    // before it becomes part of the job name.
    m_userName = m_cmdline.getOption("u");
    if (m_userName.equals("")) {
      m_userName = JFLoginManager.getUserName();
      if (m_userName == null) {
        System.err.println(JFCLIResourceBundle.getString("NoUserName"));
        System.exit(1);
      }
    }
    m_userName = new JFUser(m_userName).toJSUserName();
  }

  protected void action() 
    throws JFException, IOException 
  {
    try 
    {
      JFJobManager jobMgr = new JFJobManager();
      JFFlowManager fmgr = new JFFlowManager();
      String pseudoManualInstName = getPseudoManualJobInstanceFullName(fmgr, jobMgr, 
                                                   m_instanceId, m_userName, m_jobName);
      if (pseudoManualInstName == null) {
        // No matching pseudo manual job found, just use a string joined by ":"
        pseudoManualInstName = m_instanceId + ":" + m_userName + ":" + m_jobName;
      }
      // For instance 12, user u1 and job j1 with no matching pseudo job, the name passed here is
      // "12:u1:j1".
      jobMgr.completeManualJob(pseudoManualInstName, m_desc, m_exitCode);
      Object[] args = { pseudoManualInstName };
      String str = JFCLIResourceBundle.getString("AckManualJobSuccess");
      MessageFormat msgFormat = new MessageFormat(str);
      System.out.println(msgFormat.format(args));
    } catch (JFException e) {
      System.err.println(e.getMessage());
      System.exit(1);
    }
  }

  /**
   * Returns flowInstId, the first colon-separated part of the flow definition name, and jobName,
   * joined by colons, for the first pseudo manual job whose instance id and owner both match;
   * returns null if nothing matches. For instance 12, definition name "a:b" and job j1, the result
   * is "12:a:j1".
   */
  private String getPseudoManualJobInstanceFullName(JFFlowManager fmgr, JFJobManager jmgr, 
                                                    long flowInstId, String ownerName, 
                                                    String jobName) 
          throws JFException, IOException {
    String pseudoManualInstName = null;
    JFPseudoManualJobInstance[] jobInsts = jmgr.getPseudoManualJobs();
    for (int i = 0; i < jobInsts.length; i++) {
      JFPseudoManualJobInstance tmpInst = jobInsts[i];
      if (tmpInst.getInstanceId() != flowInstId) {
        continue;
      }
      if (!ownerName.equals(tmpInst.getOwner())) {
        continue;
      }
      // A null instance keeps the loop going, so a later matching entry fetches the instance
      // again.
      JFFlowInstance flowInst = fmgr.getInstance(flowInstId);
      if (flowInst != null) {
        String flowName = flowInst.getFlowDefinition().getName();
        // The character class matches a literal colon; element 0 is the text before the first
        // colon, or the whole name if it has none.
        String[] tmpName = flowName.split("[:]");
        pseudoManualInstName = flowInstId + ":" + tmpName[0] + ":" + jobName;
        break;
      }
    }
    return pseudoManualInstName;
  }

  protected void usage() 
  {
    System.err.println(" " + JFCLIResourceBundle.getString("Usage") +
                  ": " + m_command + " " + 
		  JFCLIResourceBundle.getString("AckManualJobUsage"));
    System.exit(1);
  }

  public static void main(String[] args) 
  {
    try {
      // "hV" are flags with no value, and each of "iude" takes the next argument as its value.
      new JFAckManualJob(args, "hV", "iude").steps();
    } catch (Exception e) {
      System.err.println(e.getMessage());
      System.exit(1);
    }
  }
}
