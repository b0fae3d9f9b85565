package com.platform.LSFJobFlow.app.cli;

import com.platform.LSFJobFlow.api.JFCalendarManager;
import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFUser;

import java.io.IOException;
import java.text.MessageFormat;

/**
 * Deletes the specified calendars.
 */
public class JFDeleteCalendar extends JFCLITemplate
{
    /** Array of calendar names. */
    private String[] m_names;

    /** User name. */
    private String m_user;

    /** Deletes the calendar even if it is in use. */
    private boolean m_force;

    /**
     * Constructor.
     * @param args Command-line arguments.
     * @param availableOptions Available options.
     * @param requiredOptions Required options.
     */
    public JFDeleteCalendar(final String[] args,
                            final String availableOptions,
                            final String requiredOptions) {
        super(args, availableOptions, requiredOptions,
              JFCLIResourceBundle.getString("CommandDeleteCalendar"));
    }

    protected void sanityChecks()
    {
        // At least one calendar name is required. usage() exits.
        if (m_cmdline.getParams().length == 0) {
            usage();
        }
    }


    protected void getUserInput()
    {
        m_names = m_cmdline.getParams();
        m_force = m_cmdline.hasOption("f");
        // Uses the user name specified on command line, if any.
        m_user = m_cmdline.getOption("u");
        // Falls back to the login user, and only a null login name exits here.
        if (m_user.equals("")) {
            m_user = JFLoginManager.getUserName();
            if (m_user == null) {
                System.err.println(
                        JFCLIResourceBundle.getString("NoUserName"));
                System.exit(1);
            }
        }
        // The converted name is used both for the lookups and in the displayed "name@user".
        m_user = new JFUser(m_user).toJSUserName();
    }


    /**
     * Deletes the specified calendar.
     * Specified by <a
     * href=JFCLITemplate.html#action()>JFCLITemplate.action</a>
     * in class <a href=JFCLITemplate.html>JFCLITemplate</a>.
     *
     * @throws JFException
     * @throws IOException
     */
    protected void action()
        throws JFException, IOException
    {
        JFCalendarManager manager = new JFCalendarManager();

        for (int i = 0; i < m_names.length; i++) {
            // For example, calendar "cal1" and user "user1" are reported as "cal1@user1".
            String calURName = m_names[i] + "@" + m_user;
            Object[] messageArgs = {calURName};
            String message;
            MessageFormat form;

            // A missing or in-use calendar sets m_error = 1, but the loop goes on with the
            // remaining names. -f skips the in-use check and forces the delete.
            if (!manager.calendarExists(m_names[i], m_user)) {
                message = JFCLIResourceBundle.getString("CalendarNotFound");
                form = new MessageFormat(message);
                System.err.println(form.format(messageArgs));
                m_error = 1;
            } else if (!m_force && manager.calendarInUse(m_names[i], m_user)) {
                message = JFCLIResourceBundle.getString("CalendarInUse");
                form = new MessageFormat(message);
                System.err.println(form.format(messageArgs));
                m_error = 1;
            } else {
                manager.deleteCalendar(m_names[i], m_user, m_force);
                message = JFCLIResourceBundle.getString(
                    "CalendarDeleteSuccess");
                form = new MessageFormat(message);
                System.out.println(form.format(messageArgs));
            }
        }
    }


    protected void usage()
    {
        System.err.println(" " + JFCLIResourceBundle.getString("Usage") +
            ": " + m_command + " " +
            JFCLIResourceBundle.getString("DeleteCalendarUsage"));
        System.exit(1);
    }


    /**
     * Run the program.
     *
     * @param args Command-line arguments.
     */
    public static void main(String[] args)
    {
        try {
            // Any exception escaping steps() prints its message and exits with status 1.
            new JFDeleteCalendar(args, "fhV", "u").steps();
        } catch (Exception e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }
}
