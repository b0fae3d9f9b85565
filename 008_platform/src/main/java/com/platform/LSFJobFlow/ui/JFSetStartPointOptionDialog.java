/*
 * Asks whether a start-point setting applies to this element only or to all elements. OK sets
 * m_isOkPressed and, if the second radio button is chosen, m_isInAllElements. Cancel and the
 * window close only hide and dispose, so both flags keep their initial false. Callers read
 * isOkPressed() first and then isInAllElements() after the dialog closes.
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

public class JFSetStartPointOptionDialog extends JDialog
{
    private ButtonGroup cmdButtonGrp;
    private JLabel jLabel1;
    private JRadioButton m_onlyThisElem;
    private JRadioButton m_allElements;
    private JPanel jPanel1;
    private JButton m_okButton;
    private JButton m_cancelButton;
    /**
     * Set only by the OK handler and never reset, so it stays false after Cancel or a window
     * close.
     */
    boolean m_isInAllElements = false;
    /**
     * Distinguishes OK from the other two ways the dialog can close, which all look alike
     * otherwise.
     */
    boolean m_isOkPressed = false;
    public JFSetStartPointOptionDialog(Frame parent, boolean modal) {
        super(parent, modal);      
        
        initComponents();
        
        // Runs after initComponents and keeps the localized title set there.
        setTitle(JFResourceBundle.getString("JFSetStartPointOptionDialog$TITLE"));
        // Makes OK the root pane's default button, so pressing Enter in the dialog confirms the
        // current choice.
        getRootPane().setDefaultButton(m_okButton);
    }
    
    /**
     * Lays out one GridBag column with the label in row 0, the two radio buttons in rows 1 and 2,
     * and a panel holding OK and Cancel in row 3. The texts come from JFResourceBundle.
     */
    private void initComponents()
    {
        GridBagConstraints gridBagConstraints;
        cmdButtonGrp = new ButtonGroup();
        jLabel1 = new JLabel();
        m_onlyThisElem = new JRadioButton();
        m_allElements = new JRadioButton();
        jPanel1 = new JPanel();
        m_okButton = new JButton();
        m_cancelButton = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        setTitle(JFResourceBundle.getString("JFSetStartPointOptionDialog$TITLE"));
        // Sends the title-bar close through closeDialog, which disposes the dialog as well as
        // hiding it.
        addWindowListener(new WindowAdapter() {
            public void windowClosing (WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jLabel1.setText(JFResourceBundle.getString("Set_Start_Point"));
        gridBagConstraints = new GridBagConstraints();
        // Horizontal fill stretches each row to the widest component, so the radio buttons share
        // one left edge.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 20, 5, 20);
        getContentPane().add(jLabel1, gridBagConstraints);

        // The "this element only" option is preselected; because both buttons are in cmdButtonGrp,
        // exactly one stays selected.
        m_onlyThisElem.setSelected(true);
        m_onlyThisElem.setText(JFResourceBundle.getString("Apply_to_this_element_only"));
        cmdButtonGrp.add(m_onlyThisElem);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 20, 5, 20);
        getContentPane().add(m_onlyThisElem, gridBagConstraints);

        m_allElements.setText(JFResourceBundle.getString("Apply_to_all_elements"));
        cmdButtonGrp.add(m_allElements);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The larger bottom inset of 10 leaves extra space between the options and the button row.
        gridBagConstraints.insets = new Insets(5, 20, 10, 20);
        getContentPane().add(m_allElements, gridBagConstraints);

        m_okButton.setText(JFResourceBundle.getString("OK"));
        m_okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_okButtonActionPerformed(evt);
            }
        });
        // jPanel1 keeps JPanel's default FlowLayout, so OK and Cancel sit side by side, centred in
        // row 3.
        jPanel1.add(m_okButton);

        m_cancelButton.setText(JFResourceBundle.getString("Cancel"));
        m_cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_cancelButtonActionPerformed(evt);
            }
        });
        jPanel1.add(m_cancelButton);
        gridBagConstraints= new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 20, 5, 20);
        getContentPane().add(jPanel1, gridBagConstraints );
        pack();
    }
    
    /**
     * Leaves both result flags untouched, so the caller sees the same result as a window close.
     */
    private void m_cancelButtonActionPerformed (ActionEvent evt)
    {
        setVisible(false);
        dispose();
    }

    private void m_okButtonActionPerformed (ActionEvent evt)
    {
        // m_isInAllElements only changes when OK is pressed with the second option selected;
        // otherwise it keeps its initial false.
        if (m_allElements.isSelected())  {
            m_isInAllElements = true;
        }
        m_isOkPressed = true;
        
        setVisible(false);
        dispose();
    }    
    
    /**
     * Hides and disposes without touching the flags, so isOkPressed() stays false.
     */
    private void closeDialog(WindowEvent evt) {
        setVisible(false); 
        dispose();
    }
    
    public boolean isInAllElements () {
        return m_isInAllElements;
    }
        
    public boolean isOkPressed () {
        return m_isOkPressed;
    }
        
    /**
     * Opens the dialog on a new hidden frame for a visual check, without reading the result.
     */
    public static void main (String args[])
    {
        (new JFSetStartPointOptionDialog (new JFrame(), true)).show();
    }
}
