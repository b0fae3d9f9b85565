/*
 * Swing dialog that shows and edits a job flow's attributes on three tabs (general, triggering
 * events, exception handling), in one of three modes held in m_type: main flow, subflow or flow
 * array. Each open method sets the mode and the editable and name flags, then calls reset() to
 * show, hide and clear the widgets for that mode. It then fills the widgets from the flow
 * definition and shows the dialog. OK compares each widget with the values saved at opening,
 * writes changes to the FlowDiagram or FlowArrayShape and raises m_isModified, which the editable
 * open methods return once setVisible returns.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFCommon;
import com.platform.LSFJobFlow.api.JFEvent;
import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFUser;

import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class JFFlowAttrDialog extends JDialog {
	/**
	 * Write target of OK for main flows and subflows; the read-only view leaves it null, and its
	 * OK only hides the dialog.
	 */
	private FlowDiagram m_flowDiagram = null;
	/**
	 * Write target of OK when m_type is FLOW_ARRAY.
	 */
	private FlowArrayShape m_flowArrayShape = null;
	private boolean m_editable = true;
	/**
	 * Set by typing in the name or description and by each change OK applies; cleared at each
	 * opening and by Cancel.
	 */
	private boolean m_isModified = false;
	/**
	 * Name and description as shown at opening, kept so OK can tell whether the user changed them.
	 */
	private String m_flowName = null;
	private String m_descr = null;
	/**
	 * When false, OK neither validates nor changes the name, an editable dialog hides the name
	 * row, and OK applies the mail settings for a main flow.
	 */
	private boolean m_toModifyName = true;

	/**
	 * Dialog modes held in m_type; they decide which tabs, panels and OK steps apply.
	 */
	private static final int MAIN_FLOW = 0;
	private static final int SUBFLOW = 1;
	private static final int FLOW_ARRAY = 2;

	private int m_type;

	/**
	 * Address shown at opening; OK compares the trimmed field text against it.
	 */
	private String m_mailDestination = null;
	/**
	 * Raw FlowEnvVars attribute read at opening, the baseline for OK's change test.
	 */
	private String m_envVars = null;

	/**
	 * Values 0 to 4 double as indices into jNotifyComboBox, whose items come in the same order;
	 * MAIL_NONE has no item and stands for an unticked notify box.
	 */
	private static final int MAIL_WHEN_EXITS = 0;
	private static final int MAIL_WHEN_ENDS = 1;
	private static final int MAIL_WHEN_STARTS = 2;
	private static final int MAIL_WHEN_STARTS_EXITS = 3;
	private static final int MAIL_WHEN_STARTS_ENDS = 4;
	private static final int MAIL_NONE = 5;
	private int m_mailOption = MAIL_WHEN_EXITS;
	/**
	 * True when the flow attribute INTERNAL_IN_GLOBAL_VIEW is "Yes"; a subflow then shows the
	 * email and options panels as a main flow does.
	 */
	private boolean m_inGlobalView = false;
	private JFEvent[] m_triggerEvents = null;
	private int m_combOp = 0;
	/**
	 * Exclusive state shown at opening, compared with the checkbox on OK.
	 */
	private boolean m_exclusive = false;
	/**
	 * Static, so every instance shares one reference; each press of Modify replaces it.
	 */
	private static JFEnvVarsDialog m_envVarsDialog = null;
	/**
	 * True when the flow has no owner yet and one must be entered before OK is accepted.
	 */
	private boolean m_noSpecifiedFlowOwner = false;

	/** Creates new form JFFlowAttrDialog */
	public JFFlowAttrDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		// Must run before everything else here, because each later step uses the widgets it
		// creates.
		initComponents();

		// localization
		jTabbedPane1.setTitleAt(0, JFResourceBundle.getString("General")); // NOI18N
		// Replaces the fixed English tab titles given in initComponents; indices 0 to 2 hold
		// because all three tabs are still present at this point.
		jTabbedPane1.setTitleAt(1, JFResourceBundle.getString("Triggering_Events")); // NOI18N
		jTabbedPane1.setTitleAt(2, JFResourceBundle.getString("Exception_Handling")); // NOI18N

		setInputAccessibleInfo();

		// Enter in a field triggers OK.
		getRootPane().setDefaultButton(m_okButton);
		setTitle(JFResourceBundle.getString("Flow_Attribute")); //NOI18N
		// Starts as an editable subflow, so reset() hides the email, options and array panels and
		// the owner row until an open method sets the real mode.
		m_type = SUBFLOW;
		m_toModifyName = true;
		m_editable = true;
		m_mailOption = MAIL_WHEN_EXITS;
		m_inGlobalView = false;
		reset();
		// For a subflow outside global view a null definition sets nothing, so these two calls
		// only clear the exclusive checkbox and its baseline.
		setEmailNotification(null);
		setExclusiveFlow(null);
	}

	/**
	 * Shows the flow read-only. m_editable is false, so reset() disables every input and hides
	 * Cancel, and OK only hides the dialog. With toModifyName true the flow is shown as a subflow,
	 * otherwise as a main flow. Returns at once on a null definition.
	 */
	public void openViewFlowAttrWindow(JFFlow def, boolean toModifyName) {
		if (def == null) {
			return;
		}
		if (toModifyName) {
			m_type = SUBFLOW;
		} else {
			m_type = MAIN_FLOW;
		}
		m_toModifyName = toModifyName;
		m_isModified = false;
		m_flowDiagram = null;
		m_editable = false;
		String updateGui = def.getAttribute("INTERNAL_IN_GLOBAL_VIEW");
		m_inGlobalView = false;
		if ("Yes".equals(updateGui)) {
			m_inGlobalView = true;
		}
		// Must follow the mode fields and precede the filling below, because reset() reads those
		// fields and clears the owner and description text.
		reset();
		m_flowName = def.getName();
		// The name row is hidden only in editable mode without renaming, so in this read-only view
		// it is filled whenever the name is not null.
		if (nameFLD.isVisible() && m_flowName != null) {
			nameFLD.setText(m_flowName);
		}
		m_descr = def.getAttribute("Description"); //NOI18N
		if (m_descr != null) {
			descriptionPane.setText(m_descr);
		}
		setEnvVars(def);
		ownerFLD.setText(def.getOwner());

		setEmailNotification(def);
		setExclusiveFlow(def);
		setTriggerEvents(def);
		m_exceptionPane.setSource(def);
		// For a modal dialog this call blocks until OK, Cancel or a window close.
		setVisible(true);
	}

	/**
	 * Opens the dialog on a diagram's flow, as a subflow or main flow as the diagram reports, and
	 * returns whether OK applied a change. The value is read right after setVisible, so it
	 * reflects the user's choice only when the dialog was built modal; Cancel forces it to false.
	 */
	public boolean openFlowAttrWindown(FlowDiagram flowDiagram,
									               boolean editable,
								                     boolean toModifyName) {
		if(flowDiagram == null) {
			return false;
		}
		m_toModifyName = toModifyName;
		if(flowDiagram.isSubFlow()) {
			m_type = SUBFLOW;
		}else{
			m_type = MAIN_FLOW;
		}
		m_isModified = false;
		m_flowDiagram = flowDiagram;
		m_editable = editable;
		// The definition supplies the owner, email, exclusive, environment and trigger settings,
		// while the name and description come from the diagram.
		JFFlow def = m_flowDiagram.getFlowDefObj();
		String updateGui = def.getAttribute("INTERNAL_IN_GLOBAL_VIEW");
		m_inGlobalView = false;
		if ("Yes".equals(updateGui)) {
			m_inGlobalView = true;
		}
		reset();
		m_flowName = m_flowDiagram.getName();
		if(nameFLD.isVisible() && m_flowName != null)
			nameFLD.setText(m_flowName);
		m_descr = m_flowDiagram.getDescription();
		if(m_descr != null)
			descriptionPane.setText(m_descr);
		m_exceptionPane.setSource(def);
		setEnvVars(def);
		ownerFLD.setText(def.getOwner());

		setEmailNotification(def);
		setExclusiveFlow(def);
		setTriggerEvents(def);

		setVisible(true);
		return m_isModified;
	}

	/**
	 * Array variant: always FLOW_ARRAY mode, with the array panel shown and the first and last
	 * elements filled from the shape. It reads no email settings, environment variables or owner,
	 * and setTriggerEvents removes the trigger tab because the mode is not MAIN_FLOW.
	 */
	public boolean openFlowAttrWindown(FlowArrayShape arrayShape,
			                      boolean editable,
		                            boolean toModifyName) {
		if(arrayShape == null) {
			return false;
		}
		m_toModifyName = toModifyName;
		m_type = FLOW_ARRAY;
		m_isModified = false;
		m_flowArrayShape = arrayShape;
		m_editable = editable;
		reset();
		m_flowName = m_flowArrayShape.getName();
		if(nameFLD.isVisible() && m_flowName != null)
			nameFLD.setText(m_flowName);

		m_descr = m_flowArrayShape.getDescription();
		if(m_descr != null)
			descriptionPane.setText(m_descr);

		jFirstElementTxt.setText(arrayShape.getFirstElement());
		jLastElementTxt.setText(arrayShape.getLastElement());

		// The exception pane takes the shape's definition wrapper, while the exclusive and trigger
		// helpers take the JFFlow inside it.
		JFFlow def = arrayShape.getDef().getFlowDefinition();
		m_exceptionPane.setSource(arrayShape.getDef());
		setExclusiveFlow(def);

		setTriggerEvents(def);

		setVisible(true);
		return m_isModified;
	}

	/**
	 * With true, OK is refused until an owner is entered for the main flow (a group administrator
	 * limited to the flow owners of his groups opens a flow that names none).
	 */
	public void setNoSpecifiedFlowOwner(boolean noSpecifiedFlowOwner) {
		m_noSpecifiedFlowOwner = noSpecifiedFlowOwner;
	}

	/**
	 * Shows the Triggering Events tab only for a main flow. If an earlier opening removed the tab,
	 * it is inserted back at index 1, between General and Exception Handling, then loaded from the
	 * definition; every other mode removes it.
	 */
	private void setTriggerEvents(JFFlow def) {
		if (m_type == MAIN_FLOW) {
			if (jTabbedPane1.indexOfComponent(m_triggerEventsPane) < 0) {
				jTabbedPane1.insertTab(JFResourceBundle.getString("Triggering_Events"), null, m_triggerEventsPane, "", 1); // NOI18N
			}
			m_triggerEventsPane.viewFlowTriggeringEvents(def);
			m_triggerEventsPane.setEditable(m_editable);
		} else {
			jTabbedPane1.remove(m_triggerEventsPane);
		}
	}

	/**
	 * Acts only when the email panel is shown, that is in any mode but a subflow outside global
	 * view. The FlowStateMailWhen attribute sets m_mailOption: missing or empty gives
	 * MAIL_WHEN_ENDS, unknown text gives MAIL_WHEN_STARTS_EXITS, and a null definition gives
	 * MAIL_WHEN_EXITS. For example "StartEnd" selects combo index 4 and ticks the notify box.
	 */
	private void setEmailNotification(JFFlow def) {

		if (m_type != SUBFLOW || m_inGlobalView) {
			if (def != null) {
				String emailCond = def.getAttribute("FlowStateMailWhen");

				if (emailCond != null && !emailCond.equals("")) {
					if (emailCond.equals("Exit")) {
						m_mailOption = MAIL_WHEN_EXITS;
					} else if (emailCond.equals("End")) {
						m_mailOption = MAIL_WHEN_ENDS;
					} else if (emailCond.equals("Start")) {
						m_mailOption = MAIL_WHEN_STARTS;
					} else if (emailCond.equals("StartExit")) {
						m_mailOption = MAIL_WHEN_STARTS_EXITS;
					} else if (emailCond.equals("StartEnd")) {
						m_mailOption = MAIL_WHEN_STARTS_ENDS;
					} else if (emailCond.equals("None")) {
						m_mailOption = MAIL_NONE;
					} else {
						m_mailOption = MAIL_WHEN_STARTS_EXITS; // unknown option
					}
				} else {
					// not specified by the user
					m_mailOption = MAIL_WHEN_ENDS;
				}
				m_mailDestination = def.getAttribute("MailDestination");
			} else {
				m_mailOption = MAIL_WHEN_EXITS;
				m_mailDestination = null;
			}

			// An empty or missing destination falls back to the logged-in user's name, so this
			// step never leaves the field blank.
			if (m_mailDestination == null || m_mailDestination.equals("")) {
				// default to the current login user
				m_mailDestination = (new JFUser(JFLoginManager.getUserName()))
						.getName();
			}
			jEmailAddrTextField.setText(m_mailDestination);

			// The fields are disabled directly because the checkbox listener returns early in
			// read-only mode, and setSelected fires no event when the box is already clear.
			if (m_mailOption == MAIL_NONE) {
				jNotifyCheckBox.setSelected(false);
				jNotifyComboBox.setEnabled(false);
				jNotifyComboBox.setOpaque(false);
				jEmailAddrTextField.setEnabled(false);
				jEmailAddrTextField.setEditable(false);
				jEmailAddrTextField.setOpaque(false);

			} else {
				jNotifyCheckBox.setSelected(true);
				// Valid because options 0 to 4 follow the combo order; if the box changes from
				// clear to ticked, the item listener re-enables the fields in editable mode.
				jNotifyComboBox.setSelectedIndex(m_mailOption);
			}
		}
	}

	/**
	 * Ticks the exclusive box when the Exclusive attribute is "Yes", but leaves it clear for a
	 * subflow outside global view. The result goes into m_exclusive, so OK counts only a real
	 * toggle as a change.
	 */
	private void setExclusiveFlow(JFFlow def) {
		jExclusiveCheckBox.setSelected(false);
		if (m_type == SUBFLOW && !m_inGlobalView) { //NOI18N
			// do nothing for subflow
		} else if (def != null) {
			if ("Yes".equals(def.getAttribute("Exclusive"))) {
				jExclusiveCheckBox.setSelected(true);
			}
		}
		m_exclusive = jExclusiveCheckBox.isSelected();
	}

	/**
	 * Shows FlowEnvVars only if JFCommon.checkEnvVars accepts it. Otherwise an error appears and
	 * the field stays empty, while m_envVars keeps the raw text, so a later OK sees the empty
	 * field as different from it. The definition must not be null.
	 */
	private void setEnvVars(JFFlow def) {
		m_envVars = def.getAttribute("FlowEnvVars"); //NOI18N
		envVarsFLD.setText("");
		if (m_envVars != null) {
			if (JFCommon.checkEnvVars(m_envVars)) {
				envVarsFLD.setText(m_envVars);
			} else {
				JFUtility.showAppErrorMsg(this, JFResourceBundle.getString("JFEnvVarsDialog$ERR_badVarLoad"));
			}
		}
	}

	/**
	 * Sets the visibility, editability and opacity of each mode-dependent widget from m_type,
	 * m_editable, m_toModifyName and m_inGlobalView, and clears the description and owner text.
	 * Callers therefore set those fields first and fill in values afterwards. It ends with pack(),
	 * which resizes the dialog to fit the panels now shown.
	 */
	private void reset() {
		if (m_type == MAIN_FLOW) {
			// The trigger pane is cleared only in main-flow mode, the only mode that shows it.
			m_triggerEventsPane.reset();
		}
		// An editable dialog that may not rename the flow hides the name row; a read-only dialog
		// always shows it, but not editable.
		if (m_editable && !m_toModifyName) {
			nameLbl.setVisible(false);
			nameFLD.setVisible(false);
		} else {
			nameLbl.setVisible(true);
			nameFLD.setVisible(true);

			nameFLD.setEditable(m_editable);
			nameFLD.setOpaque(m_editable);
		}

		// The email and options panels belong to main flows, arrays and subflows in global view.
		if (m_type == SUBFLOW && !m_inGlobalView) { //NOI18N
			jEmailPanel.setVisible(false);
			jOptionsPanel.setVisible(false);
		} else {
			jEmailPanel.setVisible(true);
			jEmailAddrTextField.setEditable(m_editable);
			jEmailAddrTextField.setOpaque(m_editable);
			jEmailAddrTextField.setEnabled(m_editable);
			jNotifyComboBox.setEnabled(m_editable);
			jNotifyComboBox.setOpaque(m_editable);
			jNotifyCheckBox.setEnabled(m_editable);
			jNotifyCheckBox.setOpaque(m_editable);

			jOptionsPanel.setVisible(true);
			jExclusiveCheckBox.setEnabled(m_editable);
			jExclusiveCheckBox.setOpaque(m_editable);
			jExclusiveCheckBox.setSelected(false);
		}

		if (m_type == FLOW_ARRAY) {
			jArrayPanel.setVisible(true);
			jFirstElementTxt.setEditable(m_editable);
			jFirstElementTxt.setOpaque(m_editable);
			jFirstElementTxt.setEnabled(m_editable);
			jLastElementTxt.setEditable(m_editable);
			jLastElementTxt.setOpaque(m_editable);
			jLastElementTxt.setEnabled(m_editable);
		} else {
			jArrayPanel.setVisible(false);
		}

		// The owner belongs to the main flow only.
		ownerLbl.setVisible(m_type == MAIN_FLOW);
		ownerFLD.setVisible(m_type == MAIN_FLOW);
		ownerFLD.setEditable(m_editable);
		ownerFLD.setText("");

		descriptionPane.setText("");
		descriptionPane.setEditable(m_editable);
		descriptionPane.setOpaque(m_editable);

		m_exceptionPane.setEditable(m_editable);

		m_exceptionPane.setEditable(m_editable);
		// A read-only dialog keeps only OK, which just hides it.
		m_cancelButton.setVisible(m_editable);

		envVarsLbl.setVisible(true);
		envVarsFLD.setVisible(true);
		// The field itself is never editable (set in initComponents); it changes only through the
		// Modify dialog, which is enabled here in editable mode.
		envVarsFLD.setEnabled(m_editable);
		envVarsFLD.setOpaque(m_editable);
		m_envVarsModifyButton.setEnabled(m_editable);
		pack();
	}

	/**
	 * Method used in constructor to register accessibility informaion for
	 * relative GUI components.
	 */
	private void setInputAccessibleInfo() {
		// building connection between lable and relative GUI component
		nameLbl.setLabelFor(nameFLD);
		// Uses label texts and tooltips set in initComponents, so it must run after that; the
		// description label points at the scroll pane that wraps the description pane.
		nameFLD.getAccessibleContext().setAccessibleName(nameLbl.getText());
		nameFLD.getAccessibleContext().setAccessibleDescription(
				nameFLD.getToolTipText());

		descriptionLbl.setLabelFor(jScrollPane1);
		jScrollPane1.getAccessibleContext().setAccessibleName(
				descriptionLbl.getText());
		jScrollPane1.getAccessibleContext().setAccessibleDescription(
				jScrollPane1.getToolTipText());

		envVarsLbl.setLabelFor(envVarsFLD);
		envVarsFLD.getAccessibleContext().setAccessibleName(
				envVarsLbl.getText());
		envVarsFLD.getAccessibleContext().setAccessibleDescription(
				envVarsFLD.getToolTipText());

		jEmailAddrLabel.setLabelFor(jEmailAddrTextField);
		jEmailAddrTextField.getAccessibleContext().setAccessibleName(
				jEmailAddrLabel.getText());
		jEmailAddrTextField.getAccessibleContext().setAccessibleDescription(
				jEmailAddrTextField.getToolTipText());

		jEmailAddrLabel.setLabelFor(jEmailAddrTextField);
		jEmailAddrTextField.getAccessibleContext().setAccessibleName(
				jEmailAddrLabel.getText());
		jEmailAddrTextField.getAccessibleContext().setAccessibleDescription(
				jEmailAddrTextField.getToolTipText());

		jNotifyComboBox.getAccessibleContext().setAccessibleName(
				jNotifyComboBox.getToolTipText());

		jFirstElementLbl.setLabelFor(jFirstElementTxt);
		jFirstElementTxt.getAccessibleContext().setAccessibleName(
				jFirstElementLbl.getText());

		jLastElement.setLabelFor(jLastElementTxt);
		jLastElementTxt.getAccessibleContext().setAccessibleName(
				jLastElement.getText());

	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds the widgets. The General tab is a grid: name on row 0, description on row 1,
        // environment variables and Modify on row 2, email panel on rows 3 and 4, array panel on
        // row 5, options on row 6 and owner on row 7.
        java.awt.GridBagConstraints gridBagConstraints;

        jTabbedPane1 = new javax.swing.JTabbedPane();
        m_generalPane = new javax.swing.JPanel();
        nameLbl = new javax.swing.JLabel();
        nameFLD = new javax.swing.JTextField();
        descriptionLbl = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        descriptionPane = new com.platform.LSFJobFlow.ui.JFDescriptionPane();
        envVarsLbl = new javax.swing.JLabel();
        envVarsFLD = new javax.swing.JTextField();
        m_envVarsModifyButton = new javax.swing.JButton();
        jEmailPanel = new javax.swing.JPanel();
        jEmailAddrLabel = new javax.swing.JLabel();
        jEmailAddrTextField = new javax.swing.JTextField();
        jNotifyComboBox = new javax.swing.JComboBox<>();
        jNotifyCheckBox = new javax.swing.JCheckBox();
        jArrayPanel = new javax.swing.JPanel();
        jFirstElementLbl = new javax.swing.JLabel();
        jLastElement = new javax.swing.JLabel();
        jFirstElementTxt = new javax.swing.JTextField();
        jLastElementTxt = new javax.swing.JTextField();
        jOptionsPanel = new javax.swing.JPanel();
        jExclusiveCheckBox = new javax.swing.JCheckBox();
        m_triggerEventsPane = new com.platform.LSFJobFlow.ui.FlowTriggerEventsBean();
        m_exceptionPane = new com.platform.LSFJobFlow.ui.JFExceptionHandlerBean();
        jPanel1 = new javax.swing.JPanel();
        m_okButton = new javax.swing.JButton();
        m_cancelButton = new javax.swing.JButton();

        // A window close goes through closeDialog, which hides and disposes as Cancel does but
        // leaves m_isModified as typing set it.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        m_generalPane.setLayout(new java.awt.GridBagLayout());

        nameLbl.setText(JFResourceBundle.getString("Name_"));
        nameLbl.setPreferredSize(new java.awt.Dimension(70, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 5, 5);
        m_generalPane.add(nameLbl, gridBagConstraints);

        nameFLD.setToolTipText(JFResourceBundle.getString("FlowAttrDialog$TIP_nameFLD"));
        // Any typed key marks the dialog modified, even if the text ends up unchanged; OK still
        // compares the name with m_flowName before renaming.
        nameFLD.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                nameFLDKeyTyped(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        m_generalPane.add(nameFLD, gridBagConstraints);

        descriptionLbl.setText(JFResourceBundle.getString("Description_"));
        descriptionLbl.setPreferredSize(new java.awt.Dimension(90, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 5, 5);
        m_generalPane.add(descriptionLbl, gridBagConstraints);

        jScrollPane1.setMinimumSize(new java.awt.Dimension(320, 160));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(320, 110));
        descriptionPane.setToolTipText(JFResourceBundle.getString("FlowAttrDialog$TIP_descriptionFLD"));
        descriptionPane.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                descriptionPaneKeyTyped(evt);
            }
        });

        jScrollPane1.setViewportView(descriptionPane);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        m_generalPane.add(jScrollPane1, gridBagConstraints);

        // These texts come from the guiSharedResource bundle through ResourceBundle, not from
        // JFResourceBundle.
        envVarsLbl.setText(ResourceBundle.getBundle("guiSharedResource").getString("Environment_Variables_"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 5, 5);
        m_generalPane.add(envVarsLbl, gridBagConstraints);

        envVarsFLD.setEditable(false);
        envVarsFLD.setToolTipText(ResourceBundle.getBundle("guiSharedResource").getString("FlowAttrDialog$TIP_envVarsFLD"));
        envVarsFLD.setPreferredSize(new java.awt.Dimension(233, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        m_generalPane.add(envVarsFLD, gridBagConstraints);

        m_envVarsModifyButton.setText(ResourceBundle.getBundle("guiSharedResource").getString("Modify..."));
        m_envVarsModifyButton.setToolTipText(ResourceBundle.getBundle("guiSharedResource").getString("FlowAttrDialog$TIP_modifyButton"));
        m_envVarsModifyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_envVarsModifyButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        m_generalPane.add(m_envVarsModifyButton, gridBagConstraints);

        jEmailPanel.setLayout(new java.awt.GridBagLayout());

        jEmailPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(JFResourceBundle.getString("Email_Notification_")));
        jEmailAddrLabel.setText(JFResourceBundle.getString("Email_address_"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jEmailPanel.add(jEmailAddrLabel, gridBagConstraints);

        jEmailAddrTextField.setColumns(20);
        jEmailAddrTextField.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_emailFLD"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jEmailPanel.add(jEmailAddrTextField, gridBagConstraints);

        // Item order must match MAIL_WHEN_EXITS through MAIL_WHEN_STARTS_ENDS, because the
        // selected index and the constants are used interchangeably.
        jNotifyComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { JFResourceBundle.getString("exits"), JFResourceBundle.getString("ends"), JFResourceBundle.getString("starts"), JFResourceBundle.getString("starts_and_exits"), JFResourceBundle.getString("starts_and_ends") }));
        jNotifyComboBox.setToolTipText(JFResourceBundle.getString("FlowAttrDialog$TIP_notifyWhenFLD"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jEmailPanel.add(jNotifyComboBox, gridBagConstraints);

        jNotifyCheckBox.setText(JFResourceBundle.getString("Notify_when_flow_"));
        // Ticking or clearing the box enables or disables the combo and the address field, in
        // editable mode only.
        jNotifyCheckBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jNotifyCheckBoxItemStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jEmailPanel.add(jNotifyCheckBox, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        m_generalPane.add(jEmailPanel, gridBagConstraints);

        jArrayPanel.setLayout(new java.awt.GridBagLayout());

        jArrayPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(JFResourceBundle.getString("Array_Definition")));
        jFirstElementLbl.setText(JFResourceBundle.getString("First_element_"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        jArrayPanel.add(jFirstElementLbl, gridBagConstraints);

        jLastElement.setText(JFResourceBundle.getString("Last_Element_"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jArrayPanel.add(jLastElement, gridBagConstraints);

        jFirstElementTxt.setColumns(20);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jArrayPanel.add(jFirstElementTxt, gridBagConstraints);

        jLastElementTxt.setColumns(20);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jArrayPanel.add(jLastElementTxt, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        m_generalPane.add(jArrayPanel, gridBagConstraints);

        jOptionsPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jOptionsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(JFResourceBundle.getString("Options")));
        jExclusiveCheckBox.setText(JFResourceBundle.getString("Allow_only_one_flow_to_run_at_a_time"));
        jOptionsPanel.add(jExclusiveCheckBox);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        m_generalPane.add(jOptionsPanel, gridBagConstraints);

        // Owner label and field sit on row 7; reset() shows them only for a main flow.
        ownerLbl = new javax.swing.JLabel(JFResourceBundle.getString("Owner_"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 5, 5);
        m_generalPane.add(ownerLbl, gridBagConstraints);

        ownerFLD = new javax.swing.JTextField();
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        m_generalPane.add(ownerFLD, gridBagConstraints);

        // These English titles are replaced by localized ones in the constructor.
        jTabbedPane1.addTab("General", null, m_generalPane, "");

        jTabbedPane1.addTab("Triggering Events", null, m_triggerEventsPane, "");

        jTabbedPane1.addTab("Exception Handling", null, m_exceptionPane, "");

        getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        m_okButton.setText(JFResourceBundle.getString("OK"));
        m_okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_okButtonActionPerformed(evt);
            }
        });

        jPanel1.add(m_okButton);

        m_cancelButton.setText(JFResourceBundle.getString("Cancel"));
        m_cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_cancelButtonActionPerformed(evt);
            }
        });

        jPanel1.add(m_cancelButton);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents

	/**
	 * Opens a new modal JFEnvVarsDialog seeded with the current field text. After it closes, its
	 * list is copied back unless it is null, which keeps the field as it was. Only the field
	 * changes here; OK later compares it with m_envVars. Subflows get a different title.
	 */
	private void m_envVarsModifyButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		m_envVarsDialog = new JFEnvVarsDialog((JFrame) getParent(), true);
		if ( m_type == SUBFLOW )
			m_envVarsDialog.setTitle(JFResourceBundle.getString("FlowAttrDialog$TITLE_envVarsDialog_SubFlow"));
		else
			m_envVarsDialog.setTitle(JFResourceBundle.getString("FlowAttrDialog$TITLE_envVarsDialog"));
		m_envVarsDialog.setVarList(envVarsFLD.getText());
		m_envVarsDialog.setLocationRelativeTo(this);
		m_envVarsDialog.setVisible(true);
		String vars = m_envVarsDialog.getVarList();
		if (vars != null)
			envVarsFLD.setText(vars);
	}

	/**
	 * Does nothing in read-only mode, so ticks set while loading cannot enable inputs there.
	 */
	private void jNotifyCheckBoxItemStateChanged(java.awt.event.ItemEvent evt) {
		if (!m_editable)
			return;
		boolean selectedFlag = jNotifyCheckBox.isSelected();
		jNotifyComboBox.setEnabled(selectedFlag);
		jNotifyComboBox.setOpaque(selectedFlag);
		jEmailAddrTextField.setEnabled(selectedFlag);
		jEmailAddrTextField.setEditable(selectedFlag);
		jEmailAddrTextField.setOpaque(selectedFlag);
	}

	/**
	 * Typing in the description marks the dialog modified before OK is pressed.
	 */
	final void descriptionPaneKeyTyped(java.awt.event.KeyEvent evt) {
		m_isModified = true;
	}

	final void nameFLDKeyTyped(java.awt.event.KeyEvent evt) {
		m_isModified = true;
	}

	private void m_cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// Forces the open method's return value to false before the dialog is hidden and disposed.
		m_isModified = false;
		setVisible(false);
		dispose();
	}

	/**
	 * Applies edits in a fixed order: trigger events, name or mail settings, owner, exclusive,
	 * description, environment variables, array range, exception handlers. A failed check shows an
	 * error and returns with the dialog still open, and the steps before it have already written
	 * their changes.
	 */
	private void m_okButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// A read-only dialog has nothing to write back, since the view mode leaves m_flowDiagram
		// null.
		if(!m_editable) {
			setVisible(false);
			return;
		}

		// Trigger events belong only to a main flow and are written only when the pane reports
		// edits.
		if ((m_type == MAIN_FLOW)  && m_triggerEventsPane.isDirty()) {
			m_flowDiagram.setTriggerEvents(m_triggerEventsPane.getEvents(),
					m_triggerEventsPane.getCombinationOp());

			m_isModified = true;

		}

		String newName = "";
		// Renaming and mail settings exclude each other: a dialog that may rename never applies
		// mail, and mail is handled only for a main flow opened without renaming.
		if (m_toModifyName) {
			newName = nameFLD.getText();
			if (!JFUtility.isValidJobFlowIdentity(newName)) {
				JFUtility.showAppErrorMsg(this, JFResourceBundle.getString("FlowAttrDialog$ERR_flowNameInvalid")); //NOI18N
				return;
			}

			// Text equal to the opening name counts as no change, even after typing.
			if (!newName.equals(m_flowName)) {
				m_isModified = true;
				if (m_type != FLOW_ARRAY)
					m_flowDiagram.setName(newName);
				else
					m_flowArrayShape.setName(newName);
			}
		} else if (m_type == MAIN_FLOW) {
			String emailAddr = null;
			// The combo index is the mail option itself, and an unticked box gives MAIL_NONE; for
			// example a ticked box with "ends" selected gives 1, MAIL_WHEN_ENDS.
			int newMailOption = MAIL_WHEN_EXITS;
			if (!jNotifyCheckBox.isSelected()) {
				newMailOption = MAIL_NONE;
			} else {
				newMailOption = jNotifyComboBox.getSelectedIndex();
			}
			if (newMailOption != m_mailOption) {
				m_isModified = true;
				m_mailOption = newMailOption;
				m_flowDiagram.setMailOption(m_mailOption);
			}
			emailAddr = jEmailAddrTextField.getText().trim();

			// An empty address is refused only when notification is on; with it off, any address
			// is accepted.
			if (jNotifyCheckBox.isSelected()
					&& (emailAddr == null || emailAddr.equals(""))) {
				JFUtility.showAppErrorMsg(this, JFResourceBundle.getString("FlowAttrDialog$ERR_EmailAddrInvalid")); //NOI18N
				return;
			}
			// The trimmed text is both compared and stored, so spaces added around the old address
			// alone are no change.
			if (!emailAddr.equals(m_mailDestination)) {
				m_isModified = true;
				m_mailDestination = emailAddr;
				m_flowDiagram.setMailDestination(m_mailDestination);
			}
		}

		// An owner that is entered replaces the flow's owner; an empty field keeps it, unless an
		// owner is required.
		if (m_type == MAIN_FLOW) {
			String newOwner = ownerFLD.getText().trim();
			if (m_noSpecifiedFlowOwner && newOwner.equals("")) {
				JFUtility.showAppErrorMsg(this, JFResourceBundle.getString("ProxyEventBean$ERR_invalidOwner")); //NOI18N
				return;
			}
			// The owner is compared with and written to getOriginalFlowDefObj(), while the field
			// was filled from getFlowDefObj(); an unchanged owner is not counted.
			JFFlow def = m_flowDiagram.getOriginalFlowDefObj();
			if (!newOwner.equals("") && !newOwner.equals(def.getOwner())) {
				m_isModified = true;
				def.setOwner(newOwner);
			}
		}

		// Only a toggle against the baseline from setExclusiveFlow counts as a change, yet main
		// flows and arrays get the value written every time.
		if (m_type != SUBFLOW && jExclusiveCheckBox.isSelected() != m_exclusive) {
			m_isModified = true;
		}
		switch (m_type) {
		case MAIN_FLOW:
			m_flowDiagram.setExclusive(jExclusiveCheckBox.isSelected());
			break;
		case SUBFLOW:
			break;
		case FLOW_ARRAY:
			m_flowArrayShape.setExclusive(jExclusiveCheckBox.isSelected());
			break;
		}

		// A null stored description counts as empty, so m_descr null with an empty pane gives no
		// update, while m_descr "a" with pane "ab" updates the target.
		String newDescr = descriptionPane.getText();
		if ((newDescr == null && m_descr != null)
				|| (newDescr != null && !newDescr.equals(m_descr == null ? "" : m_descr))) {
			m_isModified = true;
			if (m_type != FLOW_ARRAY)
				m_flowDiagram.setDescription(newDescr);
			else
				m_flowArrayShape.setDescription(newDescr);
		}
		// Same test for environment variables; arrays are never given them, though a difference
		// still raises m_isModified.
		String newEnvVars = envVarsFLD.getText();
		if (newEnvVars == null && m_envVars != null
				|| newEnvVars != null && !newEnvVars.equals(m_envVars == null ? "" : m_envVars)) {
			m_isModified = true;
			if (m_type != FLOW_ARRAY)
				m_flowDiagram.setEnvVars(newEnvVars);
		}
		// Both bounds must be non-empty, and numeric bounds are checked: first must be at least 1
		// and not above last, so "1" to "10" passes while "0", or "5" to "3", is refused.
		if (m_type == FLOW_ARRAY) {
			if (jFirstElementTxt.getText().trim().equals("")
					|| jLastElementTxt.getText().trim().equals("")) {
				JFUtility.showAppErrorMsg(this,
						JFResourceBundle.getString("FlowAttrDialog$ERR_ArrayValuesInvalid")); //NOI18N
				return;
			}
			// Any parse failure skips the numeric checks, including a numeric first with a
			// non-numeric last such as "5" and "x", and both texts are stored as typed.
			try {
				int first = Integer.parseInt(jFirstElementTxt.getText());
				if (first < 1) {
					JFUtility.showAppErrorMsg(this,
							JFResourceBundle.getString("FlowAttrDialog$ERR_ArrayFirstValueInvalid")); //NOI18N
					return;
				} else if (first > Integer.parseInt(jLastElementTxt
						.getText())) {
					JFUtility.showAppErrorMsg(this,
							JFResourceBundle.getString("FlowAttrDialog$ERR_ArraySecondValueInvalid")); //NOI18N
					return;
				}
			} catch (Exception e) {
				// non-numeric values are accepted as they are
			}
			m_flowArrayShape.setFirstElement(jFirstElementTxt.getText());
			m_flowArrayShape.setLastElement(jLastElementTxt.getText());
		}
		// The exception pane writes its handlers back itself and reports whether anything changed.
		if (m_exceptionPane.updateHandlers()) {
			m_isModified = true;
		}
		// OK hides without disposing, so the modal open call returns with m_isModified as built
		// above.
		setVisible(false);
	}

	/** Closes the dialog */
	final void closeDialog(java.awt.event.WindowEvent evt) {
		// Leaves m_isModified untouched, so keys typed before closing the window still make the
		// open method return true.
		setVisible(false);
		dispose();
	}

	/**
	* @param args the command line arguments
	*/
	public static void main(String args[]) {
		// Shows a dialog in its constructor state with no flow loaded, for manual testing.
		new JFFlowAttrDialog(new javax.swing.JFrame(), true).show();
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JLabel descriptionLbl;
	private com.platform.LSFJobFlow.ui.JFDescriptionPane descriptionPane;
	private javax.swing.JTextField envVarsFLD;
	private javax.swing.JLabel envVarsLbl;
	private javax.swing.JPanel jArrayPanel;
	private javax.swing.JLabel jEmailAddrLabel;
	private javax.swing.JTextField jEmailAddrTextField;
	private javax.swing.JPanel jEmailPanel;
	private javax.swing.JCheckBox jExclusiveCheckBox;
	private javax.swing.JLabel jFirstElementLbl;
	private javax.swing.JTextField jFirstElementTxt;
	private javax.swing.JLabel jLastElement;
	private javax.swing.JTextField jLastElementTxt;
	private javax.swing.JCheckBox jNotifyCheckBox;
	private javax.swing.JComboBox<String> jNotifyComboBox;
	private javax.swing.JPanel jOptionsPanel;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTabbedPane jTabbedPane1;
	private javax.swing.JButton m_cancelButton;
	private javax.swing.JButton m_envVarsModifyButton;
	private com.platform.LSFJobFlow.ui.JFExceptionHandlerBean m_exceptionPane;
	private javax.swing.JPanel m_generalPane;
	private javax.swing.JButton m_okButton;
	private com.platform.LSFJobFlow.ui.FlowTriggerEventsBean m_triggerEventsPane;
	private javax.swing.JTextField nameFLD;
	private javax.swing.JLabel nameLbl;
	private javax.swing.JLabel ownerLbl;
	private javax.swing.JTextField ownerFLD;
	// End of variables declaration//GEN-END:variables

}
