/*
 * Wraps a JFCalendarDetailsBean in a dialog with a separator and an OK button stacked in three
 * GridBagLayout rows; callers pass details through setDetails, which forwards them to the bean.
 * pack() runs in initComponents, before any details are set, so the dialog's size comes from the
 * bean's fixed-width fields and description area rather than from the text shown.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSeparator;

public class JFCalendarDetailsDialog extends JDialog {
	private JFCalendarDetailsBean jFCalendarDetailsBean;
	private JSeparator jSeparator1;
	private JButton okButton;

	public JFCalendarDetailsDialog(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}
	
	public void setDetails(String name, String expr, String desc, String creationTime) {
		jFCalendarDetailsBean.setDetails(name, expr, desc, creationTime);
	}

	private void initComponents() {
		jFCalendarDetailsBean = new JFCalendarDetailsBean();
		jSeparator1 = new JSeparator();
		okButton = new JButton();

		getContentPane().setLayout(new GridBagLayout ());

		// Closing the window disposes it, the same end state the OK button reaches.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().add(jFCalendarDetailsBean, new GridBagConstraints ());

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints ();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.NORTH;
		getContentPane().add(jSeparator1, gridBagConstraints1);

		okButton.setText(JFResourceBundle.getString("OK"));
		okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					okButtonActionPerformed(evt);
				}
			});
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints ();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.insets = new Insets(10, 0, 0, 0);
		getContentPane().add(okButton, gridBagConstraints2);
		pack();
	}
	
	/**
	 * Hides, then disposes the dialog; any exception is reported through
	 * JFUtility.showAppException with this dialog as parent.
	 */
	private void okButtonActionPerformed(ActionEvent evt) {	
		try {
			this.setVisible(false);
		    this.dispose();
		}
		catch(Exception eEx) {
		    JFUtility.showAppException(this, eEx);
		}
	}

	/**
	 * Opens an empty modal dialog on the event dispatch thread, owned by a new JFrame.
	 */
	public static void main(String args[]) {
		EventQueue.invokeLater(new Runnable() {
				public void run() {
					new JFCalendarDetailsDialog(new JFrame(), true).setVisible(true);
				}
			});
	}
}
