package com.platform.LSFJobFlow.ui.model;

import com.platform.LSFJobFlow.api.JFTemplateParameter;
import com.platform.LSFJobFlow.api.JFTemplateParameterDef;
import com.platform.LSFJobFlow.api.JFTemplateParameterDefList;
import com.platform.LSFJobFlow.api.JFTemplateParameterList;
import com.platform.LSFJobFlow.ui.JFResourceBundle;
import com.platform.LSFJobFlow.ui.JFUtility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The data model that holds the parameters in a tabular fashion
 *
 */
public class JFTemplateTableModel extends AbstractTableModel {

	/**
	 * The blank first header sits over the [+]/[-] expand marker column.
	 */
	private final String[] m_columnHeaders = new String [] { "   ", JFResourceBundle.getString("Parameter_Name"), JFResourceBundle.getString("Parameter_Value")};
	
	private JFTemplateParameterList m_paramList;
	private JFTemplateParameterDefList m_paramDefList;
	
	/**
	 * Hidden parameters get no row. They are passed through as they came in by
	 * getUpdatedParameterList.
	 */
	private Vector m_hiddenParams;
	
	/**
	 * The param-line list for displaying
	 */
	private Vector m_parameterLines;
	
	/**
	 * If this JFTemplateTableModel allows user editing
	 * When set to false, the table will be un-editable
	 * If the paramDefList is provided at construction time, then defaults to
	 * true;
	 */
	private boolean m_editable;
	
	/**
	 * Creates a model for a list of parameter-value pairs.
	 * With a JFTemplateParameterDefList, lines follow the definitions;
	 * without one, lines are built from the parameter list alone
	 * @param paramList The list of parameter and user input values, can be null
	 * @param paramDefList The parameter definitions, can be null
	 */
	public JFTemplateTableModel(JFTemplateParameterList paramList, JFTemplateParameterDefList paramDefList) 
	{
	   m_paramList = paramList;
	   m_paramDefList = paramDefList;
	   // Only a model built with definitions starts editable. A model built from data alone is
	   // display-only unless setEditable is called.
	   if(m_paramDefList != null) 
	      m_editable = true;
	   else 
	      m_editable = false;
	   JFParamLine paramLine = null;
	   m_parameterLines = new Vector();
	   
	   JFTemplateParameterDef[] deflist = null;
	   JFTemplateParameter[] datalist = null;
	   if(m_paramDefList != null) 
	      deflist = m_paramDefList.getParameters();
	   if(m_paramList != null) 
	      datalist = m_paramList.getParameters();
	   
	   String paramName = null;
	   String[] input = null;
	   m_hiddenParams = null;
	   
	   String caption = null;
	   // With definitions, rows follow definition order, and data entries that match no definition
	   // are dropped.
	   if(deflist != null) 
	   {
	      int len = deflist.length;
	      for(int i=0;i<len;i++) 
	      {
	         paramName = deflist[i].getName();
	         if(paramName != null) 
	         {
	            input = null;
	            // index of the matching data entry, -1 if none
	            int idx=-1;
		    if(datalist != null) 
		    {
	               // The first data entry with a matching name wins; later entries with the same
	               // name are ignored.
	               for(int j=0,len2=datalist.length;j<len2;j++) 
	               {
	                  if(datalist[j] != null && paramName.equals(datalist[j].getName())) 
	                  {
	                     input = datalist[j].getUserInput();
		             idx = j;
	 	             break;
	                  }
	               }
	            }
	            // The vector is created even if no data entry matches, so m_hiddenParams can be
	            // non-null yet empty.
	            if(deflist[i].isHidden()) 
	            {
	               if(m_hiddenParams == null) 
	                  m_hiddenParams = new Vector();
	               if(idx >= 0)
	                  m_hiddenParams.add(datalist[idx]);
	            } 
	            else 
	            {
	               caption = JFUtility.getTemplateCaption(deflist[i].getCaption());
	               if(deflist[i].isRepeatable()) 
	                  paramLine = new JFRepeatParamLine(paramName, caption, input);
	               else 
	               {
	                  // A non-repeatable definition keeps only the first input value; any others
	                  // are dropped.
	                  if(input != null && input.length > 0) 
	                     paramLine = new JFUnRepeatParamLine(paramName, caption, input[0]);
	                  else
	                     paramLine = new JFUnRepeatParamLine(paramName, caption, null);
	               }
	               paramLine.setParameterDefinition(deflist[i]);
	               m_parameterLines.add(paramLine);
	            }
	         }
	      }
	   } 
	   else 
	   {
	      if(datalist != null) 
	      {
	         for(int i=0,len=datalist.length;i<len;i++) 
	         {
	            if(datalist[i] != null) 
	            {
		       paramName = datalist[i].getName();
		       input = datalist[i].getUserInput();
		       if(paramName != null) 
		       {
		          caption = JFUtility.getTemplateCaption(datalist[i].getCaption());
		          // Without definitions the line kind comes from the data: one value gives a plain
		          // line, several give a repeat line, and none gives no row.
		          if(input != null && input.length > 0) 
		          {
		             if(input.length == 1) 
		                paramLine = new JFUnRepeatParamLine(paramName, caption, input[0]);
		             else 
		                paramLine = new JFRepeatParamLine(paramName, caption, input);
		             m_parameterLines.add(paramLine);
		          }
		       }
	            }
	         }
	      }
	   }
	}
	
	/**
	 * If this model has valid parameter definitions, then applies
	 * the model to check if there are missing inputs
	 * If this model does not have paramDefList, this function has no effect
	 * @return An string array of all missing inputs
	 */
   public String[] getInputMissingParamList() 
   {
	   // Null means either that nothing is missing or that the model is not editable.
	   if(m_editable && m_parameterLines != null) 
	   {
		  Iterator it = m_parameterLines.iterator();
		  JFParamLine item = null;
		  JFTemplateParameterDef itemDef = null;
		  ArrayList ret = new ArrayList();
		  while(it != null && it.hasNext()) 
		  {
		     item = (JFParamLine)(it.next());
		     itemDef = item.getParameterDefinition();
		     if(item.isEmpty() && itemDef != null && itemDef.isRequired()) 
		     {
			    String caption = itemDef.getCaption();
		        // Falls back to the parameter name when the definition has no caption.
		        if(caption == null || caption.length() <= 0) 
		        {
		           caption = item.getParameterName();
		        }
		        ret.add(caption);
		     }
		  }
		  if(!ret.isEmpty()) 
		  {
		     return (String[])ret.toArray(new String[0]);
		  }
	   }
	   return null;
	}
	
	/**
	 * Generate a new parameter list that holds the user inputs
	 * @return The JFTemplateParameterList of parameter-value pairs
	 */
	public JFTemplateParameterList getUpdatedParameterList() 
	{
	   if(m_editable && m_parameterLines != null) 
	   {
	      Iterator it = m_parameterLines.iterator();
	      JFParamLine item = null;
	      JFTemplateParameterList ret = new JFTemplateParameterList();
	      JFTemplateParameter param = null;
	      while(it != null && it.hasNext()) 
	      {	    
		     item = (JFParamLine)(it.next());
		     // A line is left out only when both checks report it empty.
		     if(item.isEmpty() && item.isRepeatEmpty()) 
			    {
				   continue;
				}
		     if(item instanceof JFUnRepeatParamLine) 
		     {
				String[] inputs = new String[1];
				inputs[0] = item.getUserInput();
				param = new JFTemplateParameter(item.getParameterName(), ((JFUnRepeatParamLine)item).getCaption(), inputs);
		     } 
		     else if(item instanceof JFRepeatParamLine) 
			   param = new JFTemplateParameter(item.getParameterName(), ((JFRepeatParamLine)item).getCaption(), ((JFRepeatParamLine)item).getInputs());
		     else 
			    param = null;
		     if(param != null) 
			    ret.addParameter(param);
	      }
	      // Hidden parameters are appended after all visible ones, in definition order, as they
	      // came in.
	      if(m_hiddenParams != null) 
		  {
		     int size = m_hiddenParams.size();
		     for(int i=0;i<size;i++) 
			 {
		        ret.addParameter((JFTemplateParameter)(m_hiddenParams.elementAt(i)));
		     }
		     return ret;
	      }
	      return ret;
   	}
	// Null when the model is not editable, so a read-only model never yields an updated list.
	return null;
	}
	
	/**
	 * Processes the event when the expand/collapse [+] button
	 * is clicked for the repeat param
	 * @param row The row index that is marked for the button
	 */
	public void reverseExpansionOnRepeatParam(int row) {
		JFParamLine paramLine = getParameterLine(row);
		if(paramLine instanceof JFRepeatParamLine) {
			JFRepeatParamLine repeatParam = (JFRepeatParamLine)paramLine;
			// When an editable group with no elements is toggled, a blank element is added so the
			// expanded group has a row to type into.
			repeatParam.setShowElements(!repeatParam.isShowElements());
			if(!repeatParam.isReadOnly() && repeatParam.getElementsNum() == 0)
				repeatParam.addNewElement();
			// Refreshes the whole table because the rows below shift when elements are shown or
			// hidden.
			this.fireTableDataChanged();
		}
	}
	
	/**
	 * Appends more blank element line to a repeat param line
	 * when the last element need a new element next to it
	 * @param repeatElem The previous element of the new item
	 */
	public void appendNewRepeatElement(JFRepeatElemLine repeatElem) {
		if(repeatElem == null)
			return;
		JFParamLine param = getParameterLine(repeatElem.getParameterName());
		if(param instanceof JFRepeatParamLine) {
			JFRepeatParamLine repeatParam = (JFRepeatParamLine)param;
			// Only the last element grows the group, which keeps exactly one trailing blank line.
			if(repeatParam.isLastElement(repeatElem)) {
				repeatParam.addNewElement();
				this.fireTableDataChanged();
			}
		}
	}
	
	/**
	 * Returns the parameter definition for some position
	 * @param row The row index of the wanted item
	 * @return The JFTemplateParameterDef for that row
	 */
	public JFTemplateParameterDef getParameterDefinition(int row) {
		JFParamLine paramLine = getParameterLine(row);
		if(paramLine == null)
			return null;
		return paramLine.getParameterDefinition();
	}
	
	/**
	 * Method to retrieve a JFParamLine from a specified row index
	 * If the row is a regular JFParamLine, then return it
	 * If the row is a repeat element line of a JFRepeatParamLine,
	 * then return the item JFRepeatElemLine
	 * @param row The row index of the wanted item
	 * @return The JFParamLine for that row
	 */
	public JFParamLine getParameterLine(int row) {
		// Rows are flat: each top-level line takes one row, followed by its elements when
		// expanded. Lines A, B (expanded, two elements), C give A=0, B=1, B's elements 2 and 3,
		// C=4.
		if(m_parameterLines == null)
			return null;
		Iterator it = m_parameterLines.iterator();
		JFParamLine item = null;
		JFParamLine foundItem = null;
		int count = 0;
		while(it != null && it.hasNext()) {
			item = (JFParamLine)(it.next());
			count++;
			if(row + 1 == count) {
				foundItem = item;
				break;
			}
			if(!(item instanceof JFRepeatParamLine))
				continue;
			if(((JFRepeatParamLine)item).isShowElements()) {
				int elemNum = ((JFRepeatParamLine)item).getElementsNum();
				if(row + 1 <= count + elemNum) {
					// row - count is the element index. For B above, count is 2 here, so row 2
					// gives element 0 and row 3 gives element 1.
					foundItem = ((JFRepeatParamLine)item).getElementAt(row - count);
					break;
				} else
					count += elemNum;
			}
		}
		// Null for a row past the last line.
		return foundItem;
	}
	
	/**
	 * If the JFRepeatParamLine has element lines with empty
	 * content, remove those empty ones
	 */
	public void removeEmptyRepeatElementLine(String paramName) {
		// An empty name matches no line, so it is ignored.
		if(m_parameterLines == null || paramName == null || paramName.equals(""))
			return;
		JFParamLine param = getParameterLine(paramName);
		if(param instanceof JFRepeatParamLine) {
			if(((JFRepeatParamLine)param).removeEmptyElementLines())
				this.fireTableDataChanged();
		}
	}
	
	/**
	 * Setter for editable permission
	 * @param isEditable The new editable permission setting
	 */
	public void setEditable(boolean isEditable) {
		m_editable = isEditable;
	}
	
	/**
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int col) {
		// col must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException.
		return m_columnHeaders[col];
	}
	
	/**
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() 
	{
		// Must follow the same row layout as getParameterLine, or rows and lines drift apart.
		if(m_parameterLines == null)
			return 0;
		Iterator it = m_parameterLines.iterator();
		JFParamLine item = null;
		int count = 0;
		while(it != null && it.hasNext()) 
		{
			item = (JFParamLine)(it.next());
			count++;
			if(item instanceof JFRepeatParamLine && ((JFRepeatParamLine)item).isShowElements()) {
				count += ((JFRepeatParamLine)item).getElementsNum();
			}
		}
		return count;
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() 
	{
		return m_columnHeaders.length;
	}

	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int col) 
	{
		JFParamLine paramLine = getParameterLine(row);
		if(paramLine == null)
			return null;
		return paramLine.getTabColumnObject(col);
	}
	
	/**
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row,int col) 
	{
		if(!m_editable)
			return false;
		// Only column 2 is editable. A repeat parent row never is, since its value is a summary of
		// elements edited on their own rows.
		if(col != 2)
			return false;
		JFParamLine paramLine = getParameterLine(row);
		if(paramLine != null && !(paramLine instanceof JFRepeatParamLine))
			return !(paramLine.isReadOnly());
		return false;
	}
	
	/**
	 * Stores the trimmed user input for the param line at the given row
	 * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
	 */
	public void setValueAt(Object value, int row, int col)
	{
		if(col != 2 || !(value instanceof String))
			return;
		JFParamLine paramLine = getParameterLine(row);
		if(paramLine != null)
			paramLine.updateUserInput(((String)value).trim());
	}
	/**
	 * The column class is taken from the value in the first row.
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	public Class getColumnClass(int column) 
	{
	   if(column > 2)
	      return null;
	   Object value = getValueAt(0, column);
	   if(value == null)
	      return super.getColumnClass(column);
	   return value.getClass();
	}
	
	/**
	 * Finds the top-level param line with the given parameter name
	 * @param paramName The parameter name to look for
	 * @return The matching JFParamLine, or null if none
	 */
	private JFParamLine getParameterLine(String paramName) 
	{
		// Searches top-level lines only. Element lines carry the parent's name, so this finds the
		// parent.
		if(paramName == null || m_parameterLines == null)
			return null;
		JFParamLine element = null;
		for(int i=0,j=m_parameterLines.size();i<j;i++) 
		{
			element = (JFParamLine)(m_parameterLines.get(i));
			if(paramName.equals(element.getParameterName()))
				return element;
		}
		return null;
	}
}
