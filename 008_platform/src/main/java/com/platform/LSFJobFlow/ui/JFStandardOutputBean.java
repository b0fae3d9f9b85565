/*
 * A Swing panel that edits how a job or flow writes its standard output and standard error files,
 * shown as two side-by-side columns built the same way. A caller first picks one of four layout
 * methods, for a static subflow, a dynamic subflow, the main flow or a job, and then fills the
 * widgets with the matching populate method. Afterwards the getters, isDirty, fieldsMatchJob and
 * hasValidFields read the widgets back. All state lives in the components that initComponents
 * builds, so the constructor must run it before anything else. Which subpanels are visible is set
 * by the radio and checkbox handlers, which the setters also call directly.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFDynamicFlow;
import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFJob;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.util.Properties;

/**
 *
 *JFStandardOutputBean displays information/options regarding how output and error
 * files will be generated.
 */
public class JFStandardOutputBean extends javax.swing.JPanel {
    /**
     * Default stderr name for flows and for jobs of type JOB_TYPE_LSF; initBeanFields appends
     * "[%I]" to it for JOB_TYPE_ARRAY, and the constructor and resetDefault also put it in the
     * stderr textbox.
     */
    public static final String DEFAULT_STDERR_FILE = "error.#{JS_FLOW_FULL_NAME}.%J";
    public static final String DEFAULT_STDOUT_FILE = "output.#{JS_FLOW_FULL_NAME}.%J";
    /**
     * The local defaults are the flow defaults without the trailing ".%J" part; initBeanFields
     * uses them only when jobType is JOB_TYPE_LOCAL.
     */
    public static final String DEFAULT_LOCAL_STDERR_FILE = "error.#{JS_FLOW_FULL_NAME}";
    public static final String DEFAULT_LOCAL_STDOUT_FILE = "output.#{JS_FLOW_FULL_NAME}";
    /**
     * Codes passed as jobType to populateFieldsForJob; initBeanFields checks only for ARRAY and
     * LOCAL, so any other integer gets the JOB_TYPE_LSF defaults.
     */
    public static final int JOB_TYPE_LSF = 0;
    public static final int JOB_TYPE_LOCAL = 1;
    public static final int JOB_TYPE_ARRAY = 2;
    /**
     * Set once in the constructor and read only by hasValidFields, where it makes a backslash
     * count as a path separator as well as a forward slash.
     */
    public boolean isWindows = false;


    /** Creates new form StandardOutputBean */
    public JFStandardOutputBean() {
        // Every component field is null until initComponents creates it, so the textbox calls
        // below and every later method depend on this call coming first.
        initComponents();

        // Set the standard default file name
        stdoutFileTextbox.setText(DEFAULT_STDOUT_FILE);
        stderrFileTextbox.setText(DEFAULT_STDERR_FILE);

       // Tests the lower-cased os.name for the substring "win"; for example "Windows Server"
       // becomes "windows server", which matches, so isWindows becomes true.
       if (System.getProperty("os.name").toLowerCase().indexOf("win") >= 0)
            isWindows = true;
    }
    /**Set up layout style for displaying fields for a static flow.
    */
    public void showFieldsForStaticFlow() {
        
        //Stdout panel
        
        stdoutPanel.remove(dynamicStdoutPanel);     //remove panel containing fields for dynamic parents

        // The height drops from the 260 set in initComponents to 180 because the dynamic radio
        // panel no longer takes space in this column.
        stdoutPanel.setPreferredSize(new Dimension(430, 180));

        // Stays hidden until the override checkbox is ticked;
        // overrideStdoutCheckboxActionPerformed then shows it again, together with the details
        // panel if creation is on.
        overrideOutputPanel.setVisible(false);      //hide the panel containing whether to create the sub flow stdout or not

        // This label text is replaced further down by the subflow text, so the later setText call
        // decides what is shown.
        createStdoutLabel.setText(JFResourceBundle.getString("Stdout_create_flow"));
        overrideStderrCheckbox.setText(JFResourceBundle.getString("Stdout_override_flow"));

        // Hiding the details panel here means a fresh static layout shows no file fields until
        // override and then create are both chosen.
        fileOutputDetailsPanel.setVisible(false);   //hide details about the output file if parent has no create file

        // Because this sets the checkbox to true, the layout method must run before
        // populateFieldsForFlow; calling it afterwards would replace the loaded auto-index value.
        stdoutAutoIndexCheckbox.setSelected(true);  //Default always checked.

        // revalidate makes the layout manager recompute the column now that a child panel has been
        // removed and others hidden.
        stdoutPanel.revalidate();

        //Stderr panel
        stderrPanel.remove(dynamicStderrPanel);     //remove panel containing fields for dynamic parents
        // Mirrors the stdout column, so both columns keep the same 430-pixel width and 180-pixel
        // height.
        stderrPanel.setPreferredSize(new Dimension(430, 180));

        overrideErrorPanel.setVisible(false);       //hide the panel containing whether to create the sub flow stderr or not
        createStderrLabel.setText(JFResourceBundle.getString("Stderr_create_flow"));
        overrideStderrCheckbox.setText(JFResourceBundle.getString("Stderr_override_flow"));

        fileErrorDetailsPanel.setVisible(false);    //hide details about the error file if parent has no create file

        stderrAutoIndexCheckbox.setSelected(true);

        stderrPanel.revalidate();
        // 860 is the two 430-wide columns side by side; the height matches the shortened columns.
        setPreferredSize(new Dimension(860,180));

        //Use subflow's (rather than main flow's) text in tooltips.
        createStdoutLabel.setToolTipText(JFResourceBundle.getString("SubFlowAttrDialog$TIP_stdoutCreate"));
        // These tooltips replace the ones set in initComponents, which use the job and main-flow
        // texts.
        createStderrLabel.setToolTipText(JFResourceBundle.getString("SubFlowAttrDialog$TIP_stderrCreate"));
        createStdoutLabel.setText(JFResourceBundle.getString("Stdout_create_subflow"));
        createStderrLabel.setText(JFResourceBundle.getString("Stderr_create_subflow"));
        overrideStdoutCheckbox.setText(JFResourceBundle.getString("Stdout_override_flow"));
        overrideStderrCheckbox.setText(JFResourceBundle.getString("Stderr_override_flow"));

        // The directory tooltips keep the main-flow text, while the auto-index tooltips below
        // switch to the subflow text.
        directoryStdoutLabel.setToolTipText(JFResourceBundle.getString("FlowAttrDialog$TIP_stdoutDir"));
        directoryStderrLabel.setToolTipText(JFResourceBundle.getString("FlowAttrDialog$TIP_stderrDir"));
        autoIndexStdoutLabel.setToolTipText(JFResourceBundle.getString("SubFlowAttrDialog$TIP_stdoutAutoIndex"));
        autoIndexStderrLabel.setToolTipText(JFResourceBundle.getString("SubFlowAttrDialog$TIP_stderrAutoIndex"));
        // A final revalidate on the whole panel applies the new preferred size of 860 by 180.
        revalidate();
    }
    
    /**Build layout for dynamic flow.
     * Override checkbox is no longer needed.
    */
    public void showFieldsForDynamicFlow() { 
        GridBagConstraints g = new GridBagConstraints(); 
        //Hide override checkbox for dynamic sub flows.
        overrideStdoutCheckbox.setVisible(false);
        // Unlike the static layout, the dynamic radio panel is kept here, so the column shows the
        // radio choices above the create question.
        createStdoutLabel.setText(JFResourceBundle.getString("Stdout_create_subflow"));     //Use label relating to subflow
        // A minimum width of 410 stops the longer subflow label from being cut below the 355
        // pixels set in initComponents.
        createStdoutLabel.setMinimumSize(new Dimension(410, 17));
        //create override panel
        GridBagConstraints enableCreateConstraints = new GridBagConstraints();
        // Adding a component that already has a parent first removes it from that parent, so these
        // calls move the existing Yes and No buttons rather than creating copies.
        enableCreateConstraints.gridx = 0; 
	enableCreateConstraints.gridy = 7;
	enableCreateConstraints.weightx = 1.0;
	enableCreateConstraints.anchor = GridBagConstraints.WEST;

	// Yes goes to row 7 and No to row 6, both in column 0, so the two buttons are stacked under
	// the label on row 5 instead of the side-by-side layout from initComponents.
	overrideOutputPanel.add(stdoutEnableCreate, enableCreateConstraints);

        GridBagConstraints disableCreateConstraints = new GridBagConstraints();
        disableCreateConstraints.gridx = 0; 
	disableCreateConstraints.gridy = 6;
	disableCreateConstraints.anchor = GridBagConstraints.WEST;
	// The weightx of 1.0 is set only on the Yes constraints, so the Yes row takes any spare width.
	overrideOutputPanel.add(stdoutDisableCreate, disableCreateConstraints); 
        // Kept hidden until the "Override" radio is chosen;
        // overrideParentStdoutRadioBtnActionPerformed then makes it visible.
        overrideOutputPanel.setVisible(false); 
        fileOutputDetailsPanel.setVisible(false);
        stdoutPanel.revalidate();
        // Both the column and the override panel are revalidated, because the buttons moved inside
        // the override panel and its visibility changed in the column.
        overrideOutputPanel.revalidate();     
      
        //error panel
        //Hide override checkbox from users.
        overrideStderrCheckbox.setVisible(false);
        // Same steps as the stdout column, with a minimum label width of 400 instead of 410.
        createStderrLabel.setText(JFResourceBundle.getString("Stderr_create_subflow"));
        createStderrLabel.setMinimumSize(new Dimension(400, 17));
        //create panel to hold create stderr buttons
        GridBagConstraints enableCreateConstraints2 = new GridBagConstraints();
        enableCreateConstraints2.gridx = 0; 
	enableCreateConstraints2.gridy = 7;
	enableCreateConstraints2.weightx = 1.0;
	enableCreateConstraints2.anchor = GridBagConstraints.WEST;

	// The stderr Yes and No buttons are moved to rows 7 and 6 the same way, replacing their
	// column-2 placement from initComponents.
	overrideErrorPanel.add(stderrEnableCreate, enableCreateConstraints2);

        GridBagConstraints disableCreateConstraints2 = new GridBagConstraints();
        disableCreateConstraints2.gridx = 0; 
	disableCreateConstraints2.gridy = 6;
	disableCreateConstraints2.anchor = GridBagConstraints.WEST;
	overrideErrorPanel.add(stderrDisableCreate, disableCreateConstraints2); 
        // Like stdout, stderr creation stays hidden until
        // overrideParentStderrRadioBtnActionPerformed shows it.
        overrideErrorPanel.setVisible(false); 
        fileErrorDetailsPanel.setVisible(false);

        stderrPanel.revalidate();
        overrideErrorPanel.revalidate();
        // A height of 290 leaves room for the radio panel that this layout keeps above the create
        // question in each column.
        setPreferredSize(new Dimension(860,290));  
        // The label texts were already set earlier in this method; setting them again leaves the
        // same text.
        createStdoutLabel.setToolTipText(JFResourceBundle.getString("SubFlowAttrDialog$TIP_stdoutCreate"));
        createStderrLabel.setToolTipText(JFResourceBundle.getString("SubFlowAttrDialog$TIP_stderrCreate"));
        createStdoutLabel.setText(JFResourceBundle.getString("Stdout_create_subflow"));
        createStderrLabel.setText(JFResourceBundle.getString("Stderr_create_subflow"));

        //Use subflow's (rather than main flow's) text in tooltips.
        directoryStdoutLabel.setToolTipText(JFResourceBundle.getString("FlowAttrDialog$TIP_stdoutDir"));
        directoryStderrLabel.setToolTipText(JFResourceBundle.getString("FlowAttrDialog$TIP_stderrDir"));
        autoIndexStdoutLabel.setToolTipText(JFResourceBundle.getString("SubFlowAttrDialog$TIP_stdoutAutoIndex"));
        autoIndexStderrLabel.setToolTipText(JFResourceBundle.getString("SubFlowAttrDialog$TIP_stderrAutoIndex"));
        revalidate();        
    }

    /**
     * In the main-flow layout the override checkbox is hidden and the create question is shown
     * straight away; the dynamic radio panels are not removed here.
     */
    public void showFieldsForMainFlow() {//Stdout holder
        overrideStdoutCheckbox.setVisible(false);

        // The flow-level label replaces the generic one from initComponents.
        createStdoutLabel.setText(JFResourceBundle.getString("Stdout_create_flow"));
        overrideOutputPanel.setVisible(true);
        // 150 is the shortest column height among the four layouts.
        stdoutPanel.setPreferredSize(new Dimension(430, 150));

    
        // A main-flow label for auto-indexing replaces the subflow wording; the stderr column does
        // the same below.
        autoIndexStdoutLabel.setText(JFResourceBundle.getString("Stdout_auto_job_index_main"));
        // Because it defaults auto-index to true, this method must be called before
        // populateFieldsForMainFlow, which loads the stored value.
        stdoutAutoIndexCheckbox.setSelected(true);

        stdoutPanel.revalidate();

        // Stderr holder
        overrideStderrCheckbox.setVisible(false);

        // As for stdout, the stderr column shows its create panel at once, with no override step.
        createStderrLabel.setText(JFResourceBundle.getString("Stderr_create_flow"));
        overrideErrorPanel.setVisible(true);
        // populateFieldsForMainFlow later sets this panel's visibility from FlowCreateStderr, so
        // hiding it here is only the starting state.
        fileErrorDetailsPanel.setVisible(false);
        stderrPanel.setPreferredSize(new Dimension(430, 150));
        
        // Main-flow wording for the stderr auto-index label.
        autoIndexStderrLabel.setText(JFResourceBundle.getString("Stderr_auto_job_index_main"));

        stderrAutoIndexCheckbox.setSelected(true);
        stderrPanel.revalidate();
        // The whole panel is given the same 150-pixel height as its columns.
        setPreferredSize(new Dimension(860,150));
        directoryStdoutLabel.setToolTipText(JFResourceBundle.getString("FlowAttrDialog$TIP_stdoutDir"));
        directoryStderrLabel.setToolTipText(JFResourceBundle.getString("FlowAttrDialog$TIP_stderrDir"));
        // Main-flow tooltips are used for auto-index here, while the static and dynamic subflow
        // layouts use the subflow ones.
        autoIndexStdoutLabel.setToolTipText(JFResourceBundle.getString("FlowAttrDialog$TIP_stdoutAutoIndex"));
        autoIndexStderrLabel.setToolTipText(JFResourceBundle.getString("FlowAttrDialog$TIP_stderrAutoIndex"));
        revalidate();
  
    }
    
    /**
     * In the job layout the dynamic panels are removed and the auto-index and directory controls
     * are hidden, so only the override checkbox, the create question and the file name remain for
     * each stream.
     */
    public void showFieldsForJob() {

        //Stdout panel
        stdoutPanel.remove(dynamicStdoutPanel);     //remove panel containing fields for dynamic parents

        // Hidden controls keep their selected value, so getStdoutAutoJobIndexCheckbox still
        // returns the value from initComponents or from an earlier set call.
        stdoutAutoIndexCheckbox.setVisible(false);  //This only applies to subflows

        autoIndexStdoutLabel.setVisible(false);     //Hide the label for auto-index job output

        //Hide the working directory fields.
        workingDirStdoutLabel.setVisible(false);

        // The directory textbox is hidden here, so initBeanFields never fills it for jobs.
        directoryStdoutLabel.setVisible(false);
       
        stdoutDirTextbox.setVisible(false);         //Hide the directory text field

        // A column height of 150 is enough once the directory and auto-index rows are hidden.
        stdoutPanel.setPreferredSize(new Dimension(430, 150));

        // The job's create question appears only after initBeanFields or a click ticks the
        // override checkbox, because that checkbox's handler shows this panel.
        overrideOutputPanel.setVisible(false);      //hide the panel containing whether to create the sub flow stdout or not

        fileOutputDetailsPanel.setVisible(false);   //hide details about the output file if parent has no create file

        // Changes the label text to the "File_" resource string; hasValidFields warns if the file
        // name contains a path separator.
        filenameStdoutLabel.setText(JFResourceBundle.getString("File_"));   //Change text of file field to indicate that relative path is needed

        stdoutPanel.revalidate();

        //Stderr panel
        stderrPanel.remove(dynamicStderrPanel);     //remove panel containing fields for dynamic parents

        // Same hiding steps as the stdout column, now for the stderr controls.
        stderrAutoIndexCheckbox.setVisible(false);

        autoIndexStderrLabel.setVisible(false);     //Hide the label for auto-index job output

        //Hide the working directory fields.
        workingDirStderrLabel.setVisible(false);

        // The stderr directory label and textbox are both hidden, leaving only the file name row
        // in the details panel.
        directoryStderrLabel.setVisible(false);
        stderrDirTextbox.setVisible(false);

        // The stderr column keeps the same 430 by 150 size as the stdout column.
        stderrPanel.setPreferredSize(new Dimension(430, 150));

        overrideErrorPanel.setVisible(false);       //hide the panel containing whether to create the sub flow stderr or not

        fileErrorDetailsPanel.setVisible(false);    //hide details about the error file if parent has no create file

        // Same label change for the stderr file name field.
        filenameStderrLabel.setText(JFResourceBundle.getString("File_"));   //Change text of fielname field to indicate that relative path is needed

        stderrPanel.revalidate();

        // The panel is 5 pixels taller than its 150-pixel columns.
        setPreferredSize(new Dimension(860,155));
        
        //Use job's (rather than flow's text in tool tips.
        createStdoutLabel.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_stdoutCreate"));
        createStderrLabel.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_stderrCreate"));
        // Unlike the flow layouts, the override checkboxes stay visible here, so their tooltips
        // are set to the job wording.
        overrideStdoutCheckbox.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_stdoutOverride"));
        overrideStderrCheckbox.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_stderrOverride"));
    
        revalidate();
  
    }

    /**Function initializes the fields from job attributes.
     *@param p job attributes.
     *@param jobType Whether job is LSF(0), Local(1), or Array(2)
     */
    private void initBeanFields(Properties p, int jobType) {
        // A null or empty attribute set returns at once, leaving the widgets as the layout method
        // and constructor left them.
        if (p == null || p.size() <= 0)
            return;

        // Missing keys are read as "", so every test below treats a missing name the same as an
        // empty one.
        String stdout = p.getProperty("Stdout", "");
        String stderr = p.getProperty("Stderr", "");

        // A file is only created when a file name is given
        if (!"No".equals(p.getProperty("CreateStdout")) && !"".equals(stdout))
            stdoutEnableCreate.setSelected(true);
        else
            stdoutDisableCreate.setSelected(true);

        // Creation is on unless CreateStderr is exactly "No" or no name is given; for example no
        // CreateStderr and Stderr "e.log" selects Yes, while CreateStderr "No" selects No for any
        // name. setSelected does not fire the action listener, so the override step below decides
        // which panels are visible.
        if (!"No".equals(p.getProperty("CreateStderr")) && !"".equals(stderr))
            stderrEnableCreate.setSelected(true);
        else
            stderrDisableCreate.setSelected(true);

        // Without an explicit override setting, a given file name means override
        if ("Yes".equals(p.getProperty("StdoutOverride")))
            setStdoutOverrideCheckbox(true);
        else if ("No".equals(p.getProperty("StdoutOverride")))
            setStdoutOverrideCheckbox(false);
        else if (!"".equals(stdout))
            setStdoutOverrideCheckbox(true);
        else
            setStdoutOverrideCheckbox(false);

        // A given override flag wins; with no StderrOverride key, a non-empty Stderr such as
        // "e.log" turns override on and an empty one turns it off. The override setter runs after
        // the create radios, so it sees their final state when it shows or hides the details
        // panel.
        if ("Yes".equals(p.getProperty("StderrOverride")))
            setStderrOverrideCheckbox(true);
        else if ("No".equals(p.getProperty("StderrOverride")))
            setStderrOverrideCheckbox(false);
        else if (!"".equals(stderr))
            setStderrOverrideCheckbox(true);
        else
            setStderrOverrideCheckbox(false);

        // Default file name depends on the job type
        if ("".equals(stdout)) {
            // For an array job with no name this gives "output.#{JS_FLOW_FULL_NAME}.%J[%I]", the
            // normal default with "[%I]" appended.
            if (jobType == JOB_TYPE_ARRAY)
                stdoutFileTextbox.setText(DEFAULT_STDOUT_FILE + "[%I]");
            else if (jobType == JOB_TYPE_LOCAL)
                stdoutFileTextbox.setText(DEFAULT_LOCAL_STDOUT_FILE);
            else
                stdoutFileTextbox.setText(DEFAULT_STDOUT_FILE);
        }
        else
            stdoutFileTextbox.setText(stdout);

        // A stored name is shown unchanged; only an empty or missing one is replaced by the
        // default for the job type.
        if ("".equals(stderr)) {
            // The same three-way choice as for stdout, using the stderr defaults.
            if (jobType == JOB_TYPE_ARRAY)
                stderrFileTextbox.setText(DEFAULT_STDERR_FILE + "[%I]");
            else if (jobType == JOB_TYPE_LOCAL)
                stderrFileTextbox.setText(DEFAULT_LOCAL_STDERR_FILE);
            else
                stderrFileTextbox.setText(DEFAULT_STDERR_FILE);
        }
        else
            stderrFileTextbox.setText(stderr);
    }
    
    /**Function populates the fields from the job's attributes.
     *@param jobData JFJob object containing job information.
     *@param jobType Whether job is LSF(0), Local(1), or Array(2)
     */
    void populateFieldsForJob(JFJob jobData, int jobType) {
        // jobData must be non-null, because getAttributes is called on it without a check.
        Properties p;

        p = jobData.getAttributes();
        // This repeats the emptiness test in initBeanFields, so an empty attribute set leaves
        // every widget unchanged.
        if (p == null || p.size() <= 0)
            return;
        // All the work, including the choice of defaults by jobType, is done in initBeanFields.
        initBeanFields(p, jobType);
    }
    
    /**Function provides initial values from a dynamic flow.
     * @param flowData JFDynamicFlow object containing flow information.
     */
    void populateFieldsForDynamicFlow(JFDynamicFlow flowData) {
        // A null flow leaves every widget as it was.
        if (flowData == null)
            return;

          // setStdoutCreate runs the matching handler, so the details panel follows the flag; any
          // value other than exactly "Yes", including a missing one, counts as no.
          if ("Yes".equals(flowData.getAttribute("FlowCreateStdout"))){
            setStdoutCreate(true);
        }
        else{
            setStdoutCreate(false);
        }
          // Same rule for stderr: only the exact value "Yes" turns creation on.
          if ("Yes".equals(flowData.getAttribute("FlowCreateStderr"))){
            setStderrCreate(true);
          }
        else{
            setStderrCreate(false);
        }

        // Only an empty FlowStdout is replaced by DEFAULT_STDOUT_FILE; any other value is shown as
        // stored.
        String file =flowData.getAttribute("FlowStdout");
        if ("".equals(file)){
            stdoutFileTextbox.setText(DEFAULT_STDOUT_FILE);
        }
        else
            stdoutFileTextbox.setText(file);
        // The same local variable is reused for the stderr name, with the same rule for an empty
        // value.
        file =flowData.getAttribute("FlowStderr");
        if ("".equals(file)){
            stderrFileTextbox.setText(DEFAULT_STDERR_FILE);
        }
        else
            stderrFileTextbox.setText(file);
        // Directory values are copied as stored, with no default put in their place.
        stdoutDirTextbox.setText(flowData.getAttribute("FlowStdoutDir"));
        stderrDirTextbox.setText(flowData.getAttribute("FlowStderrDir"));

        // Auto-index is selected only for the exact value "Yes", so this replaces the true value
        // set by the layout method.
        if ("Yes".equals(flowData.getAttribute("FlowStdoutAutoIndex")))
            stdoutAutoIndexCheckbox.setSelected(true);
        else
            stdoutAutoIndexCheckbox.setSelected(false);

        if ("Yes".equals(flowData.getAttribute("FlowStderrAutoIndex")))
            stderrAutoIndexCheckbox.setSelected(true);
        else{
            stderrAutoIndexCheckbox.setSelected(false);
        }

        // These run last so the radio handlers decide the final visibility; for example
        // "ParentFlow" hides both the create and details panels even if create was just turned on.
        // An unknown or missing value leaves the previous radio choice and visibility in place.
        setStdoutDynamicFileCreation(flowData.getAttribute("FlowUseStdoutFrom"));
        setStderrDynamicFileCreation(flowData.getAttribute("FlowUseStderrFrom"));

    }
    
    /**Function provides initial values from a subflow.
     * @param flowData JFFlow object containing flow information.
     */
    void populateFieldsForFlow(JFFlow flowData) {
        // Creation, names, directories and auto-index come from the main-flow method; only the
        // override state is added here, so that state wins over the visibility the main-flow step
        // set.
        populateFieldsForMainFlow(flowData);                //Populate fields inherited from main flow

        // setStdoutOverrideCheckbox runs the handler, so an unticked override hides the create and
        // details panels that populateFieldsForMainFlow may have shown.
        if ("Yes".equals(flowData.getAttribute("FlowOverrideStdout")))
            setStdoutOverrideCheckbox(true);
        else
            setStdoutOverrideCheckbox(false);

        if ("Yes".equals(flowData.getAttribute("FlowOverrideStderr")))
            setStderrOverrideCheckbox(true);
        else
            setStderrOverrideCheckbox(false);

        // A non-empty FlowUseStdoutFrom first forces override on, showing the create panel; any
        // value other than "Override" then clears the checkbox with setSelected, which does not
        // run the handler, so the panels keep the visibility from the previous call. For example
        // "ParentFlow" leaves the panel shown with the box unticked.
        if ((flowData.getAttribute("FlowUseStdoutFrom") != null) && !"".equals(flowData.getAttribute("FlowUseStdoutFrom"))){
            setStdoutOverrideCheckbox(true);
            // Deselect override checkbox
            if (!"Override".equals(flowData.getAttribute("FlowUseStdoutFrom"))){
                overrideStdoutCheckbox.setSelected(false);
            }
        }
        // Same two steps for stderr, based on FlowUseStderrFrom.
        if ((flowData.getAttribute("FlowUseStderrFrom") != null) && !"".equals(flowData.getAttribute("FlowUseStderrFrom"))){
            setStderrOverrideCheckbox(true);
            if (!"Override".equals(flowData.getAttribute("FlowUseStderrFrom"))){
                overrideStderrCheckbox.setSelected(false);
            }
        }
    }

    /**Function populates fields for the main flow. Used either initialize values for the main flow dialog or for subflow dialog.
     * @param flowData JFFlow
     */
    void populateFieldsForMainFlow(JFFlow flowData){
        // The radio and the details panel are set directly rather than through setStdoutCreate, so
        // the panel's visibility follows FlowCreateStdout even when the override panel around it
        // is hidden.
        if ("Yes".equals(flowData.getAttribute("FlowCreateStdout"))) {
            stdoutEnableCreate.setSelected(true);

            // Show details if "Yes" is selected by default.
            fileOutputDetailsPanel.setVisible(true);

        }
        else{
            stdoutDisableCreate.setSelected(true);
            fileOutputDetailsPanel.setVisible(false);
        }

        // Only the exact value "Yes" turns stderr creation on and shows its details.
        if ("Yes".equals(flowData.getAttribute("FlowCreateStderr"))) {
            stderrEnableCreate.setSelected(true);
            fileErrorDetailsPanel.setVisible(true);
        } else {
            stderrDisableCreate.setSelected(true);
            fileErrorDetailsPanel.setVisible(false);
        }

        // Pretends to have used the default file name
        if ("".equals(flowData.getAttribute("FlowStdout")))
            stdoutFileTextbox.setText(DEFAULT_STDOUT_FILE);
        else
            stdoutFileTextbox.setText(flowData.getAttribute("FlowStdout"));
        // Same rule as stdout: an empty FlowStderr shows DEFAULT_STDERR_FILE.
        if ("".equals(flowData.getAttribute("FlowStderr")))
            stderrFileTextbox.setText(DEFAULT_STDERR_FILE);
        else
            stderrFileTextbox.setText(flowData.getAttribute("FlowStderr"));

        // Directories are shown as stored; isDirty later compares them with FlowStdoutDir and
        // FlowStderrDir.
        stdoutDirTextbox.setText(flowData.getAttribute("FlowStdoutDir"));
        stderrDirTextbox.setText(flowData.getAttribute("FlowStderrDir"));

        // Only "Yes" selects auto-index, which replaces the default set by the layout methods.
        if ("Yes".equals(flowData.getAttribute("FlowStdoutAutoIndex")))
            stdoutAutoIndexCheckbox.setSelected(true);
        else
            stdoutAutoIndexCheckbox.setSelected(false);

        if ("Yes".equals(flowData.getAttribute("FlowStderrAutoIndex")))
            stderrAutoIndexCheckbox.setSelected(true);
        else{

            stderrAutoIndexCheckbox.setSelected(false);
        }
    }
    
    /**Function to initialize fields with default values.
    */
    public void resetDefault() {
       // Override is cleared first so its handler hides the create and details panels; the create
       // setters then select No and keep the details panels hidden.
       setStdoutOverrideCheckbox(false);
       setStderrOverrideCheckbox(false);

       // Set to default value.
       setStdoutCreate(false);
       // Directories, auto-index checkboxes and the dynamic radio choices are not reset by this
       // method.
       setStderrCreate(false);

       // Use the default file names.
       stdoutFileTextbox.setText(DEFAULT_STDOUT_FILE);
       stderrFileTextbox.setText(DEFAULT_STDERR_FILE);
    }
    
    /**Function compares fields against job data to see if they match.
    * @param jobData job data
     * @return true if the fields match the job data.
     */
    boolean fieldsMatchJob(JFJob jobData){
        // result is never changed, so the method returns true only when it reaches the end without
        // an early false.
        boolean result = true;
        // jobData and its attribute set must both be non-null, since getProperty is called on p
        // directly.
        Properties p = jobData.getAttributes();

        // A missing Stderr property makes getProperty return null, and equals(null) is false, so
        // the fields count as not matching.
        if (!stderrFileTextbox.getText().equals(p.getProperty("Stderr")))     
            return false;

        if (!stdoutFileTextbox.getText().equals(p.getProperty("Stdout")))
            return false;

        // Only exactly "Yes" counts as creation here, so with no CreateStderr key the fields match
        // only when No is selected.
        if (stderrEnableCreate.isSelected() != "Yes".equals(jobData.getAttribute("CreateStderr"))) {

            return false;
        }

        // Same exact-"Yes" test for stdout creation.
        if (stdoutEnableCreate.isSelected() != "Yes".equals(jobData.getAttribute("CreateStdout"))) {  //check create output status

            return false;
        }

        // Override checkboxes are compared the same way; a missing StderrOverride matches only an
        // unticked box.
        if (overrideStderrCheckbox.isSelected() != "Yes".equals(jobData.getAttribute("StderrOverride"))) {
            return false;
        }
        if (overrideStdoutCheckbox.isSelected() != "Yes".equals(jobData.getAttribute("StdoutOverride"))) {
            return false;
        }
        return result;

    }

    /**
     * Compares the widgets against flow attribute keys and returns true at the first difference.
     * The four text keys must be present, because getProperty's result is dereferenced without a
     * null check.
     */
    public boolean isDirty(Properties props){

         // Text comparisons are exact, so a trailing space typed into a field counts as a change.
         if (!props.getProperty("FlowStdout").equals(getStdoutFile())) {
            return true;
        }

        if (!props.getProperty("FlowStderr").equals(getStderrFile())) {
            return true;
        }

        if (!props.getProperty("FlowStdoutDir").equals(getStdoutDir())) {
            return true;
        }

        if (!props.getProperty("FlowStderrDir").equals(getStderrDir())) {
            return true;
        }

        // The stdout override checkbox
         if (getStdoutOverrideCheckbox()) {
            if (!"Yes".equals(props.getProperty("FlowOverrideStdout"))) {
                return true;
            }
        }
        else if (!"No".equals(props.getProperty("FlowOverrideStdout"))) {
            return true;
        }

        // The stderr override checkbox
        if (getStderrOverrideCheckbox()) {
            if (!"Yes".equals(props.getProperty("FlowOverrideStderr"))) {
                return true;
            }
        }
        else if (!"No".equals(props.getProperty("FlowOverrideStderr"))) {
            return true;
        }

        // The stdout create checkbox
        if (getStdoutCreate()) {
            if (!"Yes".equals(props.getProperty("FlowCreateStdout"))) {
                return true;
            }
        }
        else if (!"No".equals(props.getProperty("FlowCreateStdout"))) {
            return true;
        }

        // The stderr create checkbox
        if (getStderrCreate()) {
            if (!"Yes".equals(props.getProperty("FlowCreateStderr"))) {
                return true;
            }
        }
        else if (!"No".equals(props.getProperty("FlowCreateStderr"))) {
            return true;
        }

        // The stdout auto-index checkbox
        if (getStdoutAutoJobIndexCheckbox()) {
            if (!"Yes".equals(props.getProperty("FlowStdoutAutoIndex"))) {
                return true;
            }
        }
        else if (!"No".equals(props.getProperty("FlowStdoutAutoIndex"))) {
            return true;
        }

        // The stderr auto-index checkbox
        if (getStderrAutoJobIndexCheckbox()) {
            if (!"Yes".equals(props.getProperty("FlowStderrAutoIndex"))) {
                return true;
            }
        }
        else if (!"No".equals(props.getProperty("FlowStderrAutoIndex"))) {
            return true;
        }

        // Reached only when all ten comparisons match.
        return false;
    }

    public String getStdoutFile() {
        return stdoutFileTextbox.getText();
    }

    public boolean getStdoutOverrideCheckbox() {
        return overrideStdoutCheckbox.isSelected();
    }

    public boolean getStdoutCreate() {
        return stdoutEnableCreate.isSelected();
    }

    public String getStdoutDir() {
        return stdoutDirTextbox.getText();
    }

    public boolean getStdoutAutoJobIndexCheckbox() {
        return stdoutAutoIndexCheckbox.isSelected();
    }

    /**
     * Returns one of the three strings that setStdoutDynamicFileCreation accepts, so a read
     * followed by a set restores the same choice. If neither the inserted nor the override radio
     * is selected the result is "ParentFlow", which is also the choice selected in initComponents.
     */
    public String getStdoutDynamicFileCreation() {

        if (useInsertedStdoutRadioBtn.isSelected())
            return "InsertedFlow";
        else if (overrideParentStdoutRadioBtn.isSelected())
            return "Override";
        else
            return "ParentFlow";
    }

    public void setStdoutFile(String str) {
        stdoutFileTextbox.setText(str);
    }

    /**
     * The handler is called with a null event so that a change made in code shows and hides panels
     * just as a click does; the handler never reads the event.
     */
    public void setStdoutOverrideCheckbox(boolean flag) {
        overrideStdoutCheckbox.setSelected(flag);
        overrideStdoutCheckboxActionPerformed(null);
    }

    /**
     * Both radios are set explicitly, and the handler for the chosen one then shows or hides the
     * details panel.
     */
    public void setStdoutCreate(boolean flag) {
        stdoutEnableCreate.setSelected(flag);
        stdoutDisableCreate.setSelected(!flag);
        if (flag)
            stdoutEnableCreateActionPerformed(null);
        else
            stdoutDisableCreateActionPerformed(null);
    }

    public void setStdoutDir(String str) {
        stdoutDirTextbox.setText(str);
    }

    /**
     * No handler is called, so this changes only the checkbox, not panel visibility.
     */
    public void setStdoutAutoIndexCheckbox(boolean flag) {
        stdoutAutoIndexCheckbox.setSelected(flag);
    }

    /**
     * The string values match those written by getStdoutDynamicFileCreation. Null or any other
     * value changes nothing, leaving the previous radio and panel visibility.
     */
    public void setStdoutDynamicFileCreation(String value) {
        if ("InsertedFlow".equals(value)){
            useInsertedStdoutRadioBtn.setSelected(true);
            useInsertedStdoutRadioBtnActionPerformed(null);
        }
        else if ("ParentFlow".equals(value)){
            useParentStdoutRadioBtn.setSelected(true);
            useParentStdoutRadioBtnActionPerformed(null);
        }
        else if ("Override".equals(value)){
            overrideParentStdoutRadioBtn.setSelected(true);
            overrideParentStdoutRadioBtnActionPerformed(null);
        }
    }

    /**
     * Returns the raw text, untrimmed; only hasValidFields trims it when checking for an empty
     * name.
     */
    public String getStderrFile() {
        return stderrFileTextbox.getText();
    }

    public boolean getStderrOverrideCheckbox() {
        return overrideStderrCheckbox.isSelected();
    }

    public boolean getStderrCreate() {
        return stderrEnableCreate.isSelected();
    }

    public String getStderrDir() {
        return stderrDirTextbox.getText();
    }

    public boolean getStderrAutoJobIndexCheckbox() {
        return stderrAutoIndexCheckbox.isSelected();
    }

    /**
     * Same mapping as the stdout version: anything other than inserted or override reads as
     * "ParentFlow".
     */
    public String getStderrDynamicFileCreation() {

        if (useInsertedStderrRadioBtn.isSelected())
            return "InsertedFlow";
        else if (overrideParentStderrRadioBtn.isSelected())
            return "Override";
        else
            return "ParentFlow";
    }

    public void setStderrFile(String str) {
        stderrFileTextbox.setText(str);
    }

    /**
     * Runs the same visibility logic as overrideStderrCheckboxActionPerformed inline instead of
     * calling the handler, so code changes and clicks give the same panels.
     */
    public void setStderrOverrideCheckbox(boolean flag) {
        overrideStderrCheckbox.setSelected(flag);
        if (overrideStderrCheckbox.isSelected()) {
            overrideErrorPanel.setVisible(true);

            if (stderrEnableCreate.isSelected())
                fileErrorDetailsPanel.setVisible(true);
            else
                fileErrorDetailsPanel.setVisible(false);
        }
        else{
            hideOverrideStderrPanel();
        }
    }

    /**
     * Both radios are set explicitly, and the matching handler then updates the stderr details
     * panel.
     */
    public void setStderrCreate(boolean flag) {
        stderrEnableCreate.setSelected(flag);
        stderrDisableCreate.setSelected(!flag);
        if (flag)
            stderrEnableCreateActionPerformed(null);
        else
            stderrDisableCreateActionPerformed(null);
    }

    public void setStderrDir(String str) {
        stderrDirTextbox.setText(str);
    }

    public void setStderrAutoIndexCheckbox(boolean flag) {
        stderrAutoIndexCheckbox.setSelected(flag);
    }

    /**
     * Unknown or null values leave the stderr radio choice and panel visibility unchanged.
     */
    public void setStderrDynamicFileCreation(String value) {
        if ("InsertedFlow".equals(value)){
            useInsertedStderrRadioBtn.setSelected(true);
            useInsertedStderrRadioBtnActionPerformed(null);
        }
        else if ("ParentFlow".equals(value)){
            useParentStderrRadioBtn.setSelected(true);
            useParentStderrRadioBtnActionPerformed(null);
        }
        else if ("Override".equals(value)){
            overrideParentStderrRadioBtn.setSelected(true);
            overrideParentStderrRadioBtnActionPerformed(null);
        }
    }

    /**
     * Enabling a JPanel does not enable or disable its children, so each control is set
     * separately; text fields use setEditable so their contents stay readable when locked.
     */
    void setEditable(boolean flag) {
        dynamicStdoutPanel.setEnabled(flag);
        dynamicStderrPanel.setEnabled(flag);
        overrideOutputPanel.setEnabled(flag);
        overrideErrorPanel.setEnabled(flag);

        overrideStdoutCheckbox.setEnabled(flag);
        overrideStderrCheckbox.setEnabled(flag);

        stdoutEnableCreate.setEnabled(flag);
        stderrEnableCreate.setEnabled(flag);
        stdoutDisableCreate.setEnabled(flag);
        stderrDisableCreate.setEnabled(flag);

        stdoutDirTextbox.setEditable(flag);
        stderrDirTextbox.setEditable(flag);
        stderrFileTextbox.setEditable(flag);
        stdoutFileTextbox.setEditable(flag);

        stdoutAutoIndexCheckbox.setEnabled(flag);
        stderrAutoIndexCheckbox.setEnabled(flag);

        // Set up dynamic flow radio buttons
        overrideParentStdoutRadioBtn.setEnabled(flag);
        useParentStdoutRadioBtn.setEnabled(flag);
        useInsertedStdoutRadioBtn.setEnabled(flag);

        overrideParentStderrRadioBtn.setEnabled(flag);
        useParentStderrRadioBtn.setEnabled(flag);
        useInsertedStderrRadioBtn.setEnabled(flag);
    }

    /**
     * Empty names block saving by returning false, with a message only when bShowMsg is true;
     * path-separator warnings are always shown and do not block, since the method still returns
     * true.
     */
    public boolean hasValidFields(boolean bShowMsg) {

        // trim makes a name of only spaces count as empty; for example "   " trims to length 0 and
        // fails while Yes is selected.
        if (stdoutEnableCreate.isSelected() && stdoutFileTextbox.getText().trim().length() <= 0) {
            if (bShowMsg)
                JFUtility.showAppErrorMsg(this, JFResourceBundle.getString("Stdout_empty_error"));
            return false;
        }

        if (stderrEnableCreate.isSelected() && stderrFileTextbox.getText().trim().length() <= 0) {
            if (bShowMsg)
                JFUtility.showAppErrorMsg(this, JFResourceBundle.getString("Stderr_empty_error"));
            return false;
        }
       // The warning applies when override is ticked and visible, or when the checkbox is hidden
       // as in the main and dynamic layouts, and creation is on. For example "logs/out.txt" warns,
       // and on Windows "logs\out.txt" warns too, but the method still returns true.
       if (((getStdoutOverrideCheckbox() && overrideStdoutCheckbox.isVisible() ) || !overrideStdoutCheckbox.isVisible()) && getStdoutCreate() &&
            ( getStdoutFile().indexOf("/") >= 0 || (isWindows && getStdoutFile().indexOf("\\") >= 0)))
        {
           JFUtility.showAppWarningMsg(this, JFResourceBundle.getString("JobDefinitionBean$WARNING_stdoutFileContainsPath"));
        }
         // The stderr name gets the same separator test, gated on getStderrOverrideCheckbox and
         // getStderrCreate.
         if (((getStderrOverrideCheckbox() && overrideStderrCheckbox.isVisible()) || !overrideStdoutCheckbox.isVisible())&& getStderrCreate() &&
            (getStderrFile().indexOf("/") >= 0 || (isWindows && getStderrFile().indexOf("\\") >= 0)))
        {
           JFUtility.showAppWarningMsg(this, JFResourceBundle.getString("JobDefinitionBean$WARNING_stderrFileContainsPath"));
        }

        // Reached whenever no enabled stream has an empty name, whether or not warnings were
        // shown.
        return true;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // One constraints object is reassigned before each add, so every component gets fresh
        // settings instead of keeping values from the one before.
        java.awt.GridBagConstraints gridBagConstraints;

        // Two groups make Yes and No exclusive for each stream, and two more group the three
        // dynamic-source radios for each stream.
        createStdoutButtonGroup = new javax.swing.ButtonGroup();
        dynamicSubFlowStdoutButtonGroup = new javax.swing.ButtonGroup();
        dynamicSubFlowStderrButtonGroup = new javax.swing.ButtonGroup();
        createStderrButtonGroup = new javax.swing.ButtonGroup();
        stdoutPanel = new javax.swing.JPanel();
        dynamicStdoutPanel = new javax.swing.JPanel();
        useParentStdoutRadioBtn = new javax.swing.JRadioButton();
        stdoutFileTitle = new javax.swing.JLabel();
        useInsertedStdoutRadioBtn = new javax.swing.JRadioButton();
        overrideParentStdoutRadioBtn = new javax.swing.JRadioButton();
        overrideStdoutCheckbox = new javax.swing.JCheckBox();
        overrideOutputPanel = new javax.swing.JPanel();
        createStdoutLabel = new javax.swing.JLabel();
        stdoutDisableCreate = new javax.swing.JRadioButton();
        stdoutEnableCreate = new javax.swing.JRadioButton();
        fileOutputDetailsPanel = new javax.swing.JPanel();
        workingDirStdoutLabel = new javax.swing.JLabel();
        stdoutAutoIndexCheckbox = new javax.swing.JCheckBox();
        autoIndexStdoutLabel = new javax.swing.JLabel();
        stdoutFileTextbox = new javax.swing.JTextField();
        filenameStdoutLabel = new javax.swing.JLabel();
        stdoutDirTextbox = new javax.swing.JTextField();
        directoryStdoutLabel = new javax.swing.JLabel();
        stderrPanel = new javax.swing.JPanel();
        dynamicStderrPanel = new javax.swing.JPanel();
        useParentStderrRadioBtn = new javax.swing.JRadioButton();
        useInsertedStderrRadioBtn = new javax.swing.JRadioButton();
        stderrFileTitle = new javax.swing.JLabel();
        overrideParentStderrRadioBtn = new javax.swing.JRadioButton();
        overrideErrorPanel = new javax.swing.JPanel();
        createStderrLabel = new javax.swing.JLabel();
        stderrDisableCreate = new javax.swing.JRadioButton();
        stderrEnableCreate = new javax.swing.JRadioButton();
        fileErrorDetailsPanel = new javax.swing.JPanel();
        workingDirStderrLabel = new javax.swing.JLabel();
        autoIndexStderrLabel = new javax.swing.JLabel();
        stderrAutoIndexCheckbox = new javax.swing.JCheckBox();
        stderrFileTextbox = new javax.swing.JTextField();
        filenameStderrLabel = new javax.swing.JLabel();
        stderrDirTextbox = new javax.swing.JTextField();
        directoryStderrLabel = new javax.swing.JLabel();
        overrideStderrCheckbox = new javax.swing.JCheckBox();

        // 860 by 270 is only the starting size; each showFields method sets its own preferred size
        // afterwards.
        setMinimumSize(new java.awt.Dimension(860, 270));
        setName("");
        setPreferredSize(new java.awt.Dimension(860, 270));
        setLayout(new java.awt.GridBagLayout());

        // The border titles are fixed English strings, unlike most texts here, which come from
        // JFResourceBundle.
        stdoutPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Output Files"));
        stdoutPanel.setMinimumSize(new java.awt.Dimension(430, 200));
        // The 260 height leaves room for every section at once; the layout methods shrink it after
        // removing or hiding sections.
        stdoutPanel.setPreferredSize(new java.awt.Dimension(430, 260));
        stdoutPanel.setLayout(new java.awt.GridBagLayout());

        dynamicStdoutPanel.setLayout(new java.awt.GridBagLayout());

        // Use-parent starts selected, so getStdoutDynamicFileCreation returns "ParentFlow" until a
        // radio is clicked or set from code.
        dynamicSubFlowStdoutButtonGroup.add(useParentStdoutRadioBtn);
        useParentStdoutRadioBtn.setSelected(true);
        useParentStdoutRadioBtn.setText(JFResourceBundle.getString("Stdout_dynamic_use_parent"));
        // Each listener only forwards to a private handler method, and the setters call that same
        // handler with a null event.
        useParentStdoutRadioBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                useParentStdoutRadioBtnActionPerformed(evt);
            }
        });

        // Inside the dynamic panel the title is on row 0 and the parent, inserted and override
        // radios are on rows 1 to 3.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        dynamicStdoutPanel.add(useParentStdoutRadioBtn, gridBagConstraints);

        stdoutFileTitle.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        stdoutFileTitle.setText("Output file creation settings:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        dynamicStdoutPanel.add(stdoutFileTitle, gridBagConstraints);
        // Only the accessible name comes from the resource bundle; the visible title text is the
        // fixed string set above.
        stdoutFileTitle.getAccessibleContext().setAccessibleName(JFResourceBundle.getString("Stdout_dynamic_settings"));

        dynamicSubFlowStdoutButtonGroup.add(useInsertedStdoutRadioBtn);
        useInsertedStdoutRadioBtn.setText(JFResourceBundle.getString("Stdout_dynamic_use_insert"));
        useInsertedStdoutRadioBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                useInsertedStdoutRadioBtnActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        dynamicStdoutPanel.add(useInsertedStdoutRadioBtn, gridBagConstraints);

        dynamicSubFlowStdoutButtonGroup.add(overrideParentStdoutRadioBtn);
        overrideParentStdoutRadioBtn.setText(JFResourceBundle.getString("Stdout_dynamic_use_override"));
        overrideParentStdoutRadioBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                overrideParentStdoutRadioBtnActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        dynamicStdoutPanel.add(overrideParentStdoutRadioBtn, gridBagConstraints);

        // In each column the dynamic panel is on row 0, the override checkbox on row 1, the create
        // panel on row 2 and the details panel from row 3, so removing or hiding any of them
        // leaves the rest in order.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 1;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        stdoutPanel.add(dynamicStdoutPanel, gridBagConstraints);

        // The override checkbox is created with the main-flow tooltip, which showFieldsForJob
        // replaces with the job tooltip.
        overrideStdoutCheckbox.setText(JFResourceBundle.getString("Stdout_override"));
        overrideStdoutCheckbox.setToolTipText(JFResourceBundle.getString("FlowAttrDialog$TIP_stdoutOverride"));
        overrideStdoutCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                overrideStdoutCheckboxActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        stdoutPanel.add(overrideStdoutCheckbox, gridBagConstraints);

        // The create panel is fixed at 280 wide and between 50 and 90 high, so only the label, Yes
        // and No fit inside it.
        overrideOutputPanel.setAlignmentX(0.0F);
        overrideOutputPanel.setMaximumSize(new java.awt.Dimension(280, 90));
        overrideOutputPanel.setMinimumSize(new java.awt.Dimension(280, 50));
        overrideOutputPanel.setPreferredSize(new java.awt.Dimension(280, 50));
        overrideOutputPanel.setLayout(new java.awt.GridBagLayout());

        // The icon is loaded from a classpath resource; the label draws its text before the icon
        // because of the LEADING text position.
        createStdoutLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/tooltip.gif")));
        createStdoutLabel.setText(JFResourceBundle.getString("Stdout_create"));
        createStdoutLabel.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_stdoutCreate"));
        createStdoutLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        createStdoutLabel.setIconTextGap(2);
        createStdoutLabel.setMaximumSize(new java.awt.Dimension(355, 16));
        createStdoutLabel.setMinimumSize(new java.awt.Dimension(355, 16));
        createStdoutLabel.setName("");
        createStdoutLabel.setPreferredSize(new java.awt.Dimension(355, 16));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        // A gridwidth of -1 is GridBagConstraints.RELATIVE, so the label spans up to the cell
        // before the last one in its row.
        gridBagConstraints.gridwidth = -1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        overrideOutputPanel.add(createStdoutLabel, gridBagConstraints);

        // No starts selected, so a new panel has creation off until a populate method or a click
        // changes it.
        createStdoutButtonGroup.add(stdoutDisableCreate);
        stdoutDisableCreate.setSelected(true);
        stdoutDisableCreate.setText(JFResourceBundle.getString("No"));
        stdoutDisableCreate.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        stdoutDisableCreate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stdoutDisableCreateActionPerformed(evt);
            }
        });

        // No is placed on row 5 beside the label and Yes on row 6 in column 1, a layout that
        // showFieldsForDynamicFlow later replaces.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        overrideOutputPanel.add(stdoutDisableCreate, gridBagConstraints);
        stdoutDisableCreate.getAccessibleContext().setAccessibleName("disableCreate");

        createStdoutButtonGroup.add(stdoutEnableCreate);
        stdoutEnableCreate.setText(JFResourceBundle.getString("Yes"));
        stdoutEnableCreate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stdoutEnableCreateActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        overrideOutputPanel.add(stdoutEnableCreate, gridBagConstraints);
        stdoutEnableCreate.getAccessibleContext().setAccessibleName("enableCreate");

        // The create panel spans two columns and fills horizontally, so it keeps its left edge
        // under the override checkbox.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        stdoutPanel.add(overrideOutputPanel, gridBagConstraints);

        // Zero alignments pin the details panel to its top-left corner when its column is taller
        // than the content.
        fileOutputDetailsPanel.setAlignmentX(0.0F);
        fileOutputDetailsPanel.setAlignmentY(0.0F);
        fileOutputDetailsPanel.setMinimumSize(new java.awt.Dimension(420, 75));
        fileOutputDetailsPanel.setPreferredSize(new java.awt.Dimension(420, 75));
        fileOutputDetailsPanel.setLayout(new java.awt.GridBagLayout());

        // The text comes from a resource key and the tooltip is set to an empty string.
        workingDirStdoutLabel.setText(JFResourceBundle.getString("Stdout_working_dir"));
        workingDirStdoutLabel.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        fileOutputDetailsPanel.add(workingDirStdoutLabel, gridBagConstraints);

        // Auto-index starts selected; the populate methods load the stored value and isDirty
        // compares it with FlowStdoutAutoIndex.
        stdoutAutoIndexCheckbox.setSelected(true);
        stdoutAutoIndexCheckbox.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        stdoutAutoIndexCheckbox.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        fileOutputDetailsPanel.add(stdoutAutoIndexCheckbox, gridBagConstraints);

        autoIndexStdoutLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/tooltip.gif")));
        autoIndexStdoutLabel.setText(JFResourceBundle.getString("Stdout_auto_job_index"));
        autoIndexStdoutLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        autoIndexStdoutLabel.setMinimumSize(new java.awt.Dimension(286, 26));
        autoIndexStdoutLabel.setPreferredSize(new java.awt.Dimension(285, 26));
        autoIndexStdoutLabel.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        // The label shares grid cell (1, 2) with the checkbox; its 30-pixel left inset and EAST
        // anchor keep its text to the right of the checkbox.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 30, 2, 0);
        fileOutputDetailsPanel.add(autoIndexStdoutLabel, gridBagConstraints);
        autoIndexStdoutLabel.getAccessibleContext().setAccessibleName(JFResourceBundle.getString("Stdout_auto_job_index"));

        // The file textbox spans two columns and fills horizontally, so it widens with the details
        // panel down to a 200-pixel minimum.
        stdoutFileTextbox.setMinimumSize(new java.awt.Dimension(200, 20));
        stdoutFileTextbox.setPreferredSize(new java.awt.Dimension(300, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        fileOutputDetailsPanel.add(stdoutFileTextbox, gridBagConstraints);

        // The file name tooltip is the job wording, and no layout method replaces it.
        filenameStdoutLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/tooltip.gif")));
        filenameStdoutLabel.setText(JFResourceBundle.getString("Stdout_file_name_"));
        filenameStdoutLabel.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_outputFileFLD"));
        filenameStdoutLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        filenameStdoutLabel.setMaximumSize(new java.awt.Dimension(100, 14));
        filenameStdoutLabel.setMinimumSize(new java.awt.Dimension(86, 14));
        filenameStdoutLabel.setPreferredSize(new java.awt.Dimension(86, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        fileOutputDetailsPanel.add(filenameStdoutLabel, gridBagConstraints);

        // Minimum, maximum and preferred widths are all 155, so the directory field keeps the same
        // width in every layout.
        stdoutDirTextbox.setMaximumSize(new java.awt.Dimension(155, 20));
        stdoutDirTextbox.setMinimumSize(new java.awt.Dimension(155, 20));
        stdoutDirTextbox.setPreferredSize(new java.awt.Dimension(155, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        fileOutputDetailsPanel.add(stdoutDirTextbox, gridBagConstraints);

        directoryStdoutLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/tooltip.gif")));
        directoryStdoutLabel.setText(JFResourceBundle.getString("Stdout_working_dir_"));
        directoryStdoutLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        fileOutputDetailsPanel.add(directoryStdoutLabel, gridBagConstraints);

        // gridheight 3 gives the details panel rows 3 to 5 of the column.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weighty = 1.0;
        stdoutPanel.add(fileOutputDetailsPanel, gridBagConstraints);

        // The stdout column goes at column 0 and the stderr column at column 1 of the outer panel,
        // each preferring 430 pixels of the 860 total.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = -1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(stdoutPanel, gridBagConstraints);
        stdoutPanel.getAccessibleContext().setAccessibleName(JFResourceBundle.getString("Output_file"));

        // The stderr column is built like the stdout one, with its own groups, handlers and
        // fields.
        stderrPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Error Files"));
        stderrPanel.setMinimumSize(new java.awt.Dimension(430, 200));
        stderrPanel.setPreferredSize(new java.awt.Dimension(430, 260));
        stderrPanel.setLayout(new java.awt.GridBagLayout());

        dynamicStderrPanel.setLayout(new java.awt.GridBagLayout());

        // Use-parent is also the starting choice for stderr, so both streams read "ParentFlow" by
        // default.
        dynamicSubFlowStderrButtonGroup.add(useParentStderrRadioBtn);
        useParentStderrRadioBtn.setSelected(true);
        // The stderr radios reuse the stdout resource keys for their texts.
        useParentStderrRadioBtn.setText(JFResourceBundle.getString("Stdout_dynamic_use_parent"));
        useParentStderrRadioBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                useParentStderrRadioBtnActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        dynamicStderrPanel.add(useParentStderrRadioBtn, gridBagConstraints);

        dynamicSubFlowStderrButtonGroup.add(useInsertedStderrRadioBtn);
        useInsertedStderrRadioBtn.setText(JFResourceBundle.getString("Stdout_dynamic_use_insert"));
        useInsertedStderrRadioBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                useInsertedStderrRadioBtnActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        dynamicStderrPanel.add(useInsertedStderrRadioBtn, gridBagConstraints);

        stderrFileTitle.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        stderrFileTitle.setText("Error file creation settings:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        dynamicStderrPanel.add(stderrFileTitle, gridBagConstraints);
        stderrFileTitle.getAccessibleContext().setAccessibleName(JFResourceBundle.getString("Stderr_dynamic_settings"));

        dynamicSubFlowStderrButtonGroup.add(overrideParentStderrRadioBtn);
        overrideParentStderrRadioBtn.setText(JFResourceBundle.getString("Stdout_dynamic_use_override"));
        overrideParentStderrRadioBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                overrideParentStderrRadioBtnActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        dynamicStderrPanel.add(overrideParentStderrRadioBtn, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        stderrPanel.add(dynamicStderrPanel, gridBagConstraints);

        // Same fixed 280-pixel sizing as the stdout create panel.
        overrideErrorPanel.setAlignmentX(0.0F);
        overrideErrorPanel.setMaximumSize(new java.awt.Dimension(280, 90));
        overrideErrorPanel.setMinimumSize(new java.awt.Dimension(280, 50));
        overrideErrorPanel.setPreferredSize(new java.awt.Dimension(280, 50));
        overrideErrorPanel.setLayout(new java.awt.GridBagLayout());

        createStderrLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        createStderrLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/tooltip.gif")));
        createStderrLabel.setText(JFResourceBundle.getString("Stderr_create"));
        // This starting tooltip is replaced by each layout method except showFieldsForMainFlow.
        createStderrLabel.setToolTipText(JFResourceBundle.getString("FlowAttrDialog$TIP_stderrOverride"));
        createStderrLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        createStderrLabel.setIconTextGap(2);
        createStderrLabel.setMaximumSize(new java.awt.Dimension(355, 16));
        createStderrLabel.setMinimumSize(new java.awt.Dimension(355, 16));
        createStderrLabel.setPreferredSize(new java.awt.Dimension(355, 16));
        // Here the label spans two columns and the Yes and No buttons sit in column 2, unlike the
        // stdout panel's layout.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        overrideErrorPanel.add(createStderrLabel, gridBagConstraints);

        // No starts selected for stderr as well, so both streams begin with creation off.
        createStderrButtonGroup.add(stderrDisableCreate);
        stderrDisableCreate.setSelected(true);
        stderrDisableCreate.setText(JFResourceBundle.getString("No"));
        stderrDisableCreate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stderrDisableCreateActionPerformed(evt);
            }
        });

        // No on row 5 and Yes on row 6, both in column 2; showFieldsForDynamicFlow later moves
        // them to column 0.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        overrideErrorPanel.add(stderrDisableCreate, gridBagConstraints);

        createStderrButtonGroup.add(stderrEnableCreate);
        stderrEnableCreate.setText(JFResourceBundle.getString("Yes"));
        stderrEnableCreate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stderrEnableCreateActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        overrideErrorPanel.add(stderrEnableCreate, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        stderrPanel.add(overrideErrorPanel, gridBagConstraints);

        // Zero alignments pin the error details panel to its top-left corner, as on the stdout
        // side.
        fileErrorDetailsPanel.setAlignmentX(0.0F);
        fileErrorDetailsPanel.setAlignmentY(0.0F);
        fileErrorDetailsPanel.setMinimumSize(new java.awt.Dimension(420, 75));
        fileErrorDetailsPanel.setPreferredSize(new java.awt.Dimension(420, 75));
        fileErrorDetailsPanel.setLayout(new java.awt.GridBagLayout());

        workingDirStderrLabel.setText(JFResourceBundle.getString("Stdout_working_dir"));
        workingDirStderrLabel.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        fileErrorDetailsPanel.add(workingDirStderrLabel, gridBagConstraints);

        // The label's accessible name uses the stdout auto-index key, while its visible text uses
        // the stderr key.
        autoIndexStderrLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/tooltip.gif")));
        autoIndexStderrLabel.setText(JFResourceBundle.getString("Stderr_auto_job_index"));
        autoIndexStderrLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        autoIndexStderrLabel.setMaximumSize(new java.awt.Dimension(285, 26));
        autoIndexStderrLabel.setMinimumSize(new java.awt.Dimension(285, 26));
        autoIndexStderrLabel.setPreferredSize(new java.awt.Dimension(285, 26));
        autoIndexStderrLabel.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 30, 2, 0);
        fileErrorDetailsPanel.add(autoIndexStderrLabel, gridBagConstraints);
        autoIndexStderrLabel.getAccessibleContext().setAccessibleName(JFResourceBundle.getString("Stdout_auto_job_index"));

        // Auto-index starts selected for stderr, matching the stdout default.
        stderrAutoIndexCheckbox.setSelected(true);
        stderrAutoIndexCheckbox.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        stderrAutoIndexCheckbox.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        fileErrorDetailsPanel.add(stderrAutoIndexCheckbox, gridBagConstraints);

        // Same sizing as the stdout file textbox: 300 preferred, 200 minimum, filling two columns.
        stderrFileTextbox.setMinimumSize(new java.awt.Dimension(200, 20));
        stderrFileTextbox.setPreferredSize(new java.awt.Dimension(300, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        fileErrorDetailsPanel.add(stderrFileTextbox, gridBagConstraints);

        // The stderr file label reuses the stdout text key but has its own error-file tooltip.
        filenameStderrLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/tooltip.gif")));
        filenameStderrLabel.setText(JFResourceBundle.getString("Stdout_file_name_"));
        filenameStderrLabel.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_errFileFLD"));
        filenameStderrLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        filenameStderrLabel.setMaximumSize(new java.awt.Dimension(100, 14));
        filenameStderrLabel.setMinimumSize(new java.awt.Dimension(86, 14));
        filenameStderrLabel.setPreferredSize(new java.awt.Dimension(86, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        fileErrorDetailsPanel.add(filenameStderrLabel, gridBagConstraints);

        // Fixed at 155 pixels like the stdout directory field.
        stderrDirTextbox.setMaximumSize(new java.awt.Dimension(155, 20));
        stderrDirTextbox.setMinimumSize(new java.awt.Dimension(155, 20));
        stderrDirTextbox.setPreferredSize(new java.awt.Dimension(155, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        fileErrorDetailsPanel.add(stderrDirTextbox, gridBagConstraints);

        directoryStderrLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/tooltip.gif")));
        directoryStderrLabel.setText(JFResourceBundle.getString("Stdout_working_dir_"));
        directoryStderrLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        fileErrorDetailsPanel.add(directoryStderrLabel, gridBagConstraints);

        // The stderr details panel is anchored WEST while the stdout one is anchored
        // FIRST_LINE_START.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weighty = 1.0;
        stderrPanel.add(fileErrorDetailsPanel, gridBagConstraints);

        // The override checkbox is added after the details panel but placed on row 1, because grid
        // position and not adding order decides where it goes.
        overrideStderrCheckbox.setText(JFResourceBundle.getString("Stderr_override"));
        overrideStderrCheckbox.setToolTipText(JFResourceBundle.getString("FlowAttrDialog$TIP_stderrOverridee"));
        overrideStderrCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                overrideStderrCheckboxActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        stderrPanel.add(overrideStderrCheckbox, gridBagConstraints);

        // The stderr column fills only horizontally, while the stdout column fills in both
        // directions.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = -1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(stderrPanel, gridBagConstraints);
        stderrPanel.getAccessibleContext().setAccessibleName(JFResourceBundle.getString("Error_file"));

    }//GEN-END:initComponents

    /**
     * Acts only when Yes is selected, so calling it with a null event after setSelected(true)
     * shows the details. It does not look at the override state.
     */
    private void stderrEnableCreateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stderrEnableCreateActionPerformed
        if (stderrEnableCreate.isSelected()){
            fileErrorDetailsPanel.setVisible(true);
        }
    }//GEN-LAST:event_stderrEnableCreateActionPerformed

    /**
     * Hides the details only when Yes is not selected; calls from setStderrCreate(false) always
     * take this path.
     */
    private void stderrDisableCreateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stderrDisableCreateActionPerformed
        if (!stderrEnableCreate.isSelected()) {

            fileErrorDetailsPanel.setVisible(false);
        }
    }//GEN-LAST:event_stderrDisableCreateActionPerformed

    /**
     * Shared by a click on No and by setStdoutCreate(false); in both cases Yes is no longer
     * selected, so the details are hidden.
     */
    private void stdoutDisableCreateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stdoutDisableCreateActionPerformed
         if (!stdoutEnableCreate.isSelected()){
            fileOutputDetailsPanel.setVisible(false);
        }
    }//GEN-LAST:event_stdoutDisableCreateActionPerformed

    /**
     * Shows the details whenever Yes is selected, even if the surrounding create panel is
     * currently hidden.
     */
    private void stdoutEnableCreateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stdoutEnableCreateActionPerformed
        if (stdoutEnableCreate.isSelected()){
            fileOutputDetailsPanel.setVisible(true);
        }
    }//GEN-LAST:event_stdoutEnableCreateActionPerformed

    /**
     * Shared by a click and by setStdoutOverrideCheckbox, and the event is never read. Ticking
     * shows the create panel and, only when Yes is selected, the details; unticking hides both.
     */
    private void overrideStdoutCheckboxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_overrideStdoutCheckboxActionPerformed
        if (overrideStdoutCheckbox.isSelected()) {
            overrideOutputPanel.setVisible(true);
            if (stdoutEnableCreate.isSelected()){
                fileOutputDetailsPanel.setVisible(true);
            }
            else{
                fileOutputDetailsPanel.setVisible(false);
            }
        }
        else{
            hideOverrideStdoutPanel();
        }
    }//GEN-LAST:event_overrideStdoutCheckboxActionPerformed

    /**
     * Same visibility rules for the stderr override, which setStderrOverrideCheckbox repeats
     * inline.
     */
    private void overrideStderrCheckboxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_overrideStderrCheckboxActionPerformed
        if (overrideStderrCheckbox.isSelected()) {
            overrideErrorPanel.setVisible(true);
            if (stderrEnableCreate.isSelected()){
                fileErrorDetailsPanel.setVisible(true);
            }
            else{
                fileErrorDetailsPanel.setVisible(false);
            }
        }
        else{
            hideOverrideStderrPanel();
        }
    }//GEN-LAST:event_overrideStderrCheckboxActionPerformed

    /**
     * Selecting "Override" shows the create panel and, only when Yes is selected, the details;
     * this handler never hides anything.
     */
    private void overrideParentStderrRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_overrideParentStderrRadioBtnActionPerformed
        // If use override from parent is selected.
        if (overrideParentStderrRadioBtn.isSelected()) {
            overrideErrorPanel.setVisible(true);
            if (stderrEnableCreate.isSelected()){
                fileErrorDetailsPanel.setVisible(true);
            }
            else{
                fileErrorDetailsPanel.setVisible(false);
            }
        }
    }//GEN-LAST:event_overrideParentStderrRadioBtnActionPerformed

    /**
     * Same rules for the stdout override radio: the create panel is shown and the details follow
     * the Yes radio.
     */
    private void overrideParentStdoutRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_overrideParentStdoutRadioBtnActionPerformed
        if (overrideParentStdoutRadioBtn.isSelected()) {
            overrideOutputPanel.setVisible(true);
            if (stdoutEnableCreate.isSelected())
                fileOutputDetailsPanel.setVisible(true);
            else
                fileOutputDetailsPanel.setVisible(false);
        }
    }//GEN-LAST:event_overrideParentStdoutRadioBtnActionPerformed

    /**
     * Both non-override choices hide the create and details panels, since these settings do not
     * apply to them.
     */
    private void useInsertedStdoutRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_useInsertedStdoutRadioBtnActionPerformed
        hideOverrideStdoutPanel();
    }//GEN-LAST:event_useInsertedStdoutRadioBtnActionPerformed

    private void useParentStdoutRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_useParentStdoutRadioBtnActionPerformed
        hideOverrideStdoutPanel();
    }//GEN-LAST:event_useParentStdoutRadioBtnActionPerformed

    private void useInsertedStderrRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_useInsertedStderrRadioBtnActionPerformed
         hideOverrideStderrPanel();
    }//GEN-LAST:event_useInsertedStderrRadioBtnActionPerformed

    private void useParentStderrRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_useParentStderrRadioBtnActionPerformed
        hideOverrideStderrPanel();
    }//GEN-LAST:event_useParentStderrRadioBtnActionPerformed
 
    /**
     * The details panel is hidden together with the create panel, so file fields are never left
     * showing without the create question above them.
     */
    private void hideOverrideStdoutPanel(){
        overrideOutputPanel.setVisible(false);
        fileOutputDetailsPanel.setVisible(false);
    }

    /**
     * Used by the stderr override checkbox, both non-override stderr radios and
     * setStderrOverrideCheckbox.
     */
    private void hideOverrideStderrPanel(){
        overrideErrorPanel.setVisible(false);
        fileErrorDetailsPanel.setVisible(false);
    }

    
	/**
	 * Groups that make Yes and No exclusive for stdout, and the parent, inserted and override
	 * radios exclusive for stdout and for stderr.
	 */
	private javax.swing.ButtonGroup createStdoutButtonGroup;
	private javax.swing.ButtonGroup dynamicSubFlowStdoutButtonGroup;
        private javax.swing.ButtonGroup dynamicSubFlowStderrButtonGroup;
	

	/**
	 * Makes the stderr Yes and No radios exclusive.
	 */
	private javax.swing.ButtonGroup createStderrButtonGroup;


    // Variables declaration - do not modify
    private javax.swing.JLabel autoIndexStderrLabel;
    private javax.swing.JLabel autoIndexStdoutLabel;
    private javax.swing.JLabel createStderrLabel;
    private javax.swing.JLabel createStdoutLabel;
    private javax.swing.JLabel directoryStderrLabel;
    private javax.swing.JLabel directoryStdoutLabel;
    /**
     * These two panels hold the dynamic radios; the static and job layouts remove them from their
     * columns, while setEditable still changes their enabled state.
     */
    private javax.swing.JPanel dynamicStderrPanel;
    private javax.swing.JPanel dynamicStdoutPanel;
    /**
     * Visibility of the details panels is set by the create and override handlers and by
     * populateFieldsForMainFlow.
     */
    private javax.swing.JPanel fileErrorDetailsPanel;
    private javax.swing.JPanel fileOutputDetailsPanel;
    private javax.swing.JLabel filenameStderrLabel;
    private javax.swing.JLabel filenameStdoutLabel;
    /**
     * The create panels hold the label and the Yes and No radios; showFieldsForDynamicFlow
     * repositions the radios inside them.
     */
    private javax.swing.JPanel overrideErrorPanel;
    private javax.swing.JPanel overrideOutputPanel;
    private javax.swing.JRadioButton overrideParentStderrRadioBtn;
    private javax.swing.JRadioButton overrideParentStdoutRadioBtn;
    private javax.swing.JCheckBox overrideStderrCheckbox;
    private javax.swing.JCheckBox overrideStdoutCheckbox;
    /**
     * The auto-index checkboxes are read and written without any effect on visibility.
     */
    private javax.swing.JCheckBox stderrAutoIndexCheckbox;
    private javax.swing.JTextField stderrDirTextbox;
    private javax.swing.JRadioButton stderrDisableCreate;
    private javax.swing.JRadioButton stderrEnableCreate;
    private javax.swing.JTextField stderrFileTextbox;
    private javax.swing.JLabel stderrFileTitle;
    private javax.swing.JPanel stderrPanel;
    private javax.swing.JCheckBox stdoutAutoIndexCheckbox;
    private javax.swing.JTextField stdoutDirTextbox;
    private javax.swing.JRadioButton stdoutDisableCreate;
    private javax.swing.JRadioButton stdoutEnableCreate;
    private javax.swing.JTextField stdoutFileTextbox;
    private javax.swing.JLabel stdoutFileTitle;
    private javax.swing.JPanel stdoutPanel;

    /**
     * The non-override radios hide the create panel of their stream; use-parent starts selected in
     * both groups.
     */
    private javax.swing.JRadioButton useInsertedStderrRadioBtn;
    private javax.swing.JRadioButton useInsertedStdoutRadioBtn;
    private javax.swing.JRadioButton useParentStderrRadioBtn;
    private javax.swing.JRadioButton useParentStdoutRadioBtn;

    private javax.swing.JLabel workingDirStderrLabel;
    private javax.swing.JLabel workingDirStdoutLabel;
    // End of variables declaration

}
