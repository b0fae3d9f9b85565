/*
 * Modal Swing dialog that wraps a JFJobScriptDefinitionBean with OK, Cancel and Reset buttons,
 * used to create, edit or view either a single job or a job array. Each public create or open
 * method sets the mode fields, loads the bean and calls show(). It reads its result only after
 * show() returns, which relies on the dialog being modal so that show() blocks until a button or a
 * window close hides it. The OK handler is the only place that stores a result: it fills m_jobDef
 * or m_jobArrayDef and sets m_isOKPressed, and the open methods then inspect both.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFJobArray;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class JFJobScriptDefinitionDialog extends JDialog{

    /**
     * Title prefix; each create or open method appends a mode-specific suffix after " - ".
     */
    static final String PRODUCT_TITLE = JFResourceBundle.getString("JobScriptDefinitionDialog$TITLE");   
    /**
     * When false, OK only hides the dialog without reading the bean, and setEditable hides Cancel
     * and Reset.
     */
    boolean     m_editable = true;
    /**
     * Picks the job-array branch in the OK handler; each create or open method sets it before
     * show().
     */
    boolean     m_isJobArray = false;
    /**
     * Null means create mode, where OK takes a new job from the bean; non-null means edit mode,
     * where OK replaces it with a clone taken before the bean's updateDefinition() runs.
     */
    JFJob       m_jobDef = null;
    JFJobArray  m_jobArrayDef = null;
    /**
     * Set by OK and cleared by Cancel and by a failed OK; openJob and openJobArray report an
     * update only when it is true after show() returns.
     */
    boolean     m_isOKPressed = false;
    boolean     m_isJFAdmin = false;
    
    public JFJobScriptDefinitionDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        
        if(jobScriptDefinitionBean != null) {
            // m_isJFAdmin is still false here, so the bean sees false until setJFAdmin is called.
            jobScriptDefinitionBean.setJFAdmin(m_isJFAdmin);
        }
        
        m_editable = true;
        setEditable(m_editable);
        m_isJobArray = false;
        m_jobDef = null;
        m_jobArrayDef = null;
        getRootPane().setDefaultButton(okButton);       
    }
    
    /**
     * Refreshes the contents of the housed bean.
     */
    public void refresh() {
        if (jobScriptDefinitionBean != null) {
            jobScriptDefinitionBean.populate();
        }
    }   
    
    /**
     * Returns the bean's job after a successful OK, or null after Cancel or a window close,
     * because m_jobDef is cleared before show() and only the OK handler assigns it.
     */
    public JFJob createNewJob(String defaultJobName) {
        
        m_isJobArray = false;
        m_editable = true;       
        jobScriptDefinitionBean.setJobArrayFlag(m_isJobArray);
        jobScriptDefinitionBean.reset(defaultJobName);
        setEditable(true);
        m_jobDef = null;
        m_jobArrayDef = null;
        setTitle(PRODUCT_TITLE + " - " + JFResourceBundle.getString("Create_job"));       
               
        // On Linux the size from the constructor's pack() is kept; elsewhere the dialog is
        // re-packed to fit the freshly reset content.
        if (!JFUtility.isLinux()) {         
        	 pack();
        }    
        // Blocks until the dialog is hidden, so the value returned below is whatever the OK
        // handler stored.
        show();       
        return m_jobDef;
    }
    
    /**
     * Same flow as createNewJob for a job array: the array flag is set before reset, and the
     * result is the bean's array after OK or null on Cancel or close.
     */
    public JFJobArray createNewJobArray(String defaultJobArrayName) {
        
        m_isJobArray = true;
        m_editable = true;       
        jobScriptDefinitionBean.setJobArrayFlag(true);
        jobScriptDefinitionBean.reset(defaultJobArrayName);
        setEditable(true);
        m_jobDef = null;
        m_jobArrayDef = null;
        setTitle(PRODUCT_TITLE + " - " + JFResourceBundle.getString("Create_job_array"));       
              
        if (!JFUtility.isLinux()) {      
       	 pack();
        }    
        show();       
        return m_jobArrayDef;
    }
    
    /**
     * Returns true only when editable is true, OK succeeded, and job differs from the snapshot the
     * OK handler cloned into m_jobDef. A view-only call always returns false; a null job or a
     * missing bean returns false without showing the dialog.
     */
    public boolean openJob(JFJob job, boolean editable) {
        
        boolean updated = false;
        
        if (job != null && jobScriptDefinitionBean != null) {
            
            m_editable = editable;
            m_isJobArray = false;
            
            m_jobArrayDef = null;
            // The caller's object is kept so the OK handler can clone it into a pre-update
            // snapshot.
            m_jobDef = job;  
            if (editable) {
                setTitle(PRODUCT_TITLE + " - " + JFResourceBundle.getString("Edit_job"));                
            } else {
                setTitle(PRODUCT_TITLE + " - " + JFResourceBundle.getString("View_job"));
            }
            setEditable(m_editable);
            jobScriptDefinitionBean.setJobDefinition(job);
            // Cleared before show() so a true left from an earlier OK cannot count as an update
            // for this call.
            m_isOKPressed = false;            
            
            if (!JFUtility.isLinux()) {           
           	 pack();
            }    
            show();
            
            
            if (m_editable && m_isOKPressed) {
               
                // The copy runs before the equals check, so these eight attributes in job match
                // the snapshot when the two are compared.
                copyExtraAttributes(m_jobDef, job);             
                if(!job.equals(m_jobDef)) {
                    updated =  true;
                } 
            }
        }
        
        return updated;
    }   
    
    /**
     * Job-array counterpart of openJob: the extra attributes are copied between the two arrays'
     * job definitions, and the comparison uses jobArray against the clone made by the OK handler.
     */
    public boolean openJobArray(JFJobArray jobArray, boolean editable) {
        
        boolean updated = false;
        
        if (jobArray != null && jobScriptDefinitionBean != null) {
            
            m_editable = editable;
            m_isJobArray = true;
            
            m_jobArrayDef = jobArray;    
            m_jobDef = null;
            
            if (editable) {
                setTitle(PRODUCT_TITLE + " - " + JFResourceBundle.getString("Edit_job_array"));                
            } else {
                setTitle(PRODUCT_TITLE + " - " + JFResourceBundle.getString("View_job_array"));
            }
            setEditable(m_editable);
            jobScriptDefinitionBean.setJobArrayDefinition(jobArray);
            m_isOKPressed = false;            
            
            if (!JFUtility.isLinux()) {           
            	 pack();
            }    
            show();
            
            if (m_editable && m_isOKPressed) {
               
                copyExtraAttributes(m_jobArrayDef.getJobDefinition(), jobArray.getJobDefinition());             
                if(!jobArray.equals(m_jobArrayDef)) {
                    updated =  true;
                } 
            }
        }
        
        return updated;
    }   
    
    public void reset() {
        
        if (jobScriptDefinitionBean != null) {
            jobScriptDefinitionBean.reset();
        }
    }
        
    /**
     * Overwrites eight fixed attribute names on dest with src's values; does nothing when either
     * argument is null.
     */
    void copyExtraAttributes(JFJob src, JFJob dest) {
        
        // copy the extra attributes from src to dest
        
        if (src != null && dest != null) {
            dest.setAttribute("ImplementRefer", src.getAttribute("ImplementRefer"));  
            dest.setAttribute("Name", src.getAttribute("Name")); 
            dest.setAttribute("ImplementType", src.getAttribute("ImplementType")); 
            dest.setAttribute("SearchKey", src.getAttribute("SearchKey"));
            dest.setAttribute("Overridable", src.getAttribute("Overridable"));
            dest.setAttribute("Visible", src.getAttribute("Visible"));
            dest.setAttribute("PositionX", src.getAttribute("PositionX"));
            dest.setAttribute("PositionY", src.getAttribute("PositionY")); 
        }
    }
    
    /**
     * Forwards the flag to the bean at once, so it takes effect whether called before or after a
     * create or open method.
     */
    public void setJFAdmin(boolean isAdmin) {       
        m_isJFAdmin = isAdmin;
        if (jobScriptDefinitionBean != null) {
            jobScriptDefinitionBean.setJFAdmin(isAdmin);
        }
    }
    
    /**
     * Cancel and Reset appear only in editable mode, leaving OK or the window close as the only
     * ways out of a view-only dialog.
     */
    private void setEditable(boolean editable) {
        if(editable) {
            jobScriptDefinitionBean.setEditable(true);
            cancelButton.setVisible(true);
            resetButton.setVisible(true);            
        } else {
            jobScriptDefinitionBean.setEditable(false);
            cancelButton.setVisible(false);
            resetButton.setVisible(false);
        }
        // Re-set on every mode change so Enter keeps triggering OK.
        getRootPane().setDefaultButton(okButton);         
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jobScriptDefinitionBean = new JFJobScriptDefinitionBean();
        jPanel1 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        resetButton = new JButton();

        // Placeholder title; every create and open method replaces it.
        setTitle("Job Definition Window: <New Job>");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        getContentPane().add(jobScriptDefinitionBean, java.awt.BorderLayout.CENTER);

        jPanel1.setBorder(new javax.swing.border.LineBorder(java.awt.Color.black));
        okButton.setText(JFResourceBundle.getString("OK"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        jPanel1.add(okButton);

        cancelButton.setText(JFResourceBundle.getString("Cancel"));
        // With this off, clicking Cancel does not first run the focused field's input verifier, so
        // a rejected value cannot block cancelling.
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

    /**
     * Uses the bean's argument-free reset; what the form returns to is decided by the bean.
     */
    private void resetButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_resetButtonActionPerformed
        jobScriptDefinitionBean.reset();      
    }//GEN-LAST:event_resetButtonActionPerformed

    /**
     * In editable mode an existing definition is cloned before bean.updateDefinition() runs, so
     * the field keeps the state from before that call for the caller's comparison; with no
     * existing definition the bean's new one is taken instead. Any exception keeps the dialog
     * open, clears m_isOKPressed and shows the error so the user can correct the form.
     */
    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        
       	m_isOKPressed = true;
       	
        if(jobScriptDefinitionBean != null && m_editable) { 
            
            try {
                
                if(m_isJobArray) {
                     
                    if(m_jobArrayDef != null) {
                        m_jobArrayDef = (JFJobArray)m_jobArrayDef.clone();
                        jobScriptDefinitionBean.updateDefinition();                       
                    } else {
                        m_jobArrayDef = jobScriptDefinitionBean.getJobArrayDefinition();
                    }
                    
                } else {
                    
                    if(m_jobDef != null) {
                        m_jobDef = (JFJob)m_jobDef.clone();
                        jobScriptDefinitionBean.updateDefinition();                                           
                    } else {
                        m_jobDef = jobScriptDefinitionBean.getJobDefinition();
                    }
                }
                
                this.setVisible(false);
                dispose();
            }
            catch (Exception e) {
                m_isOKPressed = false;
                JFUtility.showAppException(this, e);
            }
        } else {
            // View-only path: hides without dispose; m_isOKPressed is true, but the open methods
            // ignore it because they also require m_editable.
            this.setVisible(false);
        }
    }//GEN-LAST:event_okButtonActionPerformed

    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        
       	// Cleared so the open methods report no update.
       	m_isOKPressed = false;
        this.setVisible(false);
        dispose();
    }//GEN-LAST:event_cancelButtonActionPerformed

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        this.setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog

  
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JFJobScriptDefinitionBean jobScriptDefinitionBean;
    private JPanel jPanel1;
    private JButton okButton;
    private JButton cancelButton;
    private JButton resetButton;
    // End of variables declaration//GEN-END:variables
    
    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // Standalone entry point: shows a modal dialog owned by a fresh frame with no job loaded.
        new JFJobScriptDefinitionDialog(new JFrame(), true).show();
    }   
}
