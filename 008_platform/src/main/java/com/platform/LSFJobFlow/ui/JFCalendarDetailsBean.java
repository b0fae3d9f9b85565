/*
 * Shows a calendar's name, expression, description and creation time as read-only fields in a
 * two-column GridBagLayout form, with labels in column 0 and values in column 1. initComponents
 * builds and places every widget, and setDetails then fills them, so setDetails must not run
 * before the components exist. Both constructors call initComponents first, and the four-argument
 * one also fills the fields at once. Label texts come from JFResourceBundle lookups.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class JFCalendarDetailsBean extends JPanel {
	private JLabel calCreationTimeLabel;
	private JTextField calCreationTimeValue;
	private JLabel calDescLabel;
	/**
	 * Holds the description text; initComponents wraps it in a JScrollPane and adds that to the
	 * panel instead of this pane, so long descriptions scroll within a fixed area.
	 */
	private JFDescriptionPane calDescScrollPane;
	private JLabel calExprLabel;
	private JTextField calExprValue;
	private JLabel calNameLabel;
	private JTextField calNameValue;

	/**
	 * Creates new form JFCalendarDetailsBean
	 */
	public JFCalendarDetailsBean() {
		initComponents();
	}
	
	public JFCalendarDetailsBean(String name, String expr, String desc, String creationTime) {
		initComponents();
		setDetails(name, expr, desc, creationTime);
	}

	/**
	 * Replaces all four shown values. The three JTextFields treat a null argument as clearing
	 * their text, while desc goes to JFDescriptionPane.setText. Relies on initComponents having
	 * run, which both constructors ensure.
	 */
	public void setDetails(String name, String expr, String desc, String creationTime) {
		calNameValue.setText(name);
		calExprValue.setText(expr);
		calDescScrollPane.setText(desc);
		calCreationTimeValue.setText(creationTime);
	}
	
	private void initComponents() {
		calNameLabel = new JLabel();
		calExprLabel = new JLabel();
		calDescLabel = new JLabel();
		calCreationTimeLabel = new JLabel();
		// The 20-column count sets each value field's preferred width, so the form's size does not
		// follow the length of text put in later.
		calNameValue = new JTextField(20);
		calExprValue = new JTextField(20);
		calCreationTimeValue = new JTextField(20);
		calDescScrollPane = new JFDescriptionPane();

		
		// Rows by gridy: 0 name, 1 expression, 2 description, 3 creation time. The name row's two
		// components leave gridx and gridy at the RELATIVE default, so their cells depend on the
		// order of the add calls.
		setLayout(new GridBagLayout());

		calNameLabel.setText(JFResourceBundle.getString("Name_"));
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints ();
		gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints12.anchor = GridBagConstraints.NORTH;
		gridBagConstraints12.insets = new Insets(5, 10, 5, 0);
		add(calNameLabel, gridBagConstraints12);

		calExprLabel.setText(JFResourceBundle.getString("Expression_"));
		GridBagConstraints gridBagConstraints15 = new GridBagConstraints ();
		gridBagConstraints15.gridx = 0;
		gridBagConstraints15.gridy = 1;
		gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints15.anchor = GridBagConstraints.NORTH;
		gridBagConstraints15.insets = new Insets(5, 9, 5, 0);
		add(calExprLabel, gridBagConstraints15);

		calDescLabel.setText(JFResourceBundle.getString("Description_"));
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints ();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 2;
		gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints5.anchor = GridBagConstraints.NORTH;
		gridBagConstraints5.insets = new Insets(5, 10, 5, 0);
		add(calDescLabel, gridBagConstraints5);
		
		calCreationTimeLabel.setText(JFResourceBundle.getString("Calendar_creationTime"));
		GridBagConstraints gridBagConstraints151 = new GridBagConstraints ();
		gridBagConstraints151.gridx = 0;
		gridBagConstraints151.gridy = 3;
		gridBagConstraints151.anchor = GridBagConstraints.NORTH;
		gridBagConstraints151.insets = new Insets(6, 10, 5, 0);
		add(calCreationTimeLabel, gridBagConstraints151);
		

		// Value fields are read-only displays; setText("") starts them blank until setDetails
		// supplies values.
		calNameValue.setEditable(false);
		calNameValue.setText("");
		calNameValue.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					calNameValueActionPerformed(evt);
				}
			});

		GridBagConstraints gridBagConstraints11 = new GridBagConstraints ();
		gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints11.anchor = GridBagConstraints.NORTH;
		gridBagConstraints11.insets = new Insets(5, 10, 5, 9);
		add(calNameValue, gridBagConstraints11);
		
		calExprValue.setEditable(false);
		calExprValue.setText("");
		GridBagConstraints gridBagConstraints13 = new GridBagConstraints ();
		gridBagConstraints13.gridx = 1;
		gridBagConstraints13.gridy = 1;
		gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints13.anchor = GridBagConstraints.NORTH;
		gridBagConstraints13.insets = new Insets(5, 9, 5, 10);
		add(calExprValue, gridBagConstraints13);
		
		calCreationTimeValue.setEditable(false);
		calCreationTimeValue.setText("");
		GridBagConstraints gridBagConstraints17 = new GridBagConstraints ();
		gridBagConstraints17.gridx = 1;
		gridBagConstraints17.gridy = 3;
		gridBagConstraints17.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints17.anchor = GridBagConstraints.NORTH;
		gridBagConstraints17.insets = new Insets(5, 8, 5, 10);
		add(calCreationTimeValue, gridBagConstraints17);
		
		// The description pane is made non-opaque and read-only, like the text fields.
		calDescScrollPane.setOpaque(false);
		calDescScrollPane.setEditable(false);
		
		// The layout holds this scroll pane rather than calDescScrollPane; its 300x100 preferred
		// size sets the description area's requested size, and fill BOTH stretches it over its
		// whole cell.
		JScrollPane calDescJScrollPane = new JScrollPane(calDescScrollPane);
		calDescJScrollPane.setPreferredSize(new Dimension(300, 100));
		
		GridBagConstraints gridBagConstraints9 = new GridBagConstraints ();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 2;
		gridBagConstraints9.fill = GridBagConstraints.BOTH;
		gridBagConstraints9.anchor = GridBagConstraints.NORTH;
		gridBagConstraints9.insets = new Insets(5, 6, 5, 10);
		add(calDescJScrollPane, gridBagConstraints9);	
	}
	
	private void calNameValueActionPerformed(ActionEvent evt) {// GEN-FIRST:event_calNameValueActionPerformed
	}// GEN-LAST:event_calNameValueActionPerformed
}
