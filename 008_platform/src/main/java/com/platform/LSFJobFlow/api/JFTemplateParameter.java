/*
 * One template parameter with its user input values. It is built either directly or from a Param
 * XML element, where nested Repeat elements supply several inputs and otherwise the element's own
 * Input attribute supplies one. Once a definition is attached through setDef, getExpression maps
 * each input through it and joins the results with single spaces; without a definition it returns
 * null.
 */
package com.platform.LSFJobFlow.api;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** 
 * Represents a template parameter.
 *
 */
public class JFTemplateParameter implements Cloneable
{	
	private JFTemplateParameterDef   m_def;
	private String        m_name;
	private String        m_caption;
	private String[]      m_input;
	private boolean       m_immutable = false;
	
	/** 
	 * Constructor.
	 *
	 * @param name Parameter name.
	 * @param caption Display caption.
	 * @param input User input.
	 */
	public JFTemplateParameter(String name, String caption, String[] input)
	{
		m_name = name;
		if (m_name == null) {
			throw new NullPointerException("Parameter <Name> is null!");
		}
		m_caption = caption;
		m_input   = input;
	}
	
	JFTemplateParameter(Element paramElem) throws JFInvalidTemplateException
	{
		if (paramElem == null) {
			throw new NullPointerException("<param> element is null!");
		}
		
		// Name and Input are required, and a missing one is reported as invalid template content
		// rather than a null value.
		if (!paramElem.hasAttribute("Name")) {
			throw new JFInvalidTemplateException(
				new StringBuffer().append(JFResource.getString("TEMPLATE_INVALID_CONTENT")).append(": <Param> name is null!").toString());
		}
		m_name = paramElem.getAttribute("Name");
		
		if (paramElem.hasAttribute("Caption")) {
			m_caption = paramElem.getAttribute("Caption");
			// A blank caption is stored as null.
			if (m_caption.trim().equals("")) {
				m_caption = null;
			}
		}
		
		// getElementsByTagName searches all descendants, not only direct children. With two Repeat
		// elements whose inputs are "a" and "b", the input becomes {"a","b"}, and the Param's own
		// Input attribute is ignored.
		NodeList list = paramElem.getElementsByTagName("Repeat"); 
		if (list != null && list.getLength() > 0) {
			// this parameter is repeatable
			m_input = new String[list.getLength()];
			int n = list.getLength();
			for (int i = 0; i < n; i++) {
				if (!((Element)list.item(i)).hasAttribute("Input")) {
					throw new JFInvalidTemplateException(
						new StringBuffer().append(JFResource.getString("TEMPLATE_INVALID_CONTENT")).append(": <Repeatable> input is null!").toString());
				}
				m_input[i] = ((Element)list.item(i)).getAttribute("Input");
			}
		} else {
			if (!paramElem.hasAttribute("Input")) {
				throw new JFInvalidTemplateException(
					new StringBuffer().append(JFResource.getString("TEMPLATE_INVALID_CONTENT")).append(": <Param> input is null!").toString());
			}
			m_input = new String[1];
			m_input[0] = paramElem.getAttribute("Input");
		}		
	}
	
	public JFTemplateParameterDef getParameterDefinition()
	{
		return m_def;
	}
	
	public String getName()
	{
		return m_name;
	}
	
	public String getCaption()
	{
		return m_caption;
	}
	
	public String[] getUserInput()
	{
		return m_input;
	}
	
	public void setUserInput(String[] input)
	{
		// The array is stored as given, not copied.
		m_input = input;
	}
	
	public String getExpression()
	{		
		StringBuffer tempBuf = new StringBuffer();
		// Each mapped input is trimmed and the joined result is trimmed again, so inputs mapping
		// to " -x " and "-y" give "-x -y".
		if (m_def != null) {
			for (int i = 0; i < m_input.length; i++) {
				tempBuf.append((m_def.getExpression(m_input[i])).trim()).append(" ");
			}	
			return tempBuf.toString().trim();
		} else {
			return null;
		}					
	}
	
	protected void setDef(JFTemplateParameterDef def)
	{
		m_def = def;
	}	
}
