/*
 * Command-line tool that lists calendars, either as a short table or as a long block per calendar.
 * With user "all", action fetches every calendar, keeps only the named ones if names were given,
 * and records names that matched nothing. Otherwise it resolves the given names, or all names
 * owned by the user, one by one through getCalendar. Both showCalendar overloads add failures to
 * m_errMessage and keep going, and they clear m_noItem once a calendar prints. cleanUp then
 * reports the collected errors, or a not-found message when nothing printed, and sets m_error to
 * 1.
 */
package com.platform.LSFJobFlow.app.cli;

import com.platform.LSFJobFlow.api.JFCalendar;
import com.platform.LSFJobFlow.api.JFCalendarManager;
import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFUser;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class JFListCalendar extends JFCLITemplate {

    /**
     * These are column widths. In the short form the expression column starts at 27 + 12 = 39,
     * which is the indent multiAlignString uses for wrapped lines.
     */
    private static int CAL_NAME_LEN_SHORT = 27;
    private static int USER_NAME_LEN_SHORT = 12;
    private static int EXPRESSION_LEN_SHORT = 40;
    private static int USER_NAME_LEN_LONG = 25;
    private static int STATUS_LEN_LONG = 9;
    private static int DATE_LEN_LONG = 18;

    private JFCalendarManager m_manager;
    private String[] m_calNames;
    private boolean m_longFormat;
    private String m_userName;
    private String m_errMessage;
    /**
     * Stays true until a calendar has been printed without an exception. cleanUp uses it to detect
     * an empty listing.
     */
    private boolean m_noItem;

    public JFListCalendar(String[] args, String boolOptions, String valOptions) {

        super(args, boolOptions, valOptions, JFCLIResourceBundle.getString("CommandListCalendar"));
        m_errMessage = "";
        m_noItem = true;
    }

    protected void getUserInput() {

        m_calNames = m_cmdline.getParams();
        m_longFormat = m_cmdline.hasOption("l");

        m_userName = m_cmdline.getOption("u");
        if (m_userName.equals("")) {
        	m_userName=JFLoginManager.getUserName();
        	if (m_userName == null ) {
        		System.err.println( JFCLIResourceBundle.getString("NoUserName"));
		        			System.exit(1);
        		}	
        }
        JFUser usr = new JFUser(m_userName);
        m_userName = usr.toJSUserName();
    }

    protected void action() throws JFException, IOException {

        m_manager = new JFCalendarManager();

        JFCalendar[] calns = null;
        String[] names = null;
        Set notFndNames = null;

        // The user name "all" lists calendars of every owner instead of resolving names for one
        // user.
        if (m_userName.equals("all")) {
            calns = m_manager.getAllCalendars();
            if (m_calNames.length > 0) {
                // Starts as the set of all requested names, so duplicates collapse. Each matched
                // name is removed, and what remains becomes one CalendarNotFound line per name.
                notFndNames = new HashSet(Arrays.asList(m_calNames));
                List aList = Arrays.asList(m_calNames);
                List sList = new LinkedList();
                for (int i = 0; i < calns.length; ++i) {
                    JFCalendar aCal = calns[i];
                    if (aList.contains(aCal.getName())) {
                        sList.add(aCal);
                        notFndNames.remove(aCal.getName());
                    }
                }
                calns = (JFCalendar[])sList.toArray(new JFCalendar[0]);
            }
        }
        else {
            // Names given on the command line are passed through unchanged, and
            // showCalendar(String) qualifies them with the user.
            if (m_calNames.length > 0)
                names = m_calNames;
            else
                names = m_manager.getCalendarNames(m_userName);
        }

        // Marks the first calendar, so the short form prints its header once and the long form
        // puts a separator before every later calendar.
        boolean isFirst = true;
        if (calns != null) {
            for (int i = 0; i < calns.length; ++i) {
                showCalendar(calns[i], isFirst);
                isFirst = false;
            }

            if (notFndNames != null) {
                for (Iterator iter = notFndNames.iterator(); iter.hasNext(); ) {
                    Object[] args = new Object[] {(String)iter.next()};
                    String target = JFCLIResourceBundle.getString("CalendarNotFound");
                    MessageFormat form = new MessageFormat(target);
                    m_errMessage += form.format(args) + "\n";
                }
            }
        }
        else if (names != null) {
            for (int i = 0; i < names.length; ++i) {
                showCalendar(names[i], isFirst);
                isFirst = false;
            }
        }
    }

    /**
     * Runs after action(). Collected errors go to stderr and set m_error to 1. If nothing printed
     * and no error was recorded, the CalendarsNotFound message is used as the error.
     */
    protected void cleanUp() {

        if (m_noItem && m_errMessage.equals("")) {
            m_errMessage += JFCLIResourceBundle.getString("CalendarsNotFound") + "\n";
        }
        if (!m_errMessage.equals("")) {
            System.err.print(m_errMessage);
            m_error = 1;
        }
    }

    /**
     * A null calendar returns without output and without clearing m_noItem.
     */
    private void showCalendar(JFCalendar aCal, boolean isFirst) throws IOException {

        if (aCal == null)
            return;

        String name = aCal.getName();
        String owner = aCal.getOwner();
        String expr = aCal.getExpression();

        try {
            if (!m_longFormat) {
                if (isFirst) {
                    String target = JFCmdLine.alignString(JFCLIResourceBundle.getString("CALENDAR_NAME"), CAL_NAME_LEN_SHORT)
                        + JFCmdLine.alignString(JFCLIResourceBundle.getString("OWNER"), USER_NAME_LEN_SHORT)
                        + JFCLIResourceBundle.getString("EXPRESSION");
                    System.out.println(target);
                }
                String resTxt = JFCmdLine.alignString(name, CAL_NAME_LEN_SHORT);
                resTxt += JFCmdLine.alignString(owner, USER_NAME_LEN_SHORT);
                // A long expression wraps in 40-character pieces, each continuation line indented
                // to column 39.
                resTxt += multiAlignString(expr, CAL_NAME_LEN_SHORT + USER_NAME_LEN_SHORT,
                    EXPRESSION_LEN_SHORT);
                System.out.println(resTxt);
            }
            else {
                // Last and next dates come from this year's occurrences. If there is no last date,
                // the end day of the previous year is used. If there is no next date, the begin
                // day of the following year is used.
                int currYear = Calendar.getInstance().get(Calendar.YEAR);
                Calendar[] dates = m_manager.getOccurrences(aCal, currYear);
                JFStringDates sd = new JFStringDates(dates, currYear);
                String isAct = sd.isActive() ? "true" : "false";
                String prevD = sd.getLastDay();
                String nextD = sd.getNextDay();
                if (prevD == null || prevD.equals("")) {
                    dates = m_manager.getOccurrences(aCal, currYear - 1);
                    sd = new JFStringDates(dates, currYear - 1);
                    prevD = sd.getEndDay();
                }
                if (nextD == null || nextD.equals("")) {
                    dates = m_manager.getOccurrences(aCal, currYear + 1);
                    sd = new JFStringDates(dates, currYear + 1);
                    nextD = sd.getBeginDay();
                }

                if (!isFirst)
                    System.out.println("---------------------------------------------------------------------------");
                System.out.println();
                // The title is padded to 79 characters. Longer titles are cut by alignString.
                String target = JFCmdLine.alignString(JFCLIResourceBundle.getString("CALENDAR") + ": " + name, 79);
                System.out.println(target);
                String desc = aCal.getDescription();
                if (desc == null || desc.equals(""))
                    desc = "(" + JFCLIResourceBundle.getString("NoDescription") + ")";
                System.out.println("  -- " + desc);
                System.out.println();
                target = JFCmdLine.alignString(JFCLIResourceBundle.getString("OWNER"), USER_NAME_LEN_LONG)
                        + JFCmdLine.alignString(JFCLIResourceBundle.getString("TODAY"), STATUS_LEN_LONG)
                        + JFCmdLine.alignString(JFCLIResourceBundle.getString("LAST_CAL_DATE"), DATE_LEN_LONG)
                        + JFCLIResourceBundle.getString("NEXT_CAL_DATE");
                System.out.println(target);
                target = JFCmdLine.alignString(owner, USER_NAME_LEN_LONG);
                target += JFCmdLine.alignString(isAct, STATUS_LEN_LONG);
                target += JFCmdLine.alignString(prevD, DATE_LEN_LONG);
                target += JFCmdLine.alignString(nextD, DATE_LEN_LONG);
                System.out.println(target);
                System.out.println();
                System.out.println(JFCLIResourceBundle.getString("EXPRESSION") + ": "
                    + multiAlignString(expr, 12, 67));
                System.out.println();
            }
            // Reached only when every line printed without an exception.
            m_noItem = false;
        }
        catch (Exception e) {
            // Any exception, including one from getOccurrences, is recorded together with the
            // calendar name, and the listing continues with the next calendar.
            m_errMessage += e.getMessage() + ": <" + name + ">\n";
            return;
        }
    }

    private void showCalendar(String name, boolean isFirst) throws IOException {

        try {
            // A bare name is qualified with the current user. For example, "payday" with user u1
            // becomes "payday@u1". Names that already contain "@" are looked up as given.
            if (name.indexOf("@") < 0)
                name = name + "@" + m_userName;
            JFCalendar aCal = m_manager.getCalendar(name);
            // An unknown name is reported through the CalendarNotFound message, using the
            // qualified name.
            if (aCal == null) {
                Object[] args = new Object[] {name};
                String target = JFCLIResourceBundle.getString("CalendarNotFound");
                MessageFormat form = new MessageFormat(target);
                m_errMessage += form.format(args) + "\n";
                return;
            }
            showCalendar(aCal, isFirst);
        }
        catch (JFException e) {
            m_errMessage += e.getMessage() + ": <" + name + ">\n";
            return;
        }
    }

    protected void usage() {

        System.err.println( " " + JFCLIResourceBundle.getString("Usage") + ": " + m_command + " " + JFCLIResourceBundle.getString("ListCalendarUsage"));
        System.exit(1);
    }

    /**
     * Wraps msg into colSize-character pieces, with every piece after the first on a new line
     * indented by leftSpc spaces. For example, 100 characters with colSize 40 and leftSpc 39 give
     * lines of 40, 40 and 20 characters.
     */
    private String multiAlignString(String msg, int leftSpc, int colSize) {

        if (msg.length() <= colSize)
            return msg;

        String target = msg.substring(0, colSize);
        msg = msg.substring(colSize);
        char[] ch = new char[leftSpc];
        Arrays.fill(ch, ' ');
        String leftStr = String.valueOf(ch);
        while (msg.length() > colSize) {
            target += ("\n" + leftStr + msg.substring(0, colSize));
            msg = msg.substring(colSize);
        }
        target += ("\n" + leftStr + msg);

        return target;
    }

    public static void main(String[] args) {

		try {
	    	// l is the long-format flag. u takes a user name, and "all" selects every owner.
	    	JFListCalendar fv = new JFListCalendar(args, "hVl", "u");
	    	fv.steps();
		}
		catch (Exception e) {
	    	System.err.println(e.getMessage());
	    	System.exit(1);
		}
    }
}
