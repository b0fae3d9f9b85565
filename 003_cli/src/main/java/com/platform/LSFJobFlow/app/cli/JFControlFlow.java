/*
 * Command-line tool that holds, releases, publishes or unpublishes one or more flows, with the
 * operation chosen by the -A value. The constructor resolves -A into this class's own m_command,
 * which shadows the template's field. control() later compares m_command with the same resource
 * strings to pick the JFFlowDefinitionManager call. Each parameter is a flow name, prefixed with
 * the user from -u or from the login. A failure on one flow is printed and recorded in m_error, so
 * the remaining flows are still processed and the run then exits with status 1.
 */
package com.platform.LSFJobFlow.app.cli;

import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFFlowDefinitionManager;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFUser;

import java.io.IOException;
import java.text.MessageFormat;

public class JFControlFlow extends JFCLITemplate {
  private JFFlowDefinitionManager m_manager;
  private String m_command;
  private String m_varArg;
  private String m_flowNames[];
  private String m_userName;
  private boolean m_force;

  public JFControlFlow(String[] args, String flagOpts, String argOpts) 
  {
    // The inherited command name (from -A in args) is what usage() prints on a parse error.
    super(args, flagOpts, argOpts, commandOf(args));    
    String[] actions = m_cmdline.getOptions("A");
    // Repeating -A is rejected even with the same value, because getOptions keeps every value
    // given.
    if (actions.length > 1) {
      System.err.println(JFCLIResourceBundle.getString("IllegalOption") +
                          ": -A");
      System.exit(1);
    }
    // Matching is case-insensitive, so "HOLD" and "hold" select the same command; any other value
    // exits with status 1.
    String action = m_cmdline.getOption("A");
    if (action.equals("")) {
      System.err.println(JFCLIResourceBundle.getString("InternalError") +
                          ": -A action required");
      System.exit(1);
    } else if (action.equalsIgnoreCase("hold")) {
      m_command = JFCLIResourceBundle.getString("CommandHoldFlow");
    } else if (action.equalsIgnoreCase("release")) {
      m_command = JFCLIResourceBundle.getString("CommandReleaseFlow");
    } else if (action.equalsIgnoreCase("publish")) {
      m_command = JFCLIResourceBundle.getString("CommandPublishFlow");
    } else if (action.equalsIgnoreCase("unpublish")) {
      m_command = JFCLIResourceBundle.getString("CommandUnpublishFlow");
    } else {
      System.err.println(JFCLIResourceBundle.getString("InternalError") + 
                            ": " + action);
      System.exit(1);
    }
    
  }

  protected void sanityChecks() 
  {
    String[] params = m_cmdline.getParams();
    if (params.length == 0) {
      usage();
    }
  }  

  protected void getUserInput() {
    m_flowNames = m_cmdline.getParams();    
    m_userName = m_cmdline.getOption("u");
    if (m_userName.equals("")) {
      m_userName = JFLoginManager.getUserName();
      if (m_userName == null) {
        System.err.println(JFCLIResourceBundle.getString("NoUserName"));
        System.exit(1);
      }
    }
    m_userName = new JFUser(m_userName).toJSUserName();
    m_varArg = m_cmdline.getOption("v");
    m_force = m_cmdline.hasOption("f");
  }

  protected void action() 
    throws JFException, IOException 
  {       
    m_manager = new JFFlowDefinitionManager();
    for (int i = 0; i < m_flowNames.length; i++) {
      // For user u1 and parameter f1, the flow name passed on is "u1:f1".
      control(m_userName + ":" + m_flowNames[i], m_varArg);
    }
  }

  private void control(String flowName, String varArg) throws IOException {
    try {
      // The branch whose resource text equals m_command runs; m_command was set from these same
      // resource keys in the constructor.
      if (m_command.equals(JFCLIResourceBundle.getString("CommandHoldFlow"))) {
        m_manager.holdFlow(flowName);
        Object[] args = { flowName };
        String msgFormat = 
            JFCLIResourceBundle.getString("FlowHoldSuccess");
        MessageFormat format = new MessageFormat (msgFormat);
        System.out.println(format.format(args));
      } else if (m_command.equals(
                 JFCLIResourceBundle.getString("CommandReleaseFlow"))) {
        m_manager.releaseFlow(flowName);
        Object[] args = { flowName };
        String msgFormat = 
            JFCLIResourceBundle.getString("FlowReleaseSuccess");
        MessageFormat format = new MessageFormat (msgFormat);
        System.out.println(format.format(args));
      } else if (m_command.equals(
                 JFCLIResourceBundle.getString("CommandPublishFlow"))) {
        m_manager.publishFlow(flowName);
        Object[] args = { flowName };
        String msgFormat = 
            JFCLIResourceBundle.getString("FlowPublishSuccess");
        MessageFormat format = new MessageFormat (msgFormat);
        System.out.println(format.format(args));
      } else if (m_command.equals(
                 JFCLIResourceBundle.getString("CommandUnpublishFlow"))) {
        m_manager.unpublishFlow(flowName);
        Object[] args = { flowName };
        String msgFormat = 
            JFCLIResourceBundle.getString("FlowUnpublishSuccess");
        MessageFormat format = new MessageFormat (msgFormat);
        System.out.println(format.format(args));
      }
    } catch (JFException e) {
      // Report this error message and continue
      System.err.println(e.toString());
      // steps() passes this value to System.exit after all flows are tried, so one failure makes
      // the whole run exit with 1.
      m_error = 1;
    }
  }

  protected void usage() 
  {
    // During a parse error in the template constructor, this class's m_command is still null, so
    // the inherited name from commandOf is used instead.
    String flowMgr = " " + JFCLIResourceBundle.getString("Usage") +
       ": " + (m_command != null ? m_command : super.m_command) + " ";
    String hold = flowMgr + 
       JFCLIResourceBundle.getString("ControlFlowUsage");
    System.err.println(hold);
    System.exit(1);
  }

  /** The command name of the -A action in args, before the options are parsed; "" if none. */
  private static String commandOf(String[] args) {
    // indexOf gives -1 when no standalone "-A" argument exists, which makes i 0 and fails the i >
    // 0 check. An -A combined with other letters, as in "-fA", is not found and yields "".
    int i = java.util.Arrays.asList(args).indexOf("-A") + 1;
    for (String a : new String[] {"Hold", "Release", "Publish", "Unpublish"}) {
      // For args {"-A", "hold", "f1"}, i is 1 and args[1] matches "Hold", giving the
      // CommandHoldFlow text.
      if (i > 0 && i < args.length && args[i].equalsIgnoreCase(a)) {
        return JFCLIResourceBundle.getString("Command" + a + "Flow");
      }
    }
    return "";
  }

  public static void main(String[] args) 
  {
    try {
      // h, V and f are flags with no value, while A, u and v each take a value.
      new JFControlFlow(args, "hVf", "Auv").steps();
    } catch (Exception e) {
      System.err.println(e.getMessage());
      System.exit(1);
    }
  }
}
