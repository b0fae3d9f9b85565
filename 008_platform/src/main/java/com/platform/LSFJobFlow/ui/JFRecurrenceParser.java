/*
 * Parses one recurrence expression and leaves its parts in static fields for the caller to read.
 * parse() chooses among three forms by looking at the first token: a merge of named elements, a
 * list of absolute dates, or a range followed by a period. It returns 3, 1 or 2 for these, 0 for a
 * lone kind-4 token and -1 at end of input. The rule methods append to range, name, step and day
 * and set option, so a caller runs init() and ReInit() before each parse and reads the getters
 * after it. All parser state is static, so only one instance may be constructed, and later inputs
 * go through ReInit().
 */
package com.platform.LSFJobFlow.ui;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * JavaCC Parser for Recurrences.
 */
public class JFRecurrenceParser implements JFRecurrenceParserConstants {

    /**
     * Every date string accepted by singleDate() in this parse, in input order; absolute() leaves
     * its dates here, and range() reads entries 0 and 1 as the bounds of the first range.
     */
    static Vector range = new Vector();
    /**
     * Trimmed images of named elements collected by element(), in the order each element finishes
     * parsing.
     */
    static Vector name = new Vector();
    /**
     * Begin date and optional end date of the latest range(); a non-empty list tells range() that
     * a later range must repeat the same bounds.
     */
    static Vector dates = new Vector();
    /**
     * Holds "1,*,N" from day(), week() or month(), or the comma-joined first tokens of each year()
     * entry.
     */
    static String step = "";
    static String day = "";
    /**
     * Set to a value from 1 to 7 by the period rules; main maps it to daily, weekly, monthly and
     * yearly output. init() does not reset it, so it keeps its old value after results other than
     * 2.
     */
    static int option;
    /**
     * Number used by the first monthWeekElement in this parse, or 0 before one is seen; every
     * later element must use the same number.
     */
    static int previous = 0; // indecate previous saved number
    static JFRecurrenceParser parser;

    /**
     * Clears the collected results before each parse, because the rule methods append to these
     * static fields and range() compares against any dates already present. The option field and
     * the token state are left as they are.
     */
    public void init() {
	name = new Vector();
	range = new Vector();
	dates = new Vector();
	step = "";
	day = "";
	previous = 0;
    }

    public String getStep() {
	return step;
    }

    public String getDay() {
	return day;
    }

    public Vector getDates() {
	return dates;
    }

    public Vector getName() {
	return name;
    }

    public Vector getRange() {
	return range;
    }

    public int getOption() {
	return option;
    }

    /**
     * Feeds each fixed sample expression through the single parser and prints the fields that each
     * result code fills.
     */
    public static void main(String args[]) throws ParseException {
	// sample expressions to parse
	String st[] = {
	    "RANGE(2001/1/1,2002/3/3):day(1,*,1)\n",
	    "RANGE(2002/1/1,2003/1/2):week(1,*,2):MON,TUE,WED\n",
	    "RANGE(2002/1/1):week(1,*,3):Aaa_bbt(-3)\n",
	    "RANGE(2001/10/15,2004/2/29):month(1,*,1):5, 10,15, 20,25,30\n",
	    "RANGE(2003/1/1):month(1,*,4):MON(-1),TUE(-1),WED(-1)\n",
	    "RANGE(2003/1/1,2004/11/2):month(1,*,25):de_bbt(2)\n",
	    "RANGE(2004/1/1):JAN:2 || RANGE(2004/1/1):JAN:3 || RANGE(2004/1/4):JAN:4 \n",
	    "2004/1/1,2005/1/2,2005/1/3,2007/1/4\n",
	    "Ac@jdoe || be@jdoe(2,3,4) && DEF@jdoe(1,8,3) \n",
	};
	try {
	    // A constructor needs a stream, so a throwaway stream creates the one static instance, and
	    // each sample is then supplied through ReInit.
	    ByteArrayInputStream in = new ByteArrayInputStream("dummy\n".getBytes());
	    parser = new JFRecurrenceParser(in);
	} catch (Exception e) {}

	for (int i=0; i<st.length; i++) {
	    System.out.print("Enter Expression: "+ st[i]);
	    try {
	        ByteArrayInputStream in = new ByteArrayInputStream(st[i].getBytes());
		// init runs before ReInit on every pass; without it names and days would carry over, and
		// range() would compare against the previous sample's dates.
		parser.init();
		parser.ReInit(in);
		switch (parse()) {
    		    // End of input ends the program; System.exit does not return, so control never
    		    // falls through into case 1.
    		    case -1: System.exit(0);
    		    case 1:
			Vector range = parser.getRange();
    		        System.out.println("absolute date");
			for (int j=0; j<range.size();j++)
			    System.out.println((String)range.elementAt(j));
    	    		break;	
    		    case 2: 
			// Options 2 and 3 come from day_of_week, 4 to 6 from day_of_month, 1 from a daily
			// period and 7 from year().
			if(option == 1){
			    System.out.println("daily panel");
			    System.out.println("step: "+parser.getStep());
			}else if(option == 2){
			    System.out.println("weekly panel");
			    System.out.println("step: "+parser.getStep());
			    System.out.println("day: "+parser.getDay());
			}else if(option == 3){
			    System.out.println("weekly panel");
			    System.out.println("step: "+parser.getStep());
			    System.out.println("day: "+parser.getDay());
			}else if(option == 4){
			    System.out.println("monthly panel");
			    System.out.println("step: "+parser.getStep());
			    System.out.println("day: "+parser.getDay());
			}else if(option == 5){
			    System.out.println("monthly panel");
			    System.out.println("step: "+parser.getStep());
			    System.out.println("day: "+parser.getDay());
			}else if(option == 6){
			    System.out.println("monthly panel");
			    System.out.println("step: "+parser.getStep());
			    System.out.println("day: "+parser.getDay());
			}else if(option == 7){
			    System.out.println("year panel");
			    System.out.println("step: "+parser.getStep());
			    System.out.println("day: "+parser.getDay());
			}
    		        break;
		    case 3: 
			Vector name = parser.getName();
    			System.out.println("merging date");
			for (int j=0; j<name.size();j++)
			    System.out.println((String)name.elementAt(j));
    		        break;
		}
		// Printed for every result; after an absolute or merge expression it is the empty list
		// left by init, because only range() fills it.
		Vector dates = parser.getDates();
		for (int j=0; j<dates.size();j++)
		    System.out.println("begin&End: "+(String)dates.elementAt(j));
	    } catch (ParseException x) {
  		System.out.println("Exiting.");
		throw x;
	    } catch (Exception x) {
 		System.out.println("Exiting in exception");
		x.printStackTrace();
	    }
	}
    }
    // method to verify calendar name
    public static final boolean isCalendarNameValid() throws ParseException {
	jj_consume_token(23);
	jj_consume_token(4);
	return true;
    }

  /**
   * Uses one token of lookahead to choose a rule, then requires a trailing kind-4 token. In the
   * default branch, recording jj_gen in jj_la1[0] adds this choice point's tokens to the error's
   * expected list. Consuming kind -1 always fails and throws that detailed exception.
   */
  static final public int parse() throws ParseException {
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 23:
    case 10:
    case 27:
      merge();
      jj_consume_token(4);
      return 3;
    case 19:
      absolute();
      jj_consume_token(4);
      return 1;
    case 13:
      recurrence();
      jj_consume_token(4);
      return 2;
    case 4:
      jj_consume_token(4);
      return 0;
    case 0:
      jj_consume_token(0);
      return -1;
    default:
      jj_la1[0] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  /**
   * Reads one date, then one more for each kind-11 token that follows; every date lands in range
   * through singleDate().
   */
  static final public void absolute() throws ParseException {
    singleDate();
    label_1:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 11:
        ;
        break;
      default:
        jj_la1[1] = jj_gen;
        break label_1;
      }
      jj_consume_token(11);
      singleDate();
    }
  }

  /**
   * The range is parsed before the period, so dates already holds the first bounds when a year
   * chain calls range() again.
   */
  static final public void recurrence() throws ParseException {
    range();
    jj_consume_token(26);
    period();
  }

  /**
   * Dispatches on the period keyword. week and month go on to read their day lists, which set
   * option themselves.
   */
  static final public void period() throws ParseException {
	  Object obj = null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 14:
      week();
      jj_consume_token(26);
      day_of_week();
      break;
    case 15:
      day();
		// Set after day() returns, so a failed daily step leaves option unchanged.
		option = 1;
      break;
    case 16:
      month();
      jj_consume_token(26);
      day_of_month();
      break;
    case 17:
      year();
      // Each extra yearly entry brings its own range, which range() forces to match the first
      // range's bounds.
      label_2:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 7:
          ;
          break;
        default:
          jj_la1[2] = jj_gen;
          break label_2;
        }
        jj_consume_token(7);
        range();
        jj_consume_token(26);
        year();
      }
      break;
    default:
      jj_la1[3] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  /**
   * Reads a start date and an optional end date between kind-27 and kind-28 tokens, and checks any
   * later range in the same parse against the first one.
   */
  static final public void range() throws ParseException {
  String s2=null, s1;
    jj_consume_token(13);
    jj_consume_token(27);
    s1 = singleDate();
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 11:
        jj_consume_token(11);
        s2 = singleDate();
      break;
    default:
      jj_la1[4] = jj_gen;
    }
    jj_consume_token(28);
	    // A non-empty dates list means an earlier range in this parse, since init emptied it. The
	    // fields are compared as numbers, so 2004/01/01 matches 2004/1/1.
	    if(dates.size() > 0){
	        StringTokenizer beginDateFields = new StringTokenizer(s1, "/" );
                StringTokenizer firstBeginDateFields= new StringTokenizer((String)range.elementAt(0), "/" );
	      	    int a = Integer.parseInt(beginDateFields.nextToken());
	      	    int b = Integer.parseInt(beginDateFields.nextToken());
	      	    int c = Integer.parseInt(beginDateFields.nextToken());
	      	    int d = Integer.parseInt(firstBeginDateFields.nextToken());
	      	    int e = Integer.parseInt(firstBeginDateFields.nextToken());
	      	    int f = Integer.parseInt(firstBeginDateFields.nextToken());
	        // Example: the first range starts 2004/1/1 and a later one starts 2004/1/4, so c is 4
	        // and f is 1, and the parse fails.
	        if(!(a == d && b == e && c == f)) throw new ParseException();
                if(s2 != null ){
	    		// A later end date is only allowed if the earlier range also had one; then range
	    		// entry 1 is the first range's end date.
	    		if(!(dates.size() == 2))
			    throw new ParseException();
	      	    StringTokenizer endDateFields = new StringTokenizer(s2, "/" );
                    StringTokenizer firstEndDateFields= new StringTokenizer((String)range.elementAt(1), "/" );
	      	    int g = Integer.parseInt(endDateFields.nextToken());
	      	    int h = Integer.parseInt(endDateFields.nextToken());
	      	    int k = Integer.parseInt(endDateFields.nextToken());
	      	    int l = Integer.parseInt(firstEndDateFields.nextToken());
	      	    int p = Integer.parseInt(firstEndDateFields.nextToken());
	      	    int q = Integer.parseInt(firstEndDateFields.nextToken());
	            if(!(g == l && h == p && k == q))  throw new ParseException();
                	}
		else if(s2 == null && dates.size() == 2)
		    throw new ParseException();
	    }

	      	// Replaced rather than appended, so dates only ever holds this range's one or two
	      	// bounds.
	      	dates = new Vector();
    		dates.add(s1);
                if(s2 != null)
    		  dates.add(s2);
        
  }

  /**
   * Reads a bracketed triple whose first number must equal 1 after parsing, so "01" is accepted.
   * The last number is kept as written but trimmed, so a step of 3 gives "1,*,3".
   */
  static final public void week() throws ParseException {
  Token t1, t2;
    jj_consume_token(14);
    jj_consume_token(27);
    t1 = jj_consume_token(19);
    jj_consume_token(11);
    jj_consume_token(12);
    jj_consume_token(11);
    t2 = jj_consume_token(19);
    jj_consume_token(28);
	    if (!(Integer.parseInt(t1.image.trim()) == 1))
		{if (true) throw new ParseException();}
		step = "1,*,"+t2.image.trim();
  }

  /**
   * Same step check and format as week(); the day list after it is handled by day_of_month().
   */
  static final public void month() throws ParseException {
  Token t1, t2;
    jj_consume_token(16);
    jj_consume_token(27);
    t1 = jj_consume_token(19);
    jj_consume_token(11);
    jj_consume_token(12);
    jj_consume_token(11);
    t2 = jj_consume_token(19);
    jj_consume_token(28);
	    if (!(Integer.parseInt(t1.image.trim()) == 1))
		{if (true) throw new ParseException();}
		step = "1,*,"+t2.image.trim();
  }

  /**
   * Each call adds one entry: the first token's image to step and the number to day. For entries
   * X1 with N1 and X2 with N2 this gives step "X1,X2" and day "N1,N2", because only the first
   * entry has no leading comma.
   */
  static final public void year() throws ParseException {
  Token t1, t2;
    t1 = jj_consume_token(17);
    jj_consume_token(26);
    t2 = jj_consume_token(19);
	option = 7;
	if(step.equals("")){
		step += t1.image.trim();
		day += t2.image.trim();
	} else {
		step += ","+t1.image.trim();
		day += ","+t2.image.trim();
	}
  }

  /**
   * Accepts three forms. A list of monthWeekElement gives option 5, a list of monthDateElement
   * gives option 4, and a single kind-23 token with a bracketed signed number gives option 6. In
   * the list forms, option is set only after every element has parsed.
   */
  static final public void day_of_month() throws ParseException {
	  Object obj =null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 18:
      monthWeekElement();
      label_3:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 11:
          ;
          break;
        default:
          jj_la1[6] = jj_gen;
          break label_3;
        }
        jj_consume_token(11);
        monthWeekElement();
      }
		option = 5;
      break;
    case 19:
      monthDateElement();
      label_4:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 11:
          ;
          break;
        default:
          jj_la1[5] = jj_gen;
          break label_4;
        }
        jj_consume_token(11);
        monthDateElement();
      }
		option = 4;
      break;
    case 23:
  Token t1;
  String s1;
    t1 = jj_consume_token(23);
    jj_consume_token(27);
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 23:
  	Token y = new Token();
      y = jj_consume_token(23);
	obj = y.image;
      break;
    case 19:
  	Token x = new Token();
      x = jj_consume_token(19);
	obj = x.image;
      break;
    default:
      jj_la1[7] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    jj_consume_token(28);
		s1 = t1.image;
		// The bracketed value must parse as an int, and a non-numeric image becomes a
		// ParseException. Only -3 to 4 without 0 is allowed, so 4 passes and -4 or 0 fail. day is
		// rebuilt from the parsed int, so an image X with 02 becomes "X(2)".
		int a = 0;
		try{
		    a = Integer.parseInt(obj.toString().trim());
		}catch(Exception e){
		    throw new ParseException();
		}
		a = Integer.parseInt(obj.toString().trim());
	    if (!(a != 0 && a > -4 && a < 5))
		{if (true) throw new ParseException();}
		day = s1+"("+a+")";
		option = 6;
      break;
    default:
      jj_la1[8] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  /**
   * Reads a kind-18 token and a bracketed number with the same -3 to 4 rule. Every element in the
   * parse must repeat the first number, so X(-1),Y(-1) passes and X(-1),Y(2) fails. day grows
   * space-separated, as "X -1,Y -1".
   */
  static final public void monthWeekElement() throws ParseException {
	  Object obj =null;
  String s1;
  Token t1;
    t1 = jj_consume_token(18);
    jj_consume_token(27);
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 23:
  	Token y = new Token();
      y = jj_consume_token(23);
	obj = y.image;
      break;
    case 19:
  	Token x = new Token();
      x = jj_consume_token(19);
	obj = x.image;
      break;
    default:
      jj_la1[9] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    jj_consume_token(28);
		s1 = t1.image;
		int a = 0;
		try{
		    a = Integer.parseInt(obj.toString().trim());
		}catch(Exception e){
		    throw new ParseException();
		}
		a = Integer.parseInt(obj.toString().trim());
	    if (!(a != 0 && a > -4 && a < 5))
		{if (true) throw new ParseException();}
	    // previous is reset only by init, so this check spans the whole parse.
	    if (!(a == previous || previous==0))
		{if (true) throw new ParseException();}
		previous = a;
		if(day.equals("")){
			day += s1+" "+a;
		} else {
			day += ","+s1+" "+a ;
		}
  }

  /**
   * Accepts only 1 to 31 and does not check the month's length. The trimmed image is kept as
   * written, so "05" stays "05" in day.
   */
  static final public void monthDateElement() throws ParseException {
  Token t1;
    t1 = jj_consume_token(19);
	    int a = Integer.parseInt(t1.image.trim());
	    if (!(a > 0 && a < 32))
		{if (true) throw new ParseException();}
		if(day.equals("")){
			day += t1.image.trim();
		} else {
			day += ","+t1.image.trim();
		}
  }

  /**
   * A list of weekElement gives option 2. A single kind-23 token with a signed number from -3 to
   * 4, excluding 0, gives option 3 and replaces day with image(number).
   */
  static final public void day_of_week() throws ParseException {
	  Object obj = null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 18:
      weekElement();
      label_5:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 11:
          ;
          break;
        default:
          jj_la1[10] = jj_gen;
          break label_5;
        }
        jj_consume_token(11);
        weekElement();
      }
		option = 2;
      break;
    case 23:
  Token t1;
  String s1;
    t1 = jj_consume_token(23);
    jj_consume_token(27);
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 23:
  	Token y = new Token();
      y = jj_consume_token(23);
	obj = y.image;
      break;
    case 19:
  	Token x = new Token();
      x = jj_consume_token(19);
	obj = x.image;
      break;
    default:
      jj_la1[11] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    jj_consume_token(28);
		s1 = t1.image;
		int a = 0;
		try{
		    a = Integer.parseInt(obj.toString().trim());
		}catch(Exception e){
		    throw new ParseException();
		}
		a = Integer.parseInt(obj.toString().trim());
	    if (!(a != 0 && a > -4 && a < 5))
		{if (true) throw new ParseException();}
		day = s1+"("+a+")";
		option = 3;
      break;
    default:
      jj_la1[12] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  /**
   * Appends the untrimmed token image, joining entries with commas.
   */
  static final public void weekElement() throws ParseException {
  Token t1;
    t1 = jj_consume_token(18); 
		if(day.equals("")){
			day += t1.image;
		} else {
			day += ","+t1.image;
		}
  }

  /**
   * Same rule as week(): the first number must be 1, and step becomes "1,*," followed by the
   * trimmed last number.
   */
  static final public void day() throws ParseException {
  Token t1, t2;
    jj_consume_token(15);
    jj_consume_token(27);
    t1 = jj_consume_token(19);
    jj_consume_token(11);
    jj_consume_token(12);
    jj_consume_token(11);
    t2 = jj_consume_token(19);
    jj_consume_token(28);
	    if (!(Integer.parseInt(t1.image.trim()) == 1))
		{if (true) throw new ParseException();}
		step = "1,*,"+t2.image.trim() +"";
  }

  /**
   * Reads year, month and day separated by kind-29 tokens. Month must be 1 to 12 and day 1 to 31
   * before the calendar check. The trimmed string is added to range before it is returned, even if
   * the caller later rejects it.
   */
  static final public String singleDate() throws ParseException {
  String s1;
  Token t1, t2, t3;
    t1 = jj_consume_token(19);
    jj_consume_token(29);
    t2 = jj_consume_token(19);
    jj_consume_token(29);
    t3 = jj_consume_token(19);
        if (!(Integer.parseInt(t2.image.trim()) > 0 && Integer.parseInt(t2.image.trim()) < 13))
	   {if (true) throw new ParseException();}
        if (!(Integer.parseInt(t3.image.trim()) > 0 && Integer.parseInt(t3.image.trim()) < 32))
	   {if (true) throw new ParseException();}
        Calendar cal = Calendar.getInstance();
	        // Setting the day to 1 before the year and month keeps today's day from rolling the
	        // month over, for example from the 31st into a short month, before the maximum is
	        // read.
	        cal.set(Calendar.DAY_OF_MONTH, 1);
	        cal.set(Calendar.YEAR, Integer.parseInt(t1.image.trim()));
	        cal.set(Calendar.MONTH, Integer.parseInt(t2.image.trim())-1);
	        // getActualMaximum gives the real month length, with Calendar months counted from 0,
	        // so 2004/2/29 passes and 2003/2/29 fails.
	        if (!(Integer.parseInt(t3.image.trim()) <= cal.getActualMaximum(Calendar.DAY_OF_MONTH)))
	            {if (true) throw new ParseException();}
	        cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(t3.image.trim()));
		s1 = t1.image.trim()+"/"+t2.image.trim()+"/"+t3.image.trim();
		range.add(s1);
	    return s1;
  }

  /**
   * Reads one or more unary items joined by kind-7 tokens; their names pile up in name in parse
   * order.
   */
  static final public void merge() throws ParseException {
    unary();
    label_6:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 7:
        ;
        break;
      default:
        jj_la1[13] = jj_gen;
        break label_6;
      }
      jj_consume_token(7);
      unary();
    }
  }

  /**
   * An optional kind-10 token may come before an element; it is consumed but not recorded, so name
   * cannot tell prefixed names from others.
   */
  static final public void unary() throws ParseException {
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 23:
    case 27:
      element();
      break;
    case 10:
      jj_consume_token(10);
      element();
      break;
    default:
      jj_la1[14] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  /**
   * Either a kind-23 token with optional increments, whose trimmed image goes into name, or a
   * bracketed nested merge parsed by recursion, whose names are added before the outer list
   * continues.
   */
  static final public void element() throws ParseException {
  Token t1;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 23:
      t1 = jj_consume_token(23);
      increment();
		if (t1.kind == 23)
		    name.add(t1.image.trim());
      break;
    case 27:
      jj_consume_token(27);
      merge();
      jj_consume_token(28);
      increment();
      break;
    default:
      jj_la1[15] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  /**
   * Reads zero or more bracketed triples whose middle item is kind 12 or kind 19. Their values are
   * consumed but never stored, so no getter exposes them.
   */
  static final public void increment() throws ParseException {
    label_7:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 27:
        ;
        break;
      default:
        jj_la1[16] = jj_gen;
        break label_7;
      }
      jj_consume_token(27);
      jj_consume_token(19);
      jj_consume_token(11);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 12:
        jj_consume_token(12);
        break;
      case 19:
        jj_consume_token(19);
        break;
      default:
        jj_la1[17] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      jj_consume_token(11);
      jj_consume_token(19);
      jj_consume_token(28);
    }
  }

  /**
   * Because the parser state is static, a second construction throws Error. Setting jj_la1 to -1
   * keeps every entry from matching jj_gen 0 in error reports.
   */
  public JFRecurrenceParser(InputStream stream) {
	 if (jj_initialized_once) {
	   System.out.println("ERROR: Second call to constructor of static parser.  You must");
	   System.out.println("       either use ReInit() or set the JavaCC option STATIC to false");
	   System.out.println("       during parser generation.");
	   throw new Error();
	 }
	 jj_initialized_once = true;
	jj_input_stream = new SimpleCharStream(stream, 1, 1);
	token_source = new JFRecurrenceParserTokenManager(jj_input_stream);
    token = new Token();
	jj_ntk = -1;
	jj_gen = 0;
	for (int i = 0; i < 18; i++) jj_la1[i] = -1;
  }

  /**
   * Resets the token chain and lookahead for a new stream; the collected results are cleared only
   * by init().
   */
  static public void ReInit(InputStream stream) {
	jj_input_stream.ReInit(stream, 1, 1);
	JFRecurrenceParserTokenManager.ReInit(jj_input_stream);
    token = new Token();
	jj_ntk = -1;
	jj_gen = 0;
	for (int i = 0; i < 18; i++) jj_la1[i] = -1;
  }

  public JFRecurrenceParser(Reader stream) {
	 if (jj_initialized_once) {
	   System.out.println("ERROR: Second call to constructor of static parser.  You must");
	   System.out.println("       either use ReInit() or set the JavaCC option STATIC to false");
	   System.out.println("       during parser generation.");
	   throw new Error();
	 }
	 jj_initialized_once = true;
	jj_input_stream = new SimpleCharStream(stream, 1, 1);
	token_source = new JFRecurrenceParserTokenManager(jj_input_stream);
    token = new Token();
	jj_ntk = -1;
	jj_gen = 0;
	for (int i = 0; i < 18; i++) jj_la1[i] = -1;
  }

  static public void ReInit(Reader stream) {
	jj_input_stream.ReInit(stream, 1, 1);
	JFRecurrenceParserTokenManager.ReInit(jj_input_stream);
    token = new Token();
	jj_ntk = -1;
	jj_gen = 0;
	for (int i = 0; i < 18; i++) jj_la1[i] = -1;
  }

  public JFRecurrenceParser(JFRecurrenceParserTokenManager tm) {
	 if (jj_initialized_once) {
	   System.out.println("ERROR: Second call to constructor of static parser.  You must");
	   System.out.println("       either use ReInit() or set the JavaCC option STATIC to false");
	   System.out.println("       during parser generation.");
	   throw new Error();
	 }
	 jj_initialized_once = true;
	token_source = tm;
    token = new Token();
	jj_ntk = -1;
	jj_gen = 0;
	for (int i = 0; i < 18; i++) jj_la1[i] = -1;
  }

  /**
   * Replaces the token source and resets the token chain and lookahead in the same way as the
   * static ReInit methods.
   */
  public void ReInit(JFRecurrenceParserTokenManager tm) {
	token_source = tm;
    token = new Token();
	jj_ntk = -1;
	jj_gen = 0;
	for (int i = 0; i < 18; i++) jj_la1[i] = -1;
  }

  /**
   * Moves to the next token, fetching it when lookahead has not already done so. On a match it
   * bumps jj_gen and returns the token. On a mismatch it restores the current token and reports
   * the wanted kind through generateParseException.
   */
  static final private Token jj_consume_token(int kind) throws ParseException {
    Token oldToken;
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = JFRecurrenceParserTokenManager.getNextToken();
    jj_ntk = -1;
    if (token.kind == kind) {
      jj_gen++;
      return token;
    }
    token = oldToken;
    jj_kind = kind;
    throw generateParseException();
  }

  /**
   * Advances one token with no kind check and bumps jj_gen.
   */
  static final public Token getNextToken() {
    if (token.next != null) token = token.next;
    else token = token.next = JFRecurrenceParserTokenManager.getNextToken();
    jj_ntk = -1;
    jj_gen++;
    return token;
  }

  /**
   * Looks index tokens ahead without moving token, fetching and linking any missing tokens; index
   * 0 returns the current token.
   */
  static final public Token getToken(int index) {
    Token t = token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = JFRecurrenceParserTokenManager.getNextToken();
    }
    return t;
  }

  /**
   * Caches the next token's kind in jj_ntk. Callers treat -1 as "not cached", and each consume
   * resets it to -1.
   */
  static final private int jj_ntk() {
    if ((jj_nt=token.next) == null)
      return (jj_ntk = (token.next=JFRecurrenceParserTokenManager.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }

  static private Vector jj_expentries = new Vector();
  static private int[] jj_expentry;
  static private int jj_kind = -1;
  static private boolean jj_initialized_once = false;
  static public JFRecurrenceParserTokenManager token_source;
  static SimpleCharStream jj_input_stream;
  static public Token token, jj_nt;
  static private int jj_ntk;
  static private int jj_gen;
  /**
   * For each of the 18 choice points, the jj_gen value when that choice last failed to match.
   */
  static final private int[] jj_la1 = new int[18];
  /**
   * Expected-token bit mask for each choice point, indexed like jj_la1.
   */
  static final private int[] jj_la1_0 = {0x8882411,0x800,0x80,0x3c000,0x800,0x800,0x800,0x880000,0x8c0000,0x880000,0x800,0x880000,0x840000,0x80,0x8800400,0x8800000,0x8000000,0x81000,};
  /**
   * Builds the expected set from the kind a failed consume wanted plus the mask bits of each
   * choice point whose jj_la1 equals the current jj_gen, which means it failed at the current
   * token. Each kind becomes a one-token sequence for the ParseException.
   */
  static final public ParseException generateParseException() {
    jj_expentries.removeAllElements();
    boolean[] la1tokens = new boolean[30];
    for (int i = 0; i < 30; i++) {
      la1tokens[i] = false;
    }
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    for (int i = 0; i < 18; i++) {
      if (jj_la1[i] == jj_gen) {
        for (int j = 0; j < 32; j++) {
          if ((jj_la1_0[i] & (1<<j)) != 0) {
            la1tokens[j] = true;
          }
        }
      }
    }
    for (int i = 0; i < 30; i++) {
      if (la1tokens[i]) {
        jj_expentry = new int[1];
        jj_expentry[0] = i;
        jj_expentries.addElement(jj_expentry);
      }
    }
    int[][] exptokseq = new int[jj_expentries.size()][];
    for (int i = 0; i < jj_expentries.size(); i++) {
      exptokseq[i] = (int[])jj_expentries.elementAt(i);
    }
    return new ParseException(token, exptokseq, tokenImage);
  }

  /**
   * Tracing is not supported, so enable_tracing and disable_tracing do nothing.
   */
  static final public void enable_tracing() {
  }

  static final public void disable_tracing() {
  }

  }
