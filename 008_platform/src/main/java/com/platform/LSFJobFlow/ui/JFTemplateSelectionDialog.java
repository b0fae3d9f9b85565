/*
 * Lets the user pick one job template from those the template manager reports. Each template is
 * offered once by name, and a second time with an array suffix if it supports arrays. The
 * constructor builds the modal layout and then fills the list from the manager. A caller shows the
 * dialog, which blocks until OK, Cancel or the window close hides and disposes it. Afterwards the
 * caller reads the choice through getSelectedTemplate and isArraySelected, which both work on the
 * list's selected string, so only OK leaves a choice in place.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFTemplateDef;
import com.platform.LSFJobFlow.api.JFTemplateManager;

import javax.swing.DefaultListModel;

public class JFTemplateSelectionDialog extends javax.swing.JDialog {

    /**
     * Suffix appended to a template name to form its array entry; it also marks a selected entry
     * as an array choice and is stripped to get back the plain name.
     */
    final public static String ARRAY_STRING = " (Array)";
    /**
     * Templates as the manager returned them when the list was filled; the list itself shows only
     * their names, not these objects.
     */
    private JFTemplateDef[] m_templateDef; 
    private DefaultListModel listModel;       
    
    /** Creates new form JFTemplateSelectionDialog */
    public JFTemplateSelectionDialog(java.awt.Frame parent) {
        super(parent, true);                    
        initComponents();
        // Must follow initComponents, because the list it fills is created there and the model
        // installed there is replaced here.
        populateList(); 
        // Enter triggers Cancel; OK and Cancel both hide and dispose, and Cancel or closing also
        // clears the selection.
        getRootPane().setDefaultButton(CancelButton);
    }
    
    private void populateList() {
        // Create a model for the list
        listModel = new DefaultListModel();     
                 
        // Add all templates
        m_templateDef= JFTemplateManager.getInstance().getTemplates();                
        // An array-capable template gives two adjacent entries, for example "Foo" then "Foo
        // (Array)", so the list can hold more entries than m_templateDef has templates.
        for(int i = 0, numTemplates = m_templateDef.length; i< numTemplates; i++) {            
            listModel.addElement(m_templateDef[i].getName());
            if(m_templateDef[i].isSupportArray()) {
                listModel.addElement(m_templateDef[i].getName()+ARRAY_STRING);
            }            
        }        
        JFTemplateSelectionList.setModel(listModel);
    }
    
    /**
     * Decides from the text of the selected entry alone whether the array form was chosen.
     */
    public boolean isArraySelected() {
        String selected = (String)JFTemplateSelectionList.getSelectedValue();
        if(selected.endsWith(ARRAY_STRING)) 
            return true;
        return false;
    }
    
    /**
     * For this modal dialog, showing it blocks the caller until one of the handlers below hides
     * it.
     */
    public void setVisible(boolean b) {
        super.setVisible(b);
    }
    
    /** 
     * Returns the selected template definition. 
     */
    public JFTemplateDef getSelectedTemplate() {
        // The selected entry is a display string, so the plain name is recovered and looked up
        // again in the manager rather than indexed into m_templateDef.
        String selectedTemplate  = (String)JFTemplateSelectionList.getSelectedValue();
        // No selection, as after Cancel or closing the window, gives null here.
        if(selectedTemplate!=null) {
            selectedTemplate = removeSuffix(selectedTemplate, ARRAY_STRING);            
            return JFTemplateManager.getInstance().getTemplate(selectedTemplate);
        } else return null;        
    }
    
    /**
     * Cuts off as many characters as the suffix has whenever the selected entry is an array entry;
     * for "Foo (Array)" (11 characters) and the 8-character suffix it keeps substring(0, 3), which
     * is "Foo".
     */
    private String removeSuffix(String theString, String theSuffix) {
        if(isArraySelected()) {            
            return theString.substring(0, theString.length()-theSuffix.length());
        } else return theString;
        
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        JFTemplateSelectionDialogLabel = new javax.swing.JLabel();
        JFTemplateSelectionScrollPane = new javax.swing.JScrollPane();
        JFTemplateSelectionList = new javax.swing.JList();
        jPanel1 = new javax.swing.JPanel();
        OKButton = new javax.swing.JButton();
        CancelButton = new javax.swing.JButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setTitle(JFResourceBundle.getString("Insert_Application"));
        setModal(true);
        setName("JFTemplate");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        JFTemplateSelectionDialogLabel.setText(JFResourceBundle.getString("Available_applications"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 36;
        gridBagConstraints.ipady = 14;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(JFTemplateSelectionDialogLabel, gridBagConstraints);

        JFTemplateSelectionScrollPane.setBackground(java.awt.Color.white);
        JFTemplateSelectionScrollPane.setPreferredSize(new java.awt.Dimension(50, 50));
        JFTemplateSelectionScrollPane.getViewport().setView(JFTemplateSelectionList);

        // This fixed model only lasts until populateList replaces it, which the constructor does
        // right after initComponents.
        JFTemplateSelectionList.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "test1", "test2", "test3", "test4", "test5", "test6", "a", "b", "c" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        // Single selection means at most one entry is selected, so both getters work on one value.
        JFTemplateSelectionList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        JFTemplateSelectionScrollPane.setViewportView(JFTemplateSelectionList);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 260;
        gridBagConstraints.ipady = 50;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(JFTemplateSelectionScrollPane, gridBagConstraints);

        OKButton.setText(JFResourceBundle.getString("OK"));
        OKButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OKButtonActionPerformed(evt);
            }
        });

        // OK and Cancel share one panel, which takes the third grid row below the list.
        jPanel1.add(OKButton);

        CancelButton.setText(JFResourceBundle.getString("Cancel"));
        CancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CancelButtonActionPerformed(evt);
            }
        });

        jPanel1.add(CancelButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(jPanel1, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    /**
     * Leaves the list selection untouched, so the caller can still read the choice once the modal
     * show returns.
     */
    private void OKButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_OKButtonActionPerformed
        setVisible(false);
        dispose();
    }//GEN-LAST:event_OKButtonActionPerformed

    private void CancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_CancelButtonActionPerformed
        JFTemplateSelectionList.clearSelection();
        setVisible(false);
        dispose();
    }//GEN-LAST:event_CancelButtonActionPerformed

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        // Runs for the window's close button and gives the same outcome as Cancel, so closing
        // never counts as a choice.
        JFTemplateSelectionList.clearSelection();
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Opens the dialog with a new frame as its parent; the template manager must answer
        // getInstance, since the constructor fills the list from it.
        new JFTemplateSelectionDialog(new javax.swing.JFrame()).show();
    }
    
    
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton OKButton;
    private javax.swing.JScrollPane JFTemplateSelectionScrollPane;
    private javax.swing.JList JFTemplateSelectionList;
    private javax.swing.JLabel JFTemplateSelectionDialogLabel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton CancelButton;
    // End of variables declaration//GEN-END:variables
    
}
