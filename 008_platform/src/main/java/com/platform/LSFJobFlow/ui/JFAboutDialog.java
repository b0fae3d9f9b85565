/*
 * Shows a modal dialog with one image read from a classpath resource above an OK button; the OK
 * button and closing the window both hide and dispose the dialog.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFAdminManager;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;

/**
 * The JFAboutDialog displays the product information.
 */ 

public class JFAboutDialog extends javax.swing.JDialog {    
    private String m_aboutImageFile = null;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton m_okButton;
    private javax.swing.JLabel m_imageLabel;

    /** Creates new form JFAboutDialog */
    public JFAboutDialog(java.awt.Frame parent, String imageFile) {
        // Passing true makes the dialog modal, so showing it blocks its caller until the dialog is
        // closed.
        super(parent, true);

        // This must be stored before initComponents runs, because that method reads it to build
        // the image label.
        m_aboutImageFile = imageFile;

        initComponents();
        // Making OK the default button lets the Enter key close the dialog.
        getRootPane().setDefaultButton(m_okButton);
        // Packing first gives the dialog its final size, which setLocationRelativeTo needs to
        // centre it over the parent.
        pack();
        setLocationRelativeTo(parent);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        m_okButton = new javax.swing.JButton();
        m_imageLabel = new javax.swing.JLabel();

        setTitle(JFResourceBundle.getString("About") + " " + JFAdminManager.getProductShortName());
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        m_okButton.setText(JFResourceBundle.getString("OK"));
        m_okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_okButtonActionPerformed(evt);
            }
        });

        jPanel1.add(m_okButton);

        getContentPane().add(jPanel1, BorderLayout.SOUTH);

        // The path is resolved through this class's getResource, so a leading slash makes it
        // absolute on the classpath instead of relative to this package.
        m_imageLabel.setIcon(new ImageIcon(getClass().getResource(m_aboutImageFile)));
        getContentPane().add(m_imageLabel, BorderLayout.CENTER);
    }//GEN-END:initComponents

    private void m_okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_okButtonActionPerformed
        setVisible(false);
        dispose();
    }//GEN-LAST:event_m_okButtonActionPerformed

    /** Closes the dialog */
    final void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog
    
    /**
     * For testing.
     * @param args Unused.
     */
    public static void main(String args[]) {
        new JFAboutDialog(new javax.swing.JFrame(), "/com/platform/LSFJobFlow/app/floweditor/resources/Cut16.gif").show();
    }
}
