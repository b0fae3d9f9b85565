package com.platform.LSFJobFlow.ui;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * The table used by the list windows and dialogs of the library and the programs.
 */
public class JFTable extends JTable {

    public JFTable() {
        super();
    }

    public JFTable(TableModel model) {
        super(model);
    }
}
