/*
 * Read-only table model over the proxy dependants of one proxy source. They are fetched in the
 * constructor from a new JFFlowDefinitionManager and sorted with JFProxyDependantComparator. Rows
 * follow that sorted order, and the four columns are flow ID, work item, owner and condition.
 * getProxyDependant returns the entry behind a model row.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFFlowDefinitionManager;
import com.platform.LSFJobFlow.api.JFIncompatibleException;
import com.platform.LSFJobFlow.api.JFProxyDependant;
import com.platform.LSFJobFlow.ui.Debug;
import com.platform.LSFJobFlow.ui.JFProxyDependantComparator;

import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

class JFProxyTableModel extends AbstractTableModel {
	private JFProxyDependant[] m_proxyWorkItems = null;

	private String[] m_columnNames = {
			JFFlowManagerResourceBundle.getString("Flow_ID"),
			JFFlowManagerResourceBundle.getString("Work_Item"),
			JFFlowManagerResourceBundle.getString("Owner"),
			JFFlowManagerResourceBundle.getString("Condition") };

	private String m_proxySource = null;

	public JFProxyTableModel(String proxySource) throws JFException {
		m_proxySource = proxySource;

		// Only JFIncompatibleException reaches the caller; any other failure is only printed, so a
		// failed fetch shows as an empty table rather than an error.
		try {
			refresh();
		} catch (JFIncompatibleException e) {
			throw e;
		} catch (Exception e) {
			Debug.printStackTrace(e);
		}
	}

	public int getColumnCount() {
		return m_columnNames.length;
	}

	public int getRowCount() {
		if (m_proxyWorkItems == null) {
			return 0;
		}

		return m_proxyWorkItems.length;
	}

	public String getColumnName(int col) {
		if (col >= getColumnCount()) {
			return null;
		}

		return m_columnNames[col];
	}

	public Object getValueAt(int row, int col) {
		if (row >= getRowCount()) {
			return null;
		}

		JFProxyDependant proxy = m_proxyWorkItems[row];
		switch (col) {
		case 0: // flow Id
			long l = proxy.getInstanceId();
			// Boxed as Long, so the column class is Long and the frame's LongRenderer draws it.
			return new Long(l);

		case 1: // Work Item
			return proxy.getWorkItem();

		case 2: // Owner
			return proxy.getOwner();

		case 3: // Condition
			return proxy.getCondition();

		default:
			return null;
		}
	}

	public Class getColumnClass(int col) {
		if (col >= getColumnCount()) {
			return null;
		}

		// The column class is read off the first row's value, or Object when there is none.
		Object value = getValueAt(0, col);
		return value == null ? Object.class : value.getClass();
	}

	public JFProxyDependant getProxyDependant(int iRow) {
		// A row index of -1, or one past the end, yields null instead of throwing.
		if (iRow < 0 || iRow >= getRowCount()) {
			return null;
		}

		return m_proxyWorkItems[iRow];
	}

	private void refresh() throws Exception {
		JFFlowDefinitionManager flowDefinitionManager = new JFFlowDefinitionManager();
		m_proxyWorkItems = flowDefinitionManager
				.getProxyDependants(m_proxySource);
		// Sorting here fixes the base row order; the frame's TableSorter may reorder rows on top
		// of it.
		Arrays.sort(m_proxyWorkItems, new JFProxyDependantComparator());

		fireTableDataChanged();
	}
}
