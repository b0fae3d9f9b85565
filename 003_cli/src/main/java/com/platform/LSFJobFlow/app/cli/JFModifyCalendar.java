package com.platform.LSFJobFlow.app.cli;

import com.platform.LSFJobFlow.api.JFCalendar;
import com.platform.LSFJobFlow.api.JFCalendarManager;
import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFUser;

import java.io.IOException;
import java.text.MessageFormat;

/**
 * Modifies an existing calendar by replacing it with a new one built from the options, keeping old
 * values for any option left blank.
 */
public class JFModifyCalendar extends JFCLITemplate {

  /**
   * JFModifyCalendar constructor.
   * @param args, command line arguments
   * @param shortOptions, short option switch
   * @param longOptions, long option switch
   */
  public JFModifyCalendar(String[] args, String shortOptions,
                          String longOptions) {
    super(args, shortOptions, longOptions,
          JFCLIResourceBundle.getString("CommandModifyCalendar"));
  }

  /**
   * Check if the calendar argument is there.
   */
  protected void sanityChecks() {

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

  /**
   * Main action body of the class.
   * @exception JFException, thrown if an error occurs, when an error occurs
   * the error message is printed, just as in other CLI command
   */
  protected void action()
    throws JFException, IOException {

    String description = m_cmdline.getOption("d");
    String expression = m_cmdline.getOption("t");
    String name = m_cmdline.getParams()[0];
    String user = m_cmdline.getOption("u");
    // Calendars owned by "Sys" are refused before any lookup is made.
    if (user.equals("Sys")) {
      System.err.println(JFCLIResourceBundle.getString("CannotModifySysCal"));
      System.exit(1);
    }
    // An empty -u means the calendar belongs to the logged-in user.
    if (user.equals("")) {
      user = JFLoginManager.getUserName();
      if (user == null) {
        System.err.println(JFCLIResourceBundle.getString("NoUserName"));
        System.exit(1);
      }
    }
    JFUser u = new JFUser(user);
    user = u.toJSUserName();

    // Used only in messages, e.g. name "cal1" for user "u1" gives "cal1@u1".
    String calstr = name + "@" + user;
    String params[] = new String[] {calstr};
    JFCalendarManager manager = new JFCalendarManager();

    JFCalendar oldCal = manager.getCalendar(name, user);
    if (oldCal == null) {
      // the calendar to modify must already exist
      String msg = JFCLIResourceBundle.getString("CalendarNotFound");
      MessageFormat fmt = new MessageFormat(msg);
      System.err.println(fmt.format(params));
      System.exit(1);
    }

    // A blank -d or -t keeps the old calendar's description or expression, so only the given
    // fields change.
    if (description.equals("")) {
      description = oldCal.getDescription();
    }

    if (expression.equals("")) {
      expression = oldCal.getExpression();
    }

    JFCalendar cal = new JFCalendar(name, expression, user, description);

    // If adding the new calendar fails, the old one is added back before exiting with status 1.
    try {
      manager.addCalendar(cal);
    } catch (Exception e) {
      manager.addCalendar(oldCal);
      System.err.println(e.getMessage());
      System.exit(1);
    }

    String msg = JFCLIResourceBundle.getString("CalendarModifySuccess");
    MessageFormat fmt = new MessageFormat(msg);
    System.out.println(fmt.format(params));
  }


  /**
   * Print out usage information.
   */
  protected void usage() {

    System.err.println(" " +
        JFCLIResourceBundle.getString("Usage") + ": " +
        m_command +
        " " +
        JFCLIResourceBundle.getString("ModifyCalendarUsage"));

    System.exit(1);
  }

  /**
   * JFModifyCalendar main method.
   * @param arg, command line args
   */
  public static void main(String[] arg) {
    try {
      JFModifyCalendar modcal = new JFModifyCalendar(arg, "hV", "dut");
      modcal.steps();
    } catch (Exception e) {
      System.err.println(e.getMessage());
      System.exit(1);
    }
  }

}
