/*
 * Provides the event-definition panel for variable events: a radio choice between a free-text
 * trigger expression and the fixed "else" case. setEvent loads a JFVariableEvent into the controls
 * and keeps it in m_event. getEvent later takes the job from that stored event and builds a fresh
 * JFVariableEvent from the current controls, so setEvent with a non-null event must come first.
 * The m_editable flag, set by setEditable, controls both the widgets and whether the radio
 * handlers may toggle the text field.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFEvent;
import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFVariableEvent;

import java.awt.GridBagConstraints;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * Variable type event panel
 * 
 */
public class JFVariableEventBean extends JPanel implements JFEventBeanINF {

	/**
	 * Reference to JFVariableEvent object
	 */
	private JFEvent m_event = null;

	/**
	 * A key which represents whether the JFVariableEventBean is editable or not
	 * 
	 * @see #setEditable
	 */
	private boolean m_editable = false;

	/**
	 * This constant definition is used to represents the variable event in this
	 * EventBean is "else"event
	 */
	public static final String ELSE_EXPRESSION = "else";

	private javax.swing.ButtonGroup m_radioButtonGrp;
	private javax.swing.JRadioButton m_varElseRbutton;
	private javax.swing.JRadioButton m_varExpressionRbutton;
	/**
	 * Holds the expression text; getExpression reads it only while the expression radio button is
	 * selected.
	 */
	private javax.swing.JTextField m_varExpressionValueFLD;

	public JFVariableEventBean() {
		initComponents();
		setInputAccessibleInfo();
	}

	/**
	 * Builds a new event on the stored event's job with the current expression. validate runs only
	 * for an expression, so the "else" choice is returned unchecked. reset sets m_event to null,
	 * so calling this after reset and before a successful setEvent throws NullPointerException on
	 * getEventJob.
	 */
	public JFEvent getEvent() throws Exception {
		JFJob job = ((JFVariableEvent) m_event).getEventJob();
		m_event = new JFVariableEvent(job, 0);
		((JFVariableEvent) m_event).setExpression(getExpression());

		if (m_varExpressionRbutton.isSelected()) {
			((JFVariableEvent) m_event).validate();
		}
		return m_event;
	}

	public void setEvent(JFEvent event) throws Exception {
		// Because the panel is cleared first, a null event leaves the field blank and m_event
		// null.
		reset();
		if (event == null) {
			return;
		}
		// An event of any other type is rejected with a localized error, after reset has already
		// cleared the panel.
		if (event instanceof JFVariableEvent == false) {
			throw new Exception(JFResourceBundle
					.getString("JFVariableEventBean$ERR_parameterErr"));
		}

		String description = ((JFVariableEvent) event).getEventDescription();
		// The "else" case is matched ignoring case, so a stored "ELSE" also selects the else
		// button; in that branch the field stays blank.
		if (ELSE_EXPRESSION.equalsIgnoreCase(description)) {
			// this is else event
			m_varElseRbutton.setSelected(true);
			m_varExpressionValueFLD.setEditable(false);
		} else {// not else event
			m_varExpressionRbutton.setSelected(true);
			// The field follows m_editable rather than always being editable, so a view-only panel
			// stays read-only.
			m_varExpressionValueFLD.setEditable(m_editable);
			m_varExpressionValueFLD.requestFocus();
			m_varExpressionValueFLD.setText(description);
		}

		m_event = (JFVariableEvent) event;
	}

	public void setEditable(boolean bEditable) {
		this.m_editable = bEditable;
		m_varExpressionValueFLD.setEditable(bEditable);
		m_varElseRbutton.setEnabled(bEditable);
		m_varExpressionRbutton.setEnabled(bEditable);
	}

	public void reset() {
		m_event = null;
		// Only the text and the stored event are cleared; the radio selection and editability stay
		// as they were.
		this.m_varExpressionValueFLD.setText(""); //$NON-NLS-1$
	}

	/**
	 * Expression text is trimmed, so "  x > 1 " becomes "x > 1"; when the else button is selected,
	 * the constant "else" is returned instead.
	 */
	public String getExpression() {
		if (m_varExpressionRbutton.isSelected()) {
			return m_varExpressionValueFLD.getText().trim();
		} else {
			return ELSE_EXPRESSION;
		}
	}

	/**
	 * Returns the event type name that can be used to identify this event
	 * definition panel.
	 * 
	 * @return event type name.
	 */
	public String getSupportedEventTypeName() {
		String eventTypeName = "Variable Event";
		return eventTypeName;
	}

	public void showAllComponents() {
		m_varExpressionValueFLD.setVisible(true);
	}

	public JPanel getBeanPanel() {
		return this;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		m_radioButtonGrp = new javax.swing.ButtonGroup();
		m_varExpressionValueFLD = new javax.swing.JTextField();
		m_varExpressionRbutton = new javax.swing.JRadioButton();
		m_varElseRbutton = new javax.swing.JRadioButton();

		// Grouping makes the two buttons mutually exclusive; the expression button starts selected
		// below.
		m_radioButtonGrp.add(m_varExpressionRbutton);
		m_radioButtonGrp.add(m_varElseRbutton);

		setLayout(new java.awt.GridBagLayout());

		setBorder(javax.swing.BorderFactory.createTitledBorder(
				JFResourceBundle.getString("Trigger_event_when_")));

		m_varExpressionValueFLD.setToolTipText(ResourceBundle.getBundle(
				"guiSharedResource").getString(
				"JFVariableEventBean$TIP_varExpressionFLD"));
		m_varExpressionValueFLD.setMinimumSize(new java.awt.Dimension(60, 20));
		m_varExpressionValueFLD.setPreferredSize(new java.awt.Dimension(240, 20));

		// The text field is placed at column 0, row 1, and the else button goes at row 2 of the
		// same column.
		GridBagConstraints m_varExpressionValueFLDGridBagConstraints = new GridBagConstraints();
		m_varExpressionValueFLDGridBagConstraints.gridx = 0;
		m_varExpressionValueFLDGridBagConstraints.gridy = 1;
		m_varExpressionValueFLDGridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		m_varExpressionValueFLDGridBagConstraints.insets = new java.awt.Insets(
				10, 36, 33, 20);
		add(m_varExpressionValueFLD, m_varExpressionValueFLDGridBagConstraints);

		m_varExpressionRbutton.setSelected(true);
		m_varExpressionRbutton.setText(JFResourceBundle
				.getString("JFVariableEventBean$Lbl_RadioExpression"));
		m_varExpressionRbutton.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(0, 0, 0, 0));
		m_varExpressionRbutton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		m_varExpressionRbutton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						m_varExpressionRbuttonActionPerformed(evt);
					}
				});

		GridBagConstraints m_varExpressionRbuttonGridBagConstraints = new GridBagConstraints();
		m_varExpressionRbuttonGridBagConstraints.ipadx = 12;
		m_varExpressionRbuttonGridBagConstraints.insets = new java.awt.Insets(
				20, 20, 0, 20);
		add(m_varExpressionRbutton, m_varExpressionRbuttonGridBagConstraints);

		m_varElseRbutton.setText(JFResourceBundle
				.getString("JFVariableEventBean$Lbl_RadioElse"));
		m_varElseRbutton.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(0, 0, 0, 0));
		m_varElseRbutton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		m_varElseRbutton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_varElseRbuttonActionPerformed(evt);
			}
		});

		GridBagConstraints m_varElseRbuttonGridBagConstraints = new GridBagConstraints();
		m_varElseRbuttonGridBagConstraints.gridx = 0;
		m_varElseRbuttonGridBagConstraints.gridy = 2;
		m_varElseRbuttonGridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		m_varElseRbuttonGridBagConstraints.ipadx = 14;
		m_varElseRbuttonGridBagConstraints.insets = new java.awt.Insets(0, 20,
				20, 20);
		add(m_varElseRbutton, m_varElseRbuttonGridBagConstraints);

	}

	private void m_varElseRbuttonActionPerformed(java.awt.event.ActionEvent evt) {
		// Both handlers do nothing on a view-only panel, so clicking cannot unlock the field.
		if (m_editable) { // make the text field uneditable
			this.m_varExpressionValueFLD.setEditable(false);
		}
	}

	private void m_varExpressionRbuttonActionPerformed(
			java.awt.event.ActionEvent evt) {
		if (m_editable) { // make the text field editable and focus it
			this.m_varExpressionValueFLD.setEditable(true);
			m_varExpressionValueFLD.requestFocus();
		}
	}

	private void setInputAccessibleInfo() {

	}
}
