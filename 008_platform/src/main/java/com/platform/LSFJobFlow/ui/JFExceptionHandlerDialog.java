/*
 * Swing dialog that builds or shows one exception handler for a job, job array, flow or flow
 * array: a trigger event, an action (kill, rerun or alarm), a delay and an optional alarm job. The
 * constructor lays out every widget and calls reset, which fills the exception-type combo
 * according to the kind of source. Each change of that combo runs actionAgainstTypeSelector, which
 * shows the fields that row needs and refills the operator and action lists. createNewHandler or
 * openHandler then packs and shows the dialog, and returns m_handler once show returns. The OK
 * listener validates the visible fields into m_value, turns the selected row and the source into a
 * concrete event object, and stores a new JFHandler in m_handler; Cancel and closing the window
 * only dispose the dialog.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFEvent;
import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFFlowArray;
import com.platform.LSFJobFlow.api.JFFlowArrayEvent;
import com.platform.LSFJobFlow.api.JFFlowArrayExceptionEvent;
import com.platform.LSFJobFlow.api.JFFlowEvent;
import com.platform.LSFJobFlow.api.JFFlowExceptionEvent;
import com.platform.LSFJobFlow.api.JFHandler;
import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFJobArray;
import com.platform.LSFJobFlow.api.JFJobArrayEvent;
import com.platform.LSFJobFlow.api.JFJobArrayExceptionEvent;
import com.platform.LSFJobFlow.api.JFJobEvent;
import com.platform.LSFJobFlow.api.JFJobExceptionEvent;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * This class provides the UI for defining, editing, or viewing
 * job flow event handlers.
 *
 */
public class JFExceptionHandlerDialog extends JDialog{

    // exception event type
    private static final int JOB_TYPE = 0;
    /**
     * Together with JOB_TYPE, these values double as row positions in the exception-type combo: 0
     * is 'runs more than', 1 is 'runs less than', 2 is an exit-code test and 3 is a count of
     * unsuccessful jobs. Row 4, the work-item exit code, has no constant and appears as a literal.
     * reset also uses them to tag the source kind in m_curType.
     */
    private static final int ARRAY_TYPE = 1;
    private static final int FLOW_TYPE = 2;
    private static final int FLOWARRAY_TYPE = 3;

    // Action Types
    public static final String KILL_ACTION =  JFResourceBundle.getString("Kill");
    /**
     * Action names are localized text, and the action combo holds these same strings. OK and the
     * action listener therefore identify the chosen action with equals against them, not by its
     * index.
     */
    public static final String RERUN_ACTION = JFResourceBundle.getString("Rerun");
    public static final String ALARM_ACTION = JFResourceBundle.getString("Alarm");

    // operator
    private static String[] s_op1 = {JFResourceBundle.getString("Greater_than"),
                                     JFResourceBundle.getString("Greater_than_or_equal_to"),
                                     JFResourceBundle.getString("Equal_to")};

    /**
     * Full operator list for exit-code rows. Each position matches s_op_trans, so a selected index
     * maps straight to a symbol: index 3, 'Less than', becomes "<". s_op1 is the first three
     * entries of this list in the same order, so the same indexing holds for it.
     */
    private static String[] s_op2 = {JFResourceBundle.getString("Greater_than"),
                                     JFResourceBundle.getString("Greater_than_or_equal_to"),
                                     JFResourceBundle.getString("Equal_to"),
                                     JFResourceBundle.getString("Less_than"),
                                     JFResourceBundle.getString("Less_than_or_equal_to"),
                                     JFResourceBundle.getString("Not_equal_to")};


    /**
     * Symbols written into events and read back by findOPIndex; their order must stay aligned with
     * s_op2 and s_op1.
     */
    private static String[] s_op_trans = {">", ">=", "==", "<", "<=", "!="};

    // job exception event type
    private static String[] s_jobTypes = {JFResourceBundle.getString("Runs_more_than..."),
                                          JFResourceBundle.getString("Runs_less_than..."),
                                          JFResourceBundle.getString("Job_ends_with_exit_code...")};

    /**
     * For a job array, row 2 is the sum of exit codes and row 3 the unsuccessful-job count. The
     * row position, not its text, decides which event OK builds.
     */
    private static String[] s_arrayTypes = {JFResourceBundle.getString("Runs_more_than..."),
                                            JFResourceBundle.getString("Runs_less_than..."),
                                            JFResourceBundle.getString("The_sum_of_the_exit_codes_of_all_jobs_is..."),
                                            JFResourceBundle.getString("Number_of_unsuccessful_jobs_is...")};

    /**
     * Offered for a flow that has at least one work item; the fifth entry is row 4, the work-item
     * exit-code test. s_flowTypesShort drops that entry, so row 4 cannot be picked when there is
     * no work item to name.
     */
    private static String[] s_flowTypes = {JFResourceBundle.getString("Runs_more_than..."),
                                           JFResourceBundle.getString("Runs_less_than..."),
                                           JFResourceBundle.getString("The_flow_has_exit_code..."),
                                           JFResourceBundle.getString("Number_of_unsuccessful_jobs_is..."),
                                           JFResourceBundle.getString("A_work_item_has_exit_code...")};

    private static String[] s_flowTypesShort = {JFResourceBundle.getString("Runs_more_than..."),
                                                JFResourceBundle.getString("Runs_less_than..."),
                                                JFResourceBundle.getString("The_flow_has_exit_code..."),
                                                JFResourceBundle.getString("Number_of_unsuccessful_jobs_is...")};

    /**
     * A flow array gets the same four rows as a flow without work items.
     */
    private static String[] s_flowArrayTypes = {JFResourceBundle.getString("Runs_more_than..."),
                                                JFResourceBundle.getString("Runs_less_than..."),
                                                JFResourceBundle.getString("The_flow_has_exit_code..."),
                                                JFResourceBundle.getString("Number_of_unsuccessful_jobs_is...")};
    private int m_curType = JOB_TYPE;
    /**
     * Models behind the four combos. reset and actionAgainstTypeSelector refill them in place, so
     * the combos created in initComponents keep showing the current lists.
     */
    private DefaultComboBoxModel m_typeModel = new DefaultComboBoxModel();
    private DefaultComboBoxModel m_opModel = new DefaultComboBoxModel();
    private DefaultComboBoxModel m_actionModel = new DefaultComboBoxModel();
    private DefaultComboBoxModel m_workItemModel = new DefaultComboBoxModel();

    /**
     * Maps a work-item name to its JFJob, JFJobArray or JFFlow object. resetModelFlowType builds
     * it only for a flow source, and it stays null for other sources. OK looks up the selected
     * name here to find the object that the row-4 event is built on.
     */
    private Map m_workItems = null;

    /**
     * When false, the dialog only displays a handler, and OK closes without validating or building
     * anything.
     */
    private boolean m_editable = true;

    /**
     * Result returned by createNewHandler and openHandler. Only a successful OK in editable mode
     * assigns it, so Cancel leaves the earlier value, which is null on a fresh dialog.
     */
    private JFHandler m_handler = null;

    /**
     * The job, job array, flow or flow array the handler is defined for. The constructor sets it
     * once, and every later reset reuses it.
     */
    private Object m_source = null;

    /**
     * Last integer parsed from the value or minutes field by validateField or the input verifier.
     * Only one of the two fields is visible for any row, so when OK builds the event this holds
     * the number from the visible field.
     */
    private int m_value = 0;

    /**
     * Alarm job shown in the alarm bean. openHandler loads it from the handler, and OK replaces it
     * with the bean's definition when the chosen action is Alarm.
     */
    private JFJob   m_objAlarmJob;
    private ButtonGroup buttonGroup1;
    private JPanel jPanel2;
    private JButton m_okButton;
    private JButton m_cancelButton;
    private JPanel jPanel1;
    private JComboBox m_typeSelector;
    private JLabel m_actionLabel;
    private JComboBox m_actionSelector;
    private JLabel m_exceptionLabel;
    private JTextField m_minutesFLD;
    private JLabel m_minutesLabel;
    private JTextField m_valueFLD;
    private JComboBox m_operatorSelector;
    private JLabel m_delayLabel;
    private JTextField m_delayEdit;
    private JLabel m_minutesLabel2;
    private JLabel m_workItemLabel;
    private JComboBox m_workItemSelector;
    private JLabel m_workItemExitCodeLabel;
    /**
     * Sub-panel that edits the alarm job; the action listener shows it only while Alarm is the
     * chosen action.
     */
    private JFAlarmDefinitionBean m_alarmDefBean;


    /**
     * Create JFExceptionHandler dialog which uses parent as parent frame.
     *
     * @param parent parent dialog
     * @param modal modal or not
     * @param source source from which the exception dialog is called
     * @throws IllegalArgumentException if source is not a JFJob, JFJobArray, JFFlow or JFFlowArray
     */
    public JFExceptionHandlerDialog(java.awt.Dialog parent, boolean modal, Object source) throws IllegalArgumentException{
        // initComponents must run first because setInputAccessibleInfo and reset use the widgets
        // it creates. reset then fills the type list for the source and throws
        // IllegalArgumentException for any other kind of object, including null.
        super(parent,modal);

        initComponents();
        setInputAccessibleInfo();
        // Pressing Enter in any field triggers OK.
        getRootPane().setDefaultButton(m_okButton);
        m_editable = true;

        m_source = source;

        // reset all fields
        reset(m_source);

        // set title
        this.setTitle(JFResourceBundle.getString("JFExceptionHandlerDialog$TITLE"));

        // fix this dialog's size
        this.setResizable(false);
    }

    /**
     * Create a new handler.
     *
     * @return handler created
     */
    public JFHandler createNewHandler(){

        // reset runs again so a reused dialog starts on row 0 with a delay of 1 and a cleared
        // alarm bean. show blocks only for a modal dialog, so a non-modal caller receives
        // m_handler before the user presses OK.
        m_editable = true;
        setEditable(m_editable);

        // reset all fields
        reset(m_source);


        // pack by the number of fields to display
        pack();

        // show
        show();


        // return this handler
        return m_handler;

    }

    /**
     * show this dialog with specified editability.
     *
     * @param handler handler to be edited
     * @param editable indicate whether event is editable
     * @return event edited.
     */
    public JFHandler openHandler(JFHandler handler, boolean editable){
        // Without a handler there is nothing to show, and the dialog stays hidden.
        if (handler == null)
            return null;

        // index is the type-combo row to select and opIndex the operator position; -1 means leave
        // the current selection. value fills the comparison field and minutes fills the runtime
        // field.
        int eventType = 0;
        int handlerAction = 0;
        int index = -1;
        int opIndex = -1;
        String value = "";
        String minutes = "";


        // to show exception information
        // step1. reset selected type
        // step2. reset operation type
        // step3. reset operand
        // step4. reset exception minutes

        m_objAlarmJob =  handler.getAlarmJob();
        // The alarm bean is loaded before the row is chosen, so it already holds the handler's
        // alarm job whichever action later makes it visible.
        m_alarmDefBean.setEditable(editable);
        m_alarmDefBean.setJobDefinition(m_objAlarmJob);

        handlerAction = handler.getAction();
        JFEvent event = handler.getEvent();
        int delay =  handler.getDelay();
        // A non-null name means the event watches a work item inside the source flow. It then maps
        // to row 4 whatever its class, and that name is preselected in the work-item combo.
        String eventName = getWorkItemName(event);
        if (eventName != null){
            index = 4;
            if (event instanceof JFJobEvent){
                JFJobEvent obj = (JFJobEvent)event;
                opIndex = findOPIndex(obj.getComparisonOp());
                value   = String.valueOf(obj.getComparisonValue());
            }else if (event instanceof JFJobArrayEvent){
                JFJobArrayEvent obj = (JFJobArrayEvent)event;
                opIndex = findOPIndex(obj.getComparisonOp());
                value   = String.valueOf(obj.getComparisonValue());
            }else if (event instanceof JFFlowEvent){
                JFFlowEvent obj = (JFFlowEvent)event;
                opIndex = findOPIndex(obj.getComparisonOp());
                value   = String.valueOf(obj.getComparisonValue());
            }else if (event instanceof JFFlowArrayEvent){
                JFFlowArrayEvent obj = (JFFlowArrayEvent)event;
                opIndex = findOPIndex(obj.getComparisonOp());
                value   = String.valueOf(obj.getComparisonValue());
            }
            // Selecting by name works only if the name is one of the keys that resetModelFlowType
            // put into the model.
            m_workItemModel.setSelectedItem(eventName);
        }
        else if (event instanceof JFJobEvent){
            // For a job source, a JFJobEvent is the exit-code test on row 2, with its operator and
            // operand copied back.
            index = 2;
            JFJobEvent obj = (JFJobEvent)event;
            opIndex = findOPIndex(obj.getComparisonOp());
            value   = String.valueOf(obj.getComparisonValue());
        }else if (event instanceof JFJobExceptionEvent){
            // In an exception event, code 3 selects row 0 and code 4 selects row 1, matching the
            // codes OK writes for those rows; the event's value is the minutes threshold.
            eventType = ((JFJobExceptionEvent)event).getEventType();
            if (eventType == 3){
                index = JOB_TYPE;
            }else if (eventType == 4){
                index = ARRAY_TYPE;
            }
            minutes = String.valueOf(((JFJobExceptionEvent)event).getValue());
        }else if (event instanceof JFJobArrayEvent){
            // Comparison events map by code: 2 goes to row 2, 11 to row 3 and 10 to row 4. The
            // operator and operand are read back from the event.
            eventType = ((JFJobArrayEvent)event).getEventType();
            if (eventType == 2){
                index = 2;
            }else if (eventType == 11){
                index = 3;
            }else if (eventType == 10){
                index = 4;
            }
            opIndex = findOPIndex(((JFJobArrayEvent)event).getComparisonOp());
            value   = String.valueOf(((JFJobArrayEvent)event).getComparisonValue());
        }else if (event instanceof JFJobArrayExceptionEvent){
            eventType = ((JFJobArrayExceptionEvent)event).getEventType();
            if (eventType == 3){
                index = JOB_TYPE;
            }else if (eventType == 4){
                index = ARRAY_TYPE;
            }           
            minutes = String.valueOf(((JFJobArrayExceptionEvent)event).getValue());
        }else if (event instanceof JFFlowEvent){                       
            // Same code-to-row mapping as job-array events.
            eventType = ((JFFlowEvent)event).getEventType();
            if (eventType == 2){
                index = 2;
            }else if (eventType == 11){
                index = 3;
            }else if (eventType == 10){
                index = 4;
            }
            opIndex = findOPIndex(((JFFlowEvent)event).getComparisonOp());
            value   = String.valueOf(((JFFlowEvent)event).getComparisonValue());
        }else if (event instanceof JFFlowExceptionEvent){                                      
            eventType = ((JFFlowExceptionEvent)event).getEventType();
            if (eventType == 3){
                index = JOB_TYPE;
            }else if (eventType == 4){
                index = ARRAY_TYPE;
            }
            minutes = String.valueOf(((JFFlowExceptionEvent)event).getValue());
        }else if (event instanceof JFFlowArrayEvent){                          
            // Same code-to-row mapping as job-array events.
            eventType = ((JFFlowArrayEvent)event).getEventType();
            if (eventType == 2){
                index = 2;
            }else if (eventType == 11){
                index = 3;
            }else if (eventType == 10){
                index = 4;
            }
            opIndex = findOPIndex(((JFFlowArrayEvent)event).getComparisonOp());
            value   = String.valueOf(((JFFlowArrayEvent)event).getComparisonValue());
        }else if (event instanceof JFFlowArrayExceptionEvent){
            eventType = ((JFFlowArrayExceptionEvent)event).getEventType();
            if (eventType == 3){
                index = JOB_TYPE;
            }else if (eventType == 4){
                index = ARRAY_TYPE;
            }
            minutes = String.valueOf(((JFFlowArrayExceptionEvent)event).getValue());
        }

        // Selecting the row fires the type listener, which rebuilds the fields and clears the
        // value and minutes text. For that reason the operator and both texts are set only after
        // this step.
        if (index >= 0)
            m_typeSelector.setSelectedIndex(index);

        // m_editable changes only after the row is chosen, so the listener's focus request above
        // follows the previous mode.
        m_editable = editable;
        setEditable(m_editable);

        // opIndex is a position in s_op_trans. Because s_op1 and s_op2 share that order, it
        // selects the same operator in whichever list the row loaded.
        if (opIndex >= 0)
            m_operatorSelector.setSelectedIndex(opIndex);

        m_valueFLD.setText(value);
        m_minutesFLD.setText(minutes);


        //step5. reset action
        m_actionSelector.setSelectedIndex(0);

        // set delay
        m_delayEdit.setText(String.valueOf(delay));

        // action: 0 = kill, 1 = rerun, 2 = alarm
        if (handlerAction == 0){
            // Visibility is set directly from the stored action code after the action combo has
            // been set, overriding whatever its listener did. Kill hides the delay, rerun shows
            // it, and alarm shows the alarm bean instead.
            m_delayLabel.setVisible(false);
            m_minutesLabel2.setVisible(false);
            m_delayEdit.setVisible(false);
            m_alarmDefBean.setVisible(false);

        }else if (handlerAction == 1){
            m_delayLabel.setVisible(true);
            m_minutesLabel2.setVisible(true);
            m_delayEdit.setVisible(true);
            m_alarmDefBean.setVisible(false);

        }else if (handlerAction == 2){
            // Alarm is the second entry in every two-action list a row can load, hence index 1.
            m_actionSelector.setSelectedIndex(1);
            m_alarmDefBean.setVisible(true);
            m_delayLabel.setVisible(false);
            m_minutesLabel2.setVisible(false);
            m_delayEdit.setVisible(false);
        }


        // pack sizes the dialog for the fields just made visible before it appears.
        pack();

        // show
        show();


        // return this handler
        return m_handler;


    }

    /**
     * Returns a name only when the source is a flow and the event refers to something other than
     * that flow. Job and job-array events yield their own names and flow-array events the array
     * name; exception events and any other class yield null.
     */
    private String getWorkItemName(JFEvent event){
        if (!(m_source instanceof JFFlow))
            return null;

        if (event instanceof JFJobEvent){
            return ((JFJobEvent)event).getJobName();
        }
        else if (event instanceof JFJobArrayEvent){
            return ((JFJobArrayEvent)event).getJobArrayName();
        }
        else if (event instanceof JFFlowEvent){
            // Reference comparison: an event on the source flow itself is the flow's own exit
            // test, not a work item.
            if ((JFFlow)m_source == ((JFFlowEvent)event).getEventFlow())
                return null;
            String source = ((JFFlow)m_source).getName();
            // Work items are keyed by short names, so the event's flow name is shortened before it
            // can match a combo entry.
            String target = JFUtility.getShortInstanceName(((JFFlowEvent)event).getFlowName());
            // A source name containing ':' is compared with the event's absolute full name, and
            // equality means the event belongs to the source flow itself. For example, a source
            // named 'a:b' and an event whose absolute name is 'a:b' give null.
            if (source.indexOf(':') == -1)
                return target;
            else{
                if (source.equals(((JFFlowEvent)event).getAbsoluteFullFlowName()))
                    return null;
                else
                    return target;
            }
        }
        else if (event instanceof JFFlowArrayEvent){
            return ((JFFlowArrayEvent)event).getFlowArrayName();
        }

        return null;
    }


    /**
     * Set the editable property for the bean
     *
     * @param editable the editable property for the bean
     */
    public void setEditable(boolean editable){
        // Switches every input off or on together, and opacity follows so that read-only widgets
        // let the background show through. The action combo never accepts typed text. The
        // work-item combo does accept typed text while editable, which is why validateField checks
        // the typed name against m_workItems.
        m_editable = editable;
        m_typeSelector.setEnabled(editable);
        m_typeSelector.setOpaque(editable);
        m_operatorSelector.setEnabled(editable);
        m_operatorSelector.setOpaque(editable);

        m_valueFLD.setEnabled(editable);
        m_valueFLD.setEditable(editable);
        m_valueFLD.setOpaque(editable);

        m_minutesFLD.setEnabled(editable);
        m_minutesFLD.setEditable(editable);
        m_minutesFLD.setOpaque(editable);

        m_actionSelector.setEditable(false);
        m_actionSelector.setEnabled(editable);
        m_actionSelector.setOpaque(editable);

        m_delayEdit.setEditable(editable);
        m_delayEdit.setEnabled(editable);
        m_delayEdit.setOpaque(editable);

        m_workItemSelector.setEditable(editable);
        m_workItemSelector.setEnabled(editable);
        m_workItemSelector.setOpaque(editable);

        // In view mode only OK remains, and it just closes the dialog.
        m_cancelButton.setVisible(editable);

        if (m_alarmDefBean!=null)
            m_alarmDefBean.setEditable(editable);

    }

    /**
     * Validate the inputs.
     *
     * @return true if all are valid. And value will assigned to m_value.
     */
    private boolean validateField(){
        // Checks only the fields visible for the current row, in the order value, minutes, delay,
        // work item. The first failure shows a message and returns false, which keeps the dialog
        // open.
        if (m_valueFLD.isVisible()){
            try{

                // Any integer is accepted here, including zero and negative values.
                m_value = Integer.parseInt(m_valueFLD.getText());
            }catch(Exception e){
                JFUtility.showAppErrorMsg(JFExceptionHandlerDialog.this, JFResourceBundle.getString("JFExceptionHandlerDialog$ERR_RequireNumber"));
                m_valueFLD.requestFocus();

                return false;
            }
        }

        if (m_minutesFLD.isVisible()){
            try{

                m_value = Integer.parseInt(m_minutesFLD.getText());
                // Minutes must be positive: 0 or -5 is refused, and 1 passes.
                if (m_value <= 0){
                    showAppErrorMsg("Minute field value should be greater than zero.");
                    return false;
                }
            }catch(Exception e){
                showAppErrorMsg(JFResourceBundle.getString("JFExceptionHandlerDialog$ERR_RequireNumber"));
                m_minutesFLD.requestFocus();

                return false;
            }
        }


        // verify delay
        if (m_delayEdit.isVisible()){
            int delayValue = 0;
            try{
                // The delay is only checked here, not stored; OK parses the text again.
                delayValue = Integer.parseInt(m_delayEdit.getText());
            }catch(Exception e){
                showAppErrorMsg(JFResourceBundle.getString("JFExceptionHandlerDialog$ERR_RequireNumber"));
                m_delayEdit.requestFocus();
                return false;
            }

            // The delay must be at least one minute, so 0 is refused.
            if (delayValue < 1){
                showAppErrorMsg(JFResourceBundle.getString("JFExceptionHandlerDialog$ERR_DelayNonNeg"));
                m_delayEdit.requestFocus();
                return false;
            }

        }

        // Work item selector
        if (m_workItemSelector.isVisible()){
            // The work-item combo can be typed into, so its text must match a key of m_workItems.
            // A hand-typed name that no item carries is rejected.
            if (m_workItems.get(m_workItemSelector.getSelectedItem()) == null){
                JFUtility.showAppErrorMsg(JFExceptionHandlerDialog.this, JFResourceBundle.getString("JFExceptionHandlerDialog$ERR_InvalidWorkItem"));
                return false;
            }
        }

        return true;
    }

    /**
     * Reset content by the type of source, which can be JFJob, JFFlow, JFJobArray, JFFlowArray.
     *
     * @param source the object the handler is defined for
     */
    private void reset(Object source) throws IllegalArgumentException{
        // Types are tested in the order array, flow, job, flow array, so a source matching several
        // of them takes the first branch. Any other object ends in IllegalArgumentException before
        // a widget is touched.
        if (source instanceof JFJobArray){
            resetModel(m_typeModel, s_arrayTypes);
            m_curType = ARRAY_TYPE;
        }else if (source instanceof JFFlow){
            m_curType = FLOW_TYPE;
            resetModelFlowType((JFFlow)source);
        }else if (source instanceof JFJob){
            resetModel(m_typeModel, s_jobTypes);
            m_curType = JOB_TYPE;
        }else if (source instanceof JFFlowArray){
            m_curType = FLOWARRAY_TYPE;
            resetModel(m_typeModel, s_flowArrayTypes);
        }else{
            throw new IllegalArgumentException();
        }

        // Row 0 is selected and the layout is rebuilt for it, so every reset leaves the
        // runtime-limit fields showing with an empty minutes box and a delay of 1.
        m_typeSelector.setSelectedIndex(JOB_TYPE);
        m_delayEdit.setText("1");
        actionAgainstTypeSelector();

        // reset alarm definition
        if (m_alarmDefBean!=null)
           m_alarmDefBean.reset();
    }

    /**
     * Collects a flow's jobs, job arrays and subflows into m_workItems keyed by name. Later puts
     * overwrite earlier ones, so a subflow hides a job array or job with the same name, and a job
     * array hides a job. The names reach the work-item combo in HashMap key order, which is not
     * sorted.
     */
    private void resetModelFlowType(JFFlow flow){
        if (flow == null){
            resetModel(m_typeModel, s_flowTypesShort);
            return;
        }

        // A fresh map is built on each call, so items from an earlier reset do not linger in the
        // lookup.
        m_workItems = new HashMap();

        // get job list
        JFJob [] jobs =  flow.getJobs();
        for (int i = 0; i < jobs.length; i++){
            String type = jobs[i].getExecutionType();
            // Jobs with no execution type, or with a type other than the four listed strings, are
            // left out of the work items.
            if (type == null)
                continue;
            if (type.equals("lsf") ||
                type.equals("script") ||
                type.equals("oracle")||
                type.equals("zos"))
                m_workItems.put(jobs[i].getName(), jobs[i]);
        }

        // get job array list
        JFJobArray[] jArrays = flow.getJobArrays();
        for (int i = 0; i < jArrays.length; i++){
            m_workItems.put(jArrays[i].getName(), jArrays[i]);
        }

        // get subflow
        JFFlow[] flows = flow.getFlows();
        for (int i = 0; i < flows.length; i++){
            m_workItems.put(flows[i].getName(), flows[i]);
        }

        // set work item selector
        Set set = m_workItems.keySet();
        String[] workItems = new String[set.size()];
        set.toArray(workItems);

        // Without any work item, the shorter list is used and row 4 is not offered at all.
        if (workItems.length ==0)
            resetModel(m_typeModel, s_flowTypesShort);
        else{
            resetModel(m_typeModel, s_flowTypes);
            resetModel(m_workItemModel, workItems);
        }
    }


    /**
     * Add items into model.
     *
     * @param model DefaultComboBoxModel instance to be added with items
     * @param items items to be added.
     */
    private void resetModel(DefaultComboBoxModel model, String[] items){
        // Clears the model, then appends the items in order; null items leave it empty. On an
        // emptied DefaultComboBoxModel, the first added item becomes the selection.
        if (model == null)
            return;

        // clear first
        model.removeAllElements();

        if (items == null)
            return;

        // add items
        for (int i = 0; i < items.length; i++){
            model.addElement(items[i]);
        }
    }

    /**
     * Find the index of operator in transfer op array.
     *
     * @param op real operation
     * @return index in transfer operation array. If not found, return 0
     */
    private int findOPIndex(String op){
        // Linear search of s_op_trans; a null or unknown symbol gives 0, the position of '>'. For
        // example, "<=" returns 4 and "!=" returns 5.
        if (op == null)
            return 0;

        int index = 0;

        // find operator's index
        for (int i = 0; i < s_op_trans.length; i++){
            if (s_op_trans[i].equals(op)){
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Switches on the selected row, not the source kind: rows 0 and 1 show the minutes box, while
     * rows 2 to 4 show the operator and value. Each case also refills the action list and shows or
     * hides the delay and work-item widgets. An index outside 0 to 4, such as -1 for an empty
     * list, changes nothing except the final pack.
     */
    private void actionAgainstTypeSelector( ){
        switch(m_typeSelector.getSelectedIndex()){
            case JOB_TYPE:
                m_operatorSelector.setVisible(false);
                m_valueFLD.setVisible(false);

                // set minute field visible
                m_minutesFLD.setVisible(true);
                m_minutesFLD.setText("");
                m_minutesFLD.setToolTipText(JFResourceBundle.getString("ExceptionHandlerDialog$TIP_minutesMaxFLD"));
                m_minutesLabel.setVisible(true);

                // Set focus for runtime minutes
                if (m_editable)
                    m_minutesFLD.requestFocus();

                // The runtime-over row offers only Kill or Alarm, and adding to the emptied model
                // makes Kill the selected action.
                m_actionModel.removeAllElements();
                m_actionModel.addElement(KILL_ACTION);
                m_actionModel.addElement(ALARM_ACTION);

                // Hide delay field
                m_delayEdit.setVisible(false);
                m_delayLabel.setVisible(false);
                m_minutesLabel2.setVisible(false);

                m_workItemLabel.setVisible(false);
                m_workItemSelector.setVisible(false);
                m_workItemExitCodeLabel.setVisible(false);
                break;
            case ARRAY_TYPE:
                m_operatorSelector.setVisible(false);
                m_valueFLD.setVisible(false);

                // Set minute field visible
                m_minutesFLD.setVisible(true);
                m_minutesFLD.setText("");
                m_minutesFLD.setToolTipText(JFResourceBundle.getString("ExceptionHandlerDialog$TIP_minutesMinFLD"));
                m_minutesLabel.setVisible(true);

                // Set focus for runtime minutes
                if (m_editable)
                    m_minutesFLD.requestFocus();

                // The runtime-under row offers Rerun or Alarm, with the delay shown for Rerun.
                m_actionModel.removeAllElements();
                m_actionModel.addElement(RERUN_ACTION);
                m_actionModel.addElement(ALARM_ACTION);

                // set delay field
                m_delayEdit.setVisible(true);
                m_delayLabel.setVisible(true);
                m_minutesLabel2.setVisible(true);

                m_workItemLabel.setVisible(false);
                m_workItemSelector.setVisible(false);
                m_workItemExitCodeLabel.setVisible(false);

                break;
            // Row 2, the exit-code test, offers all six operators and Rerun or Alarm with a delay.
            case FLOW_TYPE:
                // Set operator visible
                m_operatorSelector.setVisible(true);
                m_operatorSelector.setToolTipText(JFResourceBundle.getString("ExceptionHandlerDialog$TIP_valueGreaterEqualLessrFLD"));
                m_valueFLD.setVisible(true);
                m_valueFLD.setText("");
                m_valueFLD.setToolTipText(JFResourceBundle.getString("ExceptionHandlerDialog$TIP_valueExitCodeFLD"));
                m_minutesFLD.setVisible(false);
                m_minutesLabel.setVisible(false);

                // Set focus for exit status
                if (m_editable)
                    m_valueFLD.requestFocus();

                resetModel(m_opModel, s_op2);
                // The operator combo's accessible name follows the row: the exit-code label here
                // and in row 4, and the row's own text in row 3.
                m_operatorSelector.getAccessibleContext().setAccessibleName(m_workItemExitCodeLabel.getText());

                m_actionModel.removeAllElements();
                m_actionModel.addElement(RERUN_ACTION);
                m_actionModel.addElement(ALARM_ACTION);

                // Set delay field visible
                m_delayEdit.setVisible(true);
                m_delayLabel.setVisible(true);
                m_minutesLabel2.setVisible(true);

                m_workItemLabel.setVisible(false);
                m_workItemSelector.setVisible(false);
                m_workItemExitCodeLabel.setVisible(false);

                break;
            // Row 3, the count of unsuccessful jobs, offers only the first three operators, and
            // Kill or Alarm with no delay.
            case FLOWARRAY_TYPE:
                // Set operator visible
                m_operatorSelector.setVisible(true);
                m_operatorSelector.setToolTipText(JFResourceBundle.getString("ExceptionHandlerDialog$TIP_valueGreaterEqualLessrFLD"));
                m_valueFLD.setVisible(true);
                m_valueFLD.setText("");
                m_valueFLD.setToolTipText(JFResourceBundle.getString("ExceptionHandlerDialog$TIP_valueNumUnsuccessfulFLD"));
                m_minutesFLD.setVisible(false);
                m_minutesLabel.setVisible(false);

                // Set focus for number of unsuccessful jobs
                if (m_editable)
                    m_valueFLD.requestFocus();

                resetModel(m_opModel, s_op1);
                m_operatorSelector.getAccessibleContext().setAccessibleName((String)m_typeSelector.getSelectedItem());

                m_actionModel.removeAllElements();
                m_actionModel.addElement(KILL_ACTION);
                m_actionModel.addElement(ALARM_ACTION);

                // Hide delay field
                m_delayEdit.setVisible(false);
                m_delayLabel.setVisible(false);
                m_minutesLabel2.setVisible(false);

                m_workItemLabel.setVisible(false);
                m_workItemSelector.setVisible(false);
                m_workItemExitCodeLabel.setVisible(false);

                break;
            // Row 4, a work item's exit code, shows the work-item picker with the operator and
            // value, and Rerun is the only action.
            case 4:
                m_workItemLabel.setVisible(true);
                m_workItemSelector.setVisible(true);
                m_workItemSelector.setToolTipText(JFResourceBundle.getString("ExceptionHandlerDialog$TIP_workItemSelectorFLD"));
                m_workItemExitCodeLabel.setVisible(true);

                m_operatorSelector.setVisible(true);
                m_operatorSelector.setToolTipText(JFResourceBundle.getString("ExceptionHandlerDialog$TIP_valueGreaterEqualLessrFLD"));
                m_valueFLD.setVisible(true);
                m_valueFLD.setText("");
                m_valueFLD.setToolTipText(JFResourceBundle.getString("ExceptionHandlerDialog$TIP_valueExitCodeFLD"));
                m_minutesFLD.setVisible(false);
                m_minutesLabel.setVisible(false);

                // Set focus for exit status
                if (m_editable)
                    m_valueFLD.requestFocus();

                resetModel(m_opModel, s_op2);
                m_operatorSelector.getAccessibleContext().setAccessibleName(m_workItemExitCodeLabel.getText());

                m_actionModel.removeAllElements();
                m_actionModel.addElement(RERUN_ACTION);

                // Set delay field visible
                m_delayEdit.setVisible(true);
                m_delayLabel.setVisible(true);
                m_minutesLabel2.setVisible(true);

                break;
        }

        // pack lets the dialog grow or shrink to fit the newly visible set of fields.
        pack();
    }

    private void showAppErrorMsg(String errMsg){
        JFUtility.showAppErrorMsg(JFExceptionHandlerDialog.this, errMsg);
    }

    /**
     * Links each label to its input with setLabelFor and copies the label text into the input's
     * accessible name, so assistive tools announce each field by its caption.
     */
    private void setInputAccessibleInfo(){
       m_exceptionLabel.setLabelFor(m_typeSelector);
       m_typeSelector.getAccessibleContext().setAccessibleName(m_exceptionLabel.getText());

       m_operatorSelector.getAccessibleContext().setAccessibleName(m_workItemExitCodeLabel.getText());
       m_workItemExitCodeLabel.setLabelFor(m_valueFLD);
       m_valueFLD.getAccessibleContext().setAccessibleName(m_workItemExitCodeLabel.getText());

       m_minutesLabel.setLabelFor(m_minutesFLD);
       m_minutesFLD.getAccessibleContext().setAccessibleName(m_minutesLabel.getText());

       m_actionLabel.setLabelFor(m_actionSelector);
       m_actionSelector.getAccessibleContext().setAccessibleName(m_actionLabel.getText());

       m_delayLabel.setLabelFor(m_delayEdit);
       m_delayEdit.getAccessibleContext().setAccessibleName(m_delayLabel.getText());

       m_workItemLabel.setLabelFor(m_workItemSelector);
       m_workItemSelector.getAccessibleContext().setAccessibleName(m_workItemLabel.getText());
    }


    /**
     * Executes the JFExceptionHandlerDialog test application.
     *
     * @param args the command line arguments
     */
    public static void main(String args[]){
        JFExceptionHandlerDialog editor= new JFExceptionHandlerDialog(null, true, null);

       
        editor.show();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        // Builds the widgets around models created by the field initializers, so those models
        // exist before this runs. The grid has five rows. The minutes field and the work-item
        // picker share cell (1,1), and the delay widgets share row 4 with the alarm bean, which
        // spans three columns; the type and action listeners hide one of each pair when they show
        // the other.
        buttonGroup1 = new ButtonGroup();
        jPanel2 = new JPanel();
        m_okButton = new JButton();
        m_cancelButton = new JButton();
        jPanel1 = new JPanel();
        m_typeSelector = new JComboBox(m_typeModel);
        m_actionLabel = new JLabel();
        m_actionSelector = new JComboBox(m_actionModel);
        m_exceptionLabel = new JLabel();
        m_minutesFLD = new JTextField();
        m_minutesLabel = new JLabel();
        m_valueFLD = new JTextField();
        m_operatorSelector = new JComboBox(m_opModel);
        m_delayLabel = new JLabel();
        m_delayEdit = new JTextField();
        m_minutesLabel2 = new JLabel();
        m_workItemLabel = new JLabel();
        m_workItemSelector = new JComboBox(m_workItemModel);
        m_workItemExitCodeLabel = new JLabel();
        m_alarmDefBean = new JFAlarmDefinitionBean();

        // Closing the window takes the same path as Cancel, and no handler is built.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        m_okButton.setText(JFResourceBundle.getString("OK"));
        m_okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_okButtonActionPerformed(evt);
            }
        });

        jPanel2.add(m_okButton);

        m_cancelButton.setText(JFResourceBundle.getString("Cancel"));
        // Lets Cancel be clicked even when the focused field's input verifier would refuse to give
        // up focus.
        m_cancelButton.setVerifyInputWhenFocusTarget(false);
        m_cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_cancelButtonActionPerformed(evt);
            }
        });

        jPanel2.add(m_cancelButton);

        getContentPane().add(jPanel2, "South");
        jPanel1.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints2;

        jPanel1.setBorder(new TitledBorder(JFResourceBundle.getString("ExceptionHandlerDefinition$TITLE")));
        m_typeSelector.setToolTipText(JFResourceBundle.getString("ExceptionHandlerDialog$TIP_typeSelector"));
        // Every selection change, including ones made in code by reset and openHandler, rebuilds
        // the field layout.
        m_typeSelector.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_typeSelectorActionPerformed(evt);
            }
        });

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(m_typeSelector, gridBagConstraints2);

        m_actionLabel.setText(JFResourceBundle.getString("Action_"));
        GridBagConstraints gridBagConstraints6;

        gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 3;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(m_actionLabel, gridBagConstraints6);

        m_actionSelector.setToolTipText(JFResourceBundle.getString("ExceptionHandlerDialog$TIP_actionSelector"));
        m_actionSelector.setMinimumSize(new Dimension(130, 26));
        m_actionSelector.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_actionSelectorActionPerformed(evt);
            }
        });

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(2, 5, 2, 5);
        gridBagConstraints2.anchor = GridBagConstraints.NORTH;
        jPanel1.add(m_actionSelector, gridBagConstraints2);

        m_exceptionLabel.setText(JFResourceBundle.getString("Exception_type_"));
        GridBagConstraints gridBagConstraints5;

        gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(m_exceptionLabel, gridBagConstraints5);

        m_minutesFLD.setMinimumSize(new Dimension(130, 21));
        m_minutesFLD.setPreferredSize(new Dimension(130, 21));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(m_minutesFLD, gridBagConstraints2);

        m_minutesLabel.setText(JFResourceBundle.getString("minutes"));
        m_minutesLabel.setMaximumSize(new Dimension(55, 21));
        m_minutesLabel.setMinimumSize(new Dimension(55, 21));
        m_minutesLabel.setPreferredSize(new Dimension(55, 21));
        GridBagConstraints gridBagConstraints4;

        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 2;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(m_minutesLabel, gridBagConstraints4);

        m_valueFLD.setColumns(5);
        m_valueFLD.setMinimumSize(new Dimension(55, 21));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(m_valueFLD, gridBagConstraints2);

        m_operatorSelector.setMinimumSize(new Dimension(130, 26));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(m_operatorSelector, gridBagConstraints2);

        m_delayLabel.setText(JFResourceBundle.getString("After_"));
        GridBagConstraints gridBagConstraints3;

        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 4;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(m_delayLabel, gridBagConstraints3);

        m_delayEdit.setMinimumSize(new Dimension(130, 21));
        m_delayEdit.setPreferredSize(new Dimension(130, 21));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 4;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(m_delayEdit, gridBagConstraints2);

        m_minutesLabel2.setText(JFResourceBundle.getString("minutes"));
        m_minutesLabel2.setMaximumSize(new Dimension(55, 21));
        m_minutesLabel2.setMinimumSize(new Dimension(55, 21));
        m_minutesLabel2.setPreferredSize(new Dimension(55, 21));
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 4;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(m_minutesLabel2, gridBagConstraints3);

        m_workItemLabel.setText(JFResourceBundle.getString("Work_item_"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(m_workItemLabel, gridBagConstraints2);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(m_workItemSelector, gridBagConstraints2);

        m_workItemExitCodeLabel.setText(JFResourceBundle.getString("Has_exit_code_"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(m_workItemExitCodeLabel, gridBagConstraints2);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 4;
        gridBagConstraints2.gridwidth = 3;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        jPanel1.add(m_alarmDefBean, gridBagConstraints2);

        getContentPane().add(jPanel1, "Center");

        pack();
    }

    /**
     * Compares the chosen action with the first listed action. A list starting with Rerun belongs
     * to a row that uses a delay, so picking Alarm hides the delay and picking Rerun shows it; a
     * list starting with Kill leaves the delay as the type row set it. Alarm shows the alarm bean,
     * and any other action hides it.
     */
    private void m_actionSelectorActionPerformed(ActionEvent evt) {
        m_actionSelector.getSelectedIndex();
        String feIndexName = (String)m_actionSelector.getItemAt(0);

        String curItemName = ((String)m_actionSelector.getSelectedItem());

        // The selection can be null while the action model is being emptied and refilled.
        if (curItemName == null)
            return;

        if (curItemName.equals(ALARM_ACTION)){
            if (feIndexName != null){
                if (feIndexName.equals(RERUN_ACTION)){
                    m_delayLabel.setVisible(false);
                    m_minutesLabel2.setVisible(false);
                    m_delayEdit.setVisible(false);
                }
            }
            m_alarmDefBean.setVisible(true);
        }
        else {
            // Show the delay field when rerun is offered
            if (feIndexName != null){
                if (feIndexName.equals(RERUN_ACTION)){
                    m_delayLabel.setVisible(true);
                    m_minutesLabel2.setVisible(true);
                    m_delayEdit.setToolTipText(JFResourceBundle.getString("ExceptionHandlerDialog$TIP_actionRerunMinutesFLD"));
                    m_delayEdit.setVisible(true);
                }
            }
            m_alarmDefBean.setVisible(false);
        }

        pack();
    }

    /**
     * In view mode this goes straight to closing. Otherwise it validates the fields, maps the
     * action name to code 0, 1 or 2, builds the event for the selected row and source, and stores
     * m_handler before closing. Each failure returns early with the dialog still open.
     */
    private void m_okButtonActionPerformed(ActionEvent evt) {
        if (m_editable){
            if (!validateField())
                return;

            int  eventType = m_typeSelector.getSelectedIndex();
            int action = 0;
            int delay = 1;
            JFEvent event = null;

            String op = null;
            // get action: 0 = kill, 1 = rerun, 2 = alarm
            String actionName = (String)m_actionSelector.getSelectedItem();
            if (actionName.equals(KILL_ACTION)){
                action = 0;
            }
            else if (actionName.equals(RERUN_ACTION)){
                action = 1;

            }
            else if (actionName.equals(ALARM_ACTION)){
                action = 2;
                try{
                    // If the bean cannot produce an alarm job, the exception is shown and OK is
                    // aborted.
                    m_objAlarmJob   =m_alarmDefBean.getJobDefinition();
                }catch(Exception ex){
                    JFUtility.showAppException(this,ex);
                    return;
                }
            }
            // The operator symbol is taken only while the combo is visible, which means rows 2 to
            // 4; for the runtime rows op stays null.
            if (m_operatorSelector.isVisible())
                op = s_op_trans[m_operatorSelector.getSelectedIndex()];


            // build exception JFEvent object
            try{
                // Row 0 writes code 3 and row 1 writes code 4 into an exception event of the
                // source's own kind, with m_value as the minutes; openHandler reads these codes
                // back to the same rows.
                switch(eventType){
                    case JOB_TYPE:
                        // RUN TIME
                        if (m_source instanceof JFJob){
                            event = new JFJobExceptionEvent((JFJob)m_source, 3, m_value);
                        }else if (m_source instanceof JFJobArray){
                            event = new JFJobArrayExceptionEvent((JFJobArray)m_source,
                                                                    3,
                                                                    m_value);
                        }else if (m_source instanceof JFFlow){
                            event = new JFFlowExceptionEvent((JFFlow)m_source,
                                                                    3,
                                                                    m_value);
                        }else if (m_source instanceof JFFlowArray){
                            event = new JFFlowArrayExceptionEvent((JFFlowArray)m_source,
                                                                    3,
                                                                    m_value);
                        }
                        break;
                    case ARRAY_TYPE:
                        if (m_source instanceof JFJob){
                            event = new JFJobExceptionEvent((JFJob)m_source, 4, m_value);
                        }else if (m_source instanceof JFJobArray){
                            event = new JFJobArrayExceptionEvent((JFJobArray)m_source,
                                                                    4,
                                                                    m_value);
                        }else if (m_source instanceof JFFlow){
                            event = new JFFlowExceptionEvent((JFFlow)m_source,
                                                                    4,
                                                                    m_value);
                        }else if (m_source instanceof JFFlowArray){
                            event = new JFFlowArrayExceptionEvent((JFFlowArray)m_source,
                                                                    4,
                                                                    m_value);
                        }
                        break;
                    // Row 2 builds the source's own exit-code comparison; for a job array it is a
                    // job-array event with code 2.
                    case FLOW_TYPE:
                        if (m_source instanceof JFJob){
                            event = new JFJobEvent((JFJob)m_source, op, m_value);
                        }else if (m_source instanceof JFJobArray){
                            event = new JFJobArrayEvent((JFJobArray)m_source, 2, op, m_value);
                        }else if (m_source instanceof JFFlow){
                            event = new JFFlowEvent((JFFlow)m_source, JFFlowEvent.FLOW_EXIT, op, m_value);
                        }else if (m_source instanceof JFFlowArray){
                            event = new JFFlowArrayEvent((JFFlowArray)m_source, JFFlowArrayEvent.FLOWARRAY_EXIT, op, m_value);
                        }

                        break;
                    // A job source's list has only three rows, so row 3 needs branches only for
                    // job arrays (code 11), flows and flow arrays.
                    case FLOWARRAY_TYPE:
                        if (m_source instanceof JFJobArray){
                            event = new JFJobArrayEvent((JFJobArray)m_source, 11, op, m_value);
                        }else if (m_source instanceof JFFlow){
                            event = new JFFlowEvent((JFFlow)m_source, JFFlowEvent.FLOW_NUMEXIT, op, m_value);
                        }else if (m_source instanceof JFFlowArray){
                            event = new JFFlowArrayEvent((JFFlowArray)m_source, JFFlowArrayEvent.FLOWARRAY_NUMEXIT, op, m_value);
                        }

                        break;
                    // The selected name is resolved through m_workItems, and the event is built on
                    // that item, not on the source flow, in the item's own exit-code form.
                    case 4:
                        // a work item of flow has specific exit code
                        if (m_source instanceof JFFlow){
                            Object workItem = m_workItemSelector.getSelectedItem();
                            // With no selection, event stays null and the dialog later closes
                            // without a new handler.
                            if (workItem == null)
                                break;
                            workItem = m_workItems.get(workItem);
                            if (workItem instanceof JFJob)
                                event = new JFJobEvent((JFJob)workItem, op, m_value);
                            else if (workItem instanceof JFJobArray)
                                event = new JFJobArrayEvent((JFJobArray)workItem, 2, op, m_value);
                            else if (workItem instanceof JFFlow)
                                event = new JFFlowEvent((JFFlow)workItem, JFFlowEvent.FLOW_EXIT, op, m_value);
                            else if (workItem instanceof JFFlowArray)
                                event = new JFFlowArrayEvent((JFFlowArray)workItem, JFFlowArrayEvent.FLOWARRAY_EXIT, op, m_value);
                        }

                        break;
                }
            }catch(Exception e){
                // Exceptions from the event constructors are shown by their message, and the
                // dialog stays open.
                JFUtility.showAppErrorMsg(JFExceptionHandlerDialog.this, e.getMessage());
                Debug.printStackTrace(e);
                return;
            }


            // build handler
            try{
                // Parsed again with a fallback of 1. While the delay field is hidden, its leftover
                // text is still used, which is 1 after a reset.
                delay = Integer.valueOf(m_delayEdit.getText()).intValue();
            }catch(Exception e){
                delay = 1;
            }

            // A null event skips building, and the dialog closes with m_handler unchanged.
            if (event != null){
                try{
                    m_handler = new JFHandler(event, action, delay);
                    // Only alarm handlers carry the alarm job.
                    if (action == 2)
                        m_handler.setAlarmJob(m_objAlarmJob);
                }catch(Exception e){
                    JFUtility.showAppErrorMsg(JFExceptionHandlerDialog.this, e.getMessage());
                    Debug.printStackTrace(e);
                    return;
                }
            }
        }

        this.setVisible(false);
        this.dispose();
    }

    /**
     * Closes without touching m_handler, so callers get whatever it held before.
     */
    private void m_cancelButtonActionPerformed(ActionEvent evt) {
        this.setVisible(false);
        this.dispose();

    }

    /**
     * Type-combo listener; forwards every selection change to the layout rebuild.
     */
    private void m_typeSelectorActionPerformed(java.awt.event.ActionEvent evt) {
        actionAgainstTypeSelector();

    }

    /** Closes the dialog */
    final void closeDialog(WindowEvent evt) {
        this.setVisible(false);
        this.dispose();
    }

    /**
     * An input verifier implementation to verify
     * the input values in the fields
     */
    private static class BeanInputVerifier extends InputVerifier{
        private final JFExceptionHandlerDialog dialog;
        /**
         * Keeps the dialog whose fields it reads and whose m_value it writes.
         */
        private BeanInputVerifier(JFExceptionHandlerDialog dialog){
            this.dialog = dialog;
        }

        /**
         * When the component is the editable value or minutes field, its text must parse as an
         * integer, which is stored in the dialog's m_value. Under InputVerifier rules, returning
         * false keeps focus in that field, and any other component passes.
         */
        public boolean verify(JComponent input) {
            if(input==dialog.m_valueFLD && dialog.m_valueFLD.isEditable()){
                try{
                    dialog.m_value = Integer.parseInt(dialog.m_valueFLD.getText());
                }catch(Exception e){
                    dialog.showAppErrorMsg(JFResourceBundle.getString("JFExceptionHandlerDialog$ERR_RequireNumber"));
                    return false;
                }
            }else if(input==dialog.m_minutesFLD && dialog.m_minutesFLD.isEditable()){
                try{

                    dialog.m_value = Integer.parseInt(dialog.m_minutesFLD.getText());
                }catch(Exception e){
                    dialog.showAppErrorMsg(JFResourceBundle.getString("JFExceptionHandlerDialog$ERR_RequireNumber"));
                    return false;
                }
            }

            return true;
        }
    }

}
