/*
 * Asks the user whether and how to rerun a flow: from exit and start points or from start points
 * only, with an optional variable list. OK sets goRerun to true and Cancel sets it to false, and
 * each then hides and disposes the dialog. Callers read goRerun(), fromStartPointsOnly(),
 * isWithUserVar() and getUserVarList() after the dialog closes; for a modal dialog, that is once
 * setVisible(true) returns. The accessors read the live state of the components, so they reflect
 * whatever the user left selected or typed.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class JFRerunFlowDialog extends javax.swing.JDialog {
    
    /** Creates the rerun flow dialog. */
    public JFRerunFlowDialog(Frame parent, boolean modal) {
	// When modal is true, a later setVisible(true) blocks the caller until OK, Cancel or the
	// window close hides the dialog.
	super(parent, modal);
	initComponents();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
	// Builds a one-column GridBag form: label in row 0, the two radio buttons in rows 1 and 2, the
	// checkbox in row 3, the text field in row 4 and both buttons in row 5. Every visible string
	// comes from JFResourceBundle.
	buttonGroup1 = new javax.swing.ButtonGroup();
	jLabel1 = new javax.swing.JLabel();
	jRadioButton1 = new javax.swing.JRadioButton();
	jRadioButton2 = new javax.swing.JRadioButton();
	jCheckBox1 = new javax.swing.JCheckBox();
	jTextField1 = new javax.swing.JTextField();
	jButton1 = new javax.swing.JButton();
	jButton2 = new javax.swing.JButton();

	// A window close does not run either button handler, so goRerun keeps its initial false and
	// the close counts as a cancel.
	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	getContentPane().setLayout(new java.awt.GridBagLayout());

	setTitle(JFResourceBundle.getString("Rerun_Flow"));
	jLabel1.setText(JFResourceBundle.getString("Rerun_This_Flow"));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        // The left inset of 68 is shared by the label, radio buttons, checkbox and text field, so
        // they line up in one column.
        gridBagConstraints1.insets = new Insets(25, 68, 0, 0);
        getContentPane().add(jLabel1, gridBagConstraints1);

	// Both radio buttons are in buttonGroup1, so selecting one clears the other; with
	// jRadioButton1 preselected, fromStartPointsOnly() returns false unless the user picks the
	// second option.
	buttonGroup1.add(jRadioButton1);
	jRadioButton1.setSelected(true);
	jRadioButton1.setText(JFResourceBundle.getString("From_Exit_And_Start"));
	jRadioButton1.setToolTipText(JFResourceBundle.getString("From_Exit_And_Start_Tooltip"));
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.gridwidth = 10;
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints2.insets = new Insets(6, 68, 0, 73);
        getContentPane().add(jRadioButton1, gridBagConstraints2);

	buttonGroup1.add(jRadioButton2);
	jRadioButton2.setText(JFResourceBundle.getString("From_Start_Only"));
	jRadioButton2.setToolTipText(JFResourceBundle.getString("From_Start_Only_Tooltip"));
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.gridwidth = 4;
        gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints3.insets = new Insets(0, 68, 0, 0);
        getContentPane().add(jRadioButton2, gridBagConstraints3);

	jCheckBox1.setText(JFResourceBundle.getString("With_Variables"));
	// A ChangeListener fires on any model change, including rollover and press, not only on a tick
	// or untick.
	jCheckBox1.addChangeListener(new javax.swing.event.ChangeListener() {
	    public void stateChanged(javax.swing.event.ChangeEvent e) {
		jCheckBox1StateChanged(e);
	    }
	});

        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 3;
        gridBagConstraints4.gridwidth = 2;
        gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints4.insets = new Insets(18, 68, 0, 0);
        getContentPane().add(jCheckBox1, gridBagConstraints4);

        // The field starts read-only to match the unticked checkbox; ticking the box makes it
        // editable.
        jTextField1.setEditable(false);
        jTextField1.setToolTipText(JFResourceBundle.getString("JFUserVariablesDialog$TIP_variableList"));
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 4;
        gridBagConstraints5.gridwidth = 9;
        // ipadx adds 239 pixels to the field's minimum width, so an empty field still shows as a
        // usable box.
        gridBagConstraints5.ipadx = 239;
        gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints5.insets = new Insets(6, 68, 0, 0);
        getContentPane().add(jTextField1, gridBagConstraints5);

	jButton1.setText(JFResourceBundle.getString("BUTTON_OK"));
	jButton1.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent e) {
		jButton1ActionPerformed(e);
	    }
	});

        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 5;
        gridBagConstraints6.gridwidth = 3;
        gridBagConstraints6.anchor = GridBagConstraints.NORTHWEST;
        // OK sits in column 0 behind a left inset of 138, and Cancel starts at column 3 of the
        // same row.
        gridBagConstraints6.insets = new Insets(18, 138, 30, 0);
        getContentPane().add(jButton1, gridBagConstraints6);

	jButton2.setText(JFResourceBundle.getString("BUTTON_CANCEL"));
	jButton2.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent e) {
		jButton2ActionPerformed(e);
	    }
	});

        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 3;
        gridBagConstraints7.gridy = 5;
        gridBagConstraints7.gridwidth = 5;
        gridBagConstraints7.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints7.insets = new Insets(18, 18, 30, 0);
        getContentPane().add(jButton2, gridBagConstraints7);

        // pack sizes the dialog to the preferred sizes and insets set above, so no fixed size is
        // needed.
        pack();
    }

    /**
     * The new editability depends only on isSelected(), so the repeated calls from rollover and
     * press events leave the same state. Unticking does not clear the text, so typed text
     * survives.
     */
    private void jCheckBox1StateChanged(javax.swing.event.ChangeEvent e) {
	if (e.getSource() == jCheckBox1) {
	    if (jCheckBox1.isSelected()) {
		jTextField1.setEditable(true);
	    } else {
		jTextField1.setEditable(false);
	    }
	}
    }

    /**
     * OK records the decision before disposing, so goRerun() reads true after the dialog returns.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent e) {
	goRerun = true;
	this.setVisible(false);
	this.dispose();
    }

    /**
     * Cancel stores false explicitly, which matches what a plain window close leaves.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent e) {
	goRerun = false;
	this.setVisible(false);
	this.dispose();
    }

    /**
     * Returns null when the dialog was cancelled or closed. After OK it returns the field text,
     * which may be empty, even if the checkbox is unticked, so callers should also check
     * isWithUserVar().
     */
    public String getUserVarList() {
	if (goRerun == false) return null;
	return jTextField1.getText();
    }

    /**
     * The two radio buttons are grouped and one starts selected, so false means the first option
     * and true means the second.
     */
    public boolean fromStartPointsOnly() {
	if (jRadioButton1.isSelected()) return false;
	return true;
    }

    public boolean goRerun() {
	return goRerun;
    }

    /**
     * True when the "With variables" box is ticked, so the variable list is meant to be used.
     */
    public boolean isWithUserVar() {
	return jCheckBox1.isSelected();
    }

    /**
     * Runs the dialog alone on the event thread; closing its window ends the JVM through
     * System.exit(0).
     */
    public static void main(String args[]) {
	java.awt.EventQueue.invokeLater(new Runnable() {
	    public void run() {
		JFRerunFlowDialog dialog = new JFRerunFlowDialog(new JFrame(), true);
		dialog.addWindowListener(new WindowAdapter() {
		    public void windowClosing(WindowEvent e) {
			System.exit(0);
		    }
		});
		dialog.setVisible(true);
	    }
	});
    }

    /**
     * Starts false, and only the OK handler sets it to true.
     */
    private boolean goRerun = false;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JRadioButton jRadioButton1;
    private javax.swing.JRadioButton jRadioButton2;
    private javax.swing.JTextField jTextField1;

}
