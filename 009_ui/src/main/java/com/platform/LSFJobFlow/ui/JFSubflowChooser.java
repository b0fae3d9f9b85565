/*
 * A modal Swing dialog for creating or editing a dynamic subflow reference, or an array of them.
 * The user names the reference, picks a published target flow from the flow definition manager,
 * sets input variables and chooses an update type. For an array the user also enters the first and
 * last element. A caller usually calls openDynamicFlow or openDynamicFlowArray: it fills the
 * controls from the definition, applies the editable state and blocks in show(). After OK,
 * createDynamicFlow or createDynamicFlowArray writes the control values back into that same
 * definition. The Cancel and window-close handlers share m_userCancel with the open methods, and
 * the Modify button shares m_varProperties with the create methods.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFCommon;
import com.platform.LSFJobFlow.api.JFDynamicFlow;
import com.platform.LSFJobFlow.api.JFDynamicFlowArray;
import com.platform.LSFJobFlow.api.JFFilter;
import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFFlowDefinitionManager;
import com.platform.LSFJobFlow.api.JFPseudoFlow;

import java.awt.Container;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.Properties;

import javax.swing.JFrame;

/**
 * Extends JDialog so the parent frame and modality are passed straight to the superclass; the open
 * methods rely on modality to block until the dialog closes.
 */
public class JFSubflowChooser extends javax.swing.JDialog {

	/**
	 * Window-title prefixes, read from the resource bundle when the class loads; openDynamicFlow
	 * uses the first and openDynamicFlowArray the second, each followed by " - " and an edit or
	 * view label.
	 */
	public static final String PRODUCT_TITLE 
        = JFResourceBundle.getString("DynamicFlowDefinitionDialog$TITLE1");
	public static final String PRODUCT_TITLE_ARRAY 
        = JFResourceBundle.getString("DynamicFlowDefinitionDialog$TITLE2");
	
	/**
	 * Negative results of isTargetFlowMatched; a non-negative result is instead an index into
	 * m_pseudoFlows, which is why the callers test for < 0 or >= 0.
	 */
	public static final int TARGET_FLOW_NOT_FOUND = -1;
	public static final int TARGET_FLOW_NOT_PUBLISHED = -2;
	
	/**
	 * Replaced by the flag given to the open methods; when false they skip writing the controls
	 * back and return false.
	 */
	boolean m_editable = true;
	/**
	 * Set to true by Cancel, Close and the title-bar close; nothing sets it back to false, so only
	 * a dialog closed with OK lets the open methods write back.
	 */
	boolean m_userCancel = false;
	/**
	 * Read only in the constructor, to decide whether the array index panel stays visible.
	 */
	boolean m_isArray = false;
	String m_mainFlowName = null;
	/**
	 * Last single definition built or adopted by createDynamicFlow; createDynamicFlowArray wraps
	 * it as the element definition.
	 */
	JFDynamicFlow m_dynamicFlowDef = null;
	JFDynamicFlowArray m_dynamicFlowArrayDef = null;
	JFFlowDefinitionManager m_flowDefMgr = null;
	/**
	 * Every flow the manager returned, published or not; the combo box lists only the published
	 * ones, but isTargetFlowMatched scans all of them to tell "not published" from "not found".
	 * Stays null if loading threw.
	 */
	JFPseudoFlow[] m_pseudoFlows = null;
	/**
	 * Input variables for the subflow; replaced by the Modify dialog and by setDynamicFlowDef, and
	 * handed to the definition in createDynamicFlow.
	 */
	Properties m_varProperties = new Properties();
	
    /* Creates new form JFSubflowChooser */
    public JFSubflowChooser(java.awt.Frame parent, boolean modal, 
        boolean isArray) {
        super(parent, modal);
        // Must run before anything touches the panels below, since every Swing field is created
        // inside initComponents.
        initComponents();
		
		m_isArray = isArray;
		if (!m_isArray) {
			// Hiding the panel and re-packing shrinks the dialog for a single subflow.
			hideFlowArrayIndexPanel();
		}
		
		// If the manager throws, the combo box keeps whatever items were already added (possibly
		// none), an error is shown and the dialog is still built.
		try {
			m_flowDefMgr = new JFFlowDefinitionManager();
			m_pseudoFlows = m_flowDefMgr.getPseudoFlows(new JFFilter());
			for (int i = 0; i < m_pseudoFlows.length; i++) {
				// Only flows whose published value is exactly 1 become choices, in the order
				// getPseudoFlows returned them.
				if (m_pseudoFlows[i].getPublished() == 1) {
					m_dynamicSubflowList.addItem(m_pseudoFlows[i].getFlowName());
				}
			}
		} catch (Exception e) {
			String msg1 = JFResourceBundle.getString(
				"JFSubflowChooser$ERR_targetFlowListInvalid");
			// The exception message is appended to the localized text with no separator.
			JFUtility.showAppErrorMsg(this, msg1 + e.getMessage());
		}
		
		// Applies the default editable state; the open methods call setEditable again with their
		// own flag.
		setEditable(m_editable);
		// Pressing Enter in the dialog triggers the OK handler.
		getRootPane().setDefaultButton(m_OKButton);
	}
	
	/**
	 * Public so a caller can also hide the array fields; pack() recomputes the size without the
	 * hidden panel.
	 */
	public void hideFlowArrayIndexPanel() {
		m_flowArrayIndexPanel.setVisible(false);
		pack();
	}
	
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds four panels stacked top to bottom by the BoxLayout set below: subflow name, array
        // indexes, target flow with variables and update type, and the OK/Cancel row.
        m_subflowRefTypeGroup = new javax.swing.ButtonGroup();
        m_subflowNamePanel = new javax.swing.JPanel();
        m_subflowNameLabel = new javax.swing.JLabel();
        m_subflowName = new javax.swing.JTextField();
        m_flowArrayIndexPanel = new javax.swing.JPanel();
        m_indexLowLabel = new javax.swing.JLabel();
        m_indexHighLabel = new javax.swing.JLabel();
        m_indexLow = new javax.swing.JTextField();
        m_indexHigh = new javax.swing.JTextField();
        m_subflowType = new javax.swing.JPanel();
        m_dynamicSubflowNameLabel = new javax.swing.JLabel();
        m_dynamicSubflowList = new javax.swing.JComboBox();
        m_subflowRefTypeLabel = new javax.swing.JLabel();
        m_DetailButton = new javax.swing.JButton();
        m_defaultType = new javax.swing.JRadioButton();
        m_autoType = new javax.swing.JRadioButton();
        m_manualType = new javax.swing.JRadioButton();
        m_inputVariableLabel = new javax.swing.JLabel();
        m_inputVariable = new javax.swing.JTextField();
        m_ModifyButton = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        m_OKButton = new javax.swing.JButton();
        m_CancelButton = new javax.swing.JButton();

        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));

        // The dialog is disposed on close, and the listener below also marks the close as a
        // cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // closing the window from the title bar acts like Cancel
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                m_userCancel = true;
            }
        });
        setTitle(JFResourceBundle.getString("Insert_Subflow_Reference"));
        setResizable(false);
        m_subflowNameLabel.setText(JFResourceBundle.getString("Name_"));

        org.jdesktop.layout.GroupLayout m_subflowNamePanelLayout = new org.jdesktop.layout.GroupLayout(m_subflowNamePanel);
        m_subflowNamePanel.setLayout(m_subflowNamePanelLayout);
        m_subflowNamePanelLayout.setHorizontalGroup(
            m_subflowNamePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(m_subflowNamePanelLayout.createSequentialGroup()
                .add(18, 18, 18)
                .add(m_subflowNameLabel)
                .add(35, 35, 35)
                .add(m_subflowName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 235, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(116, Short.MAX_VALUE))
        );
        m_subflowNamePanelLayout.setVerticalGroup(
            m_subflowNamePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(m_subflowNamePanelLayout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(m_subflowNamePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(m_subflowNameLabel)
                    .add(m_subflowName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        getContentPane().add(m_subflowNamePanel);

        m_flowArrayIndexPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(JFResourceBundle.getString("Array_Definition")));
        m_indexLowLabel.setText(JFResourceBundle.getString("First_Element_"));
        m_indexHighLabel.setText(JFResourceBundle.getString("Last_Element_"));
        // The first element defaults to "1"; the last element starts empty until a definition is
        // loaded.
        m_indexLow.setText("1");

        org.jdesktop.layout.GroupLayout m_flowArrayIndexPanelLayout = new org.jdesktop.layout.GroupLayout(m_flowArrayIndexPanel);
        m_flowArrayIndexPanel.setLayout(m_flowArrayIndexPanelLayout);
        m_flowArrayIndexPanelLayout.setHorizontalGroup(
            m_flowArrayIndexPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(m_flowArrayIndexPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(m_flowArrayIndexPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(m_flowArrayIndexPanelLayout.createSequentialGroup()
                        .add(m_indexLowLabel)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(m_indexLow, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 231, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(m_flowArrayIndexPanelLayout.createSequentialGroup()
                        .add(m_indexHighLabel)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(m_indexHigh)))
                .addContainerGap(112, Short.MAX_VALUE))
        );
        m_flowArrayIndexPanelLayout.setVerticalGroup(
            m_flowArrayIndexPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(m_flowArrayIndexPanelLayout.createSequentialGroup()
                .add(m_flowArrayIndexPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(m_indexLowLabel)
                    .add(m_indexLow, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(m_flowArrayIndexPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(m_indexHighLabel)
                    .add(m_indexHigh, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
        );
        getContentPane().add(m_flowArrayIndexPanel);

        m_dynamicSubflowNameLabel.setText(JFResourceBundle.getString("Choose_a_flow_to_insert_"));
        m_dynamicSubflowList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_dynamicSubflowListActionPerformed(evt);
            }
        });

        m_subflowRefTypeLabel.setText(JFResourceBundle.getString("Select_update_type_"));
        m_DetailButton.setText(JFResourceBundle.getString("Detail"));
        m_DetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_DetailButtonActionPerformed(evt);
            }
        });

        m_subflowRefTypeGroup.add(m_defaultType);
        // All three radio buttons share one ButtonGroup, so at most one is selected; "default"
        // starts selected.
        m_defaultType.setSelected(true);
        m_defaultType.setText(JFResourceBundle.getString("Use_default_settings"));
        m_defaultType.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        m_defaultType.setMargin(new java.awt.Insets(0, 0, 0, 0));
        m_subflowRefTypeGroup.add(m_autoType);
        m_autoType.setText(JFResourceBundle.getString("Automatic_update"));
        m_autoType.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        m_autoType.setMargin(new java.awt.Insets(0, 0, 0, 0));
        m_subflowRefTypeGroup.add(m_manualType);
        m_manualType.setText(JFResourceBundle.getString("Manual_update"));
        m_manualType.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        m_manualType.setMargin(new java.awt.Insets(0, 0, 0, 0));
        m_inputVariableLabel.setText(JFResourceBundle.getString("Specify_input_variable_"));
        // Read-only: the variable list changes only through the Modify dialog.
        m_inputVariable.setEditable(false);
        m_ModifyButton.setText(JFResourceBundle.getString("Modify..."));
        m_ModifyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_ModifyButtonActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout m_subflowTypeLayout = new org.jdesktop.layout.GroupLayout(m_subflowType);
        m_subflowType.setLayout(m_subflowTypeLayout);
        m_subflowTypeLayout.setHorizontalGroup(
            m_subflowTypeLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(m_subflowTypeLayout.createSequentialGroup()
                .add(18, 18, 18)
                .add(m_subflowTypeLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(m_subflowTypeLayout.createSequentialGroup()
                        .add(m_subflowRefTypeLabel)
                        .addContainerGap())
                    .add(m_subflowTypeLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(m_subflowTypeLayout.createSequentialGroup()
                            .add(m_defaultType)
                            .addContainerGap())
                        .add(m_subflowTypeLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(m_subflowTypeLayout.createSequentialGroup()
                                .add(m_autoType)
                                .addContainerGap())
                            .add(m_subflowTypeLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(m_subflowTypeLayout.createSequentialGroup()
                                    .add(m_manualType)
                                    .addContainerGap())
                                .add(m_subflowTypeLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(m_subflowTypeLayout.createSequentialGroup()
                                        .add(m_dynamicSubflowNameLabel)
                                        .addContainerGap(302, Short.MAX_VALUE))
                                    .add(org.jdesktop.layout.GroupLayout.TRAILING, m_subflowTypeLayout.createSequentialGroup()
                                        .add(m_subflowTypeLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                            .add(m_dynamicSubflowList, 0, 303, Short.MAX_VALUE)
                                            .add(org.jdesktop.layout.GroupLayout.LEADING, m_subflowTypeLayout.createSequentialGroup()
                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                .add(m_subflowTypeLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                    .add(m_inputVariable, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)
                                                    .add(m_inputVariableLabel))))
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(m_subflowTypeLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                            .add(m_ModifyButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .add(m_DetailButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE))
                                        .add(18, 18, 18))))))))
        );
        m_subflowTypeLayout.setVerticalGroup(
            m_subflowTypeLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(m_subflowTypeLayout.createSequentialGroup()
                .addContainerGap()
                .add(m_dynamicSubflowNameLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(m_subflowTypeLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(m_DetailButton)
                    .add(m_dynamicSubflowList, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(m_inputVariableLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(m_subflowTypeLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(m_inputVariable, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(m_ModifyButton))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 14, Short.MAX_VALUE)
                .add(m_subflowRefTypeLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(m_defaultType)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(m_autoType)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(m_manualType)
                .addContainerGap())
        );
        getContentPane().add(m_subflowType);

        jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        m_OKButton.setText(JFResourceBundle.getString("OK"));
        m_OKButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_OKButtonActionPerformed(evt);
            }
        });

        jPanel1.add(m_OKButton);

        m_CancelButton.setText(JFResourceBundle.getString("Cancel"));
        m_CancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_CancelButtonActionPerformed(evt);
            }
        });

        jPanel1.add(m_CancelButton);

        getContentPane().add(jPanel1);

        // Sizes the dialog to its components' preferred sizes; hideFlowArrayIndexPanel and the
        // open methods pack again after layout changes.
        pack();
    }

	/**
	 * Walks up the parent chain until it meets a JFrame and returns it, or null when no ancestor
	 * is a JFrame, for example if the owner passed in is a plain Frame.
	 */
	JFrame getMainFrame()
	{
		Container c = getParent();
		JFrame frame = null;
		while(c != null && frame == null)
		{
			if(c instanceof JFrame)
			{
				frame = (JFrame)c;
			}
			c = c.getParent();
		}

		return frame;
	}
	
    private void m_ModifyButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// The variables dialog is modal, so the lines after setVisible run only once it closes; it
		// is seeded with the current properties in the "name=value" text form.
		JFEnvVarsDialog dlg = new JFEnvVarsDialog(getMainFrame(), true);
		dlg.setVarList(JFCommon.toVarList_withequal(m_varProperties));
		dlg.setLocationRelativeTo(getMainFrame());
		dlg.setTitle(JFResourceBundle.getString("TITLE_INPUT_VARIABLES"));
		dlg.setVisible(true);

		// The text from the dialog is parsed back into a new Properties object and also shown as
		// is in the read-only field, replacing the previous variables.
		String varList = dlg.getVarList();
		m_varProperties = JFCommon.fromVarList_withequal(varList);
		m_inputVariable.setText(varList);
    }

    private void m_dynamicSubflowListActionPerformed(java.awt.event.ActionEvent evt) {
    }

	/**
	 * Builds four lines of "[label] : value" text: flow name, then the version, submission time
	 * and comments from the flow's version object.
	 */
	private String getFlowDetailStr(JFFlow flow) {
		String text = "[" + JFResourceBundle.getString("Flow_name") 
			+ "] : " + flow.getName();
		text = text + "\n[" + JFResourceBundle.getString("Flow_version") 
			+ "] : " + flow.getFlowVersion().getVersion();
		text = text + "\n[" + JFResourceBundle.getString("Flow_submission_time") 
			+ "] : " + flow.getFlowVersion().getSubmissionTime().getTimeString();
		return text + "\n[" + JFResourceBundle.getString("Flow_comments") 
			+ "] : " + flow.getFlowVersion().getComments();
	}
	
    private void m_DetailButtonActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// With nothing selected the button does nothing at all, with no message.
			if (m_dynamicSubflowList.getSelectedItem() == null)
				return;
			
			String flowName = m_dynamicSubflowList.getSelectedItem().toString();
			
			JFFlow targetFlow = null;
			// An empty name skips the lookup, so targetFlow stays null and the not-found error
			// below is raised.
			if (flowName.length() > 0) {
				targetFlow = m_flowDefMgr.getFlow(flowName);
			}
	
			if (targetFlow == null) {
				String msg = JFResourceBundle.getString(
						"JFSubflowChooser$ERR_targetFlowNotFound");
				// Throwing routes this case and any manager exception through the one catch block,
				// which reports it with showAppException.
				throw new Exception(msg);
			}
		
			Frame frame = JFUtility.getMainFrame(this);
			TextAreaDialog dlg = new TextAreaDialog(frame, true);
			String title1 = JFResourceBundle.getString(
				"FlowDiagramBean$TITLE_viewFlowDetail_");
			// Title is the localized prefix, one space, then the flow name, e.g. prefix "Flow
			// detail" and flow "nightly" give "Flow detail nightly".
			String title2 = title1 + " ";
			dlg.setTitle(title2 + flowName);
			dlg.setText(getFlowDetailStr(targetFlow));
			dlg.setLocationRelativeTo(frame);
			dlg.setVisible(true);
		} catch (Exception e) {
			JFUtility.showAppException(this, e);
		}
    }

    private void m_CancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// Hiding the dialog lets a modal show() in the open methods return; the flag set first
		// tells them not to write back.
		m_userCancel = true;
		setVisible(false);
		dispose();
    }

    private void m_OKButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// The checks run in order: the subflow name must pass isValidJobFlowIdentity, then a
		// non-empty target must be selected; either failure shows an error and keeps the dialog
		// open.
		try {
			String newName = m_subflowName.getText();
			
			if (!JFUtility.isValidJobFlowIdentity(newName)) {
				String msg = JFResourceBundle.getString(
					"JFSubflowChooser$ERR_flowNameInvalid");
				throw new Exception(msg);
			}
			
			Object targetObj = m_dynamicSubflowList.getSelectedItem();
			if (targetObj == null || targetObj.toString().length() == 0) {
				String msg = JFResourceBundle.getString(
					"JFSubflowChooser$ERR_targetFlowNameInvalid");
				throw new Exception(msg);
			}
			
			// An unmatched target only warns; the dialog still closes and the reference is still
			// written.
			int flag = isTargetFlowMatched(targetObj.toString());
			if (flag < 0) {
				String msg = JFResourceBundle.getString(
					"JFSubflowChooser$WARNING_targetFlowNotFound");
				if (flag == TARGET_FLOW_NOT_PUBLISHED) {
					msg = JFResourceBundle.getString(
						"JFSubflowChooser$WARNING_targetFlowNotPublished");
				}
				// The pattern receives the target name as {0} and the new subflow name as {1}; a
				// target found but not published switches the message to the not-published
				// warning.
				Object[] msgArgs = { targetObj.toString(), newName };
				msg = new MessageFormat(msg).format(msgArgs);
				JFUtility.showAppWarningMsg(this, msg);
			}
			
			// Leaving through this path keeps m_userCancel false, so openDynamicFlow or
			// openDynamicFlowArray goes on to write the controls back.
			setVisible(false);
			dispose();
		} catch (Exception e) {
			JFUtility.showAppException(this, e);
		}
    }

	/**
	 * True after Cancel, Close or the title-bar close; false after OK.
	 */
	public boolean isCancelSet() {
		return m_userCancel;
	}
	
	/**
	 * Returns the field text as typed; no parsing or range check happens here.
	 */
	public String getFirstElement() {
	    return m_indexLow.getText().toString();
 	}
	
	public String getLastElement() {
	    return m_indexHigh.getText().toString();
	}
	
	/**
	 * Returns the same Properties instance that createDynamicFlow passes to setVarProps.
	 */
	public Properties getVarProps() {
		return m_varProperties;
	}
	
	/**
	 * With null, builds a new flow and a new array from the fields. Otherwise it updates src in
	 * place: its element definition is rewritten by createDynamicFlow, the array takes the flow's
	 * name and the index range is taken from the two fields. Either way the returned array is also
	 * kept in m_dynamicFlowArrayDef.
	 */
	public JFDynamicFlowArray createDynamicFlowArray(JFDynamicFlowArray src) {
		if (src == null) {
			m_dynamicFlowDef = createDynamicFlow(null);
			m_dynamicFlowArrayDef = new JFDynamicFlowArray(m_dynamicFlowDef, 
					getFirstElement(), getLastElement());
		} else {
			m_dynamicFlowArrayDef = src;
			m_dynamicFlowDef = createDynamicFlow(
				m_dynamicFlowArrayDef.getFlowDefinition());
			m_dynamicFlowArrayDef.setFlowDefinition(m_dynamicFlowDef);
			// Keeps the array's name equal to the element flow's name, which createDynamicFlow
			// just took from the name field.
			m_dynamicFlowArrayDef.setName(m_dynamicFlowDef.getName());
			m_dynamicFlowArrayDef.setElementIndex(getFirstElement(), 
				getLastElement());
		}
		
		return m_dynamicFlowArrayDef;
	}
	
	/**
	 * With null, creates a new definition named from the name field; otherwise it renames src and
	 * edits it in place. In both cases it sets the target flow, the update type and the variables
	 * from the controls.
	 */
	public JFDynamicFlow createDynamicFlow(JFDynamicFlow src) {
		String subflowName = m_subflowName.getText();
		if (src == null) {
			m_dynamicFlowDef = new JFDynamicFlow(subflowName);
		} else {
			m_dynamicFlowDef = src;
			m_dynamicFlowDef.setName(subflowName);
		}

		// Expects the combo box to hold a selection; the OK handler refuses to close without one.
		m_dynamicFlowDef.setAttribute("TargetFlowDefName", 
				m_dynamicSubflowList.getSelectedItem().toString());

		// Radio state maps to the stored strings "Automatic", "Manual", or "Default" when the
		// default button is selected.
		if (m_autoType.isSelected()) {
			m_dynamicFlowDef.setAttribute("UpdateType", "Automatic");
		} else if (m_manualType.isSelected()) {
			m_dynamicFlowDef.setAttribute("UpdateType", "Manual");			
		} else {
			m_dynamicFlowDef.setAttribute("UpdateType", "Default");
		}
		
		m_dynamicFlowDef.setVarProps(m_varProperties);
	
		return m_dynamicFlowDef;
	}
	
	/**
	 * Copies a definition into the controls, the reverse of createDynamicFlow, so that OK without
	 * changes rebuilds equal attributes.
	 */
	private void setDynamicFlowDef(JFDynamicFlow dynamicFlowDef) {
		m_subflowName.setText(dynamicFlowDef.getName());
		String targetDefName = 
			dynamicFlowDef.getAttribute("TargetFlowDefName");
		
		// A null or empty stored target leaves the combo box as loaded, so its first published
		// item, if any, stays selected.
		if (targetDefName != null && !"".equals(targetDefName)) {
			boolean found = selectAndSetTargetFlow(targetDefName);
			if (!found) { 
			    // case target flow is not exist in the list
				m_dynamicSubflowList.insertItemAt(targetDefName, 0);
				m_dynamicSubflowList.setSelectedIndex(0);
			}				
		}
		
		// Any other UpdateType value, including null, selects the default button.
		if ("Automatic".equals(dynamicFlowDef.getAttribute("UpdateType"))) {
			m_autoType.setSelected(true);
		} else if ("Manual".equals(
				dynamicFlowDef.getAttribute("UpdateType"))) {
			m_manualType.setSelected(true);
		} else {
			m_defaultType.setSelected(true);
		}

		m_varProperties = dynamicFlowDef.getVarProps();
		// The field shows the list from toVarList, while the Modify dialog is seeded with
		// toVarList_withequal.
		m_inputVariable.setText(JFCommon.toVarList(m_varProperties));
	}
	
	private void setDynamicFlowArrayDef(JFDynamicFlowArray fa) {
		// Fills the single-flow controls first, then the two index fields from the array.
		setDynamicFlowDef(fa.getFlowDefinition());
		m_indexLow.setText(fa.getFirstElement());
		m_indexHigh.setText(fa.getLastElement());
	}
	
	/**
	 * Returns true only when the dialog is editable, was closed with OK and the rewritten
	 * definition no longer equals a copy taken before editing; a null definition returns false at
	 * once without showing anything.
	 */
	public boolean openDynamicFlow(JFDynamicFlow dynamicFlowDef, boolean flag) {
		if (dynamicFlowDef == null)
			return false;

		// The snapshot is needed because createDynamicFlow writes into dynamicFlowDef itself, so
		// comparing the object with itself would never show a change.
		JFDynamicFlow old = (JFDynamicFlow) dynamicFlowDef.clone();
		m_editable = flag;
		if (m_editable) {
			setTitle(PRODUCT_TITLE + " - " 
				+ JFResourceBundle.getString("Edit_dynamic_subflow"));
		} else {
			setTitle(PRODUCT_TITLE + " - " 
				+ JFResourceBundle.getString("View_dynamic_subflow"));
		}
		setDynamicFlowDef(dynamicFlowDef);
		setEditable(flag);
		// pack() runs only when JFUtility.isLinux() is false; otherwise the size from earlier
		// packs is kept.
		if (!JFUtility.isLinux()) {
			pack();
		}
		show();
		// Relies on the dialog being modal: show() then returns only after OK, Cancel or closing
		// the window has hidden it; only OK leaves m_userCancel false. createDynamicFlow writes into
		// dynamicFlowDef itself, so the caller's object holds the edits even when this returns
		// false.
		if (m_editable && !m_userCancel) {
			// return if dynamic flow definition is changed
			return !createDynamicFlow(dynamicFlowDef).equals(old);
		}
		return false;
	}
	
	/**
	 * Same contract as openDynamicFlow, applied to an array and its element range.
	 */
	public boolean openDynamicFlowArray(JFDynamicFlowArray fa, boolean flag) {
		if (fa == null)
			return false;
		
		// Snapshot taken before editing, since createDynamicFlowArray updates fa in place.
		JFDynamicFlowArray old = (JFDynamicFlowArray) fa.clone();
		m_editable = flag;
		if (m_editable) {
			setTitle(PRODUCT_TITLE_ARRAY + " - " 
				+ JFResourceBundle.getString("Edit_dynamic_flowarray"));
		} else {
			setTitle(PRODUCT_TITLE_ARRAY + " - " 
				+ JFResourceBundle.getString("View_dynamic_flowarray"));
		}
		setDynamicFlowArrayDef(fa);
		setEditable(flag);
		
		if (!JFUtility.isLinux()) {
			pack();
		}
		
		show();
		
		if (m_editable && !m_userCancel) {
			// With a non-null argument createDynamicFlowArray returns fa itself, so newFa is the
			// edited original compared against the snapshot.
			JFDynamicFlowArray newFa = createDynamicFlowArray(fa);
			// return if flow array definition is changed
			return !newFa.equals(old);
		}
		return false;
	}
	
	/**
	 * Selects the name only when isTargetFlowMatched finds a published entry; the returned index
	 * itself is not used.
	 */
	private boolean selectAndSetTargetFlow(String flowName) {
		int flag = isTargetFlowMatched(flowName);
		if (flag >= 0) {
			// target flow exists and is published
			m_dynamicSubflowList.setSelectedItem(flowName);
			return true;
		}
		return false;
	}
	
	/**
	 * Scans m_pseudoFlows in order, and the first entry with an equal name decides. E.g. with [A
	 * published, B unpublished], "A" gives 0, "B" gives TARGET_FLOW_NOT_PUBLISHED and "C" gives
	 * TARGET_FLOW_NOT_FOUND; a null name or a failed load also gives not found.
	 */
	private int isTargetFlowMatched(String flowName) {
		if (flowName == null)
			return TARGET_FLOW_NOT_FOUND;
		
		if (m_pseudoFlows == null)
			return TARGET_FLOW_NOT_FOUND;
		
		for (int i = 0; i < m_pseudoFlows.length; i++) {
			if (m_pseudoFlows[i].getPublished() == 1 && flowName.equals(
					m_pseudoFlows[i].getFlowName())) {
				return i;
			} else if (m_pseudoFlows[i].getPublished() != 1 && flowName.equals(
					m_pseudoFlows[i].getFlowName())) {
				return TARGET_FLOW_NOT_PUBLISHED;
			}
		}

		return TARGET_FLOW_NOT_FOUND;
	}
	
    /**
	* @param args the command line arguments
	*/
	public static void main(String args[]) {
		// Opens a single-subflow dialog on the Swing event thread with a fresh frame as owner.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new JFSubflowChooser(new javax.swing.JFrame(), true, false).setVisible(true);
			}
		});
	}

	/**
	 * True enables the inputs and shows all four buttons; false disables the inputs, relabels the
	 * fields for viewing and leaves only Cancel, renamed Close.
	 */
	private void setEditable(boolean flag) {
		if (flag) {
		    m_indexHigh.setEnabled(true);
		    m_indexLow.setEnabled(true);
			
			// The variable field stays read-only in both modes, since only the Modify dialog edits
			// it.
			m_inputVariable.setEditable(false);
			// A non-editable combo box allows only listed names, including one inserted by
			// setDynamicFlowDef.
			m_dynamicSubflowList.setEditable(false);
			m_subflowName.setEditable(true);
			m_autoType.setEnabled(true);
			m_manualType.setEnabled(true);
			m_defaultType.setEnabled(true);
			
			m_CancelButton.setVisible(true);
			m_DetailButton.setVisible(true);
			m_ModifyButton.setVisible(true);
			m_OKButton.setVisible(true);
			
			getRootPane().setDefaultButton(m_OKButton);
		} else {
		    m_indexHigh.setEnabled(false);
		    m_indexLow.setEnabled(false);
			
			m_inputVariable.setEditable(false);
			m_dynamicSubflowNameLabel.setText(JFResourceBundle.getString(
				"Flow_to_insert_"));
			m_dynamicSubflowList.setEditable(false);
			m_dynamicSubflowList.setEnabled(false);
			m_subflowName.setEditable(false);
			m_inputVariableLabel.setText(JFResourceBundle.getString(
				"Input_variable_"));
			m_autoType.setEnabled(false);
			m_manualType.setEnabled(false);
			m_defaultType.setEnabled(false);
			
			m_DetailButton.setVisible(false);
			m_ModifyButton.setVisible(false);
			m_OKButton.setVisible(false);
			
			// Close runs the Cancel handler, so m_userCancel becomes true; the open methods return
			// false in view mode anyway.
			m_CancelButton.setText(JFResourceBundle.getString("Close"));
			m_CancelButton.setVisible(true);
		}
	}

    /**
     * Swing controls assigned in initComponents and read by the handlers, getters and create
     * methods above.
     */
    private javax.swing.JButton m_DetailButton;
    private javax.swing.JButton m_ModifyButton;
    private javax.swing.JButton m_OKButton;
    private javax.swing.JRadioButton m_autoType;
    private javax.swing.JRadioButton m_defaultType;
    private javax.swing.JComboBox m_dynamicSubflowList;
    private javax.swing.JLabel m_dynamicSubflowNameLabel;
    private javax.swing.JPanel m_flowArrayIndexPanel;
    private javax.swing.JTextField m_indexHigh;
    private javax.swing.JLabel m_indexHighLabel;
    private javax.swing.JTextField m_indexLow;
    private javax.swing.JLabel m_indexLowLabel;
    private javax.swing.JTextField m_inputVariable;
    private javax.swing.JLabel m_inputVariableLabel;
    private javax.swing.JRadioButton m_manualType;
    private javax.swing.JTextField m_subflowName;
    private javax.swing.JLabel m_subflowNameLabel;
    private javax.swing.JPanel m_subflowNamePanel;
    private javax.swing.ButtonGroup m_subflowRefTypeGroup;
    private javax.swing.JLabel m_subflowRefTypeLabel;
    private javax.swing.JPanel m_subflowType;
    private javax.swing.JButton m_CancelButton;
    private javax.swing.JPanel jPanel1;
	
}
