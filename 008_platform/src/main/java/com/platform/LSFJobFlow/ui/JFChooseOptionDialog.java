/*
 * Asks the user to pick one of two answers in a modal Swing dialog and reports the pick as a
 * boolean. The caller builds the dialog, fills in the title, prompt and both radio-button captions
 * through the setters, shows it, and afterwards reads isOkPressed and getReturnValue.
 * initComponents lays out one GridBagLayout column: the prompt label, the false option, the true
 * option, then a panel holding OK and Cancel. Only the OK handler writes the two result fields;
 * Cancel and the window's close box just hide and dispose, so both results stay false.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class JFChooseOptionDialog extends JDialog {
    /**
     * Result of the choice; it becomes true only when OK is pressed while the true option is
     * selected, and otherwise stays false.
     */
    boolean m_returnValue = false;
    /**
     * Lets the caller tell a confirmed choice from a dismissal, since a dismissed dialog also
     * reports getReturnValue as false.
     */
    boolean m_isOkPressed = false;
    private ButtonGroup cmdButtonGrp;
    private JLabel jLabel1;
    private JRadioButton m_trueRadioButton;
    private JRadioButton m_falseRadioButton;
    private JPanel jPanel1;
    private JButton m_okButton;
    private JButton m_cancelButton;

    /** Creates new form JFChooseOptionDialog */
    public JFChooseOptionDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Makes Enter in the dialog act like clicking OK.
        getRootPane().setDefaultButton(m_okButton);
    }

/**
 * This method is called from within the constructor to initialize the form.
 */
    private void initComponents() {
        cmdButtonGrp = new ButtonGroup();
        jLabel1 = new JLabel();
        m_trueRadioButton = new JRadioButton();
        m_falseRadioButton = new JRadioButton();
        jPanel1 = new JPanel();
        m_okButton = new JButton();
        m_cancelButton = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        // Routes the close box to closeDialog, so closing behaves like Cancel and leaves both
        // results false.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        GridBagConstraints gridBagConstraints1;

        // The label keeps the default relative placement, which puts the first component in the
        // top cell of the column.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 20, 5, 20);
        getContentPane().add(jLabel1, gridBagConstraints1);


        // Preselecting the false option means the group always holds a selection, so false is the
        // answer when the user presses OK without choosing.
        m_falseRadioButton.setSelected(true);
        cmdButtonGrp.add(m_falseRadioButton);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 20, 5, 20);
        getContentPane().add(m_falseRadioButton, gridBagConstraints1);

        cmdButtonGrp.add(m_trueRadioButton);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        // A larger bottom inset (10 instead of 5) separates the options from the button row.
        gridBagConstraints1.insets = new Insets(5, 20, 10, 20);
        getContentPane().add(m_trueRadioButton, gridBagConstraints1);

        m_okButton.setText(JFResourceBundle.getString("OK"));
        m_okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_okButtonActionPerformed(evt);
            }
        });

        jPanel1.add(m_okButton);

        m_cancelButton.setText(JFResourceBundle.getString("Cancel"));
        m_cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_cancelButtonActionPerformed(evt);
            }
        });

        jPanel1.add(m_cancelButton);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 20, 5, 20);
        getContentPane().add(jPanel1, gridBagConstraints1);

        pack();
    }

    public void setDlgTitle(String title) {
        setTitle(title);
    }

    public void setLabelText(String text) {
        jLabel1.setText(text);
    }

    public void setFalseRadioButtonText(String text) {
        m_falseRadioButton.setText(text);
    }

    public void setTrueRadioButtonText(String text) {
        m_trueRadioButton.setText(text);
    }

    private void m_cancelButtonActionPerformed(ActionEvent evt) {
        setVisible(false);
        dispose();
    }

    private void m_okButtonActionPerformed(ActionEvent evt) {
        // Only the true button is tested; with two buttons in one group, not selected here means
        // the false option is selected.
        if (m_trueRadioButton.isSelected() == true) {
            m_returnValue = true;
        }
        // Set before hiding, because the modal show call returns to the caller once the dialog is
        // hidden, and the caller reads this flag right after.
        m_isOkPressed = true;
        setVisible(false);
        dispose();
    }

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    public boolean getReturnValue() {
        return m_returnValue;
    }

    public boolean isOkPressed() {
        return m_isOkPressed;
    }

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // Shows an empty dialog owned by a throwaway frame to preview the layout; since it is
        // modal, the call blocks until the dialog is closed.
        new JFChooseOptionDialog(new JFrame(), true).show();
    }
}
