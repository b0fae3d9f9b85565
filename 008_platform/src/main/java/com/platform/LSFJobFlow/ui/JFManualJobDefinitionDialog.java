package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFJob;

import javax.swing.JDialog;

/**
 * <p>
 * This class is used to display the dialog in which a manual job is
 * created, edited or viewed.
 * </p>
 */
public class JFManualJobDefinitionDialog extends JDialog {

    /**
     * This is the product specific title for the window.
     */
    static final String PRODUCT_TITLE =
        JFResourceBundle.getString("ManualJobDefinitionDialog$TITLE");        

    /**
     *  A boolean variable which indicates whether this dialog should
     *  be editable or not.
     */
    boolean m_editable = true;

    /**
     * Stores a reference to the job definition that is displayed
     * in this dialog.
     */
    JFJob m_jobDef = null;

    /**
     * When this flag is set to true, which means that the user has
     * pressed the OK button to exit the dialog.
     */
    boolean m_isOKPressed = false;

    /**
     * A boolean variable which indicates whether the current user has
     * job flow administrator rights; it is passed on to the bean.
     */
    boolean m_isJFAdmin = false;

    /** Creates new form JFManualJobDefinitionDialog */
    public JFManualJobDefinitionDialog(java.awt.Frame parent,
                                       boolean modal) {
        super(parent, modal);
        initComponents ();
        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton (okButton);

        if (jobDefinitionBean != null)
            jobDefinitionBean.setJFAdmin (m_isJFAdmin); 

        m_editable = true;
        setEditable (m_editable);
        m_jobDef = null;
    }


    /**
     * This method creates a new job in a new definition window. It 
     * returns the created job after user presses OK button.
     */
    public JFJob createNewJob (String defaultJobName) {
        
        m_editable = true;
        setEditable (m_editable);
        // A null name leaves the name field empty.
        jobDefinitionBean.reset (defaultJobName);
        // A null m_jobDef makes the OK handler build a new job instead of editing one.
        m_jobDef = null;
        setTitle (PRODUCT_TITLE + " - " + JFResourceBundle.getString(
            "Create_manual_job"));
        pack();
        
        // Show the dialog by blocking current thread.
        show ();
        
        // show() only blocks when the dialog is modal. m_jobDef is only assigned by a successful
        // OK, so Cancel or closing the window returns null.
        return m_jobDef;
    }


    /**
     *  This method opens a manual job definition and displays its details. 
     *  @param jobDef A pointer to the job definition to be displayed.
     *  @param editable A boolean variable which indicates if the job definition is
     *    editable or not.
     *  @return Returns true if any changes have been made or false if no 
     *    changes have been made to the job definition. 
     */
    public boolean openJob (JFJob jobDef, boolean editable) {
	
        boolean isJobEdited = false;
        if ((jobDef == null) || (jobDefinitionBean == null))
            return false;
                    
        m_editable = editable;
        // On OK this is replaced by a clone taken before editing, which then serves as a snapshot
        // of the job as it was opened.
        m_jobDef = jobDef;

        if (editable) {
            setTitle (PRODUCT_TITLE + " - " + JFResourceBundle.getString(
            "Edit_manual_job"));
        } else {
            setTitle (PRODUCT_TITLE + " - " + JFResourceBundle.getString(
            "View_manual_job"));
        } 

        setEditable(editable);
        // The bean edits this exact object, so on OK the caller's job is changed in place.
        jobDefinitionBean.setJobDefinition (jobDef);
            
        // Cleared so that a value from an earlier showing does not count.
        m_isOKPressed = false;
        pack ();
        show ();   
    
        // In view mode OK only hides the dialog, and nothing is compared.
        if (editable && m_isOKPressed) {
           // Copy attributes in m_jobDef that the definition bean does not edit. 
           copyExtraAttributes (m_jobDef, jobDef); 
           // True when the edited job differs from the snapshot according to JFJob.equals.
           if (!jobDef.equals (m_jobDef))
               isJobEdited = true;
        } 
    
        return isJobEdited;
    }


    /**
     * This method resets 'jobDefinitionBean'.
     */
    public void reset () {
        if (jobDefinitionBean != null)
            jobDefinitionBean.reset ();
    }


    /**
     * Copy the attributes that the definition bean does not edit from
     * the source job to the destination job. 
     * @param sourceJob source job
     * @param destJob dest job
     */
    void copyExtraAttributes (JFJob sourceJob, JFJob destJob) {

        // If either job is null, nothing is copied.
        if ((sourceJob == null) || (destJob == null))
            return;

        destJob.setAttribute ("ImplementRefer",
            sourceJob.getAttribute ("ImplementRefer"));

        destJob.setAttribute ("Name", 
           sourceJob.getAttribute ("Name"));
        destJob.setAttribute ("ImplementType",
           sourceJob.getAttribute ("ImplementType"));
        destJob.setAttribute ("SearchKey",
            sourceJob.getAttribute ("SearchKey"));
        destJob.setAttribute ("Overridable",
            sourceJob.getAttribute ("Overridable"));
        destJob.setAttribute ("Visible",
            sourceJob.getAttribute ("Visible"));
        destJob.setAttribute ("PositionX",
            sourceJob.getAttribute ("PositionX"));
        destJob.setAttribute ("PositionY",
            sourceJob.getAttribute ("PositionY"));
    }

    public void setJFAdmin (boolean isAdmin) {
        m_isJFAdmin = isAdmin;

        // Passed on to the bean, which stores it.
        if (jobDefinitionBean != null)
            jobDefinitionBean.setJFAdmin (m_isJFAdmin);
    }


    /**
     * Set the dialog for edit or view only.
     */
    private void setEditable (boolean editable) {
        // In view mode only OK remains, and it just closes the dialog.
        if (editable) {
            jobDefinitionBean.setEditable (true);
            cancelButton.setVisible (true);
            resetButton.setVisible (true);
        } else {
            jobDefinitionBean.setEditable (false);
            cancelButton.setVisible (false);
            resetButton.setVisible (false);
        }
        getRootPane().setDefaultButton (okButton);
    }
        


   /** This method is called from within the constructor to
    * initialize the form.
    * WARNING: Do NOT modify this code. The content of this method is
    * always regenerated by the Form Editor.
    */
    private void initComponents() {//GEN-BEGIN:initComponents
        jobDefinitionBean = new JFManualJobDefinitionBean ();
        jPanel1 = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        resetButton = new javax.swing.JButton();

        setTitle(JFResourceBundle.getString(
            "Job_Definition_Window_New_Job_"));
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                // Closing the window neither sets m_jobDef nor clears m_isOKPressed.
                closeDialog(evt);
            }
        });

        jobDefinitionBean.setBorder(new javax.swing.border.TitledBorder(null, JFResourceBundle.getString(
            "Define_manual_job"), javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP));
        getContentPane().add(jobDefinitionBean, java.awt.BorderLayout.CENTER);

        jPanel1.setBorder(new javax.swing.border.LineBorder(java.awt.Color.black));
        okButton.setText(JFResourceBundle.getString("OK"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        jPanel1.add(okButton);

        cancelButton.setText(JFResourceBundle.getString("Cancel"));
        // Clicking Cancel does not run the focused field's InputVerifier, so the dialog can be
        // left even with invalid input.
        cancelButton.setVerifyInputWhenFocusTarget(false);
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        jPanel1.add(cancelButton);

        resetButton.setText(JFResourceBundle.getString("Reset"));
        resetButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetButtonActionPerformed(evt);
            }
        });

        jPanel1.add(resetButton);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents

    private void resetButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_resetButtonActionPerformed
        jobDefinitionBean.reset ();
    }//GEN-LAST:event_resetButtonActionPerformed

    
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        // Set before validation; cleared again when the bean throws and the dialog stays open.
        m_isOKPressed = true;
        if ((jobDefinitionBean != null) && m_editable) {
            try {            
                if (m_jobDef != null) {
                    // The clone is the snapshot. updateDefinition then edits the bean's job, which
                    // is the caller's object.
                    m_jobDef = (JFJob) m_jobDef.clone ();
                    jobDefinitionBean.updateDefinition ();
                } else {
                    m_jobDef = jobDefinitionBean.getJobDefinition ();
                }
                setVisible(false);
                dispose();

            } catch (Exception ex) {
                // The dialog stays open so the input can be corrected.
                m_isOKPressed = false;
                JFUtility.showAppException(this,ex);
            }
        } else {
            // View mode: the dialog is hidden but not disposed.
            setVisible(false);
        }
    }//GEN-LAST:event_okButtonActionPerformed
    
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        m_isOKPressed = false;
        setVisible (false);
        dispose ();
    }//GEN-LAST:event_cancelButtonActionPerformed
    
    /**
     * Closes current dialog window.
     */
    final void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog
    
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        JFManualJobDefinitionDialog dialog = new JFManualJobDefinitionDialog(
                                new javax.swing.JFrame(), true);
        dialog.show();
    }
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.platform.LSFJobFlow.ui.JFManualJobDefinitionBean jobDefinitionBean;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton okButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton resetButton;
    // End of variables declaration//GEN-END:variables
    
}
