package com.platform.LSFJobFlow.api;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This is a vector of <code>JFTemplateParameter</code>.
 * 
 * @see JFTemplateParameter
 */

public class JFTemplateParameterList implements Cloneable {
	/**
	 * Holds JFTemplateParameter objects in insertion order. Lookups are linear, and names may
	 * repeat.
	 */
	private Vector m_paraList = new Vector();

	private JFTemplateParameterDefList m_defList;

	/**
	 * Constructor
	 * 
	 * @param parameters
	 *            => <code>NodeList</code> of parameters and/or key
	 *            parameters in XML
	 * @throws JFInvalidTemplateException
	 *             error if parameter input values are invalid
	 */
	public JFTemplateParameterList(NodeList parameters)
			throws JFInvalidTemplateException {
		// no params, prevents params indexing below to fail

		if (parameters == null || parameters.getLength() <= 0) {
			return;
		}
		int len = parameters.getLength();
		JFTemplateParameter newNode = null;
		Element xpara;
		for (int i = 0; i < len; i++) {
			// Every node must be an Element; any other node type fails the cast.
			xpara = (Element) parameters.item(i);
			newNode = new JFTemplateParameter(xpara);
			m_paraList.add(newNode);
		}
	}

	/**
	 * Constructs an empty template parameter list.
	 */
	public JFTemplateParameterList() {

	}

	/**
	 * Adds one new parameter to the list.
	 * 
	 * @param newJFParameter
	 *            The new parameter to be added to the list.
	 */
	public void addParameter(JFTemplateParameter newJFParameter) {
		m_paraList.add(newJFParameter);
	}

	/**
	 * Remove the specified <code>JFTemplateParameter</code> from the list
	 * 
	 * @param name
	 *            => the name of the TemplateParameter
	 */
	// Remove element from list and decrement this because of new index
	public void removeParameter(String name) {
		for (int i = 0; i < m_paraList.size(); i++) {
			JFTemplateParameter para = (JFTemplateParameter) m_paraList
					.elementAt(i);
			if (para.getName().equals(name)) {
				// Stepping i back re-examines the element that shifted into this slot, so
				// consecutive entries with the same name are all removed.
				m_paraList.remove(i--);
			}
		}
	}

	/**
	 * Gets the <code>JFTemplateParameter</code> specified by the given
	 * <tt>name</tt> argument.
	 * 
	 * @param name
	 *            The name of the <code>JFTemplateParameter</code> to be get.
	 * @return The <code>JFTemplateParameter</code></tt> specified by the
	 *         argument with the given name; or <tt>null</tt> if it does not
	 *         exist.
	 */
	public JFTemplateParameter getParameter(String name) {
		// With duplicate names, the first one wins.
		for (int i = 0; i < m_paraList.size(); i++) {
			JFTemplateParameter param = (JFTemplateParameter) m_paraList
					.elementAt(i);
			if (param.getName().equals(name)) {
				return param;
			}
		}
		return null;
	}

	/**
	 * Gets the data stored in <code>TemplateParameterList</code> as an array of
	 * <code>JFTemplateParameter</code>
	 * 
	 * @return The array of <code>JFTemplateParameter</code> objects. It can be
	 *         <code>null</code> if there is no object in the list.
	 */
	public JFTemplateParameter[] getParameters() {
		if (m_paraList == null) {
			return null;
		}
		// An empty list gives an empty array, not null.
		JFTemplateParameter[] pl = new JFTemplateParameter[0];
		return (JFTemplateParameter[]) m_paraList.toArray(pl);
	}

	/**
	 * Sets the definition list to be used.
	 * 
	 * @param def
	 *            The definition list as an object of
	 *            <code>JFTemplateParameterDefList</code>.
	 */
	protected void setDefList(JFTemplateParameterDefList def) {
		m_defList = def;
		for (int i = 0; i < m_paraList.size(); i++) {
			JFTemplateParameter param = (JFTemplateParameter) m_paraList
					.elementAt(i);
			String name = param.getName();
			// Parameters with no matching definition keep whatever definition they already had.
			JFTemplateParameterDef paramDef = m_defList.getParameter(name);
			if (paramDef != null) {
				param.setDef(paramDef);
			}
		}
	}

	/**
	 * The <i>clone</i> of this object.
	 */
	public Object clone() {
		JFTemplateParameterList idp = new JFTemplateParameterList();
		// Shallow copy: the new Vector holds the same parameter objects, and the definition list
		// is shared.
		idp.m_paraList = (Vector) this.m_paraList.clone();
		idp.m_defList = this.m_defList;
		return idp;
	}

	/**
	 * Return a set of the parameter names from each parameter item. Only return
	 * valid parameters names
	 * 
	 * @return a set of the parameters names
	 */
	public Set getParameterNames() {
		if (m_paraList == null) {
			return null;
		}
		Set resultSet = new HashSet();
		JFTemplateParameter param = null;
		String name = null;
		String tmpValues[];
		int len = m_paraList.size();
		for (int i = 0; i < len; i++) {
			param = (JFTemplateParameter) m_paraList.get(i);
			tmpValues = param.getUserInput();
			// A parameter counts only when its first input value is non-empty; later values are
			// not examined.
			if (tmpValues != null && tmpValues.length > 0
					&& tmpValues[0].length() > 0) {
				resultSet.add(param.getName());
			}
		}
		return resultSet;
	}

}
