/*
 * Builds a Swing panel with a free-text other-options field and a two-list chooser that moves
 * pre-submit job names between an available list on the left and a selected list on the right.
 * Every move goes through the two DefaultListModel fields. After each move,
 * setActivitySelectionEnable recomputes which lists and buttons are enabled, within the limit set
 * by the editable flag that setEditable records. Callers first pass the full job list to
 * setAvailableJobs, which keeps the reference. setField later uses it to rebuild the left list,
 * and setSelectedJobList uses it to filter names. State is read back as comma-joined strings, as a
 * list of bracketed substrings, or as the option text.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * 其它页面板类，继承自JPanel
 * 该类显示Job Definaton页面属性之Other Options 及PreSubmitJob.
 */
public class JFJobDefinationAdvancedBean extends JPanel {

    /**
     * Backing model of the left list. The constructor installs it, and every button handler and
     * setter changes this same instance directly.
     */
    DefaultListModel m_leftModel = null; //for jobList;
    DefaultListModel m_rightModel = null; //for preSubmitJob;
    
    /**
     * The final setActivitySelectionEnable call runs while uiIsEditable still has its default of
     * false, so every list and button starts disabled until setEditable(true) is called.
     */
    public JFJobDefinationAdvancedBean() {
        m_leftModel = new DefaultListModel();
        m_rightModel = new DefaultListModel();
        initComponents();
        removeAllButton.setText(ResourceBundle.getBundle("guiSharedResource").getString("Remove_all_from"));
        addAllButton.setText(ResourceBundle.getBundle("guiSharedResource").getString("Add_all_to"));
        this.availableJobList.setModel(m_leftModel);
        this.selectedJobList.setModel(m_rightModel);
        this.availableJobList.addMouseListener(new MouseAdapter () {
            //double click
            public void mouseClicked(MouseEvent e) {
                // A left double-click presses the add button programmatically, so the move takes
                // the same handler and state refresh as a real button press.
                if(SwingUtilities.isLeftMouseButton(e) && e.getClickCount() > 1) {                                 
                    addButton.doClick();
                }
            }
            
            // Each mouse release refreshes the buttons, so add and remove follow whatever
            // selection the click has just made.
            public void mouseReleased (MouseEvent e) {
                setActivitySelectionEnable(true);
            }
        });
        
        this.selectedJobList.addMouseListener(new MouseAdapter() {
            //double click
            public void mouseClicked(MouseEvent e) {
                if(SwingUtilities.isLeftMouseButton(e) && e.getClickCount() > 1) {                                    
                    removeButton.doClick();
                }
            }
            
            // Same refresh as on the left list, so remove follows the right list's new selection.
            public void mouseReleased (MouseEvent e) {
                setActivitySelectionEnable(true);
            }
        });
        
        setActivitySelectionEnable(true);
    }
    
    /**
     * Puts the options panel in row 0, above the pre-submit panel that spans rows 1 to 3. Inside
     * the pre-submit panel, the two lists sit in columns 0 and 2 of row 3 with the button column
     * between them, and large left insets shift each label over its list.
     */
    private void initComponents() {//GEN-BEGIN:initComponents        
        preSubmitPanel = new JPanel();
        preSubmitLabel = new JLabel();
        availableLablel = new JLabel();
        selectedLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        availableJobList = new JList<>();
        jScrollPane2 = new JScrollPane();
        selectedJobList = new JList<>();
        remainderLabel = new JLabel();
        buttonPanel = new JPanel();
        addButton = new JButton();
        removeButton = new JButton();
        addAllButton = new JButton();
        removeAllButton = new JButton();
        OptionPanel = new JPanel();
        specifyLabel = new JLabel();
        specifyText = new JTextField();
        GridBagConstraints gridBagConstraints2;

        setLayout(new GridBagLayout());

        getAccessibleContext().setAccessibleName("Other Option");
        preSubmitPanel.setLayout(new GridBagLayout());

        preSubmitPanel.setBorder(BorderFactory.createTitledBorder(ResourceBundle.getBundle("guiSharedResource").getString("Pre_submit")));
        preSubmitLabel.setText(ResourceBundle.getBundle("guiSharedResource").getString("Specify_this_job"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.gridwidth = 3;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(0, 3, 0, 0);
        preSubmitPanel.add(preSubmitLabel, gridBagConstraints2);

        availableLablel.setText(ResourceBundle.getBundle("guiSharedResource").getString("Available_Pre_submi"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(10, 121, 0, 0);
        preSubmitPanel.add(availableLablel, gridBagConstraints2);

        selectedLabel.setText(ResourceBundle.getBundle("guiSharedResource").getString("Selected_Pre_submit"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(10, 88, 0, 0);
        preSubmitPanel.add(selectedLabel, gridBagConstraints2);

        jScrollPane1.setMinimumSize(new Dimension(80, 100));
        jScrollPane1.setPreferredSize(new Dimension(119, 130));
        availableJobList.setMaximumSize(new Dimension(1000, 2000));
        availableJobList.setMinimumSize(new Dimension(80, 100));
        // A null preferred size lets the list size itself from its entries, so the 119 by 130
        // scroll pane scrolls once the names no longer fit.
        availableJobList.setPreferredSize(null);
        jScrollPane1.setViewportView(availableJobList);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(0, 99, 0, 0);
        preSubmitPanel.add(jScrollPane1, gridBagConstraints2);

        jScrollPane2.setPreferredSize(new Dimension(119, 130));
        selectedJobList.setMaximumSize(new Dimension(1000, 2000));
        selectedJobList.setMinimumSize(new Dimension(80, 100));
        selectedJobList.setPreferredSize(null);
        jScrollPane2.setViewportView(selectedJobList);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(0, 59, 0, 0);
        preSubmitPanel.add(jScrollPane2, gridBagConstraints2);

        remainderLabel.setText(ResourceBundle.getBundle("guiSharedResource").getString("Comment_Pre_submit_job"));

            gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.gridy = 4;
            gridBagConstraints2.gridwidth = 3;
            gridBagConstraints2.gridheight = 2;
            gridBagConstraints2.anchor = GridBagConstraints.WEST;
            gridBagConstraints2.weightx = 2.0D;
            gridBagConstraints2.insets = new Insets(10, 3, 0, 0);
            preSubmitPanel.add(remainderLabel, gridBagConstraints2);

            buttonPanel.setLayout(new GridBagLayout());

            addButton.setText(ResourceBundle.getBundle("guiSharedResource").getString("Add_Pre_submit"));
            addButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    addButtonActionPerformed(evt);
                }
            });

            gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 1;
            gridBagConstraints2.gridy = 0;
            // All four buttons share column 1 with horizontal fill, so each is stretched to the
            // width of the widest button.
            gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints2.anchor = GridBagConstraints.WEST;
            gridBagConstraints2.insets = new Insets(5, 10, 5, 10);
            buttonPanel.add(addButton, gridBagConstraints2);

            removeButton.setText(ResourceBundle.getBundle("guiSharedResource").getString("Remove_Pre_submi"));
            removeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    removeButtonActionPerformed(evt);
                }
            });

            gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 1;
            gridBagConstraints2.gridy = 1;
            gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints2.anchor = GridBagConstraints.WEST;
            gridBagConstraints2.insets = new Insets(5, 10, 5, 10);
            buttonPanel.add(removeButton, gridBagConstraints2);

            addAllButton.setText(ResourceBundle.getBundle("guiSharedResource").getString("Add_all_to"));
            addAllButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    addAllButtonActionPerformed(evt);
                }
            });

            gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 1;
            gridBagConstraints2.gridy = 2;
            gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints2.anchor = GridBagConstraints.WEST;
            gridBagConstraints2.insets = new Insets(5, 10, 5, 10);
            buttonPanel.add(addAllButton, gridBagConstraints2);

            removeAllButton.setText(ResourceBundle.getBundle("guiSharedResource").getString("Remove_all_from"));
            removeAllButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    removeAllButtonActionPerformed(evt);
                }
            });

            gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 1;
            gridBagConstraints2.gridy = 3;
            gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints2.anchor = GridBagConstraints.WEST;
            gridBagConstraints2.insets = new Insets(5, 10, 5, 10);
            buttonPanel.add(removeAllButton, gridBagConstraints2);

            gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 1;
            gridBagConstraints2.gridy = 3;
            gridBagConstraints2.anchor = GridBagConstraints.WEST;
            gridBagConstraints2.insets = new Insets(0, 59, 0, 0);
            preSubmitPanel.add(buttonPanel, gridBagConstraints2);

            gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.gridy = 1;
            gridBagConstraints2.gridwidth = 4;
            gridBagConstraints2.gridheight = 3;
            gridBagConstraints2.fill = GridBagConstraints.BOTH;
            add(preSubmitPanel, gridBagConstraints2);

            OptionPanel.setLayout(new GridBagLayout());

            OptionPanel.setBorder(BorderFactory.createTitledBorder(ResourceBundle.getBundle("guiSharedResource").getString("Other_options")));

            specifyLabel.setHorizontalAlignment(SwingConstants.LEFT);

            specifyLabel.setText(ResourceBundle.getBundle("guiSharedResource").getString("Specify_other_options"));
            specifyLabel.setAlignmentX(0.5F);

            gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.gridy = 0;
            gridBagConstraints2.gridwidth = 2;
            gridBagConstraints2.fill = GridBagConstraints.BOTH;
            gridBagConstraints2.ipadx = 10;
            gridBagConstraints2.insets = new Insets(0, 4, 0, 0);
            OptionPanel.add(specifyLabel, gridBagConstraints2);

            specifyText.setColumns(40);
            specifyText.setToolTipText(ResourceBundle.getBundle("guiSharedResource").getString("Other_Option_Tool_Tip"));

            gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 2;
            gridBagConstraints2.gridy = 0;
            gridBagConstraints2.gridwidth = 2;
            gridBagConstraints2.anchor = GridBagConstraints.WEST;
            gridBagConstraints2.weightx = 2.0D;
            OptionPanel.add(specifyText, gridBagConstraints2);

            gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.gridy = 0;
            gridBagConstraints2.gridwidth = 4;
            gridBagConstraints2.fill = GridBagConstraints.BOTH;
            // The 30-pixel bottom inset leaves a gap between the options panel and the pre-submit
            // panel below it.
            gridBagConstraints2.insets = new Insets(0, 0, 30, 0);
            add(OptionPanel, gridBagConstraints2);

    }//GEN-END:initComponents

    /**
     * Moves every right-list entry back to the left, appending them in right-list order after the
     * existing left entries. Looping over the toArray snapshot keeps the indices stable while the
     * model shrinks.
     */
    private void removeAllButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeAllButtonActionPerformed
        Object[] movedStr = ((DefaultListModel)this.selectedJobList.getModel()).toArray();
        if (movedStr == null)
            return;
        for (int i = 0; i < movedStr.length; ++i) {
            m_leftModel.addElement(movedStr[i]);
            m_rightModel.removeElement(movedStr[i]);
        }
        setActivitySelectionEnable(true);
    }//GEN-LAST:event_removeAllButtonActionPerformed

    /**
     * Mirror of remove-all. For example, left [a,b] and right [c] become left [] and right
     * [c,a,b].
     */
    private void addAllButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addAllButtonActionPerformed
        Object[] movedStr = ((DefaultListModel)this.availableJobList.getModel()).toArray();
        if (movedStr == null)
            return;
        for (int i = 0; i < movedStr.length; ++i) {
            m_leftModel.removeElement(movedStr[i]);
            m_rightModel.addElement(movedStr[i]);
        }
        
        setActivitySelectionEnable(true);
    }//GEN-LAST:event_addAllButtonActionPerformed

    /**
     * Moves only the highlighted right entries. An empty selection gives an empty array, so
     * nothing moves and only the refresh runs.
     */
    private void removeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
        Object[] movedStr = this.selectedJobList.getSelectedValues();
        if (movedStr == null)
            return;
        for (int i = 0; i < movedStr.length; ++i) {
            m_leftModel.addElement(movedStr[i]);
            m_rightModel.removeElement(movedStr[i]);
        }
        setActivitySelectionEnable(true);
    }//GEN-LAST:event_removeButtonActionPerformed

    /**
     * Moves the highlighted left entries to the end of the right list, keeping their order in the
     * left list.
     */
    private void addButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
        Object[] movedStr = this.availableJobList.getSelectedValues();
        if (movedStr == null)
            return;
        for (int i = 0; i < movedStr.length; ++i) {
            m_leftModel.removeElement(movedStr[i]);
            m_rightModel.addElement(movedStr[i]);
        }
        setActivitySelectionEnable(true);
    }//GEN-LAST:event_addButtonActionPerformed

    //available job list maintains this list;
    private java.util.List jobList = null;
    
    private JPanel OptionPanel;
    private JButton addAllButton;
    private JButton addButton;
    private JList availableJobList;
    private JLabel availableLablel;
    private JPanel buttonPanel;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JLabel preSubmitLabel;
    private JPanel preSubmitPanel;
    private JLabel remainderLabel;
    private JButton removeAllButton;
    private JButton removeButton;
    private JList selectedJobList;
    private JLabel selectedLabel;
    private JLabel specifyLabel;
    private JTextField specifyText;
    
    /**
     * Defaults to false. setEditable is the only place that sets it, and
     * setActivitySelectionEnable reads it.
     */
    private boolean uiIsEditable;
    
    /**
     * When the panel is not editable, every list and button is disabled whatever state is.
     * Otherwise the lists take state, add and remove need a selection in their source list, and
     * add-all and remove-all need a non-empty source model. Example: editable, left [a,b] with
     * nothing selected and right empty gives add disabled, add-all enabled, and remove and
     * remove-all disabled.
     */
    private void setActivitySelectionEnable(boolean state) {
        if(!uiIsEditable) {
            this.availableJobList.setEnabled(false);
            this.selectedJobList.setEnabled(false);
            this.addButton.setEnabled(false);
            this.removeButton.setEnabled(false);
            this.addAllButton.setEnabled(false);
            this.removeAllButton.setEnabled(false);
        } else {
            this.availableJobList.setEnabled(state);
            this.selectedJobList.setEnabled(state);
            if(this.availableJobList.isSelectionEmpty()) {
                this.addButton.setEnabled(false);
            } else {
                this.addButton.setEnabled(true);
            }
            if(this.selectedJobList.isSelectionEmpty()) {
                this.removeButton.setEnabled(false);
            } else {
                this.removeButton.setEnabled(true);
            }
            
            if(this.availableJobList == null
            || this.availableJobList.getModel() == null
            || ((DefaultListModel)this.availableJobList.getModel()).isEmpty()) {
                this.addAllButton.setEnabled(false);
            } else {
                this.addAllButton.setEnabled(true);
            }
            
            if(this.selectedJobList == null
            || this.selectedJobList.getModel() == null
            || ((DefaultListModel)this.selectedJobList.getModel()).isEmpty()) {
                this.removeAllButton.setEnabled(false);
            } else {
                this.removeAllButton.setEnabled(true);
            }
            
        }
    }
    
    /**
     * Replaces the left entries with the given names, each of which must be a String. The right
     * list is left untouched, so earlier selections stay there even if they are missing from the
     * new names.
     */
    public void setAvailableJobs(java.util.List job_list) {
        this.m_leftModel.removeAllElements();
        for (int i = 0; i < job_list.size(); ++i) {
            String name = (String) job_list.get(i);
            m_leftModel.addElement(name);
        }
        this.availableJobList.setModel(m_leftModel);
        // Only the reference is kept, so later changes the caller makes to this list affect
        // setField's rebuild and setSelectedJobList's filtering.
        this.jobList = job_list;
        this.updateUI();
        setActivitySelectionEnable(true);
    }
    
    public String getSpecifyTextValue() {
        return this.specifyText.getText();
    }
    
    /**
     * Puts a comma before each left entry. For example, [a,b] gives ",a,b" and an empty list gives
     * an empty string. The blank first token this produces is skipped by both string setters when
     * the value is read back.
     */
    public String getAvailableJobListValue() {
        Object[] elements = m_leftModel.toArray();
        Object name = null;
        StringBuffer res = new StringBuffer("");
        for (int i = 0; i < elements.length; ++i) {
            name = elements[i];
            res.append(",");
            res.append((String)name);
        }
        
        return res.toString();
    }
    
    /**
     * Same leading-comma format as the left list, which is the form setField reads back from the
     * PreSubmitJob property.
     */
    public String getSelectedJobListValue() {
        Object[] elements = m_rightModel.toArray();
        Object name = null;
        StringBuffer res = new StringBuffer("");
        for (int i = 0; i < elements.length; ++i) {
            name = elements[i];
            res.append(",");
            res.append((String)name);
        }
        return res.toString();
    }
    
    /**
     * For each right entry, returns the text between its first "[" and its first "]", so every
     * entry must contain both in that order. For example, "a[b]c" yields "b".
     */
    public java.util.List getSelectedJobList() {
        Object[] elements = m_rightModel.toArray();
        String value = null;
        java.util.List res = new java.util.LinkedList();
        for (int i = 0; i < elements.length; ++i) {
            value = (String)elements[i];
            res.add(value.substring(value.indexOf("[") + 1, value.indexOf("]")));
        }
        return res;
    }
    
    /**
     * Clears only the option text and the right list. The left list is not refilled, so names that
     * were on the right appear in neither list until setField or setAvailableJobs rebuilds it.
     */
    public void reset() {
        this.specifyText.setText("");        
        m_rightModel.removeAllElements();
        this.selectedJobList.setModel(m_rightModel);        
        this.updateUI();
    }
    
    /**
     * Sets every control directly to b, then records the flag before setActivitySelectionEnable
     * reads it. When b is true, that call narrows add and remove to the current selections and
     * add-all and remove-all to non-empty lists.
     */
    public void setEditable(boolean b) {
        this.specifyText.setEditable(b);
        this.specifyText.setEnabled(b);
        this.specifyText.setOpaque(b);
        this.availableJobList.setEnabled(b);
        this.selectedJobList.setEnabled(b);
        this.addButton.setEnabled(b);
        this.removeButton.setEnabled(b);
        this.addAllButton.setEnabled(b);
        this.removeAllButton.setEnabled(b);
        uiIsEditable = b;
        setActivitySelectionEnable(b);
    } 
    
    /**
     * add job into the selected right list.
     **/
    public void setSelectedJobList(String value) {
        // A null value leaves the right list empty. Otherwise each comma-separated token is
        // removed from the left list, and it is added to the right list only when it is non-blank
        // and contained in jobList, so a non-blank token requires setAvailableJobs to have run
        // first. Tokens are not trimmed, so " a" does not match "a". Example: ",a,x" with jobList
        // [a,b] removes a from the left and puts only a on the right.
        String[] strs;
        m_rightModel.removeAllElements();
        if(value == null)
            return;
        strs = value.split(",");
        if (strs != null) {
            for (int i = 0; i < strs.length; ++i) {
                m_leftModel.removeElement(strs[i]);
                if (strs[i] != null && !strs[i].trim().equals("")) {
                    if(jobList.contains(strs[i]))
                        m_rightModel.addElement(strs[i]);
                }
            }
        }
        this.selectedJobList.setModel(m_rightModel);
        this.updateUI();
    }
    
    /**
     * add job into the available left list.
     **/
    public void setAvailableJobList(String value) {
        // value must be non-null. After the left list is cleared, each non-blank token is taken
        // off the right list and appended to the left in token order. For example, ",a,b" with
        // right [b,c] gives left [a,b] and right [c].
        String[] strs;
        m_leftModel.removeAllElements();
        strs = value.split(",");
        if (strs != null) {
            for (int i = 0; i < strs.length; ++i) {
		// A leading comma from the join format produces an empty first token, which this skips.
		if(strs[i] == null || strs[i].trim().length() == 0)
			continue;
		m_rightModel.removeElement(strs[i]);
                if (strs[i] != null && !strs[i].trim().equals("")) {
                    m_leftModel.addElement(strs[i]);
                }
            }
        }
        this.availableJobList.setModel(m_leftModel);
        this.updateUI();
    }
    
    /**
     * 将配置属性显示在该页面的各个组件中。
     * @param props 配置属性对象。
     */
    public void setField(Properties props) {
        // Fills the option text from OtherOption, rebuilds the left list from all of jobList, then
        // applies PreSubmitJob to move the chosen names to the right. The order matters: reversing
        // the two calls would let setAvailableJobList take every chosen name back off the right
        // list.
        String str;
        StringBuffer res = new StringBuffer("");
        str = props.getProperty("OtherOption");
        specifyText.setText(str);
        Object name = null;        
        // With no jobList yet, the empty string splits into one blank token, so the left list
        // simply ends up empty.
        if (jobList != null) {
            for (int i = 0; i < jobList.size(); ++i) {
                name = jobList.get(i);
                res.append(",");
                res.append((String)name);
            }
        }
        setAvailableJobList(res.toString());
        str = props.getProperty("PreSubmitJob");
        setSelectedJobList(str);
        // This refresh is needed because the two string setters change the models without
        // re-evaluating the buttons.
        setActivitySelectionEnable(true);
    }   
    
    /**
     * Hides or shows only the pre-submit section. The other-options panel keeps its visibility.
     */
    public void setPresubmitPanelVisible(boolean visible){
    	preSubmitPanel.setVisible(visible);
    }

}
