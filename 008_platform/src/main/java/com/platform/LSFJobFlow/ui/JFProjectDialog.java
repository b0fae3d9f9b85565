package com.platform.LSFJobFlow.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The Dialog used to manage the Project List
 */
public class JFProjectDialog extends JDialog implements ActionListener, MouseListener {

	/** Holds the ProjectListModel */
	private static DefaultListModel m_model = null;

	/** GUI elements */
	private JButton m_addButton, m_removeButton, m_okButton, m_cancelButton;
	private JList m_list;
	private JTextField m_projectNameFLD;

	private boolean m_editable;

	/** True if the OK Button was pressed */
	private boolean m_isOKpressed;

	/**
	 * Constructor.
	 * 
	 * @param parentFrame
	 *            the parent frame
	 */
	public JFProjectDialog(JFrame parentFrame) {
		// The dialog is modal, so setVisible(true) in selectProjectName blocks until the dialog is
		// disposed, and the OK flag is read only after the user has closed it.
		super(parentFrame, true);
		initGUI();
	}

	/**
	 * Constructor.
	 * 
	 * @param parentDialog
	 *            the parent dialog
	 */
	public JFProjectDialog(JDialog parentDialog) {
		super(parentDialog, true);
		initGUI();
	}

	/**
	 * Returns a <code>String[]</code> containing the elements of the list.
	 * 
	 * @return a String array holding the list elements, or null if the list is
	 *         empty.
	 */
	public synchronized static String[] getProjectListModel() {
		// The list model is static and shared by every dialog. An empty list gives null, never a
		// zero-length array.
		if (m_model == null || m_model.size() == 0) {
			return null;
		}

		String[] tmp = new String[m_model.size()];
		for (int i = 0; i < m_model.size(); i++) {
			tmp[i] = (String) m_model.elementAt(i);
		}
		return tmp;
	}

	/**
	 * Sets the Project List from the given <code>String[]</code>.
	 * 
	 * @param list
	 *            A String array containing the list to add.
	 */
	public synchronized static void setProjectListModel(String[] list) {
		// This always replaces the shared model, and null or empty input leaves it empty rather
		// than null. A JList keeps the model object it was built with, so call this before
		// constructing a dialog if it is to show the new entries.
		m_model = new DefaultListModel();

		if (list == null || list.length == 0) {
			return;
		}

		for (int i = 0; i < list.length; i++) {
			m_model.addElement(list[i]);
		}
	}

	/**
	 * Method used when the dialog is used in a "single selection Project"
	 * context. Opens a Dialog window in which we can change the value of the
	 * given projectName. The Project List can also be edited when calling this
	 * method.
	 * 
	 * @param projectName
	 *            should be null or a valid Project name
	 * @param editable
	 *            is true if projectName is editable
	 * @return The new Project name value, or null if the dialog was not
	 *         closed with the OK button.
	 */
	public String selectProjectName(String projectName, boolean editable) {
		// Cleared on every call so an OK from an earlier showing cannot leak into this result.
		m_isOKpressed = false;

		m_projectNameFLD.setText(projectName);

		setEditable(editable);
		setVisible(true);

		// Cancel and closing the window both leave the flag false, so the caller gets null.
		return m_isOKpressed ? m_projectNameFLD.getText() : null;
	}

	/**
	 * init the GUI
	 */
	private void initGUI() {

		m_editable = true;

		this.setTitle(JFResourceBundle.getString("Project_Name_Dialog"));

		this.getContentPane().setLayout(new BorderLayout());

		// Only the first dialog creates the shared model. Later dialogs show whatever entries
		// earlier ones added.
		if (m_model == null) {
			m_model = new DefaultListModel();
		}

		// init Center panel
		m_list = new JList(m_model);
		m_list.addMouseListener(this);
		m_list.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// Fixed colours are used here regardless of the look and feel. Elements must be
				// non-null because of toString below.
				setBackground(isSelected ? Color.blue : Color.white);
				setForeground(isSelected ? Color.white : Color.black);
				setText(value.toString());
				return this;
			}
		});

		JScrollPane listSP = new JScrollPane(m_list);

		// Init East Panel
		JPanel p = new JPanel(new GridLayout(6, 1)); // 2 JButtons and 4 struts

		m_addButton = new JButton(JFResourceBundle.getString("Add"));
		m_addButton.setSize(new Dimension(90, 30));
		m_addButton.addActionListener(this);

		m_removeButton = new JButton(JFResourceBundle.getString("Remove"));
		m_removeButton.setSize(new Dimension(90, 30));
		m_removeButton.addActionListener(this);

		// GridLayout(6, 1) makes six equal cells, so the two buttons fill the top third of the
		// panel and the four struts fill the rest.
		p.add(m_addButton);
		p.add(m_removeButton);

		// add 4 horizontal struts
		for (int i = 0; i < 4; i++) {
			p.add(Box.createHorizontalStrut(50));
		}

		// Init bottom panel
		JPanel tmp1 = new JPanel();
		JLabel projectNameLBL;
		projectNameLBL = new JLabel(JFResourceBundle.getString("Project_Name")
				+ ": ");
		m_projectNameFLD = new JTextField(15);
		projectNameLBL.setLabelFor(m_projectNameFLD);
		m_projectNameFLD.getAccessibleContext().setAccessibleName(
				projectNameLBL.getText());

		tmp1.add(projectNameLBL);
		tmp1.add(m_projectNameFLD);

		JPanel tmp2 = new JPanel();

		m_okButton = new JButton(JFResourceBundle.getString("OK"));
		m_okButton.addActionListener(this);

		m_cancelButton = new JButton(JFResourceBundle.getString("Cancel"));
		m_cancelButton.addActionListener(this);

		tmp2.add(m_okButton);
		tmp2.add(m_cancelButton);

		JPanel bottomP = new JPanel(new GridLayout(2, 1));
		bottomP.add(tmp1);
		bottomP.add(tmp2);

		getContentPane().add(
				new JLabel(JFResourceBundle.getString("Project_s_List") + ": "),
				BorderLayout.NORTH);
		getContentPane().add(listSP, BorderLayout.CENTER);
		getContentPane().add(p, BorderLayout.EAST);
		getContentPane().add(bottomP, BorderLayout.SOUTH);
		// Pressing Enter in the name field triggers OK, not Add.
		getRootPane().setDefaultButton(m_okButton);
	}

	/**
	 * Utility method to add a Component to a JPanel using GridBagLayout.
	 * 
	 * @param component
	 *            the <code>Component</code>
	 * @param panel
	 *            the <code>JPanel</code>
	 * @param gc
	 *            the <code>GridBagConstraints</code>
	 * @param gridx
	 *            the horizontal position (0,0 is upper left)
	 * @param gridy
	 *            the vertical position
	 * @param gridwidth
	 *            the <code>Component</code> horizontal width
	 * @param gridheight
	 *            the <code>Component</code> vertical height
	 */
	private void addComp(Component component, JPanel panel,
			GridBagConstraints gc, int gridx, int gridy, int gridwidth,
			int gridheight) {
		gc.gridx = gridx;
		gc.gridy = gridy;
		gc.gridwidth = gridwidth;
		gc.gridheight = gridheight;

		panel.add(component, gc);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {

		// OK button
		if (e.getSource() == m_okButton) {
			// Set before dispose so selectProjectName, which resumes once the modal dialog closes,
			// sees true.
			m_isOKpressed = true;

			setVisible(false);
			dispose();
		} else if (e.getSource() == m_cancelButton) {
			m_isOKpressed = false;
			dispose();
		} else if (e.getSource() == m_addButton) {

			String s = m_projectNameFLD.getText();
			if (s == null || s.trim().length() <= 0) {
				return;
			}
			s = s.trim();
			// The duplicate check uses equals on the trimmed text, so it is case-sensitive. " Foo"
			// matches an existing "Foo".
			if (m_model.indexOf(s) >= 0) {
				return;
			}
			m_model.addElement(s);

		} else if (e.getSource() == m_removeButton) {
			// With no selection, Remove does nothing.
			if (m_list.getSelectedIndex() < 0) {
				return;
			}
			m_model.removeElementAt(m_list.getSelectedIndex());
		}
	}

	/**
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		// If we double left-click on the JList, the selected item is
		// copied to the textfield
		// It is convenient when we want to edit this value.
		if (e.getClickCount() == 2
				&& ((e.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK)) {
			if (e.getSource() == m_list) {
				// A double left-click copies the entry into the field so it can be edited and
				// added again.
				m_projectNameFLD.setText((String) m_list.getSelectedValue());
			}
		}
	}

	/**
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * @param editable
	 *            the editable to set
	 */
	public void setEditable(boolean editable) {
		m_editable = editable;
		m_addButton.setEnabled(m_editable);
		m_removeButton.setEnabled(m_editable);
		// OK is disabled in read-only mode, so selectProjectName can then only return null.
		m_okButton.setEnabled(m_editable);
		m_list.setEnabled(m_editable);

		m_projectNameFLD.setEditable(m_editable);
		m_projectNameFLD.setEnabled(m_editable);
		m_projectNameFLD.setOpaque(m_editable);
	}

	/**
	 * reset the Dialog
	 */
	public void reset() {
		// Only the text field is cleared. The shared project list is left as it is.
		m_projectNameFLD.setText("");
	}
}
