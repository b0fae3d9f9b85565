/*
 * Asks for a variable name and value in a modal dialog and leaves the result in the public fields
 * m_varName and m_varValue for the caller to read after it closes. Before showing it, the caller
 * may preset the border title, both fields, and whether the name can be edited. OK escapes the
 * value to Unicode and checks both strings with JFCommon. An invalid pair, Cancel, and window
 * closing all leave both results null, so a null name means there is no usable input.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFCommon;
import com.platform.LSFJobFlow.api.JFUTFConverter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class JFVariableUpdateDialog extends JDialog {
	private JPanel m_buttonPanel = new JPanel();

	private JButton m_cancelButton;

	private JLabel m_nameLabel;

	private JTextField m_nameText;

	private JButton m_okButton = new JButton();

	private JLabel m_valueLabel;

	private JTextField m_valueText;

	private JPanel m_variablePanel;

	/**
	 * Below are important parameters for caller of this class
	 */
	public String m_varName;

	/**
	 * Together with m_varName, this holds the result: null until OK accepts valid input, and set
	 * back to null by Cancel, closing or a failed check.
	 */
	public String m_varValue;

	/**
	 * Column count for the value field; the explicit 200-pixel minimum and preferred sizes set
	 * after it take precedence in layout.
	 */
	private static final int TEXT_FIELD_LENGTH = 20;

	public JFVariableUpdateDialog(Frame parent) {
		super(parent, true);

		m_cancelButton = new JButton();
		m_variablePanel = new JPanel();
		m_nameText = new JTextField();
		m_valueText = new JTextField();
		m_nameLabel = new JLabel();
		m_valueLabel = new JLabel();

		m_buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

		m_variablePanel.setLayout(new GridBagLayout());
		m_variablePanel.setPreferredSize(new Dimension(295, 90));
		m_variablePanel.setMinimumSize(new Dimension(295, 90));

		m_okButton.setEnabled(true);
		m_okButton.setText(JFResourceBundle.getString("BUTTON_OK"));
		m_okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		m_buttonPanel.add(m_okButton);

		m_cancelButton.setEnabled(true);
		m_cancelButton.setText(JFResourceBundle.getString("BUTTON_CANCEL"));
		m_cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		m_buttonPanel.add(m_cancelButton);

		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		// Labels sit in column 1 and the text fields in column 2, each field spanning two cells;
		// the name is on row 1 and the value on row 2.
		GridBagConstraints m_nameLabelGridBagConstraints = new GridBagConstraints();
		m_nameLabelGridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		m_nameLabelGridBagConstraints.gridx = 1;
		m_nameLabelGridBagConstraints.gridy = 1;
		m_nameLabelGridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		m_nameLabel.setText(JFResourceBundle.getString("NAME_LABEL") + ":");
		m_variablePanel.add(m_nameLabel, m_nameLabelGridBagConstraints);

		GridBagConstraints m_nameTextGridBagConstraints = new GridBagConstraints();
		m_nameTextGridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		m_nameTextGridBagConstraints.gridx = 2;
		m_nameTextGridBagConstraints.gridy = 1;
		m_nameTextGridBagConstraints.gridwidth = 2;
		m_nameTextGridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		m_nameText.setMinimumSize(new java.awt.Dimension(200, 20));
		m_nameText.setPreferredSize(new java.awt.Dimension(200, 20));
		m_nameText.setToolTipText(JFResourceBundle.getString("TOOLTIP_VAR_NAME"));
		m_variablePanel.add(m_nameText, m_nameTextGridBagConstraints);

		GridBagConstraints m_valueLabelGridBagConstraints = new GridBagConstraints();
		m_valueLabelGridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		m_valueLabelGridBagConstraints.gridx = 1;
		m_valueLabelGridBagConstraints.gridy = 2;
		m_valueLabelGridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		m_valueLabel.setText(JFResourceBundle.getString("VALUE_LABEL") + ":");
		m_variablePanel.add(m_valueLabel, m_valueLabelGridBagConstraints);

		GridBagConstraints m_valueTextGridBagConstraints = new GridBagConstraints();
		m_valueTextGridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		m_valueTextGridBagConstraints.gridx = 2;
		m_valueTextGridBagConstraints.gridy = 2;
		m_valueTextGridBagConstraints.gridwidth = 2;
		m_valueTextGridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		m_valueText.setColumns(TEXT_FIELD_LENGTH);
		m_valueText.setMinimumSize(new java.awt.Dimension(200, 20));
		m_valueText.setPreferredSize(new java.awt.Dimension(200, 20));
		m_valueText.setToolTipText(JFResourceBundle.getString("TOOLTIP_VAR_VAL"));
		m_variablePanel.add(m_valueText, m_valueTextGridBagConstraints);

		getContentPane().add(m_variablePanel, BorderLayout.NORTH);
		getContentPane().add(m_buttonPanel, BorderLayout.SOUTH);

		// Pressing Enter in either field triggers OK.
		getRootPane().setDefaultButton(m_okButton);

		setResizable(false);

		pack();
	}

	/**
	 * Reads both fields when OK is pressed. The value is escaped before validation, so
	 * isValidVarValue checks the escaped form, and that escaped form is also what getVariableValue
	 * returns.
	 */
	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
		m_varName = m_nameText.getText();
		m_varValue = m_valueText.getText();

		// convert the string to unicode
		m_varValue = JFUTFConverter.toUnicodeEscape(m_varValue);

		// On failure both results are nulled and an error is shown, but the dialog still closes,
		// so the caller must check for null rather than expect a retry.
		if (!JFCommon.isValidVarName(m_varName)
				|| !JFCommon.isValidVarValue(m_varValue)) {
			m_varName = null;
			m_varValue = null;
			JFUtility.showAppErrorMsg(this, JFResourceBundle
					.getString("ERRORMSG_VAR_INVALID"));
		}

		setVisible(false);
		dispose();
	}

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		m_varName = null;
		m_varValue = null;

		setVisible(false);
		dispose();
	}

	private void closeDialog(java.awt.event.WindowEvent evt) {
		m_varName = null;
		m_varValue = null;

		setVisible(false);
		dispose();
	}

	/**
	 * Shows the dialog on a new frame that is never made visible, just to display the form.
	 */
	public static void main(String args[]) {

		javax.swing.JDialog dialog = new JFVariableUpdateDialog(
				new javax.swing.JFrame());

		dialog.show();

	}

	public void setBorderTitle(String title) {
		m_variablePanel.setBorder(new TitledBorder(title));
	}

	/**
	 * Only pre-fills the text field; m_varName stays unchanged until OK is pressed.
	 */
	public void setVariableName(String value) {
		m_nameText.setText(value);
	}

	public void setVariableValue(String value) {
		m_valueText.setText(value);
	}

	public String getVariableName() {
		return m_varName;
	}

	public String getVariableValue() {
		return m_varValue;
	}

	/**
	 * Disabling also greys the name field's background to (212, 208, 200); enabling restores
	 * white.
	 */
	public void enableVariableName(boolean bEnable) {
		m_nameText.setEnabled(bEnable);
		m_nameText.setBackground(bEnable ? new java.awt.Color(255, 255, 255)
				: new java.awt.Color(212, 208, 200));
	}
}
