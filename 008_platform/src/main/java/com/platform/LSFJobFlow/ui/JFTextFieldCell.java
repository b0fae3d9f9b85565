/*
 * A cell editor panel pairs a text field with a "..." button for editing a task parameter value.
 * The button opens an editor chosen by the parameter type code: 3 opens a file chooser, 4 a
 * directory chooser, 5 a file transfer dialog, and any other code a text area dialog. Each editor
 * writes its result back into the text field. setInput records a starting value that
 * resetToInitialValue restores, and getInput reads the field. When the field loses focus, the
 * event is passed on later to the listener given to setFocusListener.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The task parameter cell renderer
 */
public final class JFTextFieldCell extends JPanel implements JFCellEditorComponent {

	private boolean m_editable;
	private boolean m_dialogOpen = false;
	private int m_paramType;
	/**
	 * Created on the first call and reused after that, so its selection mode and filter come from
	 * the type passed that first time; each cell has a fixed m_paramType, so it always passes the
	 * same type.
	 */
	private JFileChooser m_fileChooser;
	private TextAreaDialog m_textAreaDlg;
	/**
	 * Holds the value last given to setInput, so resetToInitialValue can undo any edits made since
	 * then.
	 */
	private String m_initialValue;
	/**
	 * May be null; then focus loss on the text field is not passed on to anyone.
	 */
	FocusListener m_focusListener;

	/** Creates new form JFTextFieldCell */
	public JFTextFieldCell(int paramType) {
		m_paramType = paramType;
		initComponents();
		// file transfer parameters are edited only through the dialog
		if (m_paramType == 5) {
			m_textFLD.setEditable(false);
			m_textFLD.setOpaque(false);
		}

		// The listener is called through invokeLater, so it runs after the focus events still
		// pending on the event thread.
		m_textFLD.addFocusListener(new FocusAdapter() {
			// The runnable reads this field when it runs, so if a second focus loss arrives first,
			// both runs see the newer event.
			FocusEvent m_evt;

			public void focusLost(final FocusEvent evt) {
				// focus lost event
				m_evt = evt;
				if (m_focusListener != null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							m_focusListener.focusLost(m_evt);
						}
					});
				}
			}
		});
	}

	public void setInput(String jobName) {
		m_initialValue = jobName;
		m_textFLD.setText(m_initialValue);
	}

	public String getInput() {
		return m_textFLD.getText();
	}

	public JComponent getJComponent() {
		return this;
	}

	public void resetToInitialValue() {
		m_textFLD.setText(m_initialValue);
	}

	public void setFocusListener(final FocusListener listener) {
		m_focusListener = listener;
	}

	/** Opens a file or directory chooser and puts the chosen path into the text field */
	private void openFileChooser(final int type) {
		if (m_fileChooser == null) {
			m_fileChooser = new JFileChooser() {
				// With DIRECTORIES_ONLY only directories pass the filter; in every other mode all
				// files pass.
				public boolean accept(File f) {
					if (f == null)
						return false;
					if (type == JFileChooser.DIRECTORIES_ONLY)
						return f.isDirectory();
					else
						return true;
				}
			};
			if (type == JFileChooser.FILES_ONLY)
				m_fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			else
				m_fileChooser
						.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			m_fileChooser.setDialogTitle(JFResourceBundle
					.getString("JFTextFieldCell$TITLE_fileChooser"));
		}

		// The chooser opens with the path already in the field selected.
		String filename = m_textFLD.getText();
		if (filename != null) {
			File file = new File(filename);
			m_fileChooser.setSelectedFile(file);
		}
		int returnVal = m_fileChooser
				.showOpenDialog(JFUtility.getMainFrame(this));
		// The field changes only when the user approves; a cancel leaves the text as it was.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			m_textFLD.setText(m_fileChooser.getSelectedFile().getAbsolutePath());
		}

	}

	private void initComponents()//GEN-BEGIN:initComponents
	{
		m_textFLD = new javax.swing.JTextField();
		m_editButton = new javax.swing.JButton();

		setLayout(new java.awt.BorderLayout());

		m_textFLD.setText(" ");
		add(m_textFLD, java.awt.BorderLayout.CENTER);

		m_editButton.setText("..."); //NOI18N
		// Clicking the button does not run the text field's InputVerifier first, so the dialogs
		// can still open while the field holds a value the verifier rejects.
		m_editButton.setVerifyInputWhenFocusTarget(false);
		m_editButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_editButtonActionPerformed(evt);
			}
		});

		add(m_editButton, java.awt.BorderLayout.EAST);

	}//GEN-END:initComponents

	private void m_editButtonActionPerformed(
			java.awt.event.ActionEvent evt)//GEN-FIRST:event_m_editButtonActionPerformed
	{
		switch (m_paramType) {
		case 3:
			// file chooser
			openFileChooser(JFileChooser.FILES_ONLY);
			break;
		case 4:
			openFileChooser(JFileChooser.DIRECTORIES_ONLY);
			break;
		case 5:
			JFFileTransferDialog ftd = new JFFileTransferDialog(
					JFUtility.getMainFrame(this), m_textFLD.getText());
			ftd.setLocationRelativeTo(this);
			ftd.setVisible(true);
			// A null result keeps the field's text unchanged.
			String str = ftd.getFileTransferString();
			if (str != null)
				m_textFLD.setText(str);
			break;
		default:
			// for all other types, use text area window
			if (m_textAreaDlg == null) {
				m_textAreaDlg = new TextAreaDialog(JFUtility
						.getMainFrame(this), true, true);
				m_textAreaDlg.setTitle(JFResourceBundle
						.getString("JFTextFieldCell$TITLE_PropertyDialog"));
				m_textAreaDlg.setLocationRelativeTo(this);
				m_textAreaDlg.setSize(400, 400);
			}
			// The dialog opens on the field's current text each time.
			m_textAreaDlg.setText(m_textFLD.getText());
			m_textAreaDlg.setVisible(true);
			// The dialog's text is copied back after setVisible returns, whether it changed or
			// not.
			m_textFLD.setText(m_textAreaDlg.getText());
			break;
		}
		// Focus goes back to the text field, so editing carries on in the cell.
		m_textFLD.requestFocus();
		m_dialogOpen = false;
	}//GEN-LAST:event_m_editButtonActionPerformed

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JTextField m_textFLD;
	private javax.swing.JButton m_editButton;
	// End of variables declaration//GEN-END:variables
}
