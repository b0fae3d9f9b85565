/*
 * Provides a Swing panel that shows and edits one flow-level trigger condition, held as a
 * JFFlowEvent or a JFFlowExceptionEvent. setEvent fills the widgets from an event by mapping each
 * event-type code to a position in the event-type combo, and getEvent reverses that mapping,
 * checks the typed numbers and builds a new event. resetComparisonField shows only the operator,
 * value or minutes inputs the chosen type needs, and it runs again on every change of the type
 * combo. setFlowSelectionList switches the panel into main-flow-trigger mode, where the user and
 * flow names come from per-user combo models instead of from the loaded event. reset reads
 * m_mainFlowTriggerEvent and m_editable, so setEditable, and setFlowSelectionList when given a
 * non-empty list, finish by calling reset.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFEvent;
import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFFlowEvent;
import com.platform.LSFJobFlow.api.JFFlowExceptionEvent;
import com.platform.LSFJobFlow.api.JFLoginManager;

import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

public class JFFlowEventBean extends JPanel implements JFEventBeanINF {
  /**
   * Event last loaded by setEvent or built by getEvent. Outside main-flow-trigger mode getEvent
   * takes its flow from here, so getEvent returns null until an event has been loaded.
   */
  private JFEvent m_event = null;
  /**
   * Read by reset and by the user-name listener to decide whether the name combos can be changed.
   */
  private boolean m_editable = false;
  /**
   * Set to true only by setFlowSelectionList, and only the constructor sets it to false, so once
   * the panel enters main-flow-trigger mode it stays there.
   */
  private boolean m_mainFlowTriggerEvent = false;
  /**
   * Operator symbols in the same order as the localized entries of m_opFLD. getEvent reads a
   * symbol by the combo index and setEvent finds the index with getIndexOf; for example, index 3
   * ("Less_than") gives "<".
   */
  private DefaultComboBoxModel operatorsTranslate = new DefaultComboBoxModel(new String[]{">", ">=", "==", "<", "<=", "!="});
  /**
   * Same role as operatorsTranslate, but for m_op2FLD, which offers only the first three
   * operators.
   */
  private DefaultComboBoxModel operators2Translate = new DefaultComboBoxModel(new String[]{">", ">=", "=="});
  /**
   * Distinct user names collected by setFlowSelectionList. In read-only main mode setEvent
   * replaces its contents with the loaded event's user.
   */
  private DefaultComboBoxModel m_userModel = new DefaultComboBoxModel();
  /**
   * Model currently installed on m_flowNameFLD. The user-name listener and setEvent replace this
   * reference, so it may point at one of the per-user models in m_flowNameModelTable.
   */
  private DefaultComboBoxModel m_flowNameModel = new DefaultComboBoxModel();
  /**
   * Maps each user name to a DefaultComboBoxModel of that user's flow names. It stays null until
   * setFlowSelectionList runs.
   */
  private Hashtable m_flowNameModelTable = null;
  /**
   * Login user name, used when a flow name has no user part or when the user field is left blank.
   */
  private String m_currentUserName;

  // Variables declaration - do not modify
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JComboBox m_flowEventTypeFLD;
  private javax.swing.JComboBox m_opFLD;
  private javax.swing.JTextField m_expFLD;
  private javax.swing.JComboBox m_op2FLD;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JScrollPane jScrollPane1;
  private com.platform.LSFJobFlow.ui.JFDescriptionPane m_descrFLD;
  private javax.swing.JLabel m_userNameLabel;
  private javax.swing.JComboBox m_userNameFLD;
  private javax.swing.JComboBox m_flowNameFLD;
  private javax.swing.JLabel m_minutesLabel;
  private javax.swing.JTextField m_minutesFLD;
  // End of variables declaration//GEN-END:variables

  /**
   * Creates new form JFFlowEventBean
   */
  public JFFlowEventBean() {
    initComponents();

    // Must follow initComponents, because it copies label texts and tooltips that initComponents
    // sets.
    setInputAccessibleInfo();

    // Replaces the empty models created in initComponents with the fields that updateFlowModels
    // and setEvent fill, so those changes appear in the combos.
    m_userNameFLD.setModel(m_userModel);
    m_flowNameFLD.setModel(m_flowNameModel);
    
    m_mainFlowTriggerEvent = false;
    m_event = null;
    // Only the flag is set here. Enabled and opaque states of the comparison fields keep their
    // initComponents defaults until setEditable is called.
    m_editable = true;
    m_currentUserName = JFLoginManager.getUserName();
    reset(); // set all components to appropriate status
  } // end of JFFlowEventBean


  /**
   * Reset all fields
   */
  public void reset() {
    m_event = null;

    // Selecting index 0 in an empty combo model throws IllegalArgumentException, so the user combo
    // is touched only when setFlowSelectionList has supplied at least one user.
    if (m_userModel != null && m_userModel.getSize() > 0)
      m_userNameFLD.setSelectedIndex(0);
    // These three combos always have entries from initComponents, so index 0 is always valid.
    m_flowEventTypeFLD.setSelectedIndex(0);
    m_opFLD.setSelectedIndex(0);
    m_op2FLD.setSelectedIndex(0);
    
    m_expFLD.setText("");
    m_minutesFLD.setText("");
    m_descrFLD.setText("");

    // In main mode the flow and user combos are editable inputs whenever the panel is editable.
    // Otherwise the flow combo only displays the loaded event's flow, and the user row is hidden.
    if (this.m_mainFlowTriggerEvent) {
      m_flowNameFLD.setEnabled(m_editable);
      m_flowNameFLD.setEditable(m_editable);
      m_flowNameFLD.setOpaque(m_editable);
      
      m_userNameFLD.setVisible(true);
      m_userNameLabel.setVisible(true);
      m_userNameFLD.setEnabled(m_editable);
      m_userNameFLD.setEditable(m_editable);
    } else {
      m_flowNameFLD.setEnabled(false);
      m_flowNameFLD.setEditable(false);
      m_flowNameFLD.setOpaque(false);
      
      m_userNameFLD.setVisible(false);
      m_userNameLabel.setVisible(false);
      m_userNameFLD.setEnabled(false);
      m_userNameFLD.setEditable(false);
    }

    // The type combo is now at index 0, so this hides every operator, value and minutes input.
    resetComparisonField();
  } // end of reset


  /**
   * Set an event to be viewed
   */
  public void setEvent(JFEvent event) throws Exception {
    // Clears old values first, so a null event leaves a blank form and an event of a wrong type
    // leaves the form cleared when the exception is thrown.
    reset();
    if (event == null)
      return;

    if (!(event instanceof JFFlowEvent) && !(event instanceof JFFlowExceptionEvent))
      throw new Exception(JFResourceBundle.getString("FlowEventBean$ERR_parameterErr"));

    this.m_event = event;

    // The description is stored as a plain attribute of the event, the same one getEvent writes.
    String temp = this.m_event.getAttribute("Description");
    if (temp != null)
      this.m_descrFLD.setText(temp);

    String fullName = null;
    if (this.m_event instanceof JFFlowEvent) {
      fullName = ((JFFlowEvent) this.m_event).getEventFlow().getName();
    } else {
      fullName = ((JFFlowExceptionEvent) this.m_event).getEventFlow().getName();
    }

    if (fullName != null) {
      String flowName = null;
      String userName = null;

      // Outside main mode the flow combo holds just the full name as its only entry, so it shows
      // the name without letting the user pick another.
      if (!this.m_mainFlowTriggerEvent) {
        m_flowNameModel.removeAllElements();
        m_flowNameModel.addElement(fullName);
        m_flowNameFLD.setSelectedIndex(0);
      } else {
        // Splits "user:flow". For "u1:build:daily" countTokens is 3, nextToken gives "u1", and
        // nextToken("") returns the rest, ":build:daily", whose leading colon substring(1)
        // removes, leaving "build:daily". A name with no colon, such as "build", gets the current
        // login user.
        StringTokenizer st = new StringTokenizer(fullName, ":");

        if (st.countTokens() < 2) { // name without user part
          userName = this.m_currentUserName;
          flowName = fullName;
        } else {
          userName = st.nextToken();
          flowName = st.nextToken("").substring(1);
        }

        // When editable, the names go into the combo editors as typed text; the user listener
        // ignores the null selection, so the flow list is not swapped here. When read-only, each
        // combo holds exactly one entry.
        if (m_editable == true) {
          m_flowNameFLD.setSelectedItem(null);
          m_userNameFLD.setSelectedItem(null);
          m_userNameFLD.getEditor().setItem(userName);
          m_flowNameFLD.getEditor().setItem(flowName);
        } else {
          m_userModel.removeAllElements();
          m_userModel.addElement(userName);
          // A fresh model is installed instead of clearing the current one, because
          // m_flowNameModel may be a per-user list from m_flowNameModelTable, and clearing it
          // would erase that user's flows.
          m_flowNameModel = new DefaultComboBoxModel();
          m_flowNameFLD.setModel(m_flowNameModel);
          m_flowNameModel.addElement(flowName);
          m_userNameFLD.setSelectedIndex(0);
          m_flowNameFLD.setSelectedIndex(0);
        }
      }
    }

    if (this.m_event instanceof JFFlowEvent) {
      JFFlowEvent jfEvent = (JFFlowEvent) this.m_event;
      this.m_event = jfEvent;

      // Maps JFFlowEvent codes 0, 1, 2, 10, 12, 11 and 13 to combo indices 0 through 6. Codes 12
      // and 11 are not in numeric order: 12 goes to index 4 and 11 goes to index 5, matching the
      // label order in initComponents.
      switch (jfEvent.getEventType()) {
      case 0: // success
        m_flowEventTypeFLD.setSelectedIndex(0);
        break;
      case 1: // finished
        m_flowEventTypeFLD.setSelectedIndex(1);
        break;
      case 2: // exit code
        m_flowEventTypeFLD.setSelectedIndex(2);
        // Exit-code events use the full six-operator list; for example, "<=" gives index 4. If the
        // operator is not in the list, getIndexOf returns -1 and the combo is left with no
        // selection.
        m_opFLD.setSelectedIndex(operatorsTranslate.getIndexOf(jfEvent.getComparisonOp()));
        m_expFLD.setText(String.valueOf(jfEvent.getComparisonValue()));
        break;
      case 10: // successful jobs
        m_flowEventTypeFLD.setSelectedIndex(3);
        // Job-count events use the three-operator list, the same one getEvent reads for indices 3
        // to 6.
        m_op2FLD.setSelectedIndex(operators2Translate.getIndexOf(jfEvent.getComparisonOp()));
        m_expFLD.setText(String.valueOf(jfEvent.getComparisonValue()));
        break;
      case 12: // jobs finished with any exit code
        m_flowEventTypeFLD.setSelectedIndex(4);
        m_op2FLD.setSelectedIndex(operators2Translate.getIndexOf(jfEvent.getComparisonOp()));
        m_expFLD.setText(String.valueOf(jfEvent.getComparisonValue()));
        break;
      case 11: // unsuccessful jobs
        m_flowEventTypeFLD.setSelectedIndex(5);
        m_op2FLD.setSelectedIndex(operators2Translate.getIndexOf(jfEvent.getComparisonOp()));
        m_expFLD.setText(String.valueOf(jfEvent.getComparisonValue()));
        break;
      case 13: // started jobs
        m_flowEventTypeFLD.setSelectedIndex(6);
        m_op2FLD.setSelectedIndex(operators2Translate.getIndexOf(jfEvent.getComparisonOp()));
        m_expFLD.setText(String.valueOf(jfEvent.getComparisonValue()));
        break;
      // Fields filled before this point, and m_event, keep their values when the exception is
      // thrown.
      default:
        throw new Exception(JFResourceBundle.getString("FlowEventBean$ERR_invalidEventType"));
      } // end of switch
    } else { // JFFlowExceptionEvent
      JFFlowExceptionEvent jfEvent = (JFFlowExceptionEvent) this.m_event;
      this.m_event = jfEvent;
      // Selects the flow name already placed as the only entry above.
      if (!this.m_mainFlowTriggerEvent)
        m_flowNameFLD.setSelectedItem(jfEvent.getEventFlow().getName());

      // Exception-event codes 3, 4 and 0 map to indices 7, 8 and 9. Here code 0 means a missed
      // scheduled time, which is unrelated to JFFlowEvent code 0.
      switch (jfEvent.getEventType()) {
      case 3: // runs more than
        m_flowEventTypeFLD.setSelectedIndex(7);
        m_minutesFLD.setText(String.valueOf(jfEvent.getValue()));
        break;
      case 4: // runs less than
        m_flowEventTypeFLD.setSelectedIndex(8);
        m_minutesFLD.setText(String.valueOf(jfEvent.getValue()));
        break;
      case 0: // misses scheduled time
        m_flowEventTypeFLD.setSelectedIndex(9);
        break;
      default:
        throw new Exception(JFResourceBundle.getString("FlowEventBean$ERR_invalidEventType"));
      } // end of switch
    }

    // Makes the visible inputs match the type index just selected.
    resetComparisonField();
    
    // In main mode the loaded event is not kept, because getEvent rebuilds the flow from the name
    // fields.
    if (this.m_mainFlowTriggerEvent) {
      this.m_event = null;
    }
  } // end of setEvent


  /**
   * Get current event created by this bean
   */
  public JFEvent getEvent() throws Exception {
    JFFlow activeFlow = null;

    // Main mode builds the flow name as "user:flow" from the editor texts. A blank user falls back
    // to the login user, so a flow typed as "build" becomes the login user's name plus ":build". A
    // blank flow name is rejected.
    if (m_mainFlowTriggerEvent) {
      String flowName = null;
      String userName = null;

      flowName = (String) this.m_flowNameFLD.getEditor().getItem();
      if (flowName == null || flowName.trim().length() == 0) {
        throw new Exception(JFResourceBundle.getString("FlowEventBean$ERR_emptyFlowName"));
      }
      userName = (String) this.m_userNameFLD.getEditor().getItem();
      if (userName == null || userName.trim().length() == 0) {
        userName = this.m_currentUserName;
      }
      activeFlow = new JFFlow(new StringBuffer().append(userName).append(":").append(flowName).toString());
    } else if (this.m_event instanceof JFFlowEvent) {
      activeFlow = ((JFFlowEvent) this.m_event).getEventFlow();
    } else if (this.m_event instanceof JFFlowExceptionEvent) {
      activeFlow = ((JFFlowExceptionEvent) this.m_event).getEventFlow();
    }

    if (activeFlow == null) {
      return null;
    }

    // The reverse of the mapping in setEvent: the combo index selects the event class and type
    // constant. Index 2 reads the six-operator combo and allows any integer. Indices 3 to 6 read
    // the three-operator combo and reject negatives; for example, index 5 with ">=" and text "3"
    // gives FLOW_NUMEXIT ">=" 3.
    switch (m_flowEventTypeFLD.getSelectedIndex()) {
    case 0:
      this.m_event = new JFFlowEvent(activeFlow, JFFlowEvent.FLOW_DONE);
      break;
    case 1:
      this.m_event = new JFFlowEvent(activeFlow, JFFlowEvent.FLOW_END);
      break;
    case 2:
      int value;

      try {
        // Text that parseInt cannot read, such as an empty field or " 3" with a space, becomes the
        // localized invalid-expression error.
        value = Integer.parseInt(m_expFLD.getText());
      } catch (Exception e) {
        throw new Exception(JFResourceBundle.getString("FlowEventBean$ERR_invalidExpr"));
      }

      this.m_event = new JFFlowEvent(activeFlow, JFFlowEvent.FLOW_EXIT, (String) this.operatorsTranslate.getElementAt(m_opFLD.getSelectedIndex()), value);
      break;
    case 3:
      try {
        value = Integer.parseInt(m_expFLD.getText());
      } catch (Exception e) {
        throw new Exception(JFResourceBundle.getString("FlowEventBean$ERR_invalidCValue"));
      }
      if (value < 0)
        throw new Exception(JFResourceBundle.getString("FlowEventBean$ERR_CValueLessThanZero"));
      this.m_event = new JFFlowEvent(activeFlow, JFFlowEvent.FLOW_NUMDONE, (String) this.operators2Translate.getElementAt(m_op2FLD.getSelectedIndex()), value);
      break;
    case 4:
      try {
        value = Integer.parseInt(m_expFLD.getText());
      } catch (Exception e) {
        throw new Exception(JFResourceBundle.getString("FlowEventBean$ERR_invalidCValue"));
      }
      if (value < 0)
        throw new Exception(JFResourceBundle.getString("FlowEventBean$ERR_CValueLessThanZero"));
      this.m_event = new JFFlowEvent(activeFlow, JFFlowEvent.FLOW_NUMEND, (String) this.operators2Translate.getElementAt(m_op2FLD.getSelectedIndex()), value);
      break;
    case 5:
      try {
        value = Integer.parseInt(m_expFLD.getText());
      } catch (Exception e) {
        throw new Exception(JFResourceBundle.getString("FlowEventBean$ERR_invalidCValue"));
      }
      if (value < 0)
        throw new Exception(JFResourceBundle.getString("FlowEventBean$ERR_CValueLessThanZero"));
      this.m_event = new JFFlowEvent(activeFlow, JFFlowEvent.FLOW_NUMEXIT, (String) this.operators2Translate.getElementAt(m_op2FLD.getSelectedIndex()), value);
      break;
    case 6:
      try {
        value = Integer.parseInt(m_expFLD.getText());
      } catch (Exception e) {
        throw new Exception(JFResourceBundle.getString("FlowEventBean$ERR_invalidCValue"));
      }
      if (value < 0)
        throw new Exception(JFResourceBundle.getString("FlowEventBean$ERR_CValueLessThanZero"));
      this.m_event = new JFFlowEvent(activeFlow, JFFlowEvent.FLOW_NUMSTART, (String) this.operators2Translate.getElementAt(m_op2FLD.getSelectedIndex()), value);
      break;
    // Indices 7 and 8 need a whole number of minutes of at least 1, such as "15". The codes 3 and
    // 4 passed here are the ones setEvent maps back to these indices.
    case 7:
      int min;

      try {
        min = Integer.parseInt(m_minutesFLD.getText());
      } catch (Exception e) {
        throw new Exception(JFResourceBundle.getString("FlowEventBean$ERR_invalidMinute"));
      }
      if (min < 1)
        throw new Exception(JFResourceBundle.getString("FlowEventBean$ERR_MinuteLessThanOne"));
      this.m_event = new JFFlowExceptionEvent(activeFlow, 3, min);
      break;
    case 8:
      try {
        min = Integer.parseInt(m_minutesFLD.getText());
      } catch (Exception e) {
        throw new Exception(JFResourceBundle.getString("FlowEventBean$ERR_invalidMinute"));
      }
      if (min < 1)
        throw new Exception(JFResourceBundle.getString("FlowEventBean$ERR_MinuteLessThanOne"));
      this.m_event = new JFFlowExceptionEvent(activeFlow, 4, min);
      break;
    case 9:
      // Missed-schedule events carry no value, so only the flow and code 0 are passed.
      this.m_event = new JFFlowExceptionEvent(activeFlow, 0);
      break;
    default:
      throw new Exception(JFResourceBundle.getString("FlowEventBean$ERR_invalidEventType"));
    }

    // Every event built here gets fixed position attributes of "1" along with the description. The
    // event is also kept in m_event, so a later call outside main mode reuses its flow.
    if (m_descrFLD.getText() != null) {
      this.m_event.setAttribute("PositionX", "1");
      this.m_event.setAttribute("PositionY", "1");
      this.m_event.setAttribute("Description", m_descrFLD.getText());
    }

    return this.m_event;
  } // end of getEvent


  /**
   * Get panel associated with this bean
   */
  public JPanel getBeanPanel() {
    // The bean is itself the panel, so callers embed this same instance.
    return this;
  } // end of getBeanPanel


  /**
   * Set whether the bean is editable or not
   */
  public void setEditable(boolean editable) {
    // Only the comparison and description fields are switched here. The name combos depend on
    // m_editable inside reset, which runs last and also clears the form, so call this before
    // setEvent or the loaded values are lost.
    m_editable = editable;

    m_flowEventTypeFLD.setEnabled(m_editable);
    m_flowEventTypeFLD.setOpaque(m_editable);

    m_opFLD.setEnabled(m_editable);
    m_opFLD.setOpaque(m_editable);

    m_op2FLD.setEnabled(m_editable);
    m_op2FLD.setOpaque(m_editable);
    
    m_expFLD.setEditable(m_editable);
    m_expFLD.setOpaque(m_editable);
    m_minutesFLD.setEditable(m_editable);
    m_minutesFLD.setOpaque(m_editable);
    
    m_descrFLD.setEditable(m_editable);
    m_descrFLD.setOpaque(m_editable);

    reset();
  } // end of setEditable


  /**
   * Set the flow selection list
   *
   * @param list user specified list of flow names of the form username:flowname
   */
  public void setFlowSelectionList(String[] list) {
    // indicate it is a main flow trigger event.
    this.m_mainFlowTriggerEvent = true;

    // Clears the previous lists before rebuilding them, so calling this again replaces the
    // selection list instead of adding to it.
    m_userModel.removeAllElements();
    m_flowNameModel.removeAllElements();
    m_flowNameModelTable = new Hashtable();

    // A null or empty list leaves main mode on with empty models and skips reset.
    if (list == null || list.length == 0)
      return;

    int index = 0;

    for (int i = 0; i < list.length; i++) {
      if (list[i] == null)
        continue;
      // Entries without a colon are skipped. The split is at the first colon, so "u1:a:b" gives
      // user "u1" and flow "a:b", the same split setEvent uses.
      index = list[i].indexOf(':');
      if (index < 0)
        continue;
      this.updateFlowModels(list[i].substring(0, index), list[i].substring(index + 1));
    }

    // Reapplies the main-mode enabled and visible states and selects the first user.
    reset();
  } // end of setFlowSelectionList


  /**
   * Get Supported event type name
   */
  public String getSupportedEventTypeName() {
    // Localized label that identifies this bean's event type.
    return JFResourceBundle.getString("Flow_Event");
  }


  /**
   * Show all components inside the bean
   */
  public void showAllComponents() {
    // Makes every comparison input visible whatever type is chosen. The next call to
    // resetComparisonField hides the unused ones again.
    this.m_op2FLD.setVisible(true);
    this.m_expFLD.setVisible(true);
    this.m_opFLD.setVisible(true);
    this.m_minutesFLD.setVisible(true);
    this.m_minutesLabel.setVisible(true);
  } // end of showAllComponents


  /**
   * Private help function
   */
  private void updateFlowModels(String userName, String flowName) {
    // User names are added only once, but flow names are not checked for duplicates, so a repeated
    // "user:flow" entry appears twice in that user's list.
    if (userName == null || flowName == null)
      return;
    // Check whether the user name already exists or not
    if (m_userModel.getIndexOf(userName) < 0)
      m_userModel.addElement(userName);

    // Creates the table if it is absent, so this helper also works when m_flowNameModelTable is
    // still null.
    if (m_flowNameModelTable == null) {
      m_flowNameModelTable = new Hashtable();
    }
    DefaultComboBoxModel mtModel = (DefaultComboBoxModel) m_flowNameModelTable.get(userName);
    if (mtModel == null) {
      mtModel = new DefaultComboBoxModel();
      mtModel.addElement(flowName);
      m_flowNameModelTable.put(userName, mtModel);
    } else
      mtModel.addElement(flowName);
  } // end of updateFLowModels


  /**
   * Private help function
   */
  void resetComparisonField() {
    // Rows share grid cells, as the layout in initComponents shows, so each case shows one set of
    // inputs and hides the others. Indices 0, 1, 9 and any unknown index show nothing, 2 shows the
    // six-operator combo and value, 3 to 6 show the three-operator combo and value, and 7 and 8
    // show the minutes field and label.
    switch (m_flowEventTypeFLD.getSelectedIndex()) {
    case 0: // success
    case 1: // finished
      this.m_opFLD.setVisible(false);
      this.m_expFLD.setVisible(false);
      this.m_op2FLD.setVisible(false);
      this.m_minutesFLD.setVisible(false);
      this.m_minutesLabel.setVisible(false);
      break;
    case 2: // exit code
      this.m_opFLD.setVisible(true);
      this.m_expFLD.setVisible(true);
      this.m_op2FLD.setVisible(false);
      this.m_minutesFLD.setVisible(false);
      this.m_minutesLabel.setVisible(false);
      break;
    case 3: // all job succeed
    case 4: // all job finished
    case 5: // all job fail
    case 6: // all job started
      this.m_op2FLD.setVisible(true);
      this.m_expFLD.setVisible(true);
      this.m_opFLD.setVisible(false);
      this.m_minutesFLD.setVisible(false);
      this.m_minutesLabel.setVisible(false);
      break;
    case 7: // runs for more than
    case 8: // runs for less than
      this.m_op2FLD.setVisible(false);
      this.m_expFLD.setVisible(false);
      this.m_opFLD.setVisible(false);
      this.m_minutesFLD.setVisible(true);
      this.m_minutesLabel.setVisible(true);
      break;

    case 9: // skips running
    default:
      this.m_op2FLD.setVisible(false);
      this.m_expFLD.setVisible(false);
      this.m_opFLD.setVisible(false);
      this.m_minutesFLD.setVisible(false);
      this.m_minutesLabel.setVisible(false);
    }

  } // end of resetComparisonField


  /**
   * Set accessible info for screen reader
   */
  private void setInputAccessibleInfo() {
    // Links each visible label to its input so screen readers announce it. The operator and value
    // inputs have no label, so their tooltips serve as accessible names.
    jLabel3.setLabelFor(m_flowEventTypeFLD);
    m_flowEventTypeFLD.getAccessibleContext().
        setAccessibleName(jLabel3.getText());
    m_flowEventTypeFLD.getAccessibleContext().
        setAccessibleDescription(m_flowEventTypeFLD.getToolTipText());

    m_opFLD.getAccessibleContext().
        setAccessibleName(m_opFLD.getToolTipText());
    m_expFLD.getAccessibleContext().
        setAccessibleName(m_expFLD.getToolTipText());
    m_op2FLD.getAccessibleContext().
        setAccessibleName(m_op2FLD.getToolTipText());

    m_userNameLabel.setLabelFor(m_userNameFLD);
    m_userNameFLD.getAccessibleContext().
        setAccessibleName(m_userNameLabel.getText());

    jLabel1.setLabelFor(m_flowNameFLD);
    m_flowNameFLD.getAccessibleContext().
        setAccessibleName(jLabel1.getText());

    m_minutesLabel.setLabelFor(m_minutesFLD);
    m_minutesFLD.getAccessibleContext().
        setAccessibleName(m_minutesLabel.getText());
  } // end of setInputAccessibleInfo


  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    // Lays out a grid with the user in row 0, the flow in row 1, the event type in row 2, the
    // comparison in row 3 and the description in row 4.
    this.jLabel1 = new javax.swing.JLabel();
    this.jLabel3 = new javax.swing.JLabel();
    this.m_flowEventTypeFLD = new javax.swing.JComboBox();
    this.m_opFLD = new javax.swing.JComboBox();
    this.m_expFLD = new javax.swing.JTextField();
    this.m_op2FLD = new javax.swing.JComboBox();
    this.jLabel2 = new javax.swing.JLabel();
    this.jScrollPane1 = new javax.swing.JScrollPane();
    this.m_descrFLD = new com.platform.LSFJobFlow.ui.JFDescriptionPane();
    this.m_userNameLabel = new javax.swing.JLabel();
    this.m_userNameFLD = new javax.swing.JComboBox();
    this.m_flowNameFLD = new javax.swing.JComboBox();
    this.m_minutesLabel = new javax.swing.JLabel();
    this.m_minutesFLD = new javax.swing.JTextField();

    setLayout(new java.awt.GridBagLayout());

    setBorder(new javax.swing.border.TitledBorder(JFResourceBundle.getString("Trigger_event_when...")));
    setPreferredSize(new java.awt.Dimension(496, 320));
    this.jLabel1.setText(JFResourceBundle.getString("Flow_name_"));

    java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
    add(this.jLabel1, gridBagConstraints1);

    this.jLabel3.setText(JFResourceBundle.getString("Event_type_"));

    java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 2;
    gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.insets = new java.awt.Insets(5, 5, 5, 5);
    add(this.jLabel3, gridBagConstraints2);

    // The order of these entries defines the indices used by setEvent, getEvent and
    // resetComparisonField, so reordering them changes the meaning of every index.
    this.m_flowEventTypeFLD.setModel(new javax.swing.DefaultComboBoxModel(
            new String[] { JFResourceBundle.getString("The_flow_completes_successfully"),
                           JFResourceBundle.getString("The_flow_ends_with_any_exit_code"),
                           JFResourceBundle.getString("The_flow_has_exit_code..."),
                           JFResourceBundle.getString("Number_of_successful_jobs_is..."),
                           JFResourceBundle.getString("Number_of_jobs_finished_with_any_exit_code_is..."),
                           JFResourceBundle.getString("Number_of_unsuccessful_jobs_is..."),
                           JFResourceBundle.getString("Number_of_jobs_started_is..."),
                           JFResourceBundle.getString("Runs_more_than..."),
                           JFResourceBundle.getString("Runs_less_than..."),
                           JFResourceBundle.getString("Misses_scheduled_time")
                         }));
    this.m_flowEventTypeFLD.setToolTipText(JFResourceBundle.getString("JFFlowEventBean$TIP_flowEventTypeFLD"));
    this.m_flowEventTypeFLD.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        m_flowEventTypeFLDActionPerformed(evt);
      }
    });

    java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
    gridBagConstraints3.gridx = 1;
    gridBagConstraints3.gridy = 2;
    gridBagConstraints3.gridwidth = 2;
    gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints3.insets = new java.awt.Insets(5, 5, 5, 5);
    add(this.m_flowEventTypeFLD, gridBagConstraints3);

    // Entries must stay in the same order as operatorsTranslate, because getEvent converts the
    // selected index into a symbol.
    this.m_opFLD.setModel(new javax.swing.DefaultComboBoxModel(
            new String[] { JFResourceBundle.getString("Greater_than"),
                           JFResourceBundle.getString("Greater_than_or_equal_to"),
                           JFResourceBundle.getString("Equal_to"),
                           JFResourceBundle.getString("Less_than"),
                           JFResourceBundle.getString("Less_than_or_equal_to"),
                           JFResourceBundle.getString("Not_equal_to")
                         }));
    this.m_opFLD.setToolTipText(JFResourceBundle.getString("JFFlowEventBean$TIP_opFLD"));

    java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
    gridBagConstraints4.gridx = 1;
    gridBagConstraints4.gridy = 3;
    gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints4.insets = new java.awt.Insets(5, 5, 5, 5);
    add(this.m_opFLD, gridBagConstraints4);

    this.m_expFLD.setColumns(10);
    this.m_expFLD.setToolTipText(JFResourceBundle.getString("JFFlowEventBean$TIP_expFLD"));

    java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
    gridBagConstraints5.gridx = 2;
    gridBagConstraints5.gridy = 3;
    gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints5.insets = new java.awt.Insets(5, 5, 5, 5);
    add(this.m_expFLD, gridBagConstraints5);

    // Entries must stay in the same order as operators2Translate.
    this.m_op2FLD.setModel(new javax.swing.DefaultComboBoxModel(
            new String[] { JFResourceBundle.getString("Greater_than"),
                           JFResourceBundle.getString("Greater_than_or_equal_to"),
                           JFResourceBundle.getString("Equal_to")
                         }));
    this.m_op2FLD.setToolTipText(JFResourceBundle.getString("JFFlowEventBean$TIP_opFLD"));

    java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
    gridBagConstraints7.gridx = 1;
    gridBagConstraints7.gridy = 3;
    gridBagConstraints7.insets = new java.awt.Insets(5, 5, 5, 5);
    // Occupies cell (1,3), the same cell as m_opFLD and m_minutesFLD; resetComparisonField keeps
    // only one of them visible.
    add(this.m_op2FLD, gridBagConstraints7);

    this.jLabel2.setText(JFResourceBundle.getString("Description_"));

    java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
    gridBagConstraints8.gridx = 0;
    gridBagConstraints8.gridy = 4;
    gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints8.insets = new java.awt.Insets(5, 5, 5, 5);
    add(this.jLabel2, gridBagConstraints8);

    this.jScrollPane1.setPreferredSize(new java.awt.Dimension(300, 100));
    this.jScrollPane1.setViewportView(this.m_descrFLD);

    java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
    gridBagConstraints9.gridx = 1;
    gridBagConstraints9.gridy = 4;
    gridBagConstraints9.gridwidth = 2;
    gridBagConstraints9.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints9.insets = new java.awt.Insets(5, 5, 5, 5);
    add(this.jScrollPane1, gridBagConstraints9);

    this.m_userNameLabel.setText(JFResourceBundle.getString("User_name_"));

    java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
    gridBagConstraints10.gridx = 0;
    gridBagConstraints10.gridy = 0;
    gridBagConstraints10.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints10.insets = new java.awt.Insets(5, 5, 5, 5);
    add(this.m_userNameLabel, gridBagConstraints10);

    // Typed names are read through getEditor in getEvent. The model set here is replaced in the
    // constructor.
    this.m_userNameFLD.setEditable(true);
    this.m_userNameFLD.setModel(new javax.swing.DefaultComboBoxModel(new String[] { }));
    this.m_userNameFLD.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        m_userNameFLDActionPerformed(evt);
      }
    });

    // With no gridx or gridy set, GridBagLayout places this combo just after the last component
    // added, the user label at (0,0), so it lands at (1,0).
    java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
    gridBagConstraints11.gridwidth = 2;
    gridBagConstraints11.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints11.ipadx = 2;
    gridBagConstraints11.insets = new java.awt.Insets(5, 5, 5, 5);
    add(this.m_userNameFLD, gridBagConstraints11);

    java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
    gridBagConstraints12.gridx = 1;
    gridBagConstraints12.gridy = 1;
    gridBagConstraints12.gridwidth = 2;
    gridBagConstraints12.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints12.insets = new java.awt.Insets(5, 5, 5, 5);
    add(this.m_flowNameFLD, gridBagConstraints12);

    this.m_minutesLabel.setText(JFResourceBundle.getString("minutes"));

    java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
    gridBagConstraints13.gridx = 2;
    gridBagConstraints13.gridy = 3;
    gridBagConstraints13.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints13.insets = new java.awt.Insets(5, 5, 5, 5);
    // Shares cell (2,3) with m_expFLD; the two are never shown together by resetComparisonField.
    add(this.m_minutesLabel, gridBagConstraints13);

    this.m_minutesFLD.setColumns(10);

    java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
    gridBagConstraints14.gridx = 1;
    gridBagConstraints14.gridy = 3;
    gridBagConstraints14.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints14.insets = new java.awt.Insets(5, 5, 5, 5);
    add(this.m_minutesFLD, gridBagConstraints14);

  }//GEN-END:initComponents

  private void m_op2FLDActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_op2FLDActionPerformed
  }//GEN-LAST:event_m_op2FLDActionPerformed

  private void m_userNameFLDActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_userNameFLDActionPerformed
    // Per-user flow lists are used only in editable main mode; otherwise the flow combo keeps its
    // current model.
    if (m_flowNameModelTable == null || m_editable == false)
      return;
    String userName = (String) m_userNameFLD.getSelectedItem();
    if (userName != null) {
      // A typed user name that is not in the table gets an empty flow list instead of keeping the
      // previous user's flows.
      m_flowNameModel = (DefaultComboBoxModel) m_flowNameModelTable.get(userName);
      if (m_flowNameModel == null)
        m_flowNameModel = new DefaultComboBoxModel();
      m_flowNameFLD.setModel(m_flowNameModel);
    }
    
  }//GEN-LAST:event_m_userNameFLDActionPerformed

  private void m_flowEventTypeFLDActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_flowEventTypeFLDActionPerformed
    // Keeps the visible comparison inputs in step with each new event-type choice.
    resetComparisonField();
  }//GEN-LAST:event_m_flowEventTypeFLDActionPerformed

}
