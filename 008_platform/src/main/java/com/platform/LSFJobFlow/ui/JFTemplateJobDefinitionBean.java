/*
 * Edits a template-based job, or a job array whose definition is a template job, inside a four-tab
 * Swing panel. setTemplateJob or setTemplateJobArray loads the object into the name, description
 * and index fields, the exception handler bean and two parameter tables, and fills the About tab
 * from the template definition. Submission parameters appear on the General tab and execution
 * parameters on the Execution Environment tab. updateDefinition later validates the fields and
 * writes them back to the same loaded object, and getTemplateJob wraps it and turns any failure
 * into null. m_isArray, set by the two loaders, decides whether m_job or m_jobArray is written and
 * whether the index controls are shown.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFJobArray;
import com.platform.LSFJobFlow.api.JFTemplateData;
import com.platform.LSFJobFlow.api.JFTemplateDef;
import com.platform.LSFJobFlow.api.JFTemplateJob;
import com.platform.LSFJobFlow.api.JFTemplateManager;
import com.platform.LSFJobFlow.api.JFTemplateParameterDefList;
import com.platform.LSFJobFlow.api.JFTemplateParameterList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class JFTemplateJobDefinitionBean extends JPanel {
    /**
     * Table for the template's submission parameters. It is shown on the General tab and created
     * here, before initComponents, because initComponents wraps it in a scroll pane.
     */
    private JFPropertyEditorTab m_appTab = new JFPropertyEditorTab();
    /**
     * Table for the template's execution parameters, shown on the Execution Environment tab.
     */
    private JFPropertyEditorTab m_envTab = new JFPropertyEditorTab();
    /**
     * When false, updateDefinition returns without writing anything, and setEditable turns the
     * input fields off.
     */
    private boolean m_editable = true;
    /**
     * Set only by the two loaders. It picks which of m_job or m_jobArray updateDefinition writes,
     * and whether the index label, field and button are visible.
     */
    private boolean m_isArray = false;
    private JFTemplateJob       m_job;
    private JFJobArray          m_jobArray;

    public JFTemplateJobDefinitionBean() {
        initComponents();

        // initComponents adds the tabs with fixed English titles in the order General, Execution
        // Environment, Exception Handling, About. These calls replace them by index with resource
        // strings, so the indexes must follow that order.
        m_TabbedPane.setTitleAt(0, JFResourceBundle.getString("General"));
        m_TabbedPane.setTitleAt(1, JFResourceBundle.getString("Execution_Environment"));
        m_TabbedPane.setTitleAt(2, JFResourceBundle.getString("Exception_Handling"));
        m_TabbedPane.setTitleAt(3, JFResourceBundle.getString("About"));

        // Runs after initComponents because it reads the label texts and tool tips that
        // initComponents sets.
        setInputAccessibleInfo();
        // m_isArray is still false here, so the index controls start hidden.
        setUpArrayField();
    }

    /**
     * Applies one flag to the name, index and description fields, the exception handler bean and
     * both parameter tables. A read-only field is also disabled and made non-opaque. The index
     * button stays clickable, but its handler opens the dialog with the same flag.
     */
    public void setEditable(boolean editable) {
        m_editable = editable;

        m_nameFLD.setEditable(m_editable);
        m_nameFLD.setEnabled(m_editable);
        m_nameFLD.setOpaque(m_editable);

        m_indexFLD.setEditable(m_editable);
        m_indexFLD.setEnabled(m_editable);
        m_indexFLD.setOpaque(m_editable);

        m_descrFLD.setEditable(m_editable);
        m_descrFLD.setEnabled(m_editable);
        m_descrFLD.setOpaque(m_editable);

        m_exceptionHandlerBean.setEditable(m_editable);

        m_envTab.setEditable(m_editable);
        m_appTab.setEditable(m_editable);
    }
        
    public void setTemplateJob(JFTemplateJob job) {
        if (job == null) {
            throw new NullPointerException(JFResourceBundle.getString("Parameter_job_is_null!"));
        }

        // Switches to single-job mode and hides the index controls before loading. m_jobArray and
        // the index field text are left as they were.
        m_isArray = false;
        setUpArrayField();

        m_job = job;

        m_nameFLD.setText(m_job.getName());
        m_descrFLD.setText(m_job.getAttribute("Description"));
        m_exceptionHandlerBean.setSource(m_job);

        // Fills both parameter tables and the About tab from this job's template data and
        // definition.
        initTemplateInfo(job);
    }
    
    public void setTemplateJobArray(JFJobArray jobArray) {
        if (jobArray == null) {
            throw new NullPointerException(JFResourceBundle.getString("Parameter_jobArray_is_null!"));
        }

        // The array must wrap a template job. Any other job definition is rejected before the
        // bean's state is touched.
        JFJob jobObj = jobArray.getJobDefinition();
        if (!(jobObj instanceof JFTemplateJob)) {
            throw new IllegalArgumentException(
                     JFResourceBundle.getString("jobArray_object_is_not_a_template!"));
        }

        m_isArray = true;
        setUpArrayField();

        m_jobArray = jobArray;

        m_nameFLD.setText(m_jobArray.getName());
        // The description comes from the wrapped job definition, while the name and index come
        // from the array itself.
        m_descrFLD.setText(jobObj.getAttribute("Description"));
        m_indexFLD.setText(m_jobArray.getArrayIndex());
        m_exceptionHandlerBean.setSource(m_jobArray);

        initTemplateInfo((JFTemplateJob)jobObj);
    }
    
    /**
     * Runs updateDefinition and returns null if validation or writing throws, so callers cannot
     * tell which check failed. On success it returns m_job, the object last passed to
     * setTemplateJob.
     */
    public JFTemplateJob getTemplateJob() throws Exception {
	    try {
                updateDefinition();
	    } catch(Exception ex) {
	    	return null;
	    }
	    
	    return m_job;
	}

    public void updateDefinition() throws Exception {
        if (!m_editable) {
            return;
        }
        
        // Validation runs before any write, so invalid input throws and leaves the job exactly as
        // it was. Pending cell edits are committed first so the checks see them.
        m_envTab.stopCellEditing();
        m_appTab.stopCellEditing();
        validateBeanInput();
                
        // update the properties with new parameter values
		
		m_envTab.stopCellEditing();
		m_appTab.stopCellEditing();
        	    
        // In array mode the job written below is the array's job definition. The array's own index
        // and name are set first, from the fields.
        JFTemplateJob job = null;
        if (m_isArray) {
            // Reached only after validation, so in array mode with no array loaded, the call
            // validates the input and then changes nothing.
            if (m_jobArray == null) {
                return;
            }
            // Set the array item the new index 
            String index = m_indexFLD.getText();
            m_jobArray.setArrayIndex(index);
            m_jobArray.setName(m_nameFLD.getText());
            job = (JFTemplateJob)m_jobArray.getJobDefinition();
        } else {
            job  = m_job;
        }
        if (job == null) {
            return;
        }
        
        // In array mode the same name text is written to both the array and its job definition.
        job.setName(m_nameFLD.getText());
        
        // Without template data the parameter tables are not saved. The name, description and
        // exception handlers are still written below.
        JFTemplateData templateData = job.getTemplateData();
        if (templateData != null) {
            // A null list from either table leaves that parameter set of the template data
            // unchanged. Setting the template data back on the job happens only if at least one
            // list was replaced.
            JFTemplateParameterList appParamList = m_appTab.getUpdatedParameterList();
            JFTemplateParameterList envParamList = m_envTab.getUpdatedParameterList();
            boolean needUpdateTemplateData = false;
            if (envParamList != null) {
                templateData.setExecutionParameters(envParamList);
                needUpdateTemplateData = true;
            }
            
            if (appParamList != null) {
                templateData.setSubmissionParameters(appParamList);
                needUpdateTemplateData = true;
            }
            if (needUpdateTemplateData) {
                job.setTemplateData(templateData);
            }
        } 

        String desc = m_descrFLD.getText();
        // A null description leaves the existing Description attribute in place. An empty string
        // is written as is.
        if (desc != null) {
            job.setAttribute("Description", desc);
        }
        
        // Exception handler changes are saved last, after all the job fields.
        m_exceptionHandlerBean.updateHandlers();
     }

    /**
     * Each check throws on its first failure, so the user sees one error at a time. The order is:
     * name, then array index in array mode, then missing execution parameters, then missing
     * submission parameters.
     */
    private void validateBeanInput() throws Exception {
        // Check job name
        if (!JFUtility.isValidJobFlowIdentity(m_nameFLD.getText())) {
            throw new Exception(JFResourceBundle.getString("JobDefinitionBean$ERR_jobNameInvalid"));
        }

        if (m_isArray) {
            String index = m_indexFLD.getText();
            // An empty index is rejected here with its own message. Any other text is handed to
            // JFArrayIndexDialog.checkArrayIndex for its own checks.
            if (index == null || index.equals("")) {
                throw new Exception(JFResourceBundle.getString("JobDefinitionBean$ERR_noIndexErr"));
            } else {
                JFArrayIndexDialog.checkArrayIndex(index);
            }
        }
		String [] missEnvParamList = m_envTab.getInputMissingParamList();
		if (missEnvParamList != null && missEnvParamList.length > 0) {
			// there is mandatory parameter missing, tell user to provide value
			String errorMsg = showMissingParamList(
								JFResourceBundle.getString("JFTemplateJobDefinitionBean$ERR_missEnvParams"),
								missEnvParamList);
			throw new Exception(errorMsg);
		}
		String [] missAppParamList = m_appTab.getInputMissingParamList();
		if (missAppParamList != null && missAppParamList.length > 0) {
			// there is mandatory parameter missing, tell user to provide value
			String errorMsg = showMissingParamList(
					JFResourceBundle.getString("JFTemplateJobDefinitionBean$ERR_missAppParams"),
					missAppParamList);
			throw new Exception(errorMsg);
		}
    }

    /**
     * A null template data or definition leaves the matching lists null, and they are still passed
     * to initTable.
     */
    private void initTemplateInfo(JFTemplateJob job) {
        JFTemplateData templateData = job.getTemplateData();
        JFTemplateDef templateDef = job.getTemplateDefinition();

        JFTemplateParameterList appParamList = null;
        JFTemplateParameterList envParamList = null;
        JFTemplateParameterDefList appParamDefList = null;
        JFTemplateParameterDefList envParamDefList = null;
        
        if (templateData != null) {
            appParamList = templateData.getSubmissionParameters();
            envParamList = templateData.getExecutionParameters();
        }
        
        if (templateDef != null) {
            appParamDefList = templateDef.getSubmissionParams();
            envParamDefList = templateDef.getExecutionParams();
        }
        
        m_appTab.initTable(appParamList, appParamDefList);
        m_envTab.initTable(envParamList, envParamDefList);
        // Replaces the default icon set in initComponents with the one ImageLoader gives for this
        // definition.
        m_templateIconLabel.setIcon(new ImageIcon(ImageLoader.getInstance().getTemplateImage(templateDef)));

        String helpInfo = null;
        String sourceInfo = null;
        if (templateDef != null) {
            helpInfo = templateDef.getHelp();
            // The template source shown on the About tab is looked up in the template manager by
            // the definition's name.
            JFTemplateManager mgr = JFTemplateManager.getInstance();
            sourceInfo = mgr.getXMLSource(templateDef.getName());
        }

        // Help and source text are written only when non-null. Loading a template without them
        // leaves whatever text a previous load put there.
        if (helpInfo != null) {
            m_templateHelpFLD.setText(helpInfo);
        }

        if (sourceInfo != null) {
            m_templateSourceFLD.setText(sourceInfo);
        }
    }

    /**
     * Links each label to its field and copies the label text and tool tip into the field's
     * accessible name and description.
     */
    private void setInputAccessibleInfo() {
        m_nameLabel.setLabelFor(m_nameFLD);
        m_nameFLD.getAccessibleContext().setAccessibleName(m_nameLabel.getText());
        m_nameFLD.getAccessibleContext().setAccessibleDescription(m_nameFLD.getToolTipText());

        m_indexLabel.setLabelFor(m_indexFLD);
        m_indexFLD.getAccessibleContext().setAccessibleName(m_indexLabel.getText());
        m_indexFLD.getAccessibleContext().setAccessibleDescription(m_indexFLD.getToolTipText());

        m_descrLabel.setLabelFor(m_descrFLD);
        m_descrFLD.getAccessibleContext().setAccessibleName(m_descrLabel.getText());
        m_descrFLD.getAccessibleContext().setAccessibleDescription(m_descrFLD.getToolTipText());

        jLabel2.setLabelFor(m_templateSourceFLD);
        m_templateSourceFLD.getAccessibleContext().setAccessibleName(jLabel2.getText());
        m_templateSourceFLD.getAccessibleContext().setAccessibleDescription(m_templateSourceFLD.getToolTipText());
    }

    private void setUpArrayField() {
        m_indexLabel.setVisible(m_isArray);
        m_indexFLD.setVisible(m_isArray);
        m_indexButton.setVisible(m_isArray);
    }

    /**
     * Builds the error text from the prompt followed by at most five indented parameter captions,
     * each on its own line. For example, seven missing parameters give the prompt, five captions
     * and a final "..." line, while exactly five give no "..." line. A null prompt or array yields
     * an empty string.
     */
    private String showMissingParamList(String prompt, String[] missingParams) {
        if (prompt == null || missingParams == null) {
            return "";
        }
        StringBuffer buffStr = new StringBuffer(200);
        buffStr.append(prompt);
        for (int i = 0; i < missingParams.length; i++) {
			if (i >= 5) {
				buffStr.append("\n    ...");
				break;
				}
			buffStr.append("\n    ");
			buffStr.append(JFUtility.getTemplateCaption(missingParams[i]));
        }
        
        return buffStr.toString();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        m_TabbedPane = new JTabbedPane();
        m_generalPanel = new JPanel();
        jPanel1 = new JPanel();
        m_nameLabel = new JLabel();
        m_nameFLD = new JTextField();
        m_indexLabel = new JLabel();
        m_indexFLD = new JTextField();
        m_indexButton = new JButton();
        m_descrLabel = new JLabel();
        jScrollPane3 = new JScrollPane();
        m_descrFLD = new JTextArea();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane(m_appTab);
        m_exeEnvPanel = new JPanel();
        jScrollPane2 = new JScrollPane(m_envTab);
        m_exceptionPanel = new JPanel();
        m_exceptionHandlerBean = new JFExceptionHandlerBean();
        m_aboutPanel = new JPanel();
        m_templateIconLabel = new JLabel();
        m_templateHelpFLD = new JTextArea();
        m_templateSourceScrollPane = new JScrollPane();
        m_templateSourceFLD = new JTextArea();
        jLabel2 = new JLabel();

        setLayout(new BorderLayout());

        m_generalPanel.setLayout(new GridBagLayout());

        jPanel1.setLayout(new GridBagLayout());

        jPanel1.setBorder(new TitledBorder(JFResourceBundle.getString("Identification")));
        m_nameLabel.setText(JFResourceBundle.getString("Name_"));
        GridBagConstraints gridBagConstraints1;

        // These constraints leave gridx at its default, so the name label and field and the index
        // label, field and button are placed left to right along the first row.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(m_nameLabel, gridBagConstraints1);

        m_nameFLD.setColumns(15);
        m_nameFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_jobNameFLD"));
        GridBagConstraints gridBagConstraints2;

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(m_nameFLD, gridBagConstraints2);

        m_indexLabel.setText(JFResourceBundle.getString("Index_"));
        GridBagConstraints gridBagConstraints3;

        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(m_indexLabel, gridBagConstraints3);

        m_indexFLD.setColumns(20);
        m_indexFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_arrayIndexFLD"));
        // On focus loss, the typed index is wrapped in brackets, as handled in
        // m_indexFLDFocusLost.
        m_indexFLD.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                m_indexFLDFocusLost(evt);
            }
        });

        GridBagConstraints gridBagConstraints4;

        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(m_indexFLD, gridBagConstraints4);

        m_indexButton.setText("...");
        m_indexButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_indexButtonActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints5;

        gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(m_indexButton, gridBagConstraints5);

        m_descrLabel.setText(JFResourceBundle.getString("Description_"));
        GridBagConstraints gridBagConstraints6;

        gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(m_descrLabel, gridBagConstraints6);

        jScrollPane3.setToolTipText("");
        m_descrFLD.setColumns(45);
        m_descrFLD.setRows(2);
        m_descrFLD.setToolTipText(JFResourceBundle.getString("JFTemplateDefinitionBean$TIP_descrFLD"));
        jScrollPane3.setViewportView(m_descrFLD);

        GridBagConstraints gridBagConstraints7;

        gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 1;
        // The description area spans the four columns used by the name and index controls in the
        // row above.
        gridBagConstraints7.gridwidth = 4;
        gridBagConstraints7.fill = GridBagConstraints.BOTH;
        gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(jScrollPane3, gridBagConstraints7);

        GridBagConstraints gridBagConstraints8;

        gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.fill = GridBagConstraints.BOTH;
        m_generalPanel.add(jPanel1, gridBagConstraints8);

        jPanel2.setBorder(new TitledBorder(JFResourceBundle.getString("Application_Parameters")));
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setViewportBorder(new LineBorder(new Color(0, 0, 0)));
        jScrollPane1.setMinimumSize(new Dimension(550, 250));
        jScrollPane1.setPreferredSize(new Dimension(550, 250));
        jPanel2.add(jScrollPane1);

        GridBagConstraints gridBagConstraints9;

        gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 1;
        gridBagConstraints9.fill = GridBagConstraints.BOTH;
        // The application parameters panel sits in the second row of the General tab, below the
        // identification panel.
        m_generalPanel.add(jPanel2, gridBagConstraints9);

        m_TabbedPane.addTab("General", null, m_generalPanel, "");

        m_exeEnvPanel.setBorder(new TitledBorder(JFResourceBundle.getString("Environment_Parameters")));
        jScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane2.setViewportBorder(new LineBorder(new Color(0, 0, 0)));
        jScrollPane2.setMinimumSize(new Dimension(550, 300));
        jScrollPane2.setPreferredSize(new Dimension(550, 300));
        m_exeEnvPanel.add(jScrollPane2);

        m_TabbedPane.addTab("Execution Environment", null, m_exeEnvPanel, "");

        m_exceptionPanel.add(m_exceptionHandlerBean);

        m_TabbedPane.addTab("Exception Handling", null, m_exceptionPanel, "");

        m_aboutPanel.setLayout(new GridBagLayout());

        // Default icon shown until initTemplateInfo sets the template's own image.
        m_templateIconLabel.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/defaultTemplate.gif")));
        GridBagConstraints gridBagConstraints10;

        gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.insets = new Insets(5, 5, 5, 5);
        m_aboutPanel.add(m_templateIconLabel, gridBagConstraints10);

        // Help text is display only. It is filled by initTemplateInfo from the template
        // definition.
        m_templateHelpFLD.setEditable(false);
        m_templateHelpFLD.setRows(4);
        m_templateHelpFLD.setWrapStyleWord(true);
        m_templateHelpFLD.setOpaque(false);
        GridBagConstraints gridBagConstraints11;

        gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.fill = GridBagConstraints.BOTH;
        gridBagConstraints11.insets = new Insets(5, 5, 5, 5);
        m_aboutPanel.add(m_templateHelpFLD, gridBagConstraints11);

        m_templateSourceScrollPane.setViewportBorder(new BevelBorder(BevelBorder.LOWERED));
        m_templateSourceScrollPane.setMinimumSize(new Dimension(550, 300));
        m_templateSourceScrollPane.setPreferredSize(new Dimension(550, 300));
        // The template source is display only. It is filled by initTemplateInfo from the template
        // manager.
        m_templateSourceFLD.setEditable(false);
        m_templateSourceFLD.setBorder(null);
        m_templateSourceFLD.setOpaque(false);
        m_templateSourceScrollPane.setViewportView(m_templateSourceFLD);

        GridBagConstraints gridBagConstraints12;

        gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 2;
        gridBagConstraints12.gridwidth = 2;
        gridBagConstraints12.fill = GridBagConstraints.BOTH;
        gridBagConstraints12.insets = new Insets(5, 5, 5, 5);
        m_aboutPanel.add(m_templateSourceScrollPane, gridBagConstraints12);

        jLabel2.setText(JFResourceBundle.getString("Template_Source"));
        GridBagConstraints gridBagConstraints13;

        gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.gridy = 1;
        gridBagConstraints13.insets = new Insets(5, 5, 5, 5);
        m_aboutPanel.add(jLabel2, gridBagConstraints13);

        m_TabbedPane.addTab("About", null, m_aboutPanel, "");

        // The tabs are placed at the top of the panel, so extra height is not given to them.
        add(m_TabbedPane, BorderLayout.NORTH);

    }//GEN-END:initComponents

    /**
     * Runs only while editable. The trimmed text is wrapped in brackets when it is non-empty and
     * contains no '['. For example, "1-10" becomes "[1-10]", while "[1-10]" and empty text are
     * left unchanged.
     */
    final void m_indexFLDFocusLost(FocusEvent evt) {//GEN-FIRST:event_m_indexFLDFocusLost
        if (m_editable) {
            String index = m_indexFLD.getText().trim();
            if (index != null && index.length() > 0
                    && index.indexOf('[') == -1) {
                //add []
                m_indexFLD.setText("[" + index + "]");
            }
        }
    }//GEN-LAST:event_m_indexFLDFocusLost

    private void m_indexButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_indexButtonActionPerformed
        // The dialog is opened with the same editable flag and seeded with the current index text.
        // The field is overwritten only when isOkPressed reports that OK was pressed after show()
        // returns.
        JFArrayIndexDialog dlg = new JFArrayIndexDialog((JFrame)JFUtility.getMainFrame(this));
        dlg.setEditable(m_editable);
        dlg.setLocationRelativeTo(this);
        dlg.setIndex(m_indexFLD.getText());
        dlg.show();

        if (dlg.isOkPressed()) {
            m_indexFLD.setText(dlg.getIndex());
        }
    }//GEN-LAST:event_m_indexButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    /**
     * Its tab indexes 0 to 3 follow the addTab order in initComponents, which the constructor
     * relies on when setting titles.
     */
    private JTabbedPane m_TabbedPane;
    private JPanel m_aboutPanel;
    private JTextArea m_descrFLD;
    private JLabel m_descrLabel;
    /**
     * Receives the job or job array being edited through setSource and saves its handlers when
     * updateDefinition calls updateHandlers.
     */
    private JFExceptionHandlerBean m_exceptionHandlerBean;
    private JPanel m_exceptionPanel;
    private JPanel m_exeEnvPanel;
    private JPanel m_generalPanel;
    private JButton m_indexButton;
    /**
     * Holds the array index text, read by validateBeanInput and written to the job array by
     * updateDefinition. It is visible only in array mode.
     */
    private JTextField m_indexFLD;
    private JLabel m_indexLabel;
    private JTextField m_nameFLD;
    private JLabel m_nameLabel;
    private JTextArea m_templateHelpFLD;
    private JLabel m_templateIconLabel;
    private JTextArea m_templateSourceFLD;
    private JScrollPane m_templateSourceScrollPane;
    // End of variables declaration//GEN-END:variables

}
