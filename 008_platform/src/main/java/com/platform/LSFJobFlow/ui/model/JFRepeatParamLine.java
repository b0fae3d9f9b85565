package com.platform.LSFJobFlow.ui.model;

import com.platform.LSFJobFlow.api.JFTemplateParameterDef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class represents the parameter line
 * for a repeat param, which has a vector of elements
 */
public class JFRepeatParamLine extends JFParamLine {
	
	private String m_caption;
	
	/**
	 * The tab content should be showed for this param line's content
	 */
	private boolean m_showElements;
	
	/**
	 * A vector of JFRepeatElemLine's
	 */
	private Vector m_elements;
	
	/**
	 * The number of repeated elements in this group
	 * including empty ones
	 */
	private int m_repeatElemsNum = 0;
	
	/**
	 * Constructor for JFRepeatParamLine
	 * @param paramName The name of the parameter
	 * @param paramCaption The display name of the parameter, can be null
	 * @param input The initial user inputs for this param-line, can be null
	 */
	public JFRepeatParamLine(String paramName, String paramCaption, String[] input) {
		// The parent holds no single input. Its column-2 value is rebuilt from the elements in
		// getTabColumnObject.
		super(paramName, null);
		m_showElements = false;
		m_caption = paramCaption;
		
		m_elements = new Vector();
		m_repeatElemsNum = 0;
		if(input != null) {
			for(int i=0,j=input.length;i<j;i++) {
				// A null entry ends loading, so {"a", null, "b"} gives a single element "a".
				if(input[i] == null)
					break;
				// Sequence numbers start at 1 and equal the element's position plus one.
				m_elements.add(new JFRepeatElemLine(++m_repeatElemsNum, paramName, input[i]));
			}
		}
	}
	
	/**
	 * @see JFParamLine#setParameterDefinition(JFTemplateParameterDef)
	 * This implementation needs to distribute it to all the elements
	 */
	public void setParameterDefinition(JFTemplateParameterDef paramDef) {
		// Elements share the parent's definition, so every element row is checked and read the
		// same way.
		super.setParameterDefinition(paramDef);
		if(m_elements == null)
			return;
		JFRepeatElemLine item = null;
		int len = m_elements.size();
		for(int i=0;i<len;i++) {
			item = (JFRepeatElemLine)(m_elements.get(i));
			if(item != null)
				item.setParameterDefinition(paramDef);
		}
	}
	
	/**
	 * Getter for caption of parameter
	 * @return The caption
	 */
	public String getCaption() {
		return m_caption;
	}
	
	/**
	 * Returns whether this param line says its content is expanded
	 * @return True if this param line says it is expanded
	 */
	public boolean isShowElements() {
		return m_showElements;
	}
	
	/**
	 * Sets whether this param line should show its content as expanded
	 * @param flag The new display mode
	 */
	public void setShowElements(boolean flag) {
		m_showElements = flag;
	}
	
	/**
	 * Returns the number of repeated elements of this repeat param line
	 * @return The number of repeated elements of this repeat param line
	 */
	public int getElementsNum() {
		if(m_elements != null)
			return m_elements.size();
		return 0;
	}
	
	/**
	 * Returns the repeated element at a given index
	 * @param idx The index of the repeated element, starts from 0
	 * @return The repeated element at specified index
	 */
	public JFRepeatElemLine getElementAt(int idx) {
		Object ret = null;
		
		if(m_elements == null || idx < 0)
			return null;
		ret = m_elements.elementAt(idx);
		if(ret instanceof JFRepeatElemLine)
			return (JFRepeatElemLine)ret;
		return null;
	}
	
	/**
	 * Determines whether a JFRepeatElemLine is the last element of this repeat param
	 * @param element The JFRepeatElemLine to check
	 * @return True if the specified element is really the last element
	 */
	public boolean isLastElement(JFRepeatElemLine element) {
		if(m_elements == null)
			return false;
		Object lastElem = m_elements.lastElement();
		if(lastElem == element)
			return true;
		return false;
	}
	
	/**
	 * Add a new element for incoming user inputs
	 * @return The newly created JFRepeatElemLine appended at end of the list, return null if read-only or without a definition
	 */
	public JFRepeatElemLine addNewElement() {
		// With no definition nothing is added. reverseExpansionOnRepeatParam calls this without
		// checking the result.
		if(m_isReadOnly || m_paramDef == null)
			return null;
		// The counter gives the next number, so after three elements the new one is 4.
		JFRepeatElemLine ret = new JFRepeatElemLine(++m_repeatElemsNum, m_paramName, null);
		if(m_paramDef != null)
			ret.setParameterDefinition(m_paramDef);
		m_elements.add(ret);
		m_isModified = true;
		return ret;
	}
	
	/**
	 * Removes empty element lines, except the last one
	 * @return True if really removed some items
	 */
	public boolean removeEmptyElementLines() {
		if(m_elements == null || m_elements.size() <= 0)
			return false;
		Iterator it = m_elements.iterator();
		JFRepeatElemLine item = null;
		// The last element is never removed, even when empty, so an expanded group keeps a
		// trailing line for new input.
		Object lastElem = m_elements.lastElement();
		boolean found = false;
		while(it != null && it.hasNext()) {
			item = (JFRepeatElemLine)(it.next());
			if(item == lastElem)
				break;
			if(item.isEmpty()) {
				it.remove();
				found = true;
			}
		}
		if(found) {
			// Renumbers from 1 so the numbers stay contiguous: items 1, 3, 4 become 1, 2, 3, and
			// m_repeatElemsNum ends equal to the element count.
			it = m_elements.iterator();
			m_repeatElemsNum = 0;
			while(it != null && it.hasNext()) {
				item = (JFRepeatElemLine)(it.next());
				item.setSeqNo(++m_repeatElemsNum);
			}
		}
		return found;
	}
	
	/**
	 * Getter for user inputs of this group param
	 * @return String array of user inputs
	 */
	public String[] getInputs() {
		// Returns null when there are no elements at all, but an empty array when every element is
		// empty.
		if(m_elements == null || m_elements.size() <= 0)
			return null;
		Iterator it = m_elements.iterator();
		JFRepeatElemLine item = null;
		ArrayList ret = new ArrayList();
		while(it != null && it.hasNext()) {
			item = (JFRepeatElemLine)(it.next());
			if(!item.isEmpty())
				ret.add(item.getUserInput());
		}
		return (String[])ret.toArray(new String[0]);
	}
	
	/**
	 * @see JFParamLine#getTabColumnObject(int)
	 */
	public Object getTabColumnObject(int column) {
		Object ret = null;
		switch(column)
		{
			case 0:
				if(m_showElements)
					ret = "[-]";
				else
					ret = "[+]";
				break;
			case 1:
				if(m_caption != null)
					ret = m_caption;
				else
					ret = m_paramName;
				break;
			case 2:
				// Joins the non-null inputs, so "a" and "b" give "[ a,b ]". With no input the
				// result is "[  ]".
				StringBuffer buf = new StringBuffer();
				buf.append("[ ");
				boolean isFirst = true;
				if(m_elements != null) {
					String value = null;
					for(int i=0,j=m_elements.size();i<j;i++) {
						value = ((JFRepeatElemLine)(m_elements.elementAt(i))).getUserInput();
						if(value != null) {
							if(!isFirst)
								buf.append(",");
							else
								isFirst = false;
							buf.append(value);
						}
					}
				}
				
				buf.append(" ]");
				ret = buf.toString();
				// Rendering column 2 refreshes m_userInput from the elements, and resets it to
				// null when no element has input.
				if(!isFirst)
					m_userInput = (String)ret;
				else
					m_userInput = null;
				break;
			default:
				break;
		}
		return ret;
	}
	
	public boolean isRepeatEmpty() {
		// Counts element lines, not inputs: a group holding one blank element is not repeat-empty.
		return m_repeatElemsNum==0;
	}
}
