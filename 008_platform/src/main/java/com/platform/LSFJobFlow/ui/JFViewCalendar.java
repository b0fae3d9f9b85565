/*
 * Displays a calendar definition by highlighting the dates it selects in the year being shown.
 * Those dates come from JFCalendarManager.getOccurrences for the stored expression and that year.
 * They are recomputed whenever the shown date moves to another year.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFCalendar;
import com.platform.LSFJobFlow.api.JFCalendarManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;

public class JFViewCalendar extends JFDateCalendar
{
    private JFCalendarManager m_calMgr;
    private String m_expression = "";

    /** Creates new JFViewCalendar */
    public JFViewCalendar(JFCalendar calendar, JFCalendarManager calMgr)
    {
        super(calendar, false);
        if (calendar.getExpression() != null)
        {
            m_expression = calendar.getExpression();
        }
        m_calMgr = calMgr;
        refresh(calendar);
    }
  
    protected void setSelectedDates(String expression)
    {
        // Stored before the lookup, so getExpression() returns the new expression even if the
        // lookup fails.
        m_expression = expression;
        Vector selectDates = new Vector();
        // Without a manager, the selection is cleared to an empty list.
        if (m_calMgr == null)
        {
            setSelectedDates(selectDates);
            return;
        }
        try
        {
            JFCalendar cal = new JFCalendar(getCalendarDef().getName(), expression, this.getOwner(), "");
            int year = getShowDate().get(Calendar.YEAR);
            selectDates.addAll(Arrays.asList(m_calMgr.getOccurrences(cal,
                   getShowDate().get(Calendar.YEAR))));
        }
        catch(Exception e)
        {
            // On failure, the list stays empty, so no dates are highlighted.
            Debug.printStackTrace(e);
            e.printStackTrace();
        }
        setSelectedDates(selectDates);
    }
  
    protected String getExpression()
    {
        return m_expression;
    }
    
    protected void dateChanged(Calendar oldDate, Calendar newDate)
    {
        // Moving within the same year keeps the current occurrences; a year change recomputes
        // them.
        if (oldDate.get(Calendar.YEAR) != newDate.get(Calendar.YEAR))
            setSelectedDates(this.getExpression());
    }
}
