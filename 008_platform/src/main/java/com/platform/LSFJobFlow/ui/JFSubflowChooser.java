/*
 * Shows a dialog that inserts or edits a reference to another flow as a dynamic subflow, or as an
 * array of such subflows when built with isArray true. The constructor asks
 * JFFlowDefinitionManager for pseudo-flows, retrying with a per-user filter after a
 * permission-denied error, and lists the published ones in the combo box. Callers use
 * openDynamicFlow or openDynamicFlowArray, which copy a definition into the widgets, show the
 * dialog, and then write widget values back through createDynamicFlow or createDynamicFlowArray.
 * m_userCancel and m_editable decide whether that write-back happens, and a clone taken beforehand
 * tells whether anything changed. The OK handler validates the input, only warns about an unknown
 * or unpublished target, and then closes the dialog.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFCommon;
import com.platform.LSFJobFlow.api.JFDynamicFlow;
import com.platform.LSFJobFlow.api.JFDynamicFlowArray;
import com.platform.LSFJobFlow.api.JFFilter;
import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFFlowDefinitionManager;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFPseudoFlow;
import com.platform.LSFJobFlow.api.JFUser;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class JFSubflowChooser extends JDialog {

	/**
	 * Prefix for the window title when editing or viewing a single dynamic subflow; looked up once
	 * when the class loads.
	 */
	public static final String PRODUCT_TITLE = 
		JFResourceBundle.getString("DynamicFlowDefinitionDialog$TITLE1");
	/**
	 * Title prefix for the flow-array variant, used by openDynamicFlowArray.
	 */
	public static final String PRODUCT_TITLE_ARRAY = 
		JFResourceBundle.getString("DynamicFlowDefinitionDialog$TITLE2");
	
	/**
	 * Negative results of isTargetFlowMatched; any result of zero or more is instead an index into
	 * m_pseudoFlows.
	 */
	public static final int TARGET_FLOW_NOT_FOUND = -1;
	public static final int TARGET_FLOW_NOT_PUBLISHED = -2;
	
	/**
	 * Starts true so a dialog shown without openDynamicFlow* is editable; the open methods
	 * overwrite it, and it gates the write-back after the dialog closes.
	 */
	boolean m_editable = true;
	/**
	 * Set by the Cancel button and by closing the window; nothing in the class resets it, and OK
	 * leaves it false, which is how the open methods tell OK from Cancel.
	 */
	boolean m_userCancel = false;
	/**
	 * Fixed in the constructor; decides whether the array bound and exclusion panels show and
	 * whether OK checks the bounds.
	 */
	boolean m_isArray = false;
	
	String m_mainFlowName = null;

	/**
	 * Hold the definitions last built by createDynamicFlow and createDynamicFlowArray; for arrays
	 * both are set, with the flow nested inside the array.
	 */
	JFDynamicFlow m_dynamicFlowDef = null;
	JFDynamicFlowArray m_dynamicFlowArrayDef = null;
	/**
	 * Created in the constructor and later used by the Detail button to load a full flow by name.
	 */
	JFFlowDefinitionManager m_flowDefMgr = null;
	/**
	 * Holds published and unpublished flows alike; only published names reach the combo box, but
	 * isTargetFlowMatched needs the rest to tell "not published" from "not found".
	 */
	JFPseudoFlow[] m_pseudoFlows = null;
	/**
	 * Input variables of the subflow; Modify and setDynamicFlowDef replace the object rather than
	 * edit it, and createDynamicFlow hands it to the definition.
	 */
	Properties m_varProperties = new Properties();
	
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton m_CancelButton;
    private javax.swing.JButton m_DetailButton;
    private javax.swing.JRadioButton m_autoType;
    private javax.swing.JButton m_ModifyButton;
    private javax.swing.JRadioButton m_defaultType;
    private javax.swing.JComboBox m_dynamicSubflowList;
    private javax.swing.JLabel m_dynamicSubflowNameLabel;
    /**
     * Holds the parallel/sequential choice; hidden together with the array bound panel for single
     * subflows.
     */
    private javax.swing.JPanel m_exclutionPanel;
    private javax.swing.JRadioButton m_inSequential;
	private javax.swing.JRadioButton m_inParallel;
	private javax.swing.JLabel m_exclutionLabel;
	private ButtonGroup m_exclutionGroup;
    private javax.swing.JPanel m_flowArrayIndexPanel;
    /**
     * Array bounds as typed; OK validates them, and getFirstElement/getLastElement return them
     * untouched.
     */
    private javax.swing.JTextField m_indexHigh;
    private javax.swing.JLabel m_indexHighLabel;
    private javax.swing.JTextField m_indexLow;
    private javax.swing.JLabel m_indexLowLabel;
    /**
     * Shows the variable list as text; it is never editable, so Modify is the only way to change
     * the variables.
     */
    private javax.swing.JTextField m_inputVariable;
    private javax.swing.JLabel m_inputVariableLabel;
    private javax.swing.JRadioButton m_manualType;
    private javax.swing.JButton m_OKButton;
    private javax.swing.JTextField m_subflowName;
    private javax.swing.JLabel m_subflowNameLabel;
    private javax.swing.JPanel m_subflowNamePanel;
    private javax.swing.ButtonGroup m_subflowRefTypeGroup;
    private javax.swing.JLabel m_subflowRefTypeLabel;
    private javax.swing.JPanel m_subflowType;
    
    /** Creates the subflow chooser dialog and loads the published flows. */
    public JFSubflowChooser(java.awt.Frame parent, boolean modal, boolean isArray) {
    	// initComponents must run before anything else here, because hiding panels and filling the
    	// list both touch widgets it creates.
    	super(parent, modal);
        initComponents();
        m_isArray = isArray;
        // Single subflows have no bounds or exclusion order, so those panels are removed and the
        // dialog repacked.
        if (!m_isArray) {
        	hideFlowArrayIndexPanel();
        }
       
        // Set when the unfiltered query is refused; the second try below then asks only for the
        // current user's flows.
        boolean needUserFilter = false;
   
        // If getPseudoFlows throws, m_pseudoFlows keeps its null value, and the list further down
        // stays empty.
        try {
        	m_flowDefMgr = new JFFlowDefinitionManager();
            m_pseudoFlows = m_flowDefMgr.getPseudoFlows(new JFFilter());
		} catch (Exception ex) {
			
			// Permission denial is detected by finding the localized permission-denied text inside
			// the exception message; any other failure, or one with no message, is reported at
			// once.
			if (ex.getMessage() != null && ex.getMessage().indexOf(JFResourceBundle.getString("ERRORMSG_PERMISSIONDENIED")) >= 0)
				needUserFilter = true;
			else {
				String errmsg = JFResourceBundle.getString("JFSubflowChooser$ERR_targetFlowListInvalid");
				JFUtility.showAppErrorMsg(this, errmsg + ex.getMessage());
			}
		}
       
        if (needUserFilter) {
        	try {
	        	JFFilter filter = new JFFilter();
	        	// Restricts the query to the logged-in user, with the name converted by
	        	// JFUser.toJSUserName; if this also fails the error is shown and the list stays
	        	// empty.
	        	filter.setUser((new JFUser(JFLoginManager.getUserName())).toJSUserName());
	        	m_pseudoFlows = m_flowDefMgr.getPseudoFlows(filter);
        	}catch (Exception ex) {
    			String errmsg = JFResourceBundle.getString("JFSubflowChooser$ERR_targetFlowListInvalid");
				JFUtility.showAppErrorMsg(this, errmsg + ex.getMessage());
			}
        }
        
        // Only entries whose published flag equals 1 are offered; with a null result the combo box
        // gets no items.
        if (m_pseudoFlows != null) {
	        for (int i = 0; i < m_pseudoFlows.length; i++) {
	        	if (m_pseudoFlows[i].getPublished() == 1) {
	        		m_dynamicSubflowList.addItem(m_pseudoFlows[i].getFlowName());
	        	}
	        }
        }
        
        // Applies the default editable state and makes Enter press OK.
        setEditable(m_editable);
        getRootPane().setDefaultButton(m_OKButton);
    }
    
    /**
     * Hides both array-only panels and repacks so the dialog shrinks to what is left; called by
     * the constructor for single subflows.
     */
    public void hideFlowArrayIndexPanel() {
    	m_flowArrayIndexPanel.setVisible(false);
    	m_exclutionPanel.setVisible(false);
    	pack();
    }
    
    /**
     * Builds all widgets. Under the vertical BoxLayout, the order of the add calls fixes the
     * top-to-bottom order: name, array bounds, target and update type, exclusion order, buttons.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        m_subflowRefTypeGroup = new javax.swing.ButtonGroup();
        m_exclutionGroup = new ButtonGroup();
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
        m_exclutionPanel = new javax.swing.JPanel();
        m_exclutionLabel = new JLabel();
        m_inParallel = new JRadioButton();
        m_inSequential = new JRadioButton();
        jPanel1 = new javax.swing.JPanel();
        m_OKButton = new javax.swing.JButton();
        m_CancelButton = new javax.swing.JButton();

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        // Closing from the title bar disposes the dialog, and the listener below marks it
        // cancelled so no write-back follows.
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

        GroupLayout m_subflowNamePanelLayout = new GroupLayout(m_subflowNamePanel);
        m_subflowNamePanel.setLayout(m_subflowNamePanelLayout);
        m_subflowNamePanelLayout.setHorizontalGroup(
            m_subflowNamePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(m_subflowNamePanelLayout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addComponent(m_subflowNameLabel)
                .addGap(35, 35, 35)
                .addComponent(m_subflowName, GroupLayout.PREFERRED_SIZE, 235, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(116, Short.MAX_VALUE))
        );
        m_subflowNamePanelLayout.setVerticalGroup(
            m_subflowNamePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(m_subflowNamePanelLayout.createSequentialGroup()
                .addContainerGap(18, Short.MAX_VALUE)
                .addGroup(m_subflowNamePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(m_subflowNameLabel)
                    .addComponent(m_subflowName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        getContentPane().add(m_subflowNamePanel);

        m_flowArrayIndexPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(JFResourceBundle.getString("Array_Definition")));
        m_indexLowLabel.setText(JFResourceBundle.getString("First_Element_"));

        m_indexHighLabel.setText(JFResourceBundle.getString("Last_Element_"));

        // The first element starts at 1, the smallest number the OK check accepts.
        m_indexLow.setText("1");// NOI18N

        GroupLayout m_flowArrayIndexPanelLayout = new GroupLayout(m_flowArrayIndexPanel);
        m_flowArrayIndexPanel.setLayout(m_flowArrayIndexPanelLayout);
        m_flowArrayIndexPanelLayout.setHorizontalGroup(
            m_flowArrayIndexPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(m_flowArrayIndexPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(m_flowArrayIndexPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(m_flowArrayIndexPanelLayout.createSequentialGroup()
                        .addComponent(m_indexLowLabel)
                        .addGap(0)
                        .addComponent(m_indexLow, GroupLayout.PREFERRED_SIZE, 231, GroupLayout.PREFERRED_SIZE))
                    .addGroup(m_flowArrayIndexPanelLayout.createSequentialGroup()
                        .addComponent(m_indexHighLabel)
                        .addGap(0)
                        .addComponent(m_indexHigh)))
                .addContainerGap(92, Short.MAX_VALUE))
        );
        m_flowArrayIndexPanelLayout.setVerticalGroup(
            m_flowArrayIndexPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(m_flowArrayIndexPanelLayout.createSequentialGroup()
                .addGroup(m_flowArrayIndexPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(m_indexLowLabel)
                    .addComponent(m_indexLow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 12, Short.MAX_VALUE)
                .addGroup(m_flowArrayIndexPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(m_indexHighLabel)
                    .addComponent(m_indexHigh, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                )
        );
        getContentPane().add(m_flowArrayIndexPanel);

        m_dynamicSubflowNameLabel.setText(JFResourceBundle.getString("Choose_a_flow_to_insert_"));

        m_dynamicSubflowList.addActionListener(new ActionListener() { 
public void actionPerformed(ActionEvent evt) { 
m_dynamicSubflowListActionPerformed(evt); 
} 
 });

        m_subflowRefTypeLabel.setText(JFResourceBundle.getString("Select_update_type_"));

        m_DetailButton.setText(JFResourceBundle.getString("Detail"));
        m_DetailButton.addActionListener(new ActionListener() { 
public void actionPerformed(ActionEvent evt) { 
m_DetailButtonActionPerformed(evt); 
} 
 });

        // The three update-type buttons share a group so exactly one is selected; default is
        // preselected, mapping to UpdateType "Default" in createDynamicFlow.
        m_subflowRefTypeGroup.add(m_defaultType);
        m_defaultType.setSelected(true);
        m_defaultType.setText(JFResourceBundle.getString("Use_default_settings"));
        m_defaultType.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        m_subflowRefTypeGroup.add(m_autoType);
        m_autoType.setText(JFResourceBundle.getString("Automatic_update"));
        m_autoType.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        m_subflowRefTypeGroup.add(m_manualType);
        m_manualType.setText(JFResourceBundle.getString("Manual_update"));
        m_manualType.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        m_inputVariableLabel.setText(JFResourceBundle.getString("Specify_input_variable_"));

        // Read-only from the start; setEditable keeps it that way in both modes.
        m_inputVariable.setEditable(false);

        m_ModifyButton.setText(JFResourceBundle.getString("Modify..."));
        m_ModifyButton.addActionListener(new ActionListener() { 
public void actionPerformed(ActionEvent evt) { 
m_ModifyButtonActionPerformed(evt); 
} 
 });

        GroupLayout m_subflowTypeLayout = new GroupLayout(m_subflowType);
        m_subflowType.setLayout(m_subflowTypeLayout);
        m_subflowTypeLayout.setHorizontalGroup(
            m_subflowTypeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(m_subflowTypeLayout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addGroup(m_subflowTypeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(m_subflowTypeLayout.createSequentialGroup()
                        .addComponent(m_subflowRefTypeLabel)
                        .addContainerGap())
                    .addGroup(m_subflowTypeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(m_subflowTypeLayout.createSequentialGroup()
                            .addComponent(m_defaultType)
                            .addContainerGap())
                        .addGroup(m_subflowTypeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(m_subflowTypeLayout.createSequentialGroup()
                                .addComponent(m_autoType)
                                .addContainerGap())
                            .addGroup(m_subflowTypeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(m_subflowTypeLayout.createSequentialGroup()
                                    .addComponent(m_manualType)
                                    .addContainerGap())
                                .addGroup(m_subflowTypeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(m_subflowTypeLayout.createSequentialGroup()
                                        .addComponent(m_dynamicSubflowNameLabel)
                                        .addContainerGap(280, Short.MAX_VALUE))
                                    .addGroup(GroupLayout.Alignment.TRAILING, m_subflowTypeLayout.createSequentialGroup()
                                        .addGroup(m_subflowTypeLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                            .addComponent(m_dynamicSubflowList, 0, 316, Short.MAX_VALUE)
                                                .addComponent(m_inputVariable, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
                                            .addComponent(m_inputVariableLabel, GroupLayout.Alignment.LEADING))
                                        .addGap(0)
                                        .addGroup(m_subflowTypeLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(m_ModifyButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(m_DetailButton, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE))
                                        .addGap(18, 18, 18)
                                        )))))))
        );
        m_subflowTypeLayout.setVerticalGroup(
            m_subflowTypeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(m_subflowTypeLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(m_dynamicSubflowNameLabel)
                .addGap(0)
                .addGroup(m_subflowTypeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(m_DetailButton)
                    .addComponent(m_dynamicSubflowList, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addGap(0)
                .addComponent(m_inputVariableLabel)
                .addGap(0)
                .addGroup(m_subflowTypeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(m_inputVariable, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(m_ModifyButton))
                .addGap(0, 11, Short.MAX_VALUE)
                .addComponent(m_subflowRefTypeLabel)
                .addGap(0)
                .addComponent(m_defaultType)
                .addGap(0)
                .addComponent(m_autoType)
                .addGap(0)
                .addComponent(m_manualType)
                .addContainerGap())
        );
        getContentPane().add(m_subflowType);

        m_exclutionPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        // The exclusion-order texts come from the guiSharedResource bundle through ResourceBundle
        // rather than JFResourceBundle; a missing bundle or key throws here and stops
        // construction.
        ResourceBundle bundle = ResourceBundle.getBundle("guiSharedResource");
        m_exclutionLabel.setText(bundle.getString("Exclution_Order"));
    
        m_exclutionGroup.add(m_inParallel);
        // Parallel is preselected, so createDynamicFlow writes Exclusive "No" unless the user or
        // openDynamicFlowArray picks sequential.
        m_inParallel.setSelected(true);
        m_inParallel.setText(bundle.getString("Exclution_Order_Parallel"));
        m_inParallel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        m_inParallel.setMargin (new Insets (0,0,0,0));
   
        m_exclutionGroup.add(m_inSequential);
        m_inSequential.setText(bundle.getString("Exclution_Order_Sequential"));
        m_inSequential.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        m_inSequential.setMargin (new Insets (0,0,0,0));

        GroupLayout m_exclutionPanelLayout = new GroupLayout(m_exclutionPanel);
        m_exclutionPanel.setLayout(m_exclutionPanelLayout);
        m_exclutionPanelLayout.setHorizontalGroup(
            m_exclutionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(m_exclutionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(m_exclutionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(m_inParallel)
                    .addComponent(m_inSequential)
                    .addComponent(m_exclutionLabel))
                .addContainerGap(163, Short.MAX_VALUE))
        );
        m_exclutionPanelLayout.setVerticalGroup(
            m_exclutionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(m_exclutionPanelLayout.createSequentialGroup()
                .addComponent(m_exclutionLabel)
                .addGap(0)
                .addComponent(m_inParallel)
                .addGap(0)
                .addComponent(m_inSequential)
                .addContainerGap(18, Short.MAX_VALUE))
        );

        getContentPane().add(m_exclutionPanel);
        
        jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        m_OKButton.setText(JFResourceBundle.getString("OK"));
        m_OKButton.addActionListener(new ActionListener() { 
public void actionPerformed(ActionEvent evt) { 
m_OKButtonActionPerformed(evt); 
} 
 });

        jPanel1.add(m_OKButton);

        m_CancelButton.setText(JFResourceBundle.getString("Cancel"));
        m_CancelButton.addActionListener(new ActionListener() { 
public void actionPerformed(ActionEvent evt) { 
m_CancelButtonActionPerformed(evt); 
} 
 });

        jPanel1.add(m_CancelButton);

        getContentPane().add(jPanel1);

        // Sizes the dialog to the preferred sizes of the laid-out panels.
        pack();
    }//GEN-END:initComponents
    
    /**
     * Walks up the parent chain and returns the first JFrame found, or null if no ancestor is a
     * JFrame.
     */
    JFrame getMainFrame() {
        JFrame mainFrame = null;
        if (mainFrame == null) {
            for (Container parent = getParent(); parent != null; parent = parent
                    .getParent())
                if (parent instanceof JFrame) {
                    mainFrame = (JFrame) parent;
                    break;
                }
        }
        return mainFrame;
    }
    
    /**
     * Opens the variable editor modally, seeded with the current properties as name=value text. A
     * null result leaves everything unchanged; otherwise the text is parsed back into new
     * properties and shown as typed.
     */
    private void m_ModifyButtonActionPerformed(java.awt.event.ActionEvent evt) {
    	JFEnvVarsDialog varEditor = new JFEnvVarsDialog(getMainFrame(), true);
    	varEditor.setVarList(JFCommon.toVarList_withequal(m_varProperties));
        varEditor.setLocationRelativeTo(getMainFrame());
        varEditor.setTitle(JFResourceBundle.getString("TITLE_INPUT_VARIABLES"));
        varEditor.setVisible(true);
        
        String varList = varEditor.getVarList();
        if (varList != null) {
        	m_varProperties = JFCommon.fromVarList_withequal(varList);
        	m_inputVariable.setText(varList);
        }
    }//GEN-LAST:event_m_ModifyButtonActionPerformed
    
    private void m_dynamicSubflowListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_dynamicSubflowListActionPerformed
    }//GEN-LAST:event_m_dynamicSubflowListActionPerformed
    
    /**
     * Builds a four-line text of name, version, submission time and comments, each line shaped
     * "[label] : value".
     */
    private String getFlowDetailStr(JFFlow flow) {
    	String flowDetailStr = "";
        flowDetailStr = flowDetailStr + "[" + JFResourceBundle.getString("Flow_name") + "] : " + flow.getName();
        flowDetailStr = flowDetailStr + "\n" + "[" + JFResourceBundle.getString("Flow_version") + "] : " + flow.getFlowVersion().getVersion();
        flowDetailStr = flowDetailStr + "\n" + "[" + JFResourceBundle.getString("Flow_submission_time") + "] : " + flow.getFlowVersion().getSubmissionTime().getTimeString();
        flowDetailStr = flowDetailStr + "\n" + "[" + JFResourceBundle.getString("Flow_comments") + "] : " + flow.getFlowVersion().getComments();

        return flowDetailStr;
    }
    
    /**
     * Shows details of the flow selected in the list. No selection returns silently; an empty name
     * or a flow the manager cannot find raises the not-found error, which the catch below shows.
     */
    private void m_DetailButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_DetailButtonActionPerformed
        try {
        	if (m_dynamicSubflowList.getSelectedItem() == null)
        		return;
        	
        	String flowName = m_dynamicSubflowList.getSelectedItem().toString();
        	JFFlow flow = null;
            if (flowName.length() > 0)
            	flow = m_flowDefMgr.getFlow(flowName);
            if (flow == null)
            	throw new Exception(JFResourceBundle.getString("JFSubflowChooser$ERR_targetFlowNotFound"));
            
            // The detail dialog is parented to the frame from JFUtility.getMainFrame, not to this
            // dialog's own getMainFrame.
            Frame flowDetailDlgFrame = JFUtility.getMainFrame(this);
            TextAreaDialog flowDetailDlg = new TextAreaDialog(flowDetailDlgFrame, true);
            String str = JFResourceBundle.getString("FlowDiagramBean$TITLE_viewFlowDetail_");
            str += " ";
            flowDetailDlg.setTitle(str + flowName);
            flowDetailDlg.setText(getFlowDetailStr(flow));
            flowDetailDlg.setLocationRelativeTo(flowDetailDlgFrame);
            flowDetailDlg.setVisible(true);
        } catch (Exception ex) {
          JFUtility.showAppException(this, ex);
        }
    }//GEN-LAST:event_m_DetailButtonActionPerformed
    
    private void m_CancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_CancelButtonActionPerformed
        // The flag must be set before disposing so the open methods, which resume once the dialog
        // is hidden, skip the write-back.
        m_userCancel = true;
        this.setVisible(false);
        this.dispose();
    }//GEN-LAST:event_m_CancelButtonActionPerformed
    
    /**
     * Checks run in order: subflow name, target selected, array bounds, then target status. Each
     * error except the last keeps the dialog open; a bad target status only warns and the dialog
     * still closes.
     */
    private void m_OKButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_OKButtonActionPerformed
        try {
            String subflowName = m_subflowName.getText();
            // The subflow name must pass JFUtility.isValidJobFlowIdentity; the thrown message is
            // shown by the catch at the end.
            if (JFUtility.isValidJobFlowIdentity(subflowName) == false) {
                throw new Exception (JFResourceBundle.getString("JFSubflowChooser$ERR_flowNameInvalid"));
            }
            
            Object targetSubflowObj = m_dynamicSubflowList.getSelectedItem();
            if ((targetSubflowObj == null) || (targetSubflowObj.toString().length() == 0)) {
          
            	throw new Exception(JFResourceBundle.getString("JFSubflowChooser$ERR_targetFlowNameInvalid"));
            }
                
            if (m_isArray) {
	            String firstElemValue = m_indexLow.getText().trim();
	            String lastElemValue = m_indexHigh.getText().trim();
	            // Bounds are compared after trimming; an empty one shows an error and leaves the
	            // dialog open for correction.
	            if (firstElemValue.equals("") || lastElemValue.equals("")) {
	                JFUtility.showAppErrorMsg(this, JFResourceBundle.getString("FlowAttrDialog$ERR_ArrayValuesInvalid"));
	                return;
	            }
	            // Stays 0 when the first bound is a #{...} expression, so the order check below
	            // then only rejects a negative numeric last bound, for example "#{n}" with "-3".
	            int firstElem = 0;
	            try {
	            	firstElem = Integer.parseInt(firstElemValue);
	            	// A numeric first bound must be at least 1: "0" is rejected, "1" passes.
	            	if (firstElem < 1) {
	            		JFUtility.showAppErrorMsg(this, JFResourceBundle.getString("FlowAttrDialog$ERR_ArrayFirstValueInvalid"));
	            		return;
	            	}
	            }catch (Exception ex) {
	            	// Reached only when parsing failed; the text is accepted as an expression if
	            	// it begins with "#{" and ends with "}", so "#{n}" passes while "n" or "#{n"
	            	// is rejected.
	            	if (! (firstElemValue.startsWith("#{") && firstElemValue.endsWith("}"))) {
	            		JFUtility.showAppErrorMsg(this, JFResourceBundle.getString("FlowAttrDialog$ERR_ArrayValuesInvalid"));
	            		return;
	            	}
	            }
	            try {
	            	int lastElem = Integer.parseInt(lastElemValue);
	            	// Equal bounds are allowed: 3 and 3 passes, while 3 and 2 is rejected.
	            	if (firstElem > lastElem) {
	            		JFUtility.showAppErrorMsg(this, JFResourceBundle.getString("FlowAttrDialog$ERR_ArraySecondValueInvalid"));
	            		return;
	            	}
	            }catch (Exception ex) {
	            	// A non-numeric last bound follows the same #{...} rule and skips the order
	            	// check.
	            	if (! (lastElemValue.startsWith("#{") && lastElemValue.endsWith("}"))) {
	            		JFUtility.showAppErrorMsg(this, JFResourceBundle.getString("FlowAttrDialog$ERR_ArrayValuesInvalid"));
	            		return;
	            	}
	            }
            }
            
            // A missing or unpublished target does not block OK; the warning is filled with {0} as
            // the target name and {1} as the subflow name.
            int retCode = isTargetFlowMatched(targetSubflowObj.toString());
            if (retCode < 0) {
            	String warningMsg = JFResourceBundle.getString("JFSubflowChooser$WARNING_targetFlowNotFound");
            	if (retCode == TARGET_FLOW_NOT_PUBLISHED)
            	    warningMsg = JFResourceBundle.getString("JFSubflowChooser$WARNING_targetFlowNotPublished");
            	Object[] warningMsgArgObj = new Object[] { targetSubflowObj.toString(), subflowName };
            	JFUtility.showAppWarningMsg(this, new MessageFormat(warningMsg).format(warningMsgArgObj));
            }
            
        	// OK is the only way to close without setting m_userCancel, which lets the open
        	// methods write the values back.
        	this.setVisible(false);
        	this.dispose();
        }catch (Exception ex) {
        	JFUtility.showAppException(this, ex);
            return;
        }
    }//GEN-LAST:event_m_OKButtonActionPerformed
    
    /**
     * True after Cancel, Close or a window close; false after OK or before the dialog has closed.
     */
    public boolean isCancelSet() {
        return m_userCancel;
    }
    
    /**
     * Return the bound text exactly as typed, without the trimming OK applied when validating.
     */
    public String getFirstElement() {
    	return m_indexLow.getText().toString();
    }
    
    public String getLastElement() {
    	return m_indexHigh.getText().toString();
    }
    
    /**
     * Returns the target flow chosen in the list, or null when none is chosen.
     */
    public String getTargetFlowName() {
    	Object target = m_dynamicSubflowList.getSelectedItem();
    	return (target == null) ? null : target.toString();
    }

    /**
     * Returns the properties object the dialog currently holds, not a copy.
     */
    public Properties getVarProps() {
    	return m_varProperties;
    }
    
    /**
     * With null, builds a new array around a freshly made flow. Otherwise the given array is
     * updated in place: its inner flow is rebuilt by createDynamicFlow, its name follows the
     * subflow name, and its bounds are reset. Either way the result is also kept in
     * m_dynamicFlowArrayDef.
     */
    public JFDynamicFlowArray createDynamicFlowArray(JFDynamicFlowArray flowArrayDef) {
	    if (flowArrayDef == null) {
			m_dynamicFlowDef = createDynamicFlow(null);
			m_dynamicFlowArrayDef =  new JFDynamicFlowArray(m_dynamicFlowDef, getFirstElement(), getLastElement());
		}
		else {
			m_dynamicFlowArrayDef = flowArrayDef;
			m_dynamicFlowDef = createDynamicFlow(m_dynamicFlowArrayDef.getFlowDefinition());
			m_dynamicFlowArrayDef.setFlowDefinition(m_dynamicFlowDef);
			m_dynamicFlowArrayDef.setName(m_dynamicFlowDef.getName());
			m_dynamicFlowArrayDef.setElementIndex(getFirstElement(), getLastElement());
		}
		
		return m_dynamicFlowArrayDef;
    }
    
    /**
     * With null, creates a new definition with an empty Description; otherwise the given object is
     * renamed and changed in place, which is why the open methods clone first. A target must be
     * selected, since its toString is read unguarded.
     */
    public JFDynamicFlow createDynamicFlow(JFDynamicFlow flowDef) {
		String subflowName = m_subflowName.getText();
		
		if (flowDef == null) {
		    m_dynamicFlowDef = new JFDynamicFlow(subflowName);
		    m_dynamicFlowDef.setAttribute("Description", "");
		}
		else {
			m_dynamicFlowDef =  flowDef;
			m_dynamicFlowDef.setName(subflowName);
		}
		
		m_dynamicFlowDef.setAttribute("TargetFlowDefName", 
			m_dynamicSubflowList.getSelectedItem().toString());
		
		// Anything but the automatic or manual button, including the preselected default, writes
		// "Default".
		if (m_autoType.isSelected())
			m_dynamicFlowDef.setAttribute("UpdateType", "Automatic");
		else if (m_manualType.isSelected())
		    m_dynamicFlowDef.setAttribute("UpdateType", "Manual");
		else
			m_dynamicFlowDef.setAttribute("UpdateType", "Default");
		
		// Written for single subflows too; their exclusion panel is hidden and the radios keep
		// their initial parallel choice, giving "No".
		if (m_inSequential.isSelected())
			m_dynamicFlowDef.setAttribute("Exclusive", "Yes");
		else
			m_dynamicFlowDef.setAttribute("Exclusive", "No");
		
		m_dynamicFlowDef.setVarProps(m_varProperties);
		
		return m_dynamicFlowDef;
    }
    
	/**
	 * Copies name, target, update type and variables into the widgets; the exclusion order is
	 * loaded separately by openDynamicFlowArray.
	 */
	private void setDynamicFlowDef(JFDynamicFlow flowDef)  {
		m_subflowName.setText(flowDef.getName());
		
		String targetFlowName = flowDef.getAttribute("TargetFlowDefName");
		// A null or empty target leaves whatever the list already selects.
		if (targetFlowName != null && !"".equals(targetFlowName)) {
			// keep an unlisted target flow selectable by inserting it at the top
			if (!selectAndSetTargetFlow(targetFlowName)) {
				// Both not-found and not-published names take this path, because
				// selectAndSetTargetFlow rejects any negative code.
				m_dynamicSubflowList.insertItemAt(targetFlowName, 0);
				m_dynamicSubflowList.setSelectedIndex(0);
			}
		}
		
		// Any value other than "Automatic" or "Manual", including a missing one, selects the
		// default button.
		if ("Automatic".equals(flowDef.getAttribute("UpdateType")))
			m_autoType.setSelected(true);
		else if ("Manual".equals(flowDef.getAttribute("UpdateType")))
			m_manualType.setSelected(true);
		else
			m_defaultType.setSelected(true);
		
		// The dialog now shares the definition's properties object until Modify replaces it.
		m_varProperties = flowDef.getVarProps();
		m_inputVariable.setText(JFCommon.toVarList(m_varProperties));
	}
	
	/**
	 * Loads the inner flow first, then the bound texts, overwriting the default "1" in the first
	 * field.
	 */
	private void setDynamicFlowArrayDef(JFDynamicFlowArray flowArrayDef)  {
		setDynamicFlowDef(flowArrayDef.getFlowDefinition());
		m_indexLow.setText(flowArrayDef.getFirstElement());
		m_indexHigh.setText(flowArrayDef.getLastElement());
	}
    
    /**
     * Returns true only when the dialog was editable, closed with OK and the rebuilt definition
     * differs from a clone taken on entry. A null argument, view-only mode, cancel or no change
     * all return false.
     */
    public boolean openDynamicFlow(JFDynamicFlow flowDef, boolean editable) {
    	if ( flowDef == null)
    		return false;
    	
    	// The clone is needed because createDynamicFlow modifies flowDef itself; comparing against
    	// flowDef would always find no change.
    	JFDynamicFlow oldDynamicFlowDef = (JFDynamicFlow)flowDef.clone();
    	
        m_editable = editable;
        if (m_editable) 
        	setTitle(PRODUCT_TITLE + " - " + JFResourceBundle.getString("Edit_dynamic_subflow"));
        else
        	setTitle(PRODUCT_TITLE + " - " + JFResourceBundle.getString("View_dynamic_subflow"));
        
        setDynamicFlowDef(flowDef);
        setEditable(editable);

        // Repacking is skipped when JFUtility.isLinux reports true.
        if (!JFUtility.isLinux())
            pack();
        // Returns only when the dialog is hidden if it was built modal; the read-back below
        // depends on that.
        show();
        
	    if (m_editable && !m_userCancel) {
	        JFDynamicFlow newDynamicFlowDef = createDynamicFlow(flowDef);
	        if (! newDynamicFlowDef.equals(oldDynamicFlowDef))
	        	return true;
	        else
	        	return false;
	    }else
	    	return false;
    }
    
    /**
     * Same flow as openDynamicFlow for arrays, with the clone covering the bounds and the inner
     * flow as well.
     */
    public boolean openDynamicFlowArray(JFDynamicFlowArray flowArrayDef, boolean editable) {
    	if ( flowArrayDef == null)
    		return false;
    	
    	JFDynamicFlowArray oldDynamicFlowArrayDef = (JFDynamicFlowArray)flowArrayDef.clone();
    	
        m_editable = editable;
        if (m_editable) 
         	setTitle(PRODUCT_TITLE_ARRAY + " - " + JFResourceBundle.getString("Edit_dynamic_flowarray"));
        else
        	setTitle(PRODUCT_TITLE_ARRAY + " - " + JFResourceBundle.getString("View_dynamic_flowarray"));
        
        setDynamicFlowArrayDef(flowArrayDef);
        setEditable(editable);
        
        // Only the exact value "Yes" selects sequential; null or anything else selects parallel.
        String exclusion = flowArrayDef.getFlowDefinition().getAttribute("Exclusive");
        if (exclusion != null && exclusion.equals("Yes")) {
        	m_inSequential.setSelected(true);
        	m_inParallel.setSelected(false);
        }
        else {
        	m_inSequential.setSelected(false);
        	m_inParallel.setSelected(true);
        }
        
        if (!JFUtility.isLinux())
            pack();
        show();
        
	    if (m_editable && !m_userCancel) {
	    	JFDynamicFlowArray newDynamicFlowArrayDef = createDynamicFlowArray(flowArrayDef);
	        if (! newDynamicFlowArrayDef.equals(oldDynamicFlowArrayDef))
	        	return true;
	        else
	        	return false;
	    }else
	    	return false;
    }

    /**
     * Selects the name in the list only when isTargetFlowMatched finds it published; returns false
     * otherwise and leaves the selection alone.
     */
    private boolean selectAndSetTargetFlow(String targetFlowName) {
    	int retCode = isTargetFlowMatched(targetFlowName);
    	if (retCode < 0)
    		return false;
    	else {
    		m_dynamicSubflowList.setSelectedItem(targetFlowName);
    	    return true;
    	}
    }
    
    /**
     * Scans linearly and the first entry with the same name decides: published gives its index,
     * otherwise TARGET_FLOW_NOT_PUBLISHED. With entries [A unpublished, A published], "A" yields
     * -2. The index counts all pseudo-flows, so it need not match the combo box position.
     */
    private int isTargetFlowMatched(String targetFlowName) {
    	if (targetFlowName == null)
    		return TARGET_FLOW_NOT_FOUND;
    	
    	if (m_pseudoFlows == null)
    		return TARGET_FLOW_NOT_FOUND;
    	
    	for (int i = 0; i < m_pseudoFlows.length; i++) {
    		if (m_pseudoFlows[i].getPublished() == 1 && targetFlowName.equals(m_pseudoFlows[i].getFlowName()))
    			return i;
    		else if (m_pseudoFlows[i].getPublished() != 1 && targetFlowName.equals(m_pseudoFlows[i].getFlowName()))
    			return TARGET_FLOW_NOT_PUBLISHED;
    	}
    	
    	return TARGET_FLOW_NOT_FOUND;
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Builds a non-array dialog on the event thread with a new empty frame as owner and shows
        // it.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new JFSubflowChooser(new javax.swing.JFrame(), true, false).setVisible(true);
            }
        });
    }
    
    /**
     * Editable mode enables the inputs and shows all buttons. View mode disables the inputs,
     * switches labels to their read-only wording, hides Detail, Modify and OK, and turns Cancel
     * into Close, so the only way out sets m_userCancel.
     */
    private void setEditable(boolean editable) {
    	if (editable == true) {
    		m_indexHigh.setEnabled(true);
    		m_indexLow.setEnabled(true);
    		m_inputVariable.setEditable(false);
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
    	}else {
    		m_indexHigh.setEnabled(false);
    		m_indexLow.setEnabled(false);
    		m_inputVariable.setEditable(false);

    		m_dynamicSubflowNameLabel.setText(JFResourceBundle.getString("Flow_to_insert_"));
    		m_dynamicSubflowList.setEditable(false);
    		m_dynamicSubflowList.setEnabled(false);
    		m_subflowName.setEditable(false);
    		m_inputVariableLabel.setText(JFResourceBundle.getString("Input_variable_"));
    		
    		m_autoType.setEnabled(false);
    		m_manualType.setEnabled(false);
    		m_defaultType.setEnabled(false);
		
    		m_DetailButton.setVisible(false);
    		m_ModifyButton.setVisible(false);
    		m_OKButton.setVisible(false);
           
    		m_CancelButton.setText(JFResourceBundle.getString("Close"));
    		m_CancelButton.setVisible(true);
    	}
    	
    	// The exclusion radios follow the mode in both branches; making them non-opaque when
    	// read-only lets the panel background show through.
    	m_inParallel.setEnabled(editable);
    	m_inParallel.setOpaque(editable);
    	m_inSequential.setEnabled(editable);
    	m_inSequential.setOpaque(editable);
    }
}
