/*
 * Supplies the rows of the flow array element table by reading an element-info array from a
 * JFFlowArrayInstance. The model registers itself as an observer of that instance. Each
 * notification reloads the array and tells listening views to redraw. Cells are computed on demand
 * from the stored array and are never edited.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFFlowArrayElementInfo;
import com.platform.LSFJobFlow.api.JFFlowArrayInstance;
import com.platform.LSFJobFlow.api.JFFlowInstance;

import java.util.Observable;
import java.util.Observer;

import javax.swing.table.AbstractTableModel;

public class JFFlowArrayIndexTableModel extends AbstractTableModel implements Observer {
    private final String[] m_columnNames = { 
      JFResourceBundle.getString ("Index"),
      JFResourceBundle.getString ("State"),
      JFResourceBundle.getString ("Start_Time"),
      JFResourceBundle.getString ("End_Time"),
      JFResourceBundle.getString ("Exit_Code")
    };

    /**
     * Null stands for no data and gives zero rows.
     */
    private JFFlowArrayElementInfo[] m_data = null;
    
    /**
     * Always false here, so every cell is read-only.
     */
    private boolean m_editable = false;

    private JFFlowArrayInstance m_fai;

    
    public JFFlowArrayIndexTableModel(JFFlowArrayInstance fai) {
        super();

        m_fai = fai;
        // Registering before the first refresh means later changes to the array reach update() and
        // reload the rows.
        m_fai.addObserver(this);
        m_editable = false;

        refresh();
    }

    public JFFlowArrayIndexTableModel () {
        super();
    }

    public void update(Observable o, Object arg) {
        // Takes a fresh copy of the element info on every notification and ignores the
        // notification's arguments.
        m_data = m_fai.getElementInfo();

        fireTableDataChanged();
    }
    
    public String getColumnName(int column) {
        return m_columnNames[column];
    }

    public int getRowCount() {
        if (m_data == null) {
            return 0;
        }
        return m_data.length;
    }

    public int getColumnCount() {
        if (m_columnNames == null) {
            return 0;
        }
        return m_columnNames.length;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        if (m_data == null) {
            return null;
        }

        JFFlowArrayElementInfo element = m_data[rowIndex];
        
        if (0 == columnIndex) {
            // Boxed as an Integer so that column 0 matches the Integer class reported by
            // getColumnClass(). The dialog also casts this value back to an Integer.
            return new Integer(element.getIndex());
        }
        else if (1 == columnIndex) {
            // The numeric state is turned into display text by JFFlowInstance.
            return JFFlowInstance.getStateStr(element.getState());
        }
        else if (2 == columnIndex) {
            if (element.getStartTime() != null) {
                return element.getStartTime().toString(); 
            }
            else {
                return null;
            }
        }
        else if (3 == columnIndex) {
            if (element.getFinishTime() != null) {
                return element.getFinishTime().toString();
            }
            else {
                return null;
            }
        }
        else if (4 == columnIndex) {
            // exit code is only shown for states 2, 3 and 4
            if (element.getState() == 2
               || element.getState() == 3
               || element.getState() == 4)
            {
                // For example, an element in state 3 with exit code 1 shows "1", while the same
                // exit code in state 1 leaves the cell empty.
                return String.valueOf(element.getExitCode());
            }
            else {
                return null;
            }
        }
        else {
            return null;
        }
    }

    public boolean isCellEditable(int row, int col) {
        return m_editable;
    }

    /*
     * Cells are read-only, so nothing is stored here.
     */
    public void setValueAt(Object value, int row, int col) {
    }

    public Class getColumnClass(int c) {
        switch (c) {
            case 0:
                // Reports Integer for the index column and String for the rest, since the column
                // names are Strings. JTable uses these classes to pick its renderers.
                return new Integer(0).getClass();
            default:
                return m_columnNames[c].getClass();
        }
    }


    public void refresh() {
        // The data is cleared first, so without an array the table reports zero rows. In that case
        // the method returns before firing a change event.
        m_data = null;
        if (m_fai == null) return;
        
        m_data = m_fai.getElementInfo();
        
        fireTableDataChanged();
    }

}
