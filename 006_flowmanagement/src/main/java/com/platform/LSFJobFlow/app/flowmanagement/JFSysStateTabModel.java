/*
 * Table model of service status rows with five fixed columns. The constructor asks the shared
 * cache for a JFSystemStatusView by class name and observes it. refresh tells that view to reload,
 * and the rows themselves arrive through update, which copies getSystemStatus into m_data whenever
 * the view notifies its observers.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.api.JFStatusListener;
import com.platform.LSFJobFlow.api.JFSystemStatusView;
import com.platform.LSFJobFlow.ui.Debug;
import com.platform.LSFJobFlow.ui.JFResourceBundle;

import java.util.Observable;
import java.util.Observer;

import javax.swing.table.AbstractTableModel;

public class JFSysStateTabModel extends AbstractTableModel implements Observer {

    private final String[] m_columnNames =
        {
            JFFlowManagerResourceBundle.getString("Service"),
            JFFlowManagerResourceBundle.getString("Status"),
            JFFlowManagerResourceBundle.getString("Run_on_Host"),
            JFFlowManagerResourceBundle.getString("Host_type"),
            JFResourceBundle.getString("Description")
        };

    private Object[][] m_data = null;

    private boolean m_editable = false;

    private JFSystemStatusView m_systemView;

    private String m_strClassPath = "com.platform.LSFJobFlow.api.JFSystemStatusView";

    public JFSysStateTabModel() {
        m_editable = false;
        try {
            m_systemView =
                (JFSystemStatusView) JFViewMgr.getViewMgr().getCache().createObject(
                    m_strClassPath,
                    null,
                    null);
            m_systemView.addObserver(this);
            // Any failure here is only printed, leaving m_data null so the table shows zero rows.
            refresh();
        } catch (Exception e) {
            Debug.printStackTrace(e);
        }
    }
    
    /**
     * The frame passes this object to the cache's unregister when it closes.
     */
    public JFStatusListener getViewObject() {
        return m_systemView;
    }

    /**
     * get the column name
     */
    public String getColumnName(int col) {
        return m_columnNames[col];
    }

    /**
     * get the count rows
     */
    public int getRowCount() {
        if (m_data == null) {
            return 0;
        }
        return m_data.length;
    }

    /**
     * get the count columns
     */
    public int getColumnCount() {
        if (m_columnNames == null) {
            return 0;
        }
        return m_columnNames.length;
    }

    /**
     * get the object by row and column value
     */
    public Object getValueAt(int row, int col) {
        if (m_data == null) {
            return null;
        }
        // Every cell must hold a String; other objects would fail this cast.
        return (String) m_data[row][col];
    }

    /**
     * determine the object editable or not
     */
    public boolean isCellEditable(int row, int col) {
        // m_editable is only ever set to false, so cells are never editable and setValueAt
        // discards anything passed to it.
        return m_editable;
    }

    /**
     * set value in the object
     */
    public void setValueAt(Object value, int row, int col) {
    }

    public Class getColumnClass(int col) {
        // Column names are Strings, so every column reports String.class.
        return m_columnNames[col].getClass();
    }

    public void refresh() throws Exception {
        m_systemView.refresh();
        fireTableDataChanged();
    }

    /* (non-Javadoc)
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    public void update(Observable o, Object arg) {
        String methodName = "JFSysStateTabModel::update";
        // Replaces the whole row array with the view's current status, then redraws the table.
        m_data = m_systemView.getSystemStatus();
        fireTableDataChanged();
    }

}
