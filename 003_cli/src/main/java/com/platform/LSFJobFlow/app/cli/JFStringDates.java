package com.platform.LSFJobFlow.app.cli;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * This object is used to help comparing calendar dates with the current
 * date. The input dates array must be sorted in ascending order.
 */
class JFStringDates {
	private Calendar[] m_cals;
	private int m_year;
	private boolean m_isActive;
	private Calendar m_lastDay;
	private Calendar m_nextDay;
	private Calendar m_beginDay;
	private Calendar m_endDay;

	/**
	 * Takes the given dates array (sorted in ascending order) and compares it
	 * with the current date.
	 */
	public JFStringDates(Calendar[] cals, int year) {
		m_cals = cals;
		m_year = year;
		m_isActive = false;
		m_lastDay = null;
		m_nextDay = null;
		m_beginDay = null;
		m_endDay = null;
		refresh();
	}

	/**
	 * Compares the dates array (sorted in ascending order) with the current
	 * date and records the begin, end, last and next days.
	 */
	private void refresh() {
		// With no array, every day stays null and the object stays inactive. The getters then
		// return "".
		if (m_cals == null) {
			return;
		}
		try {
			// The year is ignored, so dates compare by month and day only.
			int currDay = toValue(Calendar.getInstance()); // get the current day
			Calendar cal = null;
			// Relies on ascending order: m_lastDay ends as the latest day before today, m_nextDay
			// keeps the first day after today, and a match on today sets m_isActive.
			for (int i = 0; i < m_cals.length; i++) {
				cal = m_cals[i];

				if (m_beginDay == null) {
					m_beginDay = cal;
				}
				int scheDay = toValue(cal);
				if (scheDay < currDay) {
					m_lastDay = cal;
				} else if (scheDay == currDay) {
					m_isActive = true;
				} else {// scheDay > currDay
					if (m_nextDay == null) {
						m_nextDay = cal;
					}
				}
			}
			// The last element of the array. It stays null for an empty array, like the other
			// days.
			m_endDay = cal;
		} catch (Exception e) {
			// Any failure is printed and leaves the fields as far as the loop got.
			System.err.println(JFCLIResourceBundle.getString("InternalError") + ": " + e.getMessage());
		}
	}

	/**
	 * Converts a day into an integer value used for comparison.
	 */
	private int toValue(Calendar cal) {
		// MONTH counts from 0 and DAY_OF_MONTH stays below 100, so the order holds. For example,
		// March 5 gives 2*100+5 = 205.
		return (cal.get(Calendar.MONTH) * 100 + cal.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Returns the boolean value that indicates if the calendar job defined by
	 * this dates object will run today.
	 */
	public boolean isActive() {
		return m_isActive;
	}

	/** Return the last day regardless of the calendar year */
	public String getLastDay() throws Exception {
		return formatDate(m_lastDay);
	}

	/** Return the next day regardless of the calendar year */
	public String getNextDay() throws Exception {
		return formatDate(m_nextDay);
	}

	/** Return the first day in the given year */
	public String getBeginDay() throws Exception {
		return formatDate(m_beginDay);
	}

	/** Return the last day in the given year */
	public String getEndDay() throws Exception {
		return formatDate(m_endDay);
	}

	/** Format the given date object into a string */
	private String formatDate(Calendar cal) throws Exception {
		String ret = "";

		if (cal == null) {
			return ret;
		}

		SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM d yyyy");
		Date jdate = cal.getTime();
		ret = formatter.format(jdate);

		return ret;
	}
}
