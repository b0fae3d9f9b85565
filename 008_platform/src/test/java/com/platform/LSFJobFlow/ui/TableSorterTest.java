/*
 * Wraps a two-column DefaultTableModel in TableSorter and reads the view one column at a time,
 * checking that sortByColumn reorders only the view and that getMapping turns a view row into its
 * model row. The second test checks that rows added to the model are sorted into place and that a
 * model given by setModel is shown in the same order.
 */
package com.platform.LSFJobFlow.ui;

import static org.junit.Assert.*;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * The sorted view of the list windows: table rows are sorted positions, getMapping turns them
 * back into model rows.
 */
public class TableSorterTest {

    private static DefaultTableModel model(Object[][] rows) {
        return new DefaultTableModel(rows, new Object[] {"id", "name"});
    }

    /**
     * Joins a view column's values with spaces, trimming the last one, so a whole order compares
     * as one string.
     */
    private static String column(TableSorter sorter, int col) {
        StringBuilder sb = new StringBuilder();
        for (int row = 0; row < sorter.getRowCount(); row++) {
            sb.append(sorter.getValueAt(row, col)).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void sortsTheViewOnlyAndMapsViewRowsToModelRows() {
        // The ids are Long values; sorting by value gives 2 9 10, where a text sort would give 10
        // 2 9.
        DefaultTableModel m = model(new Object[][] {{9L, "c"}, {10L, "a"}, {2L, "b"}});
        TableSorter sorter = new TableSorter(m);
        assertEquals("unsorted view keeps model order", "9 10 2", column(sorter, 0));

        sorter.sortByColumn(0, true);
        assertEquals("numbers by value, not text", "2 9 10", column(sorter, 0));
        // View row 0 holds 2L, which is model row 2; 9L comes from row 0 and 10L from row 1.
        assertEquals(2, sorter.getMapping(0));
        assertEquals(0, sorter.getMapping(1));
        assertEquals(1, sorter.getMapping(2));
        assertEquals("the model is not reordered", 9L, m.getValueAt(0, 0));

        sorter.sortByColumn(1, false);
        assertEquals("c b a", column(sorter, 1));
        // Descending by name puts "c", model row 0, first.
        assertEquals(0, sorter.getMapping(0));
    }

    @Test
    public void modelChangesAreSortedInAndEqualOrEmptyCellsKeepModelOrder() {
        DefaultTableModel m = model(new Object[][] {{1L, "b"}, {2L, null}, {3L, "a"}, {4L, "b"}});
        TableSorter sorter = new TableSorter(m);
        sorter.sortByColumn(1, true);
        // The null name sorts first, and the two "b" rows, ids 1 and 4, keep model order.
        assertEquals("empty first, ties in model order", "2 3 1 4", column(sorter, 0));

        m.addRow(new Object[] {5L, "a"});
        // The new row 5 "a" lands after 3 "a" because ties keep model order, and view row 2 maps
        // to its model index 4.
        assertEquals("2 3 5 1 4", column(sorter, 0));
        assertEquals(4, sorter.getMapping(2));

        // a reloaded model (refresh) is shown in the same sort order
        sorter.setModel(model(new Object[][] {{7L, "z"}, {8L, "y"}}));
        assertEquals("8 7", column(sorter, 0));
        assertEquals(1, sorter.getMapping(0));
    }
}
