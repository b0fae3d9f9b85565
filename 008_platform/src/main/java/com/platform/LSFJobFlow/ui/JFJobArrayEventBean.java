/*
 * Provides a panel for viewing and editing job-array trigger events. setEvent copies a
 * JFJobArrayEvent or JFJobArrayExceptionEvent into a type combo box, two operator combo boxes,
 * value fields and a description pane, and getEvent builds a fresh event for the same job array
 * from what the user has selected. The twelve positions of the type combo are mapped by hand to
 * the numeric codes of the two event classes, and setEvent, getEvent and resetComparisonField must
 * all follow that same mapping. resetComparisonField shows only the inputs that fit the chosen
 * type; it runs after each type change and at the end of setEvent.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFEvent;
import com.platform.LSFJobFlow.api.JFJobArray;
import com.platform.LSFJobFlow.api.JFJobArrayEvent;
import com.platform.LSFJobFlow.api.JFJobArrayExceptionEvent;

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

public class JFJobArrayEventBean extends JPanel implements JFEventBeanINF {

    /**
     * Holds the event last loaded or built. getEvent takes the job array from it, so setEvent must
     * have received a non-null event before getEvent is called, and getEvent replaces it with the
     * new event.
     */
    JFEvent m_event = null;
    boolean m_editable = true;

    /**
     * Lists operator strings in the same order as the six translated labels of opFLD, so a combo
     * index maps straight to an operator; for example, index 3 ("Less_than") yields "<".
     */
    DefaultComboBoxModel operatorsTranslate = new DefaultComboBoxModel(new String[]{">", ">=", "==", "<", "<=", "!="});

    /**
     * Lists operator strings for the three labels of op2FLD, used by the job-count types, which
     * allow only greater-than, greater-or-equal and equal comparisons.
     */
    DefaultComboBoxModel operators2Translate = new DefaultComboBoxModel(new String[]{">", ">=", "=="});
    /** Creates new form JFJobArrayEventBean */
    public JFJobArrayEventBean() {

	// initComponents must run first because setInputAccessibleInfo reads the labels and fields it
	// creates.
	initComponents();
	setInputAccessibleInfo();
	m_event = null;
	m_editable = true;
	// The job array name is shown but cannot be changed here: the field is disabled, and
	// setEditable never touches it.
	eventSourceFLD.setEnabled(false);
	eventSourceFLD.setOpaque(false);
        // The combo boxes are not text-editable, so the user can only pick listed entries and
        // every selected index stays within the translate models.
        arrayEventTypeFLD.setEditable(false);
	opFLD.setEditable(false);
	op2FLD.setEditable(false);

    }

    /**
     * Puts each combo on its first entry and empties the text fields; the description pane is left
     * alone because setEvent overwrites it.
     */
    public void reset () {

	m_event = null;
	eventSourceFLD.setText("");
        arrayEventTypeFLD.setSelectedIndex(0);
	opFLD.setSelectedIndex(0);
	op2FLD.setSelectedIndex(0);
	expFLD.setText("");
	m_minutesFLD.setText("");
	
    }

    /**
     * Loads an event into the form after calling reset. A null event leaves the form blank, and
     * any class other than the two job-array event classes is rejected with a localized error.
     */
    public void setEvent(JFEvent event)throws Exception {
	reset();

	if (event == null) {
            return;
        }
	if ( !(event instanceof JFJobArrayEvent) && !(event instanceof JFJobArrayExceptionEvent)) {
	    throw new Exception(JFResourceBundle.getString
				("JobArrayEventBean$ERR_parameterErr"));
	}
	this.m_event = event;
	// The description is stored as an attribute of the event; when the attribute is missing, the
	// pane is cleared.
	String description = m_event.getAttribute("Description");

	if (description != null) {
	    jFDescriptionPane1.setText(description);
	}
	else {
	    jFDescriptionPane1.setText("");
	}

	if (event instanceof JFJobArrayEvent) {

	    JFJobArrayEvent ev = (JFJobArrayEvent)event;
	    int evType = ev.getEventType();

	    eventSourceFLD.setText(ev.getEventJobArray().getName());

	    // Maps event type codes to positions in arrayEventTypeFLD. Codes 10 to 13 are not in
	    // order: code 12 selects position 4 ("Number_of_jobs_finished_with_any_exit_code_is...")
	    // and code 11 selects position 5.
	    switch(evType) {
	    case 0:
		arrayEventTypeFLD.setSelectedIndex(0);
		break;
	    case 1:
		arrayEventTypeFLD.setSelectedIndex(1);
		break;
	    case 2:
		arrayEventTypeFLD.setSelectedIndex(2);
		// Finds the opFLD index by looking up the stored operator string in operatorsTranslate;
		// for example, "<=" gives index 4.
		opFLD.setSelectedIndex(operatorsTranslate.getIndexOf(ev.getComparisonOp()));
                expFLD.setText(String.valueOf(ev.getComparisonValue()));
		break;
	    case 10:
		arrayEventTypeFLD.setSelectedIndex(3);
		// The job-count types use the three-operator op2FLD, located through operators2Translate.
		op2FLD.setSelectedIndex(operators2Translate.getIndexOf(ev.getComparisonOp()));
                expFLD.setText(String.valueOf(ev.getComparisonValue()));
		break;
	    case 11:
		arrayEventTypeFLD.setSelectedIndex(5);
		op2FLD.setSelectedIndex(operators2Translate.getIndexOf(ev.getComparisonOp()));
                expFLD.setText(String.valueOf(ev.getComparisonValue()));
		break;
	    case 12:
		arrayEventTypeFLD.setSelectedIndex(4);
		op2FLD.setSelectedIndex(operators2Translate.getIndexOf(ev.getComparisonOp()));
                expFLD.setText(String.valueOf(ev.getComparisonValue()));
		break;
	    case 13:
		arrayEventTypeFLD.setSelectedIndex(6);
		op2FLD.setSelectedIndex(operators2Translate.getIndexOf(ev.getComparisonOp()));
                expFLD.setText(String.valueOf(ev.getComparisonValue()));
		break;
	    default:
		throw new Exception(JFResourceBundle.getString("JobArrayEventBean$ERR_invalidEventType"));
	    } // switch

        }
	else {

	    JFJobArrayExceptionEvent ev = (JFJobArrayExceptionEvent)m_event;
	    int evType = ev.getEventType();

	    eventSourceFLD.setText(ev.getEventJobArray().getName());

	    // Exception codes map to the positions after the count types: codes 0 to 2 go to positions
	    // 9 to 11, and codes 3 and 4, which carry a minute value, go to positions 7 and 8.
	    switch(evType) {
	    case 0:
		arrayEventTypeFLD.setSelectedIndex(9);
		break;
	    case 1:
		arrayEventTypeFLD.setSelectedIndex(10);
		break;
	    case 2:
		arrayEventTypeFLD.setSelectedIndex(11);
		break;
	    case 3:
		arrayEventTypeFLD.setSelectedIndex(7);
		// Only the two run-time types fill the minutes field.
		m_minutesFLD.setText(String.valueOf(ev.getValue()));
		break;
	    case 4:
		arrayEventTypeFLD.setSelectedIndex(8);
		m_minutesFLD.setText(String.valueOf(ev.getValue()));
		break;
	    default:
		throw new Exception(JFResourceBundle.getString("JobArrayEventBean$ERR_invalidEventType"));
	    } // switch
	}

	// Brings field visibility in line with the selected type so the panel matches the event just
	// loaded.
	resetComparisonField();

    }


    /**
     * Builds a new event from the form, using the job array of the event loaded by setEvent. The
     * selected type position chooses the class and code, reversing the mapping in setEvent, and
     * bad numeric input raises an Exception with a localized message instead of returning an
     * event.
     */
    public JFEvent getEvent()throws Exception {

	JFJobArray array = null;

	if (m_event instanceof JFJobArrayEvent) {
	    array = ((JFJobArrayEvent)m_event).getEventJobArray();
        }
	else {
	    array = ((JFJobArrayExceptionEvent)m_event).getEventJobArray();
	}

	int evType = arrayEventTypeFLD.getSelectedIndex();
        int value=0;
        
	switch(evType) {

	case 0:
	    m_event = new JFJobArrayEvent(array, 0);
	    break;
	case 1:
	    m_event = new JFJobArrayEvent(array, 1);
	    break;
	case 2:
	    int v = 0;
	    
	    try {
		// Empty or non-numeric text makes parseInt throw, which is reported as an invalid
		// expression; for example, "12" with "!=" selected yields a sum-of-exit-codes event with
		// "!=" and 12.
		v = Integer.parseInt(expFLD.getText());
	    }
	    catch (Exception ex) {
		throw new Exception(JFResourceBundle.getString
				       ("JobArrayEventBean$ERR_invalidExpr"));
	    }

	    m_event = new JFJobArrayEvent(array, 2, (String)operatorsTranslate.getElementAt(opFLD.getSelectedIndex()), v);
	    break;

	case 3:

	    v= 0;
        
	    try {
		v = Integer.parseInt(expFLD.getText());	
	    }
	    catch (Exception ex){
		throw new Exception(JFResourceBundle.getString
				    ("JobArrayEventBean$ERR_invalidCValue"));
	    }
	    // Position 3 stores code 10. The value must be a whole number but its range is not
	    // checked, so "0" and "-1" are both accepted.
	    m_event = new JFJobArrayEvent(array, 10, (String)operators2Translate.getElementAt(op2FLD.getSelectedIndex()), v);
	    break;

	case 4:

	    v = 0;

	    try {
		v = Integer.parseInt(expFLD.getText());
	    }
	    catch (Exception ex){
		throw new Exception(JFResourceBundle.getString
				    ("JobArrayEventBean$ERR_invalidCValue"));
	    }
	    // Position 4 maps to code 12 and position 5 below maps to code 11, the same swap that
	    // setEvent makes.
	    m_event = new JFJobArrayEvent(array, 12,  (String)operators2Translate.getElementAt(op2FLD.getSelectedIndex()), v);
	    break;

	case 5:

	    v = 0;
        
	    try {
		v = Integer.parseInt(expFLD.getText());	
	    }
	    catch (Exception ex){
		throw new Exception(JFResourceBundle.getString
				    ("JobArrayEventBean$ERR_invalidCValue"));
	    }
	    m_event = new JFJobArrayEvent(array, 11, (String)operators2Translate.getElementAt(op2FLD.getSelectedIndex()), v);
	    break;

	case 6:

	    v = 0;
        
	    try {
		v = Integer.parseInt(expFLD.getText());	
	    }
	    catch (Exception ex){
		throw new Exception(JFResourceBundle.getString
				    ("JobArrayEventBean$ERR_invalidCValue"));
	    }
	    m_event = new JFJobArrayEvent(array, 13, (String)operators2Translate.getElementAt(op2FLD.getSelectedIndex()), v);
	    break;

	case 7:

	    try {
		value = Integer.parseInt(m_minutesFLD.getText());
	    }
	    catch (Exception ex) {
		throw new Exception(JFResourceBundle.getString
				       ("JobArrayEventBean$ERR_invalidMinute"));
	    }
	    // Run-time limits must be at least one minute: "0" fails this check, while "abc" has
	    // already failed parsing above.
	    if (value < 1 ) {
            throw new Exception(JFResourceBundle.getString
                                   ("JobArrayEventBean$ERR_MinuteLessThanOne"));
	    }
	    // Position 7 stores exception code 3 together with the minute value.
	    m_event = new JFJobArrayExceptionEvent(array, 3, value);

	    break;

	case 8:

	    try {
		value = Integer.parseInt(m_minutesFLD.getText());
	    }
	    catch (Exception ex) {
		throw new Exception(JFResourceBundle.getString
				       ("JobArrayEventBean$ERR_invalidMinute"));
	    }
	    if (value < 1 ) {
            throw new Exception(JFResourceBundle.getString
                                   ("JobArrayEventBean$ERR_MinuteLessThanOne"));
	    }
	    // Position 8 stores exception code 4 together with the minute value.
	    m_event = new JFJobArrayExceptionEvent(array, 4, value); 
	    break;
        
	case 9:
	    // Positions 9 to 11 map to exception codes 0 to 2, which carry no value.
	    m_event = new JFJobArrayExceptionEvent(array, 0);
	    break;
        
	case 10:
	    m_event = new JFJobArrayExceptionEvent(array, 1);
	    break;

	case 11:
	    m_event = new JFJobArrayExceptionEvent(array, 2);
	    break;

                                                   
	default:
	    throw new Exception(JFResourceBundle.getString
				   ("JobArrayEventBean$ERR_invalidEventType"));
	}

	// Sets the position and description attributes on the new event only when the pane returns
	// text; both positions are always "1".
	if (jFDescriptionPane1.getText() != null)
	{
	    m_event.setAttribute("PositionX", "1");
	    m_event.setAttribute("PositionY", "1");
	    m_event.setAttribute("Description", jFDescriptionPane1.getText());
	}

        return m_event;
    }

    public JPanel getBeanPanel() {
	return this;
    }
    
    /**
     * Switches every user input together. Opacity follows editability, so read-only inputs paint
     * no background of their own and the panel shows through.
     */
    public void setEditable(boolean b) {

	m_editable = b;
        arrayEventTypeFLD.setEnabled(b);
	arrayEventTypeFLD.setOpaque(b);
	jFDescriptionPane1.setEditable(b);
	jFDescriptionPane1.setOpaque(b);
	opFLD.setEnabled(b);
	opFLD.setOpaque(b);
	op2FLD.setEnabled(b);
	op2FLD.setOpaque(b);
	expFLD.setEditable(b);
	expFLD.setOpaque(b);
	m_minutesFLD.setEditable(b);
	m_minutesFLD.setOpaque(b);

    }

    /**
     * Returns the label under which this bean's event type is listed, taken from the resource
     * bundle.
     */
    public String getSupportedEventTypeName() {

	return JFResourceBundle.getString("Job_Array_Event");

    }

    /**
     * Makes every comparison and minutes control visible at once, whatever type is selected;
     * resetComparisonField brings back the per-type view.
     */
    public void showAllComponents() {

	opFLD.setVisible(true);
	op2FLD.setVisible(true);
	expFLD.setVisible(true);
	m_minutesFLD.setVisible(true);
	m_minutesLabel.setVisible(true);
    }


    /**
     * The controls in grid row 2 share cells: opFLD, op2FLD and m_minutesFLD sit in column 1, and
     * expFLD and m_minutesLabel in column 2. Each case therefore shows at most one group: position
     * 2 (sum of exit codes) uses the six-operator combo, positions 3 to 6 (job counts) use the
     * three-operator combo, positions 7 and 8 (run times) use the minutes field, and any other
     * position shows none.
     */
    void resetComparisonField(){

	switch (arrayEventTypeFLD.getSelectedIndex()) {
	case 2:
	    opFLD.setVisible(true);
	    op2FLD.setVisible(false);
	    expFLD.setVisible(true);
	    m_minutesFLD.setVisible(false);
	    m_minutesLabel.setVisible(false);
	    break;
	case 3:
	case 4:
	case 5:
	case 6:
	    opFLD.setVisible(false);
	    op2FLD.setVisible(true);
	    expFLD.setVisible(true);
	    m_minutesFLD.setVisible(false);
	    m_minutesLabel.setVisible(false);
	    break;

	case 7:
	case 8:
	    opFLD.setVisible(false);
	    op2FLD.setVisible(false);
	    expFLD.setVisible(false);
	    m_minutesFLD.setVisible(true);
	    m_minutesLabel.setVisible(true);
	    break;
	default:
	    opFLD.setVisible(false);
	    op2FLD.setVisible(false);
	    expFLD.setVisible(false);
	    m_minutesFLD.setVisible(false);
	    m_minutesLabel.setVisible(false);
	    break;
	}
    }

    /** Sets the accessible names, descriptions and label relations
     * of the input fields.
     */
    private void setInputAccessibleInfo()
    {
	//set  jLabel1 as label for eventSourceFLD
	jLabel1.setLabelFor(eventSourceFLD);
	// Screen readers announce this field with the label text as its name and the tooltip as its
	// description.
	eventSourceFLD.getAccessibleContext().setAccessibleName(jLabel1.getText());
	eventSourceFLD.getAccessibleContext().setAccessibleDescription(eventSourceFLD.getToolTipText());

	//set jLabel3 as label for arrayEventTypeFLD
	jLabel3.setLabelFor(arrayEventTypeFLD);
	arrayEventTypeFLD.getAccessibleContext().setAccessibleName(jLabel3.getText());
	arrayEventTypeFLD.getAccessibleContext().setAccessibleDescription(arrayEventTypeFLD.getToolTipText());


	// set Accessible name for opFLD, expFLD, op2FLD 
	opFLD.getAccessibleContext().setAccessibleName(opFLD.getToolTipText());
	// The comparison controls have no label of their own, so their tooltips serve as their
	// accessible names.
	expFLD.getAccessibleContext().setAccessibleName(expFLD.getToolTipText());
	op2FLD.getAccessibleContext().setAccessibleName(op2FLD.getToolTipText());

	//set jLabel2 as label for jScrollPane1
	jLabel2.setLabelFor(jScrollPane1);
	// The description pane is reached through its scroll pane, so the label is tied to
	// jScrollPane1.
	jScrollPane1.getAccessibleContext().setAccessibleName(jLabel2.getText());

	//set m_minutesLabel as label for m_minutesFLD
	m_minutesLabel.setLabelFor(m_minutesFLD);
	m_minutesFLD.getAccessibleContext().setAccessibleName(m_minutesLabel.getText());

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds all controls and places them on a GridBagLayout with 5-pixel insets; all visible
        // text comes from JFResourceBundle.
        jLabel1 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        eventSourceFLD = new javax.swing.JTextField();
        arrayEventTypeFLD = new javax.swing.JComboBox();
        opFLD = new javax.swing.JComboBox();
        expFLD = new javax.swing.JTextField();
        op2FLD = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jFDescriptionPane1 = new com.platform.LSFJobFlow.ui.JFDescriptionPane();
        m_minutesLabel = new javax.swing.JLabel();
        m_minutesFLD = new javax.swing.JTextField();

        setLayout(new java.awt.GridBagLayout());

        setBorder(new javax.swing.border.TitledBorder(com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Trigger_event_when...")));
        jLabel1.setText(com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Job_array_name_"));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        add(jLabel1, gridBagConstraints1);

        jLabel3.setText(com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Event_type_"));
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new java.awt.Insets(5, 5, 5, 5);
        add(jLabel3, gridBagConstraints3);

        eventSourceFLD.setColumns(10);
        eventSourceFLD.setEditable(false);
        eventSourceFLD.setToolTipText(com.platform.LSFJobFlow.ui.JFResourceBundle.getString("JFJobArrayEventBean$TIP_eventSourceFLD"));
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new java.awt.Insets(5, 5, 5, 5);
        add(eventSourceFLD, gridBagConstraints2);

        // The order of these twelve entries defines the position numbers used by setEvent,
        // getEvent and resetComparisonField, so reordering them means changing all three.
        arrayEventTypeFLD.setModel(new javax.swing.DefaultComboBoxModel(new String[] { com.platform.LSFJobFlow.ui.JFResourceBundle.getString("All_jobs_complete_successfully"), com.platform.LSFJobFlow.ui.JFResourceBundle.getString("All_jobs_end_with_any_exit_code"), com.platform.LSFJobFlow.ui.JFResourceBundle.getString("The_sum_of_the_exit_codes_of_all_jobs_is..."), com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Number_of_successful_jobs_is..."), com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Number_of_jobs_finished_with_any_exit_code_is..."), com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Number_of_unsuccessful_jobs_is..."), com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Number_of_jobs_started_is..."), com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Runs_more_than..."), com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Runs_less_than..."), com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Misses_scheduled_time"), com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Fails_to_start"), com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Cannot_run") }));
        arrayEventTypeFLD.setToolTipText(com.platform.LSFJobFlow.ui.JFResourceBundle.getString("JFJobArrayEventBean$TIP_arrayEventTypeFLD"));
        // Each selection change re-runs resetComparisonField, so only the fields for the new type
        // stay visible.
        arrayEventTypeFLD.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                arrayEventTypeFLDActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.gridwidth = 2;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new java.awt.Insets(5, 5, 5, 5);
        add(arrayEventTypeFLD, gridBagConstraints4);

        // These labels must stay in the same order as operatorsTranslate.
        opFLD.setModel(new javax.swing.DefaultComboBoxModel(new String[] { com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Greater_than"), com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Greater_than_or_equal_to"), com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Equal_to"), com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Less_than"), com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Less_than_or_equal_to"), com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Not_equal_to") }));
        opFLD.setToolTipText(com.platform.LSFJobFlow.ui.JFResourceBundle.getString("JFJobArrayEventBean$TIP_opFLD"));
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.insets = new java.awt.Insets(5, 5, 5, 5);
        add(opFLD, gridBagConstraints5);

        expFLD.setColumns(10);
        expFLD.setToolTipText(com.platform.LSFJobFlow.ui.JFResourceBundle.getString("JFJobArrayEventBean$TIP_expFLD"));
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 2;
        gridBagConstraints6.gridy = 2;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.insets = new java.awt.Insets(5, 5, 5, 5);
        add(expFLD, gridBagConstraints6);

        // These labels must stay in the same order as operators2Translate.
        op2FLD.setModel(new javax.swing.DefaultComboBoxModel(new String[] { com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Greater_than"), com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Greater_than_or_equal_to"), com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Equal_to") }));
        op2FLD.setToolTipText(com.platform.LSFJobFlow.ui.JFResourceBundle.getString("JFJobArrayEventBean$TIP_opFLD"));
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        // Takes the same cell as opFLD; resetComparisonField shows only one of the two at a time.
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 2;
        gridBagConstraints7.insets = new java.awt.Insets(5, 5, 5, 5);
        add(op2FLD, gridBagConstraints7);

        jLabel2.setText(com.platform.LSFJobFlow.ui.JFResourceBundle.getString("Description_"));
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 3;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.insets = new java.awt.Insets(5, 5, 5, 5);
        add(jLabel2, gridBagConstraints8);

        jScrollPane1.setPreferredSize(new java.awt.Dimension(300, 100));
        jScrollPane1.setViewportView(jFDescriptionPane1);

        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 1;
        gridBagConstraints9.gridy = 3;
        gridBagConstraints9.gridwidth = 2;
        gridBagConstraints9.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints9.insets = new java.awt.Insets(5, 5, 5, 5);
        add(jScrollPane1, gridBagConstraints9);

        m_minutesLabel.setText(com.platform.LSFJobFlow.ui.JFResourceBundle.getString("minutes"));
        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        // Shares column 2 of row 2 with expFLD.
        gridBagConstraints10.gridx = 2;
        gridBagConstraints10.gridy = 2;
        gridBagConstraints10.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.insets = new java.awt.Insets(5, 5, 5, 5);
        add(m_minutesLabel, gridBagConstraints10);

        m_minutesFLD.setColumns(10);
        // Holds placeholder text until the form is loaded; reset clears it.
        m_minutesFLD.setText("jTextField1");
        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        // Shares column 1 of row 2 with the two operator combos.
        gridBagConstraints11.gridx = 1;
        gridBagConstraints11.gridy = 2;
        gridBagConstraints11.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.insets = new java.awt.Insets(5, 5, 5, 5);
        add(m_minutesFLD, gridBagConstraints11);

    }//GEN-END:initComponents

    private void arrayEventTypeFLDActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_arrayEventTypeFLDActionPerformed

	resetComparisonField();

    }//GEN-LAST:event_arrayEventTypeFLDActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox arrayEventTypeFLD;
    private javax.swing.JTextField eventSourceFLD;
    private javax.swing.JTextField expFLD;
    private com.platform.LSFJobFlow.ui.JFDescriptionPane jFDescriptionPane1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField m_minutesFLD;
    private javax.swing.JLabel m_minutesLabel;
    private javax.swing.JComboBox op2FLD;
    private javax.swing.JComboBox opFLD;
    // End of variables declaration//GEN-END:variables
    
}
