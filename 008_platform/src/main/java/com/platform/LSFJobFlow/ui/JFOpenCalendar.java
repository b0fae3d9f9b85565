package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFCalendar;

import java.util.Calendar;
import java.util.Vector;

/**
 * Builds the screen that shows a stored calendar. The kind of screen follows from the calendar's
 * expression, as JFCalendarDefinition classifies it: a list of dates opens a JFAbsoluteCalendar,
 * a recurrence a JFRecurrenceCalendar and a merge of calendars a JFMergeCalendar. The screen is
 * built once, here, so every getCalendarPanel call returns the same one.
 */
public class JFOpenCalendar
{
    private JFCalendarScreen m_calendarPanel = null;

    /**
     * @param cal          the calendar to show
     * @param allCalendars every known calendar; the recurrence and merge screens list them
     * @param allowEdit    false makes the screen read-only
     */
    public JFOpenCalendar(JFCalendar cal, Vector allCalendars, boolean allowEdit)
    {
        int kind = new JFCalendarDefinition(cal.getExpression(),
            Calendar.getInstance().get(Calendar.YEAR)).getErrorCode();

        if (kind == 1)
        {
            m_calendarPanel = new JFAbsoluteCalendar(cal, allowEdit);
        }
        else if (kind >= 2 && kind <= 8)
        {
            // 2 daily, 3 and 7 weekly, 4, 5 and 8 monthly, 6 yearly
            m_calendarPanel = new JFRecurrenceCalendar(cal, allCalendars, allowEdit);
        }
        else if (kind == 9)
        {
            m_calendarPanel = new JFMergeCalendar(cal, allCalendars, allowEdit);
        }
        // -1: the expression cannot be parsed, so there is no screen for it
    }

    /**
     * Returns the screen for the calendar, or null if its expression cannot be shown.
     */
    public JFCalendarScreen getCalendarPanel()
    {
        return m_calendarPanel;
    }
}
