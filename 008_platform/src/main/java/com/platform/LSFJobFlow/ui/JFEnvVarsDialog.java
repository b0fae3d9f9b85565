/*
 * Wraps a JFEnvVarsBean in a modal dialog with OK and Cancel. The caller fills the bean with
 * setVarList, shows the dialog, which blocks until OK, Cancel or the window's close button
 * disposes it, and then calls getVarList. getVarList returns the bean's ';'-joined list only after
 * OK; otherwise it returns null, since the flag is set only by the OK handler.
 */
package com.platform.LSFJobFlow.ui;

import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A dialog to edit the enviornment variable list.
 */
public class JFEnvVarsDialog extends JDialog {

    /**
     * Starts false and is set true only by OK, so Cancel or closing the window leaves getVarList
     * returning null.
     */
    private boolean m_isOKpressed;

    private JButton CancelButton;
    private JButton OKButton;
    private JPanel OKCancelPanel;
    private JFEnvVarsBean envVarsBean;

    /** Create a new form JFEnvVarsDialog */
    public JFEnvVarsDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        getRootPane().setDefaultButton(OKButton);
    }

    /**
     * This is passed straight to the bean, which merges it with any entries already present. Call
     * it before showing the dialog, because showing blocks.
     */
    public void setVarList(String str) {
        envVarsBean.setVarList(str);
    }

    public String getVarList() {
        if (m_isOKpressed) {
            return envVarsBean.getVarList();
        }
        else {
            return null;
        }
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        OKCancelPanel = new javax.swing.JPanel();
        OKButton = new javax.swing.JButton();
        CancelButton = new javax.swing.JButton();
        envVarsBean = new com.platform.LSFJobFlow.ui.JFEnvVarsBean();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(ResourceBundle.getBundle("guiSharedResource").getString("JFEnvVarsDialog$TITLE"));
        // This runs after the constructor's super call, so the dialog is modal whatever value was
        // passed in.
        setModal(true);
        setName("envVarDialog");
        OKButton.setText("OK");
        OKButton.setNextFocusableComponent(CancelButton);
        OKButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OKButtonActionPerformed(evt);
            }
        });

        OKCancelPanel.add(OKButton);

        CancelButton.setText("Cancel");
        CancelButton.setNextFocusableComponent(envVarsBean);
        CancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CancelButtonActionPerformed(evt);
            }
        });

        OKCancelPanel.add(CancelButton);

        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        getContentPane().add(OKCancelPanel, gridBagConstraints1);

        getContentPane().add(envVarsBean, new java.awt.GridBagConstraints());

        pack();
    }//GEN-END:initComponents
    // </editor-fold>

    private void CancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_CancelButtonActionPerformed
        m_isOKpressed = false;
        setVisible(false);
        dispose();
    }//GEN-LAST:event_CancelButtonActionPerformed

    private void OKButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_OKButtonActionPerformed
        // Nothing is checked here; each entry was already checked by JFEditEnvVarDialog when it
        // was entered.
        m_isOKpressed = true;
        try {
            setVisible(false);
            dispose();
        } catch (Exception ex) {
            JFUtility.showAppException(this, ex);
        }
    }//GEN-LAST:event_OKButtonActionPerformed

    
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new JFEnvVarsDialog(new JFrame(), true).setVisible(true);
            }
        });
    }
   
}
