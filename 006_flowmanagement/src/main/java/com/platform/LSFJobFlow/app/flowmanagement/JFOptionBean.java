/*
 * Modal properties dialog with one Refresh tab holding a JFRefreshOptionBean, which is filled from
 * the current FlowManagerProfile. OK checks the tab when auto refresh is on, writes the
 * auto-refresh flag and interval back into the shared profile singleton, and disposes the dialog.
 * Cancel disposes it without saving. Because the dialog is modal, a caller's setVisible(true)
 * blocks until a button hides it, and isCanceled then tells which path ran.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.ui.JFResourceBundle;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JFOptionBean extends JDialog implements ActionListener {
	private static final String INVALID = JFFlowManagerResourceBundle
			.getString("Invalid_input");
	private static final String ERROR = JFFlowManagerResourceBundle
			.getString("Error");
	private JButton m_ok;
	private JButton m_cancel;
	private JTabbedPane m_tabbedPane;
	private JFRefreshOptionBean m_refreshPanel;
	private boolean m_canceled = false;

	public JFOptionBean(JFrame f) {
		super(f, true);
		initGUI();
	}

	private void initGUI() {
		getContentPane().setLayout(new BorderLayout());

		m_refreshPanel = new JFRefreshOptionBean();

		m_tabbedPane = new JTabbedPane();
		m_ok = new JButton(JFResourceBundle.getString("OK"));
		m_ok.addActionListener(this);
		m_cancel = new JButton(JFResourceBundle.getString("Cancel"));
		m_cancel.addActionListener(this);
		// Clicking Cancel does not run the input verifier of the component that holds focus.
		m_cancel.setVerifyInputWhenFocusTarget(false);

		JPanel bottomPanel = new JPanel();
		bottomPanel.add(m_ok);
		bottomPanel.add(m_cancel);

		m_tabbedPane.addTab(JFResourceBundle.getString("Refresh"),
				m_refreshPanel);
		m_tabbedPane.setSelectedComponent(m_refreshPanel);
		getContentPane().add(m_tabbedPane, BorderLayout.CENTER);
		getContentPane().add(bottomPanel, BorderLayout.SOUTH);
		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(m_ok);

		setTitle(JFFlowManagerResourceBundle.getString("Properties"));
		pack();
	}

	public void actionPerformed(ActionEvent ae) {
		// Cancel
		if (ae.getSource() == m_cancel) {
			setVisible(false);
			dispose();
			m_canceled = true;
			return;
		}

		// OK
		FlowManagerProfile prof = FlowManagerProfile.getInstance();

		// Refresh Panel
		// The interval is checked only while auto refresh is on. A failed check keeps the dialog
		// open, and verify has already shown the message.
		if (m_refreshPanel.isAutoRefresh() && !m_refreshPanel.verify()) {
			return;
		}
		prof.setAutoRefresh(m_refreshPanel.isAutoRefresh());

		// The interval is stored as the field's text even when auto refresh is off, and in that
		// case it was never verified.
		prof.setRefreshInterval(m_refreshPanel.getAutoRefreshInterval());

		setVisible(false);
		dispose();
	}

	/**
	 * True only after the Cancel button; a close through OK leaves it false.
	 */
	public boolean isCanceled() {
		return m_canceled;
	}
}
