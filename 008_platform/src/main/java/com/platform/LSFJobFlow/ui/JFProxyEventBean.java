/*
 * Builds and edits proxy events, which fire on the state of a job, job array, flow, subflow or
 * flow array, through a Swing form. Each kind radio button's handler loads its own list of
 * conditions into the event-type selector and clears the name field. The selector's own listener
 * then shows or hides the operator, value and minute inputs for the chosen index. getEvent reads
 * and checks those inputs, puts the owner in front of the name, and maps the kind and selector
 * index to an event class and type constant. setEvent runs the same mapping backwards: it clicks
 * the matching radio and then selects the index, in that order. The m_submission flag must be set
 * before a flow radio click, because it decides whether the three flow exception conditions are
 * offered.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFConfigManager;
import com.platform.LSFJobFlow.api.JFEvent;
import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFFlowArrayEvent;
import com.platform.LSFJobFlow.api.JFFlowEvent;
import com.platform.LSFJobFlow.api.JFFlowExceptionEvent;
import com.platform.LSFJobFlow.api.JFJobArrayEvent;
import com.platform.LSFJobFlow.api.JFJobEvent;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFUser;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * This is a EventBean to display and set the proxy event.
 * There is a radio button List for various level of proxy, 
 * including job proxy, array proxy, flow proxy, subflow proxy.
 * Various event comparison options are provided for different kinds of proxy.
 *
 */

public class JFProxyEventBean extends JPanel implements JFEventBeanINF {

    /**
     * Login user name after JFUser.toJSUserName; set once in the constructor and written into the
     * owner field by every reset.
     */
    private String m_currentUserName;
    /**
     * When false, getEvent returns null and setEditable disables every input; radio clicks briefly
     * re-enable a button and then restore this value.
     */
    private boolean m_editable;
    /**
     * Chooses s_flowTypes over s_subFlowTypes when the flow radio is clicked, and is required for
     * selector indices 7 to 9 in getEvent and for loading a JFFlowExceptionEvent in setEvent.
     */
    private boolean m_submission;
    /**
     * Three operator labels used for count conditions (array and flow indices 3 and up); their
     * positions match the first three entries of s_op_trans, so index 1 turns into ">=".
     */
    private static String [] s_op1 =  {JFResourceBundle.getString("Greater_than"), 
                                      JFResourceBundle.getString("Greater_than_or_equal_to"), 
                                      JFResourceBundle.getString("Equal_to")};
    /**
     * Six operator labels used for exit-code comparisons; position i lines up with s_op_trans[i],
     * e.g. index 4 gives "<=".
     */
    private static String [] s_op2 =  {JFResourceBundle.getString("Greater_than"), 
                                      JFResourceBundle.getString("Greater_than_or_equal_to"), 
                                      JFResourceBundle.getString("Equal_to"),      
                                      JFResourceBundle.getString("Less_than"), 
                                      JFResourceBundle.getString("Less_than_or_equal_to"), 
                                      JFResourceBundle.getString("Not_equal_to")};
    /**
     * Operator strings stored in events; getEvent reads the one at the selected operator index,
     * and setEvent finds the index back with JFUtility.getIndex.
     */
    private static String [] s_op_trans = {">", ">=", "==", "<", "<=", "!=" };
    /**
     * Job conditions by selector index: 0 done, 1 start, 2 end, 3 exit-code comparison; getEvent's
     * job switch depends on this order.
     */
    private static String [] s_jobTypes =  {JFResourceBundle.getString("Completes_successfully"), 
                                            JFResourceBundle.getString("Starts"), 
                                            JFResourceBundle.getString("Ends_with_any_exit_code"),
                                            JFResourceBundle.getString("Ends_with_exit_code...")};
    /**
     * Job-array conditions; indices 0 to 6 map in order to JOBARRAY_DONE, END, EXIT, NUMDONE,
     * NUMEND, NUMEXIT and NUMSTART in getEvent.
     */
    private static String [] s_arrayTypes =  {JFResourceBundle.getString("All_jobs_complete_successfully"), 
                                              JFResourceBundle.getString("All_jobs_end_with_any_exit_code"), 
                                              JFResourceBundle.getString("The_sum_of_the_exit_codes_of_all_jobs_is"),
                                              JFResourceBundle.getString("Number_of_successful_jobs_is..."),
                                              JFResourceBundle.getString("Number_of_jobs_finished_with_any_exit_code_is..."),
                                              JFResourceBundle.getString("Number_of_unsuccessful_jobs_is..."), 
                                              JFResourceBundle.getString("Number_of_jobs_started_is...")};
    /**
     * Seven flow conditions, indices 0 to 6 mapping to FLOW_DONE through FLOW_NUMSTART; used for
     * subflows and for flows outside submission mode.
     */
    private static String [] s_subFlowTypes =  {JFResourceBundle.getString("The_flow_completes_successfully"), 
                                                JFResourceBundle.getString("The_flow_ends_with_any_exit_code"), 
                                                JFResourceBundle.getString("The_flow_has_exit_code..."),
                                                JFResourceBundle.getString("Number_of_successful_jobs_is..."),
                                                JFResourceBundle.getString("Number_of_jobs_finished_with_any_exit_code_is..."),
                                                JFResourceBundle.getString("Number_of_unsuccessful_jobs_is"),
                                                JFResourceBundle.getString("Number_of_jobs_started_is...")};
    /**
     * The seven flow conditions followed by the exception conditions at 7 (runs more than), 8
     * (runs less than) and 9 (misses scheduled time); loaded only for the flow radio with
     * m_submission set.
     */
    private static String [] s_flowTypes  =  {JFResourceBundle.getString("The_flow_completes_successfully"), 
                                              JFResourceBundle.getString("The_flow_ends_with_any_exit_code"), 
                                              JFResourceBundle.getString("The_flow_has_exit_code..."),
                                              JFResourceBundle.getString("Number_of_successful_jobs_is..."),
                                              JFResourceBundle.getString("Number_of_jobs_finished_with_any_exit_code_is..."),
                                              JFResourceBundle.getString("Number_of_unsuccessful_jobs_is"),
                                              JFResourceBundle.getString("Number_of_jobs_started_is..."),
                                              JFResourceBundle.getString("Runs_more_than..."),
                                              JFResourceBundle.getString("Runs_less_than..."),
                                              JFResourceBundle.getString("Misses_scheduled_time")};
    /**
     * Flow-array conditions; indices 0 to 6 map in order to the FLOWARRAY_ constants in getEvent.
     */
    private static String [] s_flowArrayTypes  =  {JFResourceBundle.getString("All_flows_complete_successfully"), 
                                                   JFResourceBundle.getString("All_flows_end_with_any_exit_code"), 
                                                   JFResourceBundle.getString("The_sum_of_the_exit_codes_of_all_flows_is..."),
                                                   JFResourceBundle.getString("Number_of_successful_flows_is..."),
                                                   JFResourceBundle.getString("Number_of_flows_finished_with_any_exit_code_is..."),
                                                   JFResourceBundle.getString("Number_of_unsuccessful_flows_is..."), 
                                                   JFResourceBundle.getString("Number_of_flows_started_is...")};
    /**
     * Keeps only one of the five kind radios selected; getEvent treats any selection other than
     * job, array or flow array as a flow, which covers both flow and subflow.
     */
    private ButtonGroup m_radioButtonGrp;

    /**
     * Label for the duration field; setInputAccessibleInfo links it to m_durationFLD.
     */
    private JLabel jLabel1;
    /**
     * Unit label shown after the duration field.
     */
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JPanel jPanel2;
    private JLabel m_descrLabel;
    private JLabel m_nameLabel;
    /**
     * Comparison operator list; its contents switch between s_op1 and s_op2 depending on the
     * selected condition.
     */
    private JComboBox m_opSelector;
    /**
     * Comparison value; it is parsed only while visible.
     */
    private JTextField m_valueFLD;
    private JLabel m_minuteLabel;
    /**
     * Minute count for the runs-more-than and runs-less-than flow conditions; it is parsed only
     * while visible.
     */
    private JTextField m_minuteFLD;
    private JRadioButton m_flowArrayRbutton;
    private JPanel jPanel1;
    private JFDescriptionPane m_descrFLD;
    private JComboBox m_eventTypeSelector;
    private JRadioButton m_subFlowRbutton;
    private JRadioButton m_arrayRbutton;
    private JRadioButton m_flowRbutton;
    /**
     * Duration in minutes; nothing in this class hides it, so getEvent always parses it, and an
     * empty or non-numeric entry fails.
     */
    private JTextField m_durationFLD;
    private JTextField m_ownerFLD;
    private JLabel m_eventTypeLabel;
    private JTextField m_nameFLD;
    private JRadioButton m_jobRbutton;
    private JLabel m_ownerLabel;

    /** Creates a new instance of JFProxyEventBean */
    public JFProxyEventBean() {
        // m_submission starts false, so a flow radio click offers only the seven plain flow
        // conditions until setSubmission(true) is called.
        m_editable = true;
        m_submission = false;
        // The constructor clicks no radio, so the event-type selector stays empty until reset,
        // setEvent or a user click loads a list.
        initComponents();
        // Only hides the flow-array radio; it stays in the button group and setEditable still
        // toggles it.
        if (JFUtility.disableFlowArray() == true) {
            m_flowArrayRbutton.setVisible(false);
        }
        // Must follow initComponents, because it reads the label texts and tooltips set there.
        setInputAccessibleInfo();
        // Cached here so that reset can fill the owner field without asking the login manager
        // again.
        m_currentUserName = (new JFUser(JFLoginManager.getUserName())).toJSUserName();
    }

    /**
     * Does not reload a list that is already shown; the flow radio picks its list at click time,
     * so call this before reset or setEvent.
     */
    public void setSubmission(boolean b) {
        m_submission = b;
    }

    /**
     * Returns null when the form is read-only, throws ERR_invalidName when the name is empty, and
     * otherwise checks the inputs in order (name format, token count, owner, numbers, duration)
     * before building the event from the kind and selector index.
     */
    public JFEvent getEvent() throws Exception {

        if (!m_editable) {
            return null;
        }

        JFEvent e = null;
        String name = m_nameFLD.getText();

        // An empty name skips the whole block and reaches the ERR_invalidName throw at the end.
        if((name != null) && (name.length() != 0))
        {
            if(false == JFEvent.isValidProxyName(name))
                throw new Exception(JFResourceBundle.getString("ProxyEventBean$ERR_invalidFormatName"));

            // Counts the ':'-separated parts the user typed; StringTokenizer skips empty parts, so
            // "f1:" counts as 1 and "f1::j1" as 2. A flow must be one part, while subflow, job and
            // job-array names need at least two, e.g. "f1:j1" passes as a job but fails as a flow.
            // Flow-array names get no part-count check.
            StringTokenizer st = new StringTokenizer(name, ":");
            if (m_flowRbutton.isSelected() && st.countTokens() > 1) {
                throw new Exception(JFResourceBundle.getString("ProxyEventBean$ERR_notMainFlow"));
            }
            if (m_subFlowRbutton.isSelected() && st.countTokens() < 2) {
                throw new Exception(JFResourceBundle.getString("ProxyEventBean$ERR_notSubFlow"));
            }
            if (m_jobRbutton.isSelected() && st.countTokens() < 2) {
                throw new Exception(JFResourceBundle.getString("ProxyEventBean$ERR_notJob"));
            }
            if (m_arrayRbutton.isSelected() && st.countTokens() < 2) {
                throw new Exception(JFResourceBundle.getString("ProxyEventBean$ERR_notJobArray"));
            }

            String ownerStr = m_ownerFLD.getText();
            // The owner text is normalised through JFUser first; a null or empty result is
            // rejected.
            ownerStr = (new JFUser(ownerStr)).toJSUserName();
            if ((ownerStr == null) || (ownerStr.length() == 0)) {
               throw new Exception(JFResourceBundle.getString("ProxyEventBean$ERR_invalidOwner"));
            }
            // The stored name carries the owner as its first part: owner "u1" and name "f1:j1"
            // give "u1:f1:j1". setEvent splits this back at the first colon.
            name = ownerStr + ":" + name;

            // An index into whichever list the current radio loaded, so the same number means
            // different conditions per kind.
            int eventComp = m_eventTypeSelector.getSelectedIndex();
            String comOp = null;
            // Left null while the operator list is hidden, which is the case for conditions that
            // take no comparison.
            if (m_opSelector.isVisible()) {
                comOp = s_op_trans[m_opSelector.getSelectedIndex()];
            }

            int comValue = 0;
            // Parsed in base 10 only while visible; an empty or non-numeric entry raises
            // ERR_invalidValue, and negative values are accepted.
            if (m_valueFLD.isVisible()) {
                try {
                    comValue = Integer.parseInt(m_valueFLD.getText(), 10);
                } catch (Exception ex) {
                    throw new Exception(JFResourceBundle.getString("ProxyEventBean$ERR_invalidValue"));
                }
            }

            int minute = 0;
            // Same pattern for the minute field, which is visible only for flow indices 7 and 8; a
            // bad entry raises ERR_invalidMinute.
            if (m_minuteFLD.isVisible()) {
                try {
                    minute = Integer.parseInt(m_minuteFLD.getText(), 10);
                } catch (Exception ex) {
                    throw new Exception(JFResourceBundle.getString("ProxyEventBean$ERR_invalidMinute"));
                }
            }

            int duration = 0;
            // Because the duration field is always visible, its text must parse, so "" fails here
            // even if the user left it blank.
            if (m_durationFLD.isVisible()) {
                try {
                    duration = Integer.parseInt(m_durationFLD.getText(), 10);
                } catch (Exception ex) {
                    throw new Exception(JFResourceBundle.getString("ProxyEventBean$ERR_invalidDuration"));
                }
            }

            // Invalid durations
            if (duration < 0) {
                throw new Exception(JFResourceBundle.getString("ProxyEventBean$ERR_invalidDuration"));
            }

            // Only index 3 uses the operator and value; indices 0 to 2 pick a fixed job state.
            if (m_jobRbutton.isSelected()) {
                // job proxy
                switch (eventComp) {
                    case 0:
                        e = new JFJobEvent(name, JFJobEvent.JOB_DONE);
                        break;
                    case 1:
                        e = new JFJobEvent(name, JFJobEvent.JOB_START);
                        break;
                    case 2:
                        e = new JFJobEvent(name, JFJobEvent.JOB_END);
                        break;
                    case 3:
                        // comOp comes from s_op2 here, since the listener loads that list for job
                        // index 3.
                        e = new JFJobEvent(name, comOp, comValue);
                        break;
                }
            } else if (m_arrayRbutton.isSelected()) {
                // job array proxy
                switch (eventComp) {
                    case 0:
                        e = new JFJobArrayEvent(name, JFJobArrayEvent.JOBARRAY_DONE);
                        break;
                    case 1:
                        e = new JFJobArrayEvent(name, JFJobArrayEvent.JOBARRAY_END);
                        break;
                    case 2:
                        e = new JFJobArrayEvent(name, JFJobArrayEvent.JOBARRAY_EXIT, comOp, comValue);
                        break;
                    case 3:
                        e = new JFJobArrayEvent(name, JFJobArrayEvent.JOBARRAY_NUMDONE, comOp, comValue);
                        break;
                    case 4:
                        e = new JFJobArrayEvent(name, JFJobArrayEvent.JOBARRAY_NUMEND, comOp, comValue);
                        break;
                    case 5:
                        e = new JFJobArrayEvent(name, JFJobArrayEvent.JOBARRAY_NUMEXIT, comOp, comValue);
                        break;
                    case 6:
                        e = new JFJobArrayEvent(name, JFJobArrayEvent.JOBARRAY_NUMSTART, comOp, comValue);
                        break;
                }
            } else if (m_flowArrayRbutton.isSelected()) {
                // flow array proxy
                switch (eventComp) {
                    case 0:
                        e = new JFFlowArrayEvent(name, JFFlowArrayEvent.FLOWARRAY_DONE);
                        break;
                    case 1:
                        e = new JFFlowArrayEvent(name, JFFlowArrayEvent.FLOWARRAY_END);
                        break;
                    case 2:
                        e = new JFFlowArrayEvent(name, JFFlowArrayEvent.FLOWARRAY_EXIT, comOp, comValue);
                        break;
                    case 3:
                        e = new JFFlowArrayEvent(name, JFFlowArrayEvent.FLOWARRAY_NUMDONE, comOp, comValue);
                        break;
                    case 4:
                        e = new JFFlowArrayEvent(name, JFFlowArrayEvent.FLOWARRAY_NUMEND, comOp, comValue);
                        break;
                    case 5:
                        e = new JFFlowArrayEvent(name, JFFlowArrayEvent.FLOWARRAY_NUMEXIT, comOp, comValue);
                        break;
                    case 6:
                        e = new JFFlowArrayEvent(name, JFFlowArrayEvent.FLOWARRAY_NUMSTART, comOp, comValue);
                        break;
                }
            } else {
                // flow proxy
                switch (eventComp) {
                    case 0:
                        e = new JFFlowEvent(name, JFFlowEvent.FLOW_DONE);
                        break;
                    case 1:
                        e = new JFFlowEvent(name, JFFlowEvent.FLOW_END);
                        break;
                    case 2:
                        e = new JFFlowEvent(name, JFFlowEvent.FLOW_EXIT, comOp, comValue);
                        break;
                    case 3:
                        e = new JFFlowEvent(name, JFFlowEvent.FLOW_NUMDONE, comOp, comValue);
                        break;
                    case 4:
                        e = new JFFlowEvent(name, JFFlowEvent.FLOW_NUMEND, comOp, comValue);
                        break;
                    case 5:
                        e = new JFFlowEvent(name, JFFlowEvent.FLOW_NUMEXIT, comOp, comValue);
                        break;
                    case 6:
                        e = new JFFlowEvent(name, JFFlowEvent.FLOW_NUMSTART, comOp, comValue);
                        break;
                    // Exception conditions need the flow radio and submission mode; type 3 with a
                    // minute count of at least 1, e.g. minute 0 raises ERR_MinuteLessThanOne.
                    case 7:
                        if (m_flowRbutton.isSelected() && m_submission) {
                            if (minute >= 1) {
                                e = new JFFlowExceptionEvent(new JFFlow(name), 3, minute);
                            } else {
                                throw new Exception(JFResourceBundle.getString("ProxyEventBean$ERR_MinuteLessThanOne"));
                            }
                        } else {
                            throw new Exception(JFResourceBundle.getString("ProxyEventBean$ERR_FlowExceptionEvent"));
                        }
                        break;
                    // Type 4, with the same minute rule as index 7.
                    case 8:
                        if (m_flowRbutton.isSelected() && m_submission) {
                            if (minute >= 1) {
                                e = new JFFlowExceptionEvent(new JFFlow(name), 4, minute);
                            } else {
                                throw new Exception(JFResourceBundle.getString("ProxyEventBean$ERR_MinuteLessThanOne"));
                            }
                        } else {
                            throw new Exception(JFResourceBundle.getString("ProxyEventBean$ERR_FlowExceptionEvent"));
                        }
                        break;

                    // Type 0 takes no minute. These three type codes are the ones setEvent maps
                    // back to indices 9, 7 and 8.
                    case 9:
                        if (m_flowRbutton.isSelected() && m_submission) {
                            e = new JFFlowExceptionEvent(new JFFlow(name), 0);
                        } else {
                            throw new Exception(JFResourceBundle.getString("ProxyEventBean$ERR_FlowExceptionEvent"));
                        }
                        break;
                }
            }
            // An index with no case, such as -1 when nothing is selected, leaves e null; null is
            // then returned without attributes.
            if ((e != null) && (m_descrFLD.getText() != null)) {
                // Fixed position values are written together with the description text.
                e.setAttribute("PositionX", "1");
                e.setAttribute("PositionY", "1");
                e.setAttribute("Description", m_descrFLD.getText());
            }
            if ((e != null) && (m_durationFLD.getText() != null)) {
                // Stores the raw field text rather than the parsed number, so "007" is kept as
                // "007"; it has already passed parseInt and the sign check.
                e.setAttribute("TimeDuration", m_durationFLD.getText());
            }
            return e;
        }

        throw new Exception(JFResourceBundle.getString("ProxyEventBean$ERR_invalidName"));
    }

    /**
     * Returns the form to a new job proxy: clears every input, puts the cached user in the owner
     * field and fills a default duration.
     */
    public void reset() {
        m_nameFLD.setText("");
        m_ownerFLD.setText(m_currentUserName);
        m_descrFLD.setText("");
        m_valueFLD.setText("");
        m_minuteFLD.setText("");
        m_durationFLD.setText("");

        // Falls back to "" when the key is unset; parseInt("") throws NumberFormatException, a
        // RuntimeException, which leads to "0".
        String value = JFConfigManager.getConfig("JS_PROXY_DURATION", "");
        try {
          // Only positive values are used: "15" gives "15", while "-3", "0" or "abc" all give "0".
          if (Integer.parseInt(value) > 0) {
            m_durationFLD.setText(value);
          } else {
            m_durationFLD.setText("0");
          }
        } catch (RuntimeException re) {
          m_durationFLD.setText("0");
        }
        // doClick does nothing on a disabled button, so the radio is enabled long enough for its
        // handler to load s_jobTypes and clear the name, then set back to m_editable.
        m_jobRbutton.setEnabled(true);
        m_jobRbutton.doClick();
        m_jobRbutton.setEnabled(m_editable);

    }

    /**
     * Switches every input together; text fields also lose opacity when read-only, so the panel
     * background shows through. Visibility is left unchanged.
     */
    public void setEditable(boolean b) {
        m_editable = b;
        m_jobRbutton.setEnabled(m_editable);
        m_arrayRbutton.setEnabled(m_editable);
        m_flowArrayRbutton.setEnabled(m_editable);
        m_flowRbutton.setEnabled(m_editable);
        m_subFlowRbutton.setEnabled(m_editable);
        m_nameFLD.setEditable(m_editable);
        m_nameFLD.setOpaque(m_editable);
        m_nameFLD.setEnabled(m_editable);
        m_ownerFLD.setEditable(m_editable);
        m_ownerFLD.setOpaque(m_editable);
        m_ownerFLD.setEnabled(m_editable);
        m_eventTypeSelector.setEnabled(m_editable);
        m_descrFLD.setEditable(m_editable);
        m_descrFLD.setOpaque(m_editable);
        m_descrFLD.setEnabled(m_editable);
	    m_durationFLD.setEditable(m_editable);
        m_durationFLD.setOpaque(m_editable);
        m_durationFLD.setEnabled(m_editable);
        m_opSelector.setEnabled(m_editable);
        m_valueFLD.setEditable(m_editable);
        m_valueFLD.setOpaque(m_editable);
        m_valueFLD.setEnabled(m_editable);
        m_minuteFLD.setEditable(m_editable);
        m_minuteFLD.setOpaque(m_editable);
        m_minuteFLD.setEnabled(m_editable);
    }


    /**
     * Clicks the array radio, which loads s_arrayTypes at index 0 and hides the comparison inputs,
     * then forces the operator list and value field back into view. The operator list keeps
     * whichever model was loaded last.
     */
    public void showAllComponents()
    {   
       m_arrayRbutton.setEnabled(true);
       m_arrayRbutton.doClick();
       m_arrayRbutton.setEnabled(m_editable);
       m_opSelector.setVisible(true);
       m_valueFLD.setVisible(true);
    }
     
    /**
     * The panel itself is the bean's UI, so it is returned directly.
     */
    public JPanel getBeanPanel() {
        return this;
    }

    /**
     * Loads an event into the form. Each kind must be a proxy, the matching radio is clicked
     * first, and the event's type code is turned into a selector index for that radio's list; then
     * the operator, value, minute, owner, name, description and duration are filled in.
     */
    public void setEvent(JFEvent e) throws Exception {
        // clear the fields
        reset();
        if (e == null) {
            return;
        }

        // Stays 0 when the event type matches no case, and opIndex stays -1 when no comparison is
        // read.
        int eventComp = 0;
        int opIndex = -1;
        String val = null;
        String minute = null;
        String name = null;

        if (e instanceof JFJobEvent) {
            JFJobEvent je = (JFJobEvent) e;
            if (je.isProxy() == false) {
                throw new IllegalArgumentException(JFResourceBundle.getString("JobEventBean$ERR_parameterErr"));
            }
            // We are looking at a Job Proxy event.
            m_jobRbutton.setEnabled(true);
            m_jobRbutton.doClick();
            m_jobRbutton.setEnabled(m_editable);
            name = je.getJobName();
            // Job type codes do not follow list order: code 2 goes to index 1 and code 1 to index
            // 2, the reverse of getEvent's JOB_START and JOB_END cases.
            switch (je.getEventType()) {
                case 0:
                    eventComp = 0;
                    break;
                case 2:
                    eventComp = 1;
                    break;
                case 1:
                    eventComp = 2;
                    break;
                case 3:
                    eventComp = 3;
                    // Converts the stored operator string to its s_op_trans position, which
                    // matches s_op2 for job index 3.
                    opIndex = JFUtility.getIndex(s_op_trans, je.getComparisonOp());
                    val = String.valueOf(je.getComparisonValue());
                    break;
            }
        } else if (e instanceof JFJobArrayEvent) {
            JFJobArrayEvent je = (JFJobArrayEvent) e;
            if (je.isProxy() == false) {
                throw new IllegalArgumentException(JFResourceBundle.getString("JobEventBean$ERR_parameterErr"));
            }
            // We are looking at a Job Array Proxy event.
            m_arrayRbutton.setEnabled(true);
            m_arrayRbutton.doClick();
            m_arrayRbutton.setEnabled(m_editable);
            name = je.getJobArrayName();
            // Codes 0 to 2 map straight across; count codes are not in order, with 10 giving 3, 12
            // giving 4, 11 giving 5 and 13 giving 6, matching getEvent's NUMDONE, NUMEND, NUMEXIT
            // and NUMSTART cases.
            switch (je.getEventType()) {
                case 0:
                    eventComp = 0;
                    break;
                case 1:
                    eventComp = 1;
                    break;
                case 2:
                    eventComp = 2;
                    opIndex = JFUtility.getIndex(s_op_trans, je.getComparisonOp());
                    val = String.valueOf(je.getComparisonValue());
                    break;
                case 10:
                    eventComp = 3;
                    opIndex = JFUtility.getIndex(s_op_trans, je.getComparisonOp());
                    val = String.valueOf(je.getComparisonValue());
                    break;
                case 12:
                    eventComp = 4;
                    opIndex = JFUtility.getIndex(s_op_trans, je.getComparisonOp());
                    val = String.valueOf(je.getComparisonValue());
                    break;
                case 11:
                    eventComp = 5;
                    opIndex = JFUtility.getIndex(s_op_trans, je.getComparisonOp());
                    val = String.valueOf(je.getComparisonValue());
                    break;
                case 13:
                    eventComp = 6;
                    opIndex = JFUtility.getIndex(s_op_trans, je.getComparisonOp());
                    val = String.valueOf(je.getComparisonValue());
                    break;
            }
        }  else if (e instanceof JFFlowArrayEvent) {
            JFFlowArrayEvent je = (JFFlowArrayEvent) e;
            if (je.isProxy() == false) {
                throw new IllegalArgumentException(JFResourceBundle.getString("JobEventBean$ERR_parameterErr"));
            }
            // We are looking at a Flow Array Proxy event.
            m_flowArrayRbutton.setEnabled(true);
            m_flowArrayRbutton.doClick();
            m_flowArrayRbutton.setEnabled(m_editable);
            name = je.getFlowArrayName();
            // Same code-to-index layout as the job-array branch.
            switch (je.getEventType()) {
                case 0:
                    eventComp = 0;
                    break;
                case 1:
                    eventComp = 1;
                    break;
                case 2:
                    eventComp = 2;
                    opIndex = JFUtility.getIndex(s_op_trans, je.getComparisonOp());
                    val = String.valueOf(je.getComparisonValue());
                    break;
                case 10:
                    eventComp = 3;
                    opIndex = JFUtility.getIndex(s_op_trans, je.getComparisonOp());
                    val = String.valueOf(je.getComparisonValue());
                    break;
                case 12:
                    eventComp = 4;
                    opIndex = JFUtility.getIndex(s_op_trans, je.getComparisonOp());
                    val = String.valueOf(je.getComparisonValue());
                    break;
                case 11:
                    eventComp = 5;
                    opIndex = JFUtility.getIndex(s_op_trans, je.getComparisonOp());
                    val = String.valueOf(je.getComparisonValue());
                    break;
                case 13:
                    eventComp = 6;
                    opIndex = JFUtility.getIndex(s_op_trans, je.getComparisonOp());
                    val = String.valueOf(je.getComparisonValue());
                    break;
            }
        }  else if (e instanceof JFFlowEvent) {
            JFFlowEvent je = (JFFlowEvent) e;
            if (je.isProxy() == false) {
                // Unlike the other branches, a non-proxy flow event raises a plain Exception
                // rather than an IllegalArgumentException.
                throw new Exception(JFResourceBundle.getString("JobEventBean$ERR_parameterErr"));
            }
            // We are looking at a Flow Proxy event.
            name = je.getFlowName();
            // The stored name includes the owner, so "u1:f1" has 2 parts and is a main flow, while
            // "u1:f1:sf" has 3 and is a subflow; this is one part more than getEvent counts.
            StringTokenizer st = new StringTokenizer(name, ":");
            if (st.countTokens() < 3) {
                m_flowRbutton.setEnabled(true);
                m_flowRbutton.doClick();
                m_flowRbutton.setEnabled(m_editable);
            } else {
                m_subFlowRbutton.setEnabled(true);
                m_subFlowRbutton.doClick();
                m_subFlowRbutton.setEnabled(m_editable);
            }

            // Same code-to-index mapping as the array branches, applied to the list the radio
            // click just loaded.
            switch (je.getEventType()) {
                case 0:
                    eventComp = 0;
                    break;
                case 1:
                    eventComp = 1;
                    break;
                case 2:
                    eventComp = 2;
                    opIndex = JFUtility.getIndex(s_op_trans, je.getComparisonOp());
                    val = String.valueOf(je.getComparisonValue());
                    break;
                case 10:
                    eventComp = 3;
                    opIndex = JFUtility.getIndex(s_op_trans, je.getComparisonOp());
                    val = String.valueOf(je.getComparisonValue());
                    break;
                case 12:
                    eventComp = 4;
                    opIndex = JFUtility.getIndex(s_op_trans, je.getComparisonOp());
                    val = String.valueOf(je.getComparisonValue());
                    break;
                case 11:
                    eventComp = 5;
                    opIndex = JFUtility.getIndex(s_op_trans, je.getComparisonOp());
                    val = String.valueOf(je.getComparisonValue());
                    break;
                case 13:
                    eventComp = 6;
                    opIndex = JFUtility.getIndex(s_op_trans, je.getComparisonOp());
                    val = String.valueOf(je.getComparisonValue());
                    break;
            }

        } else if (e instanceof JFFlowExceptionEvent) {
            // Flow exception event
            if (m_submission == false) {
                // Exception conditions live only in s_flowTypes, which the flow radio loads only
                // in submission mode.
                throw new Exception(JFResourceBundle.getString("ProxyEventBean$ERR_FlowExceptionEventNotSubmission"));
            }

            JFFlowExceptionEvent je = (JFFlowExceptionEvent) e;
            JFFlow flow = je.getEventFlow();
            if (flow == null) {
                throw new Exception(JFResourceBundle.getString("ProxyEventBean$ERR_NullExceptionFlow"));
            }
            name = flow.getName();
            StringTokenizer st = new StringTokenizer(name, ":");
            // Owner plus flow is 2 parts, so 3 or more means a subflow, which has no exception
            // conditions.
            if (st.countTokens() >= 3) {
                throw new Exception(JFResourceBundle.getString("ProxyEventBean$ERR_SubFlowExceptionEvent"));
            }
            m_flowRbutton.setEnabled(true);
            m_flowRbutton.doClick();
            m_flowRbutton.setEnabled(m_editable);
            // Reverses getEvent's exception cases: type 0 gives index 9, 3 gives 7 and 4 gives 8;
            // the minute count comes from getValue.
            switch (je.getEventType()) {
                case 0:
                    eventComp = 9;
                    break;
                case 3:
                    eventComp = 7;
                    minute = String.valueOf(je.getValue());
                    break;
                case 4:
                    eventComp = 8;
                    minute = String.valueOf(je.getValue());
                    break;
            }

        } else {
            throw new IllegalArgumentException(JFResourceBundle.getString("JobEventBean$ERR_parameterErr"));
        }

        m_eventTypeSelector.setEnabled(true);
        // Must come after the radio click, whose handler replaces the list and resets it to index
        // 0. Selecting fires m_eventTypeSelectorActionPerformed, which loads s_op2 or s_op1 and
        // sets visibility, so the operator index can only be applied afterwards.
        m_eventTypeSelector.setSelectedIndex(eventComp);
        m_eventTypeSelector.setEnabled(m_editable);
        if (opIndex != -1) {
            // E.g. job-array code 10 gives index 3 and s_op1; a stored ">=" is found at 1, which
            // selects "Greater_than_or_equal_to".
            m_opSelector.setSelectedIndex(opIndex);
        }
        if (val != null) {
            m_valueFLD.setText(val);
        }
        if (minute != null) {
            m_minuteFLD.setText(minute);
        }
        if (name != null) {
            // Splits only at the first colon: "u1:f1:j1" gives owner "u1" and name "f1:j1".
            // Without a colon, the owner keeps the current user from reset.
            int pos = name.indexOf(':');
            if (pos != -1) {
                m_ownerFLD.setText(name.substring(0, pos));
                m_nameFLD.setText(name.substring(pos+1));
            } else {
                m_nameFLD.setText(name);
            }
        }
        m_descrFLD.setText(e.getAttribute("Description"));
        // Copied only when present and not the literal text "null"; otherwise the config default
        // from reset stays.
        if((e.getAttribute("TimeDuration") != null) && !"null".equals(e.getAttribute("TimeDuration")))
        	m_durationFLD.setText(e.getAttribute("TimeDuration"));

    }


    /**
     * Label under which this bean's event kind is listed.
     */
    public String getSupportedEventTypeName() {
        return JFResourceBundle.getString("Proxy_Event");
    }

    /**
     * Ties each label to its input and gives each input an accessible name and description from
     * the label text and tooltip; the radio handlers repeat this for the name field when its label
     * changes.
     */
    private void setInputAccessibleInfo() {
        m_nameLabel.setLabelFor(m_nameFLD);
        m_nameFLD.getAccessibleContext().setAccessibleName(m_nameLabel.getText());
        m_nameFLD.getAccessibleContext().setAccessibleDescription(m_nameFLD.getToolTipText());
        m_ownerLabel.setLabelFor(m_ownerFLD);
        m_ownerFLD.getAccessibleContext().setAccessibleName(m_ownerLabel.getText());
        m_ownerFLD.getAccessibleContext().setAccessibleDescription(m_ownerFLD.getToolTipText());
        jLabel1.setLabelFor(m_durationFLD);
        m_durationFLD.getAccessibleContext().setAccessibleName(jLabel1.getText());
        m_durationFLD.getAccessibleContext().setAccessibleDescription(m_durationFLD.getToolTipText());
        m_eventTypeLabel.setLabelFor(m_eventTypeSelector);
        m_eventTypeSelector.getAccessibleContext().setAccessibleName(m_eventTypeLabel.getText());
        m_eventTypeSelector.getAccessibleContext().setAccessibleDescription(m_eventTypeSelector.getToolTipText());
        m_descrLabel.setLabelFor(m_descrFLD);
        m_descrFLD.getAccessibleContext().setAccessibleName(m_descrLabel.getText());
        m_descrFLD.getAccessibleContext().setAccessibleDescription(m_descrFLD.getToolTipText());
        m_minuteLabel.setLabelFor(m_minuteFLD);
        m_minuteFLD.getAccessibleContext().setAccessibleName(m_minuteLabel.getText());
        m_minuteFLD.getAccessibleContext().setAccessibleDescription(m_minuteFLD.getToolTipText());
    }

/** This method is called from within the constructor to
 * initialize the form.
 */
    private void initComponents() {
        // Builds two titled panels: the kind radios in the north, and in the centre a grid with
        // name and owner in row 0, duration in row 1, event type in row 2, comparison or minutes
        // in row 3 and description in row 4.
        java.awt.GridBagConstraints gridBagConstraints;

        m_radioButtonGrp = new ButtonGroup();
        jPanel1 = new JPanel();
        m_jobRbutton = new JRadioButton();
        m_arrayRbutton = new JRadioButton();
        m_flowRbutton = new JRadioButton();
        m_subFlowRbutton = new JRadioButton();
        m_flowArrayRbutton = new JRadioButton();
        jPanel2 = new JPanel();
        m_nameLabel = new JLabel();
        m_ownerLabel = new JLabel();
        m_eventTypeLabel = new JLabel();
        m_descrLabel = new JLabel();
        m_nameFLD = new JTextField();
        m_ownerFLD = new JTextField();
        m_eventTypeSelector = new JComboBox<>();
        m_opSelector = new JComboBox<>();
        m_valueFLD = new JTextField();
        m_minuteFLD = new JTextField();
        m_minuteLabel = new JLabel();
        jLabel1 = new JLabel();
        m_durationFLD = new JTextField();
        jLabel2  = new JLabel();
        jScrollPane1 = new JScrollPane();
        m_descrFLD = new JFDescriptionPane();
        
        setLayout(new BorderLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());

        jPanel1.setBorder(new javax.swing.border.TitledBorder(JFResourceBundle.getString("Create_proxy_for...")));

        // Each radio joins the shared group before being placed, and its listener forwards to that
        // kind's handler, which reloads the condition list.
        m_radioButtonGrp.add(m_jobRbutton);
        m_jobRbutton.setText(JFResourceBundle.getString("Job"));
        m_jobRbutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jobRbuttonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel1.add(m_jobRbutton, gridBagConstraints);

        m_radioButtonGrp.add(m_arrayRbutton);
        m_arrayRbutton.setText(JFResourceBundle.getString("Job_Array"));
        m_arrayRbutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_arrayRbuttonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel1.add(m_arrayRbutton, gridBagConstraints);

        m_radioButtonGrp.add(m_flowRbutton);
        m_flowRbutton.setText(JFResourceBundle.getString("Flow"));
        m_flowRbutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_flowRbuttonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        jPanel1.add(m_flowRbutton, gridBagConstraints);

        m_radioButtonGrp.add(m_subFlowRbutton);
        m_subFlowRbutton.setText(JFResourceBundle.getString("Subflow"));
        m_subFlowRbutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_subFlowRbuttonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel1.add(m_subFlowRbutton, gridBagConstraints);

        m_radioButtonGrp.add(m_flowArrayRbutton);
        m_flowArrayRbutton.setText(JFResourceBundle.getString("Flow_Array"));
        m_flowArrayRbutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_flowArrayRbuttonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel1.add(m_flowArrayRbutton, gridBagConstraints);

        add(jPanel1, BorderLayout.NORTH);

        jPanel2.setLayout(new java.awt.GridBagLayout());

        jPanel2.setBorder(new javax.swing.border.TitledBorder(JFResourceBundle.getString("Trigger_event_when...")));

        m_nameLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        // Placeholder text only; every radio handler replaces it with the label for its kind.
        m_nameLabel.setText(JFResourceBundle.getString("Flow_Array_name_"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel2.add(m_nameLabel, gridBagConstraints);

        m_ownerLabel.setText(JFResourceBundle.getString("Owner_"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel2.add(m_ownerLabel, gridBagConstraints);


        m_eventTypeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        m_eventTypeLabel.setText(JFResourceBundle.getString("Event_type_"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel2.add(m_eventTypeLabel, gridBagConstraints);

        m_descrLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        m_descrLabel.setText(JFResourceBundle.getString("Description_"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel2.add(m_descrLabel, gridBagConstraints);


        m_nameFLD.setColumns(20);
        m_nameFLD.setToolTipText(JFResourceBundle.getString("ProxyEventBean$TIP_nameFLD"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel2.add(m_nameFLD, gridBagConstraints);

        m_ownerFLD.setColumns(8);
        m_ownerFLD.setToolTipText(JFResourceBundle.getString("ProxyEventBean$TIP_ownerFLD"));
        // The minimum size keeps the owner field from collapsing when the grid is squeezed.
        m_ownerFLD.setMinimumSize(new java.awt.Dimension(88, 21));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel2.add(m_ownerFLD, gridBagConstraints);


        m_eventTypeSelector.setToolTipText(JFResourceBundle.getString("ProxyEventBean$TIP_eventTypeFLD"));
        // Every selection change, including programmatic ones from the radio handlers and
        // setEvent, runs the visibility logic for the comparison and minute inputs.
        m_eventTypeSelector.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_eventTypeSelectorActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel2.add(m_eventTypeSelector, gridBagConstraints);


        // The operator list shares cell (1,3) with the minute field and the value field shares
        // (2,3) with the minutes label; the selector listener keeps only one pair visible at a
        // time.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel2.add(m_opSelector, gridBagConstraints);

        m_valueFLD.setColumns(8);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel2.add(m_valueFLD, gridBagConstraints);

        m_minuteFLD.setColumns(8);
        m_minuteFLD.setMinimumSize(new java.awt.Dimension(88, 21));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel2.add(m_minuteFLD, gridBagConstraints);

        m_minuteLabel.setText(JFResourceBundle.getString("minutes"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        jPanel2.add(m_minuteLabel, gridBagConstraints);

        
        jLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel1.setText(JFResourceBundle.getString("Duration_"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel2.add(jLabel1, gridBagConstraints);

        m_durationFLD.setColumns(15);
        m_durationFLD.setToolTipText(JFResourceBundle.getString("ProxyEventBean$TIP_durationFLD"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel2.add(m_durationFLD, gridBagConstraints);

        jLabel2.setText(JFResourceBundle.getString("minutes"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        jPanel2.add(jLabel2, gridBagConstraints);

        // The description editor sits in a scroll pane with a 300 by 100 preferred size, spanning
        // three columns and filling both ways.
        jScrollPane1.setPreferredSize(new java.awt.Dimension(300, 100));
        m_descrFLD.setToolTipText(JFResourceBundle.getString("ProxyEventBean$TIP_descriptionFLD"));
        jScrollPane1.setViewportView(m_descrFLD);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel2.add(jScrollPane1, gridBagConstraints);

        add(jPanel2, BorderLayout.CENTER);

    }

    private void m_flowArrayRbuttonActionPerformed(ActionEvent evt) {
        // Replacing the model and selecting index 0 resets the comparison inputs for the new list
        // through the selector listener.
        m_eventTypeSelector.setModel(new DefaultComboBoxModel<>(s_flowArrayTypes));
        m_eventTypeSelector.setSelectedIndex(0);
        m_nameLabel.setText(JFResourceBundle.getString("Flow_Array_name_"));
        m_nameFLD.setToolTipText(JFResourceBundle.getString("ProxyEventBean$TIP_arrayNameFLD"));
        m_nameFLD.setText("");
        m_nameFLD.requestFocus();
        // Refreshed because the label text just changed and the accessible name is copied from it.
        m_nameFLD.getAccessibleContext().setAccessibleName(m_nameLabel.getText());
        m_nameFLD.getAccessibleContext().setAccessibleDescription(m_nameFLD.getToolTipText());
    }

    /**
     * With submission set, the list is s_flowTypes, otherwise s_subFlowTypes; s_flowTypes holds
     * the same seven labels followed by the three flow exception types of indices 7 to 9.
     */
    private void m_flowRbuttonActionPerformed(ActionEvent evt) {
        // The list is chosen from m_submission at click time only; changing the flag later has no
        // effect until the radio is clicked again.
        if (m_submission) {
            m_eventTypeSelector.setModel(new DefaultComboBoxModel<>(s_flowTypes));
        } else {
            m_eventTypeSelector.setModel(new DefaultComboBoxModel<>(s_subFlowTypes));
        }
        m_eventTypeSelector.setSelectedIndex(0);
        m_nameLabel.setText(JFResourceBundle.getString("Flow_name_"));
        m_nameFLD.setToolTipText(JFResourceBundle.getString("ProxyEventBean$TIP_flowNameFLD"));
        m_nameFLD.setText("");
        m_nameFLD.requestFocus();
        m_nameFLD.getAccessibleContext().setAccessibleName(m_nameLabel.getText());
        m_nameFLD.getAccessibleContext().setAccessibleDescription(m_nameFLD.getToolTipText());
    }

    /**
     * Decides which inputs row 3 shows. Flow radio with index 7 or 8 shows only the minute field;
     * index 9 shows nothing. Otherwise minutes are hidden and a job shows operator and value only
     * at index 3 with s_op2. Other kinds hide them at indices 0 and 1, use s_op2 at 2 and s_op1
     * from 3 up.
     */
    private void m_eventTypeSelectorActionPerformed(ActionEvent evt) {
        int selected = m_eventTypeSelector.getSelectedIndex();
        // Only the flow radio can reach 7 to 9, since the subflow list has seven entries.
        if ((m_flowRbutton.isSelected()) && ((selected == 7) || (selected ==8))) {
            m_opSelector.setVisible(false);
            m_valueFLD.setVisible(false);
            m_minuteFLD.setVisible(true);
            m_minuteLabel.setVisible(true);
            // Returning early keeps the minute controls visible instead of falling through to the
            // branch that hides them.
            return;
        } else if ((m_flowRbutton.isSelected()) && (selected == 9)) {
            m_opSelector.setVisible(false);
            m_valueFLD.setVisible(false);
            m_minuteFLD.setVisible(false);
            m_minuteLabel.setVisible(false);
            return;
        } else {
            m_minuteFLD.setVisible(false);
            m_minuteLabel.setVisible(false);
        }

        if (m_jobRbutton.isSelected()) {
            if (selected == 3) {
                // Allow user to specify job comparison operator and exit code
                m_opSelector.setModel(new DefaultComboBoxModel<>(s_op2));
                m_opSelector.setVisible(true);
                m_valueFLD.setVisible(true);
            } else {
                m_opSelector.setVisible(false);
                m_valueFLD.setVisible(false);
            }
        } else {
            // arrays and flows
            if (selected < 2) {
                m_opSelector.setVisible(false);
                m_valueFLD.setVisible(false);
            } else {
                // Index 2 is the exit-code or exit-code-sum condition, which gets all six
                // operators; higher indices are counts and get three.
                if (selected == 2) {
                    m_opSelector.setModel(new DefaultComboBoxModel<>(s_op2));
                } else {
                    m_opSelector.setModel(new DefaultComboBoxModel<>(s_op1));
                }
                m_opSelector.setVisible(true);
                m_valueFLD.setVisible(true);
            }
        }
    }

    private void m_arrayRbuttonActionPerformed(ActionEvent evt) {
        // Same steps as the other radio handlers, using the job-array list and label.
        m_eventTypeSelector.setModel(new DefaultComboBoxModel<>(s_arrayTypes));
        m_eventTypeSelector.setSelectedIndex(0);
        m_nameLabel.setText(JFResourceBundle.getString("Job_array_name_"));
        m_nameFLD.setToolTipText(JFResourceBundle.getString("ProxyEventBean$TIP_arrayNameFLD"));
        m_nameFLD.setText("");
        m_nameFLD.requestFocus();
        m_nameFLD.getAccessibleContext().setAccessibleName(m_nameLabel.getText());
        m_nameFLD.getAccessibleContext().setAccessibleDescription(m_nameFLD.getToolTipText());
    }

    private void m_subFlowRbuttonActionPerformed(ActionEvent evt) {
        m_eventTypeSelector.setModel(new DefaultComboBoxModel<>(s_subFlowTypes));
        m_eventTypeSelector.setSelectedIndex(0);
        // The colon is appended here, whereas the other kinds take theirs from resource strings
        // ending in an underscore.
        m_nameLabel.setText(JFResourceBundle.getString("Subflow_name") + ":");
        m_nameFLD.setToolTipText(JFResourceBundle.getString("ProxyEventBean$TIP_subflowNameFLD"));
        m_nameFLD.setText("");
        m_nameFLD.requestFocus();
        m_nameFLD.getAccessibleContext().setAccessibleName(m_nameLabel.getText());
        m_nameFLD.getAccessibleContext().setAccessibleDescription(m_nameFLD.getToolTipText());
    }

    private void m_jobRbuttonActionPerformed(ActionEvent evt) {
        // Loads the four job conditions; reset relies on this handler through doClick to return
        // the form to its job default.
        m_eventTypeSelector.setModel(new DefaultComboBoxModel<>(s_jobTypes));
        m_eventTypeSelector.setSelectedIndex(0);
        m_nameLabel.setText(JFResourceBundle.getString("Job_name_"));
        m_nameFLD.setToolTipText(JFResourceBundle.getString("ProxyEventBean$TIP_nameFLD"));
        m_nameFLD.setText("");
        m_nameFLD.requestFocus();
        m_nameFLD.getAccessibleContext().setAccessibleName(m_nameLabel.getText());
        m_nameFLD.getAccessibleContext().setAccessibleDescription(m_nameFLD.getToolTipText());
    }

    /**
     * Preview entry point that shows the bare panel in a dialog; no reset or radio click runs, so
     * the event-type list starts empty.
     */
    public static void main(String[] args) {
        JDialog f = new JDialog();
        f.getContentPane().setLayout(new BorderLayout());
        JFProxyEventBean p = new JFProxyEventBean();
        f.getContentPane().add(p, BorderLayout.CENTER);
        f.pack();
        f.show();
    }

}
