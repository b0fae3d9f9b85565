/*
 * Internal window that lists alarm history in a sortable table with Show Details, Refresh and
 * Close buttons. The table reads through a TableSorter wrapped around a JFAlarmHistoryTableModel,
 * so row indexes taken from the table are passed to the sorter and not to the model. Show Details
 * rebuilds the selected row as a JFJob and opens it in one alarm definition dialog that is reused
 * across clicks. The details button is enabled only while a row is selected. When the frame
 * closes, the model's view object is unregistered from the cache.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.ui.JFAlarmDefinitionDialog;
import com.platform.LSFJobFlow.ui.JFResourceBundle;
import com.platform.LSFJobFlow.ui.JFTable;
import com.platform.LSFJobFlow.ui.JFTablePrinter;
import com.platform.LSFJobFlow.ui.TableSorter;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Printable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class JFAlarmsInternalFrame extends JInternalFrame implements InternalFrameListener, JFInternalFrameINF
{

	private TableSorter					m_sorter			= null;

	private JFAlarmDefinitionDialog		m_alarmDefDialog	= null;

	private JFrame						mainFrame			= null;

	private JFAlarmHistoryTableModel	m_model				= null;

	private JPanel						jPanel2;

	private JScrollPane					jScrollPane1;

	private JButton						m_closeButton;

	private JButton						m_refreshButton;

	private JFTable						m_table;

	private JButton						m_viewButton;

	public JFAlarmsInternalFrame()
	{
		m_model = new JFAlarmHistoryTableModel();

		// Must exist before initComponents, which installs it as the table's model.
		m_sorter = new TableSorter(m_model);

		initComponents();

		resetViewButtonEnable();

		m_table.getTableHeader().setReorderingAllowed(false);

		m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{

			public void valueChanged(ListSelectionEvent e)
			{
				// Skips intermediate events while a selection is still being dragged, so only the
				// settled selection toggles the button.
				if (e.getValueIsAdjusting())
				{
					return;
				}

				ListSelectionModel model = (ListSelectionModel)e.getSource();

				int first = model.getMinSelectionIndex();

				m_viewButton.setEnabled(first != -1);
			}
		});

		// Clicking a column header sorts the rows by that column through the sorter.
		m_sorter.addMouseListenerToHeaderInTable(m_table);

		setFrameIcon(new ImageIcon(getClass().getResource(
				"/com/platform/LSFJobFlow/app/flowmanagement/image/alarmIcon.gif")));

		this.addInternalFrameListener(this);
	}

	/**
	 * refresh constrains
	 */
	public void refreshFilter()
	{
		m_model.refreshFilter();

		resetViewButtonEnable();
	}

	/**
	 * refresh page
	 */
	public void refresh()
	{
		m_model.refresh();

		resetViewButtonEnable();
	}

	/**
	 * Builds a job of type "alarm" for the dialog; AlarmType "CMD" and Output are set only when
	 * output is non-null.
	 */
	private JFJob convertAlarm(String name, String alarmName, String desc, String output)
	{
		JFJob alarm = new JFJob(name, "alarm");

		alarm.setAttribute("AlarmDef", alarmName);
		alarm.setAttribute("Description", desc);

		if (output != null)
		{
			alarm.setAttribute("AlarmType", "CMD");
			alarm.setAttribute("Output", output);
		}
		return alarm;
	}

	/**
	 * Run again after each refresh because replacing the data can leave no row selected.
	 */
	private void resetViewButtonEnable()
	{
		if (m_table.getSelectedRow() != -1)
		{
			m_viewButton.setEnabled(true);
		}
		else
		{
			m_viewButton.setEnabled(false);
		}
	}

	public Printable getPrintable()
	{
		return new JFTablePrinter(m_table, JFFlowManagerResourceBundle.getString("Alarms_History_List"));
	}

	/**
	 * Finds and caches the first JFrame ancestor to own the dialog; if none is found, null is
	 * returned and the search repeats on the next call.
	 */
	private JFrame getMainFrame()
	{
		if (mainFrame == null)
		{
			Container stack = this.getParent();
			while (stack != null)
			{
				if (stack instanceof JFrame)
				{
					mainFrame = (JFrame)stack;
					break;
				}
				stack = stack.getParent();
			}
		}

		return mainFrame;
	}

	// close the frame
	public void internalFrameClosed(InternalFrameEvent e)
	{
		// unregister the alarm view object from the cache
		TableModel model = m_sorter.getModel();
		// Only the alarm model carries a view object to release; any other model leaves nothing to
		// do.
		if (!(model instanceof JFAlarmHistoryTableModel))
		{
			return;
		}

		JFAlarmHistoryTableModel flowsModel = (JFAlarmHistoryTableModel)model;

		JFViewMgr.getViewMgr().getCache().unregister(flowsModel.getViewObject());
	}

	public void internalFrameActivated(InternalFrameEvent e)
	{
	}

	public void internalFrameDeiconified(InternalFrameEvent e)
	{
	}

	public void internalFrameDeactivated(InternalFrameEvent e)
	{
	}

	public void internalFrameOpened(InternalFrameEvent e)
	{
	}

	public void internalFrameIconified(InternalFrameEvent e)
	{
	}

	public void internalFrameClosing(InternalFrameEvent e)
	{
	}

	private void initComponents()
	{
		jPanel2 = new JPanel();
		m_viewButton = new JButton();
		m_refreshButton = new JButton();
		m_closeButton = new JButton();
		jScrollPane1 = new JScrollPane();
		m_table = new JFTable();
		this.setBackground(Color.lightGray);
		this.setClosable(true);
		this.setIconifiable(true);
		this.setMaximizable(true);
		this.setResizable(true);
		this.setTitle(JFFlowManagerResourceBundle.getString("Alarms_History_List"));
		// Set before pack so the window opens at 600 by 400.
		this.setPreferredSize(new Dimension(600, 400));
		m_viewButton.setText(JFFlowManagerResourceBundle.getString("BUTTON_SHOW_DETAILS"));
		m_viewButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				m_viewButtonActionPerformed(evt);
			}
		});

		jPanel2.add(m_viewButton);

		m_refreshButton.setText(JFResourceBundle.getString("Refresh"));
		m_refreshButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				m_refreshButtonActionPerformed(evt);
			}
		});

		jPanel2.add(m_refreshButton);

		m_closeButton.setText(JFResourceBundle.getString("Close"));
		m_closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				m_closeButtonActionPerformed(evt);
			}
		});

		jPanel2.add(m_closeButton);

		getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

		m_table.setModel(m_sorter);
		jScrollPane1.setViewportView(m_table);

		getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

		pack();
	}

	private void m_viewButtonActionPerformed(ActionEvent evt)
	{
		// The selected row is a view row and is read through the sorter, which presents rows in
		// the same order the table shows. Columns 0, 1, 4 and 5 are name, type, description and
		// command output.
		int viewRow = m_table.getSelectedRow();
		if (viewRow == -1)
		{
			return;
		}

		// Created on first use and then reused; it is positioned relative to this frame only once.
		if (m_alarmDefDialog == null)
		{
			m_alarmDefDialog = new JFAlarmDefinitionDialog(getMainFrame(), false);

			m_alarmDefDialog.setLocationRelativeTo(this);
		}

		JFJob alarmJob = convertAlarm((String)m_sorter.getValueAt(viewRow, 0), (String)m_sorter.getValueAt(viewRow, 1),
        (String)m_sorter.getValueAt(viewRow, 4), (String)m_sorter.getValueAt(viewRow, 5));

		m_alarmDefDialog.openJob(alarmJob, false);
	}

	private void m_closeButtonActionPerformed(ActionEvent evt)
	{
		try
		{
			// Closing fires internalFrameClosed, which unregisters the view; a veto exception is
			// ignored and leaves the frame open.
			setClosed(true);
		}
		catch (Exception e)
		{
			// not handle it
		}
	}

	private void m_refreshButtonActionPerformed(ActionEvent evt)
	{
		refresh();
	}

}
