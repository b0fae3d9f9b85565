package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFUser;

import javax.swing.JPanel;

/**
 * <p>
 * This class is a java bean which displays all attributes needed to
 * define a manual job. This bean consists of a group of widgets and
 * is used by the manual job definition dialog.
 * </p>
 */

public class JFManualJobDefinitionBean extends JPanel {
	
	/**
	 * Resolved once, when the class is loaded.
	 */
	static final String ERR_WIN_TITLE = JFResourceBundle.getString(
            "ManualJobDefinitionBean$TITLE_inputErrWin");

    /**
     * A sequence number used to generate a new name for the newly
     * created job.
     */
    private int curSeqNo = 0;    // sequence number use for job name

    /**
     * A boolean flag indicate if this panel is editable or not.
     */
    private boolean m_editable = false;

	private boolean m_isJFAdmin = false;

    /**
     * The name of the current user.
     */
    private String m_currentUserName;

    /**
     * The job definition of type <code>JFJob</code> which is being
     * opened in this panel.
     */
    private JFJob jobDef = null;

    /**
     * Creates new form JFManualJobDefinitionBean
     */

    public JFManualJobDefinitionBean() {
        // Must run first, because every field used below is created here.
        initComponents();

        // Reads the label texts and tooltips set in initComponents, so it must come after it.
        setInputAccessibleInfo();

        m_editable = true;
        // Must be set before reset(), which builds a JFUser from this name.
        m_currentUserName = JFLoginManager.getUserName ();
        curSeqNo = 0;
        reset ();
    }


    /**
     * Reset input fields in the panel.
     */
    public void reset () {
        nameFLD.setText ("");
        JFUser user = new JFUser (m_currentUserName);
        // The address field defaults to the name that the JFUser for the current user reports.
        addressFLD.setText(user.getName());
        jFDescriptionPane.setText ("");
        jFMessagePane.setText ("");
    }

    /**
     * Reset the fields in the panel with updated name.
     */
    public void reset (String defaultName) {
        reset ();

        // A null name leaves the name field empty, as reset() left it.
        if (defaultName != null)
             nameFLD.setText (defaultName);
    }


    /**
     * Returns a job object with default name.
     */
    JFJob getDefaultJob (String defaultName) throws Exception {
        // Overwrites anything the user had typed. All fields are reset and the name is set before
        // createJob reads it.
        reset (defaultName );
        return createJob(null);
    }


    JFJob getDefaultJob () throws Exception{
        // Pre-increment, so the first default name is "M1" and the next "M2". The counter starts
        // at 0 in the constructor, and reset() does not touch it.
        return getDefaultJob ("M" + String.valueOf (++curSeqNo));
    }


    /**
     * Set the job definition. If the job definition is
     * null, the document is cleared.
     */
    public void setJobDefinition(JFJob job) {
        jobDef = job;
        // Clearing first means fields the job does not supply stay empty. A null job leaves the
        // panel as reset() leaves it, and updateDefinition then throws.
        reset();

        if (jobDef == null)
            return;

        nameFLD.setText (jobDef.getName ());
        String address = jobDef.getAttribute("NotificationAddress");
        // A null attribute clears the field, since JTextField treats null text as empty. This
        // replaces the user-name default set by reset().
        addressFLD.setText (address);
        jFDescriptionPane.setText (jobDef.getAttribute("Description"));
        jFMessagePane.setText (jobDef.getAttribute("NotificationMessage"));
    }

    /**
     * This method is used for edit purpose. The caller should set job
     * definition in bean and call this method to edit it.
     * @throws Exception It will throw an exception if the bean is not
     *  editable, no job definition is set, or the job name is not valid.
     */
    public void updateDefinition() throws Exception {

        if (!m_editable) {
            throw new Exception (JFResourceBundle.getString(
                "ManualJobDefinitionBean$ERR_nonEditableErr"));
        }
        
        if (jobDef == null)
            throw new Exception(JFResourceBundle.getString(
                    "ManualJobDefinitionBean$ERR_noJobDefErr"));

        // createJob edits the given job in place and returns it, so jobDef keeps the same object.
        jobDef = createJob(jobDef);
    }

    /**
     * This method is used to return the job definition.
     * @throws Exception It will throw an exception if the name of
     *   created job is not valid.
     */
    public JFJob getJobDefinition() throws Exception {

        return createJob(null);
    }

    /**
     * Creates a job definition if necessary, and updates its attributes
     * such as name/notification address/message/description with the
     * current input fields in the panel.
     */
    JFJob createJob(JFJob job) throws Exception {
        Object jid = null;
        JFJob newJob;
        String name = nameFLD.getText ();
        
        // Checked on the name as typed, before any trimming.
        if (!JFUtility.isValidJobFlowIdentity (name)) {
            throw new Exception(JFResourceBundle.getString(
                "ManualJobDefinitionBean$ERR_jobNameInvalid"));
        }
        
        if (job == null) {
            // A new job gets the trimmed name. An existing job below gets the name as typed.
            newJob = new JFJob (name.trim (), "manual");
        } else {
            newJob = job;
            newJob.setName(name);
            // Drops every attribute, including ones this panel does not show.
            // JFManualJobDefinitionDialog restores some of them afterwards.
            newJob.removeAllAttributes();
        }
  
        // Always the logged-in user, also when an existing job is edited.
        newJob.setAttribute("UserName", m_currentUserName);
        // Values are stored trimmed, and an empty field stores an empty string.
        if (addressFLD.getText() != null)
            newJob.setAttribute("NotificationAddress",
                                addressFLD.getText().trim());
        if (jFMessagePane.getText() != null)
            newJob.setAttribute("NotificationMessage",
                                jFMessagePane.getText().trim());
        if (jFDescriptionPane.getText() != null)
            newJob.setAttribute("Description",
                                jFDescriptionPane.getText().trim());

        // Runs after all attributes are set. If it throws, a passed-in job has already been
        // renamed and its attributes replaced.
        newJob.validate();

        return newJob;
    }
    

    /**
     * Get a reference to manual job definition bean.
     */
    public JPanel getBeanPanel () {
        return this;
    }


    /**
     * Set this bean to a read-only panel or editable panel
     */
    public void setEditable (boolean isEditable) {
        // updateDefinition refuses to run while this flag is false.
        m_editable = isEditable;

        nameFLD.setEnabled(isEditable);
        nameFLD.setEnabled(isEditable);
        // Non-opaque fields do not paint their background, so read-only fields blend into the
        // panel.
        nameFLD.setOpaque(isEditable);

        addressFLD.setEditable(isEditable);
        addressFLD.setEnabled(isEditable);
        addressFLD.setOpaque(isEditable);

        jFDescriptionPane.setEditable(isEditable);
        jFDescriptionPane.setEnabled(isEditable);
        jFDescriptionPane.setOpaque(isEditable);

        jFMessagePane.setEditable(isEditable);
        jFMessagePane.setEnabled(isEditable);
        jFMessagePane.setOpaque(isEditable);
    }


    public void setJFAdmin(boolean isAdmin) {
        m_isJFAdmin = isAdmin;
    }


    /*
     * set up accessibilities
     */
    private void setInputAccessibleInfo() {
        // The accessible name comes from the label text and the description from the tooltip, both
        // set in initComponents.
        jLabel4.setLabelFor(nameFLD);
        nameFLD.getAccessibleContext().setAccessibleName(
                jLabel4.getText());
        nameFLD.getAccessibleContext().setAccessibleDescription(
                nameFLD.getToolTipText());

        jLabel1.setLabelFor(addressFLD);
        addressFLD.getAccessibleContext().setAccessibleName(
                jLabel1.getText());
        addressFLD.getAccessibleContext().setAccessibleDescription(
                addressFLD.getToolTipText());

        // The text panes sit inside scroll panes, so the labels and accessible info go on the
        // scroll panes.
        jLabel5.setLabelFor(jScrollPane2);
        jScrollPane2.getAccessibleContext().setAccessibleName(
                jLabel5.getText());
        jScrollPane2.getAccessibleContext().setAccessibleDescription(
                jScrollPane2.getToolTipText());

        jLabel2.setLabelFor(jScrollPane1);
        jScrollPane1.getAccessibleContext().setAccessibleName(
                jLabel2.getText());
        jScrollPane1.getAccessibleContext().setAccessibleDescription(
                jScrollPane1.getToolTipText());

    }




    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        jLabel4 = new javax.swing.JLabel();
        nameFLD = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        addressFLD = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jFDescriptionPane = new com.platform.LSFJobFlow.ui.JFDescriptionPane();
        jLabel5 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jFMessagePane = new com.platform.LSFJobFlow.ui.JFDescriptionPane();

        setLayout(new java.awt.GridBagLayout());

        setBorder(new javax.swing.border.TitledBorder(JFResourceBundle.getString(
                "Define_manual_job")));
        setPreferredSize(new java.awt.Dimension(496, 320));
        jLabel4.setText(JFResourceBundle.getString("Job_name_"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(jLabel4, gridBagConstraints);

        nameFLD.setToolTipText(JFResourceBundle.getString(
                "ManualJobDefinitionBean$TIP_nameFLD"));
        // No gridx or gridy here. Both default to RELATIVE, so the name field lands in row 0 right
        // after jLabel4.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(nameFLD, gridBagConstraints);

        jLabel1.setText(JFResourceBundle.getString("Email_address_"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(jLabel1, gridBagConstraints);

        addressFLD.setColumns(10);
        addressFLD.setToolTipText(JFResourceBundle.getString(
                "ManualJobDefinitionBean$TIP_addressFLD"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(addressFLD, gridBagConstraints);

        jLabel2.setText(JFResourceBundle.getString("Description_"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(jLabel2, gridBagConstraints);

        jScrollPane1.setToolTipText(JFResourceBundle.getString(
                "JFManualJobDefinition$TIP_descriptionFLD"));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(300, 100));
        jFDescriptionPane.setToolTipText(JFResourceBundle.getString(
                "JFManualJobDefinition$TIP_descriptionFLD"));
        jScrollPane1.setViewportView(jFDescriptionPane);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        // Spans rows 4 and 5.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(jScrollPane1, gridBagConstraints);

        jLabel5.setText(JFResourceBundle.getString("Message_"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(jLabel5, gridBagConstraints);

        jScrollPane2.setToolTipText(JFResourceBundle.getString(
                "JFManualJobDefinition$TIP_messageFLD"));
        jScrollPane2.setPreferredSize(new java.awt.Dimension(300, 100));
        jFMessagePane.setToolTipText(JFResourceBundle.getString(
                "JFManualJobDefinition$TIP_messageFLD"));
        jScrollPane2.setViewportView(jFMessagePane);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        // Rows 2 and 3, so the message area sits above the description area although it is added
        // later.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(jScrollPane2, gridBagConstraints);

    }//GEN-END:initComponents
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel4;
    private javax.swing.JTextField nameFLD;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JTextField addressFLD;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JScrollPane jScrollPane1;
    private com.platform.LSFJobFlow.ui.JFDescriptionPane jFDescriptionPane;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JScrollPane jScrollPane2;
    private com.platform.LSFJobFlow.ui.JFDescriptionPane jFMessagePane;
    // End of variables declaration//GEN-END:variables
    
}
