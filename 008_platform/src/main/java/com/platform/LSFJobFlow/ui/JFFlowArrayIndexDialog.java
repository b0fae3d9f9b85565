/*
 * Shows the elements of one flow array in a sortable table and lets the user pick one to open as a
 * flow instance. The table displays a TableSorter that wraps a JFFlowArrayIndexTableModel. The
 * model starts empty and is replaced by open(), which also preselects the first row and shows the
 * dialog. View, a double-click or Enter turns the selected row's index into an element instance
 * through JFFlowManager. Close and the window's close box leave the result null. When the dialog
 * is modal, open() returns only after it is hidden, so the caller reads getSelectedElement()
 * afterwards.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFFlowArrayInstance;
import com.platform.LSFJobFlow.api.JFFlowInstance;
import com.platform.LSFJobFlow.api.JFFlowManager;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class JFFlowArrayIndexDialog extends JDialog {

    /**
     * Sits between the table and the real model and is the table's model, so row numbers taken
     * from m_table are rows of the sorter.
     */
    private TableSorter m_sorter;
    /**
     * Result handed back by getSelectedElement(); null means no element was chosen or the dialog
     * was cancelled.
     */
    private JFFlowInstance m_curElement = null;
    private JFFlowArrayInstance m_fai = null;

    /**
     * Column of the model that holds the element index as an Integer.
     */
    private static final int ColIndex = 0;

    private JPanel btnPanel;
    private JButton m_viewButton;
    private JButton m_closeButton;
    private JScrollPane tablePanel;
    private JTable m_table;

    /** Creates new form JFFlowArrayIndexDialog */
    public JFFlowArrayIndexDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // The model built here has no flow array and so has zero rows until open() puts in a real
        // one.
        m_sorter = new TableSorter(new JFFlowArrayIndexTableModel());
        initComponents();
        // Makes Enter in the dialog act like View.
        getRootPane().setDefaultButton(m_viewButton);

        m_sorter.addMouseListenerToHeaderInTable(m_table);
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        btnPanel = new javax.swing.JPanel();
        m_viewButton = new javax.swing.JButton();
        m_closeButton = new javax.swing.JButton();
        tablePanel = new javax.swing.JScrollPane();
        m_table = new javax.swing.JTable();

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        m_viewButton.setText(JFResourceBundle.getString ("View"));
        m_viewButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_viewButtonActionPerformed(evt);
            }
        });

        btnPanel.add(m_viewButton);

        m_closeButton.setText(JFResourceBundle.getString ("Close"));
        m_closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_closeButtonActionPerformed(evt);
            }
        });

        btnPanel.add(m_closeButton);

        getContentPane().add(btnPanel, java.awt.BorderLayout.SOUTH);

        m_table.setModel(m_sorter);
        m_table.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                m_tableMouseClicked(evt);
            }
        });

        tablePanel.setViewportView(m_table);

        getContentPane().add(tablePanel, java.awt.BorderLayout.CENTER);

        pack();
    }

    final void m_tableMouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            // The event argument is not used by the View handler, so null is passed.
            m_viewButtonActionPerformed (null);
        }
    }

    private void m_closeButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Clearing the result makes a cancelled dialog report null even if View had set a value
        // earlier.
        m_curElement = null;
        setVisible(false);
        dispose();
    }

    private void m_viewButtonActionPerformed (java.awt.event.ActionEvent evt) {
        int i = m_table.getSelectedRow();
        // With no row selected the dialog stays open and nothing changes.
        if (i == -1) {
            return;
        }

        try {
            JFFlowManager mgr = new JFFlowManager();

            // The index is read from the sorter at the selected view row. Column 0 of the model
            // returns an Integer, so this cast relies on that column's type.
            int index = ((Integer) m_sorter.getValueAt(i, ColIndex)).intValue();
            m_curElement = mgr.getFlowArrayElementInstance(m_fai, index);
        }
        catch (Exception e) {
            // On failure the error is shown, the dialog still closes, and m_curElement keeps the
            // value it had before this call.
            e.printStackTrace();
            JFUtility.showAppException(this, e);
        }

        setVisible(false);
        dispose();
    }

    /**
     * Must be called after construction to fill the table. For a modal dialog the final
     * setVisible(true) blocks until View or Close hides the dialog.
     */
    public void open(JFFlowArrayInstance fai) {
        m_fai = fai;
        setTitle(JFResourceBundle.getString ("Flow_Array_Elements_")+fai.getName());
        // A new model is built for this array and swapped into the existing sorter, so the table
        // and its header listener stay the same.
        m_sorter.setModel(new JFFlowArrayIndexTableModel(m_fai));
        m_table.revalidate();
        m_table.repaint();

        // A first row is preselected whenever there is at least one row, so View works at once.
        if (m_table.getRowCount() > 0) {
            m_table.clearSelection();
            m_table.addRowSelectionInterval(0, 0);
        }

        m_sorter.sortByColumn(0,true);
        setVisible(true);
    }

    public JFFlowInstance getSelectedElement() {
        return m_curElement;
    }

    /** Closes the dialog */
    final void closeDialog(java.awt.event.WindowEvent evt) {
        m_curElement = null;
        setVisible(false);
        dispose();
    }

    /**
     * @param args the command line arguments
     */
    public static void main (String args[]) {
        // Runs the dialog on its own with an empty table, because open() is never called.
        new JFFlowArrayIndexDialog (new javax.swing.JFrame(), true).show();
    }

}
