package com.platform.LSFJobFlow.api;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A class used to translate the time string send from the server. The string
 * sent by the server consists of two parts: time in seconds + '@' +
 * timezone.
 * <tt>JFTime(timeStr)</tt> and <tt>JFTime(date)</tt> let you construct such a
 * time from either the backend server string, or a Date object.
 */

public class JFTime {
	/**
	 * GMT or UTC time zone ID
	 */
	public static final String UTC_TIME_ZONE = "GMT";
	private Date m_time;
	private String m_serverTimeZone;
	private String m_serverTime; // in m_serverTimeZone

	/**
	 * A class used to process the time string send from the server. The string
	 * sent by the server needs to be consists of two parts: time in seconds +
	 * '@' + timezone
	 * 
	 * @param dataString
	 *            dataString
	 */
	public JFTime(String dataString) {
		init(dataString);
	}

	/**
	 * Another constructor specifying the exact time. After this object gets
	 * constructed, the associated timezone will be set to the default one (the
	 * machine the agent is running). And the default timezone ID is returned,
	 * rather than its GMT offset.
	 * 
	 * @param time
	 *            The exact time.
	 */
	public JFTime(Date time) {
		m_time = time;
		// This stores the zone ID, unlike getClientTimeZone(), which returns a GMT offset string.
		m_serverTimeZone = TimeZone.getDefault().getID();
	}

	/**
	 * constructor from a XML node
	 * 
	 * @param time
	 *            time
	 */
	public JFTime(Node time) {
		if (!(time instanceof Element)) {
			return; // null m_time;
		}

		Element element = (Element) time;

		String tagName = element.getTagName();
		if (!"time".equals(tagName)) {
			return;// null m_time
		}

		Node node = element.getFirstChild();
		if (node == null) {
			return;// null m_time
		}
		// The element's first child is expected to be the "seconds@zone" text.
		init(node.getNodeValue());
	}

	/**
	 * Returns the time string in the time zone selected by the configured
	 * time zone flag: the client time zone, GMT, or the server time zone.
	 * 
	 * @return The time string that the server sent, formatted with the
	 *         selected time zone.
	 */
	public String getTimeString() {
		if (m_time == null) {
			return ""; //$NON-NLS-1$
		}

		TimeZone tz = null;
		int flag = JFConfigManager.getTimeZoneFlag();
		// Flag 0 shows the client zone, 2 shows GMT, and any other value shows the server's zone.
		if (flag == 0) {
			tz = TimeZone.getTimeZone(getClientTimeZone());
		} else if (flag == 2) {
			tz = TimeZone.getTimeZone(UTC_TIME_ZONE);
		} else {
			tz = TimeZone.getTimeZone(m_serverTimeZone);
		}

		return JFDateTimeParser.format(m_time, tz);
	}

	/**
	 * @return the time string with server's timezone.
	 */
	public String getTimeStringOnServer() {
		// Formatted once and cached, since m_time is set only while the object is constructed.
		if (m_serverTime == null) {
			m_serverTime = JFDateTimeParser.format(m_time, TimeZone
					.getTimeZone(m_serverTimeZone));
		}
		return m_serverTime;
	}

	/**
	 * Returns the exact time of the <b>JFTime</b> object.
	 * 
	 * @return The exact time of the <b>JFTime</b> object.
	 */
	public Date getTime() {
		return m_time;
	}

	/**
	 * Gets GMT offset of local time zone
	 * 
	 * @return Local GMT offset
	 */
	public static String getClientTimeZone() {
		Date today = new Date();
		java.text.DateFormat df = new SimpleDateFormat("'GMT'Z",
				new Locale("en")); //$NON-NLS-2$

		String s = df.format(today);
		// Z formats as "+hhmm", so "GMT+0530" becomes "GMT+05:30".
		if (s.length() == 8) // turn "GMT+hhmm" into "GMT+hh:mm"
		{
			s = s.substring(0, 6) + ":" + s.substring(6); //$NON-NLS-1$
		}
		return s;
	}

	/**
	 * Process the string sent by the server, see the comments in the class
	 * description.
	 * 
	 * @param dataString
	 *            dataString
	 */
	private void init(String dataString) {
		if (dataString == null) {
			return;
		}

		int pos = dataString.indexOf('@');
		// pos <= 0 rejects strings with no '@' and strings starting with it, leaving the time
		// null.
		if (pos <= 0) {
			return;
		}

		String sTime = dataString.substring(0, pos);
		try {
			long l = Long.parseLong(sTime);
			// The server sends seconds: "90@GMT" gives a Date 90000 ms after the epoch.
			m_time = new Date(l * 1000);
			// The zone is stored only when the seconds parse, so a bad string leaves both fields
			// null.
			m_serverTimeZone = dataString.substring(pos + 1);
		} catch (Exception ex) {
			// malformed time string, leave the time unset
		}
	}
}
