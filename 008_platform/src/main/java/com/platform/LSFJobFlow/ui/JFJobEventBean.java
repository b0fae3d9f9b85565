/*
 * Shows and edits one trigger event tied to a single job, either a JFJobEvent or a
 * JFJobExceptionEvent. setEvent loads an event by mapping its type code to a row of the event-type
 * combo box, and getEvent reads the selected row back to build a new event for the same job.
 * setEvent must have been given a non-null event before getEvent is called, because the job comes
 * from the stored event. Choosing a row runs jobEventTypeFLDActionPerformed, which shows only the
 * inputs that row needs. setEditable stores a flag that reset and the selection handler reuse.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFEvent;
import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFJobEvent;
import com.platform.LSFJobFlow.api.JFJobExceptionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

/**
 * Event bean of Job event.
 */
public class JFJobEventBean extends JPanel  implements JFEventBeanINF{
    /**
     * Event currently shown. setEvent sets it, reset clears it, and each getEvent call replaces it
     * with the newly built event. Its job is passed to every event getEvent creates.
     */
    JFEvent             m_event = null;
    /**
     * Last value given to setEditable. reset uses it to re-enable the type combo after setEvent
     * locked it for a manual job, and the selection handler uses it to decide whether to move
     * focus.
     */
    boolean             m_editable = false;
    /**
     * Operator symbols in the same order as the localized labels in opFLD, so one index links them
     * both ways: for example index 2, the "Equal_to" label, maps to "==".
     */
    DefaultComboBoxModel operatorsTranslate = new DefaultComboBoxModel(new String[] {">",
        ">=", "==", "<", "<=","!="});


    /**
     * Creates new form JobEventBean
     */
    public JFJobEventBean() {
        // initComponents has to run first, because setInputAccessibleInfo works on the components
        // it creates and reads the tooltips it sets.
        initComponents();
        setInputAccessibleInfo();
    }


    /**
     * Clears every input and selects the first row of both combos. Selecting a type row fires the
     * combo's action listener, so the handler also updates which inputs are visible.
     */
    public void reset() {
        m_event = null;
        eventSourceFLD.setText("");
        m_exitExpFLD.setText("");
        m_minutesFLD.setText("");
        jobEventTypeFLD.setSelectedIndex(0);
        opFLD.setSelectedIndex(0);
        // Restores the type combo to the editable state, undoing the lock that setEvent applies to
        // manual jobs.
        jobEventTypeFLD.setEnabled(m_editable);
        jobEventTypeFLD.setOpaque(m_editable);
    }
    
    /**
     * Assign an event to be displayed in the event bean.
     * @param event JFJobEvent or JFJobExceptionEvent to be displayed.
     */
    public void setEvent(JFEvent event) throws Exception {
        // Resetting first keeps values from an earlier event from showing. A null event leaves the
        // bean blank with an empty description and m_event null.
        reset();
        
        if (event==null) {
            descriptionPane.setText("");
            return;
        }
       
        // Only the two job event classes are accepted; any other JFEvent is rejected with a
        // localized error.
        if (!(event instanceof JFJobEvent) &&
                !(event instanceof JFJobExceptionEvent)) {
            throw new Exception(JFResourceBundle.getString("JobEventBean$ERR_parameterErr"));
        }
        
        descriptionPane.setText(event.getAttribute("Description"));
             
        int event_type;
        int i = 0;
        if (event instanceof JFJobEvent) {
            JFJobEvent ev = (JFJobEvent)event;
            eventSourceFLD.setText(ev.getEventJob().getName());
            event_type = ev.getEventType();
            // The combo order differs from the type codes: code 0 maps to row 0, 1 to row 1, 2 to
            // row 3 ("Starts") and 3 to row 2 ("Ends with exit code"). getEvent applies the
            // reverse mapping.
            switch (event_type) {
            case 0:
                jobEventTypeFLD.setSelectedIndex(0);
                break;
            case 1:
                jobEventTypeFLD.setSelectedIndex(1);
                break;
            case 2:
                jobEventTypeFLD.setSelectedIndex(3);
                break;
            case 3:
                jobEventTypeFLD.setSelectedIndex(2);
                // getIndexOf returns -1 for an operator that is not one of the six symbols, and
                // setSelectedIndex(-1) leaves opFLD with no selection.
                opFLD.setSelectedIndex(operatorsTranslate.getIndexOf(ev.getComparisonOp()));
                // The comparison value is shown as decimal text, and getEvent parses it back with
                // Integer.parseInt.
                m_exitExpFLD.setText(String.valueOf(ev.getComparisonValue()));
                break;
            default:
                throw new Exception(JFResourceBundle.getString("JobEventBean$ERR_invalidEventType"));
            }
            m_event = ev;
        } else {
            JFJobExceptionEvent ev = (JFJobExceptionEvent) event;
            eventSourceFLD.setText(ev.getEventJob().getName());
            event_type = ev.getEventType();
            // Exception codes map as 0 to row 6, 1 to row 7, 2 to row 8, 3 to row 4 ("Runs more
            // than") and 4 to row 5 ("Runs less than"). Only codes 3 and 4 carry a minute value.
            switch (event_type) {
            case 0:
                jobEventTypeFLD.setSelectedIndex(6);
                break;
            case 1:
                jobEventTypeFLD.setSelectedIndex(7);
                break;
            case 2:
                jobEventTypeFLD.setSelectedIndex(8);
                break;
            case 3:
                jobEventTypeFLD.setSelectedIndex(4);
                m_minutesFLD.setText(String.valueOf(ev.getValue()));
                break;
            case 4:
                jobEventTypeFLD.setSelectedIndex(5);
                m_minutesFLD.setText(String.valueOf(ev.getValue()));
                break;
            default:
                throw new Exception(JFResourceBundle.getString("JFEventBean$ERR_invalidEventType"));
 
            }
            m_event = ev;
        }

        // m_event is the same object as event at this point, so this repeats the description set
        // earlier.
        descriptionPane.setText(m_event.getAttribute("Description"));

        // A job whose execution type is "manual" may only have type codes 0 or 1, and its type
        // combo is locked. Any other code throws, but only after the fields and m_event have
        // already been filled.
        if (m_event instanceof JFJobEvent) {
            JFJobEvent evt = (JFJobEvent) m_event;
            if (evt.getEventJob().getExecutionType().equals("manual")) {
                if (event_type == 0 ||
                        event_type == 1) {
                    jobEventTypeFLD.setEnabled(false);
                    jobEventTypeFLD.setOpaque(false);
                } else  {
                    throw new Exception(JFResourceBundle.getString("JobEventBean$ERR_invalidEventType"));
                }
            }
        }     
    }
    /**
     * Get an job/exit event which is created and displayed on this bean.
     * @return JFJobEvent or JFJobExceptionEvent.
     */
    public JFEvent getEvent() throws Exception {
        JFJob job;
        // The selected row decides both the class and the type code of the new event, mirroring
        // the mapping in setEvent.
        int selectedEvent = jobEventTypeFLD.getSelectedIndex();
        
        // The job always comes from the loaded event; the job name field is read-only, so the job
        // cannot be changed here.
        if (m_event instanceof JFJobEvent) {
            job = ((JFJobEvent)m_event).getEventJob();
        } else {
            job = ((JFJobExceptionEvent)m_event).getEventJob();
        }
            
        switch(selectedEvent) {
        case 0:
            m_event = new JFJobEvent(job, JFJobEvent.JOB_DONE);
            break;
        case 1:
            m_event = new JFJobEvent(job, JFJobEvent.JOB_END);
            break;
        case 2:
            // Row 2 is an exit-code comparison. Non-numeric text such as "abc" or an empty field
            // raises the localized invalid-expression error.
            int value = 0;
            try {
                value = Integer.parseInt(m_exitExpFLD.getText());
            } catch(Exception e) {
                throw new Exception(JFResourceBundle.getString("JobEventBean$ERR_invalidExpr"));
            }
            // The operator symbol is looked up by opFLD's index in operatorsTranslate, which only
            // works because both lists are in the same order.
            m_event = new JFJobEvent(job,
                                     (String)operatorsTranslate.getElementAt(opFLD.getSelectedIndex()),
                                     value);
            
            break;

        case 3:
            m_event = new JFJobEvent(job, JFJobEvent.JOB_START);
            break;
        // Rows 4 and 5 need a whole number of minutes that is at least 1. For example, "0" fails
        // with MinuteLessThanOne, while "15" on row 4 builds exception type 3 with value 15 (row 5
        // builds type 4).
        case 4:
            int minute;
            try {
                minute = Integer.parseInt(m_minutesFLD.getText());
            } catch( Exception e) {
                throw new Exception(JFResourceBundle.getString("JobEventBean$ERR_invalidMinute"));
            }
            if (minute < 1) {
                throw new Exception(JFResourceBundle.getString("JobEventBean$ERR_MinuteLessThanOne"));
            }
            m_event = new JFJobExceptionEvent(job, 3, minute);
            break;
        case 5:
            try {
                minute = Integer.parseInt(m_minutesFLD.getText());
            } catch( Exception e) {
                throw new Exception(JFResourceBundle.getString("JobEventBean$ERR_invalidMinute"));
            }
            if (minute < 1) {
                throw new Exception(JFResourceBundle.getString("JobEventBean$ERR_MinuteLessThanOne"));
            }
            m_event = new JFJobExceptionEvent(job, 4, minute);
            break;
        // Rows 6 to 8 build exception types 0 to 2, which carry no value.
        case 6:
            m_event = new JFJobExceptionEvent(job, 0);
            break;
        case 7:
            m_event = new JFJobExceptionEvent(job, 1);
            break;
        case 8:
            m_event = new JFJobExceptionEvent(job, 2);
            break;
        // Only reached when no type row is selected (index -1).
        default:
            m_event = null;
        } 

        // Every returned event gets PositionX and PositionY set to "1", along with the description
        // text.
        if (descriptionPane.getText() != null) {
            m_event.setAttribute("PositionX","1");//this is just a filler
            m_event.setAttribute("PositionY","1");//this is just a filler
            m_event.setAttribute("Description", descriptionPane.getText());
        }
        
        // The new event is also kept as m_event, so a later call reuses its job.
        return m_event;
    }

    /**
     * Get the jpanel which displays the event.
     * @return JPanel to display the event.
     */    
    public javax.swing.JPanel getBeanPanel() {
        return this;
    }

    /**
     * Set editable.
     */
    public void setEditable(boolean value) {
        // eventSourceFLD is left untouched; it stays read-only whatever the flag.
        m_editable = value;
        jobEventTypeFLD.setEnabled(value);
        jobEventTypeFLD.setOpaque(value);
        opFLD.setEnabled(value);
        opFLD.setOpaque(value);
        m_exitExpFLD.setEnabled(value);
        m_exitExpFLD.setOpaque(value);
        descriptionPane.setEditable(value);
        descriptionPane.setOpaque(value);
        m_minutesFLD.setEnabled(value);
        m_minutesFLD.setOpaque(value);
    }

    /**
     * Fixed, non-localized name returned through JFEventBeanINF.
     */
    public String getSupportedEventTypeName() {
        return "Job Event";
    }
    
    /**
     * Shows both condition layouts at once even though they share grid cells: the minutes field
     * sits with opFLD at (1,2), and its label with the exit-code field at (2,2). The next type
     * selection hides them again.
     */
    public void showAllComponents() {
	m_minutesFLD.setVisible(true);
        m_minutesLabel.setVisible(true);
        opFLD.setVisible(true);
        m_exitExpFLD.setVisible(true);
    }
    
    /**
     * Links labels to their fields for assistive technology and reuses each tooltip as the
     * accessible description. The exit-code field gets a description but no name, since no label
     * is attached to it.
     */
    private void setInputAccessibleInfo(){
      //set AccessibleContext to each GUI component
      jLabel1.setLabelFor(eventSourceFLD);
      eventSourceFLD.getAccessibleContext().setAccessibleName(jLabel1.getText());
      eventSourceFLD.getAccessibleContext().setAccessibleDescription(eventSourceFLD.getToolTipText());
      jLabel2.setLabelFor(jobEventTypeFLD);
      jobEventTypeFLD.getAccessibleContext().setAccessibleName(jLabel2.getText());
      jobEventTypeFLD.getAccessibleContext().setAccessibleDescription(jobEventTypeFLD.getToolTipText());
      m_exitExpFLD.getAccessibleContext().setAccessibleDescription(m_exitExpFLD.getToolTipText());
      m_minutesLabel.setLabelFor(m_minutesFLD);
      m_minutesFLD.getAccessibleContext().setAccessibleName(m_minutesLabel.getText());
      m_minutesFLD.getAccessibleContext().setAccessibleDescription(m_minutesFLD.getToolTipText());
      
      // The description pane is labelled through its scroll pane, the component that sits in the
      // layout.
      jLabel4.setLabelFor(jScrollPane1);
      jScrollPane1.getAccessibleContext().setAccessibleName(jLabel4.getText());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Lays out a four-row grid: job name on row 0, event type on row 1, condition inputs on
        // row 2 and description on row 3, with labels in column 0.
        java.awt.GridBagConstraints gridBagConstraints;

        jLabel1 = new javax.swing.JLabel();
        eventSourceFLD = new javax.swing.JTextField();
        jobEventTypeFLD = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        descriptionPane = new com.platform.LSFJobFlow.ui.JFDescriptionPane();
        opFLD = new javax.swing.JComboBox();
        m_exitExpFLD = new javax.swing.JTextField();
        m_minutesFLD = new javax.swing.JTextField();
        m_minutesLabel = new javax.swing.JLabel();

        setLayout(new java.awt.GridBagLayout());

        setBorder(new javax.swing.border.TitledBorder(com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Trigger_event_when_")));
        jLabel1.setText(com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Job_name_"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(jLabel1, gridBagConstraints);

        eventSourceFLD.setColumns(10);
        // Read-only, because the job is set only through setEvent.
        eventSourceFLD.setEditable(false);
        eventSourceFLD.setToolTipText(com.platform.LSFJobFlow.ui.JFResourceBundle.getString("JFJobEventBean$TIP_jobNameFLD"));
        eventSourceFLD.setOpaque(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(eventSourceFLD, gridBagConstraints);

        // setEvent, getEvent and the selection handler all refer to rows by position in this
        // order, so any reordering must be carried into all three.
        jobEventTypeFLD.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
            com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Completes_successfully"),
            com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Ends_with_any_exit_code"),
            com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Ends_with_exit_code"),
            com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Starts"),
            com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Runs_more_than"),
            com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Runs_less_than"),
            com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Misses_scheduled_time"),
            com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Fails_to_start"),
            com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Cannot_run")}));
        jobEventTypeFLD.setToolTipText(com.platform.LSFJobFlow.ui.JFResourceBundle.getString("JFJobEventBean$TIP_eventTypeFLD"));
        jobEventTypeFLD.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jobEventTypeFLDActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(jobEventTypeFLD, gridBagConstraints);

        jLabel2.setText(com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Event_type_"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(jLabel2, gridBagConstraints);

        jLabel4.setText(com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Description_"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(jLabel4, gridBagConstraints);

        jScrollPane1.setMinimumSize(new java.awt.Dimension(300, 100));
        descriptionPane.setPreferredSize(new java.awt.Dimension(300, 100));
        jScrollPane1.setViewportView(descriptionPane);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(jScrollPane1, gridBagConstraints);

        // This order must match operatorsTranslate, because getEvent and setEvent convert between
        // the two by index.
        opFLD.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
            com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Greater_than"),
            com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Greater_than_or_equal_to"),
            com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Equal_to"),
            com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Less_than"),
            com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Less_than_or_equal_to"),
            com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Not_equal_to")}));
        opFLD.setToolTipText(com.platform.LSFJobFlow.ui.JFResourceBundle.getString("JFJobEventBean$TIP_opFLD"));
        opFLD.setMinimumSize(new java.awt.Dimension(166, 26));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(opFLD, gridBagConstraints);

        m_exitExpFLD.setColumns(7);
        m_exitExpFLD.setToolTipText(com.platform.LSFJobFlow.ui.JFResourceBundle.getString("JFJobEventBean$TIP_exitExpFLD"));
        m_exitExpFLD.setMinimumSize(new java.awt.Dimension(77, 21));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(m_exitExpFLD, gridBagConstraints);

        m_minutesFLD.setColumns(10);
        // This placeholder text stays until reset clears it, which first happens when setEvent is
        // called.
        m_minutesFLD.setText("jTextField1");
        m_minutesFLD.setMinimumSize(new java.awt.Dimension(166, 21));
        gridBagConstraints = new java.awt.GridBagConstraints();
        // This shares its cell with opFLD; the selection handler keeps only one of the two
        // visible.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(m_minutesFLD, gridBagConstraints);

        m_minutesLabel.setText(com.platform.LSFJobFlow.ui.JFResourceBundle.getString("minutes"));
        m_minutesLabel.setMaximumSize(new java.awt.Dimension(77, 17));
        m_minutesLabel.setMinimumSize(new java.awt.Dimension(77, 17));
        gridBagConstraints = new java.awt.GridBagConstraints();
        // This shares its cell with m_exitExpFLD, which the selection handler hides whenever this
        // label is shown.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(m_minutesLabel, gridBagConstraints);

    }//GEN-END:initComponents

    /**
     * Row 2 shows the operator and exit-code inputs, rows 4 and 5 show the minutes input, and
     * every other row hides all condition inputs. Focus only moves to the shown field when the
     * bean is editable.
     */
    private void jobEventTypeFLDActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jobEventTypeFLDActionPerformed
        switch (jobEventTypeFLD.getSelectedIndex()) {
        case 2:
            opFLD.setVisible(true);
            m_exitExpFLD.setVisible(true);
            m_minutesFLD.setVisible(false);
            m_minutesLabel.setVisible(false);
            if (m_editable) {
                m_exitExpFLD.requestFocus();
            }
            break;
        case 4:
        case 5:
            m_minutesFLD.setVisible(true);
            m_minutesLabel.setVisible(true);
            opFLD.setVisible(false);
            m_exitExpFLD.setVisible(false);
            if (m_editable) {
                m_minutesFLD.requestFocus();
            }
            break;
         default:
            m_minutesFLD.setVisible(false);
            m_minutesLabel.setVisible(false);
            opFLD.setVisible(false);
            m_exitExpFLD.setVisible(false);
        }  
    }//GEN-LAST:event_jobEventTypeFLDActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JTextField eventSourceFLD;
    private javax.swing.JComboBox jobEventTypeFLD;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JScrollPane jScrollPane1;
    private com.platform.LSFJobFlow.ui.JFDescriptionPane descriptionPane;
    private javax.swing.JComboBox opFLD;
    private javax.swing.JTextField m_exitExpFLD;
    private javax.swing.JTextField m_minutesFLD;
    private javax.swing.JLabel m_minutesLabel;
    // End of variables declaration//GEN-END:variables

}
