package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFCommon;

import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A dialog of the edit envrionment variable.
 */
public class JFEditEnvVarDialog extends JDialog {

    
    /**
     * Becomes true only after OK passes validation; getVariableDeclaration returns null while it
     * is false.
     */
    private boolean m_okPressed;
    
    private JPanel buttonPanel;
    private JFEditEnvVarBean editEnvVarBean;
    private JButton m_cancelButton;
    private JButton m_okButton;
    
    public JFEditEnvVarDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        
        // Enter fires the OK handler, so input submitted with Enter still goes through
        // validateEnvVar.
        getRootPane().setDefaultButton(m_okButton);
        m_okPressed = false;
    }
    
    /**
     * Based on user input, generate environment variable declaration.
     * 
     * @return If user pressed OK, return the environment variable
     * declaration. Otherwise, return null.
     */
    public String getVariableDeclaration() {
        if(!m_okPressed) {
            return null;
        }
        // Joins name and value as "name=value", e.g. "PATH" and "/bin" give "PATH=/bin".
        // JFEnvVarsBean later splits each entry at its first '='.
        return new StringBuffer().append(editEnvVarBean.getVarName()).
                append("=").append(editEnvVarBean.getVarValue()).toString();
    }
    
    /**
     * Init what will be shown.
     * 
     * @param varName variable name
     * @param varValue variable value
     */
    public void init(String varName, String varValue) {
        editEnvVarBean.init(varName, varValue);
    }
    
    /**
     * Validate inputs from user.
     * 
     * @return true if inputs from user are all valid, otherwise false
     */
    private boolean validateEnvVar() {
        String varName = editEnvVarBean.getVarName();
        String varValue = editEnvVarBean.getVarValue();
        
        // Empty names and names with non-ASCII characters are rejected before any "#{...}" block
        // is removed.
        if ((varName.length() == 0) ||
                JFCommon.containNonASCIIChar(varName)) {
            JFUtility.showAppErrorMsg(this, JFResourceBundle.getString(
                "JFEditEnvVarsBean$ERR_badVarName"));
            return false;
        }
        
        // Remove every "#{...}" substring from varName, then
        // check the remaining text with isValidVarName().
        
        String varName2 = varName;
        // The text left after removal must pass isValidVarName. An empty remainder passes, so a
        // name made only of "#{...}" blocks is accepted.
        int startIdx = 0;
        int pos1, pos0;
        // Example: "A#{x}B" has "#{" at 1 and "}" at 4, which leaves "AB". The next search then
        // starts at index 1 of the shortened text.
        while ((pos0 = varName2.indexOf("#{", startIdx)) != -1) {
            if ((pos1 = varName2.indexOf("}", pos0 + 1)) != -1) {
                String s0 = varName2.substring(0, pos0);
                String s2 = varName2.substring(pos1 + 1);
                varName2 = s0 + s2;
                startIdx = pos0;
            }
            else {
                // no closing brace; the rest is checked as it is
                break;
            }
        }
        // now check varName2
        if (!isValidVarName(varName2)) {
            JFUtility.showAppErrorMsg(this, JFResourceBundle.getString(
                "JFEditEnvVarsBean$ERR_badVarName"));
            return false;
        }
        
        // check var value
        // semicolon cannot appear in var value
        if ((varValue.indexOf(';') >= 0) ||
                JFCommon.containNonASCIIChar(varValue)) { 
            // ';' separates entries in the string JFEnvVarsBean.getVarList builds, so a value
            // holding one would come back as two entries. Non-ASCII values are rejected for the
            // same reasons as non-ASCII names.
            JFUtility.showAppErrorMsg(this, JFResourceBundle.getString(
                "JFEditEnvVarsBean$ERR_badVarValue"));
            return false;
        }
        return true;
    }
    
    /**
     * Check if str is a valid environment variable name. Rule:
     * it contains only alpha-numeric characters or underscores.
     * 
     * @param str the name to check
     * @return true if str is valid environment variable name, otherwise false.
     */
    private boolean isValidVarName(String str) {
        // An empty string returns true, and a digit is allowed in the first position.
        // Character.isLetterOrDigit also accepts non-ASCII letters; validateEnvVar rejects those
        // before this is called.
        boolean isOK = true;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isLetterOrDigit(str.charAt(i)) ||
                str.charAt(i) == '_') {
                //nothing to do
            }
            else {
                isOK = false;
                break;
            }
        }
        return isOK;
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        editEnvVarBean = new com.platform.LSFJobFlow.ui.JFEditEnvVarBean();
        buttonPanel = new JPanel();
        m_okButton = new JButton();
        m_cancelButton = new JButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        // Closing from the title bar leaves m_okPressed false, so the result is null, as with
        // Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(editEnvVarBean, gridBagConstraints1);

        m_okButton.setText(ResourceBundle.getBundle("guiSharedResource").getString("OK"));
        m_okButton.setNextFocusableComponent(m_cancelButton);
        m_okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_okButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(m_okButton);

        m_cancelButton.setText(ResourceBundle.getBundle("guiSharedResource").getString("Cancel"));
        m_cancelButton.setNextFocusableComponent(editEnvVarBean);
        m_cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(m_cancelButton);

        java.awt.GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(buttonPanel, gridBagConstraints2);

        pack();
    }//GEN-END:initComponents

    
    /**
     * On invalid input the error has already been shown, and the dialog stays open so the user can
     * correct it.
     */
    private void m_okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_okButtonActionPerformed
//      If the input is not valid, simply return.  Do not dispose.
        if (!validateEnvVar()) { 
            return;
        }
        // Set before hiding so the result is ready when the caller's modal setVisible(true)
        // returns.
        m_okPressed = true;

        try {
            setVisible(false);
            dispose();
        } catch (Exception ex) {
            JFUtility.showAppException(this, ex);
        }
    }//GEN-LAST:event_m_okButtonActionPerformed

    private void m_cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_cancelButtonActionPerformed
        m_okPressed = false;
        setVisible(false);
        dispose();
    }//GEN-LAST:event_m_cancelButtonActionPerformed
    
    /**
     * Standalone preview, created on the event dispatch thread.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new JFEditEnvVarDialog(new JFrame(), true).setVisible(true);
            }
        });
    }
    
}
