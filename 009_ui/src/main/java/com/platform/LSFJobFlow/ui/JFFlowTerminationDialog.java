/*
 * Lets a user view or edit how a FlowDiagram decides it has ended: by the default rule, or by an
 * AND/OR condition over chosen work items, plus what the flow does once its state is set.
 * openTerminationCondition fills two list models, the left with eligible shapes from the diagram
 * and the right with its current termination shapes, sets the radio buttons from the diagram and
 * then shows the dialog. Add, Remove and their "all" variants move shapes between the two models,
 * and setActivitySelectionEnable recomputes which lists and buttons are usable after each change.
 * Only the OK handler writes back to the diagram, through setTerminationCondition and
 * setEndBehaviour, and its result is what openTerminationCondition returns once show() comes back.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;

public class JFFlowTerminationDialog extends javax.swing.JDialog {

    /**
     * Candidate shapes not in the termination condition; every move removes an element from one
     * model and appends it to the other, and the OK handler reads only the right-hand model.
     */
    DefaultListModel m_leftModel = null;
    DefaultListModel m_rightModel = null;
    /**
     * Diagram being edited; set by openTerminationCondition and read only by the OK handler, which
     * writes nothing back while it is null.
     */
    FlowDiagram m_curDiagram = null;
    /**
     * When false, every editing control is disabled, actionOnDefaultSelector returns at once and
     * OK writes nothing to the diagram.
     */
    boolean m_editable = false;
    /**
     * Value returned by openTerminationCondition; reset to false on each open and set only by an
     * OK that passes validation, so Cancel or closing the window yields false.
     */
    boolean m_isModified = false;
    /**
     * True after OK and false after Cancel; closing the window through closeDialog leaves it
     * unchanged.
     */
    boolean m_isOkPressed = false;
    JList m_activitiesList = null;
    JList m_terminationList = null;

//<editor-fold defaultstate="collapsed" desc=" Generated Variables "> 
private javax.swing.JPanel cmdPanel;
private javax.swing.JPanel userSettingPanel;
private javax.swing.JLabel Spacer;
private javax.swing.JLabel activitiesLabel;
private javax.swing.JButton m_addallButton;
private javax.swing.JRadioButton m_ALLselector;
private javax.swing.JButton m_addButton;
private javax.swing.JButton m_cancelButton;
private javax.swing.JRadioButton m_ANDselector;
private javax.swing.JRadioButton m_endBehaviorContinueDelaySelector;
private javax.swing.JButton m_okButton;
private javax.swing.JRadioButton m_ORselector;
private javax.swing.JRadioButton m_endBehaviorContinueSelector;
private javax.swing.JRadioButton m_endBehaviorStopSelector;
private javax.swing.JButton m_removeallButton;
private javax.swing.JButton m_removeButton;
private javax.swing.JLabel combTypeLabel;
private javax.swing.JLabel terminationLabel;
private javax.swing.JLabel endbehaviorLabel;
private javax.swing.ButtonGroup buttonGroup;
private javax.swing.ButtonGroup m_endBehaviorBtnGroup;
private javax.swing.JScrollPane m_leftScrollPane;
private javax.swing.JScrollPane m_rightScrollPane;
//</editor-fold>

    public JFFlowTerminationDialog(Frame a_parent, boolean a_modal) {
        super(a_parent, a_modal);
        // Both models start empty here and are filled only by openTerminationCondition.
        m_leftModel = new DefaultListModel();
        m_rightModel = new DefaultListModel();
        // The lists must exist before initComponents runs, because it wraps these exact JList
        // instances in the two scroll panes.
        m_activitiesList = new JList(m_leftModel);
        m_activitiesList.setToolTipText(JFResourceBundle.getString("JFFlowTerminationDialog$TIP_availibleFLD"));
        m_terminationList = new JList(m_rightModel);
        m_terminationList.setToolTipText(JFResourceBundle.getString("JFFlowTerminationDialog$TIP_selectedFLD"));

        // These listeners use m_addButton and m_removeButton, which initComponents creates further
        // down; no mouse event can arrive before the dialog is shown, so the buttons exist by
        // then.
        m_activitiesList.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                // A left double-click goes through the Add button's doClick, so it runs the same
                // handler as pressing Add.
                if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() > 1) {
                    m_addButton.doClick();
                }
            }

            public void mouseReleased(MouseEvent e) {
                // The list selection has just changed on press, so refresh which move buttons are
                // enabled.
                actionOnDefaultSelector();
            }
        });


        m_terminationList.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() > 1) {
                    m_removeButton.doClick();
                }
            }

            public void mouseReleased(MouseEvent e) {
                actionOnDefaultSelector();
            }
        });


        initComponents();
        // Pressing Enter anywhere in the dialog triggers OK.
        getRootPane().setDefaultButton(m_okButton);
        setTitle(JFResourceBundle.getString("JFFlowTerminationDialog$TITLE"));
    }

    /**
     * Lets the caller tell an OK from a Cancel after the dialog has been hidden.
     */
    public boolean isOkPressed() {
        return m_isOkPressed;
    }

   /**
    * Fills and shows the dialog for a_diagram and returns whether OK changed its termination
    * condition or end behaviour; with a null diagram it returns false without showing anything.
    * For a modal dialog show() blocks until OK, Cancel or the window close hides it, so the value
    * returned reflects the user's choice.
    */
   public boolean openTerminationCondition(FlowDiagram a_diagram, boolean a_editable) {
        if (a_diagram == null) {
            return false;
        }
        m_editable = a_editable;
        m_curDiagram = a_diagram;
        // Every editing control follows a_editable; in read-only mode Cancel is hidden, leaving
        // OK, which then writes nothing, or the window close.
        m_addButton.setEnabled(a_editable);
        m_removeButton.setEnabled(a_editable);
        m_addallButton.setEnabled(a_editable);
        m_removeallButton.setEnabled(a_editable);

        m_ANDselector.setEnabled(a_editable);
        m_ORselector.setEnabled(a_editable);
        m_ALLselector.setEnabled(a_editable);

        m_activitiesList.setEnabled(a_editable);
        m_terminationList.setEnabled(a_editable);
        m_cancelButton.setVisible(a_editable);
        m_endBehaviorStopSelector.setEnabled(a_editable);
        m_endBehaviorContinueSelector.setEnabled(a_editable);
        m_endBehaviorContinueDelaySelector.setEnabled(a_editable);
        
        // Cleared before showing so that only an OK during this showing can report a change.
        m_isModified = false;
        Object shape;
        DefaultListModel leftModel = null;
        DefaultListModel selModel = null;
        Iterator lsIter = a_diagram.getShapes();
        Object shape2;
        // Walks every shape from getShapes; a null iterator leaves the left list empty.
        for (shape2=null; lsIter != null && lsIter.hasNext();)
        {
            shape  = lsIter.next();
            // Only these shape types are offered as termination candidates; any other shape from
            // the diagram is left out of the left list.
            if ((shape instanceof JobShape) ||
                (shape instanceof JobScriptShape) ||
                (shape instanceof JobArrayShape) ||
                (shape instanceof JobArrayScriptShape) ||
                (shape instanceof ManualJobShape) ||
                (shape instanceof FlowDiagram) ||
                (shape instanceof FlowArrayShape) ||
                (shape instanceof DynamicFlowShape) ||
                (shape instanceof DynamicFlowArrayShape))
            {
                m_leftModel.addElement(shape);
            }
        }

        // Existing termination shapes are moved to the right list; removeElement drops the first
        // equal entry on the left and does nothing if the shape was not offered there, yet the
        // shape still appears on the right.
        Iterator lsShapes = a_diagram.getTerminationShapes();
        if (lsShapes != null && lsShapes.hasNext()) {
            // A stored condition means AND or OR is in force, so the default ALL button is cleared
            // before one of them is selected below.
            m_ALLselector.setSelected(false);

            while (lsShapes.hasNext()) {
                shape = lsShapes.next();
                m_rightModel.addElement(shape);
                m_leftModel.removeElement(shape);
            }
            // Combination type 0 is shown as AND and any other value as OR; for example a stored 1
            // selects the OR button and gives it focus.
            if (a_diagram.getTerminationCombType() == 0) {
                m_ANDselector.setSelected(true);
                m_ANDselector.requestFocus();
            } else {
                m_ORselector.setSelected(true);
                m_ORselector.requestFocus();
            }
        } else {
            // No termination shapes means the default rule, represented by the ALL button.
            m_ALLselector.setSelected(true);
            m_ALLselector.requestFocus();
        }
        
        // Null or FlowStop selects Stop, FlowContinue and FlowContinueDelay select their buttons,
        // and any other string selects no end-behaviour button, in which case OK would save
        // FlowStop.
        String endBehavior = a_diagram.getEndBehaviour();
        if (endBehavior==null || endBehavior.equals("FlowStop")){  
        	m_endBehaviorStopSelector.setSelected(true);
        }else if (endBehavior.equals("FlowContinue")) {
        	m_endBehaviorContinueSelector.setSelected(true);
        }else if (endBehavior.equals("FlowContinueDelay")){
        	m_endBehaviorContinueDelaySelector.setSelected(true);
        }
        
        // Brings list and button enablement in line with the radio just selected, before the user
        // sees the dialog.
        actionOnDefaultSelector();
        show();
        return m_isModified;
    }

    /**
     * Recomputes enablement of the two lists and the four move buttons. With ALL selected
     * everything is disabled whatever bIsEnabled says; otherwise bIsEnabled governs only the
     * lists, and each button is enabled exactly when it has something to act on: Add needs a left
     * selection, Remove a right selection, Add all a non-empty left list and Remove all a
     * non-empty right list. For example, after the only left item is moved across, Add and Add all
     * turn off and Remove all turns on.
     */
    void setActivitySelectionEnable(boolean bIsEnabled) {
        if (m_ALLselector.isSelected()) {
            m_activitiesList.setEnabled(false);
            m_terminationList.setEnabled(false);
            m_addButton.setEnabled(false);
            m_removeButton.setEnabled(false);
            m_addallButton.setEnabled(false);
            m_removeallButton.setEnabled(false);
        } else {
            m_activitiesList.setEnabled(bIsEnabled);
            m_terminationList.setEnabled(bIsEnabled);
            if (m_activitiesList.isSelectionEmpty()) {
                m_addButton.setEnabled(false);
            } else {
                m_addButton.setEnabled(true);
            }
            if (m_terminationList.isSelectionEmpty()) {
                m_removeButton.setEnabled(false);
            } else {
                m_removeButton.setEnabled(true);
            }

            if (((DefaultListModel)m_activitiesList.getModel()).isEmpty()) {
                m_addallButton.setEnabled(false);
            } else {
                m_addallButton.setEnabled(true);
            }
            if (((DefaultListModel)m_terminationList.getModel()).isEmpty()) {
                m_removeallButton.setEnabled(false);
            } else {
                m_removeallButton.setEnabled(true);
            }
        }

    }

    /**
     * Used by openTerminationCondition and both mouse listeners; returning early when not editable
     * keeps every control in a read-only dialog disabled. Passing true or false matters only when
     * ALL is not selected, since setActivitySelectionEnable disables everything under ALL.
     */
    void actionOnDefaultSelector(){
        if (!m_editable) {
            return;
        }
        if (m_ALLselector.isSelected()) {
            setActivitySelectionEnable(false);
        } else {
            setActivitySelectionEnable(true);
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Two separate groups let the termination rule and the end behaviour each have their own
        // single choice.
        buttonGroup = new javax.swing.ButtonGroup();
        m_endBehaviorBtnGroup = new javax.swing.ButtonGroup();
        userSettingPanel = new javax.swing.JPanel();
        m_addButton = new javax.swing.JButton();
        m_removeButton = new javax.swing.JButton();
        m_addallButton = new javax.swing.JButton();
        m_removeallButton = new javax.swing.JButton();
        activitiesLabel = new javax.swing.JLabel();
        terminationLabel = new javax.swing.JLabel();
        combTypeLabel = new javax.swing.JLabel();
        m_leftScrollPane = new javax.swing.JScrollPane(m_activitiesList);
        m_rightScrollPane = new javax.swing.JScrollPane(m_terminationList);
        m_ANDselector = new javax.swing.JRadioButton();
        m_ORselector = new javax.swing.JRadioButton();
        m_ALLselector = new javax.swing.JRadioButton();
        m_endBehaviorStopSelector = new javax.swing.JRadioButton();
        m_endBehaviorContinueSelector = new javax.swing.JRadioButton();
        m_endBehaviorContinueDelaySelector = new javax.swing.JRadioButton();
        endbehaviorLabel = new javax.swing.JLabel();
        Spacer = new javax.swing.JLabel();
        cmdPanel = new javax.swing.JPanel();
        m_okButton = new javax.swing.JButton();
        m_cancelButton = new javax.swing.JButton();
        
        getContentPane().setLayout(new java.awt.GridBagLayout());
        
        setResizable(false);
        // Closing the window hides and disposes the dialog without touching m_isOkPressed or
        // m_isModified.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });
        
        userSettingPanel.setLayout(new java.awt.GridBagLayout());
        
        userSettingPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(JFResourceBundle.getString("Flow_Completion")));
        m_addButton.setText(JFResourceBundle.getString("Add_to"));
        // The move buttons start disabled; setActivitySelectionEnable turns them on once there is
        // something to move.
        m_addButton.setEnabled(false);
        m_addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_addButtonActionPerformed(evt);
            }
        });
        
        // Panel grid: row 0 holds the heading, rows 1 to 3 the ALL, AND and OR radios, row 4 the
        // list captions, rows 5 to 9 the two lists in columns 0 and 2 with the move buttons
        // between them in column 1, row 10 a spacer, row 11 the end-behaviour caption and rows 12
        // to 14 its radios.
        java.awt.GridBagConstraints gridBagConstraints26 = new java.awt.GridBagConstraints();
        gridBagConstraints26.gridx = 1;
        gridBagConstraints26.gridy = 5;
        gridBagConstraints26.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints26.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints26.insets = new java.awt.Insets(5, 10, 5, 10);
        userSettingPanel.add(m_addButton, gridBagConstraints26);
        
        m_removeButton.setText(JFResourceBundle.getString("Remove_from"));
        m_removeButton.setEnabled(false);
        m_removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_removeButtonActionPerformed(evt);
            }
        });
        
        java.awt.GridBagConstraints gridBagConstraints27 = new java.awt.GridBagConstraints();
        gridBagConstraints27.gridx = 1;
        gridBagConstraints27.gridy = 6;
        gridBagConstraints27.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints27.insets = new java.awt.Insets(5, 10, 5, 10);
        userSettingPanel.add(m_removeButton, gridBagConstraints27);
        
        m_addallButton.setText(JFResourceBundle.getString("Add_all_to"));
        m_addallButton.setEnabled(false);
        m_addallButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_addallButtonActionPerformed(evt);
            }
        });
        
        java.awt.GridBagConstraints gridBagConstraints28 = new java.awt.GridBagConstraints();
        gridBagConstraints28.gridx = 1;
        gridBagConstraints28.gridy = 7;
        gridBagConstraints28.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints28.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints28.insets = new java.awt.Insets(5, 10, 5, 10);
        userSettingPanel.add(m_addallButton, gridBagConstraints28);
        
        m_removeallButton.setText(JFResourceBundle.getString("Remove_all_from"));
        m_removeallButton.setEnabled(false);
        m_removeallButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_removeallButtonActionPerformed(evt);
            }
        });
        
        java.awt.GridBagConstraints gridBagConstraints29 = new java.awt.GridBagConstraints();
        gridBagConstraints29.gridx = 1;
        gridBagConstraints29.gridy = 8;
        gridBagConstraints29.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints29.insets = new java.awt.Insets(5, 10, 5, 10);
        userSettingPanel.add(m_removeallButton, gridBagConstraints29);
        
        activitiesLabel.setText(JFResourceBundle.getString("Available_"));
        java.awt.GridBagConstraints gridBagConstraints30 = new java.awt.GridBagConstraints();
        gridBagConstraints30.gridx = 0;
        gridBagConstraints30.gridy = 4;
        gridBagConstraints30.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints30.insets = new java.awt.Insets(10, 10, 5, 5);
        userSettingPanel.add(activitiesLabel, gridBagConstraints30);
        
        terminationLabel.setText(JFResourceBundle.getString("Selected_"));
        java.awt.GridBagConstraints gridBagConstraints31 = new java.awt.GridBagConstraints();
        gridBagConstraints31.gridx = 2;
        gridBagConstraints31.gridy = 4;
        gridBagConstraints31.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints31.ipadx = 3;
        gridBagConstraints31.insets = new java.awt.Insets(10, 5, 5, 10);
        userSettingPanel.add(terminationLabel, gridBagConstraints31);
        
        combTypeLabel.setText(JFResourceBundle.getString("Determine_the_state_of_the_flow_when..."));
        java.awt.GridBagConstraints gridBagConstraints32 = new java.awt.GridBagConstraints();
        gridBagConstraints32.gridx = 0;
        gridBagConstraints32.gridy = 0;
        gridBagConstraints32.gridwidth = 3;
        gridBagConstraints32.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints32.insets = new java.awt.Insets(10, 10, 5, 5);
        userSettingPanel.add(combTypeLabel, gridBagConstraints32);
        
        m_leftScrollPane.setToolTipText(JFResourceBundle.getString("JFFlowTerminationDialog$TIP_availibleFLD"));
        m_leftScrollPane.setViewportBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        // Both lists get a fixed 100 by 200 size; with setResizable(false) the packed dialog keeps
        // that layout.
        m_leftScrollPane.setMinimumSize(new java.awt.Dimension(100, 200));
        m_leftScrollPane.setPreferredSize(new java.awt.Dimension(100, 200));
        java.awt.GridBagConstraints gridBagConstraints33 = new java.awt.GridBagConstraints();
        gridBagConstraints33.gridx = 0;
        gridBagConstraints33.gridy = 5;
        gridBagConstraints33.gridheight = 5;
        gridBagConstraints33.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints33.insets = new java.awt.Insets(5, 10, 5, 5);
        userSettingPanel.add(m_leftScrollPane, gridBagConstraints33);
        
        m_rightScrollPane.setToolTipText(JFResourceBundle.getString("JFFlowTerminationDialog$TIP_selectedFLD"));
        m_rightScrollPane.setViewportBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        m_rightScrollPane.setMinimumSize(new java.awt.Dimension(100, 200));
        m_rightScrollPane.setPreferredSize(new java.awt.Dimension(100, 200));
        java.awt.GridBagConstraints gridBagConstraints34 = new java.awt.GridBagConstraints();
        gridBagConstraints34.gridx = 2;
        gridBagConstraints34.gridy = 5;
        gridBagConstraints34.gridheight = 5;
        gridBagConstraints34.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints34.insets = new java.awt.Insets(5, 5, 5, 10);
        userSettingPanel.add(m_rightScrollPane, gridBagConstraints34);
        
        buttonGroup.add(m_ANDselector);
        m_ANDselector.setText(JFResourceBundle.getString("All_selected_work_items_end"));
        m_ANDselector.setActionCommand("all");
        // The termination radios start disabled; openTerminationCondition enables them only for an
        // editable diagram.
        m_ANDselector.setEnabled(false);
        m_ANDselector.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_ANDselectorActionPerformed(evt);
            }
        });
        
        java.awt.GridBagConstraints gridBagConstraints36 = new java.awt.GridBagConstraints();
        gridBagConstraints36.gridx = 0;
        gridBagConstraints36.gridy = 2;
        gridBagConstraints36.gridwidth = 3;
        gridBagConstraints36.ipadx = 5;
        gridBagConstraints36.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints36.insets = new java.awt.Insets(5, 10, 5, 5);
        userSettingPanel.add(m_ANDselector, gridBagConstraints36);
        
        buttonGroup.add(m_ORselector);
        m_ORselector.setText(JFResourceBundle.getString("Any_selected_work_items_end"));
        m_ORselector.setEnabled(false);
        m_ORselector.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_ORselectorActionPerformed(evt);
            }
        });
        
        java.awt.GridBagConstraints gridBagConstraints37 = new java.awt.GridBagConstraints();
        gridBagConstraints37.gridx = 0;
        gridBagConstraints37.gridy = 3;
        gridBagConstraints37.gridwidth = 3;
        gridBagConstraints37.ipadx = 1;
        gridBagConstraints37.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints37.insets = new java.awt.Insets(5, 10, 5, 5);
        userSettingPanel.add(m_ORselector, gridBagConstraints37);
        
        buttonGroup.add(m_ALLselector);
        m_ALLselector.setText(JFResourceBundle.getString("All_work_completes_successfully_or_any_work_item_fails"));
        m_ALLselector.setEnabled(false);
        m_ALLselector.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_ALLselectorActionPerformed(evt);
            }
        });
        
        java.awt.GridBagConstraints gridBagConstraints38 = new java.awt.GridBagConstraints();
        gridBagConstraints38.gridx = 0;
        gridBagConstraints38.gridy = 1;
        gridBagConstraints38.gridwidth = 3;
        gridBagConstraints38.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints38.insets = new java.awt.Insets(5, 10, 5, 5);
        userSettingPanel.add(m_ALLselector, gridBagConstraints38);
        
        m_endBehaviorBtnGroup.add(m_endBehaviorStopSelector);
        m_endBehaviorStopSelector.setText(JFResourceBundle.getString("Complete_any_work_in_progress_and_stop_running_the_flow"));
        m_endBehaviorStopSelector.setEnabled(false);
        // Stop is the only end-behaviour button with a listener, and its handler does nothing; all
        // three buttons are read only when OK saves.
        m_endBehaviorStopSelector.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_endBehaviorStopSelectorActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints39 = new java.awt.GridBagConstraints();
        gridBagConstraints39.gridx = 0;
        gridBagConstraints39.gridy = 12;
        gridBagConstraints39.gridwidth = 3;
        gridBagConstraints39.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints39.insets = new java.awt.Insets(5, 10, 5, 5);
        userSettingPanel.add(m_endBehaviorStopSelector, gridBagConstraints39);
        
        // Continue and continue-with-delay have no listeners; the OK handler checks them to choose
        // the saved end-behaviour string.
        m_endBehaviorBtnGroup.add(m_endBehaviorContinueSelector);
        m_endBehaviorContinueSelector.setText(JFResourceBundle.getString("Continue_running_the_flow"));
        m_endBehaviorContinueSelector.setEnabled(false);
        java.awt.GridBagConstraints gridBagConstraints41 = new java.awt.GridBagConstraints();
        gridBagConstraints41.gridx = 0;
        gridBagConstraints41.gridy = 13;
        gridBagConstraints41.gridwidth = 3;
        gridBagConstraints41.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints41.insets = new java.awt.Insets(5, 10, 5, 5);
        userSettingPanel.add(m_endBehaviorContinueSelector, gridBagConstraints41);
  
        m_endBehaviorBtnGroup.add(m_endBehaviorContinueDelaySelector);
        m_endBehaviorContinueDelaySelector.setText(JFResourceBundle.getString("Continue_running_the_flow_delay"));
        m_endBehaviorContinueDelaySelector.setEnabled(false);
        java.awt.GridBagConstraints gridBagConstraints42 = new java.awt.GridBagConstraints();
        gridBagConstraints42.gridx = 0;
        gridBagConstraints42.gridy = 14;
        gridBagConstraints42.gridwidth = 3;
        gridBagConstraints42.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints42.insets = new java.awt.Insets(5, 10, 5, 5);
        userSettingPanel.add(m_endBehaviorContinueDelaySelector, gridBagConstraints42);
        
        endbehaviorLabel.setText(JFResourceBundle.getString("After_the_state_of_the_flow_is_determined"));
        java.awt.GridBagConstraints gridBagConstraints35 = new java.awt.GridBagConstraints();
        gridBagConstraints35.gridx = 0;
        gridBagConstraints35.gridy = 11;
        gridBagConstraints35.gridwidth = 3;
        gridBagConstraints35.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints35.insets = new java.awt.Insets(5, 10, 5, 5);
        userSettingPanel.add(endbehaviorLabel, gridBagConstraints35);
    
        
        // Blank text only reserves space in row 10 between the lists and the end-behaviour
        // section.
        Spacer.setText("    ");
        java.awt.GridBagConstraints gridBagConstraints40 = new java.awt.GridBagConstraints();
        gridBagConstraints40.gridx = 1;
        gridBagConstraints40.gridy = 10;
        userSettingPanel.add(Spacer, gridBagConstraints40);
        
        
        
        java.awt.GridBagConstraints gridBagConstraints31_ = new java.awt.GridBagConstraints();
        gridBagConstraints31_.gridx = 0;
        gridBagConstraints31_.gridy = 1;
        gridBagConstraints31_.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints31_.insets = new java.awt.Insets(5, 5, 5, 5);
        // The settings panel sits in row 1 of the content pane and the OK/Cancel panel in row 2.
        getContentPane().add(userSettingPanel, gridBagConstraints31_);
        
        m_okButton.setText(JFResourceBundle.getString("OK"));
        m_okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_okButtonActionPerformed(evt);
            }
        });
        
        cmdPanel.add(m_okButton);
        
        m_cancelButton.setText(JFResourceBundle.getString("Cancel"));
        m_cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_cancelButtonActionPerformed(evt);
            }
        });
        
        cmdPanel.add(m_cancelButton);
        
        
        java.awt.GridBagConstraints gridBagConstraints222_ = new java.awt.GridBagConstraints();
        gridBagConstraints222_.gridx = 0;
        gridBagConstraints222_.gridy = 2;
        gridBagConstraints222_.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints222_.insets = new java.awt.Insets(5, 5, 5, 5);
        
        getContentPane().add(cmdPanel, gridBagConstraints222_);
        // Sizes the dialog to the preferred sizes of everything added above.
        pack();
    }//GEN-END:initComponents

  
    /**
     * Nothing to update on selection; the end-behaviour buttons are read only when OK saves.
     */
    private void m_endBehaviorStopSelectorActionPerformed(java.awt.event.ActionEvent evt) {
    	
    }

    private void m_ORselectorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_ORselectorActionPerformed
    	// Choosing OR, like AND below, turns on selection of termination items and sets the move
    	// buttons from the current lists.
    	setActivitySelectionEnable(true);
    }//GEN-LAST:event_m_ORselectorActionPerformed

    private void m_ANDselectorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_ANDselectorActionPerformed
    	setActivitySelectionEnable(true);
    }//GEN-LAST:event_m_ANDselectorActionPerformed

    private void m_ALLselectorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_ALLselectorActionPerformed
    	// The default rule uses no item list, so list editing is switched off; items left on the
    	// right stay there but OK passes no list while ALL is selected.
    	setActivitySelectionEnable(false);
    }//GEN-LAST:event_m_ALLselectorActionPerformed

    private void m_cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_cancelButtonActionPerformed
        // m_isModified keeps the false set by openTerminationCondition, so the caller sees no
        // change.
        m_isOkPressed = false;
        this.setVisible(false);
    }//GEN-LAST:event_m_cancelButtonActionPerformed

    private void m_okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_okButtonActionPerformed
        // Writes back only when editable and a diagram is loaded; otherwise OK just records the
        // press and hides the dialog.
        if (m_editable && m_curDiagram != null) {
            int combType = 0;
            Object[] lsShapes = null;
            // combType is 0 only for AND; OR and ALL both pass 1, and ALL is told apart by a null
            // shape list.
            if (m_ANDselector.isSelected())
                combType = 0;
            else
                combType = 1;
            if (m_ALLselector.isSelected())
                lsShapes = null;
            else
            lsShapes = m_rightModel.toArray();
            // An empty right list is turned into null, so null stands both for ALL and for an
            // empty selection.
            if (lsShapes != null && lsShapes.length <= 0) {
                lsShapes = null;
            }
			// an AND/OR condition needs at least one selected work item
            if (!m_ALLselector.isSelected() && lsShapes == null) {
                // The dialog stays open after the error so the user can add items or switch to
                // ALL; nothing has been written to the diagram yet.
                JFUtility.showAppErrorMsg(this, JFResourceBundle.getString("FlowTerminationDialog$ERR_emptySelection"));
                return;
            }
            // For example, AND with two chosen items calls setTerminationCondition(0, [a, b]) and
            // ALL calls setTerminationCondition(1, null); the returned flag says whether the
            // diagram changed.
            m_isModified = m_curDiagram.setTerminationCondition(combType, lsShapes);


            String endBehavior;
            // When neither continue button is selected, including when no end-behaviour button is
            // selected at all, FlowStop is saved.
            if (m_endBehaviorContinueSelector.isSelected()) {
            	endBehavior = "FlowContinue";
            }else if (m_endBehaviorContinueDelaySelector.isSelected()){
            	endBehavior = "FlowContinueDelay";
            }else {
            	endBehavior = "FlowStop";
            }
            // Both setters run before their results are combined, so the end behaviour is saved
            // even when the termination condition was unchanged; either one reporting a change
            // marks the dialog as modified.
            boolean send = m_curDiagram.setEndBehaviour(endBehavior);
 
            m_isModified = m_isModified || send; 
        }
        
        // Set for read-only and editable dialogs alike, so isOkPressed reports true even when
        // nothing was written.
        m_isOkPressed = true;
        this.setVisible(false);
    }//GEN-LAST:event_m_okButtonActionPerformed

    /**
     * Moves the selected right-hand shapes to the end of the left list, in their list order, then
     * recomputes the buttons; the moved items leave the right selection, so Remove turns off
     * unless other items stay selected.
     */
    private void m_removeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_removeButtonActionPerformed
        Object[] selectedShapes = m_terminationList.getSelectedValues();
        Object temp = null;
        if (selectedShapes == null) {
            return;
        }

        for (int i = 0; i < selectedShapes.length; i++) {
            temp = selectedShapes[i];
            m_leftModel.addElement(temp);
            m_rightModel.removeElement(temp);
        }
        setActivitySelectionEnable(true);
    }//GEN-LAST:event_m_removeButtonActionPerformed

    private void m_addButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_addButtonActionPerformed
        // Selected left-hand shapes are appended to the right list in their list order, then
        // button states are recomputed.
        Object[] selectedShapes = m_activitiesList.getSelectedValues();
        Object temp = null;

        if (selectedShapes == null) {
            return;
        }

        for (int i = 0; i < selectedShapes.length; i++) {
            temp = selectedShapes[i];
            m_leftModel.removeElement(temp);
            m_rightModel.addElement(temp);
        }
        setActivitySelectionEnable(true);
    }//GEN-LAST:event_m_addButtonActionPerformed

    private void m_addallButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_addallButtonActionPerformed
        // Snapshotted with toArray first so that removing elements inside the loop does not
        // disturb the iteration; each element is appended to the right list in its left-list
        // order.
        Object[] elements = ((DefaultListModel)m_activitiesList.getModel()).toArray();
        if (elements == null) {
            return;
        }
        int numElem = elements.length;
        for (int i = 0; i < numElem; i++) {
            m_leftModel.removeElement(elements[i]);
            m_rightModel.addElement(elements[i]);
        }
        setActivitySelectionEnable(true);
    }//GEN-LAST:event_m_addallButtonActionPerformed

    private void m_removeallButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_removeallButtonActionPerformed
        // Snapshot of the right list taken before the loop so that its removals do not shift the
        // elements still to be moved.
        Object[] elements = ((DefaultListModel)m_terminationList.getModel()).toArray();
        if (elements == null) {
            return;
        }
        int numElem = elements.length;
        for (int i = 0; i < numElem; i++) {
            m_leftModel.addElement(elements[i]);
            m_rightModel.removeElement(elements[i]);
        }
        setActivitySelectionEnable(true);
    }//GEN-LAST:event_m_removeallButtonActionPerformed

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        // Hides before disposing so that a blocked modal show() in openTerminationCondition
        // returns.
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Shows the dialog with empty lists and no diagram; OK then only hides it, because
        // m_curDiagram is null.
        new JFFlowTerminationDialog(new JFrame(), true).show();
    }
}
