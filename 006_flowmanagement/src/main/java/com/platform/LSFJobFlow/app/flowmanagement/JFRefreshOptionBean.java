/*
 * Panel for the auto-refresh option. A pair of radio buttons turns refresh on or off, and the
 * interval in seconds sits in a text field with a small scroll bar beside it. The two stay in step
 * one way: every scroll bar change rewrites the field text, while typed text reaches the scroll
 * bar only through setOptions or a verify that passes. The constructor builds the widgets, then
 * setOptions loads them from the FlowManagerProfile singleton; the owner reads the results through
 * isAutoRefresh and getAutoRefreshInterval.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.ui.JFUtility;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

public class JFRefreshOptionBean extends JPanel {

	private static final String DEFAULT_REFRESH = "true";

	private static final String DEFAULT_INTERVAL = "300";

	/**
	 * Smallest interval that verify accepts, and also the scroll bar's minimum value.
	 */
	private static final int DEFAULT_MINIMUM = 60;

	private static final String LESSTHANMINIMUM = JFFlowManagerResourceBundle
			.getString("The_input_value_is_less_than_default_minimum");

	private static final String OUTOFRANGE = JFFlowManagerResourceBundle
			.getString("The_seconds_field_is_out_of_range");

	private static final String INVALID = JFFlowManagerResourceBundle
			.getString("Invalid_input");

	private static final String ERROR = JFFlowManagerResourceBundle
			.getString("Error");

	private ButtonGroup buttonGroup1;

	private JLabel jLabel3;

	private JRadioButton m_refreshRadioButton;

	private JTextField m_refreshTimeFLD;

	private JScrollBar m_scrollBar;

	private JRadioButton m_unrefreshRadioButton;

	private void showAPPError(String errorMsg) {
		JFUtility.showAppErrorMsg(this, errorMsg);
	}

	public JFRefreshOptionBean() {
		initComponents();
		setOptions();
	}

	/**
	 * Parses the field text and shows an error dialog on rejection: "abc" or an empty field fails
	 * to parse and gets INVALID, "-5" gets OUTOFRANGE, "45" gets LESSTHANMINIMUM, and "300"
	 * passes. Returns true only on a pass.
	 */
	public boolean verify() {
		String timer = getAutoRefreshInterval();
		int timerInt = 0;

		try {
			timerInt = Integer.parseInt(timer);
			if (timerInt < 0) {
				showAPPError(OUTOFRANGE);
				return false;
			}

			if (timerInt < DEFAULT_MINIMUM) {
				showAPPError(LESSTHANMINIMUM);
				return false;
			}

			// Finally we pass the verification and set the scroll bar the same
			// value with the text field
			m_scrollBar.setValue(timerInt);
			// When setValue changes the scroll bar's value, its listener writes that value back
			// into the field. An entry above the range therefore comes back clamped, for example
			// 7000000 becomes 5999990, the maximum of 6000000 less the default extent of 10.
			return true;
		} catch (Exception e) {
			showAPPError(INVALID);
			return false;
		}
	}

	/**
	 * Reads the profile's flag and interval into the widgets, then passes the interval from the
	 * field into the scroll bar. The stored interval must print as an int, or parseInt throws out
	 * of the constructor.
	 */
	public void setOptions() {
		FlowManagerProfile prof = FlowManagerProfile.getInstance();

		if (prof.isAutoRefresh()) {
			m_refreshRadioButton.setSelected(true);
		}
		if (!prof.isAutoRefresh()) {
			m_unrefreshRadioButton.setSelected(true);
		}
		m_refreshTimeFLD.setText(String.valueOf(prof.getRefreshInterval()));
		m_refreshTimeFLD.getAccessibleContext().setAccessibleName(
				JFFlowManagerResourceBundle.getString("Refresh_every"));
		m_scrollBar.setValue(Integer.parseInt(m_refreshTimeFLD.getText()));
	}

	/**
	 * The ButtonGroup keeps exactly one radio selected, so false here means the do-not-refresh
	 * button is chosen.
	 */
	public boolean isAutoRefresh() {
		return m_refreshRadioButton.isSelected();
	}

	/**
	 * Raw, unvalidated field text; verify is what checks it as a number.
	 */
	public String getAutoRefreshInterval() {
		return m_refreshTimeFLD.getText();
	}

	private void initComponents() {
		buttonGroup1 = new ButtonGroup();
		m_refreshRadioButton = new JRadioButton();
		m_unrefreshRadioButton = new JRadioButton();
		m_refreshTimeFLD = new JTextField();
		jLabel3 = new JLabel();
		m_scrollBar = new JScrollBar();

		// Grid layout: row 2 holds the refresh radio, the field, the scroll bar and the seconds
		// label in columns 0 to 3; row 3 holds the do-not-refresh radio across all four.
		setLayout(new GridBagLayout());

		// m_refreshRadioButton
		buttonGroup1.add(m_refreshRadioButton);
		// Default selection until setOptions applies the profile.
		m_refreshRadioButton.setSelected(true);
		m_refreshRadioButton.setText(JFFlowManagerResourceBundle
				.getString("Refresh_every"));
		m_refreshRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				m_refreshRadioButtonActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		add(m_refreshRadioButton, gridBagConstraints1);

		// m_unrefreshRadioButton
		buttonGroup1.add(m_unrefreshRadioButton);
		m_unrefreshRadioButton.setText(JFFlowManagerResourceBundle
				.getString("Do_not_refresh_automatically"));
		m_unrefreshRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				m_unrefreshRadioButtonActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 3;
		gridBagConstraints2.gridwidth = 4;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
		add(m_unrefreshRadioButton, gridBagConstraints2);

		// m_refreshTimeFLD
		m_refreshTimeFLD.setColumns(5);
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.gridy = 2;
		gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
		add(m_refreshTimeFLD, gridBagConstraints3);

		// jLabel3
		jLabel3.setText(JFFlowManagerResourceBundle.getString("seconds"));
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 3;
		gridBagConstraints4.gridy = 2;
		gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints4.insets = new Insets(5, 0, 5, 5);
		add(jLabel3, gridBagConstraints4);

		// m_scrollBar
		m_scrollBar.setMaximum(6000000);
		m_scrollBar.setMinimum(DEFAULT_MINIMUM);
		m_scrollBar.setUnitIncrement(-1);
		m_scrollBar.setPreferredSize(new Dimension(17, 25));
		m_scrollBar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent evt) {
				m_scrollBarAdjustmentValueChanged(evt);
			}
		});

		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 2;
		gridBagConstraints5.gridy = 2;
		gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
		add(m_scrollBar, gridBagConstraints5);
	}

	/**
	 * Copies every change of the scroll bar's value into the field, which is how scrolling edits
	 * the interval.
	 */
	private void m_scrollBarAdjustmentValueChanged(AdjustmentEvent evt) {
		int new_val;
		new_val = m_scrollBar.getValue();
		// text field just display it whatever it is
		m_refreshTimeFLD.setText(String.valueOf(new_val));
	}

	private void m_unrefreshRadioButtonActionPerformed(ActionEvent evt) {
	}

	private void m_refreshRadioButtonActionPerformed(ActionEvent evt) {
	}
}
