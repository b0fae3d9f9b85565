package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFCalendar;

import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The calendar that allows the user to select specific dates.
 *
 */
public class JFAbsoluteCalendar extends JFDateCalendar {
    /**
     * Constructor.
     *
     * @param calendarDef The JobFlow calendar definition.
     * @param readOnly This flag says if this date calendar panel should 
     *                 be read only.
     */
    public JFAbsoluteCalendar(JFCalendar calendarDef, boolean readOnly) {
        super(calendarDef, readOnly);
    }
    
    /**
     * This will set the dates that are selected by the user, at the
     * start of the component.
     *
     * <p>
     * <b>Note :</b>
     * The expression contain the dates selected by the user. 
     * The expression has the following format :
     * <PRE><U><CODE>(date,date,..)</CODE></U></PRE>
     * <p>
     * The dates will be separated by a comma. Each date has the
     * following format :
     * <p>
     * <U><CODE>YYYY/MM/DD</CODE></U>
     * </p>
     *
     * @param expression The expression containing the selection.
     */
    protected void setSelectedDates(String expression) {
                
        // get the dates 
        Vector dateVect = new Vector();
        
        // if empty string, just return it now
        if (expression.equals("")) {
            // An empty expression clears the selection.
            setSelectedDates(dateVect);
            return;
        }
        
        // else get the dates 
        StringTokenizer st = new StringTokenizer(expression.substring(1, expression.length() - 1), ",");
        // The expression's first and last characters (the parentheses) are dropped before
        // splitting on commas; for example, "(2024/1/5,2024/12/31)" yields the two tokens
        // "2024/1/5" and "2024/12/31".
        while (st.hasMoreTokens()) {
            // get the dates in format YYYY/MM/DD
            String dt = st.nextToken();
            // A malformed date is logged and skipped, and the remaining dates are still selected.
            try {
                Calendar attr = getDateFromString(dt);
                dateVect.add(attr);
            } catch (Exception e) {
                Debug.printStackTrace(e);
            }
        }
        // set this now 
        setSelectedDates(dateVect);
        return;
    }
    
    /**
     * This will return the expression of the user selection.
     *
     * <p>
     * <b>Note :</b>
     * The expression contain the user selection. The expression
     * has the following format :
     * <PRE><U><CODE>(date,date,..)</CODE></U></PRE>
     * <p>
     * The dates will be separated by a comma. Each date has the
     * following format :
     * <p>
     * YYYY/MM/DD
     * </p>
     *
     * @return The expression of the user selection.
     */
    protected String getExpression() {
        
        // check if there is anything to display
        if (getSelectedDates().size() == 0) {
            // An empty selection gives "", which setSelectedDates reads back as no dates.
            return "";
        }
        
        Calendar.getInstance();
        
        StringBuffer expression = new StringBuffer();
        expression.append("(");
        for (int i = 0; i < getSelectedDates().size(); i++) {
            Calendar selectedDate = (Calendar)getSelectedDates().get(i);
            int year = selectedDate.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so 1 is added. Fields are not zero-padded: 5 January
            // 2024 gives "2024/1/5", which getDateFromString reads back.
            int month = selectedDate.get(Calendar.MONTH) + 1;
            int day = selectedDate.get(Calendar.DAY_OF_MONTH);
            
            // Commas go only between dates, never after the last one.
            if (i == 0) {
                expression.append(year + "/" + month + "/" + day);
            } else {
                expression.append("," + year + "/" + month + "/" + day);                    
            }
        }
        expression.append(")");
        
        // return this string
        return expression.toString();
    }   
    
    /**
     * Converts a string representation of the date to the calendar.
     * This is used by SetSelectedDates().
     *
     * <p>
     * <b>Note :</b>
     * The date (calendar) should have the format YYYY/MM/DD
     * </b>
     *
     * @param calStr The string representation of the date. This should
     *               have the format YYYY/MM/DD
     * @return The equivalent calendar representation.     
     * @exception Exception Thrown in the case of any wrong value.  
     */
    private Calendar getDateFromString(String calStr) throws Exception {
        
        // A missing part throws NoSuchElementException and a non-number throws
        // NumberFormatException; both reach the caller.
        StringTokenizer st = new StringTokenizer(calStr, "/");
        
        // get the year
        String yearStr = st.nextToken();
        int year = Integer.parseInt(yearStr);
        
        String monthStr = st.nextToken();
        // Converts the month to Calendar's zero-based value, so "12" becomes 11.
        int month = Integer.parseInt(monthStr) - 1;
        
        String dateStr = st.nextToken();
        int date = Integer.parseInt(dateStr);
        
        // set this now 
        Calendar calDate = Calendar.getInstance();        
        // Only the date fields are replaced, so the time of day and time zone come from the
        // current instant. A lenient default calendar rolls an out-of-range day over, so 2024/2/30
        // becomes 1 March 2024.
        calDate.set(Calendar.YEAR, year);        
        calDate.set(Calendar.MONTH, month);        
        calDate.set(Calendar.DAY_OF_MONTH, date);       
        
        // return this 
        return calDate;
    }    
}
