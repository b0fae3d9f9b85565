/*
 * Removes one or more flow definitions named on the command line, each qualified by a user name
 * taken from -u or else from the login name. getUserInput gathers the names, user and force flag
 * into fields, and action relies on those fields being set. action builds one manager and calls
 * control once per flow; control reports each success, or records a failure in m_error and goes on
 * to the next flow.
 */
package com.platform.LSFJobFlow.app.cli;

import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFFlowDefinitionManager;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFUser;

import java.io.IOException;
import java.text.MessageFormat;

public class JFRemoveFlow extends JFCLITemplate {

  private JFFlowDefinitionManager m_manager;
  /**
   * Set only by usage, from the resource bundle, since the constructor hands the superclass an
   * empty command name.
   */
  private String m_command;
  private String m_varArg;
  private String[] m_flowNames;
  private String m_userName;
  private boolean m_force;

  /**
   * JFRemoveFlow constructor.
   * @param args, command line arguments
   * @param shortOptions, short option switch
   * @param longOptions, long option switch
   */
  public JFRemoveFlow(String[] args, String shortOptions,
                      String longOptions) {
    super(args, shortOptions, longOptions, "");
  }

  /**
   * Check if a flow name argument is there.
   */
  protected void sanityChecks() {
    if (m_cmdline.getParams().length == 0) usage();
  }

  protected void getUserInput() {

    m_flowNames = m_cmdline.getParams();
    m_userName = m_cmdline.getOption("u");
    // An empty -u value means the current login user; with no login name the command exits with
    // status 1.
    if (m_userName.equals("")) {
      m_userName = JFLoginManager.getUserName();
      if (m_userName == null) {
        System.err.println(JFCLIResourceBundle.getString("NoUserName"));
        System.exit(1);
      }
    }
    JFUser u = new JFUser(m_userName);
    // The name is kept in the form toJSUserName returns, and that form becomes the prefix of every
    // flow name in action.
    m_userName = u.toJSUserName();
    m_varArg = m_cmdline.getOption("v");
    m_force = m_cmdline.hasOption("f");
  }


  /**
   * Main action body of the class, removes each named flow of the user.
   */
  protected void action()
    throws JFException, IOException {

    m_manager = new JFFlowDefinitionManager();
    for (int i= 0; i < m_flowNames.length; i++) {
      // Flow names are qualified as user:name, so user u1 and flow f1 give u1:f1.
      control(m_userName + ":" + m_flowNames[i], m_varArg);
    }
  }


  private void control(String pseudoFlow, String args)
    throws IOException {

    try {
      if (m_force) {
        m_manager.removeFlow(pseudoFlow, true);
      } else {
        m_manager.removeFlow(pseudoFlow, false);
      }

      Object[] parameters = new String[] {pseudoFlow};
      String msg = JFCLIResourceBundle.getString("FlowRemoveSuccess");
      MessageFormat fmt = new MessageFormat(msg);
      System.out.println(fmt.format(parameters));
    } catch (JFException e) {
      System.err.println(e.toString());
      // Records the failure without stopping, so the remaining flows are still tried.
      m_error = 1;
    }
  }


  /**
   * Prints out usage
   */

  protected void usage() {

    m_command = JFCLIResourceBundle.getString("CommandRemoveFlow");
    String msg1 = " " +
        JFCLIResourceBundle.getString("Usage") + ": " +
        m_command + " ";
    String msg2 = JFCLIResourceBundle.getString("RemoveFlowUsage");

    System.err.println(msg1 + msg2);

    System.exit(1);
  }

  /**
   * Main class
   * @param arg, command line arguments
   */
  public static void main(String[] arg) {
    try {
      JFRemoveFlow remflow = new JFRemoveFlow(arg, "hVf", "uv");
      remflow.steps();
    } catch (Exception e) {
      System.err.println(e.getMessage());
      System.exit(1);
    }
  }
}
