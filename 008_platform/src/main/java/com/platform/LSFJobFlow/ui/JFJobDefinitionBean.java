/*
 * Provides a tabbed Swing form that edits one job or job-array definition by mapping form controls
 * to and from the named string attributes of a JFJob. The constructor builds the widgets, installs
 * a shared BeanInputVerifier on the numeric fields, fills the host, queue, profile and
 * service-class combo boxes through populate, and clears everything with reset. Callers load a
 * definition with setJobDefinition or setJobArrayDefinition, which run reset, switch the job or
 * array mode through setJobArrayFlag, and copy the stored attributes into the controls through
 * setBeanField. createJob reads the controls back in a fixed order, validates them, writes
 * attributes such as JobCmdLine or CPUTimeLimit, and is the common step behind getDefaultJob,
 * getJobDefinition, getJobArrayDefinition and updateDefinition. The editable flag set by
 * setEditable is consulted by setBeanField and by most event handlers, so it should be set before
 * a definition is loaded.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFAdminManager;
import com.platform.LSFJobFlow.api.JFCommon;
import com.platform.LSFJobFlow.api.JFConfigManager;
import com.platform.LSFJobFlow.api.JFHost;
import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFJobArray;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFResource;
import com.platform.LSFJobFlow.api.JFUser;
import com.platform.LSFJobFlow.api.JFVersion;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  This panel displays a GUI interface to modify a job/job array
 *  definition.
 */
public class JFJobDefinitionBean extends JPanel {
	
	/**
	 * Title text for input-error windows, read once from the resource bundle when the class loads.
	 */
	static final String ERR_WIN_TITLE = JFResourceBundle.getString("JobDefinitionBean$TITLE_inputErrWin");
	/**
	 * Placeholder placed at index 0 of the queue list by setList; createJob treats it as "no queue
	 * chosen" and never stores it as QueueSelect.
	 */
	static final String DEFAULT_QUEUE_ENTRY = JFResourceBundle.getString("use_default");
	/**
	 * Placeholder used both for the hosts list and as the initial selection of the jobs list;
	 * createJob skips it when writing HostSelect, and the host detail button stays disabled while
	 * it is selected.
	 */
	static final String DEFAULT_HOST_ENTRY = JFResourceBundle.getString("none_selected");
	/**
	 * Placeholder for the application profile list; createJob compares the selection with this
	 * text and writes no APPSelect attribute when they match.
	 */
	static final String DEFAULT_APP_PROFILE_ENTRY = JFResourceBundle.getString("use_none");
	/**
	 * Placeholder for the service class list; it is read from the same bundle key as the
	 * application profile placeholder, so the two texts are equal.
	 */
	static final String DEFAULT_SERVICE_CLASS_ENTRY = JFResourceBundle.getString("use_none");
	
	/**
	 * Static, so one reference is shared by every bean instance; the environment variable button
	 * creates a fresh dialog and stores it here on each click.
	 */
	static JFEnvVarsDialog envVarsDialog = null;
	
	
	// Define if the bean is editable or not.
	boolean editable = true;
	
	/**
	 * A single verifier instance serves all numeric fields; it tells them apart by comparing the
	 * component passed to verify with each field of the bean.
	 */
	BeanInputVerifier beanInputVerifier = null;
	
	// Maintains the numbering used for the default job name.
	int curSeqNo = 0;

	/**
	 * The job being edited; updateDefinition passes it to createJob, which clears and refills this
	 * same object when it is non-null. In array mode it holds the job returned by the array's
	 * getJobDefinition.
	 */
	JFJob jobDef = null;
	/**
	 * The job array being edited; only updateDefinition in array mode writes back to it, setting
	 * its index expression and name.
	 */
	JFJobArray jobArrayDef = null;
	
	// Indicates whether the bean is dealing with job array definition
	// or job definition.
	boolean isJobArray = false;
	
	// GUI variables for process section.
	JList fileTransferList = null;
	
	/**
	 * Created each time setJobArrayFlag switches array mode on; the button that opens it is
	 * visible only in that mode.
	 */
	JFArrayIndexDialog arrayIndexDialog = null;

	// flag whether user is JF administrator.
	boolean m_isJFAdmin = false;
	
	// Cached current User Name
	private String m_currentUserName = JFLoginManager.getUserName();
	
	
	/** Creates new form JobDefinitionBean */
	public JFJobDefinitionBean() {
		// The list is created here, before initComponents, because initComponents wraps this exact
		// instance in the file transfer scroll pane.
		fileTransferList = new JList();
		fileTransferList.setModel(new DefaultListModel());
		// Single selection keeps getSelectedIndex meaningful for the Remove and Replace handlers,
		// which act on one entry.
		fileTransferList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fileTransferList.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_ExpressionsFLD"));
		
		// Every selection change re-evaluates whether Remove and Replace can be used.
		fileTransferList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				setButtonOnSelection();
			}
		});
		
		// initComponents adds the tabs with fixed English titles; the calls below replace them
		// with bundle texts by index, so the indexes must follow the order of the addTab calls.
		initComponents();
		tabbedPanel.setTitleAt(0, JFResourceBundle.getString("General"));
		tabbedPanel.setTitleAt(1, JFResourceBundle.getString("Submit"));
		tabbedPanel.setTitleAt(2, JFResourceBundle.getString("Processing"));
		tabbedPanel.setTitleAt(3, JFResourceBundle.getString("Resources"));
		tabbedPanel.setTitleAt(4, JFResourceBundle.getString("Limits"));
		tabbedPanel.setTitleAt(5, JFResourceBundle.getString("File_Transfer"));
		tabbedPanel.setTitleAt(6, JFResourceBundle.getString("Checkpoints"));
		tabbedPanel.setTitleAt(7, JFResourceBundle.getString("Exception_Handling"));
		// Nine tabs exist at this point, indexes 0 to 8, because the checkpoint tab is removed
		// only after every title has been set.
		tabbedPanel.setTitleAt(8, JFResourceBundle.getString("Description"));
		
		// Links labels to their fields and copies label and tooltip texts into the accessibility
		// context; it needs the labels' texts, so it runs after initComponents.
		setInputAccessibleInfo();
		// The checkpoint panel and its fields remain as objects, so setEditable still toggles
		// them, but the tab is no longer shown and createJob reads none of its fields.
		tabbedPanel.remove(checkpointPanel);
		// Gives the exception-handling panel a placeholder job as its source before any real
		// definition is loaded.
		m_exceptionHanlderPanel.setSource(new JFJob("dummyJob"));

		// Each field below checks its text when it is about to lose focus; a false result from
		// verify keeps the focus in the field.
		beanInputVerifier = new BeanInputVerifier(this);
		minProcessorsFLD.setInputVerifier(beanInputVerifier);
		maxProcessorsFLD.setInputVerifier(beanInputVerifier);
		cpuHoursFLD.setInputVerifier(beanInputVerifier);
		cpuMinsFLD.setInputVerifier(beanInputVerifier);
		runtimeHoursFLD.setInputVerifier(beanInputVerifier);
		runtimeMinsFLD.setInputVerifier(beanInputVerifier);
		fileLimitFLD.setInputVerifier(beanInputVerifier);
		coreLimitFLD.setInputVerifier(beanInputVerifier);
		memoryLimitFLD.setInputVerifier(beanInputVerifier);
		dataLimitFLD.setInputVerifier(beanInputVerifier);
		stackLimitFLD.setInputVerifier(beanInputVerifier);
		userPriorityFLD.setInputVerifier(beanInputVerifier);

		// The sequence counter starts at zero, so the first generated default name is J1.
		curSeqNo = 0;
		// Starts in single-job mode; no array index dialog exists until array mode is switched on.
		setJobArrayFlag(false);
		// populate runs before reset, so the placeholder entries inserted by setList are already
		// in the lists when reset selects them.
		populate();
		reset();
	}

	/**
	 * Clears every field, sets the given name and builds a new job from the form through
	 * createJob(null); any validation exception from createJob reaches the caller.
	 */
	JFJob getDefaultJob(String jobName) throws Exception {
		reset();
		jobNameFLD.setText(jobName);
		return (createJob(null));
	}

	/**
	 * Generates the name from the counter: the pre-increment means the first call uses J1, the
	 * next J2; the counter advances even when createJob throws.
	 */
	JFJob getDefaultJob() throws Exception {
		reset();
		jobNameFLD.setText("J" + String.valueOf(++curSeqNo));
		return (createJob(null));
	}


	/**
	 * Switches the form between job and job-array layout: the index label, field and edit button
	 * appear only for arrays, and the on-hold check box only for single jobs.
	 */
	void setJobArrayFlag(boolean isJobArray) {
		this.isJobArray = isJobArray;
		
		arrayIndexLabel.setVisible(isJobArray);
		arrayIndexFLD.setVisible(isJobArray);
		editArrayIndexButton.setVisible(isJobArray);
		m_onHoldCheckBox.setVisible(!isJobArray);
		
		// The panel border text shows which kind of definition is being edited.
		if (isJobArray) {
			jobPanel.setBorder(new TitledBorder(
					JFResourceBundle.getString("Define_the_Job_Array")));
			// A new index dialog is built on every switch into array mode; its owner is the
			// enclosing frame, or null while the bean is not inside one.
			arrayIndexDialog = new JFArrayIndexDialog(getMainFrame());
		} else {
			jobPanel.setBorder(new TitledBorder(
					JFResourceBundle.getString("Define_the_Job")));
		}
	}

	/**
	 * Replaces the jobs list with the given names; unlike setList, no placeholder entry is
	 * inserted.
	 */
	public void setJobsName(Vector jobName) {
		jobsBox.setModel(new DefaultComboBoxModel(jobName));
	}

	/**
	 * A null array leaves the current host spec entries unchanged; no placeholder entry is added
	 * to this list.
	 */
	public void setHostSpecList(String[] spec) {
		if (spec != null) {
			hostSpecSelector.setModel(new DefaultComboBoxModel(spec));
		}
	}

	/**
	 * The host list is rebuilt with the "none selected" placeholder at index 0.
	 */
	public void setHostList(String[] hosts) {
		setList(hostsBox, hosts, DEFAULT_HOST_ENTRY);
	}

	/**
	 * The queue list is rebuilt with the "use default" placeholder at index 0.
	 */
	public void setQueueList(String[] queues) {
		setList(queueBox, queues, DEFAULT_QUEUE_ENTRY);
	}

	public void setAppProfileList(String[] app_profiles) {
		setList(appProfileBox, app_profiles, DEFAULT_APP_PROFILE_ENTRY);
	}

	public void setServiceClassList(String[] service_classes) {
		setList(serviceClassBox, service_classes, DEFAULT_SERVICE_CLASS_ENTRY);
	}
	
	/**
	 * Rebuilds a combo box from an array and puts the placeholder first. Example: items
	 * {"normal","night"} with the default queue text gives the model [default, "normal", "night"].
	 * A null array gives a list holding only the placeholder; a null placeholder adds nothing.
	 */
	private void setList(JComboBox list, String[] items, String defaultItem) {
		if (list == null)
			return;

		DefaultComboBoxModel model;
		if (items != null) {
			model = new DefaultComboBoxModel(items);
		} else {
			model = new DefaultComboBoxModel();
		}

		// add in the default one.
		if (defaultItem != null) {
			model.insertElementAt(defaultItem, 0);
		}

		// Setting a new model discards the previous entries and selection of the box.
		list.setModel(model);
	}

	/**
	 * Applies one flag to every input control; text fields become non-editable, disabled and
	 * transparent together so read-only values are shown without an input background.
	 */
	public void setEditable(boolean flag) {
		// Stored first because setBeanField and most event handlers consult this flag to decide
		// whether to enable controls or add stored values to lists.
		editable = flag;

		userNameFLD.setEditable(flag);
		userNameFLD.setEnabled(flag);
		userNameFLD.setOpaque(flag);

		jobNameFLD.setEditable(flag);
		jobNameFLD.setEnabled(flag);
		jobNameFLD.setOpaque(flag);

		arrayIndexFLD.setEditable(flag);
		arrayIndexFLD.setEnabled(flag);
		arrayIndexFLD.setOpaque(flag);

		cmdLineFLD.setEditable(flag);
		cmdLineFLD.setEnabled(flag);
		cmdLineFLD.setOpaque(flag);

		loginShellFLD.setEditable(flag);
		loginShellFLD.setEnabled(flag);
		loginShellFLD.setOpaque(flag);

		projectNameFLD.setEditable(flag);
		projectNameFLD.setEnabled(flag);
		projectNameFLD.setOpaque(flag);

		// Detail buttons are hidden rather than disabled in read-only mode; whether they are
		// enabled is decided separately by the selection handlers and by reset.
		queueBox.setEditable(flag);
		queueBox.setEnabled(flag);
		queueBox.setOpaque(flag);
		m_queueDetailButton.setVisible(flag);

		try {
			// The server must pass the version compatibility check for the application profile
			// feature; if the check throws for any reason, the box stays disabled even when the
			// bean is editable.
			JFConfigManager.checkServerVersionCompatible(new JFVersion("6.2"),
				JFResource.getString("Get_app_profile_info"));
			appProfileBox.setEditable(flag);
			appProfileBox.setEnabled(flag);
			appProfileBox.setOpaque(flag);
		} catch (Exception e) {
			// Any exception from the version check leaves the application profile box disabled,
			// whatever flag was passed.
			appProfileBox.setEditable(false);
			appProfileBox.setEnabled(false);
			appProfileBox.setOpaque(false);
		}
		// The detail button's visibility follows the flag even when the profile box itself was
		// disabled by the version check.
		m_appProfileDetailButton.setVisible(flag);

		try {
			// The same server version check, made for the service class feature, decides whether
			// the service class box can be enabled.
			JFConfigManager.checkServerVersionCompatible(new JFVersion("6.2"),
				JFResource.getString("Get_service_class_info"));
			serviceClassBox.setEditable(flag);
			serviceClassBox.setEnabled(flag);
			serviceClassBox.setOpaque(flag);
		} catch (Exception e) {
			serviceClassBox.setEditable(false);
			serviceClassBox.setEnabled(false);
			serviceClassBox.setOpaque(false);
		}
		m_serviceClassDetailButton.setVisible(flag);

		workingDirFLD.setEditable(flag);
		workingDirFLD.setEnabled(flag);
		workingDirFLD.setOpaque(flag);

		// Environment variables are changed only through the dialog opened by this button, so
		// hiding the button in read-only mode blocks changes.
		m_envVarsModifyButton.setVisible(flag);
		// only enable the environment variables field, so that
		// user can view the variables.
		envVarsFLD.setEnabled(flag);
		// The environment variable field is never made editable here; initComponents already set
		// it non-editable, so typing into it is not possible in either mode.
		envVarsFLD.setOpaque(flag);

		m_onHoldCheckBox.setEnabled(flag);
		m_onHoldCheckBox.setOpaque(flag);

		inputFileFLD.setEditable(flag);
		inputFileFLD.setEnabled(flag);
		inputFileFLD.setOpaque(flag);

		outputFileFLD.setEditable(flag);
		outputFileFLD.setEnabled(flag);
		outputFileFLD.setOpaque(flag);

		errFileFLD.setEditable(flag);
		errFileFLD.setEnabled(flag);
		errFileFLD.setOpaque(flag);

		// Enabling the notify check box does not re-enable the notification fields; their state
		// follows the check box through its item listener.
		m_notifyCheckBox.setEnabled(flag);
		m_notifyCheckBox.setOpaque(flag);

		notifySelector.setEnabled(flag);
		notifySelector.setOpaque(flag);

		emailFLD.setEditable(flag);
		emailFLD.setEnabled(flag);
		emailFLD.setOpaque(flag);

		// These buttons only get enabled or disabled; the host and job radio buttons are
		// re-adjusted again by setBeanField when a definition is loaded.
		projectButton.setEnabled(flag);
		hostButton.setEnabled(flag);
		jobButton.setEnabled(flag);

		// The hosts box is also toggled by the host and job radio button handlers, so the later
		// handler call decides its final state.
		hostsBox.setEditable(flag);
		hostsBox.setEnabled(flag);
		hostsBox.setOpaque(flag);
		m_hostDetailButton.setVisible(flag);

		exclusiveJobFlag.setEnabled(flag);
		exclusiveJobFlag.setOpaque(flag);

		rerunnableJobFlag.setEnabled(flag);
		rerunnableJobFlag.setOpaque(flag);

		minProcessorsFLD.setEditable(flag);
		minProcessorsFLD.setEnabled(flag);
		minProcessorsFLD.setOpaque(flag);

		maxProcessorsFLD.setEditable(flag);
		maxProcessorsFLD.setEnabled(flag);
		maxProcessorsFLD.setOpaque(flag);

		// Disabling the scroll bars also stops their adjustment listeners from being fired by the
		// user, leaving the processor fields as loaded.
		minScrollBar.setEnabled(flag);
		minScrollBar.setOpaque(flag);

		maxScrollBar.setEnabled(flag);
		maxScrollBar.setOpaque(flag);

		preExecCommandFLD.setEditable(flag);
		preExecCommandFLD.setEnabled(flag);
		preExecCommandFLD.setOpaque(flag);

		userGroupFLD.setEditable(flag);
		userGroupFLD.setEnabled(flag);
		userGroupFLD.setOpaque(flag);

		userPriorityFLD.setEditable(flag);
		userPriorityFLD.setEnabled(flag);
		userPriorityFLD.setOpaque(flag);

		// resource requirement fields.
		resourceFLD.setEditable(flag);
		resourceFLD.setEnabled(flag);
		resourceFLD.setOpaque(flag);

		hostSpecSelector.setEditable(flag);
		hostSpecSelector.setEnabled(flag);
		hostSpecSelector.setOpaque(flag);

		cpuHoursFLD.setEditable(flag);
		cpuHoursFLD.setEnabled(flag);
		cpuHoursFLD.setOpaque(flag);

		cpuMinsFLD.setEditable(flag);
		cpuMinsFLD.setEnabled(flag);
		cpuMinsFLD.setOpaque(flag);

		runtimeHoursFLD.setEditable(flag);
		runtimeHoursFLD.setEnabled(flag);
		runtimeHoursFLD.setOpaque(flag);

		runtimeMinsFLD.setEditable(flag);
		runtimeMinsFLD.setEnabled(flag);
		runtimeMinsFLD.setOpaque(flag);

		// resource relative fields.
		fileLimitFLD.setEditable(flag);
		fileLimitFLD.setEnabled(flag);
		fileLimitFLD.setOpaque(flag);

		coreLimitFLD.setEditable(flag);
		coreLimitFLD.setEnabled(flag);
		coreLimitFLD.setOpaque(flag);

		memoryLimitFLD.setEditable(flag);
		memoryLimitFLD.setEnabled(flag);
		memoryLimitFLD.setOpaque(flag);

		dataLimitFLD.setEditable(flag);
		dataLimitFLD.setEnabled(flag);
		dataLimitFLD.setOpaque(flag);

		stackLimitFLD.setEditable(flag);
		stackLimitFLD.setEnabled(flag);
		stackLimitFLD.setOpaque(flag);

		fileOnSubFLD.setEditable(flag);
		fileOnSubFLD.setEnabled(flag);
		fileOnSubFLD.setOpaque(flag);

		fileOnExecFLD.setEditable(flag);
		fileOnExecFLD.setEnabled(flag);
		fileOnExecFLD.setOpaque(flag);

		// The three radio buttons pick the transfer operator used by Add and Replace; they are
		// part of one button group, so exactly one stays selected.
		copyBeforeSelection.setEnabled(flag);
		copyBeforeSelection.setOpaque(flag);
		copyAfterSelection.setEnabled(flag);
		copyAfterSelection.setOpaque(flag);
		copyAndAppendAfterSelection.setEnabled(flag);
		copyAndAppendAfterSelection.setOpaque(flag);

		// the relative command buttons.
		addButton.setEnabled(flag);
		addButton.setOpaque(flag);
		removeButton.setEnabled(flag);
		removeButton.setOpaque(flag);
		replaceButton.setEnabled(flag);
		replaceButton.setOpaque(flag);
		// The list itself is not disabled, so entries can still be selected and viewed in
		// read-only mode, while Add, Remove and Replace are disabled.
		fileTransferList.setOpaque(flag);

		checkPointableFlag.setEnabled(flag);
		checkPointableFlag.setOpaque(flag);

		checkpointPeriodFLD.setEditable(flag);
		checkpointPeriodFLD.setEnabled(flag);
		checkpointPeriodFLD.setOpaque(flag);

		directoryFLD.setEditable(flag);
		directoryFLD.setEnabled(flag);
		directoryFLD.setOpaque(flag);

		// The exception-handling panel applies the flag to its own controls.
		m_exceptionHanlderPanel.setEditable(flag);

		// the description pane
		descriptionPane.setEditable(flag);
		descriptionPane.setOpaque(flag);
		
		// When editing is allowed, only a JobFlow administrator may change the user name; this
		// overrides the state set for that field at the start of the method.
		if (flag == true) {
			userNameFLD.setEditable(m_isJFAdmin);
			userNameFLD.setEnabled(m_isJFAdmin);
			userNameFLD.setOpaque(m_isJFAdmin);
		}
	}

	/**
	 * Loads a job array: the field is stored, the form cleared, array mode switched on, then the
	 * index, name and job attributes copied in. A null array also clears jobDef so
	 * updateDefinition cannot write to a previous job.
	 */
	public void setJobArrayDefinition(JFJobArray jobArrayDef) {
		this.jobArrayDef = jobArrayDef;
		reset();
		setJobArrayFlag(true);
		if (jobArrayDef == null) {
			jobDef = null;
			return;
		}
		jobDef = jobArrayDef.getJobDefinition();
		// The index is copied before the embedded job is checked, so an array without a job still
		// shows its index expression.
		arrayIndexFLD.setText(jobArrayDef.getArrayIndex());

		if (jobDef == null) {
			return;
		}

		// The name comes from the array, not from the embedded job.
		jobNameFLD.setText(jobArrayDef.getName());
		Properties jobProp = jobDef.getAttributes();
		// Attributes are copied only when there are any; an empty or null property set leaves the
		// fields at their reset values.
		if (jobProp != null && jobProp.size() > 0) {
			setBeanField(jobProp);
			// The array itself, not its embedded job, becomes the source of the exception-handling
			// panel, and only when the job has attributes.
			m_exceptionHanlderPanel.setSource(jobArrayDef);
		}
		return;
	}

	/**
	 * Loads a single job: stores it, clears the form, switches to job mode and fills the fields
	 * from the job's attributes; a null job leaves a cleared form.
	 */
	public void setJobDefinition(JFJob jobDef) {
		this.jobDef = jobDef;
		reset();
		setJobArrayFlag(false);
		if (jobDef == null) {
			return;
		}

		jobNameFLD.setText(jobDef.getName());
		Properties jobProp = jobDef.getAttributes();
		if (jobProp != null && jobProp.size() > 0) {
			setBeanField(jobProp);
			// The exception-handling panel is pointed at the loaded job only when attributes were
			// present; otherwise it keeps its previous source.
			m_exceptionHanlderPanel.setSource(jobDef);
		}
		return;
	}

	/** Reset bean fields and set Job Name to passed in String **/
	public void reset(String jobName) {
		// A null name leaves the job name field empty, as reset left it.
		reset();
		if (jobName != null)
			jobNameFLD.setText(jobName);
	}

	/** Reset all bean fields * */
	public void reset() {

		// go to the general panel
		tabbedPanel.setSelectedComponent(generalPanel);

		// Every input returns to its initial value here; reset does not touch jobDef, jobArrayDef
		// or the editable flag.
		jobNameFLD.setText("");
		arrayIndexFLD.setText("");
		cmdLineFLD.setText("");

		// rebuild the list of login shells and select the first one.
		loginShellFLD.removeAllItems();
		// The shell list is rebuilt on each reset because setBeanField, in read-only mode, appends
		// the stored shell to it.
		loginShellFLD.addItem("/bin/sh");
		loginShellFLD.addItem("/bin/ksh");
		loginShellFLD.addItem("/bin/csh");
		loginShellFLD.addItem("/cmd");
		// The first entry added above becomes the selected shell.
		loginShellFLD.setSelectedIndex(0);

		projectNameFLD.setText("");

		// Selecting the placeholder means createJob will write no QueueSelect attribute unless the
		// user picks another entry.
		queueBox.setSelectedItem(DEFAULT_QUEUE_ENTRY);
		m_queueDetailButton.setEnabled(false);
		m_queueDetailButton.setOpaque(false);

		// The three detail buttons are disabled here directly, since their item listeners return
		// early when the bean is read-only.
		appProfileBox.setSelectedItem(DEFAULT_APP_PROFILE_ENTRY);
		m_appProfileDetailButton.setEnabled(false);
		m_appProfileDetailButton.setOpaque(false);

		serviceClassBox.setSelectedItem(DEFAULT_SERVICE_CLASS_ENTRY);
		m_serviceClassDetailButton.setEnabled(false);
		m_serviceClassDetailButton.setOpaque(false);

		// An empty field means createJob writes no JobEnvVars attribute.
		envVarsFLD.setText("");
		workingDirFLD.setText("");
		envVarsFLD.setText("");

		// In array mode the check box is hidden, but its state is still read by createJob, so it
		// is cleared here as well.
		m_onHoldCheckBox.setSelected(false);

		// do not pre-set job's I/O files
		inputFileFLD.setText("");
		outputFileFLD.setText("");
		errFileFLD.setText("");

		// e-mail notification defaults to the current user's address;
		// the click leaves the check box unselected and the
		// notification fields disabled.
		notifySelector.setSelectedIndex(0);
		// The address defaults to the name of a JFUser built from the current login name.
		emailFLD.setText(new JFUser(m_currentUserName).getName());
		// Selecting and then clicking makes the item listener run with the check box unselected,
		// so in editable mode it disables the notify selector and the address field.
		m_notifyCheckBox.setSelected(true);
		m_notifyCheckBox.doClick();

		// The current login name is the default user; setBeanField replaces it with the stored
		// UserName when present.
		userNameFLD.setText(m_currentUserName);
		// do not pre-set exclusive job execution or rerun.
		// choosing the hostButton below enables these again.
		exclusiveJobFlag.setSelected(false);
		rerunnableJobFlag.setSelected(false);

		// The text fields are set before the scroll bars, so the adjustment listeners fired by
		// setValue find numbers to parse and show no error dialog.
		minProcessorsFLD.setText("1");
		maxProcessorsFLD.setText("1");
		// Each setValue fires its adjustment listener, which copies the value into the matching
		// text field and compares it with the other bound; with both at 1 neither listener changes
		// anything.
		minScrollBar.setValue(1);
		maxScrollBar.setValue(1);

		preExecCommandFLD.setText("");
		userGroupFLD.setText("");
		userPriorityFLD.setText("");

		// The host placeholder is selected and the jobs box is pointed at the same text, so
		// neither a HostSelect nor a HostDependent value is carried over from an earlier
		// definition.
		hostsBox.setSelectedItem(DEFAULT_HOST_ENTRY);
		m_hostDetailButton.setEnabled(false);
		m_hostDetailButton.setOpaque(false);
		jobsBox.setSelectedItem(DEFAULT_HOST_ENTRY);
		// The click selects the host radio button and runs its action handler, which disables the
		// job dependency controls and, when editable, enables the host controls and the detail
		// button check.
		hostButton.doClick();

		// An empty host spec counts as none: createJob appends a host spec to time limits, and
		// requires one of them, only when the selection has text.
		hostSpecSelector.setSelectedItem("");
		// Resource requirement and all limit fields start empty, so createJob writes none of those
		// attributes by default.
		resourceFLD.setText("");

		cpuHoursFLD.setText("");
		cpuMinsFLD.setText("");
		runtimeHoursFLD.setText("");
		runtimeMinsFLD.setText("");
		fileLimitFLD.setText("");
		coreLimitFLD.setText("");
		memoryLimitFLD.setText("");
		dataLimitFLD.setText("");
		stackLimitFLD.setText("");

		// The two path fields only feed Add and Replace; they are not written into the job
		// themselves.
		fileOnSubFLD.setText("");
		fileOnExecFLD.setText("");
		// Copy-before is the default operator for new file transfer entries; the list of entries
		// is emptied right after.
		copyBeforeSelection.setSelected(true);
		((DefaultListModel) fileTransferList.getModel()).removeAllElements();

		// disable:
		// command buttons.
		setButtonOnSelection();

		// the exception handling panel.
		m_exceptionHanlderPanel.reset();

		// the description.
		descriptionPane.setText("");
	}

	/**
	 * Writes the form back into the loaded definition. It refuses in read-only mode and when
	 * nothing is loaded; in array mode the index expression must be present and accepted by
	 * checkArrayIndex before createJob clears and refills the job.
	 */
	public void updateDefinition() throws Exception {

		// Read-only beans never write back, even if a definition is loaded.
		if (editable == false) {
			throw new Exception(JFResourceBundle
					.getString("JobDefinitionBean$ERR_nonEditableErr"));
		}

		if (isJobArray) {
			if (jobArrayDef == null) {
				throw new Exception(JFResourceBundle
						.getString("JobDefinitionBean$ERR_noArrayDefErr"));
			}

			// An empty or missing index expression is rejected before any object is changed.
			String aIndex = arrayIndexFLD.getText();
			if (aIndex == null || aIndex.length() <= 0) {
				throw new Exception(JFResourceBundle
						.getString("JobDefinitionBean$ERR_noIndexErr"));
			}
			// The index is checked before createJob runs, so a bad index leaves the loaded job
			// untouched.
			JFArrayIndexDialog.checkArrayIndex(aIndex);
			// createJob receives the loaded job and refills that same object; the returned
			// reference is stored back into jobDef.
			jobDef = createJob(jobDef);
			// Index and name are set on the array only after createJob succeeds; if createJob
			// throws, the array keeps its previous index and name.
			jobArrayDef.setArrayIndex(aIndex);
			jobArrayDef.setName(jobNameFLD.getText());
		} else {
			if (jobDef == null) {
				throw new Exception(JFResourceBundle
						.getString("JobDefinitionBean$ERR_noJobDefErr"));
			}
			// In job mode the loaded job is refilled in place with the form's values.
			jobDef = createJob(jobDef);
		}
	}

	/**
	 * Builds a new job from the form on each call and leaves jobDef unchanged; it throws when the
	 * bean is in array mode.
	 */
	public JFJob getJobDefinition() throws Exception {
		if (isJobArray) {
			throw new Exception(JFResourceBundle
					.getString("JobDefinitionBean$ERR_notJobErr"));
		}
		return createJob(null);
	}

	/**
	 * Builds a new array from the form: the index must be present and pass checkArrayIndex, and
	 * the array takes its name from the job built by createJob.
	 */
	public JFJobArray getJobArrayDefinition() throws Exception {
		if (!isJobArray) {
			throw new Exception(JFResourceBundle
					.getString("JobDefinitionBean$ERR_notJobArrayErr"));
		}
		String aIndex = arrayIndexFLD.getText();
		if (aIndex == null || aIndex.length() <= 0) {
			throw new Exception(JFResourceBundle
					.getString("JobDefinitionBean$ERR_noIndexErr"));
		}
		JFArrayIndexDialog.checkArrayIndex(aIndex);
		JFJob job = createJob(null);
		if (job != null) {
			// The new array gets the job's name, the job itself and the checked index expression.
			return new JFJobArray(job.getName(), job, aIndex);
		}
		return null;
	}

	/**
	 * Sets whether the current user is a JobFlow administrator. Only an
	 * administrator may edit the user name of an editable bean.
	 */
	public void setJFAdmin(boolean allow) {
		// The flag is kept so a later setEditable(true) can apply it again to the user name field.
		m_isJFAdmin = allow;
		// In read-only mode the user name field stays disabled whatever the administrator flag
		// says.
		if (editable) {
			userNameFLD.setEditable(m_isJFAdmin);
			userNameFLD.setEnabled(m_isJFAdmin);
			userNameFLD.setOpaque(m_isJFAdmin);
		}
	}

	/**
	 * Reads every control in a fixed order and writes string attributes into a job. A null
	 * argument creates a new JFJob; otherwise the given job is renamed, cleared and refilled.
	 * Empty fields produce no attribute, except the exclusive and rerun flags and the description,
	 * and the job's own validate call runs last.
	 */
	JFJob createJob(JFJob jobDef) throws Exception {

		String s = null;
		String shell = null;
		JFJob rjob = null;

		// The name is checked first, so an invalid name fails before any job is created or
		// cleared.
		String jobName = jobNameFLD.getText();
		if (JFUtility.isValidJobFlowIdentity(jobName) == false) {
			throw new Exception(JFResourceBundle
					.getString("JobDefinitionBean$ERR_jobNameInvalid"));
		}

		// verify all inputs
		try {

			// A new job gets its name from the constructor; an existing one is renamed and loses
			// every attribute before the fields are copied in.
			if (jobDef == null) {
				rjob = new JFJob(jobName);
			} else {
				rjob = jobDef;
				rjob.setName(jobName);
				// Attributes are removed before the checks below, so an exception thrown later
				// leaves the given job holding only the attributes written up to that point.
				rjob.removeAllAttributes();
			}

			// The submission command attribute is always written with the value bsub.
			rjob.setAttribute("SubmissionCmd", "bsub");

			// A user name typed in the form wins; an empty field falls back to the logged-in
			// JobFlow user.
			s = userNameFLD.getText();
			if (s != null && s.length() > 0) {
				rjob.setUserName(s);
			} else {
				// if username is not set, use the current JobFlow user.
				rjob.setUserName(m_currentUserName);
			}

			// The command line is required; whitespace-only text is rejected, but non-blank text
			// is stored exactly as typed, spaces included.
			s = cmdLineFLD.getText();
			if (s == null || s.trim().length() <= 0) {
				throw new Exception(JFResourceBundle
						.getString("JobDefinitionBean$ERR_cmdLineInvalid"));
			}
			rjob.setAttribute("JobCmdLine", s);

			// The shell box is editable, so the selected item may be a typed value rather than one
			// of the listed shells; blank values are not stored.
			shell = (String) loginShellFLD.getSelectedItem();
			if (shell != null && shell.trim().length() > 0) {
				rjob.setAttribute("LoginShell", shell);
			}

			// Plain text fields such as this one are stored when non-empty; whitespace is not
			// trimmed.
			s = projectNameFLD.getText();
			if (s != null && s.length() > 0) {
				rjob.setAttribute("ProjectName", s);
			}

			// Fill in queue, unless the default entry is selected
			s = (String) queueBox.getSelectedItem();
			// Storing nothing for the placeholder leaves the queue to be chosen elsewhere; a typed
			// queue name in the editable box is stored as entered.
			if (s != null && s.length() > 0 && !s.equals(DEFAULT_QUEUE_ENTRY)) {
				rjob.setAttribute("QueueSelect", s);
			}

			// Fill in application profile
			s = (String) appProfileBox.getSelectedItem();
			// The placeholder is skipped here too; any other selected or typed profile name
			// becomes APPSelect.
			if (s != null && s.length() > 0
				&& !s.equals(DEFAULT_APP_PROFILE_ENTRY)) {
				rjob.setAttribute("APPSelect", s);
			}

			// Fill in service class
			s = (String) serviceClassBox.getSelectedItem();
			// The service class placeholder is skipped; any other name becomes SLASelect.
			if (s != null && s.length() > 0
				&& !s.equals(DEFAULT_SERVICE_CLASS_ENTRY)) {
				rjob.setAttribute("SLASelect", s);
			}

			// A working directory made of spaces only is treated as empty and not stored.
			s = workingDirFLD.getText();
			if (s != null && s.trim().length() > 0) {
				rjob.setAttribute("WorkingDirectory", s);
			}

			// The environment variable text is stored in the form the dialog produced; it is
			// checked again with checkEnvVars only when loading.
			s = envVarsFLD.getText();
			if (s != null && s.length() > 0) {
				rjob.setAttribute("JobEnvVars", s);
			}

			// Only a selected check box writes OnHold; its absence is read back as not on hold
			// because setBeanField defaults the value to No.
			if (m_onHoldCheckBox.isSelected()) {
				rjob.setAttribute("OnHold", "Yes");
			}

			// Input, output and error file paths are stored verbatim when non-empty.
			s = inputFileFLD.getText();
			if (s != null && s.length() > 0) {
				rjob.setAttribute("Stdin", s);
			}

			s = outputFileFLD.getText();
			if (s != null && s.length() > 0) {
				rjob.setAttribute("Stdout", s);
			}

			s = errFileFLD.getText();
			if (s != null && s.length() > 0) {
				rjob.setAttribute("Stderr", s);
			}

			// Notification requires an address; when the check box is clear, no mail attributes
			// are written at all.
			if (m_notifyCheckBox.isSelected()) {
				s = emailFLD.getText();
				if (s == null || s.length() <= 0) {
					throw new Exception(JFResourceBundle
							.getString("JobDefinitionBean$ERR_emptyEmail"));
				}

				rjob.setAttribute("MailDestination", s);

				// The selector's index order comes from its model: 0 means start only, 1 finish
				// only, 2 both. setBeanField maps the two Yes flags back to the same indexes.
				switch (notifySelector.getSelectedIndex()) {
				case 0: /* start notification */
					rjob.setAttribute("MailWhenStart", "Yes");
					break;
				case 1: /* finish notification */
					rjob.setAttribute("MailWhenFinish", "Yes");
					break;
				case 2: /* start and finish notification */
					rjob.setAttribute("MailWhenStart", "Yes");
					rjob.setAttribute("MailWhenFinish", "Yes");
					break;
				}
			}

			// The host and job radio buttons share a button group, so at most one of HostDependent
			// and HostSelect is written.
			if (jobButton.isSelected()) {

				// The jobs box entry is stored as is; when loading, only the part after the last
				// colon is used to select it again.
				s = (String) jobsBox.getSelectedItem();
				if (s != null && s.length() > 0) {
					rjob.setAttribute("HostDependent", s);
				}

			} else if (hostButton.isSelected()) {

				// The host placeholder is skipped, so no HostSelect is written unless a real host
				// is chosen or typed.
				s = (String) hostsBox.getSelectedItem();
				if (s != null && s.length() > 0
						&& !s.equals(DEFAULT_HOST_ENTRY)) {
					rjob.setAttribute("HostSelect", s);
				}

			}

			// Unlike OnHold, the exclusive flag is always written, as Yes or No.
			if (exclusiveJobFlag.isSelected()) {
				rjob.setAttribute("ExclusiveExec", "Yes");
			} else {
				rjob.setAttribute("ExclusiveExec", "No");
			}

			// The rerun flag is likewise always written as Yes or No; the attribute key keeps its
			// spelling Rerunable, which setBeanField reads back.
			if (rerunnableJobFlag.isSelected()) {
				rjob.setAttribute("Rerunable", "Yes");
			} else {
				rjob.setAttribute("Rerunable", "No");
			}

			// MinMaxCPU is "min,max". Example: minimum 2 and maximum 8 give "2,8"; an empty
			// maximum gives "2"; an empty minimum writes nothing even if a maximum is set.
			s = minProcessorsFLD.getText();
			String s2 = null;
			if (s != null && s.length() > 0) {
				s2 = maxProcessorsFLD.getText();

				if (s2 != null && s2.length() > 0) {
					s = s + "," + s2;
				}

				rjob.setAttribute("MinMaxCPU", s);
			}

			// The pre-execution command is stored verbatim when non-empty.
			s = preExecCommandFLD.getText();
			if (s != null && s.length() > 0) {

				rjob.setAttribute("UserPreExecCmd", s);
			}

			s = userGroupFLD.getText();
			if (s != null && s.length() > 0) {
				rjob.setAttribute("UserGroup", s);
			}

			s = userPriorityFLD.getText();
			if (s != null && s.length() > 0) {
				// The priority text may be a number or a value containing "#{", which the verifier
				// lets through without parsing.
				rjob.setAttribute("JobPriority", s);
			}

			// The resource requirement expression is passed through as typed.
			s = resourceFLD.getText();
			if (s != null && s.length() > 0) {
				rjob.setAttribute("ResReqStr", s);
			}

			// CPU time limit is [hours:]minutes[/hostspec] and minutes are required. Example:
			// hours 2, minutes 30, host spec hostA give "2:30/hostA"; minutes 45 alone give "45".
			s = cpuMinsFLD.getText();
			if (s != null && s.length() > 0) {

				s2 = cpuHoursFLD.getText();

				if (s2 != null && s2.length() > 0) {
					s = s2 + ":" + s;
				}

				// The same host spec selection is appended to both the CPU and the run time limit.
				s2 = (String) hostSpecSelector.getSelectedItem();
				if (s2 != null && s2.length() > 0) {
					s = s + "/" + s2;
				}

				rjob.setAttribute("CPUTimeLimit", s);

			} else {
				// Hours without minutes are rejected rather than turned into a minute count.
				s = cpuHoursFLD.getText();
				if (s != null && s.length() > 0) {
					throw new Exception(JFResourceBundle
							.getString("JobDefinitionBean$ERR_minutesRequiredForHours"));
				}
			}

			// The run time limit is built exactly like the CPU limit. Example: minutes 90 with no
			// hours and no spec give "90".
			s = runtimeMinsFLD.getText();
			if (s != null && s.length() > 0) {

				s2 = runtimeHoursFLD.getText();
				if (s2 != null && s2.length() > 0) {
					s = s2 + ":" + s;
				}

				s2 = (String) hostSpecSelector.getSelectedItem();
				if (s2 != null && s2.length() > 0) {
					s = s + "/" + s2;
				}

				rjob.setAttribute("RunTimeLimit", s);

			} else {
				// As with CPU time, hours alone are an error.
				s = runtimeHoursFLD.getText();
				if (s != null && s.length() > 0) {
					throw new Exception(JFResourceBundle
							.getString("JobDefinitionBean$ERR_minutesRequiredForHours"));
				}
			}

			// make sure there's a time-limit when HostSpec is selected.....
			s = (String) hostSpecSelector.getSelectedItem();
			// A host spec is only meaningful as a suffix of a time limit, so a selected spec with
			// both minute fields empty is rejected.
			if (s != null && s.length() > 0
					&& (runtimeMinsFLD.getText() == null || runtimeMinsFLD
							.getText().length() == 0)
					&& (cpuMinsFLD.getText() == null || cpuMinsFLD.getText()
							.length() == 0)) {
				throw new Exception(JFResourceBundle
						.getString("JobDefinitionBean$ERR_minutesRequiredForHostSpec"));
			}

			// limits:
			s = fileLimitFLD.getText();
			// The limit fields are stored as the raw text; the verifier only checked that they
			// parse as non-negative numbers when the field lost focus.
			if (s != null && s.length() > 0) {
				rjob.setAttribute("FileSizeLimit", s);
			}

			s = coreLimitFLD.getText();
			if (s != null && s.length() > 0) {
				rjob.setAttribute("CoreSizeLimit", s);
			}

			s = memoryLimitFLD.getText();
			if (s != null && s.length() > 0) {
				rjob.setAttribute("PeakMemLimit", s);
			}

			s = dataLimitFLD.getText();
			if (s != null && s.length() > 0) {
				rjob.setAttribute("DataSizeLimit", s);
			}

			s = stackLimitFLD.getText();
			if (s != null && s.length() > 0) {
				rjob.setAttribute("StackSizeLimit", s);
			}

			// Entries are joined with semicolons. Example: ["a > b", "c < d"] becomes "a > b;c <
			// d". An empty list leaves s null and writes no FileTransfer attribute.
			DefaultListModel fileTransferListModel = (DefaultListModel) fileTransferList
					.getModel();
			if (fileTransferListModel != null) {
				s = null;
				// setBeanField splits the stored value on semicolons, so an entry that itself
				// contains a semicolon comes back as separate entries.
				for (int i = 0; i < fileTransferListModel.size(); i++) {
					if (s == null) {
						s = (String) fileTransferListModel.getElementAt(i);
					} else {
						s = s + ";"
								+ (String) fileTransferListModel.getElementAt(i);
					}
				}
				if (s != null) {
					rjob.setAttribute("FileTransfer", s);
				}
			}

			// The exception-handling panel applies its edits through its own call; nothing from it
			// is written into rjob by this method.
			m_exceptionHanlderPanel.updateHandlers();

			// the description.
			s = descriptionPane.getText();

			// The description is stored whenever the pane returns text, even an empty string.
			if (s != null) {
				rjob.setAttribute("Description", s);
			}
		} catch (Exception e) {
			throw e;
		}

		// The job's own validation runs after every attribute is set; an exception from it reaches
		// the caller with the attributes already written.
		rjob.validate();
		return rjob;
	}

	/**
	 * Returns the text after the last colon, or the whole string when there is none. Example:
	 * "flowA:J3" gives "J3"; "J3" stays "J3".
	 */
	private String getName(String fullName) {
		int i = fullName.lastIndexOf(':');
		if (i >= 0) {
			return fullName.substring(i + 1);
		}
		return fullName;
	}

	/** Sets fields upon loading job/jobArray. */
	@SuppressWarnings("unchecked")
	void setBeanField(Properties jobProp) {

		// Copies attribute values into the controls, the inverse of createJob. Callers run reset
		// first, so any attribute that is absent leaves its field at the reset value unless a
		// default is given below.
		String value = null;
		String tempString = null;

		// A null or empty property set changes nothing.
		if (jobProp == null || jobProp.size() <= 0) {
			return;
		}

		// retrieve the JobCmdLine
		cmdLineFLD.setText(jobProp.getProperty("JobCmdLine", ""));

		// A missing LoginShell yields the empty string, which is then selected in the shell box.
		tempString = jobProp.getProperty("LoginShell", "");

		// built the list of login shells
		if (editable == true) {
			// In editable mode the shell box is editable, so selecting a value that is not listed
			// still shows it.
			loginShellFLD.setSelectedItem(tempString);
		} else {
			// In read-only mode the stored shell is appended first so it can be shown; reset
			// rebuilds the list before the next load.
			loginShellFLD.addItem(tempString);
			loginShellFLD.setSelectedItem(tempString);
		}

		// Missing project names load as an empty field.
		projectNameFLD.setText(jobProp.getProperty("ProjectName", ""));

		// defaults username to user name where application is running.
		if (editable == true) {
			// Editable forms default a missing user to the logged-in user, so saving produces a
			// concrete name; read-only forms show an empty field instead.
			userNameFLD.setText(jobProp.getProperty("UserName",
					m_currentUserName));
		} else {
			userNameFLD.setText(jobProp.getProperty("UserName", ""));
		}

		// when not editable, the stored values may be missing from the
		// lists, so add them before selecting.
		if (editable == false) {
			// The stored queue, or the placeholder when absent, is appended and then selected, so
			// the value shows even when it is not in the list.
			queueBox.addItem(jobProp.getProperty("QueueSelect",
					DEFAULT_QUEUE_ENTRY));
			queueBox.setSelectedItem(jobProp.getProperty("QueueSelect",
					DEFAULT_QUEUE_ENTRY));

			// retrieve the application profile
			appProfileBox.addItem(jobProp.getProperty("APPSelect",
					DEFAULT_APP_PROFILE_ENTRY));
			appProfileBox.setSelectedItem(jobProp.getProperty("APPSelect",
					DEFAULT_APP_PROFILE_ENTRY));

			// retrieve the service class
			serviceClassBox.addItem(jobProp.getProperty("SLASelect",
					DEFAULT_SERVICE_CLASS_ENTRY));
			serviceClassBox.setSelectedItem(jobProp.getProperty("SLASelect",
					DEFAULT_SERVICE_CLASS_ENTRY));
		} else {

			// retrieve the queue
			queueBox.setSelectedItem(jobProp.getProperty("QueueSelect",
					DEFAULT_QUEUE_ENTRY));

			// retrieve the application profile
			appProfileBox.setSelectedItem(jobProp.getProperty("APPSelect",
					DEFAULT_APP_PROFILE_ENTRY));

			// retrieve the service class
			serviceClassBox.setSelectedItem(jobProp.getProperty("SLASelect",
					DEFAULT_SERVICE_CLASS_ENTRY));
		}

		// retrieve the WorkingDirectory
		workingDirFLD.setText(jobProp.getProperty("WorkingDirectory", ""));

		// retrieve if the job is on hold
		m_onHoldCheckBox.setSelected("Yes".equals(jobProp.getProperty("OnHold",
				"No")));

		// The stored variable text is checked before being shown; invalid text leaves the field
		// empty, as reset left it, and an error message is shown instead.
		if (JFCommon.checkEnvVars(jobProp.getProperty("JobEnvVars", ""))) {
			envVarsFLD.setText(jobProp.getProperty("JobEnvVars", ""));
		} else {
			JFUtility.showAppErrorMsg(this, JFResourceBundle
					.getString("JFEnvVarsDialog$ERR_badVarLoad"));
		}

		// retrieve the input-output-error file.
		inputFileFLD.setText(jobProp.getProperty("Stdin", ""));
		// Missing file paths load as empty fields.
		outputFileFLD.setText(jobProp.getProperty("Stdout", ""));
		errFileFLD.setText(jobProp.getProperty("Stderr", ""));

		// retrieve the mail destination
		if (editable == false) {
			// Read-only forms show only the stored address; editable forms fall back to the
			// current user's name when none is stored.
			emailFLD.setText(jobProp.getProperty("MailDestination", ""));
		} else {
			emailFLD.setText(jobProp.getProperty("MailDestination",
					new JFUser(m_currentUserName).getName()));
		}

		// Missing mail flags count as No. Example: start Yes and finish Yes select index 2; finish
		// Yes alone selects index 1; neither clears the check box.
		String startCheck = jobProp.getProperty("MailWhenStart", "No");
		String endCheck = jobProp.getProperty("MailWhenFinish", "No");
		// Changing the check box fires its item listener, which enables or disables the selector
		// and address field when the bean is editable.
		if (startCheck.equals("Yes")) {
			if (endCheck.equals("Yes")) {
				// both specified
				notifySelector.setSelectedIndex(2);
			} else {
				// start specified
				notifySelector.setSelectedIndex(0);
			}
			m_notifyCheckBox.setSelected(true);
		} else if (endCheck.equals("Yes")) {
			// end specified
			notifySelector.setSelectedIndex(1);
			m_notifyCheckBox.setSelected(true);
		} else {
			// no e-mail notification specified
			notifySelector.setSelectedIndex(0);
			m_notifyCheckBox.setSelected(false);
		}

		// retrieve the HostDependent
		// retrieve the HostSelect
		if (jobProp.getProperty("HostDependent") != null) {
			// A disabled button ignores doClick, so the button is enabled for the click and then
			// set back to the editable state.
			jobButton.setEnabled(true);
			jobButton.doClick();
			jobButton.setEnabled(editable);

			if (editable == false) {

				// Read-only mode adds the stored dependency so it can be displayed, and empties
				// the hosts box since it does not apply.
				jobsBox
						.addItem(jobProp.getProperty("HostDependent",
								""));

				// the hosts box is not used when depending on a job
				hostsBox.removeAllItems();
			}

			// select by the job name only.
			String depend = jobProp.getProperty("HostDependent",
					"");
			// Only the part after the last colon is selected. Example: a stored "flowA:J2" selects
			// the entry "J2".
			String depJobName = getName(depend);
			jobsBox.setSelectedItem(depJobName);
		} else {
			// Same click pattern as the job button: enable, click so the host handler runs, then
			// restore the editable state.
			hostButton.setEnabled(true);
			hostButton.doClick();
			hostButton.setEnabled(editable);

			if (editable == false) {
				// Read-only mode adds the stored host, or the placeholder, and empties the jobs
				// box.
				hostsBox.addItem(jobProp.getProperty("HostSelect",
						DEFAULT_HOST_ENTRY));

				// the jobs box is not used when selecting a host
				jobsBox.removeAllItems();
			}

			// A missing HostSelect selects the placeholder.
			hostsBox.setSelectedItem(jobProp.getProperty("HostSelect",
					DEFAULT_HOST_ENTRY));

		}

		// retrieve the ExclusiveExec
		value = null;
		// Only the exact text Yes selects the check box; a missing value is read as No.
		value = jobProp.getProperty("ExclusiveExec", "No");
		exclusiveJobFlag.setSelected(value.equals("Yes") ? true : false);

		// retrieve the Rerunable
		value = null;
		// The rerun flag follows the same Yes test; createJob always writes one of Yes or No.
		value = jobProp.getProperty("Rerunable", "No");
		rerunnableJobFlag.setSelected(value.equals("Yes") ? true : false);

		// the MinMaxCPUs
		value = null;
		// MinMaxCPU is split on commas. Example: "2,8" sets minimum 2 and maximum 8 in both the
		// fields and the scroll bars.
		value = jobProp.getProperty("MinMaxCPU");
		int ival = 0;
		if (value != null && value.length() > 0) {
			// For a value with only one number, such as "2", the second nextToken throws; the
			// exception is caught after the minimum has already been applied.
			StringTokenizer tokens = new StringTokenizer(value, ",");
			try {
				ival = 0;
				tempString = tokens.nextToken();
				if (tempString != null) {
					ival = Integer.parseInt(tempString);
					minProcessorsFLD.setText(String.valueOf(ival));
					minScrollBar.setValue(ival);

					// Each setValue fires the adjustment listener, which copies the scroll bar
					// value back into the field and adjusts the other bound when they cross.
					tempString = tokens.nextToken();
					if (tempString != null) {
						ival = Integer.parseInt(tempString);
						maxProcessorsFLD.setText(String.valueOf(ival));
						maxScrollBar.setValue(ival);
					}
				}
			} catch (Exception e) {
				// A non-numeric or incomplete value is only reported to the debug output; fields
				// not reached keep their reset values.
				Debug.printStackTrace(e);
			}
		}

		// UserPreExecCmd
		preExecCommandFLD
				.setText(jobProp.getProperty("UserPreExecCmd", ""));

		// retrieve the UserGroup
		userGroupFLD.setText(jobProp.getProperty("UserGroup", ""));

		// retrieve the UserPriority
		userPriorityFLD.setText(jobProp.getProperty("JobPriority", ""));

		// retrieve the ResReqStr
		resourceFLD.setText(jobProp.getProperty("ResReqStr", ""));

		// time limits have the form [hours:]minutes[/hostspec].
		hostSpecSelector.setSelectedItem(null);

		value = null;
		// Time limits are parsed by switching tokenizer delimiters. Example "2:30/hostA": two
		// colon tokens, so hours become 2; switching to "/" yields ":30", the colon is stripped,
		// minutes become 30, and the last token hostA selects the host spec.
		value = jobProp.getProperty("CPUTimeLimit");
		if (value != null && value.length() > 0) {
			StringTokenizer tokens = new StringTokenizer(value, ":");
			// Exactly two colon-separated tokens means an hours part is present; "30/hostA" counts
			// one token, so the hours field stays empty.
			if (tokens.countTokens() == 2) {
				tempString = tokens.nextToken();
				cpuHoursFLD.setText(tempString);
			}

			// The delimiter switch returns the rest up to the slash; after an hours token it still
			// starts with the colon, which is removed below.
			tempString = tokens.nextToken("/");
			if (tempString.startsWith(":")) {
				tempString = tempString.substring(1);
			}
			cpuMinsFLD.setText(tempString);

			// A token left after the slash is the host spec; in read-only mode it is added to the
			// selector so it can be shown.
			if (tokens.hasMoreTokens()) {
				tempString = tokens.nextToken();
				if (editable == false) {
					hostSpecSelector.addItem(tempString);
				}
				hostSpecSelector.setSelectedItem(tempString);
			}
		}

		value = null;
		// Run time limits use the same parsing; when both limits carry a spec, this one is
		// selected last and stays selected.
		value = jobProp.getProperty("RunTimeLimit");
		if (value != null && value.length() > 0) {
			// Example "45": one colon token, so no hours; the slash switch returns "45" as minutes
			// and no host spec follows.
			StringTokenizer tokens = new StringTokenizer(value, ":");
			if (tokens.countTokens() == 2) {
				tempString = tokens.nextToken();
				runtimeHoursFLD.setText(tempString);
			}

			tempString = tokens.nextToken("/");
			if (tempString.startsWith(":")) {
				tempString = tempString.substring(1);
			}
			runtimeMinsFLD.setText(tempString);

			if (tokens.hasMoreTokens()) {
				tempString = tokens.nextToken();
				if (editable == false) {
					hostSpecSelector.addItem(tempString);
				}
				hostSpecSelector.setSelectedItem(tempString);
			}
		}

		// resource limits.
		fileLimitFLD.setText(jobProp.getProperty("FileSizeLimit", ""));
		memoryLimitFLD.setText(jobProp.getProperty("PeakMemLimit", ""));
		coreLimitFLD.setText(jobProp.getProperty("CoreSizeLimit", ""));
		dataLimitFLD.setText(jobProp.getProperty("DataSizeLimit", ""));
		stackLimitFLD.setText(jobProp.getProperty("StackSizeLimit", ""));

		// retrieve the FileTransfer parameters, separated by ';'.
		value = null;
		// Each semicolon-separated part becomes one list entry; the list was emptied by reset, so
		// entries are not duplicated.
		value = jobProp.getProperty("FileTransfer");
		if (value != null && value.length() > 0) {
			DefaultListModel listModel = (DefaultListModel) fileTransferList
					.getModel();
			StringTokenizer tokens = new StringTokenizer(value, ";");
			while (tokens.hasMoreTokens()) {
				listModel.addElement(tokens.nextToken());
			}
		}

		// the description.
		value = null;
		// A missing description leaves the pane empty.
		value = jobProp.getProperty("Description");

		if (value != null) {
			descriptionPane.setText(value);
		}
		return;
	}

	/** Returns the frame in which the JobDefinitionBean is in **/
	JFrame getMainFrame() {

		// Walks up the parent chain and returns the first JFrame; the result is null while the
		// bean is not inside a frame, and dialogs built with it then get no frame owner.
		JFrame retFrame = null;

		if (retFrame == null) {

			for (Container cont = getParent(); cont != null; cont = cont
					.getParent()) {

				if (cont instanceof JFrame) {
					return (JFrame) cont;
				}

			}
			return retFrame;
		}

		return retFrame;
	}

	/**
	 * Returns the dialog in which the JobDefinitionBean is in. Returns null if
	 * it's not in a dialog.
	 */
	JDialog getParentDialog() {
		// Walks up the parent chain and returns the first JDialog, so a caller can give a child
		// dialog the same owner as the window showing the bean.
		for (Container cont = getParent(); cont != null; cont = cont
				.getParent()) {
			if (cont instanceof JDialog)
				return (JDialog) cont;
		}
		return null;
	}

	private void showAppErrorMsg(String msg) {
		// Lets the nested verifier show messages with this bean as the parent component.
		JFUtility.showAppErrorMsg(this, msg);
	}

	private void setInputAccessibleInfo() {
		// Each label is linked to its field with setLabelFor, the field's accessible name is taken
		// from the label text and its description from its tooltip, so these calls depend on the
		// texts and tooltips set in initComponents.
		jLabel6.setLabelFor(userNameFLD);
		userNameFLD.getAccessibleContext().setAccessibleName(jLabel6.getText());
		userNameFLD.getAccessibleContext().setAccessibleDescription(
				userNameFLD.getToolTipText());

		jobNameLabel.setLabelFor(jobNameFLD);
		jobNameFLD.getAccessibleContext().setAccessibleName(
				jobNameLabel.getText());
		jobNameFLD.getAccessibleContext().setAccessibleDescription(
				jobNameFLD.getToolTipText());

		arrayIndexLabel.setLabelFor(arrayIndexFLD);
		arrayIndexFLD.getAccessibleContext().setAccessibleName(
				arrayIndexLabel.getText());
		arrayIndexFLD.getAccessibleContext().setAccessibleDescription(
				arrayIndexFLD.getToolTipText());

		cmdLineLabel.setLabelFor(cmdLineFLD);
		cmdLineFLD.getAccessibleContext().setAccessibleName(
				cmdLineLabel.getText());
		cmdLineFLD.getAccessibleContext().setAccessibleDescription(
				cmdLineFLD.getToolTipText());

		loginShellLabel.setLabelFor(loginShellFLD);
		loginShellFLD.getAccessibleContext().setAccessibleName(
				loginShellLabel.getText());
		loginShellFLD.getAccessibleContext().setAccessibleDescription(
				loginShellFLD.getToolTipText());

		projectNameLabel.setLabelFor(projectNameFLD);
		projectNameFLD.getAccessibleContext().setAccessibleName(
				projectNameLabel.getText());
		projectNameFLD.getAccessibleContext().setAccessibleDescription(
				projectNameFLD.getToolTipText());

		queueLabel.setLabelFor(queueBox);
		queueBox.getAccessibleContext().setAccessibleName(queueLabel.getText());
		queueBox.getAccessibleContext().setAccessibleDescription(queueBox.getToolTipText());

		appProfileLabel.setLabelFor(appProfileBox);
		appProfileBox.getAccessibleContext().setAccessibleName(
				appProfileLabel.getText());
		appProfileBox.getAccessibleContext().setAccessibleDescription(
				appProfileBox.getToolTipText());

		serviceClassLabel.setLabelFor(serviceClassBox);
		serviceClassBox.getAccessibleContext().setAccessibleName(
				serviceClassLabel.getText());
		serviceClassBox.getAccessibleContext().setAccessibleDescription(
				serviceClassBox.getToolTipText());

		workingDirLabel.setLabelFor(workingDirFLD);
		workingDirFLD.getAccessibleContext().setAccessibleName(
				workingDirLabel.getText());
		workingDirFLD.getAccessibleContext().setAccessibleDescription(
				workingDirFLD.getToolTipText());

		inputFileLabel.setLabelFor(inputFileFLD);
		inputFileFLD.getAccessibleContext().setAccessibleName(
				inputFileLabel.getText());
		inputFileFLD.getAccessibleContext().setAccessibleDescription(
				inputFileFLD.getToolTipText());

		outputFileLabel.setLabelFor(outputFileFLD);
		outputFileFLD.getAccessibleContext().setAccessibleName(
				outputFileLabel.getText());
		outputFileFLD.getAccessibleContext().setAccessibleDescription(
				outputFileFLD.getToolTipText());

		errFileLabel.setLabelFor(errFileFLD);
		errFileFLD.getAccessibleContext().setAccessibleName(
				errFileLabel.getText());
		errFileFLD.getAccessibleContext().setAccessibleDescription(
				errFileFLD.getToolTipText());

		emailLabel.setLabelFor(emailFLD);
		emailFLD.getAccessibleContext().setAccessibleName(emailLabel.getText());
		emailFLD.getAccessibleContext().setAccessibleDescription(
				emailFLD.getToolTipText());

		// The notify selector has no label of its own, so its accessible name comes straight from
		// the bundle.
		notifySelector.getAccessibleContext().setAccessibleName(
				JFResourceBundle.getString("Notify_when_job_"));
		notifySelector.getAccessibleContext().setAccessibleDescription(
				notifySelector.getToolTipText());

		minProcessorsLabel.setLabelFor(minProcessorsFLD);
		minProcessorsFLD.getAccessibleContext().setAccessibleName(
				minProcessorsLabel.getText());
		minProcessorsFLD.getAccessibleContext().setAccessibleDescription(
				minProcessorsFLD.getToolTipText());

		MaxProcessorsLabel.setLabelFor(maxProcessorsFLD);
		maxProcessorsFLD.getAccessibleContext().setAccessibleName(
				MaxProcessorsLabel.getText());
		maxProcessorsFLD.getAccessibleContext().setAccessibleDescription(
				maxProcessorsFLD.getToolTipText());

		preExecLabel.setLabelFor(preExecCommandFLD);
		preExecCommandFLD.getAccessibleContext().setAccessibleName(
				preExecLabel.getText());
		preExecCommandFLD.getAccessibleContext().setAccessibleDescription(
				preExecCommandFLD.getToolTipText());

		userGroupLabel.setLabelFor(userGroupFLD);
		userGroupFLD.getAccessibleContext().setAccessibleName(
				userGroupLabel.getText());
		userGroupFLD.getAccessibleContext().setAccessibleDescription(
				userGroupFLD.getToolTipText());

		userPriorityLabel.setLabelFor(userPriorityFLD);
		userPriorityFLD.getAccessibleContext().setAccessibleName(
				userPriorityLabel.getText());
		userPriorityFLD.getAccessibleContext().setAccessibleDescription(
				userPriorityFLD.getToolTipText());

		hostsLabel.setLabelFor(hostsBox);
		hostsBox.getAccessibleContext().setAccessibleName(hostsLabel.getText());
		hostsBox.getAccessibleContext().setAccessibleDescription(hostsBox.getToolTipText());

		jobsLabel.setLabelFor(jobsBox);
		jobsBox.getAccessibleContext().setAccessibleName(jobsLabel.getText());
		jobsBox.getAccessibleContext().setAccessibleDescription(jobsBox.getToolTipText());

		resourceLabel.setLabelFor(resourceFLD);
		resourceFLD.getAccessibleContext().setAccessibleName(
				resourceLabel.getText());
		resourceFLD.getAccessibleContext().setAccessibleDescription(
				resourceFLD.getToolTipText());

		hostSpecLabel.setLabelFor(hostSpecSelector);
		hostSpecSelector.getAccessibleContext().setAccessibleName(
				hostSpecLabel.getText());
		hostSpecSelector.getAccessibleContext().setAccessibleDescription(
				hostSpecSelector.getToolTipText());

		cpuLimitLabel.setLabelFor(cpuHoursFLD);
		cpuHoursFLD.getAccessibleContext().setAccessibleName(
				cpuLimitLabel.getText());
		cpuHoursFLD.getAccessibleContext().setAccessibleDescription(
				cpuHoursFLD.getToolTipText());

		// The minutes fields are named by the label placed between hours and minutes.
		colonLabel1.setLabelFor(cpuMinsFLD);
		cpuMinsFLD.getAccessibleContext().setAccessibleName(
				colonLabel1.getText());
		cpuMinsFLD.getAccessibleContext().setAccessibleDescription(
				cpuMinsFLD.getToolTipText());

		runtimeLimitLabel.setLabelFor(runtimeHoursFLD);
		runtimeHoursFLD.getAccessibleContext().setAccessibleName(
				runtimeLimitLabel.getText());
		runtimeHoursFLD.getAccessibleContext().setAccessibleDescription(
				runtimeHoursFLD.getToolTipText());

		colonLabel2.setLabelFor(runtimeMinsFLD);
		runtimeMinsFLD.getAccessibleContext().setAccessibleName(
				colonLabel2.getText());
		runtimeMinsFLD.getAccessibleContext().setAccessibleDescription(
				runtimeMinsFLD.getToolTipText());

		jLabel15.setLabelFor(fileLimitFLD);
		fileLimitFLD.getAccessibleContext().setAccessibleName(
				jLabel15.getText());
		fileLimitFLD.getAccessibleContext().setAccessibleDescription(
				fileLimitFLD.getToolTipText());

		jLabel16.setLabelFor(coreLimitFLD);
		coreLimitFLD.getAccessibleContext().setAccessibleName(
				jLabel16.getText());
		coreLimitFLD.getAccessibleContext().setAccessibleDescription(
				coreLimitFLD.getToolTipText());

		jLabel17.setLabelFor(memoryLimitFLD);
		memoryLimitFLD.getAccessibleContext().setAccessibleName(
				jLabel17.getText());
		memoryLimitFLD.getAccessibleContext().setAccessibleDescription(
				memoryLimitFLD.getToolTipText());

		jLabel18.setLabelFor(dataLimitFLD);
		dataLimitFLD.getAccessibleContext().setAccessibleName(
				jLabel18.getText());
		dataLimitFLD.getAccessibleContext().setAccessibleDescription(
				dataLimitFLD.getToolTipText());

		jLabel19.setLabelFor(stackLimitFLD);
		stackLimitFLD.getAccessibleContext().setAccessibleName(
				jLabel19.getText());
		stackLimitFLD.getAccessibleContext().setAccessibleDescription(
				stackLimitFLD.getToolTipText());

		jLabel22.setLabelFor(fileOnSubFLD);
		fileOnSubFLD.getAccessibleContext().setAccessibleName(
				jLabel22.getText());
		fileOnSubFLD.getAccessibleContext().setAccessibleDescription(
				fileOnSubFLD.getToolTipText());

		jLabel23.setLabelFor(fileOnExecFLD);
		fileOnExecFLD.getAccessibleContext().setAccessibleName(
				jLabel23.getText());
		fileOnExecFLD.getAccessibleContext().setAccessibleDescription(
				fileOnExecFLD.getToolTipText());

		// The file transfer list sits in a scroll pane without a label, so the pane gets a name
		// from the bundle and the tooltip text as description.
		fileTransferScrollPane.getAccessibleContext().setAccessibleName(
				JFResourceBundle.getString("Expression(s)"));
		fileTransferScrollPane.getAccessibleContext().setAccessibleDescription(
				fileTransferScrollPane.getToolTipText());

		// The checkpoint fields have no tooltips, so only their names are set.
		jLabel9.setLabelFor(checkpointPeriodFLD);
		checkpointPeriodFLD.getAccessibleContext().setAccessibleName(
				jLabel9.getText());

		jLabel11.setLabelFor(directoryFLD);
		directoryFLD.getAccessibleContext().setAccessibleName(
				jLabel11.getText());

		// The description pane's scroll pane is named from the same bundle text used for the
		// description panel's border.
		jScrollPane1.getAccessibleContext().setAccessibleName(
				JFResourceBundle.getString("Enter_Description_"));
		jScrollPane1.getAccessibleContext().setAccessibleDescription(
				jScrollPane1.getToolTipText());
	}

	private void setButtonOnSelection() {
		// Acts only in editable mode; in read-only mode setEditable has already disabled the
		// buttons and they stay that way.
		if (editable == true) {
			// Remove and Replace are usable only while an entry is selected; getSelectedIndex
			// returns -1 when nothing is.
			boolean check = (fileTransferList.getSelectedIndex() != -1) ? true
					: false;
			removeButton.setEnabled(check);
			replaceButton.setEnabled(check);
		}
	}

	/**
	 * Populates the combo boxes that support Hosts, Queues, Application
	 * Profiles, Service Class, host specs.
	 */
	public void populate() {
		// Fills the combo boxes from cached administrative data. Each category has its own try
		// block, so a failure in one leaves its list as it was and does not stop the others;
		// failures are not reported.
		try {
	
			JFAdminManager adminMgr = new JFAdminManager();
	
			// get hosts and host models, cached.
			try {
				// Both arrays come from the admin manager's cached lookups; if either call throws,
				// neither the hosts nor the host spec list is updated.
				String[] hosts = adminMgr.getAgentHostsCached();
				String[] hostSpecs = adminMgr.getAgentHostModelsCached();
	
				if (hosts != null) {
					this.setHostList(hosts);
				}
				// The host spec list holds host models first, then host names. Example: models
				// {"m1"} and hosts {"h1","h2"} give ["m1","h1","h2"].
				if (hostSpecs != null) {
					List list = new LinkedList();
					int i, j;
					for (i = 0; i < hostSpecs.length; i++) {
						list.add(hostSpecs[i]);
					}
					// The null check lets the models be listed even when no host array was
					// returned.
					for (j = 0; hosts != null && j < hosts.length; j++) {
						list.add(hosts[j]);
					}
					this.setHostSpecList(((String[])list.toArray(new String[0])));
				}
			} catch (Exception e) {
			}
	
			// get queues, cached.
			try {
				// A null result leaves the queue list unchanged; a non-null one replaces it, with
				// the placeholder first.
				String[] queues = adminMgr.getQueuesCached();
	
				if (queues != null) {
					this.setQueueList(queues);
				}
			} catch (Exception e) {
			}
	
			// get application profiles
			try {
				// Application profiles replace the list only when the lookup returns an array.
				String[] appProfiles = adminMgr.getAppProfileCached();
	
				if (appProfiles != null) {
					this.setAppProfileList(appProfiles);
				}
			} catch (Exception e) {
			}
			
			// get service class
			try {
				// Service classes replace the list only when the lookup returns an array.
				String[] serviceClasses = adminMgr.getServiceClassCached();
	
				if (serviceClasses != null) {
					this.setServiceClassList(serviceClasses);
				}
			} catch (Exception e) {
			}
		} catch (Exception e) {
		}
	}

	/** reset host detail button */
	private void resetHostDetailButton() {
		// The detail button is enabled only for a real host name: empty text and the placeholder
		// both disable it. Called from the host radio handler, which runs it only in editable
		// mode.
		String hostName = (String) hostsBox.getSelectedItem();
		if (hostName != null && hostName.length() > 0
				&& !hostName.equals(DEFAULT_HOST_ENTRY)) {
			m_hostDetailButton.setEnabled(true);
			m_hostDetailButton.setOpaque(true);
		} else {
			m_hostDetailButton.setEnabled(false);
			m_hostDetailButton.setOpaque(false);
		}
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Generated layout code: builds every widget, places it with GridBagConstraints and wires
        // each listener to a handler method below.
        fileTransfterButtonGroup = new ButtonGroup();
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        buttonGroup3 = new ButtonGroup();
        tabbedPanel = new JTabbedPane();
        generalPanel = new JPanel();
        jobPanel = new JPanel();
        jobNameLabel = new JLabel();
        cmdLineLabel = new JLabel();
        cmdLineFLD = new JTextField();
        jobNameFLD = new JTextField();
        arrayIndexFLD = new JTextField();
        arrayIndexLabel = new JLabel();
        projectNameLabel = new JLabel();
        projectNameFLD = new JTextField();
        loginShellLabel = new JLabel();
        loginShellFLD = new JComboBox();
        editArrayIndexButton = new JButton();
        projectButton = new JButton();
        emailPanel = new JPanel();
        emailLabel = new JLabel();
        emailFLD = new JTextField();
        notifySelector = new JComboBox();
        m_notifyCheckBox = new JCheckBox();
        queuePanel = new JPanel();
        queueLabel = new JLabel();
        queueBox = new JComboBox();
        appProfileLabel = new JLabel();
        appProfileBox = new JComboBox();
        m_appProfileDetailButton = new JButton();
        serviceClassLabel = new JLabel();
        serviceClassBox = new JComboBox();
        m_serviceClassDetailButton = new JButton();
        m_onHoldCheckBox = new JCheckBox();
        m_queueDetailButton = new JButton();
        workingDirLabel = new JLabel();
        workingDirFLD = new JTextField();
        envVarsLabel = new JLabel();
        envVarsFLD = new JTextField();
        m_envVarsModifyButton = new JButton();
        filesPanel = new JPanel();
        inputFileLabel = new JLabel();
        outputFileLabel = new JLabel();
        errFileLabel = new JLabel();
        inputFileFLD = new JTextField();
        outputFileFLD = new JTextField();
        errFileFLD = new JTextField();
        jPanel1 = new JPanel();
        jLabel6 = new JLabel();
        userNameFLD = new JTextField();
        submitPanel = new JPanel();
        processingPanel = new JPanel();
        processorNumPanel = new JPanel();
        MaxProcessorsLabel = new JLabel();
        minProcessorsLabel = new JLabel();
        minProcessorsFLD = new JTextField();
        maxProcessorsFLD = new JTextField();
        minScrollBar = new JScrollBar();
        maxScrollBar = new JScrollBar();
        preExecPanel = new JPanel();
        preExecLabel = new JLabel();
        preExecCommandFLD = new JTextField();
        hostsPanel = new JPanel();
        hostsLabel = new JLabel();
        exclusiveJobFlag = new JCheckBox();
        rerunnableJobFlag = new JCheckBox();
        hostsBox = new JComboBox();
        hostButton = new JRadioButton();
        jobButton = new JRadioButton();
        jobsLabel = new JLabel();
        jobsBox = new JComboBox();
        m_hostDetailButton = new JButton();
        fairSharePanel = new JPanel();
        userGroupFLD = new JTextField();
        userGroupLabel = new JLabel();
        priorityPanel = new JPanel();
        userPriorityFLD = new JTextField();
        userPriorityLabel = new JLabel();
        resourcePanel = new JPanel();
        resourceLabel = new JLabel();
        resourceFLD = new JTextField();
        jLabel5 = new JLabel();
        limitPanel = new JPanel();
        hostLimitsPanel = new JPanel();
        cpuHoursFLD = new JTextField();
        cpuMinsFLD = new JTextField();
        cpuLimitLabel = new JLabel();
        runtimeLimitLabel = new JLabel();
        endLabel1 = new JLabel();
        endLabel2 = new JLabel();
        colonLabel1 = new JLabel();
        colonLabel2 = new JLabel();
        runtimeHoursFLD = new JTextField();
        runtimeMinsFLD = new JTextField();
        hostSpecLabel = new JLabel();
        hostSpecSelector = new JComboBox();
        JoblimitsPanel = new JPanel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jLabel20 = new JLabel();
        fileLimitFLD = new JTextField();
        coreLimitFLD = new JTextField();
        memoryLimitFLD = new JTextField();
        dataLimitFLD = new JTextField();
        stackLimitFLD = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        fileTransferPanel = new JPanel();
        locationPanel = new JPanel();
        jLabel22 = new JLabel();
        jLabel23 = new JLabel();
        fileOnSubFLD = new JTextField();
        fileOnExecFLD = new JTextField();
        expressionPanel = new JPanel();
        addButton = new JButton();
        removeButton = new JButton();
        replaceButton = new JButton();
        // The scroll pane wraps the list built in the constructor; creating the list here instead
        // would leave the constructor's selection listener on a list that is not shown.
        fileTransferScrollPane = new JScrollPane(fileTransferList);
        operationPanel = new JPanel();
        copyBeforeSelection = new JRadioButton();
        copyAfterSelection = new JRadioButton();
        copyAndAppendAfterSelection = new JRadioButton();
        checkpointPanel = new JPanel();
        jPanel5 = new JPanel();
        checkPointableFlag = new JCheckBox();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        checkpointPeriodFLD = new JTextField();
        directoryFLD = new JTextField();
        m_exceptionHanlderPanel = new JFExceptionHandlerBean();
        m_descriptionPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        descriptionPane = new JFDescriptionPane();

        // The tabbed pane, added at the end, fills the whole bean.
        setLayout(new BorderLayout());

        generalPanel.setLayout(new GridBagLayout());

        generalPanel.setBorder(new TitledBorder(""));
        jobPanel.setLayout(new GridBagLayout());

        jobPanel.setBorder(new TitledBorder(JFResourceBundle.getString("Define_the_Job")));
        jobNameLabel.setText(JFResourceBundle.getString("Name_"));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jobPanel.add(jobNameLabel, gridBagConstraints1);

        cmdLineLabel.setText(JFResourceBundle.getString("Command_to_run_"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jobPanel.add(cmdLineLabel, gridBagConstraints1);

        cmdLineFLD.setColumns(20);
        cmdLineFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_cmdLineFLD"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jobPanel.add(cmdLineFLD, gridBagConstraints1);

        jobNameFLD.setColumns(20);
        jobNameFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_jobNameFLD"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jobPanel.add(jobNameFLD, gridBagConstraints1);

        arrayIndexFLD.setColumns(15);
        arrayIndexFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_arrayIndexFLD"));
        // When the index field loses focus, its handler adds square brackets around the text if it
        // has none.
        arrayIndexFLD.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                arrayIndexFLDFocusLost(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jobPanel.add(arrayIndexFLD, gridBagConstraints1);

        arrayIndexLabel.setText(JFResourceBundle.getString("Index_expression_"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jobPanel.add(arrayIndexLabel, gridBagConstraints1);

        projectNameLabel.setText(JFResourceBundle.getString("Part_of_project_"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jobPanel.add(projectNameLabel, gridBagConstraints1);

        projectNameFLD.setColumns(15);
        projectNameFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_projectNameFLD"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jobPanel.add(projectNameFLD, gridBagConstraints1);

        loginShellLabel.setText(JFResourceBundle.getString("Login_shell_to_use_"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jobPanel.add(loginShellLabel, gridBagConstraints1);

        // The shell box is editable, so a shell not in the list can be typed.
        loginShellFLD.setEditable(true);
        loginShellFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_loginShellFLD"));
        loginShellFLD.setMinimumSize(new Dimension(125, 26));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jobPanel.add(loginShellFLD, gridBagConstraints1);

        editArrayIndexButton.setText("...");
        editArrayIndexButton.setMaximumSize(new Dimension(30, 27));
        editArrayIndexButton.setMinimumSize(new Dimension(30, 27));
        editArrayIndexButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editArrayIndexActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jobPanel.add(editArrayIndexButton, gridBagConstraints1);

        projectButton.setText("...");
        projectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                projectButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jobPanel.add(projectButton, gridBagConstraints1);

        workingDirLabel.setText(JFResourceBundle.getString("Working_directory"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jobPanel.add(workingDirLabel, gridBagConstraints1);

        workingDirFLD.setColumns(20);
        workingDirFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_workingDirFLD"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jobPanel.add(workingDirFLD, gridBagConstraints1);

        envVarsLabel.setText(JFResourceBundle.getString("Environment_variables"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jobPanel.add(envVarsLabel, gridBagConstraints1);

        // The environment variable field is display-only; changes come from the dialog opened by
        // the Modify button.
        envVarsFLD.setEditable(false);
        envVarsFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_envVarsFLD"));
        envVarsFLD.setPreferredSize(new Dimension(430, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jobPanel.add(envVarsFLD, gridBagConstraints1);

        m_envVarsModifyButton.setText("Modify...");
        m_envVarsModifyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_envVarsModifyButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jobPanel.add(m_envVarsModifyButton, gridBagConstraints1);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(20, 10, 10, 10);
        generalPanel.add(jobPanel, gridBagConstraints);

        emailPanel.setLayout(new GridBagLayout());

        emailPanel.setBorder(new TitledBorder(JFResourceBundle.getString("Email_Notification_")));
        emailLabel.setText(JFResourceBundle.getString("Email_address_"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        emailPanel.add(emailLabel, gridBagConstraints1);

        emailFLD.setColumns(20);
        emailFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_emailFLD"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        emailPanel.add(emailFLD, gridBagConstraints1);

        // The order of these three entries defines the indexes that createJob and setBeanField use
        // for the mail flags.
        notifySelector.setModel(new DefaultComboBoxModel(new String[] { JFResourceBundle.getString("starts"), JFResourceBundle.getString("ends"), JFResourceBundle.getString("starts_and_ends") }));
        notifySelector.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_notifyWhenDoneFLD"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        emailPanel.add(notifySelector, gridBagConstraints1);

        m_notifyCheckBox.setText(JFResourceBundle.getString("Notify_when_job_"));
        // Item events, rather than action events, are used so the handler also runs when the state
        // is changed in code, as in reset and setBeanField.
        m_notifyCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                m_notifyCheckBoxItemStateChanged(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        emailPanel.add(m_notifyCheckBox, gridBagConstraints1);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        generalPanel.add(emailPanel, gridBagConstraints);

        filesPanel.setLayout(new GridBagLayout());

        filesPanel.setBorder(new TitledBorder(JFResourceBundle.getString("Files")));
        inputFileLabel.setText(JFResourceBundle.getString("Input_file_"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        filesPanel.add(inputFileLabel, gridBagConstraints1);

        outputFileLabel.setText(JFResourceBundle.getString("Output_file_"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        filesPanel.add(outputFileLabel, gridBagConstraints1);

        errFileLabel.setText(JFResourceBundle.getString("Error_file_"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        filesPanel.add(errFileLabel, gridBagConstraints1);

        inputFileFLD.setColumns(20);
        inputFileFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_inputFileFLD"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        filesPanel.add(inputFileFLD, gridBagConstraints1);

        outputFileFLD.setColumns(20);
        outputFileFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_outputFileFLD"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        filesPanel.add(outputFileFLD, gridBagConstraints1);

        errFileFLD.setColumns(20);
        errFileFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_errFileFLD"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        filesPanel.add(errFileFLD, gridBagConstraints1);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        generalPanel.add(filesPanel, gridBagConstraints);

        jPanel1.setBorder(new TitledBorder(JFResourceBundle.getString("Run_As")));
        jLabel6.setText(JFResourceBundle.getString("User_name_"));
        jPanel1.add(jLabel6);

        userNameFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_usernameFLD"));
        userNameFLD.setPreferredSize(new Dimension(400, 21));
        jPanel1.add(userNameFLD);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        generalPanel.add(jPanel1, gridBagConstraints);

        // Each addTab title here is replaced by a bundle text in the constructor, by position.
        tabbedPanel.addTab("General", null, generalPanel, "");

        submitPanel.setLayout(new GridBagLayout());

        queuePanel.setLayout(new GridBagLayout());

        queueLabel.setText(JFResourceBundle.getString("Submit_to_queue_s_"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        queuePanel.add(queueLabel, gridBagConstraints1);

        // Typed queue names are accepted; the item listener enables the detail button for any
        // non-placeholder text.
        queueBox.setEditable(true);
        queueBox.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_submitQueueFLD"));
        queueBox.setPreferredSize(new Dimension(430, 21));
        // Selection changes enable or disable the queue detail button.
        queueBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                queueBoxItemStateChanged(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        queuePanel.add(queueBox, gridBagConstraints1);

        m_queueDetailButton.setText(JFResourceBundle.getString("Detail..."));
        m_queueDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_queueDetailButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        queuePanel.add(m_queueDetailButton, gridBagConstraints1);

        appProfileLabel.setText(JFResourceBundle.getString("Application_profile"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        queuePanel.add(appProfileLabel, gridBagConstraints1);

        appProfileBox.setEditable(true);
        appProfileBox.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_submitAppProfileFLD"));
        appProfileBox.setPreferredSize(new Dimension(430, 21));
        appProfileBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                appProfileBoxItemStateChanged(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        queuePanel.add(appProfileBox, gridBagConstraints1);

        m_appProfileDetailButton.setText(JFResourceBundle.getString("Detail..."));
        m_appProfileDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_appProfileDetailButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        queuePanel.add(m_appProfileDetailButton, gridBagConstraints1);

        serviceClassLabel.setText(JFResourceBundle.getString("Service_level_agreement"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        queuePanel.add(serviceClassLabel, gridBagConstraints1);

        serviceClassBox.setEditable(true);
        serviceClassBox.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_submitServiceClassFLD"));
        serviceClassBox.setPreferredSize(new Dimension(430, 21));
        serviceClassBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                serviceClassBoxItemStateChanged(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        queuePanel.add(serviceClassBox, gridBagConstraints1);

        m_serviceClassDetailButton.setText(JFResourceBundle.getString("Detail..."));
        m_serviceClassDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_serviceClassDetailButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        queuePanel.add(m_serviceClassDetailButton, gridBagConstraints1);

        m_onHoldCheckBox.setText(JFResourceBundle.getString("On_Hold"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
        queuePanel.add(m_onHoldCheckBox, gridBagConstraints1);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        submitPanel.add(queuePanel, gridBagConstraints);

        tabbedPanel.addTab("Submit", null, submitPanel, "");

        processingPanel.setLayout(new GridBagLayout());

        processingPanel.setBorder(new TitledBorder(""));
        processorNumPanel.setLayout(new GridBagLayout());

        processorNumPanel.setBorder(new TitledBorder(JFResourceBundle.getString("Number_of_Processors_for_Parallel_Jobs")));
        processorNumPanel.setToolTipText("");
        MaxProcessorsLabel.setText(JFResourceBundle.getString("Maximum_"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        processorNumPanel.add(MaxProcessorsLabel, gridBagConstraints1);

        minProcessorsLabel.setText(JFResourceBundle.getString("Minimum_"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        processorNumPanel.add(minProcessorsLabel, gridBagConstraints1);

        minProcessorsFLD.setColumns(10);
        minProcessorsFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_minProcessorsFLD"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        processorNumPanel.add(minProcessorsFLD, gridBagConstraints1);

        maxProcessorsFLD.setColumns(10);
        maxProcessorsFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_maxProcessorsFLD"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        processorNumPanel.add(maxProcessorsFLD, gridBagConstraints1);

        // Processor counts start at 1, and each scroll bar's listener copies its value into the
        // matching text field.
        minScrollBar.setMaximum(1000);
        minScrollBar.setMinimum(1);
        minScrollBar.setUnitIncrement(-1);
        minScrollBar.setPreferredSize(new Dimension(17, 25));
        minScrollBar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent evt) {
                minScrollBarAdjustmentValueChanged(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        processorNumPanel.add(minScrollBar, gridBagConstraints1);

        maxScrollBar.setMaximum(1000);
        maxScrollBar.setMinimum(1);
        maxScrollBar.setUnitIncrement(-1);
        maxScrollBar.setPreferredSize(new Dimension(17, 25));
        maxScrollBar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent evt) {
                maxScrollBarAdjustmentValueChanged(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        processorNumPanel.add(maxScrollBar, gridBagConstraints1);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        processingPanel.add(processorNumPanel, gridBagConstraints);

        preExecPanel.setLayout(new GridBagLayout());

        preExecPanel.setBorder(new TitledBorder(JFResourceBundle.getString("Before_Execution")));
        preExecLabel.setText(JFResourceBundle.getString("Run_command_"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        preExecPanel.add(preExecLabel, gridBagConstraints1);

        preExecCommandFLD.setColumns(50);
        preExecCommandFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_preExecCmdFLD"));
        preExecCommandFLD.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                preExecCommandFLDActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        preExecPanel.add(preExecCommandFLD, gridBagConstraints1);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        processingPanel.add(preExecPanel, gridBagConstraints);

        hostsPanel.setLayout(new GridBagLayout());

        hostsPanel.setBorder(new TitledBorder(JFResourceBundle.getString("Host_Requirements")));
        hostsLabel.setText(JFResourceBundle.getString("Run_on_host_s"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        hostsPanel.add(hostsLabel, gridBagConstraints1);

        exclusiveJobFlag.setText(JFResourceBundle.getString("Must_have_exclusive_use_of_host"));
        exclusiveJobFlag.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exclusiveJobFlagActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 3, 5);
        hostsPanel.add(exclusiveJobFlag, gridBagConstraints1);

        rerunnableJobFlag.setText(JFResourceBundle.getString("Rerun_if_host_becomes_unavailable"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        hostsPanel.add(rerunnableJobFlag, gridBagConstraints1);

        hostsBox.setEditable(true);
        hostsBox.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_runOnHostFLD"));
        hostsBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                hostsBoxItemStateChanged(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 20.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        hostsPanel.add(hostsBox, gridBagConstraints1);

        // The host and job radio buttons are exclusive; host is selected first, so new definitions
        // start with host selection.
        buttonGroup1.add(hostButton);
        hostButton.setSelected(true);
        hostButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                hostButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        hostsPanel.add(hostButton, gridBagConstraints1);

        buttonGroup1.add(jobButton);
        jobButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jobButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        hostsPanel.add(jobButton, gridBagConstraints1);

        jobsLabel.setText(JFResourceBundle.getString("Same_host_as_"));
        // The job dependency controls start disabled; the job radio handler enables them.
        jobsLabel.setEnabled(false);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        hostsPanel.add(jobsLabel, gridBagConstraints1);

        jobsBox.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_sameHostAsFLD"));
        jobsBox.setEnabled(false);
        jobsBox.setOpaque(false);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        hostsPanel.add(jobsBox, gridBagConstraints1);

        m_hostDetailButton.setText(JFResourceBundle.getString("Detail..."));
        m_hostDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_hostDetailButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        hostsPanel.add(m_hostDetailButton, gridBagConstraints1);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        processingPanel.add(hostsPanel, gridBagConstraints);

        fairSharePanel.setLayout(new GridBagLayout());

        fairSharePanel.setBorder(new TitledBorder(JFResourceBundle.getString("User_Group")));
        userGroupFLD.setColumns(20);
        userGroupFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_userGroupFLD"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        fairSharePanel.add(userGroupFLD, gridBagConstraints1);

        userGroupLabel.setText(JFResourceBundle.getString("Associate_job_with_user_group"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        fairSharePanel.add(userGroupLabel, gridBagConstraints1);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        processingPanel.add(fairSharePanel, gridBagConstraints);

        priorityPanel.setLayout(new GridBagLayout());

        priorityPanel.setBorder(new TitledBorder(JFResourceBundle.getString("User_Priority")));
        userPriorityFLD.setColumns(10);
        userPriorityFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_userPriorityFLD"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        priorityPanel.add(userPriorityFLD, gridBagConstraints1);

        userPriorityLabel.setText(JFResourceBundle.getString("Priority_"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        priorityPanel.add(userPriorityLabel, gridBagConstraints1);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        processingPanel.add(priorityPanel, gridBagConstraints);

        tabbedPanel.addTab("Processing", null, processingPanel, "");

        resourcePanel.setLayout(new GridBagLayout());

        resourceLabel.setText(JFResourceBundle.getString("Expression_"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
        resourcePanel.add(resourceLabel, gridBagConstraints1);

        resourceFLD.setColumns(45);
        resourceFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_resourcesFLD"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
        resourcePanel.add(resourceFLD, gridBagConstraints1);

        jLabel5.setText(JFResourceBundle.getString("Specify_an_expression_that_defines_the_resource_requirements"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
        resourcePanel.add(jLabel5, gridBagConstraints1);

        tabbedPanel.addTab("Resources", null, resourcePanel, "");

        limitPanel.setLayout(new GridBagLayout());

        hostLimitsPanel.setLayout(new GridBagLayout());

        hostLimitsPanel.setBorder(new TitledBorder(JFResourceBundle.getString("Host_Limits")));
        cpuHoursFLD.setColumns(10);
        cpuHoursFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_hoursFLD"));
        cpuHoursFLD.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cpuHoursFLDActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        hostLimitsPanel.add(cpuHoursFLD, gridBagConstraints1);

        cpuMinsFLD.setColumns(10);
        cpuMinsFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_minutesFLD"));
        cpuMinsFLD.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cpuMinsFLDActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        hostLimitsPanel.add(cpuMinsFLD, gridBagConstraints1);

        cpuLimitLabel.setText(JFResourceBundle.getString("Maximum_CPU_time_"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        hostLimitsPanel.add(cpuLimitLabel, gridBagConstraints1);

        runtimeLimitLabel.setText(JFResourceBundle.getString("Maximum_run_time_"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        hostLimitsPanel.add(runtimeLimitLabel, gridBagConstraints1);

        endLabel1.setText(JFResourceBundle.getString("minutes"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        hostLimitsPanel.add(endLabel1, gridBagConstraints1);

        endLabel2.setText(JFResourceBundle.getString("minutes"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        hostLimitsPanel.add(endLabel2, gridBagConstraints1);

        colonLabel1.setText(JFResourceBundle.getString("hours_and"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        hostLimitsPanel.add(colonLabel1, gridBagConstraints1);

        colonLabel2.setText(JFResourceBundle.getString("hours_and"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        hostLimitsPanel.add(colonLabel2, gridBagConstraints1);

        runtimeHoursFLD.setColumns(10);
        runtimeHoursFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_hoursFLD"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        hostLimitsPanel.add(runtimeHoursFLD, gridBagConstraints1);

        runtimeMinsFLD.setColumns(10);
        runtimeMinsFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_minutesFLD"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        hostLimitsPanel.add(runtimeMinsFLD, gridBagConstraints1);

        hostSpecLabel.setText(JFResourceBundle.getString("Host_name_or_model_"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        hostLimitsPanel.add(hostSpecLabel, gridBagConstraints1);

        // The host spec selector is editable so a name or model not in the list can be typed; its
        // text is shared by both time limits.
        hostSpecSelector.setEditable(true);
        hostSpecSelector.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_hostSpecSelector"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        hostLimitsPanel.add(hostSpecSelector, gridBagConstraints1);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(10, 10, 10, 10);
        limitPanel.add(hostLimitsPanel, gridBagConstraints2);

        JoblimitsPanel.setLayout(new GridBagLayout());

        JoblimitsPanel.setBorder(new TitledBorder(JFResourceBundle.getString("Job_Limits")));
        jLabel15.setText(JFResourceBundle.getString("Maximum_file_size_"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        JoblimitsPanel.add(jLabel15, gridBagConstraints1);

        jLabel16.setText(JFResourceBundle.getString("Maximum_core_file_size_"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        JoblimitsPanel.add(jLabel16, gridBagConstraints1);

        jLabel17.setText(JFResourceBundle.getString("Maximum_memory_size_"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        JoblimitsPanel.add(jLabel17, gridBagConstraints1);

        jLabel18.setText(JFResourceBundle.getString("Maximum_data_size_"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        JoblimitsPanel.add(jLabel18, gridBagConstraints1);

        jLabel19.setText(JFResourceBundle.getString("Maximum_stack_size_"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        JoblimitsPanel.add(jLabel19, gridBagConstraints1);

        jLabel20.setText(JFResourceBundle.getString("(Kbytes_per_process)"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
        JoblimitsPanel.add(jLabel20, gridBagConstraints1);

        fileLimitFLD.setColumns(20);
        fileLimitFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_numberFLD"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        JoblimitsPanel.add(fileLimitFLD, gridBagConstraints1);

        coreLimitFLD.setColumns(20);
        coreLimitFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_numberFLD"));
        coreLimitFLD.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                coreLimitFLDActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        JoblimitsPanel.add(coreLimitFLD, gridBagConstraints1);

        memoryLimitFLD.setColumns(20);
        memoryLimitFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_numberFLD"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        JoblimitsPanel.add(memoryLimitFLD, gridBagConstraints1);

        dataLimitFLD.setColumns(20);
        dataLimitFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_numberFLD"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        JoblimitsPanel.add(dataLimitFLD, gridBagConstraints1);

        stackLimitFLD.setColumns(20);
        stackLimitFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_numberFLD"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        JoblimitsPanel.add(stackLimitFLD, gridBagConstraints1);

        jLabel1.setText(JFResourceBundle.getString("(Kbytes_per_process)"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
        JoblimitsPanel.add(jLabel1, gridBagConstraints1);

        jLabel2.setText(JFResourceBundle.getString("(Kbytes)"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
        JoblimitsPanel.add(jLabel2, gridBagConstraints1);

        jLabel3.setText(JFResourceBundle.getString("(Kbytes_per_process)"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
        JoblimitsPanel.add(jLabel3, gridBagConstraints1);

        jLabel4.setText(JFResourceBundle.getString("(Kbytes_per_process)"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
        JoblimitsPanel.add(jLabel4, gridBagConstraints1);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.insets = new Insets(10, 10, 10, 10);
        limitPanel.add(JoblimitsPanel, gridBagConstraints2);

        tabbedPanel.addTab("Limits", null, limitPanel, "");

        fileTransferPanel.setLayout(new GridBagLayout());

        locationPanel.setLayout(new GridBagLayout());

        locationPanel.setBorder(new TitledBorder(JFResourceBundle.getString("File_Location")));
        jLabel22.setText(JFResourceBundle.getString("Local_path_including_name_"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        locationPanel.add(jLabel22, gridBagConstraints1);

        jLabel23.setText(JFResourceBundle.getString("File_on_execution_host_"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        locationPanel.add(jLabel23, gridBagConstraints1);

        fileOnSubFLD.setColumns(40);
        fileOnSubFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_fileOnSubFLD"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        locationPanel.add(fileOnSubFLD, gridBagConstraints1);

        fileOnExecFLD.setColumns(40);
        fileOnExecFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_fileOnExecFLD"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        locationPanel.add(fileOnExecFLD, gridBagConstraints1);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        fileTransferPanel.add(locationPanel, gridBagConstraints);

        expressionPanel.setLayout(new GridBagLayout());

        expressionPanel.setBorder(new TitledBorder(JFResourceBundle.getString("Expression(s)")));
        addButton.setText(JFResourceBundle.getString("Add"));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(10, 10, 10, 5);
        expressionPanel.add(addButton, gridBagConstraints1);

        removeButton.setText(JFResourceBundle.getString("Remove"));
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(10, 10, 10, 5);
        expressionPanel.add(removeButton, gridBagConstraints1);

        replaceButton.setText(JFResourceBundle.getString("Replace"));
        replaceButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                replaceButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(10, 10, 10, 5);
        expressionPanel.add(replaceButton, gridBagConstraints1);

        fileTransferScrollPane.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_ExpressionsFLD"));
        fileTransferScrollPane.setViewportBorder(new LineBorder(new Color(0, 0, 0)));
        fileTransferScrollPane.setMinimumSize(new Dimension(520, 130));
        fileTransferScrollPane.setPreferredSize(new Dimension(520, 130));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.gridheight = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(10, 5, 10, 5);
        expressionPanel.add(fileTransferScrollPane, gridBagConstraints1);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        fileTransferPanel.add(expressionPanel, gridBagConstraints);

        operationPanel.setLayout(new GridBagLayout());

        operationPanel.setBorder(new TitledBorder(JFResourceBundle.getString("Operation")));
        // The three operator radio buttons form one group, with copy-before selected at start.
        fileTransfterButtonGroup.add(copyBeforeSelection);
        copyBeforeSelection.setSelected(true);
        copyBeforeSelection.setText(JFResourceBundle.getString("Copy_file_to_remote_host_before_running_job"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 3, 5);
        operationPanel.add(copyBeforeSelection, gridBagConstraints1);

        fileTransfterButtonGroup.add(copyAfterSelection);
        copyAfterSelection.setText(JFResourceBundle.getString("Copy_file_to_local_location_after_running_job"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(3, 5, 5, 5);
        operationPanel.add(copyAfterSelection, gridBagConstraints1);

        fileTransfterButtonGroup.add(copyAndAppendAfterSelection);
        copyAndAppendAfterSelection.setText(JFResourceBundle.getString("Append_file_to_local_location_after_running_job"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new Insets(3, 5, 5, 5);
        operationPanel.add(copyAndAppendAfterSelection, gridBagConstraints1);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        fileTransferPanel.add(operationPanel, gridBagConstraints);

        tabbedPanel.addTab("File Transfer", null, fileTransferPanel, "");

        checkpointPanel.setLayout(new GridBagLayout());

        jPanel5.setLayout(new GridBagLayout());

        jPanel5.setBorder(new TitledBorder(JFResourceBundle.getString("Allow_Checkpoints")));
        checkPointableFlag.setText(JFResourceBundle.getString("Create_checkpoints_for_this_job"));
        checkPointableFlag.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkPointableFlagActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
        jPanel5.add(checkPointableFlag, gridBagConstraints3);

        jLabel9.setText(JFResourceBundle.getString("Checkpoint_every_"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jPanel5.add(jLabel9, gridBagConstraints1);

        jLabel10.setText(JFResourceBundle.getString("minutes"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
        jPanel5.add(jLabel10, gridBagConstraints1);

        jLabel11.setText(JFResourceBundle.getString("Create_checkpoint_file_in_directory"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jPanel5.add(jLabel11, gridBagConstraints1);

        checkpointPeriodFLD.setColumns(10);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jPanel5.add(checkpointPeriodFLD, gridBagConstraints1);

        directoryFLD.setColumns(40);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jPanel5.add(directoryFLD, gridBagConstraints1);

        checkpointPanel.add(jPanel5, new GridBagConstraints());

        tabbedPanel.addTab("Checkpoints", null, checkpointPanel, "");

        // The exception-handling panel is its own tab rather than a panel built in this method.
        tabbedPanel.addTab("Exception Handling", null, m_exceptionHanlderPanel, "");

        m_descriptionPanel.setLayout(new GridBagLayout());

        m_descriptionPanel.setBorder(new TitledBorder(JFResourceBundle.getString("Enter_Description_")));
        m_descriptionPanel.setPreferredSize(new Dimension(520, 400));
        jScrollPane1.setPreferredSize(new Dimension(600, 400));
        descriptionPane.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_descriptionFLD"));
        jScrollPane1.setViewportView(descriptionPane);

        m_descriptionPanel.add(jScrollPane1, new GridBagConstraints());

        tabbedPanel.addTab("Description", null, m_descriptionPanel, "");

        // The tabbed pane is the only child of the bean and fills it.
        add(tabbedPanel, BorderLayout.CENTER);

    }//GEN-END:initComponents

    private void m_envVarsModifyButtonActionPerformed(ActionEvent evt)// GEN-FIRST:event_m_envVarsModifyButtonActionPerformed
    {// GEN-HEADEREND:event_m_envVarsModifyButtonActionPerformed
        // A new dialog is built on each click and stored in the shared static field; the result is
        // read after setVisible returns.
        envVarsDialog = new JFEnvVarsDialog(getMainFrame(), true);
        envVarsDialog.setVarList(envVarsFLD.getText());
        envVarsDialog.setLocationRelativeTo(this);
        envVarsDialog.setTitle(JFResourceBundle.getString("JobDefinitionBean$TITLE_envVarsDialog"));
        envVarsDialog.setVisible(true);

        String varList = envVarsDialog.getVarList();
        // A null list from the dialog leaves the field as it was; any other value, including an
        // empty one, replaces it.
        if (varList != null) {
            envVarsFLD.setText(varList);
        }
    }// GEN-LAST:event_m_envVarsModifyButtonActionPerformed

    private void queueBoxItemStateChanged(ItemEvent evt)// GEN-FIRST:event_queueBoxItemStateChanged
    {// GEN-HEADEREND:event_queueBoxItemStateChanged
        // In read-only mode the detail button stays in the state reset left it, disabled.
        if (editable == false) {
            return;
        }

        // Any non-empty name other than the placeholder, listed or typed, enables the queue detail
        // button.
        String queueName = (String) queueBox.getSelectedItem();
        if (queueName != null && queueName.length() > 0
                && !queueName.equals(DEFAULT_QUEUE_ENTRY)) {
            m_queueDetailButton.setEnabled(true);
            m_queueDetailButton.setOpaque(true);
        } else {
            m_queueDetailButton.setEnabled(false);
            m_queueDetailButton.setOpaque(false);
        }
    }// GEN-LAST:event_queueBoxItemStateChanged

    private void appProfileBoxItemStateChanged(ItemEvent evt)// GEN-FIRST:event_appProfileBoxItemStateChanged
    {// GEN-HEADEREND:event_appProfileBoxItemStateChanged
        if (editable == false) {
            return;
        }

        // Same rule for application profiles: a real profile name enables its detail button.
        String appProfileName = (String) appProfileBox.getSelectedItem();
        if (appProfileName != null && appProfileName.length() > 0
                && !appProfileName.equals(DEFAULT_APP_PROFILE_ENTRY)) {
            m_appProfileDetailButton.setEnabled(true);
            m_appProfileDetailButton.setOpaque(true);
        } else {
            m_appProfileDetailButton.setEnabled(false);
            m_appProfileDetailButton.setOpaque(false);
        }
    }// GEN-LAST:event_appProfileBoxItemStateChanged

    private void serviceClassBoxItemStateChanged(ItemEvent evt)// GEN-FIRST:event_serviceClassBoxItemStateChanged
    {// GEN-HEADEREND:event_serviceClassBoxItemStateChanged
        if (editable == false) {
            return;
        }

        // Same rule for service classes: the placeholder or an empty name disables the detail
        // button.
        String serviceClassName = (String) serviceClassBox.getSelectedItem();
        if (serviceClassName != null && serviceClassName.length() > 0
                && !serviceClassName.equals(DEFAULT_SERVICE_CLASS_ENTRY)) {
            m_serviceClassDetailButton.setEnabled(true);
            m_serviceClassDetailButton.setOpaque(true);
        } else {
            m_serviceClassDetailButton.setEnabled(false);
            m_serviceClassDetailButton.setOpaque(false);
        }
    }// GEN-LAST:event_serviceClassBoxItemStateChanged

    private void hostsBoxItemStateChanged(ItemEvent evt)// GEN-FIRST:event_hostsBoxItemStateChanged
    {// GEN-HEADEREND:event_hostsBoxItemStateChanged
        // In read-only mode the host detail button is not changed here.
        if (editable == false)
            return;

        // Same test as resetHostDetailButton, run on every host selection change.
        String hostName = (String) hostsBox.getSelectedItem();
        if (hostName != null && hostName.length() > 0
                && !hostName.equals(DEFAULT_HOST_ENTRY)) {
            m_hostDetailButton.setEnabled(true);
            m_hostDetailButton.setOpaque(true);
        } else {
            m_hostDetailButton.setEnabled(false);
            m_hostDetailButton.setOpaque(false);
        }
    }// GEN-LAST:event_hostsBoxItemStateChanged

    private void m_hostDetailButtonActionPerformed(ActionEvent evt)// GEN-FIRST:event_m_hostDetailButtonActionPerformed
    {// GEN-HEADEREND:event_m_hostDetailButtonActionPerformed
        // The selected host text is looked up directly; empty text returns without any message.
        String hostName = (String) hostsBox.getSelectedItem();
        if (hostName == null || hostName.length() == 0) {
            return;
        }

        // retrieve specified host.
        JFHost host = null;
        try {
            // A failed lookup shows the exception and returns before any dialog is built.
            host = (new JFAdminManager()).getHostInfo(hostName);
        } catch (Exception e) {
            JFUtility.showAppException(this, e);
            return;
        }

        // construct string for dialog.
        StringBuffer strBuff = new StringBuffer(100);
        // Each line is a fixed bracketed label padded with spaces, followed by the value from the
        // host object.
        strBuff.append("[Host]                      : ").append(
                host.getHostName());
        strBuff.append("\n[Type]                      : ").append(
                host.getHostType());
        strBuff.append("\n[CPU Factor]                : ").append(
                host.getCPUFactor());
        strBuff.append("\n[Resources]                 : ").append(
                host.getResources());
        strBuff.append("\n[Number of Processors]      : ").append(
                host.getCPUNumber());
        strBuff.append("\n[Max Memory per Process]    : ").append(
                host.getMaxMemory());
        strBuff.append("\n[Total Temp Space]          : ").append(
                host.getMaxTempSpace());
        strBuff.append("\n[Priority of Remote Jobs]   : ").append(
                host.getRemotePriority());
        strBuff.append("\n[Dispatch Windows]          : ").append(
                host.getDispatchWindows());

        // The host details appear in a text dialog owned by the enclosing frame and centred on
        // this bean.
        TextAreaDialog infoDialog = new TextAreaDialog(getMainFrame(), true,
                false);
        infoDialog.setTitle(JFResourceBundle
                .getString("JobDefinitionBean$TITLE_hostDetailWin"));
        infoDialog.setLocationRelativeTo(this);
        infoDialog.setText(strBuff.toString());
        infoDialog.setVisible(true);
    }// GEN-LAST:event_m_hostDetailButtonActionPerformed

    private void m_queueDetailButtonActionPerformed(ActionEvent evt)// GEN-FIRST:event_m_queueDetailButtonActionPerformed
    {// GEN-HEADEREND:event_m_queueDetailButtonActionPerformed
        // Only an empty selection is ignored; the details are fetched for whatever name is
        // selected or typed.
        String queueName = (String) queueBox.getSelectedItem();
        if (queueName == null || queueName.length() == 0) {
            return;
        }

        String NO_DETAIL_ERR_MSG = JFResourceBundle
                .getString("JobDefinitionBean$ERR_noDetailInfoErr");

        String queueDetail = null;
        try {
            // The queue text comes back from the admin manager as one string and is shown as is; a
            // failure is shown and no dialog opens.
            queueDetail = (new JFAdminManager()).getQueueInfo(queueName);
        } catch (Exception e) {
            JFUtility.showAppException(this, e);
            return;
        }

        TextAreaDialog infoDialog = new TextAreaDialog(getMainFrame(), true,
                false);
        infoDialog.setTitle(JFResourceBundle
                .getString("JobDefinitionBean$TITLE_queueDetailWin"));
        infoDialog.setLocationRelativeTo(this);
        infoDialog.setText(queueDetail);
        infoDialog.setVisible(true);
    }// GEN-LAST:event_m_queueDetailButtonActionPerformed

    private void m_appProfileDetailButtonActionPerformed(ActionEvent evt)// GEN-FIRST:event_m_appProfileDetailButtonActionPerformed
    {// GEN-HEADEREND:event_m_appProfileDetailButtonActionPerformed
        // The application profile name is sent as selected; empty text returns without a message.
        String appProfileName = (String) appProfileBox.getSelectedItem();
        if (appProfileName == null || appProfileName.length() == 0) {
            return;
        }

        String NO_DETAIL_ERR_MSG = JFResourceBundle
                .getString("JobDefinitionBean$ERR_noDetailInfoErr");

        String appProfileDetail = null;
        try {
            // Lookup failures are shown to the user and stop the handler.
            appProfileDetail = (new JFAdminManager())
                    .getAppProfileInfo(appProfileName);
        } catch (Exception e) {
            JFUtility.showAppException(this, e);
            return;
        }

        TextAreaDialog infoDialog = new TextAreaDialog(getMainFrame(), true,
                false);
        infoDialog.setTitle(JFResourceBundle
                .getString("JobDefinitionBean$TITLE_applicationProfileDetailWin"));
        infoDialog.setLocationRelativeTo(this);
        infoDialog.setText(appProfileDetail);
        infoDialog.setVisible(true);
    }// GEN-LAST:event_m_appProfileDetailButtonActionPerformed

    private void m_serviceClassDetailButtonActionPerformed(ActionEvent evt)// GEN-FIRST:event_m_serviceClassDetailButtonActionPerformed
    {// GEN-HEADEREND:event_m_serviceClassDetailButtonActionPerformed
        // The service class name is sent as selected; empty text returns without a message.
        String serviceClassName = (String) serviceClassBox.getSelectedItem();
        if (serviceClassName == null || serviceClassName.length() == 0) {
            return;
        }

        String NO_DETAIL_ERR_MSG = JFResourceBundle
                .getString("JobDefinitionBean$ERR_noDetailInfoErr");

        String serviceClassDetail = null;
        try {
            // Lookup failures are shown to the user and stop the handler.
            serviceClassDetail = (new JFAdminManager())
                    .getServiceClassInfo(serviceClassName);
        } catch (Exception e) {
            JFUtility.showAppException(this, e);
            return;
        }

        TextAreaDialog infoDialog = new TextAreaDialog(getMainFrame(), true,
                false);
        infoDialog.setTitle(JFResourceBundle
                .getString("JobDefinitionBean$TITLE_serviceClassDetailWin"));
        infoDialog.setLocationRelativeTo(this);
        infoDialog.setText(serviceClassDetail);
        infoDialog.setVisible(true);
    }// GEN-LAST:event_m_serviceClassDetailButtonActionPerformed

    private void m_notifyCheckBoxItemStateChanged(ItemEvent evt)// GEN-FIRST:event_m_notifyCheckBoxItemStateChanged
    {// GEN-HEADEREND:event_m_notifyCheckBoxItemStateChanged
        // In read-only mode the notification controls keep the state setEditable gave them.
        if (this.editable == false) {
            return;
        }

        // The selector and address field follow the check box, so they are usable only while
        // notification is on.
        boolean flag = m_notifyCheckBox.isSelected();
        notifySelector.setEnabled(flag);
        notifySelector.setOpaque(flag);

        emailFLD.setEnabled(flag);
        emailFLD.setEditable(flag);
        emailFLD.setOpaque(flag);
    }// GEN-LAST:event_m_notifyCheckBoxItemStateChanged

    final void arrayIndexFLDFocusLost(FocusEvent evt) {// GEN-FIRST:event_arrayIndexFLDFocusLost
        // In read-only mode the index text is left as loaded.
        if (!editable) {
            return;
        }

        // Trimmed text without an opening bracket is wrapped. Example: "1-10" becomes "[1-10]";
        // "[1-10]" and empty text are left unchanged.
        String tempS = arrayIndexFLD.getText().trim();
        if (tempS != null && tempS.length() > 0 && tempS.indexOf('[') == -1) {
            tempS = "[" + tempS + "]";
            arrayIndexFLD.setText(tempS);
        }
    }// GEN-LAST:event_arrayIndexFLDFocusLost

    private void exclusiveJobFlagActionPerformed(ActionEvent evt)// GEN-FIRST:event_exclusiveJobFlagActionPerformed
    {// GEN-HEADEREND:event_exclusiveJobFlagActionPerformed
    }// GEN-LAST:event_exclusiveJobFlagActionPerformed

    private void hostButtonActionPerformed(ActionEvent evt)// GEN-FIRST:event_hostButtonActionPerformed
    {// GEN-HEADEREND:event_hostButtonActionPerformed

        // FIRST, disable the job dependency controls.
        hostsLabel.setEnabled(true);

        // The job dependency controls are disabled whenever host selection is chosen, in either
        // mode.
        jobsLabel.setEnabled(false);
        jobsBox.setEnabled(false);
        jobsBox.setEditable(false);
        jobsBox.setOpaque(false);

        // FINALLY, enable the host controls if editable.
        if (hostButton.isSelected() && editable) {
            // The host box becomes usable only in editable mode, and only when the host button
            // really is selected.
            hostsBox.setEnabled(true);
            hostsBox.setEditable(true);
            hostsBox.setOpaque(true);

            // allow users to choose exclusive and rerun jobs.
            // if a job is selected, the two must be disabled.
            exclusiveJobFlag.setEnabled(true);
            // Exclusive and rerun options are offered only with host selection; the job handler
            // disables them.
            rerunnableJobFlag.setEnabled(true);
            // The detail button is enabled again only if a real host is already selected.
            resetHostDetailButton();
        }
    }// GEN-LAST:event_hostButtonActionPerformed

    private void jobButtonActionPerformed(ActionEvent evt)// GEN-FIRST:event_jobButtonActionPerformed
    {// GEN-HEADEREND:event_jobButtonActionPerformed

        // FIRST, disable the host controls.
        hostsLabel.setEnabled(false);

        // Choosing a job dependency disables host selection, the exclusive and rerun options and
        // the host detail button, in either mode.
        jobsLabel.setEnabled(true);
        hostsBox.setEnabled(false);
        hostsBox.setEditable(false);
        hostsBox.setOpaque(false);

        exclusiveJobFlag.setEnabled(false);
        rerunnableJobFlag.setEnabled(false);

        m_hostDetailButton.setEnabled(false);
        m_hostDetailButton.setOpaque(false);

        // FINALLY, enable the job box if editable.
        if (jobButton.isSelected() && editable) {
            // The jobs box becomes usable only in editable mode.
            jobsBox.setEnabled(true);
            jobsBox.setEditable(true);
            jobsBox.setOpaque(true);
        }
    }// GEN-LAST:event_jobButtonActionPerformed

    private void projectButtonActionPerformed(ActionEvent evt)// GEN-FIRST:event_projectButtonActionPerformed
    {// GEN-HEADEREND:event_projectButtonActionPerformed
        JFProjectDialog projectDialog = null;
        // When the bean sits inside a dialog, that dialog owns the project dialog; otherwise the
        // enclosing frame does.
        JDialog parentDialog = getParentDialog();
        if (parentDialog != null) {
            projectDialog = new JFProjectDialog(parentDialog);
        } else {
            projectDialog = new JFProjectDialog(getMainFrame());
        }
        projectDialog.setSize(300,300);
        projectDialog.setLocationRelativeTo(this);
        // The dialog starts from the current project text and receives the editable flag; a null
        // result keeps the field unchanged.
        String projectName = projectDialog.selectProjectName(projectNameFLD
                .getText(), editable);
        if (projectName != null) {
            projectNameFLD.setText(projectName);
        }
    }// GEN-LAST:event_projectButtonActionPerformed

    private void editArrayIndexActionPerformed(ActionEvent evt)// GEN-FIRST:event_editArrayIndexActionPerformed
    {// GEN-HEADEREND:event_editArrayIndexActionPerformed
        // The dialog is given the current index text and the editable flag; its result is copied
        // back only when OK was pressed.
        arrayIndexDialog.setIndex(arrayIndexFLD.getText());
        arrayIndexDialog.setEditable(editable);
        arrayIndexDialog.setLocationRelativeTo(this);
        arrayIndexDialog.show();

        if (arrayIndexDialog.isOkPressed()) {
            arrayIndexFLD.setText(arrayIndexDialog.getIndex());
        }
    }// GEN-LAST:event_editArrayIndexActionPerformed

    private void cpuMinsFLDActionPerformed(ActionEvent evt)// GEN-FIRST:event_cpuMinsFLDActionPerformed
    {// GEN-HEADEREND:event_cpuMinsFLDActionPerformed
    }// GEN-LAST:event_cpuMinsFLDActionPerformed

    private void replaceButtonActionPerformed(ActionEvent evt)// GEN-FIRST:event_replaceButtonActionPerformed
    {// GEN-HEADEREND:event_replaceButtonActionPerformed
        // Replace needs a selected entry; without one the click does nothing.
        if (fileTransferList.isSelectionEmpty()) {
            return;
        }
        int selectedInd = fileTransferList.getSelectedIndex();

        String fileOnSub = fileOnSubFLD.getText();
        String fileOnExe = fileOnExecFLD.getText();
        String opString = null;
        // Both paths are required; if either is empty nothing changes. The operator follows the
        // selected radio button: " > " for copy before, " < " for copy after, " << " for append
        // after. Example: "/tmp/in" and "in" with copy before give "/tmp/in > in".
        if (fileOnSub != null && fileOnSub.length() > 0 && fileOnExe != null
                && fileOnExe.length() > 0) {
            if (copyBeforeSelection.isSelected()) {
                opString = " > ";
            } else if (copyAfterSelection.isSelected()) {
                opString = " < ";
            } else if (copyAndAppendAfterSelection.isSelected()) {
                opString = " << ";
            }

            DefaultListModel listModel = (DefaultListModel) fileTransferList
                    .getModel();
            // The entry is removed and a new one inserted at the same index, keeping the list
            // order, and then selected again.
            listModel.removeElementAt(selectedInd);
            listModel.insertElementAt(fileOnSub + opString + fileOnExe,
                    selectedInd);
            fileTransferList.setSelectedIndex(selectedInd);
            // clear the input fields.
            fileOnSubFLD.setText("");
            fileOnExecFLD.setText("");
        }
    }// GEN-LAST:event_replaceButtonActionPerformed

    private void coreLimitFLDActionPerformed(ActionEvent evt)// GEN-FIRST:event_coreLimitFLDActionPerformed
    {// GEN-HEADEREND:event_coreLimitFLDActionPerformed
    }// GEN-LAST:event_coreLimitFLDActionPerformed

    private void checkPointableFlagActionPerformed(ActionEvent evt)// GEN-FIRST:event_checkPointableFlagActionPerformed
    {// GEN-HEADEREND:event_checkPointableFlagActionPerformed
        // The period and directory fields are usable only while checkpointing is chosen.
        if (checkPointableFlag.isSelected()) {
            checkpointPeriodFLD.setEnabled(true);
            directoryFLD.setEnabled(true);
        } else {
            checkpointPeriodFLD.setEnabled(false);
            directoryFLD.setEnabled(false);
        }
    }// GEN-LAST:event_checkPointableFlagActionPerformed

    private void removeButtonActionPerformed(ActionEvent evt)// GEN-FIRST:event_removeButtonActionPerformed
    {// GEN-HEADEREND:event_removeButtonActionPerformed
        // Nothing happens without a selection.
        int index = fileTransferList.getSelectedIndex();
        if (index < 0) {
            return;
        }

        DefaultListModel listModel = (DefaultListModel) fileTransferList
                .getModel();
        listModel.remove(index);
        // After removal nothing is selected, so Remove and Replace are disabled again.
        setButtonOnSelection();
    }// GEN-LAST:event_removeButtonActionPerformed

    private void addButtonActionPerformed(ActionEvent evt)// GEN-FIRST:event_addButtonActionPerformed
    {// GEN-HEADEREND:event_addButtonActionPerformed
        String fileOnSub = fileOnSubFLD.getText();
        String fileOnExe = fileOnExecFLD.getText();
        String opString = null;
        // Both paths are required; the new entry is appended at the end with the operator chosen
        // by the radio buttons, and the inputs are cleared only on success.
        if (fileOnSub != null && fileOnSub.length() > 0 && fileOnExe != null
                && fileOnExe.length() > 0) {
            if (copyBeforeSelection.isSelected()) {
                opString = " > ";
            } else if (copyAfterSelection.isSelected()) {
                opString = " < ";
            } else if (copyAndAppendAfterSelection.isSelected()) {
                opString = " << ";
            }

            DefaultListModel listModel = (DefaultListModel) fileTransferList
                    .getModel();
            listModel.addElement(fileOnSub + opString + fileOnExe);

            // clear the input fields.
            fileOnSubFLD.setText("");
            fileOnExecFLD.setText("");
        }
    }// GEN-LAST:event_addButtonActionPerformed

    private void maxScrollBarAdjustmentValueChanged(AdjustmentEvent evt)// GEN-FIRST:event_maxScrollBarAdjustmentValueChanged
    {// GEN-HEADEREND:event_maxScrollBarAdjustmentValueChanged
        int val = 0, minVal = 0;
        // The maximum scroll bar value is copied into its text field, then the minimum is lowered
        // if it would exceed it. Example: maximum moved to 3 while the minimum reads 5 sets the
        // minimum to 3.
        val = maxScrollBar.getValue();
        maxProcessorsFLD.setText(String.valueOf(val));

        try {
            // A minimum that does not parse is reported, then replaced with the new maximum
            // through the -1 case.
            minVal = Integer.parseInt(minProcessorsFLD.getText());
        } catch (Exception e) {
            JFUtility.showAppErrorMsg(this, JFResourceBundle
                    .getString("JobDefinitionBean$ERR_minProcessorsInvalid"));
            // force into condition.
            minVal = -1;
        }

        if (minVal > val || minVal == -1) {
            minProcessorsFLD.setText(String.valueOf(val));
            // Moving the minimum bar fires its listener, which finds the maximum not below the new
            // value and changes nothing else.
            minScrollBar.setValue(val);
        }
    }// GEN-LAST:event_maxScrollBarAdjustmentValueChanged

    private void minScrollBarAdjustmentValueChanged(AdjustmentEvent evt)// GEN-FIRST:event_minScrollBarAdjustmentValueChanged
    {// GEN-HEADEREND:event_minScrollBarAdjustmentValueChanged
        int val = 0, maxVal = 0;
        // The minimum scroll bar value is copied into its text field, then the maximum is raised
        // if it would fall below it. Example: minimum moved to 6 while the maximum reads 4 sets
        // the maximum to 6.
        val = minScrollBar.getValue();
        minProcessorsFLD.setText(String.valueOf(val));

        try {
            // A maximum that does not parse is reported and counted as 0, so it is then raised to
            // the new minimum.
            maxVal = Integer.parseInt(maxProcessorsFLD.getText());
        } catch (Exception e) {
            JFUtility.showAppErrorMsg(this, JFResourceBundle
                    .getString("JobDefinitionBean$ERR_maxProcessorsInvalid"));
            maxVal = 0;
        }

        if (maxVal < val) {
            maxProcessorsFLD.setText(String.valueOf(val));
            maxScrollBar.setValue(val);
        }
    }// GEN-LAST:event_minScrollBarAdjustmentValueChanged

    private void preExecCommandFLDActionPerformed(ActionEvent evt)// GEN-FIRST:event_preExecCommandFLDActionPerformed
    {// GEN-HEADEREND:event_preExecCommandFLDActionPerformed
    }// GEN-LAST:event_preExecCommandFLDActionPerformed

    private void cpuHoursFLDActionPerformed(ActionEvent evt)// GEN-FIRST:event_cpuHoursFLDActionPerformed
    {// GEN-HEADEREND:event_cpuHoursFLDActionPerformed
    }// GEN-LAST:event_cpuHoursFLDActionPerformed

    private void termHourFLDActionPerformed(ActionEvent evt) {
    }

    private void jButton3ActionPerformed(ActionEvent evt) {
    }
// Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel JoblimitsPanel;
    private JLabel MaxProcessorsLabel;
    private JButton addButton;
    private JTextField arrayIndexFLD;
    private JLabel arrayIndexLabel;
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private ButtonGroup buttonGroup3;
    private JCheckBox checkPointableFlag;
    private JPanel checkpointPanel;
    private JTextField checkpointPeriodFLD;
    private JTextField cmdLineFLD;
    private JLabel cmdLineLabel;
    private JLabel colonLabel1;
    private JLabel colonLabel2;
    private JRadioButton copyAfterSelection;
    private JRadioButton copyAndAppendAfterSelection;
    private JRadioButton copyBeforeSelection;
    private JTextField coreLimitFLD;
    private JTextField cpuHoursFLD;
    private JLabel cpuLimitLabel;
    private JTextField cpuMinsFLD;
    private JTextField dataLimitFLD;
    private JFDescriptionPane descriptionPane;
    private JTextField directoryFLD;
    private JButton editArrayIndexButton;
    private JTextField emailFLD;
    private JLabel emailLabel;
    private JPanel emailPanel;
    private JLabel endLabel1;
    private JLabel endLabel2;
    private JTextField envVarsFLD;
    private JLabel envVarsLabel;
    private JTextField errFileFLD;
    private JLabel errFileLabel;
    private JCheckBox exclusiveJobFlag;
    private JPanel expressionPanel;
    private JPanel fairSharePanel;
    private JTextField fileLimitFLD;
    private JTextField fileOnExecFLD;
    private JTextField fileOnSubFLD;
    private JPanel fileTransferPanel;
    private JScrollPane fileTransferScrollPane;
    private ButtonGroup fileTransfterButtonGroup;
    private JPanel filesPanel;
    private JPanel generalPanel;
    private JRadioButton hostButton;
    private JPanel hostLimitsPanel;
    private JLabel hostSpecLabel;
    private JComboBox hostSpecSelector;
    private JComboBox hostsBox;
    private JLabel hostsLabel;
    private JPanel hostsPanel;
    private JTextField inputFileFLD;
    private JLabel inputFileLabel;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JRadioButton jobButton;
    private JTextField jobNameFLD;
    private JLabel jobNameLabel;
    private JPanel jobPanel;
    private JComboBox jobsBox;
    private JLabel jobsLabel;
    private JPanel limitPanel;
    private JPanel locationPanel;
    private JComboBox loginShellFLD;
    private JLabel loginShellLabel;
    private JPanel m_descriptionPanel;
    private JButton m_envVarsModifyButton;
    private JFExceptionHandlerBean m_exceptionHanlderPanel;
    private JButton m_hostDetailButton;
    private JCheckBox m_notifyCheckBox;
    private JCheckBox m_onHoldCheckBox;
    private JButton m_queueDetailButton;
    private JTextField maxProcessorsFLD;
    private JScrollBar maxScrollBar;
    private JTextField memoryLimitFLD;
    private JTextField minProcessorsFLD;
    private JLabel minProcessorsLabel;
    private JScrollBar minScrollBar;
    private JComboBox notifySelector;
    private JPanel operationPanel;
    private JTextField outputFileFLD;
    private JLabel outputFileLabel;
    private JTextField preExecCommandFLD;
    private JLabel preExecLabel;
    private JPanel preExecPanel;
    private JPanel priorityPanel;
    private JPanel submitPanel;
    private JComboBox queueBox;
    private JLabel queueLabel;
	private JLabel appProfileLabel;
	private JComboBox appProfileBox;
	private JButton m_appProfileDetailButton;
	private JLabel serviceClassLabel;
	private JComboBox serviceClassBox;
	private JButton m_serviceClassDetailButton;
    private JPanel queuePanel;
    private JPanel processingPanel;
    private JPanel processorNumPanel;
    private JButton projectButton;
    private JTextField projectNameFLD;
    private JLabel projectNameLabel;
    private JButton removeButton;
    private JButton replaceButton;
    private JCheckBox rerunnableJobFlag;
    private JTextField resourceFLD;
    private JLabel resourceLabel;
    private JPanel resourcePanel;
    private JTextField runtimeHoursFLD;
    private JLabel runtimeLimitLabel;
    private JTextField runtimeMinsFLD;
    private JTextField stackLimitFLD;
    private JTabbedPane tabbedPanel;
    private JTextField userGroupFLD;
    private JLabel userGroupLabel;
    private JTextField userNameFLD;
    private JTextField userPriorityFLD;
    private JLabel userPriorityLabel;
    private JTextField workingDirFLD;
    private JLabel workingDirLabel;
    // End of variables declaration//GEN-END:variables

	static class BeanInputVerifier extends InputVerifier {
		
		/**
		 * The bean whose fields are checked; the verifier reads and adjusts its fields directly.
		 */
		private final JFJobDefinitionBean bean;
		
		BeanInputVerifier(JFJobDefinitionBean bean) {
			this.bean = bean;
		}

		/**
		 * Checks the text of the field that is losing focus; false keeps the focus there. Empty
		 * time and limit fields pass, the two processor fields must hold whole numbers, and fields
		 * not listed here always pass.
		 */
		public boolean verify(JComponent input) {
			int hour = 0;
			int min = 0;
			int val = 0;
			int minVal = 0;
			int maxVal = 0;
			float memLim = 0;
			String curVal = null;

			// The minimum must be a whole number of at least 1; its scroll bar is moved to the
			// typed value before the maximum is parsed.
			if (input == bean.minProcessorsFLD) {
				curVal = bean.minProcessorsFLD.getText();
				try {
					minVal = Integer.parseInt(curVal);
					// Moving the scroll bar fires its listener, which writes the bar's value back
					// into the field and raises the maximum if needed.
					bean.minScrollBar.setValue(minVal);
					maxVal = Integer.parseInt(bean.maxProcessorsFLD.getText());
					// A minimum below 1 is reset to 1 and then reported through the error path.
					if (minVal < 1) {
						bean.minProcessorsFLD.setText("1");
						bean.minScrollBar.setValue(1);
						throw new Exception();
					}
					// A maximum below the new minimum is raised to it. Example: minimum 4 with
					// maximum 2 sets the maximum to 4.
					if (maxVal < minVal) {
						bean.maxProcessorsFLD.setText(String.valueOf(minVal));
						bean.maxScrollBar.setValue(minVal);
					}
				} catch (Exception e) {
					bean.showAppErrorMsg(JFResourceBundle
							.getString("JobDefinitionBean$ERR_minProcessorsInvalid"));
					return false;
				}
			} else if (input == bean.maxProcessorsFLD) {
				// The maximum must be a whole number of at least 1; a non-numeric minimum also
				// makes this check fail.
				curVal = bean.maxProcessorsFLD.getText();
				try {
					maxVal = Integer.parseInt(curVal);
					bean.maxScrollBar.setValue(maxVal);
					minVal = Integer.parseInt(bean.minProcessorsFLD.getText());
					// A maximum below 1 is replaced by the current minimum before the error is
					// reported.
					if (maxVal < 1) {
						bean.maxProcessorsFLD.setText(String.valueOf(minVal));
						bean.maxScrollBar.setValue(minVal);
						throw new Exception();
					}
					// Here the minimum is lowered instead. Example: maximum 3 with minimum 5 sets
					// the minimum to 3.
					if (maxVal < minVal) {
						bean.minProcessorsFLD.setText(String.valueOf(maxVal));
						bean.minScrollBar.setValue(maxVal);
					}
				} catch (Exception e) {
					bean.showAppErrorMsg(JFResourceBundle
							.getString("JobDefinitionBean$ERR_maxProcessorsInvalid"));
					return false;
				}
			} else if (input == bean.cpuHoursFLD
					|| input == bean.runtimeHoursFLD) {
				// Both hours fields share these rules: empty is allowed, otherwise a non-negative
				// whole number.
				if (input == bean.cpuHoursFLD) {
					curVal = bean.cpuHoursFLD.getText();
				} else {
					curVal = bean.runtimeHoursFLD.getText();
				}
				if (curVal != null && curVal.length() > 0) {
					try {
						hour = Integer.parseInt(curVal);
						// A negative value shows the CPU hours message for either hours field;
						// text that does not parse shows the general hours message.
						if (hour < 0) {
							bean.showAppErrorMsg(JFResourceBundle
									.getString("JobDefinitionBean$ERR_cpuHoursInvalid"));
							return false;
						}
					} catch (Exception e) {
						bean.showAppErrorMsg(JFResourceBundle
								.getString("JobDefinitionBean$ERR_hoursInvalid"));
						return false;
					}
				}
			} else if (input == bean.cpuMinsFLD || input == bean.runtimeMinsFLD) {
				// Both minutes fields share these rules: empty is allowed, otherwise a
				// non-negative whole number; there is no upper bound, so 90 is accepted.
				if (input == bean.cpuMinsFLD) {
					curVal = bean.cpuMinsFLD.getText();
				} else {
					curVal = bean.runtimeMinsFLD.getText();
				}
				if (curVal != null && curVal.length() > 0) {
					try {
						min = Integer.parseInt(curVal);
						if (min < 0) {
							bean.showAppErrorMsg(JFResourceBundle
									.getString("JobDefinitionBean$ERR_minutesInvalid"));
							return false;
						}
					} catch (Exception e) {
						bean.showAppErrorMsg(JFResourceBundle
								.getString("JobDefinitionBean$ERR_minutesInvalid"));
						return false;
					}
				}
			} else if (input == bean.fileLimitFLD) {
				// Limit fields accept decimal numbers, such as 1.5, as long as they are not
				// negative; createJob stores the text unchanged.
				curVal = bean.fileLimitFLD.getText();
				if (curVal != null && curVal.length() > 0) {
					try {
						memLim = Float.parseFloat(curVal);
						if (memLim < 0.0) {
							bean.showAppErrorMsg(JFResourceBundle
									.getString("JobDefinitionBean$ERR_fileLimitInvalid"));
							return false;
						}
					} catch (Exception e) {
						bean.showAppErrorMsg(JFResourceBundle
								.getString("JobDefinitionBean$ERR_fileLimitInvalid"));
						return false;
					}
				}
			} else if (input == bean.coreLimitFLD) {
				// The core size limit follows the same non-negative number rule with its own
				// message.
				curVal = bean.coreLimitFLD.getText();
				if (curVal != null && curVal.length() > 0) {
					try {
						memLim = Float.parseFloat(curVal);
						if (memLim < 0.0) {
							bean.showAppErrorMsg(JFResourceBundle
									.getString("JobDefinitionBean$ERR_coreLimitInvalid"));
							return false;
						}
					} catch (Exception e) {
						bean.showAppErrorMsg(JFResourceBundle
								.getString("JobDefinitionBean$ERR_coreLimitInvalid"));
						return false;
					}
				}
			} else if (input == bean.memoryLimitFLD) {
				// The memory limit follows the same non-negative number rule with its own message.
				curVal = bean.memoryLimitFLD.getText();
				if (curVal != null && curVal.length() > 0) {
					try {
						memLim = Float.parseFloat(curVal);
						if (memLim < 0.0) {
							bean.showAppErrorMsg(JFResourceBundle
									.getString("JobDefinitionBean$ERR_memLimitInvalid"));
							return false;
						}
					} catch (Exception e) {
						bean.showAppErrorMsg(JFResourceBundle
								.getString("JobDefinitionBean$ERR_memLimitInvalid"));
						return false;
					}
				}
			} else if (input == bean.dataLimitFLD) {
				// The data size limit follows the same non-negative number rule with its own
				// message.
				curVal = bean.dataLimitFLD.getText();
				if (curVal != null && curVal.length() > 0) {
					try {
						memLim = Float.parseFloat(curVal);
						if (memLim < 0.0) {
							bean.showAppErrorMsg(JFResourceBundle
									.getString("JobDefinitionBean$ERR_dataLimitInvalid"));
							return false;
						}
					} catch (Exception e) {
						bean.showAppErrorMsg(JFResourceBundle
								.getString("JobDefinitionBean$ERR_dataLimitInvalid"));
						return false;
					}
				}
			} else if (input == bean.stackLimitFLD) {
				// The stack size limit follows the same non-negative number rule with its own
				// message.
				curVal = bean.stackLimitFLD.getText();
				if (curVal != null && curVal.length() > 0) {
					try {
						memLim = Float.parseFloat(curVal);
						if (memLim < 0.0) {
							bean.showAppErrorMsg(JFResourceBundle
									.getString("JobDefinitionBean$ERR_stackLimitInvalid"));
							return false;
						}
					} catch (Exception e) {
						bean.showAppErrorMsg(JFResourceBundle
								.getString("JobDefinitionBean$ERR_stackLimitInvalid"));
						return false;
					}
				}
			} else if (input == bean.userPriorityFLD) {
				// Values containing "#{" are accepted without validation here.
				curVal = bean.userPriorityFLD.getText();
				// An empty priority passes, since createJob then writes no JobPriority.
				if ((curVal != null) && (curVal.length() > 0)) {
					if (curVal.indexOf("#{") >= 0) {
						return true;
					}
					try {
						val = Integer.parseInt(curVal);
						// Otherwise the priority must be a whole number greater than zero; 0 is
						// rejected.
						if (val <= 0) {
							bean.showAppErrorMsg(JFResourceBundle
								.getString("JobDefinitionBean$ERR_userPriorityInvalid"));
							return false;
						}
					} catch (Exception e) {
						bean.showAppErrorMsg(JFResourceBundle
							.getString("JobDefinitionBean$ERR_userPriorityInvalid"));
						return false;
					}
				}
			}
			// Every other component, and every empty optional value, is accepted.
			return true;
		}
	}
}
