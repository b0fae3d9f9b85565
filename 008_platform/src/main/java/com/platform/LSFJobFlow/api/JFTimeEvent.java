package com.platform.LSFJobFlow.api;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * JFTimeEvent is 'CalendarTime' type of job flow events. 
 * <li> Defines the event a calendar by name and owner 
 * <li> Defines either a specific time, a range of times, or times with a particular frequency   
 * <li> Optionally defines a duration for the event   
 * <br> Throws JFException Exception is thrown when initializing an it from a string with invalid arguments.  
 * @see JFEvent
 */

public class JFTimeEvent extends JFEvent {

	public static final String EVENT_GENERATOR_TYPE = "CalendarTime_v1"; //$NON-NLS-1$

	/**
	 * Default constructor
	 */
	public JFTimeEvent() {

	}

	/**
	 * Constructor
	 * 
	 * @param calendarName
	 *            Name of the associated calendar.
	 * @param user
	 *            user is case insensitive. User is optional (can be null)
	 * @param hour
	 *            ie 10, *, 1,2,3, 1-3, 1,10-11
	 * @param minute
	 *            ie 10, *, 1,2,3, 1-3, 1,10-11
	 * @param duration
	 *            (option) ex 10 minutes (integer)
	 * @throws JFException
	 *             if no user is given and the login user name is not found
	 */
	public JFTimeEvent(String calendarName, String user, String hour,
			String minute, String duration) throws JFException {
		// A null user falls back to the login user, and construction fails if that is also
		// unknown.
		if (user != null) {
			m_user = user;
		} else {
			m_user = JFLoginManager.getUserName();
		}

		if (m_user == null) {
			throw new JFException(JFResource.getString("USERNAME_NOT_FND")); //$NON-NLS-1$
		}

		initialize(calendarName, hour, minute, duration);
	}

	/**
	 * Gets Name of the associated calendar.
	 * 
	 * @return Name of the associated calendar.
	 */
	public String getCalendarName() {
		return m_calendarName;
	}

	/**
	 * Gets user of the associated calendar.
	 * 
	 *            The owner of the associated calendar.
	 */
	public String getUser() {
		return JFUser.deFormatString(m_user);
	}

	/**
	 * Gets corresponding hour of the associated calendar.
	 * 
	 *            The hour of the associated calendar.
	 */
	public String getHour() {
		return m_hours;
	}

	/**
	 * Gets corresponding minute of the associated calendar.
	 * 
	 *            The minute of the associated calendar.
	 */
	public String getMinute() {
		return m_minutes;
	}

	/**
	 * Gets duration in minutes of the associated calendar.
	 * 
	 *            The duration in minutes of the associated calendar.
	 */
	public String getDuration() {
		return m_duration;
	}

	/**
	 * Perform any specific initialization that does not go in the constructor.
	 * 
	 * @param calendarName
	 *            Name of the associated calendar.
	 * @param hour
	 *            ie 10 *, 3,4,5, 1-3, 3,10-11
	 * @param minute
	 *            ie 10 (integer), *, 1,2,3, 1-3, 1,10-11
	 * @param duration
	 *            duration in minutes (optional, can be null)
	 */
	private void initialize(String calendarName, String hour, String minute,
			String duration) {
		if (calendarName == null) {
			throw new NullPointerException(JFResource
					.getString("CAL_CALNAME_NULL")); //$NON-NLS-1$
		}
		if (hour == null || minute == null) {
			throw new NullPointerException(JFResource.getString("CAL_ARG_NULL")); //$NON-NLS-1$
		}

		m_calendarName = calendarName;
		m_hours = hour;
		m_minutes = minute;
		m_duration = duration;
	}

	public String getEventGeneratorType() {
		return EVENT_GENERATOR_TYPE;
	}

	void initFromDefinition(String definition) throws JFException {
		if (definition == null) {
			throw new NullPointerException(JFResource.getString("DEFN_NULL")); //$NON-NLS-1$
		}

		// Fields are cleared first, so nothing from an earlier definition survives, even when
		// parsing fails partway.
		m_user = null;
		m_hours = null;
		m_calendarName = null;
		m_minutes = null;
		m_duration = null;

		StringTokenizer tokens = new StringTokenizer(definition, "@"); //$NON-NLS-1$
		String calendarEvent = null;
		StringTokenizer calTokens = null;
		if (tokens.countTokens() < 2) {
			throw new JFException(JFResource.getString("EVENT_DEFN_INC")); //$NON-NLS-1$
		}
		calendarEvent = tokens.nextToken();
		calTokens = new StringTokenizer(calendarEvent, ":"); //$NON-NLS-1$
		// The user is the second '@' part; anything after a further '@' is ignored.
		m_user = tokens.nextToken();
		try {
			m_calendarName = calTokens.nextToken();
			m_hours = calTokens.nextToken();
			// Switching delimiters to ':' and '%' ends the minutes at '%', so the next token is
			// the duration. The repeated ':' has no effect.
			m_minutes = calTokens.nextToken("::%"); //$NON-NLS-1$
			if (calTokens.hasMoreTokens()) {
				m_duration = calTokens.nextToken();
			}
		} catch (NoSuchElementException ex) {
			throw new JFException(JFResource.getString("EVENT_DEFN_INC")); //$NON-NLS-1$
		}
	}

	/**
	 * This is the definition string used for CLI: eventName +
	 * sharedFile=Event+@+user@+value where value is one of the following:
	 * customFile@user:TimeExpr[%duration] or Daily@Sys:TimeExpr[%duration]
	 * TimeExpr = [hour ':'] minute [: '%' duration]
	 * 
	 * @param definition
	 *            definition
	 * @throws JFException
	 *             if this definition string is not correct format
	 */
	public void initFromCLIDefinition(String definition) throws JFException {
		if (definition == null) {
			throw new NullPointerException(JFResource.getString("DEFN_NULL")); //$NON-NLS-1$
		}

		m_user = null;
		m_hours = null;
		m_calendarName = null;
		m_minutes = null;
		m_duration = null;

		String calendarString = null;
		String timeString = null;
		StringTokenizer tokens = new StringTokenizer(definition, ":"); //$NON-NLS-1$
		// A calendar prefix needs both hour and minute after it. With fewer than three ':' parts,
		// the whole string is the time and the calendar is Daily@Sys: "8:30" gives hours 8 and
		// minutes 30.
		if (tokens.countTokens() < 3) {
			calendarString = "Daily@Sys"; //$NON-NLS-1$
			timeString = definition;
		} else {
			calendarString = tokens.nextToken();
			// An empty delimiter set returns the rest of the string. It includes the leading ':',
			// which the time tokenizer below skips.
			timeString = tokens.nextToken(""); //$NON-NLS-1$
		}

		try {
			StringTokenizer tk = new StringTokenizer(calendarString, "@"); // $NON-NLS-1$
			m_calendarName = tk.nextToken();
			if (tk.hasMoreTokens()) {
				m_user = tk.nextToken();
			} else {
				// Without "@user" in the calendar part, the login user is taken.
				m_user = JFLoginManager.getUserName();
			}

			tk = new StringTokenizer(timeString, ":"); // $NON-NLS-1$
			m_hours = tk.nextToken();
			// Hours must lie in 0..23 and minutes in 0..59, written as "*", single numbers,
			// ascending ranges or comma lists.
			if (!isValidExpression(m_hours, 0, 23)) {
				throw new JFException(JFResource.getString("EVENT_DEFN_INC")); //$NON-NLS-1$
			}
			m_minutes = tk.nextToken(":%"); // $NON-NLS-1$
			if (!isValidExpression(m_minutes, 0, 59)) {
				throw new JFException(JFResource.getString("EVENT_DEFN_INC")); //$NON-NLS-1$
			}
			if (tk.hasMoreTokens()) {
				m_duration = tk.nextToken();

				try {
					// The duration must be a positive decimal integer. Rejections thrown inside
					// the try land in the catch below and are rethrown with the same message.
					int num = Integer.parseInt(m_duration, 10);
					if (num < 1) {
						throw new JFException(JFResource
								.getString("EVENT_DEFN_INC")); //$NON-NLS-1$
					}
				} catch (Exception e) {
					throw new JFException(JFResource
							.getString("EVENT_DEFN_INC")); //$NON-NLS-1$
				}
			}
			// Any trailing part is rejected, e.g. "8:30%15:5".
			if (tk.hasMoreTokens()) {
				throw new JFException(JFResource.getString("EVENT_DEFN_INC")); //$NON-NLS-1$
			}
		} catch (NoSuchElementException ex) {
			throw new JFException(JFResource.getString("EVENT_DEFN_INC")); //$NON-NLS-1$
		}
	}

	public String generateDefinition() {
		StringBuffer eventStr = new StringBuffer(10);

		eventStr.append(m_calendarName + ":" + m_hours + ":" + m_minutes); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (m_duration != null) {
			eventStr.append("%" + m_duration); // $NON-NLS-1$
		}
		eventStr.append("@" + m_user); // $NON-NLS-1$
		return eventStr.toString();
	}

	public String toString() {
		String clientOffset = getAttribute("ClientTZoffset");
		String serverOffset = getAttribute("ServerTZoffset");
		String tz = getAttribute("TimeZone");

		if (tz == null || tz.length() <= 0) {
			tz = ""; //$NON-NLS-1$
		}
		// A time zone is shown only when both TimeZone and ServerTZoffset are non-empty.
		if (!tz.equals("")) {
			if (serverOffset == null || serverOffset.length() <= 0) {
				tz = ""; //$NON-NLS-1$
			}
		}

		if (tz.equals("")) {
			// no time zone to show
			return m_calendarName + "@" + JFUser.deFormatString(m_user) + //$NON-NLS-1$
					", " + //$NON-NLS-1$
					m_hours + ": " + m_minutes; //$NON-NLS-1$
		} else {
			// Show time zone
			return m_calendarName + "@" + JFUser.deFormatString(m_user) + //$NON-NLS-1$
					", " + //$NON-NLS-1$
					m_hours + ": " + m_minutes + "  " + tz; //$NON-NLS-1$
		}
	}

	static boolean isValidExpression(String expr, int min, int max) {
		if ((expr == null) || (expr.length() == 0)) {
			return false;
		}
		expr = expr.trim();
		if (expr.equals("*")) {
			return true;
		}
		StringTokenizer tokens = null;
		tokens = new StringTokenizer(expr, ",");
		String token = null;
		int n = 0;
		int a = 0;
		int b = 0;
		int p = 0;
		char c = ' ';

		int k = 0;
		for (int i = 0; i < expr.length(); i++) {
			c = expr.charAt(i);
			if (c == ',') {
				k++;
			}
		}
		// StringTokenizer skips empty items, so counting commas catches inputs like "1,,2" or "3,"
		// that would otherwise pass.
		if ((k + 1) != tokens.countTokens()) {
			return false;
		}

		while (tokens.hasMoreTokens()) {
			token = tokens.nextToken();
			if ((token == null) || (token.length() == 0)) {
				return false;
			}
			token = token.trim();

			// parseInt accepts a leading '+', so '+' is rejected here explicitly.
			if (token.indexOf('+') != -1) {
				return false;
			}

			p = token.indexOf('-');
			n = token.length();

			// A leading '-' is rejected, which rules out negative numbers and open ranges such as
			// "-5".
			if ((p == 0) || (p == n)) {
				return false;
			}

			String s1 = null;
			String s2 = null;
			if (p != -1) {
				s1 = token.substring(0, p);
				s2 = token.substring(p + 1, n);
			} else {
				s1 = token;
				s2 = null;
			}

			try {
				a = Integer.parseInt(s1, 10);
				if ((a < min) || (a > max)) {
					return false;
				} else {
					if (s2 != null) {
						b = Integer.parseInt(s2, 10);
						// The upper end must be greater than the lower end, so "3-3" and "5-2"
						// fail. It cannot fall below min, since the lower end was already checked.
						if ((b <= a) || (b > max)) {
							return false;
						}
					}
				}
			} catch (Exception ex) {
				return false; // NumberFormatException will be caught
				// gracefully
			}
		}

		return true;
	}

	private String m_calendarName = null;
	private String m_hours = null;
	private String m_minutes = null;
	private String m_user = null;
	private String m_duration = null;
}
