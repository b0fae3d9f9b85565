package com.platform.LSFJobFlow.app.cli;

import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFFlowDefinitionManager;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFUser;

import java.io.IOException;
import java.text.MessageFormat;

/**
 * Sets one default version on each named flow of one user; a failure on one flow does not stop the
 * others.
 */
public class JFSetDefaultVersion extends JFCLITemplate {

  private JFFlowDefinitionManager m_manager;
  /**
   * Printed by usage(), since the superclass gets an empty command name. Static, so that it is
   * set already when the superclass constructor calls usage() on an option error.
   */
  private static final String m_command = "jsetversion";
  private String[] m_flowNames;
  private String m_userName;
  private String m_defaultVer;

  /**
   * JFSetDefaultVersion constructor
   * @param args, command line arguments
   * @param shortOptions, short option switch
   * @param longOptions, long option switch
   */
  public JFSetDefaultVersion(String[] args, String shortOptions,
                             String longOptions) {
    super(args, shortOptions, longOptions, "");
  }

  protected void sanityChecks() {

    // At least one flow name is required; usage() exits the process.
    if (m_cmdline.getParams().length == 0) usage();
  }

  protected void getUserInput() {

    m_flowNames = m_cmdline.getParams();
    m_userName = m_cmdline.getOption("u");
    // An empty -u means the flows of the logged-in user are changed.
    if (m_userName.equals("")) {
      m_userName = JFLoginManager.getUserName();
      if (m_userName == null) {
        System.err.println(JFCLIResourceBundle.getString("NoUserName"));
        System.exit(1);
      }
    }

    JFUser u = new JFUser(m_userName);
    m_userName = u.toJSUserName();
    m_defaultVer = m_cmdline.getOption("v");
    // -v is required and must parse as a float, e.g. "2" or "1.5"; the parsed value is discarded
    // and the string is passed on exactly as typed.
    if (m_defaultVer.equals("")) {
      System.err.println(JFCLIResourceBundle.getString("NoDefaultVer"));
      System.exit(1);
    } else {
      try {
        Float.parseFloat(m_defaultVer);
      } catch (NumberFormatException e) {
        System.err.println(JFCLIResourceBundle.getString("InvalidDefaultVer"));
        System.exit(1);
      }
    }
  }

  /**
   * Main action body of the class.
   * @exception JFException, thrown if an error occurs, when an error occurs
   * the error message is printed, just as in other CLI command
   */
  protected void action()
    throws JFException, IOException {

    m_manager = new JFFlowDefinitionManager();

    // Flows are addressed as "user:flow", e.g. "u1:flowA".
    for (int i= 0; i < m_flowNames.length; i++) {
      control(m_userName + ":" + m_flowNames[i]);
    }
  }


  /**
   * A JFException is printed and sets m_error to 1, so the remaining flows are still handled.
   */
  private void control(String pseudoFlow)
    throws IOException {

    try {
      m_manager.setDefaultVersionForFlow(pseudoFlow, m_defaultVer);

      Object[] parameters = new String[] {pseudoFlow, m_defaultVer};
      String msg = JFCLIResourceBundle.getString("SetDefaultVerSuccess");
      MessageFormat fmt = new MessageFormat(msg);
      System.out.println(fmt.format(parameters));
    } catch (JFException e) {
      System.err.println(e.toString());
      m_error = 1;
    }
  }


  /**
   * Print out usage information.
   */
  protected void usage() {

    String msg1 = " " +
        JFCLIResourceBundle.getString("Usage") + ": " +
        m_command + " ";
    String msg2 = JFCLIResourceBundle.getString("SetDefaultVerUsage");

    System.err.println(msg1 + msg2);

    System.exit(1);
  }

  /**
   * JFSetDefaultVersion main method.
   * @param arg, command line arguments
   */

  public static void main(String[] arg) {
    try {
      JFSetDefaultVersion setver = new JFSetDefaultVersion(arg, "hV", "uv");
      setver.steps();
    } catch (Exception e) {
      System.err.println(e.getMessage());
      System.exit(1);
    }
  }
}
