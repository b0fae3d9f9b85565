/*
 * Turns a recurrence expression into a step period, day entries and a begin/end date range, and
 * records a numeric result code in errorCode. The constructor runs the whole parse:
 * parsingOneExpression clears the output vectors, then isCalendarExpressionValid screens the text,
 * hands it to the shared recurrence parser, reads the dates into range, and sends the step and day
 * strings to the process method for the parsed option. Every process method writes into
 * periodField and dayField. Their layout depends on the option, so the getters are meaningful only
 * together with the returned code.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFUser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

public class JFCalendarDefinition {
    private static final String[] weekdayStr = JFMessage.DAY_OF_WEEK;
    private static final String[] monthStr = JFMessage.MONTHABBV;
    private static final String[] weeklyStr = JFMessage.ORDER;
    private static final int[] translate = {1, 2, 3, 4, -2, -1, 0};
    private static final String[] translateInExpression = {"1", "2", "3", "4", "-3", "-2", "-1"};
    private static final String[] keyWords = {"RANGE", "month", "week", "day"};
    private static final String[] punc = {"(", ")", ",", "*", "/", ":", "|"};
    private static final int OPENBRACKET = 0;
    private static final int CLOSEBRACKET = 1;
    private static final int COMMA = 2;
    private static final int STAR = 3;
    private static final int SLASH = 4;
    private static final int COLON = 5;
    private static final int STRAIGHT = 6;
    private static final int RANGE = 0;
    private static final int MONTH = 1;
    private static final int WEEK = 2;
    private static final int DAY = 3;
    private static final int SUNDAY = 0;
    private static final int MONDAY = 1;
    private static final int TUESDAY = 2;
    private static final int WEDNESDAY = 3;
    private static final int THURSDAY= 4;
    private static final int FRIDAY = 5;
    private static final int SATURDAY= 6;
    /**
     * These three belong to each instance and hold the result of that instance's most recent
     * parse.
     */
    private String expression;
    private String day = null;
    private String step = null;
    private Calendar beginDate;
    private Calendar endDate;
    /**
     * Set in the constructor to Sunday of week 52 of the year before and Saturday of week 1 of the
     * year after; a copy of endOfYear becomes endDate when the range has no end.
     */
    private Calendar startOfYear;
    private Calendar endOfYear;
    private Vector listOfDates;
    /**
     * Filled by the process methods: periodField gets the step period, or the raw step for yearly
     * lists, and dayField gets day entries whose layout depends on the option.
     */
    private Vector periodField;
    private Vector dayField;
    //begin and end date of the range; the end is null when no end date is given
    private Vector range;
    private int year;
    /**
     * -1 for rejected text or any exception, 1 and 9 for parser results 1 and 3, and 2 to 8 for
     * the parsed options.
     */
    private int errorCode;
    private InputStream stream;
    
    public JFCalendarDefinition (String expression, int year) {
	this.expression = expression;
	stream = new ByteArrayInputStream(expression.getBytes());
	listOfDates = new Vector();
	beginDate = Calendar.getInstance();
	endDate = Calendar.getInstance();
	periodField = new Vector();
	dayField = new Vector();
	range = new Vector();
	this.year = year;
	startOfYear = Calendar.getInstance();
	endOfYear = Calendar.getInstance();
	// DAY_OF_WEEK 1 is Sunday and 7 is Saturday in java.util.Calendar.
	startOfYear.set(Calendar.YEAR, year - 1);
	startOfYear.set(Calendar.WEEK_OF_YEAR, 52);
	startOfYear.set(Calendar.DAY_OF_WEEK, 1);
	endOfYear.set(Calendar.YEAR, year + 1);
	endOfYear.set(Calendar.WEEK_OF_YEAR, 1);
	endOfYear.set(Calendar.DAY_OF_WEEK, 7);
	
	// Parsing happens here, so the getters hold results as soon as the object is built.
	errorCode = parsingOneExpression(expression);
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Each getter returns the internal Vector itself, so changes a caller makes show up in this
     * object.
     */
    public Vector getListOfDates() {
	return listOfDates;
    }

    public Vector getPeriodField() {
	return periodField;
    }

    public Vector getDayField() {
	return dayField;
    }
    
    public Vector getRange() {
	return range;
    }
    
    public String getStep() {
	return step;
    }
	
    public String getDay() {
	return day;
    }

    private int isCalendarExpressionValid(String calendarExpression) {
        try {
				// Any failure in the screening or parsing below, including an unmatched option,
				// ends in -1.
				String s = JFUser.formatString(calendarExpression);

            // return -1 if the expression contains quotes or backslashes
				for (int i = 0; i < s.length(); i++) {
				    if (s.charAt(i) == '\"' || s.charAt(i) == '\\') {
						return -1;
                    }
                }
                // start parsing...
                s = s.substring(1, s.length()-1) + "\n";
				
                Vector options = new Vector();
                InputStream stream = new ByteArrayInputStream(s.getBytes());
                // The parser is reached only through static members, so its state is shared by all
                // instances; it is initialised and given this input before parse, and its results
                // are read right after.
                JFParser.recurrenceParser.init();
                JFRecurrenceParser.ReInit(stream);
                int rv = JFRecurrenceParser.parse();
                // The result codes come from the parser result and the option: options 1 to 7 give
                // 2, 3, 7, 4, 5, 8 and 6.
                switch (rv) {
                  case -1:
                      return -1;
                  case 1:
                      return 1;
                  case 2:
				      // parse into start and ending date
                      Vector tmp = JFParser.recurrenceParser.getDates();
                      // One date means an open-ended range.
                      if (tmp.size() == 1) {
                          getBeginEndDate((String) tmp.elementAt(0), null);
                      } else {
                          getBeginEndDate((String) tmp.elementAt(0), (String) tmp.elementAt(1));
                      }
                      //parse into days, month, weeks and years.
                      if (JFParser.recurrenceParser.getOption() == 1) {
                          step = JFParser.recurrenceParser.getStep();
                          processDailyList(this.step);                        
                          return 2;
                      } else if (JFParser.recurrenceParser.getOption() == 2) {
                          step = JFParser.recurrenceParser.getStep();
                          day = JFParser.recurrenceParser.getDay();
                          processWeeklyList(step, day);
                          return 3;
                      } else if (JFParser.recurrenceParser.getOption() == 3) {
                          step = JFParser.recurrenceParser.getStep();
                          day = JFParser.recurrenceParser.getDay();
                          // The token is discarded; the call throws only when day has no token
                          // other than "(", and the catch turns that into -1.
                          new StringTokenizer(this.day, "(").nextToken();
                          processWeeklyList2(step, day);
                          return 7;
                      } else if (JFParser.recurrenceParser.getOption() == 4) {
                          step = JFParser.recurrenceParser.getStep();
                          day = JFParser.recurrenceParser.getDay();
                          processMonthlyList1(step, day);
                          return 4;
                      } else if (JFParser.recurrenceParser.getOption() == 5) {
                          step = JFParser.recurrenceParser.getStep();
                          day = JFParser.recurrenceParser.getDay();
                          processMonthlyList2(step, day);
                          return 5;
                      } else if (JFParser.recurrenceParser.getOption() == 6) {
                          step = JFParser.recurrenceParser.getStep();
                          day = JFParser.recurrenceParser.getDay();
                          new StringTokenizer(this.day, "(").nextToken();
                          processMonthlyList3(step, day);
                          return 8;
                      } else if (JFParser.recurrenceParser.getOption() == 7) {
                          step = JFParser.recurrenceParser.getStep();
                          day = JFParser.recurrenceParser.getDay();
                          
                          // Step and day tokens are paired by index; if day has fewer comma tokens
                          // than step, nextToken throws and the result is -1.
                          StringTokenizer stepT = new StringTokenizer(step, ",");
                          StringTokenizer dayT = new StringTokenizer(day, ",");
                          int count = stepT.countTokens();
                          
                          for (int i=0; i < count; i++) {
                              processYearlyList(stepT.nextToken(), dayT.nextToken());
                          }
                          
                          return 6;
                      }
                      break;
                  case 3:
                      return 9;
                  default:
                      break;
                }   
        } catch (ParseException e) {
            Debug.printStackTrace(e);
            return -1;
        } catch (Exception e) {
            Debug.printStackTrace(e);
            return -1;
        }
        return -1;
    }
    
    /**
     * Clears only the three output vectors; step, day and the begin and end dates keep values from
     * any earlier parse until they are set again.
     */
    public int parsingOneExpression(String Expression) {
	periodField = new Vector();
	dayField = new Vector();
	range = new Vector();       
	return isCalendarExpressionValid(Expression);
    }
    
    //return true if c1 <= c2
    public static boolean compareCalendar(Calendar c1, Calendar c2) {
	if (c1.get(Calendar.YEAR) < c2.get(Calendar.YEAR)) {
		return true;
	} else if (c1.get(Calendar.YEAR) > c2.get(Calendar.YEAR)) {
		return false;
	} else if (c1.get(Calendar.MONTH) < c2.get(Calendar.MONTH)) {
		return true;
	} else if (c1.get(Calendar.MONTH) > c2.get(Calendar.MONTH)) {
		return false;
	} else if (c1.get(Calendar.DATE) <= c2.get(Calendar.DATE)) {
		return true;
	} else {
	    return false;  
	}
    }
    
    /**
     * Dates are "yyyy/mm/dd"; the month has 1 subtracted because Calendar months start at 0, so
     * "2001/10/15" sets MONTH 9. The range holds the beginDate and endDate objects themselves, not
     * copies. A missing or non-numeric field is rethrown as a bare Exception.
     */
    private void getBeginEndDate(String begin, String end) throws Exception {
	try {	
	    StringTokenizer st = new StringTokenizer(begin, "/");
	    
	    beginDate.set(Calendar.YEAR, Integer.parseInt(st.nextToken()));
	    beginDate.set(Calendar.MONTH, Integer.parseInt(st.nextToken())-1);
	    beginDate.set(Calendar.DATE, Integer.parseInt(st.nextToken()));
		
	    range.add(beginDate);
		
	    if (end!=null) {
		st = new StringTokenizer(end, "/");
			
		endDate.set(Calendar.YEAR, Integer.parseInt(st.nextToken()));
		endDate.set(Calendar.MONTH, Integer.parseInt(st.nextToken())-1);
		endDate.set(Calendar.DATE, Integer.parseInt(st.nextToken()));
			
		range.add(endDate);
		
	    }
	    else {
		endDate = (Calendar)endOfYear.clone();
		range.add(null);
	    }
	} catch(Exception e) {
	    throw new Exception();
	}
    }
    
    private void processRandomList() throws Exception {
	
    }
	
    private void processAbsoluteList(String input) throws Exception {
	
    }
	
    /**
     * Records the step and day tokens unchanged, one pair per call.
     */
    private void processYearlyList(String p, String d) throws Exception {
	try {	
	    Calendar c1 = Calendar.getInstance();
	    Calendar c2 = Calendar.getInstance();
	    Calendar cal = (Calendar)beginDate.clone();
	    
	    int period = 0;
	    int dayOfWeek = 0;
	    int dayOfMonth = 0;
	    
	    periodField.add(p);
	    dayField.add(d);
	} catch(Exception e) {
	    throw new Exception();
	}
    }
	
    /**
     * The period is the third comma token of the step, so "1,*,1" gives 1; fewer than three tokens
     * or a non-number throws. Each day entry is two words: when the first equals weekdayStr[j],
     * the second word and then j are added. An entry "W 2" with W equal to weekdayStr[3] adds "2"
     * and then "3". An unmatched weekday adds nothing.
     */
    private void processMonthlyList2(String p, String d) throws Exception {	
	try {	
	    Calendar c1 = Calendar.getInstance();
	    Calendar c2 = Calendar.getInstance();
	    
	    StringTokenizer stepT = new StringTokenizer(p, ",");
	    int period = 0;
	    stepT.nextToken();
	    stepT.nextToken();
	    period = Integer.parseInt(stepT.nextToken());
	    periodField.add(String.valueOf(period));
			
	    StringTokenizer dayT = new StringTokenizer(d, ",");
	    int count = dayT.countTokens();
	    String temp = "";
	    String temp2 = "";
	    
	    for (int i=0; i < count; i++) {
		StringTokenizer st = new StringTokenizer(dayT.nextToken());
		temp = st.nextToken().trim();
		temp2 = st.nextToken().trim();
		for (int j=0; j < 7; j++) {
		    if (weekdayStr[j].equals(temp)) {
				dayField.add(temp2);
				dayField.add(String.valueOf(j));
		    }
		}
	    }
	} catch(Exception e) {
	    throw new Exception();
	}
    }

    /**
     * Day numbers are stored zero-based and only in the range 1 to 31, so "5,10" adds "4" and "9",
     * while 0 or 32 adds nothing. A non-numeric entry throws.
     */
    private void processMonthlyList1(String p, String d) throws Exception {	
	try {	
	    Calendar c1 = Calendar.getInstance();
	    Calendar c2 = Calendar.getInstance();
	    
	    StringTokenizer stepT = new StringTokenizer(p, ",");
	    int period = 0;
	    stepT.nextToken();
	    stepT.nextToken();
	    period = Integer.parseInt(stepT.nextToken());
	    periodField.add(String.valueOf(period));
			
	    StringTokenizer dayT = new StringTokenizer(d, ",");
	    int count = dayT.countTokens();
	    String temp = "";
	    
	    for (int i=0; i < count; i++) {
		temp = dayT.nextToken().trim();
		for (int j=0; j < 31; j++) {
		    if (j == Integer.parseInt(temp) - 1) {
				dayField.add(String.valueOf(j));
		    }
		}
	    }
	} catch(Exception e) {
	    throw new Exception();
	}
    }
  
    /**
     * With ")" turned into a space, "a(b)" splits on "(" into "a" and "b", which are added in that
     * order; text without "(" has no second token and throws.
     */
    private void processMonthlyList3(String p, String d) throws Exception {
	try {	
	    
	    StringTokenizer stepT = new StringTokenizer(p, ",");
	    
	    int period = 0;
	    stepT.nextToken();
	    stepT.nextToken();
	    period = Integer.parseInt(stepT.nextToken());
	    periodField.add(String.valueOf(period));
	    
	    d = d.replace(')', ' ');
	    StringTokenizer dayT = new StringTokenizer(d, "(");
	    
	    String temp = dayT.nextToken().trim();
	    dayField.add(temp);
	    temp = dayT.nextToken().trim();
	    dayField.add(temp);
	} catch(Exception e) {
	    throw new Exception();
	}
    }
	
    /**
     * Same layout as processMonthlyList3: two dayField entries split around the "(".
     */
    private void processWeeklyList2(String p, String d) throws Exception {
	try {	
	    
	    StringTokenizer stepT = new StringTokenizer(p, ",");
	    
	    int period = 0;
	    stepT.nextToken();
	    stepT.nextToken();
	    period = Integer.parseInt(stepT.nextToken());
	    periodField.add(String.valueOf(period));
	    
	    d = d.replace(')', ' ');
	    StringTokenizer dayT = new StringTokenizer(d, "(");
			
	    String temp = dayT.nextToken().trim();
	    dayField.add(temp);
	    temp = dayT.nextToken().trim();
	    dayField.add(temp);
	} catch(Exception e) {
	    throw new Exception();
	}
    }
	
    /**
     * Each weekday name becomes its index in weekdayStr, 0 to 6; names that match nothing are
     * skipped.
     */
    private void processWeeklyList(String p, String d) throws Exception {	
	try {	
	    Calendar c1 = Calendar.getInstance();
	    Calendar c2 = Calendar.getInstance();
	    
	    StringTokenizer stepT = new StringTokenizer(p, ",");
	    int period = 0;
	    stepT.nextToken();
	    stepT.nextToken();
	    period = Integer.parseInt(stepT.nextToken());
	    periodField.add(String.valueOf(period));
			
	    StringTokenizer dayT = new StringTokenizer(d, ",");
	    int count = dayT.countTokens();
	    String temp = "";
	    
	    for (int i=0; i < count; i++) {
		temp = dayT.nextToken().trim();
		for (int j=0; j < 7; j++) {
		    if (weekdayStr[j].equals(temp)) {
				dayField.add(String.valueOf(j));
		    }
		}
	    }
	} catch(Exception e) {
	    throw new Exception();
	}
    }
  
  	/**
  	 * Daily lists record only the period, the third comma token of the step.
  	 */
  	private void processDailyList(String p) throws Exception
    {
	try {	        
	    Calendar c2 = Calendar.getInstance();
	    int period;
	    int offset = 0;
          
	    StringTokenizer st = new StringTokenizer(p, ",");
          
	    st.nextToken();
	    st.nextToken();
	    period = Integer.parseInt(st.nextToken());
	    periodField.add(String.valueOf(period));
	} catch(Exception e) {
	    throw new Exception();
	}
    }
    
    public static void main(String[] args) {
	// Sample of the expression form: a RANGE of two yyyy/mm/dd dates, a month step whose third
	// field is the period, and a list of days.
	String input = "RANGE(2001/10/15,2002/10/15):month(1,*,1):5,10,15,20,25,30";
    }

}
