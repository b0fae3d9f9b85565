/*
 * Command-line tool that marks a job of a flow instance complete, taking the job from -j and the
 * instance id from -i and allowing no plain parameters. action names the job as instance, user,
 * "DummyMain" and job joined by colons, using the logged-in user. It passes that name to
 * JFJobManager.setJobComplete, then prints a success message, or prints the error and exits with
 * status 1.
 */
package com.platform.LSFJobFlow.app.cli;

import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFJobManager;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFUser;

import java.io.IOException;
import java.text.MessageFormat;

public class JFCompleteJob extends JFCLITemplate {
  private long m_instanceId;
  private String m_jobName;

  public JFCompleteJob(String[] args, String flagOpts, String argOpts) 
  {
    super(args, flagOpts, argOpts, 
	  JFCLIResourceBundle.getString("CommandCompleteJob"));
  }

  protected void sanityChecks() 
  {
    String[] params = m_cmdline.getParams();
    if (params.length > 0) {
      System.err.print(" " + 
		       JFCLIResourceBundle.getString("SyntaxError") + ": ");
      for (int i=0; i<params.length; i++) {
	System.err.print(" <" + params[i] + "> ");
      }
      System.err.println();
      usage();
    }
  }

  protected void getUserInput() 
  {
    m_jobName = m_cmdline.getOption("j");
    // A missing -j goes straight to usage with no separate message, unlike -i below.
    if (m_jobName.equals("")) {
      usage();
    }   
    String flowInstId = m_cmdline.getOption("i");
    if (flowInstId.equals("")) {
      System.err.println(" " + 
				   JFCLIResourceBundle.getString("OptionRequired") + 
				   ": -i");
      usage();
    } 
    try {
      m_instanceId = Long.parseLong(flowInstId);
    } catch (NumberFormatException e) {
      // A non-numeric -i exits directly with status 1 without printing the usage line.
      System.err.println(JFCLIResourceBundle.getString("InvalidInstanceId"));
      System.exit(1);
    }
  }

  protected void action() throws IOException {
    try {
      JFJobManager jmgr = new JFJobManager();
      String userName = JFLoginManager.getUserName();
      if (userName == null) {
        System.err.println(JFCLIResourceBundle.getString("NoUserName"));
        System.exit(1);
      }
      // There is no -u option here, so the job is always named for the logged-in user.
      userName = new JFUser(userName).toJSUserName();
      // For instance 12, user u1 and job j1, the name is "12:u1:DummyMain:j1".
      jmgr.setJobComplete(m_instanceId  + ":" + userName + ":" + 
                          "DummyMain" + ":" + m_jobName);
      Object[] args = { m_jobName, String.valueOf(m_instanceId) };
      String msgFormat = 
        JFCLIResourceBundle.getString("CompleteJobSuccess");
      MessageFormat format = new MessageFormat (msgFormat);
      System.out.println(format.format(args));
    } catch (JFException e) {
      System.err.println(e.getMessage());
      System.exit(1);
    }
  }

  protected void usage() 
  {
    System.err.println(" " + JFCLIResourceBundle.getString("Usage") +
                  ": " + m_command + " " + 
		  JFCLIResourceBundle.getString("CompleteJobUsage"));
    System.exit(1);
  }

  public static void main(String[] args) 
  {
    try {
      new JFCompleteJob(args, "hV", "ij").steps();
    } catch (Exception e) {
      System.err.println(e.getMessage());
      System.exit(1);
    }
  }
}
