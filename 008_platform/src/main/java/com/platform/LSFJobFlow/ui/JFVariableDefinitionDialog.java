/*
 * Shows name/value rows for either the global variables or one flow instance's variables, and
 * keeps the server and the table in step. refresh rebuilds the rows from a Properties set. Add and
 * Modify open a modal JFVariableUpdateDialog, then setVariable sends one assignment through
 * JFAdminManager; Remove deletes on the server through the same manager. The table changes only
 * after the server call returns without an exception, so a failure leaves the rows as they were.
 * m_isGlobal and m_flowId decide which JFAdminManager calls are made.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFAdminManager;
import com.platform.LSFJobFlow.api.JFUTFConverter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Lists the global variables, or the variables of one flow instance, and sets, changes and
 * removes them on the server. The dialog is not modal; while it is open the flow manager passes
 * the server's updates in through refresh.
 */
public class JFVariableDefinitionDialog extends JDialog {

    /** Column order of the table. */
    private static final int NAME_COLUMN = 0;
    private static final int VALUE_COLUMN = 1;

    /** true for the global variables, false for those of the instance m_flowId. */
    private boolean m_isGlobal;
    /**
     * Read only when m_isGlobal is false; a global dialog keeps -1.
     */
    private long m_flowId = -1;
    /**
     * While null, the entry dialog keeps its own title.
     */
    private String m_productName = null;

    private VarTableModel m_tableModel;
    private JTable m_table;
    private JButton m_addButton;
    private JButton m_modifyButton;
    private JButton m_removeButton;
    private JButton m_closeButton;

    /**
     * A dialog on the global variables.
     */
    public JFVariableDefinitionDialog(Frame parent, Properties globalVars) {
        super(parent, false);
        m_isGlobal = true;
        // Must run before refresh, which uses m_tableModel and m_table.
        initComponents();
        refresh(globalVars);
    }

    /**
     * A dialog on the variables of the flow instance flowId.
     */
    public JFVariableDefinitionDialog(Frame parent, Properties localVars, long flowId) {
        super(parent, false);
        m_isGlobal = false;
        m_flowId = flowId;
        initComponents();
        refresh(localVars);
    }

    /** The name used as the title of the name/value entry dialog. */
    public void setProductName(String productName) {
        m_productName = productName;
    }

    /** The flow instance whose variables are shown; -1 for the global variables. */
    public long getFlowId() {
        return m_flowId;
    }

    /**
     * Shows the given variables, sorted by name; null shows none. Values arrive as the server
     * keeps them (unicode escapes) and are shown decoded.
     */
    public void refresh(Properties vars) {
        // The selection is remembered by name, not by row, because the rebuild can shift rows:
        // with rows A, B and B selected, a refresh bringing A, AA, B moves B to row 2, and findRow
        // finds it there.
        String selected = getSelectedName();
        m_tableModel.setRowCount(0);
        if (vars != null) {
            // TreeMap orders the keys by String.compareTo, so uppercase sorts first ("B" comes
            // before "a"); keys and values are cast to String.
            Iterator it = new TreeMap(vars).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                addRow((String) entry.getKey(), (String) entry.getValue());
            }
        }
        // A selected variable that is gone gives -1, so nothing is selected and Modify and Remove
        // are disabled.
        int row = findRow(selected);
        if (row >= 0) {
            m_table.setRowSelectionInterval(row, row);
        }
        setButtonOnSelection();
    }

    private void addButtonActionPerformed() {
        JFVariableUpdateDialog dlg = openUpdateDialog(null, null);
        if (dlg.getVariableName() == null) {
            return; // cancelled or not valid
        }
        setVariable(dlg.getVariableName(), dlg.getVariableValue());
    }

    private void modifyButtonActionPerformed() {
        int row = m_table.getSelectedRow();
        if (row < 0) {
            return;
        }
        // The table has no sorter, so the selected view row is also the model row.
        String name = (String) m_tableModel.getValueAt(row, NAME_COLUMN);
        // The value cell holds the decoded text written by addRow, so the entry dialog is filled
        // with that form.
        String value = (String) m_tableModel.getValueAt(row, VALUE_COLUMN);
        JFVariableUpdateDialog dlg = openUpdateDialog(name, value);
        if (dlg.getVariableName() == null) {
            return;
        }
        // The table's name is used, not the dialog's, because its name field was disabled; a
        // non-null name from the dialog only signals OK.
        setVariable(name, dlg.getVariableValue());
    }

    private void removeButtonActionPerformed() {
        int row = m_table.getSelectedRow();
        if (row < 0) {
            return;
        }
        String name = (String) m_tableModel.getValueAt(row, NAME_COLUMN);
        // The server is asked first; the row is removed only if no exception is thrown.
        try {
            JFAdminManager adminMgr = new JFAdminManager();
            if (m_isGlobal) {
                adminMgr.removeGlobalVariables(name);
            } else {
                adminMgr.removeLocalVariables(m_flowId, name);
            }
        } catch (Exception e) {
            JFUtility.showAppException(this, e);
            return;
        }
        m_tableModel.removeRow(row);
        // Removing the selected row can leave no selection, so the buttons are re-evaluated.
        setButtonOnSelection();
    }

    /**
     * Opens the name/value entry dialog; with a name given, only the value can be changed.
     */
    private JFVariableUpdateDialog openUpdateDialog(String name, String value) {
        // The dialog belongs to the main frame but is placed over this dialog.
        JFVariableUpdateDialog dlg = new JFVariableUpdateDialog(JFUtility.getMainFrame(this));
        if (m_productName != null) {
            dlg.setTitle(m_productName);
        }
        if (name != null) {
            dlg.setVariableName(name);
            dlg.setVariableValue(value);
            // A disabled name means Modify can only change the value; renaming needs Remove and
            // Add.
            dlg.enableVariableName(false);
        }
        dlg.setLocationRelativeTo(this);
        // Blocks until the entry dialog closes; the caller then reads its fields from the returned
        // object.
        dlg.setVisible(true); // modal
        return dlg;
    }

    /**
     * Sets one variable on the server and, when that works, in the table.
     *
     * @param value the value as the entry dialog returns it (unicode escapes)
     */
    private void setVariable(String name, String value) {
        try {
            JFAdminManager adminMgr = new JFAdminManager();
            if (m_isGlobal) {
                // One assignment string such as "A=1" is sent, with the value still escaped.
                adminMgr.setGlobalVariables(name + "=" + value);
            } else {
                adminMgr.setVariableValues(m_flowId, name + "=" + value);
            }
        } catch (Exception e) {
            JFUtility.showAppException(this, e);
            return;
        }
        // An existing name gets its value cell replaced. A new name is appended at the end,
        // unsorted until the next refresh: with rows A, C, adding B shows A, C, B.
        int row = findRow(name);
        if (row >= 0) {
            m_tableModel.setValueAt(JFUTFConverter.fromUnicodeEscape(value), row, VALUE_COLUMN);
        } else {
            addRow(name, value);
            row = m_tableModel.getRowCount() - 1;
        }
        // Selecting the row fires the selection listener, which enables Modify and Remove.
        m_table.setRowSelectionInterval(row, row);
    }

    private void addRow(String name, String escapedValue) {
        Vector rowData = new Vector();
        rowData.add(name);
        // A null value is shown as an empty cell.
        rowData.add(escapedValue == null ? "" : JFUTFConverter.fromUnicodeEscape(escapedValue));
        m_tableModel.addRow(rowData);
    }

    /** The row showing the variable name, or -1. */
    private int findRow(String name) {
        // No selection gives a null name, which matches no row.
        if (name == null) {
            return -1;
        }
        for (int i = 0; i < m_tableModel.getRowCount(); i++) {
            // The name match is exact and case-sensitive.
            if (name.equals(m_tableModel.getValueAt(i, NAME_COLUMN))) {
                return i;
            }
        }
        return -1;
    }

    private String getSelectedName() {
        int row = (m_table == null) ? -1 : m_table.getSelectedRow();
        return (row < 0) ? null : (String) m_tableModel.getValueAt(row, NAME_COLUMN);
    }

    private void setButtonOnSelection() {
        // Add and Close stay enabled at all times; only Modify and Remove need a row.
        boolean selected = m_table.getSelectedRow() >= 0;
        m_modifyButton.setEnabled(selected);
        m_removeButton.setEnabled(selected);
    }

    private void initComponents() {
        // Closing the window disposes the dialog, the same as the Close button.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        m_tableModel = new VarTableModel();
        m_tableModel.addColumn(JFResourceBundle.getString("NAME"));
        m_tableModel.addColumn(JFResourceBundle.getString("VALUE"));
        m_table = new JTable(m_tableModel);
        // With a single selection, getSelectedRow is the only row the actions work on.
        m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_table.getTableHeader().setReorderingAllowed(false);
        m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                setButtonOnSelection();
            }
        });
        JScrollPane scrollPane = new JScrollPane(m_table);
        scrollPane.setPreferredSize(new Dimension(400, 250));

        m_addButton = new JButton(JFResourceBundle.getString("Add"));
        m_addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed();
            }
        });
        m_modifyButton = new JButton(JFResourceBundle.getString("Modify..."));
        m_modifyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                modifyButtonActionPerformed();
            }
        });
        m_removeButton = new JButton(JFResourceBundle.getString("Remove"));
        m_removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed();
            }
        });
        m_closeButton = new JButton(JFResourceBundle.getString("Close"));
        m_closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
                dispose();
            }
        });

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(m_addButton);
        buttonPanel.add(m_modifyButton);
        buttonPanel.add(m_removeButton);
        buttonPanel.add(m_closeButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Pressing Enter activates Close.
        getRootPane().setDefaultButton(m_closeButton);
        pack();
    }
}
