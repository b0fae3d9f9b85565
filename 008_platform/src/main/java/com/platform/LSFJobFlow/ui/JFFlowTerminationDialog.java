/*
 * Modal Swing dialog for viewing and editing when a flow diagram counts as finished, and what the
 * flow does afterwards. openTerminationCondition fills two list models from the diagram's shapes
 * and its current termination shapes, and sets the radio buttons from the diagram's combination
 * type and end-behaviour string. It then blocks in show() until OK, Cancel or a window close hides
 * the dialog. Add and Remove move entries between the two lists, and the ALL, AND and OR buttons
 * turn those controls on or off. OK writes the combination type, the chosen shapes and the end
 * behaviour back to the diagram and records whether anything changed.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class JFFlowTerminationDialog extends JDialog
{

  /**
   * The left model holds candidate shapes that are not chosen and the right model holds the chosen
   * termination shapes; Add and Remove move an element from one to the other rather than copying
   * it, so a shape normally appears in only one list.
   */
  DefaultListModel m_leftModel = null;
  DefaultListModel m_rightModel = null;
  
  /**
   * Set by openTerminationCondition; the OK handler writes to this diagram only when it is
   * non-null and the dialog is editable.
   */
  FlowDiagram m_curDiagram = null;
  /**
   * False means read-only: openTerminationCondition disables every editing control, and
   * actionOnDefaultSelector and the OK handler do nothing.
   */
  boolean m_editable = false;
  /**
   * Reset on each open and returned by openTerminationCondition, so it reflects only changes
   * accepted in the latest session.
   */
  boolean m_isModified = false;
  /**
   * Set only by the OK and Cancel handlers; closing the window leaves it unchanged.
   */
  boolean m_isOkPressed = false;
  
  JList m_activitiesList = null;
  JList m_terminationList = null;
  
  public JFFlowTerminationDialog(Frame frame, boolean modal)
  {
    super(frame, modal);
    
    m_leftModel = new DefaultListModel();
    m_rightModel = new DefaultListModel();
    
    // The lists are built before initComponents because the scroll panes created there wrap these
    // two lists.
    m_activitiesList = new JList(m_leftModel);
    m_activitiesList.setToolTipText(JFResourceBundle.getString("JFFlowTerminationDialog$TIP_availibleFLD")); // NOI18N 
    m_terminationList = new JList(m_rightModel);
    m_terminationList.setToolTipText(JFResourceBundle.getString("JFFlowTerminationDialog$TIP_selectedFLD")); // NOI18N 

    // A left double-click acts like pressing Add; doClick goes through the button, so it follows
    // the same enabled state as the button.
    m_activitiesList.addMouseListener(new java.awt.event.MouseAdapter()
    {
        public void mouseClicked(java.awt.event.MouseEvent e)
        {
         if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() > 1)
         {
          // m_addButton is assigned later in initComponents, but a click can only arrive after the
          // constructor has finished, so it is set by then.
          m_addButton.doClick();
         }
        }
    });

    m_terminationList.addMouseListener(new java.awt.event.MouseAdapter()
    {
        public void mouseClicked(java.awt.event.MouseEvent e)
        {
         if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() > 1)
         {
             m_removeButton.doClick();
         }
        }
    });      
    
    initComponents();
    // Makes Enter trigger OK.
    getRootPane().setDefaultButton(m_okButton);
    
    setTitle(JFResourceBundle.getString("JFFlowTerminationDialog$TITLE")); // NOI18N 
  }    
  
  public boolean isOkPressed()
  {
    return m_isOkPressed;
  }
  
  /**
   * Returns false at once for a null diagram. Otherwise it returns m_isModified after show() comes
   * back, which is only meaningful when the dialog is modal, because only then does show() wait
   * for the user.
   */
  public boolean  openTerminationCondition(FlowDiagram flowDiagram, boolean bEditable)
  {
    if (flowDiagram == null) return false;
    
    m_editable = bEditable;
    m_curDiagram = flowDiagram;
	
    // In read-only mode every editing control is disabled and Cancel is hidden, leaving OK or the
    // window close as the only ways out.
    m_addButton.setEnabled(bEditable);
    m_removeButton.setEnabled(bEditable);
    
    m_ANDselector.setEnabled(bEditable);
    m_ORselector.setEnabled(bEditable);
	m_ALLselector.setEnabled(bEditable);
    m_activitiesList.setEnabled(bEditable);
    m_terminationList.setEnabled(bEditable);
    m_cancelButton.setVisible(bEditable);
	
	m_endBehaviorStopSelector.setEnabled(bEditable);
	m_endBehaviorContinueSelector.setEnabled(bEditable);
	m_endBehaviorContinueDelaySelector.setEnabled(bEditable);

    // Clears state left from an earlier opening of the same dialog before the lists are refilled.
    m_isModified = false;
    m_leftModel.clear();
    m_rightModel.clear();
 
    Iterator wiIt=null;
   
    Iterator checkIt=null;
    wiIt = flowDiagram.getShapes();
    Object wi=null;
    Object jfobj=null;
    while (wiIt!=null && wiIt.hasNext()) 
    {
      jfobj = wiIt.next();
     
      // Only job, job script, job array, job array script, manual job, nested flow and flow array
      // shapes become candidates; any other object returned by getShapes is skipped.
      if ( (jfobj instanceof JobShape) || (jfobj instanceof JobScriptShape) || (jfobj instanceof JobArrayShape) || (jfobj instanceof JobArrayScriptShape) || (jfobj instanceof ManualJobShape) || (jfobj instanceof FlowDiagram) || (jfobj instanceof FlowArrayShape) )
        m_leftModel.addElement (jfobj); 
    }

    // Each termination shape is appended to the right list and removed from the left;
    // removeElement matches by equals, so a termination shape that was not a candidate is still
    // shown on the right.
    wiIt = flowDiagram.getTerminationShapes();
    Object o = null;
    if (wiIt != null && wiIt.hasNext())
    {
      // A non-empty termination set means a specific selection, so ALL is cleared and AND or OR is
      // chosen from the combination type.
      m_ALLselector.setSelected(false);
      while (wiIt.hasNext()) 
      {
        o = wiIt.next();
        m_rightModel.addElement (o); 
        m_leftModel.removeElement (o); 
      }
    
      // 0 is the AND combination type
      if (flowDiagram.getTerminationCombType() == 0 )
      {
        m_ANDselector.setSelected(true);
        m_ANDselector.requestFocus();
      }
      else 
      {
        // Any non-zero combination type, for example 1 or 2, selects OR.
        m_ORselector.setSelected(true);
        m_ORselector.requestFocus();
      }
    }
    else
    {
      // A null or empty termination iterator means the default mode, in which no specific shapes
      // are chosen.
      m_ALLselector.setSelected(true);
      m_ALLselector.requestFocus();
    }
	
	String endbehaviour = flowDiagram.getEndBehaviour();
	// A null or "FlowStop" value selects Stop. An unrecognised string selects nothing in this
	// group, and OK would then write "FlowStop" because that is the OK handler's fallback.
	if (endbehaviour == null || endbehaviour.equals("FlowStop"))
	{
		m_endBehaviorStopSelector.setSelected(true);
	}
	else if (endbehaviour.equals("FlowContinue"))
	{
		m_endBehaviorContinueSelector.setSelected(true);
	}
	else if (endbehaviour.equals("FlowContinueDelay"))
	{
		m_endBehaviorContinueDelaySelector.setSelected(true);
	}
	
    // Runs after the radio buttons are set, so the list controls match the chosen mode; in
    // read-only mode it returns early and everything stays disabled.
    actionOnDefaultSelector();
  
    // For a modal dialog this call blocks until one of the handlers hides the dialog.
    show();
    
    return m_isModified;
    
  }

  /**
   * Turns the two move buttons and both lists on or off together; the radio buttons are left as
   * they are.
   */
  void setActivitySelectionEnable(boolean bSelect)
  {
     m_addButton.setEnabled (bSelect);
     m_removeButton.setEnabled (bSelect);
     m_activitiesList.setEnabled (bSelect);
     m_terminationList.setEnabled (bSelect);
  }

  /**
   * Syncs the list controls with the ALL button after the dialog has been filled; it is skipped in
   * read-only mode so the controls cannot be re-enabled there.
   */
  void actionOnDefaultSelector()
  {
     if (!m_editable) return;
     
     if (m_ALLselector.isSelected())
         setActivitySelectionEnable(false);
     else
         setActivitySelectionEnable(true);
  }
  
  /**
   * Builds the layout. Panel rows are: 0 prompt, 1 ALL, 2 AND, 3 OR, 4 list labels, 5 to 7 the
   * lists with Add and Remove in column 1, 8 spacer, 9 end-behaviour label, 10 to 12 the
   * end-behaviour buttons.
   */
  private void initComponents()
  {
    // Two separate groups keep the completion mode and the end behaviour mutually exclusive, each
    // independently of the other.
    buttonGroup = new ButtonGroup();
    m_endBehaviorBtnGroup = new ButtonGroup();
    userSettingPanel = new JPanel();
    m_addButton = new JButton();
    m_removeButton = new JButton();
    activitiesLabel = new JLabel();
    terminationLabel = new JLabel();
    combTypeLabel = new JLabel();
    m_leftScrollPane = new JScrollPane(m_activitiesList);
    m_rightScrollPane= new JScrollPane(m_terminationList); 
	
    m_ANDselector = new JRadioButton();
    m_ORselector = new JRadioButton();
	m_ALLselector = new JRadioButton();
	m_endBehaviorStopSelector = new JRadioButton();
	m_endBehaviorContinueSelector = new JRadioButton();
	m_endBehaviorContinueDelaySelector = new JRadioButton();
    
	endbehaviorLabel = new JLabel();
	Spacer = new JLabel();
	
	cmdPanel = new JPanel();
    m_okButton = new JButton();
    m_cancelButton = new JButton();

    getContentPane().setLayout(new GridBagLayout());
    setResizable(false);
    // Closing the window hides and disposes the dialog without writing to the diagram or changing
    // m_isOkPressed.
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        closeDialog(e);
      }
    });

    userSettingPanel.setLayout(new GridBagLayout());
    userSettingPanel.setBorder(BorderFactory.createTitledBorder(JFResourceBundle.getString("Flow_Completion"))); // NOI18N 
    m_addButton.setText(JFResourceBundle.getString("Add_to")); // NOI18N 
    // Starts disabled; openTerminationCondition enables it according to editability.
    m_addButton.setEnabled(false);
    m_addButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        m_addButtonActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
    gridBagConstraints7.gridx = 1;
    gridBagConstraints7.gridy = 5;
    gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints7.anchor = GridBagConstraints.WEST;
    gridBagConstraints7.insets = new Insets(5, 10, 5, 10);
    userSettingPanel.add(m_addButton, gridBagConstraints7);

    m_removeButton.setText(JFResourceBundle.getString("Remove_from")); // NOI18N 
    m_removeButton.setEnabled(false);
    m_removeButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        m_removeButtonActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
    gridBagConstraints8.gridx = 1;
    gridBagConstraints8.gridy = 6;
    gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints8.insets = new Insets(5, 10, 5, 10);
    userSettingPanel.add(m_removeButton, gridBagConstraints8);

    activitiesLabel.setText(JFResourceBundle.getString("Available_")); // NOI18N 
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 4;
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.insets = new Insets(10, 10, 5, 5);
    userSettingPanel.add(activitiesLabel, gridBagConstraints2);

    terminationLabel.setText(JFResourceBundle.getString("Selected_")); // NOI18N 
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 2;
    gridBagConstraints3.gridy = 4;
    gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints3.ipadx = 3;
    gridBagConstraints3.insets = new Insets(10, 5, 5, 10);
    userSettingPanel.add(terminationLabel, gridBagConstraints3);

    combTypeLabel.setText(JFResourceBundle.getString("Determine_the_state_of_the_flow_when...")); // NOI18N 
    GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
    gridBagConstraints9.gridx = 0;
    gridBagConstraints9.gridy = 0;
    gridBagConstraints9.gridwidth = 3;
    gridBagConstraints9.anchor = GridBagConstraints.WEST;
    gridBagConstraints9.insets = new Insets(10, 10, 5, 5);
    userSettingPanel.add(combTypeLabel, gridBagConstraints9);

    m_leftScrollPane.setToolTipText(JFResourceBundle.getString("JFFlowTerminationDialog$TIP_availibleFLD")); // NOI18N 
    m_leftScrollPane.setViewportBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
    m_leftScrollPane.setMinimumSize(new Dimension(100, 200));
    m_leftScrollPane.setPreferredSize(new Dimension(100, 200));
    GridBagConstraints leftScrollPanec = new GridBagConstraints();
    leftScrollPanec.gridx = 0;
    leftScrollPanec.gridy = 5;
    // Spanning rows 5 to 7 lets each list sit beside both the Add button in row 5 and the Remove
    // button in row 6.
    leftScrollPanec.gridheight = 3;
    leftScrollPanec.fill = GridBagConstraints.HORIZONTAL;
    leftScrollPanec.insets = new Insets(5, 10, 5, 5);
    userSettingPanel.add(m_leftScrollPane, leftScrollPanec);

    m_rightScrollPane.setToolTipText(JFResourceBundle.getString("JFFlowTerminationDialog$TIP_selectedFLD")); // NOI18N 
    m_rightScrollPane.setViewportBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
    m_rightScrollPane.setMinimumSize(new Dimension(100, 200));
    m_rightScrollPane.setPreferredSize(new Dimension(100, 200));
    GridBagConstraints rightScrollPanec = new GridBagConstraints();
    rightScrollPanec.gridx = 2;
    rightScrollPanec.gridy = 5;
    rightScrollPanec.gridheight = 3;
    rightScrollPanec.fill = GridBagConstraints.HORIZONTAL;
    rightScrollPanec.insets = new Insets(5, 5, 5, 10);
    userSettingPanel.add(m_rightScrollPane, rightScrollPanec);

    buttonGroup.add(m_ANDselector);
    m_ANDselector.setText(JFResourceBundle.getString("All_selected_work_items_end")); // NOI18N 
    m_ANDselector.setActionCommand("all"); // NOI18N 
    m_ANDselector.setEnabled(false);
    m_ANDselector.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        m_ANDselectorActionPerformed(evt);
      }
    });
    GridBagConstraints Andselectorc = new GridBagConstraints();
    Andselectorc.gridx = 0;
    Andselectorc.gridy = 2;
    Andselectorc.gridwidth = 3;
    Andselectorc.ipadx = 5;
    Andselectorc.anchor = GridBagConstraints.WEST;
    Andselectorc.insets = new Insets(5, 10, 5, 5);
    userSettingPanel.add(m_ANDselector, Andselectorc);

    buttonGroup.add(m_ORselector);
    m_ORselector.setText(JFResourceBundle.getString("Any_selected_work_items_end")); // NOI18N 
    m_ORselector.setEnabled(false);
    m_ORselector.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        m_ORselectorActionPerformed(evt);
      }
    });

    GridBagConstraints ORSelectorc = new GridBagConstraints();
    ORSelectorc.gridx = 0;
    ORSelectorc.gridy = 3;
    ORSelectorc.gridwidth = 3;
    ORSelectorc.ipadx =1;
    ORSelectorc.anchor = GridBagConstraints.WEST;
    ORSelectorc.insets = new Insets(5, 10, 5, 5);
    userSettingPanel.add(m_ORselector, ORSelectorc);

    buttonGroup.add(m_ALLselector);
    m_ALLselector.setText(JFResourceBundle.getString("All_work_completes_successfully_or_any_work_item_fails")); // NOI18N 
    m_ALLselector.setEnabled(false);
    m_ALLselector.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        m_ALLselectorActionPerformed(evt);
      }
    });

    GridBagConstraints ALLselectorc1 = new GridBagConstraints();
    ALLselectorc1.gridx = 0;
    ALLselectorc1.gridy = 1;
    ALLselectorc1.gridwidth = 3;
    ALLselectorc1.anchor = GridBagConstraints.WEST;
    ALLselectorc1.insets = new Insets(5, 10, 5, 5);
    userSettingPanel.add(m_ALLselector, ALLselectorc1);
	
	
    m_endBehaviorBtnGroup.add(m_endBehaviorStopSelector);
    m_endBehaviorStopSelector.setText(JFResourceBundle.getString("Complete_any_work_in_progress_and_stop_running_the_flow")); // NOI18N 
    m_endBehaviorStopSelector.setEnabled(false);
    // Only Stop has a listener, and its handler is empty; none of the end-behaviour buttons change
    // any other control.
    m_endBehaviorStopSelector.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        m_endBehaviorStopSelectorActionPerformed(evt);
      }
    });
    GridBagConstraints endBehaviorStopSelectorc1 = new GridBagConstraints();
    endBehaviorStopSelectorc1.gridx = 0;
    endBehaviorStopSelectorc1.gridy = 10;
    endBehaviorStopSelectorc1.gridwidth = 3;
    endBehaviorStopSelectorc1.anchor = GridBagConstraints.WEST;
    endBehaviorStopSelectorc1.insets = new Insets(5, 10, 5, 5);
    userSettingPanel.add(m_endBehaviorStopSelector, endBehaviorStopSelectorc1);
	
	
    m_endBehaviorBtnGroup.add(m_endBehaviorContinueSelector);
    m_endBehaviorContinueSelector.setText(JFResourceBundle.getString("Continue_running_the_flow")); // NOI18N 
    m_endBehaviorContinueSelector.setEnabled(false);
    GridBagConstraints endBehaviorContinueSelectorc1 = new GridBagConstraints();
    endBehaviorContinueSelectorc1.gridx = 0;
    endBehaviorContinueSelectorc1.gridy = 11;
    endBehaviorContinueSelectorc1.gridwidth = 3;
    endBehaviorContinueSelectorc1.anchor = GridBagConstraints.WEST;
    endBehaviorContinueSelectorc1.insets = new Insets(5, 10, 5, 5);
    userSettingPanel.add(m_endBehaviorContinueSelector, endBehaviorContinueSelectorc1);
	
	
    m_endBehaviorBtnGroup.add(m_endBehaviorContinueDelaySelector);
    m_endBehaviorContinueDelaySelector.setText(JFResourceBundle.getString("Continue_running_the_flow_delay")); // NOI18N 
    m_endBehaviorContinueDelaySelector.setEnabled(false);
    GridBagConstraints endBehaviorContinueDelaySelectorc1 = new GridBagConstraints();
    endBehaviorContinueDelaySelectorc1.gridx = 0;
    endBehaviorContinueDelaySelectorc1.gridy = 12;
    endBehaviorContinueDelaySelectorc1.gridwidth = 3;
    endBehaviorContinueDelaySelectorc1.anchor = GridBagConstraints.WEST;
    endBehaviorContinueDelaySelectorc1.insets = new Insets(5, 10, 5, 5);
    userSettingPanel.add(m_endBehaviorContinueDelaySelector, endBehaviorContinueDelaySelectorc1);
	
	
    endbehaviorLabel.setText(JFResourceBundle.getString("After_the_state_of_the_flow_is_determined")); // NOI18N 
    GridBagConstraints endbehaviorLabelc1 = new GridBagConstraints();
    endbehaviorLabelc1.gridx = 0;
    endbehaviorLabelc1.gridy = 9;
    endbehaviorLabelc1.gridwidth = 3;
    endbehaviorLabelc1.anchor = GridBagConstraints.WEST;
    endbehaviorLabelc1.insets = new Insets(5, 10, 5, 5);
    userSettingPanel.add(endbehaviorLabel, endbehaviorLabelc1);
	
    //空格
    Spacer.setText("    ");
    // Row 8 in the middle column separates the list block from the end-behaviour section.
    GridBagConstraints Spacerc1 = new GridBagConstraints();
    Spacerc1.gridx = 1;
    Spacerc1.gridy = 8;
    userSettingPanel.add(Spacer, Spacerc1);
	
	
	
    // The settings panel goes in content row 1 and the OK/Cancel panel in row 2; row 0 holds
    // nothing.
    GridBagConstraints uispc = new GridBagConstraints();
    uispc.gridx = 0;
    uispc.gridy = 1;
    uispc.fill = GridBagConstraints.HORIZONTAL;
    uispc.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(userSettingPanel, uispc);

    m_okButton.setText(JFResourceBundle.getString("OK")); // NOI18N 
    m_okButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        m_okButtonActionPerformed(evt);
      }
    });

    cmdPanel.add(m_okButton);

    m_cancelButton.setText(JFResourceBundle.getString("Cancel")); // NOI18N 
    m_cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        m_cancelButtonActionPerformed(evt);
      }
    });

    cmdPanel.add(m_cancelButton);

    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 0;
    gridBagConstraints4.gridy = 2;
    gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(cmdPanel, gridBagConstraints4);

    // Sizes the dialog to its preferred layout; resizing was turned off above, so this size is
    // final.
    pack();

  }
  /**
   * Choosing Stop needs no control changes, because the end behaviour is read only when OK is
   * pressed.
   */
  private void m_endBehaviorStopSelectorActionPerformed(ActionEvent evt)
  {
  }
  /**
   * AND and OR both need a specific shape selection, so both enable the list controls.
   */
  private void m_ORselectorActionPerformed(ActionEvent evt)
  {
     setActivitySelectionEnable(true);
  }    
  
  private void m_ANDselectorActionPerformed(ActionEvent evt)
  {
     setActivitySelectionEnable(true);
  }
  
  /**
   * ALL disables the lists but keeps the right list's contents; the OK handler ignores them while
   * ALL is selected.
   */
  private void m_ALLselectorActionPerformed(ActionEvent evt)
  {
     setActivitySelectionEnable(false);
  }

    
  /**
   * Hides the dialog without writing anything, so openTerminationCondition returns the false value
   * set when it opened.
   */
  private void m_cancelButtonActionPerformed(ActionEvent evt)
  {
    
    m_isOkPressed = false;
    setVisible(false);
    
  }
  
  /**
   * Does nothing to the diagram when read-only or when no diagram was opened, but it still marks
   * OK as pressed and hides the dialog.
   */
  private void m_okButtonActionPerformed(ActionEvent evt)
  {
    if (m_editable && m_curDiagram != null)
    {
       int index = 0;
       Object o = null;
       int combinationType;
       Object [] shapes = null;
       
       // 0 = AND combination, 1 = OR combination
       if (m_ANDselector.isSelected())
            combinationType =  0;
       else
            combinationType =  1;
       
       if (m_ALLselector.isSelected())
       {
          shapes = null;
       }
       else
       {
           shapes = m_rightModel.toArray();
       }
       
       // An empty array is turned into null so that one null check below covers both cases.
       if ( (shapes != null && shapes.length <= 0) )
           shapes = null;
        
       // AND or OR with an empty right list shows an error and returns with the dialog still open
       // and the diagram unchanged.
       if (!m_ALLselector.isSelected() && shapes==null) 
       {
           JFUtility.showAppErrorMsg(this, JFResourceBundle.getString("FlowTerminationDialog$ERR_emptySelection") ); // NOI18N 
           return;
       }

       // The returned flag is taken as whether the termination condition changed; it is combined
       // with the end-behaviour result below.
       m_isModified = m_curDiagram.setTerminationCondition (combinationType, shapes);
	   
       String endBehaviour;
       // Stop is the fallback, so "FlowStop" is written whenever neither Continue button is
       // selected.
       if (m_endBehaviorContinueSelector.isSelected())
       {
           endBehaviour = "FlowContinue";
       }
       else if (m_endBehaviorContinueDelaySelector.isSelected())
       {
           endBehaviour = "FlowContinueDelay"; 
       }
       else
       {
           endBehaviour = "FlowStop";
       }
	   boolean isEndBehaviourModified = m_curDiagram.setEndBehaviour(endBehaviour);
	   
       // A change to either setting counts as a modification; for example, an unchanged condition
       // together with a new end behaviour returns true.
       m_isModified = m_isModified || isEndBehaviourModified;
    }

    // Set even in read-only mode, where nothing was written.
    m_isOkPressed = true;
    
    setVisible(false);
        
  }
  
  private void m_removeButtonActionPerformed(ActionEvent evt)
  {
    // Each selected entry is appended to the end of the left list and then removed from the right
    // list.
    Object [] arr = m_terminationList.getSelectedValues();
    if ( arr == null )
        return;
    
    for (int i = 0; i < arr.length; i++) 
    {
      m_leftModel.addElement(arr[i]);
      m_rightModel.removeElement(arr[i]);
    
    }
  }
  
  private void m_addButtonActionPerformed(ActionEvent evt)
  {
    // Mirrors Remove: each selected candidate is taken out of the left list and appended to the
    // right list, so the right list keeps the order in which shapes were added.
    Object [] arr = m_activitiesList.getSelectedValues();
    if ( arr == null )
        return;
    
    for (int i = 0; i < arr.length; i++) 
    {
      m_leftModel.removeElement(arr[i]);
      m_rightModel.addElement(arr[i]);
    }
    
  }
  
  
  /**
   * Window-close path only; OK and Cancel just hide the dialog, which leaves it able to be
   * reopened with openTerminationCondition.
   */
  final void closeDialog(WindowEvent evt)
  {
    setVisible(false);
    dispose();
  }
  
  // Variables declaration - do not modify
  JButton m_addButton;
  private JButton m_cancelButton;
  private JButton m_okButton;
  JButton m_removeButton;
  private JLabel activitiesLabel;
  private JLabel terminationLabel;
  private JLabel combTypeLabel;
  private JLabel endbehaviorLabel;
  private JLabel Spacer;
  private JPanel cmdPanel;
  private JPanel userSettingPanel;
  private JScrollPane m_leftScrollPane;
  private JScrollPane m_rightScrollPane;
  private JRadioButton m_ANDselector;
  private JRadioButton m_ORselector;
  private JRadioButton m_ALLselector;
  private JRadioButton m_endBehaviorStopSelector;
  private JRadioButton m_endBehaviorContinueSelector;
  private JRadioButton m_endBehaviorContinueDelaySelector;
  
  private ButtonGroup buttonGroup;
  private ButtonGroup m_endBehaviorBtnGroup;

  /**
   * Shows the dialog without a diagram, so the editing controls stay disabled and OK only hides
   * it, because m_curDiagram is null.
   */
  public static void main(String args[])
  {
    new JFFlowTerminationDialog(new JFrame(), true).show();
  }
}
