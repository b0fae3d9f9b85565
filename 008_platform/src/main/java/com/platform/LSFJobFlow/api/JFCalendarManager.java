package com.platform.LSFJobFlow.api;

import java.io.IOException;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.StringTokenizer;

/**
 * Manager that contains methods to retrieve information about calendars and edit calendars.
 <p><b>Retrieve Calendar Information:</b>
 <p>A method exists to retrieve all calendars and to retrieve all calendars of a user.
 A specific calendar can also be retrieved.  These methods help to put together a UI
 for selecting calendars.
 <p><b>Edit Calendars:</b>
 <p>A calendar can be added.  Also, a calendar can be deleted.
 <p>A method is provided trying to find out if a calendar if used by another calendar
 or scheduled job.  This method should be used with care since it can be very
 inefficient.
 */
public class JFCalendarManager
{
	/**
	 * Status codes returned in "return" by JFCalendarService. The failure codes sit in the 100
	 * range and never overlap the UI service codes, so one generateError switch serves both
	 * services.
	 */
	final static private int CAL_SUCCESS = 0;
	final static private int CAL_ERROR_ACCESSING_CALENDARS = 100;
	final static private int CAL_PERMISSION_DENIED = 101;
	final static private int CAL_CALENDAR_NOT_FOUND = 102;
	final static private int CAL_ERROR_ACCESSING_CALENDAR = 103;
	final static private int CAL_INVALID_CAL_EXPRESSION = 104;
	final static private int CAL_CALENDAR_EXISTS = 105;
	final static private int CAL_CALENDAR_USED_BY_ANOTHER_CALENDAR = 106;
	final static private int CAL_ERROR_GUEST_ACCESS_DENIED = 107;

	/**
	 * Status codes of JFCalendarUIService, in the 200 range. Success shares the value 0 with
	 * CAL_SUCCESS.
	 */
	final static private int CALUI_SUCCESS = 0;
	final static private int CALUI_INVALID_ARGUMENT = 200;
	final static private int CALUI_ERROR_ACCESSING_CALENDARS = 201;
	final static private int CALUI_PERMISSION_DENIED = 202;

    private JFServiceProxy m_calendarServiceInvoker = null;
    private JFServiceProxy m_calendarUIServiceInvoker = null;
    /**
     * Held in the form produced by JFUser.toJSUserName. The overloads that take no owner use it as
     * the default owner.
     */
    private String m_userName = null;


    /**
     * Constructor.
	 * @throws JFException If there is an error.
	 */
    public JFCalendarManager() throws JFException
    {
		// The user is resolved before the proxies are built, so a missing login throws before
		// either proxy is created.
		refreshUser();
		m_calendarServiceInvoker = new JFServiceProxy ("JFCalendarService");
		m_calendarUIServiceInvoker = new JFServiceProxy ("JFCalendarUIService");
    }

	/**
	 * Stores the login name converted by toJSUserName. Throws when JFLoginManager gives no name.
	 */
	private void refreshUser() throws JFException
	{
		m_userName = JFLoginManager.getUserName();
		if (m_userName == null) {
		    throw new JFException(JFResource.getString("CAL_NO_USERNAME"));
		}
		JFUser user = new JFUser (m_userName);
		m_userName = user.toJSUserName ();
	}

	/**
	 * Refreshes the current user name.
	 * @throws JFException If there is an error.
	 */
    public void refresh () throws JFException
	{
		refreshUser();
	}

    /**
	 * Retrieves the names of all calendars for the current user.
	 * Note that "current user" is the one retrieved from JFLoginManager.
	 * @return An array containing the names of all calendars for this user.
	 * @throws JFException If there is an error.
	 * @throws IOException If there is an error.
	 */
    public String[] getCalendarNames() throws JFException, IOException
    {
        return getCalendarNames (m_userName);
    }


    /**
     * Retrieves the names of all calendars for the specified user.
	 * @param userName	The name of a user.
	 * @return An array containing the names of all calendars for this user.
	 * @throws JFException If there is an error.
	 * @throws IOException If there is an error.
	 **/
    public String[] getCalendarNames (String userName) throws JFException, IOException
    {
		if (userName == null) {
	    throw new NullPointerException (JFResource.getString("CAL_UNAME_NULL"));
		}

		// Owner names are always converted by toJSUserName before they go to the service.
		JFUser user = new JFUser (userName);
		userName = user.toJSUserName ();

		JFMethodInvoker mi = new JFMethodInvoker (m_calendarServiceInvoker,
			"JF_GetCalendarIndex");
		mi.inParams.addParam ("calendarOwner", userName);
		mi.invoke ();
		int status = mi.outParams.getParamInt ("return");

		if (status == CAL_SUCCESS) {
			// The service returns names encoded; each one is decoded in order.
			return deFormatCalNames (mi.outParams.getParamStringArray ("calendarList"));
		}
		else {
			// generateError throws for every nonzero status, so the null below is never returned.
			generateError (status);
			return null;
		}
    }

    /**
	 * Gets all calendar names (across all users).
     * The server user must be the root administrator.
	 * @return An array containing the names of the calendars.
	 * @throws JFException If there is an error.
	 * @throws IOException If there is an error.
     */
    public String[] getAllCalendarNames () throws JFException, IOException
    {
		JFMethodInvoker mi = new JFMethodInvoker (m_calendarServiceInvoker,
			"JF_GetAllCalendarsIndex");
		mi.invoke ();
		int status = mi.outParams.getParamInt ("return");

		if (status == CAL_SUCCESS) {
			return deFormatCalNames (mi.outParams.getParamStringArray ("calendarList"));
		}
		else {
			generateError (status);
			return null;
		}
    }

	/**
	 * Returns a new array of the same length and order, with each entry passed through
	 * JFUser.deFormatString.
	 */
	private String[] deFormatCalNames (String[] calName_array)
	{
		String[] s_calName_array = new String[calName_array.length];
		for (int i=0; i<calName_array.length; i++) {
			/* decode each calendar name with JFUser.deFormatString() */
			s_calName_array[i] = JFUser.deFormatString (calName_array[i]);
		}
		return s_calName_array;
	}

    /**
     * Returns the calendar for the specified name of the form [owner@]calendarName.
     * The default owner is the current user.
     * The calendar owner name can include a '@'; e.g., johndoe@myclientmachine.
	 * @param calendarSpec The name of the calendar in the form [owner@]calendarName.
	 * @return The JFCalendar object.
	 * @throws JFException If there is an error.
	 * @throws IOException If there is an error.
     */
    public JFCalendar getCalendar(String calendarSpec) throws JFException, IOException
    {
		// Check if there's a @ symbol that specifies the calendar owner.

		String name = calendarSpec;
		String owner = m_userName;
		int idx;

		// Only the first '@' splits the spec, and only when it is not the first character. For
		// example, "daily@johndoe@host" gives the name "daily" and the owner "johndoe@host".
		// "@daily" is taken whole as the name, with the current user as owner.
		if ((idx = calendarSpec.indexOf("@")) > 0)
		{
			name = calendarSpec.substring(0, idx);
			owner = calendarSpec.substring(idx + 1);
		}
		owner = new JFUser(owner).toJSUserName();
		return getCalendar(name, owner);
    }

    /**
     * Returns the calendar for the specified calendar and owner names.
	 * @param calendarName The name of the calendar.
	 * @param calendarOwner	The name of the owner.
	 * @return The JFCalendar object.
	 * @throws JFException If there is an error.
	 * @throws IOException If there is an error.
     */
    public JFCalendar getCalendar(String calendarName,
				  String calendarOwner) throws JFException, IOException
    {
		if (calendarName == null) {
	 	    throw new NullPointerException(JFResource.getString("CAL_CALNAME_NULL"));
		}
		if (calendarOwner == null) {
	    	throw new NullPointerException(JFResource.getString("CAL_UNAME_NULL"));
		}

		calendarOwner = new JFUser (calendarOwner).toJSUserName();
		// The name is encoded first. An '@' past position 0 would embed an owner in a name that
		// already has a separate owner, so it is rejected before any service call.
		calendarName = JFUser.formatString(calendarName);
		int idx = -1;
		if ((idx = calendarName.indexOf("@")) > 0)
		{
			throw new JFException(JFResource.getString("CAL_CALNAME_REDUNDANT"));
		}


		JFMethodInvoker mi = new JFMethodInvoker (m_calendarServiceInvoker,
			"JF_GetCalendar");
		mi.inParams.addParam ("calendarOwner", calendarOwner);
		mi.inParams.addParam ("calendarName", calendarName);
		mi.invoke ();
		int status = mi.outParams.getParamInt ("return");

		switch (status) {
			case CAL_SUCCESS:
				return new JFCalendar (mi.outParams.getParamString ("calendar_name"),
						       		   mi.outParams.getParamString ("calendar_expr"),
						       		   mi.outParams.getParamString ("calendar_owner"),
						       		   mi.outParams.getParamString("calendar_desc"));
			// A missing calendar is reported as null rather than an exception; calendarExists
			// depends on this.
			case CAL_CALENDAR_NOT_FOUND:
				return null;
			default:
				generateError (status);
				return null;
		}
    }

    /**
	 * Returns all calendars.
     * The current user must be the root administrator.
	 * @return An array of JFCalendar objects.
	 * @throws JFException If there is an error.
	 * @throws IOException If there is an error.
     */
    public JFCalendar[] getAllCalendars () throws JFException, IOException
    {
		JFMethodInvoker mi = new JFMethodInvoker (m_calendarServiceInvoker,
			"JF_GetAllCalendars");
		mi.invoke ();
		int status = mi.outParams.getParamInt ("return");

		if (status != CAL_SUCCESS) {
			generateError (status);
			return null;
		}

		// Servers at 5.5 or later return the calendars as one list parameter. Older servers return
		// a count plus flat parameters suffixed by index, e.g. calendar_name_0 and calendar_expr_0
		// for the first calendar. getServerVersion(true) may call the server when the version is
		// not yet known.
		if(JFConfigManager.getServerVersion(true).compareTo("5.5") >= 0)
		{
			return mi.outParams.getParamCalendarList("calendarList");
		}
		else
		{
			int no_cals = mi.outParams.getParamInt ("Number_Calendars");
			JFCalendar[] cal_array = new JFCalendar[no_cals];
			for (int i=0; i<no_cals; i++) {
				String s_cal_name = "calendar_name_" + String.valueOf(i);
				String s_cal_expr = "calendar_expr_" + String.valueOf(i);
				String s_cal_owner = "calendar_owner_" + String.valueOf(i);
				String s_cal_desc = "calendar_desc_" + String.valueOf(i);

				cal_array[i] = new JFCalendar(mi.outParams.getParamString (s_cal_name),
											  mi.outParams.getParamString (s_cal_expr),
											  mi.outParams.getParamString (s_cal_owner),
											  mi.outParams.getParamString (s_cal_desc));
			}

			return cal_array;
		}
    }


    /**
     * Determines if the specified calendar is being used by another
     * calendar or by a scheduled job.
     * The current user must be the root administrator.
     * Running this checking should be used with care.  It can affect performance.
	 * @param calendarName The name of the calendar.
	 * @return Whether or not the calendar is used by another object.
	 * @throws JFException If there is an error.
	 * @throws IOException If there is an error.
     */
    public boolean calendarInUse (String calendarName) throws JFException, IOException
    {
		return calendarInUse (calendarName, m_userName);
    }


    /**
     * Determines if the specified calendar is being used by another
     * calendar or by a scheduled job.
     * The current user must be the root administrator.
     * Running this checking should be used with care.  It can affect performance.
	 * @param calendarName The name of the calendar.
	 * @param calendarOwner	The name of the owner.
	 * @return Whether or not the calendar is used by another object.
	 * @throws JFException If there is an error.
	 * @throws IOException If there is an error.
     */
    public boolean calendarInUse (String calendarName, String calendarOwner) throws JFException, IOException
    {
    	if (calendarName == null) {
	    	throw new NullPointerException(JFResource.getString("CAL_CALNAME_NULL"));
		}
		if (calendarOwner == null) {
	    	throw new NullPointerException(JFResource.getString("CAL_UNAME_NULL"));
		}

		JFUser user = new JFUser (calendarOwner);
		calendarOwner = user.toJSUserName ();
		// Name and owner are encoded the same way as in getCalendar, so the service receives
		// matching keys.
		calendarName = JFUser.formatString (calendarName);

		JFMethodInvoker mi = new JFMethodInvoker (m_calendarServiceInvoker,
			"JF_CalendarStatus");
		mi.inParams.addParam ("calendarOwner", calendarOwner);
		mi.inParams.addParam ("calendarName", calendarName);
		mi.invoke ();
		int status = mi.outParams.getParamInt ("return");

		if (status == CAL_SUCCESS) {
			return mi.outParams.getParamBoolean ("calendarInUse");
		}
		else {
			generateError (status);
			return false;
		}
    }


    /**
     * Determines if the specified calendar exists.
     * The calendar specification is in the form <code>[owner@]calendarName</code>.
     * The default owner is the current user.
	 * @param calendarSpec The name of the calendar in the form [owner@]calendarName.
	 * @return True if the calendar exists, and false if the calendar does not exist.
	 * @throws JFException If there is an error.
	 * @throws IOException If there is an error.
     */
    public boolean calendarExists(String calendarSpec) throws JFException, IOException
    {
		// This goes through the spec parsing of getCalendar, so the same '@' rules apply.
		return getCalendar(calendarSpec) != null;
    }

    /**
     * Determines if the specified calendar exists.
	 * @param calendarName The name of the calendar.
	 * @param calendarOwner	The name of the owner.
	 * @return True if the calendar exists, and false if the calendar does not exist.
	 * @throws JFException If there is an error.
	 * @throws IOException If there is an error.
     */
    public boolean calendarExists(String calendarName, String calendarOwner) throws JFException, IOException
    {
		return getCalendar(calendarName, calendarOwner) != null;
    }

    /**
     * Deletes a calendar for the current user.
	 * @param calendarName The name of the calendar.
	 * @throws JFException If there is an error, such as if the calendar is in use.
	 * @throws IOException If there is an error.
     */
    public void deleteCalendar (String calendarName) throws JFException, IOException
    {
		deleteCalendar(calendarName, m_userName);
    }


    /**
     * Deletes a calendar for the current user. This will force delete
     * underlying data objects without prompt
	 * @param calendarName The name of the calendar.
	 * @param force Whether or not to delete underlying data objects
	 * @throws JFException If there is an error, such as if the calendar is in use.
	 * @throws IOException If there is an error.
     */
    public void deleteCalendar (String calendarName, boolean force)  throws JFException, IOException
    {
		deleteCalendar(calendarName, m_userName, force);
    }


    /**
     * Deletes a calendar for the specified user.
	 * @param calendarName The name of the calendar.
	 * @param calendarOwner	The name of the owner.
	 * @throws JFException If there is an error, such as if the calendar is in use.
	 * @throws IOException If there is an error.
     */
    public void deleteCalendar (String calendarName, String calendarOwner) throws JFException, IOException
    {
		deleteCalendar(calendarName, calendarOwner, false);
    }

    /**
     * Deletes a calendar for the specified user. This will force delete
     * underlying data objects without prompt
	 * @param calendarName The name of the calendar.
	 * @param calendarOwner	The name of the owner.
	 * @param force Whether or not to delete all underlying data objects.
	 * @throws JFException If there is an error, such as if the calendar is in use.
	 * @throws IOException If there is an error.
     */
    public void deleteCalendar (String calendarName, String calendarOwner, boolean force) throws JFException, IOException
    {
		if (calendarName == null) {
	    throw new NullPointerException (JFResource.getString("CAL_CALNAME_NULL"));
		}

		if (calendarOwner == null) {
	    throw new NullPointerException (JFResource.getString("CAL_UNAME_NULL"));
		}

		calendarOwner = new JFUser (calendarOwner).toJSUserName ();
		calendarName = JFUser.formatString (calendarName);

		JFMethodInvoker mi = new JFMethodInvoker (m_calendarServiceInvoker,
			"JF_DeleteCalendar");
		mi.inParams.addParam ("calendarOwner", calendarOwner);
		mi.inParams.addParam ("calendarName", calendarName);
		// The force flag is sent only when true. A non-forced delete carries no force parameter at
		// all.
		if(force)
		{
			mi.inParams.addParam ("force", true);
		}
		mi.invoke ();
		int status = mi.outParams.getParamInt ("return");

		// Returns normally only for CAL_SUCCESS. Every other status, including a calendar in use,
		// throws.
		generateError (status);
    }

    /**
	 * Adds a calendar that belongs to the current user.
	 * A JFCalendar object can be constructed using the following:
	 * <p>JFCalendar cal = new JFCalendar("myCalendarName", "myCalendarExpression");
	 * <p>JFCalendar is intentionally immutable. It can only be added, deleted,
	 * or set as read only.
	 * @param calendar The JFCalendar object to add.
	 * @throws JFException If there is an error.
	 * @throws IOException If there is an error.
     */
    public void addCalendar (JFCalendar calendar) throws JFException, IOException
    {
		if ( calendar == null ) {
	    throw new NullPointerException (JFResource.getString("CAL_CAL_NULL"));
		}

		// The guest check uses the login name directly and runs before any service call, so a
		// guest never reaches JF_AddCalendar.
		JFUser user = new JFUser (JFLoginManager.getUserName());

		if ( user.isGuest() ) {
	    throw new JFException (JFResource.getString("CAL_ERROR_GUEST_ACCOUNT_DENIED"));
		}

		JFMethodInvoker mi = new JFMethodInvoker (m_calendarServiceInvoker,
			"JF_AddCalendar");
		mi.inParams.addParam ("calendar_name", calendar.getFormattedName ());
		mi.inParams.addParam ("calendar_expr", calendar.getFormattedExpression ());
		mi.inParams.addParam ("calendar_owner", calendar.getFormattedOwner ());
		mi.inParams.addParam ("calendar_desc", calendar.getDescription ());
		mi.invoke ();
		int status = mi.outParams.getParamInt ("return");

		// Error details are optional. If reading them fails, the exception is built without them
		// and the status alone decides.
		JFDaemonExceptionData[] exceptions = null;
		try
		{
			exceptions = mi.outParams.getParamExceptions("errormessages");
		}
		catch(Exception e)
		{
			// no error details available
		}
		generateError (status, exceptions);
    }


    /**
	 * Finds all occurrences of a calendar expression for a specified year.
     * The member year of GregorianCalendar is used to specify the year.
	  * @param cal     The calendar object being queried.
	  * @param year		The 4-digit year; for example, 2004.
	  * @return An array of Calendar objects for the occurrences.
	  * @throws JFException     If there is an error.
	  * @throws IOException     If there is a communications error.
      */
	public Calendar [] getOccurrences (JFCalendar cal, int year) throws JFException, IOException
    {
		// cal must not be null. Only a null expression gets the resource message.
		String expression = cal.getFormattedExpression();

		if (expression == null) {
			throw new NullPointerException (JFResource.getString("CAL_EXPR_NULL"));
		}

		// Expressions are evaluated by the UI service, so failures come back as CALUI codes.
		JFMethodInvoker mi = new JFMethodInvoker (m_calendarUIServiceInvoker,
							  "JF_GetDaysFromExpr");
		mi.inParams.addParam ("expression", expression);
		mi.inParams.addParam ("year", year);
		mi.invoke ();
		int status = mi.outParams.getParamInt ("return");
		if (status != CALUI_SUCCESS) {
		    generateError (status);

		    return null;
		}

		// Each entry has the form month/day; for example, "3/15" gives month 3 and date 15. The
		// month value goes straight into Calendar.MONTH, which counts January as 0.
		String [] day = mi.outParams.getParamStringArray ("calendarDays");
		LinkedList occurrenceList = new LinkedList ();

		for (int i=0;i<day.length;++i) {
		    StringTokenizer tokens = new StringTokenizer (day[i], "/");
		    int month = Integer.parseInt (tokens.nextToken ().trim ());
		    int date = Integer.parseInt (tokens.nextToken ().trim ());
		    // getInstance starts from the current moment, so the hour, minute and second of each
		    // result keep the time of this call.
		    Calendar curCal = Calendar.getInstance ();

		    curCal.set (curCal.YEAR, year);
		    curCal.set (curCal.MONTH, month);
		    curCal.set(Calendar.DATE, 1);
		    // An entry is kept only if its date does not exceed the maximum day of the month that
		    // the calendar reports.
		    if(curCal.getActualMaximum(Calendar.DAY_OF_MONTH) >= date)
		    {
		    	curCal.set(Calendar.DATE, date);
		    	occurrenceList.add (curCal);
		    }

		}

		Calendar [] occurrences = new Calendar [occurrenceList.size ()];
		occurrenceList.toArray (occurrences);

		return occurrences;
    }

    private void generateError (int status) throws JFException
    {
		generateError (status, null);
    }

    /**
     * Returns normally only for status 0. Each known failure code maps to its own message. Any
     * other code, including CAL_CALENDAR_NOT_FOUND, gives the generic service error. exceptions
     * may be null.
     */
    private void generateError (int status, JFDaemonExceptionData[] exceptions) throws JFException
    {
		switch (status) {
		case CAL_SUCCESS:
	    	break;
		case CAL_ERROR_ACCESSING_CALENDARS:
		case CALUI_ERROR_ACCESSING_CALENDARS:
	    	throw new JFException (JFResource.getString("CAL_CANT_ACCESS_CALS"),exceptions);
		case CAL_PERMISSION_DENIED:
		case CALUI_PERMISSION_DENIED:
	    	throw new JFException (JFResource.getString("CAL_NO_PERMISSION"),exceptions);
		case CAL_ERROR_ACCESSING_CALENDAR:
	    	throw new JFException (JFResource.getString("CAL_CANT_ACCESS_CAL"),exceptions);
		case CAL_INVALID_CAL_EXPRESSION:
		case CALUI_INVALID_ARGUMENT:
	    	throw new JFException (JFResource.getString("CAL_INVALID_ARG"),exceptions);
		case CAL_CALENDAR_EXISTS:
	    	throw new JFException (JFResource.getString("CAL_CAL_EXISTS"),exceptions);
		case CAL_CALENDAR_USED_BY_ANOTHER_CALENDAR:
	    	throw new JFException (JFResource.getString("CAL_USED"),exceptions);
		case CAL_ERROR_GUEST_ACCESS_DENIED:
	    	throw new JFException (JFResource.getString("CAL_ERROR_GUEST_ACCOUNT_DENIED"),exceptions);
		default:
	    	throw new JFException (JFResource.getString("CAL_SERVICE_ERROR"),exceptions);
		}
    }
}
