package com.platform.LSFJobFlow.api;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The parameter definitions of one section (Execution or Submission) of a job template, in the
 * order of the template file. JFTemplateParameterList holds the matching values.
 *
 * @see JFTemplateParameterDef
 * @see JFTemplateParameterList
 */
public class JFTemplateParameterDefList
{
    /**
     * Holds JFTemplateParameterDef objects in file order. Lookups are linear.
     */
    private Vector m_defList = new Vector();

    /**
     * @param paramElems The <code>Param</code> elements of the section.
     * @param isExecution true for the Execution section, false for the Submission section.
     * @throws JFInvalidTemplateException if a parameter definition is invalid.
     */
    public JFTemplateParameterDefList(NodeList paramElems, boolean isExecution)
            throws JFInvalidTemplateException
    {
        if (paramElems == null) {
            return;
        }
        for (int i = 0, n = paramElems.getLength(); i < n; i++) {
            m_defList.add(new JFTemplateParameterDef((Element)paramElems.item(i), isExecution));
        }
    }

    /**
     * @return the number of parameter definitions.
     */
    public int getParameterNumber()
    {
        return m_defList.size();
    }

    /**
     * Same as getParameterNumber.
     */
    public int getParameterNum()
    {
        return getParameterNumber();
    }

    /**
     * @return the definition of the parameter with the given name, or null. With duplicate
     *         names, the first one wins.
     */
    public JFTemplateParameterDef getParameter(String name)
    {
        for (int i = 0; i < m_defList.size(); i++) {
            JFTemplateParameterDef def = (JFTemplateParameterDef)m_defList.elementAt(i);
            if (def.getName().equals(name)) {
                return def;
            }
        }
        return null;
    }

    /**
     * @return the definitions in file order; an empty array when there are none.
     */
    public JFTemplateParameterDef[] getParameters()
    {
        JFTemplateParameterDef[] defs = new JFTemplateParameterDef[m_defList.size()];
        return (JFTemplateParameterDef[])m_defList.toArray(defs);
    }

    /**
     * @return the names of the parameters that must be given a value.
     */
    public Set getRequiredParameterNames()
    {
        Set names = new HashSet();
        for (int i = 0; i < m_defList.size(); i++) {
            JFTemplateParameterDef def = (JFTemplateParameterDef)m_defList.elementAt(i);
            if (def.isRequired()) {
                names.add(def.getName());
            }
        }
        return names;
    }
}
