package com.platform.LSFJobFlow.app.cli;

import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFFlowDefinitionManager;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFUser;

import java.io.IOException;
import java.text.MessageFormat;

/**
 * Loads a flow definition file, submits it under the logged-in user and runs it.
 */
public class JFRunFlow extends JFCLITemplate {

  private String m_fileName;
  private String m_varArg;

  /**
   * JFRunFlow constructor.
   * @param args, command line arguments
   * @param shortOptions, short option switch
   * @param longOptions, long option switch
   */
  public JFRunFlow(String[] args, String shortOptions,
                   String longOptions) {
    super(args, shortOptions, longOptions,
          JFCLIResourceBundle.getString("CommandSubmitAndRunFlow"));
  }

  /**
   * Check if the flow file argument is there.
   */
  protected void sanityChecks() {

    // Exactly one parameter, the flow file, is accepted; none or more than one ends in usage(),
    // which exits.
    String[] arg = m_cmdline.getParams();
    if (arg.length == 0) usage();
    if (arg.length > 1) {
      System.err.print(" " +
          JFCLIResourceBundle.getString("TooManyParams") + ": ");
      for (int i = 0; i < arg.length; i++) {
        System.err.print(" <" + arg[i] + "> ");
      }
      System.err.println();
      usage();
    }
  }


  protected void getUserInput() {

    // The flow file is not checked for existence here.
    m_fileName = m_cmdline.getParams()[0];
    m_varArg = m_cmdline.getOption("v");
  }

  /**
   * Main action body of the class.
   * On a JFException the error message is printed and the command exits,
   * just as in other CLI commands.
   */
  protected void action()
    throws IOException {

    // Any JFException, from loading, submitting or running, prints the error and exits with status
    // 1.
    try {
      JFFlow flow = JFFlow.load(m_fileName);

      // No -u option exists here, so the flow always belongs to the logged-in user.
      String userName = JFLoginManager.getUserName();
      if (userName == null) {
        System.err.println(JFCLIResourceBundle.getString("NoUserName"));
        System.exit(1);
      }
      JFUser u = new JFUser(userName);
      userName = u.toJSUserName();
      // The stored name is "user:name", e.g. flow "f1" for user "u1" becomes "u1:f1"; the success
      // message shows this prefixed name.
      flow.setName(userName + ":" + flow.getName());

      JFFlowDefinitionManager manager = new JFFlowDefinitionManager();
      long id = manager.submitAndRunFlow(flow, m_varArg);

      String name = flow.getName();
      String idstr = String.valueOf(id);
      Object[] parameters = new String[] {name, idstr};

      String msg = JFCLIResourceBundle.getString("FlowSubmitAndRunSuccess");
      MessageFormat fmt = new MessageFormat(msg);
      System.out.println(fmt.format(parameters));
    } catch (JFException e) {
      System.err.println(e.toString());
      System.exit(1);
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
        JFCLIResourceBundle.getString("RunFlowUsage"));

    System.exit(1);
  }

  /**
   * JFRunFlow main method.
   * @param arg, command line arguments
   */
  public static void main(String[] arg) {
    try {
      JFRunFlow sub = new JFRunFlow(arg, "hV", "v");
      sub.steps();
    } catch (Exception e) {
      System.err.println(e.getMessage());
      System.exit(1);
    }
  }
}
