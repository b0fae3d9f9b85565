package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFProxyLocation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;

/**
 * Shows proxy name and location for each JFProxyLocation, in a table sortable by header click.
 */
public class JFProxySummaryDialog extends JDialog {

	private JButton m_okButton;
	private JTable m_table;
	private TableSorter m_tableSorter = null;
	private List m_proxyLocations;
	/**
	 * Creates new form JFProxySummaryDialog
	 * 
	 * @param parent
	 *            the parent frame
	 * @param modal
	 *            true for a modal dialog
	 * @param proxyLocations
	 *            the proxy locations to display, must not be null
	 */
	public JFProxySummaryDialog(java.awt.Frame parent, boolean modal,
			List proxyLocations) throws Exception {
		// The title is resolved before the null check because the super call must come first.
		super(parent, JFResourceBundle.getString("ProxySumamryDialog$TITLE"),
				modal);

		// A null list is rejected, but an empty list is accepted.
		if (proxyLocations == null) {
			throw new Exception(JFResourceBundle
					.getString("null_proxy_location"));
		}

		// The list is kept by reference, so the rows show its contents at display time.
		m_proxyLocations = proxyLocations;

		initComponents();
		getRootPane().setDefaultButton(m_okButton);
		pack();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		JPanel buttonPanel = new JPanel();

		m_okButton = new JButton();
		m_okButton.setText(JFResourceBundle.getString("OK"));
		m_okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(m_okButton);

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// Create TableSorter for sorting
		m_tableSorter = new TableSorter(new JFProxySummaryTableModel(this,
				m_proxyLocations));
		m_table = new JTable(m_tableSorter);
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Clicking a column header in this table goes through the sorter.
		m_tableSorter.addMouseListenerToHeaderInTable(m_table);

		JScrollPane sp = new JScrollPane(m_table);
		// Preferred size is 400 by 150 pixels, set before pack so the dialog is sized to it.
		sp.setPreferredSize(new Dimension(400, 150));
		getContentPane().add(sp, java.awt.BorderLayout.CENTER);

		// Closing the window disposes the dialog, the same as OK.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		pack();
	}

	/**
	 * OK Button Action: closes the dialog.
	 * 
	 * @param evt
	 *            the action event
	 */
	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
		setVisible(false);
		dispose();
	}

	static class JFProxySummaryTableModel extends AbstractTableModel {

		private String[] m_columnNames;
		private List m_proxyLocations;

		/**
		 * Creates the proxy summary TableModel
		 */
		public JFProxySummaryTableModel(JFProxySummaryDialog dialog,
				List proxyLocations) {
			super();
			m_columnNames = new String[] {
					JFResourceBundle.getString("Proxy_of"),
					JFResourceBundle.getString("Location") };

			m_proxyLocations = proxyLocations;
		}

		/**
		 * Get number of Columns
		 * 
		 * @return the number of columns
		 */

		public int getColumnCount() {
			return m_columnNames.length;
		}

		/**
		 * Gets number of rows
		 * 
		 * @return the number of rows
		 */
		public int getRowCount() {
			if (m_proxyLocations == null) {
				return 0;
			}

			return m_proxyLocations.size();
		}

		/**
		 * Return the column name
		 * 
		 * @param columnIndex
		 *            the column index
		 * @return the name of the column
		 */
		public String getColumnName(int columnIndex) {
			// An index past the last column returns null instead of throwing.
			if (columnIndex >= getColumnCount()) {
				return null;
			}

			return m_columnNames[columnIndex];
		}

		/**
		 * Get the value for a specific cell.
		 * 
		 * @param rowIndex
		 *            the row index
		 * @param columnIndex
		 *            the column index
		 * @return the value at this location
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			// A row past the end returns null instead of throwing.
			if (rowIndex >= getRowCount()) {
				return null;
			}

			// Every element of the list must be a JFProxyLocation.
			JFProxyLocation p = (JFProxyLocation) m_proxyLocations
					.get(rowIndex);
			switch (columnIndex) {
			case 0:
				return p.getProxyName();
			case 1:
				return p.getLocation();
			default:
				return null;
			}
		}

		/**
		 * Get the column class
		 * 
		 * @param columnIndex
		 *            the column index
		 * @return a <code>Class</code>
		 */
		public Class getColumnClass(int columnIndex) {

			if (columnIndex >= getColumnCount()) {
				return null;
			}

			// The class is taken from row 0's runtime value, or Object when there is none.
			Object value = getValueAt(0, columnIndex);
			return value == null ? Object.class : value.getClass();
		}
	}
}
