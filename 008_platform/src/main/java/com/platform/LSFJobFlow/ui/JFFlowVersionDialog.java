/*
 * Shows a flow's version labels, an optional version history table sorted newest first and, for
 * subflow definitions, a choice between automatic and manual version updates. The mode passed to
 * the constructor decides which panels and buttons are visible. Every path through the dialog ends
 * in refresh(), which gets the history and the flow from a new JFFlowDefinitionManager, refills
 * the table and labels, and resets the update controls. The radio buttons and the check box only
 * record a pending choice and set m_dirty, and Apply sends that choice to the manager. Set Default
 * Version sends the version in the selected table row to the manager.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFFlowDefinitionManager;
import com.platform.LSFJobFlow.api.JFFlowVersion;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

/** This dialog is for display and refresh flow version history. User can refresh the flow version, 
 *  view flowVersion history and set default version for  given flow name
 */
public class JFFlowVersionDialog extends JDialog {

	/**
	 * Display modes passed to the constructor. Each one picks which panels and buttons show and
	 * how refresh() fills the two version labels. The undefined value matches no case, so
	 * refresh() leaves the labels untouched in that mode.
	 */
	public static final int VERSION_UNDEFINED_MODE		= -1 ;
	public static final int VERSION_MAINFLOW_DEF_MODE	= 0 ;
	public static final int VERSION_MAINFLOW_INST_MODE	= 1 ;
	public static final int VERSION_SUBFLOW_DEF_MODE	= 2 ;
	public static final int VERSION_SUBFLOW_INST_MODE	= 3 ;

	/**
	 * Flow name passed to the manager in every lookup and update call.
	 */
	private String m_flowName = null ;
	/**
	 * Rows built by refresh() from the history, one per version, with columns in the order of
	 * m_tableHeader.
	 */
	private Object[][] m_tableContents; 
	private String[] m_tableHeader = {"Version", "Submission Time", "Comments"};
	private static final int TOOLTIP_WIDTH = 60;
	/**
	 * Model shared with m_table. Its cells are read-only, so a click only selects a row.
	 */
	private MyTableModel m_tableModel;
	/**
	 * Comparator on the version column that refresh() uses to order the model's row vectors.
	 */
	private ColumnSorter m_columnSorter;
	// MyTableModel class
	private class MyTableModel extends DefaultTableModel {
		public MyTableModel(Object[][] data, Object[] columnHeader) {
			super(data, columnHeader);
		}
		/**
		 * Returns false for every cell, so the history can be selected but never edited in place.
		 */
		public boolean isCellEditable(int row, int col) { return false; }
	}
	//  Comparator for column sorting
	private class ColumnSorter implements Comparator {
		/**
		 * Position inside each row vector of the value compared. Only VERSION_INDEX is passed in.
		 */
		int colIndex;
		ColumnSorter(int colIndex) {
			this.colIndex = colIndex;
		}
		/**
		 * Orders rows by the integer after the first two characters of the column's string,
		 * highest first. For example, "1.10" and "1.9" give 10 and 9, and 9.compareTo(10) is -1,
		 * so "1.10" sorts before "1.9".
		 */
		public int compare(Object a, Object b) {
			Vector v1 = (Vector)a;
			Vector v2 = (Vector)b;
			Object o1 = v1.get(colIndex);
			Object o2 = v2.get(colIndex);
			String s1 = null;
			String s2 = null;
			Integer int1 = null;
			Integer int2 = null;
			if (o1 instanceof String && ((String)o1).length() !=0) {
				s1 = (String)o1;
			}
			if (o2 instanceof String && ((String)o2).length() !=0) {
				s2 = (String)o2;
			}
			try {
				int1 = Integer.valueOf(s1.substring(2));
			} catch (NumberFormatException nfe) {
				int1 = null;
			}
			try {
				int2 = Integer.valueOf(s2.substring(2));
			} catch (NumberFormatException nfe) {
				int2 = null;
			}
			// A suffix that is not a number makes its int null. Two nulls compare equal, and a
			// single null sorts after every numeric value.
			if (int1 == null && int2 ==null)
				return 0;
			else if (int1 == null)
				return 1;
			else if (int2 == null)
				return -1;
			else
				return (int2.compareTo(int1)); // regular sort then inverted
		}
	}

	/**
	 * True while the history panel is shown. It is flipped by each click on View History.
	 */
	private boolean bVersionHistoryPanel = false;
	/**
	 * Positions of the columns in each table row. They match the order of m_tableHeader.
	 */
	private static final int VERSION_INDEX         = 0;
	private static final int SUBMISSION_TIME_INDEX = 1;
	private static final int COMMENTS_INDEX        = 2;
	/**
	 * Label prefixes, read once from the resource bundle when the class loads.
	 */
	private static final String DEFAULT_VERSION = JFResourceBundle.getString("Default_Version") ;
	private static final String CURRENT_VERSION = JFResourceBundle.getString("Current_Version") ;
	private static final String LATEST_VERSION  = JFResourceBundle.getString("Latest_Version") ;
	private static final String VERSION_UNAVAIL = JFResourceBundle.getString("Unavailable") ;

	/**
	 * Each value shows the Unavailable text until refresh() or setCurrentVersion replaces it.
	 */
	private String m_defaultVersion = VERSION_UNAVAIL ;
	private String m_currentVersion = VERSION_UNAVAIL ;
	private String m_latestVersion = VERSION_UNAVAIL ;

	// for use in VERSION_SUBFLOW_DEF_MODE
	private String m_updateType = "Default";		// type for subflow
	/**
	 * Pending type set by the radio buttons, while m_updateType holds the type last saved. The two
	 * differ only between a change and a successful Apply.
	 */
	private String m_newUpdateType = "Default";		// new type for subflow
	/**
	 * Passed to the manager together with the flow name when Apply is clicked.
	 */
	private String m_fullName = null;
	private int m_mode = VERSION_UNDEFINED_MODE;
	/**
	 * Set by every change to the update controls and cleared only by a successful Apply. refresh()
	 * enables or disables Apply from this value.
	 */
	private boolean m_dirty = false;
	/**
	 * Set from the Update now check box. refresh() reads it in subflow definition mode and then
	 * resets it to false at the end of every call.
	 */
	private boolean m_updateNow = false ;

	/** JFFlowVersionDialog constructor */
	public JFFlowVersionDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}
	/** JFFlowVersionDialog constructor */
	public JFFlowVersionDialog(java.awt.Frame parent, boolean modal, String flowName, int mode) {
		super(parent, modal);
		initComponents();

		// The model, sorter and mouse listener must exist before the switch below, because each
		// case calls refresh(), which writes into m_tableModel and sorts with m_columnSorter.
		m_tableModel = new MyTableModel(m_tableContents, m_tableHeader);
		m_table.setModel(m_tableModel);
		m_versionHistory.setViewportView(m_table);
		m_columnSorter = new ColumnSorter(VERSION_INDEX);
		m_table.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				m_tableMouseClicked(e);
			}
		}); 

		m_flowName = flowName ;
		m_mode = mode;
		// Every mode hides the history panel and Cancel. The modes differ in the subflow update
		// panel, Apply, Set Default Version and the second label.
		switch (mode) {
		case VERSION_MAINFLOW_DEF_MODE: {
			String title = JFResourceBundle.getString("FlowDiagramBean$TITLE_flowVersionWin") ;
			((JDialog)this).setTitle(title + " for " + m_flowName) ;
			m_subflowType.setVisible(false);
			m_versionHistory.setVisible(false);
			m_ApplyButton.setVisible(false);
			m_CancelButton.setVisible(false);
			m_SetVersionButton.setVisible(true);
			// Stays disabled until a click on the table enables it.
			m_SetVersionButton.setEnabled(false);
			refresh() ;
			break;
		}
		case VERSION_MAINFLOW_INST_MODE: {
			String title = JFResourceBundle.getString("FlowDiagramBean$TITLE_flowVersionWin") ;
			((JDialog)this).setTitle(title + " for " + m_flowName) ;
			m_subflowType.setVisible(false);
			m_versionHistory.setVisible(false);
			m_ApplyButton.setVisible(false);
			m_CancelButton.setVisible(false);
			m_SetVersionButton.setVisible(false);
			// Instance modes hide the second label, which refresh() also blanks.
			m_verLabel2.setVisible(false);
			refresh() ;
			break;
		}
		case VERSION_SUBFLOW_DEF_MODE: {
			String title = JFResourceBundle.getString("FlowDiagramBean$TITLE_flowVersionWin") ;
			((JDialog)this).setTitle(title + " for " + m_flowName) ;
			m_subflowType.setVisible(true);
			m_versionHistory.setVisible(false);
			m_ApplyButton.setVisible(true);
			m_CancelButton.setVisible(false);
			// Only this mode enables the update controls. refresh() still disables the check box
			// whenever the pending type is Automatic.
			m_autoUpdateRadioButton.setEnabled(true);
			m_manualUpdateRadioButton.setEnabled(true);
			m_manualUpdateCheckBox.setEnabled(true);
			m_SetVersionButton.setVisible(false);
			refresh() ;
			break;
		}
		case VERSION_SUBFLOW_INST_MODE: {
			String title = JFResourceBundle.getString("FlowDiagramBean$TITLE_flowVersionWin") ;
			((JDialog)this).setTitle(title + " for " + m_flowName) ;
			m_subflowType.setVisible(false);
			m_versionHistory.setVisible(false);
			m_ApplyButton.setVisible(false);
			m_CancelButton.setVisible(false);
			m_autoUpdateRadioButton.setEnabled(false);
			m_manualUpdateRadioButton.setEnabled(false);
			m_manualUpdateCheckBox.setEnabled(false);
			m_SetVersionButton.setVisible(false);
			m_verLabel2.setVisible(false);
			refresh() ;
			break;
		}
		}
		// Resizes the dialog to fit only the components left visible.
		pack();
	}

	/** set version for flow diagram flow and subflows */
	public void setCurrentVersion(String version) {
		// In instance modes refresh() shows the new value. In subflow definition mode refresh()
		// may overwrite it with the default version.
		m_currentVersion = version ;
		refresh() ;
	}

	/** return the version of dialog */
	public String getCurrentVersion() {
		return m_currentVersion ;
	}

	/** set the full name for flow diagram flow and subflows */
	public void setFullName(String fullName) {
		m_fullName = fullName ;
	}

	/** 
	 * sets the default update type for subflow
	 * @param type possible values: Automatic or Manual
	 */
	public void setUpdateType(final String type) {
		// A null or empty type is ignored, so the "Default" values stay in place.
		if (type == null || type.length() <= 0)
			return;
		m_updateType = type;
		// The saved and the pending type are both set, so this change is not marked dirty and
		// Apply stays disabled.
		m_newUpdateType = m_updateType;
		refresh();
	}

	/** 
	 * returns the default update type for subflow
	 */
	public String getUpdateType() {
		// Returns the pending type, which may differ from the type last applied.
		return m_newUpdateType;
	}

	/** Reloads the version history and updates the version labels and update type controls. */
	private void refresh() {
		JFFlowVersion[] history = null ;
		try {
			// A new manager is created on each call, so every refresh reads current data.
			JFFlowDefinitionManager manager = new JFFlowDefinitionManager();
			history = manager.getFlowVersionHistory(m_flowName) ;
			JFFlow currentFlow = manager.getFlow(m_flowName);
			// Tracks the highest version seen, comparing the integers after the first two
			// characters. With versions "1.3", "1.12" and "1.7", the result is 3 > 0, then 12 > 3,
			// then 7 < 12, so latest ends as "1.12". An empty history leaves "1.0".
			String latest = "1.0";
			// A null or empty history leaves the table rows from the previous refresh in place.
			if (history != null && history.length > 0) {
				m_tableContents = new Object[history.length][m_tableHeader.length];
				for (int index = 0; index < history.length; index++) {
					m_tableContents[index][VERSION_INDEX] = history[index].getVersion();
					m_tableContents[index][SUBMISSION_TIME_INDEX] = history[index].getSubmissionTime().getTimeString();
					m_tableContents[index][COMMENTS_INDEX] = history[index].getComments();
					if (Integer.parseInt(latest.substring(2)) < Integer.parseInt(((String)m_tableContents[index][VERSION_INDEX]).substring(2)))
						latest = (String)m_tableContents[index][VERSION_INDEX];
				}
				m_tableModel.setDataVector(m_tableContents, m_tableHeader);
				// The sort reorders the model's row vectors in place without notifying the table,
				// so fireTableDataChanged must follow to repaint the table in the new order.
				Collections.sort(m_tableModel.getDataVector(), m_columnSorter);
				m_tableModel.fireTableDataChanged();
			}

			switch (m_mode) {
			case VERSION_MAINFLOW_DEF_MODE:
				m_defaultVersion = currentFlow.getFlowVersion().getVersion();
				m_latestVersion = latest;
				m_verLabel1.setText(DEFAULT_VERSION + " " + m_defaultVersion); 
				m_verLabel2.setText(LATEST_VERSION + " " + m_latestVersion); 
				break;
			case VERSION_MAINFLOW_INST_MODE:
			case VERSION_SUBFLOW_INST_MODE:
				m_verLabel1.setText(CURRENT_VERSION + " " + m_currentVersion); 
				m_verLabel2.setText(""); 
				break;
			case VERSION_SUBFLOW_DEF_MODE:
				// The current version copies m_defaultVersion before the reload on the next line,
				// so it takes the default read by the previous refresh. The copy happens when the
				// saved type is Automatic or when Update now was set.
				if (m_updateType.equals("Automatic"))
					m_currentVersion = m_defaultVersion;
				else if (m_updateNow)
					m_currentVersion = m_defaultVersion;
				m_defaultVersion = currentFlow.getFlowVersion().getVersion();
				m_verLabel1.setText(CURRENT_VERSION + " " + m_currentVersion); 
				m_verLabel2.setText(DEFAULT_VERSION + " " + m_defaultVersion); 
				break;
			}
		} catch ( Exception ex ) {
			// Any exception from the manager or the flow lookup is shown in a dialog, and the
			// control reset below still runs.
			JFUtility.showAppException(this, ex);
		}
		// Update now applies to a single refresh only, and the check box is also cleared below.
		m_updateNow = false;
		m_SetVersionButton.setEnabled(false);
		// The radio buttons follow the pending type. Any value other than "Automatic", including
		// "Default", selects Manual.
		if (m_newUpdateType.equals("Automatic")) {
			m_autoUpdateRadioButton.setSelected(true);
			m_manualUpdateRadioButton.setSelected(false);
			m_manualUpdateCheckBox.setSelected(false);
			m_manualUpdateCheckBox.setEnabled(false);
		} else {
			m_autoUpdateRadioButton.setSelected(false);
			m_manualUpdateRadioButton.setSelected(true);
			m_manualUpdateCheckBox.setSelected(false);
			m_manualUpdateCheckBox.setEnabled(true);
		}
		// Apply is enabled only while changes remain unsaved.
		if (m_dirty)
			m_ApplyButton.setEnabled(true);
		else
			m_ApplyButton.setEnabled(false);
	}

	/**
	 * Builds every component and stacks four GridBag rows: version panel in row 0, history in row
	 * 1, subflow update panel in row 2 and buttons in row 3.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		m_subflowTypeButtonGroup = new ButtonGroup();
		m_version = new JPanel();
		m_verLabel1 = new JLabel();
		m_verLabel2 = new JLabel();
		m_viewHistoryButton = new JButton();
		m_RefreshButton = new JButton();
		m_versionHistory = new JScrollPane();
		m_table = new JFTable() {
			// wraps the comment into lines of at most TOOLTIP_WIDTH characters
			public String getToolTipText(MouseEvent e) {
				String tipText = null;
				Point p = e.getPoint();
				int rowIndex = rowAtPoint(p);
				int colIndex = columnAtPoint(p);
				// Only cells in the comments column get a tooltip. All other cells return null.
				if (rowIndex != -1 && colIndex == COMMENTS_INDEX) {
					Object value = m_table.getValueAt(rowIndex, colIndex);
					if (value != null) {
						if (value.toString() != null) {
							tipText = "";
							String comment = value.toString();
							// Windows line endings are converted first, so splitting on "\n"
							// leaves no stray "\r".
							comment = comment.replaceAll("\r\n", "\n");
							String lines[] = comment.split("\n");
							for (int index = 0; index < lines.length; index++) {
								// Empty lines add nothing to the tooltip.
								if (lines[index].length() == 0)
									continue;
								if (lines[index].length() > TOOLTIP_WIDTH) {
									// The chunk count is the length divided by TOOLTIP_WIDTH,
									// rounded up. A 130-character line gives n = 2, and since 120
									// < 130, n becomes 3, so the chunks are 0–60, 60–120 and
									// 120–130.
									int n = lines[index].length() / TOOLTIP_WIDTH;
									if (n * TOOLTIP_WIDTH < lines[index].length())
										n ++;
									for (int i=0; i<n; i++) {
										if (index != 0 || (index == 0 && i != 0))
											tipText += "<br>";
										tipText += lines[index].substring(i*TOOLTIP_WIDTH, (i+1)*TOOLTIP_WIDTH<lines[index].length() ? (i+1)*TOOLTIP_WIDTH : lines[index].length());
									}
								}
								else {
									if (index != 0)
										tipText += "<br>";
									tipText += lines[index];
								}
							}
							// With no text collected the result is null, so no tooltip shows.
							// Otherwise the text is wrapped in html tags so Swing renders each
							// "<br>" as a line break.
							if (tipText.length() == 0)
								tipText = null;
							else
								tipText = "<html>" + tipText + "</html>";
						}
					}
				}
				return tipText;
			}
		};
		jPanel1 = new JPanel();
		m_SetVersionButton = new JButton();
		m_ApplyButton = new JButton();
		m_OKButton = new JButton();
		m_CancelButton = new JButton();
		m_subflowType = new JPanel();
		m_manualUpdateRadioButton = new JRadioButton();
		m_autoUpdateRadioButton = new JRadioButton();
		m_manualUpdateCheckBox = new JCheckBox();

		// Closing the window disposes the dialog, the same as Close does.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("");
		getContentPane().setLayout(new java.awt.GridBagLayout());

		m_version.setBorder(BorderFactory.createTitledBorder(JFResourceBundle.getString("Version...")));
		m_version.setMinimumSize(new java.awt.Dimension(500, 120));
		m_version.setPreferredSize(new java.awt.Dimension(500, 120));
		m_viewHistoryButton.setText(JFResourceBundle.getString("View_History"));
		m_viewHistoryButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				m_viewHistoryButtonActionPerformed(evt);
			}
		});

		m_RefreshButton.setText(JFResourceBundle.getString("Refresh_version"));
		m_RefreshButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				m_RefreshButtonActionPerformed(evt);
			}
		});

		// The version labels sit stacked above the Refresh and View History buttons, which are
		// placed side by side.
		GroupLayout m_versionLayout = new GroupLayout(m_version);
		m_version.setLayout(m_versionLayout);
		m_versionLayout.setHorizontalGroup(
				m_versionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(m_versionLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(m_versionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(m_verLabel1)
								.addComponent(m_verLabel2)
								.addGroup(m_versionLayout.createSequentialGroup()
										.addComponent(m_RefreshButton)
										.addGap(0)
										.addComponent(m_viewHistoryButton)))
										.addContainerGap(306, Short.MAX_VALUE))
		);
		m_versionLayout.setVerticalGroup(
				m_versionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(m_versionLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(m_verLabel1, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
						.addGap(0)
						.addComponent(m_verLabel2, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE) 
						.addGap(0,0,Short.MAX_VALUE) 
						.addGroup(m_versionLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(m_viewHistoryButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
								.addComponent(m_RefreshButton)
								)
								.addContainerGap()
								
				)
				);


		java.awt.GridBagConstraints gridBagConstraints2;
		gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
		getContentPane().add(m_version, gridBagConstraints2);


		m_versionHistory.setBorder(BorderFactory.createTitledBorder(JFResourceBundle.getString("Version_History...")));
		m_versionHistory.setMinimumSize(new java.awt.Dimension(500, 300));
		m_versionHistory.setPreferredSize(new java.awt.Dimension(500, 300));

		java.awt.GridBagConstraints gridBagConstraints3;
		gridBagConstraints3 = new java.awt.GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
		// The history panel goes in row 1, and the constructor hides it until View History is
		// clicked.
		getContentPane().add(m_versionHistory, gridBagConstraints3);


		m_SetVersionButton.setText(JFResourceBundle.getString("Set_Default_Version"));
		m_SetVersionButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				m_SetVersionButtonActionPerformed(evt);
			}
		});

		jPanel1.add(m_SetVersionButton);

		m_ApplyButton.setText(JFResourceBundle.getString("Apply"));
		jPanel1.add(m_ApplyButton);
		m_ApplyButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				m_ApplyButtonActionPerformed(evt);
			}
		});

		m_OKButton.setText(JFResourceBundle.getString("Close"));
		m_OKButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				m_OKButtonActionPerformed(evt);
			}
		});

		jPanel1.add(m_OKButton);

		m_CancelButton.setText(JFResourceBundle.getString("Cancel"));
		jPanel1.add(m_CancelButton);

		java.awt.GridBagConstraints gridBagConstraints4;
		gridBagConstraints4 = new java.awt.GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 3;
		gridBagConstraints4.fill = java.awt.GridBagConstraints.BOTH;
		getContentPane().add(jPanel1, gridBagConstraints4);


		m_subflowType.setBorder(BorderFactory.createTitledBorder(JFResourceBundle.getString("Update_version...")));
		m_subflowType.setMinimumSize(new java.awt.Dimension(500, 120));
		m_subflowType.setPreferredSize(new java.awt.Dimension(500, 120));
		m_manualUpdateRadioButton.setText(JFResourceBundle.getString("Manual_update"));
		// Both radio buttons share one ButtonGroup, so selecting one clears the other.
		m_subflowTypeButtonGroup.add(m_manualUpdateRadioButton);
		m_manualUpdateRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		m_manualUpdateRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		m_manualUpdateRadioButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				m_manualUpdateActionPerformed(evt);
			}
		});

		m_autoUpdateRadioButton.setText(JFResourceBundle.getString("Automatic_update"));
		m_subflowTypeButtonGroup.add(m_autoUpdateRadioButton);
		m_autoUpdateRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		m_autoUpdateRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		m_autoUpdateRadioButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				m_autoUpdateActionPerformed(evt);
			}
		});

		m_manualUpdateCheckBox.setText(JFResourceBundle.getString("Update_now"));
		m_manualUpdateCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// Disabled until Manual is chosen or refresh() enables it.
		m_manualUpdateCheckBox.setEnabled(false);
		m_manualUpdateCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
		m_manualUpdateCheckBox.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				m_manualUpdateCheckBoxActionPerformed(evt);
			}
		});

		GroupLayout jPanel2Layout = new GroupLayout(m_subflowType);
		m_subflowType.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
				jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel2Layout.createSequentialGroup()
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(jPanel2Layout.createSequentialGroup()
										.addContainerGap()
										.addComponent(m_autoUpdateRadioButton, GroupLayout.PREFERRED_SIZE, 298, GroupLayout.PREFERRED_SIZE))
										.addGroup(jPanel2Layout.createSequentialGroup()
												.addGap(26,26,26)
												.addComponent(m_manualUpdateCheckBox))
												.addGroup(jPanel2Layout.createSequentialGroup()
														.addContainerGap()
														.addComponent(m_manualUpdateRadioButton, GroupLayout.PREFERRED_SIZE, 325, GroupLayout.PREFERRED_SIZE))
						).addContainerGap(149, Short.MAX_VALUE)));
		jPanel2Layout.setVerticalGroup(
				jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(m_autoUpdateRadioButton)
						.addGap(0, 14, Short.MAX_VALUE)
						.addComponent(m_manualUpdateRadioButton)
						.addGap(0)
						.addComponent(m_manualUpdateCheckBox, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
				));

		java.awt.GridBagConstraints gridBagConstraints15;
		gridBagConstraints15 = new java.awt.GridBagConstraints();
		gridBagConstraints15.gridx = 0;
		gridBagConstraints15.gridy = 2;
		gridBagConstraints15.fill = java.awt.GridBagConstraints.HORIZONTAL;
		// Row 2 sits between the history panel and the button row.
		getContentPane().add(m_subflowType, gridBagConstraints15);

		pack();
	}//GEN-END:initComponents

	/**
	 * Marks the dialog dirty only when the pending type was something other than Manual, so
	 * clicking Manual again changes nothing. It also enables the Update now check box.
	 */
	private void m_manualUpdateActionPerformed(java.awt.event.ActionEvent evt) {
		if (!"Manual".equals(m_newUpdateType)) {
			m_dirty = true;
			m_newUpdateType = "Manual";
			m_manualUpdateCheckBox.setEnabled(true);
			m_ApplyButton.setEnabled(true);
		}
	}

	/**
	 * Choosing Automatic disables Update now, but m_updateNow keeps the box's last value until the
	 * next refresh.
	 */
	private void m_autoUpdateActionPerformed(java.awt.event.ActionEvent evt) {
		if (!"Automatic".equals(m_newUpdateType)) {
			m_dirty = true;
			m_newUpdateType = "Automatic";
			m_manualUpdateCheckBox.setEnabled(false);
			m_ApplyButton.setEnabled(true);
		}
	}

	private void m_manualUpdateCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
		// Every toggle marks the dialog dirty, even unchecking the box back to its original state.
		m_dirty = true;
		m_updateNow = m_manualUpdateCheckBox.isSelected();
		m_ApplyButton.setEnabled(true);
	}

	private void m_OKButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_m_OKButtonActionPerformed
	{//GEN-HEADEREND:event_m_OKButtonActionPerformed
		this.setVisible(false);
		// Hides and disposes the dialog. Callers then read getUpdateType or getCurrentVersion from
		// the instance.
		this.dispose();
	}//GEN-LAST:event_m_OKButtonActionPerformed

	private void m_RefreshButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_m_RefreshButtonActionPerformed
	{//GEN-HEADEREND:event_m_RefreshButtonActionPerformed
		refresh() ;
	}//GEN-LAST:event_m_RefreshButtonActionPerformed

	private void m_viewHistoryButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_m_viewHistoryButtonActionPerformed
	{//GEN-HEADEREND:event_m_viewHistoryButtonActionPerformed
		// Flips the history panel's visibility and the button text, and calls pack each time so
		// the dialog grows or shrinks to fit.
		if (!bVersionHistoryPanel) {
			bVersionHistoryPanel = true ;
			m_versionHistory.setVisible(true) ;
			m_viewHistoryButton.setText(JFResourceBundle.getString("View_History_expand")) ;
			pack() ;
		} else {
			bVersionHistoryPanel = false;
			m_versionHistory.setVisible(false) ;
			m_viewHistoryButton.setText(JFResourceBundle.getString("View_History")) ;
			pack();
		}
	}//GEN-LAST:event_m_viewHistoryButtonActionPerformed

	private void m_tableMouseClicked(java.awt.event.MouseEvent evt) {
		// Enables Set Default Version only when the table has more than one row. Whether a row is
		// actually selected is checked in the button's handler.
		if (m_table.getRowCount() > 1) {
			m_SetVersionButton.setEnabled(true);
		}
	}

	private void m_SetVersionButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_m_SetVersionButtonActionPerformed
	{//GEN-HEADEREND:event_m_SetVersionButtonActionPerformed
		int row = m_table.getSelectedRow();
		// With no selected row, nothing is sent and no refresh runs.
		if (row == -1)
			return;
		try {
			JFFlowDefinitionManager manager = new JFFlowDefinitionManager();
			// The version is read from the first column of the selected row.
			String version = (String) m_table.getValueAt(row, VERSION_INDEX);
			manager.setDefaultVersionForFlow(m_flowName, version);
		} catch (Exception e) {
			e.printStackTrace();
			JFUtility.showAppException(this, e);
		}
		// refresh() runs even after a failure. It reloads the default label and disables Set
		// Default Version again.
		refresh();
	}//GEN-LAST:event_m_SetVersionButtonActionPerformed

	private void m_ApplyButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_m_ApplyButtonActionPerformed
	{//GEN-HEADEREND:event_m_ApplyButtonActionPerformed
		// Cleared only after the call succeeds, so a failed Apply can be retried with a second
		// click.
		if (!m_dirty)
			return;
		try {
			JFFlowDefinitionManager manager = new JFFlowDefinitionManager();
			// Sends the pending type and the Update now flag for this flow.
			manager.setUpdateType(m_fullName, m_flowName, m_newUpdateType, m_updateNow);
			m_updateType = m_newUpdateType;
			m_dirty = false;
		} catch (Exception e) {
			e.printStackTrace();
			JFUtility.showAppException(this, e);
		}
		// refresh() reads m_updateNow before clearing it, so after Apply with Update now in
		// subflow definition mode, the current version label takes the default version.
		refresh();
	}//GEN-LAST:event_m_ApplyButtonActionPerformed

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		// Opens a dialog through the two-argument constructor, which only builds components, with
		// no flow, model or mode set.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new JFFlowVersionDialog(new javax.swing.JFrame(), true).setVisible(true);
			}
		});
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JPanel jPanel1;
	private javax.swing.JButton m_ApplyButton;
	private javax.swing.JButton m_CancelButton;
	private javax.swing.JButton m_OKButton;
	private javax.swing.JButton m_RefreshButton;
	private javax.swing.JButton m_SetVersionButton;
	private javax.swing.JRadioButton m_autoUpdateRadioButton;
	private javax.swing.JLabel m_verLabel1;
	private javax.swing.JLabel m_verLabel2;
	private javax.swing.JCheckBox m_manualUpdateCheckBox;
	private javax.swing.JRadioButton m_manualUpdateRadioButton;
	private javax.swing.JPanel m_subflowType;
	private javax.swing.ButtonGroup m_subflowTypeButtonGroup;
	private javax.swing.JPanel m_version;
	private javax.swing.JScrollPane m_versionHistory;
	private javax.swing.JButton m_viewHistoryButton;
	/**
	 * Table whose comment cells show wrapped tooltips. Its model is set only by the four-argument
	 * constructor.
	 */
	private JFTable m_table;
	// End of variables declaration//GEN-END:variables

}
