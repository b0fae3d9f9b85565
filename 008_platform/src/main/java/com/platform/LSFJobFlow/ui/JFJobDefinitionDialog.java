/*
 * A Swing dialog that wraps a JFJobDefinitionBean with OK, Cancel and Reset buttons, used to
 * create, edit or view a single job or a job array. Each public entry method sets the mode fields,
 * configures the bean and title, then calls show(); when the dialog is modal, show() blocks until
 * a button or window close hides it. The button handlers write m_isOKPressed and m_jobDef or
 * m_jobArrayDef, which the entry method reads after show() returns to build its result. The list
 * setters and setJFAdmin only forward to the bean, so they affect whatever the bean shows next.
 */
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
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 *  This is the dialog wrapper of the JFJobDefinitionBean.
 */
public class JFJobDefinitionDialog extends JDialog 
{
    /**
     * Prefix for every title the entry methods set; it replaces the placeholder title from
     * initComponents once any entry method runs.
     */
    static final String PRODUCT_TITLE = JFResourceBundle.getString("JobDefinitionDialog$TITLE");
    
    /**
     * False only in view mode, where OK just hides the dialog and nothing is copied or compared.
     */
    boolean m_editable=true;
    boolean m_isJobArray=false;
    /**
     * In create mode this stays null unless OK fills it from the bean, so null means no job was
     * made; in edit mode it starts as the caller's object and OK swaps it for a clone.
     */
    JFJob m_jobDef=null;
    JFJobArray m_jobArrayDef=null;
    /**
     * Read by openJob and openJobArray after show() returns; cleared before showing and by Cancel
     * or a window close.
     */
    boolean m_isOKPressed=false;
    boolean m_isJFAdmin=false;
    
    /** Creates new form JFJobDefinitionDialog */
    public JFJobDefinitionDialog(Frame parent, boolean modal) 
    {
        super(parent, modal);        
        initComponents();
        // m_isJFAdmin is still false here, so setJFAdmin must be called later to pass a true value
        // on to the bean.
        if(jobDefinitionBean!=null)
        {
            jobDefinitionBean.setJFAdmin(m_isJFAdmin);
        }
        m_editable=true;
        setEditable(m_editable);
        m_isJobArray=false;
        m_jobDef=null;
        m_jobArrayDef=null;        
        
        // set default button
        getRootPane().setDefaultButton(okButton);
    }

    public void refresh()
    {
        if(jobDefinitionBean!=null)
            jobDefinitionBean.populate();
    }
    
    public JFJob createNewJob(String jobName)
    {
        m_isJobArray=false;
        m_editable=true;
        // The array flag is set before reset(jobName), so the reset uses the single-job form.
        jobDefinitionBean.setJobArrayFlag(m_isJobArray);
        jobDefinitionBean.reset(jobName);
        
        setEditable(true);
        
        m_jobDef=null;
        m_jobArrayDef=null;
        setTitle(PRODUCT_TITLE+" - "+ JFResourceBundle.getString("Create_job"));
       
        // Only initComponents sizes the dialog on Linux, so there it keeps that first packed size.
        if(!JFUtility.isLinux())
            pack();
        
        show();   
        
        // If Cancel or a window close ended the dialog, m_jobDef is still the null set above, so
        // the caller gets null.
        return m_jobDef;
    }    

    public JFJobArray createNewJobArray(String jobName)
    {
        m_isJobArray=true;
        m_editable=true;
        jobDefinitionBean.setJobArrayFlag(true);
        jobDefinitionBean.reset(jobName);    
        
        setEditable(true);   
        
        m_jobDef=null;
        m_jobArrayDef=null;
        setTitle(PRODUCT_TITLE+" - "+ JFResourceBundle.getString("Create_job_array"));
      
        if(!JFUtility.isLinux())
            pack();
        
        show();   
        
        // Set only when OK read a new array definition from the bean; otherwise null.
        return m_jobArrayDef;
    }
    
    public void setJobsName(Vector jobNameList)
    {
        jobDefinitionBean.setJobsName(jobNameList);
    }
    
    public void setHostList(String hosts[])
    {
        jobDefinitionBean.setHostList(hosts);
    }
    
    public void setHostSpecList(String hostSpecList[])
    {
        jobDefinitionBean.setHostSpecList(hostSpecList);
    }
    
    public void setQueueList(String queueList[])
    {
        jobDefinitionBean.setQueueList(queueList);
    }
    
    /**
     * retval == true  - definition has changed.
     * retval == false - unchanged.
     */
    public boolean openJob(JFJob jobDef, boolean editMode)
    {
        if( jobDef==null || jobDefinitionBean==null )
            return false;
        
        m_editable=editMode;
        m_isJobArray=false;
        m_jobArrayDef=null;
        // The bean is given the caller's own object, not a copy.
        m_jobDef=jobDef;
        
        if(m_editable)
            setTitle( PRODUCT_TITLE+" - "+JFResourceBundle.getString("Edit_job"));
        else        
            setTitle( PRODUCT_TITLE+" - "+JFResourceBundle.getString("View_job") );
        
        setEditable(m_editable);
        jobDefinitionBean.setJobDefinition(m_jobDef);

        m_isOKPressed=false;
        if(!JFUtility.isLinux())
           pack();
        
        show();
        // A view-mode OK also sets m_isOKPressed, so m_editable is checked too to keep view mode
        // from ever reporting a change.
        if(m_editable && m_isOKPressed)
        {
            // m_jobDef now holds the clone taken just before updateDefinition ran. Copying the
            // listed attributes from it into jobDef makes those attributes equal on both sides, so
            // only the other fields can make the comparison below report a change.
            copyExtraAttributes(this.m_jobDef, jobDef);
            if(!jobDef.equals(this.m_jobDef))
                 return true;
        }
        return false;
    }

    
    /**
     * retval == true  - definition has changed.
     * retval == false - unchanged.
     */
    public boolean openJobArray(JFJobArray jobArrayDef, boolean editMode)
    {
        if( jobArrayDef==null || jobDefinitionBean==null )
            return false;
        
        m_editable=editMode;
        m_isJobArray=true;
        m_jobArrayDef=jobArrayDef;
        m_jobDef=null;
        
        if(m_editable)
           setTitle(PRODUCT_TITLE+" - "+JFResourceBundle.getString("Edit_job_array"));
        else
           setTitle(PRODUCT_TITLE+" - "+JFResourceBundle.getString("View_job_array"));  
         
        setEditable(m_editable);
        jobDefinitionBean.setJobArrayDefinition(m_jobArrayDef);

        m_isOKPressed=false;
        if(!JFUtility.isLinux())
            pack();
        
        show();
        if(m_editable && m_isOKPressed)
        {
            // The extra attributes live on the inner job definition, so they are copied there
            // before the whole arrays are compared.
            copyExtraAttributes(this.m_jobArrayDef.getJobDefinition(), 
                                jobArrayDef.getJobDefinition());
            if(!jobArrayDef.equals(this.m_jobArrayDef))
                return true;
        }
        return false;
        
    }
    
    public void reset()
    {
        if(jobDefinitionBean!=null)
            jobDefinitionBean.reset();
    }    
    
    
    void copyExtraAttributes(JFJob srcJob, JFJob destJob)
    {
        // A missing side makes this a no-op rather than a partial copy.
        if(srcJob==null || destJob==null)
            return;

        //derived attr
        destJob.setAttribute("ImplementRefer", srcJob.getAttribute("ImplementRefer") );
        destJob.setAttribute("Name", srcJob.getAttribute("Name") );                
        
        //special attr
        destJob.setAttribute("ImplementType", srcJob.getAttribute("ImplementType") );
        destJob.setAttribute("SearchKey",     srcJob.getAttribute("SearchKey")     );
        destJob.setAttribute("Overridable",   srcJob.getAttribute("Overridable")   );
        destJob.setAttribute("Visible",       srcJob.getAttribute("Visible")       );
        
        destJob.setAttribute("PositionX", srcJob.getAttribute("PositionX") );
        destJob.setAttribute("PositionY", srcJob.getAttribute("PositionY") );
    }    
    
    public void setJFAdmin(boolean isJFAdmin)
    {
        // The flag is kept so the value also stays recorded on the dialog, not just pushed to the
        // bean.
        m_isJFAdmin=isJFAdmin;
        
        if(jobDefinitionBean!=null)
        {
            jobDefinitionBean.setJFAdmin(m_isJFAdmin);
        }
    }
    
    private void setEditable(boolean editable)
    {
        // In view mode Cancel and Reset are hidden, leaving OK, whose handler just hides the
        // dialog when m_editable is false.
        if(editable)
        {
            jobDefinitionBean.setEditable(true);
            cancelButton.setVisible(true);
            resetButton.setVisible(true);
        }
        else
        {
            jobDefinitionBean.setEditable(false);
            cancelButton.setVisible(false);
            resetButton.setVisible(false);
        }
        
        // set default button
        getRootPane().setDefaultButton(okButton);
    }    
    
    
    private void initComponents() 
    {
        jobDefinitionBean = new JFJobDefinitionBean();
        jPanel1 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        resetButton = new JButton();

        // Placeholder title; every entry method overwrites it before showing.
        setTitle("Job Definition Window: <New Job>");
        setResizable(false);
        // Closing the window goes through closeDialog, so the result is the same as Cancel.
        addWindowListener(new WindowAdapter() 
        {
            public void windowClosing(WindowEvent evt) 
            {
                closeDialog(evt);
            }
        });

        getContentPane().add(jobDefinitionBean, BorderLayout.CENTER);

        jPanel1.setBorder(new LineBorder(Color.black));
        okButton.setText(JFResourceBundle.getString("OK"));
        okButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                okButtonActionPerformed(evt);
            }
        });
        jPanel1.add(okButton);
        
        cancelButton.setText(JFResourceBundle.getString("Cancel"));
        // Stops Swing from running the focused field's input verifier when Cancel is clicked, so
        // Cancel still works while a field holds invalid input.
        cancelButton.setVerifyInputWhenFocusTarget(false);
        cancelButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                cancelButtonActionPerformed(evt);
            }
        });
        jPanel1.add(cancelButton);
        
        resetButton.setText(JFResourceBundle.getString("Reset"));
        resetButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                resetButtonActionPerformed(evt);
            }
        });
        jPanel1.add(resetButton);

        getContentPane().add(jPanel1, BorderLayout.SOUTH);

        pack();
    }

    private void resetButtonActionPerformed(ActionEvent evt)
    {
        jobDefinitionBean.reset();
    }

    /**
     * Marks OK first, before any update, so openJob sees the press; if the update throws, the
     * dialog stays open and Cancel, closing the window or a later OK settles the flag.
     */
    private void okButtonActionPerformed(ActionEvent evt) 
    {
        m_isOKPressed=true;
        
        // Returns without dispose(), unlike the edit path, and leaves the definitions as they
        // were.
        if(jobDefinitionBean==null || m_editable==false)
        {
            setVisible(false);
            return;
        }            
        try
        {
            // The branch follows the mode the entry method set: create when the stored definition
            // is null, edit when it is non-null.
            if(m_isJobArray)
            {
                // to determine actual change from this modal dialog
                if(m_jobArrayDef!=null)
                {
                    // The clone is taken before updateDefinition(), so m_jobArrayDef keeps the
                    // state from before this OK for openJobArray to compare against the caller's
                    // object.
                    m_jobArrayDef=(JFJobArray)m_jobArrayDef.clone();
                    jobDefinitionBean.updateDefinition();
                }
                else
                    m_jobArrayDef=jobDefinitionBean.getJobArrayDefinition();
            }                
            else
            {
                // to determine actual change from this modal dialog
                if(m_jobDef!=null)
                {
                    // Same snapshot step for a single job: openJob later compares the caller's
                    // jobDef with this clone.
                    m_jobDef=(JFJob)m_jobDef.clone();
                    jobDefinitionBean.updateDefinition();
                }
                else
                    m_jobDef=jobDefinitionBean.getJobDefinition();
            }                
            
            setVisible(false);
            dispose();
        }
        catch(Exception e)
        {
            JFUtility.showAppException( this, e );
            return;
        }        
    }

    private void cancelButtonActionPerformed(ActionEvent evt) 
    {
        // Leaves m_jobDef and m_jobArrayDef untouched, so create calls return null and edit calls
        // return false.
        m_isOKPressed=false;
        setVisible(false);
        dispose();
    }

    /**
     * Closing the window clears m_isOKPressed and fills no definition, so it acts like
     * Cancel.
     */
    final void closeDialog(WindowEvent evt) 
    {
        m_isOKPressed=false;
        setVisible(false);
        dispose();
    }

    private JFJobDefinitionBean jobDefinitionBean;
    private JPanel jPanel1;
    private JButton okButton;
    private JButton cancelButton;
    private JButton resetButton;

    /**
    * @param args the command line arguments
    */
    public static void main(String args[])
    {

        // Shows an empty modal dialog on a JFrame that is never shown; show() blocks until the
        // dialog closes.
        new JFJobDefinitionDialog(new JFrame(), true).show();
    }
}
