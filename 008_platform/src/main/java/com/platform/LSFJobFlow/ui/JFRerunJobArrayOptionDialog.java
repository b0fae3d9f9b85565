package com.platform.LSFJobFlow.ui;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * It is using for rerun a job array
 * containing the option of rerunning all elements
 * or only exited elements
 */
public class JFRerunJobArrayOptionDialog extends JDialog {
    /**
     * Whether the user pressed an exited elements option
     * (m_allJobOpt or m_exitJobOpt )
     */
    boolean m_exitedElementsSelected = false;

    /**
     * Whether the user pressed the OK button
     */
    boolean m_isOkPressed = false;

    // Variable declarations
    private javax.swing.ButtonGroup cmdButtonGrp;

    private JLabel jLabel1;

    private JRadioButton m_allJobOpt, m_exitJobOpt;

    private JPanel jPanel1;

    private JButton m_okButton;

    private JButton m_cancelButton;

    // End of variables declaration

    /**
     * Creates new form JFRerunJobArrayOptionDialog
     */
    public JFRerunJobArrayOptionDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // This runs after initComponents and sets the same title read from the
        // resource bundle there.
        setTitle(JFResourceBundle.getString("JFRerunJobArrayOptDialog$TITLE"));
        // Pressing Enter in the dialog presses OK and records the choice. Closing it any other way
        // leaves m_isOkPressed false.
        getRootPane().setDefaultButton(m_okButton);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        cmdButtonGrp = new javax.swing.ButtonGroup();
        jLabel1 = new JLabel();
        m_allJobOpt = new JRadioButton();
        m_exitJobOpt = new JRadioButton();
        jPanel1 = new JPanel();
        m_okButton = new JButton();
        m_cancelButton = new JButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setTitle(JFResourceBundle
                .getString("JFRerunJobArrayOptDialog$TITLE"));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jLabel1.setText(JFResourceBundle.getString("Rerun..."));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 20, 5, 20);
        getContentPane().add(jLabel1, gridBagConstraints);

        // All elements is the default. Pressing OK without touching the options therefore reports
        // that exited-only was not chosen.
        m_allJobOpt.setSelected(true);
        m_allJobOpt.setText(JFResourceBundle
                .getString("All_jobs_in_the_array"));
        // Both options share one ButtonGroup, so exactly one of them is selected at any time.
        cmdButtonGrp.add(m_allJobOpt);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 20, 5, 20);
        getContentPane().add(m_allJobOpt, gridBagConstraints);

        m_exitJobOpt.setText(JFResourceBundle
                .getString("Only_failed_jobs_in_the_array"));
        cmdButtonGrp.add(m_exitJobOpt);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 20, 10, 20);
        getContentPane().add(m_exitJobOpt, gridBagConstraints);

        m_okButton.setText(JFResourceBundle.getString("OK"));
        m_okButton
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        m_okButtonActionPerformed(evt);
                    }
                });
        jPanel1.add(m_okButton);

        m_cancelButton.setText(JFResourceBundle.getString("Cancel"));
        m_cancelButton
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        m_cancelButtonActionPerformed(evt);
                    }
                });
        jPanel1.add(m_cancelButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 20, 5, 20);
        getContentPane().add(jPanel1, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    /**
     * Cancel leaves both flags false. Callers should check isOkPressed before acting on
     * isExitedElementsSelected.
     */
    private void m_cancelButtonActionPerformed(
            java.awt.event.ActionEvent evt) {
        setVisible(false);
        dispose();
    }

    private void m_okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The flag is only ever set to true here. With the all-elements option selected, it keeps
        // its initial false.
        if (m_exitJobOpt.isSelected()) {
            m_exitedElementsSelected = true;
        }

        m_isOkPressed = true;

        // The flags stay readable after dispose. A modal caller reads the result this way once
        // setVisible returns.
        setVisible(false);
        dispose();
    }

    /** Closes the dialog */
    final void closeDialog(java.awt.event.WindowEvent evt) {
        // Closing from the window frame behaves like Cancel and records nothing.
        setVisible(false);
        dispose();
    }

    /**
     * This function is used for get whether the user press the exited
     * elements options (m_allJobOpt or m_exitJobOpt )
     * 
     * @return whether exited elements are selected
     */
    public boolean isExitedElementsSelected() {
        return m_exitedElementsSelected;
    }

    /**
     * This function is used for get whether the user pressed the OK
     * button
     * 
     * @return whether the OK button is selected
     */
    public boolean isOkPressed() {
        return m_isOkPressed;
    }

    /**
     * @param args
     *            the command line arguments
     */
    public static void main(String args[]) {
        new JFRerunJobArrayOptionDialog(new javax.swing.JFrame(), true)
                .show();
    }
}
