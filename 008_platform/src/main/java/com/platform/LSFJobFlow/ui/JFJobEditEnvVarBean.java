/*
 * Swing panel that collects one environment variable as a name and a value, with labels in column
 * 0, inputs in column 1 and a check box alone under the value field. Ticking the box, through the
 * panel's own item listener, clears and locks the value field. getVarValue then builds the value
 * "#{name}" from the name field instead of reading the value field. Callers fill the panel with
 * init and read it back with getVarName and getVarValue, which both report blank input as null.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Bean to edit an environment variable.
 */
public class JFJobEditEnvVarBean extends JPanel
    implements ItemListener {
    private JTextField envVarNameFLD;
    private JLabel envVarNameLbl;
    private JTextField envVarValueFLD;
    private JLabel jLabel1;
    /**
     * When selected, the value is derived from the name rather than typed; every change of its
     * state runs itemStateChanged.
     */
    private JCheckBox enableDefVal;

    /** Creates new JFJobEditEnvVarBean */
    public JFJobEditEnvVarBean() {
        initComponents(); 
    } 

    /** Returns environment variable name typed by user */
    public String getVarName() {
        // The text is trimmed, so an all-blank name such as "  " becomes an empty string and is
        // reported as null below, leaving callers one case to test.
        String n = envVarNameFLD.getText().trim();
        
        if (n != null && n.length() == 0)
            n = null;
        
        return n;
    } 

    /** Returns environment variable value typed by user.*/
    public String getVarValue() {
        String v = envVarValueFLD.getText().trim();
        
        // A selected check box overrides whatever the value field holds: name "PATH" gives
        // "#{PATH}". A blank name still gives "#{}", which is not empty and so is not turned into
        // null below.
        if (enableDefVal.isSelected()) {
            v = "#{" + envVarNameFLD.getText().trim() + "}";
        }
        
        if (v != null && v.length() == 0)
            v = null;
        
        return v;
    } 

    /** Initialize environment variable name and value.  */
    public void init(String name, String value) {
        envVarNameFLD.setText(name);
        
        // A missing or empty value leaves the check box and value field as they are, so only the
        // name changes.
        if (value == null || value.length() == 0) {
            return ;
        } 
        
        // The check box is cleared before the text is set for a reason: if it was selected,
        // deselecting fires itemStateChanged, which empties the value field, and setting the text
        // afterwards keeps the passed value.
        enableDefVal.setSelected(false);
        envVarValueFLD.setText(value);
    } 
    
    /** Initialize components */
    private void initComponents()
    {
        envVarNameLbl = new JLabel();
        envVarNameFLD = new JTextField();
        jLabel1 = new JLabel();
        envVarValueFLD = new JTextField();
        enableDefVal = new JCheckBox();
        // The panel listens to its own check box; the handling is in itemStateChanged.
        enableDefVal.addItemListener(this);
        

        // Rows 0, 2 and 4 are used with 5-pixel insets on every side, so the check box sits under
        // the value field in column 1.
        setLayout(new GridBagLayout());

    envVarNameLbl.setText(ResourceBundle.getBundle("guiSharedResource").getString("JFEditEnvVarBean$TIP_envVarNameLbl_"));
    GridBagConstraints gridBagConstraints1;
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        add(envVarNameLbl, gridBagConstraints1);

    envVarNameFLD.setToolTipText(ResourceBundle.getBundle("guiSharedResource").getString("JFJobEditEnvVarBean$TIP_envVarNameFLD"));
    envVarNameFLD.setMinimumSize(new Dimension(60, 20));
    // Focus moves from the name field straight to the value field.
    envVarNameFLD.setNextFocusableComponent(envVarValueFLD);
    envVarNameFLD.setPreferredSize(new Dimension(240, 20));
    GridBagConstraints gridBagConstraints2;
    gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 1;
    gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        add(envVarNameFLD, gridBagConstraints2);

        jLabel1.setText(ResourceBundle.getBundle("guiSharedResource").getString("JFEditEnvVarBean$TIP_envVarValueLbl_"));
    GridBagConstraints gridBagConstraints3;
    gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 2;
        gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
        add(jLabel1, gridBagConstraints3);

    envVarValueFLD.setToolTipText(ResourceBundle.getBundle("guiSharedResource").getString("JFJobEditEnvVarBean$TIP_envVarValueFLD"));
    envVarValueFLD.setMinimumSize(new Dimension(60, 20));
    envVarValueFLD.setPreferredSize(new Dimension(240, 20));
    envVarValueFLD.setEditable(true);
    envVarValueFLD.setText(null);
    GridBagConstraints gridBagConstraints4;
    gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 1;
    gridBagConstraints4.gridy = 2;
        gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
        add(envVarValueFLD, gridBagConstraints4);

        enableDefVal.setText(ResourceBundle.getBundle("guiSharedResource").getString("JFJobEditEnvVarBean$enableDefaultValue"));
        enableDefVal.setToolTipText(ResourceBundle.getBundle("guiSharedResource").getString("JFJobEditEnvVarBean$TIP_enableDefVal"));
        enableDefVal.setSelected(false);
        GridBagConstraints gridBagConstraints5;
        gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 4;
            gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
            add(enableDefVal, gridBagConstraints5);
    }
    
    /** If the check-box is selected, the default variable value is used */
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == enableDefVal) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                // Both branches clear the value field, so toggling the box always discards typed
                // text. While selected, the field is read-only because getVarValue ignores it.
                envVarValueFLD.setEditable(false);
                envVarValueFLD.setText(null);
            } else {
                envVarValueFLD.setEditable(true);
                envVarValueFLD.setText(null);
            }
        }
    }
    
    /** Sets whether the variable name field is editable */
    public void setNameFieldEditable(boolean editable) {
        // This affects only the name field; the value field's editability follows the check box.
        envVarNameFLD.setEditable(editable);
    }

}
