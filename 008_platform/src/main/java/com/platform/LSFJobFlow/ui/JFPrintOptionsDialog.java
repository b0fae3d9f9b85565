/*
 * A modal dialog offering one checkbox for printing page numbers, plus OK and Cancel buttons. A
 * caller seeds the choice with setPrintPageNumber, shows the dialog, and reads isPrintPageNumber
 * once the modal show returns. The stored flag changes only when OK is pressed, so Cancel and
 * closing the window keep whatever value was seeded.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

class JFPrintOptionsDialog extends JDialog {

    /**
     * Holds the confirmed choice; it starts true to match the checkbox default set in
     * initComponents.
     */
    private boolean m_isPrintPageNumber = true;
    private JCheckBox m_printPageNumOpt;
    private JPanel jPanel1;
    private JButton m_cancelButton;
    private JButton m_okButton;

    public JFPrintOptionsDialog (Frame parent, boolean modal) {
	super(parent, modal);
	initComponents ();
    }

    public boolean isPrintPageNumber()
    {
	return m_isPrintPageNumber;
    }

    public void setPrintPageNumber(boolean isPrint)
    {
	// The checkbox must mirror the seeded value, or pressing OK would store the checkbox default
	// instead of the caller's setting.
	m_isPrintPageNumber = isPrint;
	m_printPageNumOpt.setSelected(isPrint);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents () {
        m_printPageNumOpt = new JCheckBox();
        jPanel1 = new JPanel();
        m_okButton = new JButton();
        m_cancelButton = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        setTitle(JFResourceBundle.getString("Print_Options"));
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing (java.awt.event.WindowEvent evt) {
                closeDialog (evt);
            }
        });

        m_printPageNumOpt.setSelected(true);
        m_printPageNumOpt.setText(JFResourceBundle.getString("Print_page_numbers"));
        m_printPageNumOpt.setMargin(new Insets(10, 20, 10, 10));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints ();
        // The wide insets pad the checkbox away from the dialog edges and from the button row
        // below it.
        gridBagConstraints1.insets = new Insets(10, 30, 30, 30);
        getContentPane().add(m_printPageNumOpt, gridBagConstraints1);

        m_okButton.setText(JFResourceBundle.getString("OK"));
        m_okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                m_okButtonActionPerformed (evt);
            }
        });
        jPanel1.add(m_okButton);
        m_cancelButton.setText(JFResourceBundle.getString("Cancel"));
        m_cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                m_cancelButtonActionPerformed (evt);
            }
        });
        jPanel1.add(m_cancelButton);
        gridBagConstraints1 = new GridBagConstraints ();
        // Row 1 puts the button panel under the checkbox in row 0, and the horizontal fill
        // stretches it to the dialog width.
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jPanel1, gridBagConstraints1);

        // Because the dialog is not resizable, its size is fixed here from the components'
        // preferred sizes.
        pack();
    }

    private void m_cancelButtonActionPerformed (ActionEvent evt) {
	setVisible(false);
	dispose();
    }

    private void m_okButtonActionPerformed (ActionEvent evt) {
	// This is the only place the checkbox state is copied back, which is what makes Cancel discard
	// changes.
	m_isPrintPageNumber = m_printPageNumOpt.isSelected();
	setVisible(false);
	dispose();
    }

    /** Closes the dialog */
    final void closeDialog (java.awt.event.WindowEvent evt) {
	setVisible (false);
	dispose();
    }

    /**
     * @param args the command line arguments
     */
    public static void main (String args[]) {
	// The modal show blocks until the dialog is dismissed, with a throwaway frame as the parent.
	new JFPrintOptionsDialog (new JFrame (), true).show ();
    }

}
