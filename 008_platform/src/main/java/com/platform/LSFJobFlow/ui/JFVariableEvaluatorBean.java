package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFLoginManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * The panel of JFVariableEvaluatorDialog: name and description of a variable evaluator, a job
 * of type "variable". The conditions it evaluates are the variable events on its outgoing
 * links, which are edited with the links (JFVariableEventBean).
 */
public class JFVariableEvaluatorBean extends JPanel {

    static final String JOB_TYPE = "variable";

    private boolean m_editable = true;

    private boolean m_isJFAdmin = false;

    /** Captured once per panel; the evaluator runs as the logged-in user. */
    private String m_currentUserName = JFLoginManager.getUserName();

    /** The job opened by setJobDefinition; null for a new evaluator. */
    private JFJob m_jobDef = null;

    private JLabel m_nameLabel;
    private JTextField m_nameFLD;
    private JLabel m_descriptionLabel;
    private JScrollPane m_descriptionScrollPane;
    private JFDescriptionPane m_descriptionPane;

    public JFVariableEvaluatorBean() {
        initComponents();
        reset();
    }

    public void setJFAdmin(boolean isAdmin) {
        m_isJFAdmin = isAdmin;
    }

    /** Clears the fields. */
    public void reset() {
        m_nameFLD.setText("");
        m_descriptionPane.setText("");
    }

    /** Clears the fields and puts name (unless null) into the name field. */
    public void reset(String name) {
        reset();
        if (name != null) {
            m_nameFLD.setText(name);
        }
    }

    /**
     * Shows the given job; null clears the panel.
     */
    public void setJobDefinition(JFJob job) {
        m_jobDef = job;
        reset();
        if (m_jobDef == null) {
            return;
        }
        m_nameFLD.setText(m_jobDef.getName());
        m_descriptionPane.setText(m_jobDef.getAttribute("Description"));
    }

    public void setEditable(boolean isEditable) {
        // updateDefinition refuses to run while this flag is false.
        m_editable = isEditable;

        m_nameFLD.setEditable(isEditable);
        m_nameFLD.setOpaque(isEditable);

        m_descriptionPane.setEditable(isEditable);
        m_descriptionPane.setOpaque(isEditable);
    }

    /**
     * Writes the fields into the job given to setJobDefinition.
     * @throws Exception if the panel is read-only, no job is set, or the name is not valid
     */
    public void updateDefinition() throws Exception {
        if (!m_editable) {
            throw new Exception(JFResourceBundle.getString(
                    "JobDefinitionBean$ERR_nonEditableErr"));
        }
        if (m_jobDef == null) {
            throw new Exception(JFResourceBundle.getString(
                    "JobDefinitionBean$ERR_noJobDefErr"));
        }
        m_jobDef = createJob(m_jobDef);
    }

    /**
     * Returns a new variable evaluator built from the fields.
     * @throws Exception if the name is not valid
     */
    public JFJob getJobDefinition() throws Exception {
        return createJob(null);
    }

    /**
     * Creates the job (job == null) or edits it in place with the fields' values.
     */
    private JFJob createJob(JFJob job) throws Exception {
        String name = m_nameFLD.getText().trim();
        if (!JFUtility.isValidJobFlowIdentity(name)) {
            throw new Exception(JFResourceBundle.getString(
                    "JobDefinitionBean$ERR_jobNameInvalid"));
        }

        JFJob newJob = job;
        if (newJob == null) {
            newJob = new JFJob(name, JOB_TYPE);
        } else {
            newJob.setName(name);
            // The dialog copies back the display attributes (position, ...) it keeps.
            newJob.removeAllAttributes();
        }
        newJob.setUserName(m_currentUserName);

        String description = m_descriptionPane.getText();
        if (description != null && description.trim().length() > 0) {
            newJob.setAttribute("Description", description.trim());
        }

        newJob.validate();
        return newJob;
    }

    private void initComponents() {
        GridBagConstraints gc;

        m_nameLabel = new JLabel();
        m_nameFLD = new JTextField();
        m_descriptionLabel = new JLabel();
        m_descriptionScrollPane = new JScrollPane();
        m_descriptionPane = new JFDescriptionPane();

        setLayout(new GridBagLayout());
        setBorder(new TitledBorder(JFResourceBundle.getString("Variable_Evaluator")));

        m_nameLabel.setText(JFResourceBundle.getString("Name_"));
        m_nameLabel.setLabelFor(m_nameFLD);
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(5, 5, 5, 5);
        add(m_nameLabel, gc);

        m_nameFLD.setColumns(25);
        m_nameFLD.setToolTipText(JFResourceBundle.getString("Variable_Evaluator_name"));
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(5, 5, 5, 5);
        add(m_nameFLD, gc);

        m_descriptionLabel.setText(JFResourceBundle.getString("Description_"));
        m_descriptionLabel.setLabelFor(m_descriptionScrollPane);
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 1;
        gc.anchor = GridBagConstraints.NORTH;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(5, 5, 5, 5);
        add(m_descriptionLabel, gc);

        m_descriptionScrollPane.setPreferredSize(new Dimension(300, 100));
        m_descriptionScrollPane.setViewportView(m_descriptionPane);
        m_descriptionPane.setToolTipText(JFResourceBundle.getString("Enter_Description_"));
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(5, 5, 5, 5);
        add(m_descriptionScrollPane, gc);
    }
}
