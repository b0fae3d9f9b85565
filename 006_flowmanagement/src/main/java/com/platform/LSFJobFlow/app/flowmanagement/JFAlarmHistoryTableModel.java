/*
 * Supplies alarm history rows to a Swing table from an alarm view object built through the shared
 * cache. The constructor builds the view by class name, passing the cache's current filter as its
 * only constructor argument when there is one, and then observes it. Each update from the view
 * re-reads the alarm list and reports a full data change. Rows are JFAlarmInfo entries, the six
 * columns map to fixed getters, and no cell is editable.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.api.JFAlarmInfo;
import com.platform.LSFJobFlow.api.JFAlarmView;
import com.platform.LSFJobFlow.api.JFFilter;
import com.platform.LSFJobFlow.api.JFStatusListener;
import com.platform.LSFJobFlow.ui.Debug;
import com.platform.LSFJobFlow.ui.JFResourceBundle;

import java.util.Observable;
import java.util.Observer;

import javax.swing.table.AbstractTableModel;

public class JFAlarmHistoryTableModel extends AbstractTableModel implements Observer
{
	public static final int				COLUMN_NAME		= 0;

	public static final int				COLUMN_TYPE		= 1;

	public static final int				COLUMN_TIME		= 2;

	public static final int				COLUMN_NOTI		= 3;

	public static final int				COLUMN_DESC		= 4;

	public static final int				COLUMN_OUTP		= 5;

	/**
	 * Header texts in the order of the COLUMN_ constants; their count is what getColumnCount
	 * returns.
	 */
	private final String[]				m_columnNames	= { JFResourceBundle.getString("Name"), JFFlowManagerResourceBundle.getString("Type"),
        JFResourceBundle.getString("Trigger_time"), JFFlowManagerResourceBundle.getString("Notification"),
        JFResourceBundle.getString("Description"), JFResourceBundle.getString("Command_Output") };

	private JFAlarmInfo[]				m_data			= null;

	private boolean						m_editable		= false;

	private JFAlarmView					m_alarmView;

	/**
	 * Class name given to the cache's createObject to build the alarm view reflectively.
	 */
	private String						m_strClassPath	= "com.platform.LSFJobFlow.api.JFAlarmView";

	/**
	 * Constructor
	 */
	public JFAlarmHistoryTableModel()
	{
		JFFilter filter = JFViewMgr.getViewMgr().getCache().getFilter();

		m_editable = false;

		try
		{
			if (filter == null)
			{
				m_alarmView = (JFAlarmView)JFViewMgr.getViewMgr().getCache().createObject(m_strClassPath, null, null);
			}
			else
			{
				// The parameter type is the filter's runtime class, so the view class needs a
				// constructor that takes exactly that class.
				Class[] cc = new Class[1];
				cc[0] = filter.getClass();
				Object[] oo = new Object[1];
				oo[0] = filter;
				m_alarmView = (JFAlarmView)JFViewMgr.getViewMgr().getCache().createObject(m_strClassPath, cc, oo);
			}

			m_alarmView.addObserver(this);
			m_data = m_alarmView.getAlarmList();
		}
		catch (Exception e)
		{
			// If building or reading the view fails, the trace is printed and m_data stays null,
			// so the table shows no rows.
			Debug.printStackTrace(e);
		}
	}

	/**
	 * refresh constrains
	 */
	public void refreshFilter()
	{
		// Only passes the cache's current filter to the view; the rows change only when update or
		// refresh runs.
		m_alarmView.setFilter(JFViewMgr.getViewMgr().getCache().getFilter());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable obs, Object unused)
	{
		final String tag = "JFAlarmHistoryTableModel:update";

		m_data = m_alarmView.getAlarmList();

		fireTableDataChanged();
	}

	/**
	 * Used by the enclosing frame to unregister the view from the cache on close; the cast
	 * requires the view to implement JFStatusListener.
	 */
	public JFStatusListener getViewObject()
	{
		return(JFStatusListener)m_alarmView;
	}

	@Override
	public String getColumnName(int column)
	{
		return m_columnNames[column];
	}

	public int getRowCount()
	{
		if (m_data == null)
		{
			return 0;
		}
		return m_data.length;
	}

	public int getColumnCount()
	{
		if (m_columnNames == null)
		{
			return 0;
		}
		return m_columnNames.length;
	}

	public Object getValueAt(int row, int col)
	{
		if (m_data == null)
		{
			return null;
		}

		// row must lie within m_data; a column outside the six constants gives null.
		JFAlarmInfo info = m_data[row];

		if (JFAlarmHistoryTableModel.COLUMN_NAME == col)
		{
			return info.getName();
		}
		else if (JFAlarmHistoryTableModel.COLUMN_TYPE == col)
		{
			return info.getType();
		}
		else if (JFAlarmHistoryTableModel.COLUMN_TIME == col)
		{
			return info.getTriggerTime();
		}
		else if (JFAlarmHistoryTableModel.COLUMN_NOTI == col)
		{
			return info.getNotification();
		}
		else if (JFAlarmHistoryTableModel.COLUMN_DESC == col)
		{
			return info.getDescription();
		}
		else if (JFAlarmHistoryTableModel.COLUMN_OUTP == col)
		{
			return info.getCommandOutput();
		}

		return null;
	}

	public boolean isCellEditable(int row, int col)
	{
		return m_editable;
	}

	@Override
	public void setValueAt(Object value, int row, int col)
	{
	}

	@Override
	public Class getColumnClass(int col)
	{
		// Every header is a String, so each column reports String.class.
		return m_columnNames[col].getClass();
	}

	public void refresh()
	{
		// Reports a full change after the view refreshes; m_data itself is replaced only in
		// update.
		m_alarmView.refresh();
		fireTableDataChanged();
	}
}
