package com.platform.LSFJobFlow.app.cli;

import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFFlowManager;

import java.io.IOException;
import java.text.MessageFormat;

/**
 * Reruns each listed flow instance by numeric id, passing the -v value to every rerun.
 */
public class JFRerunInstance extends JFCLITemplate {

  private long[] m_ids;
  private JFFlowManager m_fmanager;
  private String m_varArg;

  /**
   * JFRerunInstance constructor
   * @param args, command line arguments
   * @param shortOptions, short option switch
   * @param longOptions, long option switch
   */
  public JFRerunInstance(String[] args, String shortOptions,
                         String longOptions) {
    super(args, shortOptions, longOptions,
          JFCLIResourceBundle.getString("CommandRerunInstance"));
  }

  /**
   * The whole command exits with status 1 at the first id that is not a long, e.g. "12a"; no
   * partial array is returned.
   */
  private long[] toLong(String[] numstrs) {
    long[] ids = new long[numstrs.length];

    try {
      for (int i = 0; i < numstrs.length; i++) {
        String idstr = numstrs[i];
        ids[i] = Long.parseLong(idstr);
      }
    } catch (NumberFormatException e) {
      System.err.println(JFCLIResourceBundle.getString("InvalidInstanceId"));
      System.exit(1);
    }

    return ids;
  }

  protected void sanityChecks() {

    // At least one instance id is required; usage() exits the process.
    if (m_cmdline.getParams().length == 0) usage();
  }

  protected void getUserInput() {

    m_ids = toLong(m_cmdline.getParams());
    m_varArg = m_cmdline.getOption("v");
  }

  /**
   * Main action body of the class.
   * @exception JFException, thrown if an error occurs, when an error occurs
   * the error message is printed, just as in other CLI command
   */
  protected void action()
    throws JFException, IOException {

    m_fmanager = new JFFlowManager();

    for (int i = 0; i < m_ids.length; i++) {
      long id = m_ids[i];
      // Each id is rerun on its own: a JFException is printed with the id, e.g. "<42>: ...",
      // m_error is set to 1, and the loop goes on.
      try {
        m_fmanager.rerunInstance(id, m_varArg);
        String idstr = String.valueOf(id);
        Object[] parameters = new String[] {idstr};
        String msg = JFCLIResourceBundle.getString("InstanceRerunSuccess");
        MessageFormat fmt = new MessageFormat(msg);
        System.out.println(fmt.format(parameters));
      } catch (JFException e) {
        System.err.println("<" + id + ">: " + e.getMessage());
        m_error = 1;
      }
    }
  }

  /**
   * Print out usage information.
   */
  protected void usage() {

    System.err.println(" " +
        JFCLIResourceBundle.getString("Usage") + ": " +
        m_command +
        " " +
        JFCLIResourceBundle.getString("RerunInstanceUsage"));

    System.exit(1);
  }

  /**
   * JFRerunInstance main method.
   * @param arg, command line arguments
   */

  public static void main(String[] arg) {
    try {
      JFRerunInstance rerunInst = new JFRerunInstance(arg, "hV", "v");
      rerunInst.steps();
    } catch (Exception e) {
      System.err.println(e.getMessage());
      System.exit(1);
    }
  }
}
