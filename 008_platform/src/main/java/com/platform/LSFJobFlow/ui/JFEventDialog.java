/*
 * Wraps a JFEventBeanINF editor panel in a dialog with OK and Cancel, so callers can view, edit or
 * create a JFEvent. The constructor places the bean's panel in the centre and titles the dialog
 * from the bean's event type name. openEvent or newEvent then sets editability, clears m_newEvent
 * and shows the dialog. After it closes they return whatever okButtonActionPerformed stored. That
 * read-back depends on setVisible(true) blocking, which holds for a modal dialog. Cancel, the
 * close box and read-only OK all leave m_newEvent null.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFEvent;

import java.text.MessageFormat;

import javax.swing.JDialog;

public class JFEventDialog extends JDialog {
    /**
     * m_newEvent is the result slot: it is cleared before every showing and set only by an
     * editable OK.
     */
    JFEventBeanINF m_curEventBean = null;
    JFEvent        m_newEvent     = null;
    boolean        m_editable     = false;
    
    /** Creates a new event dialog around the given event bean */
    public JFEventDialog(java.awt.Frame parent, boolean modal, JFEventBeanINF eventBean) {
        
        super(parent, modal);
        
        initComponents();
        getRootPane().setDefaultButton(okButton);
        // A null bean is rejected with a localized message, after the buttons have already been
        // built.
        if (eventBean == null) {
            throw new NullPointerException(
                JFResourceBundle.getString("JFEventDialog$ERR_nullEventBean"));
        }
        
        m_curEventBean = eventBean;
        m_curEventBean.showAllComponents();
        getContentPane().add(m_curEventBean.getBeanPanel(), java.awt.BorderLayout.CENTER);
        pack();
        m_newEvent = null;
        String name = m_curEventBean.getSupportedEventTypeName();
        // With no type name the title is generic. Otherwise the trimmed name fills {0} in the
        // A_Definition pattern, so a name of " Exit " is passed in as "Exit".
        if (name == null || name.length() == 0) {
            setTitle(JFResourceBundle.getString("Event_Definition"));
        } else {
            String s = JFResourceBundle.getString("A_Definition");
            MessageFormat mf = new MessageFormat(s);
            Object[] temp = new Object[1];
            temp[0] = name.trim();
            setTitle(mf.format(temp));                
        }

    }
        
    /**
     * Returns null when the user cancels, views read-only, or confirms an event equal to the one
     * passed in, so a non-null result always means a changed event.
     */
    public JFEvent openEvent(JFEvent event, boolean editable) {
        if (m_curEventBean == null) {
            return null;
        }
        m_curEventBean.setEditable(editable);
        m_editable = editable;
        // Cancel is offered only while editing; in view mode OK is the single way out.
        cancelButton.setVisible(m_editable);
        try {
            m_curEventBean.setEvent(event);
        } catch (Exception e) {
            // If the bean cannot load the event, the error is reported but the dialog still opens.
            JFUtility.showAppException(getParent(), e);
        } 
        m_newEvent = null;
        setVisible(true);
        if ((m_newEvent != null) && (m_newEvent.equals(event))) {
            return null;
        } else {
            return m_newEvent;
        }
    }
    
    /**
     * Starts from a blank bean that is always editable, and returns the built event or null on
     * cancel.
     */
    public JFEvent newEvent() {
        if (m_curEventBean == null) {
            return null;
        }
        m_curEventBean.setEditable(true);
        m_curEventBean.reset();
        m_editable = true;
        cancelButton.setVisible(m_editable);
        m_newEvent = null;
        setVisible(true);
        return m_newEvent;
    }
    
    private void initComponents() {
//GEN-BEGIN:initComponents
        commandPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setTitle(JFResourceBundle.getString("EventDialog$TITLE"));
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        }
        );

        okButton.setText(JFResourceBundle.getString("OK"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        }
        );

        commandPanel.add(okButton);

        cancelButton.setText(JFResourceBundle.getString("Cancel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        }
        );

        commandPanel.add(cancelButton);

        getContentPane().add(commandPanel, java.awt.BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        setVisible(false);
        dispose();
    }//GEN-LAST:event_cancelButtonActionPerformed

    /**
     * In edit mode, a getEvent exception keeps the dialog open and reports the error, so the user
     * can correct the input and press OK again.
     */
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        if (m_editable) {
            try {
                m_newEvent = m_curEventBean.getEvent();
                setVisible(false);
                dispose();      
            } catch (Exception e) {
                JFUtility.showAppException(getParent(), e);
            } 
        } else {
            // View mode never produces a result, even on OK.
            m_newEvent = null;
            setVisible(false);
            dispose();
        }
    }//GEN-LAST:event_okButtonActionPerformed
    
    /** Closes the dialog */
    final void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:closeDialog
        setVisible(false);
        dispose();
    }//GEN-LAST:closeDialog
    
    public static void main(String args[]) {
        new JFEventDialog(new javax.swing.JFrame(), true, null).show();
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel commandPanel;
    private javax.swing.JButton okButton;
    private javax.swing.JButton cancelButton;
    // End of variables declaration//GEN-END:variables
    
}
