package com.platform.LSFJobFlow.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A table model that shows another model's rows in sorted order. Only the view is reordered:
 * the wrapped model keeps its rows as they are, and getMapping turns a row of this view (a table
 * row) back into a row of the wrapped model.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {

    private TableModel m_model = null;

    /** m_indexes[viewRow] is the model row shown at viewRow. */
    private int[] m_indexes = new int[0];

    /** -1 while unsorted: the view then keeps the model's order. */
    private int m_sortColumn = -1;

    private boolean m_ascending = true;

    public TableSorter(TableModel model) {
        setModel(model);
    }

    public TableModel getModel() {
        return m_model;
    }

    /**
     * Replaces the wrapped model. The current sort column and direction are kept and applied to
     * the new rows.
     */
    public void setModel(TableModel model) {
        int oldColumnCount = getColumnCount();
        if (m_model != null) {
            m_model.removeTableModelListener(this);
        }
        m_model = model;
        if (m_model != null) {
            m_model.addTableModelListener(this);
        }
        if (m_sortColumn >= getColumnCount()) {
            m_sortColumn = -1;
        }
        sort();
        // The same columns keep the table's column widths and renderers.
        if (oldColumnCount == getColumnCount()) {
            fireTableDataChanged();
        } else {
            fireTableStructureChanged();
        }
    }

    /**
     * Returns the row of the wrapped model that is shown at the given row of this view.
     */
    public int getMapping(int viewRow) {
        checkModel();
        return m_indexes[viewRow];
    }

    public void sortByColumn(int column, boolean ascending) {
        m_sortColumn = column;
        m_ascending = ascending;
        sort();
        fireTableDataChanged();
    }

    /**
     * A click on a column header sorts by that column, ascending; a second click on the same
     * column reverses the order.
     */
    public void addMouseListenerToHeaderInTable(JTable table) {
        final JTable tableView = table;
        tableView.setColumnSelectionAllowed(false);
        tableView.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int viewColumn = tableView.getColumnModel().getColumnIndexAtX(e.getX());
                if (viewColumn == -1 || e.getClickCount() != 1) {
                    return;
                }
                int column = tableView.convertColumnIndexToModel(viewColumn);
                boolean ascending = (column != m_sortColumn) || !m_ascending;
                sortByColumn(column, ascending);
            }
        });
    }

    public int getRowCount() {
        return (m_model == null) ? 0 : m_model.getRowCount();
    }

    public int getColumnCount() {
        return (m_model == null) ? 0 : m_model.getColumnCount();
    }

    public String getColumnName(int column) {
        return m_model.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return m_model.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column) {
        return m_model.isCellEditable(getMapping(row), column);
    }

    /** Reads the cell of the sorted view. */
    public Object getValueAt(int row, int column) {
        return m_model.getValueAt(getMapping(row), column);
    }

    public void setValueAt(Object value, int row, int column) {
        m_model.setValueAt(value, getMapping(row), column);
    }

    /**
     * Any change of the wrapped model re-sorts the view, so the change is passed on as a change
     * of all data (or of the structure, when the model says so).
     */
    public void tableChanged(TableModelEvent e) {
        if (m_sortColumn >= getColumnCount()) {
            m_sortColumn = -1;
        }
        sort();
        if (e != null && e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            fireTableStructureChanged();
        } else {
            fireTableDataChanged();
        }
    }

    /** Re-sorts when the model's row count changed without an event. */
    private void checkModel() {
        if (m_indexes.length != getRowCount()) {
            sort();
        }
    }

    /**
     * Rebuilds the mapping: model order first, then a stable sort by the sort column, so rows
     * with equal values keep their model order.
     */
    private void sort() {
        int rowCount = getRowCount();
        Integer[] rows = new Integer[rowCount];
        for (int i = 0; i < rowCount; i++) {
            rows[i] = Integer.valueOf(i);
        }
        if (m_sortColumn >= 0) {
            java.util.Arrays.sort(rows, new java.util.Comparator() {
                public int compare(Object o1, Object o2) {
                    int result = compareRows(((Integer) o1).intValue(),
                            ((Integer) o2).intValue(), m_sortColumn);
                    return m_ascending ? result : -result;
                }
            });
        }
        int[] indexes = new int[rowCount];
        for (int i = 0; i < rowCount; i++) {
            indexes[i] = rows[i].intValue();
        }
        m_indexes = indexes;
    }

    /**
     * Empty cells come first. Numbers compare by value, values of one Comparable class by their
     * own order (strings, dates, booleans), anything else by its text.
     */
    private int compareRows(int row1, int row2, int column) {
        Object o1 = m_model.getValueAt(row1, column);
        Object o2 = m_model.getValueAt(row2, column);

        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null) {
            return -1;
        } else if (o2 == null) {
            return 1;
        }

        if (o1 instanceof Number && o2 instanceof Number) {
            return Double.compare(((Number) o1).doubleValue(), ((Number) o2).doubleValue());
        }
        if (o1 instanceof Comparable && o1.getClass() == o2.getClass()) {
            return ((Comparable) o1).compareTo(o2);
        }
        return o1.toString().compareTo(o2.toString());
    }
}
