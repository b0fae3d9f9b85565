/*
 * Internal frame that lists the proxy dependants of one proxy source in a sortable table with
 * single selection, and lets the user open the selected entry. initComponents wraps a
 * JFProxyTableModel in a TableSorter, and refresh swaps in a freshly loaded model. The Open button
 * is enabled only while a row is selected. Open clicks and left double-clicks both go through
 * fireAction, which hands the selected JFProxyDependant to every registered ActionListener as the
 * event source. OK closes the frame.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFProxyDependant;
import com.platform.LSFJobFlow.ui.Debug;
import com.platform.LSFJobFlow.ui.JFResourceBundle;
import com.platform.LSFJobFlow.ui.JFUtility;
import com.platform.LSFJobFlow.ui.TableSorter;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

class JFProxyInternalFrame extends JInternalFrame implements MouseListener {
	/**
	 * Action command on every event that fireAction sends; listeners read the dependant to open
	 * from getSource().
	 */
	public static final String ITEM_OPEN_VIEW_PROXY = "ITEM_OPEN_VIEW_PROXY";

	private String m_proxySource = null;

	private boolean m_isJFAdmin = false;

	/**
	 * Created lazily by addActionListener; while it is null, fireAction sends nothing.
	 */
	private Vector actionListeners = null;

	/**
	 * Renders the flow ID column: an ID of zero shows as an empty cell and any other value as its
	 * decimal text, with selection colours taken from the table.
	 */
	class LongRenderer extends JLabel implements TableCellRenderer {
		public LongRenderer() {
			super();
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			long l = ((Long) value).longValue();
			if (l == 0)
				setText("");
			else
				setText(String.valueOf(l));

			if (isSelected) {
				setBackground(table.getSelectionBackground());
				setForeground(table.getSelectionForeground());
			} else {
				setBackground(table.getBackground());
				setForeground(table.getForeground());
			}

			return this;
		}

		/**
		 * Like DefaultTableCellRenderer, these empty overrides skip layout, repaint and
		 * property-change work, because one label is restamped for every cell painted.
		 */
		public void validate() {
		}

		public void revalidate() {
		}

		public void repaint(long tm, int x, int y, int width, int height) {
		}

		public void repaint(Rectangle r) {
		}

		protected void firePropertyChange(String propertyName, Object oldValue,
				Object newValue) {
		}

		public void firePropertyChange(String propertyName, boolean oldValue,
				boolean newValue) {
		}
	}

	/**
	 * The same stamping renderer as LongRenderer, used for String cells and showing the value as
	 * it is.
	 */
	class StringRenderer extends JLabel implements TableCellRenderer {
		public StringRenderer() {
			super();
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			String s = (String) value;
			setText(s);

			if (isSelected) {
				setBackground(table.getSelectionBackground());
				setForeground(table.getSelectionForeground());
			} else {
				setBackground(table.getBackground());
				setForeground(table.getForeground());
			}

			return this;
		}

		public void validate() {
		}

		public void revalidate() {
		}

		public void repaint(long tm, int x, int y, int width, int height) {
		}

		public void repaint(Rectangle r) {
		}

		protected void firePropertyChange(String propertyName, Object oldValue,
				Object newValue) {
		}

		public void firePropertyChange(String propertyName, boolean oldValue,
				boolean newValue) {
		}
	}

	/**
	 * initComponents must run first, because refresh uses the sorter, table and Open button it
	 * creates; refresh then replaces the model built there.
	 */
	public JFProxyInternalFrame(String proxySource) throws JFException {
		super(JFFlowManagerResourceBundle.getString("JFProxyFrame$TITLE") + " "
				+ proxySource, true, true, true, true);
		m_proxySource = proxySource;

		initComponents();
		refresh();
	}

	private JTable m_table = null;

	private TableSorter m_tableSorter = null;

	private JPanel m_panel = null;

	private JButton m_openButton = null;

	private JButton m_OkButton = null;

	private void initComponents() throws JFException {
		JPanel pane = new JPanel();
		pane.setLayout(new GridBagLayout());

		JLabel label = new JLabel(JFFlowManagerResourceBundle
				.getString("VIEW_PROXY_LABEL")
				+ " <" + m_proxySource + ">:");
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(5, 5, 5, 5);
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		pane.add(label, gc);

		m_tableSorter = new TableSorter(new JFProxyTableModel(m_proxySource));
		m_table = new JTable(m_tableSorter);
		// These defaults apply through JFProxyTableModel.getColumnClass, which reports the class
		// of the first row's value.
		m_table.setDefaultRenderer(Long.class, new LongRenderer());
		m_table.setDefaultRenderer(String.class, new StringRenderer());
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Preferred widths for the four model columns in order: flow ID, work item, owner,
		// condition.
		setColumnWidth(0, 10);
		setColumnWidth(1, 150);
		setColumnWidth(2, 10);
		setColumnWidth(3, 180);

		JScrollPane scrollPane = new JScrollPane(m_table);
		gc.gridy = 1;
		gc.weighty = 10;
		pane.add(scrollPane, gc);

		m_panel = new JPanel();

		m_openButton = new JButton();
		m_OkButton = new JButton();

		m_openButton.setText(JFFlowManagerResourceBundle
				.getString("MENU_OPENVIEWPROXY"));
		m_openButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireAction(ITEM_OPEN_VIEW_PROXY);
			}
		});
		m_openButton.setEnabled(false);
		m_panel.add(m_openButton);

		m_OkButton.setText(JFResourceBundle.getString("OK"));
		m_OkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_OkButtonActionPerformed(e);
			}
		});
		m_panel.add(m_OkButton);
		gc.gridy = 2;
		gc.weighty = 1.0;
		pane.add(m_panel, gc);

		m_table.addMouseListener(this);
		m_table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					public void valueChanged(ListSelectionEvent e) {
						// Waits for the final event of a drag, so the button is toggled once per
						// selection change.
						if (e.getValueIsAdjusting()) {
							return;
						}
						ListSelectionModel lsm = (ListSelectionModel) e
								.getSource();

						m_openButton.setEnabled(lsm.getMinSelectionIndex() != -1);
					}
				});
		// Clicking a header sorts through the sorter, so view rows differ from model rows;
		// getSelectedProxyDependant maps them back.
		m_tableSorter.addMouseListenerToHeaderInTable(m_table);

		this.getContentPane().add(pane);

		ImageIcon icon = new ImageIcon(getClass().getResource(
				"/com/platform/LSFJobFlow/ui/resources/proxyEvent16.gif"));
		this.setFrameIcon(icon);

		this.pack();
	}

	private void setColumnWidth(int idx, int percent) {
		TableColumn column = m_table.getColumnModel().getColumn(idx);
		if (column != null) {
			column.setPreferredWidth(percent);
		}
	}

	public String getProxyName() {
		return m_proxySource;
	}

	/**
	 * Reloads the dependants by giving the sorter a new JFProxyTableModel, then enables Open only
	 * if a row is still selected. A failure, such as the model constructor rethrowing
	 * JFIncompatibleException, is shown in a dialog and leaves the previous model in place.
	 */
	public void refresh() {
		try {
			m_tableSorter.setModel(new JFProxyTableModel(m_proxySource));
			m_openButton.setEnabled(m_table.getSelectedRow() != -1);

			m_table.revalidate();
			m_table.repaint();
		} catch (Exception e) {
			JFUtility.showAppException(this, e);
		}
	}

	/**
	 * Returns null when no row is selected or when the sorter holds some other model. The selected
	 * view row goes through getMapping to reach the model row, so after sorting by any column this
	 * still returns the entry the user clicked.
	 */
	public JFProxyDependant getSelectedProxyDependant() {
		int iSel = m_table.getSelectedRow();
		if (iSel == -1) {
			return null;
		}

		TableModel model = m_tableSorter.getModel();
		if (!(model instanceof JFProxyTableModel)) {
			return null;
		}

		JFProxyTableModel proxyModel = (JFProxyTableModel) model;
		return proxyModel.getProxyDependant(m_tableSorter.getMapping(iSel));
	}

	public void addActionListener(ActionListener l) {
		if (actionListeners == null) {
			actionListeners = new Vector();
		}
		actionListeners.add(l);
	}

	public void setJFAdmin(boolean b) {
		m_isJFAdmin = b;
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Only a left double-click while a row is selected opens it; single clicks just change the
	 * selection.
	 */
	public void mouseClicked(MouseEvent e) {
		if (m_table.getSelectedRow() == -1) {
			return;
		}

		if (SwingUtilities.isLeftMouseButton(e)) {
			if (e.getClickCount() == 2) {
				fireAction(ITEM_OPEN_VIEW_PROXY);
			}
		}
	}

	/**
	 * Sends nothing for a null command, when there are no listeners, or when no dependant is
	 * selected. The event's source is the dependant itself, not this frame, and listeners run in
	 * registration order on the calling thread.
	 */
	private void fireAction(String action) {
		if (action == null || actionListeners == null) {
			return;
		}

		JFProxyDependant pd = getSelectedProxyDependant();
		if (pd == null) {
			return;
		}

		ActionEvent e = new ActionEvent(pd, 2, action);
		for (int i = 0; i < actionListeners.size(); i++) {
			ActionListener l = (ActionListener) actionListeners.elementAt(i);
			l.actionPerformed(e);
		}
	}

	/**
	 * setClosed can be refused by a vetoing listener; the exception is only printed and the frame
	 * stays open.
	 */
	private void m_OkButtonActionPerformed(ActionEvent e) {
		try {
			setClosed(true);
		} catch (Exception ex) {
			Debug.printStackTrace(ex);
		}
	}
}
