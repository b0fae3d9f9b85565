package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFTemplateParameterDef;
import com.platform.LSFJobFlow.ui.model.JFParamLine;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Customised <code>JTable</code> cell editor class
 * 
 */
public class JFTabCellEditor extends DefaultCellEditor
{
  /* component to be created in this editor */
  private JFCellEditorComponent m_cellComponent;

  /* corresponding template parameter defination, used to create
   * corresponding type of component.
   */
  private JFTemplateParameterDef m_paramDef;
  
  /**
   * this is a constructor
   * @param paramLine, the corresponding template parameter value line
   */
  public JFTabCellEditor(JFParamLine paramLine)
  {
     // DefaultCellEditor needs a component at construction. This text field stays the editor only
     // when the parameter line has no definition.
     super(new JTextField());

     if (paramLine == null) {
         // don't want the parameter value line as null
         throw new NullPointerException(JFResourceBundle.getString("parameter_paramLine_is_null!"));
     }
     
     // get the template parameter definition
     m_paramDef = paramLine.getParameterDefinition();
     if (m_paramDef != null) {
    	   // first of all deal with authentication type (type 6)
    	   if(m_paramDef.getType() == 6) {
            // Type 6 is tested before choices, so a type 6 parameter gets a password field even if
            // it has choices.
            m_cellComponent = new JFPasswordFieldCell();
         }else if (m_paramDef.getChoices() != null) {
            m_cellComponent = new JFComboBoxCell(m_paramDef.getChoices(), 
    	                                                    !m_paramDef.isLookup());
         } else {
            m_cellComponent = new JFTextFieldCell(m_paramDef.getType());
         }
     }

     // Without a definition, m_cellComponent stays null and resetToInitialValue,
     // getCellEditorValue and getTableCellEditorComponent use the text field. Editing then starts on a
     // single click instead of the text field default of two.
     if (m_cellComponent != null) {
    	 // call the protected function to set the component
    	 editorComponent = m_cellComponent.getJComponent();
     }
     
     // set the only 1 click to start editing
     setClickCountToStart(1);
  }

  /**
   * restore initial value to the parameters
   */
  public void resetToInitialValue()
  {
     if (m_cellComponent != null)
       m_cellComponent.resetToInitialValue();
  }

  /**
   * Return the editor input value
   * @return the editor's current value
   */
 public Object getCellEditorValue() 
 {
    if (m_cellComponent == null)
      return super.getCellEditorValue();
    return m_cellComponent.getInput();
 }

  /**
   * Returns the editor component loaded with the given value;
   * editing stops when the focus leaves the table
   */
  public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column)
  {
    final JTable itable = table;
    
    if (m_cellComponent == null)
      return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    // The table value is cast to String, so the column must hold Strings or null.
    m_cellComponent.setInput((String)value);
    m_cellComponent.setFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        // Editing stops only once focus has left the table entirely. Moving focus to another
        // component inside the table keeps the edit open.
        Component comp = SwingUtilities.findFocusOwner(itable);
        if (comp==null && itable.isEditing())
         itable.getCellEditor().stopCellEditing();
      }
    });

    return m_cellComponent.getJComponent(); 
  }

}
