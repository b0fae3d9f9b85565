/*
 * Shows the system status list in an internal window. The table reads JFSysStateTabModel through a
 * TableSorter, so clicking a header sorts rows without changing the model. The Refresh button asks
 * the model to reload, the Close button closes the frame, and the closed event hands the model's
 * status view back to the shared cache through unregister.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.ui.Debug;
import com.platform.LSFJobFlow.ui.JFResourceBundle;
import com.platform.LSFJobFlow.ui.JFTablePrinter;
import com.platform.LSFJobFlow.ui.TableSorter;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.print.Printable;

import javax.swing.ImageIcon;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.table.TableModel;

public class JFSysStateInternalFrame extends javax.swing.JInternalFrame implements InternalFrameListener,JFInternalFrameINF {

    /**
     * Field initializers run before the constructor body, so the model and sorter exist when
     * initComponents builds the table on top of the sorter.
     */
    private JFSysStateTabModel m_model = new JFSysStateTabModel();
    private TableSorter m_sorter = new TableSorter(m_model);
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable m_table;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton m_refreshBtn;
    private javax.swing.JButton m_closeBtn;

    /** Creates new form JFSysStateInternalFrame */
    public JFSysStateInternalFrame() {
        initComponents();
        // Column reordering is turned off, so the columns always appear in the model's order.
        m_table.getTableHeader().setReorderingAllowed(false);
        m_sorter.addMouseListenerToHeaderInTable(m_table);
        setFrameIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/flowmanagement/image/sysStateIcon.gif")));
        // The frame listens to its own events; only the closed event does any work.
        addInternalFrameListener(this);

    }

    public void refresh() throws Exception {
        m_model.refresh();
    }

    public Printable getPrintable() {
        // Prints m_table, whose rows come through the sorter, under the localized status-list
        // title.
        return new JFTablePrinter(m_table, JFFlowManagerResourceBundle.getString("System_Status_List"));
    }

	public void internalFrameClosed(InternalFrameEvent e) {
		TableModel tmpModel = m_sorter.getModel();
		// Guards the cast: the view is unregistered only when the sorter still wraps a
		// JFSysStateTabModel.
		if (!(tmpModel instanceof JFSysStateTabModel)) {
			return;
		}
		JFSysStateTabModel tmp = (JFSysStateTabModel) tmpModel;
		JFViewMgr.getViewMgr().getCache().unregister(tmp.getViewObject());
	}

	public void internalFrameActivated(InternalFrameEvent e) {
	}

	public void internalFrameDeiconified(InternalFrameEvent e) {
	}

	public void internalFrameDeactivated(InternalFrameEvent e) {
	}

	public void internalFrameOpened(InternalFrameEvent e) {
	}

	public void internalFrameIconified(InternalFrameEvent e) {
	}

	public void internalFrameClosing(InternalFrameEvent e) {
	}

    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        m_table = new javax.swing.JTable(m_sorter);
        jPanel1 = new javax.swing.JPanel();
        m_refreshBtn = new javax.swing.JButton();
        m_closeBtn = new javax.swing.JButton();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle(JFFlowManagerResourceBundle.getString("System_Status"));
        jScrollPane1.setViewportView(m_table);

        getContentPane().add(jScrollPane1, BorderLayout.CENTER);

        m_refreshBtn.setText(JFResourceBundle.getString("Refresh"));        
        m_refreshBtn.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent event) {
        m_refreshBtnActionPerformed(event);
    }
});
        jPanel1.add(m_refreshBtn);

        m_closeBtn.setText(JFResourceBundle.getString("Close"));
        m_closeBtn.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent event) {
        m_closeBtnActionPerformed(event);
    }
});
        jPanel1.add(m_closeBtn);

        getContentPane().add(jPanel1, BorderLayout.SOUTH);

        pack();
    }

    private void m_closeBtnActionPerformed(ActionEvent event) {
        try {
            // A vetoed close throws and is ignored, leaving the frame open.
            setClosed(true);
        } catch (Exception ex) {
        }
    }

    private void m_refreshBtnActionPerformed(ActionEvent event) {
        try {
            refresh();
        } catch (Exception ex) {
            // A failed reload is only logged; m_data is unchanged, so the table keeps showing its
            // previous rows.
            Debug.printStackTrace(ex);
        }
    }

}
