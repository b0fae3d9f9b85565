/*
 * Base class that runs one CLI command through a fixed sequence in steps(): option checks, login,
 * credential refresh, reading input, the action, clean-up, then System.exit with m_error.
 * Subclasses override the empty hooks. In the shown subclasses, usage() ends the process, and that
 * is what stops steps() after a failed check.
 */
package com.platform.LSFJobFlow.app.cli;

import com.platform.LSFJobFlow.api.JFAdminManager;
import com.platform.LSFJobFlow.api.JFConfigManager;
import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFLoginManager;

import java.io.IOException;

import javax.security.auth.login.LoginException;

public abstract class JFCLITemplate {
  protected String m_command;
  protected JFCmdLine m_cmdline;
  /**
   * Exit status for steps(); a subclass sets it to 1 to report a failure and still finish the run.
   */
  protected int m_error = 0;
  protected JFAdminManager jfAdminManager;

  public JFCLITemplate(String[] args, String flagOpts, String argOpts, 
			String command) 
  {
    m_error = 0;
    // Set before parsing so that a subclass usage() called from the catch blocks below can print
    // the command name.
    m_command = command;

    try {
      jfAdminManager = new JFAdminManager();
      m_cmdline = new JFCmdLine(args, flagOpts, argOpts);
    } 
    catch (JFException e) {
      System.err.println(" " + e.getMessage());
      usage();
    }
    catch (JFCmdLineException e) {
      System.err.println(" " + e.getMessage());
      usage();
    }
  }

  public final void steps() 
    throws JFException, LoginException, IOException
  {
    /* Sanity checks run before login; they need no 
     * connection to the server.
     */
    sanityChecks_();
    login();

    JFLoginManager.refreshCredentials();    
    getUserInput();
    action();
    cleanUp();
    System.exit(m_error);
  }

  private void sanityChecks_() 
  {
    // -h and -V are handled for every command, before the subclass checks.
    if (m_cmdline.hasOption("h")) {
      usage();
    }
    if (m_cmdline.hasOption("V")) {
      showVersion();
    }
    sanityChecks();
  } 

  protected void sanityChecks() { };

  protected void login() 
    throws JFException, LoginException
  {
    JFConfigManager.init();
    JFLoginManager.login(true);
  }

  protected void getUserInput() { };
  protected void action() throws JFException, IOException { };
  protected void cleanUp() { };
  protected void usage() { };
  protected void showVersion() { 
    System.err.println(JFAdminManager.getProductName());
    System.err.println(JFAdminManager.getProductCopyright());
    System.exit(0);
  };
}
