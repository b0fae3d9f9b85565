/*
 * Presents a Swing form for viewing and editing a trigger condition on a flow array. It covers
 * JFFlowArrayEvent conditions (completion, exit-code sum, counts of flows) and
 * JFFlowArrayExceptionEvent conditions (run-duration limits, missed schedule). setEvent loads an
 * event into the widgets by mapping its type code to a row of the event-type combo, and getEvent
 * reverses that mapping, validating the typed numbers and building a new event on the same flow
 * array. The remembered event m_event is the state the two share: getEvent takes its flow array
 * from it, so setEvent must be given a non-null event first. resetComparisonField shows only the
 * operator, value or minutes widgets that the selected row uses.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFEvent;
import com.platform.LSFJobFlow.api.JFFlowArray;
import com.platform.LSFJobFlow.api.JFFlowArrayEvent;
import com.platform.LSFJobFlow.api.JFFlowArrayExceptionEvent;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Bean for JFFlowArrayEvent
 */
public class JFFlowArrayEventBean extends JPanel implements JFEventBeanINF {

    /**
     * Last event loaded by setEvent or built by getEvent, and null after reset. getEvent reads the
     * flow array from it, so it must hold one of the two flow-array event classes before getEvent
     * is called.
     */
    JFEvent m_event = null;

    // Indicates if this panel is modifiable
    boolean m_editable = true;

    /**
     * Operator symbols stored in events, in the same order as the localized labels in opFLD. A
     * combo index therefore converts directly to a symbol and back: index 1 is the
     * greater-or-equal label and the symbol ">=". Reordering only one of the two lists breaks the
     * round trip.
     */
    DefaultComboBoxModel operatorsTranslate = new DefaultComboBoxModel(
        new String[]{">", ">=", "==", "<", "<=", "!="});

    /**
     * Symbols for the count conditions, parallel to the three labels in op2FLD. Only greater-than,
     * greater-or-equal and equal are offered there.
     */
    DefaultComboBoxModel operators2Translate = new DefaultComboBoxModel(
        new String[]{">", ">=", "=="});


    /**
     * Creates new form JFFlowArrayEventBean
     */
    public JFFlowArrayEventBean() {
        // The widgets must exist before the accessibility setup and the field settings below touch
        // them. initComponents also assigns the tooltips that setInputAccessibleInfo copies into
        // accessible descriptions.
        initComponents();

        setInputAccessibleInfo();

        m_event = null;
        m_editable = true;

        // The source flow array comes from the loaded event and is not typed by the user.
        // setEditable does not include this field, so it stays disabled in every mode.
        eventSourceFLD.setEnabled(false);
        eventSourceFLD.setOpaque(false);

        // These combos are set non-editable so the user can only pick a listed entry, never type
        // free text that would have no index in the translate models.
        arrayEventTypeFLD.setEditable(false);
        opFLD.setEditable(false);
        op2FLD.setEditable(false);
    }

    // For implementation of JFEventBeanINF

    /**
     * Resets the fields to the default values
     */
    public void reset() {
        // Clears the remembered event and the widgets, except the description pane, which setEvent
        // fills separately. After this, getEvent fails when it reads the flow array until setEvent
        // supplies an event. The value fields also hold empty text, which Integer.parseInt
        // rejects.
        m_event = null;

        eventSourceFLD.setText("");
        // Row 0 is the all-flows-complete-successfully condition, which needs no operator or
        // value.
        arrayEventTypeFLD.setSelectedIndex(0);
        opFLD.setSelectedIndex(0);
        op2FLD.setSelectedIndex(0);
        expFLD.setText("");

        m_minutesFLD.setText("");
    }

    /**
     * Sets the event. The bean will be reset and the values from
     * event will be put into the fields
     * @param event an event of this bean panel supports. For instance,
     * if a FlowArrayEvent is set, the GUI will be presented
     * with "All flows in this array finish" chosen,
     * or "The sum of the exit codes of all flows is >100"
     * with 100 inside the 2nd column of the panel. And the name of the
     * array is shown in the event source field.
     * @exception Exception if parameter is of wrong type
     */
    public void setEvent(JFEvent event) throws Exception {
        // Resetting first means every exit, including the null return and the wrong-class
        // exception, leaves cleared fields and a null m_event.
        reset();

        if (event == null) {
            return;
        }

        // Only the two flow-array event classes are accepted; any other JFEvent is rejected before
        // m_event changes.
        if (!(event instanceof JFFlowArrayEvent) &&
            !(event instanceof JFFlowArrayExceptionEvent)) {
            throw new Exception(
                JFResourceBundle.getString("FlowArrayEventBean$ERR_parameterErr"));
        }

        // Kept so getEvent can later reuse this event's flow array when it builds the replacement
        // event.
        m_event = event;
        String description = m_event.getAttribute("Description");
        if (description != null) {
            jFDescriptionPane1.setText(description);
        }
        else {
            jFDescriptionPane1.setText("");
        }

        int event_type;
        if (event instanceof JFFlowArrayEvent) {
            JFFlowArrayEvent eevent = (JFFlowArrayEvent) event;
            event_type = eevent.getEventType();
            eventSourceFLD.setText(eevent.getEventFlowArray().getName());

            // Translates the event's type code into a row of arrayEventTypeFLD. Codes 0 to 2 map
            // to the same row numbers, while the count codes are out of order: 10 goes to row 3,
            // 12 to row 4, 11 to row 5 and 13 to row 6. These match the NUMDONE, NUMEND, NUMEXIT
            // and NUMSTART events that getEvent builds from those rows.
            switch (event_type) {
                case 0:
                    arrayEventTypeFLD.setSelectedIndex(0);
                    break;
                case 1:
                    arrayEventTypeFLD.setSelectedIndex(1);
                    break;
                case 2:
                    arrayEventTypeFLD.setSelectedIndex(2);
                    // The stored operator symbol is looked up in the six-entry model to select the
                    // matching localized label; for example "!=" is at index 5, the not-equal
                    // label. A comparison value of 100 is written as the text "100" into expFLD.
                    opFLD.setSelectedIndex(operatorsTranslate.getIndexOf(
                            eevent.getComparisonOp()));
                    expFLD.setText(String.valueOf(eevent.getComparisonValue()));
                    break;
                case 10:
                    arrayEventTypeFLD.setSelectedIndex(3);
                    // Count conditions use the three-operator combo instead of opFLD, and share
                    // expFLD for the count.
                    op2FLD.setSelectedIndex(operators2Translate.getIndexOf(
                            eevent.getComparisonOp()));
                    expFLD.setText(String.valueOf(eevent.getComparisonValue()));
                    break;
                case 12:
                    arrayEventTypeFLD.setSelectedIndex(4);
                    op2FLD.setSelectedIndex(operators2Translate.getIndexOf(
                            eevent.getComparisonOp()));
                    expFLD.setText(String.valueOf(eevent.getComparisonValue()));
                    break;
                case 11:
                    arrayEventTypeFLD.setSelectedIndex(5);
                    op2FLD.setSelectedIndex(operators2Translate.getIndexOf(
                            eevent.getComparisonOp()));
                    expFLD.setText(String.valueOf(eevent.getComparisonValue()));
                    break;
                case 13:
                    arrayEventTypeFLD.setSelectedIndex(6);
                    op2FLD.setSelectedIndex(operators2Translate.getIndexOf(
                            eevent.getComparisonOp()));
                    expFLD.setText(String.valueOf(eevent.getComparisonValue()));
                    break;
                // Any other code throws after m_event, the source name and the description are
                // already filled, while the row selectors remain at their reset values.
                default:
                    throw new Exception(
                        JFResourceBundle.getString("FlowArrayEventBean$ERR_invalidEventType"));
            }
        } else {
            JFFlowArrayExceptionEvent eevent =
                (JFFlowArrayExceptionEvent) event;
            event_type = eevent.getEventType();
            eventSourceFLD.setText(eevent.getEventFlowArray().getName());

            // Exception events fill the last three rows: code 3 goes to row 7, code 4 to row 8 and
            // code 0 to row 9. These are the same codes getEvent passes when building from those
            // rows.
            switch (event_type) {
                case 0:
                    arrayEventTypeFLD.setSelectedIndex(9);
                    break;

                case 3:
                    arrayEventTypeFLD.setSelectedIndex(7);
                    // For duration limits the event's value is shown in the minutes field; a value
                    // of 30 displays as "30".
                    m_minutesFLD.setText(String.valueOf(eevent.getValue()));
                    break;

                case 4:
                    arrayEventTypeFLD.setSelectedIndex(8);
                    m_minutesFLD.setText(String.valueOf(eevent.getValue()));
                    break;

                default:
                    throw new Exception(
                        JFResourceBundle.getString("FlowArrayEventBean$ERR_invalidEventType"));
            }

        }

        // Called explicitly so the visible widgets match the row just selected, whether or not the
        // selection change fired the combo's listener.
        resetComparisonField();
    } // setEvent

    /**
     * Returns the event based on fields in the GUI. If fields have
     * wrong values, exception will be thrown
     * @return an event
     * @exception Exception if wrong values in fields
     */
    public JFEvent getEvent() throws Exception {
        String m_op;
        JFEvent event = null;
        JFFlowArray flowarray;

        // The flow array always comes from m_event. If m_event is null after reset, the else
        // branch casts null and the call throws NullPointerException, so setEvent with an event
        // must come first.
        if (m_event instanceof JFFlowArrayEvent) {
            flowarray = ((JFFlowArrayEvent) m_event).getEventFlowArray();
        } else {
            flowarray =
                ((JFFlowArrayExceptionEvent) m_event).getEventFlowArray();
        }

        // The row numbers here mirror the combo model built in initComponents. Every row builds a
        // fresh event, so the event passed to setEvent is left unchanged.
        int type = arrayEventTypeFLD.getSelectedIndex();
        switch (type) {
            case 0:
                event = new JFFlowArrayEvent(flowarray, JFFlowArrayEvent.FLOWARRAY_DONE);
                break;
            case 1:
                event = new JFFlowArrayEvent(flowarray, JFFlowArrayEvent.FLOWARRAY_END);
                break;

            case 2:
                int exp;
                try {
                    // Empty or non-numeric text makes parseInt throw, which is turned into a
                    // localized message. The exit-code sum may be negative, so no range check
                    // follows.
                    exp = Integer.parseInt(expFLD.getText());
                } catch (Exception e) {
                    throw new Exception(
                        JFResourceBundle.getString("FlowArrayEventBean$ERR_invalidExpr"));
                }

                // The selected label's index picks the parallel symbol. For example, index 3 gives
                // "<", so "sum less than 50" becomes FLOWARRAY_EXIT with "<" and 50.
                m_op = (String) operatorsTranslate.getElementAt(
                        opFLD.getSelectedIndex());
                event = new JFFlowArrayEvent(flowarray, JFFlowArrayEvent.FLOWARRAY_EXIT, m_op, exp);
                break;

            case 3:
                try {
                    exp = Integer.parseInt(expFLD.getText());
                } catch (Exception e) {
                    throw new Exception(
                        JFResourceBundle.getString("FlowArrayEventBean$ERR_invalidCValue"));
                }

                // Counts of flows cannot be negative, so -1 is refused while 0 is allowed.
                if (exp < 0) {
                    throw new Exception(
                        JFResourceBundle.getString("FlowArrayEventBean$ERR_CValueLessThanZero"));
                }

                m_op = (String) operators2Translate.getElementAt(
                        op2FLD.getSelectedIndex());
                event =
                        new JFFlowArrayEvent(flowarray, JFFlowArrayEvent.FLOWARRAY_NUMDONE, m_op, exp);
                break;

            case 4:
                try {
                    exp = Integer.parseInt(expFLD.getText());
                } catch (Exception e) {
                    throw new Exception(
                        JFResourceBundle.getString("FlowArrayEventBean$ERR_invalidCValue"));
                }

                if (exp < 0) {
                    throw new Exception(
                        JFResourceBundle.getString("FlowArrayEventBean$ERR_CValueLessThanZero"));
                }

                // Same parsing and range check as row 3; only the event type passed differs.
                m_op = (String) operators2Translate.getElementAt(
                        op2FLD.getSelectedIndex());
                event =
                        new JFFlowArrayEvent(flowarray, JFFlowArrayEvent.FLOWARRAY_NUMEND, m_op, exp);
                break;

            case 5:
                try {
                    exp = Integer.parseInt(expFLD.getText());
                } catch (Exception e) {
                    throw new Exception(
                        JFResourceBundle.getString("FlowArrayEventBean$ERR_invalidCValue"));
                }

                if (exp < 0) {
                    throw new Exception(
                        JFResourceBundle.getString("FlowArrayEventBean$ERR_CValueLessThanZero"));
                }

                m_op = (String) operators2Translate.getElementAt(
                        op2FLD.getSelectedIndex());
                event =
                        new JFFlowArrayEvent(flowarray, JFFlowArrayEvent.FLOWARRAY_NUMEXIT, m_op, exp);
                break;

            // Rows 5 and 6 repeat the count validation, for the unsuccessful and started counts.
            case 6:
                try {
                    exp = Integer.parseInt(expFLD.getText());
                } catch (Exception e) {
                    throw new Exception(
                        JFResourceBundle.getString("FlowArrayEventBean$ERR_invalidCValue"));
                }

                if (exp < 0) {
                    throw new Exception(
                        JFResourceBundle.getString("FlowArrayEventBean$ERR_CValueLessThanZero"));
                }

                m_op = (String) operators2Translate.getElementAt(
                        op2FLD.getSelectedIndex());
                event =
                        new JFFlowArrayEvent(flowarray, JFFlowArrayEvent.FLOWARRAY_NUMSTART, m_op, exp);
                break;

            case 7:
                int minute;
                try {
                    // Duration rows read the separate minutes field, not expFLD.
                    minute = Integer.parseInt(m_minutesFLD.getText());
                } catch (Exception e) {
                    throw new Exception(
                        JFResourceBundle.getString("FlowArrayEventBean$ERR_invalidMinute"));
                }
                // Minutes must be at least 1. "0" is refused with the less-than-one message, while
                // "abc" already fails parsing with the invalid-minute message.
                if (minute < 1) {
                    throw new Exception(
                            JFResourceBundle.getString("FlowArrayEventBean$ERR_MinuteLessThanOne"));
                }
                // Code 3 with the minute limit; setEvent maps this code back to row 7.
                event =
                        new JFFlowArrayExceptionEvent(flowarray, 3, minute);
                break;

            case 8:
                try {
                    minute = Integer.parseInt(m_minutesFLD.getText());
                } catch (Exception e) {
                    throw new Exception(
                        JFResourceBundle.getString("FlowArrayEventBean$ERR_invalidMinute"));
                }
                if (minute < 1) {
                    throw new Exception(
                            JFResourceBundle.getString("FlowArrayEventBean$ERR_MinuteLessThanOne"));
                }
                event =
                        new JFFlowArrayExceptionEvent(flowarray, 4, minute);
                break;

            // Missed scheduled time needs no value and is built with code 0.
            case 9:
                event =
                        new JFFlowArrayExceptionEvent(flowarray, 0);
                break;

            // Reached only when no row is selected, because the combo has exactly ten rows, 0 to
            // 9, all handled above.
            default:
                throw new Exception(
                    JFResourceBundle.getString("FlowArrayEventBean$ERR_invalidEventType"));
        }

        // The built event becomes the remembered one, so a later getEvent reuses the same flow
        // array even after the chosen type changes.
        m_event = event;

        // The attributes go on the new event. Its description is whatever the pane shows now, not
        // the one loaded from the earlier event.
        if (jFDescriptionPane1.getText() != null) {
            // position info for the event view
            m_event.setAttribute("PositionX", "1");
            m_event.setAttribute("PositionY", "1");
            m_event.setAttribute("Description", jFDescriptionPane1.getText());
        }

        return event;
    } // getEvent

    /**
     * this bean panel itself is a JPanel, so it is returned
     * @return this bean panel
     */
    public JPanel getBeanPanel() {
        return this;
    }

    /**
     * If editable is true, the fields of the bean panel will be editable.
     * Otherwise, the fields will not be editable.
     * @param editable whether this bean panel is editable
     */
    public void setEditable(boolean editable) {
        // Opacity follows editability, so read-only widgets draw without their background, as the
        // constructor does for the source field.
        m_editable = editable;

        arrayEventTypeFLD.setEnabled(editable);
        arrayEventTypeFLD.setOpaque(editable);
        jFDescriptionPane1.setEditable(editable);
        jFDescriptionPane1.setOpaque(editable);
        opFLD.setEnabled(editable);
        opFLD.setOpaque(editable);
        op2FLD.setEnabled(editable);
        op2FLD.setOpaque(editable);
        expFLD.setEditable(editable);
        expFLD.setOpaque(editable);
        m_minutesFLD.setEditable(editable);
        m_minutesFLD.setOpaque(editable);
    }

    /**
     * returns the string representation of the event type this bean
     * panel supports
     * @return the string rep of the event this panel supports
     */
    public String getSupportedEventTypeName() {
        // Localized label under which this panel's event kind is listed.
        return JFResourceBundle.getString("Flow_Array_Event");
    }

    /**
     * Makes every optional widget visible at once. Several of them share grid cells and overlap
     * until the next resetComparisonField call hides the ones the selected row does not use.
     */
    public void showAllComponents() {
        opFLD.setVisible(true);
        op2FLD.setVisible(true);
        expFLD.setVisible(true);
        m_minutesFLD.setVisible(true);
        m_minutesLabel.setVisible(true);
    }

    /**
     * Shows only the widgets the selected row needs. opFLD, op2FLD and m_minutesFLD occupy the
     * same cell at column 1, row 2, and expFLD shares column 2, row 2 with the minutes label, so
     * at most one of each group is shown. For example, row 4 shows op2FLD and expFLD, while row 7
     * shows the minutes field and label.
     */
    void resetComparisonField() {
        switch (arrayEventTypeFLD.getSelectedIndex()) {
            case 0:
            case 1:
                opFLD.setVisible(false);
                op2FLD.setVisible(false);
                expFLD.setVisible(false);
                m_minutesFLD.setVisible(false);
                m_minutesLabel.setVisible(false);

                break;
            case 2:
                opFLD.setVisible(true);
                op2FLD.setVisible(false);
                expFLD.setVisible(true);
                m_minutesFLD.setVisible(false);
                m_minutesLabel.setVisible(false);

                break;
            case 3: // ARRAY_EVENT_COUNT_SUCC:
            case 4: // ARRAY_EVENT_COUNT_FINISH
            case 5: // ARRAY_EVENT_COUNT_FAILED
            case 6: // ARRAY_EVENT_COUNT_HOLD:
                opFLD.setVisible(false);
                op2FLD.setVisible(true);
                expFLD.setVisible(true);
                m_minutesFLD.setVisible(false);
                m_minutesLabel.setVisible(false);

                break;
            case 7: // ARRAY_EXCEPTION_MAX_DURATION:
            case 8: // ARRAY_EXCEPTION_MIN_DURATION:
                opFLD.setVisible(false);
                op2FLD.setVisible(false);
                expFLD.setVisible(false);
                m_minutesFLD.setVisible(true);
                m_minutesLabel.setVisible(true);

                break;
            // Row 9 (missed schedule) and the no-selection case land here, and all the condition
            // widgets are hidden.
            default:
                opFLD.setVisible(false);
                op2FLD.setVisible(false);
                expFLD.setVisible(false);
                m_minutesFLD.setVisible(false);
                m_minutesLabel.setVisible(false);
        }
    }

    // Variables declaration
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JTextField eventSourceFLD;
    /**
     * The selected row is the event kind; its index is what setEvent sets and getEvent reads.
     */
    private javax.swing.JComboBox arrayEventTypeFLD;
    private javax.swing.JComboBox opFLD;
    private javax.swing.JTextField expFLD;
    private javax.swing.JComboBox op2FLD;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Holds the description text that setEvent loads and getEvent copies onto the built event.
     */
    private JFDescriptionPane jFDescriptionPane1;
    private javax.swing.JLabel m_minutesLabel;
    private javax.swing.JTextField m_minutesFLD;
	// End of variables declaration//GEN-END:variables

    /**
     * set accessible names
     */
    private void setInputAccessibleInfo() {
        // Links each label to its input so assistive technology announces the label text for the
        // field.
        jLabel1.setLabelFor(eventSourceFLD);
        eventSourceFLD.getAccessibleContext().setAccessibleName(jLabel1.
            getText());
        eventSourceFLD.getAccessibleContext().
            setAccessibleDescription(eventSourceFLD.getToolTipText());

        jLabel3.setLabelFor(arrayEventTypeFLD);
        arrayEventTypeFLD.getAccessibleContext().
            setAccessibleName(jLabel3.getText());
        arrayEventTypeFLD.getAccessibleContext().
            setAccessibleDescription(arrayEventTypeFLD.getToolTipText());

        // The operator and value inputs have no label of their own, so their tooltip texts serve
        // as accessible names. opFLD and op2FLD use one tooltip key and so get the same name.
        opFLD.getAccessibleContext().
            setAccessibleName(opFLD.getToolTipText());
        expFLD.getAccessibleContext().
            setAccessibleName(expFLD.getToolTipText());
        op2FLD.getAccessibleContext().
            setAccessibleName(op2FLD.getToolTipText());

        // The label points at the scroll pane rather than at the description pane inside it.
        jLabel2.setLabelFor(jScrollPane1);
        jScrollPane1.getAccessibleContext().
            setAccessibleName(jLabel2.getText());

        m_minutesLabel.setLabelFor(m_minutesFLD);
        m_minutesFLD.getAccessibleContext().
            setAccessibleName(m_minutesLabel.getText());
    }


    /**
     * Builds the widgets and a grid of four rows: flow array name, event type, condition inputs
     * and description. Cells in row 2 are shared by several widgets, and resetComparisonField
     * keeps only one per cell visible.
     */
    private void initComponents() //GEN-BEGIN:initComponents
    {
        jLabel1 = new JLabel();
        jLabel3 = new JLabel();
        eventSourceFLD = new JTextField();
        arrayEventTypeFLD = new JComboBox<>();
        opFLD = new JComboBox<>();
        expFLD = new JTextField();
        op2FLD = new JComboBox<>();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jFDescriptionPane1 = new JFDescriptionPane();
        m_minutesLabel = new JLabel();
        m_minutesFLD = new JTextField();
        GridBagConstraints gridBagConstraints2;

        setLayout(new GridBagLayout());

        setBorder(new TitledBorder(null, JFResourceBundle.getString(
                "Trigger_flow_when...")));
        jLabel1.setText(JFResourceBundle.getString("Flow_Array_name_"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        add(jLabel1, gridBagConstraints2);

        jLabel3.setText(JFResourceBundle.getString("Event_type_"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        add(jLabel3, gridBagConstraints2);

        eventSourceFLD.setColumns(10);
        eventSourceFLD.setEditable(false);
        eventSourceFLD.setToolTipText(JFResourceBundle.getString(
                "JFFlowArrayEventBean$TIP_eventSourceFLD"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        add(eventSourceFLD, gridBagConstraints2);

        // The row order of this list is the contract shared with setEvent, getEvent and
        // resetComparisonField. Rows 0 to 6 build JFFlowArrayEvent types, and rows 7 to 9 build
        // JFFlowArrayExceptionEvent codes 3, 4 and 0. Inserting or moving a row requires changing
        // all three methods.
        arrayEventTypeFLD.setModel(new DefaultComboBoxModel(new String[]{
                                                                    JFResourceBundle.
                                                                    getString(
                "All_flows_complete_successfully"), JFResourceBundle.
                                       getString(
                "All_flows_end_with_any_exit_code"), JFResourceBundle.
                                       getString(
                "The_sum_of_the_exit_codes_of_all_flows_is..."), JFResourceBundle.
                                       getString(
                "Number_of_successful_flows_is..."), JFResourceBundle.
                                       getString(
                "Number_of_flows_finished_with_any_exit_code_is..."),
                                       JFResourceBundle.getString(
                "Number_of_unsuccessful_flows_is..."), JFResourceBundle.
                                       getString(
                "Number_of_flows_started_is..."), JFResourceBundle.getString(
                "Runs_more_than..."), JFResourceBundle.getString(
                "Runs_less_than..."), JFResourceBundle.getString(
                "Misses_scheduled_time")}));
        arrayEventTypeFLD.setToolTipText(JFResourceBundle.getString(
                "JFFlowArrayEventBean$TIP_arrayEventTypeFLD"));
        // Choosing another row updates which condition widgets are visible.
        arrayEventTypeFLD.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                arrayEventTypeFLDActionPerformed(evt);
            }
        });
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        add(arrayEventTypeFLD, gridBagConstraints2);

        // These labels must stay in the same order as operatorsTranslate, since only the index
        // links a label to its symbol.
        opFLD.setModel(new DefaultComboBoxModel(new String[]{JFResourceBundle.
                                                getString("Greater_than"),
                                                JFResourceBundle.getString(
                "Greater_than_or_equal_to"), JFResourceBundle.getString(
                "Equal_to"), JFResourceBundle.getString("Less_than"),
                                                JFResourceBundle.getString(
                "Less_than_or_equal_to"), JFResourceBundle.getString(
                "Not_equal_to")}));
        opFLD.setToolTipText(JFResourceBundle.getString(
                "JFFlowArrayEventBean$TIP_opFLD"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        add(opFLD, gridBagConstraints2);

        expFLD.setColumns(10);
        expFLD.setToolTipText(JFResourceBundle.getString(
                "JFFlowArrayEventBean$TIP_expFLD"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        add(expFLD, gridBagConstraints2);

        // These labels must stay parallel to operators2Translate, three entries long, in the same
        // order.
        op2FLD.setModel(new DefaultComboBoxModel(new String[]{JFResourceBundle.
                                                 getString("Greater_than"),
                                                 JFResourceBundle.getString(
                "Greater_than_or_equal_to"), JFResourceBundle.getString(
                "Equal_to")}));
        op2FLD.setToolTipText(JFResourceBundle.getString(
                "JFFlowArrayEventBean$TIP_opFLD"));
        gridBagConstraints2 = new GridBagConstraints();
        // Same cell as opFLD; resetComparisonField never shows the two together.
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        add(op2FLD, gridBagConstraints2);

        jLabel2.setText(JFResourceBundle.getString("Description_"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        add(jLabel2, gridBagConstraints2);

        jScrollPane1.setPreferredSize(new Dimension(300, 100));
        jScrollPane1.setViewportView(jFDescriptionPane1);
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        add(jScrollPane1, gridBagConstraints2);

        // Occupies the same cell as expFLD and is shown only for the duration rows.
        m_minutesLabel.setText("minutes");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        add(m_minutesLabel, gridBagConstraints2);

        m_minutesFLD.setColumns(10);
        // This initial text stays until reset or setEvent replaces it.
        m_minutesFLD.setText("jTextField1");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        // Same cell as opFLD and op2FLD; resetComparisonField decides which of them appears.
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        add(m_minutesFLD, gridBagConstraints2);

    }

    //GEN-END:initComponents

    private void arrayEventTypeFLDActionPerformed(ActionEvent evt) //GEN-FIRST:event_arrayEventTypeFLDActionPerformed
    {
        // Re-runs the visibility rules for the new row. Values already typed into the fields are
        // kept, not cleared.
        resetComparisonField();
    } //GEN-LAST:event_arrayEventTypeFLDActionPerformed
}//JFFlowArrayEventBean
