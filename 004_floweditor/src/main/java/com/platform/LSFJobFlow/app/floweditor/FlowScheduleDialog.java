/*
 * Shows a small dialog that asks whether a flow is triggered manually or by events, and reports
 * the choice as one of three int codes. The constructor builds the widgets, makes OK the default
 * button and preselects Manually. openSetTiggerEventWindow shows the dialog and returns
 * m_curSelectedMode, which the OK and Cancel handlers set before hiding and disposing it. Clicking
 * either radio button marks the dialog dirty, which callers read through isDirty and can reset
 * with setDirtyBit.
 */
package com.platform.LSFJobFlow.app.floweditor;

import com.platform.LSFJobFlow.ui.JFResourceBundle;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.border.TitledBorder;

class FlowScheduleDialog extends JDialog
{
    /**
     * These are the return codes of openSetTiggerEventWindow; CANCEL is also the starting value of
     * m_curSelectedMode.
     */
    static final int MANUAL_TRIGGER = 0;
    static final int EVENT_TRIGGER  = 1;
    static final int CANCEL         = 2;

    public FlowScheduleDialog(Frame parent, boolean modal)
    {
        super(parent, modal);
        create_components();
        getRootPane().setDefaultButton(okButton);
        // Manually is selected after create_components so the dialog opens with a choice in place;
        // callers may switch to the event option with setEventTriggerButton before opening.
        manualTriggerButton.setSelected(true);
        pack();
    }

    public int openSetTiggerEventWindow()
    {
        // With a modal dialog, show blocks until OK, Cancel or the window close hides it, so the
        // value read next is the one just chosen. With a non-modal dialog it returns at once with
        // the previous mode. Closing the window sets no mode, so it reports CANCEL on first use
        // and the earlier result otherwise.
        show();
        return m_curSelectedMode;
    }
    
    /**
     * Selecting a button from code fires no action event, so the dirty flag is left unchanged.
     */
    public void setManualTriggerButton() 
    {
        manualTriggerButton.setSelected(true);
    }
    
    public void setEventTriggerButton() 
    {
        eventTriggerButton.setSelected(true);
    }

    public void setDirtyBit(boolean dirty)
    {
        m_dirty = dirty;
    }

    public boolean isDirty()
    {
        return m_dirty;
    }
    
    private void create_components()
    {

        // The two radio buttons share buttonGroup, which keeps only one of them selected at a
        // time.
        buttonGroup = new javax.swing.ButtonGroup();

        optionPanel = new javax.swing.JPanel();
        manualTriggerButton = new javax.swing.JRadioButton();
        eventTriggerButton = new javax.swing.JRadioButton();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setResizable(false);
        // Closing from the title bar goes through closeDialog, which leaves m_curSelectedMode
        // untouched.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        optionPanel.setLayout(new java.awt.GridBagLayout());

        optionPanel.setBorder(new TitledBorder(JFAPPResourceBundle.getString("This_Flow_will_be_Triggered...")));
        optionPanel.setMaximumSize(new java.awt.Dimension(350, 300));
        optionPanel.setPreferredSize(new java.awt.Dimension(300, 100));
        manualTriggerButton.setText(JFAPPResourceBundle.getString("Manually"));
        buttonGroup.add(manualTriggerButton);
        manualTriggerButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                manualTriggerButtonActionPerformed(evt);
            }
        });

        // The option panel sits in row 0 of the content pane and the button panel in row 2. Inside
        // the option panel, Manually comes first and the event option goes in row 1.
        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();

        gridBagConstraints12.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints12.insets = new java.awt.Insets(20, 20, 5, 20);
        optionPanel.add(manualTriggerButton, gridBagConstraints12);

        eventTriggerButton.setText(JFAPPResourceBundle.getString("By_one_or_more_events"));
        buttonGroup.add(eventTriggerButton);
        eventTriggerButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                eventTriggerButtonActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints23 = new java.awt.GridBagConstraints();

        gridBagConstraints23.gridx = 0;
        gridBagConstraints23.gridy = 1;
        gridBagConstraints23.insets = new java.awt.Insets(5, 20, 20, 20);
        optionPanel.add(eventTriggerButton, gridBagConstraints23);

        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();

        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.insets = new java.awt.Insets(10, 10, 10, 10);
        getContentPane().add(optionPanel, gridBagConstraints5);

        okButton.setText(JFResourceBundle.getString("OK"));
        buttonGroup.add(okButton);
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setText(JFResourceBundle.getString("Cancel"));
        // With input verification off, pressing Cancel does not first run the focused component's
        // InputVerifier, so Cancel can close the dialog even while a field holds invalid input.
        cancelButton.setVerifyInputWhenFocusTarget(false);
        buttonGroup.add(cancelButton);
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();

        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 2;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.insets = new java.awt.Insets(10, 10, 10, 10);
        getContentPane().add(buttonPanel, gridBagConstraints6);

        pack();
    }

    private void eventTriggerButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Any click on a radio button, even on the one already selected, sets the dirty flag.
        setDirtyBit(true);
    }

    private void manualTriggerButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        setDirtyBit(true);
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        m_curSelectedMode = CANCEL;
        setVisible(false);
        dispose();
    }

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Only Manually maps to MANUAL_TRIGGER; any other state reports EVENT_TRIGGER.
        if (manualTriggerButton.isSelected())
            m_curSelectedMode = MANUAL_TRIGGER;
        else
            m_curSelectedMode = EVENT_TRIGGER;
        setVisible(false);
        dispose();
    }

    private void eventSelectorActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void closeDialog(java.awt.event.WindowEvent evt)
    {
        setVisible(false);
        dispose();
    }

    public static void main(String args[])
    {
        new FlowScheduleDialog(new JFrame(), true).show();
    }

    // Variables declaration - do not modify
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JPanel optionPanel;
    private javax.swing.JRadioButton manualTriggerButton;
    private javax.swing.JRadioButton eventTriggerButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton okButton;
    private javax.swing.JButton cancelButton;
    // End of variables declaration


    int m_curSelectedMode = CANCEL;

    /**
     * flag to indicate that some data has been changed
     */
    private boolean m_dirty = false;
}
