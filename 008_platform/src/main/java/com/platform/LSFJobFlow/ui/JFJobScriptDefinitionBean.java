package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFCommon;
import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFJobArray;
import com.platform.LSFJobFlow.api.JFLoginManager;

import java.awt.Container;
import java.util.Properties;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * The GUI for editting <code>JFJob</code> properties.
 *
 */
public class JFJobScriptDefinitionBean extends JPanel {
  
  /**
   * Looked up once, when the class is loaded.
   */
  static final String ERR_WIN_TITLE = JFResourceBundle.getString(
      "JobDefinitionBean$TITLE_inputErrWin");

  static JFEnvVarsDialog envVarsDialog = null;
  boolean editable = true;
  
  BeanInputVerifier beanInputVerifier = null;
  /**
   * Counter behind "S<n>" names, kept per panel. It is pre-incremented, so the first name built is
   * "S1".
   */
  int curSeqNo = 0;
  
  JFJob jobDef = null;
  JFJobArray jobArrayDef = null;
  
  boolean isJobArray = false;
  JFArrayIndexDialog arrayIndexDialog = null;
  boolean m_isJFAdmin = false;
  /**
   * Captured once per panel. A later login change is not seen by reset() or createJob.
   */
  private String m_currentUserName = JFLoginManager .getUserName();

  private javax.swing.ButtonGroup buttonGroup1;
  private javax.swing.ButtonGroup buttonGroup2;
  private javax.swing.ButtonGroup buttonGroup3;
  private javax.swing.ButtonGroup fileTransfterButtonGroup;
  private javax.swing.JLabel arrayIndexLabel;
  private javax.swing.JTextField arrayIndexFLD;
  private javax.swing.JTextField cmdLineFLD;
  private JFDescriptionPane descriptionPane;
  private javax.swing.JButton editArrayIndexButton;
  private javax.swing.JTextField envVarsFLD;
  private javax.swing.JLabel envVarsLabel;
  private javax.swing.JPanel generalPanel;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JLabel cmdLineLabel;
  private javax.swing.JTextField jobNameFLD;
  private javax.swing.JLabel jobNameLabel;
  private javax.swing.JPanel jobPanel;
  private javax.swing.JButton m_envVarsModifyButton;
  private javax.swing.JPanel m_descriptionPanel;
  private JFExceptionHandlerBean m_exceptionHanlderPanel;
  private javax.swing.JTabbedPane tabbedPanel;
  private javax.swing.JTextField userNameFLD;
  private javax.swing.JTextField workingDirFLD;
  private javax.swing.JLabel workingDirLabel;

  static class BeanInputVerifier extends InputVerifier {
    
    private final JFJobScriptDefinitionBean bean;

   
    BeanInputVerifier(JFJobScriptDefinitionBean bean) {
      this.bean = bean;
    }
    
    public boolean verify(JComponent input) {
      return true;
    }
    
  }
  

  public JFJobScriptDefinitionBean() {
    initComponents();
    // initComponents adds the tabs with fixed English titles; these lines replace them with
    // resource strings. Indices 0, 1 and 2 follow the addTab order General, Exception Handling,
    // Description.
    tabbedPanel.setTitleAt(0, JFResourceBundle.getString("General"));
    tabbedPanel.setTitleAt(1, JFResourceBundle.getString("Exception_Handling"));
    tabbedPanel.setTitleAt(2, JFResourceBundle.getString("Description"));
    // Must run after initComponents, because it copies label texts and tooltips that are set
    // there.
    setInputAccessibleInfo();
    // Gives the exception handler panel a source before any real job is loaded, so reset() and
    // updateHandlers() have something to act on.
    m_exceptionHanlderPanel.setSource(new JFJob("dummyJob"));
    beanInputVerifier = new BeanInputVerifier(this);
    curSeqNo = 0;
    // Starts in single-job mode with the array controls hidden. arrayIndexDialog stays null until
    // setJobArrayFlag(true), and the button that opens it is hidden until then.
    setJobArrayFlag(false);
    populate();
    reset();
  }

  // =================================================================
  // Public methods
  // =================================================================

  /**
   * Get a job definition with a default name.
   *
   * @param name                  the default job name.
   *
   * @throws Exception            if unable to get the default job.
   */
  JFJob getDefaultJob(String name) throws Exception {
    reset();
    jobNameFLD.setText(name);
    return createJob(null);
  }


  /**
   * Get a job definition with an unique name.
   *
   * @throws Exception            if unable to get the default job.
   */
  JFJob getDefaultJob() throws Exception {
    reset();
    jobNameFLD.setText("S" + String.valueOf(++curSeqNo));
    return createJob(null);
  }


  /**
   * Toggle the user interface between simple and advanced mode.
   *
   * @param isArray               true for jobarray.
   */
  void setJobArrayFlag(boolean isArray) {
    isJobArray = isArray;
    arrayIndexLabel.setVisible(isJobArray);
    arrayIndexFLD.setVisible(isJobArray);
    editArrayIndexButton.setVisible(isJobArray);
    
    if (isJobArray) {
      jobPanel.setBorder(new TitledBorder(JFResourceBundle.getString(
          "Define_the_Job_Array")));
      // A new index dialog is created on every switch into array mode. Its owner is null when this
      // panel is not yet inside a JFrame.
      arrayIndexDialog = new JFArrayIndexDialog(getMainFrame());
    } else {
      jobPanel.setBorder(new TitledBorder(JFResourceBundle.getString(
      "Define_the_Job")));
    }
  }


  /**
   * Set this component to be editable. A non-editable component does not
   * allow user input, and it can only visualize a job's properties.
   *
   * @param editMode              if true, the component is editable.
   */
  public void setEditable(boolean editMode) {
    editable = editMode;
    userNameFLD.setEditable(editable);
    userNameFLD.setEnabled(editable);
    userNameFLD.setOpaque(editable);
    jobNameFLD.setEditable(editable);
    jobNameFLD.setEnabled(editable);
    jobNameFLD.setOpaque(editable);
    arrayIndexFLD.setEditable(editable);
    arrayIndexFLD.setEnabled(editable);
    arrayIndexFLD.setOpaque(editable);
    cmdLineFLD.setEditable(editable);
    cmdLineFLD.setEnabled(editable);
    cmdLineFLD.setOpaque(editable);
    workingDirFLD.setEditable(editable);
    workingDirFLD.setEnabled(editable);
    workingDirFLD.setOpaque(editable);
    m_envVarsModifyButton.setVisible(editable);
    // envVarsFLD is never made editable, here or in initComponents. Its text changes only through
    // the Modify dialog or a loaded definition.
    envVarsFLD.setEnabled(editable);
    envVarsFLD.setOpaque(editable);
    m_exceptionHanlderPanel.setEditable(editable);
    descriptionPane.setEditable(editable);
    descriptionPane.setOpaque(editable);
  
    //If user does not have JF Admin role, this OS user user name text box's editable and enable state should not be changed.
    if(editable == true){
    	userNameFLD.setEditable(m_isJFAdmin);
        userNameFLD.setEnabled(m_isJFAdmin);
        userNameFLD.setOpaque(m_isJFAdmin);    	
    }
  }


  /**
   * Set the attribute fields of this component based on the value of
   * the given job. Any invalid attribute setting is turned to default
   * for ease of user correction later on. To commit the change also set
   * the job value, invoke "getJobDefinition()".
   *
   * @param jobArray              the job template to set.
   */
  public void setJobArrayDefinition(JFJobArray jobArray) {

    jobArrayDef = jobArray;
    // reset() runs before the flag switch and before the fields are filled. A null array, or one
    // without a job definition, therefore leaves every field at its default.
    reset();
    setJobArrayFlag(true);

    if (jobArray == null) {
      jobDef = null;
      return;
    }

    jobDef = jobArray.getJobDefinition();
    // The index is shown even when the array has no job definition. The return below skips only
    // the name and attributes.
    arrayIndexFLD.setText(jobArray.getArrayIndex());
    
    if (jobDef == null) {
      return;
    }

    jobNameFLD.setText(jobArray.getName());
    Properties p = jobDef.getAttributes();

    if ((p != null) && (p.size() > 0)) {
      setBeanField(p);
      // The exception handler source is replaced only when the definition has attributes.
      // Otherwise the panel keeps its previous source, cleared by reset().
      m_exceptionHanlderPanel.setSource(jobArrayDef);
    }
  }


  /**
   * Set the attribute fields of this component based on the value of
   * the given job. Any invalid attribute setting is turned to default
   * for ease of user correction later on. To commit the change also set
   * the job value, invoke <code>getJobDefinition()</code>.
   *
   * @param job                   the job template to set.
   */
  public void setJobDefinition(JFJob job) {
    jobDef = job;
    reset();
    setJobArrayFlag(false);
    
    if (job == null) {
      return;
    }
  
    jobNameFLD.setText(job.getName());

    Properties p = job.getAttributes();

    if ((p != null) && (p.size() > 0)) {
      setBeanField(p);
      m_exceptionHanlderPanel.setSource(jobDef);
    }
  }


  /**
   * Reset the component to the default state.
   *
   * @param name                  the default job name to set.
   */
  public void reset(String name) {
    reset();
  
    if (name != null) {
      jobNameFLD.setText(name);
    }
  
  }


  /**
   * Reset the attributes of the component to s default state.
   */
  public void reset() {
    // Besides clearing the fields, reset() brings the General tab forward and puts the login user
    // name back rather than leaving it blank.
    tabbedPanel.setSelectedComponent (generalPanel );
    jobNameFLD.setText("");
    arrayIndexFLD.setText("");
    cmdLineFLD.setText("");
    envVarsFLD.setText("");
    workingDirFLD.setText("");
    envVarsFLD.setText("");
    userNameFLD.setText(m_currentUserName);
    m_exceptionHanlderPanel.reset();
    descriptionPane.setText("");
  }


  /**
   * Update the java bean field to be a job definition object. The job
   * definition may be used for job execution, stored as a Job Flow Manager
   * job definition, or as JobFlow XML. The job's attributes are cleared
   * before the fields are set.
   *
   * @throws                      if the current job definition is invalid.
   */
  public void updateDefinition() throws Exception {
    if (editable == false) {
      throw new Exception(JFResourceBundle.getString(
          "JobDefinitionBean$ERR_nonEditableErr"));
    }
    
    // Array mode needs an existing array and a non-empty index. Job mode needs an existing jobDef.
    // Both modes refuse to update a read-only panel first.
    if (isJobArray == true) {
      if (jobArrayDef == null) {
        throw new Exception(JFResourceBundle.getString(
          "JobDefinitionBean$ERR_noArrayDefErr"));
      }
    
      String indexString = arrayIndexFLD.getText();
  
      if ((indexString == null) || (indexString.length() <= 0)) {
        throw new Exception(JFResourceBundle.getString(
          "JobDefinitionBean$ERR_noIndexErr"));
      }
  
      // The index is checked before createJob clears the reused job's attributes, so a bad index
      // throws while jobDef is still intact.
      JFArrayIndexDialog.checkArrayIndex(indexString);
      jobDef = createJob(jobDef);
      // The array's index and name change only after createJob has succeeded. A failure leaves the
      // array's old index and name in place.
      jobArrayDef.setArrayIndex(indexString);
      jobArrayDef.setName(jobNameFLD.getText());
  
    } else {
      if (jobDef == null) {
        throw new Exception(JFResourceBundle.getString(
          "JobDefinitionBean$ERR_noJobDefErr"));
      }

      // use the same object reference so all similar tool in the display
      // affected.
      jobDef = createJob(jobDef);
    }
  }


  /**
   * Get the job definition represented by the Java bean fields. An exception is
   * thrown if the object is a job array, or any field has invalid value.
   *
   * @return                      the <code>JFJob</code> object based on the
   *                              fields.
   *
   * @throws                      if the current job definition is invalid.
   */
  public JFJob getJobDefinition() throws Exception {
    if (isJobArray) {
      throw new Exception(JFResourceBundle.getString(
        "JobDefinitionBean$ERR_notJobErr"));
    }

    // Builds a new job from the fields. jobDef is neither read nor changed.
    return createJob(null);
  }


  /**
   * Get the job array definition represented by the Java bean fields. An
   * exception is thrown if the object is not a job array, or any field has
   * invalid value.
   *
   * @return                      the <code>JFJobArray</code> object based on
   *                              the fields.
   *
   * @throws                      if the current job definition is invalid.
   */
  public JFJobArray getJobArrayDefinition() throws Exception {
    if (!isJobArray) {
      throw new Exception(JFResourceBundle.getString(
        "JobDefinitionBean$ERR_notJobArrayErr"));
    }

    String index = arrayIndexFLD.getText();
  
    // An empty index throws below. A non-empty one must pass checkArrayIndex before any job is
    // built, and the array takes the job's name.
    if ((index != null) && (index.length() > 0)) {
      JFArrayIndexDialog.checkArrayIndex(index);
    
      JFJob job = createJob(null);
    
      if (job != null) {
        return new JFJobArray(job.getName(), job, index);
      }
    
      return null;
    }
  
    throw new Exception(JFResourceBundle.getString(
        "JobDefinitionBean$ERR_noIndexErr"));
  }

	/**
	 * Set JF Admin status. If JF Admin, he can change any job definition's user
	 * name value. If not JF Admin, he can't change any job definition's user name
	 * value, user name will be login user name.
	 * @param isJFAdmin
	 *            JF Admin
	 */
	public void setJFAdmin(boolean isJFAdmin) {
		m_isJFAdmin = isJFAdmin;
		// A non-editable panel keeps its user name field off. The stored flag takes effect on the
		// next setEditable(true).
		if (editable == true) {
			userNameFLD.setEditable(m_isJFAdmin);
			userNameFLD.setEnabled(m_isJFAdmin);
			userNameFLD.setOpaque(m_isJFAdmin);
		}
	}


  // =================================================================
  // Private methods.
  // =================================================================

  /**
   * Convert the Java bean fields to a job definition. If the given job is
   * non-null it is reused and its attributes are cleared. If there is any
   * missing fields, exceptions are thrown.
   */
  JFJob createJob(JFJob oldJob) throws Exception {
  
    JFJob job = null;
    String envVars = null;
    String userName = null;
  
    String name = jobNameFLD.getText();

    if (JFUtility.isValidJobFlowIdentity(name) == false) {
     throw new Exception(JFResourceBundle.getString(
       "JobDefinitionBean$ERR_jobNameInvalid"));
    }
      
    try {
      
      if (oldJob == null) {
        // New jobs are always of type "script", and every job gets SubmissionCmd "bsub".
        job = new JFJob(name, "script");
      } else {
        job = oldJob;
        job.setName(name);
        // The reused job loses all its attributes here, before the command line and validate()
        // checks run. If a later step throws, the caller's job keeps only the name and the
        // attributes set so far. The name check above runs before any change, so an invalid name
        // leaves oldJob untouched.
        job.removeAllAttributes();
      }

      // background execution.
      job.setAttribute("SubmissionCmd", "bsub");
      userName = userNameFLD.getText();

      // An empty user name field falls back to the login user name captured at construction.
      if (userName != null && userName.length() > 0) {
        job.setUserName(userName);
      } else {
          job.setUserName(m_currentUserName);
      }

      String cmd = cmdLineFLD.getText();
    
      // A blank or whitespace-only command is rejected, but an accepted command is stored
      // untrimmed. For example, " run.sh " keeps its spaces.
      if ((cmd == null) || (cmd.trim().length() <= 0)) {
        throw new Exception(JFResourceBundle.getString(
          "JobScriptDefinitionBean$ERR_cmdLineInvalid"));
      }
      job.setAttribute("JobCmdLine", cmd);

      String dir = workingDirFLD.getText();
    
      // A working directory of only spaces is omitted rather than stored.
      if ((dir != null) && (dir.trim().length() >0)) {
        job.setAttribute("WorkingDirectory", dir);
      }
    
      envVars = envVarsFLD.getText();
    
      // Environment variables are stored exactly as shown in the field, with no trimming.
      if ((envVars != null) && (envVars.length() >0)) {
        job.setAttribute("JobEnvVars", envVars);
      }
      
    // Exception handlers are pushed from their panel here, between the other attributes and
    // validation.
    m_exceptionHanlderPanel.updateHandlers();
    String description = descriptionPane.getText();
    
    // The description is stored even when empty, so saved jobs always carry a Description
    // attribute.
    if (description != null) {
      job.setAttribute("Description", description);
    }

    } catch (Exception e) {
      throw e;
    }
    
    // jobflow constraints.
    job.validate();
    return job;
  }


  /**
   * Get the name from a path.
   */
  private String getName(String path) {
    int index = path.lastIndexOf(':');

    if (index >= 0) {
      return path.substring(index + 1);
    }

    return path;
  }

  
  /**
   * Set the attribute fields of this component based on the value of
   * the given properties. Any invalid attribute setting is turned to default
   * for ease of user correction later on.
   *
   * @param p                     the properties to set.
   */
  void setBeanField(Properties p) {
    
    // Null or empty properties leave every field as it is.
    if (p == null || p.size() <= 0) {
      return;
    }

    cmdLineFLD.setText(p.getProperty("JobCmdLine", ""));
    
    if (editable) {
    	// When no UserName attribute exists, an editable panel shows the login user and a
    	// read-only one shows blank. So a viewed job never appears to run as whoever is logged in.
    	userNameFLD.setText(p.getProperty("UserName", m_currentUserName));
    } else {
    	userNameFLD.setText(p.getProperty("UserName", ""));
	}
    workingDirFLD.setText(p.getProperty("WorkingDirectory", ""));

    // If the stored variables fail checkEnvVars, an error is shown and the field keeps the empty
    // text left by reset(). Saving later then drops JobEnvVars.
    if (JFCommon.checkEnvVars(p.getProperty("JobEnvVars", ""))) {
      envVarsFLD.setText(p.getProperty("JobEnvVars", ""));
    } else {
      JFUtility.showAppErrorMsg(this, JFResourceBundle.getString(
          "JFEnvVarsDialog$ERR_badVarLoad"));
    }

    // A missing Description leaves the description pane as it was, which after reset() is empty.
    String description = p.getProperty("Description");
  
    if (description != null) {
      descriptionPane.setText(description);
    }
  }


  /**
   * Get the main application frame.
   */
  JFrame getMainFrame() {
    JFrame frame = null;

    if (frame == null) {

      Container c = getParent();

      while (c != null) {
        if (c instanceof JFrame) {
          return (JFrame) c;
        }
        c = c.getParent();
      }
    }

    return frame;
  }


  /**
   * Get the dialog containing this component.
   */
  JDialog getParentDialog() {
    Container c = getParent();

    while (c != null) {
      if (c instanceof JDialog) {
        return (JDialog) c;
      }
      c = c.getParent();
    }

    return null;
  }


  /**
   * A simple information dialog. Usually used to show intermediate error
   * results.
   */
  private void showAppErrorMsg(String msg) {
    JFUtility.showAppErrorMsg(this, msg);
  }

  
  /**
   * Accessible names and descriptions are copied once. A later change to a label or tooltip is not
   * reflected.
   */
  private void setInputAccessibleInfo() {
	  jLabel6.setLabelFor(userNameFLD);
	userNameFLD.getAccessibleContext().setAccessibleName(jLabel6.getText());
	userNameFLD.getAccessibleContext().setAccessibleDescription(userNameFLD.getToolTipText());
	
	jobNameLabel.setLabelFor(jobNameFLD);
	jobNameFLD.getAccessibleContext().setAccessibleName(jobNameLabel.getText());
	jobNameFLD.getAccessibleContext().setAccessibleDescription(jobNameFLD.getToolTipText());
	
	arrayIndexLabel.setLabelFor(arrayIndexFLD);
	arrayIndexFLD.getAccessibleContext().setAccessibleName(arrayIndexLabel.getText());
	arrayIndexFLD.getAccessibleContext().setAccessibleDescription(arrayIndexFLD.getToolTipText());
	
	cmdLineLabel.setLabelFor(cmdLineFLD);
	cmdLineFLD.getAccessibleContext().setAccessibleName(cmdLineLabel.getText());
	cmdLineFLD.getAccessibleContext().setAccessibleDescription(cmdLineFLD.getToolTipText());
	
	workingDirLabel.setLabelFor(workingDirFLD);
	workingDirFLD.getAccessibleContext().setAccessibleName(workingDirLabel.getText());
	workingDirFLD.getAccessibleContext().setAccessibleDescription(workingDirFLD.getToolTipText());
	
	jScrollPane1.getAccessibleContext().setAccessibleName(JFResourceBundle.getString(
        "Enter_Description_"));
	jScrollPane1.getAccessibleContext().setAccessibleDescription(jScrollPane1.getToolTipText());
  }

  public void populate() {
	}	
  /**
	 * This method is called from within the constructor to initialize the form.
	 */
  private void initComponents() // GEN-BEGIN:initComponents
  {
    java.awt.GridBagConstraints gridBagConstraints;

    fileTransfterButtonGroup = new javax.swing.ButtonGroup();
    buttonGroup1 = new javax.swing.ButtonGroup();
    buttonGroup2 = new javax.swing.ButtonGroup();
    buttonGroup3 = new javax.swing.ButtonGroup();
    tabbedPanel = new javax.swing.JTabbedPane();
    generalPanel = new javax.swing.JPanel();
    jobPanel = new javax.swing.JPanel();
    jobNameLabel = new javax.swing.JLabel();
    cmdLineLabel = new javax.swing.JLabel();
    cmdLineFLD = new javax.swing.JTextField();
    jobNameFLD = new javax.swing.JTextField();
    arrayIndexFLD = new javax.swing.JTextField();
    arrayIndexLabel = new javax.swing.JLabel();
    editArrayIndexButton = new javax.swing.JButton();
    workingDirLabel = new javax.swing.JLabel();
    workingDirFLD = new javax.swing.JTextField();
    envVarsLabel = new javax.swing.JLabel();
    envVarsFLD = new javax.swing.JTextField();
    m_envVarsModifyButton = new javax.swing.JButton();
    jPanel1 = new javax.swing.JPanel();
    jLabel6 = new javax.swing.JLabel();
    userNameFLD = new javax.swing.JTextField();
    m_exceptionHanlderPanel = new JFExceptionHandlerBean();
    m_descriptionPanel = new javax.swing.JPanel();
    jScrollPane1 = new javax.swing.JScrollPane();
    descriptionPane = new JFDescriptionPane();

    setLayout(new java.awt.BorderLayout());

    tabbedPanel.setMinimumSize(new java.awt.Dimension(600, 329));
    tabbedPanel.setOpaque(true);
    tabbedPanel.setPreferredSize(new java.awt.Dimension(600, 329));
    generalPanel.setLayout(new java.awt.GridBagLayout());

    generalPanel.setBorder(new javax.swing.border.TitledBorder(""));
    generalPanel.setMinimumSize(new java.awt.Dimension(550, 300));
    generalPanel.setPreferredSize(new java.awt.Dimension(550, 300));
    jobPanel.setLayout(new java.awt.GridBagLayout());

    jobPanel.setBorder(new javax.swing.border.TitledBorder(JFResourceBundle
        .getString("Define_the_Job")));
    jobPanel.setMinimumSize(new java.awt.Dimension(550, 200));
    jobPanel.setPreferredSize(new java.awt.Dimension(550, 200));
    jobNameLabel.setText(JFResourceBundle.getString("Name_"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jobPanel.add(jobNameLabel, gridBagConstraints);

    cmdLineLabel.setText(JFResourceBundle.getString("File_"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jobPanel.add(cmdLineLabel, gridBagConstraints);

    cmdLineFLD.setColumns(20);
    cmdLineFLD.setToolTipText(JFResourceBundle
        .getString("JobScriptDefinitionBean$TIP_cmdLineFLD"));
    cmdLineFLD.setMinimumSize(new java.awt.Dimension(300, 24));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jobPanel.add(cmdLineFLD, gridBagConstraints);

    jobNameFLD.setColumns(20);
    jobNameFLD.setToolTipText(JFResourceBundle
        .getString("JobDefinitionBean$TIP_jobNameFLD"));
    jobNameFLD.setMinimumSize(new java.awt.Dimension(100, 24));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jobPanel.add(jobNameFLD, gridBagConstraints);

    arrayIndexFLD.setColumns(15);
    arrayIndexFLD.setToolTipText(JFResourceBundle
        .getString("JobDefinitionBean$TIP_arrayIndexFLD"));
    arrayIndexFLD.addFocusListener(new java.awt.event.FocusAdapter() {

      public void focusLost(java.awt.event.FocusEvent evt) {
        arrayIndexFLDFocusLost(evt);
      }

    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jobPanel.add(arrayIndexFLD, gridBagConstraints);

    arrayIndexLabel.setText(JFResourceBundle.getString("Index_expression_"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jobPanel.add(arrayIndexLabel, gridBagConstraints);

    editArrayIndexButton.setText("...");
    editArrayIndexButton.setMaximumSize(new java.awt.Dimension(30, 27));
    editArrayIndexButton.setMinimumSize(new java.awt.Dimension(30, 27));
    editArrayIndexButton.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(java.awt.event.ActionEvent evt) {
        editArrayIndexActionPerformed(evt);
      }

    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jobPanel.add(editArrayIndexButton, gridBagConstraints);

    workingDirLabel.setText(JFResourceBundle.getString("Working_directory"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jobPanel.add(workingDirLabel, gridBagConstraints);

    workingDirFLD.setColumns(20);
    workingDirFLD.setToolTipText(JFResourceBundle
        .getString("JobDefinitionBean$TIP_workingDirFLD"));
    workingDirFLD.setMinimumSize(new java.awt.Dimension(300, 24));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jobPanel.add(workingDirFLD, gridBagConstraints);

    envVarsLabel.setText(JFResourceBundle.getString("Environment_variables"));
    envVarsLabel.setPreferredSize(new java.awt.Dimension(120, 18));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jobPanel.add(envVarsLabel, gridBagConstraints);

    // Read-only from the start; the Modify button is the only editor.
    envVarsFLD.setEditable(false);
    envVarsFLD.setToolTipText(JFResourceBundle
        .getString("JobDefinitionBean$TIP_envVarsFLD"));
    envVarsFLD.setMinimumSize(new java.awt.Dimension(250, 27));
    envVarsFLD.setPreferredSize(new java.awt.Dimension(430, 20));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 3;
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
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jobPanel.add(m_envVarsModifyButton, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(20, 10, 10, 10);
    generalPanel.add(jobPanel, gridBagConstraints);

    jPanel1.setBorder(new javax.swing.border.TitledBorder(JFResourceBundle
        .getString("Run_As")));
    jPanel1.setPreferredSize(new java.awt.Dimension(550, 150));
    jLabel6.setText(JFResourceBundle.getString("User_name_"));
    jPanel1.add(jLabel6);

    userNameFLD.setToolTipText(JFResourceBundle
        .getString("JobDefinitionBean$TIP_usernameFLD"));
    userNameFLD.setPreferredSize(new java.awt.Dimension(400, 21));
    jPanel1.add(userNameFLD);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
    generalPanel.add(jPanel1, gridBagConstraints);

    tabbedPanel.addTab("General", null, generalPanel, "");

    tabbedPanel.addTab("Exception Handling", null, m_exceptionHanlderPanel, "");

    m_descriptionPanel.setLayout(new java.awt.GridBagLayout());

    m_descriptionPanel.setBorder(new javax.swing.border.TitledBorder(
        JFResourceBundle.getString("Enter_Description_")));
    m_descriptionPanel.setPreferredSize(new java.awt.Dimension(300, 200));
    jScrollPane1.setPreferredSize(new java.awt.Dimension(400, 250));
    descriptionPane.setToolTipText(JFResourceBundle
        .getString("JobDefinitionBean$TIP_descriptionFLD"));
    descriptionPane.setPreferredSize(new java.awt.Dimension(600, 400));
    jScrollPane1.setViewportView(descriptionPane);

    m_descriptionPanel.add(jScrollPane1, new java.awt.GridBagConstraints());

    tabbedPanel.addTab("Description", null, m_descriptionPanel, "");

    add(tabbedPanel, java.awt.BorderLayout.CENTER);

  } // GEN-END:initComponents


  /**
   * The dialog is modal, so setVisible blocks until it closes and getVarList is read afterwards. A
   * null result leaves the field unchanged.
   */
  private void m_envVarsModifyButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_m_envVarsModifyButtonActionPerformed
    // The static field is shared by all instances and replaced on every click.
    envVarsDialog = new JFEnvVarsDialog(getMainFrame(), true);
    envVarsDialog.setVarList(envVarsFLD.getText());
    envVarsDialog.setLocationRelativeTo(this);
    envVarsDialog.setTitle(JFResourceBundle
        .getString("JobDefinitionBean$TITLE_envVarsDialog"));
    envVarsDialog.setVisible(true);

    String varList = envVarsDialog.getVarList();

    if (varList != null) {
      envVarsFLD.setText(varList);
    }

  }// GEN-LAST:event_m_envVarsModifyButtonActionPerformed


  /**
   * On leaving the index field in edit mode, text without '[' is trimmed and bracketed, so " 1-10
   * " becomes "[1-10]". Text containing '[' anywhere is left as typed.
   */
  final void arrayIndexFLDFocusLost(java.awt.event.FocusEvent evt) { // GEN-FIRST:event_arrayIndexFLDFocusLost

    if (editable) {
      String text = arrayIndexFLD.getText().trim();
      if ((text != null) && (text.length() > 0) && (text.indexOf('[') == -1)) {
        arrayIndexFLD.setText("[" + text + "]");
      }
    }
  }// GEN-LAST:event_arrayIndexFLDFocusLost

  private void editArrayIndexActionPerformed(java.awt.event.ActionEvent evt) { // GEN-FIRST:event_editArrayIndexActionPerformed

    // The current field text seeds the dialog. The field changes only when OK was pressed, so
    // cancelling keeps the old index.
    arrayIndexDialog.setIndex(arrayIndexFLD.getText());
    // In read-only mode the dialog still opens, to show the index without editing.
    arrayIndexDialog.setEditable(editable);
    arrayIndexDialog.setLocationRelativeTo(this);
    arrayIndexDialog.show();

    if (arrayIndexDialog.isOkPressed()) {
      arrayIndexFLD.setText(arrayIndexDialog.getIndex());
    }

  }// GEN-LAST:event_editArrayIndexActionPerformed
  
}
