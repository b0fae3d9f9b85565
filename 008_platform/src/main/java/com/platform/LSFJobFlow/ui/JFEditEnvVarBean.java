/*
 * A two-row form with a labelled text field for an environment variable name and one for its
 * value, laid out with GridBagLayout. init fills both fields, and the getters return the field
 * text with surrounding whitespace trimmed. The label and tooltip texts come from the
 * "guiSharedResource" resource bundle. If that bundle or any of the four keys is missing,
 * construction throws MissingResourceException.
 */
package com.platform.LSFJobFlow.ui;

/**
 * UI component (bean) for editing the environment variable (name/value pair).
 */
public class JFEditEnvVarBean extends javax.swing.JPanel {
    
    /** Creates new form JFEditEnvVarBean */
    public JFEditEnvVarBean() {
        initComponents();
    }

    /**
     * Gets the environment variable name.
     * @return variable name.
     */
    public String getVarName() {
        // Whitespace typed around the name is dropped, so "  PATH " is returned as "PATH".
        return envVarNameFLD.getText().trim();
    }
    
    /**
     * Gets the environment variable value.
     * @return variable value.
     */
    public String getVarValue() {
        return envVarValueFLD.getText().trim();    
    }
        
    /**
     * Set variable name value pair.
     * @param varName Variable name.
     * @param varValue Variable value.
     */
    public void init(String varName, String varValue) {
        // Passing null clears a field, since JTextField.setText treats null as empty text.
        envVarNameFLD.setText(varName);
        envVarValueFLD.setText(varValue);
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        envVarNameLbl = new javax.swing.JLabel();
        envVarNameFLD = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        envVarValueFLD = new javax.swing.JTextField();
        
        // Column 0 holds the labels and column 1 the fields; row 0 is the name and row 1 the
        // value, each cell with 5-pixel insets.
        setLayout(new java.awt.GridBagLayout());
        
        envVarNameLbl.setText(java.util.ResourceBundle.getBundle("guiSharedResource").getString("JFEditEnvVarBean$TIP_envVarNameLbl_"));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        add(envVarNameLbl, gridBagConstraints1);
        
        envVarNameFLD.setToolTipText(java.util.ResourceBundle.getBundle("guiSharedResource").getString("JFEditEnvVarBean$TIP_envVarNameFLD"));
        // The field asks for 240x20 but may shrink to 60x20 when the panel is too narrow for the
        // preferred width.
        envVarNameFLD.setMinimumSize(new java.awt.Dimension(60, 20));
        // Focus moves from the name field straight to the value field.
        envVarNameFLD.setNextFocusableComponent(envVarValueFLD);
        envVarNameFLD.setPreferredSize(new java.awt.Dimension(240, 20));
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new java.awt.Insets(5, 5, 5, 5);
        add(envVarNameFLD, gridBagConstraints2);
        
        jLabel1.setText(java.util.ResourceBundle.getBundle("guiSharedResource").getString("JFEditEnvVarBean$TIP_envVarValueLbl_"));
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.insets = new java.awt.Insets(5, 5, 5, 5);
        add(jLabel1, gridBagConstraints3);
        
        envVarValueFLD.setToolTipText(java.util.ResourceBundle.getBundle("guiSharedResource").getString("JFEditEnvVarBean$TIP_envVarValueFLD"));
        envVarValueFLD.setMinimumSize(new java.awt.Dimension(60, 20));
        envVarValueFLD.setPreferredSize(new java.awt.Dimension(240, 20));
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.insets = new java.awt.Insets(5, 5, 5, 5);
        add(envVarValueFLD, gridBagConstraints4);
        
    }//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField envVarValueFLD;
    private javax.swing.JLabel envVarNameLbl;
    private javax.swing.JTextField envVarNameFLD;
    private javax.swing.JLabel jLabel1;
    // End of variables declaration//GEN-END:variables
    
}
