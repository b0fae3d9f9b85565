/*
 * Builds and runs a Swing editor for a calendar's recurrence rule: four pages (daily, weekly,
 * monthly, yearly), a shared effective-date range with an optional until date, and a description
 * box. When a saved rule is loaded, JFCalendarDefinition parses it, and its error code minus one
 * chooses which createXxxPanel method fills the controls. Going the other way, outputExpression
 * asks the builder of the selected page to rebuild the rule text from the controls, and
 * getCalendarDef wraps that text in a new JFCalendar. Buttons, toggles and combo boxes report to
 * actionPerformed, which steps spinner values, swaps pages and enable states, marks the screen
 * dirty unless m_refreshMode is set, and forwards an "internalFrame" event to the single
 * registered listener. The effective and until spinners keep their numbers in String caches that
 * getBeginEndDate reads, so a cache and its text field must always change together.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFCalendar;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFUser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Event Recurrence pattern panel.
 * 
 */
public class JFRecurrenceCalendar extends JFCalendarScreen 
						implements ActionListener,
						           MouseListener,
						   		   CaretListener,
						   		   FocusListener,
						           DocumentListener
{
	/**
	 * Labels of the seven weekday toggles on both the weekly and monthly pages. The weekly builder
	 * writes weekdayStr[i] for each pressed dayButton[i], and a parsed weekday index presses the
	 * toggle at that same index.
	 */
	private static final String[] weekdayStr   = JFMessage.DAY_OF_WEEK;
	/**
	 * Month labels for the yearly, effective and until month boxes. A box's selected index is used
	 * directly as the Calendar.MONTH value, so the order of this array must follow Calendar's
	 * zero-based months.
	 */
	private static final String[] monthStr     = JFMessage.MONTHABBV;
	/**
	 * Entries of the three order combo boxes (weeklyBox, monthlyBox1 and monthlyBox2). A box's
	 * selected index is turned into an expression code through translateInExpression, so both
	 * arrays are read by the same index.
	 */
	private static final String[] weeklyStr    = JFMessage.ORDER;
	private static final int[] translate =  {1, 2, 3, 4,-2,-1, 0};
	/**
	 * Order code written into expressions, read by the order combo box's index: indexes 0 to 3
	 * give "1" to "4", and indexes 4 to 6 give "-3", "-2" and "-1". When a rule is loaded, the
	 * code is searched for here and its position becomes the box's selection, so "-1" selects
	 * index 6.
	 */
	private static final String[] translateInExpression = {"1", "2", "3", "4",
											 "-3", "-2", "-1"};

	/**
	 * Expression keywords, read through the RANGE, MONTH, WEEK and DAY indexes declared below.
	 */
	private static final String[] keyWords   = JFMessage.KEYWORDS;
	/**
	 * Punctuation used to assemble expressions, read through the named indexes that follow.
	 * Brackets enclose arguments, commas join list items, slashes split dates, a colon separates
	 * the parts of a rule, and two bars separate yearly entries.
	 */
	private static final String[] punc       = {"(", ")", ",", "*","/",":","|"};
	private static final int OPENBRACKET   = 0;
	private static final int CLOSEBRACKET  = 1;
	private static final int COMMA         = 2;
	private static final int STAR          = 3;
	private static final int SLASH         = 4;
	private static final int COLON  	   = 5;
	private static final int STRAIGHT  	   = 6;

	/**
	 * Indexes into keyWords. WEEK and MONTH are also compared with the page selector in
	 * createWeeklyPanel and createDailyPanel; there MONTH's value 1 is the daily case.
	 */
	private static final int RANGE   = 0;
	private static final int MONTH   = 1;
	private static final int WEEK    = 2;
	private static final int DAY     = 3;

	private static final int SUNDAY    = 0;
	private static final int MONDAY    = 1;
	private static final int TUESDAY   = 2;
	private static final int WEDNESDAY = 3;
	private static final int THURSDAY  = 4;
	private static final int FRIDAY    = 5;
	private static final int SATURDAY  = 6;


	/**
	 * Text of the daily interval spinner. It starts at 1 and is copied into dailyField when the
	 * page is built; the up and down handlers keep it between 1 and 999.
	 */
	private String dailyFieldText   = "1";

	private String weeklyFieldText  = "1";

	private String monthlyFieldText = "1";

	/**
	 * Day of month shown in yearlyField. Unlike the interval caches, the yearly up and down
	 * handlers step this String rather than the field text, so the String and the field have to be
	 * set together.
	 */
	private  String yearlyFieldText  = "1";
	/**
	 * Day and year texts of the effective and until dates. The spinner handlers step these
	 * Strings, and getBeginEndDate parses them together with the month boxes into beginDate and
	 * endDate just before an expression is built.
	 */
	private  String todayFieldText;
	private  String todayYearFieldText;
	private  String untilFieldText;
	private  String untilYearFieldText;


	private JButton 	  ok;
	private JButton       cancel;
	private JButton       view;

	private JRadioButton  dailyButton;
	private JRadioButton  weeklyButton;
	private JRadioButton  monthlyButton;
	private JRadioButton  yearlyButton;

    private JPanel        dailyPanel;
	private JPanel        monthlyPanel;
	private JPanel        weeklyPanel;
	private JPanel        yearlyPanel;

	/**
	 * Holds the four page panels stacked on one layer. Which page shows is decided by the visible
	 * flags that every page switch sets.
	 */
	private JLayeredPane  centerPanel;

	/**
	 * Sub-mode radio buttons. selectDays and selectBusinessDays share one group on the weekly
	 * page, and the three monthly ones share another, so within a page only one way of choosing
	 * days is active.
	 */
	private JRadioButton selectDays;
	private JRadioButton selectBusinessDays;
	private JRadioButton selectMonthDays;
	private JRadioButton selectMonthlyDays;
	private JRadioButton selectMonthlyBusinessDays;
	/**
	 * Seven weekday toggles of the weekly page; index i carries the label weekdayStr[i].
	 */
	private JToggleButton[] dayButton;
	private JToggleButton[] monthlyDayButton;
	/**
	 * Day-of-month toggles. The array has 33 slots; indexes 0 to 31 hold buttons labelled 1 to 32,
	 * and the 32nd is hidden. Loops over the usable days therefore run to 31, and a button's text
	 * is the day number written into expressions.
	 */
	private JToggleButton[] monthdays;
	private JComboBox    weeklyBox;
	/**
	 * Calendar-name combo box of the weekly page. It and monthlyTypeOfDayBox are both built on
	 * boxModel.
	 */
	private JComboBox    typeOfDayBox;
	private JComboBox    monthlyBox1;
	private JComboBox    monthlyBox2;
	private JComboBox    monthlyTypeOfDayBox;
	private JComboBox    yearlyMonthBox;
	private JComboBox    todayMonthBox;
	private JComboBox    untilMonthBox;

    private JButton	  dailyUpButton;
	private JButton	  dailyDownButton;
	private JButton	  weeklyUpButton;
	private JButton	  weeklyDownButton;
	private JButton	  monthlyUpButton;
	private JButton	  monthlyDownButton;
	private JButton	  yearlyUpButton;
	private JButton	  yearlyDownButton;
	private JButton	  yearlyAdd;
	private JButton	  yearlyRemove;
	private JButton	  todayUpButton;
	private JButton	  todayDownButton;
	private JButton	  todayYearUpButton;
	private JButton	  todayYearDownButton;
	private JButton	  untilUpButton;
	private JButton	  untilDownButton;
	private JButton	  untilYearUpButton;
	private JButton	  untilYearDownButton;
    private JTextField    dailyField;
	private JTextField    weeklyField;
	private JTextField    monthlyField;
	private JTextField    yearlyField;
	private JFDescriptionPane descriptionField;


	private JTextField    todayField;
	private JTextField    todayYearField;
	private JTextField    untilField;
	private JTextField    untilYearField;


    /**
     * Model of "name@owner" entries behind both calendar combo boxes. initGUI creates it from
     * listOfName, and it is changed by the add, delete and remove-all methods.
     */
    private DefaultComboBoxModel boxModel = null;
	private JCheckBox	  untilBox;
    private JList         yearlyList;
	/**
	 * Yearly entries, each a String of the form "month day", where month is a monthStr label.
	 * createYearlyExpression splits each entry on the space, so it expects a month token followed
	 * by a day token.
	 */
	private DefaultListModel yearlyDates;


	/**
	 * Effective start and end of the rule. They are replaced when a rule is loaded, and
	 * getBeginEndDate overwrites them field by field just before any expression is built.
	 */
	private Calendar	  beginDate;
	private Calendar	  endDate;

	/**
	 * Display names "name@owner" of the calendars passed in, kept in the same order. A loaded
	 * rule's calendar name is matched against these entries, and the matching position is used as
	 * the combo box index.
	 */
	private Vector listOfName = new Vector();
	private Vector listOfCalendars;

	private JFCalendar cal;
	private ActionListener actionListener = null;
	private boolean isNew = false;	

	/**
	 * Selections of the two calendar combo boxes, saved by removeAllCalendar and restored by
	 * addCalendarToList after each name is added.
	 */
	private Object m_selectedWeeklyCalName, m_selectedMonthlyCalName;
		
    /**
     * Phrase labels that disableButton and enableButton grey out and restore along with the
     * controls.
     */
    private JLabel[] m_lblDailyPhrase;
    private JLabel[] m_lblWeeklyPhrase;
    private JLabel[] m_lblMonthlyPhrase;
    private JLabel[] m_lblOfThePhrase;
    private JLabel m_lblYearlyPhrase;
    private JLabel m_lblEffectivePhrase;
	/**
	 * Shown as the owner when the edited calendar has none, as for a new calendar.
	 */
	private String m_currentUserName = (new JFUser(JFLoginManager.getUserName())).toJSUserName();
	// ignore document updates caused by setting the description programmatically
	private boolean m_descrFldIgnoreChange = false;
	
	
     
	/**
	 * Takes the calendar to edit, the calendars whose names business-day rules may refer to, and
	 * whether editing is allowed. When c is null, cal is set to an empty JFCalendar.
	 */
	public JFRecurrenceCalendar(JFCalendar c, Vector listOfCal, 
				   boolean allowEdit) {
		super(allowEdit);
		if(c == null) {
				cal = new JFCalendar("", null, null, null);
		} else {
				cal = c;
		}
		listOfCalendars = listOfCal;
		m_lblDailyPhrase = new JLabel[2];
		m_lblWeeklyPhrase = new JLabel[2];
		m_lblMonthlyPhrase = new JLabel[2];
		m_lblOfThePhrase = new JLabel[2];

		// Builds the "name@owner" strings before initGUI runs, because initGUI hands listOfName to
		// the shared combo box model.
		for(int k=0; k<listOfCal.size(); k++) {
		    String calName = ((JFCalendar)listOfCal.elementAt(k)).getName();
		    String owner = ((JFCalendar)listOfCal.elementAt(k)).getOwner();

			listOfName.add(calName+"@"+owner);
		}
		// With no saved rule, the range starts now and ends one year later, and the daily page
		// that initGUI shows stays selected.
		if(c.getExpression().equals("")) {
    		beginDate = Calendar.getInstance();	
    		endDate   = Calendar.getInstance();
			endDate.add(Calendar.YEAR, 1);
    		initGUI();
		} else if (!c.getExpression().equals("")) {
			// Parses the saved rule against the current year. Element 0 of the range vector is the
			// begin date; element 1 is the end date, or null when the rule has no end.
			JFCalendarDefinition cd = new 
				JFCalendarDefinition(c.getExpression(),
				   Calendar.getInstance().get(Calendar.YEAR));
    		Vector tmp1 = cd.getRange();
    		beginDate    = (Calendar)tmp1.elementAt(0);	
    		endDate     = (Calendar)tmp1.elementAt(1);
			// A missing end defaults to one year from now so the until controls still show a date.
			// The until box stays unchecked, so this default is not written back.
			if(endDate == null) {
				endDate = Calendar.getInstance();
				endDate.add(Calendar.YEAR, 1);
			}			
			// initGUI must run before createPage, because createPage writes into the controls that
			// initGUI builds.
			initGUI();
			// createPage expects the error code minus one; for example, code 3 becomes selector 2
			// and opens the weekly page in day-toggle mode.
			int periodField = cd.getErrorCode();
			createPage(cd.getPeriodField(), cd.getDayField(), cd.getRange(),
				   periodField-1);
			// Raising the flag keeps the document listener from marking the screen dirty for text
			// set by the code.
			m_descrFldIgnoreChange = true;
			descriptionField.setText(c.getDescription());
			m_descrFldIgnoreChange = false;
		} 
		if(!getAllowEdit())
			disableButton();
		// Selecting combo box items while filling the controls fires action events that can mark
		// the screen dirty, so the bit is cleared once construction is done.
		setDirtyBit(false);
		if((c.getExpression()==null) || (c.getExpression().equals("")))
			setNewBit(true);
	}
    /**
     * Copies beginDate and endDate into the effective and until controls and their text caches.
     * Every createXxxPanel method calls it last, after replacing both dates. Calendar months are
     * zero-based, matching the month boxes' indexes.
     */
    private void createRange() {
		todayFieldText  = String.valueOf(beginDate.get(Calendar.DATE));
        todayField.setText(todayFieldText);
        todayMonthBox.setSelectedIndex(beginDate.get(Calendar.MONTH));
		todayYearFieldText  = String.valueOf(beginDate.get(Calendar.YEAR));
        todayYearField.setText(todayYearFieldText);       
		
		untilFieldText  = String.valueOf(endDate.get(Calendar.DATE));
        untilField.setText(untilFieldText);
        untilMonthBox.setSelectedIndex(endDate.get(Calendar.MONTH));
		untilYearFieldText  = String.valueOf(endDate.get(Calendar.YEAR));
        untilYearField.setText(untilYearFieldText);


	}
	
	/**
	 * Fills the daily page from a parsed rule when the selector is 1, the value of MONTH. tmp1[0]
	 * is the interval text, and range holds the begin and end dates; any other selector leaves the
	 * page untouched.
	 */
	public void createDailyPanel(Vector tmp1, Vector tmp2, Vector range,
			int periodField) {
		if(periodField == MONTH) {
	    	dailyFieldText = (String) tmp1.elementAt(0);
			dailyField.setText(dailyFieldText);
    		beginDate = (Calendar) range.elementAt(0);
    		endDate = (Calendar) range.elementAt(1);
			// With no end date, endDate only gets a value so that createRange can show something.
			// With an end date, the until box is ticked and its controls enabled, so the end date
			// is written back on save.
			if(endDate == null) {
				endDate = Calendar.getInstance();
			}
            else {
            	untilBox.setSelected(true);
	            untilMonthBox.setEnabled(true);
	        	untilUpButton.setEnabled(true);
	            untilDownButton.setEnabled(true);
	        	untilYearUpButton.setEnabled(true);
	            untilYearDownButton.setEnabled(true);
	            untilField.setEnabled(true);
	        	untilYearField.setEnabled(true);
		    }

			createRange();
                        
			dailyButton.setSelected(true);
			// Sets all four visible flags the same way the page radio buttons do, so exactly one
			// page is shown.
			centerPanel.moveToFront(dailyPanel);
			dailyPanel.setVisible(true);
			weeklyPanel.setVisible(false);
			monthlyPanel.setVisible(false);
			yearlyPanel.setVisible(false);
	  }
	}

	/**
	 * Fills the weekly page for selector 2 (WEEK), where tmp2 lists weekday indexes to press, or
	 * for selector 6 (STRAIGHT), where tmp2 holds a calendar name at 0 and an order code at 1.
	 * Both cases read the interval from tmp1[0].
	 */
	public void createWeeklyPanel(Vector tmp1, Vector tmp2, Vector range,
			int periodField) {

		if(periodField == WEEK) {
	    	weeklyFieldText = (String) tmp1.elementAt(0);
			weeklyField.setText(weeklyFieldText);
    		beginDate = (Calendar) range.elementAt(0);
	    	endDate = (Calendar) range.elementAt(1);
			if(endDate == null) {
				endDate = Calendar.getInstance();
			}
            else {
            	untilBox.setSelected(true);
	            untilMonthBox.setEnabled(true);
	        	untilUpButton.setEnabled(true);
	            untilDownButton.setEnabled(true);
	        	untilYearUpButton.setEnabled(true);
	            untilYearDownButton.setEnabled(true);
	            untilField.setEnabled(true);
	        	untilYearField.setEnabled(true);
		    }

			// Each entry is parsed and used directly as a dayButton index, so "0" presses the
			// toggle labelled weekdayStr[0]. Toggles are only switched on here, which is why
			// refresh clears them first.
			for(int i=0; i<tmp2.size(); i++) {
			    dayButton[Integer.parseInt((String)tmp2.elementAt(i))].
				setSelected(true);
			}

			// Puts the page in day-toggle mode: toggles enabled, order and calendar boxes
			// disabled, as the selectDays branch of actionPerformed does.
			for(int i=0; i<dayButton.length; i++) {
			    dayButton[i].setEnabled(true);
			}

			weeklyBox.setEnabled(false);
			typeOfDayBox.setEnabled(false);
			selectDays.setSelected(true);

			weeklyButton.setSelected(true);

			centerPanel.moveToFront(weeklyPanel);
			dailyPanel.setVisible(false);
			weeklyPanel.setVisible(true);
			monthlyPanel.setVisible(false);
			yearlyPanel.setVisible(false);

			createRange();
		} else if(periodField == STRAIGHT) {
	    	weeklyFieldText = (String) tmp1.elementAt(0);
			weeklyField.setText(weeklyFieldText);
			beginDate = (Calendar) range.elementAt(0);
			endDate = (Calendar) range.elementAt(1);
			if(endDate == null) {
				endDate = Calendar.getInstance();
			}
			else {
				untilBox.setSelected(true);
				untilMonthBox.setEnabled(true);
	        	untilUpButton.setEnabled(true);
	            untilDownButton.setEnabled(true);
	        	untilYearUpButton.setEnabled(true);
	            untilYearDownButton.setEnabled(true);
	            untilField.setEnabled(true);
	        	untilYearField.setEnabled(true);
			}

			String sPutName = (String)tmp2.elementAt(0);
			String weekday = (String)tmp2.elementAt(1);
			int x = 0;
			// Finds the order code's position; for example, "-2" sits at index 5. If nothing
			// matches, weeklyBox keeps its current selection.
			for(x=0; x<7; x++)
				if(weekday.equals(translateInExpression[x])) {
					weeklyBox.setSelectedIndex(x);
					break;
				}
			// A list entry matches when JFUser.isEquivalentByFormat accepts it against the name as
			// written, or against the name with "@" and this calendar's owner appended. The first
			// match wins; with no match the combo box keeps its selection.
			for(x=0; x<listOfName.size(); x++)
				if(JFUser.isEquivalentByFormat(sPutName,(String)listOfName.elementAt(x))
					|| JFUser.isEquivalentByFormat(sPutName+"@"+cal.getOwner(),(String)listOfName.elementAt(x))) {
					typeOfDayBox.setSelectedIndex(x);
					break;
				}
			// Puts the page in calendar mode: weekday toggles off, order and calendar boxes on.
			for(x=0; x<dayButton.length; x++)
				dayButton[x].setEnabled(false);

			weeklyBox.setEnabled(true);
			typeOfDayBox.setEnabled(true);
			selectBusinessDays.setSelected(true);


			weeklyButton.setSelected(true);

			centerPanel.moveToFront(weeklyPanel);
			dailyPanel.setVisible(false);
			weeklyPanel.setVisible(true);
			monthlyPanel.setVisible(false);
			yearlyPanel.setVisible(false);

			createRange();

		}
	}

	/**
	 * Fills the monthly page for three selectors. Selector 3 presses listed days of the month, 4
	 * picks an order and a set of weekdays, and 7 picks an order and a calendar name; any other
	 * selector leaves the page as it is.
	 */
	public void createMonthlyPanel(Vector tmp1, Vector tmp2, Vector range,
			int periodField) {

		if(periodField == 3) {
	    	monthlyFieldText = (String) tmp1.elementAt(0);
			monthlyField.setText(monthlyFieldText);
    		beginDate = (Calendar) range.elementAt(0);
			endDate = (Calendar) range.elementAt(1);
			if(endDate == null) {
				endDate = Calendar.getInstance();
			}
            else {
            	untilBox.setSelected(true);
	            untilMonthBox.setEnabled(true);
	        	untilUpButton.setEnabled(true);
	            untilDownButton.setEnabled(true);
	        	untilYearUpButton.setEnabled(true);
	            untilYearDownButton.setEnabled(true);
	            untilField.setEnabled(true);
	        	untilYearField.setEnabled(true);
		    }
			
			// Entries index monthdays directly. Button i is labelled i+1, and that label is what
			// createMonthlyExpression writes back.
			for(int i=0; i<tmp2.size(); i++) {
			    monthdays[Integer.parseInt((String)tmp2.elementAt(i))].
				setSelected(true);
			}

			// Only the first 31 slots are usable day buttons, so loops over them stop at 31.
			for(int i=0; i<31; i++)
				monthdays[i].setEnabled(true);

			for(int i=0; i<7; i++)
				monthlyDayButton[i].setEnabled(false);

			monthlyBox1.setEnabled(false);
			monthlyBox2.setEnabled(false);

			selectMonthDays.setSelected(true);
			monthlyButton.setSelected(true);

			centerPanel.moveToFront(monthlyPanel);
			dailyPanel.setVisible(false);
			weeklyPanel.setVisible(false);
			monthlyPanel.setVisible(true);
			yearlyPanel.setVisible(false);

			createRange();
		} else if(periodField == 4) {
	    	monthlyFieldText = (String) tmp1.elementAt(0);
			monthlyField.setText(monthlyFieldText);
			beginDate = (Calendar) range.elementAt(0);
			endDate = (Calendar) range.elementAt(1);
			if(endDate == null) {
				endDate = Calendar.getInstance();
			}
            else {
            	untilBox.setSelected(true);
	            untilMonthBox.setEnabled(true);
	        	untilUpButton.setEnabled(true);
	            untilDownButton.setEnabled(true);
	        	untilYearUpButton.setEnabled(true);
	            untilYearDownButton.setEnabled(true);
	            untilField.setEnabled(true);
	        	untilYearField.setEnabled(true);
		    }

			int x;
			// tmp2[0] is the order code. The loop below scans all seven codes without stopping,
			// and with no match dayIndex stays 0, so the first order is selected.
			String day = (String)tmp2.elementAt(0);
			int dayIndex = 0;

			for(x=0; x<7; x++)
				if(day.equals(translateInExpression[x])) {
					dayIndex = x;
				}
			monthlyBox1.setSelectedIndex(dayIndex);

			// Weekday indexes are read from the odd positions 1, 3, 5 and so on; entries at even
			// positions after 0 are not read.
			for(x=1; x<tmp2.size(); x+=2) {
			    monthlyDayButton[Integer.parseInt((String)tmp2.elementAt(x))].
													setSelected(true);
			}
			for(x=0; x<31; x++)
				monthdays[x].setEnabled(false);

			for(x=0; x<7; x++)
				monthlyDayButton[x].setEnabled(true);

			monthlyBox1.setEnabled(true);
			monthlyBox2.setEnabled(false);

			selectMonthlyDays.setSelected(true);
			monthlyButton.setSelected(true);

			centerPanel.moveToFront(monthlyPanel);
			dailyPanel.setVisible(false);
			weeklyPanel.setVisible(false);
			monthlyPanel.setVisible(true);
			yearlyPanel.setVisible(false);

			createRange();

		} else if(periodField == 7) {
	    	monthlyFieldText = (String) tmp1.elementAt(0);
			monthlyField.setText(monthlyFieldText);
			beginDate = (Calendar) range.elementAt(0);
			endDate = (Calendar) range.elementAt(1);
			if(endDate == null) {
				endDate = Calendar.getInstance();
			}
			else {
				untilBox.setSelected(true);
				untilMonthBox.setEnabled(true);
	        	untilUpButton.setEnabled(true);
	            untilDownButton.setEnabled(true);
	        	untilYearUpButton.setEnabled(true);
	            untilYearDownButton.setEnabled(true);
	            untilField.setEnabled(true);
	        	untilYearField.setEnabled(true);

			}
			// tmp2[0] is the calendar name and tmp2[1] the order code, as in the weekly
			// calendar-mode branch.
			String sPutName = (String)tmp2.elementAt(0);
			String weekday = (String)tmp2.elementAt(1);
			int x = 0;
			// The matching position is turned into a String and parsed back before it is used as
			// the monthlyBox2 index. A code not found in translateInExpression leaves the box
			// unchanged.
			for(x=0; x<7; x++)
				if(weekday.equals(translateInExpression[x])) {
					weekday = String.valueOf(x);
					monthlyBox2.setSelectedIndex(Integer.parseInt(weekday));
					break;
				}

			// Uses the same name matching as the weekly page: the name as written or with this
			// calendar's owner appended, first match wins.
			for(x=0; x<listOfName.size(); x++)
					if(JFUser.isEquivalentByFormat(sPutName,(String)listOfName.elementAt(x))
						|| JFUser.isEquivalentByFormat(sPutName+"@"+cal.getOwner(),(String)listOfName.elementAt(x))) {
					monthlyTypeOfDayBox.setSelectedIndex(x);
					break;
				}

			// Puts the page in calendar mode: day-of-month toggles, weekday toggles and the first
			// order box off; the second order box and the calendar box on.
			for(x=0; x<31; x++)
				monthdays[x].setEnabled(false);
			for(x=0; x<7; x++)
				monthlyDayButton[x].setEnabled(false);
			monthlyBox1.setEnabled(false);
			monthlyBox2.setEnabled(true);
			monthlyTypeOfDayBox.setEnabled(true);

			selectMonthlyBusinessDays.setSelected(true);
			monthlyButton.setSelected(true);

			centerPanel.moveToFront(monthlyPanel);
			dailyPanel.setVisible(false);
			weeklyPanel.setVisible(false);
			monthlyPanel.setVisible(true);
			yearlyPanel.setVisible(false);

			createRange();

		}
	}

	/**
	 * Fills the yearly page for selector 5. tmp1 and tmp2 are parallel vectors of months and days,
	 * and each pair becomes one "month day" list entry.
	 */
	public void createYearlyPanel(Vector tmp1, Vector tmp2, Vector range,
			int periodField) {
		if(periodField == 5) {
			beginDate = (Calendar) range.elementAt(0);
			endDate = (Calendar) range.elementAt(1);
			if(endDate == null) {
				endDate = Calendar.getInstance();
			}
			else {

            	untilBox.setSelected(true);
	            untilMonthBox.setEnabled(true);
	        	untilUpButton.setEnabled(true);
	            untilDownButton.setEnabled(true);
	        	untilYearUpButton.setEnabled(true);
	            untilYearDownButton.setEnabled(true);
	            untilField.setEnabled(true);
	        	untilYearField.setEnabled(true);
			}
			// Drops the old entries first, since refresh does not clear this list itself.
			yearlyDates.removeAllElements();
			// tmp2 must be at least as long as tmp1, because each index is read from both vectors.
			for(int i=0; i<tmp1.size(); i++) {
				yearlyDates.addElement(tmp1.elementAt(i)+" "+
										tmp2.elementAt(i));
			}

			yearlyButton.setSelected(true);
			centerPanel.moveToFront(yearlyPanel);
			dailyPanel.setVisible(false);
			weeklyPanel.setVisible(false);
			monthlyPanel.setVisible(false);
			yearlyPanel.setVisible(true);

			createRange();
		}
	}

	// periodField is the definition's error code minus one and selects the page to fill
	private void createPage(Vector tmp1, Vector tmp2, Vector range, int periodField) {
		// Selector values: 1 daily; 2 and 6 weekly; 3, 4 and 7 monthly; 5 yearly. Any other value
		// fills no page, and the page that was showing stays.
		if(periodField == 1) {
			createDailyPanel(tmp1, tmp2, range, periodField);
		} else if((periodField == WEEK) || (periodField == STRAIGHT)) {
			createWeeklyPanel(tmp1, tmp2, range, periodField);

		} else if((periodField == 3) || (periodField == 4) ||
				  (periodField == 7)) {
			createMonthlyPanel(tmp1, tmp2, range, periodField);

		} else if(periodField == 5) {
			createYearlyPanel(tmp1, tmp2, range, periodField);

		}
	}


	/**
	 * Builds every control once, registers this object as their listener, and lays out the
	 * description on top, the page radio buttons on the left, the stacked pages in the centre and
	 * the duration row at the bottom. It reads cal, beginDate and endDate, so those must be set
	 * first.
	 */
	private void initGUI() {
		
		// Both images are loaded from the classpath and shared by every up and down button.
		ImageIcon upImage = new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/up.gif"));
		ImageIcon downImage = new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/down.gif"));

		// Calendar Description
		JPanel description = new JPanel(new BorderLayout());			
		description.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				JFResourceBundle.getString("Calendar_Description")));

		String desc = null;
		if(cal.getDescription() != null)
			desc = cal.getDescription();

		description.add(Box.createRigidArea(new Dimension(500, 10)), BorderLayout.NORTH);
			// Labels
		JLabel desLabel = new JLabel(JFMessage.LABEL_DESCRIPTION, SwingConstants.TRAILING);
		description.add(desLabel, BorderLayout.WEST);
			
			//Description
		descriptionField = new JFDescriptionPane();
		descriptionField.setXMLdoc(false);	
		// The text is set before the document listener is added, so the initial description does
		// not mark the screen dirty.
		descriptionField.setText(desc);
		descriptionField.getDocument().addDocumentListener(this);		
		descriptionField.setToolTipText(JFResourceBundle.getString("CalEditor$TIP_descriptionFLD"));
		JScrollPane scrollDesc = new JScrollPane(descriptionField);
		scrollDesc.setPreferredSize(new Dimension(550,50));
		description.add(scrollDesc, BorderLayout.CENTER);
		description.add(Box.createHorizontalStrut(50), BorderLayout.EAST);
			
		
		// An empty or missing owner is shown as the current user.
		String owner = cal.getOwner();
		if((owner == null) || (owner.equals(""))) {
			owner = m_currentUserName;
		}		

		JLabel ownerLabel = new JLabel(JFMessage.LABEL_OWNER+owner);
		ownerLabel.setPreferredSize(new Dimension(50,30));

		description.add(ownerLabel, BorderLayout.SOUTH);


		//
		// Type Panel
		//
		JLayeredPane p1 = new JLayeredPane();
		
		centerPanel = new JLayeredPane();

		dailyPanel = new JPanel();
		weeklyPanel = new JPanel();
		monthlyPanel = new JPanel();
		JPanel monthlyPhrasePanel = new JPanel();
		JPanel weeklyBusinessPanel = new JPanel();
		JPanel monthlySelectPanel = new JPanel();
		JPanel monthlyBusinessPanel = new JPanel();
		ButtonGroup  group  = new ButtonGroup();
		// The page radio buttons are grouped below so only one is selected; outputExpression
		// chooses the expression builder from whichever one it is.
		dailyButton   = new JRadioButton(JFMessage.DAILY,true);
		weeklyButton  = new JRadioButton(JFMessage.WEEKLY);
		monthlyButton = new JRadioButton(JFMessage.MONTHLY);	
		yearlyButton  = new JRadioButton(JFMessage.YEARLY);
		dailyButton.addActionListener(this);
		weeklyButton.addActionListener(this);
		monthlyButton.addActionListener(this);
		yearlyButton.addActionListener(this);
		group.add(dailyButton);
		group.add(weeklyButton);
		group.add(monthlyButton);
		group.add(yearlyButton);



		// Four rows, each holding a page radio button and a spacer.
		p1.setLayout(new GridLayout(4, 2));
		p1.add(dailyButton);
		p1.add(Box.createRigidArea(new Dimension(50, 30)));
		p1.add(weeklyButton);
		p1.add(Box.createRigidArea(new Dimension(50, 30)));
		p1.add(monthlyButton);
		p1.add(Box.createRigidArea(new Dimension(50, 30)));
		p1.add(yearlyButton);
		p1.add(Box.createRigidArea(new Dimension(50, 30)));


		JPanel p4 = new JPanel();

		JPanel p5 = new JPanel();	
		p5.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),JFMessage.THIS_HAPPEN));
		p5.setLayout(new GridLayout(2, 1));
		p5.add(p1);
		p5.add(p4);

		dailyPanel = new JPanel();
		dailyPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),JFResourceBundle.getString("Daily")));
		dailyPanel.setOpaque(true);


	    // Interval fields are read-only. Their value changes only through the up and down buttons,
	    // which wrap it within 1 to 999.
	    dailyField = new JTextField(3);
        dailyField.setEditable(false);
        dailyField.setHorizontalAlignment(SwingConstants.TRAILING);
        dailyField.setText(dailyFieldText);

    	dailyUpButton    = new JButton(upImage);
		dailyUpButton.setPreferredSize(new Dimension(30, 10));
        dailyUpButton.addActionListener(this);
		dailyUpButton.addMouseListener(this);
		dailyDownButton  = new JButton(downImage);
		dailyDownButton.setPreferredSize(new Dimension(30, 10));
    	dailyDownButton.addActionListener(this);
		JPanel p20 = new JPanel();
		p20.setLayout(new GridLayout(2, 1));
		p20.add(dailyUpButton);
		p20.add(dailyDownButton);

		dailyPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		m_lblDailyPhrase[0] = new JLabel(JFMessage.EVERY);
		dailyPanel.add(m_lblDailyPhrase[0]);			
		dailyPanel.add(dailyField);
		dailyPanel.add(p20);
        m_lblDailyPhrase[1] = new JLabel(JFMessage.DAYON);
    	dailyPanel.add(m_lblDailyPhrase[1]);

		weeklyPanel.setLayout(new GridLayout(10, 1));
		weeklyPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),JFResourceBundle.getString("Weekly")));
		JPanel weeklyPhrasePanel = new JPanel();
		weeklyPhrasePanel.setOpaque(true);


	    weeklyField = new JTextField(3);
		weeklyField.setEditable(false);
		weeklyField.setHorizontalAlignment(SwingConstants.TRAILING);
		weeklyField.setText(weeklyFieldText);
		weeklyUpButton    = new JButton(upImage);
		weeklyUpButton.setPreferredSize(new Dimension(30, 10));
        weeklyUpButton.addActionListener(this); 
		weeklyDownButton  = new JButton(downImage);
		weeklyDownButton.setPreferredSize(new Dimension(30, 10));
         weeklyDownButton.addActionListener(this); 

		JPanel p21 = new JPanel();
		p21.setLayout(new GridLayout(2, 1));
		p21.add(weeklyUpButton);
		p21.add(weeklyDownButton);

		weeklyPhrasePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		m_lblWeeklyPhrase[0] = new JLabel(JFMessage.EVERY);
		weeklyPhrasePanel.add(m_lblWeeklyPhrase[0]);		
		weeklyPhrasePanel.add(weeklyField);
		weeklyPhrasePanel.add(p21);
        m_lblWeeklyPhrase[1] = new JLabel(JFMessage.WEEKON);
		weeklyPhrasePanel.add(m_lblWeeklyPhrase[1]);

		selectDays = new JRadioButton(JFMessage.FOLLOWINGDAYS,true);
		JPanel weeklySelectPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		weeklySelectPanel.add(selectDays);

			// Day Button Panel
		dayButton = new JToggleButton[7];
		JPanel p7 = new JPanel();

		// Index i of dayButton carries weekdayStr[i], the same text the weekly builder writes into
		// expressions.
		for(int i=0; i<7; i++) {
			dayButton[i] = new JToggleButton(weekdayStr[i]);
			dayButton[i].setPreferredSize(new Dimension(80,20));

		   	dayButton[i].addActionListener(this);
	    			p7.add(dayButton[i]);
		}


		weeklyBusinessPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			// Business Day Panel
		selectBusinessDays = new JRadioButton(JFMessage.THE);

		weeklyBox = new JComboBox(weeklyStr);
		weeklyBox.setPreferredSize(new Dimension(100, 20));
		weeklyBox.addActionListener(this);
		// One model backs both calendar combo boxes and is built from listOfName.
		boxModel = new DefaultComboBoxModel(listOfName);
    	typeOfDayBox = new JComboBox(boxModel);
        typeOfDayBox.setPreferredSize(new Dimension(250,20));
		typeOfDayBox.setMaximumRowCount(4);
    	typeOfDayBox.addActionListener(this);

        // The combo box sits in a borderless scroll pane inside the row.
        JScrollPane scrollPane = new JScrollPane(typeOfDayBox);

		weeklyBusinessPanel.add(selectBusinessDays);
		weeklyBusinessPanel.add(weeklyBox);
		m_lblOfThePhrase[0] = new JLabel(JFMessage.OFTHE);
		weeklyBusinessPanel.add(m_lblOfThePhrase[0]);
		scrollPane.setBorder(null);
		weeklyBusinessPanel.add(scrollPane);
 
			// only one way of choosing the days can be active
		ButtonGroup weeklyGroup = new ButtonGroup();
		weeklyGroup.add(selectDays);
		weeklyGroup.add(selectBusinessDays);
		selectDays.addActionListener(this);
		selectBusinessDays.addActionListener(this);

		weeklyPanel.add(weeklyPhrasePanel);
		weeklyPanel.add(weeklySelectPanel);
		weeklyPanel.add(p7);
		weeklyPanel.add(weeklyBusinessPanel);

		//
		// Monthly Panel
		//
		monthlyPanel.setLayout(new GridLayout(9, 1));
		monthlyPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),JFResourceBundle.getString("Monthly")));
		monthlyPhrasePanel = new JPanel();
		monthlyPhrasePanel.setOpaque(true);

	    monthlyField = new JTextField(3);
        monthlyField.setEditable(false);
        monthlyField.setHorizontalAlignment(SwingConstants.TRAILING);
        monthlyField.setText(monthlyFieldText);
	
	 	monthlyUpButton    = new JButton(upImage);
		monthlyUpButton.setPreferredSize(new Dimension(30, 10));
        monthlyUpButton.addActionListener(this); 
		monthlyDownButton  = new JButton(downImage);
		monthlyDownButton.setPreferredSize(new Dimension(30, 10));
	    monthlyDownButton.addActionListener(this); 

		JPanel p22 = new JPanel();
		p22.setLayout(new GridLayout(2, 1));
		p22.add(monthlyUpButton);
		p22.add(monthlyDownButton);
  

		monthlyPhrasePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		m_lblMonthlyPhrase[0] = new JLabel(JFMessage.EVERY);
		monthlyPhrasePanel.add(m_lblMonthlyPhrase[0]);	
	
		monthlyPhrasePanel.add(monthlyField);
		monthlyPhrasePanel.add(p22);
	    	m_lblMonthlyPhrase[1] = new JLabel(JFMessage.MONTHON);
		monthlyPhrasePanel.add(m_lblMonthlyPhrase[1]);

		// Panel of input the specified day of month
		JPanel[] partOfMonthlyPanel = new JPanel[5];

		selectMonthDays = new JRadioButton(JFMessage.FOLLOWINGDAYS, true);
		partOfMonthlyPanel[0] = new JPanel();
		partOfMonthlyPanel[0].setLayout(
				new FlowLayout(FlowLayout.LEFT));
		partOfMonthlyPanel[0].add(selectMonthDays);

		// Four rows of eight toggles give 32 buttons labelled 1 to 32. The 32nd is hidden below,
		// and the array's last slot stays empty.
		monthdays = new JToggleButton[33];
		int index = 0;
		for(int i=1; i<5; i++) {
		    partOfMonthlyPanel[i] = new JPanel();
		    partOfMonthlyPanel[i].setLayout(
				new FlowLayout(FlowLayout.LEFT));
		    partOfMonthlyPanel[i].add(Box.createRigidArea(
					      new Dimension(50,20)));

		    for(int j=0; j<8; j++) {
			monthdays[index] =
				new JToggleButton(String.valueOf(index+1));
			monthdays[index].setPreferredSize(new Dimension(50,20));
		        monthdays[index].addActionListener(this);
			partOfMonthlyPanel[i].add(monthdays[index]);
			index++;
		    }
		}
		// Hides the button labelled 32, so only days 1 to 31 are shown.
		monthdays[31].setVisible(false);

		selectMonthlyDays = new JRadioButton(JFMessage.THE);
		monthlyBox1 = new JComboBox(weeklyStr);
		monthlyBox1.setPreferredSize(new Dimension(100, 20));
		monthlyBox1.addActionListener(this);
		JPanel p8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p8.add(selectMonthlyDays);
		p8.add(monthlyBox1);

		// Day Button Panel
		monthlyDayButton = new JToggleButton[7];
		JPanel p11 = new JPanel();
		// Weekday toggles of the monthly page. createMonthlyExpression writes each pressed
		// toggle's label followed by the first order box's code in brackets.
		for(int i=0; i<7; i++) {
			monthlyDayButton[i] = new JToggleButton(weekdayStr[i]);
			monthlyDayButton[i].setPreferredSize(new Dimension(80,20));
		   	monthlyDayButton[i].addActionListener(this);
		   	p11.add(monthlyDayButton[i]);
		}

		// Business Day Panel
		monthlyBusinessPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    		selectMonthlyBusinessDays = new JRadioButton(JFMessage.THE);
 		monthlyBox2 = new JComboBox(weeklyStr);
		monthlyBox2.setPreferredSize(new Dimension(100, 20));
		monthlyBox2.addActionListener(this);
	
		
		// Shares boxModel with typeOfDayBox, so both boxes list the same names. As Swing combo
		// boxes on one model, they also show the model's single selected item.
		monthlyTypeOfDayBox = new JComboBox(boxModel);
        monthlyTypeOfDayBox.setPreferredSize(new Dimension(250,20));
		monthlyTypeOfDayBox.setMaximumRowCount(4);
     	monthlyTypeOfDayBox.addActionListener(this);
		JScrollPane monthlyJScrollPane = new JScrollPane(monthlyTypeOfDayBox);
		monthlyJScrollPane.setBorder(null);

		monthlyBusinessPanel.add(selectMonthlyBusinessDays);
		monthlyBusinessPanel.add(monthlyBox2);
		m_lblOfThePhrase[1] = new JLabel(JFMessage.OFTHE);
		monthlyBusinessPanel.add(m_lblOfThePhrase[1]);
		monthlyBusinessPanel.add(monthlyJScrollPane);
 
			// only one way of choosing the days can be active
		ButtonGroup monthlyGroup = new ButtonGroup();
		monthlyGroup.add(selectMonthDays);
		monthlyGroup.add(selectMonthlyDays);
		monthlyGroup.add(selectMonthlyBusinessDays);
		selectMonthDays.addActionListener(this);
		selectMonthlyDays.addActionListener(this);
		selectMonthlyBusinessDays.addActionListener(this);

		monthlyPanel.add(monthlyPhrasePanel);
		for(int i=0; i<5; i++)
			monthlyPanel.add(partOfMonthlyPanel[i]);
		monthlyPanel.add(p8);
		monthlyPanel.add(p11);
		monthlyPanel.add(monthlyBusinessPanel);

		
		//
		// Yearly Panel
		// 
		yearlyPanel = new JPanel();		
		yearlyPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),JFResourceBundle.getString("Yearly")));
		yearlyPanel.setLayout(new BorderLayout());
	
		yearlyDates   = new DefaultListModel();

    	yearlyList = new JList(yearlyDates);
      	
		JPanel yearlyInput = new JPanel();
		yearlyInput.setLayout(new FlowLayout());

		JPanel yearPanel = new JPanel();
		yearPanel.setLayout(new GridLayout(2, 1));
		yearlyUpButton = new JButton(upImage);
		yearlyUpButton.setPreferredSize(new Dimension(30, 10));
		yearlyUpButton.addActionListener(this); 
		yearlyDownButton = new JButton(downImage);
		yearlyDownButton.setPreferredSize(new Dimension(30, 10));
		yearlyDownButton.addActionListener(this); 
		yearPanel.add(yearlyUpButton);
		yearPanel.add(yearlyDownButton);

		yearlyMonthBox = new JComboBox(monthStr);
		yearlyMonthBox.setPreferredSize(new Dimension(100, 20));
		yearlyMonthBox.setSelectedIndex(0);
		yearlyMonthBox.addActionListener(this);

	     yearlyField = new JTextField(3);
		yearlyField.setText(yearlyFieldText);
		yearlyField.setEnabled(true);
		// The yearly day is read-only; it changes only through its up and down buttons or a change
		// of month.
		yearlyField.setEditable(false); 


		yearlyAdd = new JButton(JFMessage.ADD);
		yearlyAdd.setPreferredSize(new Dimension(70,30));
		yearlyAdd.addActionListener(this);
		yearlyRemove = new JButton(JFMessage.REMOVE);
		yearlyRemove.setPreferredSize(new Dimension(90,30));
		yearlyRemove.addActionListener(this);
		yearlyInput.add(yearlyMonthBox);
		yearlyInput.add(yearlyField);
		yearlyInput.add(yearPanel);

		yearlyInput.add(Box.createRigidArea(new Dimension(30, 0)));
		yearlyInput.add(yearlyAdd);
		yearlyInput.add(yearlyRemove);

		JPanel centerPanelForYearly = new JPanel();
		centerPanelForYearly.setLayout(new GridLayout(2, 1));
		JScrollPane sPanel = new JScrollPane(yearlyList);
		centerPanelForYearly.add(sPanel);
		centerPanelForYearly.add(yearlyInput);

		  m_lblYearlyPhrase = new JLabel(JFMessage.YEARON);
		yearlyPanel.add(m_lblYearlyPhrase, BorderLayout.NORTH);
		yearlyPanel.add(centerPanelForYearly, BorderLayout.CENTER);
		yearlyPanel.add(Box.createRigidArea(new Dimension(10, 0)),
				BorderLayout.WEST);
		yearlyPanel.add(Box.createRigidArea(new Dimension(10, 0)), 
				BorderLayout.EAST);

		// All four pages share layer 0 under an OverlayLayout, each filling the whole area. Only the
		// visible flags decide which page shows, so every page switch must set all four flags.
		centerPanel.setLayout(new javax.swing.OverlayLayout(centerPanel));
		centerPanel.add(dailyPanel, 0);
		centerPanel.add(weeklyPanel, 0);
		centerPanel.add(monthlyPanel, 0);
		centerPanel.add(yearlyPanel, 0);
		centerPanel.moveToFront(dailyPanel);
		dailyPanel.setVisible(true);
		weeklyPanel.setVisible(false);
		monthlyPanel.setVisible(false);
		yearlyPanel.setVisible(false);

		
		//
		// finish the date range panel
		//
		JPanel durationPanel = new JPanel();
		JPanel buttonPanel   = new JPanel();
		durationPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		durationPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),JFResourceBundle.getString("Duration")));
		
		// From Today to Until Checkbox
		todayFieldText  = String.valueOf(beginDate.get(Calendar.DATE));
		todayYearFieldText  = String.valueOf(beginDate.get(Calendar.YEAR));
		// The until caches start at beginDate's day one year later, while the until field below
		// shows endDate. For a new calendar the two agree; for a loaded rule, createRange later
		// sets both from endDate.
		untilFieldText  = String.valueOf(beginDate.get(Calendar.DATE));
		untilYearFieldText  = String.valueOf(beginDate.get(Calendar.YEAR) + 1);

		todayMonthBox = new JComboBox(monthStr);
		todayMonthBox.setSelectedIndex(beginDate.get(Calendar.MONTH));
		todayMonthBox.addActionListener(this);


	     todayField = new JTextField(3);
         todayField.setEditable(false); 
         todayField.setEnabled(true);
         todayField.setHorizontalAlignment(SwingConstants.TRAILING);
         todayField.setText(todayFieldText);

		todayUpButton    = new JButton(upImage);
		todayUpButton.setPreferredSize(new Dimension(30, 10));
	    todayUpButton.addActionListener(this); 
		todayDownButton  = new JButton(downImage);
		todayDownButton.setPreferredSize(new Dimension(30, 10));
	    todayDownButton.addActionListener(this); 

		JPanel p2 = new JPanel();
		p2.setLayout(new GridLayout(2, 1));
		p2.add(todayUpButton);
		p2.add(todayDownButton);

        	todayYearField = new JTextField(5);
        	todayYearField.setEditable(false); 
		todayYearField.setEnabled(true);
        	todayYearField.setHorizontalAlignment(
		 				SwingConstants.TRAILING);
			todayYearField.setText(todayYearFieldText);
		
        todayYearUpButton    = new JButton(upImage);
	    	todayYearUpButton.setPreferredSize(new Dimension(30, 10));
        	todayYearUpButton.addActionListener(this);

		todayYearDownButton  = new JButton(downImage);
	    	todayYearDownButton.setPreferredSize(new Dimension(30, 10));
		todayYearDownButton.addActionListener(this);

		JPanel p16 = new JPanel();
		p16.setLayout(new GridLayout(2, 1));
		p16.add(todayYearUpButton);
		p16.add(todayYearDownButton);

		// Unchecked by default. The builders append the end date to the range only when this box
		// is checked.
		untilBox = new JCheckBox(JFMessage.UNTIL);
		untilBox.addActionListener(this);

		untilMonthBox = new JComboBox(monthStr);
		untilMonthBox.setSelectedIndex(endDate.get(Calendar.MONTH));


		untilMonthBox.addActionListener(this);

		
	    	untilField   = new JTextField(3);
	    	untilField.setEditable(false); 
		    // Until controls start disabled and are enabled together with the checkbox; initButton
		    // disables the spin buttons and month box again.
		    untilField.setEnabled(false);
	    	untilField.setHorizontalAlignment(
				SwingConstants.TRAILING);
	    	untilField.setText(String.valueOf(endDate.get(Calendar.DATE)));



	    	untilUpButton    = new JButton(upImage);
		    untilUpButton.setPreferredSize(new Dimension(30, 10));
	    	untilUpButton.addActionListener(this);

		    untilDownButton  = new JButton(downImage);
		    untilDownButton.setPreferredSize(new Dimension(30, 10));
	    	untilDownButton.addActionListener(this);


		    JPanel p17 = new JPanel();
		    p17.setLayout(new GridLayout(2, 1));
		    p17.add(untilUpButton);
		    p17.add(untilDownButton);


	    	untilYearField = new JTextField(5);
     		untilYearField.setEditable(false); 
	    	untilYearField.setEnabled(false);
	    	untilYearField.setHorizontalAlignment(
				SwingConstants.TRAILING);
	    	untilYearField.setText(String.valueOf(endDate.get(Calendar.YEAR)));

        	untilYearUpButton    = new JButton(upImage);
	    	untilYearUpButton.setPreferredSize(new Dimension(30, 10));
        	untilYearUpButton.addActionListener(this);

		    untilYearDownButton  = new JButton(downImage);
	    	untilYearDownButton.setPreferredSize(new Dimension(30, 10));
	    	untilYearDownButton.addActionListener(this);

		    JPanel p18 = new JPanel();
		    p18.setLayout(new GridLayout(2, 1));
		    p18.add(untilYearUpButton);
		    p18.add(untilYearDownButton);


		m_lblEffectivePhrase = new JLabel(JFMessage.EFFECTIVE);
		durationPanel.add(m_lblEffectivePhrase);			
		durationPanel.add(todayMonthBox);
		durationPanel.add(todayField);
		durationPanel.add(p2);
		durationPanel.add(todayYearField);
		durationPanel.add(p16);

		durationPanel.add(untilBox);
		durationPanel.add(untilMonthBox);
		durationPanel.add(untilField);
		durationPanel.add(p17);
		durationPanel.add(untilYearField);
		durationPanel.add(p18);

		JScrollPane sPane = new JScrollPane(durationPanel);
		sPane.setBorder(null);

		JScrollPane scroll = new JScrollPane(centerPanel);
		scroll.setBorder(null);
		
		JScrollPane scroll1 = new JScrollPane(p5);
		scroll1.setBorder(null);

		// A two-row grid in which only the first row, the duration panel, is filled.
		final JPanel bottomPanel = new JPanel(new GridLayout(2,1));

		bottomPanel.add(sPane);
		//
		// Top Level Panel
		//
		add(description, BorderLayout.NORTH);
		add(bottomPanel, BorderLayout.SOUTH);
		add(scroll1, BorderLayout.WEST);
		add(scroll, BorderLayout.CENTER);
        // Sets the default enable state of the page controls: day toggles on and order and
        // calendar boxes off on both pages, and the until controls off.
        initButton();
		
		desLabel.setLabelFor(descriptionField);
        descriptionField.getAccessibleContext().setAccessibleName(desLabel.getText());
        descriptionField.getAccessibleContext().setAccessibleDescription(
                                descriptionField.getToolTipText());
		
		dailyField.getAccessibleContext().setAccessibleName(
				JFResourceBundle.getString("Daily"));
        weeklyField.getAccessibleContext().setAccessibleName(
				JFResourceBundle.getString("Weekly"));
        monthlyField.getAccessibleContext().setAccessibleName(
				JFResourceBundle.getString("Monthly"));
		yearlyField.getAccessibleContext().setAccessibleName(
				JFResourceBundle.getString("Monthly"));		
		todayField.getAccessibleContext().setAccessibleName(
				JFResourceBundle.getString("Yearly"));
	}
	
	/**
	 * Greys out every control for read-only viewing, and stops text fields from painting their
	 * background. enableButton undoes each step.
	 */
	private void disableButton() {
		m_lblDailyPhrase[0].setEnabled(false);
		m_lblDailyPhrase[1].setEnabled(false);
		m_lblWeeklyPhrase[0].setEnabled(false);
		m_lblWeeklyPhrase[1].setEnabled(false);
		m_lblMonthlyPhrase[0].setEnabled(false);
		m_lblMonthlyPhrase[1].setEnabled(false);
		m_lblYearlyPhrase.setEnabled(false);
		m_lblEffectivePhrase.setEnabled(false);
		todayField.setEnabled(false);
		todayYearField.setEnabled(false);
		m_lblOfThePhrase[0].setEnabled(false);
		m_lblOfThePhrase[1].setEnabled(false);

		yearlyList.setEnabled(false);
		yearlyField.setEnabled(false);

		dailyField.setEnabled(false);
		monthlyField.setEnabled(false);
		weeklyField.setEnabled(false);
		yearlyField.setEnabled(false);
		descriptionField.setEnabled(false);
		descriptionField.setOpaque(false);
		dailyField.setOpaque(false);
		monthlyField.setOpaque(false);
		weeklyField.setOpaque(false);
		yearlyField.setOpaque(false);
		todayField.setOpaque(false);
		todayYearField.setOpaque(false);
		untilField.setOpaque(false);
		untilYearField.setOpaque(false);

	    	dailyButton.setEnabled(false);
	    	weeklyButton.setEnabled(false);
	    	monthlyButton.setEnabled(false);
	    	yearlyButton.setEnabled(false);	

     	dailyUpButton.setEnabled(false);
    		dailyDownButton.setEnabled(false);
    		weeklyUpButton.setEnabled(false);
    		weeklyDownButton.setEnabled(false);
    		monthlyUpButton.setEnabled(false);
    		monthlyDownButton.setEnabled(false);
    		yearlyUpButton.setEnabled(false);
    		yearlyDownButton.setEnabled(false);
        yearlyMonthBox.setEnabled(false);
			yearlyAdd.setEnabled(false);
			yearlyRemove.setEnabled(false);
		selectDays.setEnabled(false);
			selectBusinessDays.setEnabled(false);
			selectMonthDays.setEnabled(false);
    		selectMonthlyDays.setEnabled(false);
    		selectMonthlyBusinessDays.setEnabled(false);

     			for(int i=0; i<7; i++)
     				dayButton[i].setEnabled(false);
    		weeklyBox.setEnabled(false);
    		typeOfDayBox.setEnabled(false);

			for(int i=0; i<31; i++)
				monthdays[i].setEnabled(false);
			for(int i=0; i<7; i++)
				monthlyDayButton[i].setEnabled(false);
    		monthlyBox1.setEnabled(false);
    		monthlyBox2.setEnabled(false);
        monthlyTypeOfDayBox.setEnabled(false);

       	todayMonthBox.setEnabled(false);
		todayUpButton.setEnabled(false);
		todayDownButton.setEnabled(false);
		todayYearUpButton.setEnabled(false);
		todayYearDownButton.setEnabled(false);
		untilBox.setEnabled(false);
		untilMonthBox.setEnabled(false);
		untilUpButton.setEnabled(false);
		untilDownButton.setEnabled(false);
		untilYearUpButton.setEnabled(false);
		untilYearDownButton.setEnabled(false);

		
	}
	/**
	 * Turns every control back on, including controls the current sub-mode should keep off. This
	 * is why setAllowEdit follows it with initButton and refresh.
	 */
	private void enableButton() {
		
		m_lblDailyPhrase[0].setEnabled(true);
		m_lblDailyPhrase[1].setEnabled(true);
		m_lblWeeklyPhrase[0].setEnabled(true);
		m_lblWeeklyPhrase[1].setEnabled(true);
		m_lblMonthlyPhrase[0].setEnabled(true);
		m_lblMonthlyPhrase[1].setEnabled(true);
		m_lblYearlyPhrase.setEnabled(true);
		m_lblEffectivePhrase.setEnabled(true);
		todayField.setEnabled(true);
		todayYearField.setEnabled(true);
		m_lblOfThePhrase[0].setEnabled(true);
		m_lblOfThePhrase[1].setEnabled(true);	
		yearlyList.setEnabled(true);
		yearlyField.setEnabled(true);

		dailyField.setEnabled(true);
		monthlyField.setEnabled(true);
		weeklyField.setEnabled(true);
		yearlyField.setEnabled(true);

		descriptionField.setEnabled(true);
		descriptionField.setOpaque(true);
		dailyField.setOpaque(true);
		monthlyField.setOpaque(true);
		weeklyField.setOpaque(true);
		yearlyField.setOpaque(true);
		todayField.setOpaque(true);
		todayYearField.setOpaque(true);
		untilField.setOpaque(true);
		untilYearField.setOpaque(true);


	    	dailyButton.setEnabled(true);
	    	weeklyButton.setEnabled(true);
	    	monthlyButton.setEnabled(true);
	    	yearlyButton.setEnabled(true);	

     	dailyUpButton.setEnabled(true);
    		dailyDownButton.setEnabled(true);
    		weeklyUpButton.setEnabled(true);
    		weeklyDownButton.setEnabled(true);
    		monthlyUpButton.setEnabled(true);
    		monthlyDownButton.setEnabled(true);
    		yearlyUpButton.setEnabled(true);
    		yearlyDownButton.setEnabled(true);
        yearlyMonthBox.setEnabled(true);
			yearlyAdd.setEnabled(true);
			yearlyRemove.setEnabled(true);
		selectDays.setEnabled(true);
			selectBusinessDays.setEnabled(true);
			selectMonthDays.setEnabled(true);
    		selectMonthlyDays.setEnabled(true);
    		selectMonthlyBusinessDays.setEnabled(true);

     			for(int i=0; i<7; i++)
     				dayButton[i].setEnabled(true);
    		weeklyBox.setEnabled(true);
    		typeOfDayBox.setEnabled(true);

			for(int i=0; i<31; i++)
				monthdays[i].setEnabled(true);
			for(int i=0; i<7; i++)
				monthlyDayButton[i].setEnabled(true);
    		monthlyBox1.setEnabled(true);
    		monthlyBox2.setEnabled(true);
        monthlyTypeOfDayBox.setEnabled(true);

    		todayMonthBox.setEnabled(true);
		todayUpButton.setEnabled(true);
		todayDownButton.setEnabled(true);
		todayYearUpButton.setEnabled(true);
		todayYearDownButton.setEnabled(true);
		untilBox.setEnabled(true);
		untilMonthBox.setEnabled(true);
		untilUpButton.setEnabled(true);
		untilDownButton.setEnabled(true);
		untilYearUpButton.setEnabled(true);
		untilYearDownButton.setEnabled(true);

		
	}
	/**
	 * Restores the default sub-mode state: day-of-week and day-of-month toggles usable; order,
	 * weekday and calendar boxes off; until spin buttons and month box off. It does not change
	 * which sub-mode radio button is selected.
	 */
	private void initButton() {



		for(int i=0; i<7; i++) {
			dayButton[i].setEnabled(true);
		}
		weeklyBox.setEnabled(false);
		typeOfDayBox.setEnabled(false);

		for(int i=0; i<31; i++) {
			monthdays[i].setEnabled(true);
		}
		for(int i=0; i<7; i++) {
			monthlyDayButton[i].setEnabled(false);
		}
		monthlyBox1.setEnabled(false);
		monthlyBox2.setEnabled(false);
	    	monthlyTypeOfDayBox.setEnabled(false);
	
	    	untilMonthBox.setEnabled(false);
	    	untilUpButton.setEnabled(false);
	    	untilDownButton.setEnabled(false);
	    	untilYearUpButton.setEnabled(false);
	    	untilYearDownButton.setEnabled(false);


	}


	/**
	 * Copies the spinner caches and month boxes into beginDate and endDate. Calendar.set only
	 * records each field, and the date is computed on the next get, so the three sets combine into
	 * one date whatever their order. The spinner handlers keep each day within its month's length.
	 */
	private void getBeginEndDate() {

		beginDate.set(Calendar.YEAR, Integer.parseInt(todayYearFieldText));
		beginDate.set(Calendar.DATE, Integer.parseInt(todayFieldText));
		beginDate.set(Calendar.MONTH, todayMonthBox.getSelectedIndex());

		endDate.set(Calendar.YEAR, Integer.parseInt(untilYearFieldText));
		endDate.set(Calendar.DATE, Integer.parseInt(untilFieldText));
		endDate.set(Calendar.MONTH, untilMonthBox.getSelectedIndex());

	} 

	/**
	 * Builds the daily rule from the controls. A begin date with year Y, month index 2 and day 5,
	 * no until date and interval 2 gives range(Y/3/5):keyword(1,*,2), where keyword is
	 * keyWords[DAY]. The +1 converts Calendar's zero-based month.
	 */
	private String createDailyExpression() {
		String expression = "";
		getBeginEndDate();
			
			//range
			expression += (keyWords[RANGE] + punc[OPENBRACKET]);
			expression += (String.valueOf(beginDate.get(Calendar.YEAR)) + punc[SLASH]);
			expression += (String.valueOf(beginDate.get(Calendar.MONTH) + 1) +
							punc[SLASH]);
			expression += (String.valueOf(beginDate.get(Calendar.DATE))); 
			// The end date is written only when the until box is checked; otherwise the range
			// holds just a start.
			if(untilBox.isSelected()) {
				expression += punc[COMMA];	
				expression += (String.valueOf(endDate.get(Calendar.YEAR)) + punc[SLASH]);
				expression += (String.valueOf(endDate.get(Calendar.MONTH) + 1) +
							punc[SLASH]);
				expression += (String.valueOf(endDate.get(Calendar.DATE))); 
	
			}
			expression += punc[CLOSEBRACKET];
			expression += punc[COLON];

			//day
			expression += keyWords[DAY] + punc[OPENBRACKET];
			//day interval
			expression += String.valueOf(1) + punc[COMMA];
			
			// The first two arguments are always 1 and *; only the third, the text of the interval
			// field, varies.
			expression += punc[STAR] + punc[COMMA];
			
			expression += (dailyField.getText()) + punc[CLOSEBRACKET];
		return expression;			

	}

 /**
  * Removes the entry built in the same "name@owner" form as in the constructor, so the name and
  * owner must match an entry exactly.
  */
 public void deleteCalendarFromList(JFCalendar c) {
	boxModel.removeElement(c.getName()+"@"+c.getOwner());		 
 }
 /**
  * Adds one name with the combo box listeners detached, so selection events caused by the model
  * change do not reach actionPerformed and mark the screen dirty. It then reselects the names
  * saved by removeAllCalendar.
  */
 public void addCalendarToList(JFCalendar c) {
	typeOfDayBox.removeActionListener(this);
	monthlyTypeOfDayBox.removeActionListener(this);
	boxModel.addElement(c.getName()+"@"+c.getOwner());
	typeOfDayBox.setSelectedItem(m_selectedWeeklyCalName);
	monthlyTypeOfDayBox.setSelectedItem(m_selectedMonthlyCalName);

	typeOfDayBox.addActionListener(this);
	monthlyTypeOfDayBox.addActionListener(this);
 }

 /**
  * Saves both boxes' selections, then empties the shared model with the listeners detached, as in
  * addCalendarToList. Callers then re-add names one at a time.
  */
 public void removeAllCalendar() {
	typeOfDayBox.removeActionListener(this);
	monthlyTypeOfDayBox.removeActionListener(this);
	m_selectedWeeklyCalName = typeOfDayBox.getSelectedItem();
	m_selectedMonthlyCalName = monthlyTypeOfDayBox.getSelectedItem();
	boxModel.removeAllElements();
	typeOfDayBox.addActionListener(this);
	monthlyTypeOfDayBox.addActionListener(this);
 }

	/**
	 * Builds range(...):keyword(1,*,interval): followed by the days. In day-toggle mode each
	 * pressed toggle adds its weekdayStr label and a comma; in calendar mode it adds entry(code),
	 * so weeklyBox at index 4 gives "entry(-3),". The last character is cut at the end, which
	 * drops that trailing comma.
	 */
	private String createWeeklyExpression() {
		String expression = "";
		getBeginEndDate();
		
		// range
		expression += (keyWords[RANGE] + punc[OPENBRACKET]);
		expression += (String.valueOf(beginDate.get(Calendar.YEAR)) + punc[SLASH]);
		expression += (String.valueOf(beginDate.get(Calendar.MONTH) + 1) +
							punc[SLASH]);
		expression += (String.valueOf(beginDate.get(Calendar.DATE))); 
		if(untilBox.isSelected()) {
			expression += punc[COMMA];	
		    expression += (String.valueOf(endDate.get(Calendar.YEAR)) + punc[SLASH]);
		    expression += (String.valueOf(endDate.get(Calendar.MONTH) + 1) +
						punc[SLASH]);
			expression += (String.valueOf(endDate.get(Calendar.DATE))); 
		}
			
        expression += punc[CLOSEBRACKET];
		expression += punc[COLON];

			// week
		expression += (keyWords[WEEK] + punc[OPENBRACKET]);
			//week interval
		expression += String.valueOf(1)+punc[COMMA];
			//val
		expression += punc[STAR]+punc[COMMA];
			//day interval
		expression += (weeklyField.getText()) + punc[CLOSEBRACKET];
		expression += punc[COLON];

		// If day-toggle mode has no pressed toggle, the string ends in the colon, and the final
		// cut removes the colon instead. getCalendarDef avoids this case by calling
		// isSomethingSelected first.
		if(selectDays.isSelected()) {
				for(int i=0; i < 7; i++) {
				if(dayButton[i].isSelected()) {
					expression +=(weekdayStr[i] + punc[COMMA]);
				}
			}
		} else if(selectBusinessDays.isSelected()) {
				// The combo box item is the full "name@owner" string from the list.
				expression += ((String)typeOfDayBox.
							   getSelectedItem() + punc[OPENBRACKET]);
				expression += translateInExpression[weeklyBox.getSelectedIndex()];
				expression += (punc[CLOSEBRACKET] + punc[COMMA]);
		}
				// delete the last comma
		return expression.substring(0, expression.length()-1);
	}

	/**
	 * Builds range(...):keyword(1,*,interval): followed by one of three lists, chosen by the
	 * selected sub-mode. These are day numbers such as "1,15"; weekday labels each followed by the
	 * first order box's code, such as label(2); or one calendar name with the second order box's
	 * code. The trailing comma is cut as in the weekly builder.
	 */
	private String createMonthlyExpression() {
		String expression = "";
		getBeginEndDate();
			// range
		expression += (keyWords[RANGE] + punc[OPENBRACKET]);
		expression += (String.valueOf(beginDate.get(Calendar.YEAR)) + punc[SLASH]);
		expression += (String.valueOf(beginDate.get(Calendar.MONTH) + 1) +
							punc[SLASH]);
		expression += (String.valueOf(beginDate.get(Calendar.DATE))); 
		if(untilBox.isSelected()) {
			expression += punc[COMMA];	
		    expression += (String.valueOf(endDate.get(Calendar.YEAR)) + punc[SLASH]);
		    expression += (String.valueOf(endDate.get(Calendar.MONTH) + 1) +
						punc[SLASH]);
		    expression += (String.valueOf(endDate.get(Calendar.DATE))); 
		}
			expression += punc[CLOSEBRACKET];
			expression += punc[COLON];

			// month
			expression += (keyWords[MONTH] +punc[OPENBRACKET]);
			//month interval
			expression += String.valueOf(1) + punc[COMMA];
			expression += punc[STAR] + punc[COMMA];
			expression += (monthlyField.getText()) + punc[CLOSEBRACKET];
			expression += punc[COLON];
			if(selectMonthDays.isSelected()) {
				for(int i=0; i < 31; i++) {
					if(monthdays[i].isSelected()) {
						expression += ((monthdays[i].getText()) +
									   punc[COMMA]);
					}
				}
			} else if(selectMonthlyDays.isSelected()) {
				// Every pressed weekday gets the same order code, taken from monthlyBox1.
				for(int i=0; i<7; i++) {
				    	if(monthlyDayButton[i].isSelected()) {
						expression += (monthlyDayButton[i].getText() +
									   punc[OPENBRACKET]);
						expression += translateInExpression[monthlyBox1.getSelectedIndex()];
						expression += (punc[CLOSEBRACKET] + punc[COMMA]);
					}
				}
			} else if(selectMonthlyBusinessDays.isSelected()) {
				expression += ((String)monthlyTypeOfDayBox.
							   getSelectedItem() + punc[OPENBRACKET]);
				expression += translateInExpression[monthlyBox2.getSelectedIndex()];
				expression += (punc[CLOSEBRACKET]+punc[COMMA]);
			}
				// delete the last comma
			return expression.substring(0, expression.length()-1);
	}

	/**
	 * Builds one range(...):month:day part per list entry, all sharing the same range, and joins
	 * the parts with two bars. Two entries give range(...):m1:d1||range(...):m2:d2 once the final
	 * two bars are cut. An empty list gives an empty string.
	 */
	private String createYearlyExpression() {
		String expression = "";

			// year
		getBeginEndDate();
		for(int i=0; i<yearlyDates.getSize(); i++) {

				// range
			expression += (keyWords[RANGE] + punc[OPENBRACKET]);
			expression += (String.valueOf(beginDate.get(Calendar.YEAR)) + punc[SLASH]);
			expression += (String.valueOf(beginDate.get(Calendar.MONTH) + 1) +
							punc[SLASH]);
			expression += (String.valueOf(beginDate.get(Calendar.DATE))); 
			if(untilBox.isSelected()) {
				expression += punc[COMMA];	
				expression += (String.valueOf(endDate.get(Calendar.YEAR)) + punc[SLASH]);
				expression += (String.valueOf(endDate.get(Calendar.MONTH) + 1) +
							punc[SLASH]);
				expression += (String.valueOf(endDate.get(Calendar.DATE))); 
	
			}
			expression += punc[CLOSEBRACKET];

			expression += punc[COLON];

			// each list entry is "month day"
			StringTokenizer tokenizer = new StringTokenizer((String)yearlyDates.getElementAt(i)," "); 
			String month = tokenizer.nextToken();
			String day = tokenizer.nextToken();
			expression += month;
			expression += punc[COLON];
			expression += day;
			expression += (punc[STRAIGHT] + punc[STRAIGHT]);
		}
		// Cuts only when something was added, because cutting two characters from an empty string
		// would throw.
		if(expression.length() > 0)
			expression = expression.substring(0, expression.length()-2);
		return expression;
	}

	/**
	 * Hands off to the builder of the page whose radio button is selected; the buttons share one
	 * group, and the empty string covers the case where none is checked. Each builder first writes
	 * the spinner values into beginDate and endDate.
	 */
	public String outputExpression() {

		if(dailyButton.isSelected())
			return createDailyExpression();
		else if(weeklyButton.isSelected())
			return createWeeklyExpression();
		else if(monthlyButton.isSelected())
			return createMonthlyExpression();
		else if(yearlyButton.isSelected())
			return createYearlyExpression();
		else
			return "";
	}



	/**
	 * Tells whether the current page has enough chosen to form a rule. Daily always does. Weekly
	 * and monthly need a pressed toggle in the active mode or, in calendar mode, at least one
	 * known calendar name. Yearly needs at least one list entry. A page whose sub-mode radio
	 * buttons are all off falls through to false.
	 */
	private boolean isSomethingSelected() {
		if(dailyButton.isSelected()) {
			return true;
		} else if(weeklyButton.isSelected()) {
			if(selectDays.isSelected()) {
				for(int i=0; i<dayButton.length; i++) 
					if(dayButton[i].isSelected()) 
						return true;
				
				return false;
			} else if(selectBusinessDays.isSelected()) {
				// Calendar mode checks only that names exist, not which name is selected.
				if(listOfName.size() == 0) {
					return false;
				} else {
					return true;
				}
			}
		} else if(monthlyButton.isSelected()) {
			if(selectMonthDays.isSelected()) {
				// Stops before the array's empty last slot; index 31 is the hidden button.
				for(int i=0; i<monthdays.length-1; i++) 
					if(monthdays[i].isSelected()) {
						return true;
					}
				
				return false;
			} else if(selectMonthlyDays.isSelected()) {
				for(int i=0; i<monthlyDayButton.length; i++) 
					if(monthlyDayButton[i].isSelected()) 
						return true;
				
				return false;
			} else if(selectMonthlyBusinessDays.isSelected()) {
				if(listOfName.size() == 0) {						return false;
				} else {
					return true;
				}
			}
		} else if(yearlyButton.isSelected()) {
			if(yearlyDates.getSize() > 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns a new JFCalendar with the current name and owner, the trimmed description, and the
	 * rule wrapped in parentheses, or an empty rule when isSomethingSelected returns false. The
	 * new object also replaces cal, so a later refresh(cal) or setAllowEdit(true) reloads this
	 * rule.
	 */
	public JFCalendar getCalendarDef() {
		String name = cal.getName();
		String description = descriptionField.getText().trim();

		String sExp;

		if(!isSomethingSelected()) {
			sExp = "";		
		} else {
			sExp = "(" + outputExpression() + ")";

		}
		String owner = cal.getOwner();
		cal = new JFCalendar( name,  sExp,  owner, description);

		return cal;
	}

	/**
	 * Only one listener is kept; a second call replaces the first, and null stops forwarding.
	 */
	public void setActionListener(ActionListener l){
		actionListener = l;
	}

	/**
	 * The first chain handles page switching, the sub-mode radio buttons and the until checkbox.
	 * The later independent chains handle the spinners, the yearly list and the date boxes; since
	 * an event has one source, only one branch across all chains acts. Every event except a
	 * duplicate yearly add then reaches the dirty marking and forwarding at the end.
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == dailyButton) {
			centerPanel.moveToFront(dailyPanel);
			dailyPanel.setVisible(true);
			weeklyPanel.setVisible(false);
			monthlyPanel.setVisible(false);
			yearlyPanel.setVisible(false);
		} else if(e.getSource() == weeklyButton) {
			centerPanel.moveToFront(weeklyPanel);
			dailyPanel.setVisible(false);
			weeklyPanel.setVisible(true);
			monthlyPanel.setVisible(false);
			yearlyPanel.setVisible(false);
		} else if(e.getSource() == monthlyButton) {
			centerPanel.moveToFront(monthlyPanel);
			dailyPanel.setVisible(false);
			weeklyPanel.setVisible(false);
			monthlyPanel.setVisible(true);
			yearlyPanel.setVisible(false);
		} else if(e.getSource() == yearlyButton) {
			centerPanel.moveToFront(yearlyPanel);
			dailyPanel.setVisible(false);
			weeklyPanel.setVisible(false);
			monthlyPanel.setVisible(false);
			yearlyPanel.setVisible(true);
		} else if(e.getSource() == selectDays) {
				// Day-toggle mode makes the toggles usable and turns the order and calendar boxes
				// off; calendar mode does the reverse. Pressed toggles keep their state in either
				// mode.
				for(int i=0; i<7; i++) {
				dayButton[i].setEnabled(true);
			}
				weeklyBox.setEnabled(false);
				typeOfDayBox.setEnabled(false);

			repaint();
		} else if(e.getSource() == selectBusinessDays) {
			for(int i=0; i<7; i++) {
				dayButton[i].setEnabled(false);
			}
			weeklyBox.setEnabled(true);
			typeOfDayBox.setEnabled(true);

			repaint();
		} else if(e.getSource() == selectMonthDays) {
			for(int i=0; i<31; i++) {
				monthdays[i].setEnabled(true);
			}
			for(int i=0; i<7; i++) {
				monthlyDayButton[i].setEnabled(false);
			}
			monthlyBox1.setEnabled(false);
			monthlyBox2.setEnabled(false);
		        monthlyTypeOfDayBox.setEnabled(false);
	
				repaint();
			} else if(e.getSource() == selectMonthlyDays) {
			for(int i=0; i<31; i++) {
				monthdays[i].setEnabled(false);
			}
			for(int i=0; i<7; i++) {
				monthlyDayButton[i].setEnabled(true);
			}
			monthlyBox1.setEnabled(true);
			monthlyBox2.setEnabled(false);
		        monthlyTypeOfDayBox.setEnabled(false);

				repaint();
			} else if(e.getSource() == selectMonthlyBusinessDays) {
			for(int i=0; i<31; i++) {
				monthdays[i].setEnabled(false);
			}
			for(int i=0; i<7; i++) {
				monthlyDayButton[i].setEnabled(false);
			}
			monthlyBox1.setEnabled(false);
			monthlyBox2.setEnabled(true);
		        monthlyTypeOfDayBox.setEnabled(true);

                            repaint();
				
			} else if(e.getSource() == untilBox) {
		    	// The until controls follow the checkbox; when it is off, the builders leave the
		    	// end date out.
		    	if(untilBox.isSelected()) {
		    		untilMonthBox.setEnabled(true);
		    		untilUpButton.setEnabled(true);
		    		untilDownButton.setEnabled(true);
		    		untilYearUpButton.setEnabled(true);
		    		untilYearDownButton.setEnabled(true);
		            untilField.setEnabled(true);
		    		untilYearField.setEnabled(true);
		    	} else {
				untilMonthBox.setEnabled(false);
		    		untilUpButton.setEnabled(false);
		    		untilDownButton.setEnabled(false);
		    		untilYearUpButton.setEnabled(false);
		    		untilYearDownButton.setEnabled(false);
		            untilField.setEnabled(false);
		    		untilYearField.setEnabled(false);
		    	}
}

		// Interval spinners read the field text and wrap within 1 to 999: up from 999 gives 1000,
		// which becomes 1, and down from 1 gives 0, which becomes 999.
		if(e.getSource() == dailyUpButton) {
			dailyFieldText = (String.valueOf(Integer.parseInt(dailyField.getText()) + 1));
			if(dailyFieldText.equals("1000"))
				dailyFieldText = "1";			
			dailyField.setText(dailyFieldText);
		} else if(e.getSource() == dailyDownButton) {
			dailyFieldText = (String.valueOf(Integer.parseInt(dailyField.getText()) - 1));
            if(dailyFieldText.equals("0"))
                dailyFieldText = "999";         
			dailyField.setText(dailyFieldText);
		}

		if(e.getSource() == weeklyUpButton) {
			weeklyFieldText = (String.valueOf(Integer.parseInt(weeklyField.getText()) + 1));
			if(weeklyFieldText.equals("1000"))
                weeklyFieldText = "1";   			
			weeklyField.setText(weeklyFieldText);
	    	} else if(e.getSource() == weeklyDownButton) {
		    	weeklyFieldText = (String.valueOf(Integer.parseInt(weeklyField.getText()) - 1));
				if(weeklyFieldText.equals("0"))
					weeklyFieldText = "999";			
			    weeklyField.setText(weeklyFieldText);
		}


		if(e.getSource() == monthlyUpButton) {
			monthlyFieldText = (String.valueOf(Integer.parseInt(monthlyField.getText()) + 1));
		    if(monthlyFieldText.equals("1000"))
				monthlyFieldText = "1";			
			monthlyField.setText(monthlyFieldText);
		} else if(e.getSource() == monthlyDownButton) {
			monthlyFieldText = (String.valueOf(Integer.parseInt(monthlyField.getText()) - 1));
		    if(monthlyFieldText.equals("0"))
				monthlyFieldText = "999";			
			monthlyField.setText(monthlyFieldText);
		}

		// The day limit comes from a probe calendar set to day 1 of the chosen month in 2000, so
		// February allows 29: up from 29 gives 30, which wraps to 1. Setting day 1 keeps the probe
		// inside the chosen month whatever today's date is.
		if(e.getSource() == yearlyUpButton) {
            Calendar savGC = Calendar.getInstance();
            savGC.set(Calendar.DAY_OF_MONTH, 1);
			savGC.set(Calendar.YEAR, 2000); // any leap year will work here
	       	savGC.set(Calendar.MONTH, yearlyMonthBox.getSelectedIndex());             
			yearlyFieldText = (String.valueOf(Integer.parseInt(yearlyFieldText) + 1));
            if(Integer.parseInt(yearlyFieldText) > savGC.getActualMaximum(Calendar.DATE))
                yearlyFieldText = "1";                  
            yearlyField.setText(yearlyFieldText);
		} else if(e.getSource() == yearlyDownButton) {
            Calendar savGC = Calendar.getInstance();
            savGC.set(Calendar.DAY_OF_MONTH, 1);
			savGC.set(Calendar.YEAR, 2000); // any leap year will work here
	       	savGC.set(Calendar.MONTH, yearlyMonthBox.getSelectedIndex());             

            // Down from 1 wraps to the last day of the chosen month, for example 30 for April.
            yearlyFieldText = (String.valueOf(Integer.parseInt(yearlyFieldText) - 1));
            if(yearlyFieldText.equals("0"))
                yearlyFieldText = String.valueOf(savGC.getActualMaximum(Calendar.DATE));                 
          	yearlyField.setText(yearlyFieldText);
		} else if(e.getSource() == yearlyMonthBox) {
            Calendar savGC = Calendar.getInstance();
            savGC.set(Calendar.DAY_OF_MONTH, 1);
			savGC.set(Calendar.YEAR, 2000); // any leap year will work here
	       	savGC.set(Calendar.MONTH, yearlyMonthBox.getSelectedIndex());             
          	if(Integer.parseInt(yearlyFieldText) > savGC.getActualMaximum(Calendar.DATE))
				yearlyFieldText = String.valueOf(savGC.getActualMaximum(Calendar.DATE));
			yearlyField.setText(yearlyFieldText);

		} else if(e.getSource() == yearlyAdd) {
			// Entries have the form "label day". An identical entry returns at once, so it is not
			// added twice, and the screen is neither marked dirty nor the listener called.
			String addData = (monthStr[yearlyMonthBox.getSelectedIndex()])+" " +
		    							yearlyFieldText;
		   for(int i=0; i<yearlyDates.getSize(); i++) {		           
			   if(addData.equals((String)yearlyDates.getElementAt(i))) {
					return;
			   }
		   }
			   yearlyDates.addElement(addData);
		} else if(e.getSource() == yearlyRemove) {
		   		// Only the single selected row is removed; with no selection nothing changes.
		   		int tmp = yearlyList.getSelectedIndex();
		   
		   		if(!yearlyList.isSelectionEmpty()) {
						yearlyDates.removeElementAt(tmp);
				}
		    	}

		// The effective day uses the year from todayYearField, so February's limit follows the
		// real leap-year rule: 28 in a common year and 29 in a leap year.
		if(e.getSource() == todayUpButton) {
 		    Calendar savGC = Calendar.getInstance();
 		    savGC.set(Calendar.DAY_OF_MONTH, 1);
    		savGC.set(Calendar.YEAR, Integer.parseInt(todayYearField.getText())); 
	       	savGC.set(Calendar.MONTH, todayMonthBox.getSelectedIndex());             

   			todayFieldText = (String.valueOf(Integer.parseInt(todayFieldText) + 1));
            if(Integer.parseInt(todayFieldText) > savGC.getActualMaximum(Calendar.DATE))
                todayFieldText = "1";                  
   			todayField.setText(todayFieldText);
		} else if(e.getSource() == todayDownButton) {
            Calendar savGC = Calendar.getInstance();
            savGC.set(Calendar.DAY_OF_MONTH, 1);
    		savGC.set(Calendar.YEAR, Integer.parseInt(todayYearField.getText())); 
	       	savGC.set(Calendar.MONTH, todayMonthBox.getSelectedIndex());             

   			todayFieldText = (String.valueOf(Integer.parseInt(todayFieldText) - 1));
            if(todayFieldText.equals("0"))
                todayFieldText = String.valueOf(savGC.getActualMaximum(Calendar.DATE));                  
			todayField.setText(todayFieldText);
		} else if(e.getSource() == todayMonthBox) {
    		Calendar savGC = Calendar.getInstance();
    		savGC.set(Calendar.DAY_OF_MONTH, 1);
    		savGC.set(Calendar.YEAR, Integer.parseInt(todayYearField.getText())); 
	   	    savGC.set(Calendar.MONTH, todayMonthBox.getSelectedIndex());
          	if(Integer.parseInt(todayFieldText) > savGC.getActualMaximum(Calendar.DATE))
                todayFieldText = String.valueOf(savGC.getActualMaximum(Calendar.DATE));
    		todayField.setText(todayFieldText);
        } else if(e.getSource() == todayYearUpButton) {
			// Stepping the year re-clamps the day, so February 29 in a leap year becomes 28 when
			// stepped to a common year.
			todayYearFieldText = (String.valueOf(Integer.parseInt(todayYearFieldText) + 1));
  			todayYearField.setText(todayYearFieldText);
    		Calendar savGC = Calendar.getInstance();
    		savGC.set(Calendar.DAY_OF_MONTH, 1);
    		savGC.set(Calendar.YEAR, Integer.parseInt(todayYearField.getText())); 
	       	savGC.set(Calendar.MONTH, todayMonthBox.getSelectedIndex());
          	if(Integer.parseInt(todayFieldText) > savGC.getActualMaximum(Calendar.DATE))
                todayFieldText = String.valueOf(savGC.getActualMaximum(Calendar.DATE));
    		todayField.setText(todayFieldText);
		} else if(e.getSource() == todayYearDownButton) {
			todayYearFieldText = (String.valueOf(Integer.parseInt(todayYearFieldText) - 1));
 			todayYearField.setText(todayYearFieldText);
    		Calendar savGC = Calendar.getInstance();
    		savGC.set(Calendar.DAY_OF_MONTH, 1);
    		savGC.set(Calendar.YEAR, Integer.parseInt(todayYearField.getText())); 
	       	savGC.set(Calendar.MONTH, todayMonthBox.getSelectedIndex());
            if(Integer.parseInt(todayFieldText) > savGC.getActualMaximum(Calendar.DATE))
                todayFieldText = String.valueOf(savGC.getActualMaximum(Calendar.DATE));
            todayField.setText(todayFieldText);
		}

	 	// The until spinners work like the effective ones but read the until year field and until
	 	// month box.
	 	if(e.getSource() == untilUpButton) {
            Calendar savGC = Calendar.getInstance();
            savGC.set(Calendar.DAY_OF_MONTH, 1);
    		savGC.set(Calendar.YEAR, Integer.parseInt(untilYearField.getText())); 
	       	savGC.set(Calendar.MONTH, untilMonthBox.getSelectedIndex());             

			untilFieldText = (String.valueOf(Integer.parseInt(untilFieldText) + 1));
           	if(Integer.parseInt(untilFieldText) > savGC.getActualMaximum(Calendar.DATE))
                untilFieldText = "1";                  
 			untilField.setText(untilFieldText);
		} else if(e.getSource() == untilDownButton) {
            Calendar savGC = Calendar.getInstance();
            savGC.set(Calendar.DAY_OF_MONTH, 1);
    		savGC.set(Calendar.YEAR, Integer.parseInt(untilYearField.getText())); 
	       	savGC.set(Calendar.MONTH, untilMonthBox.getSelectedIndex());             

			untilFieldText = (String.valueOf(Integer.parseInt(untilFieldText) - 1));
            if(untilFieldText.equals("0"))
                untilFieldText = String.valueOf(savGC.getActualMaximum(Calendar.DATE));                  
 			untilField.setText(untilFieldText);
		} else if(e.getSource() == untilMonthBox) {
    		Calendar savGC = Calendar.getInstance();
    		savGC.set(Calendar.DAY_OF_MONTH, 1);
    		savGC.set(Calendar.YEAR, Integer.parseInt(untilYearField.getText())); 
	       	savGC.set(Calendar.MONTH, untilMonthBox.getSelectedIndex());             
            if(Integer.parseInt(untilFieldText) > savGC.getActualMaximum(Calendar.DATE))
                untilFieldText = String.valueOf(savGC.getActualMaximum(Calendar.DATE));
            untilField.setText(untilFieldText);

		} else if(e.getSource() == untilYearUpButton) {
			untilYearFieldText = (String.valueOf(Integer.parseInt(untilYearFieldText) + 1));
 			untilYearField.setText(untilYearFieldText);
    		Calendar savGC = Calendar.getInstance();
    		savGC.set(Calendar.DAY_OF_MONTH, 1);
    		savGC.set(Calendar.YEAR, Integer.parseInt(untilYearField.getText())); 
	       	savGC.set(Calendar.MONTH, untilMonthBox.getSelectedIndex());             
            if(Integer.parseInt(untilFieldText) > savGC.getActualMaximum(Calendar.DATE))
                untilFieldText = String.valueOf(savGC.getActualMaximum(Calendar.DATE));
            untilField.setText(untilFieldText);

		} else if(e.getSource() == untilYearDownButton) {
			untilYearFieldText = (String.valueOf(Integer.parseInt(untilYearFieldText) - 1));
			untilYearField.setText(untilYearFieldText);
    		Calendar savGC = Calendar.getInstance();
    		savGC.set(Calendar.DAY_OF_MONTH, 1);
    		savGC.set(Calendar.YEAR, Integer.parseInt(untilYearField.getText())); 
	       	savGC.set(Calendar.MONTH, untilMonthBox.getSelectedIndex());             
            if(Integer.parseInt(untilFieldText) > savGC.getActualMaximum(Calendar.DATE))
                untilFieldText = String.valueOf(savGC.getActualMaximum(Calendar.DATE));
            untilField.setText(untilFieldText);
		}
		// m_refreshMode is set while refresh loads a rule, so changes made by the code there do
		// not count as user edits.
		if(!m_refreshMode)
	    setDirtyBit(true);
		
		// Listeners hear of every handled event, including those during refresh, through a new
		// event with this panel as source and the command "internalFrame".
		if(actionListener != null) 
    		actionListener.actionPerformed(new ActionEvent(this, 0, 
		    "internalFrame"));	
	}

    /**
     * Mouse events from the daily up button arrive here and are ignored; the button's action event
     * does the stepping.
     */
    public void mouseClicked(MouseEvent e){}
	public void mousePressed(MouseEvent e){
	}
	public void mouseReleased(MouseEvent e){
	}
	public void mouseEntered(MouseEvent e){
	}
	public void mouseExited(MouseEvent e){
	}


	public void mouseDragged(MouseEvent e){}
	public void mouseMoved(MouseEvent e){}

    /**
     * On each caret move of a component it listens to, marks the screen dirty (not during refresh)
     * and forwards an "internalFrame" event. It does nothing when editing is not allowed.
     */
    public void caretUpdate(CaretEvent e){
		if(getAllowEdit()!=true) return;
		if(!m_refreshMode)
			setDirtyBit(true);
	    if(actionListener != null)
    	    actionListener.actionPerformed(new ActionEvent(this, 0,
		    "internalFrame"));
	}

	public void focusGained(FocusEvent e) {
	}

	/**
	 * Checks that the text field losing focus holds a positive number below 999; otherwise it
	 * resets the field to "1" and shows a warning. Non-numeric text such as "abc" raises
	 * NumberFormatException and gets the number message, while 0 raises a plain Exception and gets
	 * the range message. The event source must be a JTextField, or the cast fails.
	 */
	public void focusLost(FocusEvent e) {
		try {
				int iValue = 
				(Integer.parseInt(((JTextField)e.
								   getSource()).
								  getText()));
				if(iValue<=0)
				   throw new Exception();
				if(iValue >= 999) {
				   throw new Exception();
				}
			} catch(NumberFormatException ex){
				((JTextField)e.getSource()).
								  setText("1");
				JOptionPane.showConfirmDialog(this, 
							      "The field should be number",
								 JFUtility.getErrMsgTitle(),
								 JOptionPane.OK_CANCEL_OPTION,
								 JOptionPane.WARNING_MESSAGE);
								
			} catch(Exception entry) {
				((JTextField)e.getSource()).
								  setText("1");
				JOptionPane.showConfirmDialog(this, 
							  "The field should be between 1 - 999",
								 JFUtility.getErrMsgTitle(),
								 JOptionPane.OK_CANCEL_OPTION,
								 JOptionPane.WARNING_MESSAGE);
			} 
	
	}

	/**
	 * Updates the gui when external data changes.
	 *
	 */
	
	public void refresh(JFCalendar pcal) {
		// Unsaved edits take priority: a dirty screen is left as it is, and the new rule is
		// ignored.
		if(getDirtyBit())
			return;
		// Refresh mode stops action events fired by the changes below from marking the screen
		// dirty; it is switched off again at the end.
		m_refreshMode = true;
        JFCalendarDefinition cd = new 
			JFCalendarDefinition(pcal.getExpression(),
				   Calendar.getInstance().get(Calendar.YEAR));
    	// Uses the same parsing and default end date as the constructor.
    	Vector tmp1 = cd.getRange();
    	beginDate    = (Calendar)tmp1.elementAt(0);	
    	endDate     = (Calendar)tmp1.elementAt(1);
		if(endDate == null) {
			endDate = Calendar.getInstance();
			endDate.add(Calendar.YEAR, 1);
		}
			
		int periodField = cd.getErrorCode();
		// createPage only switches toggles on, so those of the old definition are cleared first.
		for(int i=0; i<31; i++)
			monthdays[i].setSelected(false);
		for(int i=0; i<7; i++) {
			dayButton[i].setSelected(false);
			monthlyDayButton[i].setSelected(false);
		}
		// Unchecked here so that a rule without an end date leaves the until box off; the
		// createXxxPanel methods only ever tick it.
		untilBox.setSelected(false);
		createPage(cd.getPeriodField(), cd.getDayField(), cd.getRange(),
				   periodField-1);
		m_descrFldIgnoreChange = true;
		descriptionField.setText(pcal.getDescription());
		m_descrFldIgnoreChange = false;
		// Filling the page enables the controls of the chosen mode, so a read-only screen is
		// greyed out again.
		if(!getAllowEdit())
			disableButton();
		m_refreshMode = false;
	}
	/**
	 * Setting the current state again does nothing. Enabling turns everything on, resets the
	 * sub-mode defaults with initButton, then reloads cal so the loaded mode's enable states apply
	 * again; refresh skips that reload when the screen is dirty. Disabling only greys the
	 * controls.
	 */
	public void setAllowEdit(boolean b) {
		if(getAllowEdit() == b)
			return;
		super.setAllowEdit(b);
		if(b) {
			enableButton();
			initButton();
			refresh(cal);
		} else {
			disableButton();
		}
	}
	/**
	 * Each of the three document callbacks marks the screen dirty for a description change, unless
	 * the text is being set by the code with m_descrFldIgnoreChange raised.
	 */
	public void changedUpdate(DocumentEvent evt){
		if(!m_descrFldIgnoreChange)
			setDirtyBit(true);
	}
	public void insertUpdate(DocumentEvent evt){
		if(!m_descrFldIgnoreChange)
			setDirtyBit(true);
	}
	public void removeUpdate(DocumentEvent evt){
		if(!m_descrFldIgnoreChange)
			setDirtyBit(true);
	}
}
