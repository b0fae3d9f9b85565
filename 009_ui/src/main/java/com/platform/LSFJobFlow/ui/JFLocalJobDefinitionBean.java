/*
 * Swing form panel for a local job: name, command line, working directory, environment variables,
 * run-as user name and description. populateFieldsForJob clears every field and loads them from a
 * JFJob's name and attribute Properties, the user edits them, and updateJobFromFields writes them
 * back after checking the name and command line. The text fields are the only state held between
 * load and write-back, and fieldsMatchJob lets an unchanged form return early with no checks.
 * Environment variables cannot be typed: their field is read-only and changes only through a
 * JFJobEnvVarsDialog opened by the Modify button. setEditable switches all inputs together for
 * view-only use.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFCommon;
import com.platform.LSFJobFlow.api.JFJob;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Base bean for Local Job type.
 */

public class JFLocalJobDefinitionBean extends JPanel {

    private JPanel m_runAsPanel;
    private JLabel userNameLabel;
    private JTextField userNameFLD;
    private JPanel jobPanel;
    private JLabel jobNameLabel;
    private JLabel cmdLineLabel;
    private JTextField cmdLineFLD;
    private JTextField jobNameFLD;   
    private JPanel m_descriptionPanel;
    private JFDescriptionPane descriptionPane;
    private JScrollPane jScrollPane1;
    private JTextField workingDirFLD;
    private JLabel workingDirLabel;
    private JLabel envVarsLabel;
    /**
     * Always read-only; its text comes only from a loaded job or from the env vars dialog.
     */
    private JTextField envVarsFLD;
    private JButton m_envVarsModifyButton;
    /**
     * Rebuilt on each Modify click; the field keeps only the most recent instance.
     */
    private JFJobEnvVarsDialog envVarsDialog;
  
    /**
     * Preferred size of 430 by 200 pixels, given to both the description scroll pane and the
     * description pane inside it.
     */
    private static final int DESCFIELDWIDTH = 430;
    private static final int DESCFIELDHEIGHT = 200;
    private static final Dimension DESCDIMENSION = 
                    new Dimension(DESCFIELDWIDTH, DESCFIELDHEIGHT);
            

    public JFLocalJobDefinitionBean() {
        
        initComponents();
    }

    private static final Dimension getDESCDIMENSION() {
        return DESCDIMENSION;
    }

    /**
     * Stacks three titled panels in column 0 of the outer GridBagLayout: the job panel in row 0,
     * the run-as panel in row 1 and the description panel in row 2, each with 10-pixel insets.
     * Inside the job panel, labels sit in column 0; the command line and working directory fields
     * span columns 1 and 2, while the env vars row splits into the field in column 1 and Modify in
     * column 2.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        jobPanel = new JPanel();
        jobNameLabel = new JLabel();
        cmdLineLabel = new JLabel();
        cmdLineFLD = new JTextField();
        jobNameFLD = new JTextField();
        workingDirLabel = new JLabel();
        workingDirFLD = new JTextField();
        envVarsLabel = new JLabel();
        envVarsFLD = new JTextField();
        m_envVarsModifyButton = new JButton();
        m_runAsPanel = new JPanel();
        userNameLabel = new JLabel();
        userNameFLD = new JTextField();
        m_descriptionPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        descriptionPane = new JFDescriptionPane();

        setLayout(new java.awt.GridBagLayout());

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jobPanel.setLayout(new java.awt.GridBagLayout());

        jobPanel.setBorder(BorderFactory.createTitledBorder(JFResourceBundle.getString("Define_the_Job")));
        jobNameLabel.setText(JFResourceBundle.getString("Name_"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jobPanel.add(jobNameLabel, gridBagConstraints);

        cmdLineLabel.setText(JFResourceBundle.getString("Command_to_run_"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jobPanel.add(cmdLineLabel, gridBagConstraints);

        cmdLineFLD.setColumns(20);
        cmdLineFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_cmdLineFLD"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jobPanel.add(cmdLineFLD, gridBagConstraints);

        jobNameFLD.setColumns(20);
        jobNameFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_jobNameFLD"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jobPanel.add(jobNameFLD, gridBagConstraints);

        workingDirLabel.setText(JFResourceBundle.getString("Working_directory"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jobPanel.add(workingDirLabel, gridBagConstraints);

        workingDirFLD.setColumns(20);
        workingDirFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_workingDirFLD"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jobPanel.add(workingDirFLD, gridBagConstraints);

        envVarsLabel.setText(JFResourceBundle.getString("Environment_Variables_"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jobPanel.add(envVarsLabel, gridBagConstraints);

        // Read-only so the Modify dialog is the only way to change the variables; its result is
        // written back here.
        envVarsFLD.setEditable(false);
        envVarsFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_envVarsFLD"));
        envVarsFLD.setPreferredSize(new Dimension(430, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jobPanel.add(envVarsFLD, gridBagConstraints);

        m_envVarsModifyButton.setText(JFResourceBundle.getString("Modify..."));
        m_envVarsModifyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_envVarsModifyButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jobPanel.add(m_envVarsModifyButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        add(jobPanel, gridBagConstraints);

        m_runAsPanel.setBorder(BorderFactory.createTitledBorder(JFResourceBundle.getString("Run_As")));
        userNameLabel.setText(JFResourceBundle.getString("User_name_"));
        m_runAsPanel.add(userNameLabel);

        userNameFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_usernameFLD"));
        userNameFLD.setPreferredSize(new Dimension(400, 21));
        m_runAsPanel.add(userNameFLD);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        add(m_runAsPanel, gridBagConstraints);

        m_descriptionPanel.setLayout(new java.awt.GridBagLayout());

        m_descriptionPanel.setBorder(BorderFactory.createTitledBorder(JFResourceBundle.getString("Enter_Description_")));
        jScrollPane1.setPreferredSize(getDESCDIMENSION());
        descriptionPane.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_descriptionFLD"));
        descriptionPane.setPreferredSize(getDESCDIMENSION());
        jScrollPane1.setViewportView(descriptionPane);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        m_descriptionPanel.add(jScrollPane1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        add(m_descriptionPanel, gridBagConstraints);

    }//GEN-END:initComponents

    /**
     * Seeds the dialog with the current field text and reads getVarList() right after
     * setVisible(true) returns; a null result keeps the old text unchanged.
     */
    private void m_envVarsModifyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_envVarsModifyButtonActionPerformed
        // The owner comes from getMainFrame and is null when no ancestor is a JFrame.
        envVarsDialog = new JFJobEnvVarsDialog(getMainFrame(), true);
        envVarsDialog.setVarList(envVarsFLD.getText());
        envVarsDialog.setLocationRelativeTo(this);
        envVarsDialog.setTitle(JFResourceBundle.getString("JobDefinitionBean$TITLE_envVarsDialog"));
        envVarsDialog.setVisible(true);
        String newList = envVarsDialog.getVarList();
        if (newList != null) {
            envVarsFLD.setText(newList);
        }
    }//GEN-LAST:event_m_envVarsModifyButtonActionPerformed

    /**
     * Walks up the parent chain and returns the first JFrame found, or null when there is none,
     * for example when the panel is not yet added or its top-level window is a dialog rather than
     * a frame.
     */
    JFrame getMainFrame() {
        JFrame frame = null;           
        if (frame == null) {
            Container c = getParent();
            while (c != null) {
                if (c instanceof JFrame) {
                    frame = (JFrame) c;
                    break;
                }
                c = c.getParent();
            }
        }           
        return frame;
    }
      
    /**
     * All inputs follow the flag together; envVarsFLD stays read-only either way, and only its
     * Modify button is toggled.
     */
    void setEditable(boolean editable) {
        cmdLineFLD.setEditable(editable);
        jobNameFLD.setEditable(editable);
        m_envVarsModifyButton.setEnabled(editable);
        userNameFLD.setEditable(editable);
        workingDirFLD.setEditable(editable);
        descriptionPane.setEditable(editable);
    }
    
    /**
     * Clears every field first, so a job with no attributes, or with some missing, shows those
     * fields blank. job must be non-null because its name is read directly.
     */
    void populateFieldsForJob(JFJob job) {      
        EmptyFields();        
        jobNameFLD.setText(job.getName());
        
        Properties props = job.getAttributes();
        
        if (props != null && props.size() > 0) {
            
            initBeanFields(props);
        }
    }
  
    /**
     * Each missing attribute loads as an empty string. The env vars value goes through
     * JFCommon.checkEnvVars last; when it is rejected an error is shown and the field keeps the
     * empty text from EmptyFields, while the other fields stay loaded.
     */
    private void initBeanFields(Properties props) {
        
        if (props != null && props.size() > 0) {
            
            cmdLineFLD.setText(props.getProperty("JobCmdLine", ""));
            userNameFLD.setText(props.getProperty("UserName", ""));
            workingDirFLD.setText(props.getProperty("WorkingDirectory", ""));
            descriptionPane.setText(props.getProperty("Description", ""));
            if (JFCommon.checkEnvVars(props.getProperty("JobEnvVars", ""))) {
                envVarsFLD.setText(props.getProperty("JobEnvVars", ""));
            } else {
                JFUtility.showAppErrorMsg(this, JFResourceBundle.getString("JFEnvVarsDialog$ERR_badVarLoad"));
            }
        }
    }
    
    /**
     * Blanks every field but leaves editability as it is.
     */
    private void EmptyFields() {       
        cmdLineFLD.setText("");
        envVarsFLD.setText("");        
        jobNameFLD.setText("");
        descriptionPane.setText("");
        userNameFLD.setText("");
        workingDirFLD.setText("");      
    }
    
    /**
     * Compares each field with the job by exact string equality. Attributes are read without a
     * default, so a missing one yields null and never matches: a job with no "WorkingDirectory"
     * and an empty working directory field does not match, and updateJobFromFields goes on to
     * check and write. Unlike populateFieldsForJob, this does not test the attributes for null, so
     * job must carry an attributes object.
     */
    boolean fieldsMatchJob(JFJob job){
        
        boolean nameMatches = jobNameFLD.getText().equals(job.getName());
        
        Properties props = job.getAttributes();
        
        
        return (nameMatches
               && cmdLineFLD.getText().equals(props.getProperty("JobCmdLine"))                
               && userNameFLD.getText().equals(props.getProperty("UserName"))
               && workingDirFLD.getText().equals(props.getProperty("WorkingDirectory"))
               && descriptionPane.getText().equals(props.getProperty("Description"))
               && envVarsFLD.getText().equals(props.getProperty("JobEnvVars")));       
                
    }
    
    /**
     * Writes the form into job, or does nothing when fieldsMatchJob holds; in that case no
     * validation runs either. Throws with a localised message when the name is invalid or the
     * command line is blank.
     */
    void updateJobFromFields(JFJob job) throws Exception {
        
        if (fieldsMatchJob(job)) {
            return;
        }       
       
        // The name and command line checks run before any setter, so a rejected form leaves job untouched.
        if (!JFUtility.isValidJobFlowIdentity(jobNameFLD.getText())) {
            throw 
                new Exception(JFResourceBundle.getString("JobDefinitionBean$ERR_jobNameInvalid"));
        }
        
        // Whitespace-only input counts as blank: "   " trims to length 0 and is rejected.
        if (cmdLineFLD.getText() == null 
            || cmdLineFLD.getText().trim().length() <= 0) {
            throw 
                new Exception(JFResourceBundle.getString("JobDefinitionBean$ERR_cmdLineInvalid"));               
        }
               
        // All six values are written even when only one changed.
        job.setName(jobNameFLD.getText());
        job.setAttribute("JobCmdLine", cmdLineFLD.getText());
        job.setAttribute("WorkingDirectory", workingDirFLD.getText());
        job.setAttribute("UserName", userNameFLD.getText());
        job.setAttribute("Description", descriptionPane.getText());
        job.setAttribute("JobEnvVars", envVarsFLD.getText());
        
        // validate runs after the setters, so if it throws, job already holds the new form values.
        job.validate();
    }
}
