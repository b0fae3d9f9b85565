/*
 * Swing table model that blocks in-place editing of every cell.
 */
package com.platform.LSFJobFlow.ui;

import javax.swing.table.DefaultTableModel;

class VarTableModel extends DefaultTableModel {
    
    public VarTableModel() {}
    
    /**
     * Returns false for any row and column, so cells stay read-only.
     */
    public boolean isCellEditable(int row, int column) {
        return false;
    }
    
}
