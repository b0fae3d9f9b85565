/*
 * Time events are edited through a wrapped JFSASTimeEventBean. Calendar names from
 * JFCalendarManager are loaded in sorted order and handed to it, along with a flag telling whether
 * the load worked. Getting and setting events, editability, reset and the panel are all passed
 * through to the wrapped bean. This class also listens for the bean's actions and reloads the
 * calendar data on a "refresh" command.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFAdminManager;
import com.platform.LSFJobFlow.api.JFCalendar;
import com.platform.LSFJobFlow.api.JFCalendarManager;
import com.platform.LSFJobFlow.api.JFEvent;
import com.platform.LSFJobFlow.api.JFTimeEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class JFTimeEventBean implements JFEventBeanINF, ActionListener {

	private static final String SYSTEM = "Sys";

	private JFSASTimeEventBean bean;

	/**
	 * Set as a side effect of getCalendarName: true when the names load, false when any exception
	 * is thrown.
	 */
	private boolean m_daemonExist;

	public JFTimeEventBean() {

		// getCalendarName has to run before isDaemonExist is read, because it is what sets the
		// flag.
		Vector vector = new Vector();
		vector = getCalendarName();

		bean = new JFSASTimeEventBean(vector);

		if (isDaemonExist()) {
			bean.setDaemonExist(true);
		} else {
			bean.setDaemonExist(false);
		}

		bean.setCalendarEditable();
		bean.setActionListener(this);

	}

	/**
	 * Returns the first position whose element is not less than str, which keeps the vector in
	 * ascending order. For example, inserting "b" into [a, c] returns 1 and gives [a, b, c]. An
	 * empty vector gives 0, and a duplicate goes in front of its equal.
	 */
	private int getIndex(Vector vector, String str) {
		for (int i = 0; i < vector.size(); i++) {
			if (str.compareTo((String) vector.elementAt(i)) < 1) {
				return i;
			}
		}
		return vector.size();
	}

	/**
	 * If anything throws, the flag turns false and only the names inserted before the failure are
	 * returned.
	 */
	private Vector getCalendarName() {
		Vector vector = new Vector();
		try {
			JFCalendarManager calendarManager = new JFCalendarManager();

			String[] calendars = calendarManager.getAllCalendarNames();
			for (int i = 0; i < calendars.length; i++)
				vector.insertElementAt(calendars[i], getIndex(vector,
						calendars[i]));
			setDaemonExist(true);
		} catch (Exception e) {

			setDaemonExist(false);
		}
		return vector;
	}

	private boolean isDaemonExist() {
		return m_daemonExist;
	}

	private void setDaemonExist(boolean daemonExist) {
		m_daemonExist = daemonExist;
	}

	public JFEvent getEvent() throws Exception {
		try {
			return bean.getEvent();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * A null event is ignored. Any other type than JFTimeEvent makes the cast throw to the caller.
	 */
	public void setEvent(final JFEvent event) throws Exception {
		if (event == null)
			return;
		try {
			JFTimeEvent timeEvent = (JFTimeEvent) event;
			bean.setEvent(timeEvent.getCalendarName(), timeEvent.getUser(),
					timeEvent.getHour(), timeEvent.getMinute(), timeEvent
							.getDuration(), timeEvent.getAttribute("Description"),
					timeEvent.getAttribute("TimeZone"));
		} catch (Exception e) {
			throw e;
		}

	}

	public void setEditable(boolean editable) {
		bean.setEditable(editable);
	}

	public String getSupportedEventTypeName() {
		return JFResourceBundle.getString("Time_Event");
	}

	/**
	 * Reloads the names, then re-applies the daemon flag and the calendar editability, in the same
	 * order as the constructor.
	 */
	public void refreshData() {
		Vector vector = new Vector();

		vector = getCalendarName();

		bean.refreshData(vector);

		if (isDaemonExist()) {
			bean.setDaemonExist(true);
		} else {
			bean.setDaemonExist(false);
		}

		bean.setCalendarEditable();

	}

	public JPanel getBeanPanel() {
		return bean.getBeanPanel();
	}

	/**
	 * Any other command is ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("refresh"))
			refreshData();
	}

	/**
	 * The demo calendars are added after the bean has already loaded its names, so they show only
	 * after a refresh.
	 */
	public static void main(String[] args) {
		JFTimeEventBean bn = new JFTimeEventBean();

		JFrame fr = new JFrame();

		try {
			JFCalendarManager calendarManager = new JFCalendarManager();

			JFCalendar calendar1 = new JFCalendar("cal1", "2001/1/1", "jdoe",
					"hello");

			JFCalendar calendar2 = new JFCalendar("cal2", "2002/1/2", "jdoe",
					"hello2");

			calendarManager.addCalendar(calendar1);

			calendarManager.addCalendar(calendar2);

		} catch (Exception e) {
			e.printStackTrace();
		}

		fr.getContentPane().add(bn.getBeanPanel());

		fr.show();

		fr.pack();

	}

	public void reset() {
		bean.reset();
	}

	public void showAllComponents() {

	}

	private String getServerTime() {
		try {
			JFAdminManager adminManager = new JFAdminManager();
			return adminManager.getServerTime();

		} catch (Exception e) {
			// Any failure getting the server time gives null.
			return null;
		}
	}

}
