/*
 * Shows a modal form, built around a JFVariableEvaluatorBean, for creating, editing or viewing a
 * variable evaluator job. createNewJob and openJob set the shared fields m_editable and m_jobDef,
 * then pack and show the dialog. Once it is hidden, they read what the button handlers left
 * behind. The OK handler sets m_isOKPressed and fills m_jobDef, while Cancel and window closing
 * clear the flag and dispose the dialog. The JobFlow administrator flag is kept in m_isJFAdmin and
 * passed into the bean whenever it changes.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFJob;

import javax.swing.JDialog;

public class JFVariableEvaluatorDialog extends JDialog {


	/**
	 * Title prefix; createNewJob and openJob append a localized mode label to it after " - ".
	 */
	static final String PRODUCT_TITLE = JFResourceBundle
			.getString("VariableEvaluatorDialog$TITLE");
	boolean m_editable = true;
	JFJob m_jobDef = null;
	/**
	 * Set by the OK handler and cleared by Cancel or closing; openJob reads it after show()
	 * returns to decide whether to report a change.
	 */
	boolean m_isOKPressed = false;
	boolean m_isJFAdmin = false;

	/**
	 * m_isJFAdmin is still false here, so the bean starts as non-admin until setJFAdmin is called.
	 */
	public JFVariableEvaluatorDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		getRootPane().setDefaultButton(this.okButton);

		if (this.jobDefinitionBean != null) {
			this.jobDefinitionBean.setJFAdmin(this.m_isJFAdmin);
		}
		m_editable = true;
		setEditable(m_editable);
		m_jobDef = null;
	}

	/**
	 * Returns the job built by the bean if OK is pressed, and null after Cancel or window close,
	 * because m_jobDef is cleared before showing and only the OK handler sets it. With a modal
	 * dialog, show() blocks until one of those handlers hides it.
	 */
	public JFJob createNewJob(String productName) {

		// Initialize the Dialog
		m_editable = true;
		setEditable(m_editable);
		// Clears the bean for a fresh definition under the given product name.
		jobDefinitionBean.reset(productName);

		m_jobDef = null;

		this.setTitle(PRODUCT_TITLE + " - "
				+ JFResourceBundle.getString("Create_variable_evaluator"));
		pack();
		show(); // modal

		return m_jobDef;
	}

	/**
	 * Returns false at once for a null job or a missing bean, and also false when the dialog is
	 * view-only or closed without OK. Otherwise it returns true only if the caller's job no longer
	 * equals the copy made by the OK handler.
	 */
	public boolean openJob(JFJob jobDef, boolean bEditable) {

		if (jobDef == null) {
			return false;
		}

		// Initialize the Dialog
		if (jobDefinitionBean == null) {
			return false;
		}

		m_editable = bEditable;
		m_jobDef = jobDef;
		if (bEditable) {
			this.setTitle(PRODUCT_TITLE + " - "
					+ JFResourceBundle.getString("Edit_variable_evaluator"));
		} else {
			this.setTitle(PRODUCT_TITLE + " - "
					+ JFResourceBundle.getString("View_variable_evaluator"));
		}

		setEditable(m_editable);
		jobDefinitionBean.setJobDefinition(m_jobDef);

		// Cleared before showing so that a flag left over from an earlier run cannot count as this
		// run's OK.
		m_isOKPressed = false;
		pack();
		show(); // modal

		// save changed object on to cloned object,
		// and return to parent
		if (m_editable && m_isOKPressed) {
			// Copies the eight identity and position attributes from the OK handler's clone back
			// onto the caller's job before the two are compared.
			copyExtraAttributes(m_jobDef, jobDef);
			boolean ret = false;
			ret = !jobDef.equals(m_jobDef);
			return ret;
		} else {
			return false;
		}
	}

	public void reset() {
		if (jobDefinitionBean != null) {
			jobDefinitionBean.reset();
		}
	}

	/**
	 * A null on either side makes this a no-op; each attribute is written exactly as getAttribute
	 * returns it on the source.
	 */
	void copyExtraAttributes(JFJob src, JFJob des) {
		if (src == null || des == null) {
			return;
		}
		des.setAttribute("ImplementRefer", src
				.getAttribute("ImplementRefer"));
		des.setAttribute("Name", src
				.getAttribute("Name"));
		des.setAttribute("ImplementType", src
				.getAttribute("ImplementType"));
		des.setAttribute("SearchKey", src
				.getAttribute("SearchKey"));
		des.setAttribute("Overridable", src
				.getAttribute("Overridable"));
		des.setAttribute("Visible", src
				.getAttribute("Visible"));
		des.setAttribute("PositionX", src
				.getAttribute("PositionX"));
		des.setAttribute("PositionY", src
				.getAttribute("PositionY"));
	}

	/**
	 * Sets whether the current user is a JobFlow administrator and passes
	 * the setting on to the definition bean.
	 * 
	 * @param isJFAdmin
	 *            true if the user is an administrator
	 */
	public void setJFAdmin(boolean isJFAdmin) {
		this.m_isJFAdmin = isJFAdmin;
		if (jobDefinitionBean != null) {
			this.jobDefinitionBean.setJFAdmin(this.m_isJFAdmin);
		}
	}

	/**
	 * View-only mode hides Cancel and Reset, which leaves OK as the only button; in that mode OK
	 * just hides the dialog.
	 */
	private void setEditable(boolean bEditable) {

		if (bEditable) {
			this.jobDefinitionBean.setEditable(true);
			this.cancelButton.setVisible(true);
			this.resetButton.setVisible(true);
		} else {
			this.jobDefinitionBean.setEditable(false);
			this.cancelButton.setVisible(false);
			this.resetButton.setVisible(false);
		}

		getRootPane().setDefaultButton(this.okButton);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		this.jPanel1 = new javax.swing.JPanel();
		this.okButton = new javax.swing.JButton();
		this.cancelButton = new javax.swing.JButton();
		this.resetButton = new javax.swing.JButton();
		this.jPanel2 = new javax.swing.JPanel();
		this.jobDefinitionBean = new JFVariableEvaluatorBean();
		setTitle(JFResourceBundle.getString("Job_Definition_Window_New_Job_"));
		setResizable(false);
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		this.jPanel1.setBorder(javax.swing.BorderFactory
				.createLineBorder(new java.awt.Color(0, 0, 0)));
		this.okButton.setText(JFResourceBundle.getString("OK"));
		this.okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		this.jPanel1.add(this.okButton);

		this.cancelButton.setText(JFResourceBundle.getString("Cancel"));
		this.cancelButton.setVerifyInputWhenFocusTarget(false);
		this.cancelButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						cancelButtonActionPerformed(evt);
					}
				});

		this.jPanel1.add(this.cancelButton);

		this.resetButton.setText(JFResourceBundle.getString("Reset"));
		this.resetButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						resetButtonActionPerformed(evt);
					}
				});

		this.jPanel1.add(this.resetButton);

		getContentPane().add(this.jPanel1, java.awt.BorderLayout.SOUTH);

		this.jPanel2.add(this.jobDefinitionBean);

		getContentPane().add(this.jPanel2, java.awt.BorderLayout.CENTER);

		pack();
	}

	private void resetButtonActionPerformed(java.awt.event.ActionEvent evt) {
		jobDefinitionBean.reset();
	}

	/**
	 * The flag is set before the editable check, so OK in view-only mode also counts as pressed;
	 * openJob still returns false there because it checks m_editable as well.
	 */
	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
		m_isOKPressed = true;
		if (jobDefinitionBean == null || m_editable == false) {
			setVisible(false);
			return;
		}

		try {
			// work on a clone when editing an existing job
			if (m_jobDef != null) {
				m_jobDef = (JFJob) m_jobDef.clone();
				jobDefinitionBean.updateDefinition(); // save edit job
			} else {
				m_jobDef = jobDefinitionBean.getJobDefinition(); // new job
			}

			setVisible(false);
			dispose();

		} catch (Exception e) {
			JFUtility.showAppException(this, e);
		}

	}

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		m_isOKPressed = false;
		setVisible(false);
		dispose();
	}

	/** Closes the dialog */
	private void closeDialog(java.awt.event.WindowEvent evt) {
		m_isOKPressed = false;
		setVisible(false);
		dispose();
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		// The dialog is modal on a fresh frame with no job loaded, so it opens in the editable
		// state the constructor sets.
		javax.swing.JDialog dialog = new JFVariableEvaluatorDialog(
				new javax.swing.JFrame(), true);

		dialog.show();
	}

	private javax.swing.JPanel jPanel1;
	private javax.swing.JButton okButton;
	private javax.swing.JButton cancelButton;
	private javax.swing.JButton resetButton;
	private javax.swing.JPanel jPanel2;
	private JFVariableEvaluatorBean jobDefinitionBean;

}
