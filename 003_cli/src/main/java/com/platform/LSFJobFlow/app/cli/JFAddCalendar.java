/*
 * Command-line tool that creates one calendar with a required type (-t), an optional description
 * (-d), and an owner taken from -s (system), from -u, or left to JFCalendar. sanityChecks rejects
 * a missing -t, -s given together with -u, and any parameter count other than one. action refuses
 * system calendars to non-admins, builds the JFCalendar, and adds it through JFCalendarManager
 * unless a calendar of that name and owner is in use.
 */
package com.platform.LSFJobFlow.app.cli;

import com.platform.LSFJobFlow.api.JFAdminManager;
import com.platform.LSFJobFlow.api.JFCalendar;
import com.platform.LSFJobFlow.api.JFCalendarManager;
import com.platform.LSFJobFlow.api.JFException;

import java.io.IOException;
import java.text.MessageFormat;

public class JFAddCalendar extends JFCLITemplate {

  public JFAddCalendar(String[] args, String flagOpts, String argOpts) 
  {
    super(args, flagOpts, argOpts, 
	  JFCLIResourceBundle.getString("CommandAddCalendar"));
  }

  protected void sanityChecks() 
  {
    // -t is required option 
    if (!m_cmdline.hasOption("t")) usage();
    // -s and -u can not present at the same time
    if (m_cmdline.hasOption("s") && m_cmdline.hasOption("u")) usage();

    String params[] = m_cmdline.getParams();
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

  protected void action() 
    throws JFException, IOException 
  {
    JFCalendar calSetting;
    String desc = m_cmdline.getOption("d");
    String calType = m_cmdline.getOption("t");
    String calName = m_cmdline.getParams()[0];
    boolean isSys = m_cmdline.hasOption("s");
    String owner = m_cmdline.getOption("u");

    Object[] arg = { calName };
    // If user is not admin but try to create system calendar, gives error msg
    if ((isSys || (owner != null && owner.equalsIgnoreCase("Sys"))) 
          && !new JFAdminManager().isAdmin()) {
      String str = JFCLIResourceBundle.getString("NotAdminAddSysCalendar");
      MessageFormat msgFormat = new MessageFormat(str);
      System.out.println(msgFormat.format(arg));
      return;
    }
    // Construct calendar object according the parameters passed in
    if (isSys) {
      calSetting = new JFCalendar(calName, calType, "Sys", desc);
    } else if (owner != null && !owner.equals("")) {      
      calSetting = new JFCalendar(calName, calType, owner, desc);
    } else { // no owner name given
      // The three-argument constructor leaves the owner to JFCalendar, and calendarInUse below is
      // asked with whatever getOwner then returns.
      calSetting = new JFCalendar(calName, calType, desc);
    }
    // Do the actual job
    JFCalendarManager calMgr = new JFCalendarManager();
    try {
      // A calendar that is in use is reported and not added, and this case also ends with status
      // 0.
      if (calMgr.calendarInUse(calName, calSetting.getOwner())) {
        String str = JFCLIResourceBundle.getString("CalendarInUse");
        MessageFormat msgFormat = new MessageFormat(str);
        System.out.println(msgFormat.format(arg));
      } else {
        calMgr.addCalendar(calSetting);
        String str = JFCLIResourceBundle.getString("CalendarAddSuccess");
        MessageFormat msgFormat = new MessageFormat(str);
        System.out.println(msgFormat.format(arg));
      }
    } catch (JFException e) {
      // throw this exception back to caller to display the error message and
      // exit with status 1
      throw e;
    }
  }

  protected void usage() 
  {
    System.err.println(" " + JFCLIResourceBundle.getString("Usage") + 
		  ": " + m_command + " " + 
		  JFCLIResourceBundle.getString("AddCalendarUsage"));
    System.exit(1);
  }

  public static void main(String[] args) 
  {
    try {
      // Flags h, V and s take no value, while d, t and u each take one. Errors here are printed
      // with e.toString(), which includes the exception class name.
      new JFAddCalendar(args, "hVs", "dtu").steps();
    } 
    catch (Exception e) {
      System.err.println(e.toString());
      System.exit(1);
    }
  }
}
