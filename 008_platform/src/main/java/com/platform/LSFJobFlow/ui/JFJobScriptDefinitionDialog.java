package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFJobArray;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * A dialog wrapper for the <code>JFJobScriptDefinitionBean</code>. It allows
 * users to edit the job definition both when creating a new job and when
 * editing an existing one.
 */
public class JFJobScriptDefinitionDialog extends javax.swing.JDialog
{
    static final String PRODUCT_TITLE = JFResourceBundle.getString("JobScriptDefinitionDialog$TITLE");

    /**
     * m_isOKPressed is cleared before each open and set only by OK. Cancel and closing the window
     * both leave it false, so the open methods treat them the same.
     */
    boolean m_editable = true;
    boolean m_isJobArray = false;
    boolean m_isOKPressed = false;
    boolean m_isJFAdmin = false;

    /**
     * At most one of these is non-null per call. While the dialog shows, it holds the caller's
     * object. After OK in edit mode, it holds the clone taken just before updateDefinition().
     */
    JFJob m_jobDef = null;
    JFJobArray m_jobArrayDef = null;

    //
    // Construction
    //
    
    public JFJobScriptDefinitionDialog(Frame frame, boolean isModal)
    {
        super(frame, isModal);
        initComponents ();
        // The bean exists by now, so it gets the admin flag (false until setJFAdmin is called)
        // before it is first shown.
        if (jobScriptDefinitionBean != null) jobScriptDefinitionBean.setJFAdmin(m_isJFAdmin);
        m_editable = true;
        setEditable(m_editable);
        m_isJobArray = false;
        m_jobDef = null;
        m_jobArrayDef = null;
        getRootPane().setDefaultButton(okButton);
    }

    //
    // Public Functions.
    //
    
    /**
     * Update the contents of the job script definition client bean.
     */
    public void refresh()
    {
        if (jobScriptDefinitionBean != null) jobScriptDefinitionBean.populate();
    }
    
    /**
     * Create a new job.
     * 
     * @param jobScriptName The job script name passed to the definition bean
     * when it is reset.
     *
     * @return The new job if creation is successful; otherwise null is returned.
     */
    public JFJob createNewJob(String jobScriptName)
    {
        // A new job starts with no definition. OK fills m_jobDef from the bean; Cancel or closing
        // the window leaves it null, and that is what the caller receives.
        m_isJobArray = false;
        m_editable = true;
        jobScriptDefinitionBean.setJobArrayFlag(m_isJobArray);
        jobScriptDefinitionBean.reset(jobScriptName);
        setEditable(true);
        m_jobDef = null;
        m_jobArrayDef = null;
        setTitle(PRODUCT_TITLE + " - " + JFResourceBundle.getString("Create_job"));
        // pack() is skipped on Linux, which keeps the size set by the pack() in initComponents.
        if (JFUtility.isLinux() == false) {
            pack();
        }
        // show() blocks only for a modal dialog. The result is read right after it, so a non-modal
        // dialog would return before the user could press OK.
        show();
        return m_jobDef;
    }

    /**
     * Create a new job array.
     * 
     * @param jobScriptName The job script name passed to the definition bean
     * when it is reset.
     *
     * @return The new job array if creation is successful; otherwise null is returned.
     */
    public JFJobArray createNewJobArray(String jobScriptName)
    {
        // Same flow as createNewJob; the array flag goes to the bean before reset().
        m_isJobArray = true;
        m_editable = true;
        jobScriptDefinitionBean.setJobArrayFlag(true);
        jobScriptDefinitionBean.reset(jobScriptName);
        setEditable(true);
        m_jobDef = null;
        m_jobArrayDef = null;
        setTitle(PRODUCT_TITLE + " - " + JFResourceBundle.getString("Create_job_array"));
        if (JFUtility.isLinux() == false) {
            pack();
        }
        show();
        return m_jobArrayDef;
    }

    /**
     * Open a job definition in the DefinitionBean so that other window can view
     * or edit it.
     *
     * @param jobDef Job definition.
     * @param editable Indicates whether the dialog is editable.
     *
     * @return If <b>editable</b> is <b>true</b> when openJob is called,
     * the method returns <code>true</code> when the job is changed. The method
     * returns <code>false</code> when the job is not changed or <b>editable</b> is
     * <b>false</b> when openJob is called.
     */
    public boolean openJob(JFJob jobDef, boolean editable)
    {
        // Returns false without showing anything if either is null.
        if ((jobDef == null) || (jobScriptDefinitionBean == null)) return false;
        m_editable = editable;
        m_isJobArray = false;
        m_jobArrayDef = null;
        m_jobDef = jobDef;
        if (editable) {
            setTitle(PRODUCT_TITLE + " - " + JFResourceBundle.getString("Edit_job"));
        } else {
            setTitle(PRODUCT_TITLE + " - " + JFResourceBundle.getString("View_job"));
        }
        setEditable(editable);
        jobScriptDefinitionBean.setJobDefinition(m_jobDef);
        // Cleared before show(), so closing the window counts the same as Cancel.
        m_isOKPressed = false;
        if (JFUtility.isLinux() == false) {
            pack();
        }
        show();
        // After OK in edit mode, m_jobDef is the clone made before updateDefinition(), not jobDef.
        // The equals check compares the caller's object with that snapshot. In view mode, OK only
        // hides the dialog and false is returned.
        if (m_editable && m_isOKPressed) {
            // Preserve extra attributes of the old job definition.
            copyExtraAttributes(m_jobDef, jobDef);
            // The extra attributes were copied from the snapshot into jobDef just above, so they
            // never count as a change.
            if (jobDef.equals(m_jobDef) == false) return true;
        }
        return false;
    }
    
    /**
     * Open a job array definition in the DefinitionBean so that user can view
     * or edit it.
     *
     * @param jobArrayDef Job array definition.
     * @param editable Indicates whether the dialog is editable.
     *
     * @return If <b>editable</b> is <b>true</b> when openJobArray is called,
     * the method returns <code>true</code> when the job array is changed. The method
     * returns <code>false</code> when the job array is not changed or <b>editable</b> is
     * <b>false</b> when openJobArray is called.
     */
    public boolean openJobArray(JFJobArray jobArrayDef, boolean editable)
    {
        if ((jobArrayDef == null) || (jobScriptDefinitionBean == null)) return false;
        m_editable = editable;
        m_isJobArray = true;
        m_jobArrayDef = jobArrayDef;
        m_jobDef = null;
        if (editable) {
            setTitle(PRODUCT_TITLE + " - " + JFResourceBundle.getString("Edit_job_array"));
        } else {
            setTitle(PRODUCT_TITLE + " - " + JFResourceBundle.getString("View_job_array"));
        }
        setEditable(editable);
        jobScriptDefinitionBean.setJobArrayDefinition(m_jobArrayDef);
        m_isOKPressed = false;
        if (JFUtility.isLinux() == false) {
            pack();
        }
        show();
        if (m_editable && m_isOKPressed) {
            // Preserve extra attributes of the old job array definition.
            copyExtraAttributes(m_jobArrayDef.getJobDefinition(), jobArrayDef.getJobDefinition());
            if (jobArrayDef.equals(m_jobArrayDef) == false) return true;
        }
        return false;
    }
    
    /**
     * Reset the job script definition in the editor.
     */
    public void reset()
    {
        if (jobScriptDefinitionBean != null) jobScriptDefinitionBean.reset();
    }

    /**
     * Overwrites the eight listed attributes on newJob with oldJob's values, whatever those are;
     * other attributes are left untouched. Does nothing if either job is null.
     */
    void copyExtraAttributes(JFJob oldJob, JFJob newJob)
    {
        if ((oldJob == null) || (newJob == null)) return;
        newJob.setAttribute("ImplementRefer", oldJob.getAttribute("ImplementRefer"));        
        newJob.setAttribute("Name", oldJob.getAttribute("Name"));
        newJob.setAttribute("ImplementType", oldJob.getAttribute("ImplementType"));        
        newJob.setAttribute("SearchKey", oldJob.getAttribute("SearchKey"));
        newJob.setAttribute("Overridable", oldJob.getAttribute("Overridable"));
        newJob.setAttribute("Visible", oldJob.getAttribute("Visible"));
        newJob.setAttribute("PositionX", oldJob.getAttribute("PositionX"));
        newJob.setAttribute("PositionY", oldJob.getAttribute("PositionY"));
        return;
    }
    
    /**
     * Stores the flag and passes it to the bean at once.
     */
    public void setJFAdmin(boolean isAdmin)
    {
        m_isJFAdmin = isAdmin;
        if (jobScriptDefinitionBean != null) jobScriptDefinitionBean.setJFAdmin(m_isJFAdmin);
    }
    
    //
    // Private Functions.
    //
    
    private void setEditable(boolean editable)
    {
        // View mode hides Cancel and Reset, leaving OK as the only button; in that mode OK just
        // hides the dialog.
        if (editable) {
            jobScriptDefinitionBean.setEditable(true);
            cancelButton.setVisible(true);
            resetButton.setVisible(true);
       } else {
            jobScriptDefinitionBean.setEditable(false);
            cancelButton.setVisible(false);
            resetButton.setVisible(false);
       }
       // The default button is set again on every mode change, so Enter always triggers OK.
       getRootPane().setDefaultButton(okButton);
    }
    
    private void initComponents()
    {
        jobScriptDefinitionBean = new JFJobScriptDefinitionBean();
        jPanel1 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        resetButton = new JButton();
        setTitle ("Job Definition Window: <New Job>");
        setResizable (false);
        addWindowListener (new WindowAdapter()
        {
            public void windowClosing (WindowEvent evt)
            {
                closeDialog (evt);
            }
        }
        );
        
        getContentPane().add(jobScriptDefinitionBean, BorderLayout.CENTER);
        
        jPanel1.setBorder(new LineBorder(java.awt.Color.black));
        okButton.setText(JFResourceBundle.getString("OK"));
        okButton.addActionListener (new ActionListener()
        {
            public void actionPerformed (ActionEvent evt)
            {
                okButtonActionPerformed (evt);
            }
        }
        );
        
        jPanel1.add(okButton);
        
        cancelButton.setText(JFResourceBundle.getString("Cancel"));
        // Cancel can be clicked even when the focused field's InputVerifier rejects its content,
        // so the user can always leave.
        cancelButton.setVerifyInputWhenFocusTarget(false);
        cancelButton.addActionListener (new ActionListener()
        {
            public void actionPerformed (ActionEvent evt)
            {
                cancelButtonActionPerformed (evt);
            }
        }
        );
        
        jPanel1.add(cancelButton);
        
        resetButton.setText(JFResourceBundle.getString("Reset"));
        resetButton.addActionListener (new ActionListener()
        {
            public void actionPerformed (ActionEvent evt)
            {
                resetButtonActionPerformed (evt);
            }
        }
        );
        
        jPanel1.add(resetButton);
        
        getContentPane().add(jPanel1, BorderLayout.SOUTH);
        pack ();
    }
    
    
    private void resetButtonActionPerformed (ActionEvent evt)
    {
        jobScriptDefinitionBean.reset();
    }

    private void okButtonActionPerformed (ActionEvent evt)
    {
        // If the update below throws, the error is shown and the dialog stays open.
        m_isOKPressed = true;
        // View mode has nothing to collect; the dialog is hidden but not disposed.
        if ((jobScriptDefinitionBean == null) || (m_editable == false)) {
            setVisible(false);
            return;
        }
        
        try {
            if (m_isJobArray) {
                if (m_jobArrayDef != null) {
                    // Snapshot the existing definition before updateDefinition(), so the open
                    // methods can compare against it.
                    m_jobArrayDef = (JFJobArray) m_jobArrayDef.clone();
                    jobScriptDefinitionBean.updateDefinition();
                 } else {
                    m_jobArrayDef = jobScriptDefinitionBean.getJobArrayDefinition();
                 }
            } else {
                if (m_jobDef != null) {
                    m_jobDef = (JFJob) m_jobDef.clone();
                    jobScriptDefinitionBean.updateDefinition();
                 } else {
                    // New entry: take the definition from the bean.
                    m_jobDef = jobScriptDefinitionBean.getJobDefinition();
                 }
            }
            setVisible(false);
            dispose();
        } catch (Exception e) {
            m_isOKPressed = false;
            JFUtility.showAppException(this, e);
        }
    }

    private void cancelButtonActionPerformed (ActionEvent evt)
    {
        m_isOKPressed = false;
        setVisible(false);
        dispose();
    }

    /** Closes the dialog */
    final void closeDialog (WindowEvent evt)
    {
        setVisible (false);
        dispose();
    }

    // Variables declaration - do not modify
    private JFJobScriptDefinitionBean jobScriptDefinitionBean;
    private JPanel jPanel1;
    private JButton okButton;
    private JButton cancelButton;
    private JButton resetButton;
    // End of variables declaration


    /**
    * A test method for the class. It shows the dialog as a modal dialog.
    *
    * @param args Command line arguments-swallowed.
    */
    public static void main (String args[])
    {
        // Test entry point showing a modal dialog on a bare frame.
        new JFJobScriptDefinitionDialog (new JFrame(), true).show ();
    }
}
