/*
 * A modal dialog that wraps a FlowTriggerEventsBean to show, read-only, the trigger events of a
 * flow or a flow instance. Each view method loads the bean, switches editing off, then shows the
 * dialog. The OK button and the window's close box both hide and dispose it.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFFlowInstance;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class FlowTriggerEventsDialog extends javax.swing.JDialog {

    FlowTriggerEventsBean m_flowTriggerEventsBean= new FlowTriggerEventsBean();
    private ButtonGroup combTypeButtonGroup;
    private JPanel      commandPanel;
    private JButton     m_okButton;

    /**
     * The true argument makes the dialog modal. The OK button is set as the root pane's default
     * button, so Enter dismisses it.
     */
    public FlowTriggerEventsDialog(java.awt.Frame parent) {
        super(parent, true);
        initComponents ();
        getRootPane().setDefaultButton(m_okButton);
    }

    public void viewFlowTriggeringEvents(JFFlow flow) {
        m_flowTriggerEventsBean.viewFlowTriggeringEvents(flow);
        // Editing is turned off after loading, so Add, Remove and the radio buttons are disabled,
        // while Open still works for viewing.
        m_flowTriggerEventsBean.setEditable(false);
        // Because the dialog is modal, show blocks until the user dismisses it.
        show();
    }

    public void viewFlowTriggeringEvents(JFFlowInstance job) {
        m_flowTriggerEventsBean.viewFlowTriggeringEvents(job);
        m_flowTriggerEventsBean.setEditable(false);
        show();
    }

    /**
     * Walks up the parent chain and returns the first JFrame found, or null if there is none.
     */
    JFrame getMainFrame() {
        JFrame mainFrame=null;

        Container pElem=this.getParent();
        while (pElem != null) {
            if (pElem instanceof JFrame) {
                mainFrame = (JFrame)pElem;
                break;
            }
            pElem = pElem.getParent();
        }
        return mainFrame;
    }



 /**
  * Places the bean in row 1 and the OK panel in row 4 of the content pane.
  */
 private void initComponents() {
        combTypeButtonGroup = new javax.swing.ButtonGroup();
        commandPanel = new JPanel();
        m_okButton = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        setTitle(JFResourceBundle.getString("FlowTriggerEventsDialog$TITLE"));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        commandPanel.setLayout(new GridBagLayout());

        commandPanel.setToolTipText("");
        m_okButton.setText(JFResourceBundle.getString("OK"));
        m_okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_okButtonActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        // The wider right inset keeps the OK button clear of the dialog's edge.
        gridBagConstraints2.insets = new Insets(5, 5, 5, 20);
        commandPanel.add(m_okButton, gridBagConstraints2);

        java.awt.GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(commandPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(m_flowTriggerEventsBean, gridBagConstraints);

        // Sizing comes from the components' preferred sizes, mainly the bean's 496 by 320.
        pack();
    }

    /**
     * Does the same as closeDialog.
     */
    private void m_okButtonActionPerformed(ActionEvent evt) {
        setVisible(false);
        dispose();
    }

    /** Closes the dialog */
    final void closeDialog(java.awt.event.WindowEvent evt) {
        setVisible (false);
        dispose ();
    }


}
