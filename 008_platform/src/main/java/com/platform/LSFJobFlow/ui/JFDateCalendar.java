package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFCalendar;
import com.platform.LSFJobFlow.api.JFLoginManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Class which models the date-type calendar
 */
public abstract class JFDateCalendar extends JFCalendarScreen implements
		ActionListener, CaretListener, DocumentListener {

	/**
	 * Indexed by Calendar.MONTH, 0 to 11, in initCalendar to title each month panel.
	 */
	private static final String[] monthStr = JFMessage.MONTH;

	private static final String[] weekdayStr = JFMessage.DAY_OF_WEEK;

	/**
	 * Maps a 0-based Calendar.MONTH to the two-digit month written into each day button's tool
	 * tip, e.g. index 8 gives "09".
	 */
	private static final String[] translateMonthToNumber = { "01", "02", "03",
			"04", "05", "06", "07", "08", "09", "10", "11", "12" };

	private static final Color SELECTED_TEXT_COLOR = Color.white;

	private static final Color UNSELECTED_TEXT_COLOR = Color.black;

	private static final Color SELECTED_BACKGROUND_COLOR = Color.lightGray;

	private static final Color UNSELECTED_BACKGROUND_COLOR = Color.white;

	private JToggleButton[][] daysButton;

	private JPanel[] monthPanels;

	private JFDescriptionPane descriptionField;

	private JLabel ownerLabel;

	private JButton forward, backward;

	/**
	 * The half year shown is derived from this date's month; forward and backward move it by six
	 * months.
	 */
	private Calendar showDate;

	private String m_owner;

	private String m_name;

	// store the information of selected days
	private Vector m_selectedDates = new Vector();

	private ActionListener actionListener = null;

	private Calendar today = Calendar.getInstance();

	private JFCalendar m_cal;

	/**
	 * Set while refresh writes the description so the document listener does not mark the screen
	 * dirty.
	 */
	private boolean m_descrFldIgnoreChange;

	/**
	 * showDate must be set before refresh, since refresh draws the half year around it. Buttons
	 * are only enabled when editing is allowed, so disabling before the first draw is kept.
	 */
	public JFDateCalendar(JFCalendar cal, boolean allowEdit) {
		super(allowEdit);
		m_cal = cal;
		init();
		showDate = Calendar.getInstance();

		if (getAllowEdit() == false) {
			disableCalendar();
		}

		// for new bean
		if ((cal.getExpression() == null) || (cal.getExpression().equals(""))) {
			this.setNewBit(true);
		}
		refresh(cal);

	}

	private void init() {
		JLabel jl = null;
		Dimension dim = null;
		JScrollPane jsp = null;
		JPanel panelOfMonthPanels = null;
		JPanel navigationPanel = null;
		JScrollPane[] scrollTable = null;

		JPanel descriptionPanel = new JPanel(new BorderLayout());
		descriptionPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), JFResourceBundle
						.getString("Calendar_Description")));
		descriptionPanel
				.add(Box.createRigidArea(new Dimension(550, 10)), "North");
		// add description field
		jl = new JLabel(JFMessage.LABEL_DESCRIPTION, SwingConstants.RIGHT);
		descriptionPanel.add(jl, BorderLayout.WEST);
		descriptionField = new JFDescriptionPane();
		descriptionField.setXMLdoc(false);
		descriptionField.getDocument().addDocumentListener(
						this);
		descriptionField
				.setToolTipText(JFResourceBundle
						.getString("CalEditor$TIP_descriptionFLD"));
		jsp = new JScrollPane(descriptionField);
		dim = new Dimension(550, 50);
		jsp.setPreferredSize(dim);
		jl.setLabelFor(descriptionField);
		descriptionField.getAccessibleContext().setAccessibleName(jl.getText());
		descriptionField.getAccessibleContext().setAccessibleDescription(
				descriptionField.getToolTipText());
		descriptionPanel.add(jsp, BorderLayout.CENTER);
		descriptionPanel.add(Box.createHorizontalStrut(50), BorderLayout.EAST);
		ownerLabel = new JLabel();
		ownerLabel.setPreferredSize(new Dimension(50, 30));
		descriptionPanel.add(ownerLabel, BorderLayout.SOUTH);

		// create a calendar which is a gridpanel for the monthPanels
		panelOfMonthPanels = new JPanel();
		// Six months are shown at once in a 2 x 3 grid, one half year per screen.
		panelOfMonthPanels.setLayout(new GridLayout(2, 3));
		monthPanels = new JPanel[6];
		for (int i = 0; i < 6; i++) {
			monthPanels[i] = new JPanel();
			monthPanels[i].setLayout(new GridLayout(7, 7));
		}

		// 42 cells are six weeks of seven days, which fits any month: at most 6 leading blanks
		// plus 31 days is 37.
		daysButton = new JToggleButton[6][42];
		for (int i = 0; i < 6; i++) {
			// set week day string in the first row
			for (int j = 0; j < 7; j++) {
				monthPanels[i].add(new JLabel(weekdayStr[j]));
			}
			// daily buttons, initially disabled; initCalendar fills them in
			for (int j = 0; j < 42; j++) {
				daysButton[i][j] = new JToggleButton();
				daysButton[i][j].setForeground(UNSELECTED_TEXT_COLOR);
				daysButton[i][j].setBackground(UNSELECTED_BACKGROUND_COLOR);
				daysButton[i][j].setBorder(null);
				daysButton[i][j].setVisible(true);
				daysButton[i][j].setEnabled(false);
				daysButton[i][j].setMargin(new Insets(0, 0, 0, 0));
				daysButton[i][j].addActionListener(this);
				monthPanels[i].add(daysButton[i][j]);
			}
		}
		scrollTable = new JScrollPane[6];
		for (int i = 0; i < 6; i++) {
			scrollTable[i] = new JScrollPane(monthPanels[i]);
			scrollTable[i].setBorder(null);
			panelOfMonthPanels.add(scrollTable[i]);
		}

		// navigationPanel
		navigationPanel = new JPanel();
		navigationPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		backward = new JButton(JFMessage.BACKWARD);
		forward = new JButton(JFMessage.FORWARD);
		forward.setMnemonic(KeyEvent.VK_F);
		forward.addActionListener(this);
		backward.setMnemonic(KeyEvent.VK_B);
		backward.addActionListener(this);
		navigationPanel.add(backward);
		navigationPanel.add(forward);
		// final panel
		add(descriptionPanel, BorderLayout.NORTH);
		add(navigationPanel, BorderLayout.SOUTH);
		add(panelOfMonthPanels, BorderLayout.CENTER);
	}

	/**
	 * Draws the half year containing cal and mutates cal. On return it holds the last day of that
	 * half's sixth month, so adding six months still lands in the next half.
	 */
	private void initCalendar(Calendar cal) {
		// set the show date for calendar
		// set the month-year title for each monthPanel
		int month = (cal.get(Calendar.MONTH) / 6) * 6;
		int year = cal.get(Calendar.YEAR);
		int week = cal.get(Calendar.DAY_OF_WEEK);

		for (int i = 0; i < 6; i++) {
			// set border with title for each monthPanel
			monthPanels[i].setBorder(BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(), new StringBuffer()
							.append(monthStr[month + i]).append(", ").append(
									year).toString()));

			// Day 1 is set before the month so a lenient Calendar cannot roll over. For example,
			// day 31 combined with June would become July 1.
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.set(Calendar.MONTH, month + i);
			// Column of day 1, with Sunday as column 0. A month starting on Wednesday (DAY_OF_WEEK
			// 4) gives offset 3.
			int offset = cal.get(Calendar.DAY_OF_WEEK) - 1;
			// set the day series in each monthPanel; the tool tip holds the
			// date as month/day/year
			for (int j = 0; j < cal.getActualMaximum(Calendar.DAY_OF_MONTH); j++) {
				cal.set(Calendar.DAY_OF_MONTH, (j + 1));
				daysButton[i][offset + j].setText(String.valueOf(j + 1));
				// actionPerformed parses this tool tip back into a date, so its month/day/year
				// format must not change.
				daysButton[i][offset + j]
						.setToolTipText(new StringBuffer().append(
								translateMonthToNumber[month + i]).append("/")
								.append(String.valueOf(j + 1)).append("/")
								.append(String.valueOf(year)).toString());
				// change button's border color to red for current date
				if (((cal.get(Calendar.YEAR) == today.get(Calendar.YEAR))
						&& (cal.get(Calendar.MONTH) == today
								.get(Calendar.MONTH)) && (cal
						.get(Calendar.DAY_OF_MONTH) == today
						.get(Calendar.DAY_OF_MONTH))))
					daysButton[i][offset + j].setBorder(BorderFactory
							.createMatteBorder(1, 1, 1, 1, Color.red));

				// Only today and later dates are enabled, and only when editing is allowed. Past
				// dates stay disabled.
				if (compareCalendar(today, cal) == true) {
					if (getAllowEdit()) {
						daysButton[i][offset + j].setEnabled(true);
					}
				} else
					daysButton[i][offset + j].setEnabled(false);
			}
		}
	}

	/**
	 * Returns true when a falls on or before b by year, month and day, ignoring time of day.
	 */
	private boolean compareCalendar(Calendar a, Calendar b) {
		if (a.get(Calendar.YEAR) < b.get(Calendar.YEAR))
			return true;
		else if (a.get(Calendar.YEAR) > b.get(Calendar.YEAR))
			return false;
		else if (a.get(Calendar.MONTH) < b.get(Calendar.MONTH))
			return true;
		else if (a.get(Calendar.MONTH) > b.get(Calendar.MONTH))
			return false;
		else if (a.get(Calendar.DAY_OF_MONTH) <= b.get(Calendar.DAY_OF_MONTH))
			return true;
		else
			return false;
	}

	public Calendar getShowDate() {
		return showDate;
	}

	/**
	 * Sets the list of dates selected.
	 * 
	 * @param selectedDates
	 *            the object specifying the selected dates
	 */
	protected void setSelectedDates(Vector selectedDates) {

		// clear the old selected data
		m_selectedDates.clear();

		Iterator calItr = selectedDates.iterator();
		// if duplicate date exists, only one date is loaded.
		while (calItr.hasNext()) {
			Object obj = calItr.next();
			// contains uses Calendar.equals, which also compares the time of day. The same date
			// held at two different times is therefore kept twice.
			if (!m_selectedDates.contains(obj)) {
				m_selectedDates.add(obj);
			}
		}
	}

	/**
	 * Parses the expression of this calendar bean and organizes them as the
	 * type of this calendar (date, specific date, etc.) needs.
	 * 
	 * @param expression
	 *            the expression object to be parsed
	 */
	protected abstract void setSelectedDates(String expression);

	protected Vector getSelectedDates() {
		return m_selectedDates;
	}

	/**
	 * Returns the expression of this calendar.
	 * 
	 * @return the expression string of this calendar.
	 */
	protected abstract String getExpression();

	/**
	 * <p>
	 * Reloads the whole panel with a given <code>JFCalendar</code>
	 * definitions.
	 * <p>
	 * Nothing is reloaded if the current dirty bit is <code>true</code>.
	 * 
	 * @param ist
	 *            the <code>JFCalendar</code> definitions to be reloaded
	 */
	public void refresh(JFCalendar ist) {

		// current calendar is dirty, we don't need to refresh it.
		if (getDirtyBit()) {
			return;
		}

		// While in refresh mode, caretUpdate does not set the dirty bit.
		m_refreshMode = true;

		// Selected dates must be loaded before refreshDisplay runs below, or no highlights would
		// be drawn.
		setSelectedDates(ist.getExpression());
		m_descrFldIgnoreChange = true;
		descriptionField.setText(ist.getDescription());
		m_descrFldIgnoreChange = false;

		// A null or empty owner falls back to the logged-in user name.
		if (ist.getOwner() != null && ist.getOwner().equals("") == false) {
			m_owner = ist.getOwner();
		} else {
			m_owner = JFLoginManager.getUserName();
		}

		ownerLabel.setText(new StringBuffer().append(JFMessage.LABEL_OWNER)
				.append(m_owner).toString());

		m_name = ist.getName();

		refreshDisplay();
		m_refreshMode = false;
	}

	/**
	 * <p>
	 * Highlights the button which is in selectedDates AND show in the current
	 * calendar.
	 * 
	 * @param cal
	 *            the date being shown
	 * @param sd
	 *            the vector holds dates to be highlighted
	 */
	private void highlightButton(Calendar cal, Vector sd) {
		Calendar tmpCal = Calendar.getInstance();
		Calendar tmpCal2 = Calendar.getInstance();
		// show selected date
		for (int i = 0; i < sd.size(); i++) {
			tmpCal = (Calendar) sd.get(i);
			// show the selected date which is in the cureent calendar
			if (isShow(cal, tmpCal) == true) {
				// Clone so the stored selected date is not moved to day 1.
				tmpCal2 = (Calendar) tmpCal.clone();
				// get selected day
				int day = tmpCal.get(Calendar.DAY_OF_MONTH);
				// get selected month
				int month = tmpCal.get(Calendar.MONTH);
				tmpCal2.set(Calendar.DAY_OF_MONTH, 1);
				// Equals offset + (day - 1) from initCalendar. For day 10 in a month starting
				// Wednesday, 4 + 10 - 2 = 12.
				int position = tmpCal2.get(Calendar.DAY_OF_WEEK) + day - 2;
				int monthPos = month % 6;

				// month % 6 is the panel index within the half. It is valid because isShow has
				// confirmed the same year and half.
				daysButton[month % 6][position].setSelected(true);
				daysButton[month % 6][position]
						.setForeground(SELECTED_TEXT_COLOR);
				daysButton[month % 6][position]
						.setBackground(SELECTED_BACKGROUND_COLOR);
			}
		}
	}

	/**
	 * Determines whether the date <code>lt</code> lies in the half year
	 * shown for <code>currentCal</code>.
	 * 
	 * @param currentCal
	 * @param lt
	 */
	private boolean isShow(Calendar currentCal, Calendar lt) {
		// check whether the selectedDate could be shown in current calendar
		int cMonth = (currentCal.get(Calendar.MONTH) / 6) * 6;
		int cYear = currentCal.get(Calendar.YEAR);

		int startYear = lt.get(Calendar.YEAR);
		int endYear = startYear;
		// Start and end are equal, so this reduces to: same year and same half (months 0-5 or
		// 6-11).
		int startMonth = (lt.get(Calendar.MONTH) / 6) * 6;
		int endMonth = startMonth;

		if ((startYear <= cYear && cYear <= endYear))
		{
			if (cMonth < startMonth || endMonth < cMonth) {
				return false;
			}
		} else {
			return false;
		}

		return true;

	}

	private void hideButton() {
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 42; j++) {
				// Clears every cell so cells outside the month stay blank. initCalendar refills
				// only the real days.
				daysButton[i][j].setText("");
				daysButton[i][j].setEnabled(false);
			}
		}
	}

	/**
	 * <p>
	 * Disables the display of this calendar.
	 */
	private void disableCalendar() {
		// disable all the days
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 42; j++) {
				daysButton[i][j].setEnabled(false);
			}
		}

		// disable description field
		descriptionField.setEnabled(false);
		descriptionField.setOpaque(false);
	}

	/**
	 * unselects all the buttons in the panel
	 * 
	 * @precondition the selected dates have been stored in the m_selectedDates
	 *               vectors
	 */
	private void resetButton() {
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 42; j++) {
				daysButton[i][j].setSelected(false);
				// The border is cleared here so the red "today" border does not stay on a cell
				// after the view moves.
				daysButton[i][j].setBorder(null);
				daysButton[i][j].setForeground(UNSELECTED_TEXT_COLOR);
				daysButton[i][j].setBackground(UNSELECTED_BACKGROUND_COLOR);
			}
		}
	}

	/**
	 * Adds a selected date into the selectedDates vector.
	 * 
	 * @param year
	 *            the year of the date
	 * @param month
	 *            the month of the date
	 * @param day
	 *            the day of the date
	 */
	private void add(String year, String month, String day) {
		// copy the new selected one into the selectedDates
		int y = Integer.parseInt(year);
		int m = Integer.parseInt(month);
		// The tool tip month is 1-based; Calendar.MONTH is 0-based.
		m -= 1;
		int d = Integer.parseInt(day);
		// getInstance keeps the current time of day, so stored dates carry it. remove matches on
		// year, month and day only.
		Calendar tmpCal = Calendar.getInstance();
		tmpCal.set(Calendar.YEAR, y);
		tmpCal.set(Calendar.MONTH, m);
		tmpCal.set(Calendar.DAY_OF_MONTH, d);
		m_selectedDates.add(tmpCal);
	}

	/**
	 * Removes a selected date from the selectedDates vector.
	 * 
	 * @param year
	 *            the year of the date
	 * @param month
	 *            the month of the date
	 * @param day
	 *            the day of the date
	 */
	private void remove(String year, String month, String day) {
		int y = Integer.parseInt(year);
		int m = Integer.parseInt(month);
		m = m - 1;
		int d = Integer.parseInt(day);

		Calendar tmpCal = Calendar.getInstance();
		// remove the unselected date from the selectedDates
		for (int i = 0; i < m_selectedDates.size(); i++) {
			tmpCal = (Calendar) m_selectedDates.get(i);
			if ((tmpCal.get(Calendar.YEAR) == y)
					&& (tmpCal.get(Calendar.MONTH) == m)
					&& (tmpCal.get(Calendar.DAY_OF_MONTH) == d)) {
				// Removes only the first matching entry.
				m_selectedDates.remove(i);
				break;
			}
		}
	}

	/**
	 * <p>
	 * Returns the calendar definitions of this screen.
	 * <p>
	 * For an instance of <code>JFDateCalendar</code>, the
	 * <code>JFCalendar.getExpression()</code> returns just a subsequence of
	 * expression against a <code>Calendar</code>.
	 * 
	 * @return the calendar definitions
	 */
	public JFCalendar getCalendarDef() {
		// get all essential information for calendar def
		m_name = m_cal.getName();
		String description = descriptionField.getText().trim();
		String expr = getExpression();
		m_cal = new JFCalendar(m_name, expr, m_owner, description);
		return m_cal;
	}

	/**
	 * <p>
	 * Adds an <code>ActionListener</code> to this <code>JFCalendar</code>.
	 * 
	 * @param listener
	 *            an <code>ActionListener</code> to add
	 */
	public void setActionListener(ActionListener listener) {
		actionListener = listener;
	}

	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == forward) {
			// The old date is cloned before moving so dateChanged receives both the old and new
			// values.
			Calendar o = (Calendar) showDate.clone();
			// go forward six months for showing
			showDate.add(Calendar.MONTH, 6);
			// refresh the GUI
			dateChanged(o, showDate);
			refreshDisplay();
			if (actionListener != null) {
				actionListener.actionPerformed(new ActionEvent(evt,
						0, "FORWARD"));
			}
		} else if (evt.getSource() == backward) {
			Calendar o = (Calendar) showDate.clone();
			// go backward six months for showing
			showDate.add(Calendar.MONTH, -6);
			// refresh the GUI
			dateChanged(o, showDate);
			refreshDisplay();
			if (actionListener != null) {
				actionListener.actionPerformed(new ActionEvent(evt,
						0, "BACKWARD"));
			}
		} else {
			// Any other source is a day button. Its date is read from its tool tip in
			// month/day/year form.
			JToggleButton button = (JToggleButton) evt.getSource();
			String actCommand = button.getToolTipText();
			StringTokenizer st = new StringTokenizer(actCommand, "/");
			String month = st.nextToken();
			String day = st.nextToken();
			String year = st.nextToken();
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, Integer.parseInt(year));
			cal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
			cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
			// Today or later: the toggle state decides whether the date is added or removed.
			if (compareCalendar(today, cal)) {
				if (button.isSelected()) {
					this.setDirtyBit(true);
					button.setForeground(SELECTED_TEXT_COLOR);
					button.setBackground(SELECTED_BACKGROUND_COLOR);
					if (actionListener != null) {
						actionListener.actionPerformed(new ActionEvent(this,
								0, "internalFrame"));
					}
					add(year, month, day);
				} else {
					this.setDirtyBit(true);
					button.setForeground(UNSELECTED_TEXT_COLOR);
					button.setBackground(UNSELECTED_BACKGROUND_COLOR);
					if (actionListener != null) {
						actionListener.actionPerformed(new ActionEvent(this,
								0, "internalFrame"));
					}
					remove(year, month, day);
				}
			} else {
				// dates before today cannot be selected
				JOptionPane.showConfirmDialog(this,
						JFMessage.ERRORMSG_EXPIRE, JFUtility
								.getErrMsgTitle(),
						JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
				// Reverts the toggle so a past date never appears selected.
				button.setSelected(false);
				button.setForeground(UNSELECTED_TEXT_COLOR);
				button.setBackground(UNSELECTED_BACKGROUND_COLOR);
			}
		}
	}

	public void caretUpdate(CaretEvent evt) {
		if (getAllowEdit()) {
			if (!m_refreshMode) {
				// The dirty bit is not set during refresh, but the listener is still notified.
				this.setDirtyBit(true);
			}
			if (actionListener != null) {
				actionListener.actionPerformed(new ActionEvent(this,
						0, "internalFrame"));
			}
		}
	}

	/**
	 * <p>
	 * Redraws the months around the shown date and highlights the selected
	 * dates.
	 */
	protected void refreshDisplay() {
		// Order matters: clear, unselect, then fill days and mark today, then highlight
		// selections. Highlighting before reset would be wiped.
		hideButton();
		resetButton();
		initCalendar(showDate);
		highlightButton(showDate, m_selectedDates);
	}

	/**
	 * Returns the owner of this calendar.
	 * 
	 * @return the owner of this calendar
	 */
	public String getOwner() {
		return m_owner;
	}

	/**
	 * Hook method which Re-construct changed monthPanels in calendar when the
	 * date is changed.
	 * 
	 * @param source
	 *            the original date
	 * @param target
	 *            the current date to change to
	 */
	protected void dateChanged(Calendar source, Calendar target) {
	}

	/**
	 * <p>
	 * Sets the permission to edit this screen.
	 * 
	 * @param allowEdit
	 *            <code>true</code> to allow edit of the calendar;
	 *            <code>false</code> otherwise
	 */
	public void setAllowEdit(boolean allowEdit) {

		// Returns early when nothing changes, so the redraw and disable steps below run only on a
		// real change.
		if (getAllowEdit() == allowEdit) {
			// same as before, no need to process further
			return;
		}

		super.setAllowEdit(allowEdit);

		if (allowEdit) {
			// Redrawing re-enables today and later dates; the constructor and setAllowEdit(false)
			// disable them.
			refreshDisplay();
			descriptionField.setEnabled(true);
			descriptionField.setOpaque(true);
		} else {
			disableCalendar();
		}
	}

	public void changedUpdate(DocumentEvent e) {
		// Any description edit marks the calendar dirty, except the programmatic setText during
		// refresh.
		if (!m_descrFldIgnoreChange) {
			this.setDirtyBit(true);
		}
	}

	public void insertUpdate(DocumentEvent e) {
		if (!m_descrFldIgnoreChange) {
			this.setDirtyBit(true);
		}
	}

	public void removeUpdate(DocumentEvent e) {
		if (!m_descrFldIgnoreChange) {
			this.setDirtyBit(true);
		}
	}
}
