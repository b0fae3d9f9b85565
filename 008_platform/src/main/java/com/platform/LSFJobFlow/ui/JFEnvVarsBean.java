/*
 * Keeps a list of "name=value" strings in a Swing list and lets the user add, change and delete
 * them. Text comes in through setVarList, which splits a ';'-separated string and passes each
 * piece to addVarToList, and goes out through getVarList, which joins the entries back with ';'.
 * New and Edit open a modal JFEditEnvVarDialog, then read its declaration once it closes. Both
 * adding and editing look up an existing entry by its "name=" prefix, so that a name already in
 * the list is replaced rather than added a second time. Edit and Remove start disabled, are
 * enabled when an entry is added, and are disabled again when Remove empties the list.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.Container;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A GUI Bean used for editing list of enviornment variables.
 */
public class JFEnvVarsBean extends JPanel {
    /**
     * Installed on varList by the constructor, so it is the same object that the other methods get
     * from varList.getModel().
     */
    private DefaultListModel m_model = null;
    // dialog used to get name, value of a var
    private static JFEditEnvVarDialog m_editEnvVarDialog = null;

    private JButton editButton;
    private JPanel envVarPanel;
    private JPanel jPanel1;
    private JButton newButton;
    private JButton removeButton;
    private JList varList;
    private JScrollPane varListScrollPane;

    public static void main(String args[]) {
        JFEnvVarsBean se = new JFEnvVarsBean();
        se.setVisible(true);
    }
    
    /**
     * initComponents has to run first, because it creates varList and the buttons that the next
     * lines use.
     */
    public JFEnvVarsBean() {
        super();
        initComponents();
        initGUI();

        m_model = new DefaultListModel();
        varList.setModel(m_model);
        // The model was just created, so it is empty here and Edit and Remove start disabled until
        // addVarToList enables them.
        if (m_model.isEmpty()) {
            removeButton.setEnabled(false);
            editButton.setEnabled(false);
        }
    }

    /**
     * Return a string for all environment variables separated by ';'.
     * 
     * @return a string for all environment variables
     */
    public String getVarList() {
        // Each entry is followed by ';', so ["A=1", "B=2"] gives "A=1;B=2;" and an empty list
        // gives "".
        DefaultListModel model = (DefaultListModel) varList.getModel();
        Object[] items = model.toArray();
        String retStr = ""; //NOI18N
        for (int i = 0; i < items.length; i++) {
            retStr = retStr + (String) items[i] + ";"; // NOI18N
        }
        return retStr;
    }

    /**
     * Set environment variable list, separated by ';'.
     * 
     * @param str environment variable list separated by ';'.
     * @return always 0
     */
    public int setVarList(String str) {
        // Pieces are added to what the list already holds; nothing is cleared first.
        int jdx = 0;
        int idx;
        String str2 = str;
        // For "A=1;B=2" the first match is at 3, which gives "A=1" with jdx = 4; no ';' follows,
        // so the tail "B=2" is added below. A trailing ';' leaves jdx equal to the length, so
        // nothing more is added.
        while ((idx = str2.indexOf(";", jdx+1)) != -1) {
            String var = str2.substring(jdx, idx);
            // This goes through addVarToList, so a later piece with the same name replaces the
            // earlier one, and the Edit and Remove buttons are enabled.
            addVarToList(var);
            jdx = idx + 1;
        }
        if (jdx < str.length()) {
            String var = str.substring(jdx);
            addVarToList(var);
        }
    // The result does not depend on the input.
    return 0;
    }

   private void initGUI() {
   }

    /**
     * Get the parent main frame.
     * 
     * @return the parent main frame
     */
    private JFrame getMainFrame() {
        // Walks up the parent chain to the first JFrame. If there is none, it returns null, and
        // the dialogs below are then created with a null owner.
        JFrame resultFrame = null;
        if (resultFrame == null) {
            Container parent = getParent();
            while (parent != null) {
                if (parent instanceof JFrame) {
                    resultFrame = (JFrame)parent;
                    break;
                }
                parent = parent.getParent();
            }
        }
        return resultFrame;
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        envVarPanel = new javax.swing.JPanel();
        varListScrollPane = new javax.swing.JScrollPane();
        varList = new javax.swing.JList();
        jPanel1 = new javax.swing.JPanel();
        newButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();

        setLayout(new java.awt.GridBagLayout());

        envVarPanel.setLayout(new java.awt.GridBagLayout());

        envVarPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Environment Variables"));
        envVarPanel.setMinimumSize(new java.awt.Dimension(415, 160));
        envVarPanel.setOpaque(false);
        envVarPanel.setPreferredSize(new java.awt.Dimension(410, 160));
        varListScrollPane.setBackground(new java.awt.Color(255, 255, 255));
        varListScrollPane.setMinimumSize(new java.awt.Dimension(300, 125));
        varListScrollPane.setNextFocusableComponent(removeButton);
        varListScrollPane.setPreferredSize(new java.awt.Dimension(300, 125));
        varListScrollPane.setViewport(varListScrollPane.getViewport());

        varList.setToolTipText(JFResourceBundle.getString("JFEnvVarsBean$TIP_varList"));
        varList.setMaximumSize(new java.awt.Dimension(999999999, 999999999));
        varList.setMinimumSize(new java.awt.Dimension(300, 100));
        // Keyboard focus runs from the list to New, then Edit, then Remove.
        varList.setNextFocusableComponent(newButton);
        varListScrollPane.setViewportView(varList);

        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 5);
        envVarPanel.add(varListScrollPane, gridBagConstraints1);

        jPanel1.setLayout(new java.awt.GridBagLayout());

        newButton.setText(ResourceBundle.getBundle("guiSharedResource").getString("New"));
        newButton.setToolTipText(ResourceBundle.getBundle("guiSharedResource").getString("JFEnvVarsBean$TIP_newButton"));
        newButton.setNextFocusableComponent(editButton);
        newButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newButtonActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel1.add(newButton, gridBagConstraints2);

        editButton.setText(ResourceBundle.getBundle("guiSharedResource").getString("Edit"));
        editButton.setToolTipText(ResourceBundle.getBundle("guiSharedResource").getString("JFEnvVarsBean$TIP_editButton"));
        editButton.setNextFocusableComponent(removeButton);
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new java.awt.Insets(15, 5, 15, 5);
        jPanel1.add(editButton, gridBagConstraints3);

        removeButton.setText(ResourceBundle.getBundle("guiSharedResource").getString("Remove"));
        removeButton.setToolTipText(JFResourceBundle.getString("JFEnvVarsBean$TIP_removeButton"));
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel1.add(removeButton, gridBagConstraints4);

        java.awt.GridBagConstraints gridBagConstraints5;
        gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.BOTH;
        envVarPanel.add(jPanel1, gridBagConstraints5);

        java.awt.GridBagConstraints gridBagConstraints6;
        gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints6.insets = new java.awt.Insets(0, 5, 0, 5);
        add(envVarPanel, gridBagConstraints6);

        envVarPanel.getAccessibleContext().setAccessibleName("Job Environment Variable Editor");
    }//GEN-END:initComponents
    // </editor-fold>

    private void newButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_newButtonActionPerformed

        // A new dialog is built for each click, so its OK flag starts false and never carries over
        // from an earlier use.
        m_editEnvVarDialog = new JFEditEnvVarDialog(
        getMainFrame(), true);
        m_editEnvVarDialog.setLocationRelativeTo(this);
        m_editEnvVarDialog.setTitle(JFResourceBundle.getString("JFEditEnvVarDialog$TITLE_New"));
        // The dialog is modal, so this call blocks until it closes. Only then is the declaration
        // read, and null means the user cancelled or closed the window.
        m_editEnvVarDialog.setVisible(true);
        String varDeclaration = m_editEnvVarDialog.getVariableDeclaration();

        if (varDeclaration != null) {
            addVarToList(varDeclaration);
      }
    }//GEN-LAST:event_newButtonActionPerformed

    private void editButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_editButtonActionPerformed
        int[] indices2;
        indices2 = varList.getSelectedIndices();
        if (indices2.length == 0) {
            return;
        }
        // Only the first selected entry is edited, even when several are selected.
        int idx = indices2[0];
        DefaultListModel model = (DefaultListModel) varList.getModel();
        String varDeclaration = (String) model.getElementAt(idx);
        
        // The text is split at the first '=', so "P=/a=b" gives the name "P" and the value "/a=b".
        int i = varDeclaration.indexOf("=");
        String varName = varDeclaration.substring(0, i);
        String varValue = varDeclaration.substring(i + 1, varDeclaration.length());

        m_editEnvVarDialog = new JFEditEnvVarDialog(
        getMainFrame(), true);
        m_editEnvVarDialog.setLocationRelativeTo(this);
        m_editEnvVarDialog.init(varName, varValue);
        m_editEnvVarDialog.setTitle(JFResourceBundle.getString("JFEditEnvVarDialog$TITLE_Edit"));
        m_editEnvVarDialog.setVisible(true);
        varDeclaration = m_editEnvVarDialog.getVariableDeclaration();
        if (varDeclaration == null) {
            return;
        }
        // if this var is already in the list, replace that entry and
        // remove the edited one; otherwise replace the edited entry
        int idx2 = getVarDeclarationIndex(varDeclaration);
        // Example: with ["A=1", "B=2"], changing index 1 to "A=3" finds "A=" at 0, sets it to
        // "A=3" and removes index 1, which leaves ["A=3"]. If the name is unchanged, idx2 equals
        // idx and the entry is only overwritten.
        if (idx2 != -1) {
            model.set(idx2, varDeclaration);
            // The set at idx2 does not shift any indices, so idx still points at the entry being
            // edited.
            if (idx != idx2) {
                model.remove(idx);
            }
        }
        else {
            model.set(idx, varDeclaration);
        } 
        varList.validate();
    }//GEN-LAST:event_editButtonActionPerformed

    /**
     * Add the variable declaration into the list of environment variables.
     *
     * @param varDeclaration the environment variable declaration
     */
    private void addVarToList(String varDeclaration) {
        DefaultListModel model = (DefaultListModel) varList.getModel();
        // if this var is already in the list, replace it at the same idx
        int index = getVarDeclarationIndex(varDeclaration);
        // An existing entry keeps its position; a new name goes to the end.
        if (index != -1) {
            model.set(index, varDeclaration);
        }
        else {
            model.addElement(varDeclaration);
        }
        // The list is no longer empty, so both buttons that act on entries are turned on.
        if (!removeButton.isEnabled()) {
            removeButton.setEnabled(true);
        }
        if (!editButton.isEnabled()) {
            editButton.setEnabled(true);
        }
        varList.validate();
    }
    
    
    /**
     * Get the index of environment variable declaration. If it is not in the list,
     * return -1.
     *
     * @param varDeclaration the environment variable declaration
     * @return the index of environment variable declaration, otherwise -1
     */
    private int getVarDeclarationIndex(String varDeclaration) {
        // The prefix keeps the '=', so "P=" matches "P=1" but not "PX=1". A string with no '='
        // makes i equal 0, returns -1 and is always appended.
        int i = varDeclaration.indexOf("=") + 1;
        if (i == 0) {
            return -1;
        }
        String prefix = varDeclaration.substring(0, i); 
        DefaultListModel model = (DefaultListModel) varList.getModel();
        for (int j = 0; j < model.size(); j++) {
            String element = (String) model.getElementAt(j);
            int k = element.indexOf(prefix);
            // An index of 0 means the entry starts with the prefix. The first such entry wins.
            if (k == 0) {
                return j;
            }
        }
        return -1;
    }
    
    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
        int[] indices;
        indices = varList.getSelectedIndices();
        if (indices.length == 0) {
            return;
        }
        // Removes from the highest index down, because JList returns the selected indices in
        // ascending order and each removal shifts the later entries. With [1, 3] selected, 3 goes
        // first; going forward would remove the entry that started at 4.
        for (int i = indices.length - 1; i >= 0; i--) {
            m_model.remove(indices[i]);
        }
        varList.validate();

        // The last entry is gone, so there is nothing left to edit or remove.
        if (m_model.isEmpty()) {
            removeButton.setEnabled(false);
            editButton.setEnabled(false);
        }
    }//GEN-LAST:event_removeButtonActionPerformed
    
}
