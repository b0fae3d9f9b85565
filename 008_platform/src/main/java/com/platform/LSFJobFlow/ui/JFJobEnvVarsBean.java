/*
 * Edits a job's environment variables as a two-column name/value table, with New, Edit and Remove
 * buttons beside it. Callers exchange the whole set as one string. setVarList parses "name=value;"
 * entries into rows, and getVarList writes the rows back in the same form. New and Edit each open
 * a fresh JFJobEditEnvVarDialog and write the declaration it returns into the table model. When a
 * name already has a row, both setVarList and New overwrite that row's value instead of adding a
 * second row. After rows are added, the model's data is re-sorted on the name column.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JFJobEnvVarsBean extends JPanel
{
    /**
     * Static, so one reference is shared by every instance of the panel. Each New or Edit action
     * replaces it with a newly built dialog and reads it only after that dialog's setVisible
     * returns.
     */
    private static JFJobEditEnvVarDialog m_editEnvVarDialog = null;
    
    private JPanel envVarPanel;

    private JList varList;
    private JTable varTable;
    /**
     * Column 0 holds the name and column 1 the value, in the order addColumn is called in
     * initComponents. Row indices from varTable are used directly as model indices. That holds
     * because sorting reorders the model data itself and no row sorter is installed.
     */
    private VarTableModel varTableModel;    
    private JScrollPane varListScrollPane;
    private JPanel jPanel1;
    private JButton newButton;
    private JButton editButton;
    private JButton removeButton;

    public static void main(String args[]) 
    {
        JFJobEnvVarsBean envVarsBean = new JFJobEnvVarsBean();
        envVarsBean.setVisible(true);
    }

    public JFJobEnvVarsBean()
    {
        initComponents();
        initGUI();
    }

    /**
     * Joins the rows in model order, so after a sort they come out sorted by name. Every row gets
     * a trailing ";". Example: rows (A, "1") and (B, null) give "A=1;B;", and a table with no rows
     * gives an empty string.
     */
    public String getVarList()
    {
        Vector tableData = varTableModel.getDataVector();
        if(tableData == null)
        {
            return null;
        }
        
        StringBuffer varBuf = new StringBuffer(); 
        String varName = null;
        String varValue = null;
        
        Enumeration rowEum = tableData.elements();
        while(rowEum.hasMoreElements())
        {
            Vector rowVec = (Vector)rowEum.nextElement();
            varName = (String)rowVec.get(0);
            varValue = (String)rowVec.get(1);
            varBuf.append(varName);
            // Writing a bare name for a null or empty value matches setVarList, which reads an
            // entry without "=" as a variable with no value.
            if(varValue != null && varValue.length() > 0)
            {
                varBuf.append("="+varValue);
            }
            varBuf.append(";");
        }
                
        return varBuf.toString();
    }

    /**
     * Merges the entries into the rows already present rather than clearing the table first. It
     * returns 0 on every path, including null or empty input, which leaves the table untouched.
     */
    public int setVarList(String varList)
    {
        String strVec[] = null;
        
        if(varList == null || varList.length() == 0)
        {
            return 0;
        }
        // String.split drops trailing empty strings, so the final ";" written by getVarList adds
        // no entry. An empty middle piece, as in "A;;B", is dropped by the empty-name check below.
        strVec = varList.split(";");
        for(int i=0; i<strVec.length; i++)
        {
            String tempVar[] = null;
            int index;
            // Only the first "=" separates name from value, so "A=x=y" gives name A and value
            // "x=y". An entry without "=" becomes a one-element array holding just the name.
            if((index = strVec[i].indexOf("=")) < 0)
            {
                tempVar = new String[1];
                tempVar[0] = strVec[i];
            }
            else
            {
                String name = null;
                String value = null;    
                name = strVec[i].substring(0,index);
                // When "=" is the last character, value stays null, so "C=" is stored like the
                // bare entry "C". An entry with an empty name, such as "=v", is skipped at the
                // check below.
                if(index < strVec[i].length()-1) 
                {
                    value = strVec[i].substring(index+1);
                }
                tempVar = new String[2];
                tempVar[0] = name;
                tempVar[1] = value;
            }
            if(tempVar[0] != null && !tempVar[0].isEmpty())
            {
                addVarToList(tempVar);
            }
        }
        sortVarTable(0, true);
        return 0;
    }

    private void initGUI()
    {
    }
    
    /**
     * Walks up the parent chain and returns the nearest enclosing JFrame, or null when the panel
     * is not inside one. The result becomes the owner of the edit dialog.
     */
    private JFrame getMainFrame()
    {
        Container mParent = null;
        JFrame frame = null;
        if(frame == null)
        {
            for (mParent = getParent(); mParent != null; mParent = mParent.getParent())
            {
                if (mParent instanceof JFrame)
                {
                    frame = (JFrame) mParent;
                    break;
                }
            }
            return frame;
        }
        else
            return frame;
    }
    
    // This method is called from within the constructor to
    // initialize the form.
    @SuppressWarnings("unchecked")
    private void initComponents()
    {
        envVarPanel = new JPanel();
        varListScrollPane = new JScrollPane();
        varList = new JList();
        varTableModel = new VarTableModel();
        varTableModel.addColumn(JFResourceBundle.getString("NAME_LABEL"));
        varTableModel.addColumn(JFResourceBundle.getString("VALUE_LABEL"));
        varTable = new JTable(varTableModel);
        varTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent evt)
            {
                setButtonOnSelection();
            }
        });
        jPanel1 = new JPanel();
        newButton = new JButton();
        editButton = new JButton();
        removeButton = new JButton();
        GridBagConstraints gridBagConstraints1;

        setLayout(new GridBagLayout());

        envVarPanel.setLayout(new GridBagLayout());

        envVarPanel.setBorder(BorderFactory.createTitledBorder(JFResourceBundle.getString("JFJobEnvVarsBean$TITLE")));
        envVarPanel.setMinimumSize(new Dimension(415, 160));
        envVarPanel.setOpaque(false);
        envVarPanel.setPreferredSize(new Dimension(410, 160));
        varListScrollPane.setBackground(new Color(255, 255, 255));
        varListScrollPane.setMinimumSize(new Dimension(300, 125));
        varListScrollPane.setNextFocusableComponent(removeButton);
        varListScrollPane.setPreferredSize(new Dimension(300, 125));
        varListScrollPane.setViewport(varListScrollPane.getViewport());
        varList.setToolTipText(JFResourceBundle.getString("JFEnvVarsBean$TIP_varList"));
        varList.setMaximumSize(new Dimension(999999999, 999999999));
        varList.setMinimumSize(new Dimension(300, 100));
        varList.setNextFocusableComponent(newButton);
        varListScrollPane.setViewportView(varTable);
        
        GridBagConstraints gridBagConstraint2 = new GridBagConstraints();
        gridBagConstraint2.gridx = 0;
        gridBagConstraint2.gridy = 0;
        gridBagConstraint2.fill = GridBagConstraints.VERTICAL;
        gridBagConstraint2.insets = new Insets(0, 5, 0, 5);
        // Inside envVarPanel, the table's scroll pane takes grid cell (0,0) and the button column
        // jPanel1 takes cell (1,0), added further below.
        envVarPanel.add(varListScrollPane, gridBagConstraint2);

        jPanel1.setLayout(new GridBagLayout());

        newButton.setText(ResourceBundle.getBundle("guiSharedResource").getString("New"));
        newButton.setToolTipText(ResourceBundle.getBundle("guiSharedResource").getString("JFEnvVarsBean$TIP_newButton"));
        newButton.setNextFocusableComponent(editButton);
        newButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                newButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(newButton, gridBagConstraints1);
        
        editButton.setText(ResourceBundle.getBundle("guiSharedResource").getString("Edit"));
        editButton.setToolTipText(ResourceBundle.getBundle("guiSharedResource").getString("JFEnvVarsBean$TIP_editButton"));
        editButton.setNextFocusableComponent(removeButton);
        editButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                editButtonActionPerformed(evt);
            }
        });
        editButton.setEnabled(false);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(15, 5, 15, 5);
        jPanel1.add(editButton, gridBagConstraints1);

        removeButton.setText(ResourceBundle.getBundle("guiSharedResource").getString("Remove"));
        removeButton.setToolTipText(JFResourceBundle.getString("JFEnvVarsBean$TIP_removeButton"));
        removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                removeButtonActionPerformed(evt);
            }
        });
        removeButton.setEnabled(false);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(removeButton, gridBagConstraints1);

        gridBagConstraint2 = new GridBagConstraints();
        gridBagConstraint2.gridx = 1;
        gridBagConstraint2.gridy = 0;
        gridBagConstraint2.fill = GridBagConstraints.BOTH;
        envVarPanel.add(jPanel1, gridBagConstraint2);

        GridBagConstraints gridBagConstraint1 = new GridBagConstraints();
        gridBagConstraint1.gridx = 0;
        gridBagConstraint1.gridy = 0;
        gridBagConstraint1.fill = GridBagConstraints.BOTH;
        gridBagConstraint1.insets = new Insets(0, 5, 0, 5);
        add(envVarPanel, gridBagConstraint1);
        
        envVarPanel.getAccessibleContext().setAccessibleName("Job Environment Variable Editor");
    } 

    private void newButtonActionPerformed(ActionEvent e)
    {
        m_editEnvVarDialog = new JFJobEditEnvVarDialog(getMainFrame(), true);
        m_editEnvVarDialog.setLocationRelativeTo(JFJobEnvVarsBean.this);
        m_editEnvVarDialog.setTitle(JFResourceBundle.getString("JFJobEditEnvVarDialog$TITLE_New"));

        m_editEnvVarDialog.setVisible(true);
        
        String varDeclaration[] = null;
        // A null declaration means there is nothing to apply, and the table is left unchanged.
        varDeclaration = m_editEnvVarDialog.getVariableDeclaration();
        if(varDeclaration == null)
        {
            return;
        }
        
        // Matches the name against column 0 with exact, case-sensitive equals. A result of -1
        // means the name is new or empty.
        int index = getVarDeclarationIndex(varDeclaration);
        if(index != -1)
        {
            int rtn = JOptionPane.showConfirmDialog(JFJobEnvVarsBean.this, 
                    JFResourceBundle.getString("MSG_overwriteVariable"), JFResourceBundle.getString("JFJobEditEnvVarDialog$TITLE_New"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            // Only YES_OPTION replaces the existing value.
            if(rtn != JOptionPane.YES_OPTION)
            {
                return;
            }
            
            // Only the value cell changes. The sort below places any newly added row in name
            // order.
            varTableModel.setValueAt(varDeclaration[1], index, 1);
        }
        else
        {
            varTableModel.addRow(varDeclaration);
        }        
        sortVarTable(0, true);
    }

    /**
     * Changes only the selected row's value. The dialog opens prefilled with that row's name and
     * value and with name editing turned off. The row's position in the name-sorted data stays
     * valid, so no re-sort follows, and only column 1 is written back.
     */
    private void editButtonActionPerformed(ActionEvent e)
    {
        int selIndex = varTable.getSelectedRow();
        if(selIndex == -1)
        {
            return;
        }
        
        String varName = null;
        String varValue = null;
        
        varName = (String)varTableModel.getValueAt(selIndex, 0);
        varValue = (String)varTableModel.getValueAt(selIndex, 1);
        m_editEnvVarDialog = new JFJobEditEnvVarDialog(getMainFrame(), true);
        m_editEnvVarDialog.setLocationRelativeTo(JFJobEnvVarsBean.this);
        m_editEnvVarDialog.init(varName, varValue);
        m_editEnvVarDialog.setNameFieldEditable(false);
        m_editEnvVarDialog.setTitle(JFResourceBundle.getString("JFJobEditEnvVarDialog$TITLE_Edit"));
        m_editEnvVarDialog.setVisible(true);
        
        String varDeclaration[] = null;
        varDeclaration = m_editEnvVarDialog.getVariableDeclaration();
        if(varDeclaration == null)
        {
            return;
        }
        
        varTableModel.setValueAt(varDeclaration[1], selIndex, 1);                
    }

    /**
     * Returns true when a new row is appended. It returns false for null input, or when a row with
     * the same name exists, in which case that row's value is replaced. A one-element array, as
     * setVarList builds for a bare name, stores a null value on overwrite.
     */
    private boolean addVarToList(String addVar[])
    {
        String varValue = null;
        int index;
        
        if(addVar == null)
        {
            return false;
        }
        
        index = getVarDeclarationIndex(addVar);
        varValue = addVar.length<2 ? null : addVar[1];
        if(index != -1)
        {
            varTableModel.setValueAt(varValue, index, 1);
            return false;
        }
        
        varTableModel.addRow(addVar);
        return true;
    }
    
    /**
     * Scans every row and returns the first index whose column 0 equals addVar[0]. It returns -1
     * when addVar[0] is null or empty, or when no row matches. The caller must pass a non-null
     * array with at least one element.
     */
    private int getVarDeclarationIndex(String addVar[])
    {
        int index = -1;
        if(addVar[0] == null || addVar[0].length() == 0)
        {
            return index;
        }
        
        int rowCount = varTable.getRowCount();
        String varName = addVar[0];
        for(index=0; index<rowCount; index++)
        {
            if(varName.equals(varTableModel.getValueAt(index, 0)))
            {
                return index;
            }
        }
        return -1;
    }

    /**
     * The remaining rows keep their relative order, so no re-sort is needed.
     */
    private void removeButtonActionPerformed(ActionEvent e)
    {
        int selItemIndex = varTable.getSelectedRow();
        if(selItemIndex != -1)
        {
            varTableModel.removeRow(selItemIndex);
        }
    }

    /**
     * Edit and Remove both act on a single selected row, so they are enabled exactly while the
     * selection is non-empty. initComponents starts them disabled to match the empty initial
     * selection.
     */
    private void setButtonOnSelection()
    {
        boolean isSelectionEmpty = varTable.getSelectionModel().isSelectionEmpty();
        removeButton.setEnabled(!isSelectionEmpty);
        editButton.setEnabled(!isSelectionEmpty);    
    }
    
    /**
     * Sorts the model's own row Vector in place with ColumnSorter. It then hands the Vector back
     * through setDataVector, which replaces the columns as well as the rows, so the column names
     * are rebuilt here. The structure-change event makes the table refresh its columns and rows.
     */
    private void sortVarTable(int column, boolean dir)
    {
        Vector tableData = varTableModel.getDataVector();
        Collections.sort(tableData, new ColumnSorter(column, dir));
        Vector columnNames = new Vector();
        columnNames.add(JFResourceBundle.getString("NAME_LABEL"));
        columnNames.add(JFResourceBundle.getString("VALUE_LABEL"));
        varTableModel.setDataVector(tableData, columnNames);
        varTableModel.fireTableStructureChanged();
     }

}
